/*
 * Connects the profile-creation layout to an EndUser model and a ProfileCreatePresenter. The
 * constructor looks up all 34 views once and keeps them in final fields. setProfile, setPresenter
 * or setVariable store the variables and mark dirty bits, and executeBindings later copies the
 * marked profile fields into the text views. Each edit in a text field flows back through an
 * InverseBindingListener into the matching EndUser setter, while clicks on the birth date text and
 * the save button reach the presenter through _internalCallbackOnClick. mDirtyFlags is the shared
 * state: every writer ORs bits into it under the object lock, and executeBindings takes and clears
 * it in one step.
 */
package com.renbera.general.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.modules.profile.ProfileCreatePresenter;
import com.mikhaellopez.circularimageview.CircularImageView;

public class FragmentProfileCreateBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to slots 9 to 33 of the bindings
     * array; slots 0 to 8 hold the root and the bound views, which the constructor reads directly.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.profile_cover_photo, 10);
        sViewsWithIds.put(R.id.profile_picture, 11);
        sViewsWithIds.put(R.id.name_header_layout, 12);
        sViewsWithIds.put(R.id.edit_header_title, 13);
        sViewsWithIds.put(R.id.first_name_layout, 14);
        sViewsWithIds.put(R.id.first_name_label, 15);
        sViewsWithIds.put(R.id.edit_table_input_help, 16);
        sViewsWithIds.put(R.id.first_name_input_divider, 17);
        sViewsWithIds.put(R.id.last_name_layout, 18);
        sViewsWithIds.put(R.id.last_name_input_label, 19);
        sViewsWithIds.put(R.id.personal_info_layout, 20);
        sViewsWithIds.put(R.id.presonal_info_title, 21);
        sViewsWithIds.put(R.id.parent_layout, 22);
        sViewsWithIds.put(R.id.birthdate_label, 23);
        sViewsWithIds.put(R.id.edit_table_input_divider, 24);
        sViewsWithIds.put(R.id.phone_layout, 25);
        sViewsWithIds.put(R.id.phone_input_label, 26);
        sViewsWithIds.put(R.id.email_layout, 27);
        sViewsWithIds.put(R.id.email_input_label, 28);
        sViewsWithIds.put(R.id.address_title, 29);
        sViewsWithIds.put(R.id.street_layout, 30);
        sViewsWithIds.put(R.id.street_input_label, 31);
        sViewsWithIds.put(R.id.zip_code_layout, 32);
        sViewsWithIds.put(R.id.zip_input_label, 33);
    }
    // views
    @NonNull
    public final TextView addressTitle;
    @NonNull
    public final TextView birthdateLabel;
    @NonNull
    public final TextView birthdateText;
    @NonNull
    public final TextView editHeaderTitle;
    @NonNull
    public final View editTableInputDivider;
    @NonNull
    public final ImageView editTableInputHelp;
    @NonNull
    public final EditText email;
    @NonNull
    public final TextView emailInputLabel;
    @NonNull
    public final RelativeLayout emailLayout;
    @NonNull
    public final EditText firstName;
    @NonNull
    public final View firstNameInputDivider;
    @NonNull
    public final TextView firstNameLabel;
    @NonNull
    public final RelativeLayout firstNameLayout;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final TextView lastNameInputLabel;
    @NonNull
    public final RelativeLayout lastNameLayout;
    /**
     * Root of the layout, kept private because no other code refers to it; it is held in slot 0 of
     * the bindings array.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout nameHeaderLayout;
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    public final RelativeLayout personalInfoLayout;
    @NonNull
    public final EditText phone;
    @NonNull
    public final TextView phoneInputLabel;
    @NonNull
    public final RelativeLayout phoneLayout;
    @NonNull
    public final TextView presonalInfoTitle;
    @NonNull
    public final ImageView profileCoverPhoto;
    @NonNull
    public final CircularImageView profilePicture;
    @NonNull
    public final Button profileSaveButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final EditText street;
    @NonNull
    public final TextView streetInputLabel;
    @NonNull
    public final RelativeLayout streetLayout;
    @NonNull
    public final EditText zipCode;
    @NonNull
    public final RelativeLayout zipCodeLayout;
    @NonNull
    public final TextView zipInputLabel;
    // variables
    @Nullable
    private ProfileCreatePresenter mPresenter;
    /**
     * Also registered as observed slot 0 by setProfile, so property changes on this object reach
     * onFieldChange.
     */
    @Nullable
    private EndUser mProfile;
    // listeners
    private InverseBindingListener birthdateTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.birthDate
            //         is profile.setBirthDate((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(birthdateText);
            // localize variables for thread safety
            // profile
            EndUser profile = mProfile;
            // profile != null
            boolean profileJavaLangObjectNull = false;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setBirthDate(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back as the birth date listener, for the email field into setEmail; attached only
     * during a full rebind in executeBindings.
     */
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.email
            //         is profile.setEmail((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setEmail(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the first name field into setFirstName, skipped while no profile is set.
     */
    private InverseBindingListener firstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.firstName
            //         is profile.setFirstName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(firstName);
            // localize variables for thread safety
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setFirstName(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the last name field into setLastName, skipped while no profile is set.
     */
    private InverseBindingListener lastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.lastName
            //         is profile.setLastName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(lastName);
            // localize variables for thread safety
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setLastName(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the phone field into setPhoneNumber, skipped while no profile is set.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.phoneNumber
            //         is profile.setPhoneNumber((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phone);
            // localize variables for thread safety
            // profile
            EndUser profile = mProfile;
            // profile != null
            boolean profileJavaLangObjectNull = false;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setPhoneNumber(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the street field into setStreetAddress, skipped while no profile is set.
     */
    private InverseBindingListener streetandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.streetAddress
            //         is profile.setStreetAddress((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(street);
            // localize variables for thread safety
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setStreetAddress(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the zip code field into setPostalCode, skipped while no profile is set.
     */
    private InverseBindingListener zipCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.postalCode
            //         is profile.setPostalCode((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(zipCode);
            // localize variables for thread safety
            // profile
            EndUser profile = mProfile;
            // profile != null
            boolean profileJavaLangObjectNull = false;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {


                profile.setPostalCode(((String) (callbackArg_0)));
            }
        }
    };
    /**
     * Bit set of pending updates: 0x1 whole profile, 0x2 presenter, 0x4 to 0x100 single profile
     * fields in the order firstName, lastName, birthDate, phoneNumber, email, streetAddress,
     * postalCode, and 0x200 a full rebind. It starts at -1, all bits set, until the constructor's
     * invalidateAll narrows it to 0x200.
     */
    private long mDirtyFlags = -1L;
    /**
     * Click forwarders made once in the constructor; source id 1 is the birth date text and id 2
     * the save button, as dispatched in _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    public FragmentProfileCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, slot 0, which setProfile later fills with the profile.
        super(bindingComponent, root, 1);
        // Finds 34 views under root and returns them by slot; the casts below depend on the layout
        // placing each view in the slot listed here.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.addressTitle = (TextView) bindings[29];
        this.birthdateLabel = (TextView) bindings[23];
        this.birthdateText = (TextView) bindings[3];
        // Clears the tag the view was found by, so the tag is free again once the lookup is done.
        this.birthdateText.setTag(null);
        this.editHeaderTitle = (TextView) bindings[13];
        this.editTableInputDivider = (View) bindings[24];
        this.editTableInputHelp = (ImageView) bindings[16];
        this.email = (EditText) bindings[5];
        this.email.setTag(null);
        this.emailInputLabel = (TextView) bindings[28];
        this.emailLayout = (RelativeLayout) bindings[27];
        this.firstName = (EditText) bindings[1];
        this.firstName.setTag(null);
        this.firstNameInputDivider = (View) bindings[17];
        this.firstNameLabel = (TextView) bindings[15];
        this.firstNameLayout = (RelativeLayout) bindings[14];
        this.lastName = (EditText) bindings[2];
        this.lastName.setTag(null);
        this.lastNameInputLabel = (TextView) bindings[19];
        this.lastNameLayout = (RelativeLayout) bindings[18];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameHeaderLayout = (RelativeLayout) bindings[12];
        this.parentLayout = (RelativeLayout) bindings[22];
        this.personalInfoLayout = (RelativeLayout) bindings[20];
        this.phone = (EditText) bindings[4];
        this.phone.setTag(null);
        this.phoneInputLabel = (TextView) bindings[26];
        this.phoneLayout = (RelativeLayout) bindings[25];
        this.presonalInfoTitle = (TextView) bindings[21];
        this.profileCoverPhoto = (ImageView) bindings[10];
        this.profilePicture = (CircularImageView) bindings[11];
        this.profileSaveButton = (Button) bindings[8];
        this.profileSaveButton.setTag(null);
        this.scrollView = (ScrollView) bindings[9];
        this.street = (EditText) bindings[6];
        this.street.setTag(null);
        this.streetInputLabel = (TextView) bindings[31];
        this.streetLayout = (RelativeLayout) bindings[30];
        this.zipCode = (EditText) bindings[7];
        this.zipCode.setTag(null);
        this.zipCodeLayout = (RelativeLayout) bindings[32];
        this.zipInputLabel = (TextView) bindings[33];
        // Stores this binding on the root view so the binding can later be found again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        // Marks a full rebind so the first pass sets all texts, text watchers and click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x200 alone is enough, because every mask in
                // executeBindings that reads or sets a view includes 0x200.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings; the flags are set first so that pass sees them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, meaning executeBindings has not yet applied the
            // latest changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4 and 5 select the presenter and the profile; any other id leaves state untouched
        // and returns false.
        boolean variableSet = true;
        // presenter
        if (4 == variableId) {
            setPresenter((ProfileCreatePresenter) variable);
        }
        // profile
        else if (5 == variableId) {
            setProfile((EndUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x2, which no view mask in executeBindings tests, so changing the presenter
     * refreshes no views.
     */
    public void setPresenter(@Nullable ProfileCreatePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public ProfileCreatePresenter getPresenter() {
        return mPresenter;
    }

    public void setProfile(@Nullable EndUser Profile) {
        // Moves observation from any previous profile to the new one, so later property changes of
        // this object reach onFieldChange.
        updateRegistration(0, Profile);
        this.mProfile = Profile;
        synchronized(this) {
            // Bit 0x1 is part of every text mask, so all seven texts are reread and reset on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public EndUser getProfile() {
        return mProfile;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the only observed object, the profile; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeProfile((EndUser) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property-change id from the observed profile into its dirty bit and returns true so
     * a rebind follows; id 0 means the whole object changed. For example, an email change (id 15)
     * sets 0x40, so only the email text is reread and reset. Unknown ids return false and cause no
     * rebind.
     */
    private boolean onChangeProfile(EndUser Profile, int fieldId) {
        if (fieldId == 0) {
            // whole profile
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // profile.firstName
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        else if (fieldId == 2) {
            // profile.lastName
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        else if (fieldId == 8) {
            // profile.birthDate
            {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        else if (fieldId == 10) {
            // profile.phoneNumber
            {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        else if (fieldId == 15) {
            // profile.email
            {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        else if (fieldId == 11) {
            // profile.streetAddress
            {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        else if (fieldId == 6) {
            // profile.postalCode
            {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes marked while this pass runs are
        // kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // presenter
        ProfileCreatePresenter Presenter = mPresenter;
        // profile.streetAddress
        String profileStreetAddress = null;
        // profile.firstName
        String profileFirstName = null;
        // profile.email
        String profileEmail = null;
        // profile.birthDate
        String profileBirthDate = null;
        // profile.lastName
        String profileLastName = null;
        // profile.postalCode
        String profilePostalCode = null;
        // profile.phoneNumber
        String profilePhoneNumber = null;
        // profile
        EndUser profile = mProfile;

        // 0x3fd is every bit except the presenter's 0x2, so a change to the presenter alone reads
        // no profile fields.
        if ((dirtyFlags & 0x3fdL) != 0) {

            // Each read mask combines the full-rebind bit, the whole-profile bit and that field's
            // own bit; here 0x241 is 0x200, 0x40 and 0x1. With a null profile the value stays null
            // and the view is given null text.
            if ((dirtyFlags & 0x241L) != 0) {
                if (profile != null) {
                    // read profile.email
                    profileEmail = profile.getEmail();
                }
            }
            // 0x205 combines 0x200, 0x4 and 0x1 for the first name.
            if ((dirtyFlags & 0x205L) != 0) {
                if (profile != null) {
                    // read profile.firstName
                    profileFirstName = profile.getFirstName();
                }
            }
            // 0x301 combines 0x200, 0x100 and 0x1 for the postal code.
            if ((dirtyFlags & 0x301L) != 0) {
                if (profile != null) {
                    // read profile.postalCode
                    profilePostalCode = profile.getPostalCode();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (profile != null) {
                    // read profile.phoneNumber
                    profilePhoneNumber = profile.getPhoneNumber();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (profile != null) {
                    // read profile.lastName
                    profileLastName = profile.getLastName();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (profile != null) {
                    // read profile.birthDate
                    profileBirthDate = profile.getBirthDate();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (profile != null) {
                    // read profile.streetAddress
                    profileStreetAddress = profile.getStreetAddress();
                }
            }
        }
        // Each view is written under the same mask its value was read under, so a view is only
        // written when its value was just read.
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.birthdateText, profileBirthDate);
        }
        // Runs only on a full rebind, so watchers and click listeners are attached once after
        // invalidateAll rather than on every data change.
        if ((dirtyFlags & 0x200L) != 0) {

            this.birthdateText.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.birthdateText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, birthdateTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.email, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.firstName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.lastName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
            this.profileSaveButton.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.street, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, streetandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.zipCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, zipCodeandroidTextAttrChanged);
        }
        // For example, a phone-only change sets 0x20, which misses 0x241, so the email view keeps
        // its current text and cursor.
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.email, profileEmail);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.firstName, profileFirstName);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.lastName, profileLastName);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.phone, profilePhoneNumber);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.street, profileStreetAddress);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.zipCode, profilePostalCode);
        }
    }
    /**
     * Receives clicks from mCallback2 and mCallback3 by source id; while no presenter is set, the
     * click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ProfileCreatePresenter presenter = mPresenter;


        switch(sourceId) {
            case 1: {

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onBirthdateClick();
                }
                break;
            }
            case 2: {

                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onSaveClick();
                }
                break;
            }
        }
    }
    @NonNull
    public static FragmentProfileCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; otherwise the same as the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout into root, attaching it only when attachToRoot is true, and returns
        // the binding for the inflated view.
        return (FragmentProfileCreateBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_profile_create, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProfileCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root, so the view is not attached
        // anywhere.
        return bind(inflater.inflate(R.layout.fragment_profile_create, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProfileCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileCreateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not mark it as this layout's root, because the view lookup
        // in the constructor relies on that layout's structure.
        if (!"layout/fragment_profile_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileCreateBinding(bindingComponent, view);
    }
}
