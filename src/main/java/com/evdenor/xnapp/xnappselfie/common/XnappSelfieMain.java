/*
 * Holds application-wide state in one lazily created instance that is reached through getInstance.
 * The state covers session identifiers, login and support-mode data, sync flags and reset events,
 * encryption keys, theme colours, and in-memory lists of orders, outlets and table names. initApp
 * drives start-up in a fixed order: it records the files directory and the REST base URL, hands
 * the Context to CommonMethods and AppConfig, and reads shared preferences. It then creates the
 * database adapter, deletes the database file when no device token is set, opens the database,
 * loads session details, and loads or creates the encryption key. Among the accessors, only
 * setApplicationStatus, setPendingTokenIdUpdate and getXSDBAdapter do more than store or return a
 * field. Other classes read and write the public fields directly as well as through these
 * accessors.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.comms.LocaleHelper;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceClientSearch;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.database.XnappSelfieDBAdapter;
import com.evdenor.xnapp.xnappselfie.structure.CountryDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerInfo;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.DivisionDetails;
import com.evdenor.xnapp.xnappselfie.structure.HeldOrderDetails;
import com.evdenor.xnapp.xnappselfie.structure.LocationDetails;
import com.evdenor.xnapp.xnappselfie.structure.LocationParameters;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletRegistrationDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleImageDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.SupportPrincipleDetails;
import com.evdenor.xnapp.xnappselfie.structure.SyncTimesLog;
import com.evdenor.xnapp.xnappselfie.structure.SyncTransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.io.File;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton class for holding all the resources that are required globally
 * across the application.
 */
public class XnappSelfieMain
{
    /**
     * Set to true only at the end of initApp, and only if every earlier step finished without
     * throwing. An exception anywhere before that leaves it false, so callers can use
     * isInitialized to tell whether start-up completed.
     */
    public boolean isInitialized;
    public int iWhiteSpaceOutletStatus;
    /**
     * Starts at -1 rather than 0, unlike the outlet counts below, so an unset registration status
     * can be told apart from a stored 0.
     */
    public int iRegistrationStatus = -1;
    public int iApprovedOutletCount = 0;
    public int iPendingOutletCount = 0;
    public int iInactiveOutletCount = 0;
    public int iTcStatus = 0;
    /**
     * Works as a pair with mPrevApplicationStatus through setApplicationStatus. Writing this field
     * directly bypasses the step that copies the old value into the previous status.
     */
    public int miApplicationStatus = 0;
    public int mPrevApplicationStatus;
    /**
     * Starts empty, and initApp treats an empty value as the condition for deleting the database
     * file before opening it. It must not be null when initApp runs, because initApp calls isEmpty
     * on it; a null would end in the outer catch and leave the app uninitialized.
     */
    public String deviceTokenId = "";
    /**
     * Empty until initApp stores either the xnapp.rs.baseurl system property or the built-in
     * default.
     */
    public String mstrRSBaseUrl = "";
    /**
     * Has no initializer, so it stays null until setCountryCode runs, while most other strings
     * here start empty.
     */
    public String CountryCode;
    /**
     * Filled by initApp with the absolute path of Context.getFilesDir().
     */
    public String mstrApplicationFilesPath = "";
    /**
     * Mirrors the shared-preference key that setPendingTokenIdUpdate writes. Assigning this public
     * field directly changes only memory and skips that persistence.
     */
    public boolean bPendingTokenIdUpdate = false;
    public boolean bIsFromOrderHistory = false;

    public int miDistributorId = 0;
    public int miLocationId = 0;
    public int iPrincipleNumber = 0;
    public int miCustomerId = 0;
    public int miTenantId = 0;
    /**
     * Starts at -1, while the sort position next to it starts at 0, so code comparing against a
     * default must use the matching value.
     */
    public int miSelDistributorPosition = -1;
    public int miSelSortPosition = 0;
    /**
     * These detail objects are created empty by the constructor, so their getters return non-null
     * objects until a setter replaces them, possibly with null.
     */
    public LocationDetails mLocationDetails;
    public LocationParameters mLocationParameters;
    public CustomerDetails mCustomerDetails;
    public CustomerInfo mCustomerInfo;
    public OutletRegistrationDetails mOutletRegistrationDetails;
    public PrincipleImageDetails principleImageDetails;
    public PrincipleParameters mPrincipleParameters;
    public OutletMappingDetails mCurrOutletMappingDetails;
    public OutletMappingDetails mSyncOutletMappingDetails;
    /**
     * List fields hand out the live list through their getters. Setters keep the caller's list
     * reference without copying, so changes made through either reference show up in the other.
     */
    public ArrayList<OutletMappingDetails> arrOutletMappingDetails = new ArrayList<OutletMappingDetails>();
    /**
     * Left unassigned here; the constructor gives it its first, empty list.
     */
    public ArrayList<DivisionDetails> marrDivisionDetails;

    public int miLoginMode = 0;
    public int miOldDbVersion = 0;
    public int miNewDbVersion = 0;

