/*
 * An image view that takes exactly the width and height its parent offers, ignoring the drawable's
 * own size and aspect ratio. The constructors pass straight through to AppCompatImageView, so the
 * view can be built from code or inflated from XML.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ProportionalImageView extends AppCompatImageView {
    //------------------------------------
    //CONSTRUCTOR
    //------------------------------------
    public ProportionalImageView(Context context) {
        super(context);
    }

    //------------------------------------
    //CONSTRUCTOR
    //------------------------------------
    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //------------------------------------
    //CONSTRUCTOR
    //------------------------------------
    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //------------------------------------
    //ON MEASURE
    //------------------------------------
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size carried by each spec whatever its mode, so a wrap_content or UNSPECIFIED
        // dimension gets the parent's limit or zero instead of the image size.
        // setMeasuredDimension is required here because super.onMeasure is not called.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
