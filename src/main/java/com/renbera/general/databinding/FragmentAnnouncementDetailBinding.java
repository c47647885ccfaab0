/*
 * Binds the announcement detail layout, which has only a FrameLayout root with no ids, variables
 * or included layouts. bind checks the root view's tag before building. The constructor maps the
 * root into its single slot, attaches the binding and marks it dirty. Dirty state is one bit under
 * this object's lock: invalidateAll sets it and executeBindings clears it without touching any
 * view.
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

import com.renbera.general.R;

public class FragmentAnnouncementDetailBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final FrameLayout mboundView0;
  
  static {
    sIncludes = null;
    // No id map is needed because no child view is exposed. Anything the detail screen shows must
    // be reached some other way.
    sViewsWithIds = null;
  }
  
  public FragmentAnnouncementDetailBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    // Zero observed-field slots, so onFieldChange has nothing to react to and returns false.
    super(component, view, 0);
    // One slot is requested for the root, the only view kept.
    Object[] bindings = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
    this.mboundView0 = (FrameLayout)bindings[0];
    // Clears the layout's marker tag from the root, and setRootTag then links the view to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // A view inflated from another layout lacks this tag, so bind throws rather than build a
    // binding on the wrong views.
    if ("layout/fragment_announcement_detail_0".equals(view.getTag()))
      return new FragmentAnnouncementDetailBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return bind(inflater.inflate(R.layout.fragment_announcement_detail, null, false), component);
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAnnouncementDetailBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_announcement_detail, root, attachToRoot, component);
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      // Resetting the mask under the lock completes the pass, since the layout has no binding
      // expressions.
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The mask starts at -1, so a fresh binding reports pending work until its first pass.
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 1L is the single bit used, and requestRebind schedules the pass that clears it.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // No variable is declared, so any id returns true and the value is ignored.
    return true;
  }
}
