/*
 * Holds the settings of one principle as public fields. Most are ints; the rest are strings for
 * URLs, colours, keys and labels, two longs and one double. Each setter stores its argument
 * unchanged and each getter returns its field, with no parsing, range check or null guard, so
 * callers read exactly what was written. Unset fields keep their declared defaults: 0 for numbers,
 * an empty string for text, and 2 for decimalPlaces.
 */
package com.evdenor.xnapp.xnappselfie.structure;

/**
 * Application settings of the selected principle, loaded from XoPrincipleParameters (see DbParameters.getPrincipleParameters)
 */
public class PrincipleParameters {

    /**
     * Mode and flag fields are plain ints with no declared set of values. This class accepts any
     * int, negatives included, and leaves their meaning to the code that reads them.
     */
    public int whiteSpaceOutletDetailsMode = 0;
    public int whiteSpaceDocumentDetailsMode = 0;
    /**
     * Keys and other credentials here are ordinary strings with no masking, and their getters
     * return them exactly as stored.
     */
    public String googleMapAPIKey = "";
    /**
     * An int length with no bound enforced here. The default 0 is stored as readily as any other
     * value.
     */
    public int whiteSpaceZipCodeLength = 0;
    /**
     * The four AWS strings that follow are set independently; nothing here checks that the URL,
     * keys and bucket were filled together.
     */
    public String awsLogsURL = "";
    public String awsSecretKey = "";
    public String awsAccessKey = "";
    public String awsLogBucket = "";
    /**
     * Colours are stored as strings and never parsed in this class. A malformed value fails only
     * where a caller parses it.
     */
    public String strToolBarColor = "";
    public String strFooterColor = "";
    public String strPositiveBtnColor = "";
    public String strNegativeBtnColor = "";
    /**
     * A separator string stored as given, with no check on its length or content.
     */
    public String contactPersonSeparator = "";
    /**
     * An int with default 0. Nothing here clamps it, so a negative value passes through
     * setPromoBannerMaxItemLimit unchanged.
     */
    public int promoBannerMaxItemLimit = 0;
    /**
     * Each URL field here has a twin whose name carries an extra A before URL. The twins are
     * separate fields, and setting one leaves the other untouched.
     */
    public String termsAndConditionsURL = "";
    public String faqURL = "";
    public String termsAndConditionsAURL = "";
    public String faqAURL = "";
    public int enableCombinedDiscount = 0;
    public int logBackUpDays = 0;
    public int enableQuickBuyOption = 0;
    public int displayPriceMode = 0;
    public int enableDynamicBanner = 0;
    /**
     * The only numeric field with a non-zero default. An instance never filled through
     * setDecimalPlaces still reports 2.
     */
    public int decimalPlaces = 2;
    public int enableAppTimeoutLock = 0;
    public int enableOOStockCheck = 0;
    public int realTimeStockCheck = 0;
    public int displayWalletTransactions = 0;
    public int enableLoyaltyPoints = 0;
    public int displayXnappSalesInvoices = 0;
    public int displayDeliveryDate = 0;
    public int displayPromotionDateCounter = 0;
    public int enableRoutePromotionQuotaCheck = 0;
    public int displayCreditDetails = 0;
    /**
     * Mode ints like this one are copied in and out untouched; comparing them against expected
     * values is the caller's job.
     */
    public int searchAcrossFilterMode = 0;
    public int hierarchyCarousalLevelForProductList = 0;
    public int enableAutomatedPromoBanner = 0;
    public int enableRangeDisplayinPromoDetails = 0;
    public int promotionBannerCategoryLevel = 0;
    public int promotionBannerHierarchyLevel = 0;
    /**
     * The WhatsApp text and contact are stored as given, with no formatting of the number or
     * escaping of the text.
     */
    public String strWhatsAppDefaultTxt = "";
    public String strWhatsAppContact = "";
    public int enableSortOnOOSProducts = 0;
    public int displayGetValueForHighestUOM = 0;
    public int cascadeHeaderLevelTaxtoLineLevel = 0;
    public int couponApplyMode = 0;
    /**
     * An int with default 0; this class attaches no unit to it.
     */
    public int bannerAutoScrollInterval = 0;
    public int iEnableFooterMenu = 0;
    public int vrMode = 0;
    public String principleProductDivision = "";
    public int minimumSearchLength = 0;
    /**
     * searchWebAPIURL and searchWebAPIURLV1 further down are separate fields, each with its own
     * setter, and neither is derived from the other.
     */
    public String searchWebAPIURL = "";
    public String strNumPadColor = "";
    /**
     * A long, unlike the int settings around it. Assigning an int to it widens without loss, but
     * assigning it to an int needs a cast.
     */
    public long searchDelayInMs = 0;
    public int enableOrder = 0;
    public int searchAPIPageSize = 0;
    public int dateFormatLocale = 0;
    /**
     * A string whose format this class does not inspect.
     */
    public String strProviderLogo = "";
    /**
     * A long, so only whole values fit. whiteSpaceOutletMaxOrderValue below is a double that can
     * hold fractions, and the two limits are set separately.
     */
    public long maxOrderValue = 0;
    public int orderCancellationIntervalInMins = 0;
    public int deltaSyncMode = 0;
    public int iEnableInAppProviderSwitch = 0;
    public int headerPromoToLineLevelMode = 0;
    public int enableCustomerPromotionQuotaCheck = 0;
    public int iEnableEMerchandizing = 0;
    /**
     * Stored as a string and not validated here.
     */
    public String pdfDocumentFormat = "";
    public int includeLineDiscountInTotalDiscount = 0;
    /**
     * The two binary-position strings are kept as opaque text; this class neither splits nor reads
     * them.
     */
    public String normIconBinaryPositions = "";
    public String retailerNormIconBinaryPositions = "";
    /**
     * The web API user name and password are plain strings, returned unchanged by their getters.
     */
    public String webAPIUserName = "";
    public String webAPIPassword = "";
    public int iPromotionGroupingMode = 0;
    public String youTubeApiKey = "";
    public int iEnableSalesmanInfo = 0;
    public int iChatIconMode = 0;
    public int iEnableOrderDocumentShare = 0;
    public int iEnablePaymentHistory = 0;
    /**
     * Two independent int levels. The spelling Categoty is part of both the field and accessor
     * names, so callers must use it as written.
     */
    public int shopByCategotyLevel1 = 0;
    public int shopByCategotyLevel2 = 0;
    public int enableInAppUpdate = 0;
    /**
     * The only double field. It is stored without rounding, and decimalPlaces is not applied to it
     * here.
     */
    public double whiteSpaceOutletMaxOrderValue = 0;
    public int displayCartPromotionDetails = 0;
    public String searchWebAPIURLV1 = "";
    public String sellingUOM = "";
    public String privacyPolicyURL = "";
    public String privacyPolicyAURL = "";
    /**
     * Four label strings, two plain and two with a trailing A, each written by its own setter.
     */
    public String productRichDescription1Label = "";
    public String productRichDescription2Label = "";
    public String productRichDescription1LabelA = "";
    public String productRichDescription2LabelA = "";
    public int enableCartIndicator = 0;
    public int enableCancelOrderOnPendingStatus = 0;
    public int displayInvoiceNumber = 0;
    /**
     * A package name kept as a string; this class does not check it against installed apps.
     */
    public String strXnappSalesPackageName = "";
    public int displayDTPromotionsInTodaysList = 0;
    public int promotionBannerLevelMode = 0;
    /**
     * Like every field here it is public, so code can assign it directly and bypass
     * setExternalLandingPageURL.
     */
    public String externalLandingPageURL = "";

