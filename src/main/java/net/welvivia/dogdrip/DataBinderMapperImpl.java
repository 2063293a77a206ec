/*
 * Lets the data binding library build the generated binding class for seven activity layouts. A
 * layout resource id is first turned into a small local index through a sparse array. The root
 * view's tag is then checked against the one accepted tag string before the matching binding class
 * is built. Reverse lookups turn a tag string into a layout id and a binding variable id into its
 * name. The base adapters mapper is returned as a dependency for the library to consult as well.
 */
package net.welvivia.dogdrip;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welvivia.dogdrip.databinding.ActivityBookmarkBindingImpl;
import net.welvivia.dogdrip.databinding.ActivityHistoryBindingImpl;
import net.welvivia.dogdrip.databinding.ActivityMainBindingImpl;
import net.welvivia.dogdrip.databinding.ActivityReplyBindingImpl;
import net.welvivia.dogdrip.databinding.ActivitySettingBindingImpl;
import net.welvivia.dogdrip.databinding.ActivitySettingPushBindingImpl;
import net.welvivia.dogdrip.databinding.ActivityVideoPlayerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYBOOKMARK = 1;

  private static final int LAYOUT_ACTIVITYHISTORY = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYREPLY = 4;

  private static final int LAYOUT_ACTIVITYSETTING = 5;

  private static final int LAYOUT_ACTIVITYSETTINGPUSH = 6;

  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 7;

  /**
   * Capacity 7 matches the seven layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bookmark, LAYOUT_ACTIVITYBOOKMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reply, LAYOUT_ACTIVITYREPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_push, LAYOUT_ACTIVITYSETTINGPUSH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id not registered here yields 0, so the whole switch is skipped and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout variant was inflated; without one, the view cannot be
      // matched, so this fails hard rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKMARK: {
          // Only the _0 tag is accepted; a view with the right layout id but another tag throws
          // instead of returning null.
          if("layout/activity_bookmark_0".equals(tag)) {
            return new ActivityBookmarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORY: {
          if("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPLY: {
          if("layout/activity_reply_0".equals(tag)) {
            return new ActivityReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGPUSH: {
          if("layout/activity_setting_push_0".equals(tag)) {
            return new ActivitySettingPushBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_push is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAYER: {
          if("layout/activity_video_player_0".equals(tag)) {
            return new ActivityVideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; a missing tag throws even though the switch has
      // no cases and would return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The map lives in a nested holder class, so it is built only on first use; an unlisted tag
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because only the base adapters mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Indexes 0 and 1 here match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "user");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      // Keys are the same tag strings that getDataBinder accepts, so a tag maps back to the layout
      // id it is validated against.
      sKeys.put("layout/activity_bookmark_0", R.layout.activity_bookmark);
      sKeys.put("layout/activity_history_0", R.layout.activity_history);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_reply_0", R.layout.activity_reply);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_setting_push_0", R.layout.activity_setting_push);
      sKeys.put("layout/activity_video_player_0", R.layout.activity_video_player);
    }
  }
}
