/*
 * Turns an inflated layout root into its typed binding for this app's five screen layouts, and
 * answers the reverse lookups that the data binding runtime asks of a mapper. A layout resource id
 * is first translated through layoutIds into a small local constant. That constant picks a case,
 * and the root view's tag must then equal that layout's "layout/<name>_0" string before the
 * matching binding class is built. getLayoutId goes the other way, from tag to resource id;
 * convertBrIdToString names variable ids; and collectDependencies adds the library's base adapters
 * mapper.
 */
package com.fenvozo.otp.google.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.otp.google.binding.layout.OtpReuseBindingImpl;
import com.fenvozo.otp.google.binding.layout.OtpStartBindingImpl;
import com.fenvozo.otp.google.binding.layout.ReuseRequestBindingImpl;
import com.fenvozo.otp.google.binding.layout.SerialBindingImpl;
import com.fenvozo.otp.google.binding.layout.SplashBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
 
  private static final int LAYOUT_ACTIVITYOTPREUSE = 1;
 
  private static final int LAYOUT_ACTIVITYOTPSTART = 2;
 
  private static final int LAYOUT_ACTIVITYREUSEREQUEST = 3;
 
  private static final int LAYOUT_ACTIVITYSERIAL = 4;
 
  private static final int LAYOUT_ACTIVITYSPLASH = 5;

  /**
   * Keys are layout resource ids and values are the local constants 1 to 5; the initial capacity
   * of 5 matches the five put calls below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(com.fenvozo.otp.google.android.R.layout.activity_otp_reuse, LAYOUT_ACTIVITYOTPREUSE);
    layoutIds.put(com.fenvozo.otp.google.android.R.layout.activity_otp_start, LAYOUT_ACTIVITYOTPSTART);
    layoutIds.put(com.fenvozo.otp.google.android.R.layout.activity_reuse_request, LAYOUT_ACTIVITYREUSEREQUEST);
    layoutIds.put(com.fenvozo.otp.google.android.R.layout.activity_serial, LAYOUT_ACTIVITYSERIAL);
    layoutIds.put(com.fenvozo.otp.google.android.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, which is why the constants start at
    // 1: a layout id not listed above yields 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared as a whole string. A root tagged "layout/activity_serial_0" but passed
      // with activity_splash's id fails with IllegalArgumentException instead of building the
      // wrong binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYOTPREUSE: {
          if ("layout/activity_otp_reuse_0".equals(tag)) {
            return new OtpReuseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp_reuse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTPSTART: {
          if ("layout/activity_otp_start_0".equals(tag)) {
            return new OtpStartBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREUSEREQUEST: {
          if ("layout/activity_reuse_request_0".equals(tag)) {
            return new ReuseRequestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reuse_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERIAL: {
          if ("layout/activity_serial_0".equals(tag)) {
            return new SerialBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_serial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup. For a listed layout only the first
    // view's tag is checked for null; after that the method returns null whatever the tag holds,
    // as it does for unlisted layouts.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
 
  @Override
  public int getLayoutId(String tag) {
    // The reverse of the root tags checked above.
    if (tag == null) {
      // A null tag maps to 0, the same value returned below for any tag not listed, so 0 means the
      // tag belongs to none of these layouts.
      return 0;
    }
    switch (tag) {
      case "layout/activity_otp_reuse_0": return com.fenvozo.otp.google.android.R.layout.activity_otp_reuse;
      case "layout/activity_otp_start_0": return com.fenvozo.otp.google.android.R.layout.activity_otp_start;
      case "layout/activity_reuse_request_0": return com.fenvozo.otp.google.android.R.layout.activity_reuse_request;
      case "layout/activity_serial_0": return com.fenvozo.otp.google.android.R.layout.activity_serial;
      case "layout/activity_splash_0": return com.fenvozo.otp.google.android.R.layout.activity_splash;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts bind one variable, "handler", after BR's "_all".
    return localId == 0 ? "_all" : localId == 1 ? "handler" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A one-element list holding the library's base adapters mapper, so that mapper is consulted
    // alongside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
