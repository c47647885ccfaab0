package com.renbera.modules.expandedvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.videofeed.VideoFeedSingleton;

/**
 * The videos of the series chosen in ExpandedVideoActivity (handed over through
 * VideoFeedSingleton). A tapped video plays in the device's player, or opens outside when the
 * feed config names its address.
 */
public class SeriesActivity extends CoreActivity {

    private VideoSeries series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expanded_video_series_activity);

        // Read once here; the title and list both come from this series.
        series = VideoFeedSingleton.getInstance().getVideoSeries();
        setTitle(series.getSeriesTitle());
        setHeaderImage();

        ListView listView = (ListView) findViewById(R.id.video_list);
        listView.setAdapter(new VideoListingAdapter(this, series));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as the index into the series' video list.
                VideoItem item = series.getVideoList().get(position);
                // Videos without an address are ignored on tap.
                if (item.getVideoUrl() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (VideoFeedSingleton.getInstance().getVideoFeedConfig().isExternalURI(item.getVideoUrl())) {
                        intent.setData(Uri.parse(item.getVideoUrl()));
                    } else {
                        intent.setDataAndType(Uri.parse(item.getVideoUrl()), "video/*");
                    }
                    startActivity(intent);
                }
            }
        });
    }
}
