package com.evdenor.xnapp.xnappselfie.comms;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

import java.lang.reflect.Field;

public class BottomNavigationShiftHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(CustomBottomNavigationView navigationView) {
        // Assumes the first child is the menu view; any other child throws ClassCastException,
        // which is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            // The lookup sits inside the try, so if the field is missing or not writable the
            // per-item settings below are skipped as well.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // 1 is LabelVisibilityMode.LABELED, which shows labels on every item.
                item.setLabelVisibilityMode(1);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // shift mode field not available; leave navigation as is
        } catch (IllegalAccessException e) {
            // shift mode field not writable; leave navigation as is
        }
    }
}
