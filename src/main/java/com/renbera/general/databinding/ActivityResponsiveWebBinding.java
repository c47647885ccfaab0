/*
 * Binds the responsive-web activity layout: a DrawerLayout root that includes nav_drawer_content
 * as a nested binding. bind checks the root view's tag before constructing anything. The
 * constructor maps the views, registers the nested binding and marks everything dirty. Dirty state
 * is one bit mask guarded by this object's lock: 0x1 records a change reported by the included
 * binding and 0x2 records invalidateAll. executeBindings clears the mask and then runs the nested
 * binding's pending work. No variables exist, so setVariable accepts any id.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import com.renbera.general.R;

public class ActivityResponsiveWebBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  @Nullable
  public final NavDrawerContentBinding navgationContent;
  
  @NonNull
  public final DrawerLayout navigationDrawer;
  
  static {
    // Two slots are used. The drawer takes slot 0, and the include, found under root index 0, maps
    // to slot 1 with layout nav_drawer_content.
    ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(2);
    sIncludes = includedLayouts;
    includedLayouts.setIncludes(0, new String[] { "nav_drawer_content" }, new int[] { 1 }, new int[] { R.layout.nav_drawer_content });
    sViewsWithIds = null;
  }
  
  public ActivityResponsiveWebBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    // The 1 reserves a single observed-field slot. The included binding uses it, which is why
    // onFieldChange accepts only local id 0.
    super(component, view, 1);
    Object[] bindings = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
    this.navgationContent = (NavDrawerContentBinding)bindings[1];
    // Registering the included binding as contained ties its rebinds to this binding's.
    setContainedBinding(this.navgationContent);
    this.navigationDrawer = (DrawerLayout)bindings[0];
    // Clears the layout's marker tag from the root, then setRootTag links the view to this
    // binding.
    this.navigationDrawer.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Only a view inflated from this layout carries this tag. Any other view throws here, so a
    // wrong layout fails at bind time.
    if ("layout/activity_responsive_web_0".equals(view.getTag()))
      return new ActivityResponsiveWebBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return bind(inflater.inflate(R.layout.activity_responsive_web, null, false), component);
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static ActivityResponsiveWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityResponsiveWebBinding)DataBindingUtil.inflate(inflater, R.layout.activity_responsive_web, root, attachToRoot, component);
  }
  
  private boolean onChangeNavgationContent(NavDrawerContentBinding binding, int fieldId) {
    // Field id 0 counts as a change to the whole included binding. Any other id returns false and
    // schedules nothing.
    if (fieldId == 0)
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      }  
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // The mask is reset under the lock before the nested binding runs. A change that arrives
    // during this call therefore sets a new bit and asks for another pass.
    executeBindingsOn(this.navgationContent);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the included binding counts as pending here, even when this binding's own
    // mask is zero.
    if (this.navgationContent.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 2L is the invalidate bit, kept apart from 0x1 for a nested change.
      this.mDirtyFlags = 2L;
    } 
    // Invalidating also invalidates the included binding before the rebind is requested, so both
    // refresh together.
    this.navgationContent.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0)
      return false; 
    return onChangeNavgationContent((NavDrawerContentBinding)object, fieldId);
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Passing the owner on lets the included binding observe lifecycle-aware data under the same
    // lifecycle as this one.
    this.navgationContent.setLifecycleOwner(owner);
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // No variable is declared, so the value is dropped and true is returned for every id.
    return true;
  }
}
