package com.fendaria.cgm.activities;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fendaria.cgm.activities";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cgm";
    public static final int VERSION_CODE = 10030;
    public static final String VERSION_NAME = "1.7.3.2";
    public static final String build_number_full = "42e23621.1";
    public static final String version_full = "1.7.3.2";
    public static final String version_short = "1.7.3.2";
    public static final String app_guid = "APP_GUID_PLACEHOLDER";
    public static final String url_oauth_server = "https://accounts.example/identity/connect/token";
    public static final String url_oauth_clientid = "OAUTH_CLIENT_ID_PLACEHOLDER";

    public static final String dex_url_sign_up = "https://accounts.example/index.html#/register";
    public static final String dex_url_forgot_password  = "https://accounts.example/index.html#/forgotInfo";
    public static final String dex_url_forgot_username = dex_url_forgot_password;

    public static final String url_legal_agreement  = "https://accounts.example/LegalWeb/Agreements";

    public static final String techSupportEmailAddress = "techsupport@mail.example";

    public static final String salesSupportEmailAddress = "customerservice@mail.example";

    public static final String billingReimbursementEmailAddress = "reimbursement@mail.example";

    public static final String share_url = "https://services.example/ShareWebServices/Services/";
    public static final String share_GUID = "APP_GUID_PLACEHOLDER";

    public static final String bulk_data_url = "https://services.example/ShareDataPostWebServices/Services/";
    public static final String bulk_data_GUID = "APP_GUID_PLACEHOLDER";

    public static final String url_safety_statement = "https://www.info.example/links/g5mobile/safety-information";
    public static final String url_share_safety_statement = "https://www.info.example/links/g5mobile/share-safety-information";
    public static final String url_privacy_policy = "https://www.info.example/g5mobile/links/privacy-policy";
    public static final String url_terms_of_use = "https://www.info.example/g5mobile/links/terms-of-use";
    public static final String url_user_manual = "https://www.info.example/links/g5mobile/ifu";
    public static final String url_faq = "https://www.info.example/links/g5mobile/android/faqs";

    public static final String url_country_picker = "https://services.example/legalwebservices/Services";

    public static final String fendaria_phone_number ="1-800-555-0100";
    public static final String fendaria_fax_number ="1-800-555-0100";
    public static final String sensor_insertion_video_url = "https://www.info.example/links/g5mobile/sensor-insertion";

    public static final String url_android_compatibility = "https://www.info.example/ous-compatibility-page";

    public static final String appCompatUrl = "https://services.example/AppCompatibilityWebServices/Services";

    public static final String shealthMarketUri = "market://details?id=com.sec.android.app.shealth";

    public static final String url_shealth = "https://www.info.example/enable-android-s-health";

}
