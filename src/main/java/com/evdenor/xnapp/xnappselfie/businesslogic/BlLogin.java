/*
 * Runs account sign-in, registration, password, enrollment and logout calls against a REST
 * service, and applies the login-related replies to shared app state. Request methods build a JSON
 * body and in most cases hash and sign it with Encryption. They then pass RestServiceTask a
 * five-element array of base URL, service method, POST, action name and body, and return nothing.
 * The process methods take a reply string and HTTP code, parse status_id, and write tokens,
 * registration keys, counts and support details into mainApp, shared preferences and
 * DbSessionDetails, then return a StatusMessage. performLogin calls getKeys before building its
 * request, so the public key sent with the request is the one just derived, and clearData can
 * delete and recreate the database and then write the session values back from mainApp.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.structure.StatusMessage;
import com.evdenor.xnapp.xnappselfie.structure.SupportPrincipleDetails;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login and User Profile
 */
public class BlLogin extends BusinessLogicBase
{

	/**
	 * The Context goes to BusinessLogicBase, which supplies the mContext and mainApp fields that
	 * every method here reads and writes.
	 */
	public BlLogin(Context context)
	{
		super(context);
	}


	// region Login and User Profile
	public void performLogin(String encryptedUserName, String encryptedPassword, boolean isLiteActDevice)
	{
		try
		{
			// Change-table checking is switched off both in memory and in preferences, and login
			// mode is set to 2 before the request goes out. processAuthenticateResult may later
			// lower the mode to 1 when the registration key changes.
			XnappLog.logWrite("performLogin: Set CheckChangedTables false");
			mainApp.setCheckChangedTables(false);
			mainApp.setLoginMode(2);
			AppConfig.updateSharedPreference("XS_KEY_CHECK_CHANGE_TABLES", false);

			String generatedKey = "";
			// Derives and stores the key pair first, so mainApp.getPublicKey() in postData below
			// returns the pair for the current encryption key. When no encryption key is held, the
			// previously stored pair is sent.
			getKeys();
			// Generating Login Key with length of 10
			UUID uuid = UUID.randomUUID();
			// A random UUID string has 36 characters including four hyphens. Stripping the hyphens
			// leaves 32 hex characters, and the first 10 of those become the login key.
			generatedKey = uuid.toString().replace("-", "").substring(0,10);

			// build request json
			String requestJson = "";
			// The body is built by concatenation into a single string. That same string is hashed
			// below and embedded verbatim under data, so the signed text and the sent text match
			// character for character.
			requestJson = "{";
			requestJson += "\"user_name\":\"" + encryptedUserName + "\",";
			requestJson += "\"password\":\"" + encryptedPassword + "\",";
			requestJson += "\"login_key\":\"" + generatedKey + "\",";
			requestJson += "\"device_token_id\":\"" + mainApp.getDeviceTokenId() + "\",";

			requestJson += "\"is_explore\":\"" + mainApp.getIsExploreMode() + "\",";

			// The true argument is passed for every request_time in this class, while the stored
			// login and logout times pass false.
			requestJson += "\"request_time\":\"" + CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true) + "\"";
			requestJson += "}";

			// The string is hashed first and then the hash is signed; only the signature, not the
			// hash, goes into postData.
			String hashGenerated = Encryption.hashJson(requestJson);
			// Sign the hash
			String hashRequestCode = Encryption.signData(hashGenerated);

			// In the envelope, data is an unquoted JSON object, while signature and public_key are
			// quoted strings.
			String postData = ("{\"data\":" + requestJson + ",\"signature\":\"" + hashRequestCode + "\",\"public_key\":\"" + mainApp.getPublicKey() + "\"}");

			// SupportMode is logged as a fixed 0. isLiteActDevice alone decides which service
			// method is called below.
			XnappLog.logWrite("performLogin with loginkey:" + generatedKey + " SupportMode " + 0 + " SupportLogin " + isLiteActDevice, "Login", 2, "TRACE", false);

			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.Msg_Logging_In));
			// the support login answers to the login screen's authenticatesupport receiver
			String strMethod = isLiteActDevice ? "authenticatesupport" : "authenticate";
			// Argument order is base URL, service method, HTTP verb, action name, body. The action
			// name is a fixed prefix plus the method, so authenticate and authenticatesupport
			// produce different action names.
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), strMethod, "POST", "com.evdenor.latitude247.myride247.intentaction." + strMethod, postData});
		}
		catch(Exception e)
		{
			// Any failure while building the request is only logged, so no request is sent and the
			// caller gets no return value to check.
			XnappLog.logException("performLogin username:" + encryptedUserName, e, "Login");
		}
	}

	/**
	 * To generate keys from the encryption key and update them to database
	 */
	public final void getKeys()
	{
		try
		{
			// Without an encryption key nothing is generated or written, and the keys already in
			// mainApp and the session table stay as they are.
			if (mainApp.getEncryptionKeyStr() != null)
			{
				// generate returns the public key string at index 0 and the private key string at
				// index 1. The private key is kept both as text and as the object that
				// getPrivateKey builds from that text.
				String[] keys = Encryption.generate(mainApp.getEncryptionKeyStr().getBytes());

				String publicKey = keys[0];
				mainApp.setPublicKey(publicKey);

				mainApp.setPrivateKey(Encryption.getPrivateKey(keys[1]));
				mainApp.setPrivateKeyStr(keys[1]);

				// The pair is persisted in the session table. clearData writes these same mainApp
				// values again after it recreates the database.
				DbSessionDetails.updatePrivateKey(mainApp.getPrivateKeyStr());
				DbSessionDetails.updatePublicKey(mainApp.getPublicKey());
			}
		}
		catch(Exception e)
		{
			XnappLog.logException("getKeys", e, "Login");
		}
	}


	/**
	 * To process Authenticate Result and update the properties based on the status code
	 */
	public StatusMessage processAuthenticateResult(String responseString, int serviceResponseCode)
	{
		// resp starts out as failed. Only status_id 1 sets it true; status 29 updates state but
		// still returns false.
		StatusMessage resp = new StatusMessage();
		resp.setStatus(false);
		try
		{
			if (serviceResponseCode == HttpURLConnection.HTTP_OK)
			{
				// A null responseString throws here and lands in the catch, which gives the same
				// network-error message as an empty reply.
				if (!responseString.isEmpty())
				{
					JSONObject jResp = new JSONObject(responseString);
					// optString returns an empty string for a missing status_id, so parseInt
					// throws and the catch reports a network error. A present value such as "29"
					// parses to 29.
					int status = Integer.parseInt(jResp.optString("status_id"));
					resp.setStatusValue(status);

					XnappLog.logWrite("Authenticate Action with StatusId:" + status + " Result: " + responseString, "Login");

					if (status == 1)
					{
						resp.setStatus(true);

						// token_id is read for every status 1 reply but stored only when
						// registration_status is 1 or 2.
						String tokenId = jResp.optString("token_id");

						// Registration Status
						int registrationStatus = jResp.optInt("registration_status");

						// Registration statuses 1 and 2 both save the full session. Any other
						// value, for example 0 or a missing field (optInt gives 0), skips the save
						// and only records the status further down.
						if (registrationStatus == 2 || registrationStatus == 1)
						{
							String regKey = jResp.optString("registration_key");
							int applicationId = jResp.optInt("registration_id");
							int whiteSpaceOtletstauts = jResp.optInt("whitespace_outlet_status");

							// a different registration key clears the saved data
							if(!mainApp.getRegistrationkey().equals(regKey))
							{
								// Login mode drops from the 2 set by performLogin to 1, and
								// clearData deletes and recreates the database. clearData writes
								// mainApp's old registration key back, and regKey replaces it
								// further down.
								mainApp.setLoginMode(1);
								DbSessionDetails.updateRegistrationKey("");
								clearData(false, true);
							}
							//save data
							mainApp.setIsLoggedIn(true);

							// optInt returns 0 for a missing key, so an absent count is stored as
							// 0 in memory and in preferences.
							int ApprovedCount = jResp.optInt("approved_count");
							int InactiveCount = jResp.optInt("inactive_count");
							int PendingCount = jResp.optInt("pending_count");

							mainApp.setApprovedOutletCount(ApprovedCount);
							mainApp.setPendingOutletCount(PendingCount);
							mainApp.setInactiveOutletCount(InactiveCount);

							mainApp.setRegistrationkey(regKey);
							mainApp.setRegistrationID(applicationId);
							mainApp.setWhiteSpaceOutletStatus(whiteSpaceOtletstauts);

							AppConfig.updateSharedPreference(mContext, "XS_KEY_APPROVED_COUNT", ApprovedCount);
							AppConfig.updateSharedPreference(mContext, "XS_KEY_PENDING_COUNT", PendingCount);
							AppConfig.updateSharedPreference(mContext, "XS_KEY_INACTIVE_COUNT", InactiveCount);
							AppConfig.updateSharedPreference(mContext, "XS_KEY_REGISTRATION_ID", applicationId);

							// This write comes after the possible clearData above, so the new key
							// and id land in the recreated database.
							DbSessionDetails.updateRegistrationKey(regKey,applicationId);

							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN", true);
							mainApp.setTokenId(tokenId);

							DbSessionDetails.updateTokenId(tokenId);
							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN_TIME", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", false));
						}

						// The status is recorded for every status 1 reply, including those whose
						// registration status skipped the save block.
						XnappSelfieMain.getInstance().setRegistrationStatus(registrationStatus);
						AppConfig.updateSharedPreference(mContext, "XS_KEY_REGISTRATION_STATUS", registrationStatus);

						XnappLog.logWrite("Authentication completed with token Id: " + tokenId + " And Registration Status: " + registrationStatus, "Login");
						
						resp.setStatus(true);
						
						if (registrationStatus == 2)
						{
							// Clear the outlet code from Shared Preference
							AppConfig.updateSharedPreference(mContext, "XS_KEY_OUTLET_CODE", "");
						}

					}
					else if (status == 29)
					{
						//save registration key and keep logged in preference true
						int registrationStatus = jResp.optInt("registration_status");
						// Status 29 stores the registration key like status 1 and uses the same
						// key-change rule, but it does not change login mode. It sets the
						// logged-in preference true while leaving the in-memory logged-in flag
						// false, and no token is saved.
						String regKey = jResp.optString("registration_key");
						if (!mainApp.getRegistrationkey().equals(regKey))
						{
							DbSessionDetails.updateRegistrationKey("");
							clearData(false, true);
						}
						mainApp.setRegistrationkey(regKey);
						DbSessionDetails.updateRegistrationKey(regKey);

						AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN", true);
						XnappSelfieMain.getInstance().setIsLoggedIn(false);

						XnappSelfieMain.getInstance().setRegistrationStatus(registrationStatus);
						AppConfig.updateSharedPreference(mContext, "XS_KEY_REGISTRATION_STATUS", registrationStatus);
					}
					else
					{
						// Any other status is turned into text by getRSResponseErrMsg. resp keeps
						// the status value set above, with status false.
						String errorMsg = CommonMethods.getRSResponseErrMsg(status);
						XnappLog.logWrite("Login Failed Error " + errorMsg + ":" + status, "Login");
						resp.setMessage(errorMsg);
					}

				}
				else
				{
					XnappLog.logWrite("Login Failed Empty Response: Unable to connect to server", "Login");
					resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
				}
			}
			else
			{
				// Any code other than 200 gives the network-error text. The reply body is not
				// examined in that case.
				XnappLog.logWrite("Login Failed: Unable to connect to server. with response:" + serviceResponseCode, "Login");
				resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
			}
		}
		catch(Exception ex)
		{
			XnappLog.logException("processAuthenticateResult", ex, "Login");
			resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
		}
		return resp;

	}

	/**
	 * To process Authenticate Support Result and update the properties based on
	 * the status code.
	 */
	public StatusMessage processAuthenticateSupportResult(String responseString, int serviceResponseCode)
	{
		// The reply shape and failure handling match processAuthenticateResult, but the success
		// path stores support-user details instead of registration data.
		StatusMessage resp = new StatusMessage();
		resp.setStatus(false);
		try
		{
			if (serviceResponseCode == HttpURLConnection.HTTP_OK)
			{
				if (!responseString.isEmpty())
				{
					JSONObject jResp = new JSONObject(responseString);
					int status = Integer.parseInt(jResp.optString("status_id"));
					resp.setStatusValue(status);

					XnappLog.logWrite("Authenticate Action with StatusId:" + status + " Result: " + responseString, "Login");
					if (status == 1)
					{
						resp.setStatus(true);

						String tokenId = jResp.optString("token_id");
						// A user_id of 0, including a missing one, still returns success. It
						// stores no token or support details and leaves the principle list
						// untouched.
						int userId = jResp.optInt("user_id");
						if (userId != 0)
						{
							mainApp.setIsLoggedIn(true);
							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN", true);
							mainApp.setTokenId(tokenId);

							// permission_name "Add" in any letter case gives support mode 2, and
							// any other value, including a missing one, gives 0. The mode is set
							// before updateSupportDetails reads it back.
							if(jResp.optString("permission_name").equalsIgnoreCase("Add"))
							{
								mainApp.setSupportMode(2);
							}
							else
							{
								mainApp.setSupportMode(0);
							}

							DbSessionDetails.updateTokenId(tokenId);

							DbSessionDetails.updateSupportDetails(userId, mainApp.getSupportMode());
							mainApp.setSupportUserId(userId);

							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN_TIME", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", false));

							// principle_details arrives as a JSON string, not a nested object, so
							// it is parsed a second time. The list and the table are emptied
							// first, so both end up holding only this reply's entries.
							String PrincipleDetails = jResp.optString("principle_details");
							mainApp.getSupportPrincipleDetails().clear();
							DbOutletMapping.deleteSupportPrincipleDetails();
							JSONObject obj = new JSONObject(PrincipleDetails);
							// getJSONArray throws when SupportPrincipleDetails is missing, and
							// getInt and getString throw on a missing field. The exception goes to
							// the catch, and entries added before it stay in the list and the
							// table.
							JSONArray m_jArry = obj.getJSONArray("SupportPrincipleDetails");

							if (m_jArry != null)
							{
								for (int i = 0; i < m_jArry.length(); i++)
								{
									SupportPrincipleDetails spDetails = new SupportPrincipleDetails();
									JSONObject aJArryObj = m_jArry.getJSONObject(i);
									// Each entry is appended to the in-memory list and inserted
									// into the table in the same pass, so both keep the reply's
									// order.
									spDetails.setPrincipleNumber(aJArryObj.getInt("PrincipleNumber"));
									spDetails.setPrincipleCode(aJArryObj.getString("PrincipleCode"));
									spDetails.setPrincipleName(aJArryObj.getString("PrincipleName"));
									mainApp.getSupportPrincipleDetails().add(spDetails);
									DbOutletMapping.insertSupportPrincipleDetails(spDetails.getPrincipleNumber(),spDetails.getPrincipleCode(), spDetails.getPrincipleName());
								}
							}
						}

						XnappLog.logWrite("Authentication completed with token Id: " + tokenId + " And Support UserId: " + userId, "Login");
						resp.setStatus(true);
					}
					else
					{
						String errMsg = CommonMethods.getRSResponseErrMsg(status);
						XnappLog.logWrite("Login Failed Error -" + errMsg + ":" + status, "Login");
						resp.setMessage(errMsg);
					}
				}
				else
				{
					XnappLog.logWrite("Login Failed Empty Response: Unable to connect to server", "Login");
					resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
				}
			}
			else
			{
				XnappLog.logWrite("Login Failed: Unable to connect to server. with response:" + serviceResponseCode, "Login");
				resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
			}
		}
		catch(Exception ex)
		{
			XnappLog.logException("processAuthenticateResult", ex, "Login");
			resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
		}

		return resp;

	}

	/**
	 * To process Authenticate Support Salesman Result and update the properties
	 * based on the status code.
	 * @param responseString
	 * : service response
	 * @param serviceResponseCode
	 * : service response code
	 * @return StatusMessage
	 */
	public StatusMessage processAuthenticateSupportSalesmanResult(String responseString, int serviceResponseCode)
	{
		// This handler follows the other authenticate handlers, but success is gated on
		// salesman_number while the stored ids come from other fields.
		StatusMessage resp = new StatusMessage();
		resp.setStatus(false);

		try
		{
			if (serviceResponseCode == HttpURLConnection.HTTP_OK)
			{
				if (!responseString.isEmpty())
				{
					JSONObject jResp = new JSONObject(responseString);
					int status = Integer.parseInt(jResp.optString("status_id"));
					resp.setStatusValue(status);
					XnappLog.logWrite("Authenticate Support Salesman Action with StatusId:" + status + " Result: " + responseString, "Login");
					if (status == 1)
					{
						resp.setStatus(true);

						String tokenId = jResp.optString("token_id");
						// salesman_number only decides whether details are stored. The support
						// user id saved below comes from salesman_id, so a reply with
						// salesman_number 7 and no salesman_id stores a support user id of 0.
						int userId = jResp.optInt("salesman_number");
						if (userId != 0)
						{
							mainApp.setIsLoggedIn(true);

							String princpleCode = jResp.optString("principle_code");
							String tenantCode = jResp.optString("tenant_code");
							String salesmanCode = jResp.optString("salesman_code");
							int supportUserId = jResp.optInt("salesman_id");

							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN", true);
							mainApp.setTokenId(tokenId);

							DbSessionDetails.updateTokenId(tokenId);
							mainApp.setLoggedInSupportSalesmanTenantCode(tenantCode);
							mainApp.setLoggedInSupportSalesmanPrincipleCode(princpleCode);
							mainApp.setLoggedInSupportSalesmanCode(salesmanCode);
							mainApp.setSupportUserId(supportUserId);
							// Support mode 1 is written to mainApp and to the session table
							// together with the same support user id.
							mainApp.setSupportMode(1);
							DbSessionDetails.updateSupportDetails(supportUserId, 1);
							DbSessionDetails.updateSupportSalesmanDetails(salesmanCode, princpleCode, tenantCode);

							AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_IN_TIME", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", false));
						}

						XnappLog.logWrite("Authentication completed with token Id: " + tokenId + " And Support UserId: " + userId, "Login");
						resp.setStatus(true);
					}
					else
					{
						String errMsg = CommonMethods.getRSResponseErrMsg(status);
						XnappLog.logWrite("Login Failed Error -" + errMsg + ":" + status, "Login");
						resp.setMessage(errMsg);
					}
				}
				else
				{
					XnappLog.logWrite("Login Failed Empty Response: Unable to connect to server", "Login");
					resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
				}
			}
			else
			{
				XnappLog.logWrite("Login Failed: Unable to connect to server. with response:" + serviceResponseCode, "Login");
				resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
			}
		}
		catch(Exception ex)
		{
			XnappLog.logException("processAuthenticateResult", ex, "Login");
			resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_NetworkError));
		}
		return resp;
	}
	// endregion


	/**
	 * Clears saved sync data; optionally recreates the database or only clears outlet tables.
	 */
	public void clearData(boolean isOnlyClearCache, boolean isDeleteDB)
	{
		try
		{
			XnappLog.logWrite("Clearing Data with " + isOnlyClearCache + " DeleteDB: " + isDeleteDB, "Login");

			// Sync is switched off first, and nothing in this method turns it back on.
			mainApp.setSyncEnabled(false);
			// When only the cache is cleared, the two held-order calls bracket the wipe. The load
			// runs before anything is deleted, and the matching insert runs after the database has
			// been recreated or its outlet tables emptied.
			if (isOnlyClearCache)
				DbOrderTransaction.loadHeldOrderDetails();

			// The outlet-mapping download markers are reset in memory, and the preferences are
			// written from the getters so both hold the same values, 0 and an empty string.
			mainApp.setLastOutletMappingDownloadTime(0L);
			mainApp.setLastSyncOutletMappingServerTime("");
			AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", mainApp.getLastOutletMappingDownloadTime());
			AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_SYNC_OUTLETMAPPING_SERVERTIME", mainApp.getLastSyncOutletMappingServerTime());

			// The outlet code preference is cleared in both branches below.
			AppConfig.updateSharedPreference(mContext, "XS_KEY_OUTLET_CODE", "");

			if (isDeleteDB)
			{
				// The in-memory distributor, division and outlet-mapping lists are emptied
				// together with the database file.
				mainApp.getArrDistributorSync().clear();
				mainApp.getarrDivisionDetails().clear();
				mainApp.getArrOutletMappingDetails().clear();

				// The adapter is closed before its file is deleted and opened again afterwards.
				// The session writes that follow need the reopened adapter.
				XnappSelfieMain.getInstance().getXSDBAdapter().close();
				File newFile = new File(XnappSelfieMain.getInstance().getXSDBAdapter().getDBFilePath());
				newFile.delete();

				// The encrypted flag is cleared in memory and in preferences to match the newly
				// created file.
				XnappSelfieMain.getInstance().setDBEncrypted(false);
				AppConfig.updateSharedPreference("XS_KEY_IS_DB_ENCRYPTED", false);
				XnappSelfieMain.getInstance().getXSDBAdapter().open();

				// Session values held in mainApp are written back to the reopened database: key
				// pair, token, encryption key, country code, support details, registration key and
				// salesman details.
				DbSessionDetails.updatePrivateKey(mainApp.getPrivateKeyStr());
				DbSessionDetails.updatePublicKey(mainApp.getPublicKey());

				DbSessionDetails.updateTokenId(mainApp.getTokenId());
				DbSessionDetails.updateEncryptionKey(mainApp.getEncryptionKeyStr());
				DbSessionDetails.updateCountryCode(mainApp.getCountryCode());

                /* Support Changes */
				DbSessionDetails.updateSupportDetails(mainApp.getSupportUserId(), mainApp.getSupportMode());
				DbSessionDetails.updateRegistrationKey(mainApp.getRegistrationkey());
				// These salesman values come from the FromSalesApp getters, not from the
				// LoggedInSupportSalesman values that processAuthenticateSupportSalesmanResult
				// sets.
				DbSessionDetails.updateSupportSalesmanDetails(mainApp.getSalesmanCodeFromSalesApp(), mainApp.getPrincipleCodeFromSalesApp(), mainApp.getTenantCodeFromSalesApp());

				// The first-principle-downloaded flag is reset in memory and in preferences, and
				// provider download status goes back to 0.
				mainApp.setFirstPrincipleDownloaded(false);
				AppConfig.updateSharedPreference("XS_KEY_FIRST_PRINCIPLE_DOWNLOADED",mainApp.isFirstPrincipleDownloaded());

				mainApp.setProviderDownloadStatus(0);
			}else
			{
				// Without database deletion only the two outlet tables are emptied, and the
				// session rows stay as they were.
				mainApp.getXSDBAdapter().deleteRecords("XOOUTLETREGISTRATION");
                mainApp.getXSDBAdapter().deleteRecords("XOOUTLETMAPPING");
			}

			if (isOnlyClearCache)
				DbOrderTransaction.insertHeldOrderDetails();
			
			// A differing database version is only logged; no upgrade work happens here.
			if (mainApp.getOldDbVersion() != mainApp.getNewDbVersion())
			{
				XnappLog.logWrite("Upgrading Version from " + mainApp.getOldDbVersion() + " to " + mainApp.getNewDbVersion(), "DBAdapter");
			}
		}
		catch (Exception e)
		{
			XnappLog.logException("clearData", e, "Login");
		}
	}


	/**
	 * To process Registration Validation Result and update the registration status
	 */
	public StatusMessage processRegValidationResult(String responseString, int serviceResponseCode)
	{
		StatusMessage resp = new StatusMessage();
		resp.setStatus(false);
		try
		{
			if (serviceResponseCode == HttpURLConnection.HTTP_OK)
			{
				if (!responseString.isEmpty())
				{
					JSONObject jResp = new JSONObject(responseString);
					// A missing status_id makes parseInt throw, and the catch returns the
					// validation error text.
					int status = Integer.parseInt(jResp.optString("status_id"));

					XnappLog.logWrite("RegValidation Action with StatusId:" + status + " Result: " + responseString, "Login");
					if (status == 1)
					{
						jResp.optString("token_id");

						// status 2 is kept, any other status becomes 1
						if(mainApp.getRegistrationStatus() != 2)
						{
							// For example, a stored status of 0 becomes 1 while 2 stays 2. The
							// resulting value is saved to preferences either way.
							mainApp.setRegistrationStatus(1);
						}
						AppConfig.updateSharedPreference(mContext, "XS_KEY_REGISTRATION_STATUS", mainApp.getRegistrationStatus());
						XnappLog.logWrite("Registration Validation completed ", "Login");
						resp.setStatus(true);
					}
					else
					{
						String errMsg = CommonMethods.getRSResponseErrMsg(status);
						XnappLog.logWrite("Validation Failed Error -" + errMsg + ":" + status, "Login");
						resp.setMessage(errMsg);
					}
				}
				else
				{
					XnappLog.logWrite("Registration Validation Empty Response: Unable to connect to server", "Login");
					// Failures in this handler use the validation error text rather than the login
					// network text.
					resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_ValidationError));
				}
			}
			else
			{
				XnappLog.logWrite("Registration Validation Failed: Unable to connect to server. with response:" + serviceResponseCode, "Login");
				resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_ValidationError));
			}
		}
		catch(Exception ex)
		{
			XnappLog.logException("processRegistrationValidationResult", ex, "Login");
			resp.setMessage(mContext.getResources().getString(R.string.Msg_Login_ValidationError));
		}

		return resp;
	}

	/**
	 * To perform log out from the application locally.
	 */
	public void performLogOut()
	{
		// Logs out purely locally; the server call is made by logout. The token and both stored
		// keys are blanked in the session table, while the key pair held in mainApp by getKeys is
		// left unchanged.
		XnappLog.logWrite("performLogOut", "PrincipleList");
		mainApp.setIsLoggedIn(false);
		AppConfig.updateSharedPreference("XS_KEY_LOGGED_IN", false);
		mainApp.setTokenId("");
		
		DbSessionDetails.updateTokenId("");
		DbSessionDetails.updatePublicKey("");
		DbSessionDetails.updatePrivateKey("");
		
		// The support user and mode are reset to 0 in the table, and the in-memory support user id
		// follows. mainApp's support mode is not touched.
		DbSessionDetails.updateSupportDetails(0, 0);
		mainApp.setSupportUserId(0);
		
		// clear the saved application version
		mainApp.setSavedAppVersion("");
		
		// Only the logout time is recorded here; the logged-in time written by the authenticate
		// handlers stays in preferences.
		AppConfig.updateSharedPreference(mContext, "XS_KEY_LOGGED_OUT_TIME", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", false));
	}

	
	/**
	 * To perform register service of XnappSelfie
	 */
	public void performRegister(String emailId, String phoneNo, String password, String firstname, String lastname, String countrycode)
	{
		try
		{
			String registrationRequest = "";		
			
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -performRegister", "Registration",
					1, "NAV", false);
			
			JSONObject jObjtPrimaryInfo = new JSONObject();
			jObjtPrimaryInfo.put("password", password);
			jObjtPrimaryInfo.put("email_id", emailId);
			// A non-empty phone number gets 60 prepended, so 123456 becomes 60123456, and an empty
			// one stays empty. A null phoneNo throws, is logged, and no request is sent.
			jObjtPrimaryInfo.put("phone_no", !phoneNo.isEmpty() ?  "60"+ phoneNo : "");
			jObjtPrimaryInfo.put("first_name", firstname);
			jObjtPrimaryInfo.put("last_name", lastname);
			// Geocodes, birth date, outlet code, invite code and registration_channel are always
			// sent with fixed values: "0", "0", empty, empty, empty and "0".
			jObjtPrimaryInfo.put("geocode_x", "0");
			jObjtPrimaryInfo.put("geocode_y", "0");
			jObjtPrimaryInfo.put("date_birth", "");
			jObjtPrimaryInfo.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			jObjtPrimaryInfo.put("country_code", countrycode);
			jObjtPrimaryInfo.put("outlet_code", "");
			jObjtPrimaryInfo.put("invite_code", "");
            jObjtPrimaryInfo.put("registration_channel", "0");
            
			registrationRequest = jObjtPrimaryInfo.toString();
			// Registration is unsigned: the signature field is an empty string and no public key
			// is included.
			String requestParams = "{\"data\":" + registrationRequest + ",\"signature\":\"" + "" + "\"}";
			XnappLog.logWrite("Registration WebCall ", "Registration");
			
			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.Msg_Registering));
			serviceTask.execute(new String[] { mainApp.getRSBaseUrl(), "register",
					"POST",
					"com.evdenor.latitude247.myride247.intentaction.register", requestParams });
		}
		catch (Exception e)
		{
			XnappLog.logException("performRegister", e, "Login");
		}
	}
	
	
	/**
	 * To process Registration Request response and update the properties based on the status code
	 */
	public StatusMessage processRegistrationRequest(String responseString,
			int serviceResponseCode)
	{
		StatusMessage resp = new StatusMessage();
		resp.setStatus(false);
		try
		{
			if (serviceResponseCode == HttpURLConnection.HTTP_OK)
			{
				// Unlike the login handlers, this one checks for null before isEmpty, so a null
				// reply gives the registration network-error text without going through the catch.
				if (responseString != null && !responseString.isEmpty())
				{
					JSONObject jResp = new JSONObject(responseString);

					int status = Integer.parseInt(jResp.optString("status_id"));

					XnappLog.logWrite("Receiver with action register and statusId:" + status, "Registration");

					if (status == 1)
					{
						String regKey = jResp.optString("registration_key");
						// The database is deleted and recreated before the new key is stored, so
						// regKey is written into the fresh database instead of being wiped with
						// the old one.
						clearData(false, true);

						DbSessionDetails.updateRegistrationKey(regKey);
						XnappSelfieMain.getInstance().setRegistrationkey(regKey);

						// A new registration starts at status 0 in memory and in preferences.
						// processRegValidationResult later raises it to 1.
						XnappSelfieMain.getInstance().setRegistrationStatus(0);
						AppConfig.updateSharedPreference(mContext, "XS_KEY_REGISTRATION_STATUS", 0);

						resp.setStatus(true);
						XnappLog.logWrite("Registration completed with registration Key " + regKey, "Registration");

					}
					
					else
					{
						String errMsg = CommonMethods.getRSResponseErrMsg(status);
						XnappLog.logWrite("Registration Failed Error - " + errMsg + ":" + status, "Registration");

						// The message shown is the registration-failed resource text followed
						// directly by the mapped error message.
						resp.setMessage(mContext.getResources().getString(R.string.Msg_Registration_Failed_Error) + errMsg);
					}
				}
				else
				{
					XnappLog.logWrite("Registration Failed Empty Response: Unable to connect to server", "Login");
					resp.setMessage(mContext.getResources().getString(R.string.Msg_Registration_Failed_NetworkError));
				}
			}
			else
			{
				XnappLog.logWrite("Registration Failed: Unable to connect to server. with response:" + serviceResponseCode, "Login");
				resp.setMessage(mContext.getResources().getString(R.string.Msg_Registration_Failed_NetworkError));
			}
		}
		catch(Exception ex)
		{
			XnappLog.logException("processRegistrationResult", ex, "Login");
			resp.setMessage(mContext.getResources().getString(R.string.Msg_Registration_Failed_NetworkError));
		}
		return resp;
	}

	public void loadCountryCode()
	{
		try
		{
			// No token or signature is available here, so token_id and signature are both sent as
			// empty strings.
			JSONObject jObjtData = new JSONObject();
			jObjtData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			jObjtData.put("token_id", "");
			String requestparams = "{\"data\":" + jObjtData + ",\"signature\":\"" + "" + "\"}";
			XnappLog.logWrite("loadCountryCode WebCall ", "Login");

			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.Msg_loading_country_codes));
			// This action name uses a different prefix from the login and password calls.
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), "getcountrylist", "POST",
					"com.evdenor.xnappselfie.intentaction.countrycode", requestparams});

		}
		catch(Exception e)
		{
			XnappLog.logException("loadCountryCode", e, "Login");
		}
	}

	public void reSendCode(int resendOtpOption)
	{
		try
		{
			JSONObject jObjtData = new JSONObject();
			// The request relies on the registration key held in mainApp, which registration or
			// login sets. Both resend flags are fixed at "1", and resendOtpOption is passed
			// unchanged as otp_mode.
			jObjtData.put("registration_key", mainApp.getRegistrationkey());
			jObjtData.put("resendmobile_code", "1");
			jObjtData.put("resendemail_code", "1");
			jObjtData.put("otp_mode", resendOtpOption);
			jObjtData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			String requestparams = "{\"data\":" + jObjtData + ",\"signature\":\"" + "" + "\"}";
			XnappLog.logWrite("resendvalidationcode WebCall ", "Login");

			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.MsgTxt_Please_Wait));
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), "resendvalidationcode", "POST", "com.evdenor.xnappselfie.intentaction.resendcode", requestparams});
		}
		catch(Exception e)
		{
			XnappLog.logException("reSendCode", e, "Login");
		}
	}

	public void getRegisteredUserDetails(int principle_number,String customer_code,String tenant_code,String principle_code)
	{
		try
		{
			JSONObject jObjtData = new JSONObject();
			jObjtData.put("customer_code",customer_code);
			jObjtData.put("tenant_code", tenant_code);
			jObjtData.put("principle_number", principle_number);
			jObjtData.put("principle_code", principle_code);
			jObjtData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
			jObjtData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			// support_mode is always 1. support_salesman_mode carries the current mainApp support
			// mode, which the authenticate handlers here set to 0, 1 or 2.
			jObjtData.put("support_mode",1);
			jObjtData.put("support_salesman_mode", mainApp.getSupportMode());

			String requestData = jObjtData.toString();
			// The signature covers requestData, the serialized data object, which is then nested
			// as an object under data. Unlike performLogin, no public_key goes into the envelope.
			String hashGenerated = Encryption.hashJson(requestData);
			// Sign the hash
			String hashRequestCode = Encryption.signData(hashGenerated);

			JSONObject jObjtEncryData = new JSONObject();
			jObjtEncryData.put("data", jObjtData);
			jObjtEncryData.put("signature", hashRequestCode);

			XnappLog.logWrite("getRegisteredUserDetails WebCall ", "Login");

			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.Msg_Logging_In));
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), "getRegisteredUserDetails", "POST",
					"com.evdenor.xnappselfie.intentaction.getregistereduserdetails", jObjtEncryData.toString()});
		}
		catch(Exception e)
		{
			XnappLog.logException("outletEnrollment", e, "Login");
		}
	}

	public void outletEnrollment(String outletCode,String inviteCode)
	{
		try
		{
			JSONObject jObjtData = new JSONObject();
			jObjtData.put("outlet_code",outletCode);
			jObjtData.put("invite_code", inviteCode);
			jObjtData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
			jObjtData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));

			// With no current outlet mapping, principle_number and category_code are sent as empty
			// strings. Otherwise principle_number comes from getPrincipleNumberForEnroll and
			// category_code from the current mapping.
			jObjtData.put("principle_number", (mainApp.getCurrOutletMappingDetails() == null) ? "" : mainApp.getPrincipleNumberForEnroll());  //Currently Activated Outlet Principle number
			jObjtData.put("category_code", (mainApp.getCurrOutletMappingDetails() != null) ? mainApp.getCurrOutletMappingDetails().getCategoryCode() : "");

			String requestData = jObjtData.toString();
			String hashGenerated = Encryption.hashJson(requestData);
			// Sign the hash
			String hashRequestCode = Encryption.signData(hashGenerated);

			JSONObject jObjtEncryData = new JSONObject();
			jObjtEncryData.put("data", jObjtData);
			jObjtEncryData.put("signature", hashRequestCode);

			XnappLog.logWrite("outletEnrollment WebCall ", "Login");

			// This is the only call here that uses the one-argument RestServiceTask constructor;
			// the others pass true and a message string.
			RestServiceTask serviceTask = new RestServiceTask(mContext);
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), "outletenrollment", "POST",
					"com.evdenor.xnappselfie.intentaction.enrollment", jObjtEncryData.toString()});
		}
		catch(Exception e)
		{
			XnappLog.logException("outletEnrollment", e, "Login");
		}
	}
	

	/**
	 * To perform change password service of XnappSelfie
	 */
	public void performChangePassword(String old_password, String password, String mandatory_password_change)
	{
		try
		{
			String changePasswordRequest = "";
			JSONObject jObjtChangePwdInfo = new JSONObject();
			jObjtChangePwdInfo.put("old_pwd", old_password);
			jObjtChangePwdInfo.put("new_pwd", password);
			// mandatory_password_change is sent exactly as the caller passes it, and the current
			// token identifies the session.
			jObjtChangePwdInfo.put("mandatory_password_change", mandatory_password_change);
			jObjtChangePwdInfo.put("token_id", XnappSelfieMain.getInstance().getTokenId());
			jObjtChangePwdInfo.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			changePasswordRequest = jObjtChangePwdInfo.toString();
			// Hashing and signing happen in one expression over changePasswordRequest, the same
			// data object that is nested under data below.
			String eData = Encryption.signData(Encryption.hashJson(changePasswordRequest));
			JSONObject jObjtChangePassword = new JSONObject();
			jObjtChangePassword.put("data", jObjtChangePwdInfo);
			jObjtChangePassword.put("signature", eData);

			XnappLog.logWrite("performChangePassword with token_id : " + XnappSelfieMain.getInstance().getTokenId(),
					"SettingChangePassword");

			RestServiceTask serviceTask = new RestServiceTask(mContext, true,
					mContext.getResources().getString(
							R.string.MsgTxt_Please_Wait));
			serviceTask.execute(new String[] {
					mainApp.getRSBaseUrl(),
					"changepassword", "POST",
					"com.evdenor.latitude247.myride247.intentaction.changepassword", jObjtChangePassword.toString() });
		}
		catch (Exception e)
		{
			XnappLog.logException("performChangePassword token_id:" + XnappSelfieMain.getInstance().getTokenId(), e,
					"Login");
		}
	}
	
	/**
	 * Perform forgot password service call. It will send an email/sms with
	 * verification code for the process of reset password.
	 */
	public void forgotPassword(String email_id, String phone_no)
	{
		try
		{
			// No token is sent and the signature is an empty string, as in registration and
			// resetPassword. Both email_id and phone_no are included whatever their values.
			JSONObject jObjtChangePwdInfo = new JSONObject();
			jObjtChangePwdInfo.put("email_id", email_id);
			jObjtChangePwdInfo.put("phone_no", phone_no);
			jObjtChangePwdInfo.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			JSONObject jObjtChangePassword = new JSONObject();
			jObjtChangePassword.put("data", jObjtChangePwdInfo);
			jObjtChangePassword.put("signature", "");

			XnappLog.logWrite("forgotPassword with email_id : " + email_id + ", OR  phone_no : " + phone_no, "BILogin", 2,
					"TRACE", false);

			// Make Service call for forgot password
			RestServiceTask serviceTask = new RestServiceTask(mContext, true,
					mContext.getResources().getString(R.string.MsgTxt_Please_Wait));
			serviceTask.execute(new String[] {
					mainApp.getRSBaseUrl(),
					"resetpasswordrequest", "POST",
					"com.evdenor.latitude247.myride247.intentaction.resetpasswordrequest", jObjtChangePassword.toString() });

		}
		catch (Exception e)
		{
			XnappLog.logException("forgotPassword email_id : " + email_id + ", OR  phone_no : " + phone_no, e, "Login");
		}
	}

	/**
	 * Perform reset password service call. To reset the new password using
	 * verificationcode which sent to the applicable email/phone.
	 */
	public void resetPassword(String mailId, String phoneNo, String verificationCode, String newPassword)
	{
		try
		{
			// The body is unsigned like forgotPassword's. The code and the new password are sent
			// together with the same email and phone fields.
			JSONObject jObjtSetPasswordInfo = new JSONObject();
			jObjtSetPasswordInfo.put("email_id", mailId);
			jObjtSetPasswordInfo.put("phone_no", phoneNo);
			jObjtSetPasswordInfo.put("validation_code", verificationCode);
			jObjtSetPasswordInfo.put("new_pwd", newPassword);
			jObjtSetPasswordInfo.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			JSONObject jObjtSetPassword = new JSONObject();
			jObjtSetPassword.put("data", jObjtSetPasswordInfo);
			jObjtSetPassword.put("signature", "");

			XnappLog.logWrite("resetPassword with email_id : " + mailId + ", OR  phone_no : " + phoneNo, "ForgotPassword");

			// Make Service call for Reset password
			RestServiceTask serviceTask = new RestServiceTask(mContext, true,
					mContext.getResources().getString(R.string.MsgTxt_Please_Wait));
			serviceTask.execute(new String[] {
					mainApp.getRSBaseUrl(),
					"resetpassword", "POST",
					"com.evdenor.latitude247.myride247.intentaction.resetpassword", jObjtSetPassword.toString() });
		}
		catch (Exception e)
		{
			XnappLog.logException("resetPassword email_id : " + mailId + ", OR  phone_no : " + phoneNo, e, "Login");
		}
	}
	
	public void logout()
	{
		try
		{			
			// The server-side logout is signed and carries the current token. It leaves local
			// state alone; performLogOut clears that separately.
			JSONObject jObjtData = new JSONObject();
			jObjtData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
			jObjtData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			String requestData = jObjtData.toString();
			String hashGenerated = Encryption.hashJson(requestData);
			// Sign the hash
			String hashRequestCode = Encryption.signData(hashGenerated);

			JSONObject jObjtEncryData = new JSONObject();
			jObjtEncryData.put("data", jObjtData);
			jObjtEncryData.put("signature", hashRequestCode);

			XnappLog.logWrite("logout WebCall ", "LogOut");

			RestServiceTask serviceTask = new RestServiceTask(mContext, true, mContext.getResources().getString(R.string.Msg_Logging_Out));
			serviceTask.execute(new String[]{mainApp.getRSBaseUrl(), "logout", "POST",
					"com.evdenor.xnappselfie.intentaction.logout", jObjtEncryData.toString()});
		}
		catch(Exception e)
		{
			XnappLog.logException("logout", e, "Login");
		}
	}
}
