/*
 * Binds the gradebook activity layout. Its root is a drawer layout that holds a header container
 * and an included navigation drawer layout with its own binding. The included binding is
 * registered as an observed child: changes it reports mark this binding dirty. Invalidation,
 * pending checks, execution and the lifecycle owner are all passed on to it. This binding has no
 * variables of its own.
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

import com.renbera.general.R;

public class GradebookActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  @NonNull
  public final FrameLayout headerContainer;
  
  @Nullable
  public final NavDrawerContentBinding navgationContent;
  
  @NonNull
  public final DrawerLayout navigationDrawer;
  
  static {
    // Sized to the three binding slots. The include sits inside the root in slot 0 and its binding
    // fills slot 1, while the header container is found by id into slot 2.
    ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
    sIncludes = includedLayouts;
    includedLayouts.setIncludes(0, new String[] { "nav_drawer_content" }, new int[] { 1 }, new int[] { R.layout.nav_drawer_content });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_container, 2);
  }
  
  public GradebookActivityBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    // The 1 reserves one observed local field, which holds the included binding and appears as
    // local id 0 in onFieldChange.
    super(component, view, 1);
    Object[] bindings = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
    this.headerContainer = (FrameLayout)bindings[2];
    this.navgationContent = (NavDrawerContentBinding)bindings[1];
    // Registers the included binding as a child, so its change reports arrive in onFieldChange
    // with local id 0.
    setContainedBinding(this.navgationContent);
    this.navigationDrawer = (DrawerLayout)bindings[0];
    this.navigationDrawer.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @NonNull
  public static GradebookActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    if ("layout/gradebook_activity_0".equals(view.getTag()))
      return new GradebookActivityBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static GradebookActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return bind(inflater.inflate(R.layout.gradebook_activity, null, false), component);
  }
  
  @NonNull
  public static GradebookActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (GradebookActivityBinding)DataBindingUtil.inflate(inflater, R.layout.gradebook_activity, root, attachToRoot, component);
  }
  
  private boolean onChangeNavgationContent(NavDrawerContentBinding binding, int fieldId) {
    // Only field id 0 from the child sets bit 0x1 and counts as handled. Any other field id
    // returns false and leaves the flags alone.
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
    // The child's pending work runs in the same pass, after this binding's own flags have been
    // taken and cleared.
    executeBindingsOn(this.navgationContent);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending if this binding has flags set or the included binding reports pending work of its
    // own.
    if (this.navgationContent.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    // Invalidates the child as well, so a full rebind also reaches the drawer content.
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
    // Passes the owner on, so the included layout follows the same lifecycle as this one.
    this.navgationContent.setLifecycleOwner(owner);
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // No variables are held here, so every id is reported as handled and the value is dropped.
    return true;
  }
}
