package com.renbera.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbera.general.R;

/**
 * Takes the place of the chat when it can't be used; says so.
 */
public class ChatUnavailableFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_unavailable_fragment, container, false);
    }
}
