/*
 * Loads the outlet's distributor mappings from the local database into a shared list and switches
 * the app's working context to one of those distributors. populateOutletMappingDetails fills the
 * list, initSelectDistributor copies one row's ids into mainApp, and processSelectDistributor then
 * reloads the parameter, location, customer, division, norm-icon and theme data for those ids and
 * sends user attributes to the analytics SDKs. setDistributorByPosition runs that sequence, while
 * resetDistributor and setDistributorById first find a row by distributor id and then recalculate
 * the order value. The static mapPrincipleParameters holds the parameters of the mapped
 * distributors other than the selected one and is rebuilt on each switch.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;

import com.amplifyframework.analytics.AnalyticsProperties;
import com.amplifyframework.analytics.UserProfile;
import com.amplifyframework.core.Amplify;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * mainApp and mContext are inherited from BusinessLogicBase, and each loader reads the ids stored
 * in mainApp, so the order of calls decides which distributor every query sees.
 */
public class BlOutletMapping extends BusinessLogicBase {

    /**
     * Builds one OutletMappingDetails per cursor row. When isUpdatePushNotifications is true, each
     * row also subscribes to Firebase topics built from its codes: principle AB, tenant T1 and
     * location L7 give Principle_AB, Tenant_AB_T1 and Location_AB_T1_L7, and
     * DistributorCategory_AB_<category> is added only for a non-empty category code.
     */
    public void populateOutletMappingDetails(boolean isUpdatePushNotifications) {
        Cursor outletCursor = null;
        try {
            // Populate arrOutletMappingDetails list
            outletCursor = DbOutletMapping.getOutletMappingDetails();
            OutletMappingDetails currOutletMapping;
            // Counts the rows with a non-zero distributor id and passes the total to
            // setbSingleTenantEnrolled after the last row.
            int multitenantlLocationCnt = 0;
            // The list is cleared only after the cursor has a first row, so a null or empty result
            // leaves the previous entries and the count unchanged.
            if (outletCursor != null && outletCursor.moveToFirst()) {
                XnappSelfieMain.getInstance().getArrOutletMappingDetails().clear();
                do {
                    currOutletMapping = new OutletMappingDetails();
                    currOutletMapping.setPrincipleNumber(DbCommon.getIntFromCursor(outletCursor, "PrincipleNumber"));
                    currOutletMapping.setCustomerId(DbCommon.getIntFromCursor(outletCursor, "CustomerID"));
                    currOutletMapping.setDistributorId(DbCommon.getIntFromCursor(outletCursor, "DistributorID"));
                    currOutletMapping.setLocationCode(DbCommon.getStringFromCursor(outletCursor, "LocationCode"));
                    currOutletMapping.setLocationId(DbCommon.getIntFromCursor(outletCursor, "LocationId"));
                    currOutletMapping.setLocationName(DbCommon.getStringFromCursor(outletCursor, "LocationName"));
                    currOutletMapping.setPrincipleCode(DbCommon.getStringFromCursor(outletCursor, "PrincipleCode"));
                    currOutletMapping.setPrincipleName(DbCommon.getStringFromCursor(outletCursor, "PrincipleName"));
                    currOutletMapping.setServiceURL(DbCommon.getStringFromCursor(outletCursor, "ServiceURL"));
                    currOutletMapping.setSQLConnection(DbCommon.getStringFromCursor(outletCursor, "SQLConnection"));
                    currOutletMapping.setTenantCode(DbCommon.getStringFromCursor(outletCursor, "TenantCode"));
                    currOutletMapping.setTenantId(DbCommon.getIntFromCursor(outletCursor, "TenantId"));
                    currOutletMapping.setPrincipleLogoURL(DbCommon.getStringFromCursor(outletCursor, "PrincipleLogoURL"));
                    currOutletMapping.setPrincipleFriendlyName(DbCommon.getStringFromCursor(outletCursor, "PrincipleFriendlyName"));
                    currOutletMapping.setPrincipleFriendlyNameA(DbCommon.getStringFromCursor(outletCursor, "PrincipleFriendlyNameA"));
                    currOutletMapping.setUnEnStatus(DbCommon.getIntFromCursor(outletCursor, "Status"));
                    currOutletMapping.setLastSyncPrincipleServerTime(DbCommon.getStringFromCursor(outletCursor, "LastSyncPrincipleServerTime"));
                    currOutletMapping.setLastPrincipleSyncTime(DbCommon.getIntFromCursor(outletCursor, "LastPrincipleSyncTime"));
                    if(currOutletMapping.getDistributorId() != 0)
                        multitenantlLocationCnt++;
                    currOutletMapping.setIsCartUpdated(DbCommon.getIntFromCursor(outletCursor, "IsCartUpdated"));
                    currOutletMapping.setCartUpdateSalesmanId(DbCommon.getIntFromCursor(outletCursor,"CartUpdateSalesmanId"));
                    currOutletMapping.setPrincipleId(DbCommon.getIntFromCursor(outletCursor, "PrincipleID"));
                    currOutletMapping.setCategoryCode(DbCommon.getStringFromCursor(outletCursor,"CategoryCode"));
                    currOutletMapping.setTenantName(DbCommon.getStringFromCursor(outletCursor,"TenantDescription"));
                    // The row is added before its topic subscriptions. An exception in that block
                    // stops the loop, so later rows are skipped and the count is never stored.
                    XnappSelfieMain.getInstance().getArrOutletMappingDetails().add(currOutletMapping);
                    if(isUpdatePushNotifications) {
                        FirebaseMessaging.getInstance().subscribeToTopic("Principle_" + currOutletMapping.getPrincipleCode());
                        FirebaseMessaging.getInstance().subscribeToTopic("Tenant_" + currOutletMapping.getPrincipleCode() + "_" + currOutletMapping.getTenantCode());
                        FirebaseMessaging.getInstance().subscribeToTopic("Location_" + currOutletMapping.getPrincipleCode() + "_" + currOutletMapping.getTenantCode() + "_" + currOutletMapping.getLocationCode());
                        if(!currOutletMapping.getCategoryCode().isEmpty())
                            FirebaseMessaging.getInstance().subscribeToTopic("DistributorCategory_" + currOutletMapping.getPrincipleCode() + "_"+currOutletMapping.getCategoryCode());
                    }
                } while (outletCursor.moveToNext());
                XnappSelfieMain.getInstance().setbSingleTenantEnrolled(multitenantlLocationCnt);
            }
        } catch (Exception e) {
            XnappLog.logException("populateOutletMappingDetails", e, "DBOutletMapping");
        } finally {
            // Closes the cursor on every path, including after an exception while reading rows.
            if (outletCursor != null && !outletCursor.isClosed()) {
                outletCursor.close();
            }
        }
    }

