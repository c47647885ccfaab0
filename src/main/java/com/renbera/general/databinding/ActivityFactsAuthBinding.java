/*
 * Binds a loading screen to public fields: a progress bar, a loading label and two buttons under a
 * relative-layout root. The constructor passes the id table built in the static block to
 * mapBindings, which fills a five-slot array, then casts slots 1 to 4 to their view types and
 * clears the root's layout tag. With no variables or observed fields, executeBindings only clears
 * the lock-guarded dirty flag that invalidateAll sets. Instances come from the static inflate
 * overloads, or from bind on an already inflated view that carries this layout's tag.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbera.general.R;

public class ActivityFactsAuthBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnFactsLogin;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * All bits are set until invalidateAll in the constructor narrows the value to 1; zero means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView tvLoading;

    static {
        // Ids map to slots 1 to 4 in the order progress, label, login button, back button.
        // Changing an index without changing the matching cast would cast the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.tv_loading, 2);
        sViewsWithIds.put(R.id.btn_facts_login, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
    }

    public ActivityFactsAuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnBack = (Button) bindings[4];
        this.btnFactsLogin = (Button) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.progress = (ProgressBar) bindings[1];
        this.tvLoading = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; requestRebind then schedules executeBindings to clear it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for every change because no observables are registered.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates the layout and returns the binding for it.
        // The cast assumes the layout id belongs to this class.
        return (ActivityFactsAuthBinding) DataBindingUtil.inflate(inflater, R.layout.activity_facts_auth, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFactsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_facts_auth, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFactsAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFactsAuthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout, which would otherwise fail later on a
        // cast.
        if ("layout/activity_facts_auth_0".equals(view.getTag())) {
            return new ActivityFactsAuthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
