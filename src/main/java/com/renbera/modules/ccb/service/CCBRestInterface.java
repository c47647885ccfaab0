/*
 * Declares the Retrofit endpoints of the CCB service that the loader calls. Most are GETs on
 * api.php whose fixed srv value selects the service, with the @Query parameters appended to that
 * query. Two multipart POSTs drive the web sign-up and password forms. Paths start with "/", so
 * Retrofit resolves them from the host root of the base URL and drops any path the base URL
 * carries. Methods declare parsed message types rather than Call.
 */
package com.renbera.modules.ccb.service;

import com.renbera.modules.ccb.model.messages.CheckInRestMessage;
import com.renbera.modules.ccb.model.messages.EventsRestMessage;
import com.renbera.modules.ccb.model.messages.GroupsRestMessage;
import com.renbera.modules.ccb.model.messages.UserRestMessage;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CCBRestInterface {

    /**
     * This is a form-encoded POST; each argument becomes one field, and null arguments are left
     * out.
     */
    @Deprecated @FormUrlEncoded @POST("/api.php?srv=create_individual") UserRestMessage createUser(
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("gender") String gender,
            @Field("birthday") String birthday,
            @Field("anniversary") String anniversary,
            @Field("membership_date") String membershipDate,
            @Field("email") String email,
            @Field("mailing_street_address") String address,
            @Field("mailing_city") String city,
            @Field("mailing_state") String state,
            @Field("mailing_zip") String zip,
            @Field("contact_phone") String contactPhone
    );

    /**
     * ax carries the form action, which the loader passes as "request_forgotten"; the email goes
     * in a section_row field named as the web form expects.
     */
    @Multipart @POST("/w_password.php") retrofit2.Response passwordReset(
            @Part("ax") String ax,
            @Part("section_row[email_primary]") String email);

    /**
     * The loader passes "request_new" as ax; the names, email and phone go in section_row fields.
     */
    @Multipart @POST("/w_sign_up.php") retrofit2.Response createAccount(
            @Part("ax") String ax,
            @Part("section_row[name_first]") String firstName,
            @Part("section_row[name_last]") String lastName,
            @Part("section_row[email_primary]") String email,
            @Part("section_row[phone_contact]") String contactPhone
    );

    @Deprecated @GET("/api.php?srv=set_individual_credentials") UserRestMessage createCredentials(
            @Query("id") String id,
            @Query("username") String username,
            @Query("password") String password);

    /**
     * These four list endpoints feed the query picker and are ordered like RequestType values 0 to
     * 3.
     */
    @GET("/api.php?srv=area_list") GroupsRestMessage groupSearchWhereList();
    @GET("/api.php?srv=meet_day_list") GroupsRestMessage groupSearchDayList();
    @GET("/api.php?srv=meet_time_list") GroupsRestMessage groupSearchTimeList();
    @GET("/api.php?srv=group_type_list") GroupsRestMessage groupSearchTypeList();
    /**
     * The loader sends 0 for any criterion missing from its QueryDescriptor.
     */
    @GET("/api.php?srv=group_search") GroupsRestMessage performGroupSearch(
            @Query("area_id") Integer areaId,
            @Query("meet_day_id") Integer meetDayId,
            @Query("meet_time_id") Integer meetTimeId,
            @Query("type_id") Integer typeId);
    @GET("/api.php?srv=group_profile_from_id") GroupsRestMessage groupProfile(@Query("id") String id);

    @GET("/api.php?srv=individual_profile_from_login_password") CheckInRestMessage login(
            @Query("login") String email,
            @Query("password") String password);
    @GET("/api.php?srv=individual_search") UserRestMessage profileSearch(
            @Query("email") String email
    );

    @GET("/api.php?srv=public_calendar_listing") EventsRestMessage calendarList(
            @Query("date_start") String start,
            @Query("date_end") String end);

    /**
     * status selects the change: the loader sends add to check in and decline to remove a
     * check-in.
     */
    @GET("/api.php?srv=add_individual_to_event") CheckInRestMessage checkIn(
            @Query("id") String userId,
            @Query("event_id")  String eventId,
            @Query("status") String status);

    @GET("/api.php?srv=event_profile") EventsRestMessage eventProfile(@Query("id") Integer eventId);
    @GET("/api.php?srv=individual_attendance") CheckInRestMessage eventAttendance(@Query("individual_id") String userId);
    @GET("/api.php?srv=attendance_profile") Response profileAttendance(
            @Query("id") String id,
            @Query("occurrence") String occurrence);
}
