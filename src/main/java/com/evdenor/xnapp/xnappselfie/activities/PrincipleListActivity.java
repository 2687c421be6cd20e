/*
 * Decides, each time the app starts or returns from another screen, whether to send the user to
 * login, enrolment, a data download or the home screen of one chosen provider. onCreate reads any
 * hand-off extras from another app, loads pending sync state and builds the list and progress
 * dialogs. It then branches on session and login state into processLoginSuccess, which either
 * requests the provider list over REST or starts an outlet-mapping download. Results arrive as
 * broadcasts in handleBroadcastedMessages, which fills the shared XnappSelfieMain singleton and
 * the adapter before calling autoSelectTheList or startHomeScreen. Row selection ends in
 * processSelectDistributor, which sets analytics identities and opens PrincipleHomeScreenActivity,
 * and the dialog callbacks re-enter the same chain.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amplifyframework.analytics.AnalyticsProperties;
import com.amplifyframework.analytics.UserProfile;
import com.amplifyframework.core.Amplify;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomDialogClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleListAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlLogin;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.AesCbcWithIntegrity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.Values;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadOutletMappingTask;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.comms.SyncMethods;
import com.evdenor.xnapp.xnappselfie.comms.SyncThread;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbPinLockDetails;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.DownloadFailedFragment;
import com.evdenor.xnapp.xnappselfie.dialog.EnrolmentDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.TCStatusDlgFragment;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listener interfaces let the dialog fragments shown here call back into this activity: retry
 * from the download-failed dialog, OK or Cancel from alert dialogs, dismissal, and re-login from
 * enrolment.
 */
public class PrincipleListActivity extends BaseNavigationActivity implements Interfaces.IEnrollmentDlgListener, Interfaces.IDownloadFailedDlgListener, DialogInterface.OnDismissListener, Interfaces.IAlertDialogClicks {
	
	/**
	 * Can be null if the layout has no view with this id, so every use below checks for null
	 * first.
	 */
	public RecyclerView recyclerView;
	/**
	 * Wraps the list held by mainApp rather than a copy, so notifyDataSetChanged shows in-place
	 * changes to that list. A new adapter replaces this one when the provider-list response
	 * arrives.
	 */
	public PrincipleListAdapter mPrincipleListAdapter;
	public XnappSelfieMain mainApp;
	/**
	 * Created once in initRecyclerView and passed to every adapter built later, including the one
	 * built from the provider-list response, so taps always reach handlePrincipleListItemClick.
	 */
	public Interfaces.IRecyclerViewItemClickListener OnItemClickListener;
	public BlOutletMapping mblOutletMapping;
	public BlOrderTransaction blOrderTransaction;
	/**
	 * Set to true by onReTry. While it is true, coming back from the home screen (request 5) skips
	 * autoSelectTheList, so a retried sync does not immediately reselect a provider.
	 */
	public boolean mbFreshSync = false;
	/**
	 * -1 means no dialog is waiting. Any other value is a DownloadFailedFragment status held back
	 * because the activity was not visible; onResume shows it and sets this back to -1, so it
	 * appears once.
	 */
	public int miPendingDwnldDlgFragmentWithStatus = -1;
	public BlLogin mblLogin;
	/**
	 * First built by initProgressDlg as a 0 to 100 horizontal bar, but showProgress replaces it
	 * with a spinner dialog. Download tasks receive whichever dialog this field holds at the
	 * moment they are created.
	 */
	public ProgressDialog mProgressBar;
	public ProgressDialog mProgressSpinner;
	/**
	 * Loaded from the database in initVariables. getChangePwdStatus uses its registration id to
	 * find the row to read.
	 */
	public OutletRegistrationDetails outletRegistrationDetails;

