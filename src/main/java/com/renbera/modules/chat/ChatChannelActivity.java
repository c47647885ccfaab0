/*
 * Lists chat channel ids from ChatManager, showing each row's title and an unread mark. While
 * resumed, this screen owns ChatManager's onChange callback, which reloads the ids whenever
 * channels, messages or visits change. onPause clears the callback. Tapping a row opens
 * ChatActivity with that channel id as its extra.
 */
package com.renbera.modules.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;

/**
 * Lists the app's chat channels, each with a mark when it has unread messages, and opens the one
 * that is tapped.
 */
public class ChatChannelActivity extends CoreActivity {

    /**
     * Holds channel ids, not titles; getView turns each id into its title.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_channel_activity);
        setTitle(getString(R.string.chat_title));

        final ChatManager chat = ChatManager.getInstance(this);
        adapter = new ArrayAdapter<String>(this, R.layout.chat_channel_item, R.id.chat_channel_title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter first writes the raw id into the title view, which the next
                // line overwrites with the channel's title.
                View row = super.getView(position, convertView, parent);
                String channelId = getItem(position);
                ((TextView) row.findViewById(R.id.chat_channel_title)).setText(chat.getChannelTitle(channelId));
                // INVISIBLE keeps the mark's space, so titles stay aligned whether or not a
                // channel is unread.
                row.findViewById(R.id.chat_channel_unread)
                        .setVisibility(chat.isUnread(channelId) ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        };
        ListView list = findViewById(R.id.chat_channel_list);
        list.setEmptyView(findViewById(R.id.chat_channel_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatChannelActivity.this, ChatActivity.class);
                intent.putExtra(ChatFragment.CHANNEL_ID, adapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ChatManager chat = ChatManager.getInstance(this);
        // ChatManager keeps a single onChange, so setting it replaces whatever another screen
        // installed.
        chat.onChange = new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(chat.getChannelIds());
            }
        };
        // Runs once right away so the list shows the current channels without waiting for the next
        // database change.
        chat.onChange.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the manager from refreshing this adapter while the screen is not in front.
        ChatManager.getInstance(this).onChange = null;
    }
}
