/*
 * Turns layout resource ids and root-view tags into binding objects for seven layouts. A static
 * SparseIntArray maps each R.layout id to a local constant from 1 to 7. The single-view
 * getDataBinder switches on that constant and checks the root view's tag before building the
 * matching binding class. getLayoutId does the reverse, from a tag string to an R.layout id
 * through InnerLayoutIdLookup. collectDependencies hands back the base adapters mapper as a
 * further mapper.
 */
package com.melberix.toolssdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.databinding.ToolsdkActivityIsCutoutBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkActivityIsPreviewBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkActivityIsTransformBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkCameraKnCaptureBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkCameraKnImageCutBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkDialogPermissionFrontTipsBindingImpl;
import com.melberix.toolssdk.databinding.ToolsdkDialogPermissionFrontTipsKnBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is
   * kept to mean "not one of these layouts".
   */
  private static final int LAYOUT_TOOLSDKACTIVITYISCUTOUT = 1;

  private static final int LAYOUT_TOOLSDKACTIVITYISPREVIEW = 2;

  private static final int LAYOUT_TOOLSDKACTIVITYISTRANSFORM = 3;

  private static final int LAYOUT_TOOLSDKCAMERAKNCAPTURE = 4;

  private static final int LAYOUT_TOOLSDKCAMERAKNIMAGECUT = 5;

  private static final int LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPS = 6;

  private static final int LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPSKN = 7;

  /**
   * The capacity of 7 holds one entry per layout. Keys are R.layout ids and values are the
   * constants above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_activity_is_cutout, LAYOUT_TOOLSDKACTIVITYISCUTOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_activity_is_preview, LAYOUT_TOOLSDKACTIVITYISPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_activity_is_transform, LAYOUT_TOOLSDKACTIVITYISTRANSFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_camera_kn_capture, LAYOUT_TOOLSDKCAMERAKNCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_camera_kn_image_cut, LAYOUT_TOOLSDKCAMERAKNIMAGECUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_dialog_permission_front_tips, LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolsdk_dialog_permission_front_tips_kn, LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPSKN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the table yields 0, which skips the whole block and ends in a null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error and throws, rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TOOLSDKACTIVITYISCUTOUT: {
          // The tag must equal this exact "layout/<name>_0" string. Any other tag throws
          // IllegalArgumentException. For example, a root tagged
          // "layout/toolsdk_activity_is_preview_0" but passed with the cutout layout id is
          // rejected here.
          if ("layout/toolsdk_activity_is_cutout_0".equals(tag)) {
            return new ToolsdkActivityIsCutoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_activity_is_cutout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKACTIVITYISPREVIEW: {
          if ("layout/toolsdk_activity_is_preview_0".equals(tag)) {
            return new ToolsdkActivityIsPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_activity_is_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKACTIVITYISTRANSFORM: {
          if ("layout/toolsdk_activity_is_transform_0".equals(tag)) {
            return new ToolsdkActivityIsTransformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_activity_is_transform is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKCAMERAKNCAPTURE: {
          if ("layout/toolsdk_camera_kn_capture_0".equals(tag)) {
            return new ToolsdkCameraKnCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_camera_kn_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKCAMERAKNIMAGECUT: {
          if ("layout/toolsdk_camera_kn_image_cut_0".equals(tag)) {
            return new ToolsdkCameraKnImageCutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_camera_kn_image_cut is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPS: {
          if ("layout/toolsdk_dialog_permission_front_tips_0".equals(tag)) {
            return new ToolsdkDialogPermissionFrontTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_dialog_permission_front_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLSDKDIALOGPERMISSIONFRONTTIPSKN: {
          if ("layout/toolsdk_dialog_permission_front_tips_kn_0".equals(tag)) {
            return new ToolsdkDialogPermissionFrontTipsKnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolsdk_dialog_permission_front_tips_kn is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case
    // in the switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. Past the null-tag check this method returns null,
    // whether or not the id is known.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag returns 0 directly instead of being used as a map key.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives a null map value, which becomes 0 here rather than failing on unboxing.
    // For example, "layout/other_0" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list has exactly one entry: the androidx base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This class holds the inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Both tables
   * must list the same seven layouts. Its keys must also match the strings compared in
   * getDataBinder, or a tag resolved here would be rejected there.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 7 holds one entry per layout tag. Each value is the R.layout id that
     * getLayoutId returns.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/toolsdk_activity_is_cutout_0", R.layout.toolsdk_activity_is_cutout);
      sKeys.put("layout/toolsdk_activity_is_preview_0", R.layout.toolsdk_activity_is_preview);
      sKeys.put("layout/toolsdk_activity_is_transform_0", R.layout.toolsdk_activity_is_transform);
      sKeys.put("layout/toolsdk_camera_kn_capture_0", R.layout.toolsdk_camera_kn_capture);
      sKeys.put("layout/toolsdk_camera_kn_image_cut_0", R.layout.toolsdk_camera_kn_image_cut);
      sKeys.put("layout/toolsdk_dialog_permission_front_tips_0", R.layout.toolsdk_dialog_permission_front_tips);
      sKeys.put("layout/toolsdk_dialog_permission_front_tips_kn_0", R.layout.toolsdk_dialog_permission_front_tips_kn);
    }
  }
}
