/*
 * On creation, the activity reads the stored ID from app-private SharedPreferences, or generates
 * and saves a new one. It then starts a CodeGenerator task with the barcode format taken from the
 * launching intent's extras. displayCode(String) fades out the image and text and shows the
 * progress bar. The task reports progress from its worker thread and finally calls
 * displayCode(Bitmap, String), which fades both views back in. Both overflow-menu options, storing
 * a typed ID or generating a fresh one, go through this same display path.
 */
package com.renbera.modules.idcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;

import java.util.Random;

/**
 * Shows a persisted eight-character ID as a barcode. The ID is generated on first launch and
 * replaced only by "Forget" or by an ID stored through "Add Existing".
 */
public class IdCard extends CoreActivity {
    /**
     * The alphabet holds 31 characters and leaves out 0, 1, I, L and O, so eight picks give 31^8,
     * about 8.5 × 10^11, possible IDs.
     */
    private final static String CHOOSE_FROM = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private static final String KEY_ID_CODE = "com.renbera.modules.idcard.id_code";
    private static final int LENGTH = 8;
    /**
     * One Random instance is shared by every IdCard instance.
     */
    private static Random random = new Random();
    private ImageView qrCode;
    private TextView textCode;
    private static final int DURATION = 250;
    private ProgressBar bar;
    public static final String CONFIG_TITLE = "com.renbera.modules.idcard.title";
    public static final String CONFIG_WELCOME = "com.renbera.modules.idcard.welcome";
    public static final String CONFIG_BARCODE_TYPE = "com.renbera.modules.idcard.barcode_format";
    public static final String CONFIG_CREATED = "com.renbera.modules.idcard.created";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout);

        RelativeLayout header = (RelativeLayout) findViewById(R.id.myid_header);
        // The header may be absent from the layout; when present, it takes the configured dark
        // accent color.
        if (header != null) {
            header.setBackgroundColor(Color.parseColor(ConfigurationManager.getInstance(this).getHomeInfo().getDark_accent_color()));
        }

        this.qrCode = (ImageView) findViewById(R.id.id_qrcode);
        this.textCode = (TextView) findViewById(R.id.id_textCode);
        this.bar = (ProgressBar) findViewById(R.id.id_qr_generate_progress);

        ImageButton overflowButton = (ImageButton) findViewById(R.id.myid_settings_button);
        overflowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // handleMenuOptions relies on this order: index 0 is "Add Existing" and any other
                // index is "Forget".
                final String [] items = new String [] {"Add Existing", "Forget"};

                AlertDialog.Builder builder = new AlertDialog.Builder(IdCard.this.context);
                builder.setTitle("").setItems(items,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        IdCard.this.handleMenuOptions(dialog, item);
                    }
                });
                builder.create();
                builder.show();
            }
        });

        this.setText();

        String idCode = this.getIdCodeFromPrefs();
        // A null value means no ID was ever stored, so a first launch generates one, and
        // generateCode persists it.
        if (idCode != null) {
            this.displayCode(idCode);
        }
        else {
            this.displayCode(this.generateCode());
        }
    }

    private void setText() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String title = bundle.getString(CONFIG_TITLE);

                if (null != title) {
                    TextView tf = (TextView) findViewById(R.id.id_title);
                    tf.setText(title);
                }
                String welcome = bundle.getString(CONFIG_WELCOME);

                if (null != welcome) {
                    TextView tf = (TextView) findViewById(R.id.id_welcome);
                    tf.setText(welcome);
                }
            }
        }
    }

    /**
     * Picks LENGTH characters uniformly from CHOOSE_FROM and saves the result before returning it,
     * so the displayed ID is already persisted. Calling this from "Forget" overwrites the previous
     * ID.
     */
    private String generateCode() {
        StringBuilder newCode = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            char c = CHOOSE_FROM.charAt(random.nextInt(CHOOSE_FROM.length()));
            newCode.append(c);
        }
        String rv = newCode.toString();

        this.saveIdCode(rv);

        return rv;
    }

    private void displayCode(String idCode) {
        // Fade out first
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(DURATION);

        // One fade-out animation drives both views. The image is animated unless already
        // INVISIBLE, while the text is animated only when VISIBLE.
        if (this.qrCode.getVisibility() != View.INVISIBLE) {
            this.qrCode.startAnimation(animation);
            this.qrCode.setVisibility(View.INVISIBLE);
        }
        if (this.bar.getVisibility() == View.INVISIBLE) {
            this.bar.setVisibility(View.VISIBLE);
        }
        if (this.textCode.getVisibility() == View.VISIBLE) {
            this.textCode.startAnimation(animation);
            this.textCode.setVisibility(View.INVISIBLE);
        }

        // A fresh task is created on each call, because an AsyncTask can be executed only once.
        CodeGenerator codeGenerator = new CodeGenerator();
        codeGenerator.setParent(this);
        codeGenerator.execute(idCode, this.getIntent().getExtras().getString(CONFIG_BARCODE_TYPE));
    }

    /**
     * Runs on the UI thread from CodeGenerator.onPostExecute. If encoding failed, qrBitmap is
     * null, so the image is cleared while the text still fades in.
     */
    public void displayCode(Bitmap qrBitmap, String textCode) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(DURATION);

        // Load QR image
        this.qrCode.setImageBitmap(qrBitmap);
        this.textCode.setText(textCode);

        this.qrCode.setVisibility(View.VISIBLE);
        this.qrCode.startAnimation(animation);
        this.textCode.setVisibility(View.VISIBLE);
        this.textCode.startAnimation(animation);
    }

    private void saveIdCode(String idCode) {
        // Save the ID
        SharedPreferences prefs = this.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_ID_CODE, idCode);
        // commit writes synchronously, so the ID is on disk before displayCode starts the
        // generator.
        edit.commit();
    }

    private String getIdCodeFromPrefs() {
        SharedPreferences prefs = this.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(KEY_ID_CODE, null);
    }

    /**
     * Called by CodeGenerator from its worker thread once per column and then with 100. The hiding
     * step is posted to the UI thread because it changes view visibility and starts an animation.
     */
    public void updateProgress(final int progress) {
        this.bar.setProgress(progress);

        if (progress == 100) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(DURATION);
                    IdCard.this.bar.startAnimation(animation);
                    IdCard.this.bar.setVisibility(View.INVISIBLE);
                    // Resetting to 0 makes the next generation start from an empty bar.
                    IdCard.this.bar.setProgress(0);
                }
            });
        }
    }

    private void handleMenuOptions(final DialogInterface dialog, int item) {
        // Item 0 prompts for an ID printed on an existing badge. Any other item discards the
        // current ID by generating and saving a new one.
        if (item == 0) {
            dialog.dismiss();
            final EditText editIdCode = new EditText(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(IdCard.this)
                    .setMessage("Enter the ID printed on your existing badge.")
                    .setView(editIdCode)
                    .setPositiveButton("Store", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Store the ID
                            Editable et = editIdCode.getText();
                            // Only empty input is ignored. Any other text, whitespace included, is
                            // stored as typed, without checking it against CHOOSE_FROM or LENGTH.
                            if (et != null && !et.toString().equalsIgnoreCase("")) {
                                // Saving before display makes the typed ID survive a restart, just
                                // like a generated one.
                                IdCard.this.saveIdCode(et.toString());
                                IdCard.this.displayCode(et.toString());
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond the dialog's default dismissal.
                        public void onClick(DialogInterface dialog, int id) {}
                    });
            builder.create();
            builder.show();
        }
        else {
            this.displayCode(this.generateCode());
        }
    }
}
