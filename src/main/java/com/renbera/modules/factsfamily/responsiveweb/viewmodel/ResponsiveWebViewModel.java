package com.renbera.modules.factsfamily.responsiveweb.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.general.viewmodels.FeatureViewModel;
import com.renbera.modules.chat.ChatRepository;

import javax.inject.Inject;

/**
 * Feature view model that also carries the URL of the page the web fragment shows.
 */
public class ResponsiveWebViewModel extends FeatureViewModel {

    private MutableLiveData<String> featureURL = new MutableLiveData<>();

    @Inject
    public ResponsiveWebViewModel(ConfigurationRepository configRepository, ChatRepository chatRepository) {
        super(configRepository, chatRepository);
    }

    public MutableLiveData<String> getFeatureURL() {
        return featureURL;
    }
}
