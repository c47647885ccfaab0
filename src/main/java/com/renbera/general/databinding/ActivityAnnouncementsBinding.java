/*
 * Binds the announcements screen's views to typed fields: a drawer root, a header frame, a tab
 * strip with two tab items, a pager, and a nested binding for the drawer's included content. The
 * constructor maps the inflated tree into a seven-slot array using the id and include tables built
 * in the static block, then casts each slot into its field. Dirty state lives in one lock-guarded
 * long. Invalidation, pending checks, the lifecycle owner and rebinding are each forwarded to the
 * nested binding as well. The static inflate and bind methods create instances, and bind rejects
 * any view whose tag does not name this layout.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.renbera.general.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public class ActivityAnnouncementsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TabItem classTab;
    @NonNull
    public final FrameLayout headerContainer;
    @Nullable
    public final NavDrawerContentBinding navgationContent;
    @NonNull
    public final DrawerLayout navigationDrawer;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final TabItem schoolTab;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll narrows it to bit 2. Bit 1 marks a change reported by the included drawer
     * content.
     */
    private long mDirtyFlags = -1L;

    static {
        // Sized to the seven slots that mapBindings fills. Slot 0, the drawer root, hosts the one
        // included layout, whose binding goes to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"nav_drawer_content"}, new int[]{1},

                new int[]{R.layout.nav_drawer_content});
        // Slots 2 to 6 are found by view id; each index here must match the cast in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_container, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.school_tab, 4);
        sViewsWithIds.put(R.id.class_tab, 5);
        sViewsWithIds.put(R.id.pager, 6);
    }

    public ActivityAnnouncementsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves one local field id, 0, which onFieldChange uses for the included
        // drawer binding.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.classTab = (TabItem) bindings[5];
        this.headerContainer = (FrameLayout) bindings[2];
        this.navgationContent = (NavDrawerContentBinding) bindings[1];
        // Links the nested binding to this one so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.navgationContent);
        this.navigationDrawer = (DrawerLayout) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag stores this binding on the
        // root view.
        this.navigationDrawer.setTag((Object) null);
        this.pager = (ViewPager) bindings[6];
        this.schoolTab = (TabItem) bindings[4];
        this.tabLayout = (TabLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the full-invalidation bit. The included binding is invalidated too, so
            // both refresh on the next rebind.
            this.mDirtyFlags = 2;
        }
        this.navgationContent.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released: a clean parent still reports pending work if the
        // drawer content has unbound changes.
        if (this.navgationContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.navgationContent.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included drawer binding, is observed; any other id is reported
        // as unchanged.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeNavgationContent((NavDrawerContentBinding) object, fieldId);
    }

    private boolean onChangeNavgationContent(NavDrawerContentBinding object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // ORs in bit 1 without dropping other bits; after invalidateAll set 2, this yields 3.
            // Only field id 0 marks it dirty.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The snapshot and the clear happen together under the lock, so a change arriving
            // during binding sets a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }
        // Executing consists only of running the included binding's pending work.
        executeBindingsOn(this.navgationContent);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAnnouncementsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_announcements, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_announcements, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAnnouncementsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnnouncementsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check makes bind fail with a RuntimeException rather than cast views from an
        // unrelated layout; a null tag also fails.
        if ("layout/activity_announcements_0".equals(view.getTag())) {
            return new ActivityAnnouncementsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
