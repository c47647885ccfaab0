/*
 * Binds the class announcement detail layout to fields. The constructor maps the inflated view
 * tree into seven slots and casts each slot to its public view field. The static inflate and bind
 * factories create or check the view and hand it to that constructor. The layout has no bound
 * variables, so a rebind does no view work and only clears the single dirty bit that invalidateAll
 * sets. The dirty flags are shared under the instance lock by invalidateAll, hasPendingBindings
 * and executeBindings.
 */
package com.renbera.general.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class FragmentClassAnnouncementDetailBinding extends ViewDataBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageView classAnnouncementIcon;
    @NonNull
    public final android.widget.TextView dateTime;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout schoolDetailLayout;
    @NonNull
    public final android.widget.TextView smallHeader1;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.webkit.WebView webView;
    // declare an instance variable corresponding to all the fields
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that the constructor reads, so
        // R.id.web_view lands in bindings[6] and becomes webView; slot 0, the root LinearLayout,
        // has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.renbera.general.R.id.school_detail_layout, 1);
        sViewsWithIds.put(com.renbera.general.R.id.class_announcement_icon, 2);
        sViewsWithIds.put(com.renbera.general.R.id.small_header1, 3);
        sViewsWithIds.put(com.renbera.general.R.id.title, 4);
        sViewsWithIds.put(com.renbera.general.R.id.date_time, 5);
        sViewsWithIds.put(com.renbera.general.R.id.web_view, 6);
    }

    public FragmentClassAnnouncementDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover the root at index 0 plus the six ids registered in the static block,
        // so the count must stay one above the highest index put there.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.classAnnouncementIcon = (android.widget.ImageView) bindings[2];
        this.dateTime = (android.widget.TextView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, before setRootTag attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        this.schoolDetailLayout = (android.widget.RelativeLayout) bindings[1];
        this.smallHeader1 = (android.widget.TextView) bindings[3];
        this.title = (android.widget.TextView) bindings[4];
        this.webView = (android.webkit.WebView) bindings[6];
        setRootTag(root);
        // Sets the dirty bit, so hasPendingBindings reports true until the first executeBindings
        // runs.
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the only bit this layout uses rather than ORing it in;
            // requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only the dirty flags are cleared
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the optional parent, attaching it only when
        // attachToRoot is true.
        return DataBindingUtil.<FragmentClassAnnouncementDetailBinding>inflate(inflater, com.renbera.general.R.layout.fragment_class_announcement_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then runs the tag check in bind.
        return bind(inflater.inflate(com.renbera.general.R.layout.fragment_class_announcement_detail, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClassAnnouncementDetailBinding bind(@NonNull android.view.View view, @androidx.annotation.Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout, or one without a
        // tag, throws instead of being cast into the wrong fields.
        if (!"layout/fragment_class_announcement_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentClassAnnouncementDetailBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
