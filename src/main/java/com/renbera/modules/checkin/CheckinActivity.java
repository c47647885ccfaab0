/*
 * Collects a check-in (profile name and contact details, adult and child counts, campus, event
 * name, comments and an optional photo) and posts it to the app's check-in service. onCreate
 * builds a fixed-position form from the previous visit's saved counts and campus. onResume copies
 * in the shared profile and starts a chain of background tasks: an optional config fetch, then the
 * campus list, which ends in setCampusDropdown. Rows are drawn by CheckinAdapter and write edits
 * into one shared Checkin object when a field loses focus. The save button sends that object
 * through CheckinUpdater, and checkinDone reports the result.
 */
package com.renbera.modules.checkin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.general.api.adapters.CampusSpinnerAdapter;
import com.renbera.general.api.model.Campus;
import com.renbera.general.api.model.Checkin;
import com.renbera.general.api.model.EndUser;
import com.renbera.helpers.ImageUtil;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.modules.appsearch.AppObject;
import com.renbera.modules.profile.ProfileEditActivity;
import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinActivity extends CoreActivity {

    // Item types
    private static final int WELCOME_HEADER = 0;
    /**
     * Each item constant is also that row's list position, so the order of these values is the
     * order of the form; getItemViewType and getView switch directly on the position.
     */
    private static final int PROFILE_HEADER = 1;
    private static final int PROFILE_ROW = 2;
    private static final int ATTENDANCE_HEADER = 3;
    private static final int ADULT_COUNT_ROW = 4;
    private static final int CHILD_COUNT_ROW = 5;
    private static final int EVENT_DETAILS_HEADER = 6;
    private static final int ADD_PICTURE_BUTTON = 7;
    private static final int CAMPUS_ROW = 8;
    private static final int EVENT_ROW = 9;
    private static final int COMMENTS_ROW = 10;
    /**
     * ROW_COUNT covers positions 0 to 10 when the campus picker is shown; without it getCount
     * returns 10, so position 10 is never drawn and the event and comments fields move up into
     * positions 8 and 9.
     */
    private static final int ROW_COUNT = 11;
    /**
     * ListView keeps one recycle pool per view type, so this must equal the number of view type
     * values below (0 to 3), and getItemViewType must return only values under it.
     */
    private static final int VIEW_TYPE_COUNT = 4;

    // View types
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA_ENTRY = 1;
    private static final int VIEW_TYPE_SPINNER = 2;
    private static final int VIEW_TYPE_BUTTON = 3;

    // Picture intents
    private static final int CAMERA_REQUEST = 1888;
    /**
     * These codes only tell onActivityResult which picker is answering; they just need to differ
     * from each other.
     */
    private static final int GALLERY_REQUEST = 1887;
    /**
     * Key in the launching intent's extras; when it is present, onResume fetches the welcome
     * config before the campuses.
     */
    public static final String CHECKIN_CONFIG_URI = "CHECKIN_CONFIG_URI";

    // Preference keys
    public static final String PREF_KEY_ADULT_COUNT = "adult_count";
    /**
     * Keys in this activity's own preferences file. performCheckin writes them, and onCreate and
     * setCampusDropdown read them back, so the last counts and campus prefill the next visit.
     */
    public static final String PREF_KEY_CHILD_COUNT = "child_count";
    public static final String PREF_KEY_CAMPUS_ID = "campus_id";

    private CheckinAdapter checkinAdapter;
    /**
     * A single progress dialog reference is shared by two flows. onResume shows it and
     * setCampusDropdown dismisses it; performCheckin shows a new one and checkinDone dismisses it.
     * Each show replaces the reference.
     */
    private ProgressDialog dialog;
    private Button checkinButton;
    /**
     * Null means no photo. onActivityResult sets it, removePicture clears it, the adapter reads it
     * for the preview row, and CheckinUpdater reads it when building the upload.
     */
    private Bitmap selectedPicture;
    /**
     * Set by createImageFile before the camera starts and read when the camera result comes back,
     * because the result is loaded from this file rather than from the returned intent.
     */
    private Uri photoUri;
    private boolean timedOut;
    private String identifier;
    /**
     * hideWelcome and welcomeText drive position 0. They come from the config task, or hideWelcome
     * is set to true when there is no config URI.
     */
    private boolean hideWelcome;
    private String welcomeText;
    /**
     * Gates both the save button and the profile row label; onResume sets it when the shared
     * profile has a non-empty id.
     */
    private boolean hasProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_activity);

        // The launching intent is expected to carry extras, because getExtras is used without a
        // null check; the screen title is read from them.
        Bundle extras = getIntent().getExtras();
        TextView titleTextView = findViewById(R.id.feature_title);
        titleTextView.setText(extras.getString("com.aware3.module.title"));

        // The device identifier is read once here and attached to each check-in in performCheckin.
        SharedPreferencesRepositoryImpl prefs = new SharedPreferencesRepositoryImpl(getApplicationContext());
        identifier = prefs.getDeviceIdentifier();

        Checkin checkinData = new Checkin();
        SharedPreferences p = getPreferences(Context.MODE_PRIVATE);
        // Restores the last submitted counts and campus. The "" default means nothing was saved,
        // which the rows show as an empty field.
        checkinData.setAdultCount(p.getString(PREF_KEY_ADULT_COUNT,""));
        checkinData.setChildCount(p.getString(PREF_KEY_CHILD_COUNT,""));
        checkinData.setCampusId(p.getString(PREF_KEY_CAMPUS_ID,""));

        // The backing list stays empty; the rows come from getCount and getView, which work from
        // positions rather than list items.
        checkinAdapter = new CheckinAdapter(this, R.id.checkin_table, new ArrayList<>());
        // This one Checkin object is shared: the rows edit it, onResume fills in profile fields,
        // setCampusDropdown may set its campus, and performCheckin posts it.
        checkinAdapter.checkinData = checkinData;

        ListView checkinListView = findViewById(R.id.checkin_table);
        // Lets the EditTexts inside rows take focus instead of the list claiming it for row
        // selection.
        checkinListView.setItemsCanFocus(true);
        checkinListView.setAdapter(checkinAdapter);
        checkinListView.setDivider(null);
        // Touching the list clears focus, which fires the focused field's focus-loss listener and
        // so stores its text. Returning false lets the list still scroll and handle the touch.
        checkinListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        // Defaults until onResume and the config task fill them in.
        hasProfile = false;
        hideWelcome = false;
        welcomeText = "";

        checkinButton = findViewById(R.id.checkin_save_button);
        checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first runs the focused row's focus-loss listener, so the value
                // still being typed reaches checkinData before it is sent.
                hideKeyboard();
                // Without a profile nothing is posted. The dialog opens ProfileEditActivity, and
                // onResume picks up the new profile when the user comes back.
                if (hasProfile) {
                    performCheckin(checkinAdapter.checkinData);
                } else {
                    // Ask user to fill out their profile first
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    String message = "Complete your profile to check-in.";
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent profileIntent = new Intent(context, ProfileEditActivity.class);
                            startActivity(profileIntent);
                        }
                    });
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        // Set the header image
        setHeaderImage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog is indeterminate and not cancelable. It stays up until setCampusDropdown
        // dismisses it at the end of the fetch chain started below.
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);

        // Check shared profile
        final Aware3Application app = ((Aware3Application) getApplication());
        EndUser endUser = app.getProfile();
        // A null or empty end-user id counts as no profile, and checkinData keeps whatever names
        // it already had.
        if (endUser.getEndUserId() != null && !endUser.getEndUserId().equalsIgnoreCase("")) {
            hasProfile = true;
            Checkin checkinData = checkinAdapter.checkinData;
            checkinData.setFirstName(endUser.getFirstName());
            checkinData.setLastName(endUser.getLastName());
            checkinData.setEmailAddress(endUser.getEmail());
            checkinData.setPhoneNumber(endUser.getPhoneNumber());
            // The row label joins the first and last names with one space, for example "Ana" and
            // "Ruiz" give "Ana Ruiz".
            checkinAdapter.profileName = checkinData.getFirstName() + " " + checkinData.getLastName();
            checkinAdapter.profilePhotoUrl = endUser.getProfilePhotoUrl();
            checkinAdapter.notifyDataSetChanged();
        }

        // Load checkin config from feature params if present, then campuses
        Bundle extras = getIntent().getExtras();
        // With a config URI the order is config task, then campus task; without one the welcome
        // row is hidden and campuses are fetched at once. Both paths end in setCampusDropdown.
        String configUri = extras.getString(CHECKIN_CONFIG_URI);
        if (configUri != null) {
            retrieveConfig(configUri);
        } else {
            hideWelcome = true;
            retrieveCampuses();
        }
    }

    private void retrieveConfig(String configUri) {
        // An AsyncTask instance can run only once, so each call creates a new task.
        new CheckinConfigRetriever(this, configUri).execute();
    }

    private void retrieveCampuses() {
        new CampusRetriever(this).execute();
    }

    private void performCheckin(Checkin checkinData) {

        // Save counts and campus to shared preferences
        SharedPreferences p = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString(PREF_KEY_ADULT_COUNT, checkinData.getAdultCount());
        e.putString(PREF_KEY_CHILD_COUNT, checkinData.getChildCount());
        e.putString(PREF_KEY_CAMPUS_ID, checkinData.getCampusId());

        // Get location
        LatLng currentLocation = getCurrentLocation();
        if (currentLocation != null) {
            checkinData.setLatitude(String.valueOf(currentLocation.latitude));
            checkinData.setLongitude(String.valueOf(currentLocation.longitude));
        }
        // Every check-in carries the device identifier read in onCreate.
        checkinData.setDeviceIdentifier(identifier);

        // commit writes synchronously, so the preferences are stored before the network task
        // starts.
        e.commit();

        // Call the service to create the checkin
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);
        // The application context is passed in, and the task uses it to build the endpoint URL
        // from the base URL and current app id.
        new CheckinUpdater(checkinData, getApplicationContext()).execute();
    }

    /**
     * The which index follows the option list built in the picture row's click handler. Without a
     * photo the list is gallery, take, cancel, so Cancel is index 2 and lands in case 2, where the
     * null check makes it just dismiss. With a photo, index 2 is Remove and index 3 is Cancel.
     */
    private void handlePictureOptions(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                // Pick from gallery
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                startActivityForResult(intent,GALLERY_REQUEST);
                break;
            case 1:
                // Take picture with camera
                openCameraIntent();
                break;
            case 2:
                // Remove photo
                if (selectedPicture != null) {
                    removePicture();
                }
                dialog.dismiss();
                break;
            case 3:
                // Cancel
                dialog.dismiss();
                break;
        }
    }

    private void openCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // A failure here is swallowed; photoFile stays null and the camera is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws. The camera writes through this content URI. The result is
                // read back through the field photoUri, a file URI set in createImageFile.
                Uri contentUri = FileProvider.getUriForFile(context,"com.renbera.exampleapp.provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // The app's own pictures directory on external storage holds the camera output.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);

        // Keep the file's URI for reading the camera result
        photoUri = Uri.fromFile(image);
        return image;
    }

    private void removePicture() {
        // Clearing the bitmap and notifying the adapter switches the picture row back to its
        // add-photo state with no preview.
        selectedPicture = null;
        ImageView pictureView = findViewById(R.id.checkin_picture);
        pictureView.setImageDrawable(getResources().getDrawable(R.drawable.checkin_profile_placeholder));
        checkinAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two picture requests are handled here. A result other than RESULT_OK, such as
        // the user backing out, leaves the current photo as it was.
        if (requestCode == GALLERY_REQUEST ||
                (requestCode == CAMERA_REQUEST)) {
            if (resultCode == RESULT_OK) {
                // The old photo is cleared first, so a failed load leaves no photo rather than the
                // previous one.
                selectedPicture = null;
                try {
                    Bitmap picture;
                    if (requestCode == GALLERY_REQUEST) {
                        // The gallery image stream is opened twice: once to decode the pixels, and
                        // again for the EXIF read, because decodeStream has already consumed the
                        // first stream.
                        Uri selectedImage = data.getData();

                        picture = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(selectedImage));

                        try {
                            InputStream in = getContentResolver().openInputStream(selectedImage);
                            ExifInterface ei = new ExifInterface(in);
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                            // EXIF rotation values map to turns, for example ORIENTATION_ROTATE_90
                            // rotates by 90 degrees; any other value, normal or flipped, leaves
                            // the bitmap as decoded.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    picture = ImageUtil.rotateImage(picture, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    picture = ImageUtil.rotateImage(picture, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    picture = ImageUtil.rotateImage(picture, 270);
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The camera photo is read from the file behind photoUri, and its rotation
                        // is left to ImageUtil.rotateImageIfRequired.
                        picture = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                        picture = ImageUtil.rotateImageIfRequired(picture, photoUri);
                    }
                    // Both branches end here, passing the bitmap with 800 to
                    // ImageUtil.getResizedBitmap before storing it.
                    selectedPicture = ImageUtil.getResizedBitmap(picture, 800);
                } catch (Exception e) {
                    CommonUtilities.logException(context, e);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    String message = "The selected photo couldn't be loaded. Please choose another.";
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();
                }

                // Trigger UI update
                checkinAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from CheckinUpdater.onPostExecute with whether the check-in was accepted. The dialog
     * cannot be cancelled; after a successful check-in its OK button closes the activity.
     */
    private void checkinDone(final boolean sent) {

        // Turn off the loading indicator
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Clears focus so no field stays active behind the result dialog.
        hideKeyboard();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        String message = sent ? "You are checked in! We're glad you're here."
                : "Your check-in could not be sent. Please try again shortly.";
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Only a successful check-in closes the screen. After a failure the form keeps its
                // data, so the user can tap the button again.
                if (sent) finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Draws the form as fixed positions rather than list items; the row shown at a position
     * depends on hasCampuses. Its public fields are state set by the activity and the background
     * tasks, and getView reads them on every bind.
     */
    public class CheckinAdapter extends ArrayAdapter<Object> {

        private LayoutInflater inflater;
        /**
         * True only when setCampusDropdown received two or more campuses. It changes the row count
         * and what positions 8 and 9 show.
         */
        public boolean hasCampuses;
        public Checkin checkinData;
        public String profileName;
        public String profilePhotoUrl;
        /**
         * Saved campus id from preferences, used to preselect the spinner only when checkinData
         * has no campus id of its own.
         */
        public String prefillCampus;
        public ArrayList<Campus> campuses;
        public Campus selectedCampus;

        public CheckinAdapter(
                Context context,
                int textViewResourceId,
                ArrayList<Object> items) {
            super(context, textViewResourceId, items);

            // The placeholder label stays until onResume finds a profile and sets the real name.
            this.hasCampuses = false;
            this.profileName = "Add my info";
            // The inflater comes from the enclosing activity's system services.
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // For example, with three campuses this returns 11 and positions 8, 9 and 10 are
            // campus, event and comments. With one campus it returns 10, and positions 8 and 9
            // show event and comments.
            if (hasCampuses) {
                return ROW_COUNT;
            } else {
                return ROW_COUNT - 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0, the welcome row, has no case of its own and gets this header default, as
            // does any position outside the form.
            int type = VIEW_TYPE_HEADER;
            switch (position) {
                case PROFILE_HEADER:
                case EVENT_DETAILS_HEADER:
                    type = VIEW_TYPE_HEADER;
                    break;
                case EVENT_ROW:
                    type = VIEW_TYPE_DATA_ENTRY;
                    break;
                case COMMENTS_ROW:
                    type = VIEW_TYPE_DATA_ENTRY;
                    break;
                // With a picker, position 8 is the campus spinner; without one, the same position
                // becomes a text field holding the event name.
                case CAMPUS_ROW:
                    if (hasCampuses) {
                        type = VIEW_TYPE_SPINNER;
                    } else {
                        type = VIEW_TYPE_DATA_ENTRY;
                    }
                    break;
                case ATTENDANCE_HEADER:
                    type = VIEW_TYPE_HEADER;
                    break;
                case ADULT_COUNT_ROW:
                    type = VIEW_TYPE_DATA_ENTRY;
                    break;
                case CHILD_COUNT_ROW:
                    type = VIEW_TYPE_DATA_ENTRY;
                    break;
                // The profile row and the add-picture row share the button layout and differ only
                // in how getView binds them.
                case ADD_PICTURE_BUTTON:
                case PROFILE_ROW:
                    type = VIEW_TYPE_BUTTON;
                    break;
                default:
                    break;
            }

            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The type comes from the same method ListView uses to choose a recycle pool, so a
            // non-null convertView was built for this type and its tag holds the matching holder,
            // apart from the untagged Space handled below.
            int type = getItemViewType(position);
            View v = convertView;
            SpinnerViewHolder spinnerHolder;
            HeaderViewHolder headerHolder;
            ButtonViewHolder buttonHolder;
            InputViewHolder inputHolder;
            switch (type) {
                case VIEW_TYPE_HEADER:

                    // A hidden welcome returns an untagged Space instead of the header layout; the
                    // break skips the holder lookup for it, and a recycled Space is inflated again.
                    if (position == WELCOME_HEADER && hideWelcome) {
                        v = new Space(context);
                        break;
                    }

                    if (v == null || v.getTag() == null) {
                        v = inflater.inflate(R.layout.edit_table_header, parent, false);
                        headerHolder = new HeaderViewHolder();
                        headerHolder.title = v.findViewById(R.id.edit_header_title);
                        v.setTag(headerHolder);
                    } else {
                        headerHolder = (HeaderViewHolder) v.getTag();
                    }

                    // Position 0 shows the configured welcome text; the other headers use fixed
                    // string resources.
                    switch (position) {
                        case WELCOME_HEADER:
                            headerHolder.title.setText(welcomeText);
                            break;
                        case PROFILE_HEADER:
                            headerHolder.title.setText(R.string.checkin_profile_header);
                            break;
                        case ATTENDANCE_HEADER:
                            headerHolder.title.setText(R.string.checkin_attendance_header);
                            break;
                        case EVENT_DETAILS_HEADER:
                            headerHolder.title.setText(R.string.checkin_detail_header);
                            break;
                    }

                    break;
                case VIEW_TYPE_DATA_ENTRY:
                    // A new row creates its holder once; a recycled row reuses the holder stored
                    // in its tag.
                    if (v == null) {
                        v = inflater.inflate(R.layout.edit_table_input_row, parent, false);
                        inputHolder = new InputViewHolder();
                        inputHolder.label = v.findViewById(R.id.edit_table_input_label);
                        inputHolder.input = v.findViewById(R.id.edit_table_input_field);
                        v.setTag(inputHolder);
                    } else {
                        inputHolder = (InputViewHolder) v.getTag();
                    }
                    // The divider is looked up on every bind rather than kept in the holder.
                    View inputDivider = v.findViewById(R.id.edit_table_input_divider);
                    // Each case resets the label, text, listener, length limit, input type and
                    // keyboard action. A recycled row may last have shown a different field, for
                    // example a 150-character comments row reused for a two-digit count.
                    switch (position) {
                        case ADULT_COUNT_ROW:
                            inputHolder.label.setText(R.string.checkin_adult_count_label);
                            inputDivider.setVisibility(View.VISIBLE);
                            if (checkinData != null
                                    && checkinData.getAdultCount() != null
                                    && !checkinData.getAdultCount().equalsIgnoreCase("")) {
                                // Text is always taken from checkinData when the row is bound; the
                                // field's own text is copied back only when it loses focus.
                                inputHolder.input.setText(checkinData.getAdultCount());
                            } else {
                                inputHolder.input.setText("");
                            }
                            // setOnFocusChangeListener replaces the previous listener, so a
                            // recycled row writes only to the field of its current position.
                            inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        EditText t = (EditText)v;
                                        checkinData.setAdultCount(t.getText().toString());
                                    }
                                }
                            });
                            // Two characters with the number class give counts from 0 to 99;
                            // without the signed flag the keyboard offers no minus sign.
                            inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                            inputHolder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            break;
                        case ATTENDANCE_HEADER:
                            inputHolder.label.setText(R.string.checkin_adult_count_label);
                            inputDivider.setVisibility(View.VISIBLE);
                            if (checkinData != null
                                    && checkinData.getAdultCount() != null
                                    && !checkinData.getAdultCount().equalsIgnoreCase("")) {
                                inputHolder.input.setText(checkinData.getAdultCount());
                            } else {
                                inputHolder.input.setText("");
                            }
                            inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        EditText t = (EditText)v;
                                        checkinData.setAdultCount(t.getText().toString());
                                    }
                                }
                            });
                            inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                            inputHolder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            break;
                        case CHILD_COUNT_ROW:
                            inputHolder.label.setText(R.string.checkin_child_count_label);
                            // Child count is the last row of the attendance group, so its divider
                            // is hidden.
                            inputDivider.setVisibility(View.GONE);
                            if (checkinData != null
                                    && checkinData.getChildCount() != null
                                    && !checkinData.getChildCount().equalsIgnoreCase("")) {
                                inputHolder.input.setText(checkinData.getChildCount());
                            } else {
                                inputHolder.input.setText("");
                            }
                            inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        EditText t = (EditText)v;
                                        checkinData.setChildCount(t.getText().toString());
                                    }
                                }
                            });
                            inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                            inputHolder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
                            inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            break;
                        // Position 9 holds the event when the campus picker exists. Without the
                        // picker it is the last visible row, so it shows the comments field set up
                        // the same way as COMMENTS_ROW.
                        case EVENT_ROW:
                            if (hasCampuses) {
                                inputHolder.label.setText(R.string.checkin_event_label);
                                inputDivider.setVisibility(View.VISIBLE);
                                if (checkinData != null
                                        && checkinData.getEventName() != null
                                        && !checkinData.getEventName().equalsIgnoreCase("")) {
                                    inputHolder.input.setText(checkinData.getEventName());
                                } else {
                                    inputHolder.input.setText("");
                                }
                                // Event names are limited to 26 characters and comments to 150.
                                // NEXT moves to the following field, while the last field gets
                                // DONE.
                                inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                                inputHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                                inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                                inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (!hasFocus) {
                                            EditText t = (EditText)v;
                                            checkinData.setEventName(t.getText().toString());
                                        }
                                    }
                                });
                            } else {
                                inputHolder.label.setText(R.string.checkin_comments_label);
                                inputDivider.setVisibility(View.GONE);
                                if (checkinData != null
                                        && checkinData.getComments() != null
                                        && !checkinData.getComments().equalsIgnoreCase("")) {
                                    inputHolder.input.setText(checkinData.getComments());
                                } else {
                                    inputHolder.input.setText("");
                                }
                                inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                                inputHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                                inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (!hasFocus) {
                                            EditText t = (EditText)v;
                                            checkinData.setComments(t.getText().toString());
                                        }
                                    }
                                });
                            }
                            break;
                        case CAMPUS_ROW: // No campus picker, so this row holds the event
                            inputHolder.label.setText(R.string.checkin_event_label);
                            inputDivider.setVisibility(View.VISIBLE);
                            if (checkinData != null
                                    && checkinData.getEventName() != null
                                    && !checkinData.getEventName().equalsIgnoreCase("")) {
                                inputHolder.input.setText(checkinData.getEventName());
                            } else {
                                inputHolder.input.setText("");
                            }
                            inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                            inputHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                            inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                            inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        EditText t = (EditText)v;
                                        checkinData.setEventName(t.getText().toString());
                                    }
                                }
                            });
                            break;
                        case COMMENTS_ROW:
                            inputHolder.label.setText(R.string.checkin_comments_label);
                            inputDivider.setVisibility(View.GONE);
                            if (checkinData != null
                                    && checkinData.getComments() != null
                                    && !checkinData.getComments().equalsIgnoreCase("")) {
                                inputHolder.input.setText(checkinData.getComments());
                            } else {
                                inputHolder.input.setText("");
                            }
                            inputHolder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
                            inputHolder.input.setInputType(InputType.TYPE_CLASS_TEXT);
                            inputHolder.input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            inputHolder.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (!hasFocus) {
                                        EditText t = (EditText)v;
                                        checkinData.setComments(t.getText().toString());
                                    }
                                }
                            });
                            break;
                    }
                    break;
                case VIEW_TYPE_SPINNER:
                    if (v == null) {
                        v = inflater.inflate(R.layout.edit_table_input_spinner_row, parent, false);
                        spinnerHolder = new SpinnerViewHolder();
                        spinnerHolder.label = v.findViewById(R.id.edit_table_spinner_label);
                        spinnerHolder.input = v.findViewById(R.id.edit_table_input_spinner);
                        v.setTag(spinnerHolder);
                    } else {
                        spinnerHolder = (SpinnerViewHolder) v.getTag();
                    }

                    spinnerHolder.label.setText(R.string.checkin_campus_label);

                    // A new spinner adapter is built on each bind from the campuses list that
                    // setCampusDropdown supplied.
                    CampusSpinnerAdapter adapter = new CampusSpinnerAdapter(context, campuses);
                    spinnerHolder.input.setAdapter(adapter);

                    // Set saved or prefilled campus
                    String savedCampusId = prefillCampus;
                    if (checkinData != null
                            && checkinData.getCampusId() != null
                            && !checkinData.getCampusId().equalsIgnoreCase("")) {
                        savedCampusId = checkinData.getCampusId();
                    }

                    // The first campus whose id matches, ignoring case, is selected by its index;
                    // for example, ids "3" and "7" with a saved "7" select index 1. With no match
                    // the spinner keeps its own default selection.
                    if (!savedCampusId.equalsIgnoreCase("")) {
                        for (Campus campus: campuses) {
                            if (campus.getCampusId().equalsIgnoreCase(savedCampusId)) {
                                spinnerHolder.input.setSelection(campuses.indexOf(campus));
                                break;
                            }
                        }
                    }

                    // Touching the spinner clears focus from any text field, storing that field's
                    // text before the dropdown opens.
                    spinnerHolder.input.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                             hideKeyboard();

                            return false;
                        }
                    });
                    spinnerHolder.input.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Child 0 is the spinner's displayed item view, cast to TextView; the
                            // size 20 is in scaled pixels.
                            TextView currentView = ((TextView) parent.getChildAt(0));
                            currentView.setTextSize(20);
                            // The position indexes the same campuses list the spinner adapter was
                            // built from, and the chosen id is written straight into checkinData.
                            Campus selected = campuses.get(position);
                            checkinData.setCampusId(selected.getCampusId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    break;

                case VIEW_TYPE_BUTTON:
                    if (v == null) {
                        v = inflater.inflate(R.layout.edit_table_button_row, parent, false);
                        buttonHolder = new ButtonViewHolder();
                        buttonHolder.actionButton = v.findViewById(R.id.edit_table_button);
                        buttonHolder.imagePreview = v.findViewById(R.id.edit_table_button_round_image);
                        buttonHolder.textPadding = v.findViewById(R.id.edit_table_left_text_margin);
                        v.setTag(buttonHolder);
                    } else {
                        buttonHolder = (ButtonViewHolder) v.getTag();
                    }

                    View buttonDivider = v.findViewById(R.id.edit_table_button_divider);

                    // The button row's root is cast to a RelativeLayout, and its height is reset
                    // to 40 dp on every bind. For example, a density of 2.0 gives 80 pixels and
                    // 3.0 gives 120.
                    RelativeLayout rowLayout = (RelativeLayout) v;
                    ViewGroup.LayoutParams rowParams = rowLayout.getLayoutParams();
                    rowParams.height =
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                    getResources().getDisplayMetrics());
                    rowLayout.setLayoutParams(rowParams);

                    switch (position) {
                        case PROFILE_ROW:
                            buttonDivider.setVisibility(View.GONE);
                            buttonHolder.imagePreview.setVisibility(View.VISIBLE);
                            buttonHolder.textPadding.setVisibility(View.GONE);

                            // Context.getDrawable(int) exists from API 21, so older devices keep
                            // the image set in the layout.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                buttonHolder.imagePreview.setImageDrawable(getDrawable(R.drawable.checkin_profile_placeholder));
                            }

                            // With a profile the button shows "First Last" from onResume and, if
                            // there is a photo path, loads it into the round preview.
                            if (hasProfile) {
                                buttonHolder.actionButton.setText(profileName);
                                if (profilePhotoUrl != null && !profilePhotoUrl.equalsIgnoreCase("")) {
                                    // The image URL is the base URL followed by "api/image/" and
                                    // the profile photo path, loaded with memory and disk caching.
                                    final String largeThumbUrl = Constants.getBaseUrl(context) + "api/image/" + profilePhotoUrl;
                                    ImageLoader imageLoader = CommonUtilities.getImageLoader(context);
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                                            .cacheOnDisc(true).showImageOnLoading(null).build();
                                    imageLoader.displayImage(largeThumbUrl, buttonHolder.imagePreview, options);
                                }
                            } else {
                                buttonHolder.actionButton.setText(R.string.checkin_profile_button);
                            }
                            buttonHolder.actionButton.setTextColor(Color.BLACK);
                            buttonHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Opening the profile editor leads back through onResume,
                                    // which refreshes the name and photo.
                                    Intent profileIntent = new Intent(context, ProfileEditActivity.class);
                                    startActivity(profileIntent);
                                }
                            });
                            break;
                        case ADD_PICTURE_BUTTON:
                            buttonDivider.setVisibility(View.VISIBLE);
                            // With a photo, the preview replaces the left text padding; without
                            // one, the padding keeps the label aligned.
                            if (selectedPicture != null) {
                                buttonHolder.actionButton.setText(R.string.checkin_change_photo_button);
                                buttonHolder.imagePreview.setVisibility(View.VISIBLE);
                                buttonHolder.imagePreview.setImageBitmap(selectedPicture);
                                buttonHolder.textPadding.setVisibility(View.GONE);
                            } else {
                                buttonHolder.actionButton.setText(R.string.checkin_add_photo_button);
                                buttonHolder.imagePreview.setVisibility(View.GONE);
                                buttonHolder.textPadding.setVisibility(View.VISIBLE);
                            }
                            buttonHolder.actionButton.setTextColor(Color.BLACK);
                            buttonHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    hideKeyboard();

                                    // Three options, or four when a photo exists. Cancel is always
                                    // written to the last slot, so it is index 2 or index 3, which
                                    // handlePictureOptions relies on.
                                    int options = 3;
                                    if (selectedPicture != null) {
                                        options += 1;
                                    }
                                    String[] option_strings = new String[options];
                                    option_strings[0] = "Select from gallery";
                                    option_strings[1] = "Take picture";
                                    if (selectedPicture != null) {
                                        option_strings[2] = "Remove picture";
                                    }
                                    option_strings[options - 1] = "Cancel";

                                    AlertDialog.Builder builder= new AlertDialog.Builder(context);
                                    builder.setTitle("Add a picture to your check-in")
                                            .setItems(option_strings, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    handlePictureOptions(dialog, which);
                                                }
                                            });
                                    builder.create();
                                    builder.show();
                                }
                            });
                            break;
                    }
                    break;
                default:
                    // Fallback for unknown view types
                    v = new View(context);
                    break;
            }

            return v;
        }
    }

    /**
     * Only the last known fix is used; no new location is requested. With enabledOnly false,
     * getBestProvider may name a disabled provider, whose last location can be null. Reading from
     * a null location throws a NullPointerException, which is caught, and the method returns null.
     */
    private LatLng getCurrentLocation() {

        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        String provider = locationManager.getBestProvider(new Criteria(), false);

        if (provider != null) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                try {
                    Double lat = location.getLatitude();
                    Double lng = location.getLongitude();

                    return new LatLng(lat, lng);
                } catch (NullPointerException e) {
                    CommonUtilities.logException(this, e);
                }
            } catch (SecurityException e) {
                // A SecurityException is thrown when location permission has not been granted; it
                // is logged and the method returns null.
                CommonUtilities.logException(this, e);
            } catch (Exception e) {
                CommonUtilities.logException(this, e);
            }
        }

        return null;
    }

    /**
     * Clearing focus is what fires the rows' focus-loss listeners, so this also stores the focused
     * field's text in checkinData. When nothing has focus, nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
        }
    }

    /**
     * Reads welcome settings into the task's own fields on the background thread. onPostExecute
     * copies them to the activity on the UI thread and then starts the campus fetch.
     */
    private class CheckinConfigRetriever extends AsyncTask<String, Void, String> {

        URL url;
        Context context;
        private String retrievedWelcomeText;
        private boolean retrievedHideWelcome;

        public CheckinConfigRetriever(Context context, String configUri) {
            // A malformed URI is logged and url is left null.
            try {
                this.url = new URL(configUri);
                this.context = context;
            } catch (MalformedURLException ex) {
                CommonUtilities.logException(context, ex);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            timedOut = false;

            String responseString = null;
            try {
                URLConnection urlConnection = this.url.openConnection();
                // Both the connect and read timeouts are 10 seconds. A timeout is caught apart
                // from other IO errors, and in either case the response stays null.
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);

                // Submit the request and read raw result
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    // The reader's buffer is 8 characters. Lines are rejoined with "\n", so the
                    // body keeps its line breaks plus one trailing newline.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    responseString = sb.toString();
                } catch (IOException ex) {
                    CommonUtilities.logException(this.context, ex);
                }
            } catch (SocketTimeoutException ste) {
                timedOut = true;
            } catch (IOException ex) {
                CommonUtilities.logException(this.context, ex);
            }

            // With no response nothing is parsed, and the retrieved fields keep their defaults:
            // null text and false.
            if (responseString == null) {
                return null;
            }

            try {
                // Pull checkin items out of the API call
                JSONObject jObj = new JSONObject(responseString);
                // The expected shape is
                // {"result":{"items":{"welcomeText":...,"hideWelcomeText":...}}}. A missing
                // "result" throws JSONException, which is logged below.
                JSONObject results = jObj.getJSONObject("result");

                if (results != null && results.has("items")) {
                    JSONObject itemObject = results.getJSONObject("items");
                    retrievedWelcomeText = itemObject.has("welcomeText")
                            ? itemObject.getString("welcomeText") : "";
                    // The welcome row is hidden only for the string "true" in any case; for
                    // example "TRUE" hides it, while "yes" or a missing key leaves it shown.
                    retrievedHideWelcome = itemObject.has("hideWelcomeText")
                            && itemObject.getString("hideWelcomeText").equalsIgnoreCase("true");
                }
            } catch (JSONException ex) {
                CommonUtilities.logException(this.context, ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // These values are copied even when the fetch failed, and the campus fetch starts only
            // afterwards, so the loading dialog stays up through both requests.
            welcomeText = retrievedWelcomeText;
            hideWelcome = retrievedHideWelcome;
            retrieveCampuses();
        }
    }

    private class CampusRetriever extends AsyncTask<String, Void, String> {

        URL url;
        Context context;
        private ArrayList<Campus> retrievedCampuses = new ArrayList<Campus>();

        public CampusRetriever(Context context) {
            try {
                AppObject appObject = ((Aware3Application) getApplicationContext()).getCurrentApp();
                String baseUrl = Constants.getBaseUrl(context);
                // The request URL is the base URL followed by "api/setup/campuses/" and the
                // current app's id.
                this.url = new URL(baseUrl + "api/setup/campuses/" + appObject.getAppId());
                this.context = context;
            } catch (MalformedURLException ex) {
                CommonUtilities.logException(context, ex);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            timedOut = false;

            String responseString = null;
            try {
                URLConnection urlConnection = this.url.openConnection();
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);

                // Submit the request and read raw result
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    responseString = sb.toString();
                } catch (IOException ex) {
                    CommonUtilities.logException(this.context, ex);
                }
            } catch (SocketTimeoutException ste) {
                timedOut = true;
            } catch (IOException ex) {
                CommonUtilities.logException(this.context, ex);
            }

            if (responseString == null) {
                return null;
            }

            try {
                // Pull campuses out of the API call
                JSONObject jObj = new JSONObject(responseString);
                // The expected shape is {"result":{"items":[{"id":...,"title":...}]}}. Items
                // become campuses in order, and if one item fails to parse, the campuses already
                // added are kept.
                JSONObject results = jObj.getJSONObject("result");

                if (results != null) {
                    JSONArray items = results.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject c = items.getJSONObject(i);

                        Campus campus = new Campus();
                        campus.setCampusId(c.getString("id"));
                        campus.setCampusName(c.getString("title"));
                        retrievedCampuses.add(campus);
                    }
                }
            } catch (JSONException ex) {
                CommonUtilities.logException(this.context, ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // Runs on the UI thread. After a failed fetch the list is empty, so setCampusDropdown
            // takes its no-campus case.
            setCampusDropdown(retrievedCampuses);
        }
    }

    private void setCampusDropdown(ArrayList<Campus> campuses) {
        // Only two or more campuses show the picker. With exactly one, that campus is kept in
        // selectedCampus and is the check-in's campus; with none, nothing is selected. The saved
        // campus id read here prefills the spinner.
        switch (campuses.size()) {
            case 0:
                // No campuses
                checkinAdapter.hasCampuses = false;
                checkinAdapter.selectedCampus = null;
                break;
            case 1:
                // Single campus, no picker needed
                checkinAdapter.hasCampuses = false;
                checkinAdapter.selectedCampus = campuses.get(0);
                checkinAdapter.checkinData.setCampusId(campuses.get(0).getCampusId());
                break;
            default:
                // Several campuses: show the picker, prefilled with the saved campus
                checkinAdapter.hasCampuses = true;
                checkinAdapter.campuses = campuses;
                SharedPreferences p = getPreferences(Context.MODE_PRIVATE);
                String savedCampusId = p.getString(PREF_KEY_CAMPUS_ID,"");
                checkinAdapter.prefillCampus = savedCampusId;
                break;
        }

        // Turn off the loading indicator
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The list asks for getCount and the view types again, since hasCampuses may have changed
        // the count between 10 and 11.
        checkinAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the check-in as multipart form data to the app's check-in endpoint, then shows whether
     * it was accepted (a 2xx answer).
     */
    private class CheckinUpdater extends AsyncTask<String, Void, String> {

        String url;
        Checkin data;
        Context context;

        /**
         * The endpoint is the base URL followed by "api/checkin/" and the current app's id, built
         * in the constructor.
         */
        public CheckinUpdater(Checkin data, Context context) {
            this.data = data;
            String baseUrl = Constants.getBaseUrl(context);
            String app_id = ((Aware3Application) context.getApplicationContext()).getCurrentApp().getAppId();
            this.url = baseUrl + "api/checkin/" + app_id;
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            timedOut = false;

            try {
                // A new client is made for each check-in, and its connection manager is shut down
                // once the response is read.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Add text fields
                builder.addTextBody("first_name", data.getFirstName());
                builder.addTextBody("last_name", data.getLastName());

                if (data.getPhoneNumber() != null) {
                    builder.addTextBody("phone", data.getPhoneNumber());
                }

                builder.addTextBody("email", data.getEmailAddress());
                builder.addTextBody("count_adult", data.getAdultCount());
                builder.addTextBody("count_child", data.getChildCount());
                builder.addTextBody("event_name", data.getEventName());
                builder.addTextBody("comments", data.getComments());

                // Campus and location
                builder.addTextBody("campus_id", data.getCampusId());
                if (data.getLatitude() != null && data.getLongitude() != null) {
                    builder.addTextBody("user_latitude", data.getLatitude());
                    builder.addTextBody("user_longitude", data.getLongitude());
                }

                // Send the device identifier with the checkin
                builder.addTextBody("identifier", data.getDeviceIdentifier());

                // Add picture
                if (selectedPicture != null) {
                    builder.addTextBody("variations[0][height]","100");
                    builder.addTextBody("variations[0][width]","100");
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    selectedPicture.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    byte[] pictureBytes = bos.toByteArray();
                    ByteArrayBody fileBody = new ByteArrayBody(pictureBytes, "image/jpeg", "temp.jpg");
                    builder.addPart("file", fileBody);
                }

                // Send the request and consume the response
                final HttpEntity httpEntity = builder.build();
                httpPost.setEntity(httpEntity);
                HttpResponse response = httpClient.execute(httpPost);
                // The response body is consumed before shutdown, because only the status code is
                // needed.
                response.getEntity().consumeContent();
                httpClient.getConnectionManager().shutdown();
                int status = response.getStatusLine().getStatusCode();
                // For example, status 201 returns "sent", which leads to checkinDone(true); 500
                // returns null, as do a timeout and any IO error.
                return (status >= 200 && status < 300) ? "sent" : null;
            } catch (SocketTimeoutException ste) {
                timedOut = true;
            } catch (IOException ex) {
                CommonUtilities.logException(this.context, ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // Runs on the UI thread, where checkinDone dismisses the progress dialog and shows the
            // result dialog.
            checkinDone(value != null);
        }
    }

    /**
     * The holders are stored in each row's tag, so recycled rows skip the findViewById lookups.
     */
    static class HeaderViewHolder {
        TextView title;
    }

    static class InputViewHolder {
        TextView label;
        EditText input;
    }

    static class SpinnerViewHolder {
        TextView label;
        Spinner input;
    }

    static class ButtonViewHolder {
        Button actionButton;
        CircularImageView imagePreview;
        View textPadding;
    }
}
