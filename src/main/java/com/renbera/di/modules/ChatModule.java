/*
 * Binds ChatRepository to whatever ChatManager.getInstance returns for the injected Context;
 * unscoped, so getInstance runs on every injection.
 */
package com.renbera.di.modules;

import android.content.Context;

import com.renbera.modules.chat.ChatManager;
import com.renbera.modules.chat.ChatRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatModule {

    @Provides
    public ChatRepository getConfigRepository(Context context) {
        return ChatManager.getInstance(context);
    }

}