    /**
     * Shared by all instances. Each load clears it and refills it, so it holds only the
     * distributors other than the one selected at that load.
     */
    public static HashMap<Integer, PrincipleParameters> mapPrincipleParameters = new HashMap<>();

    /**
     * Principle parameters of the mapped distributors other than the selected one, keyed by distributor id.
     */
    public static HashMap<Integer, PrincipleParameters> getMapPrincipleParameters() {
        return mapPrincipleParameters;
    }

    public BlOutletMapping(Context context) {
        super(context);
    }

    /**
     * Requires initSelectDistributor to have set the distributor, location, tenant, customer and
     * principle number first. Principle parameters load first because both norm-icon loaders take
     * their binary positions from them and setFirebaseUserProperties reads the product division.
     * Customer and location details must also be loaded before the analytics step reads their
     * codes.
     */
    public void processSelectDistributor() {
        XnappLog.logWrite("processSelectDistributor", "DBOutletMapping", 2, "TRACE", false);
        loadPrincipleParameters();
        loadLocationDetails();
        loadLocationParameters();
        loadCustomerDetails();
        loadDivisionDetails();
        // load normIcon data
        loadNormIconURL();
        loadRetailerNormIconURL();
        setFirebaseUserProperties();
        loadAppTheme();
        XnappLog.logWrite("processSelectDistributor Completed", "DBOutletMapping", 2, "TRACE", false);
    }

