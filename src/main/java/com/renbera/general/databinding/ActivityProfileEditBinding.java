/*
 * Binds the profile-edit screen: a frame root holding a content layout that includes a
 * header-with-menu layout, plus a fragment container and a progress spinner. The static block
 * records the include and the two id-mapped views. The constructor casts the five mapped slots
 * into fields and links the nested header binding. A single lock-guarded long tracks dirtiness;
 * invalidation, pending checks and the lifecycle owner are also passed to the header binding, and
 * executeBindings runs the header's pending bindings. Static inflate and bind overloads produce
 * instances, and bind rejects views that lack this layout's tag.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.renbera.general.R;

public class ActivityProfileEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Bit 1 marks a change reported by the header binding and bit 2 a full invalidation. The value
     * -1 keeps all bits set until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    public final HeaderWithMenuBinding profileHeader;
    @NonNull
    public final RelativeLayout progressSpinner;

    static {
        // Five slots in all. The include sits inside the content view at slot 1, and its binding
        // is stored at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"header_with_menu"}, new int[]{2}, new int[]{R.layout.header_with_menu});
        sViewsWithIds = new SparseIntArray();
        // The fragment container and spinner are found by id at slots 3 and 4, matching the
        // constructor's casts.
        sViewsWithIds.put(R.id.fragment_container, 3);
        sViewsWithIds.put(R.id.progress_spinner, 4);
    }

    public ActivityProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.content = (RelativeLayout) bindings[1];
        // The content view and the root both carried layout tags for mapping; clearing them leaves
        // only the binding tag set by setRootTag.
        this.content.setTag((Object) null);
        this.fragmentContainer = (FrameLayout) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.profileHeader = (HeaderWithMenuBinding) bindings[2];
        // Links the header binding so its rebind requests go through this binding.
        setContainedBinding(this.profileHeader);
        this.progressSpinner = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The header binding is invalidated too, so a full refresh also reruns the header's
        // bindings.
        this.profileHeader.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released. Pending header work counts as pending here even when
        // this binding's own flags are zero.
        if (this.profileHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header uses the same lifecycle owner as this binding.
        this.profileHeader.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header binding, the only field reserved by the constructor's count
        // of 1.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeProfileHeader((HeaderWithMenuBinding) object, fieldId);
    }

    private boolean onChangeProfileHeader(HeaderWithMenuBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // ORs in bit 1: after invalidateAll set 2, a header change gives 3, and
            // executeBindings resets it to 0.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the clear happen together under the lock, so a concurrent change is
            // kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the header's pending bindings; nothing else is bound here.
        executeBindingsOn(this.profileHeader);
    }

    /**
     * Returns true for any id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityProfileEditBinding) DataBindingUtil.inflate(inflater, R.layout.activity_profile_edit, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_profile_edit, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityProfileEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityProfileEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or an untagged one, throws a RuntimeException quoting its
        // tag instead of being cast.
        if ("layout/activity_profile_edit_0".equals(view.getTag())) {
            return new ActivityProfileEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
