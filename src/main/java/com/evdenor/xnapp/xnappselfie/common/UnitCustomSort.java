package com.evdenor.xnapp.xnappselfie.common;

import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.Comparator;

//Description: This class will act as the sorting class for UnitDetails objects
public class UnitCustomSort implements Comparator {
    /**
     * Explicit comparisons avoid the overflow that subtracting numerators could cause. Objects
     * that are not UnitDetails throw ClassCastException.
     */
    @Override
    public int compare(Object unit1, Object unit2) {
        //Descending order
        int iNum1 = ((UnitDetails)unit1).getNumerator();
        int iNum2 = ((UnitDetails)unit2).getNumerator();

        if (iNum1 > iNum2)
        {
            return -1;
        }
        else if(iNum1 < iNum2)
        {
            return 1;
        }
        else
        {
            // Equal numerators compare as 0, so a stable sort keeps their input order.
            return 0;
        }
    }
}
