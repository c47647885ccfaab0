/*
 * Supplies InternalMediaPlayer by delegating to MediaPlayerModule.getMediaPlayer on each get. The
 * module takes its player from Aware3Application, so this factory creates nothing itself.
 */
package com.renbera.di.modules;

import com.renbera.modules.audio.InternalMediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaPlayerModule_GetMediaPlayerFactory implements Factory<InternalMediaPlayer> {
  private final MediaPlayerModule module;

  public MediaPlayerModule_GetMediaPlayerFactory(MediaPlayerModule module) {
    this.module = module;
  }

  @Override
  public InternalMediaPlayer get() {
    return proxyGetMediaPlayer(module);
  }

  public static MediaPlayerModule_GetMediaPlayerFactory create(MediaPlayerModule module) {
    return new MediaPlayerModule_GetMediaPlayerFactory(module);
  }

  public static InternalMediaPlayer proxyGetMediaPlayer(MediaPlayerModule instance) {
    // If the application has no player yet, the null result fails here with a NullPointerException
    // instead of being injected.
    return Preconditions.checkNotNull(instance.getMediaPlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
