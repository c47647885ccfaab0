/*
 * Binds a profile-editing layout to an EndUser model and a ProfileEditPresenter, keeping eight
 * text fields in two-way sync and routing six clicks to the presenter. Setting the profile
 * registers it as observable slot 0, so its field-change events set bits in mDirtyFlags and
 * schedule a rebind. executeBindings then takes the bits and pushes only the affected getter
 * values into views. Typing in any bound field runs an InverseBindingListener that writes the text
 * back through the matching EndUser setter. Click callbacks carry small source ids that
 * _internalCallbackOnClick turns into presenter calls. Instances come from the static inflate and
 * bind methods, which end in the constructor.
 */
package com.renbera.general.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.renbera.modules.profile.ProfileEditPresenter;
import com.mikhaellopez.circularimageview.CircularImageView;

public class FragmentProfileEditBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout ids to their slots 16 to 50 in the array that mapBindings fills. These views are
     * exposed as fields but never updated by executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_cover_photo, 16);
        sViewsWithIds.put(R.id.profile_picture, 17);
        sViewsWithIds.put(R.id.name_header_layout, 18);
        sViewsWithIds.put(R.id.edit_header_title, 19);
        sViewsWithIds.put(R.id.first_name_layout, 20);
        sViewsWithIds.put(R.id.first_name_label, 21);
        sViewsWithIds.put(R.id.edit_table_input_help, 22);
        sViewsWithIds.put(R.id.first_name_input_divider, 23);
        sViewsWithIds.put(R.id.last_name_layout, 24);
        sViewsWithIds.put(R.id.last_name_input_label, 25);
        sViewsWithIds.put(R.id.about_me_layout, 26);
        sViewsWithIds.put(R.id.about_me_title, 27);
        sViewsWithIds.put(R.id.headline_layout, 28);
        sViewsWithIds.put(R.id.headline_input_label, 29);
        sViewsWithIds.put(R.id.interests_layout, 30);
        sViewsWithIds.put(R.id.interests_button_divider, 31);
        sViewsWithIds.put(R.id.personal_info_layout, 32);
        sViewsWithIds.put(R.id.presonal_info_title, 33);
        sViewsWithIds.put(R.id.parent_layout, 34);
        sViewsWithIds.put(R.id.birthdate_label, 35);
        sViewsWithIds.put(R.id.edit_table_input_divider, 36);
        sViewsWithIds.put(R.id.phone_layout, 37);
        sViewsWithIds.put(R.id.phone_input_label, 38);
        sViewsWithIds.put(R.id.email_layout, 39);
        sViewsWithIds.put(R.id.email_input_label, 40);
        sViewsWithIds.put(R.id.address_title, 41);
        sViewsWithIds.put(R.id.street_layout, 42);
        sViewsWithIds.put(R.id.street_input_label, 43);
        sViewsWithIds.put(R.id.zip_code_layout, 44);
        sViewsWithIds.put(R.id.zip_input_label, 45);
        sViewsWithIds.put(R.id.blank_header_layout, 46);
        sViewsWithIds.put(R.id.blank_header_title, 47);
        sViewsWithIds.put(R.id.blank_header2_title, 48);
        sViewsWithIds.put(R.id.delete_button_layout, 49);
        sViewsWithIds.put(R.id.progress_spinner, 50);
    }
    // views
    @NonNull
    public final RelativeLayout aboutMeLayout;
    @NonNull
    public final TextView aboutMeTitle;
    @NonNull
    public final TextView addressTitle;
    @NonNull
    public final TextView birthdateLabel;
    @NonNull
    public final TextView birthdateText;
    @NonNull
    public final TextView blankHeader2Title;
    @NonNull
    public final RelativeLayout blankHeaderLayout;
    @NonNull
    public final TextView blankHeaderTitle;
    @NonNull
    public final RelativeLayout deleteButtonLayout;
    @NonNull
    public final TextView editHeaderTitle;
    @NonNull
    public final Button editTableButton;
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
    public final EditText headline;
    @NonNull
    public final TextView headlineInputLabel;
    @NonNull
    public final RelativeLayout headlineLayout;
    @NonNull
    public final View interestsButtonDivider;
    @NonNull
    public final Button interestsInlineButton;
    @NonNull
    public final RelativeLayout interestsLayout;
    @NonNull
    public final EditText lastName;
    @NonNull
    public final TextView lastNameInputLabel;
    @NonNull
    public final RelativeLayout lastNameLayout;
    /**
     * Slot 0, the root FrameLayout; it is kept private and only has its tag cleared in the
     * constructor.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Slot 13; its visibility is set together with resetPasscodeLayout from
     * profile.resetPasscodeVisibility.
     */
    @NonNull
    private final RelativeLayout mboundView13;
    @NonNull
    public final RelativeLayout nameHeaderLayout;
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    public final RelativeLayout personalInfoLayout;
    @NonNull
    public final EditText phone;
    @NonNull
    public final ImageView phoneHelpIcon;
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
    public final RelativeLayout progressSpinner;
    @NonNull
    public final Button resetPasscodeButton;
    @NonNull
    public final RelativeLayout resetPasscodeLayout;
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
    private ProfileEditPresenter mPresenter;
    /**
     * Observed through local field id 0 via updateRegistration. The inverse listeners below write
     * user edits into this same object.
     */
    @Nullable
    private EndUser mProfile;
    // click callbacks, each forwarding its source id to _internalCallbackOnClick
    @Nullable
    private final View.OnClickListener mCallback9;
    /**
     * Each of these wraps this binding with a source id: mCallback4 to mCallback9 carry ids 1 to
     * 6, which _internalCallbackOnClick maps to presenter methods.
     */
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    // listeners
    private InverseBindingListener birthdateTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when birthdateText changes. It reads the current text with getTextString and copies
        // it into profile.birthDate.
        @Override
        public void onChange() {
            // Inverse of profile.birthDate
            String profileBirthDate = TextViewBindingAdapter.getTextString(birthdateText);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            // mProfile is read into a local once, so a concurrent setProfile cannot swap it
            // between the check and the call. When no profile is set, the edit is dropped and
            // reaches no model.
            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setBirthDate(((String) (profileBirthDate)));
            }
        }
    };
    /**
     * Same pattern as the birthdate listener: email text goes to setEmail, only when a profile is
     * present.
     */
    private InverseBindingListener emailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.email
            String profileEmail = TextViewBindingAdapter.getTextString(email);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setEmail(((String) (profileEmail)));
            }
        }
    };
    /**
     * Same pattern for firstName; each listener is attached once in executeBindings under the
     * 0x1000 bit.
     */
    private InverseBindingListener firstNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.firstName
            String profileFirstName = TextViewBindingAdapter.getTextString(firstName);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setFirstName(((String) (profileFirstName)));
            }
        }
    };
    private InverseBindingListener headlineandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.headline
            String profileHeadline = TextViewBindingAdapter.getTextString(headline);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setHeadline(((String) (profileHeadline)));
            }
        }
    };
    private InverseBindingListener lastNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.lastName
            String profileLastName = TextViewBindingAdapter.getTextString(lastName);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setLastName(((String) (profileLastName)));
            }
        }
    };
    /**
     * phone text is written to setPhoneNumber; the phone help icon is not two-way bound.
     */
    private InverseBindingListener phoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.phoneNumber
            String profilePhoneNumber = TextViewBindingAdapter.getTextString(phone);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setPhoneNumber(((String) (profilePhoneNumber)));
            }
        }
    };
    private InverseBindingListener streetandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.streetAddress
            String profileStreetAddress = TextViewBindingAdapter.getTextString(street);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setStreetAddress(((String) (profileStreetAddress)));
            }
        }
    };
    /**
     * zipCode text is written to setPostalCode, the same property that executeBindings reads with
     * getPostalCode.
     */
    private InverseBindingListener zipCodeandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.postalCode
            String profilePostalCode = TextViewBindingAdapter.getTextString(zipCode);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            com.renbera.general.api.model.EndUser profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {
                profile.setPostalCode(((String) (profilePostalCode)));
            }
        }
    };
    /**
     * Bit map: 0x1 whole profile, 0x2 presenter, 0x4 firstName, 0x8 lastName, 0x10 headline, 0x20
     * birthDate, 0x40 phoneNumber, 0x80 helpIconVisibility, 0x100 email, 0x200 streetAddress,
     * 0x400 postalCode, 0x800 resetPasscodeVisibility, 0x1000 full rebind. The all-ones start
     * value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, the one setProfile fills with updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1);
        // Fills 51 slots, indices 0 to 50. Indices 0 to 15 are the views this class binds, and 16
        // to 50 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds);
        this.aboutMeLayout = (android.widget.RelativeLayout) bindings[26];
        this.aboutMeTitle = (android.widget.TextView) bindings[27];
        this.addressTitle = (android.widget.TextView) bindings[41];
        this.birthdateLabel = (android.widget.TextView) bindings[35];
        this.birthdateText = (android.widget.TextView) bindings[5];
        // Each bound view, at slots 0 to 15, has its tag reset to null after lookup.
        this.birthdateText.setTag(null);
        this.blankHeader2Title = (android.widget.TextView) bindings[48];
        this.blankHeaderLayout = (android.widget.RelativeLayout) bindings[46];
        this.blankHeaderTitle = (android.widget.TextView) bindings[47];
        this.deleteButtonLayout = (android.widget.RelativeLayout) bindings[49];
        this.editHeaderTitle = (android.widget.TextView) bindings[19];
        this.editTableButton = (android.widget.Button) bindings[14];
        this.editTableButton.setTag(null);
        this.editTableInputDivider = (android.view.View) bindings[36];
        this.editTableInputHelp = (android.widget.ImageView) bindings[22];
        this.email = (android.widget.EditText) bindings[8];
        this.email.setTag(null);
        this.emailInputLabel = (android.widget.TextView) bindings[40];
        this.emailLayout = (android.widget.RelativeLayout) bindings[39];
        this.firstName = (android.widget.EditText) bindings[1];
        this.firstName.setTag(null);
        this.firstNameInputDivider = (android.view.View) bindings[23];
        this.firstNameLabel = (android.widget.TextView) bindings[21];
        this.firstNameLayout = (android.widget.RelativeLayout) bindings[20];
        this.headline = (android.widget.EditText) bindings[3];
        this.headline.setTag(null);
        this.headlineInputLabel = (android.widget.TextView) bindings[29];
        this.headlineLayout = (android.widget.RelativeLayout) bindings[28];
        this.interestsButtonDivider = (android.view.View) bindings[31];
        this.interestsInlineButton = (android.widget.Button) bindings[4];
        this.interestsInlineButton.setTag(null);
        this.interestsLayout = (android.widget.RelativeLayout) bindings[30];
        this.lastName = (android.widget.EditText) bindings[2];
        this.lastName.setTag(null);
        this.lastNameInputLabel = (android.widget.TextView) bindings[25];
        this.lastNameLayout = (android.widget.RelativeLayout) bindings[24];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.nameHeaderLayout = (android.widget.RelativeLayout) bindings[18];
        this.parentLayout = (android.widget.RelativeLayout) bindings[34];
        this.personalInfoLayout = (android.widget.RelativeLayout) bindings[32];
        this.phone = (android.widget.EditText) bindings[6];
        this.phone.setTag(null);
        this.phoneHelpIcon = (android.widget.ImageView) bindings[7];
        this.phoneHelpIcon.setTag(null);
        this.phoneInputLabel = (android.widget.TextView) bindings[38];
        this.phoneLayout = (android.widget.RelativeLayout) bindings[37];
        this.presonalInfoTitle = (android.widget.TextView) bindings[33];
        this.profileCoverPhoto = (android.widget.ImageView) bindings[16];
        this.profilePicture = (com.mikhaellopez.circularimageview.CircularImageView) bindings[17];
        this.profileSaveButton = (android.widget.Button) bindings[15];
        this.profileSaveButton.setTag(null);
        this.progressSpinner = (android.widget.RelativeLayout) bindings[50];
        this.resetPasscodeButton = (android.widget.Button) bindings[12];
        this.resetPasscodeButton.setTag(null);
        this.resetPasscodeLayout = (android.widget.RelativeLayout) bindings[11];
        this.resetPasscodeLayout.setTag(null);
        this.street = (android.widget.EditText) bindings[9];
        this.street.setTag(null);
        this.streetInputLabel = (android.widget.TextView) bindings[43];
        this.streetLayout = (android.widget.RelativeLayout) bindings[42];
        this.zipCode = (android.widget.EditText) bindings[10];
        this.zipCode.setTag(null);
        this.zipCodeLayout = (android.widget.RelativeLayout) bindings[44];
        this.zipInputLabel = (android.widget.TextView) bindings[45];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Source ids here must match the switch in _internalCallbackOnClick. For example, id 5 on
        // mCallback8 ends in onDeleteClick, and mCallback8 goes on editTableButton.
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty and schedules the first bind, which also attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because every mask tested in executeBindings contains
                // 0x1000, so this single bit already forces every block to run.
                mDirtyFlags = 0x1000L;
        }
        // Asks the base class to schedule executeBindings; the flag change alone does nothing
        // visible.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and again
            // after any setter or field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the presenter and 5 is the profile. The cast throws ClassCastException
        // if the object has the wrong type.
        if (4 == variableId) {
            setPresenter((ProfileEditPresenter) variable);
        }
        else if (5 == variableId) {
            setProfile((EndUser) variable);
        }
        else {
            // Unknown ids leave state untouched and report false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable ProfileEditPresenter Presenter) {
        // The presenter is stored before flagging. Bit 0x2 is not in any executeBindings mask; the
        // presenter is read fresh on each click instead.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 4 changed, then schedules a rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public ProfileEditPresenter getPresenter() {
        return mPresenter;
    }
    public void setProfile(@Nullable EndUser Profile) {
        // Registers the new profile as observable slot 0 before storing it, so its later field
        // changes arrive in onFieldChange as localFieldId 0. Passing null is allowed, and then
        // nothing is observed.
        updateRegistration(0, Profile);
        this.mProfile = Profile;
        synchronized(this) {
            // Bit 0x1 is in every profile mask, so replacing the profile refreshes all
            // profile-driven views.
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
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observable slot; any other id falls through and returns
                // false.
                return onChangeProfile((EndUser) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProfile(EndUser Profile, int fieldId) {
        // whole profile
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // profile.firstName
        else if (fieldId == 9) {
            // Each property id sets its own bit, so only the views using that property are
            // updated. Returning true makes the base class schedule a rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // profile.lastName
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // profile.headline
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // profile.birthDate
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // profile.phoneNumber
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // profile.helpIconVisibility
        else if (fieldId == 3) {
            // helpIconVisibility (0x80) drives only phoneHelpIcon visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // profile.email
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // profile.streetAddress
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // profile.postalCode
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // profile.resetPasscodeVisibility
        else if (fieldId == 13) {
            // resetPasscodeVisibility (0x800) drives visibility of both mboundView13 and
            // resetPasscodeLayout.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Field ids not listed return false and do not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock. Changes that arrive while
            // views are being updated set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileEmail = null;
        java.lang.String profileBirthDate = null;
        java.lang.String profileFirstName = null;
        java.lang.String profileHeadline = null;
        int profileResetPasscodeVisibility = 0;
        // Read into a local but not used below; click handling reads mPresenter itself.
        com.renbera.modules.profile.ProfileEditPresenter presenter = mPresenter;
        java.lang.String profilePostalCode = null;
        java.lang.String profileLastName = null;
        java.lang.String profilePhoneNumber = null;
        int profileHelpIconVisibility = 0;
        java.lang.String profileStreetAddress = null;
        // profile != null
        boolean profileJavaLangObjectNull = false;
        // profile
        com.renbera.general.api.model.EndUser profile = mProfile;


        // With no profile, every value below keeps its default: null for strings and 0 for
        // visibilities. The matching views are then cleared, and 0 is View.VISIBLE.
        profileJavaLangObjectNull = (profile) != (null);
        // Mask 0x1081 is 0x1000 (full rebind), 0x80 (helpIconVisibility) and 0x1 (whole profile).
        // Any of these three reasons re-reads the help icon visibility.
        if ((dirtyFlags & 0x1081L) != 0) {

                if (profileJavaLangObjectNull) {
                    // read profile.helpIconVisibility
                    profileHelpIconVisibility = profile.getHelpIconVisibility();
                }
        }
        if ((dirtyFlags & 0x1801L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.resetPasscodeVisibility
                    profileResetPasscodeVisibility = profile.getResetPasscodeVisibility();
                }
        }
        if ((dirtyFlags & 0x1021L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.birthDate
                    profileBirthDate = profile.getBirthDate();
                }
        }
        if ((dirtyFlags & 0x1401L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.postalCode
                    profilePostalCode = profile.getPostalCode();
                }
        }
        if ((dirtyFlags & 0x1011L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.headline
                    profileHeadline = profile.getHeadline();
                }
        }
        if ((dirtyFlags & 0x1201L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.streetAddress
                    profileStreetAddress = profile.getStreetAddress();
                }
        }
        if ((dirtyFlags & 0x1041L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.phoneNumber
                    profilePhoneNumber = profile.getPhoneNumber();
                }
        }
        // Traced example: a firstName event sets 0x4, giving dirtyFlags 0x4. 0x4 & 0x1005 is
        // non-zero, so only getFirstName is read and only firstName gets setText. Every other mask
        // ANDs to 0.
        if ((dirtyFlags & 0x1005L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.firstName
                    profileFirstName = profile.getFirstName();
                }
        }
        if ((dirtyFlags & 0x1009L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.lastName
                    profileLastName = profile.getLastName();
                }
        }
        if ((dirtyFlags & 0x1101L) != 0) {
                if (profileJavaLangObjectNull) {
                    // read profile.email
                    profileEmail = profile.getEmail();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1021L) != 0) {
            // Writing model text into the view fires its text watcher. The inverse listener then
            // calls the matching setter with the same value.
            TextViewBindingAdapter.setText(this.birthdateText, profileBirthDate);
        }
        // Runs only for a full rebind, after construction or invalidateAll, so listeners are
        // attached once rather than on every property change.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.birthdateText.setOnClickListener(mCallback5);
            // Only the after-change hook is passed as the InverseBindingListener; the before, on
            // and after text callbacks are all null.
            TextViewBindingAdapter.setTextWatcher(this.birthdateText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, birthdateTextandroidTextAttrChanged);
            this.editTableButton.setOnClickListener(mCallback8);
            TextViewBindingAdapter.setTextWatcher(this.email, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.firstName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.headline, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, headlineandroidTextAttrChanged);
            this.interestsInlineButton.setOnClickListener(mCallback4);
            TextViewBindingAdapter.setTextWatcher(this.lastName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.phone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
            this.phoneHelpIcon.setOnClickListener(mCallback6);
            this.profileSaveButton.setOnClickListener(mCallback9);
            this.resetPasscodeButton.setOnClickListener(mCallback7);
            TextViewBindingAdapter.setTextWatcher(this.street, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, streetandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.zipCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, zipCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.email, profileEmail);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            TextViewBindingAdapter.setText(this.firstName, profileFirstName);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            TextViewBindingAdapter.setText(this.headline, profileHeadline);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            TextViewBindingAdapter.setText(this.lastName, profileLastName);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // Both views share one value. Setting resetPasscodeVisibility to a hidden value hides
            // mboundView13 as well as resetPasscodeLayout.
            this.mboundView13.setVisibility(profileResetPasscodeVisibility);
            this.resetPasscodeLayout.setVisibility(profileResetPasscodeVisibility);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.phone, profilePhoneNumber);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            // The help icon keeps its click listener even while hidden by this visibility value.
            this.phoneHelpIcon.setVisibility(profileHelpIconVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            TextViewBindingAdapter.setText(this.street, profileStreetAddress);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            // The last field push; any bits set while this method ran are handled by the next
            // pass.
            TextViewBindingAdapter.setText(this.zipCode, profilePostalCode);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean presenterJavaLangObjectNull = false;
        // Copied once so that the null check and the call use the same presenter, even if
        // setPresenter runs on another thread.
        com.renbera.modules.profile.ProfileEditPresenter presenter = mPresenter;

        presenterJavaLangObjectNull = (presenter) != (null);
        // With no presenter set, every click is silently ignored.
        if(presenterJavaLangObjectNull)
        {
            switch(sourceId)
            {
                // Ids 1 to 6 cover all six callbacks; an unknown id matches no case and does
                // nothing.
                case 6:
                {
                    presenter.onSaveClick();
                    break;
                }
                case 5:
                {
                    presenter.onDeleteClick();
                    break;
                }
                case 4:
                {
                    presenter.onResetPasscodeClick();
                    break;
                }
                case 3:
                {
                    presenter.onHelpClick();
                    break;
                }
                case 2:
                {
                    presenter.onBirthdateClick();
                    break;
                }
                case 1:
                {
                    presenter.onInterestsClick();
                    break;
                }
            }
        }
    }
    @NonNull
    public static FragmentProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout into root, attaching it when attachToRoot is true, and returns its
        // binding.
        return DataBindingUtil.<FragmentProfileEditBinding>inflate(inflater, com.renbera.general.R.layout.fragment_profile_edit, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params from the XML are not resolved
        // against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileEditBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then binds through the tag check below.
        return bind(inflater.inflate(com.renbera.general.R.layout.fragment_profile_edit, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProfileEditBinding bind(@NonNull android.view.View view) {
        // Binds an already inflated view, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileEditBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag marks it as this layout. A null tag or a different layout
        // throws RuntimeException, and the message shows the actual tag.
        if (!"layout/fragment_profile_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding, which runs invalidateAll and schedules a full bind.
        return new FragmentProfileEditBinding(bindingComponent, view);
    }
}
