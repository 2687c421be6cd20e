package com.evdenor.xnapp.xnappselfie.common;

/**
 * Shared constants, plus two static settings that can be changed.
 */
public class Values {

    // Push sync types sent by the server in the "pushSyncType" field of a push message
    public static final int PUSHSYNCTYPE_LOGOUT = 1;
    /**
     * These numbers must equal the server's values, since an incoming push is matched against
     * them.
     */
    public static final int PUSHSYNCTYPE_DOWNLOAD_CHECK = 2;
    public static final int PUSHSYNCTYPE_DOWNLOAD_STATUS = 3;
    public static final int PUSHSYNCTYPE_UPLOAD_STATUS = 4;
    public static final int PUSHSYNCTYPE_UPLOADLOGS = 5;
    public static final int PUSHSYNCTYPE_USER_NOTIFICATION = 6;
    public static final int PUSHSYNCTYPE_ORDERSTATUS_UPDATE = 7;
    public static final int PUSHSYNCTYPE_INACTIVE_OULTET = 8;
    public static final int PUSHSYNCTYPE_NOSALE_OUTLET = 9;
    public static final int PUSHSYNCTYPE_FORCERESETDATA = 10;
    public static final int PUSHSYNCTYPE_CARTUPDATE = 11;

    // Promotion products shown in the home screen block, limited to the count of the block
    public static boolean DISPLAY_PROMO_PRODUCTS = false;
    /**
     * These are not final, so every reader sees the latest value that was set.
     */
    public static int DISPLAY_PROMO_PRODUCTS_COUNT = 0;

    // Intent extras and request codes
    public static final String INTENT_DATA_PASSWORD_CHANGED = "INTENT_DATA_PASSWORD_CHANGED";
    public static final int REQ_CODE_CONTACT_MAIL_ACTIVITY = 101;

    // Search web API paths, appended to the search web API URL
    public static final String SWAGGER_AUTH = "api/auth";
    /**
     * The paths have no leading slash, so the base URL must end in '/'.
     */
    public static final String SWAGGER_PRODUCT_APP_SEARCH = "api/product/appsearch";
    public static final String SWAGGER_PRODUCT_CLICK_THROUGH = "api/product/clickthrough";
}
