/*
 * Builds a horizontally scrolling row of tabs for a ViewPager and keeps it in step with paging.
 * setViewPager clears the row, registers an internal page listener and creates one tab per adapter
 * page, inflated from the custom layout if one was set, else a default bold text view. Scroll
 * callbacks pass the current page and swipe fraction to the inner strip, which blends the
 * indicator's position and color between neighbouring tabs in onDraw, and scroll the row so the
 * current tab stays near the left edge. Each callback is then forwarded to the optional outside
 * listener. setCustomTabView only takes effect if called before setViewPager.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip over a ViewPager (after Google's SlidingTabLayout sample): one tab per page titled with the
 * adapter's page title, an indicator under the selected tab that follows the scrolling, dividers between the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Distance in dp kept visible to the left of the selected tab when scrolling.
     */
    public static final int TITLE_OFFSET_DIPS = 24;
    public static final int TAB_VIEW_PADDING_DIPS = 16;
    public static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Pixels from the density, e.g. 24 dp at density 2.0 gives 48 px.
     */
    public int mTitleOffset;
    /**
     * Zero means no custom layout, so populateTabStrip creates default text views.
     */
    public int mTabViewLayoutId;
    public int mTabViewTextViewId;
    public ViewPager mViewPager;
    public ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * The strip is the scroll view's only child and holds one view per page.
     */
    public final SlidingTabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs together are narrower than the view.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Colors of the indicator under the selected tab, used in turn for the tabs
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Colors cycle by tab index, e.g. with two colors tab 3 uses colors[1].
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Colors of the dividers between the tabs, used in turn for the tabs
     */
    public void setDividerColors(int... colors) {
        // Divider i sits after tab i and takes colors[i % length].
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Listener for the page changes of the ViewPager, called after the tab strip is updated
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Layout for the tabs, and the id of the TextView in it that shows the title
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read only by populateTabStrip, so it must be set before setViewPager.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first so a repeated call does not append a second set.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Padding is 16 dp on every side, e.g. 48 px at density 3.0.
     */
    public final TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public final void populateTabStrip() {
        // Without an adapter the strip stays empty, and it is not rebuilt until setViewPager is
        // called again.
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            if (mTabViewLayoutId != 0) {
                // Inflated without attaching, then added to the strip at the end of the loop.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
            }
            // If the title id is not found but the inflated root is itself a TextView, that view
            // shows the title.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // Final copy of the index for the click listener below.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager then reports the scroll and selection, and those callbacks move
                    // the indicator.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the row with the pager's current page when the view is attached.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    public final void scrollToTab(int tabIndex, int positionOffset) {
        // An index without a tab, e.g. before tabs are populated, is ignored.
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        // Example: tab left 200 px, offset 60 px gives 260, minus a 48 px title offset gives 212.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // Only the first tab at rest scrolls to its exact left edge.
        if (tabIndex > 0 || positionOffset > 0) {
            // keep part of the previous tab in view
            targetScrollX -= mTitleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported by the pager, read by onPageSelected.
         */
        public int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            // Position is the left-hand page and positionOffset the fraction, from 0 up to 1, of
            // the swipe toward the next page.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Example: halfway (0.5) across a 200 px tab adds 100 px, so the row scrolls along
            // with the swipe.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator, so only a
            // selection reported while idle snaps it here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs: draws the bottom border, the selected indicator and the dividers
     */
    public static class SlidingTabStrip extends LinearLayout {

        /**
         * Thicknesses are in dp and converted to pixels in the constructor.
         */
        public static final int BOTTOM_BORDER_THICKNESS_DIPS = 2;
        public static final int SELECTED_INDICATOR_THICKNESS_DIPS = 4;
        public static final int DIVIDER_THICKNESS_DIPS = 1;
        /**
         * Fraction of the strip height that each divider spans.
         */
        public static final float DIVIDER_HEIGHT = 0.5f;

        /**
         * One default ARGB color each, so every tab uses it until the setters replace the arrays.
         */
        public int[] mIndicatorColors = {0xFF33B5E5};
        public int[] mDividerColors = {0x20000000};
        public final int mBottomBorderThickness;
        public final int mSelectedIndicatorThickness;
        public final Paint mPaint = new Paint();
        /**
         * Selected page and swipe fraction toward the next page, set only by
         * onViewPagerPageChanged.
         */
        public int mSelectedPosition;
        public float mSelectionOffset;

        public SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this makes the indicator, border and
            // dividers draw.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mBottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
            mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            mPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
        }

        public final void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // Draws nothing when the selected position has no tab, e.g. before the tabs exist.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
                if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                    // moving towards the next tab: blend position and color
                    int nextColor = mIndicatorColors[(mSelectedPosition + 1) % mIndicatorColors.length];
                    // The next tab's color is weighted by the offset, e.g. 0.25 gives 25% next and
                    // 75% current.
                    color = blendColors(nextColor, color, mSelectionOffset);
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Linear interpolation, e.g. current left 0, next left 200 and offset 0.25
                    // give 50.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }
                mPaint.setColor(color);
                canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mPaint);
            }

            // Translucent bottom border across the full width, drawn after the indicator so it
            // covers the indicator's lower part.
            mPaint.setColor(0x26000000);
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mPaint);

            // Example: a 48 px strip gives dividers 24 px tall starting 12 px from the top.
            final int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);
            final int separatorTop = (height - dividerHeightPx) / 2;
            // childCount - 1 dividers, at the right edge of every tab except the last.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, mPaint);
            }
        }

        /**
         * Alpha is dropped, so the result is opaque; red 255 and 0 at ratio 0.25 gives 63 (63.75
         * truncated).
         */
        public static int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
