/*
 * Binds the school announcement detail layout. It checks the root view's tag, finds the root and
 * six child views in one pass, and exposes the children as final fields that the caller fills in
 * directly. No variables or observable fields are bound, so the dirty-flag methods only record
 * that a rebind was asked for, and the rebind changes no view. Callers use bind or one of the
 * inflate overloads, which reach the constructor either directly after the tag check or through
 * the library's own inflate.
 */
package com.renbera.general.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbera.general.R;

public class FragmentSchoolAnnouncementDetailBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows it to the single invalidate bit 0x1 and executeBindings clears it.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  public final TextView dateTime;
  
  @NonNull
  private final LinearLayout mboundView0;
  
  @NonNull
  public final ImageView schoolAnnouncementIcon;
  
  @NonNull
  public final RelativeLayout schoolDetailLayout;
  
  @NonNull
  public final TextView smallHeader1;
  
  @NonNull
  public final TextView title;
  
  @NonNull
  public final WebView webView;
  
  static {
    sIncludes = null;
    // Maps each child view's resource id to its slot in the array that mapBindings returns. Slot 0
    // belongs to the root, so these slots run from 1 to 6 and the constructor asks for an array of
    // 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.school_detail_layout, 1);
    sViewsWithIds.put(R.id.school_announcement_icon, 2);
    sViewsWithIds.put(R.id.small_header1, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.date_time, 5);
    sViewsWithIds.put(R.id.web_view, 6);
  }
  
  public FragmentSchoolAnnouncementDetailBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    super(component, view, 0);
    Object[] bindings = mapBindings(component, view, 7, sIncludes, sViewsWithIds);
    this.dateTime = (TextView)bindings[5];
    this.mboundView0 = (LinearLayout)bindings[0];
    // The root comes from slot 0 rather than by id. Its layout tag is cleared once it has been
    // found, and setRootTag below attaches this binding to the root view.
    this.mboundView0.setTag(null);
    this.schoolAnnouncementIcon = (ImageView)bindings[2];
    this.schoolDetailLayout = (RelativeLayout)bindings[1];
    this.smallHeader1 = (TextView)bindings[3];
    this.title = (TextView)bindings[4];
    this.webView = (WebView)bindings[6];
    setRootTag(view);
    invalidateAll();
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Only a view whose tag equals this layout's marker string is accepted. Any other tag, null
    // included, reaches the throw below, and the message shows the tag that was found.
    if ("layout/fragment_school_announcement_detail_0".equals(view.getTag()))
      return new FragmentSchoolAnnouncementDetailBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, then applies the same tag check as bind.
    return bind(inflater.inflate(R.layout.fragment_school_announcement_detail, null, false), component);
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentSchoolAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentSchoolAnnouncementDetailBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_school_announcement_detail, root, attachToRoot, component);
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Takes and clears the flags together under the lock, so an invalidateAll on another thread
      // is either seen here or left pending for the next pass.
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
    // This binding holds no variables, so every id is reported as handled and the value is
    // dropped.
    return true;
  }
}
