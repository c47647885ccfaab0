/*
 * Runs a single CCB request on a loader thread and returns its parsed RestMessage, or null if it
 * fails. The constructor reads the request type, credentials and base URL from the Bundle. It
 * builds one OkHttp client that retries with basic auth and wraps it in two Retrofit instances.
 * loadInBackground switches on the request type and calls a helper that pulls its own parameters
 * (User, Event, QueryDescriptor and others) from the same Bundle, so the Bundle must carry the
 * keys the chosen request reads.
 */
package com.renbera.modules.ccb.service;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.modules.ccb.model.events.Event;
import com.renbera.modules.ccb.model.events.User;
import com.renbera.modules.ccb.model.login.BasicPostResponse;
import com.renbera.modules.ccb.model.messages.CheckInRestMessage;
import com.renbera.modules.ccb.model.messages.EventsRestMessage;
import com.renbera.modules.ccb.model.messages.RestMessage;
import com.renbera.modules.ccb.model.messages.UserRestMessage;
import com.renbera.modules.ccb.model.smallgroups.SmallGroup;
import com.renbera.modules.ccb.smallgroups.QueryDescriptor;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class CCBLoader extends AsyncTaskLoader<RestMessage> {

    public static final String TAG = CCBLoader.class.getCanonicalName();

    public static final String AIREAL_INTERFACE_EMAIL = "AirealEmail";
    public static final String AIREAL_INTERFACE_EVENTIDAIREAL = "AirealEventIdAireal";

    /**
     * This sets the connect timeout only; read and write timeouts keep OkHttp's defaults.
     */
    public static final Integer CONNECTION_TIMEOUT_MILLIS = 10000;
    public static final String BUNDLE_REQUEST_TYPE = "RequestType";
    public static final String BUNDLE_USERNAME = "Username";
    public static final String BUNDLE_PASSWORD = "Password";
    public static final String BUNDLE_BASEURL = "BaseUrl";

    /**
     * This is the shared base client; the constructor derives its own client with newBuilder,
     * which keeps this timeout.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).build();
    public String AIREAL_BASEURL;
    private Context context = null;
    private CCBRestInterface ccbApi;
    private AirealRestInterface airealApi;
    private CCBWebRequestInterface webRequestInterface;
    private Bundle bundle = null;
    private RequestType requestType;
    private String username;
    private String password;
    private String baseUrl;
    private boolean dataIsReady = false;

    /**
     * The int stored under BUNDLE_REQUEST_TYPE picks the request by position, and the four list
     * values also key the QueryDescriptor map read by groupSearch.
     */
    public enum RequestType {
        GROUP_SEARCH_WHERE_LIST(0),
        GROUP_SEARCH_DAY_LIST(1),
        GROUP_SEARCH_TIME_LIST(2),
        GROUP_SEARCH_TYPE_LIST(3),
        GROUP_SEARCH(4),
        GROUP_PROFILE(5),
        CREATE_USER(6),
        LOGIN(7),
        EVENTS_LIST(8),
        CALENDAR_LIST(9),
        EVENT_CHECKIN(10),
        EVENT_REMOVE_CHECKIN(11),
        EVENT_PROFILE(12),
        PASSWORD_RESET(13),
        SIGNUP(14),
        AIREAL_EVENT_CHECKIN(15),
        AIREAL_EVENT_FINDREGISTRATION(16),
        AIREAL_EVENT_LISTREGISTRATIONS(17),
        AIREAL_EVENT_CANCELREGISTRATION(18);
        // ARRAY VALUES CANNOT SHIFT POSITION WITHOUT REASON

        public Integer value = -1;
        private RequestType(int value) { this.value = value; }
        /**
         * The array is cached once because values() returns a new array on each call. For example,
         * getType(8) gives EVENTS_LIST, and an int outside 0 to 18 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static RequestType[] allValues = values();
        // looks up by declaration position, not by value
        public static RequestType getType(Integer requestTypeInt) { return allValues[requestTypeInt]; }
    };

    public CCBLoader(Context context, Bundle bundle) {
        super(context);
        this.context = context;

        AIREAL_BASEURL = Constants.getBaseUrl(context);

        Boolean inDev = context.getResources().getBoolean(R.bool.inDev);
        this.bundle = bundle;
        // Bundle.getInt returns 0 for a missing key, so a Bundle without a request type runs
        // GROUP_SEARCH_WHERE_LIST.
        this.requestType = RequestType.getType(bundle.getInt(BUNDLE_REQUEST_TYPE));
        this.username = bundle.getString(BUNDLE_USERNAME);
        this.password = bundle.getString(BUNDLE_PASSWORD);
        this.baseUrl = bundle.getString(BUNDLE_BASEURL);

        // The inDev resource flag picks the final Aireal base URL, replacing the value read from
        // Constants above.
        if (inDev == true) {
            AIREAL_BASEURL = "https://dev.mobile-vendor.example";
        } else {
            AIREAL_BASEURL = "https://mobile-vendor.example";
        }

        final ConnectionPool connectionPool = new ConnectionPool();
        // Both Retrofit instances share this client, so redirects, the connection pool and the
        // credential retry apply to CCB and Aireal calls alike.
        final OkHttpClient client = httpClient.newBuilder()
                                        .followRedirects(true)
                                        .connectionPool(connectionPool)
                                        .authenticator(new Authenticator() {
                                            @Override
                                            public Request authenticate(Route route, Response response) throws IOException {
                                                // OkHttp calls this after an authentication
                                                // challenge. If the rejected request already carried
                                                // an Authorization header, returning null stops the
                                                // retry so rejected credentials are not resent in a
                                                // loop. Otherwise one retry adds basic credentials
                                                // built from the Bundle's username and password.
                                                final String oldToken = response.request().header("Authorization");
                                                if (oldToken != null) {
                                                    return null;
                                                }
                                                return response.request().newBuilder()
                                                        .header("Authorization", Credentials.basic(username, password))
                                                        .build();
                                            }
                                        }).build();

        // The CCB API answers in XML parsed by Simple XML, and the sync call adapter is registered
        // so the interface methods can declare message return types instead of Call.
        final Retrofit ccbRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(new SyncCallAdapterFactory())
                .build();

        // No converter is registered here, so the Aireal interface is limited to the types
        // Retrofit handles by default.
        final Retrofit airealRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(AIREAL_BASEURL)
                .build();

        ccbApi = ccbRetrofit.create(CCBRestInterface.class);
        airealApi = airealRetrofit.create(AirealRestInterface.class);
        webRequestInterface = new CCBWebRequestInterface(baseUrl);
    }

    @Override
    public RestMessage loadInBackground() throws RuntimeException {
        RestMessage result = null;
        try {
            // Each helper reads its own Bundle keys, so a missing object throws inside the helper
            // and lands in the catch below. The four AIREAL request types have no case, so they
            // finish with result still null.
            switch (requestType) {
                case GROUP_SEARCH_WHERE_LIST:
                    result = ccbApi.groupSearchWhereList();
                    break;
                case GROUP_SEARCH_DAY_LIST:
                    result = ccbApi.groupSearchDayList();
                    break;
                case GROUP_SEARCH_TIME_LIST:
                    result = ccbApi.groupSearchTimeList();
                    break;
                case GROUP_SEARCH_TYPE_LIST:
                    result = ccbApi.groupSearchTypeList();
                    break;
                case GROUP_SEARCH:
                    result = groupSearch();
                    break;
                case GROUP_PROFILE:
                    result = groupProfile();
                    break;
                case CREATE_USER:
                    result = createUser();
                    break;
                case LOGIN:
                    result = login();
                    break;
                case EVENTS_LIST:
                    result = todaysEventList();
                    break;
                case CALENDAR_LIST:
                    result = calendarList();
                    break;
                case EVENT_CHECKIN:
                    result = eventCheckIn();
                    break;
                case EVENT_REMOVE_CHECKIN:
                    result = removeCheckIn();
                    break;
                case EVENT_PROFILE:
                    result = eventProfile();
                    break;
                case PASSWORD_RESET:
                    result = websitePasswordReset();
                    break;
                case SIGNUP:
                    result = websiteSignup();
                    break;
            }
        } catch(Exception e) {
            // a failed request delivers null
        }

        return result;
    }

    /**
     * Reads the User under "User" and returns only the raw HTML of the web form's reply.
     */
    private BasicPostResponse websitePasswordReset() throws IOException {
        final User user = (User) bundle.getSerializable("User");

        BasicPostResponse result = new BasicPostResponse();
        result.rawHtml = webRequestInterface.passwordReset(user.email);
        return result;
    }

    private BasicPostResponse websiteSignup() throws IOException {
        final User user = (User) bundle.getSerializable("User");

        // validateLogin guarantees a non-empty individuals list before get(0) runs, and only an
        // individual whose active field is present counts as already existing.
        UserRestMessage response = ccbApi.profileSearch(user.email);
        if (validateLogin(response) == true && response.response.individuals.get(0).active != null ) {
            final BasicPostResponse result = new BasicPostResponse();
            result.individualAlreadyExists = true;
            return result;
        }

        // With no active match, this submits the sign-up form and returns its raw HTML.
        BasicPostResponse result = new BasicPostResponse();
        result.rawHtml = webRequestInterface.createAccount(user.first_name, user.last_name, user.email, user.contact_phone);
        return result;
    }

    @Deprecated
    private BasicPostResponse websitePasswordResetRetrofit() throws IOException {
        final User user = (User) bundle.getSerializable("User");

        BasicPostResponse result = new BasicPostResponse();
        result.rawResponse = ccbApi.passwordReset("request_forgotten", user.email);
        result.rawHtml = null;
        return result;
    }

    @Deprecated
    private BasicPostResponse websiteSignupRetrofit() throws IOException {
        final User user = (User) bundle.getSerializable("User");

        // Unlike websiteSignup, any individual found counts as existing here, whether active or
        // not.
        Boolean loginSucceeded = validateLogin( ccbApi.profileSearch(user.email) );
        if (loginSucceeded == true ) {
            final BasicPostResponse result = new BasicPostResponse();
            result.individualAlreadyExists = true;
            return result;
        }

        BasicPostResponse result = new BasicPostResponse();
        result.rawResponse = ccbApi.createAccount("request_new", user.first_name, user.last_name, user.email, user.contact_phone);
        result.rawHtml = null;
        return result;
    }

    /**
     * Uses the same endpoint as eventCheckIn, with status decline instead of add; reads both User
     * and Event from the Bundle.
     */
    private RestMessage removeCheckIn() {
        final Event event = (Event) bundle.getSerializable("Event");
        final User user = (User) bundle.getSerializable("User");

        return ccbApi.checkIn(user.id, event.id, "decline");
    }

    private CheckInRestMessage eventCheckIn() {
        Event event = (Event) bundle.getSerializable("Event");
        User user = (User) bundle.getSerializable("User");

        return ccbApi.checkIn(user.id, event.id, "add");
    }

    private EventsRestMessage todaysEventList() {
        // Start and end are the same day in the device's default time zone, so only today's events
        // are requested.
        final DateTime today = DateTime.today(TimeZone.getDefault());
        final String start_date = today.format("YYYY-MM-DD");
        final String end_date = today.format("YYYY-MM-DD");
        return ccbApi.calendarList(start_date, end_date);
    }

    private EventsRestMessage calendarList() {
        // date4j months are 1-based, so MonthExtra 2 covers the first to the last day of February;
        // getInt returns 0 for a missing key.
        final Integer month = bundle.getInt("MonthExtra");
        final Integer year = bundle.getInt("YearExtra");
        final DateTime currentDate = DateTime.forDateOnly(year, month, 1);
        final DateTime start_date = currentDate.getStartOfMonth().getStartOfDay();
        // getEndOfMonth moves to the last day, and the format prints only the date part.
        final DateTime end_date = currentDate.getEndOfMonth().getStartOfDay();
        return ccbApi.calendarList(start_date.format("YYYY-MM-DD"), end_date.format("YYYY-MM-DD"));
    }

    private RestMessage eventProfile() {
        final Integer eventId = bundle.getInt("EventId");
        return ccbApi.eventProfile(eventId);
    }

    private RestMessage groupProfile() {
        // The group id is read under "BundleId" as a String, unlike EventId, which is read as an
        // int.
        final String groupId = bundle.getString("BundleId");
        return ccbApi.groupProfile(groupId);
    }

    private UserRestMessage createUser() {
        // Unlike the other helpers, this reads the user under "UserExtra".
        final User user = (User) bundle.getSerializable("UserExtra");
        return ccbApi.createUser(user.first_name,
                user.last_name,
                user.gender,
                user.birthday,
                user.anniversary,
                user.membership_date,
                user.email,
                user.mailing_street_address,
                user.mailing_city,
                user.mailing_state,
                user.mailing_zip,
                user.contact_phone);
    }

    private CheckInRestMessage login() {
        final User user = (User) bundle.getSerializable("User");

        // A missing user, email or password returns null without any request, the same result as a
        // failed call.
        if (user != null && user.email != null && user.password != null) {
            return ccbApi.login(user.email, user.password);
        } else {
            return null;
        }
    }

    private Boolean validateLogin(CheckInRestMessage result) {
        if (result != null) {
            return validateLogin(result.response);
        } else {
            return false;
        }
    }

    private Boolean validateLogin(UserRestMessage result) {
        if (result != null) {
            return validateLogin(result.response);
        } else {
            return false;
        }
    }

    /**
     * A response is valid only when it exists, has no errors element and lists at least one
     * individual; a response with zero individuals is invalid.
     */
    private Boolean validateLogin(final com.renbera.modules.ccb.model.messages.response.Response response) {
        if (response == null || response.errors != null) {
            return false;
        } else {
            return (response.individuals != null) && (response.individuals.size() > 0);
        }
    }

    private RestMessage groupSearch() {
        // Each absent criterion is sent as 0, so choosing only a day with item_id "3" searches
        // with (0, 3, 0, 0). A non-numeric item_id throws NumberFormatException, which the catch
        // in loadInBackground absorbs.
        final QueryDescriptor desc = (QueryDescriptor) bundle.getSerializable("QueryDescriptor");

        final SmallGroup where = desc.map.get(RequestType.GROUP_SEARCH_WHERE_LIST);
        final Integer whereNum = (where == null) ? 0 : Integer.valueOf(where.item_id);

        final SmallGroup day = desc.map.get(RequestType.GROUP_SEARCH_DAY_LIST);
        final Integer dayNum = (day == null) ? 0 : Integer.valueOf(day.item_id);

        final SmallGroup time = desc.map.get(RequestType.GROUP_SEARCH_TIME_LIST);
        final Integer timeNum = (time == null) ? 0 : Integer.valueOf(time.item_id);

        final SmallGroup type = desc.map.get(RequestType.GROUP_SEARCH_TYPE_LIST);
        final Integer typeNum = (type == null) ? 0 : Integer.valueOf(type.item_id);

        return ccbApi.performGroupSearch(whereNum, dayNum, timeNum, typeNum);
    }

    @Override
    public void onStartLoading() {
        // While dataIsReady is false, every start calls forceLoad, which runs loadInBackground
        // again; when it is true, null is delivered instead of a new load.
        if (dataIsReady) {
            deliverResult(null);
        } else {
            forceLoad();
        }
    }

    /**
     * Exposes the Bundle the loader was built with, so a holder of the loader can read which
     * request and parameters produced its result.
     */
    public Bundle getBundle() {
        return this.bundle;
    }

}
