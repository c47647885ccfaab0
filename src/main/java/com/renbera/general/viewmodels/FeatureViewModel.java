/*
 * Holds header state as LiveData for observers such as HeaderFragment. loadData copies home info,
 * the current app and an unread flag out of the two injected repositories into that LiveData.
 */
package com.renbera.general.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.configuration.HomeInfo;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.chat.ChatRepository;

import javax.inject.Inject;

public class FeatureViewModel extends ViewModel {

    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> headerImageUri = new MutableLiveData<>();
    private MutableLiveData<Boolean> showUnreadMessageIcon = new MutableLiveData<>();
    private MutableLiveData<String> moduleId = new MutableLiveData<>();
    private MutableLiveData<String> darkAccentColor = new MutableLiveData<>();
    private MutableLiveData<HomeInfo> homeInfo = new MutableLiveData<>();
    private MutableLiveData<AppObject> currentApp = new MutableLiveData<>();
    private ConfigurationRepository configRepository;
    private ChatRepository chatRepository;

    /**
     * Both repositories come from the injector; nothing is read from them until loadData is
     * called.
     */
    @Inject
    public FeatureViewModel(ConfigurationRepository configRepository, ChatRepository chatRepository) {
        this.configRepository = configRepository;
        this.chatRepository = chatRepository;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so call this from there; each
     * call republishes all three values.
     */
    public void loadData() {
        homeInfo.setValue(configRepository.getHomeInfo());
        currentApp.setValue(configRepository.getCurrentApp());

        // The unread icon shows when either the chat repository or the configuration's
        // notifications report something unread.
        showUnreadMessageIcon.setValue(chatRepository.hasUnread() || configRepository.hasUnreadNotifications());
    }

    public MutableLiveData<HomeInfo> getHomeInfo() {
        return homeInfo;
    }

    public MutableLiveData<String> getTitle() {
        return title;
    }

    /**
     * Also main-thread only, for the same setValue reason.
     */
    public void setTitle(String title) {
        this.title.setValue(title);
    }

    public MutableLiveData<String> getHeaderImageUri() {
        return headerImageUri;
    }

    public MutableLiveData<Boolean> getShowUnreadMessageIcon() {
        return showUnreadMessageIcon;
    }

    public MutableLiveData<String> getModuleId() {
        return moduleId;
    }
}
