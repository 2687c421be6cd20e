package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a tap on it as a click on the current item
 */
public class ClickableViewPager extends ViewPager {

    public OnItemClickListener mOnItemClickListener;
    public GestureDetector mTapGestureDetector;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public final void setup() {
        mTapGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getCurrentItem());
                }
                // onSingleTapConfirmed fires only after the double-tap timeout. The click
                // therefore comes with a short delay and is never reported for a double tap.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the pages may consume the touch, so the tap is detected before they get it
        mTapGestureDetector.onTouchEvent(ev);
        // The detector only observes the touches. Every event is still dispatched, so swiping
        // between pages keeps working.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
