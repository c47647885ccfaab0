/*
 * Binds the welcome action layout and routes its two buttons to an onboarding presenter. The
 * constructor caches the views and creates two click callbacks, each with its own source id.
 * executeBindings attaches those callbacks to the buttons only on a full invalidation. Each click
 * reads the current presenter in _internalCallbackOnClick when it fires, so setPresenter only has
 * to mark a flag and request a rebind. While the presenter is null, clicks do nothing.
 */
package com.renbera.general.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renbera.general.R;
import com.renbera.modules.onboarding.OnboardingActivityContract;

public class FragmentWelcomeActionBinding extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  @Nullable
  private final View.OnClickListener mCallback10;
  
  @Nullable
  private final View.OnClickListener mCallback11;
  
  /**
   * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation. All bits start set until the
   * constructor's invalidateAll sets the value to 0x2.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  public final Button createProfileButton;
  
  @NonNull
  public final TextView descriptionText;
  
  @NonNull
  public final Button dismissButton;
  
  @Nullable
  private OnboardingActivityContract.Presenter mPresenter;
  
  @NonNull
  private final RelativeLayout mboundView0;
  
  @NonNull
  public final TextView titleText;
  
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the two text views are found by id. The buttons and the root get slots 1, 2 and 0 from
    // their binding tags in the layout, which is why the constructor clears those three tags.
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.description_text, 4);
  }
  
  public FragmentWelcomeActionBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    super(component, view, 0);
    Object[] bindings = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
    this.createProfileButton = (Button)bindings[1];
    this.createProfileButton.setTag(null);
    this.descriptionText = (TextView)bindings[4];
    this.dismissButton = (Button)bindings[2];
    this.dismissButton.setTag(null);
    this.mboundView0 = (RelativeLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.titleText = (TextView)bindings[3];
    setRootTag(view);
    // The source ids 1 and 2 are the values that _internalCallbackOnClick switches on. The
    // listeners exist from this point, but they are attached to the buttons only in
    // executeBindings.
    this.mCallback11 = new OnClickListener(this, 2);
    this.mCallback10 = new OnClickListener(this, 1);
    invalidateAll();
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    if ("layout/fragment_welcome_action_0".equals(view.getTag()))
      return new FragmentWelcomeActionBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return bind(inflater.inflate(R.layout.fragment_welcome_action, null, false), component);
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentWelcomeActionBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_welcome_action, root, attachToRoot, component);
  }
  
  // Source 1 is the create profile button, source 2 the dismiss button.
  @Override
  public final void _internalCallbackOnClick(int sourceId, View view) {
    switch (sourceId) {
      case 1: {
        // Reading the field into a local once means the null check and the call act on the same
        // object, even if setPresenter runs in between.
        OnboardingActivityContract.Presenter presenter = this.mPresenter;
        if (presenter != null)
          presenter.onCreateProfileClicked(); 
        break;
      }
      case 2: {
        OnboardingActivityContract.Presenter presenter = this.mPresenter;
        if (presenter != null)
          presenter.onDismissClicked(); 
        break;
      }
      // Any other source id is ignored.
      default:
        break;
    } 
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    OnboardingActivityContract.Presenter presenter = this.mPresenter;
    // The listeners are set only when bit 0x2, which invalidateAll sets, is present. For example,
    // flags of 0x1 after a setPresenter call skip this block, while 0x2 or 0x3 attach both
    // listeners. Skipping is enough for a presenter change because clicks read mPresenter at click
    // time.
    if ((dirtyFlags & 0x2L) != 0L) {
      this.createProfileButton.setOnClickListener(this.mCallback10);
      this.dismissButton.setOnClickListener(this.mCallback11);
    } 
  }
  
  @Nullable
  public OnboardingActivityContract.Presenter getPresenter() {
    return this.mPresenter;
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while either bit is set, that is, until executeBindings has taken the flags.
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites any pending 0x1 bit with 0x2. This does no harm, because the full pass covers
      // the presenter too.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  /**
   * Stores the presenter first, then marks bit 0x1, notifies property id 4 and requests a rebind.
   * Null is accepted and turns the click actions into no-ops.
   */
  public void setPresenter(@Nullable OnboardingActivityContract.Presenter presenter) {
    this.mPresenter = presenter;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    boolean handled = true;
    // Id 4 is the only variable this binding accepts, and the cast throws ClassCastException if
    // the value is not a presenter. Any other id returns false and stores nothing.
    if (4 == variableId) {
      setPresenter((OnboardingActivityContract.Presenter)value);
      return handled;
    } 
    handled = false;
    return handled;
  }
}
