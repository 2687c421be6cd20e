package com.evdenor.xnapp.xnappselfie;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evdenor.xnapp.ezeeshop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ulMyUlProdMainApp";
  public static final int VERSION_CODE = 64;
  public static final String VERSION_NAME = "1.0.0.32.7.B20200921";
  public static final String FLAVOR_client = "ulMy";
  public static final String Language = "Malay";
  public static final String RS_BASE_URL = "https://sync.example/XnappSelfieRestService/mobilerestapi/";
  public static final String EXTERNAL_LANDING_PAGE_NAME = "";
  public static final String EXTERNAL_LANDING_PAGE_NAMEA = "";
  public static final String CallingCode = "60";
  public static final String TERMS_OF_USE_URL = "https://portal.example/TermsofUse/MY/termsandcondition_ml.html";
  public static final String PRIVACY_POLICY_URL = "https://portal.example/privacypolicy/MY/privacypolicy_ml.html";
  public static final String Country_Code = "MY";
  public static final int MobileNumberLengthMin = 8;
  public static final int MobileNumberLengthMax = 12;
  public static final int Address1Length = 0;
  public static final int Address2Length = 0;
  public static final int Address3Length = 0;
  public static final int Address4Length = 0;
  public static final int ShopNameLength = 0;
  public static final int SyncRequestMode = 2;
  public static final int ValidateCountryCode = 1;
  public static final int EnableWebEngage = 1;
  public static final int EnableEnrollWithNewProviders = 0;
  public static final int EnableAWSAmplify = 1;
  public static final int DeltaSyncRequestMode = 1;
  public static final String FLAVOR_environment = "ulProd";
  public static final boolean isEnableScreenShot = Boolean.parseBoolean("false");
  public static final boolean isDisableScreenShot = Boolean.parseBoolean("false");
  public static final boolean isExplore = Boolean.parseBoolean("false");
  public static final String FLAVOR_supportmode = "mainApp";
  public static final int Support_Mode = 0;
}