    public boolean mbWaitingForDownloadSync = false;
    /**
     * Starts true, unlike the other sync flags around it, which start false.
     */
    public boolean mbOutletMappingDownloaded = true;
    public boolean bIsUploadLogRequestPending = false;
    public boolean mbUserSessionExpired = false;
    public boolean mbIsApplicationRunning = false;
    /**
     * Holds a long set through setLastOutletMappingDownloadTime, while the server time of the last
     * outlet mapping sync is kept separately as a string in lastSyncOutletMappingServerTime.
     */
    public long mLastOutletMappingDownloadTime = 0;
    public int iRegistrationID;
    public int isExploreMode;
    /**
     * The key strings start empty and privateKey starts null. All of them are held only in memory
     * here and are filled through their setters.
     */
    public String publicKey = "";
    public String privateKeyStr = "";
    public String downloadedData;
    /**
     * Filled together with EncryptionKey by loadEncryptionKey. The string is the form passed to
     * DbSessionDetails.updateEncryptionKey, and EncryptionKey is the parsed AesCbcWithIntegrity
     * object.
     */
    public String EncryptionKeyStr;
    public AesCbcWithIntegrity.SecretKeys EncryptionKey;
    /**
     * timeOut and PinLockEnabled are boxed types that start null. Unboxing the results of
     * getTimeOut or isPinLockEnabled before their setters run throws a NullPointerException.
     */
    public Long timeOut;
    public Boolean PinLockEnabled;
    public PrivateKey privateKey;
    public String lastSyncOutletMappingServerTime = "";
    public String tokenId = "";
    public String deviceSyncKey = "";
    public String mstrRegistrationkey = "";
    public String mstrLoggedInUser = "";
    public String mstrLoggedInPassword = "";
    public String mstrCurrentAppVersion = "";
    public String mstrSavedAppVersion = "";
    public String strPendingOrderChangesNotificationForDocNo = "";
    /**
     * Kept as a string and starts as "0", not empty, unlike the other string fields.
     */
    public String mstrServerBlankDBUpdateTime = "0";
    public String strXsEnrolledDistributorIDlist = "";
    /**
     * Created once by the constructor. setLockLog can swap it, so threads that must exclude each
     * other only do so while they all lock the same instance.
     */
    public ReentrantLock lockLog;
    public XnappSelfieDBAdapter XSDBAdapter;
    public CountryDetails mCountryDetails;
    public int miProviderDownloadStatus = 0;
    /**
     * The constructor creates three ThreadResetEvent objects: one for the sync session, one for
     * main tasks and one for push-sync tasks. Their setters can replace them, and code waiting on
     * an old event is not moved to the new one.
     */
    public ThreadResetEvent mSyncResetEvent;
    /**
     * Set to 0 by the constructor and changed only through setSyncSessionState or direct writes.
     */
    public int syncSessionState;
    public ThreadResetEvent mMainTaskSyncResetEvent;
    public ThreadResetEvent mPushSyncTaskResetEvent;
    public boolean bClearData;
    public String mstrOrderDocumentNo;
    public ArrayList<SupportPrincipleDetails> arrSupportPrincipleDetails = new ArrayList<>();
    public int isOrderDelivered = 0;
    public double dLoyaltyPoint = 0;
    public double dTotalOrderValue = 0;
    /**
     * Replaced by a new empty list in the constructor; nothing in this class reads or fills it.
     */
    public ArrayList<String> loadedClassesAndMethodsArrayList;
    public PushSyncDownloadStatus pushSyncDownloadStatus;
    public boolean bDisplayPromoNotification = false;
    /**
     * Initialized here and again in the constructor, which runs later, so the constructor's empty
     * list is the one kept.
     */
    public ArrayList<HeldOrderDetails> marrHeldOrderDetails = new ArrayList<>();
    public String mstrPrincipleCodeFromSalesApp = "";
    public String mstrTenantCodeFromSalesApp = "";
    public String mstrCustomerCodeFromSalesApp = "";
    public int miSupportMode = 0;
    public int miSupportUserId = 0;
    public String mstrLoggedInSupportSalesmanCode;
    public String mstrLoggedInSupportSalesmanTenantCode;
    public String mstrLoggedInSupportSalesmanPrincipleCode;
    public String mstrSalesmanCodeFromSalesApp;
    public String mstrActivityInForeground = "";
    public SyncTimesLog mSyncTimesLog;
    public boolean bIsDeviceDetailsSynced = false;
    public boolean bResetSupportDB = false;
    public boolean mbAddToCart = false;
    /**
     * Holds an int despite its prefix, and its getter isbSingleTenantEnrolled also returns an int.
     */
    public int bSingleTenantEnrolled = 0;
    public String principleNumberForEnroll = "";
    public int miSelectedDistributorId = 0;
    public boolean bIsBackgroundSyncInProgress = false;
    public boolean bIsDBEncrypted = false;
    public boolean bIsFirstPrincipleDownloaded = false;
    /**
     * Assigned in the constructor and assigned again at the end of a successful initApp.
     */
    public Analytics weAnalytics;
    /**
     * Created once by the constructor; no setter is shown, so callers share this single client.
     */
    public RestServiceClientSearch restServiceClientSearch;
    public boolean bIsCheckChangedTables = false;
    public boolean bIsUploadLogInProgress = false;
    public boolean bIsResetRequested = false;
    /**
     * Starts true, unlike most flags here, so order value calculation is on until
     * setEnableCalculateOrderValue(false) is called.
     */
    public boolean isEnableCalculateOrderValue = true;
    public boolean isElasticSearchForMultiPrinciple = false;
    public boolean isOutletMappingUpdated = false;
    /**
     * Not filled by any code here, while marrSelfieTableList is cleared and refilled by
     * addSelfieTableList.
     */
    public ArrayList<String> marrTableList = new ArrayList<>();

    /**
     * Theme settings start at template id 0 and empty colour strings. They are stored as given,
     * with no parsing or validation.
     */
    public int homeScreenTemplateId = 0;
    public String WebAPITokenID = "";
    public String strToolBarColor = "";
    public String strFooterColor = "";
    public String strNumPadColor = "";
    public String strPositiveBtnColor = "";
    public String strNegativeBtnColor = "";
    public int appThemeTemplateID = 0;
    public ArrayList<String> marrSelfieTableList = new ArrayList<>();
    /**
     * Both norm icon lists have getters but no setters, so callers change their contents in place.
     */
    public ArrayList<NormDefinition> hmRetailerNormIcon = new ArrayList<NormDefinition>();
    public ArrayList<NormDefinition> hmNormIcon = new ArrayList<NormDefinition>();

    /**
     * Apply promotion at Hierarchy Level.
     */
    public boolean applyPromotionAtHierarchyLevel = false;

    /**
     * Field initializers run before this body, including those declared further down such as
     * marrListOrderTakenDetails and arrDistributorSync. The assignments here therefore replace
     * some already-created lists with new empty ones, and give arrDistributorSync and
     * marrDivisionDetails their first values.
     */
    public XnappSelfieMain() {
        marrListOrderTakenDetails = new ArrayList<TransactionDetails>();
        marrListOrderTakenDetailsSearch = new ArrayList<TransactionDetails>();
        mSyncResetEvent = new ThreadResetEvent();
        syncSessionState = 0;
        mMainTaskSyncResetEvent = new ThreadResetEvent();
        mLocationDetails = new LocationDetails();
        mLocationParameters = new LocationParameters();
        mCustomerDetails = new CustomerDetails();
        mCustomerInfo = new CustomerInfo();
        mOutletRegistrationDetails = new OutletRegistrationDetails();
        principleImageDetails = new PrincipleImageDetails();
        // The lock exists as soon as the singleton is built, so logging code can use it before
        // initApp runs.
        lockLog = new ReentrantLock();
        mPrincipleParameters = new PrincipleParameters();
        bClearData = false;
        mCountryDetails = new CountryDetails();
        loadedClassesAndMethodsArrayList = new ArrayList<>();
        pushSyncDownloadStatus = new PushSyncDownloadStatus();
        marrDivisionDetails = new ArrayList<>();
        arrDistributorSync = new ArrayList<>();
        mPushSyncTaskResetEvent = new ThreadResetEvent();
        marrHeldOrderDetails = new ArrayList<HeldOrderDetails>();
        mSyncTimesLog = new SyncTimesLog();
        mstrPrincipleCodeFromSalesApp = "";
        mstrTenantCodeFromSalesApp = "";
        mstrCustomerCodeFromSalesApp = "";
        // Calls WebEngage.get() while the singleton is being built, so the first getInstance call
        // anywhere also reaches the WebEngage SDK.
        weAnalytics = WebEngage.get().analytics();
        // Created once per instance; its use is not shown here.
        restServiceClientSearch = new RestServiceClientSearch();
    }

    public boolean isEnableCalculateOrderValue() {
        return isEnableCalculateOrderValue;
    }

    public void setEnableCalculateOrderValue(boolean enableCalculateOrderValue) {
        isEnableCalculateOrderValue = enableCalculateOrderValue;
    }

    public boolean isElasticSearchForMultiPrinciple() {
        return isElasticSearchForMultiPrinciple;
    }

    public void setElasticSearchForMultiPrinciple(boolean elasticSearchForMultiPrinciple) {
        isElasticSearchForMultiPrinciple = elasticSearchForMultiPrinciple;
    }

