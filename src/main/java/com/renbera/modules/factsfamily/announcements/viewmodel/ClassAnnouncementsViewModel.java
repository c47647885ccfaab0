/*
 * Loads class announcements and single announcement details through the API service and publishes
 * the results as LiveData. fetchClassAnnouncements posts a new list, selectClassAnnouncement
 * stores the tapped item, and fetchClassAnnouncementDetail fills the inherited selectedDetail.
 * Errors are only logged, so observers keep the values they had before.
 */
package com.renbera.modules.factsfamily.announcements.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.renbera.general.Log;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.model.AnnouncementDetail;
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ClassAnnouncementsViewModel extends AnnouncementsViewModel {
    private static final String TAG = ClassAnnouncementsViewModel.class.getSimpleName();
    /**
     * Shared by all instances, raised in each constructor and never lowered. It only feeds the log
     * line, showing how many of these view models have been created.
     */
    private static int instances = 0;

    MutableLiveData<List<ClassAnnouncement>> classAnnouncements = new MutableLiveData<>();
    MutableLiveData<ClassAnnouncement> selectedClassAnnouncement = new MutableLiveData<>();

    @Inject
    public ClassAnnouncementsViewModel(AnnouncementsApiService apiService) {
        super(apiService);
        instances++;
        Log.d(TAG, "Instances of CLASSANNOUNCEMENTSVIEWMODEL: " + instances);
    }

    public void fetchClassAnnouncements() {
        // The start date is a fixed string, so every call asks for announcements from that same
        // date.
        mFactsService.getClassAnnouncements("01/01/2019", new DisposableObserver<List<ClassAnnouncement>>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull List<ClassAnnouncement> classAnnouncements) {
                Log.d(TAG, "Fetch Class Announcements onNext");
                if (ClassAnnouncementsViewModel.this.classAnnouncements != null) {
                    // The items are moved into a new ArrayList so the posted value is not the list
                    // object the service emitted.
                    List<ClassAnnouncement> announcementList = new ArrayList<>();
                    announcementList.addAll(classAnnouncements);
                    // LiveData.setValue throws unless called on the main thread, so the service
                    // must deliver onNext there.
                    ClassAnnouncementsViewModel.this.classAnnouncements.setValue(announcementList);
                }
                // Disposing ends this subscription after the first list, so only one emission is
                // used per fetch.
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

    public void fetchClassAnnouncementDetail(Integer id) {
        mFactsService.getClassAnnouncementDetail(id, new DisposableObserver<AnnouncementDetail>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull AnnouncementDetail announcement) {
                // A null detail is skipped, leaving the previous detail in place; this observer is
                // not disposed after the first value.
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

    public MutableLiveData<List<ClassAnnouncement>> getClassAnnouncements() {
        return classAnnouncements;
    }

    /**
     * Only stores the selection; loading its detail needs a separate call to
     * fetchClassAnnouncementDetail with an id.
     */
    public void selectClassAnnouncement(ClassAnnouncement item) {
        selectedClassAnnouncement.setValue(item);
    }

    public MutableLiveData<ClassAnnouncement> getSelectedClassAnnouncement() {
        return selectedClassAnnouncement;
    }
}
