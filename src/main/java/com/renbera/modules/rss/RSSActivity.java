/*
 * Fetches an RSS feed off the main thread and lists its items. onCreate reads the feed URL and the
 * visual flag from the intent extras, then starts RSSRetriever, whose doInBackground streams the
 * XML through a pull parser into RSSItem objects. onPostExecute hands that list to itemsRetrieved
 * on the main thread, which copies it into the items field and sets a new RSSAdapter over that
 * field. The click listener indexes the same items list, so a list position always maps to the
 * item drawn in that row. visualFeed is set before the task starts, and getView uses it to decide
 * whether a row shows its image.
 */
package com.renbera.modules.rss;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.webview.WebviewActivity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Items of an RSS feed. The visual feed ("true") shows each item's image beside its title, the
 * plain feed only title and date. A tapped item opens its link in the webview.
 */
public class RSSActivity extends CoreActivity {

    /**
     * Intent extra key holding the feed address passed to RSSRetriever.
     */
    public static final String FEED_URL = "com.renbera.modules.rss.feedurl";
    /**
     * Intent extra key for the visual-feed flag, read as a string and compared with "true".
     */
    public static final String IS_VISUAL_FEED = "com.renbera.modules.rss.isvisualfeed";

    private boolean visualFeed;
    /**
     * Only itemsRetrieved fills this list, on the main thread; the adapter and the click listener
     * both read it, so it is refilled in place rather than replaced.
     */
    private final ArrayList<RSSItem> items = new ArrayList<RSSItem>();

    /**
     * Any field stays null when the item has no matching tag, for example an item without pubDate
     * leaves date null.
     */
    static class RSSItem {
        String title;
        String link;
        String date;
        String image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_activity);
        setTitle();
        setHeaderImage();

        Bundle extras = getIntent().getExtras();
        // Only the string "true" turns the visual feed on, in any letter case: "TRUE" does, while
        // "yes" or a missing extra (getString gives null) leaves it false.
        visualFeed = "true".equalsIgnoreCase(extras.getString(IS_VISUAL_FEED));

        ListView listView = (ListView) findViewById(R.id.rss_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the items field, the same list the current adapter was
                // built on.
                RSSItem item = items.get(position);
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra(WebviewActivity.CONFIG_TITLE, item.title);
                intent.putExtra(WebviewActivity.CONFIG_EXT_NAV, false);
                intent.putExtra(WebviewActivity.CONFIG_URI, item.link);
                startActivity(intent);
            }
        });

        // The list stays empty until this task delivers its result through onPostExecute.
        new RSSRetriever(extras.getString(FEED_URL)).execute();
    }

    private void itemsRetrieved(ArrayList<RSSItem> retrieved) {
        // Clearing before adding keeps only the latest retrieval, so a second call does not append
        // duplicates.
        items.clear();
        items.addAll(retrieved);
        ListView listView = (ListView) findViewById(R.id.rss_list);
        // A new adapter is set on every retrieval, wrapping the items field itself.
        listView.setAdapter(new RSSAdapter(this, items));
    }

    private class RSSAdapter extends ArrayAdapter<RSSItem> {
        RSSAdapter(Context context, ArrayList<RSSItem> items) {
            super(context, R.layout.rss_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused as is; only a new one is inflated.
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.rss_list_item, parent, false);
            }
            RSSItem item = getItem(position);
            ((TextView) row.findViewById(R.id.rss_item_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.rss_item_date)).setText(item.date);
            ImageView image = (ImageView) row.findViewById(R.id.rss_item_image);
            // The image shows only when the feed is visual and the item found an image URL. The
            // else branch must hide the view, because a recycled row may still be visible from an
            // earlier item.
            if (visualFeed && item.image != null) {
                image.setVisibility(View.VISIBLE);
                CommonUtilities.getImageLoader(getContext()).displayImage(item.image, image);
            } else {
                image.setVisibility(View.GONE);
            }
            return row;
        }
    }

    private class RSSRetriever extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        String feedUrl;

        RSSRetriever(String feedUrl) {
            this.feedUrl = feedUrl;
        }

        @Override
        protected ArrayList<RSSItem> doInBackground(Void... params) {
            ArrayList<RSSItem> parsed = new ArrayList<RSSItem>();
            try {
                // Connecting and reading each give up after 10 seconds, and the failure lands in
                // the catch below.
                URLConnection connection = new URL(feedUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    RSSItem item = null;
                    // Walks the parser events until the end of the document. Only start and end
                    // tags matter; text is pulled by nextText where a tag needs it.
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlPullParser.START_TAG) {
                            // Local name, so that "media:content" matches with or without namespaces.
                            String name = parser.getName().substring(parser.getName().indexOf(':') + 1);
                            // An opening item tag starts a new item. Tags seen while item is null,
                            // such as the channel's own title, are ignored.
                            if (name.equals("item")) {
                                item = new RSSItem();
                            } else if (item != null) {
                                if (name.equals("enclosure") || name.equals("content") || name.equals("thumbnail")) {
                                    // The first enclosure, content or thumbnail tag that carries a
                                    // url attribute sets the image. If that attribute is missing
                                    // the value stays null, so a later tag can still fill it.
                                    if (item.image == null) {
                                        item.image = parser.getAttributeValue(null, "url");
                                    }
                                } else if (name.equals("title") && item.title == null) {
                                    // Only the first title inside an item is kept. Later link and
                                    // pubDate tags overwrite earlier ones instead.
                                    item.title = parser.nextText().trim();
                                } else if (name.equals("link")) {
                                    item.link = parser.nextText().trim();
                                } else if (name.equals("pubDate")) {
                                    item.date = parser.nextText().trim();
                                }
                            }
                        } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item") && item != null) {
                            // An item is added only when its closing tag is seen. The end tag is
                            // matched on the full name, and an item still open when parsing stops
                            // is dropped.
                            parsed.add(item);
                            // Resetting item means tags between items are skipped until the next
                            // opening item tag.
                            item = null;
                        }
                    }
                } finally {
                    // Closes the stream even when parsing throws, before the outer catch logs the
                    // exception.
                    in.close();
                }
            } catch (Exception e) {
                // Any exception is logged rather than thrown. Items already completed before the
                // failure are still returned, so the list may show part of the feed.
                CommonUtilities.logException(RSSActivity.this, e);
            }
            return parsed;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result) {
            // Runs on the main thread, where itemsRetrieved may safely touch the list view.
            itemsRetrieved(result);
        }
    }
}