    public AesCbcWithIntegrity.SecretKeys getEncryptionKey() {
        return EncryptionKey;
    }

    public String getEncryptionKeyStr() {
        return EncryptionKeyStr;
    }

    /**
     * Returns the boxed value, which is null until setPinLockEnabled runs.
     */
    public Boolean isPinLockEnabled() {
        return PinLockEnabled;
    }

    public void setPinLockEnabled(Boolean pinLockEnabled) {
        PinLockEnabled = pinLockEnabled;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Returns null until setTimeOut runs.
     */
    public Long getTimeOut() {
        return timeOut;
    }

    public int getHomeScreenTemplateId() {
        return homeScreenTemplateId;
    }

    public void setHomeScreenTemplateId(int homeScreenTemplateId) {
        this.homeScreenTemplateId = homeScreenTemplateId;
    }

    public int getAppThemeTemplateID() {
        return appThemeTemplateID;
    }

    public void setAppThemeTemplateID(int appThemeTemplateID) {
        this.appThemeTemplateID = appThemeTemplateID;
    }

    public int getSupportUserId() {
        return miSupportUserId;
    }

    public void setSupportUserId(int miSupportUserId) {
        this.miSupportUserId = miSupportUserId;
    }

    public void setEncryptionKey(AesCbcWithIntegrity.SecretKeys encryptionKey) {
        EncryptionKey = encryptionKey;
    }

    public void setEncryptionKeyStr(String encryptionKeyStr) {
        EncryptionKeyStr = encryptionKeyStr;
    }

    public int getMiSelSortPosition() {
        return miSelSortPosition;
    }

    public void setMiSelSortPosition(int miSelSortPosition) {
        this.miSelSortPosition = miSelSortPosition;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public boolean isPendingTokenIdUpdate() {
        return bPendingTokenIdUpdate;
    }

    /**
     * Stores the flag in memory and also writes it to shared preferences under
     * XS_KEY_DEVICE_TOKEN_PENDING_UPDATE, so the pending state can outlive the process.
     */
    public void setPendingTokenIdUpdate(boolean pendingTokenIdUpdate) {
        this.bPendingTokenIdUpdate = pendingTokenIdUpdate;
        // The preference write is skipped while AppConfig.mContext is null, so a call made before
        // a Context is registered changes only the field.
        if (AppConfig.mContext != null) {
            AppConfig.updateSharedPreference("XS_KEY_DEVICE_TOKEN_PENDING_UPDATE", pendingTokenIdUpdate);
        }
    }

    public String getDeviceTokenId() {
        return deviceTokenId;
    }

    public void setDeviceTokenId(String deviceTokenId) {
        this.deviceTokenId = deviceTokenId;
    }

    public int getPendingOutletCount() {
        return iPendingOutletCount;
    }

    public void setPendingOutletCount(int iPendingOutletCount) {
        this.iPendingOutletCount = iPendingOutletCount;
    }

    public int getInactiveOutletCount() {
        return iInactiveOutletCount;
    }

    public void setInactiveOutletCount(int iInactiveOutletCount) {
        this.iInactiveOutletCount = iInactiveOutletCount;
    }

    public int getApprovedOutletCount() {
        return iApprovedOutletCount;
    }

    public void setApprovedOutletCount(int iApprovedOutletCount) {
        this.iApprovedOutletCount = iApprovedOutletCount;
    }

    /**
     * Retrieves the RestServer Base URL
     *
     * @return the Rest server base URL
     **/
    public String getRSBaseUrl() {
        return mstrRSBaseUrl;
    }

    /**
     * Sets the Rest Server Base URL
     *
     * @param mstrRSBaseUrl The new Rest server base URL to be set.
     **/
    public void setRSBaseUrl(String mstrRSBaseUrl) {
        this.mstrRSBaseUrl = mstrRSBaseUrl;
    }

    /**
     * Retrieves the Application files path.
     *
     * @return The application files directory path.
     **/
    public String getApplicationFilesPath() {
        return mstrApplicationFilesPath;
    }

    /**
     * Sets the Application Files path
     *
     * @param mstrApplicationFilesPath The application files directory path
     **/
    public void setApplicationFilesPath(String mstrApplicationFilesPath) {
        this.mstrApplicationFilesPath = mstrApplicationFilesPath;
    }

    public int getiTcStatus() {
        return iTcStatus;
    }

    public void setiTcStatus(int iTcStatus) {
        this.iTcStatus = iTcStatus;
    }

    /**
     * Returns -1 when no selection has been stored, following the field's default.
     */
    public int getSelDistributorPosition() {
        return miSelDistributorPosition;
    }

    public void setSelDistributorPosition(int miSelDistributorPosition) {
        this.miSelDistributorPosition = miSelDistributorPosition;
    }

    /**
     * Returns the object created by the constructor unless a setter has replaced it.
     */
    public LocationDetails getLocationDetails() {
        return mLocationDetails;
    }

    public void setLocationDetails(LocationDetails mLocationDetails) {
        this.mLocationDetails = mLocationDetails;
    }

    public CustomerDetails getCustomerDetails() {
        return mCustomerDetails;
    }

    public void setCustomerDetails(CustomerDetails mCustomerDetails) {
        this.mCustomerDetails = mCustomerDetails;
    }

    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    public void setCustomerInfo(CustomerInfo mCustomerInfo) {
        this.mCustomerInfo = mCustomerInfo;
    }

    public OutletRegistrationDetails getmOutletRegistrationDetails() {
        return mOutletRegistrationDetails;
    }

    public void setmOutletRegistrationDetails(OutletRegistrationDetails mOutletRegistrationDetails) {
        this.mOutletRegistrationDetails = mOutletRegistrationDetails;
    }

    public PrincipleImageDetails getPrincipleImageDetails() {
        return principleImageDetails;
    }

    public void setPrincipleImageDetails(PrincipleImageDetails principleImageDetails) {
        this.principleImageDetails = principleImageDetails;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<DivisionDetails> getarrDivisionDetails() {
        return marrDivisionDetails;
    }

    public void setarrDivisionDetails(ArrayList<DivisionDetails> arrDivisionDetails) {
        this.marrDivisionDetails = arrDivisionDetails;
    }

    /**
     * Has no matching setter, so the constructor's object is the one used and callers update it in
     * place.
     */
    public LocationParameters getLocationParameters() {
        return mLocationParameters;
    }

    /**
     * Returns true by default, from the field's initial value.
     */
    public boolean isOutletMappingDownloaded() {
        return mbOutletMappingDownloaded;
    }

    public void setOutletMappingDownloaded(boolean mbOutletMappingDownloaded) {
        this.mbOutletMappingDownloaded = mbOutletMappingDownloaded;
    }

    /**
     * Retrieves the ThreadResetEvent object of the sync session
     *
     * @return The ThreadResetEvent object for Main thread tasks
     **/
    public ThreadResetEvent getMainTaskSyncResetEvent() {
        return mMainTaskSyncResetEvent;
    }

    /**
     * Sets the ThreadResetEvent object of the main tasks
     *
     * @param mMainTaskSyncResetEvent The new ThreadResetEvent object for Main thread tasks
     **/
    public void setMainTaskSyncResetEvent(ThreadResetEvent mMainTaskSyncResetEvent) {
        this.mMainTaskSyncResetEvent = mMainTaskSyncResetEvent;
    }

    /**
     * Retrieves the previous application status
     *
     * @return The previous application status code.
     **/
    public int getPrevApplicationStatus() {
        return mPrevApplicationStatus;
    }

    /**
     * Sets the previous Application status.
     *
     * @param iApplicationStatus The previous Application status code.
     **/
    public void setPrevApplicationStatus(int iApplicationStatus) {
        this.mPrevApplicationStatus = iApplicationStatus;
    }

    /**
     * Retrieves the application status
     *
     * @return The application status code.
     **/
    public int getApplicationStatus() {
        return miApplicationStatus;
    }

    /**
     * Sets the application status. Also sets the previous application status.
     *
     * @param iApplicationStatus The application status code.
     **/
    public void setApplicationStatus(int iApplicationStatus) {
        // The old value is copied to the previous status only when it differs from the new one.
        // For example, with status 3, setApplicationStatus(5) gives previous 3 and current 5.
        // Calling setApplicationStatus(5) again leaves previous at 3, so repeating a status never
        // erases the earlier one.
        if (miApplicationStatus != iApplicationStatus)
            mPrevApplicationStatus = miApplicationStatus;

        miApplicationStatus = iApplicationStatus;
    }

    public long getLastOutletMappingDownloadTime() {
        return mLastOutletMappingDownloadTime;
    }

    public void setLastOutletMappingDownloadTime(long mLastOutletRegDownloadTime) {
        this.mLastOutletMappingDownloadTime = mLastOutletRegDownloadTime;
    }

    public int getDistributorId() {
        return miDistributorId;
    }

    public void setDistributorId(int miDistributorId) {
        this.miDistributorId = miDistributorId;
    }

    public int getiPrincipleNumber() {
        return iPrincipleNumber;
    }

    public void setiPrincipleNumber(int iPrincipleVal) {
        this.iPrincipleNumber = iPrincipleVal;
    }

    public int getCustomerId() {
        return miCustomerId;
    }

    public void setCustomerId(int miCustomerId) {
        this.miCustomerId = miCustomerId;
    }

    public int getTenantId() {
        return miTenantId;
    }

    public void setTenantId(int miTenantId) {
        this.miTenantId = miTenantId;
    }

    public int getLocationId() {
        return miLocationId;
    }

    public void setLocationId(int miLocationId) {
        this.miLocationId = miLocationId;
    }

    /**
     * Reads bIsSyncEnabled, which is declared further down and starts false.
     */
    public boolean isSyncEnabled() {
        return bIsSyncEnabled;
    }

    public void setSyncEnabled(boolean bIsSyncEnabled) {
        this.bIsSyncEnabled = bIsSyncEnabled;
    }

    /**
     * Returns the list assigned by the constructor, or whatever setArrDistributorSync stored last.
     */
    public ArrayList<DistributorSync> getArrDistributorSync() {
        return arrDistributorSync;
    }

    public void setArrDistributorSync(ArrayList<DistributorSync> arrDistributorSync) {
        this.arrDistributorSync = arrDistributorSync;
    }

    /**
     * Retrieves the Outlet details of the current selected outlet in Outlet List
     *
     * @return The OutletMappingDetails object
     **/
    public OutletMappingDetails getCurrOutletMappingDetails() {
        return mCurrOutletMappingDetails;
    }

    public void setCurrOutletMappingDetails(
            OutletMappingDetails mCurrOutletMappingDetails) {
        this.mCurrOutletMappingDetails = mCurrOutletMappingDetails;
    }

    /**
     * Retrieves the Outlet details of the current syncing outlet.
     *
     * @return The OutletMappingDetails object
     **/
    public OutletMappingDetails getSyncOutletMappingDetails() {
        return mSyncOutletMappingDetails;
    }

    public void setSyncOutletMappingDetails(
            OutletMappingDetails mSyncOutletMappingDetails) {
        this.mSyncOutletMappingDetails = mSyncOutletMappingDetails;
    }

    public PrincipleParameters getPrincipleParameters() {
        return mPrincipleParameters;
    }

    public void setPrincipleParameters(PrincipleParameters mPrincipleParameters) {
        this.mPrincipleParameters = mPrincipleParameters;
    }

    public Analytics getWeAnalytics() {
        return weAnalytics;
    }

    /**
     * These fields declared in the middle of the class are ordinary instance fields. They are
     * initialized before the constructor body, like the fields at the top.
     */
    public boolean bIsLoggedIn = false;
    public boolean bIsSyncEnabled = false;
    public ArrayList<TransactionDetails> marrListOrderTakenDetails = new ArrayList<>();
    public ArrayList<TransactionDetails> marrListOrderTakenTotalValue = new ArrayList<>();
    public ArrayList<TransactionDetails> marrListOrderTakenDetailsSearch = new ArrayList<>();
    public ArrayList<SyncTransactionDetails> marrSyncTransactionDetails = new ArrayList<>();
    public ArrayList<UploadSyncDetails> marrUploadSyncDetails = new ArrayList<>();
    public ArrayList<DistributorSync> arrDistributorSync;
    public int miRegistrationId = 0;
    /**
     * The shared instance. It is public and static, so code can also read or reassign it directly
     * instead of going through getInstance.
     */
    public static XnappSelfieMain mXnappSelfieMain;

    /**
     * Builds the instance on the first call and returns that same object on later calls, unless
     * mXnappSelfieMain is reassigned. The constructor's work, including the WebEngage call,
     * happens inside that first call.
     */
    public static XnappSelfieMain getInstance() {
        if (mXnappSelfieMain == null)
            mXnappSelfieMain = new XnappSelfieMain();

        return mXnappSelfieMain;
    }

    public boolean getIsLoggedIn() {
        return bIsLoggedIn;
    }

    public void setIsLoggedIn(boolean bIsLoggedIn) {
        this.bIsLoggedIn = bIsLoggedIn;
    }

    public int getRegistrationID() {
        return iRegistrationID;
    }

    public void setRegistrationID(int iRegistrationID) {
        this.iRegistrationID = iRegistrationID;
    }

    public int getWhiteSpaceOutletStatus() {
        return iWhiteSpaceOutletStatus;
    }

    public void setWhiteSpaceOutletStatus(int iWhiteSpaceOutlet) {
        this.iWhiteSpaceOutletStatus = iWhiteSpaceOutlet;
    }

    /**
     * Holds an int rather than a boolean.
     */
    public int getIsExploreMode() {
        return isExploreMode;
    }

    public void setIsExploreMode(int isExploreMode) {
        this.isExploreMode = isExploreMode;
    }

    /**
     * Returns the live list; setmArrOutletMappingDetails replaces it with the caller's reference.
     */
    public ArrayList<OutletMappingDetails> getArrOutletMappingDetails() {
        return arrOutletMappingDetails;
    }

    public void setmArrOutletMappingDetails(ArrayList<OutletMappingDetails> arrOutletMappingDetails) {
        this.arrOutletMappingDetails = arrOutletMappingDetails;
    }

    /**
     * Creates the adapter lazily, but only while isApplicationRunning() is true, and then uses
     * AppConfig.mContext. Otherwise it returns the current field value, which is null until
     * initApp or setXSDBAdapter supplies one, so callers running before start-up must handle null.
     */
    public XnappSelfieDBAdapter getXSDBAdapter() {
        if (XSDBAdapter == null) {
            if (isApplicationRunning())
                setXSDBAdapter(new XnappSelfieDBAdapter(AppConfig.mContext));
        }

        return XSDBAdapter;
    }

    /**
     * initApp calls this before deleting and opening the database. Replacing the adapter later
     * does not open the new one.
     */
    public void setXSDBAdapter(XnappSelfieDBAdapter XSDBAdapter) {
        this.XSDBAdapter = XSDBAdapter;
    }

    public String getPrivateKeyStr() {
        return privateKeyStr;
    }

    public void setPrivateKeyStr(String privateKeyStr) {
        this.privateKeyStr = privateKeyStr;
    }

    /**
     * Stored as a server-supplied string that starts empty, separate from the numeric
     * mLastOutletMappingDownloadTime.
     */
    public String getLastSyncOutletMappingServerTime() {
        return lastSyncOutletMappingServerTime;
    }

    public void setLastSyncOutletMappingServerTime(String lastSyncOutletMappingServerTime) {
        this.lastSyncOutletMappingServerTime = lastSyncOutletMappingServerTime;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Returns the event created by the constructor unless setSyncResetEvent swapped it.
     */
    public ThreadResetEvent getSyncResetEvent() {
        return mSyncResetEvent;
    }

    public void setSyncResetEvent(ThreadResetEvent mSyncResetEvent) {
        this.mSyncResetEvent = mSyncResetEvent;
    }

    public ThreadResetEvent getPushSyncTaskResetEvent() {
        return mPushSyncTaskResetEvent;
    }

    public void setPushSyncTaskResetEvent(ThreadResetEvent mPushSyncTaskResetEvent) {
        this.mPushSyncTaskResetEvent = mPushSyncTaskResetEvent;
    }

    public int getSyncSessionState() {
        return syncSessionState;
    }

    public void setSyncSessionState(int syncSessionState) {
        this.syncSessionState = syncSessionState;
    }

    /**
     * Starts empty and is held only in memory here.
     */
    public String getDeviceSyncKey() {
        return deviceSyncKey;
    }

    public void setDeviceSyncKey(String deviceSyncKey) {
        this.deviceSyncKey = deviceSyncKey;
    }

    /**
     * Null until setDownloadedData runs, since the field has no initializer.
     */
    public String getDownloadedData() {
        return downloadedData;
    }

    public void setDownloadedData(String downloadedData) {
        this.downloadedData = downloadedData;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Callers that lock through this getter share the constructor's lock, unless setLockLog
     * replaced it.
     */
    public ReentrantLock getLockLog() {
        return lockLog;
    }

    public void setLockLog(ReentrantLock lockLog) {
        this.lockLog = lockLog;
    }

    public String getRegistrationkey() {
        return mstrRegistrationkey;
    }

    public void setRegistrationkey(String mstrRegistrationkey) {
        this.mstrRegistrationkey = mstrRegistrationkey;
    }

    public int getRegistrationStatus() {
        return iRegistrationStatus;
    }

    public void setRegistrationStatus(int iRegistrationStatus) {
        this.iRegistrationStatus = iRegistrationStatus;
    }

    public boolean isWaitingForDownloadSync() {
        return mbWaitingForDownloadSync;
    }

    public void setWaitingForDownloadSync(boolean bWaitingForDownloadSync) {
        this.mbWaitingForDownloadSync = bWaitingForDownloadSync;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    /**
     * The user name and password start empty and are held as strings in memory until their setters
     * change them.
     */
    public String getLoggedInUser() {
        return mstrLoggedInUser;
    }

    public void setLoggedInUser(String mstrLoggedInUser) {
        this.mstrLoggedInUser = mstrLoggedInUser;
    }

    public String getLoggedInPassword() {
        return mstrLoggedInPassword;
    }

    public void setLoggedInPassword(String mstrLoggedInPassword) {
        this.mstrLoggedInPassword = mstrLoggedInPassword;
    }

    public boolean isUploadLogRequestPending() {
        return bIsUploadLogRequestPending;
    }

    public void setUploadLogRequestPending(boolean bIsUploadLogRequestPending) {
        this.bIsUploadLogRequestPending = bIsUploadLogRequestPending;
    }

    /**
     * Returns the live list that was created with the field, or the list passed to
     * setSupportPrincipleDetails.
     */
    public ArrayList<SupportPrincipleDetails> getSupportPrincipleDetails() {
        return arrSupportPrincipleDetails;
    }

    public void setSupportPrincipleDetails(ArrayList<SupportPrincipleDetails> arrSupport) {
        this.arrSupportPrincipleDetails = arrSupport;
    }

    public boolean isClearData() {
        return bClearData;
    }

    public void setClearData(boolean bClearData) {
        this.bClearData = bClearData;
    }

    /**
     * Null until setOrderDocumentNo runs, since the field has no initializer.
     */
    public String getOrderDocumentNo() {
        return mstrOrderDocumentNo;
    }

    public void setOrderDocumentNo(String mstrOrderDocumentNo) {
        this.mstrOrderDocumentNo = mstrOrderDocumentNo;
    }

    /**
     * Sets the files directory path and base URL, reads the shared preferences,
     * opens the database and loads the session details and encryption key.
     **/
    public void initApp(Context context) {
        try {
            // The files directory becomes the application files path that other code reads through
            // getApplicationFilesPath.
            String directory = context.getFilesDir().getAbsolutePath();
            getInstance().setApplicationFilesPath(directory);
            // System.getProperty returns the given default when xnapp.rs.baseurl is not set, so
            // the base URL is never left empty after this step.
            getInstance().setRSBaseUrl(System.getProperty("xnapp.rs.baseurl", "https://sync-service.example/RestService/mobilerestapi/"));

            // The Context is registered and shared preferences are read before the database
            // adapter is created and opened.
            CommonMethods.setContext(context);
            AppConfig.setContext(context);
            AppConfig.readSharedPreferences(context);

            XnappLog.logWrite("InitApp - Open DB ", "Selfiemain");
            // create Database Adapter object.
            getInstance().setXSDBAdapter(new XnappSelfieDBAdapter(context));

            // Without a device token the existing database is discarded.
            if (getDeviceTokenId().isEmpty()) {
                // The delete runs before open(), so open does not work against the database file
                // that was removed. An exception thrown while deleting is logged and start-up
                // continues.
                XnappLog.logWrite("Empty Device TokenID deleting DB ", "Selfiemain");
                File fSelfieDB = new File(getInstance().getXSDBAdapter().getDBFilePath());
                try {
                    fSelfieDB.delete();
                } catch (Exception e) {
                    XnappLog.logException("initApp: DB File delete error ", e, "Selfiemain");
                }
            }

            // Opening must come before getSessionDetails and loadEncryptionKey, since both go
            // through DbSessionDetails after the adapter is in place.
            getInstance().getXSDBAdapter().open();
            LocaleHelper.onAttach(context);
            DbSessionDetails.getSessionDetails();
            loadEncryptionKey();

            // Reached only if no earlier step threw. In that case the initialized flag is set, the
            // table-name list is filled, and the analytics object is fetched again.
            getInstance().setInitialized(true);
            addSelfieTableList();
            weAnalytics = WebEngage.get().analytics();
        } catch (Exception e) {
            // Every exception from start-up is logged and swallowed, not rethrown. Callers learn
            // of a failure only through isInitialized staying false.
            XnappLog.logException("initApp ", e, "Selfiemain");
        }
    }

    /**
     * Clears the list before adding, so repeated calls leave the same 19 table names instead of
     * duplicates. The log line reports the size from before the clear. The names are stored with
     * their case exactly as written.
     */
    public final void addSelfieTableList() {
        XnappSelfieMain mRSGlobalData = getInstance();
        XnappLog.logWrite("addSelfieTableList: " + mRSGlobalData.getArrSelfieTableList().size(), "Selfiemain");
        mRSGlobalData.getArrSelfieTableList().clear();

        mRSGlobalData.getArrSelfieTableList().add("XOOUTLETREGISTRATION");
        mRSGlobalData.getArrSelfieTableList().add("XOOUTLETMAPPING");
        mRSGlobalData.getArrSelfieTableList().add("XOPRINCIPLEPARAMETERS");
        mRSGlobalData.getArrSelfieTableList().add("XODISTRIBUTORSYNC");
        mRSGlobalData.getArrSelfieTableList().add("XOSESSIONDETAILS");
        mRSGlobalData.getArrSelfieTableList().add("XOAPPSETTINGS");
        mRSGlobalData.getArrSelfieTableList().add("XOSYNCTRANSACTION");
        mRSGlobalData.getArrSelfieTableList().add("XOSUPPORTDETAILS");
        mRSGlobalData.getArrSelfieTableList().add("XOHELPOVERLAYCONFIG");
        mRSGlobalData.getArrSelfieTableList().add("XOCOUNTRY");
        mRSGlobalData.getArrSelfieTableList().add("xoOrderStatusEnum");
        mRSGlobalData.getArrSelfieTableList().add("xoSupportPrincipleDetails");
        mRSGlobalData.getArrSelfieTableList().add("xoXnappSyncTimesLog");
        mRSGlobalData.getArrSelfieTableList().add("xoUnEnrolledPrincipleDetails");
        mRSGlobalData.getArrSelfieTableList().add("xoDistributorParameters");
        mRSGlobalData.getArrSelfieTableList().add("xoMobileDisplayMessageFormat");
        mRSGlobalData.getArrSelfieTableList().add("xoDistributorCategoryParameters");
        mRSGlobalData.getArrSelfieTableList().add("xoDistributorCategory");
        mRSGlobalData.getArrSelfieTableList().add("XOOUTLETREGISTRATIONINFO");
    }

    /**
     * Loads the app settings first, then checks the stored key string. A non-null, non-empty
     * string is parsed with AesCbcWithIntegrity.keys. A null or empty one leads to a new key being
     * generated, stored as a string and persisted. On a first run with no stored string a key is
     * created and saved, and later runs parse that saved string back into the same keys.
     */
    public void loadEncryptionKey() {
        DbSessionDetails.getAppSettings();
        AesCbcWithIntegrity.SecretKeys key;
        try {
            if (!(getInstance().getEncryptionKeyStr() == null) && !getInstance().getEncryptionKeyStr().isEmpty()) {
                key = AesCbcWithIntegrity.keys(getInstance().getEncryptionKeyStr());
                getInstance().setEncryptionKey(key);
                XnappLog.logWrite("loadEncryptiongKey: Set", "Selfiemain");
            } else {
                // No stored key yet: generate one and persist it.
                key = AesCbcWithIntegrity.generateKey();
                // The string is set before updateEncryptionKey because that call is given
                // getEncryptionKeyStr(). If the update throws, the string stays set while
                // EncryptionKey keeps its earlier value.
                getInstance().setEncryptionKeyStr(AesCbcWithIntegrity.keyString(key));
                DbSessionDetails.updateEncryptionKey(getInstance().getEncryptionKeyStr());
                getInstance().setEncryptionKey(key);
            }
        } catch (Exception e) {
            // Any failure is logged and not rethrown. EncryptionKey keeps its previous value,
            // which is null if nothing set it before.
            XnappLog.logException("getEncryptionKey ", e, XnappSelfieMain.class.getSimpleName());
        }
    }

    /**
     * Declared here among the methods, but initialized to false before the constructor body like
     * any field.
     */
    public boolean bIsAppInBackground = false;

    public boolean isAppInBackground() {
        return bIsAppInBackground;
    }

    public void setAppInBackground(boolean bAppInBackground) {
        this.bIsAppInBackground = bAppInBackground;
    }

    public CountryDetails getmCountryDetails() {
        return mCountryDetails;
    }

    public void setmCountryDetails(CountryDetails mCountryDetails) {
        this.mCountryDetails = mCountryDetails;
    }

    /**
     * The flags from here to setUserSessionExpired start false and are only stored and returned.
     */
    public boolean bRemindVersionUpdate = false;

    public boolean isbRemindVersionUpdate() {
        return bRemindVersionUpdate;
    }

    public void setbRemindVersionUpdate(boolean bRemindVersionUpdate) {
        this.bRemindVersionUpdate = bRemindVersionUpdate;
    }

    public boolean bIsEnableSalseman = false;

    public boolean isbIsEnableSalseman() {
        return bIsEnableSalseman;
    }

    public void setbIsEnableSalseman(boolean bIsEnableSalseman) {
        this.bIsEnableSalseman = bIsEnableSalseman;
    }

    public boolean mbMandatoryDownloadSync = false;

    public boolean isMandatoryDownloadSync() {
        return mbMandatoryDownloadSync;
    }

    public void setMandatoryDownloadSync(boolean bMandatoryDownloadSync) {
        this.mbMandatoryDownloadSync = bMandatoryDownloadSync;
    }

    public boolean isUserSessionExpired() {
        return mbUserSessionExpired;
    }

    public void setUserSessionExpired(boolean mbUserSessionExpired) {
        this.mbUserSessionExpired = mbUserSessionExpired;
    }

    public PushSyncDownloadStatus getPushSyncDownloadStatus() {
        return pushSyncDownloadStatus;
    }

    public void setPushSyncDownloadStatus(PushSyncDownloadStatus pushSyncDownloadStatus) {
        this.pushSyncDownloadStatus = pushSyncDownloadStatus;
    }

    /**
     * Also gates the lazy adapter creation in getXSDBAdapter, so this flag decides whether that
     * getter may return null.
     */
    public boolean isApplicationRunning() {
        return mbIsApplicationRunning;
    }

    public void setApplicationRunning(boolean mbIsApplicationRunning) {
        this.mbIsApplicationRunning = mbIsApplicationRunning;
    }

    /**
     * Retrieves the current application version.
     *
     * @return the current application version.
     **/
    public String getCurrentAppVersion() {
        return mstrCurrentAppVersion;
    }

    /**
     * Sets the current application version.
     *
     * @param mstrCurrentAppVersion the new current application version.
     **/
    public void setCurrentAppVersion(String mstrCurrentAppVersion) {
        this.mstrCurrentAppVersion = mstrCurrentAppVersion;
    }

    /**
     * Retrieves the saved app version.
     *
     * @return the last saved application version.
     **/
    public String getSavedAppVersion() {
        return mstrSavedAppVersion;
    }

    /**
     * Sets the saved application version.
     *
     * @param mstrSavedAppVersion the saved application version.
     **/
    public void setSavedAppVersion(String mstrSavedAppVersion) {
        this.mstrSavedAppVersion = mstrSavedAppVersion;
    }

    /**
     * Retrieves the doc no for Pending Order Changes Notification.
     *
     * @return the last edited Docuement No.
     **/
    public String getPendingOrderChangesNotificationForDocNo() {
        return strPendingOrderChangesNotificationForDocNo;
    }

    /**
     * Sets the doc no for Pending Order Changes Notification.
     *
     * @param strPendingOrderChangesNotificationForDocNo the Document No for Pending Order Changes Notification.
     **/
    public void setPendingOrderChangesNotificationForDocNo(String strPendingOrderChangesNotificationForDocNo) {
        this.strPendingOrderChangesNotificationForDocNo = strPendingOrderChangesNotificationForDocNo;
    }

    /**
     * Returns the list the constructor created, or the one last passed to setArrHeldOrderDetails.
     */
    public ArrayList<HeldOrderDetails> getArrHeldOrderDetails() {
        return marrHeldOrderDetails;
    }

    public void setArrHeldOrderDetails(ArrayList<HeldOrderDetails> arrHeldOrder) {
        this.marrHeldOrderDetails = arrHeldOrder;
    }

    /**
     * The old and new database version numbers both start at 0 and are only stored and returned
     * here.
     */
    public int getOldDbVersion() {
        return miOldDbVersion;
    }

    public void setOldDbVersion(int miOldDbVersion) {
        this.miOldDbVersion = miOldDbVersion;
    }

    public int getNewDbVersion() {
        return miNewDbVersion;
    }

    public void setNewDbVersion(int miNewDbVersion) {
        this.miNewDbVersion = miNewDbVersion;
    }

    public boolean isOutletMappingUpdated() {
        return isOutletMappingUpdated;
    }

    public void setOutletMappingUpdated(boolean isOutletMappingUpdated) {
        this.isOutletMappingUpdated = isOutletMappingUpdated;
    }

    /**
     * Starts false and is kept apart from bIsResetRequested, which has its own accessors.
     */
    public boolean bIsForceResetRequested = false;

    public boolean isbIsForceResetRequested() {
        return bIsForceResetRequested;
    }

    public void setbIsForceResetRequested(boolean bIsForceResetRequested) {
        this.bIsForceResetRequested = bIsForceResetRequested;
    }

    /**
     * Starts at 0 and is only stored here; nothing in this class computes it.
     */
    public double getTotalOrderValue() {
        return dTotalOrderValue;
    }

    public void setTotalOrderValue(double dTotalOrderValue) {
        this.dTotalOrderValue = dTotalOrderValue;
    }

    public boolean getIsFromOrderHistory() {
        return bIsFromOrderHistory;
    }

    public void setIsFromOrderHistory(boolean bIsFromOrderHistory) {
        this.bIsFromOrderHistory = bIsFromOrderHistory;
    }

    /**
     * The three codes from the sales app are set to empty strings by the constructor, so these
     * getters return empty rather than null until set.
     */
    public String getPrincipleCodeFromSalesApp() {
        return mstrPrincipleCodeFromSalesApp;
    }

    public void setPrincipleCodeFromSalesApp(String mstrPrincipleCodeFromSalesApp) {
        this.mstrPrincipleCodeFromSalesApp = mstrPrincipleCodeFromSalesApp;
    }

    public String getTenantCodeFromSalesApp() {
        return mstrTenantCodeFromSalesApp;
    }

    public void setTenantCodeFromSalesApp(String mstrTenantCodeFromSalesApp) {
        this.mstrTenantCodeFromSalesApp = mstrTenantCodeFromSalesApp;
    }

    public String getCustomerCodeFromSalesApp() {
        return mstrCustomerCodeFromSalesApp;
    }

    public void setCustomerCodeFromSalesApp(String mstrCustomerCodeFromSalesApp) {
        this.mstrCustomerCodeFromSalesApp = mstrCustomerCodeFromSalesApp;
    }

    public int getSupportMode() {
        return miSupportMode;
    }

    public void setSupportMode(int miSupportMode) {
        this.miSupportMode = miSupportMode;
    }

    /**
     * The support salesman codes have no initializer and stay null until their setters run, unlike
     * the sales-app codes above.
     */
    public String getLoggedInSupportSalesmanPrincipleCode() {
        return mstrLoggedInSupportSalesmanPrincipleCode;
    }

    public void setLoggedInSupportSalesmanPrincipleCode(String mstrLoggedInSupportSalesmanPrincipleCode) {
        this.mstrLoggedInSupportSalesmanPrincipleCode = mstrLoggedInSupportSalesmanPrincipleCode;
    }

    public String getLoggedInSupportSalesmanCode() {
        return mstrLoggedInSupportSalesmanCode;
    }

    public void setLoggedInSupportSalesmanCode(String mstrLoggedInSupportSalesmanCode) {
        this.mstrLoggedInSupportSalesmanCode = mstrLoggedInSupportSalesmanCode;
    }

    public String getLoggedInSupportSalesmanTenantCode() {
        return mstrLoggedInSupportSalesmanTenantCode;
    }

    public void setLoggedInSupportSalesmanTenantCode(String mstrLoggedInSupportSalesmanTenantCode) {
        this.mstrLoggedInSupportSalesmanTenantCode = mstrLoggedInSupportSalesmanTenantCode;
    }

    public String getSalesmanCodeFromSalesApp() {
        return mstrSalesmanCodeFromSalesApp;
    }

    public void setSalesmanCodeFromSalesApp(String mstrSalesmanCodeFromSalesApp) {
        this.mstrSalesmanCodeFromSalesApp = mstrSalesmanCodeFromSalesApp;
    }

    /**
     * Starts empty; only the string given to the setter is stored.
     */
    public String getActivityInForeground() {
        return mstrActivityInForeground;
    }

    public void setActivityInForeground(String mstrActivityInForeground) {
        this.mstrActivityInForeground = mstrActivityInForeground;
    }

    /**
     * Returns the log object created by the constructor unless setSyncTimesLog replaced it.
     */
    public SyncTimesLog getSyncTimesLog() {
        return mSyncTimesLog;
    }

    public void setSyncTimesLog(SyncTimesLog mSyncTimesLog) {
        this.mSyncTimesLog = mSyncTimesLog;
    }

    public boolean isDeviceDetailsSynced() {
        return bIsDeviceDetailsSynced;
    }

    public void setDeviceDetailsSynced(boolean bSyncDeviceDetailsDone) {
        this.bIsDeviceDetailsSynced = bSyncDeviceDetailsDone;
    }

    public boolean isDisplayPromoNotification() {
        return bDisplayPromoNotification;
    }

    public void setDisplayPromoNotification(boolean displayPromoNotification) {
        bDisplayPromoNotification = displayPromoNotification;
    }

    public boolean isResetSupportDB() {
        return bResetSupportDB;
    }

    public void setResetSupportDB(boolean bResetSupportDB) {
        this.bResetSupportDB = bResetSupportDB;
    }

    public boolean isMbAddToCart() {
        return mbAddToCart;
    }

    public void setMbAddToCart(boolean mbAddToCart) {
        this.mbAddToCart = mbAddToCart;
    }

    /**
     * Returns an int despite the is prefix, following the field's type.
     */
    public int isbSingleTenantEnrolled() {
        return bSingleTenantEnrolled;
    }

    public void setbSingleTenantEnrolled(int bSingleTenantEnrolled) {
        this.bSingleTenantEnrolled = bSingleTenantEnrolled;
    }

    public String getPrincipleNumberForEnroll() {
        return principleNumberForEnroll;
    }

    public void setPrincipleNumberForEnroll(String principleNumberForEnroll) {
        this.principleNumberForEnroll = principleNumberForEnroll;
    }

    public int getMiSelectedDistributorId() {
        return miSelectedDistributorId;
    }

    public void setMiSelectedDistributorId(int miSelectedDistributorId) {
        this.miSelectedDistributorId = miSelectedDistributorId;
    }

    public boolean isBackgroundSyncInProgress() {
        return bIsBackgroundSyncInProgress;
    }

    public void setBackgroundSyncInProgress(boolean bBackgroundSyncInProgress) {
        this.bIsBackgroundSyncInProgress = bBackgroundSyncInProgress;
    }

    public boolean isDBEncrypted() {
        return bIsDBEncrypted;
    }

    public void setDBEncrypted(boolean bIsDBEncrypted) {
        this.bIsDBEncrypted = bIsDBEncrypted;
    }

    /**
     * Returns "0" until a setter changes it, following the field's initial value.
     */
    public String getServerBlankDBUpdateTime() {
        return mstrServerBlankDBUpdateTime;
    }

    public void setServerBlankDBUpdateTime(String mstrServerBlankDBUpdateTime) {
        this.mstrServerBlankDBUpdateTime = mstrServerBlankDBUpdateTime;
    }

    /**
     * Returns the live list. Nothing in this class fills it, unlike the table list below.
     */
    public ArrayList<String> getArrTableList() {
        return marrTableList;
    }

    public void setArrTableList(ArrayList<String> marrTableList) {
        this.marrTableList = marrTableList;
    }

    /**
     * Returns the live list that addSelfieTableList clears and refills. If setArrSelfieTableList
     * supplies another list, the next addSelfieTableList call clears that caller's list.
     */
    public ArrayList<String> getArrSelfieTableList() {
        return marrSelfieTableList;
    }

    public void setArrSelfieTableList(ArrayList<String> marrSelfieTableList) {
        this.marrSelfieTableList = marrSelfieTableList;
    }

    public boolean isCheckChangedTables() {
        return bIsCheckChangedTables;
    }

    public void setCheckChangedTables(boolean checkChangedTables) {
        bIsCheckChangedTables = checkChangedTables;
    }

    /**
     * No setter exists for this list, so callers change it in place through this reference.
     */
    public ArrayList<NormDefinition> getHmRetailerNormIcon() {
        return hmRetailerNormIcon;
    }

    public int getLoginMode() {
        return miLoginMode;
    }

    public void setLoginMode(int miLoginMode) {
        this.miLoginMode = miLoginMode;
    }

    public boolean isUploadLogInProgress() {
        return bIsUploadLogInProgress;
    }

    public void setUploadLogInProgress(boolean bIsUploadLogInProgress) {
        this.bIsUploadLogInProgress = bIsUploadLogInProgress;
    }

    /**
     * Backed by miRegistrationId, a different field from iRegistrationID, which getRegistrationID
     * returns. The two names differ only in case.
     */
    public int getRegistrationId() {
        return miRegistrationId;
    }

    public void setRegistrationId(int miRegistrationId) {
        this.miRegistrationId = miRegistrationId;
    }

    public boolean isFirstPrincipleDownloaded() {
        return bIsFirstPrincipleDownloaded;
    }

    public void setFirstPrincipleDownloaded(boolean bIsFirstPrincipleDownloaded) {
        this.bIsFirstPrincipleDownloaded = bIsFirstPrincipleDownloaded;
    }

    /**
     * Starts at 0 and is only stored and returned here.
     */
    public int getProviderDownloadStatus() {
        return miProviderDownloadStatus;
    }

    public void setProviderDownloadStatus(int miProviderDownloadStatus) {
        this.miProviderDownloadStatus = miProviderDownloadStatus;
    }

    public int getIsOrderDelivered() {
        return isOrderDelivered;
    }

    public void setIsOrderDelivered(int isOrderDelivered) {
        this.isOrderDelivered = isOrderDelivered;
    }

    /**
     * Holds a single string, stored as given and not split into ids here.
     */
    public String getStrXsEnrolledDistributorIDlist() {
        return strXsEnrolledDistributorIDlist;
    }

    public void setStrXsEnrolledDistributorIDlist(String strXsEnrolledDistributorIDlist) {
        this.strXsEnrolledDistributorIDlist = strXsEnrolledDistributorIDlist;
    }

    public boolean isResetRequested() {
        return bIsResetRequested;
    }

    public void setResetRequested(boolean bIsResetRequested) {
        this.bIsResetRequested = bIsResetRequested;
    }

    /**
     * Returns the live list with no copy; no setter exists.
     */
    public ArrayList<NormDefinition> getHmNormIcon() {
        return hmNormIcon;
    }

    /**
     * A token kept separately from tokenId and deviceTokenId. It starts empty and is only stored
     * and returned here.
     */
    public String getWebAPITokenID() {
        return WebAPITokenID;
    }

    public void setWebAPITokenID(String webAPITokenID) {
        WebAPITokenID = webAPITokenID;
    }

    /**
     * The colour strings start empty and are returned exactly as stored, with no parsing or
     * validation.
     */
    public String getStrToolBarColor() {
        return strToolBarColor;
    }

    public void setStrToolBarColor(String strToolBarColor) {
        this.strToolBarColor = strToolBarColor;
    }

    public String getStrFooterColor() {
        return strFooterColor;
    }

    public void setStrFooterColor(String strFooterColor) {
        this.strFooterColor = strFooterColor;
    }

    public String getStrNumPadColor() {
        return strNumPadColor;
    }

    public void setStrNumPadColor(String strNumPadColor) {
        this.strNumPadColor = strNumPadColor;
    }

    public String getStrPositiveBtnColor() {
        return strPositiveBtnColor;
    }

    public void setStrPositiveBtnColor(String strPositiveBtnColor) {
        this.strPositiveBtnColor = strPositiveBtnColor;
    }

    public String getStrNegativeBtnColor() {
        return strNegativeBtnColor;
    }

    public void setStrNegativeBtnColor(String strNegativeBtnColor) {
        this.strNegativeBtnColor = strNegativeBtnColor;
    }
}
