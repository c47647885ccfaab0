/*
 * Shows a SchoolAnnouncement in the list_item_school_announcement layout by copying its text,
 * beginDate, schoolName and title fields into four TextViews. The announcement arrives through
 * setSchoolAnnouncement, or through setVariable with id 7. Either way it is stored, bit 0x1 is
 * marked and a rebind is requested. invalidateAll sets bit 0x2. executeBindings snapshots both
 * bits under the object's lock and, when either is set, reads the announcement and writes all four
 * views. All inflate and bind() overloads construct the binding the same way, resolving seven view
 * slots.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renbera.general.R;
import com.renbera.modules.factsfamily.api.model.SchoolAnnouncement;

@SuppressWarnings("unchecked")
public class ListItemSchoolAnnouncementBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.announcement_icon, 5);
    // Slots 5 and 6 are reached by ID. Slots 1 to 4, the four TextViews, are absent here and are
    // found through their binding tags, while slot 0 is the root RelativeLayout. The highest slot
    // plus one gives the 7 passed to mapBindings.
    sViewsWithIds.put(R.id.announcement_layout, 6);
  }
  // views
  @NonNull
  public final android.widget.ImageView announcementIcon;
  @NonNull
  public final android.widget.LinearLayout announcementLayout;
  @NonNull
  public final android.widget.TextView announcementText;
  @NonNull
  public final android.widget.TextView beginDate;
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  public final android.widget.TextView schoolName;
  @NonNull
  public final android.widget.TextView title;
  // variables
  @Nullable
  private SchoolAnnouncement mSchoolAnnouncement;

  public ListItemSchoolAnnouncementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // mapBindings walks the view tree under root and fills each slot. The casts that follow depend
    // on each slot holding the view type named in the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.announcementIcon = (android.widget.ImageView) bindings[5];
    this.announcementLayout = (android.widget.LinearLayout) bindings[6];
    this.announcementText = (android.widget.TextView) bindings[4];
    this.announcementText.setTag(null);
    this.beginDate = (android.widget.TextView) bindings[3];
    this.beginDate.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.schoolName = (android.widget.TextView) bindings[1];
    this.schoolName.setTag(null);
    this.title = (android.widget.TextView) bindings[2];
    // Clearing these tags, and the root's, leaves the views without binding tags once they are
    // mapped. The root's layout tag is then replaced by setRootTag.
    this.title.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 pending, so the first executeBindings writes all four TextViews even before
    // any announcement is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit, separate from 0x1, which only tracks the announcement.
        // executeBindings treats both alike through its 0x3 mask.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            // True while either bit is set, which holds from construction until the first
            // executeBindings clears the flags.
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Id 7 is the only variable id this binding accepts. Any other id returns false and changes
      // nothing.
      if (7 == variableId) {
            // A non-null value of any other type passed under id 7 makes this cast throw
            // ClassCastException.
            setSchoolAnnouncement((SchoolAnnouncement) variable);
      }
      else {
          return false;
      }
    return true;
  }

  public void setSchoolAnnouncement(@Nullable SchoolAnnouncement SchoolAnnouncement) {
    this.mSchoolAnnouncement = SchoolAnnouncement;
    synchronized(this) {
      // Bits are ORed so a pending full rebind survives. For example, 0x2 followed by this call
      // leaves 0x3, and one pass handles both.
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id 7 that setVariable checks, so listeners registered on this binding see the
    // variable change.
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Nullable
  public SchoolAnnouncement getSchoolAnnouncement() {
    return mSchoolAnnouncement;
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
      // The snapshot is taken and cleared atomically with respect to the setters. A concurrent
      // setSchoolAnnouncement either lands in this pass or triggers the next one.
      mDirtyFlags = 0;
    }
    java.lang.String schoolAnnouncementText = null;
    java.lang.String schoolAnnouncementBeginDate = null;
    java.lang.String schoolAnnouncementSchoolName = null;
    java.lang.String schoolAnnouncementTitle = null;
    // The field is read once into a local, so all four texts in this pass come from the same
    // announcement object.
    com.renbera.modules.factsfamily.api.model.SchoolAnnouncement schoolAnnouncement = mSchoolAnnouncement;

    // Example: flags of 0x1 (new announcement), 0x2 (invalidateAll) or 0x3 all give a nonzero
    // result against 0x3, so the fields are read in every case.
    if ((dirtyFlags & 0x3L) != 0) {



                // When no announcement is set, the four strings stay null and the TextViews end up
                // empty. A reused row does not keep the previous announcement's text.
                if (schoolAnnouncement != null) {
                    // read schoolAnnouncement.text
                    schoolAnnouncementText = schoolAnnouncement.text;
                    // read schoolAnnouncement.beginDate
                    schoolAnnouncementBeginDate = schoolAnnouncement.beginDate;
                    // read schoolAnnouncement.schoolName
                    schoolAnnouncementSchoolName = schoolAnnouncement.schoolName;
                    // read schoolAnnouncement.title
                    schoolAnnouncementTitle = schoolAnnouncement.title;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // Passing null through the adapter clears the text. The adapter skips the update when
            // the new value equals what the view already shows.
            TextViewBindingAdapter.setText(this.announcementText, schoolAnnouncementText);
            TextViewBindingAdapter.setText(this.beginDate, schoolAnnouncementBeginDate);
            TextViewBindingAdapter.setText(this.schoolName, schoolAnnouncementSchoolName);
            TextViewBindingAdapter.setText(this.title, schoolAnnouncementTitle);
    }
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only while this layout resource maps to this binding class in
    // DataBindingUtil.
    return (ListItemSchoolAnnouncementBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.renbera.general.R.layout.list_item_school_announcement, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Skips the parent-aware path: the view has no parent during inflation and is then validated
    // by bind().
    return bind(inflater.inflate(com.renbera.general.R.layout.list_item_school_announcement, null, false), bindingComponent);
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemSchoolAnnouncementBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // The tag must equal "layout/list_item_school_announcement_0". A mismatch, or a null tag on a
    // root that was already bound, throws a RuntimeException with the tag shown.
    if (!"layout/list_item_school_announcement_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ListItemSchoolAnnouncementBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
