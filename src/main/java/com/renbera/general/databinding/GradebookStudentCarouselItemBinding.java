/*
 * Binds the gradebook_student_carousel_item layout to a holder of its views: the root
 * LinearLayout, a photo ImageView and a name TextView. Every inflate overload and both bind()
 * methods end in the constructor. The constructor resolves the views through mapBindings, stores
 * this binding on the root and marks it dirty. The layout has no data variables, so the cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears one flag bit and writes
 * nothing to the views.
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

import com.renbera.general.R;

@SuppressWarnings("unchecked")
public class GradebookStudentCarouselItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view ID to its slot in the array that mapBindings returns. Slot 0 holds the root,
    // so the two views with IDs take slots 1 and 2, which is why the constructor asks for 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.student_photo, 1);
    sViewsWithIds.put(R.id.student_name, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  public final android.widget.TextView studentName;
  @NonNull
  public final android.widget.ImageView studentPhoto;

  public GradebookStudentCarouselItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The zero means no observable fields are tracked, and that is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag that bind() checked, so setRootTag can record this binding on the
    // root. A later bind() on the same view then fails the tag check.
    this.mboundView0.setTag(null);
    this.studentName = (android.widget.TextView) bindings[2];
    this.studentPhoto = (android.widget.ImageView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag this class uses. Any nonzero value makes hasPendingBindings
        // return true until executeBindings clears it.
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
      // The flags are read and cleared under the lock. A flag set by another thread after this
      // point is therefore picked up by a later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (GradebookStudentCarouselItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.renbera.general.R.layout.gradebook_student_carousel_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and no attach, the root gets no parent layout params. bind() then checks
    // the root's layout tag before building the binding.
    return bind(inflater.inflate(com.renbera.general.R.layout.gradebook_student_carousel_item, null, false), bindingComponent);
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static GradebookStudentCarouselItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/gradebook_student_carousel_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GradebookStudentCarouselItemBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
