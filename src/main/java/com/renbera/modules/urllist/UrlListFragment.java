/*
 * Shows the titles of a URL list and opens the tapped entry in WebviewActivity. onCreateView takes
 * the ParcelableUrlList from the fragment arguments when any are set, and otherwise from the host
 * activity's intent extras, both under UrlListActivity.URL_LIST. Titles are copied in the same
 * order as urls, so a row position indexes straight back into urls in the click listener.
 */
package com.renbera.modules.urllist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.api.Url;
import com.renbera.helpers.JsonUrlParser;
import com.renbera.modules.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of a ParcelableUrlList; a tapped one opens in the webview. The list comes
 * from the arguments, or else from the hosting activity's intent, under the same key.
 */
public class UrlListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.url_list_fragment, container, false);
        // When arguments exist, they are used and the intent is not consulted.
        Bundle bundle = getArguments() == null ? getActivity().getIntent().getExtras() : getArguments();
        ParcelableUrlList parcelableUrlList = bundle.getParcelable(UrlListActivity.URL_LIST);
        final List<Url> urls = parcelableUrlList.getUrlList();

        // Titles keep the order of urls, which keeps row positions aligned with list entries.
        ArrayList<String> titles = new ArrayList<String>();
        for (Url url : urls) {
            titles.add(url.getUrlTitle());
        }
        ListView listView = (ListView) view.findViewById(R.id.url_list);
        // Each row inflates url_list_item and places its title in url_list_item_title.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.url_list_item, R.id.url_list_item_title, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Url url = urls.get(position);
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                // The stored link goes through JsonUrlParser.uriFromJsonString before it becomes
                // the webview's URI; the title becomes the webview's title.
                intent.putExtra(WebviewActivity.CONFIG_URI, JsonUrlParser.uriFromJsonString(url.getUrlLink()));
                intent.putExtra(WebviewActivity.CONFIG_TITLE, url.getUrlTitle());
                startActivity(intent);
            }
        });
        return view;
    }
}
