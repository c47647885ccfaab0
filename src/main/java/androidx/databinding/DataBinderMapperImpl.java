/*
 * Connects layout resource ids, root view tags and generated binding classes for 24 layouts.
 * getDataBinder chooses a binding constructor from a layout id after checking the root view's tag.
 * getLayoutId goes the other way, from a tag string to the layout id. convertBrIdToString turns a
 * numeric binding property id into its name. The two tables are static holder classes, filled once
 * by their static initializers and only read afterwards. Every tag in the layout table matches
 * exactly one case in getDataBinder, so getLayoutId followed by getDataBinder on a view with that
 * tag yields a binding.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.renbera.general.R;
import com.renbera.general.databinding.ActivityAnnouncementsBinding;
import com.renbera.general.databinding.ActivityDiSampleBinding;
import com.renbera.general.databinding.ActivityFactsAuthBinding;
import com.renbera.general.databinding.ActivityOnboardingBinding;
import com.renbera.general.databinding.ActivityProfileEditBinding;
import com.renbera.general.databinding.ActivityResponsiveWebBinding;
import com.renbera.general.databinding.AnnouncementsFragmentBinding;
import com.renbera.general.databinding.BaseModuleLayoutBinding;
import com.renbera.general.databinding.FragmentAnnouncementDetailBinding;
import com.renbera.general.databinding.FragmentClassAnnouncementDetailBinding;
import com.renbera.general.databinding.FragmentHeaderBinding;
import com.renbera.general.databinding.FragmentProfileCreateBinding;
import com.renbera.general.databinding.FragmentProfileEditBinding;
import com.renbera.general.databinding.FragmentResponsiveWebBinding;
import com.renbera.general.databinding.FragmentSchoolAnnouncementDetailBinding;
import com.renbera.general.databinding.FragmentWelcomeActionBinding;
import com.renbera.general.databinding.FragmentWelcomeBinding;
import com.renbera.general.databinding.GradebookActivityBinding;
import com.renbera.general.databinding.GradebookFragmentBinding;
import com.renbera.general.databinding.GradebookStudentCarouselItemBinding;
import com.renbera.general.databinding.HeaderWithMenuBinding;
import com.renbera.general.databinding.ListItemClassAnnouncementBinding;
import com.renbera.general.databinding.ListItemSchoolAnnouncementBinding;
import com.renbera.general.databinding.NavDrawerContentBinding;

import java.util.HashMap;

/**
 * Used through the DataBinderMapper base type. It has no instance fields, so every instance
 * answers the same way from the static tables below.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Chooses a branch by layoutId first and only then validates the tag, so a known layout with a
   * wrong tag throws instead of falling through to null. Each case accepts exactly one tag, the
   * layout name written as layout/<name>_0, which is the same string that getLayoutId maps back to
   * that id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The tag is read before the switch, so view must be non-null even when layoutId has no case
    // and the method would otherwise return null.
    final Object tag = view.getTag();
    // The tag is only required for layouts handled here; unknown layouts return null.
    switch(layoutId) {
      // Every case below follows the same three steps. A missing tag raises RuntimeException, the
      // one matching tag builds the binding over the given view, and any other tag raises
      // IllegalArgumentException naming the tag received.
      case  R.layout.nav_drawer_content: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The string literal is the receiver of equals, so a tag that is not a String compares
        // false and ends in the IllegalArgumentException rather than a ClassCastException.
        if ("layout/nav_drawer_content_0".equals(tag)) {
          return new NavDrawerContentBinding(bindingComponent, view);
        }
        // Example: a view tagged layout/nav_drawer_content_1 reaching this case ends here, and
        // that text appears after Received in the message.
        throw new IllegalArgumentException("The tag for nav_drawer_content is invalid. Received: " + tag);
      }
      case  R.layout.gradebook_student_carousel_item: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/gradebook_student_carousel_item_0".equals(tag)) {
          return new GradebookStudentCarouselItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gradebook_student_carousel_item is invalid. Received: " + tag);
      }
      case  R.layout.gradebook_fragment: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/gradebook_fragment_0".equals(tag)) {
          return new GradebookFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gradebook_fragment is invalid. Received: " + tag);
      }
      case  R.layout.activity_responsive_web: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_responsive_web_0".equals(tag)) {
          return new ActivityResponsiveWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_responsive_web is invalid. Received: " + tag);
      }
      case  R.layout.activity_facts_auth: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_facts_auth_0".equals(tag)) {
          return new ActivityFactsAuthBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_facts_auth is invalid. Received: " + tag);
      }
      case  R.layout.fragment_class_announcement_detail: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_class_announcement_detail_0".equals(tag)) {
          return new FragmentClassAnnouncementDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_class_announcement_detail is invalid. Received: " + tag);
      }
      case  R.layout.announcements_fragment: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/announcements_fragment_0".equals(tag)) {
          return new AnnouncementsFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for announcements_fragment is invalid. Received: " + tag);
      }
      case  R.layout.gradebook_activity: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/gradebook_activity_0".equals(tag)) {
          return new GradebookActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for gradebook_activity is invalid. Received: " + tag);
      }
      case  R.layout.fragment_school_announcement_detail: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_school_announcement_detail_0".equals(tag)) {
          return new FragmentSchoolAnnouncementDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_school_announcement_detail is invalid. Received: " + tag);
      }
      case  R.layout.fragment_responsive_web: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_responsive_web_0".equals(tag)) {
          return new FragmentResponsiveWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_responsive_web is invalid. Received: " + tag);
      }
      // Case order has no effect on the result because the layout ids are distinct constants. A
      // new layout needs a case of this shape here and a matching entry in InnerLayoutIdLookup.
      case  R.layout.header_with_menu: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/header_with_menu_0".equals(tag)) {
          return new HeaderWithMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_with_menu is invalid. Received: " + tag);
      }
      case  R.layout.fragment_announcement_detail: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_announcement_detail_0".equals(tag)) {
          return new FragmentAnnouncementDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_announcement_detail is invalid. Received: " + tag);
      }
      case  R.layout.activity_profile_edit: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_profile_edit_0".equals(tag)) {
          return new ActivityProfileEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
      }
      case  R.layout.activity_announcements: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_announcements_0".equals(tag)) {
          return new ActivityAnnouncementsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_announcements is invalid. Received: " + tag);
      }
      case  R.layout.fragment_profile_edit: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new FragmentProfileEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      case  R.layout.list_item_school_announcement: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/list_item_school_announcement_0".equals(tag)) {
          return new ListItemSchoolAnnouncementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_school_announcement is invalid. Received: " + tag);
      }
      case  R.layout.fragment_profile_create: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_profile_create_0".equals(tag)) {
          return new FragmentProfileCreateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_create is invalid. Received: " + tag);
      }
      case  R.layout.fragment_header: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_header_0".equals(tag)) {
          return new FragmentHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_header is invalid. Received: " + tag);
      }
      case  R.layout.fragment_welcome: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_welcome_0".equals(tag)) {
          return new FragmentWelcomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
      }
      case  R.layout.base_module_layout: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/base_module_layout_0".equals(tag)) {
          return new BaseModuleLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for base_module_layout is invalid. Received: " + tag);
      }
      case  R.layout.fragment_welcome_action: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_welcome_action_0".equals(tag)) {
          return new FragmentWelcomeActionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_welcome_action is invalid. Received: " + tag);
      }
      case  R.layout.list_item_class_announcement: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/list_item_class_announcement_0".equals(tag)) {
          return new ListItemClassAnnouncementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_class_announcement is invalid. Received: " + tag);
      }
      case  R.layout.activity_di_sample: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_di_sample_0".equals(tag)) {
          return new ActivityDiSampleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_di_sample is invalid. Received: " + tag);
      }
      // This is the last handled layout. If another layout gets a case but no entry in
      // InnerLayoutIdLookup, getLayoutId returns 0 for its tag.
      case  R.layout.activity_onboarding: {
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_onboarding_0".equals(tag)) {
          return new ActivityOnboardingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
      }
    }
    // Reached only for layout ids with no case above, and on this path the tag is never examined.
    return null;
  }

  /**
   * The multi-root variant handles no layouts, so it returns null for any array and layoutId
   * without reading the views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse of getDataBinder: it turns a root tag into its layout id, with 0 meaning not found.
   * Example: layout/fragment_welcome_0 gives R.layout.fragment_welcome, while
   * layout/fragment_welcome_1 gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, so the lookup holder class is not loaded for
    // it.
    if (tag == null) {
      return 0;
    }
    // The first access here runs InnerLayoutIdLookup's static initializer, which fills the map
    // once; later calls only read it.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null, and unboxing null would throw NullPointerException, so null is
    // checked before the Integer is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric binding property id to its name. Unlike getLayoutId there is no sentinel value,
   * so an id outside 0 to 15 yields null. Example: 5 gives profile and 12 gives model.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, and that null goes straight to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Static holder, so the table is built on the first use of convertBrIdToString rather than when
   * DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * The keys are small consecutive ints, which SparseArray stores without boxing. The 15 is only
     * an initial capacity; the array grows to hold all sixteen ids, 0 through 15.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Entries are written only in this initializer, and no method here changes the table
      // afterwards, so readers see just the finished table.
      sKeys.put(0, "_all");
      sKeys.put(0, "_all");
      sKeys.put(1, "classAnnouncement");
      sKeys.put(2, "lastName");
      sKeys.put(3, "helpIconVisibility");
      sKeys.put(4, "presenter");
      sKeys.put(5, "profile");
      sKeys.put(6, "postalCode");
      sKeys.put(7, "schoolAnnouncement");
      sKeys.put(8, "birthDate");
      sKeys.put(9, "firstName");
      sKeys.put(10, "phoneNumber");
      sKeys.put(11, "streetAddress");
      sKeys.put(12, "model");
      sKeys.put(13, "resetPasscodeVisibility");
      sKeys.put(14, "headline");
      // email is the highest id that convertBrIdToString can resolve.
      sKeys.put(15, "email");
    }
  }

  /**
   * Static holder for getLayoutId, keyed by the exact tag strings that getDataBinder compares
   * against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 24 rounds up to 32 buckets, and the 0.75 load threshold of 24 holds all 24
     * entries without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Each value is the same R.layout constant used as the matching case label. A tag found here
      // therefore leads to a binding in getDataBinder for a view that carries that tag.
      sKeys.put("layout/gradebook_fragment_0", com.renbera.general.R.layout.gradebook_fragment);
      sKeys.put("layout/activity_onboarding_0", com.renbera.general.R.layout.activity_onboarding);
      sKeys.put("layout/fragment_welcome_0", com.renbera.general.R.layout.fragment_welcome);
      sKeys.put("layout/fragment_profile_create_0", com.renbera.general.R.layout.fragment_profile_create);
      sKeys.put("layout/header_with_menu_0", com.renbera.general.R.layout.header_with_menu);
      sKeys.put("layout/fragment_welcome_action_0", com.renbera.general.R.layout.fragment_welcome_action);
      sKeys.put("layout/activity_di_sample_0", com.renbera.general.R.layout.activity_di_sample);
      sKeys.put("layout/activity_facts_auth_0", com.renbera.general.R.layout.activity_facts_auth);
      sKeys.put("layout/list_item_class_announcement_0", com.renbera.general.R.layout.list_item_class_announcement);
      sKeys.put("layout/base_module_layout_0", com.renbera.general.R.layout.base_module_layout);
      sKeys.put("layout/announcements_fragment_0", com.renbera.general.R.layout.announcements_fragment);
      sKeys.put("layout/activity_announcements_0", com.renbera.general.R.layout.activity_announcements);
      sKeys.put("layout/fragment_profile_edit_0", com.renbera.general.R.layout.fragment_profile_edit);
      sKeys.put("layout/fragment_header_0", com.renbera.general.R.layout.fragment_header);
      sKeys.put("layout/activity_profile_edit_0", com.renbera.general.R.layout.activity_profile_edit);
      sKeys.put("layout/activity_responsive_web_0", com.renbera.general.R.layout.activity_responsive_web);
      sKeys.put("layout/fragment_responsive_web_0", com.renbera.general.R.layout.fragment_responsive_web);
      sKeys.put("layout/list_item_school_announcement_0", com.renbera.general.R.layout.list_item_school_announcement);
      sKeys.put("layout/gradebook_activity_0", com.renbera.general.R.layout.gradebook_activity);
      sKeys.put("layout/nav_drawer_content_0", com.renbera.general.R.layout.nav_drawer_content);
      sKeys.put("layout/fragment_announcement_detail_0", com.renbera.general.R.layout.fragment_announcement_detail);
      sKeys.put("layout/fragment_school_announcement_detail_0", com.renbera.general.R.layout.fragment_school_announcement_detail);
      sKeys.put("layout/fragment_class_announcement_detail_0", com.renbera.general.R.layout.fragment_class_announcement_detail);
      // Insertion order does not matter because lookups use the exact string. Putting the same tag
      // twice would overwrite the earlier id.
      sKeys.put("layout/gradebook_student_carousel_item_0", com.renbera.general.R.layout.gradebook_student_carousel_item);
    }
  }
}
