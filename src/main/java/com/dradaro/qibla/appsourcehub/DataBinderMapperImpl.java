/*
 * Maps layout resource ids and root-view tags to generated binding classes for four layouts.
 * getDataBinder turns a resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP,
 * then checks the root view's tag against the expected tag string before building the binding.
 * getLayoutId does the reverse lookup, from tag to resource id. The tag and BR-name tables live in
 * nested holder classes, so each is filled only when first used.
 */
package com.dradaro.qibla.appsourcehub;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dradaro.qibla.appsourcehub.databinding.ActivityDisclamerBindingImpl;
import com.dradaro.qibla.appsourcehub.databinding.GridSingleBindingImpl;
import com.dradaro.qibla.appsourcehub.databinding.GridSingleDonateBindingImpl;
import com.dradaro.qibla.appsourcehub.databinding.GridSingleMoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means this mapper does not handle the layout.
   */
  private static final int LAYOUT_ACTIVITYDISCLAMER = 1;

  private static final int LAYOUT_GRIDSINGLE = 2;

  private static final int LAYOUT_GRIDSINGLEDONATE = 3;

  private static final int LAYOUT_GRIDSINGLEMORE = 4;

  /**
   * Sized for the four layouts and filled once by the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disclamer, LAYOUT_ACTIVITYDISCLAMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_single, LAYOUT_GRIDSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_single_donate, LAYOUT_GRIDSINGLEDONATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_single_more, LAYOUT_GRIDSINGLEMORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id missing from the table gives 0, so the method skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required because it alone decides whether the view really carries the expected
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDISCLAMER: {
          // Only the exact _0 tag is accepted. Any other tag on a known layout throws instead of
          // returning null.
          if ("layout/activity_disclamer_0".equals(tag)) {
            return new ActivityDisclamerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_disclamer is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDSINGLE: {
          if ("layout/grid_single_0".equals(tag)) {
            return new GridSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_single is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDSINGLEDONATE: {
          if ("layout/grid_single_donate_0".equals(tag)) {
            return new GridSingleDonateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_single_donate is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDSINGLEMORE: {
          if ("layout/grid_single_more_0".equals(tag)) {
            return new GridSingleMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for grid_single_more is invalid. Received: " + tag);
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
      // Only the first view's tag is checked. For a known layout with a tag, the method still goes
      // on to return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields 0 instead of a NullPointerException from unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, the only entry in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base-adapters mapper as the only dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built on first access from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Same lazy holder for getLayoutId. Its keys are the tag strings that getDataBinder checks,
   * mapped back to their layout resource ids.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_disclamer_0", com.dradaro.qibla.appsourcehub.R.layout.activity_disclamer);
      sKeys.put("layout/grid_single_0", com.dradaro.qibla.appsourcehub.R.layout.grid_single);
      sKeys.put("layout/grid_single_donate_0", com.dradaro.qibla.appsourcehub.R.layout.grid_single_donate);
      sKeys.put("layout/grid_single_more_0", com.dradaro.qibla.appsourcehub.R.layout.grid_single_more);
    }
  }
}
