/*
 * Reads and writes session settings in the xoSessionDetails table, the encryption key in
 * xoAppSettings and version fields from XoCountry. getSessionDetails and getAppSettings copy
 * stored rows into the shared XnappSelfieMain singleton. Each update method rewrites one or more
 * columns through the adapter's executeNonQuery, using a map of named placeholders. The UPDATE
 * statements carry no WHERE clause, so each one changes every row in its table. getSessionDetails
 * inserts a blank row when the table is empty so those updates have a row to change. Every method
 * catches and logs its own exceptions, so callers get no failure signal.
 */
package com.evdenor.xnapp.xnappselfie.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.CountryDetails;

import java.util.LinkedHashMap;

public class DbSessionDetails {

    /**
     * Tries up to three SELECTs with shrinking column lists and stops at the first that yields a
     * non-null cursor. It then copies only the first row into XnappSelfieMain.
     */
    public static void getSessionDetails() {
        Cursor csrSession = null;
        XnappSelfieMain selfieMain =  XnappSelfieMain.getInstance();
        try
        {
            String query;

            // COALESCE gives CountryCode the value 'TH' when the stored countryCode is null. The
            // alias gives all three queries one column name for the reader below.
            query = "Select PrivateKey, PublicKey, " +
                    "TokenId, " +
                    "RegistrationKey, LoggedInUser, " +
                    "COALESCE(countryCode,'TH') AS CountryCode, " +
                    "SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode, RegistrationID " +
                    "FROM xoSessionDetails";
            csrSession = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            // Older schemas may lack the newer columns, so retry with smaller column sets
            if(csrSession == null) {
                query = "Select PrivateKey, PublicKey, " +
                        "TokenId, " +
                        "RegistrationKey, LoggedInUser, " +
                        "COALESCE(countryCode,'TH') AS CountryCode, " +
                        "SupportUserId, SupportSalesmanCode, SupportTenantCode, SupportPrincipleCode, SupportSalesmanMode " +
                        "FROM xoSessionDetails";
                csrSession = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            }
            if(csrSession == null) {
                query = "Select PrivateKey, PublicKey, " +
                        "TokenId, " +
                        "RegistrationKey, LoggedInUser, " +
                        "COALESCE(countryCode,'TH') AS CountryCode, " +
                        "SupportUserId " +
                        "FROM xoSessionDetails";
                csrSession = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(query);
            }
            // If all three queries come back null, nothing is loaded and no row is inserted.
            if (csrSession != null) {
                if (csrSession.moveToFirst()) {
                    selfieMain.setLoggedInUser(csrSession.getString(csrSession.getColumnIndex("LoggedInUser")));
                    selfieMain.setPrivateKeyStr(csrSession.getString(csrSession.getColumnIndex("PrivateKey")));
                    // The key object is built from the string stored on the line above, so
                    // setPrivateKeyStr must run before this call.
                    selfieMain.setPrivateKey(Encryption.getPrivateKey(selfieMain.getPrivateKeyStr()));
                    selfieMain.setPublicKey(csrSession.getString(csrSession.getColumnIndex("PublicKey")));
                    selfieMain.setRegistrationkey(csrSession.getString(csrSession.getColumnIndex("RegistrationKey")));
                    // RegistrationID exists only in the first query's result. When a fallback
                    // query was used, getColumnIndex returns -1 and the RegistrationId already
                    // held by XnappSelfieMain is left as it was.
                    if(csrSession.getColumnIndex("RegistrationID") != -1)
                    selfieMain.setRegistrationId(csrSession.getInt(csrSession.getColumnIndex("RegistrationID")));
                    selfieMain.setTokenId(csrSession.getString(csrSession.getColumnIndex("TokenId")));
                    selfieMain.setCountryCode(csrSession.getString(csrSession.getColumnIndex("CountryCode")));
                    selfieMain.setSupportUserId(csrSession.getInt(csrSession.getColumnIndex("SupportUserId")));
                    // Support salesman columns are read only when the old database version is 0 or
                    // above 37. For example, version 37 skips them and version 38 reads them.
                    if(XnappSelfieMain.getInstance().getOldDbVersion() == 0 || XnappSelfieMain.getInstance().getOldDbVersion() > 37) {
                        selfieMain.setLoggedInSupportSalesmanCode(csrSession.getString(csrSession.getColumnIndex("SupportSalesmanCode")));
                        selfieMain.setLoggedInSupportSalesmanTenantCode(csrSession.getString(csrSession.getColumnIndex("SupportTenantCode")));
                        selfieMain.setLoggedInSupportSalesmanPrincipleCode(csrSession.getString(csrSession.getColumnIndex("SupportPrincipleCode")));
                        selfieMain.setSupportMode(csrSession.getInt(csrSession.getColumnIndex("SupportSalesmanMode")));
                    }
                    // The log line carries the user, public key, country code and support user ID,
                    // but not the private key or the token.
                    XnappLog.logWrite(" DbSessionDetails Data:" + selfieMain.getLoggedInUser()
                            + "," + selfieMain.getPublicKey()
                            + "," + selfieMain.getCountryCode() + "," + selfieMain.getSupportUserId(),"DbSupportDetails");
                }else{
                    // An empty table gets one blank row, so later UPDATE statements without a
                    // WHERE clause have a row to change. XnappSelfieMain fields are not set on
                    // this pass.
                    insertSessionDetails();
                }
            }
        }
        catch (Exception e) {
            XnappLog.logException("getSessionDetails", e, "DbSessionDetails");
        }
        finally
        {
            // Closing in finally releases the cursor even when a getter or the private key parsing
            // throws.
            if(csrSession != null && !csrSession.isClosed())
                csrSession.close();
        }
    }