    /**
     * The clear empties the old list object before a fresh list for the selected distributor and
     * tenant replaces it.
     */
    public final void loadDivisionDetails() {
        XnappLog.logWrite("loadDivisionDetails", "DBOutletMapping", 2, "TRACE", false);
        /// clear previous divisions first
        mainApp.getarrDivisionDetails().clear();
        mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
    }
    public final void loadCustomerDetails() {
        XnappLog.logWrite("loadCustomerDetails", "DBOutletMapping", 2, "TRACE", false);
        // Fills mainApp's existing customer details and customer info objects in place rather than
        // replacing them.
        DbOutletMapping.getCustomerDetails(mainApp.getCustomerId(), mainApp.getDistributorId(), mainApp.getCustomerDetails());
        DbOutletMapping.loadCustomerInfo(mainApp.getCustomerId(), mainApp.getDistributorId(), mainApp.getCustomerInfo());
    }

    public final void loadLocationParameters() {

        DbParameters.getLocationParameters(mainApp.getLocationId(), mainApp.getDistributorId(), mainApp.getLocationParameters(), mContext);
    }

    public final void loadPrincipleParameters() {
        // The selected distributor's parameters go into mainApp's own object, then the map of the
        // other distributors is rebuilt.
        DbParameters.getPrincipleParameters(mainApp.getiPrincipleNumber(), mainApp.getPrincipleParameters(), mContext,mainApp.getDistributorId());
        loadNonSelectedDistributorPrincipleParameters();
    }

    /**
     * Runs last in processSelectDistributor, after the analytics step has already read the theme
     * template code.
     */
    public final void loadAppTheme(){
        XnappLog.logWrite("loadAppTheme", "DBOutletMapping", 2, "TRACE", false);
        DbOutletMapping.getAppThemeDetails(mainApp.getDistributorId());
    }

    // Loads principle parameters of every mapped distributor except the selected one
    public final void loadNonSelectedDistributorPrincipleParameters() {

        // Cleared before the loop, so an exception part way through leaves only the distributors
        // handled so far.
        mapPrincipleParameters.clear();

        try {
            PrincipleParameters principleParameters;
            for (OutletMappingDetails currOutletDetail : mainApp.getArrOutletMappingDetails()){
                principleParameters= new PrincipleParameters();
                // Parameters are read for every row, including the selected distributor. A new
                // object per row keeps the map entries from sharing one instance.
                DbParameters.getPrincipleParameters(currOutletDetail.getPrincipleNumber(),principleParameters,mContext,currOutletDetail.getDistributorId());

                // When two rows share a distributor id, the later row's parameters replace the
                // earlier entry.
                if(currOutletDetail.getDistributorId() != mainApp.getDistributorId())
                     mapPrincipleParameters.put(currOutletDetail.getDistributorId(),principleParameters);
            }
        }catch (Exception ex){
            // Logged and swallowed, so processSelectDistributor goes on to load the location and
            // customer data.
            XnappLog.logException("loadNonSelectedDistributorPrincipleParameters:", ex, "DBOutletMapping");
        }
    }

    /**
     * Clears the shared location details, then fills them in place for the selected distributor
     * and location.
     */
    public void loadLocationDetails() {
        mainApp.getLocationDetails().clearData();
        DbOutletMapping.getLocationDetails(mainApp.getDistributorId(), mainApp.getLocationId(), mainApp.getLocationDetails());
    }

