/*
 * Draws white callout arrows with labels over other content: a caller hands setViewDimensions a
 * list of ViewDimensions, and each onDraw pass walks that list and calls drawArrow once per entry.
 * drawArrow picks a start point on an edge or at the center of the described rectangle. It then
 * builds one to three straight segments from the arrow type, strokes them, adds a V-shaped head
 * whose tip sits on the start point, and writes the entry's text beside the last segment.
 * Rectangle positions and sizes are used as canvas pixels, while segment lengths and the text
 * offset are in dp and go through dpToPx. The list is only read, so changes show once the view is
 * redrawn.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class OverlapView extends View
{
    /**
     * Shared by every arrow in one onDraw pass. It is replaced with a fresh Paint at the start of
     * each pass, and drawArrow sets it to a white stroke.
     */
    public Paint bmpPaint;

    /**
     * Text size in pixels. The 20 here holds only until the first onDraw resets it to dpToPx(20);
     * drawArrow reads it both for the label paint and to offset label baselines.
     */
    public float fTextHeight = 20;
    /**
     * Line width in pixels, likewise reset to dpToPx(2) on every draw before any arrow uses it.
     */
    public float fStrokeWidth = 2;

    //Constants for arrow start type
    public static final int ARROW_START_BOTTOM_CENTER = 0;
    public static final int ARROW_START_TOP_CENTER = 1;
    public static final int ARROW_START_LEFT_CENTER = 2;
    public static final int ARROW_START_RIGHT_CENTER = 3;
    public static final int ARROW_START_CENTER_CENTER = 4;

    /**
     * Arrow type codes matched against ViewDimensions.arrowType. Each name lists the first, second
     * and third segment directions in order. Callers store the numeric values, so 14/15 and 18/19
     * must keep their present pairing with the names.
     */
    public static final int ARROWTYPE_DOWN = 0;
    public static final int ARROWTYPE_UP = 1;
    public static final int ARROWTYPE_LEFT = 2;
    public static final int ARROWTYPE_RIGHT = 3;
    public static final int ARROWTYPE_UP_LEFT = 4;
    public static final int ARROWTYPE_UP_RIGHT = 5;
    public static final int ARROWTYPE_DOWN_LEFT = 6;
    public static final int ARROWTYPE_DOWN_RIGHT = 7;
    public static final int ARROWTYPE_LEFT_UP = 8;
    public static final int ARROWTYPE_RIGHT_UP = 9;
    public static final int ARROWTYPE_LEFT_DOWN = 10;
    public static final int ARROWTYPE_RIGHT_DOWN = 11;
    public static final int ARROWTYPE_LEFT_DOWN_LEFT = 12;
    public static final int ARROWTYPE_LEFT_DOWN_RIGHT = 13;
    public static final int ARROWTYPE_RIGHT_DOWN_LEFT = 15;
    public static final int ARROWTYPE_RIGHT_DOWN_RIGHT = 14;
    public static final int ARROWTYPE_LEFT_UP_LEFT = 16;
    public static final int ARROWTYPE_LEFT_UP_RIGHT = 17;
    public static final int ARROWTYPE_RIGHT_UP_LEFT = 19;
    public static final int ARROWTYPE_RIGHT_UP_RIGHT = 18;

    /**
     * Length of each arrowhead barb in pixels, overwritten with dpToPx(20) on every onDraw.
     */
    public float dArrowRadius = 50f;

    /**
     * Entries to draw, kept by reference from setViewDimensions; while it is null onDraw draws
     * nothing.
     */
    public ArrayList<ViewDimensions> hashMapViewDimensions;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed each pass, before any arrow is drawn, because drawArrow reads
        // dArrowRadius, fTextHeight and fStrokeWidth from these fields rather than from arguments.
        dArrowRadius = dpToPx(20);

        bmpPaint = new Paint();

        Paint textPaint = new Paint();
        fTextHeight = dpToPx(20);
        fStrokeWidth = dpToPx(2);
        textPaint.setTextSize(fTextHeight);

        if (hashMapViewDimensions != null) {
            for (ViewDimensions viewDimensions : hashMapViewDimensions) {
                // length1 becomes drawArrow's iAngle (first segment), length2 its length (second)
                // and length3 its xLength (third). The one bmpPaint is reused, so its color and
                // style carry over between entries.
                drawArrow(viewDimensions.getArrowType(), viewDimensions.getArrowStartType(), viewDimensions.getLength1(), viewDimensions.getLength2(), viewDimensions.getLength3(), bmpPaint, canvas, viewDimensions, viewDimensions.getText(), viewDimensions.getOffset());
            }
        }
    }

    /**
     * Draws one arrow for viewDimensions onto canvas. iAngle, length and xLength are the first,
     * second and third segment lengths in dp, and offset shifts centered labels sideways in dp.
     * The first segment starts at the point chosen by iArrowStartType, and each later segment
     * continues from the previous end. An unknown start type leaves the start at (0,0); an unknown
     * arrow type keeps the default downward segment and puts the label at (0,0).
     */
    public final void drawArrow(int iArrowType, int iArrowStartType, int iAngle, int length, int xLength, Paint paint, Canvas canvas, ViewDimensions viewDimensions, String text, float offset)
    {
        //Text paint
        Paint textPaint = new Paint();
        textPaint.setTextSize(fTextHeight);
        textPaint.setColor(Color.WHITE);

        float dDegrees = 45;

        // The head opens 45 degrees, about 0.785 radians, so each barb sits 22.5 degrees off the
        // first segment.
        float startRadians = (float) (dDegrees * Math.PI / 180);

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(fStrokeWidth);

        // Gap in pixels between a segment end and a label placed beside it.
        float fPadding = dpToPx(2);

        float sx2, sy2, sx3, sy3, sx4, sy4, ex, ey, tx = 0, ty = 0, angle = 0;

        // Used below only as a distance: the first segment's length in pixels. With xdpi 320, an
        // iAngle of 30 gives 60.
        float dAngle = dpToPx(iAngle);

        float dLength = dpToPx(length);

        float dxLength = dpToPx(xLength);

        // The float offset is truncated to whole dp before conversion, so 7.8 acts as 7.
        float dOffset = dpToPx((int)offset);

        // Label width in pixels, used to right-align labels that sit left of a line or to center
        // them on one.
        float dTxtWidth = textPaint.measureText(text);

        // Points 3 and 4 stay at 0 for types without a second or third segment; the drawing checks
        // further down test for exactly that.
        sx2 = 0;
        sy2 = 0;

        sx3 = 0;
        sy3 = 0;

        sx4 = 0;
        sy4 = 0;

        //First find out the start x,y and end x,y

        switch (iArrowStartType)
        {
            case ARROW_START_BOTTOM_CENTER:
                // Integer division: a width of 101 puts the midpoint 50 pixels right of posX.
                sx2 = viewDimensions.getPosX() + (viewDimensions.getWidth()/2);
                sy2 = (float) viewDimensions.getPosY() + viewDimensions.getHeight();
                break;
            case ARROW_START_TOP_CENTER:
                sx2 = viewDimensions.getPosX() + (viewDimensions.getWidth()/2);
                sy2 = (float) viewDimensions.getPosY();
                break;
            case ARROW_START_LEFT_CENTER:
                sx2 = viewDimensions.getPosX();
                sy2 = viewDimensions.getPosY() + (viewDimensions.getHeight() / 2);
                break;
            case ARROW_START_RIGHT_CENTER:
                sx2 = viewDimensions.getPosX() + viewDimensions.getWidth();
                sy2 = viewDimensions.getPosY() + (viewDimensions.getHeight() / 2);
                break;
            case ARROW_START_CENTER_CENTER:
                sx2 = viewDimensions.getPosX() + (viewDimensions.getWidth()/2);
                sy2 = viewDimensions.getPosY() + (viewDimensions.getHeight() / 2);
                break;
        }

        // The default first segment runs straight down from the start by dAngle. DOWN, DOWN_LEFT,
        // DOWN_RIGHT and any unmatched type keep it, and every other case overwrites ex and ey.
        ey = sy2 + dAngle;
        ex = sx2;
        angle = (float) Math.atan2(sy2 - ey, sx2 - ex);

        switch (iArrowType)
        {
            case ARROWTYPE_DOWN:
            {
                angle = (float) Math.atan2(sy2 - ey, sx2 - ex);
                // The label is centered under the line end and shifted by dOffset. Its baseline
                // sits one text height below ey so the glyphs clear the line.
                tx = sx2 - (dTxtWidth/2) + dOffset;
                ty = fTextHeight + ey;
                break;
            }

            case ARROWTYPE_UP:
            {
                ey = sy2 - dAngle;
                ex = sx2;

                angle = (float) Math.atan2(sy2 + ey, sx2 - ex);
                tx = sx2 - (dTxtWidth/2) + dOffset;
                // The baseline is a quarter text height above the top end, so the text sits just
                // above the line.
                ty = ey - fTextHeight/4;
                break;
            }

            case ARROWTYPE_LEFT:
            {
                angle = (float) Math.atan2(sy2 - ey, sx2 - ex);

                ex = sx2 - dAngle;
                ey = sy2;

                // The label's right edge sits fPadding left of the segment end. The quarter-height
                // drop puts the baseline slightly below the line's y so the text looks level with
                // it.
                tx = ex - dTxtWidth - fPadding;
                ty = ey + fTextHeight / 4;
                break;
            }

            case ARROWTYPE_RIGHT:
            {
                angle = (float) Math.atan2(sy2 - ey, sx2 - ex);

                ex = sx2 + dAngle;
                ey = sy2;

                tx = ex + fPadding;

                ty = ey + fTextHeight / 4;
                break;
            }

            // Three-segment types go left or right by dAngle, then vertically by dLength, then
            // sideways by dxLength, and the label goes past the third end. From start (100,200)
            // with dAngle 40, dLength 60 and dxLength 30, the corners are (60,200), (60,140) and
            // (30,140).
            case ARROWTYPE_LEFT_UP_LEFT:
            {
                //First line to the left
                ex = sx2 - dAngle;
                ey = sy2;

                //Second line upwards
                sx3 = ex;
                sy3 = sy2 - dLength;

                //Third line to the left
                sx4 = sx3 - dxLength;
                sy4 = sy3;

                tx = sx4 - dTxtWidth - fPadding;
                ty = sy3 + fTextHeight/4;

                break;
            }

            case ARROWTYPE_RIGHT_UP_LEFT:
            {
                //First line to the right
                ex = sx2 + dAngle;
                ey = sy2;

                //Second line upwards
                sx3 = ex;
                sy3 = sy2 - dLength;

                //Third line to the left
                sx4 = sx3 - dxLength;
                sy4 = sy3;

                tx = sx4 - dTxtWidth - fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            case ARROWTYPE_LEFT_UP_RIGHT:
            {
                //First line to the left
                ex = sx2 - dAngle;
                ey = sy2;

                //Second line upwards
                sx3 = ex;
                sy3 = sy2 - dLength;

                //Third line to the right
                sx4 = sx3 + dxLength;
                sy4 = sy3;

                tx = sx4 + fPadding;
                ty = sy3 + fTextHeight/4;

                break;
            }

            case ARROWTYPE_RIGHT_UP_RIGHT:
            {
                //First line to the right
                ex = sx2 + dAngle;
                ey = sy2;

                //Second line upwards
                sx3 = ex;
                sy3 = sy2 - dLength;

                //Third line to the right
                sx4 = sx3 + dxLength;
                sy4 = sy3;

                tx = sx4 + fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            // The second segment runs sideways from the top of the first one; sx3 is measured from
            // sx2, which equals ex here.
            case ARROWTYPE_UP_LEFT:
            {
                //First line upwards
                ey = sy2 - dAngle;
                ex = sx2;
                angle = (float) Math.atan2(sy2 + ey, sx2 - ex);

                //Second line to the left
                sx3 = sx2 - dLength;
                sy3 = ey;

                tx = sx3  - dTxtWidth - fPadding;
                ty = sy3 + fTextHeight/(float)4;

                break;
            }

            case ARROWTYPE_UP_RIGHT: {
                //First line upwards
                ey = sy2 - dAngle;
                ex = sx2;

                //Second line to the right
                sx3 = sx2 + dLength;
                sy3 = ey;

                angle = (float) Math.atan2(sy2 + ey, sx2 - ex);
                tx = sx3 + fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            // Keeps the default downward first segment set above, then turns left by dLength at
            // its end.
            case ARROWTYPE_DOWN_LEFT:
            {
                //Second line to the left
                sx3 = sx2 - dLength;
                sy3 = ey;

                tx = sx3 - dTxtWidth - fPadding;
                ty = ey + fTextHeight/4;
                break;
            }

            case ARROWTYPE_DOWN_RIGHT:
            {
                //Second line to the right
                sx3 = sx2 + dLength;
                sy3 = ey;

                // Unlike DOWN_LEFT, no fPadding is added, so the label starts exactly at the
                // second segment's end.
                tx = sx3;
                ty = ey + fTextHeight/4;
                break;
            }

            // Two-segment types that turn vertical at the end of a horizontal first segment. The
            // label is centered on that vertical segment's x and placed beyond its far end.
            case ARROWTYPE_LEFT_UP: {
                ex = sx2 - dAngle;
                ey = sy2;

                sx3 = ex;
                sy3 = sy2 - dLength;

                tx = ex - (dTxtWidth / 2) + dOffset;
                ty = sy3 - fTextHeight / 4;
                break;
            }

            case ARROWTYPE_RIGHT_UP:{

                ex = sx2 + dAngle;
                ey = sy2;

                sx3 = ex;
                sy3 = sy2 - dLength;

                tx = ex - (dTxtWidth/2) + dOffset;
                // Lifted a full text height above the end, whereas LEFT_UP lifts it only a
                // quarter.
                ty = sy3 - fTextHeight;

                break;
            }

            case ARROWTYPE_LEFT_DOWN:{

                ex = sx2 - dAngle;
                ey = sy2;

                sx3 = ex;
                sy3 = sy2 + dLength;

                tx = ex - (dTxtWidth/2) + dOffset;
                ty = sy3 + fTextHeight;

                break;
            }

            case ARROWTYPE_RIGHT_DOWN: {
                ex = sx2 + dAngle;
                ey = sy2;

                sx3 = ex;
                sy3 = sy2 + dLength;

                tx = ex - (dTxtWidth / 2) + dOffset;
                ty = sy3 + fTextHeight;
                break;
            }

            // The second segment goes down by dLength before the third turns sideways.
            case ARROWTYPE_LEFT_DOWN_LEFT:
            {
                ex = sx2 - dAngle;
                ey = sy2;

                //Second line downwards
                sx3 = ex;
                sy3 = sy2 + dLength;

                //Third line to the left
                sx4 = ex - dxLength;
                sy4 = sy3;

                tx = sx4 - dTxtWidth - fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            case ARROWTYPE_LEFT_DOWN_RIGHT:
            {
                ex = sx2 - dAngle;
                ey = sy2;

                //Second line downwards
                sx3 = ex;
                sy3 = sy2 + dLength;

                //Third line to the right
                sx4 = ex + dxLength;
                sy4 = sy3;

                tx = sx4 + fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            case ARROWTYPE_RIGHT_DOWN_LEFT:
            {
                ex = sx2 + dAngle;
                ey = sy2;

                //Second line downwards
                sx3 = ex;
                sy3 = sy2 + dLength;

                //Third line to the left
                sx4 = ex - dxLength;
                sy4 = sy3;

                tx = sx4 - dTxtWidth - fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }

            case ARROWTYPE_RIGHT_DOWN_RIGHT:
            {
                ex = sx2 + dAngle;
                ey = sy2;

                //Second line downwards
                sx3 = ex;
                sy3 = sy2 + dLength;

                //Third line to the right
                sx4 = ex + dxLength;
                sy4 = sy3;

                tx = sx4 + fPadding;
                ty = sy3 + fTextHeight / 4;

                break;
            }
        }

        // The head direction comes from the final first segment and points from its end back
        // toward the start. For ARROWTYPE_DOWN, ey is dAngle below sy2, so atan2(-dAngle, 0) gives
        // -pi/2.
        angle = (float) Math.atan2(sy2 - ey, sx2 - ex);

        //Set color
        paint.setColor(Color.WHITE);

        //First line for all arrows
        canvas.drawLine(sx2, sy2, ex, ey, paint);

        //Second line (if any)
        if (sx3 > 0 && sy3 > 0)
        {
            // A point counts as present only when both of its coordinates are positive. A second
            // or third segment whose end falls at an x or y of 0 or less is therefore not drawn.
            canvas.drawLine(ex, ey, sx3, sy3, paint);
        }

        //Third line (if any)
        if (sx4 > 0 && sy4 > 0)
        {
            // Continues from the second segment's end, so it depends on sx3 and sy3 having been
            // set by the same case.
            canvas.drawLine(sx3, sy3, sx4, sy4, paint);
        }


        //Arrow brush
        Path pathArrow = new Path();

        pathArrow.setFillType(Path.FillType.EVEN_ODD);

        // Two separate strokes meet at the start point to form a V. Each barb end is the start
        // minus r times the unit vector at angle ± 22.5 degrees. For the downward case with r 40,
        // the ends sit about 15 pixels to either side of the tip and 37 pixels below it,
        // straddling the line.
        pathArrow.moveTo(sx2, sy2);
        pathArrow.lineTo((float) (sx2 - dArrowRadius * Math.cos(angle - startRadians / 2.0)),
                (float) (sy2 - dArrowRadius * Math.sin(angle - startRadians / 2.0)));

        pathArrow.moveTo((float) (sx2 - dArrowRadius * Math.cos(angle + startRadians / 2.0)),
                (float) (sy2 - dArrowRadius * Math.sin(angle + startRadians / 2.0)));

        pathArrow.lineTo(sx2, sy2);

        // Reapplied so the head is only outlined, whatever fill type the path carries.
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(pathArrow, paint);

        // The label uses its own white paint at fTextHeight, separate from the line paint.
        canvas.drawText(text, tx, ty, textPaint);
    }

    /**
     * Stores the list by reference without asking for a redraw, so the view has to be invalidated
     * for new entries to appear.
     */
    public void setViewDimensions(ArrayList<ViewDimensions> hashMapViewDimensions)
    {
        this.hashMapViewDimensions = hashMapViewDimensions;
    }

    /**
     * Scales by the horizontal physical dpi over 160 and rounds to whole pixels: at xdpi 480, 20
     * dp becomes 60.
     */
    public int dpToPx(final int dp) {
        return Math.round(dp * (getContext().getResources().getDisplayMetrics().xdpi / 160f));
    }

    /**
     * Standard View constructors; all drawing sizes are set up in onDraw rather than here.
     */
    public OverlapView(Context context) {
        super(context);
    }

    public OverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