	/**
	 * Static, so it is built at most once per process by getPinpointManager and shared by all
	 * instances of this activity.
	 */
	public static PinpointManager pinpointManager;
	/**
	 * Filled from a dynamic link or from ACTION_VIEW intent data. loadHomeScreen passes it to the
	 * home screen and then sets it to null, so a link is delivered only once.
	 */
	public String strDeepLink;
	/**
	 * onActivityResult treats a cancelled result for this code as a request to finish the
	 * activity.
	 */
	public static final int REQCODE_LOGIN = 1;
	/**
	 * Unlike REQCODE_LOGIN, a cancelled enrolment does not finish the activity; only RESULT_OK
	 * continues through processLoginSuccess.
	 */
	public static final int REQCODE_PO_ENROLLMENT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The main setup sits in one try, so an exception is logged and control jumps to the lines
		// after the catch. The early returns below skip those lines as well.
		try {
			XnappLog.logWrite("Application Startup - onCreate", "PrincipleList", 1,"NAV",false);
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "PrincipleList", 1,"NAV",false);
			try {
				// If another instance already owns the task and this one came from the launcher
				// with ACTION_MAIN, this copy finishes and returns before any setup, leaving the
				// existing stack as it is.
				if (!isTaskRoot()) {
					if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
						XnappLog.logWrite("onCreate: Finishing the app due to isTaskRoot false ","PrincipleList");
						finish();
						return;
					}
				}
			}
			catch(Exception ex)
			{
				XnappLog.logException("onCreate - TaskRoot", ex, "PrincipleList");
			}
			setActionBar(true, new int[]{},false,null, true, getString(R.string.title_PrincipleList), new int[]{R.id.nav_settings, R.id.nav_logout, R.id.nav_contactus},new int[]{100});
			// The app singleton is initialised before initVariables creates the business-logic
			// objects and reads the registration row through DbOutletMapping.
			XnappSelfieMain.getInstance().initApp(this);

			initVariables();

			// Hand-off from another app. The extras are copied into mainApp, and the registration
			// key is blanked in memory and in the database, so login state starts fresh for the
			// handed-over customer.
			if(getIntent()!= null && getIntent().getAction()!= null && getIntent().getAction().equals("com.evdenor.xnapppresales.INTENT_ACTION_START_SALESMAN_SUPPORT_APP")) {
				XnappLog.logWrite("harmonization: INTENT_ACTION_START_SALESMAN_SUPPORT_APP received","PrincipleList");
				if(getIntent().getExtras()!= null){
					mainApp.setPrincipleCodeFromSalesApp(getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_PRINCIPLE_CODE",""));
					mainApp.setTenantCodeFromSalesApp(getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_TENANT_CODE",""));
					mainApp.setCustomerCodeFromSalesApp(getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_CUSTOMER_CODE",""));
					mainApp.setSalesmanCodeFromSalesApp(getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_SALESMAN_CODE",""));
					// The reset flag is true only when the extra equals 1. A missing extra
					// defaults to 0, which gives false; missing string extras default to "".
					mainApp.setResetSupportDB((getIntent().getExtras().getInt("com.evdenor.xnapppresales.INTENT_DATA_RESET_SUPPORT_DB", 0) == 1));
					mainApp.setRegistrationkey("");
					DbSessionDetails.updateRegistrationKey("");
					// The cart transaction id is reset together with the registration key, so no
					// cart from the previous customer carries over to the handed-over one.
					DbOutletMapping.resetCartTransactionID();

					AppConfig.updateSharedPreference(this, "XS_CUSTOMER_CODE_FROM_SALES_APP",mainApp.getCustomerCodeFromSalesApp());
					XnappLog.logWrite("harmonization: Tenant code: "+mainApp.getTenantCodeFromSalesApp() + ", CustomerCode: " + mainApp.getCustomerCodeFromSalesApp()+" IsReset: "+mainApp.isResetSupportDB(),"PrincipleList");
				}
			}
			CommonMethods.logAnalyticsEvent(new HashMap<String, Object>(),"app_start");

			// Pending upload and distributor sync details are loaded before the list and dialogs
			// are built and before SyncThread is started further down.
			loadSyncData();
			registerIntentFilters();
			// This has to come before the login branch below, because processLoginSuccess and the
			// download tasks use mProgressBar and mProgressSpinner created here.
			initializeTheForm();

			mainApp.setmCountryDetails(new DbSessionDetails().getXoCountry());

			mainApp.setbRemindVersionUpdate(false);

			DbPinLockDetails objDbPinLockDetails = new DbPinLockDetails();
			objDbPinLockDetails.checkPinLockEnabled();

			// On an emulator a dialog that cannot be cancelled is shown, and its OK button exits
			// the process. The return skips login, the sync thread and everything after the try
			// block.
			if (CommonMethods.isEmulator()) {
				XnappLog.logWrite("onCreate - isEmulator","PrincipleList", 2,"TRACE",false);
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getResources().getString(R.string.LbTxt_emulator));
				alertDialog.setMessage(getResources().getString(R.string.MsgText_emulator));
				alertDialog.setButton(getResources().getString(R.string.Msg_Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						});
				alertDialog.setCancelable(false);
				alertDialog.show();
				return;
			}

			// There are three routes. An expired session shows DownloadFailedFragment with status
			// 48 and clears the flag in memory and in preferences so it shows once. A missing
			// login or empty token opens LoginActivity, handled later in onActivityResult.
			// Otherwise explore mode is restored from preferences and processLoginSuccess runs
			// directly.
			if(mainApp.isUserSessionExpired()) {
				XnappLog.logWrite("User Session Expired","PrincipleList");
				mainApp.setUserSessionExpired(false);
				AppConfig.updateSharedPreference(this,"XS_KEY_SESSION_EXPIRED",false);
				FragmentManager fragmentManager = getSupportFragmentManager();
				DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(48);
				downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
			}
			else if (!XnappSelfieMain.getInstance().getIsLoggedIn() || mainApp.getTokenId().isEmpty()) {
				XnappLog.logWrite("User Not Logged In Or Empty TokenId ","PrincipleList");
				Intent in = new Intent(this, LoginActivity.class);
				startActivityForResult(in, REQCODE_LOGIN);
			} else {
				mainApp.setIsExploreMode(AppConfig.readSharedPreferencesInt(this,"XS_KEY_IS_EXPLORE_MODE"));
				processLoginSuccess();
			}

			// SyncThread is a shared instance, so it is started here only when it is not already
			// running; a recreated activity reuses the running thread.
			Thread sysThread = SyncThread.getInstance(this);
			if (!sysThread.isAlive()) {
				sysThread.start();
				XnappLog.logWrite("SyncThread and FavouriteSyncThread Started", "PrincipleList", 2, "TRACE", false);
			} else
				XnappLog.logWrite("SyncThread IsAlive true", "PrincipleList");

			mainApp.setApplicationRunning(true);
			// Stores the installed versionName so other code can read the running app version from
			// mainApp.
			mainApp.setCurrentAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			XnappLog.logWrite("onCreate: setApplicationRunning:true","PrincipleList");

			// The lookup is asynchronous, so the ACTION_VIEW check below may already have set
			// strDeepLink by the time success fires. The null check keeps that earlier value. Both
			// listeners are bound to this activity.
			FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
					.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
						@Override
						public void onSuccess(PendingDynamicLinkData data) {
							if (data != null && strDeepLink == null) {
									strDeepLink = String.valueOf(data.getLink());
									XnappLog.logWrite("Dynamic Link received:"+strDeepLink,"PrincipleList",2,"TRACE",false);
							}
						}
					})
					.addOnFailureListener(this, new OnFailureListener() {
						@Override
						public void onFailure(@NonNull Exception e) {
							XnappLog.logException("deeplink", e, "PrincipleList");

						}
					});

			// A plain view intent with data supplies the deep link when no dynamic link has filled
			// it yet, for example when the app is opened from a URL.
			if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
				if(strDeepLink == null || strDeepLink.isEmpty()) {
					strDeepLink = getIntent().getData().toString();
					XnappLog.logWrite("Deep Link received:" + strDeepLink, "PrincipleList", 2, "TRACE", false);
				}
			}
		} catch (Exception ex) {
			XnappLog.logException("onCreate", ex,"PrincipleList");
		}
		// These run after the try block, so they still run when setup threw. The emulator and
		// duplicate-instance returns skip them.
		strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.PrincipleListActivity";
		strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
		super.initActivity("PrincipleList");

		CommonMethods.readFirebaseInstanceKey();

		// Builds the Pinpoint manager on the first start in the process. Later calls return the
		// existing static instance.
		PrincipleListActivity.getPinpointManager(this);
	}
	
	/**
	 * Builds the list first and then the progress dialogs. A failure in either is logged and the
	 * activity keeps running without them.
	 */
	public final void initializeTheForm() {
		try {
			initRecyclerView();
			initProgressDlg();
			strClassName = "PrincipleList";
		} catch (Exception ex) {
			XnappLog.logException("initializeTheForm", ex,"PrincipleList");
		}
	}

	/**
	 * If the registration row's ChangePwdOnNextLogon is 1, the change-password screen opens under
	 * request 6. Otherwise, when isbSingleTenantEnrolled returns less than 2, row 0 is clicked as
	 * an auto-select; for example 1 selects the first provider and 2 leaves the choice to the
	 * user. If the list is empty, get(0) throws and the exception is only logged.
	 */
	public final void autoSelectTheList(){
		try{
			if(getOutletRegistrationValues("ChangePwdOnNextLogon") == 1){
				XnappLog.logWrite("Change Password", "SettingChangePassword");
				Intent intent = new Intent(this, ForgotPasswordActivity.class);
				intent.putExtra(ForgotPasswordActivity.CALLING_CLASS,ForgotPasswordActivity.ACTION_CHANGE_PWD);
				intent.putExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD,"1");
				startActivityForResult(intent, 6);
			}
			else {
				if (mainApp.isbSingleTenantEnrolled() < 2) {
					handlePrincipleListItemClick(0, true);
					XnappLog.logWrite("Single Tenant Enrolled:AutoSelectTheList", "PrincipleList");
				}
			}
		}catch(Exception ex)
		{
			XnappLog.logException("autoSelectTheList", ex,"PrincipleList");
		}
	}

	/**
	 * Preferences are read again because another screen may have changed them while this one was
	 * stopped. A download-failed dialog deferred by the logout broadcast is shown here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			XnappLog.logWrite("onResume", "PrincipleList", 2,"TRACE", false);
			CommonMethods.recordScreenView("Principle List",this);
			
			try {
				AppConfig.readSharedPreferences(this);
			} catch (Exception ex) {
				XnappLog.logException("onResume", ex,"PrincipleList");
			}

			if (miPendingDwnldDlgFragmentWithStatus != -1) {
				XnappLog.logWrite("DownloadFailedFragment: From OnResume " , "PrincipleList");
				FragmentManager fragmentManager = getSupportFragmentManager();
				DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(miPendingDwnldDlgFragmentWithStatus);
				downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
				miPendingDwnldDlgFragmentWithStatus = -1;
			}
		} catch(Exception ex) {
			XnappLog.logException("onResume ", ex,"PrincipleList");
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_principle_list;
	}

	@Override
	public int getNavigationMenuItemId() {
		return 0;
	}

	/**
	 * Adds this screen's actions to the base class filter. onCreate calls it before initActivity.
	 */
	public final void registerIntentFilters() {
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.refreshprinciplelist");
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.principlelistuptodate");
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.downloadtaskcomplete");
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.outletmappingdownloadtaskcomplete");
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.getProviderList");
			intentFilter.addAction("com.evdenor.xnappselfie.intentaction.authenticateswagger");
	}

	/**
	 * Dispatches on the broadcast action. Download tasks, REST replies and other screens report
	 * back through these actions, so most control flow after startup resumes here.
	 */
	@Override
	public void handleBroadcastedMessages(Context context, Intent intent) {
		super.handleBroadcastedMessages(context, intent);
		boolean bOutletChanged = false;
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -handleBroadcastedMessages", "PrincipleList", 1,"NAV",false);
		XnappLog.logWrite("handleBroadcastedMessages with action: " + intent.getAction(), "PrincipleList", 2,"TRACE", false);
		// Only marks the mapping as downloaded; the list and selection are left unchanged.
		if (intent.getAction()
				.equals("com.evdenor.xnappselfie.intentaction.principlelistuptodate")) {
			mainApp.setOutletMappingDownloaded(true);
		}		
		
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.outletmappingdownloadtaskcomplete")) {
			// This is true when any of four stores is empty: the in-memory mapping list, tenants,
			// customers or distributor sync rows. It is computed before the success branch reloads
			// the mapping, so it reflects the state before this download.
			boolean bIsDataNotAvailable = (mainApp.getArrOutletMappingDetails().size() == 0 || DbOutletMapping.getTenantCount() == 0
					|| DbOutletMapping.getCustomerCount() == 0 || mainApp.getXSDBAdapter().getRecordCount("DistributorID", null, "XoDistributorSync") == 0);
			
			// Status 1 means success and 5 means error. Any other status is ignored in this
			// branch.
			int iDownloadStatus = intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.result");
			if (iDownloadStatus == 1) {
				mblOutletMapping.populateOutletMappingDetails(true);
				
				// When the server reports that the outlet changed, local data is cleared and the
				// user is told before the list refreshes.
				bOutletChanged = intent.getExtras().getBoolean("com.evdenor.xnappselfie.intentdata.syncoutletchanged", false);
				if (bOutletChanged) {
					XnappLog.logWrite("bOutletChanged true", "PrincipleList");
					mblLogin.clearData(false,true);
					Toast.makeText(this,
							getResources().getString(R.string.MsgText_Outlet_Mapping_Changed),
							Toast.LENGTH_LONG).show();
				}

				if(mPrincipleListAdapter != null){mPrincipleListAdapter.notifyDataSetChanged();}

				// Sets every provider's last sync time to 0 before autoSelectTheList, so each
				// provider is treated as never synced.
				for(int i=0;i<mainApp.getArrOutletMappingDetails().size();i++)
				{
					mainApp.getArrOutletMappingDetails().get(i).setLastPrincipleSyncTime(0);
				}

				autoSelectTheList();

			} else if (iDownloadStatus == 5) {
				// Mode 1 tells the error handler, and through it onReTry, that the failure came
				// from the outlet-mapping download, so a retry reruns DownloadOutletMappingTask.
				int iSyncErrorID = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid",-1);
				handleDownloadSyncError(iSyncErrorID,bIsDataNotAvailable,1);
			}
		}
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.downloadtaskcomplete")) {
			String strDownloadResult;
			
			// Status 1 opens the home screen, 0 shows a progress toast, 5 goes to the error
			// handler with mode 0, and any other status shows failure dialog 5 only when data is
			// missing.
			int iDownloadStatus = intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.result");
			boolean bIsDataNotAvailable = (mainApp.getArrOutletMappingDetails().size() == 0
					|| DbOutletMapping.getTenantCount() == 0
					|| DbOutletMapping.getCustomerCount() == 0
					|| mainApp.getXSDBAdapter().getRecordCount("DistributorID", null, "XoDistributorSync") == 0);

			XnappLog.logWrite(" SyncStatus : " + iDownloadStatus+ " bIsDataNotAvailable: "+bIsDataNotAvailable, "PrincipleList");
			switch (iDownloadStatus) {
			case 1:
				startHomeScreen();
				break;
			case 0:
				strDownloadResult = getResources().getString(R.string.TextMsg_SyncProgress);
				Toast.makeText(this, strDownloadResult, Toast.LENGTH_LONG).show();
				break;
			case 5:
				
				int iSyncResultId = 0;
				iSyncResultId = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid",-1);
				handleDownloadSyncError(iSyncResultId,bIsDataNotAvailable,0);
				XnappLog.logWrite("Sync Error with ResultId: "+iSyncResultId, "PrincipleList");
				break;
			default:
				if (bIsDataNotAvailable) {
					XnappLog.logWrite("bIsDataNotAvailable true", "PrincipleList");
					FragmentManager fragmentManager = getSupportFragmentManager();
					DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(5);
					downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
				}
				break;
			}
		} else if (intent.getAction().equals(
				"com.evdenor.xnappselfie.intentaction.msg.logout")) {
			// Logoff mode 1 shows status dialog 48, or defers it to onResume when the activity is
			// hidden. Any other mode, including missing extras, logs out directly through BlLogin.
			try {
				int iLogoffMode = 0;
				if (intent.getExtras() != null)
					iLogoffMode = intent.getExtras().getInt(
							"com.evdenor.xnappselfie.intentdata.logoffmode", 0);
				if (iLogoffMode == 1) {
					XnappLog.logWrite("LogOut due to Multi Device Login", "PrincipleList", 2,"TRACE", false);
					if (mbIsActivityVisible) {
						FragmentManager fragmentManager = getSupportFragmentManager();
						DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(48);
						downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
					} else
						miPendingDwnldDlgFragmentWithStatus = 48;
					
				} else {
					XnappLog.logWrite("LogOut due to userAction", "PrincipleList", 2,"TRACE", false);
					BlLogin blLogin = new BlLogin(this);
					blLogin.logout();
					
				}
			} catch (Exception ex) {
				XnappLog.logException("INTENT_ACTION_MSG_LOG_OUT", ex, "PrincipleList");
			}
		}
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.logout")) {
			try {
				// Reply to the logout REST call. Local logout and clearing the analytics user
				// happen only for HTTP 200 with a non-empty body; any other reply shows the
				// failure alert from logOutFrag.
				XnappLog.logWrite("Logout with Result: "+intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response")+" StatusCode: "+intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status"), "PrincipleList");
				if (intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status") == 200) {
					if (intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response") != null
							&& !intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response").isEmpty()) {

						XnappLog.logWrite("LogOut API Response: "+intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response") , "PrincipleList", 2,"TRACE", false);
						mblLogin.performLogOut();

						User user = WebEngage.get().user();
						user.logout();
						user.setAttribute("is_hpc", false);
						user.setAttribute("is_ic", false);
						// Blanks the per-division customer code of each mapped provider. The key
						// is the division plus "_" when a division is set, so division hpc gives
						// hpc_Customer_Code, and the is_hpc or is_ic flag is set back to true for
						// each matching row with a non-zero distributor.
						for (OutletMappingDetails oOutletDtls : mainApp.getArrOutletMappingDetails()) {
							PrincipleParameters oPrincipleParameters = CommonMethods.getParameterList(oOutletDtls.getDistributorId());
							String strProductDivision = oPrincipleParameters != null && !oPrincipleParameters.getPrincipleProductDivision().isEmpty() ?
									oPrincipleParameters.getPrincipleProductDivision() + "_" : "";

							user.setAttribute(strProductDivision + "Customer_Code", "");
							if (oOutletDtls.getDistributorId() != 0) {
								if (oPrincipleParameters != null && oPrincipleParameters.getPrincipleProductDivision().equalsIgnoreCase("hpc"))
									user.setAttribute("is_hpc", true);
								else if (oPrincipleParameters != null && oPrincipleParameters.getPrincipleProductDivision().equalsIgnoreCase("ic"))
									user.setAttribute("is_ic", true);
							}
						}
						user.setAttribute("Distributor_Id", "");
						user.setAttribute("Principle_Code", "");
						user.setAttribute("Tenant_Code", "");
						user.setAttribute("Location_Code", "");
						user.setAttribute("Customer_Hierarchy_Code", "");
						user.setAttribute("tenant_name", "");
						user.setAttribute("location_name", "");
						user.setAttribute("salesroute_code", "");
						user.setAttribute("salesroute_desc", "");
						user.setAttribute("outlet_subtype_code", "");
						user.setAttribute("outlet_subtype_desc", "");
						user.setFirstName("");
						user.setLastName("");
						user.setEmail("");
						user.setPhoneNumber("");
						user.setAttribute("Customer_Code", "");


						Intent in = new Intent(PrincipleListActivity.this, LoginActivity.class);
						startActivityForResult(in, REQCODE_LOGIN);
					} else logOutFrag(getResources().getString(R.string.Msg_LogOut_failed));
				} else logOutFrag(getResources().getString(R.string.Msg_LogOut_failed));
			} catch (Exception ex) {
				XnappLog.logException("INTENT_ACTION_LOG_OUT", ex, "PrincipleList");
			}
		}
		else if (intent.getAction().equals(
				"com.evdenor.xnappselfie.intentaction.msg.languagechange")) {
			// recreate rebuilds the activity, so onCreate runs again and the whole startup chain
			// repeats with the new language resources.
			XnappLog.logWrite("bIsDataNotAvailable true", "PrincipleList");
			recreate();
		}

		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.msg.changeoutlet")) {
			try {
				XnappLog.logWrite("LogOut due to Change Outlet", "PrincipleList", 2,"TRACE", false);
				// The registration key is cleared in the database and in memory before opening
				// login, so the next login registers a different outlet.
				DbSessionDetails.updateRegistrationKey("");
				mainApp.setRegistrationkey("");
				Intent in = new Intent(PrincipleListActivity.this, LoginActivity.class);
				startActivityForResult(in, REQCODE_LOGIN);
			} catch (Exception ex) {
				XnappLog.logException("INTENT_ACTION_MSG_CHANGE_OUTLET", ex, "PrincipleList");
			}
		}
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.outletmappingchanged")) {
			try {
				XnappLog.logWrite("Outlet Mapping Changed", "PrincipleList", 2,"TRACE", false);
				// Local data is cleared and the mapping reloaded from the database before
				// processLoginSuccess downloads again, so the list never shows the stale mapping.
				mblLogin.clearData(false,true);
				mblOutletMapping.populateOutletMappingDetails(false);
				Toast.makeText(this,
						getResources().getString(R.string.MsgText_Outlet_Mapping_Changed),
						Toast.LENGTH_LONG).show();
				if(mPrincipleListAdapter != null){mPrincipleListAdapter.notifyDataSetChanged();}
				processLoginSuccess();
			} catch (Exception ex) {
				XnappLog.logException("INTENT_ACTION_MSG_CHANGE_OUTLET", ex, "PrincipleList");
			}
		}
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.msg.forcedownload")) {
			XnappLog.logWrite("Force Download", "PrincipleList");
			
			// Zeroes every download timestamp: the outlet-mapping time (also persisted), each
			// distributor's master-data time and each provider's sync time. Together with the
			// mandatory flag this makes the next download a full one.
			mainApp.setLastOutletMappingDownloadTime(0);
			AppConfig.updateSharedPreference(this, "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", mainApp.getLastOutletMappingDownloadTime());
			
			mainApp.setMandatoryDownloadSync(true);
			for (DistributorSync distributorSync : mainApp.getArrDistributorSync()) {
				distributorSync.setLastMasterDataDownloadTime(0);
			}
			for(int i=0;i<mainApp.getArrOutletMappingDetails().size();i++)
			{
				mainApp.getArrOutletMappingDetails().get(i).setLastPrincipleSyncTime(0);
			}

			mainApp.getSyncTimesLog().resetData();
			mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
			// UI mode 5 marks this sync as forced. onReTry copies the stored mode forward, so a
			// retry keeps it.
			mainApp.getSyncTimesLog().setSyncUIMode(5);
			
			// Completion comes back as the downloadtaskcomplete action, handled above.
			DownloadSyncTask downloadTask = new DownloadSyncTask(this,mProgressBar,mProgressSpinner,"com.evdenor.xnappselfie.intentaction.downloadtaskcomplete",null);
			downloadTask.execute();
		}
		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.msg.reset")) {
			XnappLog.logWrite("ResetData starts", "PrincipleList");
			// Same reload as an outlet mapping change but with the stronger clearData(true,true)
			// and the reset flag set, followed by a fresh processLoginSuccess.
			mblLogin.clearData(true,true);
			mainApp.setResetRequested(true);
			mblOutletMapping.populateOutletMappingDetails(false);
			if(mPrincipleListAdapter != null){mPrincipleListAdapter.notifyDataSetChanged();}
			processLoginSuccess();
		}

		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.msg.switchProvider")) {
			try {
				XnappLog.logWrite("Switch Provider", "PrincipleList");
				// A provider number of 0 means none was chosen, so the list is only refreshed.
				// Otherwise the adapter turns the provider number into a row position and that row
				// is selected without the auto-select flag.
				int providerNumberToSwitch = intent.getIntExtra("com.evdenor.xnappselfie.intentdata.providerSelected", 0);
				if(providerNumberToSwitch != 0){
					handlePrincipleListItemClick(mPrincipleListAdapter.getItemPosition(providerNumberToSwitch), false);
				} else if(mPrincipleListAdapter != null){
					mPrincipleListAdapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				XnappLog.logException("INTENT_ACTION_MSG_SWITCH_PROVIDER", ex, "PrincipleList");
			}
		}

		else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.getProviderList")) {
			try {
				String response = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
				int nStatusCode = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
				// The list is built only when HTTP 200, a non-empty body, status_id 1 and a
				// non-empty response_data all hold. Each failure shows a toast and falls through
				// to the dismiss below.
				if (nStatusCode == 200) {
					if (response != null && !response.isEmpty()) {
						JSONObject responseJSON = new JSONObject(response);
						if (responseJSON.optInt("status_id") == 1) {
							ArrayList<OutletMappingDetails> arrOutletMappingDetails = new ArrayList<>();
							String jArrayList = responseJSON.optString("response_data");
							String jParamArrayList = responseJSON.optString("principle_parameter");
							boolean displaywhiteSpace = false;
							if (!jArrayList.isEmpty()) {
								JSONArray jResponseDataArray = new JSONArray(jArrayList);
								for (int i = 0; i < jResponseDataArray.length(); i++) {
									JSONObject jsonObject = jResponseDataArray.getJSONObject(i);
									OutletMappingDetails outletMappingDetails = new OutletMappingDetails();
									// For each provider row, the principle_parameter array is
									// scanned and only entries with the same PrincipleNumber and
									// one of the listed ParameterIDs are kept. For example, for
									// provider 3 the entries {3, 94}, {4, 94} and {3, 200} keep
									// only {3, 94}. processPrincipleListItemClick reads them
									// later.
									if (!jParamArrayList.isEmpty()) {
										JSONArray jParamDataArray = new JSONArray(jParamArrayList);
										ArrayList<JSONObject> jsonObjectParamsArrList = new ArrayList<>();
										for (int paramCount = 0; paramCount < jParamDataArray.length(); paramCount++) {
											JSONObject jsonObjectParams = jParamDataArray.getJSONObject(paramCount);

											if (jsonObjectParams.getInt("PrincipleNumber") == jsonObject.getInt("PrincipleNumber")) {
												if (jsonObjectParams.getInt("ParameterID") == 131) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 130) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 5) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 6) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 94) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 95) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 97) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 98) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 122) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 134) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 7) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												} else if (jsonObjectParams.getInt("ParameterID") == 8) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												}else if (jsonObjectParams.getInt("ParameterID") == 138) {
													jsonObjectParamsArrList.add(jsonObjectParams);
												}
											}
										}
										outletMappingDetails.setJsonObjectParamsArrList(jsonObjectParamsArrList);
									}
									outletMappingDetails.setPrincipleNumber(jsonObject.getInt("PrincipleNumber"));
									outletMappingDetails.setPrincipleCode(jsonObject.getString("PrincipleCode"));
									outletMappingDetails.setPrincipleName(jsonObject.getString("PrincipleName"));
									outletMappingDetails.setCountryCode(jsonObject.getString("CountryCode"));
									outletMappingDetails.setStatus(jsonObject.getString("Status"));
									outletMappingDetails.setEnableWhiteSpaceOutlet(jsonObject.getInt("EnableWhiteSpaceOutlet"));
									outletMappingDetails.setEnableWhiteSpaceOutletForCategory(jsonObject.getInt("EnableWhiteSpaceOutletForCategory"));
									outletMappingDetails.setPrincipleLogoURL(jsonObject.getString("PrincipleLogoURL"));
									outletMappingDetails.setPrincipleFriendlyName(jsonObject.getString("PrincipleFriendlyName"));
									outletMappingDetails.setPrincipleFriendlyNameA(jsonObject.getString("PrincipleFriendlyNameA"));
									outletMappingDetails.setCategoryCode(jsonObject.getString("CategoryCode"));
									// Records whether any provider in the reply has
									// EnableWhiteSpaceOutlet set to 1. The check after the loop
									// uses it to decide whether to auto-select.
									if(outletMappingDetails.getEnableWhiteSpaceOutlet() == 1)
									{
										displaywhiteSpace = true;
									}
									arrOutletMappingDetails.add(outletMappingDetails);
								}

								// The shared list is replaced and a new adapter wraps it, because
								// the old adapter still refers to the previous list object.
								mainApp.setmArrOutletMappingDetails(arrOutletMappingDetails);
								mPrincipleListAdapter = new PrincipleListAdapter(this, mainApp.getArrOutletMappingDetails(), OnItemClickListener);
								if (recyclerView != null) {
									recyclerView.setAdapter(mPrincipleListAdapter);
								}
								// With more than one provider and at least one white-space flag,
								// the user must choose, so the progress dialog is closed here and
								// the method returns before the dismiss below. For example, two
								// providers with no flags still go to autoSelectTheList.
								if(arrOutletMappingDetails.size() > 1 && displaywhiteSpace){
									mProgressBar.dismiss();
									return;
								}else {
									autoSelectTheList();
								}
							} else {
								Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Msg_provider_not_available), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Msg_provider_not_available), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Msg_provider_not_available), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.Text_Msg_NetWorkAvailability), Toast.LENGTH_SHORT).show();
				}
				mProgressBar.dismiss();
			} catch (Exception ex) {
				// Parsing errors such as a missing required JSON field end up here. The progress
				// dialog is closed and the same not-available toast is shown.
				if (mProgressBar != null) mProgressBar.dismiss();
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Msg_provider_not_available), Toast.LENGTH_LONG).show();
				XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "PrincipleList");
			}
		}else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.authenticateswagger")) {
			XnappLog.logWrite("AUTHENTICATE_SWAGGER", "PrincipleList");
			try{
			String strResponse = intent.getExtras().getString("com.evdenor.latitude247.myride247.intentdata.restservice.response");
			JSONObject jObjResponse =  new JSONObject(strResponse);
				// Stores the token used for later web API calls. optString gives an empty string
				// when the field is missing, but a null or invalid response throws and is only
				// logged.
				mainApp.setWebAPITokenID(jObjResponse.optString("token"));
			}catch(Exception ex) {
				XnappLog.logException("broadcast receiver with Action:" + intent.getAction(), ex, "PrincipleList");
			}
		}
	}

	/**
	 * Checks run in a fixed order. Result 30 shows the failure dialog. Result 48 broadcasts a
	 * mode-1 logout, handled in this activity's logout branch. Missing data clears distributor
	 * sync and shows dialog 6 or 5. Otherwise a non-mandatory sync shows a toast and continues, a
	 * mandatory one shows the dialog while in the foreground, and in the background nothing
	 * happens.
	 */
	public final void handleDownloadSyncError(int syncResultId, boolean bIsDataNotAvailable,int iSyncMode) {
		if(syncResultId == 30) {
			XnappLog.logWrite("SYNCSTATUS_REQUEST_EXPIRED", "PrincipleList");
			FragmentManager fragmentManager = getSupportFragmentManager();
			DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(syncResultId,iSyncMode);
			downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
		} else if(syncResultId == 48) {
			XnappLog.logWrite("SYNCSTATUS_TOKENID_PUBLICKEY_ERROR", "OrderSummary");
			Intent broadcastIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.logout");
			broadcastIntent.putExtra("com.evdenor.xnappselfie.intentdata.logoffmode",
					1);
			sendBroadcast(broadcastIntent);

		} else if (bIsDataNotAvailable) {
			// When no usable data exists, the distributor sync rows are dropped from memory and
			// from the database, so the next attempt downloads them again from scratch.
			mainApp.getArrDistributorSync().clear();
			DbOutletMapping.clearDistributorSync();
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (syncResultId == 6) {
				DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(syncResultId,iSyncMode);
				downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
			}
			else {
				DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(5,iSyncMode);
				downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
			}
		} else if (!mainApp.isMandatoryDownloadSync()) {
			// For example, result 12 with data present, a non-mandatory sync and mode 1 shows the
			// generic sync-error toast and then auto-selects from the existing data, so the app
			// stays usable offline.
			if(syncResultId == 47)
				Toast.makeText(this,getResources().getString(R.string.Text_Msg_NetWorkAvailability),Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this,getResources().getString(R.string.TextMsg_SyncError),Toast.LENGTH_LONG).show();
			// Mode 0 came from the full download, so sync is re-enabled and the home screen opens.
			// Mode 1 came from the outlet-mapping download, so the list is auto-selected again.
			if(iSyncMode == 0)
			{
				mainApp.setSyncEnabled(true);
				startHomeScreen();
			}
			else
				autoSelectTheList();

		} else if (!mainApp.isAppInBackground()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(syncResultId,iSyncMode);
			downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
		}
	}

	/**
	 * Runs after a successful full download. It turns on the salesman flag when the principle
	 * parameter asks for it, re-enables sync and sets the shared reset event before selecting the
	 * distributor. The status moves from 0 to 1 around the watermark lookup.
	 */
	public final void startHomeScreen(){
		if (mainApp.getPrincipleParameters().getiEnableSalesmanInfo() == 1) {
			mainApp.setbIsEnableSalseman(true);
		}
		mainApp.setApplicationStatus(0);
		XnappLog.logWrite("autoSelectTheList from OnActivityResult after Login", "PrincipleList", 2,"NAV", false);
		mainApp.setSyncEnabled(true);
		mainApp.getSyncResetEvent().set();
		getWaterMarkUrl();
		mainApp.setApplicationStatus(1);
		processSelectDistributor(false);
		blOrderTransaction.calculateOrderValue(mainApp.getMiSelectedDistributorId());
	}
	
	/**
	 * Thin entry point used by list taps, auto-select and provider switching. All logic sits in
	 * processPrincipleListItemClick.
	 */
	public final void handlePrincipleListItemClick(int iPosition, boolean bIsFromAutoSelect) {
			processPrincipleListItemClick(iPosition, bIsFromAutoSelect);
	}

	/**
	 * The selected distributor id is stored before initSelectDistributor so that later lookups see
	 * the new row. Registration status 1 first checks the white-space enrolment cases; every other
	 * status, or no white-space match, goes to downloadSelectedPrincipleData.
	 */
	public final void processPrincipleListItemClick(int iPosition, boolean bIsFromAutoSelect){
		XnappLog.logWrite("processPrincipleListItemClick ", "PrincipleList");
		mainApp.setMiSelectedDistributorId(mainApp.getArrOutletMappingDetails().get(iPosition).getDistributorId());
		mblOutletMapping.initSelectDistributor(iPosition);
		if(mainApp.getRegistrationStatus() == 1) {
			if(XnappSelfieMain.getInstance().getWhiteSpaceOutletStatus()== 1){
				startEnrollment();
			}
			else if (XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getEnableWhiteSpaceOutlet() == 1
					&& XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getEnableWhiteSpaceOutletForCategory() == 1) {
				try {
					ArrayList<JSONObject> jsonObjectParamsArrList = mainApp.getCurrOutletMappingDetails().getJsonObjectParamsArrList();
					for (int paramCount = 0; paramCount < jsonObjectParamsArrList.size(); paramCount++) {
						JSONObject jsonObjectParams = jsonObjectParamsArrList.get(paramCount);
						// Each value is read as an int or a string depending on the id, and ids
						// with no case are ignored. A value that cannot be read as an int throws,
						// which skips the alert because the catch covers both.
						switch (jsonObjectParams.getInt("ParameterID")) {
							case 131:
								mainApp.getPrincipleParameters().setWhiteSpaceOutletDetailsMode(jsonObjectParams.getInt("ParameterValue"));
								break;
							case 130:
								mainApp.getPrincipleParameters().setWhiteSpaceDocumentDetailsMode(jsonObjectParams.getInt("ParameterValue"));
								break;
							case 122:
								mainApp.getPrincipleParameters().setGoogleMapAPIKey(jsonObjectParams.getString("ParameterValue"));
								break;
							case 134:
								mainApp.getPrincipleParameters().setWhiteSpaceZipCodeLength(jsonObjectParams.getInt("ParameterValue"));
								break;
							case 8:
								mainApp.getPrincipleParameters().setAWSLogsURL(jsonObjectParams.getString("ParameterValue"));
								break;
							case 6:
								mainApp.getPrincipleParameters().setAWSSecretKey(jsonObjectParams.getString("ParameterValue"));
								break;
							case 5:
								mainApp.getPrincipleParameters().setAWSAccessKey(jsonObjectParams.getString("ParameterValue"));
								break;
							case 7:
								mainApp.getPrincipleParameters().setAWSLogBucket(jsonObjectParams.getString("ParameterValue"));
								break;
							case 94:
								mainApp.getPrincipleParameters().setStrToolBarColor(jsonObjectParams.getString("ParameterValue"));
								break;
							case 95:
								mainApp.getPrincipleParameters().setStrFooterColor(jsonObjectParams.getString("ParameterValue"));
								break;
							case 97:
								mainApp.getPrincipleParameters().setStrPositiveBtnColor(jsonObjectParams.getString("ParameterValue"));
								break;
							case 98:
								mainApp.getPrincipleParameters().setStrNegativeBtnColor(jsonObjectParams.getString("ParameterValue"));
								break;
							case 138:
								mainApp.getPrincipleParameters().setContactPersonSeparator(jsonObjectParams.getString("ParameterValue"));
								break;
							case 139:
								mainApp.getPrincipleParameters().setPromoBannerMaxItemLimit(jsonObjectParams.getInt("ParameterValue"));
								break;
						}

					}
					showAlert(OUTLET_MAPPING_DLG_ENROLL);
				} catch (Exception ex) {
					XnappLog.logException("JSONObjectArrayList-ButtonClick ", ex, "PrincipleList");
				}
			}
				else {
				downloadSelectedPrincipleData(bIsFromAutoSelect);
			}
		}
		else {
			downloadSelectedPrincipleData(bIsFromAutoSelect);
	}
	}

	/**
	 * There are three paths. If any store is empty and the distributor id is non-zero, a full
	 * DownloadSyncTask runs with UI mode 0. If the initial sync is not completed, it runs with UI
	 * mode 1. Otherwise the distributor is selected at once. Both downloads finish through
	 * downloadtaskcomplete and startHomeScreen. A distributor id of 0 always takes the last path.
	 */
	public final void downloadSelectedPrincipleData(boolean bIsFromAutoSelect) {
		if ((mainApp.getArrOutletMappingDetails().size() == 0 || DbOutletMapping.getTenantCount() == 0
				|| DbOutletMapping.getCustomerCount() == 0 || mainApp.getXSDBAdapter().getRecordCount("DistributorID", null, "XoDistributorSync") == 0)
				&& mainApp.getCurrOutletMappingDetails().getDistributorId() != 0) {
			XnappLog.logWrite("DownloadSelectedPrincipleData: with Empty MappingDetails/Tenant" , "PrincipleList",2,"TRACE",false);
			
			mainApp.getSyncTimesLog().resetData();
			mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
			mainApp.getSyncTimesLog().setSyncUIMode(0);
			
			DownloadSyncTask downloadTask = new DownloadSyncTask(this, mProgressBar, mProgressSpinner,	"com.evdenor.xnappselfie.intentaction.downloadtaskcomplete",null);
			downloadTask.execute();
			Map<String, Object> args=new HashMap<String, Object>();
			args.put("app_sync_mode", mainApp.getSyncTimesLog().getSyncUIMode());
			CommonMethods.logAnalyticsEvent(args,"app_sync_start");
		}
		else if(mainApp.getCurrOutletMappingDetails().getInitialSyncCompletedStatus() == 0 && mainApp.getCurrOutletMappingDetails().getDistributorId() != 0){
			XnappLog.logWrite("DownloadSelectedPrincipleData: with Initial Download Not Started" , "PrincipleList");

			mainApp.getSyncTimesLog().resetData();
			mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
			mainApp.getSyncTimesLog().setSyncUIMode(1);

			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -processLoginSuccess", "PrincipleList", 1,"NAV",false);
			DownloadSyncTask downloadTask = new DownloadSyncTask(this, mProgressBar, mProgressSpinner,	"com.evdenor.xnappselfie.intentaction.downloadtaskcomplete",null);
			downloadTask.execute();
			Map<String, Object> args=new HashMap<String, Object>();
			args.put("app_sync_mode", mainApp.getSyncTimesLog().getSyncUIMode());
			CommonMethods.logAnalyticsEvent(args,"app_sync_start");
		}

		else {
			getWaterMarkUrl();
			mainApp.setApplicationStatus(1);
			processSelectDistributor(bIsFromAutoSelect);
			blOrderTransaction.calculateOrderValue(mainApp.getMiSelectedDistributorId());
		}
	}

	/**
	 * Must run before any method that reads mainApp or the business-logic objects. Each object is
	 * given this activity as its context.
	 */
	public final void initVariables() {
		mainApp = XnappSelfieMain.getInstance();
		mblOutletMapping = new BlOutletMapping(this);
		blOrderTransaction = new BlOrderTransaction(this);
		mblLogin = new BlLogin(this);
		outletRegistrationDetails = new OutletRegistrationDetails();
		outletRegistrationDetails = DbOutletMapping.loadOutletRegistrationDetails(outletRegistrationDetails);
	}

		/**
		 * Reads the logo and watermark paths for the current distributor into the shared image
		 * details. Each row overwrites the previous one, so the last row wins, and no rows leaves
		 * the earlier values in place.
		 */
		public final void getWaterMarkUrl()
		{
			Cursor mCursor = null;

			try {
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.clear();
				// The placeholder in the query text is swapped for the value in this map by the
				// database adapter, and the key carries the escape sequence that the adapter
				// expects.
				params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
				mCursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery("SELECT * FROM RtPrincipleLogo WHERE DistributorID = ?DistributorID", params);
				if (mCursor != null && mCursor.moveToFirst()) {
					do {
						mainApp.getPrincipleImageDetails().setStrLogoImagePath(mCursor.getString(mCursor.getColumnIndex("PrincipleLogoPath")));
						mainApp.getPrincipleImageDetails().setStrWaterMarkURLPath(mCursor.getString(mCursor.getColumnIndex("PrincipleWaterMarkPath")));
					} while (mCursor.moveToNext());
				}
			} catch (Exception ex) {
				XnappLog.logException("getWaterMarkUrl", ex, "PrincipleList");
			} finally {
				try {
					if (mCursor != null && !mCursor.isClosed()) {
						mCursor.close();
					}
				} catch (Exception ex) {
					XnappLog.logException("getWaterMarkUrl", ex, "PrincipleList");
				}

			}
		}

	public final void initRecyclerView() {
		try {	
			recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			LinearLayoutManager mPrincipleLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
			
			if(recyclerView != null)
			{
				recyclerView.setLayoutManager(mPrincipleLinearLayoutManager);
				recyclerView.setItemAnimator(new DefaultItemAnimator());
			}
		
			// Taps select the row without the auto-select flag and long presses do nothing.
			// Position is the adapter position of the tapped row.
			OnItemClickListener = new Interfaces.IRecyclerViewItemClickListener(){
				@Override
		        public void onItemClick(int position) {
		            handlePrincipleListItemClick(position,false);
			        XnappLog.logWrite("OnClick with distributor:" + mainApp.getCurrOutletMappingDetails().getDistributorId(), "PrincipleList", 2, "NAV", false);
				}


				@Override
				public void onItemLongClick(int position) {
				}
			};
			
			// The adapter is created even when recyclerView is null, so later notifyDataSetChanged
			// calls still have an adapter to act on.
			mPrincipleListAdapter = new PrincipleListAdapter(this, mainApp.getArrOutletMappingDetails(),OnItemClickListener);
			if(recyclerView != null)
			{
				recyclerView.setAdapter(mPrincipleListAdapter);
			}
		} catch (Exception ex) {
			XnappLog.logException("initRecyclerView", ex, "PrincipleList");
		}
	}

	/**
	 * The bar is determinate from 0 to 100 for file downloads, and the spinner is indeterminate.
	 * Neither dialog can be cancelled by the user.
	 */
	public final void initProgressDlg() {
		try {
			mProgressBar = new ProgressDialog(this);
			mProgressBar.setCancelable(false);
			mProgressBar.setMessage(getResources().getString(R.string.Msg_downloading_File));
			mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressBar.setProgress(0);
			mProgressBar.setMax(100);
			Drawable customProgressbar = getResources()
					.getDrawable(R.drawable.custom_progressbar);
			mProgressBar.setProgressDrawable(customProgressbar);
			
			mProgressSpinner = new ProgressDialog(this);
			mProgressSpinner.setCancelable(false);
			// The spinner text is chosen here, while onCreate still holds the persisted download
			// time, because processLoginSuccess later sets that time to 0. A non-zero time gives
			// the refresh text.
			if(mainApp.getLastOutletMappingDownloadTime() != 0)
				mProgressSpinner.setMessage(getString(R.string.LbTxt_refresh_sync));
			else
				mProgressSpinner.setMessage(getString(R.string.LbTxt_sync));
			mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressSpinner.setIndeterminate(true);
			Drawable customSpinnerbar = getResources()
					.getDrawable(R.drawable.progressbar_spinner);
			mProgressSpinner.setIndeterminateDrawable(customSpinnerbar);
		} catch (Exception ex) {
			XnappLog.logException("initProgressDlg", ex, "PrincipleList");
		}
	}

	/**
	 * Authenticates the web API, applies the promotion hierarchy flag and selects the distributor
	 * in the business layer. It then sets analytics identities and decides where the user goes
	 * next. A failure while setting identities is logged and the routing at the end still runs.
	 */
	public final void processSelectDistributor(boolean bIsFromAutoSelect){
		CommonMethods.webApiAuthenticate(false);
		XnappLog.logWrite("Select distributor with distributor: "+mainApp.getDistributorId()+" Location:"
				+mainApp.getCurrOutletMappingDetails().getLocationId()+" customer:"+ mainApp.getCurrOutletMappingDetails().getCustomerId(), "PrincipleList",2,"TRACE",false);

		DbPromotionCalculation.setPromotionAtHierarchyLevelFlag();
		mblOutletMapping.processSelectDistributor();

		mainApp.setApplicationStatus(1);
		try {
			mFirebaseAnalytics.setUserProperty("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()));
			mFirebaseAnalytics.setUserProperty("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode());
			mFirebaseAnalytics.setUserProperty("Tenant_Code", mainApp.getLocationDetails().getTenantCode());
			mFirebaseAnalytics.setUserProperty("Location_Code", mainApp.getLocationDetails().getLocationCode());
			mFirebaseAnalytics.setUserProperty("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode());
			mFirebaseAnalytics.setUserProperty("Customer_Code", mainApp.getCustomerDetails().getCustomerCode());

			// Set User ID for Firebase Analytics
			mFirebaseAnalytics.setUserId(mainApp.getCurrOutletMappingDetails().getPrincipleCode() + "_" + mainApp.getCustomerDetails().getCustomerCode());

			String strHomeScreenTemplateCode = DbOutletMapping.getHomeScreenTemplateCode(mainApp.getCurrOutletMappingDetails().getDistributorId());
			mFirebaseAnalytics.setUserProperty("homescreen_template_code", strHomeScreenTemplateCode);
			String strAppThemeTemplateCode ="";
			strAppThemeTemplateCode = DbOutletMapping.getAppThemeTemplateCode(mainApp.getCurrOutletMappingDetails().getDistributorId());
			mFirebaseAnalytics.setUserProperty("theme_template_code", strAppThemeTemplateCode);
			BlAddItems blAddItems = new BlAddItems();
			String strProductScreenTemplate = blAddItems.getProductScreenTemplateIDCode(mainApp.getCurrOutletMappingDetails().getDistributorId(),true);
			mFirebaseAnalytics.setUserProperty("productscreen_template", strProductScreenTemplate);

			// Store user related information for WebEngage
			User user = WebEngage.get().user();
			// Both division flags start false and are set true again by the provider loop below,
			// so they reflect only the current mapping.
			user.setAttribute("is_hpc", false);
			user.setAttribute("is_ic", false);
			if (mainApp.getCurrOutletMappingDetails().getDistributorId() != 0) {
				user.setAttribute("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()));
				user.setAttribute("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode());
				user.setAttribute("Tenant_Code", mainApp.getCurrOutletMappingDetails().getTenantCode());
				user.setAttribute("Location_Code", mainApp.getCurrOutletMappingDetails().getLocationCode());
				user.setAttribute("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode());
				user.setAttribute("tenant_name", mainApp.getCurrOutletMappingDetails().getTenantName());
				user.setAttribute("location_name", mainApp.getCurrOutletMappingDetails().getLocationName());
				user = DbOutletMapping.getSalesRouteDetails(mainApp.getCurrOutletMappingDetails().getDistributorId(),user);
				user = DbOutletMapping.getCustomerHierarchyDetails(mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCustomerDetails().getHierarchyCode(),user);
				if (!mainApp.getPrincipleParameters().getPrincipleProductDivision().isEmpty())
					user.setAttribute("Product_Division", mainApp.getPrincipleParameters().getPrincipleProductDivision());
				user.setAttribute("theme_template_code", strAppThemeTemplateCode);
				user.setAttribute("homescreen_template_code", strHomeScreenTemplateCode);
				user.setAttribute("productscreen_template", strProductScreenTemplate);
			}

			// Rows with a non-zero distributor id count as distributors and get their per-division
			// customer code and flags. Rows with id 0 count as providers. For example, two rows
			// with id 0 under auto-select give 0 and 2, which clears the principle number for
			// enrolment.
			int distributorCount = 0, provider = 0;
			for (OutletMappingDetails oOutletMappingDetails : mainApp.getArrOutletMappingDetails()) {
				if(oOutletMappingDetails.getDistributorId() != 0) {
					distributorCount = distributorCount + 1;
					PrincipleParameters oPrincipleParameters = CommonMethods.getParameterList(oOutletMappingDetails.getDistributorId());
					String strProductDivision = (!oPrincipleParameters.getPrincipleProductDivision().isEmpty() ?
							oPrincipleParameters.getPrincipleProductDivision() + "_" : "");

					CustomerDetails oCustomerDetail = new CustomerDetails();
					oCustomerDetail = DbOutletMapping.getCustomerDetails(oOutletMappingDetails.getCustomerId(), oOutletMappingDetails.getDistributorId(), oCustomerDetail);
					user.setAttribute(strProductDivision + "Customer_Code", oCustomerDetail.getCustomerCode());

					if (oPrincipleParameters.getPrincipleProductDivision().equalsIgnoreCase("hpc"))
						user.setAttribute("is_hpc", true);
					else if (oPrincipleParameters.getPrincipleProductDivision().equalsIgnoreCase("ic"))
						user.setAttribute("is_ic", true);
				}
				else{
					provider = provider + 1;
				}
			}
			if (distributorCount == 0 && provider > 0 && bIsFromAutoSelect) {
				XnappSelfieMain.getInstance().setPrincipleNumberForEnroll("");
			}
			OutletRegistrationDetails outletRegistrationDetails = DbOutletMapping.loadOutletRegistrationDetails(new OutletRegistrationDetails());
			if(outletRegistrationDetails.getStrFirstName() != null && !outletRegistrationDetails.getStrFirstName().isEmpty())
				user.setFirstName(outletRegistrationDetails.getStrFirstName());
			if(outletRegistrationDetails.getStrLastName() != null && !outletRegistrationDetails.getStrLastName().isEmpty())
				user.setLastName(outletRegistrationDetails.getStrLastName());
			if(outletRegistrationDetails.getStrEmail() != null && !outletRegistrationDetails.getStrEmail().isEmpty())
				user.setEmail(outletRegistrationDetails.getStrEmail());
			if(outletRegistrationDetails.getStrPhone() != null && !outletRegistrationDetails.getStrPhone().isEmpty())
				user.setPhoneNumber("+60" + outletRegistrationDetails.getStrPhone());
			
			// Global properties are attached to every later Amplify event, while identifyUser ties
			// the same values to the registration key as the user id.
			Amplify.Analytics.registerGlobalProperties(AnalyticsProperties.builder()
					.add("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()))
					.add("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode())
					.add("Tenant_Code", mainApp.getLocationDetails().getTenantCode())
					.add("Location_Code", mainApp.getLocationDetails().getLocationCode())
					.add("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode())
					.add("Customer_Code", mainApp.getCustomerDetails().getCustomerCode())
					.build()
			);
			AnalyticsProperties customProperties = AnalyticsProperties.builder()
					.add("Distributor_Id", Integer.toString(mainApp.getCurrOutletMappingDetails().getDistributorId()))
					.add("Principle_Code", mainApp.getCurrOutletMappingDetails().getPrincipleCode())
					.add("Tenant_Code", mainApp.getLocationDetails().getTenantCode())
					.add("Location_Code", mainApp.getLocationDetails().getLocationCode())
					.add("Customer_Hierarchy_Code", mainApp.getCustomerDetails().getHierarchyCode())
					.add("Customer_Code", mainApp.getCustomerDetails().getCustomerCode())
					.build();
			UserProfile userProfile = UserProfile.builder()
					.customProperties(customProperties)
					.build();
			String strRegistrationkey = mainApp.getRegistrationkey();
			Amplify.Analytics.identifyUser(strRegistrationkey, userProfile);

			// Set User ID for Crashlytics
			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			crashlytics.setUserId(mainApp.getCurrOutletMappingDetails().getPrincipleCode() + "_" + mainApp.getCustomerDetails().getCustomerCode());

		} catch (Exception ex) {
			XnappLog.logException("ProcessSelectDistributor Set user properties ", ex, "PrincipleList");
		}

		int tcStatus = DbOutletMapping.getTCStatus();
		XnappLog.logWrite("handlePrincipleListItemClick with tcStatus:"+tcStatus, "PrincipleList", 2,"NAV", false);
		// Distributor id 0 means the user has no approved outlet for this row. In explore mode a
		// guest toast is shown; otherwise the enrolment dialog opens.
		if(mainApp.getDistributorId() == 0){
			XnappLog.logWrite("Current DistributorId 0", "PrincipleList");
			if(mainApp.getIsExploreMode()==1)
				Toast.makeText(this,getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
			else {
				startEnrollment();
			}
		}
		else if (tcStatus==0) {
			if (mainApp.isOutletMappingUpdated()) {
				XnappLog.logWrite("TCStatus 0 and isOutletMappingUpdated True: reacceptTermAndCondition ", "PrincipleList");
				CommonMethods.reacceptTermAndCondition(this);
			} else {
				XnappLog.logWrite("TCStatus 0 TermAndCondition not accepted", "PrincipleList");
				FragmentManager fragmentManager = getSupportFragmentManager();
				TCStatusDlgFragment tcStatusDlgFragment = TCStatusDlgFragment.newInstance();
				tcStatusDlgFragment.show(fragmentManager, "fragment_tc_status");
			}
		}
		else {
			loadHomeScreen();
		}
	}



	/**
	 * Shows the enrolment entry dialog. Its result comes back through the enrolment listener
	 * interface this activity implements.
	 */
	public final void startEnrollment()
	{
		try{
			FragmentManager fragmentManager = getSupportFragmentManager();
			EnrolmentDlgFragment enrolmentDlgFragment = EnrolmentDlgFragment.newInstance();
			enrolmentDlgFragment.show(fragmentManager, "fragment_enrollment_entry");
		} catch (Exception ex) {
			XnappLog.logException("mStartEnrollment", ex, "PrincipleList");
		}		
	}

	/**
	 * Request id given to AlertDlgFragment and matched in doOkClick and doCancel. It must stay
	 * different from 2, which logOutFrag uses.
	 */
	private final int OUTLET_MAPPING_DLG_ENROLL = 8;

	/**
	 * The parameter is the request id the dialog passes back to doOkClick and doCancel, not a
	 * boolean.
	 */
	public final void showAlert(int bIsRegister)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		AlertDlgFragment alertDlgFragment = AlertDlgFragment.newInstance(getString(R.string.Dlg_Msg_ProspetOutlet),bIsRegister,true,false,false);
		if(alertDlgFragment != null)
			alertDlgFragment.show(fragmentManager, "dialog");
	}
	
	/**
	 * A pending password change takes priority over the home screen. Otherwise the order value is
	 * recalculated and the home screen starts under request 5 with the deep link, which is then
	 * cleared.
	 */
	public final void loadHomeScreen(){
		if(getChangePwdStatus() == 1){
			XnappLog.logWrite("Change Password", "SettingChangePassword");
			Intent intent = new Intent(this, ForgotPasswordActivity.class);
			intent.putExtra(ForgotPasswordActivity.CALLING_CLASS,ForgotPasswordActivity.ACTION_CHANGE_PWD);
			intent.putExtra(ForgotPasswordActivity.CALLING_CHANGE_PWD,"1");
			startActivityForResult(intent, 6);
		}
		else {
			XnappLog.logWrite("Loading Home Screen", "PrincipleList", 2,"TRACE", false);
			Intent in = new Intent(this, PrincipleHomeScreenActivity.class);
			in.putExtra("com.evdenor.xnappselfie.intentdata.deepLink", strDeepLink);

			BlOrderTransaction oOrderTransaction = new BlOrderTransaction(this);
			oOrderTransaction.calculateOrderValue(XnappSelfieMain.getInstance().getDistributorId());

			startActivityForResult(in, 5);
			strDeepLink = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " - onActivityResult", "PrincipleList", 1,"NAV",false);
		// A successful login or enrolment re-runs processLoginSuccess. A cancelled login finishes
		// the activity, while a cancelled enrolment leaves the user on this screen.
		if (requestCode == REQCODE_LOGIN || requestCode == REQCODE_PO_ENROLLMENT) {
			if (resultCode == RESULT_OK) {				
				processLoginSuccess();
			} else if (resultCode == RESULT_CANCELED && requestCode != REQCODE_PO_ENROLLMENT) {
				finish();
			}
		} else if (requestCode == 5) {
			// Returning from the home screen reselects a provider only when no retry has set
			// mbFreshSync.
			if (resultCode == RESULT_OK) {
				if (!mbFreshSync) {
					XnappLog.logWrite("autoSelectTheList from OnActivityResult after PromotionDisplay", "PrincipleList", 2,"NAV", false);
					autoSelectTheList();
				}
			}
		}
		else if (requestCode == 6) {
			// After a successful password change the user is logged out, so the next login uses
			// the new password.
			if (resultCode == RESULT_OK) {
				if ((data != null) && (data.getBooleanExtra(
						Values.INTENT_DATA_PASSWORD_CHANGED, false))) {
					BlLogin blLogin = new BlLogin(this);
					blLogin.logout();
				}
			}
			
		}
	}

	/**
	 * Marks the sync as mandatory when more than 86,400,000 ms (24 hours) have passed since the
	 * last outlet-mapping download. For example, 25 hours is 90,000,000 ms, which is over the
	 * limit. A stored time of 0 always passes. The time is then set to 0 and persisted.
	 */
	public final void processLoginSuccess() {

		XnappLog.logWrite("processLoginSuccess: with LastOutletDownloadTime: "+mainApp.getLastOutletMappingDownloadTime(), "PrincipleList");

		if(System.currentTimeMillis() - mainApp.getLastOutletMappingDownloadTime() > (long)24*60*60*1000) {
			mainApp.setMandatoryDownloadSync(true);
			XnappLog.logWrite("setMandatoryDownloadSync true", "PrincipleList");
		}
		mainApp.setLastOutletMappingDownloadTime(0);
		AppConfig.updateSharedPreference(this, "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", mainApp.getLastOutletMappingDownloadTime());

		// Registration status 1 requests the provider list. Status 2 downloads the outlet mapping
		// when approved outlets exist, or else shows enrolment. Any other status goes back to
		// login.
		if(mainApp.getRegistrationStatus() == 1){
			downloadProviderListTask();
		}
		else if (mainApp.getRegistrationStatus() == 2) {

			if (mainApp.isClearData()) {
				mblLogin.clearData(true,true);
				mainApp.setClearData(false);
				XnappLog.logWrite("Cleared Data based on ClearData Flag", "PrincipleList", 3, "TRACE", false);
			}

			if(mainApp.getApprovedOutletCount() > 0) {
				mblOutletMapping.populateOutletMappingDetails(false);
				// The selection is reset to -1 and every distributor's master-data time to 0
				// before the mapping download, so the next selection starts a fresh sync.
				mainApp.setSelDistributorPosition(-1);
				for (DistributorSync distributorSync : mainApp.getArrDistributorSync()) {
					distributorSync.setLastMasterDataDownloadTime(0);
				}
				XnappLog.logWrite("DownloadOutletmappingSync ", "PrincipleList",2,"TRACE",false);
				DownloadOutletMappingTask downloadTask = new DownloadOutletMappingTask(this, mProgressBar, mProgressSpinner,
						"com.evdenor.xnappselfie.intentaction.outletmappingdownloadtaskcomplete");
				downloadTask.execute();
			} else{
				XnappLog.logWrite("No approved Outlets", "PrincipleList");
				FragmentManager fragmentManager = getSupportFragmentManager();
				EnrolmentDlgFragment enrolmentDlgFragment = EnrolmentDlgFragment.newInstance();
				enrolmentDlgFragment.show(fragmentManager, "fragment_enrollment_entry");
			}
		} else {
			XnappLog.logWrite("Registration Not Validated and Not Approved", "PrincipleList");

			Intent in = new Intent(this, LoginActivity.class);
			startActivityForResult(in, REQCODE_LOGIN);
		}
	}



	/**
	 * Pending transactions are prepared before the upload and distributor details are loaded, so
	 * the loaded upload state includes them.
	 */
	public final void loadSyncData() {
		SyncMethods syncMethods = new SyncMethods(this);
		syncMethods.prepareUploadSyncDataForPendingTransactions();
		syncMethods.loadUploadSyncDetails();
		syncMethods.loadDistributorSyncDetails();
	}

	@Override
	public void onDestroy() {
		XnappLog.logWrite("OnDestroy", "PrincipleList");
		// Showing dialogs are closed before super.onDestroy so their windows are not left attached
		// to a destroyed activity.
		if (mProgressBar != null && mProgressBar.isShowing()) {
			mProgressBar.dismiss();
		}
		if (mProgressSpinner != null && mProgressSpinner.isShowing()) {
			mProgressSpinner.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first back press, with repeat count 0, opens the exit dialog. Returning true
		// consumes the key. If building the dialog throws, the default back handling runs instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            try{
        	new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.MsgText_application_exit_title))
                .setMessage(getResources().getString(R.string.MsgText_application_exit_message))
                
                .setPositiveButton(R.string.Msg_Ok,new OnCustomDialogClickListener() {
					
					@Override
					public void onCustomDialogClick(DialogInterface dialog, int which) {
						XnappLog.logWrite("On App Exit", "PrincipleList");
						// The background marker is reset in preferences before the activity
						// finishes and the process is killed, since nothing runs after
						// killProcess.
						AppConfig.updateSharedPreference(PrincipleListActivity.this,"whenBackground", 0);
						finish();
						moveTaskToBack(true);			
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);
					}})
                
                .setNegativeButton(R.string.Msg_Cancel,new OnCustomDialogClickListener() {
					
					@Override
					public void onCustomDialogClick(DialogInterface dialog, int which) {
						dialog.cancel();					
					}
				})
				.show();
				return true;
            }
            catch(Exception ex)
            {
            	ex.printStackTrace();
            }	            
		}	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReLogin() {
		XnappLog.logWrite(" onReLogin", "PrincipleList", 2,"TRACE", false);
		// The shared mapping list is cleared after logout, so the adapter that wraps it shows no
		// rows until a new login fills it again.
		mblLogin.performLogOut();
		mainApp.getArrOutletMappingDetails().clear();
		Intent in = new Intent(this, LoginActivity.class);
		in.putExtra("com.evdenor.xnappselfie.intentdata.isrelogin", true);
		startActivityForResult(in, REQCODE_LOGIN);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Called when a dialog closes, such as the terms dialog. A terms status of 1 goes straight
		// to the home screen; otherwise processSelectDistributor runs again and repeats the terms
		// check.
		mainApp.setApplicationStatus(1);
		XnappLog.logWrite("onDismiss Dialog Process Select Distributor", "PrincipleList", 2,"NAV", false);
		if(mainApp.getiTcStatus() == 1){
			loadHomeScreen();
		} else {
			processSelectDistributor(false);
		}
	}
	/**
	 * Loads app settings first so that the stored key string is available. When none is stored, a
	 * new key is generated, saved and kept in memory; otherwise the keys are rebuilt from the
	 * stored string.
	 */
	public void getEncryptionKey() {
		DbSessionDetails.getAppSettings();
		try {
			if (XnappSelfieMain.getInstance().getEncryptionKeyStr() == null || XnappSelfieMain.getInstance().getEncryptionKeyStr().isEmpty() ) {
				AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKey();
				XnappSelfieMain.getInstance().setEncryptionKeyStr(AesCbcWithIntegrity.keyString(keys));
				DbSessionDetails.updateEncryptionKey(XnappSelfieMain.getInstance().getEncryptionKeyStr());
				XnappSelfieMain.getInstance().setEncryptionKey(keys);
			} else {
				AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.keys(XnappSelfieMain.getInstance().getEncryptionKeyStr());
				XnappSelfieMain.getInstance().setEncryptionKey(keys);
			}
		} catch(Exception ex) {
			XnappLog.logException("getEncryptionKey ", ex,"PrincipleList");
		}
	}
	
	@Override
	public void onReTry(int iSyncResultId,int iSyncMode) {
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onReTry: "+iSyncResultId, "PrincipleList", 1,"NAV",false);
		// For result 30 the system date settings open, and a new failure dialog with status 5 is
		// queued behind them, so the user can retry once the date is fixed.
		if(iSyncResultId == 30)
		{
			XnappLog.logWrite("doDateChangeClick - DATE_SETTINGS", "PrincipleList");
			startActivityForResult(
					new Intent(Settings.ACTION_DATE_SETTINGS), 0);
			FragmentManager fragmentManager = getSupportFragmentManager();
			DownloadFailedFragment downloadFailedFragment = DownloadFailedFragment.newInstance(5,iSyncMode);
			downloadFailedFragment.show(fragmentManager, "fragment_download_failed");
		}
		else if(iSyncResultId == 48)
		{
			mblLogin.performLogOut();
			Intent in = new Intent(PrincipleListActivity.this,LoginActivity.class);
			startActivityForResult(in, REQCODE_LOGIN);
		}
		else {
			// A general retry marks a fresh sync and resets the timing log while keeping the
			// earlier UI mode. It then reruns the task that failed: mode 0 reruns the full
			// download and any other mode reruns the outlet-mapping download.
			mbFreshSync = true;
			
			XnappLog.logWrite(" calling DownloadSyncTask from onReTry", "PrincipleList",2,"TRACE",false);
			int iUIMode = mainApp.getSyncTimesLog().getSyncUIMode();
			mainApp.getSyncTimesLog().resetData();
			mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
			mainApp.getSyncTimesLog().setSyncUIMode(iUIMode);

			if(iSyncMode == 0){
				DownloadSyncTask downloadTask = new DownloadSyncTask(this,
						mProgressBar, mProgressSpinner,
						"com.evdenor.xnappselfie.intentaction.downloadtaskcomplete",null);
				downloadTask.execute();
			}
			else{
				DownloadOutletMappingTask downloadTask = new DownloadOutletMappingTask(this, mProgressBar, mProgressSpinner,
						"com.evdenor.xnappselfie.intentaction.outletmappingdownloadtaskcomplete");
				downloadTask.execute();
			}
		}
	}

	/**
	 * Uses request id 2, so OK logs out through doOkClick and Cancel reselects the distributor
	 * through doCancel.
	 */
	public final void logOutFrag(String resString) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		AlertDlgFragment alertDlgFragment = AlertDlgFragment.newInstance(resString, 2, false, true, false);
		alertDlgFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		alertDlgFragment.show(fragmentManager, "dialog");
	}

	@Override
	public void doCancel(int iRequestId) {
		XnappLog.logWrite("doCancel: " + iRequestId, "PrincipleList");
		if(iRequestId == 2){
			processSelectDistributor(false);
		}
		else if(iRequestId == OUTLET_MAPPING_DLG_ENROLL){
			startEnrollment();
		}
	}

	@Override
	public void doOkClick(int iRequestId) {
		XnappLog.logWrite("doOkClick: " + iRequestId, "PrincipleList");
		if (iRequestId == 2) {
			BlLogin blLogin = new BlLogin(this);
			blLogin.logout();
		}
		else if (iRequestId == OUTLET_MAPPING_DLG_ENROLL){
			Intent in = new Intent(PrincipleListActivity.this,POEnrollmentActivity.class);
			startActivityForResult(in, REQCODE_PO_ENROLLMENT);
		}
	}

	/**
	 * Shows the spinner, then builds the data object with the token, the request time and the
	 * country code. Its string form is hashed and signed, so any field has to be added before the
	 * signature is computed. The reply is broadcast with the getProviderList action.
	 */
	public final void downloadProviderListTask() {
		try {
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(getApplicationContext()) + " - downloadProviderListTask", "PrincipleList", 1, "NAV", false);
			showProgress();
			JSONObject jObjData = new JSONObject();
			jObjData.put("token_id", XnappSelfieMain.getInstance().getTokenId());
			jObjData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
			jObjData.put("country_code", XnappSelfieMain.getInstance().getCountryCode());
			String strSignature = Encryption.signData(Encryption.hashJson(jObjData.toString()));

			JSONObject jObj = new JSONObject();
			jObj.put("data", jObjData);
			jObj.put("signature", strSignature);
			String strData = jObj.toString();

			new RestServiceTask(this).execute(mainApp.getRSBaseUrl(), "getproviderlist", "POST", "com.evdenor.xnappselfie.intentaction.getProviderList", strData);
		} catch (Exception ex) {
			XnappLog.logException("downloadProviderListTask", ex,"PrincipleList");
		}
	}

	/**
	 * Replaces mProgressBar with an indeterminate dialog that cannot be cancelled. The
	 * getProviderList branch dismisses it, and any download task started later receives this
	 * dialog.
	 */
	public final void showProgress() {
		try {
			mProgressBar = ProgressDialog.show(this, "", getString(R.string.LbText_get_provider), true, false);
		} catch (Exception ex) {
			XnappLog.logException("initProgressDlg", ex, "PrincipleList");
		}
	}

	/**
	 * Built only while the static field is null. AWSMobileClient is initialised asynchronously and
	 * only logs its result. Once Firebase returns an instance id token, it is registered with the
	 * notification client; a failed lookup is logged and skipped.
	 */
	public static PinpointManager getPinpointManager(final Context applicationContext) {
		if (pinpointManager == null) {
			final AWSConfiguration awsConfig = new AWSConfiguration(applicationContext);
			AWSMobileClient.getInstance().initialize(applicationContext, awsConfig, new Callback<UserStateDetails>() {
				@Override
				public void onResult(UserStateDetails userStateDetails) {
					Log.i("INIT", String.valueOf(userStateDetails.getUserState()));
				}

				@Override
				public void onError(Exception e) {
					Log.e("INIT", "Initialization error.", e);
				}
			});

			PinpointConfiguration pinpointConfig = new PinpointConfiguration(
					applicationContext,
					AWSMobileClient.getInstance(),
					awsConfig);

			pinpointManager = new PinpointManager(pinpointConfig);

			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
						@Override
						public void onComplete(@NonNull Task<InstanceIdResult> task) {
							if (!task.isSuccessful()) {
								Log.w("XnappSelfie", "getInstanceId failed", task.getException());
								return;
							}

							// Get new Instance ID token
							final String token = task.getResult().getToken();

							Log.d("XnappSelfie", "Registering push notifications token");
							pinpointManager.getNotificationClient().registerDeviceToken(token);
						}
					});
		}
		return pinpointManager;
	}

	/**
	 * Reads a single value of the named column from the registration table and narrows it to int.
	 * Any exception yields 0.
	 */
	public final int getOutletRegistrationValues(String strFieldName) {
		int nResult = 0;

		try {
			long lResult = XnappSelfieMain.getInstance().getXSDBAdapter().executeScalarLong("SELECT " + strFieldName + " FROM XoOutletRegistration");
			nResult = (int) lResult;
		} catch (Exception ex) {
			XnappLog.logException("getOutletRegistrationValues", ex, "DbOrderTransaction");
		}
		return nResult;
	}

	/**
	 * Reads ChangePwdOnNextLogon for the registration id loaded in initVariables. An error returns
	 * 0, which loadHomeScreen treats as no change required.
	 */
	public final int getChangePwdStatus() {
		int iChangePwdStatus = 0;



		try {

			StringBuilder strSql = new StringBuilder();
			strSql.append(" SELECT ");
			strSql.append("ChangePwdOnNextLogon");
			strSql.append(" FROM ");
			strSql.append("XoOutletRegistration");
			strSql.append(" WHERE ");
			strSql.append("RegistrationID");
			strSql.append(" = ");
			strSql.append(outletRegistrationDetails.getiRegistrationID());

			iChangePwdStatus = (int) XnappSelfieMain.getInstance().getXSDBAdapter()
					.executeScalarLong(strSql.toString());

			return iChangePwdStatus;

		} catch (Exception e) {
			XnappLog.logException("getChangePwdStatus", e, "DbOrderTransaction");

		}

		return iChangePwdStatus;
	}
}
