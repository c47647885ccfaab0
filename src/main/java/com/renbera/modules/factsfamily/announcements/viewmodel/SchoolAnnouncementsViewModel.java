/*
 * Loads school announcements and single details through the API service and publishes them as
 * LiveData for the list and detail screens. One response carries district-wide summaries plus
 * per-school groups, and onNext flattens these into one list and a matching list of school names.
 * Taps from the list fragment land in selectedSchoolAnnouncement, and
 * fetchSchoolAnnouncementDetail fills the inherited selectedDetail. Failures are only logged, so
 * observers keep their last values.
 */
package com.renbera.modules.factsfamily.announcements.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.renbera.general.Log;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.model.AnnouncementDetail;
import com.renbera.modules.factsfamily.api.model.AnnouncementsResponse;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;
import com.renbera.modules.factsfamily.api.model.SchoolAnnouncement;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SchoolAnnouncementsViewModel extends AnnouncementsViewModel {
    private static final String TAG = SchoolAnnouncementsViewModel.class.getSimpleName();
    MutableLiveData<List<SchoolAnnouncement>> schoolAnnouncements = new MutableLiveData<>();
    /**
     * Holds one name per school group, in response order, with duplicates kept.
     */
    MutableLiveData<List<String>> schools = new MutableLiveData<>();
    MutableLiveData<SchoolAnnouncement> selectedSchoolAnnouncement = new MutableLiveData<>();
    MutableLiveData<ClassAnnouncement> selectedClassAnnouncement = new MutableLiveData<>();

    @Inject
    public SchoolAnnouncementsViewModel(AnnouncementsApiService apiService) {
        super(apiService);
    }

    public void fetchSchoolAnnouncements() {
        // The start date is fixed, so every call requests announcements from that same date.
        mFactsService.getSchoolAnnouncements("01/01/2019", new DisposableObserver<AnnouncementsResponse>() {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull AnnouncementsResponse response) {
                Log.d(TAG, "Fetch District Announcements onNext");
                if (response != null) {
                    // Example: two global summaries and school groups of three and one items give
                    // a six-item list (globals first, then each school's in order) and two names.
                    // An item's position alone does not tell which school it came from.
                    List<SchoolAnnouncement> summary = new ArrayList<>();
                    List<String> schools = new ArrayList<>();
                    // globalSummaries, schoolSummaries and each group's summaries must be
                    // non-null, because addAll and the for loop throw on null.
                    summary.addAll(response.globalSummaries);
                    for (AnnouncementsResponse.SchoolAnnouncements school : response.schoolSummaries) {
                        summary.addAll(school.summaries);
                        schools.add(school.schoolName);
                    }
                    // setValue notifies active observers at once, so an observer of this list that
                    // reads schools still sees the old names until the next line runs.
                    SchoolAnnouncementsViewModel.this.schoolAnnouncements.setValue(summary);
                    SchoolAnnouncementsViewModel.this.schools.setValue(schools);
                }
                // Disposing after the first response means only one emission is used per fetch.
                dispose();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                Log.e(TAG, "Error retrieving district schoolAnnouncements: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "Fetch District Announcements complete");
            }
        });
    }

    public void fetchSchoolAnnouncementDetail(Integer id) {
        mFactsService.getSchoolAnnouncementDetail(id, new DisposableObserver<AnnouncementDetail>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull AnnouncementDetail announcement) {
                // A null detail is skipped, keeping the previous one; this observer stays
                // subscribed.
                if (announcement != null) {
                    selectedDetail.setValue(announcement);
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                Log.e(TAG, "Error retrieving district announcement detail: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public MutableLiveData<List<SchoolAnnouncement>> getSchoolAnnouncements() {
        return schoolAnnouncements;
    }

    public MutableLiveData<List<String>> getSchools() {
        return schools;
    }

    /**
     * Only records the selection; fetching its detail needs a separate call to
     * fetchSchoolAnnouncementDetail with an id.
     */
    public void selectSchoolAnnouncement(SchoolAnnouncement item) {
        selectedSchoolAnnouncement.setValue(item);
    }

    public MutableLiveData<SchoolAnnouncement> getSelectedSchoolAnnouncement() {
        return selectedSchoolAnnouncement;
    }
}
