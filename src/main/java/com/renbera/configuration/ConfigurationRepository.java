/*
 * Declares the app-wide configuration contract: an asynchronous fetch that reports through
 * ConfigurationFetchCompletion, stored HomeInfo settings, a refetchable module list looked up by
 * id as text or number, and unread and current-app queries.
 */
package com.renbera.configuration;

import com.renbera.general.MyModule;
import com.renbera.modules.appsearch.AppObject;

import java.util.ArrayList;

/**
 * The app's configuration: settings, modules, unread flag and current app.
 */
public interface ConfigurationRepository {
    void fetchConfiguration(ConfigurationFetchCompletion completion);

    void setHomeInfo(HomeInfo homeInfo);

    HomeInfo getHomeInfo();

    void fetchModules();

    ArrayList<MyModule> getModules();

    MyModule getSingleModule(String id);

    MyModule getSingleModule(Integer id);

    boolean hasUnreadNotifications();

    AppObject getCurrentApp();
}