    /**
     * Makes the row at iDistributorPosition the current mapping and copies its ids into mainApp,
     * with the principle number also stored as text. It only sets state; processSelectDistributor
     * loads the dependent data.
     */
    public void initSelectDistributor(int iDistributorPosition) {
        XnappLog.logWrite("initSelectDistributor with Position " + iDistributorPosition, "DBOutletMapping", 2, "TRACE", false);
        mainApp.setSelDistributorPosition(iDistributorPosition);
        // A position outside the list throws IndexOutOfBoundsException here, after the position
        // above has already been stored and before any id changes.
        mainApp.setCurrOutletMappingDetails(mainApp.getArrOutletMappingDetails().get(iDistributorPosition));
        mainApp.setDistributorId(mainApp.getCurrOutletMappingDetails().getDistributorId());
        mainApp.setLocationId(mainApp.getCurrOutletMappingDetails().getLocationId());
        mainApp.setTenantId(mainApp.getCurrOutletMappingDetails().getTenantId());
        mainApp.setCustomerId(mainApp.getCurrOutletMappingDetails().getCustomerId());
        mainApp.setiPrincipleNumber(mainApp.getCurrOutletMappingDetails().getPrincipleNumber());
        mainApp.setPrincipleNumberForEnroll(String.valueOf(mainApp.getCurrOutletMappingDetails().getPrincipleNumber()));

        XnappLog.logWrite("initSelectDistributor with data Dist Id:" + mainApp.getDistributorId() +
                ",loc id:" + mainApp.getLocationId() + ",tenant:" + mainApp.getTenantId() + "customer:" + mainApp.getCustomerId(), "DBOutletMapping", 2, "TRACE", false);
    }

    /**
     * Acts only when MiSelectedDistributorId differs from the current distributor. The first row
     * with that id is selected and its order value recalculated, and if no row matches, nothing
     * changes. For example, selected id 12, current id 7 and row 3 holding 12 switch to row 3.
     */
    public void resetDistributor() {
        try {
            if (mainApp.getMiSelectedDistributorId() != mainApp.getDistributorId()) {

                for (int i = 0; i < mainApp.getArrOutletMappingDetails().size(); i++) {
                    if (mainApp.getMiSelectedDistributorId() == mainApp.getArrOutletMappingDetails().get(i).getDistributorId()) {
                        setDistributorByPosition(i);

                        BlOrderTransaction orderTransaction= new BlOrderTransaction(mContext);
                        // Runs even if the switch failed inside setDistributorByPosition, because
                        // that method logs and swallows its own exceptions.
                        orderTransaction.calculateOrderValue(mainApp.getMiSelectedDistributorId());
                        break;
                    }

                }
            }
        } catch (Exception ex) {
            XnappLog.logException("resetDistributor", ex, "DBOutletMapping");
        }
    }

