/*
 * Edits a user profile in a fragment. onCreate resolves the profile, builds a ProfileEditPresenter
 * with this fragment as its view and calls presenter.onCreate. onCreateView then binds the
 * presenter and the profile to the layout, sets up the photos and calls presenter.onCreateView.
 * Tapping the cover or the profile picture opens an option list. A gallery or camera choice
 * records currentPhotoType and starts an activity for a result. onActivityResult reads that type
 * to decide which slot gets the decoded, rotated and resized bitmap, and stores that bitmap in a
 * field, in the view and on the profile. The remaining methods are view callbacks the presenter
 * drives.
 */
package com.renbera.modules.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.general.databinding.FragmentProfileEditBinding;
import com.renbera.helpers.ImageUtil;
import com.renbera.helpers.Retrofit.RetrofitProviderImpl;
import com.renbera.helpers.SharedPreferences.SharedPreferencesRepositoryImpl;
import com.renbera.modules.appsearch.AppObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileEditFragment extends Fragment implements ProfileEditContract.View {

    private static final String PROFILE_ID_KEY = "profileId";
    /**
     * Values of currentPhotoType, which is 0 when no pick is pending.
     */
    private static final int COVER_PHOTO = 1, PROFILE_PHOTO = 2;

    private String profileId;
    /**
     * This is set only by showProgressDialog. dismissDialogIfVisible dereferences it, so a
     * showProgressDialog call must come first.
     */
    private ProgressDialog dialog;
    private EndUser profile;
    private ProfileEditPresenter presenter;
    private FragmentProfileEditBinding binding;

    /**
     * onActivityResult uses these codes to tell gallery picks from camera captures. Results with
     * any other code only reach super.
     */
    private static final int GALLERY_REQUEST = 1887;
    private static final int CAMERA_REQUEST = 1888;

    /**
     * The two photo flags are set true when a photo is picked and false when it is removed. Each
     * option menu offers "Remove Picture" only while its flag is true.
     */
    private boolean hasCoverPhoto, hasProfilePhoto, dataChanged;
    private int currentPhotoType;
    /**
     * This holds the file URI of the camera output file. createImageFile sets it, and
     * onActivityResult reads it back for camera results.
     */
    private Uri photoUri;
    /**
     * These hold the resized picks. initPhotos shows them before any server URL, so a recreated
     * view keeps a picked image.
     */
    private Bitmap selectedCoverPhoto, selectedProfilePhoto;
    /**
     * Only the two-argument newInstance sets this flag. showCreateScreenForListing does nothing
     * while it is false.
     */
    private boolean isListingApp = false;


    /**
     * The profile lives only in a field, not in the arguments Bundle, so a fragment the framework
     * recreates from saved state starts with profile == null and takes the app's profile in
     * onCreate.
     */
    public static ProfileEditFragment newInstance(EndUser profile) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        fragment.profile = profile;
        return fragment;
    }

    /**
     * This works like the one-argument factory, and it also marks the fragment for listing mode.
     */
    public static ProfileEditFragment newInstance(EndUser profile, boolean isListingApp) {
        ProfileEditFragment fragment = new ProfileEditFragment();
        fragment.profile = profile;
        fragment.isListingApp = isListingApp;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppObject currentApp = Aware3Application.getAppContext().getCurrentApp();
        if (profile == null) {
            profile = Aware3Application.getAppContext().getProfile();
        }
        // presenter.onCreate runs before onCreateView, while binding is still null. That is why
        // setProfile checks binding before using it.
        presenter = new ProfileEditPresenter(profile, new SharedPreferencesRepositoryImpl(getContext()), new RetrofitProviderImpl(getContext()), this, currentApp, getContext());
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_edit, container, false);
        // The presenter and profile are set on the binding before initView, and initView calls
        // presenter.onCreateView last.
        binding.setPresenter(presenter);
        binding.setProfile(profile);

        View v = binding.getRoot();
        initView(v);
        return v;
    }

    private void initView(View v) {

        // The resource title is only the fallback. Whenever home info exists, its tags title
        // replaces it.
        String interests_text = getString(R.string.profile_interests_title);

        ConfigurationManager config = ConfigurationManager.getInstance(getContext());
        HomeInfo home = config.getHomeInfo();

        if(home != null) {
            interests_text = home.getTags_title();
        }

        initPhotos();

        binding.interestsInlineButton.setText(interests_text);
        // The number is formatted as it is typed, following the device locale's conventions.
        binding.phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        presenter.onCreateView();
    }

    @Override
    public void setProfile(EndUser endUser) {
        // Once the view exists the binding gets the new object too, so later edits land in the
        // profile that is saved.
        profile = endUser;
        if (binding != null) {
            binding.setProfile(endUser);
        }
    }

    @Override
    public void showProgressDialog(String title, String msg) {
        // The dialog is indeterminate and not cancelable, so the back key does not close it. Only
        // dismissDialogIfVisible does.
        dialog = ProgressDialog.show(getContext(), title, msg, true, false);
    }

    @Override
    public void dismissDialogIfVisible() {
        // Dismissal is skipped when the hosting activity is finishing.
        if(dialog.isShowing() && !getActivity().isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog(String message) {
        showErrorDialog(getContext(), message);
    }

    /**
     * Unlike showAlertDialog, this dialog's OK button also enables the save button again, so the
     * user can press Save after the error.
     */
    private void showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setSaveButtonEnabled(true);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        binding.profileSaveButton.setEnabled(enabled);
    }

    @Override
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void setUpdateButtonEnabled(boolean enabled) {
        // This drives the same save button as setSaveButtonEnabled.
        binding.profileSaveButton.setEnabled(enabled);
    }

    @Override
    public void showDatePickerDialog(int month, int day, int year, Date maxDate) {
        // The callback delivers year, month, day, and they are forwarded in that order. The
        // constructor takes year, month, day, so showDatePickerDialog reorders its month, day,
        // year arguments. DatePickerDialog months are zero-based, so month 0, day 15, year 1990
        // opens on 15 January 1990.
        DatePickerDialog picker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                presenter.onDateSet(year, month, day);
            }
        }, year, month, day);

        // Dates after maxDate cannot be selected.
        picker.getDatePicker().setMaxDate(maxDate.getTime());

        picker.show();
    }

    @Override
    public void setBirthdate(String dateText) {
        binding.birthdateText.setText(dateText);
    }

    @Override
    public void showMyInterests(boolean show) {
        if(show) {
            binding.interestsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.interestsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToInterestsScreen() {
        Intent i = new Intent(getContext(), TagsActivity.class);
        // The end user id is passed as an extra, so profile must be non-null here.
        i.putExtra("com.renbera.modules.profile.tags.endUserId", profile.getEndUserId());
        startActivity(i);
    }

    @Override
    public void showCreateScreenForListing() {
        if(!isListingApp) return;

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The create fragment is swapped into root_frame with the arguments false and true.
        Fragment fragment = ProfileCreateFragment.newInstance(false, true);
        transaction.replace(R.id.root_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful gallery or camera results are handled. A cancelled pick leaves the
        // current photo and currentPhotoType unchanged.
        if (resultCode == Activity.RESULT_OK && (requestCode == GALLERY_REQUEST || requestCode == CAMERA_REQUEST)) {
            // The old picture is cleared before loading. If loading then fails, the slot shows the
            // placeholder instead of the previous image.
            removePicture(currentPhotoType);
            if (profile != null && profile.getEndUserId() != null && profile.getEndUserId().length() > 0) {
                dataChanged = true;
            }
            try {
                Bitmap bitmap = null;
                if (requestCode == GALLERY_REQUEST) {
                    // When the result carries no data or the stream cannot be opened, the
                    // exception reaches the catch below and the error dialog appears.
                    Uri selectedFile = data.getData();

                    InputStream stream = getActivity().getContentResolver().openInputStream(selectedFile);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();


                    // rotate photo according to its EXIF orientation
                    try {
                        // decodeStream consumed the first stream, so the EXIF data is read from a
                        // second stream on the same URI.
                        InputStream is = getContext().getContentResolver().openInputStream(selectedFile);
                        ExifInterface exif = new ExifInterface(is);
                        is.close();
                        // A missing orientation tag counts as normal. Mirrored or normal
                        // orientations match no case, so the bitmap keeps its decoded orientation.
                        int rotation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL
                        );
                        switch (rotation) {
                            case ExifInterface.ORIENTATION_ROTATE_180: {
                                bitmap = ImageUtil.rotateImage(bitmap, 180);
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_270: {
                                bitmap = ImageUtil.rotateImage(bitmap, 270);
                                break;
                            }
                            case ExifInterface.ORIENTATION_ROTATE_90: {
                                bitmap = ImageUtil.rotateImage(bitmap, 90);
                                break;
                            }
                        }
                    } catch (IOException ex) {
                        // A failed EXIF read is only printed. The unrotated bitmap is still used.
                        ex.printStackTrace();
                    }


                } else {
                    // The camera wrote its image into the file from createImageFile, and photoUri
                    // points at that file.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
                    bitmap = ImageUtil.rotateImageIfRequired(bitmap, photoUri);
                }

                // Any currentPhotoType other than COVER_PHOTO, including 0, falls into the
                // profile-picture branch.
                if (currentPhotoType == COVER_PHOTO) {
                    selectedCoverPhoto = ImageUtil.getResizedBitmap(bitmap, 1000);
                    binding.profileCoverPhoto.setImageBitmap(selectedCoverPhoto);
                    binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    hasCoverPhoto = true;
                    // The bitmap is stored on the profile object as well as in this fragment's
                    // fields.
                    profile.setHasCoverPhoto(true);
                    profile.setSelectedCoverPhoto(selectedCoverPhoto);
                } else {
                    selectedProfilePhoto = ImageUtil.getResizedBitmap(bitmap, 800);
                    binding.profilePicture.setImageBitmap(selectedProfilePhoto);
                    hasProfilePhoto = true;
                    profile.setHasProfilePhoto(true);
                    profile.setSelectedProfilePhoto(selectedProfilePhoto);
                }
                // The type is reset only after success. If an exception occurs, it keeps its
                // value.
                currentPhotoType = 0;
            } catch (Exception e) {
                CommonUtilities.logException(getContext(), e);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("The selected photo couldn't be loaded. Please choose another.");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    private File createImageFile() throws IOException {
        // The name looks like IMG_yyyyMMdd_HHmmss_, and createTempFile adds a unique suffix plus
        // .jpg. The file goes in the app's external pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The file URI is kept so the image can be read back later. The camera app itself gets a
        // FileProvider content URI for the same file.
        photoUri = Uri.fromFile(image);
        return image;
    }

    /**
     * which is the index of the tapped item. The indices are 0 gallery, 1 camera, 2 remove or
     * cancel, 3 cancel. With no photo the list has three items, so index 2 means Cancel, and the
     * guard in case 2 skips removal and just dismisses.
     */
    private void handlePictureOptions(DialogInterface dialogInterface, int which, int type) {
        hideKeyboard();
        Intent intent;
        switch (which){
            case 0:
                //gallery option
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The slot is recorded before the activity starts, so onActivityResult knows which
                // picture to update.
                currentPhotoType = type;
                startActivityForResult(intent, GALLERY_REQUEST);
                break;
            case 1:
                //take photo option
                currentPhotoType = type;
                openCameraIntent();
                break;
            case 2:
                if((type == COVER_PHOTO && hasCoverPhoto) || (type == PROFILE_PHOTO && hasProfilePhoto)) {
                    //remove picture option
                    removePicture(type);
                }
                dialogInterface.dismiss();
                break;
            case 3:
                //cancel option
                dialogInterface.dismiss();
                break;
        }
    }

    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera activity resolves, or the file cannot be created, nothing starts and no
        // message appears.
        if(pictureIntent.resolveActivity(getActivity().getPackageManager()) != null){
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException unless the authority matches a
                // declared FileProvider and the file lies under one of its configured paths.
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.renbera.newlifeassembly_646.provider", photoFile);
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                startActivityForResult(pictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private void hideKeyboard(){
        // This runs only when a view has focus. After hiding the keyboard, it also clears that
        // focus.
        if( getActivity().getCurrentFocus() !=null){
            InputMethodManager inputMethod = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            inputMethod.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            getActivity().getCurrentFocus().clearFocus();
        }

    }

    /**
     * This marks the data changed, clears the slot's flag and bitmap, and shows the slot's
     * placeholder. The cover uses the CENTER scale type for its placeholder, whereas loaded cover
     * photos use CENTER_CROP.
     */
    private void removePicture(int photoType) {

        //picture is being removed so set dataChanged flag to true
        dataChanged = true;

        if(photoType == COVER_PHOTO){
            hasCoverPhoto = false;
            selectedCoverPhoto = null;
            binding.profileCoverPhoto.setImageDrawable(getResources().getDrawable(R.drawable.photo_placeholder));
            binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER);
            profile.setHasCoverPhoto(false);
        }else{ //remove profile photo
            hasProfilePhoto = false;
            selectedProfilePhoto = null;
            if(binding.profilePicture != null)
            binding.profilePicture.setImageDrawable(getResources().getDrawable(R.drawable.checkin_profile_placeholder));
            profile.setHasProfilePhoto(false);
        }
    }

    /**
     * For each slot the source is chosen in order: the picked bitmap first, then the server image
     * at the base URL plus "api/image/" plus the stored name, and otherwise the layout's default.
     * Empty names compare equal to "" and are skipped.
     */
    private void initPhotos() {

        //profile picture border
        binding.profilePicture.setBorderColor(Color.parseColor("#F5F5F5"));
        binding.profilePicture.setBorderWidth(4.0f);

        //cover photo
        if (selectedCoverPhoto != null) {
            binding.profileCoverPhoto.setImageBitmap(selectedCoverPhoto);
        } else if (profile != null && profile.getCoverPhotoUrl() != null && !profile.getCoverPhotoUrl().equalsIgnoreCase("")) {
            String url = Constants.getBaseUrl(getContext()) + "api/image/" + profile.getCoverPhotoUrl();
            ImageLoader imageLoader = CommonUtilities.getImageLoader(getContext());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(null)
                    .build();
            // The cover switches to CENTER_CROP only once its image finishes loading. The profile
            // picture gets no such listener.
            imageLoader.displayImage(url, binding.profileCoverPhoto, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        }
        binding.profileCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                // The array holds 4 or 3 items so that the indices line up with the cases in
                // handlePictureOptions.
                String items[] = new String[hasCoverPhoto ? 4 : 3];
                items[0] = "Select from gallery";
                items[1] = "Take picture";
                if (hasCoverPhoto) {
                    items[2] = "Remove Picture";
                    items[3] = "Cancel";
                } else {
                    items[2] = "Cancel";
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Add a cover photo").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        handlePictureOptions(dialogInterface, which, COVER_PHOTO);
                    }
                });
                builder.create();
                builder.show();
            }
        });

        if (selectedProfilePhoto != null) {
            binding.profilePicture.setImageBitmap(selectedProfilePhoto);
        } else if (profile != null && profile.getProfilePhotoUrl() != null && !profile.getProfilePhotoUrl().equalsIgnoreCase("")) {
            String url = Constants.getBaseUrl(getContext()) + "api/image/" + profile.getProfilePhotoUrl();
            ImageLoader imageLoader = CommonUtilities.getImageLoader(getContext());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(null)
                    .build();
            imageLoader.displayImage(url, binding.profilePicture, options);
        }

        binding.profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                // The profile picture menu follows the same layout as the cover menu, using
                // hasProfilePhoto.
                String items[] = new String[hasProfilePhoto ? 4 : 3];
                items[0] = "Select from gallery";
                items[1] = "Take picture";
                if (hasProfilePhoto) {
                    items[2] = "Remove Picture";
                    items[3] = "Cancel";
                } else {
                    items[2] = "Cancel";
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Add a profile picture").setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        handlePictureOptions(dialogInterface, which, PROFILE_PHOTO);
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }
}
