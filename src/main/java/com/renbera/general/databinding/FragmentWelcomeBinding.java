/*
 * Binds the welcome layout and routes its single dismiss button to an onboarding presenter. The
 * constructor caches the views and creates one click callback. executeBindings attaches it to the
 * button on a full invalidation, and the click looks up the current presenter when it fires.
 * setPresenter therefore only stores the presenter, marks a flag and requests a rebind, and a null
 * presenter makes the click do nothing.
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

public class FragmentWelcomeBinding extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  @Nullable
  private final View.OnClickListener mCallback1;
  
  /**
   * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation. All bits start set until the
   * constructor's invalidateAll sets the value to 0x2.
   */
  private long mDirtyFlags = -1L;
  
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
    // Only the text views are found by id, into slots 2 and 3. The button gets slot 1 and the root
    // slot 0 from their binding tags, so those two tags are cleared in the constructor, and the
    // array size is 4.
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.description_text, 3);
  }
  
  public FragmentWelcomeBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    super(component, view, 0);
    Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
    this.descriptionText = (TextView)bindings[3];
    this.dismissButton = (Button)bindings[1];
    this.dismissButton.setTag(null);
    this.mboundView0 = (RelativeLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.titleText = (TextView)bindings[2];
    setRootTag(view);
    // Only one callback exists, with source id 1, and it is attached to the button in
    // executeBindings rather than here.
    this.mCallback1 = new OnClickListener(this, 1);
    invalidateAll();
  }
  
  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    if ("layout/fragment_welcome_0".equals(view.getTag()))
      return new FragmentWelcomeBinding(component, view); 
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
  
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    return bind(inflater.inflate(R.layout.fragment_welcome, null, false), component);
  }
  
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentWelcomeBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, root, attachToRoot, component);
  }
  
  @Override
  public final void _internalCallbackOnClick(int sourceId, View view) {
    // The source id is not checked, because the dismiss button is the only source. The presenter
    // is read into a local, so the null check and the call use the same object.
    OnboardingActivityContract.Presenter presenter = this.mPresenter;
    if (presenter != null)
      presenter.onDismissClicked(); 
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    OnboardingActivityContract.Presenter presenter = this.mPresenter;
    // Only bit 0x2 attaches the listener. Flags of 0x1 left by setPresenter skip it, which is
    // enough because the click reads mPresenter itself.
    if ((dirtyFlags & 0x2L) != 0L)
      this.dismissButton.setOnClickListener(this.mCallback1); 
  }
  
  @Nullable
  public OnboardingActivityContract.Presenter getPresenter() {
    return this.mPresenter;
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while either bit is set, until executeBindings takes and clears them.
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  /**
   * Stores the presenter before flagging bit 0x1, notifying property id 4 and requesting a rebind.
   * A null presenter is allowed and disables the dismiss action.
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
    // Id 4 is the only variable accepted, and the cast fails with ClassCastException for a value
    // of another type. Other ids return false and store nothing.
    if (4 == variableId) {
      setPresenter((OnboardingActivityContract.Presenter)value);
      return handled;
    } 
    handled = false;
    return handled;
  }
}
