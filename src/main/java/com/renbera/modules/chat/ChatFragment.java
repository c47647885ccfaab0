/*
 * Shows one channel's messages and sends new ones. onResume attaches a value listener to the
 * channel's messages reference. Each snapshot replaces the list with the messages ordered by
 * timestamp and writes the server time to the user's visit entry, so a channel counts as read
 * while it is shown. onPause removes the listener and nulls messagesRef, which also makes Send do
 * nothing. With no channel id, or when ChatManager is not signed in, the list stays empty and
 * sending is ignored.
 */
package com.renbera.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.renbera.general.Aware3Application;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one channel (argument CHANNEL_ID), oldest first, with a field to send one.
 * While it is shown, the channel counts as visited.
 */
public class ChatFragment extends Fragment {

    public static final String CHANNEL_ID = "com.renbera.modules.chat.ChatActivity.channelId";

    private String channelId;
    private DatabaseReference messagesRef;
    private ValueEventListener listener;
    private ArrayAdapter<Map<String, Object>> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        // Missing arguments leave channelId null, which onResume treats as having nothing to show.
        channelId = getArguments() != null ? getArguments().getString(CHANNEL_ID) : null;

        adapter = new ArrayAdapter<Map<String, Object>>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Map<String, Object> message = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(message.get("name")));
                ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(message.get("text")));
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.chat_message_list)).setAdapter(adapter);

        final EditText input = view.findViewById(R.id.chat_message_input);
        Button send = view.findViewById(R.id.chat_send_button);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Sending needs a resumed, signed-in fragment and text that is not blank after
                // trimming.
                if (messagesRef != null && text.length() > 0) {
                    send(text);
                    input.setText("");
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final ChatManager chat = ChatManager.getInstance(getActivity());
        messagesRef = channelId == null ? null : chat.messagesRef(channelId);
        if (messagesRef == null) {
            return;
        }
        // The returned listener is kept so that onPause can detach exactly this one.
        listener = messagesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot is the whole channel map of key to message; a missing or non-map
                // value gives an empty list.
                List<Map<String, Object>> messages = ChatManager.sortedMessages(snapshot.getValue());
                adapter.clear();
                adapter.addAll(messages);
                DatabaseReference visit = chat.visitRef(channelId);
                if (visit != null) {
                    // Every update, including the user's own new message, moves the visit time
                    // forward, so ChatManager never counts this channel as unread while it is on
                    // screen.
                    visit.setValue(ServerValue.TIMESTAMP);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messagesRef != null) {
            // The listener must come off before the reference is forgotten, or updates would keep
            // arriving for a paused fragment.
            messagesRef.removeEventListener(listener);
            messagesRef = null;
        }
    }

    private void send(String text) {
        // Sender name is first and last name from the application's stored profile.
        EndUser profile = ((Aware3Application) getActivity().getApplicationContext()).getProfile();
        Map<String, Object> message = new HashMap<>();
        message.put("user", ChatManager.getInstance(getActivity()).getUid());
        message.put("name", profile.getFirstName() + " " + profile.getLastName());
        message.put("text", text);
        // The placeholder is replaced by the server's clock; that time orders messages and is
        // compared with visit times for unread.
        message.put("timestamp", ServerValue.TIMESTAMP);
        // push() adds the message under a new generated child key instead of overwriting an
        // existing one.
        messagesRef.push().setValue(message);
    }
}