    public int getWhiteSpaceOutletDetailsMode() {
        return whiteSpaceOutletDetailsMode;
    }

    public void setWhiteSpaceOutletDetailsMode(int whiteSpaceOutletDetailsMode) {
        this.whiteSpaceOutletDetailsMode = whiteSpaceOutletDetailsMode;
    }

    public int getWhiteSpaceDocumentDetailsMode() {
        return whiteSpaceDocumentDetailsMode;
    }

    public void setWhiteSpaceDocumentDetailsMode(int whiteSpaceDocumentDetailsMode) {
        this.whiteSpaceDocumentDetailsMode = whiteSpaceDocumentDetailsMode;
    }

    public String getGoogleMapAPIKey() {
        return googleMapAPIKey;
    }

    public void setGoogleMapAPIKey(String googleMapAPIKey) {
        this.googleMapAPIKey = googleMapAPIKey;
    }

    public int getWhiteSpaceZipCodeLength() {
        return whiteSpaceZipCodeLength;
    }

    public void setWhiteSpaceZipCodeLength(int whiteSpaceZipCodeLength) {
        this.whiteSpaceZipCodeLength = whiteSpaceZipCodeLength;
    }

    /**
     * The accessor names use upper-case AWS while the field is awsLogsURL; the other AWS accessors
     * follow the same pattern.
     */
    public String getAWSLogsURL() {
        return awsLogsURL;
    }

