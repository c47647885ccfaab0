/*
 * Binds the header layout and keeps its title text in step with a view model. setModel, or
 * setVariable with id 12, stores the model, marks it dirty and requests a rebind. executeBindings
 * then reads the model's title LiveData, observes it and writes its current value into
 * featureTitle. Changes to that LiveData come back through onFieldChange, which sets its own dirty
 * bit so the next rebind reads the new value. Three bits in mDirtyFlags, guarded by the instance
 * lock, record a title change, a model change and a full invalidation.
 */
package com.renbera.general.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class FragmentHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.TextView featureTitle;
    @NonNull
    public final android.widget.ImageView headerImage;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout moduleHeader;
    @NonNull
    public final android.widget.ImageButton navigationButton;
    @NonNull
    public final android.widget.ImageView unreadMessageIcon;
    // Field ids for LiveData
    private static final int LIVE_DATA_MODEL_TITLE = 0;
    // instance fields of the variable bindings
    @Nullable
    private com.renbera.general.viewmodels.FeatureViewModel mModel;
    // declare an instance variable corresponding to all the fields
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 (the root) and 1 (featureTitle) have no id entry; the other four views land in
        // slots 2 to 5 of the bindings array.
        sViewsWithIds.put(com.renbera.general.R.id.module_header, 2);
        sViewsWithIds.put(com.renbera.general.R.id.navigation_button, 3);
        sViewsWithIds.put(com.renbera.general.R.id.unread_message_icon, 4);
        sViewsWithIds.put(com.renbera.general.R.id.header_image, 5);
    }

    public FragmentHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed-field slot, the one numbered by
        // LIVE_DATA_MODEL_TITLE.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.featureTitle = (android.widget.TextView) bindings[1];
        this.featureTitle.setTag(null);
        this.headerImage = (android.widget.ImageView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moduleHeader = (android.widget.RelativeLayout) bindings[2];
        this.navigationButton = (android.widget.ImageButton) bindings[3];
        this.unreadMessageIcon = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is accepted; any other id returns false and leaves the model
        // unchanged.
        if (12 == variableId) {
            setModel((com.renbera.general.viewmodels.FeatureViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.renbera.general.viewmodels.FeatureViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // ORs in the model bit, so earlier pending bits are kept until the next
            // executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public com.renbera.general.viewmodels.FeatureViewModel getModel() {
        return mModel;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites every pending bit with 0x4, which is enough on its own because
            // executeBindings treats all three bits the same way.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case LIVE_DATA_MODEL_TITLE:
                return onChangeModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTitle, int fieldId) {
        // Only fieldId 0 marks the title bit and returns true, which asks for a rebind; any other
        // field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot and clears the flags in one locked step, so a change that arrives
            // while the views are being updated sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renbera.general.viewmodels.FeatureViewModel model = mModel;
        java.lang.String modelTitleGet = null;
        // All three bits lead to the same work. For example, after setModel, dirtyFlags is 0x2,
        // and 0x2 & 0x7 is non-zero, so the title is read and observed again.
        if ((dirtyFlags & 0x7L) != 0) {
            // read model.title
            androidx.lifecycle.MutableLiveData<java.lang.String> modelTitle = null;
            if (model != null) {
                // read model.title
                modelTitle = model.getTitle();
            }
            // Registers the current title LiveData, or null when there is no model or title, so
            // later changes of that LiveData reach onFieldChange.
            updateLiveDataRegistration(0, modelTitle);
            if (modelTitle != null) {
                // read model.title.getValue()
                modelTitleGet = modelTitle.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or title leaves modelTitleGet null, and that null is passed on as
            // featureTitle's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.featureTitle, modelTitleGet);
        }
    }

    @NonNull
    public static FragmentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHeaderBinding>inflate(inflater, com.renbera.general.R.layout.fragment_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then applies the same tag check as bind.
        return bind(inflater.inflate(com.renbera.general.R.layout.fragment_header, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHeaderBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeaderBinding bind(@NonNull android.view.View view, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        // Throws for a view that lacks this layout's root tag, so a view from another layout is
        // never cast into these fields.
        if (!"layout/fragment_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHeaderBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): model.title
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
