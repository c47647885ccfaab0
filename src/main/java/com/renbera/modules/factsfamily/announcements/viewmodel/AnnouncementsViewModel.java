/*
 * Base view model holding what both announcement kinds share: the API service that subclasses
 * call, the loaded detail, and school name, title and begin date as observable values. Subclasses
 * fill selectedDetail from their own detail fetch, and nothing in this class writes the three text
 * fields.
 */
package com.renbera.modules.factsfamily.announcements.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.model.AnnouncementDetail;

public abstract class AnnouncementsViewModel extends ViewModel {
    private static final String TAG = AnnouncementsViewModel.class.getSimpleName();

    protected MutableLiveData<AnnouncementDetail> selectedDetail = new MutableLiveData<>();
    protected MutableLiveData<String> schoolName = new MutableLiveData<>();
    protected MutableLiveData<String> title = new MutableLiveData<>();
    protected MutableLiveData<String> beginDate = new MutableLiveData<>();
    protected AnnouncementsApiService mFactsService;

    public AnnouncementsViewModel(AnnouncementsApiService apiService) {
        mFactsService = apiService;
    }

    /**
     * Each getter hands out the MutableLiveData itself, so callers can set values as well as
     * observe them.
     */
    public MutableLiveData<AnnouncementDetail> getSelectedDetail() {
        return selectedDetail;
    }

    public MutableLiveData<String> getSchoolName() {
        return schoolName;
    }

    public MutableLiveData<String> getAnnouncementTitle() {
        return title;
    }

    public MutableLiveData<String> getBeginDate() {
        return beginDate;
    }
}