    public void setAWSLogsURL(String awsLogsURL) {
        this.awsLogsURL = awsLogsURL;
    }

    public String getAWSSecretKey() {
        return awsSecretKey;
    }

    public void setAWSSecretKey(String awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
    }

    public String getAWSAccessKey() {
        return awsAccessKey;
    }

    public void setAWSAccessKey(String awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
    }

    public String getAWSLogBucket() {
        return awsLogBucket;
    }

    public void setAWSLogBucket(String awsLogBucket) {
        this.awsLogBucket = awsLogBucket;
    }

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

    public String getContactPersonSeparator() {
        return contactPersonSeparator;
    }

    public void setContactPersonSeparator(String contactPersonSeparator) {
        this.contactPersonSeparator = contactPersonSeparator;
    }

    public int getPromoBannerMaxItemLimit() {
        return promoBannerMaxItemLimit;
    }

    public void setPromoBannerMaxItemLimit(int promoBannerMaxItemLimit) {
        this.promoBannerMaxItemLimit = promoBannerMaxItemLimit;
    }

    public String getTermsAndConditionsURL() {
        return termsAndConditionsURL;
    }

    public void setTermsAndConditionsURL(String termsAndConditionsURL) {
        this.termsAndConditionsURL = termsAndConditionsURL;
    }

    /**
     * getFAQURL reads faqURL. Only the letter case differs between the accessor and the field.
     */
    public String getFAQURL() {
        return faqURL;
    }

    public void setFAQURL(String faqURL) {
        this.faqURL = faqURL;
    }

    public String getTermsAndConditionsAURL() {
        return termsAndConditionsAURL;
    }

    public void setTermsAndConditionsAURL(String termsAndConditionsAURL) {
        this.termsAndConditionsAURL = termsAndConditionsAURL;
    }

    public String getFAQAURL() {
        return faqAURL;
    }

    public void setFAQAURL(String faqAURL) {
        this.faqAURL = faqAURL;
    }

    public void setEnableCombinedDiscount(int enableCombinedDiscount) {
        this.enableCombinedDiscount = enableCombinedDiscount;
    }

    public int getLogBackUpDays() {
        return logBackUpDays;
    }

    public void setLogBackUpDays(int logBackUpDays) {
        this.logBackUpDays = logBackUpDays;
    }

    public int getEnableQuickBuyOption() {
        return enableQuickBuyOption;
    }

    public void setEnableQuickBuyOption(int enableQuickBuyOption) {
        this.enableQuickBuyOption = enableQuickBuyOption;
    }

    public int getDisplayPriceMode() {
        return displayPriceMode;
    }

    public void setDisplayPriceMode(int displayPriceMode) {
        this.displayPriceMode = displayPriceMode;
    }

    public int getEnableDynamicBanner() {
        return enableDynamicBanner;
    }

