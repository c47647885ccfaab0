/*
 * Reads the item's module id, title, file URL, artwork and description from the intent extras and
 * wires up one play button. An item is current when its file URL equals the shared player's item
 * id. playPause toggles the current item or switches the player to this item, and updateButton
 * redraws the button from the player state on each resume and after each tap.
 */
package com.renbera.modules.audio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;

import java.io.IOException;

/**
 * Shows one audio item (artwork, title, description) and plays or pauses it through the shared
 * InternalMediaPlayer. Starting an item makes it the player's now-playing item, so the feed list
 * and the drawer follow it.
 */
public class AudioDetailActivity extends CoreActivity {

    public static String PARENT_MODULE_ID = "com.renbera.modules.audio.parentModuleId";
    public static String CONFIG_ITEM_TITLE = "com.renbera.modules.audio.itemTitle";
    public static String CONFIG_CONTENT = "com.renbera.modules.audio.content";
    /**
     * Despite its name, this key carries the single file URL that is played.
     */
    public static String CONFIG_PLAYLIST = "com.renbera.modules.audio.playlist";
    public static String CONFIG_IMAGE_SQUARE = "com.renbera.modules.audio.imageSquare";

    private String moduleId;
    private String itemTitle;
    private String fileUrl;
    private String imageUrl;
    private ImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_detail);
        setTitle();

        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; any key that is missing just gives null.
        moduleId = extras.getString(PARENT_MODULE_ID);
        itemTitle = extras.getString(CONFIG_ITEM_TITLE);
        fileUrl = extras.getString(CONFIG_PLAYLIST);
        imageUrl = extras.getString(CONFIG_IMAGE_SQUARE);

        ((TextView) findViewById(R.id.audio_detail_title)).setText(itemTitle);
        ((TextView) findViewById(R.id.audio_detail_description)).setText(extras.getString(CONFIG_CONTENT));
        // Without an artwork URL, the image view keeps its layout default.
        if (imageUrl != null) {
            CommonUtilities.getImageLoader(this).displayImage(imageUrl, (ImageView) findViewById(R.id.audio_detail_artwork));
        }

        playButton = (ImageButton) findViewById(R.id.audio_detail_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPause();
            }
        });
        // An item without a file has nothing to play.
        playButton.setEnabled(fileUrl != null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButton();
    }

    private boolean isCurrentItem() {
        InternalMediaPlayer player = Aware3Application.getMediaPlayer();
        // fileUrl is checked first, so an item with no file is never current, even when the
        // player's item id is also null.
        return fileUrl != null && fileUrl.equals(player.getItemId());
    }

    private void playPause() {
        InternalMediaPlayer player = Aware3Application.getMediaPlayer();
        if (isCurrentItem()) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else {
            try {
                // Any other item replaces the player's item; playItem resets the player and
                // prepares asynchronously, so sound starts later.
                player.playItem(fileUrl, moduleId, itemTitle, imageUrl);
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                CommonUtilities.logException(this, e);
                // Clearing the id means no item is current any more, so the button goes back to
                // play and the next tap tries this item again.
                player.setItemId(null);
                Toast.makeText(this, "This audio can't be played", Toast.LENGTH_LONG).show();
            }
        }
        // A started item is in the drawer's now-playing row from now on.
        setupDrawer();
        // Right after playItem the player is preparing rather than playing, and updateButton
        // already shows pause in that state.
        updateButton();
    }

    /**
     * The button shows pause while this item plays or is being prepared to play, else play.
     */
    private void updateButton() {
        InternalMediaPlayer player = Aware3Application.getMediaPlayer();
        boolean playing = isCurrentItem() && (player.isPlaying() || player.isPreparing());
        playButton.setImageResource(playing ? R.drawable.audio_pause : R.drawable.audio_play);
        playButton.setContentDescription(playing ? "Pause" : "Play");
    }
}
