/*
 * Shared string keys for preferences, intent extras and module configuration, together with server
 * base addresses. The FactsDestination enum can be looked up by its ordinal. getBaseUrl picks the
 * dev or production server from the inDev boolean resource.
 */
package com.renbera.general;

import android.content.Context;

public class Constants {
    public static final String UMCGO_PACKAGE_NAME = "com.aware3.universal.church.umcgo";
    public static final String SHOW_ONBOARDING = "showOnboarding";

    public static final String URL = "Url";
    public static final String HOME_TYPE_KEY = "home_type_key";
    public static final String CONFIG_TITLE = "com.aware3.module.title";
    public static final String CONFIG_HEADER = "com.aware3.module.header";
    public static final String CONFIG_MODULE_ID = "com.aware3.module.module_id";
    public static final String TEXT_RES_ID = "textResId";
    public static final String IMAGE_RES_ID = "imageResId";

    public static final String CONFIG_RESPONSIVEWEB_URL = "FACTSResponsiveWebURL";
    public static final String LOGIN_TYPE = "loginType";
    public static final String USER_PREFS = "UserPrefs";
    public static final String USER_NAME = "UserName";
    public static final String STUDENT_ID = "StudentId";
    public static final String TOKEN_ID = "tokenId";
    public static final String YEAR_ID = "yearId";
    public static final String TERM_ID = "termId";
    public static final String COURSE_ID = "CourseId";
    public static final String ASSESSMENT_ID = "assessmentId";
    public static final String ASSIGNMENT_ID = "assignmentId";

    public static final String CODE_VERIFIER = "codeVerifier";
    public static final String CODE_CHALLENGE = "codeChallenge";
    public static final String DISTRICT_CODE = "districtCode";
    public static final String PARENTS_WEB_CODE = "parentsWebCode";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String LOGIN_TIME = "loginTime";
    public static final String FACTS_DESTINATION = "factsDestination";
    public static final String ANNOUNCEMENT_TYPE = "announcementType";

    public static final String AUTHORIZATION_CODE = "authCode";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String SCHOOL_CODE = "SchoolId";

    public static final String AUTH_STATE="authState";

    // FACTS
    public static final String FACTS_AUTH_BASEURL = "https://accounts-dev.renweb.com";
    public static final String FACTS_API_BASEURL = "https://nbsmobileapi-dev.renweb.com";

    /**
     * fromOrdinal reverses ordinal(): 0 gives Announcements, 1 GradeBook and 2 ResponsiveWeb.
     * Reordering the constants changes what an existing ordinal maps to.
     */
    public enum FactsDestination {
        Announcements,
        GradeBook,
        ResponsiveWeb;

        /**
         * values() returns a new array on each call, so the array is cached once; an ordinal
         * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        private static FactsDestination[] allValues = values();
        public static FactsDestination fromOrdinal(int ordinal) {
            return allValues[ordinal];
        }
    }

    public static String getBaseUrl(Context context) {
        // inDev true maps to "dev" and returns the dev server; false falls to default and returns
        // production. Both addresses end in a slash, so callers append paths without a leading
        // slash.
        switch (context.getResources().getBoolean(R.bool.inDev) ? "dev" : "release") {
            case "dev":
                return "https://dev-server.example/";
            default:
                return "https://production.example/";
        }
    }

}
