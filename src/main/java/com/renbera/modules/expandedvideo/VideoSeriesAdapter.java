/*
 * Backs the series grid: each cell shows a series thumbnail and title taken from an
 * ExpandedVideoInfo. The activity swaps in new data through updateVideoInfo, which triggers a
 * redraw. getCount, getItem and getView all read the current list, so they stay consistent after a
 * swap.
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

public class VideoSeriesAdapter extends BaseAdapter {
	
	private final Context context;
	/**
	 * Replaced as a whole by updateVideoInfo; the reference is kept as given, so changes to that
	 * object's list appear on the next redraw.
	 */
	private ExpandedVideoInfo videoInfo;
	
	static class ExpandedVideoViewHolder {
		ImageView seriesThumbnail;
		TextView seriesTitle;
	}
	
    public VideoSeriesAdapter(Context context, ExpandedVideoInfo videoInfo) {
        this.context = context;
        this.videoInfo = videoInfo;
    }
    
    public void updateVideoInfo(ExpandedVideoInfo videoInfo) {
    	this.videoInfo = videoInfo;
    	
    	// Without this the grid would keep the old count and cells until something else forced a
    	// relayout.
    	notifyDataSetChanged();
    }

	@Override
	public int getCount() {	
		return videoInfo.getSeriesList().size();
	}

	@Override
	public Object getItem(int position) {
		return videoInfo.getSeriesList().get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final VideoSeries videoSeries = videoInfo.getSeriesList().get(position);
        // The series thumbnail is always used: "s.jpg" gives the base URL followed by
        // "api/image/s.jpg", with no fallback, unlike the video rows.
        String thumbnailPath = Constants.getBaseUrl(context) + "api/image/" + videoSeries.getSeriesThumbnail();
                
        ExpandedVideoViewHolder holder;        
        View rowView = convertView;
        
        // Inflates and stores a holder only when no recycled cell is given; otherwise reuses the
        // holder kept in its tag.
        if (rowView == null) {
        	LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.expanded_video_series_item, parent, false);
            
            holder = new ExpandedVideoViewHolder();
            holder.seriesThumbnail = (ImageView) rowView.findViewById(R.id.video_series_thumbnail);
            holder.seriesTitle = (TextView) rowView.findViewById(R.id.video_series_title);
            
            rowView.setTag(holder);
        } else {
        	holder = (ExpandedVideoViewHolder) rowView.getTag();
        }
        
        ImageLoader imageLoader = CommonUtilities.getImageLoader(context);
        // In-memory and disk caching, with no placeholder while the image loads.
        DisplayImageOptions optionsForImageLoader = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(null)
                .build();
        
        imageLoader.displayImage(thumbnailPath, holder.seriesThumbnail, optionsForImageLoader);
        holder.seriesTitle.setText(videoSeries.getSeriesTitle());
        
        return rowView;
	}

}
