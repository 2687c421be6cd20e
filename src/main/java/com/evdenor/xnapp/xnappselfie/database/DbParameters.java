/*
 * Reads numbered configuration parameters from the local database into settings objects. Each of
 * the three static methods puts its placeholder tokens and values into a map, passes SQL text and
 * that map to XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery, walks the
 * returned cursor and closes it in a finally block. The two bulk readers copy each row's
 * ParameterValue into the caller's LocationParameters or PrincipleParameters through a switch on
 * ParameterID, and return that same object. getPrincipleParameterValue returns one raw string
 * instead. Failures are logged through XnappLog and never rethrown, so callers get whatever was
 * filled in before the error.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.LocationParameters;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;

import java.util.LinkedHashMap;

/**
 * Holds only static members and keeps no state between calls. Each method builds its own map and
 * opens and closes its own cursor, so the methods do not depend on one another or on call order.
 */
public class DbParameters {

    //<editor-fold desc="Data members">
    public static final int AWS_ACCESSKEY = 5;
    /**
     * Named ParameterID values. Several of them are case labels in the switch of
     * getPrincipleParameters, next to plain number labels. For example, AWS_ACCESSKEY (5) and
     * AWS_SECRETKEY (6) fall between the literal labels 4 and 9. A constant must never carry a
     * number that is already written as a literal label in that switch, or the switch stops
     * compiling with a duplicate case.
     */
    public static final int AWS_LOG_BUCKET = 7;
    public static final int AWS_LOG_URL = 8;
    public static final int AWS_SECRETKEY = 6;
    /**
     * The value 11 sits next to DISPLAY_PRICE_MODE (10) and fills the numeric run between literal
     * labels 9 and 12 in getPrincipleParameters.
     */
    public static final int CASCADE_HEADER_LEVEL_TAX_TO_LINE_LEVEL = 11;
    /**
     * The declarations are sorted by name, not by value, so the numbers jump around. For example,
     * 138 here is followed by 135 and then 141, 10 and 129.
     */
    public static final int CONTACT_PERSON_SEPARATOR = 138;
    public static final int DATE_FORMAT_LOCALE = 135;
    public static final int DISPLAY_CART_PROMOTION_DETAILS = 141;
    /**
     * Used as a case label in getPrincipleParameters; that case reads the value with getInt.
     */
    public static final int DISPLAY_PRICE_MODE = 10;
    public static final int ENABLE_ORDER = 129;
    public static final int FOOTER_COLOR = 95;
    public static final int GOOGLE_MAP_API_KEY = 122;
    /**
     * Its case in getPrincipleParameters reads the value with getLong rather than getInt, so an
     * amount above the int range still reaches setMaxOrderValue whole.
     */
    public static final int MAX_ORDER_VALUE = 140;
    public static final int NEGATIVE_BTN_COLOR = 98;
    public static final int POSTIVE_BTN_COLOR = 97;
    public static final int PROMO_BANNER_MAX_ITEM_LIMIT = 139;
    /**
     * A separate ID from the literal 128, which feeds setSearchWebAPIURL. Both may be stored for
     * one principle, and each fills its own field.
     */
    public static final int SEARCH_WEB_API_URLV1 = 142;
    public static final int SELLING_UOM = 56;
    public static final int TOOL_BAR_COLOR = 94;
    public static final int WHITE_SPACE_DOCUMENT_DETAILS_MODE = 130;
    public static final int WHITE_SPACE_OUTLET_DETAILS_MODE = 131;
    public static final int WHITE_SPACE_ZIP_CODE_LENGTH = 134;
    //</editor-fold>

    //<editor-fold desc="Methods">

