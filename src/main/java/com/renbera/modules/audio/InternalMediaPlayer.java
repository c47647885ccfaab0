package com.renbera.modules.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's one audio player (held by Aware3Application). Besides playing, it remembers what it
 * plays: the item id (the file URL), the audio module the item came from, its title and artwork,
 * which the feed list and the drawer's now-playing row show.
 */
public class InternalMediaPlayer extends MediaPlayer {

    private String itemId;
    private String audioModuleId;
    private String itemTitle;
    private String itemArtwork;
    private boolean preparing;

    public InternalMediaPlayer() {
        super();
        setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
    }

    /**
     * Streams the file at url as the now-playing item; playback starts once it is prepared.
     */
    public void playItem(String url, String moduleId, String title, String artwork) throws IOException {
        reset();
        itemId = url;
        audioModuleId = moduleId;
        itemTitle = title;
        itemArtwork = artwork;
        setDataSource(url);
        setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                mp.start();
            }
        });
        prepareAsync();
        preparing = true;
    }

    @Override
    public void reset() {
        preparing = false;
        super.reset();
    }

    /** True from playItem until the item is ready and starts. */
    public boolean isPreparing() { return preparing; }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getAudioModuleId() { return audioModuleId; }
    public void setAudioModuleId(String audioModuleId) { this.audioModuleId = audioModuleId; }

    public String getItemTitle() { return itemTitle; }
    public void setItemTitle(String itemTitle) { this.itemTitle = itemTitle; }

    public String getItemArtwork() { return itemArtwork; }
    public void setItemArtwork(String itemArtwork) { this.itemArtwork = itemArtwork; }
}
