/*
 * Shows one chat channel: it reads the channel id from the intent, titles the screen from
 * ChatManager and hosts a ChatFragment that receives the same id as its argument.
 */
package com.renbera.modules.chat;

import android.os.Bundle;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

/**
 * One channel's messages (extra ChatFragment.CHANNEL_ID), shown by a ChatFragment.
 */
public class ChatActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        String channelId = getIntent().getStringExtra(ChatFragment.CHANNEL_ID);
        setTitle(ChatManager.getInstance(this).getChannelTitle(channelId));

        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            Bundle arguments = new Bundle();
            arguments.putString(ChatFragment.CHANNEL_ID, channelId);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, fragment).commit();
        }
    }
}
