/*
 * Supplies list rows for the videos of one VideoSeries, each with a thumbnail, title and subtitle.
 * getView picks the image URL and either inflates a row or reuses a recycled one through the
 * SeriesViewHolder cached in its tag. It then hands the image to the shared image loader and sets
 * the texts directly.
 */
package com.renbera.modules.expandedvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoListingAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Read on every call, so the count and the rows follow the series' current video list.
	 */
	private VideoSeries seriesInfo;

	/**
	 * Cached in each row's tag so recycled rows skip the view lookups.
	 */
	static class SeriesViewHolder {
		ImageView videoThumbnail;
		TextView videoTitle;
		TextView videoSubtitle;
	}

	public VideoListingAdapter(Context context, VideoSeries seriesInfo) {
		this.context = context;
		this.seriesInfo = seriesInfo;
	}

	@Override
	public int getCount() {
		return seriesInfo.getVideoList().size();
	}

	@Override
	public Object getItem(int position) {
		return seriesInfo.getVideoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final VideoItem videoItem = seriesInfo.getVideoList().get(position);
        String thumbNailPath = "";

        // If the item has a picture associated with it, use that, else fall back to the Series thumbnail
        if (videoItem.getVideoThumbnail()!= null && !videoItem.getVideoThumbnail().equalsIgnoreCase(""))
            thumbNailPath = Constants.getBaseUrl(context) + "api/image/" + videoItem.getVideoThumbnail();
        else
            thumbNailPath = Constants.getBaseUrl(context) + "api/image/" + seriesInfo.getSeriesThumbnail();

		SeriesViewHolder holder;
		View rowView = convertView;

		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored; otherwise the stored holder is reused.
		if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.expanded_video_list_item, parent, false);

			holder = new SeriesViewHolder();
			holder.videoThumbnail = (ImageView) rowView.findViewById(R.id.video_item_thumbnail);
			holder.videoTitle = (TextView) rowView.findViewById(R.id.video_item_title);
			holder.videoSubtitle = (TextView) rowView.findViewById(R.id.video_item_subtitle);

			rowView.setTag(holder);
		} else {
			holder = (SeriesViewHolder) rowView.getTag();
		}


        ImageLoader imageLoader = CommonUtilities.getImageLoader(context);
        // Caches in memory and on disk and shows no placeholder while loading; the options are
        // rebuilt on each call.
        DisplayImageOptions optionsForImageLoader = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(null)
                .build();

        // Also called for recycled rows, so each bound row requests the image for its current
        // position.
        imageLoader.displayImage(thumbNailPath, holder.videoThumbnail, optionsForImageLoader);

        holder.videoTitle.setText(videoItem.getVideoTitle());
		holder.videoSubtitle.setText(videoItem.getVideoSubtitle());
		return rowView;
	}
}