    /**
     * <h1>getLocationParameters</h1>
     * <p>
     * Returns Location based settings for the specified customer number.
     * </p>
     *
     * @param customerNumber   : Retailer whose settings are required
     * @param distributorId    : Distributor to which the current user is mapped
     * @param locationSettings : Location based settings
     * @param context          : Context
     * @return locationSettings : Location based settings
     */
    public static LocationParameters getLocationParameters(int customerNumber, int distributorId, LocationParameters locationSettings, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_XNAPPSELFIE", Context.MODE_PRIVATE);
        sharedPref.getAll();
        sharedPref.edit();

        // Insertion-ordered map from placeholder token to its value as text. It is the only way
        // the two IDs reach the query, which is written with ?DistributorID and ?LocationID tokens
        // rather than concatenated numbers.
        LinkedHashMap<String, String> replaceArgs = new LinkedHashMap<>();
        // Declared outside the try so that the finally block can close it even when the query or
        // the row loop throws.
        Cursor cursorLocationParameters = null;
        try {
            replaceArgs.clear();
            // For distributorId 12 and customerNumber 3401, the map becomes {\\?DistributorID=12,
            // \\?LocationID=3401}, matching the two tokens in the WHERE clause below. The customer
            // number is the value compared with the LocationId column.
            replaceArgs.put("\\?DistributorID", String.valueOf(distributorId));
            replaceArgs.put("\\?LocationID", String.valueOf(customerNumber));
            // Rows are sorted by ParameterID ascending, and each row drives exactly one setter. If
            // an ID appears on more than one row, the row read last is the value that remains on
            // locationSettings.
            cursorLocationParameters = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery
                    ("SELECT ParameterID," +
                                    "ParameterValue " +
                                    "FROM " +
                                    "RtLocationParameters" +
                                    " " + "WHERE " +
                                    "LocationId" +
                                    " = ?LocationID" +
                                    "  AND " +
                                    "DistributorId" +
                                    " = ?DistributorID ORDER BY " +
                                    "ParameterID",
                            replaceArgs);

            // moveToFirst returns false on an empty result, so a location with no rows leaves
            // locationSettings exactly as the caller passed it. The null test covers the adapter
            // returning no cursor at all.
            if (cursorLocationParameters != null && cursorLocationParameters.moveToFirst()) {
                do {
                    // The ID picks the setter. An ID without a matching case falls out of the
                    // switch untouched, so parameters stored for the location that this switch
                    // does not list are skipped without error.
                    switch (cursorLocationParameters.getInt(cursorLocationParameters.getColumnIndex("ParameterID"))) {
                        case 508:
                            // The same ParameterValue column is read with getInt for IDs 508 and
                            // 516 and with getString for 1021. The getter chosen in each case
                            // decides the Java type handed to the setter, so changing a setter's
                            // parameter type means changing the getter in its case too.
                            locationSettings.setAllowSellingBUOM(cursorLocationParameters.getInt(cursorLocationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 516:
                            locationSettings.setDisplayPromotionBasedOnQuota(cursorLocationParameters.getInt(cursorLocationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 1021:
                            locationSettings.setStrLocale(cursorLocationParameters.getString(cursorLocationParameters.getColumnIndex("ParameterValue")));
                            break;
                    }
                } while (cursorLocationParameters.moveToNext());
            }

        } catch (Exception e) {
            // Any exception, whether from the singleton lookup, the query or a column read, is
            // logged under this method's name and swallowed. Fields already set on
            // locationSettings before the failure stay set, and the object is still returned.
            XnappLog.logException("getLocationParameters", e, "DbParameters");

        } finally {
            replaceArgs.clear();
            // Runs both on success and after a logged exception. isClosed is checked first, so a
            // cursor that is already closed is left alone.
            if (cursorLocationParameters != null && !cursorLocationParameters.isClosed()) {
                cursorLocationParameters.close();
            }
        }

        // Returns the instance it was given, changed in place. If locationSettings is null and at
        // least one row matches, the first setter call throws NullPointerException, the catch logs
        // it, and null comes back.
        return locationSettings;
    }

    /**
     * <h1>getPrincipleParameters</h1>
     * <p>
     * Return application based settings for the specified principle.
     * </p>
     *
     * @param principleNumber : Retailer's principle based on which application based settings should be fetched
     * @return appSettings : Application based settings
     */
    public static PrincipleParameters getPrincipleParameters(int principleNumber, PrincipleParameters appSettings, Context context, int iDistributorId) {

        SharedPreferences sharedPref = context.getSharedPreferences("PREFS_XNAPPSELFIE", Context.MODE_PRIVATE);
        sharedPref.getAll();
        sharedPref.edit();

        // Token map for this query, filled in insertion order with the principle number first and
        // the distributor ID second.
        LinkedHashMap<String, String> replaceArgs = new LinkedHashMap<>();
        Cursor cursorApplicationParameters = null;
        try {
            replaceArgs.clear();
            // principleNumber fills the outer WHERE on xoPrincipleParameters, and both joins are
            // LEFT joins from that table. So only parameters defined for this principle ever
            // produce a row; a parameter that exists only in the distributor or category tables is
            // never returned.
            replaceArgs.put("\\?PrincipleNumber", String.valueOf(principleNumber));
            // The ?DistributorID token appears twice in the query: in the join condition on
            // xoDistributorParameters, and in the subquery that selects CategoryCode values from
            // xoOutletMapping. This one entry supplies both.
            replaceArgs.put("\\?DistributorID", String.valueOf(iDistributorId));


            // Distributor value overrides distributor-category value, which overrides the principle default
            cursorApplicationParameters = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery
                    ("SELECT " +
                                    "PP." +
                                    "ParameterID" +
                                    ", " +
                                    "COALESCE( DP." +
                                    "ParameterValue" +
                                    ", COALESCE(DCP." +
                                    "ParameterValue" +
                                    ", PP." +
                                    "ParameterValue" +
                                    ")) AS " +
                                    "ParameterValue" +
                                    " FROM " +
                                    "xoPrincipleParameters" +
                                    " AS PP " +

                                    " LEFT OUTER JOIN " +
                                    "xoDistributorParameters" +
                                    " AS DP " +
                                    "ON " +
                                    "DP." +
                                    "PrincipleNumber" +
                                    " = PP." +
                                    "PrincipleNumber" +
                                    " " +
                                    "AND " +
                                    "DP." +
                                    "ParameterID" +
                                    " = PP." +
                                    "ParameterID" +
                                    " " +
                                    "AND " +
                                    "DP." +
                                    "DistributorID" +
                                    " = ?DistributorID " +

                                    "LEFT OUTER JOIN " +
                                    "xoDistributorCategoryParameters" +
                                    " AS DCP " +
                                    "ON " +
                                    "DCP." +
                                    "PrincipleNumber" +
                                    " = PP." +
                                    "PrincipleNumber" +
                                    " " +
                                    "AND " +
                                    "DCP." +
                                    "ParameterID" +
                                    " = PP." +
                                    "ParameterID" +
                                    " " +
                                    "AND " +
                                    "DCP." +
                                    "CategoryCode" +
                                    " IN (SELECT " +
                                    "CategoryCode" +
                                    " FROM " +
                                    "xoOutletMapping" +
                                    " WHERE " +
                                    "DistributorID" +
                                    " = ?DistributorID)" +

                                    " WHERE " +
                                    "PP." +
                                    "PrincipleNumber" +
                                    " = ?PrincipleNumber" +

                                    " ORDER BY " +
                                    "DP." +
                                    "ParameterID",
                            replaceArgs);

            // Each row is one xoPrincipleParameters entry with its resolved value. For example, if
            // the principle row holds 1, a matching category row holds 0 and no distributor row
            // matches, the LEFT join leaves DP.ParameterValue NULL and COALESCE yields 0. When
            // xoOutletMapping lists several categories for the distributor that each have a row
            // for the same parameter, that parameter comes back on several rows; every row calls
            // its setter, so the one read last wins. An empty result leaves appSettings untouched.
            if (cursorApplicationParameters != null && cursorApplicationParameters.moveToFirst()) {
                do {
                    // The labels mix literal numbers and the class constants. Only IDs listed here
                    // reach appSettings; any other ParameterID for the principle is read and
                    // dropped. The order of the cases does not affect the result, because each row
                    // matches at most one label and then breaks.
                    switch (cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterID"))) {

                        // String parameters such as these URLs use getString. Numeric ones use
                        // getInt, except two that use getLong and one that uses getDouble. The
                        // getter in each case fixes the Java type passed to its setter.
                        case 1:
                            appSettings.setTermsAndConditionsURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 2:
                            appSettings.setFAQURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 3:
                            appSettings.setTermsAndConditionsAURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 4:
                            appSettings.setFAQAURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));

                            break;
                        case 46:
                            appSettings.setEnableCombinedDiscount(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        // AWS_ACCESSKEY and AWS_SECRETKEY resolve to 5 and 6. Numerically these
                        // cases sit between labels 4 and 9, even though they are written after
                        // case 46.
                        case AWS_ACCESSKEY:
                            appSettings.setAWSAccessKey(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case AWS_SECRETKEY:
                            appSettings.setAWSSecretKey(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case AWS_LOG_BUCKET:
                            appSettings.setAWSLogBucket(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case AWS_LOG_URL:
                            appSettings.setAWSLogsURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        // ID 9 is a plain literal, while its neighbours 5 to 8 and 10 to 11 go
                        // through named constants. Either form works as long as no number appears
                        // twice across both.
                        case 9:
                            appSettings.setLogBackUpDays(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 41:
                            appSettings.setEnableQuickBuyOption(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        // DISPLAY_PRICE_MODE is 10. Like every label here, its number must stay
                        // unique across both the constants and the literal labels.
                        case DISPLAY_PRICE_MODE:
                            appSettings.setDisplayPriceMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 42:
                            appSettings.setEnableDynamicBanner(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 43:
                            appSettings.setDecimalPlaces(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 45:
                            appSettings.setEnableAppTimeoutLock(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 30:
                            appSettings.setEnableOOStockCheck(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 31:
                            appSettings.setRealTimeStockCheck(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 38:
                            appSettings.setDisplayWalletTransactions(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 39:
                            appSettings.setEnableLoyaltyPoints(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 40:
                            appSettings.setDisplayXnappSalesInvoices(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 44:
                            appSettings.setDisplayDeliveryDate(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 72:
                            appSettings.setDisplayPromotionDateCounter(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 79:
                            appSettings.setEnableRoutePromotionQuotaCheck(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 47:
                            appSettings.setDisplayCreditDetails(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 48:
                            appSettings.setSearchAcrossFilterMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 49:
                            appSettings.setHierarchyCarousalLevelForProductList(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 59:
                            appSettings.setEnableAutomatedPromoBanner(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 60:
                            appSettings.setEnableRangeDisplayinPromoDetails(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 61:
                            appSettings.setPromotionBannerCategoryLevel(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 62:
                            appSettings.setPromotionBannerHierarchyLevel(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 68:
                            appSettings.setStrWhatsAppDefaultTxt(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 65:
                            appSettings.setStrWhatsAppContact(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 64:
                            appSettings.setEnableSortOnOOSProducts(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 66:
                            appSettings.setDisplayGetValueForHighestUOM(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        // Resolves to 11. The setter receives the value through getInt.
                        case CASCADE_HEADER_LEVEL_TAX_TO_LINE_LEVEL:
                            appSettings.setCascadeHeaderLevelTaxtoLineLevel(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 75:
                            appSettings.setCouponApplyMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 15:
                            appSettings.setBannerAutoScrollInterval(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 12:
                            appSettings.setiEnableFooterMenu(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 100:
                            appSettings.setVRMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 110:
                            appSettings.setPrincipleProductDivision(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 127:
                            appSettings.setMinimumSearchLength(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 128:
                            appSettings.setSearchWebAPIURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case TOOL_BAR_COLOR:
                            appSettings.setStrToolBarColor(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case FOOTER_COLOR:
                            appSettings.setStrFooterColor(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 96:
                            appSettings.setStrNumPadColor(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 132:
                            // ID 132 is one of only two cases read with getLong; MAX_ORDER_VALUE
                            // (140) below is the other. Stored values beyond the int range
                            // therefore reach these two setters unchanged.
                            appSettings.setSearchDelayInMs(cursorApplicationParameters.getLong(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case ENABLE_ORDER:
                            appSettings.setEnableOrder(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 133:
                            appSettings.setSearchAPIPageSize(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case DATE_FORMAT_LOCALE:
                            appSettings.setDateFormatLocale(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 99:
                            appSettings.setStrProviderLogo(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case PROMO_BANNER_MAX_ITEM_LIMIT:
                            appSettings.setPromoBannerMaxItemLimit(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case MAX_ORDER_VALUE:
                            // MAX_ORDER_VALUE (140) is read with getLong, matching the long read
                            // for ID 132 above.
                            appSettings.setMaxOrderValue(cursorApplicationParameters.getLong(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 82:
                            appSettings.setOrderCancellationIntervalInMins(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 85:
                            appSettings.setDeltaSyncMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 78:
                            appSettings.setiEnableInAppProviderSwitch(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 80:
                            appSettings.setHeaderPromoToLineLevelMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 83:
                            appSettings.setEnableCustomerPromotionQuotaCheck(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 90:
                            appSettings.setiEnableEMerchandizing(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case POSTIVE_BTN_COLOR:
                            appSettings.setStrPositiveBtnColor(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case NEGATIVE_BTN_COLOR:
                            appSettings.setStrNegativeBtnColor(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 88:
                            appSettings.setPDFDocumentFormat(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        // ID 999 goes through the same path as the smaller IDs. It only takes
                        // effect when xoPrincipleParameters has a row with that ID for the
                        // principle.
                        case 999:
                            appSettings.setIncludeLineDiscountInTotalDiscount(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 123:
                            appSettings.setNormIconBinaryPositions(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 124:
                            appSettings.setRetailerNormIconBinaryPositions(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case GOOGLE_MAP_API_KEY:
                            appSettings.setGoogleMapAPIKey(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 125:
                            appSettings.setWebAPIUserName(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 126:
                            appSettings.setWebAPIPassword(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 13:
                            appSettings.setiPromotionGroupingMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 17:
                            appSettings.setYouTubeApiKey(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 16:
                            appSettings.setiEnableSalesmanInfo(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 81:
                            appSettings.setiChatIconMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 24:
                            appSettings.setiEnableOrderDocumentShare(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 25:
                            appSettings.setiEnablePaymentHistory(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 26:
                            appSettings.setShopByCategotyLevel1(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 27:
                            appSettings.setShopByCategotyLevel2(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        case 106:
                            appSettings.setEnableInAppUpdate(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 107:
                            // The only case read with getDouble, so a fractional amount stored for
                            // ID 107 reaches its setter as a double.
                            appSettings.setWhiteSpaceOutletMaxOrderValue(cursorApplicationParameters.getDouble(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case DISPLAY_CART_PROMOTION_DETAILS:
                            appSettings.setDisplayCartPromotionDetails(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case SEARCH_WEB_API_URLV1:
                            appSettings.setSearchWebAPIURLV1(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                        // SELLING_UOM (56) is read as text, not as a number like most neighbouring
                        // cases.
                        case SELLING_UOM:
                            appSettings.setSellingUOM(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 18:
                            appSettings.setPrivacyPolicyURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 19:
                            appSettings.setPrivacyPolicyAURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 20:
                            appSettings.setProductRichDescription1Label(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 21:
                            appSettings.setProductRichDescription2Label(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 22:
                            appSettings.setProductRichDescription1LabelA(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 23:
                            appSettings.setProductRichDescription2LabelA(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 77:
                            appSettings.setEnableCartIndicator(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 84:
                            appSettings.setEnableCancelOrderOnPendingStatus(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 87:
                            appSettings.setDisplayInvoiceNumber(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 89:
                            appSettings.setStrXnappSalesPackageName(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 101:
                            appSettings.setDisplayDTPromotionsInTodaysList(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 102:
                            appSettings.setPromotionBannerLevelMode(cursorApplicationParameters.getInt(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;
                        case 103:
                            appSettings.setExternalLandingPageURL(cursorApplicationParameters.getString(cursorApplicationParameters.getColumnIndex("ParameterValue")));
                            break;

                    }
                } while (cursorApplicationParameters.moveToNext());
            }
        } catch (Exception e) {
            // Exceptions are logged under this method's name and swallowed. Setters already
            // applied keep their values, so a failure partway through the rows returns a partly
            // updated appSettings rather than signalling an error.
            XnappLog.logException("getPrincipleParameters", e, "DbParameters");

        } finally {
            replaceArgs.clear();
            // Closes the cursor on every path, including after a logged exception. The isClosed
            // check skips a cursor that is already closed.
            if (cursorApplicationParameters != null && !cursorApplicationParameters.isClosed()) {
                cursorApplicationParameters.close();
            }
        }

        // Returns the caller's appSettings itself. Any field with no matching row, or not reached
        // before a failure, keeps the value it had when the method was called.
        return appSettings;
    }


    /**
     * <h1>getPrincipleParameterValue</h1>
     * <p>
     * Returns ParameterValue for the corresponding principle number and parameter id
     * </p>
     *
     * @param principleNumber : IN Param
     * @param parameterID     : IN Param
     * @return parameterValue : Parameter value
     */
    public static String getPrincipleParameterValue(int principleNumber, int parameterID) {
        // Uses the same placeholder mechanism as the other two methods, with the tokens
        // ?PrincipleNumber and ?ParameterID.
        LinkedHashMap<String, String> replaceStr = new LinkedHashMap<>();
        Cursor cursorParameterValue = null;
        // The fallback result. A stored "0", a missing row and a logged failure all return "0", so
        // callers cannot tell these cases apart from the return value alone.
        String parameterValue = "0";
        try {
            replaceStr.clear();
            replaceStr.put("\\?PrincipleNumber", String.valueOf(principleNumber));
            replaceStr.put("\\?ParameterID", String.valueOf(parameterID));
            // Reads only the principle-level value from xoPrincipleParameters, with no distributor
            // or distributor-category override. For the same principle and ID, the result can
            // therefore differ from what getPrincipleParameters puts on its settings object. For
            // principle 3 and parameter 43, the query asks for the row with PrincipleNumber 3 and
            // ParameterID 43.
            cursorParameterValue = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery
                    ("SELECT " +
                            "ParameterValue" + " " +
                            "FROM " +
                            "xoPrincipleParameters" + " " +

                            "WHERE " +
                            "PrincipleNumber" + " = ?PrincipleNumber " +
                            "AND " +
                            "ParameterID" + " = ?ParameterID", replaceStr);

            // If the pair matches several rows, only the first one is read.
            if (cursorParameterValue != null && cursorParameterValue.moveToFirst()) {
                // The value is returned as raw text; any conversion to a number is left to the
                // caller.
                parameterValue = cursorParameterValue.getString(cursorParameterValue.getColumnIndex("ParameterValue"));
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed. Because the assignment above is the last step
            // in the try, a failure leaves parameterValue at "0".
            XnappLog.logException("getPricipleParameterValue", e, "DbParameters");

        } finally {
            replaceStr.clear();
            // Closes the cursor whether the lookup succeeded or failed. The isClosed check leaves
            // an already closed cursor alone.
            if (cursorParameterValue != null && !cursorParameterValue.isClosed()) {
                cursorParameterValue.close();
            }
        }

        // Returns either the stored text of the first matching row or the "0" fallback.
        return parameterValue;
    }

    //</editor-fold>
}
