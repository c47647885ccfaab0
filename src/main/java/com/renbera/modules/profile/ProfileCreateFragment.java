/*
 * Hosts the profile-creation form: binds an EndUser supplied by ProfileCreatePresenter to the
 * layout, forwards clicks to the presenter, and shows the dialogs, pickers and screens the
 * presenter asks for. Cover and profile pictures follow one path. A tap opens an options list, and
 * handlePictureOptions records the target picture in currentPhotoType and launches the gallery or
 * camera. onActivityResult then decodes, rotates and resizes the returned image. It stores the
 * result in this fragment's fields and on the profile, so the presenter can upload it. Persistent
 * errors and the move to the home screen are handed to the host ProfileEditActivity.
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
import android.media.ExifInterface;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.Constants;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.general.databinding.FragmentProfileCreateBinding;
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

public class ProfileCreateFragment extends Fragment implements ProfileCreateContract.View {
    private FragmentProfileCreateBinding binding;

    /**
     * Values stored in currentPhotoType to tell which picture a gallery or camera result belongs
     * to; removePicture and onActivityResult treat any value other than COVER_PHOTO, including 0,
     * as the profile picture.
     */
    private static final int COVER_PHOTO = 1;
    private static final int PROFILE_PHOTO = 2;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; results
     * carrying any other code are ignored there.
     */
    private static final int GALLERY_REQUEST = 1887;
    private static final int CAMERA_REQUEST = 1888;
    private boolean fromOnboarding;
    private boolean isListingApp = false;
    private EndUser profile;
    /**
     * File the camera writes into; createImageFile sets it and onActivityResult reads it back for
     * CAMERA_REQUEST.
     */
    private Uri photoUri;
    /**
     * Progress dialog kept by showProgressDialog so dismissDialogIfVisible can close it; it must
     * have been shown before dismissal is requested, since the field is read without a null check.
     */
    private ProgressDialog dialog;
    private ProfileCreatePresenter presenter;
    private Bitmap selectedCoverPhoto;
    private Bitmap selectedProfilePhoto;
    /**
     * Picture targeted by the pending gallery or camera request; set just before the launch and
     * reset to 0 once a result has been applied.
     */
    private int currentPhotoType;
    /**
     * Whether a picture is currently chosen, which decides if the options list offers Remove
     * Picture (four items) or not (three).
     */
    private boolean hasCoverPhoto;
    private boolean hasProfilePhoto;

    private boolean dataChanged;

    public ProfileCreateFragment() {
        // Required empty public constructor
    }

    /**
     * The onboarding flag set here is read in onCreate when the presenter is built; isListingApp
     * stays false, so showUpdateScreenForListing does nothing for this form.
     */
    public static ProfileCreateFragment newInstance(boolean fromOnboarding) {
        ProfileCreateFragment fragment = new ProfileCreateFragment();
        fragment.fromOnboarding = fromOnboarding;
        return fragment;
    }

    /**
     * Also enables the listing flow, in which a successful save swaps in ProfileEditFragment.
     */
    public static ProfileCreateFragment newInstance(boolean fromOnboarding, boolean isListingApp) {
        ProfileCreateFragment fragment = new ProfileCreateFragment();
        fragment.fromOnboarding = fromOnboarding;
        fragment.isListingApp = isListingApp;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built here so it exists before onCreateView calls binding.setPresenter,
        // and it receives the flags set by newInstance.
        Aware3Application appContext = Aware3Application.getAppContext();
        AppObject app = appContext.getCurrentApp();
        presenter = new ProfileCreatePresenter(this, new SharedPreferencesRepositoryImpl(this.getContext()),
                new RetrofitProviderImpl(this.getContext()), app, this.getContext(), fromOnboarding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_create, container, false);
        // The presenter must be attached and the view set up before presenter.onCreate, because
        // that call immediately invokes setProfile, which writes to binding.
        binding.setPresenter(presenter);

        View view = binding.getRoot();
        initView(view);
        presenter.onCreate();
        return view;
    }

    /**
     * Formats phone input as the user types, then prepares both picture views and their tap
     * handlers.
     */
    private void initView(View view) {
        binding.phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        initPhotos();
    }


    @Override
    public void setProfile(EndUser profile) {
        // Kept locally because removePicture and onActivityResult write picture state straight
        // onto this same object, which the presenter later sends.
        this.profile = profile;
        binding.setProfile(this.profile);
    }

    @Override
    public void showDatePickerDialog(int month, int dayOfMonth, int year, Date maxDate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(),

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        presenter.onDateSet(year, monthOfYear, dayOfMonth);
                    }
                }, year, month, dayOfMonth);
        // No date after maxDate can be picked; the presenter passes the current moment, so future
        // birthdates are excluded.
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());

        datePickerDialog.show();
    }

    @Override
    public void setBirthdate(String date) {
        binding.birthdateText.setText(date);
    }

    @Override
    public void showProgressDialog(String title, String message) {
        // Indeterminate and not cancelable, so the user cannot close it while a request runs; only
        // dismissDialogIfVisible does.
        dialog = ProgressDialog.show(this.getContext(), title, message, true, false);
    }

    @Override
    public void dismissDialogIfVisible() {
        // Dismissal is skipped once the host activity is finishing.
        if (dialog.isShowing() && !(getActivity().isFinishing())) {
            dialog.dismiss();
        }
    }

    @Override
    public void showErrorDialog(String errorString) {
        showErrorDialog(this.getContext(), errorString);
    }

    /**
     * Tapping OK re-enables the save button, because the presenter disables it while a save runs
     * and its error paths end here.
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
        builder.create().show();
    }

    @Override
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        binding.profileSaveButton.setEnabled(enabled);
    }

    /**
     * Requires the host activity to be a ProfileEditActivity, or the cast throws.
     */
    @Override
    public void showPersistentErrorDialog(String errorString) {
        ((ProfileEditActivity) getActivity()).showErrorDialog(errorString);
    }

    /**
     * Same host requirement as showPersistentErrorDialog.
     */
    @Override
    public void showHomeScreen() {
        ((ProfileEditActivity) getActivity()).showHomeScreen();
    }

    @Override
    public void showUpdateScreenForListing() {
        // Only listing apps move on to the edit screen after a save; otherwise the form stays on
        // screen.
        if (!isListingApp) return;
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the contents of root_frame with an edit fragment for the profile last passed to
        // setProfile.
        transaction.replace(R.id.root_frame, ProfileEditFragment.newInstance(profile, this.isListingApp));
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and the earlier picture stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST || requestCode == CAMERA_REQUEST) {
                // Do something with the photos
                removePicture(currentPhotoType);

                // The old picture has already been cleared above. If decoding fails below, the
                // placeholder and a false has-photo flag remain.
                if (profile != null && profile.getEndUserId() != null && profile.getEndUserId().length() > 0) {
                    dataChanged = true;
                }
                try {
                    Bitmap bitmap;
                    if (requestCode == GALLERY_REQUEST) {
                        Uri uri = data.getData();
                        // The gallery URI is opened twice, once to decode the pixels and once for
                        // ExifInterface, because each stream is read through only once.
                        InputStream in = getActivity().getContentResolver().openInputStream(uri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        try {
                            InputStream exifIn = getContext().getContentResolver().openInputStream(uri);
                            ExifInterface ei = new ExifInterface(exifIn);
                            exifIn.close();
                            // A missing orientation tag counts as normal; only the three plain
                            // rotations are corrected, and any other orientation value leaves the
                            // bitmap as decoded.
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    bitmap = ImageUtil.rotateImage(bitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    bitmap = ImageUtil.rotateImage(bitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    bitmap = ImageUtil.rotateImage(bitmap, 270);
                                    break;
                                case ExifInterface.ORIENTATION_NORMAL:
                                    break;
                            }
                        } catch (IOException e) {
                            // An unreadable EXIF block keeps the unrotated bitmap instead of
                            // failing the whole pick.
                            e.printStackTrace();
                        }
                    } else {
                        // Camera results come from photoUri, the file the camera was told to write
                        // into, not from the returned intent.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
                        bitmap = ImageUtil.rotateImageIfRequired(bitmap, photoUri);
                    }

                    if (currentPhotoType == COVER_PHOTO) {
                        // Covers are resized through ImageUtil with 1000 and profile pictures with
                        // 800. The result goes both to the fragment and to the profile, where
                        // onSaveClick picks it up for upload.
                        selectedCoverPhoto = ImageUtil.getResizedBitmap(bitmap, 1000);
                        binding.profileCoverPhoto.setImageBitmap(selectedCoverPhoto);
                        binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hasCoverPhoto = true;
                        this.profile.setHasCoverPhoto(true);
                        this.profile.setSelectedCoverPhoto(selectedCoverPhoto);
                    } else {
                        selectedProfilePhoto = ImageUtil.getResizedBitmap(bitmap, 800);
                        binding.profilePicture.setImageBitmap(selectedProfilePhoto);
                        hasProfilePhoto = true;
                        this.profile.setHasProfilePhoto(true);
                        this.profile.setSelectedProfilePhoto(selectedProfilePhoto);
                    }

                    // Cleared once the picture is applied; 0 matches neither photo-type constant.
                    currentPhotoType = 0;
                } catch (Exception e) {
                    // Any decoding, rotation or resizing failure is logged and the user is asked
                    // for another image; the placeholder set by removePicture stays.
                    CommonUtilities.logException(this.getContext(), e);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getContext());
                    alertDialogBuilder.setMessage("The selected photo couldn't be loaded. Please choose another.");
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.create().show();
                }
            }
        }
    }

    /**
     * Creates an empty JPEG in the app's external Pictures directory. Its name is IMG_ plus a
     * yyyyMMdd_HHmmss timestamp, followed by the random part createTempFile adds. The file URI is
     * recorded in photoUri for onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoUri = Uri.fromFile(image);

        return image;
    }

    /**
     * position is the tapped index in the list built by initPhotos: 0 is gallery, 1 is camera, and
     * 2 is Remove Picture when a picture exists but Cancel when it does not. The has-photo check
     * in case 2 makes that Cancel only close the list: with no cover, index 2 finds hasCoverPhoto
     * false and just dismisses.
     */
    private void handlePictureOptions(DialogInterface dialog, int position, int photoType) {
        try {
            // On the camera path createImageFile replaces this file's URI, and the gallery path
            // reads the URI the picker returns, so a failure here is only logged.
            File photo = File.createTempFile("temp", ".jpg", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            photoUri = FileProvider.getUriForFile(this.getContext(), "com.renbera.newlifeassembly_646.provider", photo);
        } catch (Exception e) {
            CommonUtilities.logException(this.getContext(), e);
        }

        // The keyboard is closed before another activity takes over or the list closes.
        hideKeyboard();

        switch (position) {
            case 0:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // photoType is recorded before the launch because onActivityResult receives only
                // the request code.
                currentPhotoType = photoType;
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
                break;
            case 1:
                currentPhotoType = photoType;
                openCameraIntent();
                break;
            case 2:
                if ((photoType == COVER_PHOTO && hasCoverPhoto) || (photoType == PROFILE_PHOTO && hasProfilePhoto)) {
                    removePicture(photoType);
                }

                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Launches nothing if no camera app handles the intent or the output file cannot be created.
     */
    private void openCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app gets a FileProvider content URI for the same file photoUri points
                // at; the authority has to match a provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this.getContext(), "com.renbera.newlifeassembly_646.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private void hideKeyboard() {
        // Acts only when a view has focus, and clears that focus too, so no form field stays
        // active.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * Resets one picture to its placeholder and clears the has-photo flag on both the fragment and
     * the profile, so profile must already be set. The cover view returns to CENTER scaling,
     * undoing the CENTER_CROP used for real photos.
     */
    private void removePicture(int photoType) {
        dataChanged = true;
        if (photoType == COVER_PHOTO) {
            hasCoverPhoto = false;
            selectedCoverPhoto = null;
            binding.profileCoverPhoto.setImageDrawable(getResources().getDrawable(R.drawable.photo_placeholder));
            binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER);
            profile.setHasCoverPhoto(false);

        } else {
            hasProfilePhoto = false;
            selectedProfilePhoto = null;
            if (binding.profilePicture != null) {
                binding.profilePicture.setImageDrawable(getResources().getDrawable(R.drawable.checkin_profile_placeholder));
            }
            profile.setHasProfilePhoto(false);
        }
    }

    /**
     * Shows pictures already chosen in this fragment, or else loads the profile's stored picture
     * from the server's api/image/ path. On first creation both the bitmaps and profile are still
     * null here, because presenter.onCreate runs after initView, so the views keep their layout
     * images.
     */
    private void initPhotos() {

        binding.profilePicture.setBorderColor(Color.parseColor("#F5F5F5"));
        binding.profilePicture.setBorderWidth(4);

        if (selectedCoverPhoto != null) {
            binding.profileCoverPhoto.setImageBitmap(selectedCoverPhoto);
        } else if (profile != null && profile.getCoverPhotoUrl() != null && !profile.getCoverPhotoUrl().equalsIgnoreCase("")) {
            String imageUrl = Constants.getBaseUrl(getContext()) + "api/image/" + profile.getCoverPhotoUrl();

            ImageLoader imageLoader = CommonUtilities.getImageLoader(getContext());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(null)
                    .build();
            // CENTER_CROP is applied only after the download completes, so the view keeps its
            // current scaling until then.
            imageLoader.displayImage(imageUrl, binding.profileCoverPhoto, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    binding.profileCoverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
        }

        binding.profileCoverPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
                // Four entries when a cover exists (gallery, camera, remove, cancel), three
                // otherwise; the index order must stay in step with handlePictureOptions.
                String[] options = new String[hasCoverPhoto ? 4 : 3];
                options[0] = "Select from gallery";
                options[1] = "Take picture";

                if (hasCoverPhoto) {
                    options[2] = "Remove Picture";
                    options[3] = "Cancel";
                } else {
                    options[2] = "Cancel";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCreateFragment.this.getContext());
                builder.setTitle("Add a cover photo")
                        .setItems(options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int position) {
                                handlePictureOptions(dialog, position, COVER_PHOTO);
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        if (selectedProfilePhoto != null) {
            binding.profilePicture.setImageBitmap(selectedProfilePhoto);
        } else if (profile != null && profile.getProfilePhotoUrl() != null && !profile.getProfilePhotoUrl().equalsIgnoreCase("")) {
            String imageUrl = Constants.getBaseUrl(getContext()) + "api/image/" + profile.getProfilePhotoUrl();

            ImageLoader imageLoader = CommonUtilities.getImageLoader(getContext());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(null)
                    .build();
            // Unlike the cover, the profile picture keeps its view's scale type after loading.
            imageLoader.displayImage(imageUrl, binding.profilePicture, options);
        }

        binding.profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();

                // Same list layout as the cover, driven by hasProfilePhoto.
                String[] options = new String[hasProfilePhoto ? 4 : 3];
                options[0] = "Select from gallery";
                options[1] = "Take picture";

                if (hasProfilePhoto) {
                    options[2] = "Remove Picture";
                    options[3] = "Cancel";
                } else {
                    options[2] = "Cancel";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCreateFragment.this.getContext());
                builder.setTitle("Add a profile picture")
                        .setItems(options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int position) {
                                handlePictureOptions(dialog, position, PROFILE_PHOTO);
                            }
                        });
                builder.create();
                builder.show();
            }
        });
    }
}
