/*
 * Retrofit endpoints for class and district announcements, each returning an RxJava Observable;
 * the list calls filter by a begin date and an optional end date, and the detail calls fetch one
 * announcement's HTML by id.
 */
package com.renbera.modules.factsfamily.api.retrofit;

import com.renbera.modules.factsfamily.api.model.AnnouncementDetail;
import com.renbera.modules.factsfamily.api.model.AnnouncementsResponse;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AnnouncementsApi {
    /**
     * Retrofit sends beginDate as a query parameter and leaves it out of the URL when it is null.
     */
    @GET("api/ClassAnnouncements")
    Observable<List<ClassAnnouncement>> getClassAnnouncements(@Query("beginDate") String beginDate);

    @GET("api/ClassAnnouncements")
    Observable<List<ClassAnnouncement>> getClassAnnouncements(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    /**
     * District announcements come back grouped as global and per-school summaries, not as a flat
     * list.
     */
    @GET("api/DistrictAnnouncements")
    Observable<AnnouncementsResponse> getSchoolAnnouncements(@Query("beginDate") String beginDate);

    @GET("api/DistrictAnnouncements")
    Observable<AnnouncementsResponse> getSchoolAnnouncements(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    /**
     * The id fills the {announcementId} path segment, which Retrofit URL-encodes.
     */
    @GET("api/ClassAnnouncements/{announcementId}")
    Observable<AnnouncementDetail> getClassAnnouncementDetail(@Path ("announcementId") Integer announcementId);

    @GET("api/DistrictAnnouncements/{announcementId}")
    Observable<AnnouncementDetail> getSchoolAnnouncementDetail(@Path ("announcementId") Integer announcementId);
}
