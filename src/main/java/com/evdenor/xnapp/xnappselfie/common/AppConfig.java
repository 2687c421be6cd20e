/*
 * Holds app-wide static settings and the string keys under which values are saved in one private
 * SharedPreferences file, plus typed helpers to write and read those values. Writers put a String,
 * long, boolean or int under a key and commit with apply(); readers return the stored value or a
 * fixed default (empty string, 0 or false). readSharedPreferences(Context) bulk-loads many of
 * these keys into the XnappSelfieMain singleton and the static language field, so it must run
 * before code that relies on those values. Every reader and writer except getPreference catches
 * exceptions and reports them through XnappLog.logException instead of throwing.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    public static int assetsurveyflag = 0;
    /**
     * Name of the single preferences file that every read and write in this class opens; changing
     * it makes all previously saved values invisible to these methods.
     */
    public static final String PREFS_XNAPPSELFIE = "PREFS_XNAPPSELFIE";
    public static int autoEmail = 0;

    /**
     * Each key's stored string matches its constant name, so editing a string (not the constant)
     * abandons whatever was already saved under the old string.
     */
    public static final String XS_KEY_IS_EXPLORE_MODE = "XS_KEY_IS_EXPLORE_MODE";
    public static final String XS_KEY_LOGGED_IN = "XS_KEY_LOGGED_IN";
    public static final String XS_KEY_LOGGED_IN_TIME = "XS_KEY_LOGGED_IN_TIME";
    public static final String XS_KEY_LOGGED_OUT_TIME = "XS_KEY_LOGGED_OUT_TIME";
    public static final String XS_KEY_LOGIN_KEY = "XS_KEY_LOGIN_KEY";
    public static final String XS_KEY_CURRENT_SERVICE_URL = "XS_KEY_CURRENT_SERVICE_URL";
    public static final String XS_KEY_OUTLET_CODE = "XS_KEY_OUTLET_CODE";
    public static final String XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME = "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME";
    public static final String XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME  = "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME";
    public static final String XS_KEY_LAST_SYNC_PRINCIPLE_SERVER_TIME = "XS_KEY_LAST_SYNC_PRINCIPLE_SERVER_TIME";
    public static final String XS_KEY_APPROVED_COUNT = "XS_KEY_APPROVED_COUNT";
    public static final String XS_KEY_PENDING_COUNT = "XS_KEY_PENDING_COUNT";
    public static final String XS_KEY_INACTIVE_COUNT = "XS_KEY_INACTIVE_COUNT";
    public static final String XS_KEY_DEVICE_TOKEN_ID = "XS_KEY_DEVICE_TOKEN_ID";
    public static final String XS_KEY_DEVICE_TOKEN_PENDING_UPDATE = "XS_KEY_DEVICE_TOKEN_PENDING_UPDATE";
    public static final String XS_KEY_DEVICE_SYNCKEY = "XS_KEY_DEVICE_SYNCKEY";
    public static final String XS_KEY_CONFIG_LANGUAGE = "XS_KEY_CONFIG_LANGUAGE";
    public static final String XS_KEY_CURRENT_SQL_CONNECTION = "XS_KEY_CURRENT_SQL_CONNECTION";
    public static final String XS_KEY_LAST_RECEIVED_PUSHSYNC_KEY = "XS_KEY_LAST_RECEIVED_PUSHSYNC_KEY";
    public static final String XS_KEY_LAST_PROCESSED_DOWNLOAD_CHECK_PUSHSYNC_KEY = "XS_KEY_LAST_PROCESSED_DOWNLOAD_CHECK_PUSHSYNC_KEY";
    public static final String XS_KEY_LAST_PROCESSED_TRANSACTION_ID = "XS_KEY_LAST_PROCESSED_TRANSACTION_ID";
    public static final String XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID = "XS_KEY_LAST_PROCESSED_REQUESTLOGS_ID";
    public static final String XS_KEY_LAST_DOWNLOADTIME_TRN = "XS_KEY_LAST_DOWNLOADTIME_TRN";
    public static final String XS_KEY_LAST_DOWNLOADTIME_ALL = "XS_KEY_LAST_DOWNLOADTIME_ALL";
    public static final String XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID = "XS_KEY_CURRENT_DOWNLOAD_TRANSACTION_ID";
    public static final String XS_KEY_REGISTRATION_STATUS = "XS_KEY_REGISTRATION_STATUS";
    public static final String XS_KEY_UPLOAD_LOGS_DAYS = "XS_KEY_UPLOAD_LOGS_DAYS";
    /**
     * The stored string here is "XS_KEY_SYNC_UPLOAD_LOG_PENDING", which differs from the constant
     * name; saved flags are read back only while this exact string stays unchanged.
     */
    public static final String XS_KEY_UPLOAD_LOGS_PENDING = "XS_KEY_SYNC_UPLOAD_LOG_PENDING";
    public static final String XS_KEY_UPLOAD_LOGS_TYPE = "XS_KEY_UPLOAD_LOGS_TYPE";
    public static final String XS_KEY_SESSION_EXPIRED = "XS_KEY_SESSION_EXPIRED";
    public static final String XS_KEY_REGISTRATION_ID = "XS_KEY_REGISTRATION_ID";
    public static final String XS_KEY_TC_STATUS = "XS_KEY_TC_STATUS";
    public static final String XS_KEY_LANGUAGE = "XS_KEY_LANGUAGE";
    public static final String XS_KEY_APP_THEME = "XS_KEY_APP_THEME";
    public static final String XS_KEY_FORCERESETDATA = "XS_KEY_FORCERESETDATA";
    public static final String XS_KEY_SYNC_JOB_TAG_UPLOAD_LOGS = "XS_KEY_SYNC_JOB_TAG_UPLOAD_LOGS";
    public static final String XS_KEY_SYNC_JOB_TAG_DOWNLOAD_STATUS = "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_STATUS";
    public static final String XS_KEY_SYNC_JOB_TAG_UPLOAD_STATUS = "XS_KEY_SYNC_JOB_TAG_UPLOAD_STATUS";
    public static final String XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS = "XS_KEY_SYNC_JOB_TAG_USER_NOTIFICATIONS";
    public static final String XS_KEY_SYNC_JOB_TAG_DOWNLOAD_CHECK = "XS_KEY_SYNC_JOB_TAG_DOWNLOAD_CHECK";
    public static final String XS_KEY_SERVER_BLANKDB_UPDATETIME = "XS_KEY_SERVER_BLANKDB_UPDATETIME";
    public static final String XS_KEY_IS_DB_ENCRYPTED = "XS_KEY_IS_DB_ENCRYPTED";
    public static final String XS_KEY_CHECK_CHANGE_TABLES = "XS_KEY_CHECK_CHANGE_TABLES";
    public static final String XS_KEY_FIRST_PRINCIPLE_DOWNLOADED = "XS_KEY_FIRST_PRINCIPLE_DOWNLOADED";
    public static final String XS_KEY_SYNC_SESSION_STATE = "XS_KEY_SYNC_SESSION_STATE";
    public static final String XS_KEY_SYNC_TRANSACTION_ID = "XS_KEY_SYNC_TRANSACTION_ID";
    public static final String XS_KEY_TOTAL_ORDER_VALUE = "XS_KEY_TOTAL_ORDER_VALUE";
    public static final String XS_NEW_PROMO_NOTIFICATION_TIME = "XS_NEW_PROMO_NOTIFICATION_TIME";
    public static final String XS_ENROLLED_DISTRIBUTORID_LIST = "XS_ENROLLED_DISTRIBUTORID_LIST";
    public static final String XS_KEY_CART_UPDATE_SALESMAN_IDLIST = "XS_KEY_CART_UPDATE_SALESMAN_IDLIST";
    public static final String XS_CUSTOMER_CODE_FROM_SALES_APP = "XS_CUSTOMER_CODE_FROM_SALES_APP";
    public static final String XS_CART_TRANSACTION_ID_FROM_SERVER = "XS_CART_TRANSACTION_ID_FROM_SERVER";

    /**
     * Only assigned through setContext; the Context-less updateSharedPreference overload depends
     * on it, so setContext must run before that overload is used.
     */
    public static Context mContext;
    public static int appTheme;
    public static int numberOfDBOperationRetry = 0;
    public static int iLogLevel = 5;  //Default log level
    /**
     * Holds "English" only until readSharedPreferences(Context) runs, which replaces it with the
     * saved XS_KEY_CONFIG_LANGUAGE value, or with "" when none was saved.
     */
    public static String language = "English";
    public static long minimumClickTimeInMs = 1500;
    public static String printLanguage;

    public static void setContext(Context context){
        mContext = context;
    }

    /**
     * Opens the file in mode 0 (Context.MODE_PRIVATE), puts the string and commits with apply(),
     * which updates the in-memory preferences at once and writes to disk in the background, so a
     * later read in the same process sees the new value. Any exception is logged and swallowed, so
     * callers get no sign that a write failed.
     */
    public static void updateSharedPreference(Context context, String key, String value) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            XnappLog.logException("updateSharedPreference", e, "CommonMethods");
        }
    }
    /**
     * Long variant with the same apply-and-log flow; a value written here must be read back with
     * getLong, as readSharedPreferencesLong does, because SharedPreferences throws
     * ClassCastException when a key is read as a different type.
     */
    public static void updateSharedPreference(Context context, String key, long value) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            XnappLog.logException("updateSharedPreference", e, "CommonMethods");
        }
    }

    /**
     * Copies saved login, sync, outlet-count, token and settings values into the XnappSelfieMain
     * singleton, using false, 0 or "" when a key is missing. All steps share one try, so an
     * exception at any step, such as a ClassCastException from a type mismatch, leaves that step
     * and every later setter unapplied while earlier ones keep their new values.
     */
    public static void readSharedPreferences(Context context){
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            XnappSelfieMain appMain = XnappSelfieMain.getInstance();
            appMain.setIsLoggedIn(sharedPref.getBoolean(AppConfig.XS_KEY_LOGGED_IN,false));
            appMain.setLastSyncOutletMappingServerTime((sharedPref.getString(AppConfig.XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME, "")));
            appMain.setLastOutletMappingDownloadTime((sharedPref.getLong(AppConfig.XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME, 0)));
            appMain.setApprovedOutletCount(sharedPref.getInt(AppConfig.XS_KEY_APPROVED_COUNT, 0));
            appMain.setPendingOutletCount((sharedPref.getInt(AppConfig.XS_KEY_PENDING_COUNT, 0)));
            appMain.setInactiveOutletCount((sharedPref.getInt(AppConfig.XS_KEY_INACTIVE_COUNT, 0)));
            appMain.setPendingTokenIdUpdate(sharedPref.getBoolean(AppConfig.XS_KEY_DEVICE_TOKEN_PENDING_UPDATE,false));
            appMain.setRegistrationStatus(sharedPref.getInt(AppConfig.XS_KEY_REGISTRATION_STATUS,0));
            appMain.setRegistrationID((sharedPref.getInt(AppConfig.XS_KEY_REGISTRATION_ID,0)));
            language = (sharedPref.getString(AppConfig.XS_KEY_CONFIG_LANGUAGE,""));
            appMain.setUploadLogRequestPending(sharedPref.getBoolean(AppConfig.XS_KEY_UPLOAD_LOGS_PENDING, false));
            appMain.setUserSessionExpired(sharedPref.getBoolean(AppConfig.XS_KEY_SESSION_EXPIRED, false));
            appMain.setbIsForceResetRequested(sharedPref.getBoolean(AppConfig.XS_KEY_FORCERESETDATA, false));
            // The total order value is kept as a string and parsed here: a missing key gives
            // "0.00", which becomes 0.0, a saved "12.50" becomes 12.5, and a non-numeric string
            // throws NumberFormatException, skipping all the setters below.
            appMain.setTotalOrderValue(Double.parseDouble(sharedPref.getString(AppConfig.XS_KEY_TOTAL_ORDER_VALUE, "0.00")));
            appMain.setServerBlankDBUpdateTime((sharedPref.getString(AppConfig.XS_KEY_SERVER_BLANKDB_UPDATETIME, "0")));
            appMain.setDBEncrypted(sharedPref.getBoolean(AppConfig.XS_KEY_IS_DB_ENCRYPTED, false));
            appMain.setCheckChangedTables(sharedPref.getBoolean(AppConfig.XS_KEY_CHECK_CHANGE_TABLES, false));
            appMain.setDeviceTokenId((sharedPref.getString(AppConfig.XS_KEY_DEVICE_TOKEN_ID, "")));
            appMain.setFirstPrincipleDownloaded(sharedPref.getBoolean(AppConfig.XS_KEY_FIRST_PRINCIPLE_DOWNLOADED, false));
            appMain.setStrXsEnrolledDistributorIDlist(sharedPref.getString(AppConfig.XS_ENROLLED_DISTRIBUTORID_LIST, ""));
        } catch(Exception e){
            XnappLog.logException("readSharedPreferences", e, "CommonMethods");
        }
    }

    /**
     * Boolean variant taking an explicit Context, with the same apply-and-log behaviour as the
     * other overloads.
     */
    public static void updateSharedPreference(Context context, String key, boolean value)
    {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            XnappLog.logException("updateSharedPreference", e, "CommonMethods");
        }
    }

    /**
     * Returns the saved string for key, or "" both when the key is absent and when reading fails,
     * so callers cannot tell those two cases apart.
     */
    public static String readSharedPreferences(Context context, String key){
        String value = "";

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            value = (sharedPref.getString(key, ""));
        } catch(Exception e){
            XnappLog.logException("readSharedPreferences", e, "CommonMethods");
        }

        return value;
    }

    /**
     * Returns 0 for a missing key and also on any failure, including a key saved with a non-int
     * type.
     */
    public static int readSharedPreferencesInt(Context context, String key){
        int value = 0;

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            value = (sharedPref.getInt(key, 0));
        } catch(Exception e){
            XnappLog.logException("readSharedPreferences", e, "CommonMethods");
        }

        return value;
    }

    /**
     * getLong's primitive result is autoboxed on assignment, and the initial 0 is returned when
     * the key is missing or the read throws, so the result is never null.
     */
    public static Long readSharedPreferencesLong(Context context, String key){
        Long value = Long.valueOf(0);

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            value = (sharedPref.getLong(key, 0));
        } catch(Exception e){
            XnappLog.logException("readSharedPreferences", e, "CommonMethods");
        }

        return value;
    }
    
    /**
     * Same as the boolean overload above but uses the static mContext; if setContext has not been
     * called, mContext is null and the resulting NullPointerException is caught and logged, so the
     * value is silently not saved.
     */
    public static void updateSharedPreference(String key,boolean value)
    {
        try {
            SharedPreferences sharedPref = mContext.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            XnappLog.logException("updateSharedPreference", e, "CommonMethods");
        }
    }

    /**
     * Unlike the other readers this has no try/catch: a missing key yields false, but a null
     * context or a non-boolean value saved under key throws to the caller.
     */
    public static boolean getPreference(Context context,String key){
        SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
        return sharedPref.getBoolean(key,false);
    }

    /**
     * Int variant; values written here are what readSharedPreferencesInt and the getInt calls in
     * readSharedPreferences(Context) expect.
     */
    public static void updateSharedPreference(Context context, String key, int value) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(AppConfig.PREFS_XNAPPSELFIE, 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            XnappLog.logException("updateSharedPreference", e, "CommonMethods");
        }
    }
}
