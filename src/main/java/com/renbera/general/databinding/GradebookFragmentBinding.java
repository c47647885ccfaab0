/*
 * Binds the gradebook fragment layout: a constraint layout root with one recycler view found by
 * id. Nothing is bound to variables, so the class only hands the two views to its caller. It keeps
 * a single invalidate flag that invalidateAll sets and executeBindings clears.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renbera.general.R;

public class GradebookFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * All bits start set, so the binding is pending until the constructor's invalidateAll narrows
   * the value to 1 and a later executeBindings clears it.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  public final ConstraintLayout gradebook;
  
  @NonNull
  public final RecyclerView recyclerView;
  
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0 and the recycler view slot 1, so the constructor asks mapBindings for
    // an array of 2.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }
  
  public GradebookFragmentBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    super(component, view, 0);
    Object[] bindings = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
    this.gradebook = (ConstraintLayout)bindings[0];
    // The root's layout tag is cleared once it has been found, and setRootTag then attaches this
    // binding to the view.
    this.gradebook.setTag(null);
    this.recyclerView = (RecyclerView)bindings[1];
    setRootTag(view);
    invalidateAll();
  }
  
  @NonNull
  public static GradebookFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Accepts only a view carrying this layout's marker tag. Any other tag, including null, throws
    // with that tag in the message.
    if ("layout/gradebook_fragment_0".equals(view.getTag()))
      return new GradebookFragmentBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static GradebookFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, then applies the same tag check as bind.
    return bind(inflater.inflate(R.layout.gradebook_fragment, null, false), component);
  }
  
  @NonNull
  public static GradebookFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static GradebookFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (GradebookFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.gradebook_fragment, root, attachToRoot, component);
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Takes and clears the flags under the lock, so an invalidateAll on another thread is either
    // seen here or stays pending.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x1 is the only flag this binding uses. requestRebind then schedules the pass that
      // clears it.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor reserves no observed fields, so no change notification is ever handled.
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // This binding holds no variables, so every id is reported as handled and the value is
    // dropped.
    return true;
  }
}