    public void setEnableDynamicBanner(int enableDynamicBanner) {
        this.enableDynamicBanner = enableDynamicBanner;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * Stores any int, so passing 0 replaces the default 2, and a negative value is kept as well.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setEnableAppTimeoutLock(int enableAppTimeoutLock) {
        this.enableAppTimeoutLock = enableAppTimeoutLock;
    }

    public int getEnableOOStockCheck() {
        return enableOOStockCheck;
    }

    public void setEnableOOStockCheck(int enableOOStockCheck) {
        this.enableOOStockCheck = enableOOStockCheck;
    }

    public int getRealTimeStockCheck() {
        return realTimeStockCheck;
    }

    public void setRealTimeStockCheck(int realTimeStockCheck) {
        this.realTimeStockCheck = realTimeStockCheck;
    }

    public int getDisplayWalletTransactions() {
        return displayWalletTransactions;
    }

    public void setDisplayWalletTransactions(int displayWalletTransactions) {
        this.displayWalletTransactions = displayWalletTransactions;
    }

    public int getEnableLoyaltyPoints() {
        return enableLoyaltyPoints;
    }

    public void setEnableLoyaltyPoints(int enableLoyaltyPoints) {
        this.enableLoyaltyPoints = enableLoyaltyPoints;
    }

    public int getDisplayXnappSalesInvoices() {
        return displayXnappSalesInvoices;
    }

    public void setDisplayXnappSalesInvoices(int displayXnappSalesInvoices) {
        this.displayXnappSalesInvoices = displayXnappSalesInvoices;
    }

    public int getDisplayDeliveryDate() {
        return displayDeliveryDate;
    }

    public void setDisplayDeliveryDate(int displayDeliveryDate) {
        this.displayDeliveryDate = displayDeliveryDate;
    }

    public int getDisplayPromotionDateCounter() {
        return displayPromotionDateCounter;
    }

    public void setDisplayPromotionDateCounter(int displayPromotionDateCounter) {
        this.displayPromotionDateCounter = displayPromotionDateCounter;
    }

    public int getEnableRoutePromotionQuotaCheck() {
        return enableRoutePromotionQuotaCheck;
    }

    public void setEnableRoutePromotionQuotaCheck(int enableRoutePromotionQuotaCheck) {
        this.enableRoutePromotionQuotaCheck = enableRoutePromotionQuotaCheck;
    }

    public int getDisplayCreditDetails() {
        return displayCreditDetails;
    }

    public void setDisplayCreditDetails(int displayCreditDetails) {
        this.displayCreditDetails = displayCreditDetails;
    }

    public int getSearchAcrossFilterMode() {
        return searchAcrossFilterMode;
    }

    public void setSearchAcrossFilterMode(int searchAcrossFilterMode) {
        this.searchAcrossFilterMode = searchAcrossFilterMode;
    }

    public int getHierarchyCarousalLevelForProductList() {
        return hierarchyCarousalLevelForProductList;
    }

    public void setHierarchyCarousalLevelForProductList(int hierarchyCarousalLevelForProductList) {
        this.hierarchyCarousalLevelForProductList = hierarchyCarousalLevelForProductList;
    }

    public int getEnableAutomatedPromoBanner() {
        return enableAutomatedPromoBanner;
    }

    public void setEnableAutomatedPromoBanner(int enableAutomatedPromoBanner) {
        this.enableAutomatedPromoBanner = enableAutomatedPromoBanner;
    }

    public int getEnableRangeDisplayinPromoDetails() {
        return enableRangeDisplayinPromoDetails;
    }

    public void setEnableRangeDisplayinPromoDetails(int enableRangeDisplayinPromoDetails) {
        this.enableRangeDisplayinPromoDetails = enableRangeDisplayinPromoDetails;
    }

    public int getPromotionBannerCategoryLevel() {
        return promotionBannerCategoryLevel;
    }

    public void setPromotionBannerCategoryLevel(int promotionBannerCategoryLevel) {
        this.promotionBannerCategoryLevel = promotionBannerCategoryLevel;
    }

    public int getPromotionBannerHierarchyLevel() {
        return promotionBannerHierarchyLevel;
    }

    public void setPromotionBannerHierarchyLevel(int promotionBannerHierarchyLevel) {
        this.promotionBannerHierarchyLevel = promotionBannerHierarchyLevel;
    }

    public String getStrWhatsAppDefaultTxt() {
        return strWhatsAppDefaultTxt;
    }

    public void setStrWhatsAppDefaultTxt(String strWhatsAppDefaultTxt) {
        this.strWhatsAppDefaultTxt = strWhatsAppDefaultTxt;
    }

    public String getStrWhatsAppContact() {
        return strWhatsAppContact;
    }

    public void setStrWhatsAppContact(String strWhatsAppContact) {
        this.strWhatsAppContact = strWhatsAppContact;
    }

    public int getEnableSortOnOOSProducts() {
        return enableSortOnOOSProducts;
    }

    public void setEnableSortOnOOSProducts(int enableSortOnOOSProducts) {
        this.enableSortOnOOSProducts = enableSortOnOOSProducts;
    }

    public int getDisplayGetValueForHighestUOM() {
        return displayGetValueForHighestUOM;
    }

    public void setDisplayGetValueForHighestUOM(int displayGetValueForHighestUOM) {
        this.displayGetValueForHighestUOM = displayGetValueForHighestUOM;
    }

    public int getCascadeHeaderLevelTaxtoLineLevel() {
        return cascadeHeaderLevelTaxtoLineLevel;
    }

    public void setCascadeHeaderLevelTaxtoLineLevel(int cascadeHeaderLevelTaxtoLineLevel) {
        this.cascadeHeaderLevelTaxtoLineLevel = cascadeHeaderLevelTaxtoLineLevel;
    }

    public int getCouponApplyMode() {
        return couponApplyMode;
    }

    public void setCouponApplyMode(int couponApplyMode) {
        this.couponApplyMode = couponApplyMode;
    }

    public int getBannerAutoScrollInterval() {
        return bannerAutoScrollInterval;
    }

    public void setBannerAutoScrollInterval(int bannerAutoScrollInterval) {
        this.bannerAutoScrollInterval = bannerAutoScrollInterval;
    }

    public int getiEnableFooterMenu() {
        return iEnableFooterMenu;
    }

    public void setiEnableFooterMenu(int iEnableFooterMenu) {
        this.iEnableFooterMenu = iEnableFooterMenu;
    }

    /**
     * getVRMode and setVRMode use upper-case VR for the field vrMode.
     */
    public int getVRMode() {
        return vrMode;
    }

    public void setVRMode(int vrMode) {
        this.vrMode = vrMode;
    }

    public String getPrincipleProductDivision() {
        return principleProductDivision;
    }

    public void setPrincipleProductDivision(String principleProductDivision) {
        this.principleProductDivision = principleProductDivision;
    }

    public int getMinimumSearchLength() {
        return minimumSearchLength;
    }

    public void setMinimumSearchLength(int minimumSearchLength) {
        this.minimumSearchLength = minimumSearchLength;
    }

    public String getSearchWebAPIURL() {
        return searchWebAPIURL;
    }

    public void setSearchWebAPIURL(String searchWebAPIURL) {
        this.searchWebAPIURL = searchWebAPIURL;
    }

    public String getStrNumPadColor() {
        return strNumPadColor;
    }

    public void setStrNumPadColor(String strNumPadColor) {
        this.strNumPadColor = strNumPadColor;
    }

    /**
     * Returns the stored long, which is 0 until set.
     */
    public long getSearchDelayInMs() {
        return searchDelayInMs;
    }

    public void setSearchDelayInMs(long searchDelayInMs) {
        this.searchDelayInMs = searchDelayInMs;
    }

    public void setEnableOrder(int enableOrder) {
        this.enableOrder = enableOrder;
    }

    public int getSearchAPIPageSize() {
        return searchAPIPageSize;
    }

    public void setSearchAPIPageSize(int searchAPIPageSize) {
        this.searchAPIPageSize = searchAPIPageSize;
    }

    public int getDateFormatLocale() {
        return dateFormatLocale;
    }

    public void setDateFormatLocale(int dateFormatLocale) {
        this.dateFormatLocale = dateFormatLocale;
    }

    public String getStrProviderLogo() {
        return strProviderLogo;
    }

    public void setStrProviderLogo(String strProviderLogo) {
        this.strProviderLogo = strProviderLogo;
    }

    /**
     * Takes a long, so a fractional amount must be converted first. For example, 2500.9 cast to
     * long is stored as 2500.
     */
    public void setMaxOrderValue(long maxOrderValue) {
        this.maxOrderValue = maxOrderValue;
    }

    public int getOrderCancellationIntervalInMins() {
        return orderCancellationIntervalInMins;
    }

    public void setOrderCancellationIntervalInMins(int orderCancellationIntervalInMins) {
        this.orderCancellationIntervalInMins = orderCancellationIntervalInMins;
    }

    public void setDeltaSyncMode(int deltaSyncMode) {
        this.deltaSyncMode = deltaSyncMode;
    }

    public int getiEnableInAppProviderSwitch() {
        return iEnableInAppProviderSwitch;
    }

    public void setiEnableInAppProviderSwitch(int iEnableInAppProviderSwitch) {
        this.iEnableInAppProviderSwitch = iEnableInAppProviderSwitch;
    }

    public int getHeaderPromoToLineLevelMode() {
        return headerPromoToLineLevelMode;
    }

    public void setHeaderPromoToLineLevelMode(int headerPromoToLineLevelMode) {
        this.headerPromoToLineLevelMode = headerPromoToLineLevelMode;
    }

    public int getEnableCustomerPromotionQuotaCheck() {
        return enableCustomerPromotionQuotaCheck;
    }

    public void setEnableCustomerPromotionQuotaCheck(int enableCustomerPromotionQuotaCheck) {
        this.enableCustomerPromotionQuotaCheck = enableCustomerPromotionQuotaCheck;
    }

    public int getiEnableEMerchandizing() {
        return iEnableEMerchandizing;
    }

    public void setiEnableEMerchandizing(int iEnableEMerchandizing) {
        this.iEnableEMerchandizing = iEnableEMerchandizing;
    }

    /**
     * getPDFDocumentFormat reads pdfDocumentFormat; the upper-case PDF appears only in the
     * accessor name.
     */
    public String getPDFDocumentFormat() {
        return pdfDocumentFormat;
    }

    public void setPDFDocumentFormat(String pdfDocumentFormat) {
        this.pdfDocumentFormat = pdfDocumentFormat;
    }

    public int getIncludeLineDiscountInTotalDiscount() {
        return includeLineDiscountInTotalDiscount;
    }

    public void setIncludeLineDiscountInTotalDiscount(int includeLineDiscountInTotalDiscount) {
        this.includeLineDiscountInTotalDiscount = includeLineDiscountInTotalDiscount;
    }

    public String getNormIconBinaryPositions() {
        return normIconBinaryPositions;
    }

    public void setNormIconBinaryPositions(String normIconBinaryPositions) {
        this.normIconBinaryPositions = normIconBinaryPositions;
    }

    public String getRetailerNormIconBinaryPositions() {
        return retailerNormIconBinaryPositions;
    }

    public void setRetailerNormIconBinaryPositions(String retailerNormIconBinaryPositions) {
        this.retailerNormIconBinaryPositions = retailerNormIconBinaryPositions;
    }

    public String getWebAPIUserName() {
        return webAPIUserName;
    }

    public void setWebAPIUserName(String webAPIUserName) {
        this.webAPIUserName = webAPIUserName;
    }

    public String getWebAPIPassword() {
        return webAPIPassword;
    }

    public void setWebAPIPassword(String webAPIPassword) {
        this.webAPIPassword = webAPIPassword;
    }

    public int getiPromotionGroupingMode() {
        return iPromotionGroupingMode;
    }

    public void setiPromotionGroupingMode(int iPromotionGroupingMode) {
        this.iPromotionGroupingMode = iPromotionGroupingMode;
    }

    public String getYouTubeApiKey() {
        return youTubeApiKey;
    }

    public void setYouTubeApiKey(String youTubeApiKey) {
        this.youTubeApiKey = youTubeApiKey;
    }

    public int getiEnableSalesmanInfo() {
        return iEnableSalesmanInfo;
    }

    public void setiEnableSalesmanInfo(int iEnableSalesmanInfo) {
        this.iEnableSalesmanInfo = iEnableSalesmanInfo;
    }

    public int getiChatIconMode() {
        return iChatIconMode;
    }

    public void setiChatIconMode(int iChatIconMode) {
        this.iChatIconMode = iChatIconMode;
    }

    public void setiEnableOrderDocumentShare(int iEnableOrderDocumentShare) {
        this.iEnableOrderDocumentShare = iEnableOrderDocumentShare;
    }

    public int getiEnablePaymentHistory() {
        return iEnablePaymentHistory;
    }

    public void setiEnablePaymentHistory(int iEnablePaymentHistory) {
        this.iEnablePaymentHistory = iEnablePaymentHistory;
    }

    public int getShopByCategotyLevel1() {
        return shopByCategotyLevel1;
    }

    public void setShopByCategotyLevel1(int shopByCategotyLevel1) {
        this.shopByCategotyLevel1 = shopByCategotyLevel1;
    }

    public int getShopByCategotyLevel2() {
        return shopByCategotyLevel2;
    }

    public void setShopByCategotyLevel2(int shopByCategotyLevel2) {
        this.shopByCategotyLevel2 = shopByCategotyLevel2;
    }

    public int getEnableInAppUpdate() {
        return enableInAppUpdate;
    }

    public void setEnableInAppUpdate(int enableInAppUpdate) {
        this.enableInAppUpdate = enableInAppUpdate;
    }

    /**
     * Takes a double and stores it without rounding: 1500.75 stays 1500.75, unlike
     * setMaxOrderValue, which keeps only whole numbers.
     */
    public void setWhiteSpaceOutletMaxOrderValue(double whiteSpaceOutletMaxOrderValue) {
        this.whiteSpaceOutletMaxOrderValue = whiteSpaceOutletMaxOrderValue;
    }

    public int getDisplayCartPromotionDetails() {
        return displayCartPromotionDetails;
    }

    public void setDisplayCartPromotionDetails(int displayCartPromotionDetails) {
        this.displayCartPromotionDetails = displayCartPromotionDetails;
    }

    public String getSearchWebAPIURLV1() {
        return searchWebAPIURLV1;
    }

    /**
     * Separate from setSearchWebAPIURL; each URL has its own field.
     */
    public void setSearchWebAPIURLV1(String searchWebAPIURLV1) {
        this.searchWebAPIURLV1 = searchWebAPIURLV1;
    }

    public String getSellingUOM() {
        return sellingUOM;
    }

    public void setSellingUOM(String sellingUOM) {
        this.sellingUOM = sellingUOM;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public String getPrivacyPolicyAURL() {
        return privacyPolicyAURL;
    }

    public void setPrivacyPolicyAURL(String privacyPolicyAURL) {
        this.privacyPolicyAURL = privacyPolicyAURL;
    }

    /**
     * Each of the four rich-description label setters writes one field and leaves the other three
     * as they were.
     */
    public void setProductRichDescription1Label(String productRichDescription1Label) {
        this.productRichDescription1Label = productRichDescription1Label;
    }

    public void setProductRichDescription2Label(String productRichDescription2Label) {
        this.productRichDescription2Label = productRichDescription2Label;
    }

    public void setProductRichDescription1LabelA(String productRichDescription1LabelA) {
        this.productRichDescription1LabelA = productRichDescription1LabelA;
    }

    public void setProductRichDescription2LabelA(String productRichDescription2LabelA) {
        this.productRichDescription2LabelA = productRichDescription2LabelA;
    }

    public int getEnableCartIndicator() {
        return enableCartIndicator;
    }

    public void setEnableCartIndicator(int enableCartIndicator) {
        this.enableCartIndicator = enableCartIndicator;
    }

    public int getEnableCancelOrderOnPendingStatus() {
        return enableCancelOrderOnPendingStatus;
    }

    public void setEnableCancelOrderOnPendingStatus(int enableCancelOrderOnPendingStatus) {
        this.enableCancelOrderOnPendingStatus = enableCancelOrderOnPendingStatus;
    }

    public int getDisplayInvoiceNumber() {
        return displayInvoiceNumber;
    }

    public void setDisplayInvoiceNumber(int displayInvoiceNumber) {
        this.displayInvoiceNumber = displayInvoiceNumber;
    }

    public String getStrXnappSalesPackageName() {
        return strXnappSalesPackageName;
    }

    public void setStrXnappSalesPackageName(String strXnappSalesPackageName) {
        this.strXnappSalesPackageName = strXnappSalesPackageName;
    }

    public int getDisplayDTPromotionsInTodaysList() {
        return displayDTPromotionsInTodaysList;
    }

    public void setDisplayDTPromotionsInTodaysList(int displayDTPromotionsInTodaysList) {
        this.displayDTPromotionsInTodaysList = displayDTPromotionsInTodaysList;
    }

    public int getPromotionBannerLevelMode() {
        return promotionBannerLevelMode;
    }

    public void setPromotionBannerLevelMode(int promotionBannerLevelMode) {
        this.promotionBannerLevelMode = promotionBannerLevelMode;
    }

    public String getExternalLandingPageURL() {
        return externalLandingPageURL;
    }

    /**
     * A null argument replaces the empty default, so the getter then returns null. The same holds
     * for every String setter in this class.
     */
    public void setExternalLandingPageURL(String externalLandingPageURL) {
        this.externalLandingPageURL = externalLandingPageURL;
    }
}
