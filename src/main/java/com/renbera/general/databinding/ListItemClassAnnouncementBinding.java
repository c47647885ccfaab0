/*
 * Fills four TextViews of the list_item_class_announcement layout from a ClassAnnouncement. The
 * body text, begin date and title come from its fields, and the school-name view shows the result
 * of getHeader(). setClassAnnouncement stores the object, marks bit 0x1 dirty and asks for a
 * rebind. invalidateAll marks bit 0x2 instead. executeBindings takes both bits, reads the
 * announcement if either bit is set and writes all four texts in one pass. The static inflate and
 * bind() overloads all reach the constructor, which resolves seven view slots and starts with a
 * full rebind pending.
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
import com.renbera.modules.factsfamily.api.model.ClassAnnouncement;

@SuppressWarnings("unchecked")
public class ListItemClassAnnouncementBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.announcement_icon, 5);
    // Only the icon and the inner LinearLayout are looked up by ID, in slots 5 and 6. The four
    // TextViews in slots 1 to 4 are not in this map and are found by their binding tags. The root
    // takes slot 0.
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
  private ClassAnnouncement mClassAnnouncement;

  public ListItemClassAnnouncementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.announcementIcon = (android.widget.ImageView) bindings[5];
    this.announcementLayout = (android.widget.LinearLayout) bindings[6];
    this.announcementText = (android.widget.TextView) bindings[4];
    // Each bound TextView's binding tag is cleared once it is mapped. The icon and inner layout
    // are not cleared, because they were found by ID.
    this.announcementText.setTag(null);
    this.beginDate = (android.widget.TextView) bindings[3];
    this.beginDate.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.schoolName = (android.widget.TextView) bindings[1];
    this.schoolName.setTag(null);
    this.title = (android.widget.TextView) bindings[2];
    this.title.setTag(null);
    setRootTag(root);
    // Sets bit 0x2 through invalidateAll, so the first pass fills the four TextViews even if no
    // announcement was ever set. With a null announcement, each text is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means "rebind everything", and bit 0x1 means "announcement changed". Both fall
        // inside the 0x3 mask that executeBindings tests.
        mDirtyFlags = 0x2L;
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
      // Only variable id 1 is accepted. Any other id returns false and leaves the stored
      // announcement and flags untouched.
      if (1 == variableId) {
            // The cast throws ClassCastException if a non-null object of another type is passed
            // under id 1.
            setClassAnnouncement((ClassAnnouncement) variable);
      }
      else {
          return false;
      }
    return true;
  }

  public void setClassAnnouncement(@Nullable ClassAnnouncement ClassAnnouncement) {
    this.mClassAnnouncement = ClassAnnouncement;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so a full rebind is not downgraded. For
      // example, 0x2 | 0x1 gives 0x3.
      mDirtyFlags |= 0x1L;
    }
    // Property id 1 matches the id setVariable accepts, so observers of this binding hear about
    // the change before the rebind is requested.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public ClassAnnouncement getClassAnnouncement() {
    return mClassAnnouncement;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and zeroed under the lock. A setter running after this sets a new bit and
      // schedules another pass rather than being cleared unseen.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String classAnnouncementText = null;
    java.lang.String classAnnouncementBeginDate = null;
    java.lang.String classAnnouncementSchoolName = null;
    java.lang.String classAnnouncementTitle = null;
    com.renbera.modules.factsfamily.api.model.ClassAnnouncement classAnnouncement = mClassAnnouncement;

    // Example: after only setClassAnnouncement the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
    // fields are read. After invalidateAll they are 0x2, and the same happens.
    if ((dirtyFlags & 0x3L) != 0) {



                // A null announcement skips the reads and leaves all four strings null, so the
                // TextViews are blanked instead of keeping stale text from a recycled row.
                if (classAnnouncement != null) {
                    // read classAnnouncement.text
                    classAnnouncementText = classAnnouncement.text;
                    // read classAnnouncement.beginDate
                    classAnnouncementBeginDate = classAnnouncement.beginDate;
                    // read classAnnouncement.getHeader()
                    classAnnouncementSchoolName = classAnnouncement.getHeader();
                    // read classAnnouncement.title
                    classAnnouncementTitle = classAnnouncement.title;
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // The binding adapter compares against the current text and skips setText when it is
            // unchanged, so repeated passes with equal strings do not re-layout the view.
            TextViewBindingAdapter.setText(this.announcementText, classAnnouncementText);
            TextViewBindingAdapter.setText(this.beginDate, classAnnouncementBeginDate);
            TextViewBindingAdapter.setText(this.schoolName, classAnnouncementSchoolName);
            TextViewBindingAdapter.setText(this.title, classAnnouncementTitle);
    }
  }
  @NonNull
  public static ListItemClassAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemClassAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ListItemClassAnnouncementBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.renbera.general.R.layout.list_item_class_announcement, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ListItemClassAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemClassAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then routes the view through bind(), so the
    // layout tag check applies here as well.
    return bind(inflater.inflate(com.renbera.general.R.layout.list_item_class_announcement, null, false), bindingComponent);
  }
  @NonNull
  public static ListItemClassAnnouncementBinding bind(@NonNull android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ListItemClassAnnouncementBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
    // The tag check rejects views from other layouts, and roots already bound, since the
    // constructor clears this tag. Either case throws a RuntimeException that includes the tag it
    // found.
    if (!"layout/list_item_class_announcement_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ListItemClassAnnouncementBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
