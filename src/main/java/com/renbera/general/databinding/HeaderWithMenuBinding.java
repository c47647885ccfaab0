/*
 * Binds the header_with_menu layout to a holder of its views: a RelativeLayout header, a title
 * TextView, a navigation ImageButton and two ImageViews inside a root LinearLayout. The static
 * inflate and bind() overloads all create an instance through the constructor. The constructor
 * finds the views by ID through mapBindings, moves the root's tag over to the binding and
 * schedules a rebind. No variables are declared, so callers set text, images and click handlers on
 * the public view fields themselves. executeBindings only resets the dirty flag.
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
public class HeaderWithMenuBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the indexes read in the constructor: module_header gives
    // slot 1, and header_image gives slot 5. With the root in slot 0, that makes the count of 6
    // passed to mapBindings.
    sViewsWithIds.put(R.id.module_header, 1);
    sViewsWithIds.put(R.id.feature_title, 2);
    sViewsWithIds.put(R.id.navigation_button, 3);
    sViewsWithIds.put(R.id.unread_message_icon, 4);
    sViewsWithIds.put(R.id.header_image, 5);
  }
  // views
  @NonNull
  public final android.widget.TextView featureTitle;
  @NonNull
  public final android.widget.ImageView headerImage;
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  public final android.widget.RelativeLayout moduleHeader;
  @NonNull
  public final android.widget.ImageButton navigationButton;
  @NonNull
  public final android.widget.ImageView unreadMessageIcon;

  public HeaderWithMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The last argument is zero because no observable fields are registered, so onFieldChange has
    // nothing to react to.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.featureTitle = (android.widget.TextView) bindings[2];
    this.headerImage = (android.widget.ImageView) bindings[5];
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Only the root's tag is cleared, since the other five views are found by ID rather than by
    // binding tags. Clearing it also means bind() on this same root throws afterwards.
    this.mboundView0.setTag(null);
    this.moduleHeader = (android.widget.RelativeLayout) bindings[1];
    this.navigationButton = (android.widget.ImageButton) bindings[3];
    this.unreadMessageIcon = (android.widget.ImageView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs the flag, because 0x1 is the single bit in use. Any earlier
        // value, including the all-ones start, is replaced.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true from construction until the first executeBindings, because the constructor
        // always leaves 0x1 set.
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
      mDirtyFlags = 0;
    }
  }
  @NonNull
  public static HeaderWithMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HeaderWithMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Goes through DataBindingUtil so the layout can be inflated into root and optionally attached
    // to it. The cast relies on this layout resolving to this binding class.
    return (HeaderWithMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.renbera.general.R.layout.header_with_menu, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static HeaderWithMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HeaderWithMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the root gets no layout params from a container. The view is
    // then passed through bind() and its tag check.
    return bind(inflater.inflate(com.renbera.general.R.layout.header_with_menu, null, false), bindingComponent);
  }
  @NonNull
  public static HeaderWithMenuBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HeaderWithMenuBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // Accepts only a view whose tag is exactly "layout/header_with_menu_0". A view from another
    // layout, or a root whose tag was cleared by an earlier binding, throws a RuntimeException
    // showing the tag it found.
    if (!"layout/header_with_menu_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HeaderWithMenuBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
