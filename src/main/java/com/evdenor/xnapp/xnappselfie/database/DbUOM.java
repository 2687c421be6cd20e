/*
 * Converts an item's quantity into a slash-separated count per unit of measure and builds the
 * matching slash-separated list of unit names. getDisplayQty reads unit rows from
 * getUnitDetailsByItemCode, whose ordering puts the largest Numerator first, then splits the
 * quantity greedily from that unit down. getDisplayQtyUOM builds the name text, such as Case/Each,
 * from rows fetched through BlAddItems. Cursor-returning queries leave the cursor open for the
 * caller to close, and the public methods catch and log exceptions instead of throwing.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DbUOM {

    /**
     * Returns one count per kept unit row joined with '/', or an empty string when there are no
     * rows. quantity is first rescaled by the Numerator/Denominator of the row whose ItemNumber
     * equals min_qty_item_number, so it can then be divided by each row's Numerator. Example:
     * numerators 12 and 1, and quantity 2 given in the 12-unit with denominator 1, gives 2*12/1 =
     * 24; 24/12 is 2 with remainder 0, so the result is "2/0".
     */
    public static String getDisplayQty(String itemCode,double quantity,int min_qty_item_number,int typeCode,int distributorId)
    {
        String rtnDispQty = "";
        Cursor c = null;
        try {
            List<UnitDetails> unitDetailsList = new ArrayList<UnitDetails>();
            c = getUnitDetailsByItemCode(itemCode, typeCode, XnappSelfieMain.getInstance().getCustomerInfo().getBusinessType(), XnappSelfieMain.getInstance().getCustomerInfo().getOwnerType(),distributorId);
            if (c != null && c.moveToFirst()) {
                do {
                    UnitDetails objUnitDetails = new UnitDetails();
                    objUnitDetails.setItemNumber(c.getInt(c.getColumnIndex("ItemNumber")));
                    objUnitDetails.setIsBUOM(c.getInt(c.getColumnIndex("IsBUOM")));
                    objUnitDetails.setNumerator(c.getInt(c.getColumnIndex("Numerator")));
                    objUnitDetails.setDenominator(c.getInt(c.getColumnIndex("Denominator")));
                    objUnitDetails.setUnitsOfMeasure(c.getString(c.getColumnIndex("UnitsOfMeasure")));

                    // The rescale happens while rows are read, before the BUOM filter below, so it
                    // still applies when the matching row is later dropped.
                    if(objUnitDetails.getItemNumber() == min_qty_item_number)
                    {
                        quantity = quantity * objUnitDetails.getNumerator()/objUnitDetails.getDenominator();
                    }
                    // The split below covers only the kept rows, so any amount left after the last
                    // kept unit is not shown; e.g. 30 with only a 12-unit kept gives "2", and the
                    // 6 left over is lost.
                    if(XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM() == 0)
                    {
                        if(objUnitDetails.getIsBUOM() == 0 )
                            unitDetailsList.add(objUnitDetails); //BUOM units are skipped when selling in BUOM is not allowed
                    }
                    else
                    {
                        unitDetailsList.add(objUnitDetails);
                    }
                } while (c.moveToNext());
            }

            //Split the quantity over the units, largest numerator first
            String[] dispQtyarr = new String[unitDetailsList.size()];
            for (int s = 0; s < dispQtyarr.length; s++) {
                UnitDetails unitDet = unitDetailsList.get(s);
                if (quantity == 0) {
                    dispQtyarr[s] = "0";
                } else {
                    // Whole units are taken by truncating, and the remainder carries on to the
                    // next, smaller unit; e.g. 30 over numerators 12 and 1 gives 2 with remainder
                    // 6, then 6, so "2/6".
                    if (quantity >= unitDet.getNumerator()) {
                        dispQtyarr[s] = String.valueOf((int) (quantity / unitDet.getNumerator()));
                        quantity = (quantity % unitDet.getNumerator());
                    } else {
                        dispQtyarr[s] = "0";
                    }
                }
                if(s == 0)
                    rtnDispQty = dispQtyarr[s];
                else
                    rtnDispQty = rtnDispQty + "/" + dispQtyarr[s];
            }
        }
        catch(Exception e)
        {
            XnappLog.logException("getDisplayQty", e, "DBUOM");
        }
        finally
        {
            if(c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return rtnDispQty;
    }
    /**
     * Returns an open cursor over the item's unit rows, or null if the query throws; the caller
     * must close it.
     */
    public static Cursor getUnitDetailsByItemCode(String itemCode, int typeCode,int busType,int ownerType,int distributorId) {

        Cursor c= null;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        try {
            XnappSelfieMain main = XnappSelfieMain.getInstance();
            String typeCodes = "";
            // A typeCode of 0 widens the IN filter to item types 1 and 2.
            if(typeCode != 0)
            {
                typeCodes = Integer.toString(typeCode);
            }
            else
            {
                typeCodes = "1,2";
            }
            // Keys are the placeholder names with '?' escaped as in a regular expression. The item
            // code is the only value placed inside quotes in the SQL, so it alone goes through
            // escapeLiteral.
            map.put("\\?DistributorId", String.valueOf(distributorId));
            map.put("\\?TypeCode", typeCodes);
            map.put("\\?ItemCode", escapeLiteral(itemCode));

            // Both display-name columns fall back to the product's own unit when the XdUOM name is
            // null or empty, while MinQtyUOM always holds the product's own unit.
            String q = "SELECT A.ItemNumber, A.IsBUOM, A.Numerator, A.Denominator, A.UnitsOfMeasure AS MinQtyUOM, " +
                    " CASE WHEN (C.FriendlyUOM = '' OR C.FriendlyUOM IS NULL) THEN A.UnitsOfMeasure ELSE C.FriendlyUOM END AS UnitsOfMeasure, " +
                    " CASE WHEN (C.FriendlyUOMA = '' OR C.FriendlyUOMA IS NULL) THEN A.UnitsOfMeasure ELSE C.FriendlyUOMA END AS UnitsOfMeasureA, " +
                    " B.MobileVisible FROM RtProductInfo AS A" +
                    " LEFT OUTER JOIN RtUOM AS B ON " +
                    " UPPER(A.UnitsOfMeasure) = UPPER(B.UnitsOfMeasure) AND B.DistributorID = A.DistributorID AND A.TenantId = B.TenantID " +
                    " LEFT OUTER JOIN XdUOM AS C ON UPPER(A.UnitsOfMeasure) = UPPER(C.UnitsOfMeasure) AND C.DistributorID = A.DistributorID " +
                    " WHERE A.ItemCode = '?ItemCode' AND A.ItemTypeCode IN (?TypeCode) ";
            q += " AND A.DistributorId = ?DistributorId ";
            // getDisplayQty relies on this order, because its greedy split must meet the largest
            // Numerator first.
            q += " ORDER BY Numerator DESC,IsBUOM";
            c = main.getXSDBAdapter().getRecordsWithRawQuery(q,map);
        } catch (Exception e) {
            XnappLog.logException("getUnitDetailsByItemCode", e, "DBUOM");
        }
        finally
        {
            map.clear();
        }
        return c;
    }

    public static String getDisplayQtyUOM(String itemCode,int typeCode, boolean isMinQtyItem,int distributorId)
    {
        String rtnDispQtyUOM = "";
        try {
            BlAddItems objBlAddItems = new BlAddItems();

            String uomColumn = "UnitsOfMeasure";
            // The column choice flips with the language. For English or an unset language, a
            // min-quantity item reads UnitsOfMeasureA and other items read UnitsOfMeasure; for any
            // other language it is the reverse.
            if ((AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")))
                uomColumn = (isMinQtyItem) ? "UnitsOfMeasure" : "UnitsOfMeasureA";
            else
                uomColumn = (isMinQtyItem) ? "UnitsOfMeasureA" : "UnitsOfMeasure";

            List<UnitDetails> unitDetailsList = objBlAddItems.getUOMDetailsByItemCode(itemCode, typeCode, uomColumn,distributorId);

            for (UnitDetails unitDet: unitDetailsList)
            {
                rtnDispQtyUOM = rtnDispQtyUOM + unitDet.getUnitsOfMeasure();
                rtnDispQtyUOM = rtnDispQtyUOM + "/";
            }
            // Each name is followed by '/', so the last character is cut to drop the trailing
            // separator. The emptiness check keeps substring from failing when there are no units.
            if (!rtnDispQtyUOM.isEmpty())
                rtnDispQtyUOM = rtnDispQtyUOM.substring(0,rtnDispQtyUOM.length()-1);

        }
        catch(Exception e)
        {
            XnappLog.logException("getDisplayQtyUOM", e, "DBUOM");
        }
        return rtnDispQtyUOM;
    }

    /**
     * Doubles single quotes so the value stays one SQL literal, e.g. it's becomes it''s; null
     * passes through unchanged.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns an open cursor of the distributor's UOMID values, or null if the query throws; the
     * caller must close it.
     */
    public static Cursor getUOMIds(int distributorId) {
        Cursor c= null;
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        try {
            map.put("\\?DistributorID", String.valueOf(distributorId));
            c = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT UOMID from xdUOM WHERE DistributorId = ?DistributorID",map);
        } catch (Exception e) {
            XnappLog.logException("getProductItemsList", e, "DbOrderTransaction");
        }
        finally
        {
            map.clear();
        }
        return c;
    }
}
