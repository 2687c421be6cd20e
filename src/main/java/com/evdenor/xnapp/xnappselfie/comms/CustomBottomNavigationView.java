package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The footer menu of the screens: a BottomNavigationView whose shift mode BottomNavigationShiftHelper turns off
 */
public class CustomBottomNavigationView extends BottomNavigationView {

    /**
     * The standard constructors are kept so that XML inflation, which uses the two-argument one,
     * and styling both work.
     */
    public CustomBottomNavigationView(Context context) {
        super(context);
    }

    public CustomBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