    /**
     * Same lookup as resetDistributor, but uses the id passed in. An id equal to the current
     * distributor, or one not in the list, does nothing.
     */
    public void setDistributorById(int iDistributorId) {
        try{
            if (iDistributorId != mainApp.getDistributorId()) {

                for (int i = 0; i < mainApp.getArrOutletMappingDetails().size(); i++) {
                    if (iDistributorId == mainApp.getArrOutletMappingDetails().get(i).getDistributorId()) {
                        setDistributorByPosition(i);

                        BlOrderTransaction orderTransaction= new BlOrderTransaction(mContext);
                        orderTransaction.calculateOrderValue(iDistributorId);
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            XnappLog.logException("setDistributorById", ex, "DBOutletMapping");
        }
    }

    /**
     * Stores the selection, sets the promotion hierarchy flag, reloads the dependent data, then
     * sets the application status to 1. An exception that reaches this method skips the remaining
     * steps, status included.
     */
    public void setDistributorByPosition(int iDistributorPosition) {
        try{

            initSelectDistributor(iDistributorPosition);

            // Called after the new ids are stored and before the dependent data reloads.
            DbPromotionCalculation.setPromotionAtHierarchyLevelFlag();

            processSelectDistributor();

            mainApp.setApplicationStatus(1);
        } catch (Exception ex) {
            XnappLog.logException("setDistributorByPosition", ex, "DBOutletMapping");
        }
    }
    /**
     * Reads xdNormDefinition rows with IsRetailer = 1 and a non-empty icon URL whose binary
     * position is in the principle parameters' retailer list. The list is cleared before the try,
     * so a failed query leaves it empty rather than holding the old values.
     */
    public final void loadRetailerNormIconURL(){
        Cursor oCursor = null;
        LinkedHashMap<String, String> queryParameter = new LinkedHashMap<>();
        mainApp.getHmRetailerNormIcon().clear();
        try {
            queryParameter.clear();
            // The key is the SQL placeholder token with its question mark escaped by a backslash.
            // The value is the position list from the loaded principle parameters.
            queryParameter.put("\\?RetailerNormIconBinaryPositions", mainApp.getPrincipleParameters().getRetailerNormIconBinaryPositions());
            // In the SQL, a null DisplayName becomes empty, and DisplayNameA falls back to the raw
            // DisplayName when it is null or empty.
            oCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT BinaryPosition, NormIconURL, COALESCE(DisplayName, '') AS DisplayName, CASE WHEN (DisplayNameA = '' OR DisplayNameA IS NULL) THEN DisplayName ElSE DisplayNameA END AS DisplayNameA FROM xdNormDefinition WHERE (NormIconURL IS NOT NULL AND NormIconURL != '') AND BinaryPosition IN (?RetailerNormIconBinaryPositions) AND IsRetailer = 1", queryParameter);
            if (oCursor != null && oCursor.moveToFirst()) {
                NormDefinition normDef;
                do {
                    normDef = new NormDefinition();
                    normDef.setBinaryPosition(oCursor.getInt(oCursor.getColumnIndex("BinaryPosition")));
                    // A null, empty or English (any case) AppConfig.language picks the DisplayName
                    // column. Any other value picks DisplayNameA.
                    normDef.setNormIconURL(oCursor.getString(oCursor.getColumnIndex("NormIconURL")));
                    // Load display name based on language
                    normDef.setDisplayName(oCursor.getString(oCursor.getColumnIndex(AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English") ? "DisplayNameA" : "DisplayName")));
                    // Add in list
                    mainApp.getHmRetailerNormIcon().add(normDef);
                } while (oCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadRetailerNormIconURL:", ex, "DBOutletMapping");
        } finally {
            if (oCursor != null && !oCursor.isClosed()) {
                oCursor.close();
            }
            queryParameter.clear();
        }
    }
    /**
     * Same flow as loadRetailerNormIconURL, but for norms with IsRetailer = 0 filtered by the
     * non-retailer position list, filling the other icon list.
     */
    public final void loadNormIconURL() {

        Cursor oCursor = null;
        LinkedHashMap<String, String> queryParameter = new LinkedHashMap<>();
        mainApp.getHmNormIcon().clear();
        try {
            queryParameter.clear();
            queryParameter.put("\\?NormIconBinaryPositions", mainApp.getPrincipleParameters().getNormIconBinaryPositions());
            oCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT BinaryPosition, NormIconURL, COALESCE(DisplayName, '') AS DisplayName, CASE WHEN (DisplayNameA = '' OR DisplayNameA IS NULL) THEN DisplayName ElSE DisplayNameA END AS DisplayNameA FROM xdNormDefinition WHERE (NormIconURL IS NOT NULL AND NormIconURL != '') AND BinaryPosition IN (?NormIconBinaryPositions) AND IsRetailer = 0", queryParameter);
            if (oCursor != null && oCursor.moveToFirst()) {
                NormDefinition normDef;
                do {
                    normDef = new NormDefinition();
                    normDef.setBinaryPosition(oCursor.getInt(oCursor.getColumnIndex("BinaryPosition")));
                    normDef.setNormIconURL(oCursor.getString(oCursor.getColumnIndex("NormIconURL")));
                    // Load display name based on language
                    normDef.setDisplayName(oCursor.getString(oCursor.getColumnIndex(AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English") ? "DisplayNameA" : "DisplayName")));
                    // Add in list
                    mainApp.getHmNormIcon().add(normDef);
                } while (oCursor.moveToNext());
            }
        } catch (Exception ex) {
            XnappLog.logException("loadNormIconURL:", ex, "DBOutletMapping");
        } finally {
            if (oCursor != null && !oCursor.isClosed()) {
                oCursor.close();
            }
            queryParameter.clear();
        }
    }

    /* Set Firebase User Properties */
    public final void setFirebaseUserProperties() {
        // Sends the selected distributor's identity to Firebase Analytics, Crashlytics, WebEngage
        // and Amplify, in that order. One try covers every step, so an exception anywhere skips
        // all later SDKs; a WebEngage failure, for example, leaves the Amplify user unidentified.
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            // Firebase and Amplify take the tenant and location codes from the loaded location
            // details. The WebEngage attributes below take them from the current mapping row.
            mFirebaseAnalytics.setUserProperty("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()));
            mFirebaseAnalytics.setUserProperty("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode());
            mFirebaseAnalytics.setUserProperty("Tenant_Code", mainApp.getLocationDetails().getTenantCode());
            mFirebaseAnalytics.setUserProperty("Location_Code", mainApp.getLocationDetails().getLocationCode());
            mFirebaseAnalytics.setUserProperty("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode());
            mFirebaseAnalytics.setUserProperty("Customer_Code", mainApp.getCustomerDetails().getCustomerCode());
            if(!mainApp.getCurrOutletMappingDetails().getCategoryCode().isEmpty())
                mFirebaseAnalytics.setUserProperty("Distributor_Category", mainApp.getCurrOutletMappingDetails().getCategoryCode());
            // The home-screen, theme and product-screen template codes are each read once and
            // reused as WebEngage attributes.
            String strHomeScreenTemplateCode = DbOutletMapping.getHomeScreenTemplateCode(mainApp.getCurrOutletMappingDetails().getDistributorId());
            mFirebaseAnalytics.setUserProperty("homescreen_template_code", strHomeScreenTemplateCode);
            String appThemeTemplatecode = DbOutletMapping.getAppThemeTemplateCode(mainApp.getCurrOutletMappingDetails().getDistributorId());
            mFirebaseAnalytics.setUserProperty("theme_template_code", appThemeTemplatecode);
            // Joins the principle and customer codes; AB and C100 give AB_C100.
            FirebaseCrashlytics.getInstance().setUserId(mainApp.getCurrOutletMappingDetails().getPrincipleCode() + "_" + mainApp.getCustomerDetails().getCustomerCode());
            BlAddItems blAddItems = new BlAddItems();
            String strProductScreenTemplateCode = blAddItems.getProductScreenTemplateIDCode(mainApp.getCurrOutletMappingDetails().getDistributorId(), true);
            mFirebaseAnalytics.setUserProperty("productscreen_template", strProductScreenTemplateCode);
            /* Login to webengage and set user attributes */

            User weUser = WebEngage.get().user();
            // Both division flags start false. The loop below sets one true for each mapped
            // distributor whose product division is hpc or ic, ignoring case.
            weUser.login(mainApp.getCustomerDetails().getCustomerCode());
            weUser.setAttribute("is_hpc", false);
            weUser.setAttribute("is_ic", false);
            // Sent only for a non-zero current distributor id. The sales route and hierarchy
            // helpers return the User object to keep using.
            if (mainApp.getCurrOutletMappingDetails().getDistributorId() != 0) {
                weUser.setAttribute("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()));
                weUser.setAttribute("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode());
                weUser.setAttribute("Tenant_Code", mainApp.getCurrOutletMappingDetails().getTenantCode());
                weUser.setAttribute("Location_Code", mainApp.getCurrOutletMappingDetails().getLocationCode());
                weUser.setAttribute("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode());
                weUser.setAttribute("tenant_name", mainApp.getCurrOutletMappingDetails().getTenantName());
                weUser.setAttribute("location_name", mainApp.getCurrOutletMappingDetails().getLocationName());
                weUser = DbOutletMapping.getSalesRouteDetails(mainApp.getCurrOutletMappingDetails().getDistributorId(), weUser);
                weUser = DbOutletMapping.getCustomerHierarchyDetails(mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCustomerDetails().getHierarchyCode(), weUser);
                if (!mainApp.getPrincipleParameters().getPrincipleProductDivision().isEmpty())
                    weUser.setAttribute("Product_Division", mainApp.getPrincipleParameters().getPrincipleProductDivision());

                weUser.setAttribute("theme_template_code", appThemeTemplatecode);
                weUser.setAttribute("homescreen_template_code", strHomeScreenTemplateCode);
                weUser.setAttribute("productscreen_template", strProductScreenTemplateCode);
            }
            String principleProductDivision;
            // Adds a customer code for each mapped non-zero distributor, named after its division:
            // hpc gives hpc_Customer_Code, and an empty division gives plain Customer_Code. A new
            // CustomerDetails is used, so the selected customer's shared details stay untouched.
            for (OutletMappingDetails currOutletDetail : mainApp.getArrOutletMappingDetails()) {
                PrincipleParameters principleParameters = CommonMethods.getParameterList(currOutletDetail.getDistributorId());
                if (currOutletDetail.getDistributorId() != 0) {
                    principleProductDivision = principleParameters.getPrincipleProductDivision().isEmpty() ? "" : principleParameters.getPrincipleProductDivision() + "_";
                    CustomerDetails customerDetails = DbOutletMapping.getCustomerDetails(currOutletDetail.getCustomerId(), currOutletDetail.getDistributorId(), new CustomerDetails());
                    weUser.setAttribute(principleProductDivision + "Customer_Code", customerDetails.getCustomerCode());
                    if (principleParameters.getPrincipleProductDivision().equalsIgnoreCase("hpc"))
                        weUser.setAttribute("is_hpc", true);
                    else if (principleParameters.getPrincipleProductDivision().equalsIgnoreCase("ic"))
                        weUser.setAttribute("is_ic", true);
                }
            }

            // Each registration field goes to WebEngage only when it is non-null and non-empty,
            // and the phone is sent with a fixed prefix before the stored digits.
            OutletRegistrationDetails usr = new OutletRegistrationDetails();
            usr = DbOutletMapping.loadOutletRegistrationDetails(usr);
            if (usr.getStrFirstName() != null && !usr.getStrFirstName().isEmpty())
                weUser.setFirstName(usr.getStrFirstName());
            if (usr.getStrLastName() != null && !usr.getStrLastName().isEmpty())
                weUser.setLastName(usr.getStrLastName());
            if (usr.getStrEmail() != null && !usr.getStrEmail().isEmpty())
                weUser.setEmail(usr.getStrEmail());
            if (usr.getStrPhone() != null && !usr.getStrPhone().isEmpty())
                weUser.setPhoneNumber("+60" + usr.getStrPhone());
            // The same six values are registered as global properties and used as the profile's
            // custom properties below.
            Amplify.Analytics.registerGlobalProperties(
                    AnalyticsProperties.builder()
                            .add("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()))
                            .add("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode())
                            .add("Tenant_Code", mainApp.getLocationDetails().getTenantCode())
                            .add("Location_Code", mainApp.getLocationDetails().getLocationCode())
                            .add("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode())
                            .add("Customer_Code", mainApp.getCustomerDetails().getCustomerCode())
                            .build()
            );
            AnalyticsProperties analyticsProperties = AnalyticsProperties.builder()
                    .add("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()))
                    .add("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode())
                    .add("Tenant_Code", mainApp.getLocationDetails().getTenantCode())
                    .add("Location_Code", mainApp.getLocationDetails().getLocationCode())
                    .add("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode())
                    .add("Customer_Code", mainApp.getCustomerDetails().getCustomerCode())
                    .build();
            UserProfile userProfile = UserProfile.builder()
                    .customProperties(analyticsProperties)
                    .build();

            /* Amplify Analytics Identify User */
            String strRegistrationKey = mainApp.getRegistrationkey();
            // Amplify identifies the user by the registration key, not by the customer code that
            // WebEngage and Crashlytics use.
            Amplify.Analytics.identifyUser(strRegistrationKey, userProfile);
        } catch (Exception ex) {
            // Swallowing the error here lets processSelectDistributor still run loadAppTheme.
            XnappLog.logException("ProcessSelectDistributor Set user properties ", ex, "DBOutletMapping");
        }
    }
}
