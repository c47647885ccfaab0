/*
 * Gives typed access to the nav_drawer_content layout, whose single view is its root
 * ExpandableListView. Every inflate overload and both bind() methods finish in the constructor.
 * The constructor maps the root into slot 0, moves the root's tag over to this binding and marks
 * one dirty bit. The layout has no variables and no views with IDs, so executeBindings only clears
 * that bit. Callers fill the list through the rightDrawer field directly.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class NavDrawerContentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No views are looked up by ID: the only view is the root, which mapBindings puts in slot 0 of
    // a one-slot array.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  public final android.widget.ExpandableListView rightDrawer;

  public NavDrawerContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observable fields are registered, so onFieldChange always returns false.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.rightDrawer = (android.widget.ExpandableListView) bindings[0];
    // rightDrawer is the root itself, so this clears the layout tag that bind() checks. Binding
    // the same root again then throws.
    this.rightDrawer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit 0x1 makes hasPendingBindings report true until the next executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Resetting the flags under the lock is the whole pass, since no view values depend on data.
      mDirtyFlags = 0;
    }
  }
  @NonNull
  public static NavDrawerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static NavDrawerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Lets DataBindingUtil inflate into the given parent and attach if requested. The cast assumes
    // this layout resolves to this binding class.
    return (NavDrawerContentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.renbera.general.R.layout.nav_drawer_content, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static NavDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static NavDrawerContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the ExpandableListView gets no container layout params, then
    // applies bind()'s tag check.
    return bind(inflater.inflate(com.renbera.general.R.layout.nav_drawer_content, null, false), bindingComponent);
  }
  @NonNull
  public static NavDrawerContentBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static NavDrawerContentBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a view tagged exactly "layout/nav_drawer_content_0" is accepted. Anything else throws a
    // RuntimeException naming the tag found.
    if (!"layout/nav_drawer_content_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new NavDrawerContentBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
