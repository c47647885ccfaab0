package com.renbera.di.modules;

import com.renbera.general.Aware3Application;
import com.renbera.modules.audio.InternalMediaPlayer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands out the application's one media player, the one the audio screens use.
 */
@Module
public class MediaPlayerModule {

    @Provides
    @Singleton
    InternalMediaPlayer getMediaPlayer() {
        return Aware3Application.getMediaPlayer();
    }
}