    /**
     * Inserts empty strings for the five text columns and 0 for SupportUserId; every other column
     * takes its table default. If that default for countryCode is null, getSessionDetails reads it
     * back as 'TH'.
     */
    public static void insertSessionDetails() {
        try {
            XnappLog.logWrite("insertSessionDetails","DbSessionDetails");
            String queryStr = "INSERT INTO xoSessionDetails(PrivateKey, PublicKey, " +
                    "TokenId, LoggedInUser, RegistrationKey, SupportUserId) VALUES('','','','','', 0)";
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(queryStr);
        } catch (Exception e) {
            XnappLog.logException("insertSessionDetails ", e, "DbSessionDetails");
        }
    }

    public static void updatePrivateKey(String strPrivateKey) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            hmSd = new LinkedHashMap<>();
            // The placeholder sits inside single quotes, so the substituted value ends up in a SQL
            // string literal. The map key is the same placeholder written with an escaped '?'.
            String strQuery = "UPDATE xoSessionDetails SET PrivateKey = '?PrivateKey'";
            hmSd.put("\\?PrivateKey", strPrivateKey);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with privateKey:", ex, "DbSessionDetails");
        } finally {
            // The map is cleared whether or not the update succeeded.
            if(null != hmSd)
                hmSd.clear();
        }
    }

    public static void updatePublicKey(String strPublicKey ) {
        LinkedHashMap<String, String> hmSd = null;

        try {
            hmSd =  new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET PublicKey = '?PublicKey'";
            hmSd.put("\\?PublicKey", strPublicKey);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with publicKey ", ex, "DbSessionDetails");
        } finally {
            if(null != hmSd)
                hmSd.clear();
        }
    }

    public static void updateLoggedInUser(String strLoggedInUser) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            XnappLog.logWrite("updatePublicKey with LoggedInUser:" + strLoggedInUser,"DbSessionDetails");
            hmSd =  new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET LoggedInUser = '?LoggedInUser'";
            hmSd.put("\\?LoggedInUser", strLoggedInUser);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with LoggedInUser:" + strLoggedInUser, ex, "DbSessionDetails");
        } finally {
            if(null != hmSd)
                hmSd.clear();
        }
    }

    public static void updateTokenId(String strTokenId) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            hmSd =  new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET TokenId = '?TokenId'";
            hmSd.put("\\?TokenId", strTokenId);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with TokenId", ex, "DbSessionDetails");
        } finally {
            if(null != hmSd)
                hmSd.clear();
        }
    }

    /**
     * Changes only RegistrationKey and leaves RegistrationID as stored. The log line depends on a
     * non-empty key, but the update runs either way, so an empty key is written too.
     */
    public static void updateRegistrationKey(String strRegistrationKey) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            if(!TextUtils.isEmpty(strRegistrationKey))
            XnappLog.logWrite("updatePublicKey with strRegistrationKey","DbSessionDetails");
            hmSd =  new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey'";
            hmSd.put("\\?RegistrationKey", strRegistrationKey);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with strRegistrationKey", ex, "DbSessionDetails");
        } finally {
            if(null != hmSd)
                hmSd.clear();
        }
    }

    public static void updateRegistrationKey(String strRegistrationKey, int registrationId) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            if(!TextUtils.isEmpty(strRegistrationKey))
                XnappLog.logWrite("updatePublicKey with strRegistrationKey","DbSessionDetails");
            hmSd =  new LinkedHashMap<>();
            // RegistrationID is substituted without quotes, so the number from String.valueOf goes
            // in as a literal. For example, 42 gives RegistrationID = 42, while the key stays
            // quoted text.
            String strQuery = "UPDATE xoSessionDetails SET RegistrationKey = '?RegistrationKey', RegistrationID = ?RegistrationID";
            hmSd.put("\\?RegistrationKey", strRegistrationKey);
            hmSd.put("\\?RegistrationID", String.valueOf(registrationId));
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateOrderStatus with strRegistrationKey", ex, "DbSessionDetails");
        } finally {
            if(null != hmSd)
                hmSd.clear();
        }
    }

    public static void updateCountryCode(String strCountryCode) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            XnappLog.logWrite("updateCountryCode:" + strCountryCode, "DbSessionDetails");
            hmSd = new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET countryCode = '?countryCode'";
            hmSd.put("\\?countryCode", strCountryCode);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateCountryCode :" + strCountryCode, ex, "DbSessionDetails");
        } finally {
            if (null != hmSd)
                hmSd.clear();
        }
    }

    public static void updateSupportDetails(int userId, int mode) {
        LinkedHashMap<String, String> hmSd = null;
        try {
            XnappLog.logWrite("updateSupportUserId:" + userId, "DbSessionDetails");
            hmSd = new LinkedHashMap<>();
            // SupportUserId is substituted inside quotes and SupportSalesmanMode without them.
            // Both values come from String.valueOf of the int arguments.
            String strQuery = "UPDATE xoSessionDetails SET SupportUserId = '?SupportUserId', SupportSalesmanMode = ?SupportSalesmanMode";
            hmSd.put("\\?SupportUserId", String.valueOf(userId));
            hmSd.put("\\?SupportSalesmanMode", String.valueOf(mode));
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmSd);

        } catch (Exception ex) {
            XnappLog.logException("updateSupportUserId :" + userId, ex, "DbSessionDetails");
        } finally {
            if (null != hmSd)
                hmSd.clear();
        }
    }

    /**
     * Returns a new CountryDetails in every case. When the query fails or XoCountry is empty, its
     * fields keep the defaults CountryDetails gives them; otherwise only the first row is read.
     */
    public static CountryDetails getXoCountry() {
        Cursor csrData = null;
        CountryDetails countryDetails = new CountryDetails();
        try {
            String strQry = "SELECT CurrentAppVersionCode, CurrentAppVersionName, AppUpdateMode FROM XoCountry";
            csrData = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQry);
            if (csrData != null && csrData.moveToFirst()) {
                countryDetails.setCurrentAppVersionCode(csrData.getInt(csrData.getColumnIndex("CurrentAppVersionCode")));
                countryDetails.setCurrentAppUpdateMode(csrData.getInt(csrData.getColumnIndex("AppUpdateMode")));
                countryDetails.setCurrentAppVersionName(csrData.getString(csrData.getColumnIndex("CurrentAppVersionName")));
            }
        } catch (Exception e) {
            XnappLog.logException("getXoCountry", e, "DbSessionDetails");
        }finally
        {
            if(csrData != null && !csrData.isClosed())
                csrData.close();
        }
        return countryDetails;
    }

    /**
     * Writes to xoAppSettings rather than the session table. getAppSettings reads this value back
     * into XnappSelfieMain.
     */
    public static void updateEncryptionKey(String strEncryptionKey) {
        try {
            LinkedHashMap<String, String> hmPara =  new LinkedHashMap<>();
            String strQuery = "UPDATE xoAppSettings SET EncryptionKey = '?EncryptionKey'";
            hmPara.put("\\?EncryptionKey", strEncryptionKey);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmPara);
        } catch (Exception ex) {
            XnappLog.logException("updateEncryptionKey", ex, "DBAdapter");
        }
    }

    /**
     * Of the four selected columns, only EncryptionKey from the first row is stored, into
     * XnappSelfieMain's encryption key string.
     */
    public static void getAppSettings(){

        Cursor csrData = null;
        try {
            String strQry = "SELECT EncryptionKey, UserPin, IdleTimeOut, COALESCE(EnableDeviceLock,0) AS EnableDeviceLock FROM xoAppSettings";
            csrData = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strQry);
            if (csrData != null && csrData.moveToFirst()) {
                XnappSelfieMain.getInstance().setEncryptionKeyStr(csrData.getString(csrData.getColumnIndex("EncryptionKey")));
            }
        } catch (Exception e) {
            XnappLog.logException("getEncryptionKey", e, "DbSessionDetails");
        }
        finally
        {
            if(csrData != null && !csrData.isClosed())
                csrData.close();
        }
    }

    /**
     * Argument order differs from column order: strCode fills SupportSalesmanCode, pCode fills
     * SupportPrincipleCode and tCode fills SupportTenantCode. getSessionDetails reads these back
     * only for old database version 0 or above 37.
     */
    public static void updateSupportSalesmanDetails(String strCode, String pCode, String tCode) {
        LinkedHashMap<String, String> hmPara = null;
        try {
            XnappLog.logWrite("updateSupportSalesmanNumber:" + strCode, "DbSessionDetails");
            hmPara = new LinkedHashMap<>();
            String strQuery = "UPDATE xoSessionDetails SET SupportPrincipleCode = '?SupportPrincipleCode', SupportSalesmanCode = '?SupportSalesmanCode', SupportTenantCode = '?SupportTenantCode'";
            hmPara.put("\\?SupportPrincipleCode", pCode);
            hmPara.put("\\?SupportSalesmanCode", strCode);
            hmPara.put("\\?SupportTenantCode", tCode);
            XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery(strQuery, hmPara);

        } catch (Exception ex) {
            XnappLog.logException("updateSupportSalesmanCode :" + strCode, ex, "DbSessionDetails");
        } finally {
            if (null != hmPara)
                hmPara.clear();
        }
    }
    }
