/*
 * Supplies list rows for the audio screen from an AudioItem list shared with the activity, using
 * one of two row layouts chosen by the podcast flag. For each row, getView reads the shared media
 * player's current item id and marks the row as now playing when that id equals the row's file
 * URL. Each branch looks for a holder in the recycled view's tag before inflating a new row.
 */
package com.renbera.modules.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

class AudioArrayAdapter extends BaseAdapter {

    private static class AudioViewHolder {
        View nowPlaying;
        ImageView audioArtwork;
        TextView audioTitle;
        TextView audioDate;
    }

    private static class PodcastViewHolder {
        View nowPlaying;
        TextView title;
        TextView day;
        TextView month;
    }

    private Context context;
    /**
     * The same list object the activity fills; getCount and getView read it afresh on each call.
     */
    private ArrayList<AudioItem> items;
    private Boolean isPodcast;

    public AudioArrayAdapter(Context context, ArrayList<AudioItem> items, Boolean isPodcast) {

        this.context = context;
        this.items = items;
        this.isPodcast = isPodcast;
    }

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public Object getItem(int i) {

        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids stay valid only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AudioItem item = this.items.get(position);
        InternalMediaPlayer mediaPlayer = Aware3Application.getMediaPlayer();
        // Uses the same key as the activity's jump to details: a null player id marks no row, and
        // a null file URL matches nothing.
        Boolean nowPlaying = (mediaPlayer.getItemId() != null && mediaPlayer.getItemId().equals(item.getFileUrl()));

        if(isPodcast) {
            PodcastViewHolder holder;

            // The holder is reused only when the recycled view carries one; otherwise a new row is
            // inflated and its child views are looked up once.
            if (convertView != null && convertView.getTag() != null) {
                holder = (PodcastViewHolder)convertView.getTag();
            }
            else {
                LayoutInflater inflater = (LayoutInflater)
                        this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.podcast_list_item, parent, false);
                holder = new PodcastViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.podcast_list_item_title);
                holder.day = (TextView) convertView.findViewById(R.id.podcast_list_item_date_day);
                holder.month = (TextView) convertView.findViewById(R.id.podcast_list_item_date_month);
                holder.nowPlaying = convertView.findViewById(R.id.podcast_list_now_playing);

                convertView.setTag(holder);
            }

            holder.title.setText(item.getTitle());
            // "d" has no leading zero. "MMM" is the short month name, upper-cased here, e.g.
            // "MAR". An item whose date is missing or did not parse shows none.
            holder.day.setText(item.getDate() == null ? "" : item.getDate().toString("d"));
            holder.month.setText(item.getDate() == null ? "" : item.getDate().toString("MMM").toUpperCase());

            // Hidden by alpha rather than visibility, so the indicator keeps its space in the row.
            if(nowPlaying) {
                holder.nowPlaying.setAlpha(1f);
            }
            else {
                holder.nowPlaying.setAlpha(0f);
            }
        }
        else {
            AudioViewHolder audioViewHolder;

            if (convertView != null && convertView.getTag() != null) {
                audioViewHolder = (AudioViewHolder)convertView.getTag();
            }
            else {
                LayoutInflater inflater = (LayoutInflater)
                        this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflating with the parent but attachToRoot false applies the parent's layout
                // parameters without adding the row, which the list view does itself.
                convertView = inflater.inflate(R.layout.audio_list_item, parent, false);
                audioViewHolder = new AudioViewHolder();
                audioViewHolder.nowPlaying = convertView.findViewById(R.id.audio_now_playing);
                audioViewHolder.audioArtwork = (ImageView)convertView.findViewById(R.id.audio_artwork);
                audioViewHolder.audioTitle = (TextView)convertView.findViewById(R.id.audio_list_item_title);
                audioViewHolder.audioDate = (TextView)convertView.findViewById(R.id.audio_list_item_date);
            }

            if(item != null) {
                // Images are cached in memory and on disk, and no loading image is set; the item's
                // image URL is passed to the loader even when it is null.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .showImageOnLoading(null)
                        .build();

                CommonUtilities.getImageLoader(context)
                        .displayImage(item.getSquareImageUrl(), audioViewHolder.audioArtwork, options);

                if(nowPlaying) {
                    audioViewHolder.nowPlaying.setAlpha(1f);
                }
                else {
                    audioViewHolder.nowPlaying.setAlpha(0f);
                }

                audioViewHolder.audioTitle.setText(item.getTitle());
                // The date is shown as month/day/year without leading zeros; none when missing.
                audioViewHolder.audioDate.setText(item.getDate() == null ? "" : item.getDate().toString("M/d/yyyy"));
            }
        }

        return convertView;
    }
}
