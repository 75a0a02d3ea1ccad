/*
 * Picks the data-binding class to build for an inflated layout of this module, and maps binding
 * tag strings back to layout resource ids. A layout resource id is first turned into a small
 * internal id from 1 to 74 through a static table. That id selects a case in one of two lookup
 * methods, which checks the root view's tag string and builds the matching binding. Where a layout
 * has several tag variants, the exact tag text chooses the class. A second static table maps tags
 * back to resource ids, and collectDependencies supplies other mappers. All tables are filled once
 * in static initializers and are only read by the methods here.
 */
package com.melberix.lunar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.databinding.ActivityBcmPhotoCodingBindingImpl;
import com.melberix.lunar.databinding.ActivityCourseH5BindingImpl;
import com.melberix.lunar.databinding.ActivityHomeWorkBindingImpl;
import com.melberix.lunar.databinding.ActivityLinkWorkBindingImpl;
import com.melberix.lunar.databinding.ActivityNewCourseStepBindingImpl;
import com.melberix.lunar.databinding.ActivityRunCheckBindingImpl;
import com.melberix.lunar.databinding.ActivityRunCheckPadBindingImpl;
import com.melberix.lunar.databinding.CsFragmentPhotoWorkBindingImpl;
import com.melberix.lunar.databinding.CsFragmentQuestionanswerBindingImpl;
import com.melberix.lunar.databinding.CsPhotoWorkNonNewUserGuideViewBindingImpl;
import com.melberix.lunar.databinding.DialogPreStudyCheckBindingImpl;
import com.melberix.lunar.databinding.DialogPreStudyCheckPadBindingImpl;
import com.melberix.lunar.databinding.FragmentAudioControlBindingImpl;
import com.melberix.lunar.databinding.FragmentBoxBindingImpl;
import com.melberix.lunar.databinding.LrIntroduceActivityBindingImpl;
import com.melberix.lunar.databinding.BasePageBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailLiveBeginBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailLiveDelayBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailV2BindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailV2HeadLiveBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailV2HeadLiveCountdownBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDetailV2PadBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDownloadBindingImpl;
import com.melberix.lunar.databinding.FragmentCourseDownloadPadBindingImpl;
import com.melberix.lunar.databinding.FragmentEditAddressBindingImpl;
import com.melberix.lunar.databinding.FragmentEditAddressPadBindingImpl;
import com.melberix.lunar.databinding.FragmentLinkIntroduceBindingImpl;
import com.melberix.lunar.databinding.FragmentLinkIntroducePadBindingImpl;
import com.melberix.lunar.databinding.FragmentOrderDetailBindingImpl;
import com.melberix.lunar.databinding.ImPopupVideoBindingImpl;
import com.melberix.lunar.databinding.ItemAdapterChangeSoundFooterBindingImpl;
import com.melberix.lunar.databinding.ItemAdapterChangeStyleFooterBindingImpl;
import com.melberix.lunar.databinding.ItemAdapterMaterialTextBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckAiCameraBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckAiCameraPadBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckEditorBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckEditorPadBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckLineBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckPadBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckPermissionBindingImpl;
import com.melberix.lunar.databinding.ItemRunCheckPermissionPadBindingImpl;
import com.melberix.lunar.databinding.LayoutBgViewBindingImpl;
import com.melberix.lunar.databinding.LayoutPhotoWorkCommentBindingImpl;
import com.melberix.lunar.databinding.LayoutPhotoWorkTakePictureBindingImpl;
import com.melberix.lunar.databinding.LayoutPhotoWorkTakePicturePadBindingImpl;
import com.melberix.lunar.databinding.LayoutPreviewImageBindingImpl;
import com.melberix.lunar.databinding.LiActivityBindingImpl;
import com.melberix.lunar.databinding.LiActivityPadBindingImpl;
import com.melberix.lunar.databinding.LoadCreationErrorBindingImpl;
import com.melberix.lunar.databinding.LrActivityBindingImpl;
import com.melberix.lunar.databinding.LrActivityPadBindingImpl;
import com.melberix.lunar.databinding.ScreenRecordActivityBindingImpl;
import com.melberix.lunar.databinding.SsActivityBindingImpl;
import com.melberix.lunar.databinding.ViewLinkCompleteBindingImpl;
import com.melberix.lunar.databinding.ViewLinkCompleteBindingLandImpl;
import com.melberix.lunar.databinding.ViewLoadTransitionPageBindingImpl;
import com.melberix.lunar.databinding.ViewNextStepGuideBindingImpl;
import com.melberix.lunar.databinding.ViewPhotoWorkPadBindingImpl;
import com.melberix.lunar.databinding.ViewPlayMusicBindingImpl;
import com.melberix.lunar.databinding.ViewPythonPartnerCheckPassBindingImpl;
import com.melberix.lunar.databinding.ViewPythonPartnerContactTeacherBindingImpl;
import com.melberix.lunar.databinding.ViewPythonPartnerPromptBindingImpl;
import com.melberix.lunar.databinding.ViewQuestionanswerBindingImpl;
import com.melberix.lunar.databinding.ViewStudyPartnerCheckPassBindingImpl;
import com.melberix.lunar.databinding.ViewStudyPartnerPromptBindingImpl;
import com.melberix.lunar.databinding.ViewStudyPartnerPromptBindingSw600dpImpl;
import com.melberix.lunar.databinding.ViewUploadAduioPreviewBindingImpl;
import com.melberix.lunar.databinding.ViewUploadFileBindingImpl;
import com.melberix.lunar.databinding.ViewUploadFileGuideBindingImpl;
import com.melberix.lunar.databinding.ViewUploadFileGuidePadBindingImpl;
import com.melberix.lunar.databinding.ViewUploadFilePadBindingImpl;
import com.melberix.lunar.databinding.ViewUploadPicturePreviewNewBindingImpl;
import com.melberix.lunar.databinding.ViewUploadPicturePreviewPadNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The public methods return null or 0 for anything outside their tables rather than throwing. A
 * known layout whose root view has a missing or unexpected tag does throw, so callers get null for
 * layouts this mapper does not handle and an exception for mismatched ones.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are the internal ids 1 through 74 used as case
   * labels below. SparseIntArray.get returns 0 for an absent key, so 0 means a layout this table
   * does not know, and internal ids must start at 1. The constructor argument is only an initial
   * capacity, and the array grows as entries are added.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(70);

  static {
    // Each internal id here must equal the case label that builds the same layout in
    // internalGetViewDataBinding0 or internalGetViewDataBinding1, and in the View[] overload for
    // array-built bindings. If an entry is renumbered without its case, getDataBinder runs another
    // layout's tag check and throws, or returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bcm_photo_coding, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_h5, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_work, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_link_work, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_course_step, 5);
    // Phone and pad layouts, such as activity_run_check and activity_run_check_pad, are separate
    // resources with separate internal ids. The table has one entry per layout resource, not one
    // per resource folder variant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_run_check, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_run_check_pad, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cs_fragment_photo_work, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cs_fragment_questionanswer, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cs_photo_work_non_new_user_guide_view, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pre_study_check, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pre_study_check_pad, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_control, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_box, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_live_begin, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_live_delay, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_v2, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_v2_head_live, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_v2_head_live_countdown, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_detail_v2_pad, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_download, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_download_pad, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_address, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_address_pad, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_link_introduce, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_link_introduce_pad, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_detail, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_popup_video, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_adapter_change_sound_footer, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_adapter_change_style_footer, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_adapter_material_text, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_ai_camera, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_ai_camera_pad, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_editor, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_editor_pad, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_line, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_pad, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_permission, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_run_check_permission_pad, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bg_view, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_photo_work_comment, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_photo_work_take_picture, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_photo_work_take_picture_pad, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_preview_image, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.li_activity, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.li_activity_pad, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.load_creation_error, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lr_activity, 49);
    // Id 50 is the last one handled by internalGetViewDataBinding0, because (50 - 1) / 50 = 0. Id
    // 51 on the next line gives 50 / 50 = 1 and goes to internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lr_activity_pad, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_record_activity, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ss_activity, 52);
    // view_link_complete has a single internal id even though two tag variants exist, a plain one
    // and a landscape one. Case 53 chooses the binding class from the tag, not from the id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_link_complete, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_load_transition_page, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_next_step_guide, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_photo_work_pad, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_play_music, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_python_partner_check_pass, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_python_partner_contact_teacher, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_python_partner_prompt, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_questionanswer, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_study_partner_check_pass, 62);
    // As with view_link_complete, this layout has one internal id, and case 63 tells the sw600dp
    // variant from the default one by tag text alone.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_study_partner_prompt, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_aduio_preview, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_file, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_file_guide, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_file_guide_pad, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_file_pad, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_picture_preview_new, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_upload_picture_preview_pad_new, 70);
    // The last four ids, 71 to 74, are appended after the rest. They still fall in the second
    // group, since (71 - 1) / 50 and (74 - 1) / 50 both equal 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lr_introduce_activity, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lr_introduce_activity_s, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_page, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_pad_page, 74);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case compares the view's tag with the exact
   * string for its layout. Because equals is called on the literal, a tag of any non-String type,
   * or a String with other text, falls through to the throw. getDataBinder has already rejected a
   * null tag. An internalId that matches no case, for example 51, ends at return null.
   */
  public final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The switch keys on the small internal id from INTERNAL_LAYOUT_ID_LOOKUP, never on the
    // R.layout value. Callers must translate the resource id first, as getDataBinder does.
    switch(internalId) {
      // This pattern is shared by the cases in this method. A matching tag returns a new binding
      // built around the root view. Otherwise an IllegalArgumentException names the expected
      // layout and includes the received tag in its message.
      case  1: {
        // Example: a view inflated from activity_bcm_photo_coding arrives with internal id 1 and
        // tag "layout/activity_bcm_photo_coding_0". The comparison succeeds and
        // ActivityBcmPhotoCodingBindingImpl is returned. Any other tag text, even one naming a
        // different known layout, throws.
        if ("layout/activity_bcm_photo_coding_0".equals(tag)) {
          return new ActivityBcmPhotoCodingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bcm_photo_coding is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_course_h5_0".equals(tag)) {
          return new ActivityCourseH5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_course_h5 is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_home_work_0".equals(tag)) {
          return new ActivityHomeWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_work is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_link_work_0".equals(tag)) {
          return new ActivityLinkWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_link_work is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_new_course_step_0".equals(tag)) {
          return new ActivityNewCourseStepBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_course_step is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_run_check_0".equals(tag)) {
          return new ActivityRunCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_run_check is invalid. Received: " + tag);
      }
      // The pad layout has its own internal id and binding class. Nothing in this method chooses
      // between phone and pad, because the layout id passed to getDataBinder already decides.
      case  7: {
        if ("layout/activity_run_check_pad_0".equals(tag)) {
          return new ActivityRunCheckPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_run_check_pad is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/cs_fragment_photo_work_0".equals(tag)) {
          return new CsFragmentPhotoWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cs_fragment_photo_work is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/cs_fragment_questionanswer_0".equals(tag)) {
          return new CsFragmentQuestionanswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cs_fragment_questionanswer is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/cs_photo_work_non_new_user_guide_view_0".equals(tag)) {
          return new CsPhotoWorkNonNewUserGuideViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cs_photo_work_non_new_user_guide_view is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/dialog_pre_study_check_0".equals(tag)) {
          return new DialogPreStudyCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pre_study_check is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/dialog_pre_study_check_pad_0".equals(tag)) {
          return new DialogPreStudyCheckPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pre_study_check_pad is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/fragment_audio_control_0".equals(tag)) {
          return new FragmentAudioControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_control is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/fragment_box_0".equals(tag)) {
          return new FragmentBoxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/fragment_course_detail_live_begin_0".equals(tag)) {
          return new FragmentCourseDetailLiveBeginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_live_begin is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/fragment_course_detail_live_delay_0".equals(tag)) {
          return new FragmentCourseDetailLiveDelayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_live_delay is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/fragment_course_detail_v2_0".equals(tag)) {
          return new FragmentCourseDetailV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_v2 is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/fragment_course_detail_v2_head_live_0".equals(tag)) {
          return new FragmentCourseDetailV2HeadLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_v2_head_live is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/fragment_course_detail_v2_head_live_countdown_0".equals(tag)) {
          return new FragmentCourseDetailV2HeadLiveCountdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_v2_head_live_countdown is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/fragment_course_detail_v2_pad_0".equals(tag)) {
          return new FragmentCourseDetailV2PadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_detail_v2_pad is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/fragment_course_download_0".equals(tag)) {
          return new FragmentCourseDownloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_download is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/fragment_course_download_pad_0".equals(tag)) {
          return new FragmentCourseDownloadPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_course_download_pad is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/fragment_edit_address_0".equals(tag)) {
          return new FragmentEditAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_address is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/fragment_edit_address_pad_0".equals(tag)) {
          return new FragmentEditAddressPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_address_pad is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/fragment_link_introduce_0".equals(tag)) {
          return new FragmentLinkIntroduceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_link_introduce is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/fragment_link_introduce_pad_0".equals(tag)) {
          return new FragmentLinkIntroducePadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_link_introduce_pad is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/fragment_order_detail_0".equals(tag)) {
          return new FragmentOrderDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_detail is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/im_popup_video_0".equals(tag)) {
          return new ImPopupVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for im_popup_video is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/item_adapter_change_sound_footer_0".equals(tag)) {
          return new ItemAdapterChangeSoundFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_change_sound_footer is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/item_adapter_change_style_footer_0".equals(tag)) {
          return new ItemAdapterChangeStyleFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_change_style_footer is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/item_adapter_material_text_0".equals(tag)) {
          return new ItemAdapterMaterialTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_adapter_material_text is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/item_run_check_0".equals(tag)) {
          return new ItemRunCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/item_run_check_ai_camera_0".equals(tag)) {
          return new ItemRunCheckAiCameraBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_ai_camera is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/item_run_check_ai_camera_pad_0".equals(tag)) {
          return new ItemRunCheckAiCameraPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_ai_camera_pad is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/item_run_check_editor_0".equals(tag)) {
          return new ItemRunCheckEditorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_editor is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/item_run_check_editor_pad_0".equals(tag)) {
          return new ItemRunCheckEditorPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_editor_pad is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/item_run_check_line_0".equals(tag)) {
          return new ItemRunCheckLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_line is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/item_run_check_pad_0".equals(tag)) {
          return new ItemRunCheckPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_pad is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/item_run_check_permission_0".equals(tag)) {
          return new ItemRunCheckPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_permission is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/item_run_check_permission_pad_0".equals(tag)) {
          return new ItemRunCheckPermissionPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_run_check_permission_pad is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/layout_bg_view_0".equals(tag)) {
          return new LayoutBgViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_bg_view is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/layout_photo_work_comment_0".equals(tag)) {
          return new LayoutPhotoWorkCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_photo_work_comment is invalid. Received: " + tag);
      }
      // Unlike most cases in this method, this binding's constructor takes a View array. Wrapping
      // the single root in a one-element array lets the same constructor serve this path and the
      // View[] overload of getDataBinder, which passes the full array.
      case  43: {
        if ("layout/layout_photo_work_take_picture_0".equals(tag)) {
          return new LayoutPhotoWorkTakePictureBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_photo_work_take_picture is invalid. Received: " + tag);
      }
      // This case builds the pad variant the same way as case 43. Id 44 also has a case in the
      // View[] overload.
      case  44: {
        if ("layout/layout_photo_work_take_picture_pad_0".equals(tag)) {
          return new LayoutPhotoWorkTakePicturePadBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_photo_work_take_picture_pad is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/layout_preview_image_0".equals(tag)) {
          return new LayoutPreviewImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_image is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/li_activity_0".equals(tag)) {
          return new LiActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for li_activity is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/li_activity_pad_0".equals(tag)) {
          return new LiActivityPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for li_activity_pad is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/load_creation_error_0".equals(tag)) {
          return new LoadCreationErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for load_creation_error is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/lr_activity_0".equals(tag)) {
          return new LrActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lr_activity is invalid. Received: " + tag);
      }
      case  50: {
        if ("layout/lr_activity_pad_0".equals(tag)) {
          return new LrActivityPadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lr_activity_pad is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 1 to 50. getDataBinder routes only ids 1 to 50 here,
    // so that caller never gets null from this line.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 74, the second group chosen by getDataBinder. It uses
   * the same tag-check pattern as internalGetViewDataBinding0. Most cases here wrap the root in a
   * one-element View array, and two cases accept more than one tag. Ids below 51 or above 74 match
   * no case and give null.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  51: {
        if ("layout/screen_record_activity_0".equals(tag)) {
          return new ScreenRecordActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for screen_record_activity is invalid. Received: " + tag);
      }
      // ss_activity, like screen_record_activity above, is built from the bare view and has no
      // case in the View[] overload.
      case  52: {
        if ("layout/ss_activity_0".equals(tag)) {
          return new SsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ss_activity is invalid. Received: " + tag);
      }
      // Two tags are accepted here. The plain tag builds ViewLinkCompleteBindingImpl, and the tag
      // from the landscape resource folder builds ViewLinkCompleteBindingLandImpl. Both
      // constructors take the root as an array.
      case  53: {
        if ("layout/view_link_complete_0".equals(tag)) {
          return new ViewLinkCompleteBindingImpl(component, new View[]{view});
        }
        // This check runs second, but the order does not change the result, because one tag can
        // never equal both strings.
        if ("layout-land/view_link_complete_0".equals(tag)) {
          return new ViewLinkCompleteBindingLandImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_link_complete is invalid. Received: " + tag);
      }
      // Cases 53 to 56 all wrap the root in an array and each has a twin case in the View[]
      // overload. A change to one of these constructors calls must be mirrored there.
      case  54: {
        if ("layout/view_load_transition_page_0".equals(tag)) {
          return new ViewLoadTransitionPageBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_load_transition_page is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/view_next_step_guide_0".equals(tag)) {
          return new ViewNextStepGuideBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_next_step_guide is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/view_photo_work_pad_0".equals(tag)) {
          return new ViewPhotoWorkPadBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_photo_work_pad is invalid. Received: " + tag);
      }
      // view_play_music is built from the bare view, as are ids 59 and 61. None of the three has a
      // case in the View[] overload, so that overload returns null for them.
      case  57: {
        if ("layout/view_play_music_0".equals(tag)) {
          return new ViewPlayMusicBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_play_music is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/view_python_partner_check_pass_0".equals(tag)) {
          return new ViewPythonPartnerCheckPassBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_python_partner_check_pass is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/view_python_partner_contact_teacher_0".equals(tag)) {
          return new ViewPythonPartnerContactTeacherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_python_partner_contact_teacher is invalid. Received: " + tag);
      }
      // view_python_partner_prompt takes an array, like 58 next to it, while 59 between them takes
      // the bare view. Each case follows its own binding class's constructor, not a rule for the
      // whole range.
      case  60: {
        if ("layout/view_python_partner_prompt_0".equals(tag)) {
          return new ViewPythonPartnerPromptBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_python_partner_prompt is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/view_questionanswer_0".equals(tag)) {
          return new ViewQuestionanswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_questionanswer is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/view_study_partner_check_pass_0".equals(tag)) {
          return new ViewStudyPartnerCheckPassBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_study_partner_check_pass is invalid. Received: " + tag);
      }
      // The sw600dp tag is tried first, then the default folder's tag. Each maps to its own class.
      // Example: "layout-sw600dp/view_study_partner_prompt_0" returns
      // ViewStudyPartnerPromptBindingSw600dpImpl, and "layout/view_study_partner_prompt_0" returns
      // ViewStudyPartnerPromptBindingImpl. Any other text throws.
      case  63: {
        if ("layout-sw600dp/view_study_partner_prompt_0".equals(tag)) {
          return new ViewStudyPartnerPromptBindingSw600dpImpl(component, new View[]{view});
        }
        if ("layout/view_study_partner_prompt_0".equals(tag)) {
          return new ViewStudyPartnerPromptBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_study_partner_prompt is invalid. Received: " + tag);
      }
      // Cases 64 to 70 all take the root as a View array, and each has a twin in the View[]
      // overload. The two sets of cases must stay in step.
      case  64: {
        if ("layout/view_upload_aduio_preview_0".equals(tag)) {
          return new ViewUploadAduioPreviewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_aduio_preview is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/view_upload_file_0".equals(tag)) {
          return new ViewUploadFileBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_file is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/view_upload_file_guide_0".equals(tag)) {
          return new ViewUploadFileGuideBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_file_guide is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/view_upload_file_guide_pad_0".equals(tag)) {
          return new ViewUploadFileGuidePadBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_file_guide_pad is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/view_upload_file_pad_0".equals(tag)) {
          return new ViewUploadFilePadBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_file_pad is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/view_upload_picture_preview_new_0".equals(tag)) {
          return new ViewUploadPicturePreviewNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_picture_preview_new is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/view_upload_picture_preview_pad_new_0".equals(tag)) {
          return new ViewUploadPicturePreviewPadNewBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_upload_picture_preview_pad_new is invalid. Received: " + tag);
      }
      // Ids 71 to 74 are the last four entries in the lookup table. Each of these cases passes the
      // bare view, and none of them appears in the View[] overload.
      case  71: {
        if ("layout/lr_introduce_activity_0".equals(tag)) {
          return new LrIntroduceActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lr_introduce_activity is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/lr_introduce_activity_s_0".equals(tag)) {
          return new LrIntroduceActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lr_introduce_activity_s is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/base_page_0".equals(tag)) {
          return new BasePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for base_page is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/base_pad_page_0".equals(tag)) {
          return new BasePageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for base_pad_page is invalid. Received: " + tag);
      }
    }
    // Returned when internalId is outside 51 to 74. getDataBinder sends every id from 51 to 100
    // here, so an id from 75 to 100 added to the table without a case would end here with null.
    return null;
  }

  /**
   * Single-root entry point. It converts the resource id to an internal id, requires the root view
   * to have a tag, and delegates to the method for that id's group. A layout missing from
   * INTERNAL_LAYOUT_ID_LOOKUP gives 0, and the method returns null without reading the tag, so a
   * layout it does not handle never throws here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown layout id, and the next test treats 0 as not
    // handled.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so roots of other layouts do not need one
      // for this method to return null.
      final Object tag = view.getTag();
      if(tag == null) {
        // Every case below needs the tag text to check or choose the binding class. A missing tag
        // therefore stops here with a RuntimeException before any case is reached.
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into groups of 50, one lookup method per group.
      switch((localizedLayoutId - 1) / 50) {
        // Example: internal id 1 gives (1 - 1) / 50 = 0, and id 50 gives 49 / 50 = 0, so both go
        // to internalGetViewDataBinding0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Example: id 51 gives 50 / 50 = 1, and id 74 gives 73 / 50 = 1. A quotient of 2 or more,
        // meaning an id above 100, has no case and falls through to return null.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts not in the table and for internal ids whose group has no method.
    return null;
  }

  /**
   * Entry point that receives several root views. It has cases only for layouts whose bindings
   * take a View array. Any other known layout id, such as 1, matches no case, and the method
   * returns null. The tag is taken from the first view alone.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined. The tags of later views in the array are not
      // checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Unlike the single-view path, this switch is not split into groups and tests the internal
      // id directly. The case labels are not in numeric order, which does not affect how a switch
      // runs.
      switch(localizedLayoutId) {
        // The ids handled here are 43, 44, 53 to 56, 58, 60 and 62 to 70. These are exactly the
        // cases that wrap the root in an array in the two group methods. A new layout of that kind
        // needs a case in both places, or this overload returns null for it.
        case  43: {
          if ("layout/layout_photo_work_take_picture_0".equals(tag)) {
            return new LayoutPhotoWorkTakePictureBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_photo_work_take_picture is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/layout_photo_work_take_picture_pad_0".equals(tag)) {
            return new LayoutPhotoWorkTakePicturePadBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_photo_work_take_picture_pad is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/view_python_partner_check_pass_0".equals(tag)) {
            return new ViewPythonPartnerCheckPassBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_python_partner_check_pass is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/view_python_partner_prompt_0".equals(tag)) {
            return new ViewPythonPartnerPromptBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_python_partner_prompt is invalid. Received: " + tag);
        }
        // As in the single-view method, the landscape tag selects the Land binding class. Both
        // classes receive the whole views array.
        case  53: {
          if ("layout/view_link_complete_0".equals(tag)) {
            return new ViewLinkCompleteBindingImpl(component, views);
          }
          if ("layout-land/view_link_complete_0".equals(tag)) {
            return new ViewLinkCompleteBindingLandImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_link_complete is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/view_load_transition_page_0".equals(tag)) {
            return new ViewLoadTransitionPageBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_load_transition_page is invalid. Received: " + tag);
        }
        case  55: {
          if ("layout/view_next_step_guide_0".equals(tag)) {
            return new ViewNextStepGuideBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_next_step_guide is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/view_photo_work_pad_0".equals(tag)) {
            return new ViewPhotoWorkPadBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_photo_work_pad is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/view_study_partner_check_pass_0".equals(tag)) {
            return new ViewStudyPartnerCheckPassBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_study_partner_check_pass is invalid. Received: " + tag);
        }
        // The sw600dp tag is tried before the default tag, as in case 63 of
        // internalGetViewDataBinding1. The two strings never match the same tag, so the order does
        // not change the result.
        case  63: {
          if ("layout-sw600dp/view_study_partner_prompt_0".equals(tag)) {
            return new ViewStudyPartnerPromptBindingSw600dpImpl(component, views);
          }
          if ("layout/view_study_partner_prompt_0".equals(tag)) {
            return new ViewStudyPartnerPromptBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_study_partner_prompt is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/view_upload_aduio_preview_0".equals(tag)) {
            return new ViewUploadAduioPreviewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_aduio_preview is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/view_upload_file_0".equals(tag)) {
            return new ViewUploadFileBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_file is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/view_upload_file_guide_0".equals(tag)) {
            return new ViewUploadFileGuideBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_file_guide is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/view_upload_file_guide_pad_0".equals(tag)) {
            return new ViewUploadFileGuidePadBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_file_guide_pad is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/view_upload_file_pad_0".equals(tag)) {
            return new ViewUploadFilePadBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_file_pad is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/view_upload_picture_preview_new_0".equals(tag)) {
            return new ViewUploadPicturePreviewNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_picture_preview_new is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/view_upload_picture_preview_pad_new_0".equals(tag)) {
            return new ViewUploadPicturePreviewPadNewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_upload_picture_preview_pad_new is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layouts not in the table, and for known layouts that have no case here because
    // their bindings take a single view.
    return null;
  }

  /**
   * Inverse lookup from a tag string to its layout resource id. A null tag, or one absent from
   * sKeys, gives 0. Example: "layout-land/view_link_complete_0" and "layout/view_link_complete_0"
   * both return R.layout.view_link_complete. The mapping is many-to-one, so the result does not
   * show which variant was used.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup is by exact string, so a difference in case, folder prefix or suffix misses and
    // leads to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing avoids a NullPointerException for unknown tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a new list on each call, and each call also creates new mapper instances. The list
   * holds four mappers: the one from the data-binding base adapters library and those of three
   * other packages. The initial capacity of 4 equals the number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.melberix.cupermissions.DataBinderMapperImpl());
    result.add(new com.melberix.creativecenter.DataBinderMapperImpl());
    result.add(new com.melberix.toolssdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-layout table read by getLayoutId. Because it is a nested static class, Java
   * initializes it when InnerLayoutIdLookup is first used, not when DataBinderMapperImpl is
   * initialized. The map is therefore built only if getLayoutId runs.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Keys are full tag strings, including the resource folder prefix and the _0 suffix, and
     * values are R.layout ids. The map holds two more entries than INTERNAL_LAYOUT_ID_LOOKUP,
     * because the landscape and sw600dp variants add a second key for a layout that is already
     * present. HashMap grows past its initial capacity as needed.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(72);

    static {
      // Each key must be exactly the string that the matching case in the getDataBinder paths
      // compares against. A typo in a key makes getLayoutId return 0 for the real tag. A typo in a
      // case makes getDataBinder throw for that tag.
      sKeys.put("layout/activity_bcm_photo_coding_0", R.layout.activity_bcm_photo_coding);
      sKeys.put("layout/activity_course_h5_0", R.layout.activity_course_h5);
      sKeys.put("layout/activity_home_work_0", R.layout.activity_home_work);
      sKeys.put("layout/activity_link_work_0", R.layout.activity_link_work);
      sKeys.put("layout/activity_new_course_step_0", R.layout.activity_new_course_step);
      sKeys.put("layout/activity_run_check_0", R.layout.activity_run_check);
      sKeys.put("layout/activity_run_check_pad_0", R.layout.activity_run_check_pad);
      sKeys.put("layout/cs_fragment_photo_work_0", R.layout.cs_fragment_photo_work);
      sKeys.put("layout/cs_fragment_questionanswer_0", R.layout.cs_fragment_questionanswer);
      sKeys.put("layout/cs_photo_work_non_new_user_guide_view_0", R.layout.cs_photo_work_non_new_user_guide_view);
      sKeys.put("layout/dialog_pre_study_check_0", R.layout.dialog_pre_study_check);
      sKeys.put("layout/dialog_pre_study_check_pad_0", R.layout.dialog_pre_study_check_pad);
      sKeys.put("layout/fragment_audio_control_0", R.layout.fragment_audio_control);
      sKeys.put("layout/fragment_box_0", R.layout.fragment_box);
      sKeys.put("layout/fragment_course_detail_live_begin_0", R.layout.fragment_course_detail_live_begin);
      sKeys.put("layout/fragment_course_detail_live_delay_0", R.layout.fragment_course_detail_live_delay);
      sKeys.put("layout/fragment_course_detail_v2_0", R.layout.fragment_course_detail_v2);
      sKeys.put("layout/fragment_course_detail_v2_head_live_0", R.layout.fragment_course_detail_v2_head_live);
      sKeys.put("layout/fragment_course_detail_v2_head_live_countdown_0", R.layout.fragment_course_detail_v2_head_live_countdown);
      sKeys.put("layout/fragment_course_detail_v2_pad_0", R.layout.fragment_course_detail_v2_pad);
      sKeys.put("layout/fragment_course_download_0", R.layout.fragment_course_download);
      sKeys.put("layout/fragment_course_download_pad_0", R.layout.fragment_course_download_pad);
      sKeys.put("layout/fragment_edit_address_0", R.layout.fragment_edit_address);
      sKeys.put("layout/fragment_edit_address_pad_0", R.layout.fragment_edit_address_pad);
      sKeys.put("layout/fragment_link_introduce_0", R.layout.fragment_link_introduce);
      sKeys.put("layout/fragment_link_introduce_pad_0", R.layout.fragment_link_introduce_pad);
      sKeys.put("layout/fragment_order_detail_0", R.layout.fragment_order_detail);
      sKeys.put("layout/im_popup_video_0", R.layout.im_popup_video);
      sKeys.put("layout/item_adapter_change_sound_footer_0", R.layout.item_adapter_change_sound_footer);
      sKeys.put("layout/item_adapter_change_style_footer_0", R.layout.item_adapter_change_style_footer);
      sKeys.put("layout/item_adapter_material_text_0", R.layout.item_adapter_material_text);
      sKeys.put("layout/item_run_check_0", R.layout.item_run_check);
      sKeys.put("layout/item_run_check_ai_camera_0", R.layout.item_run_check_ai_camera);
      sKeys.put("layout/item_run_check_ai_camera_pad_0", R.layout.item_run_check_ai_camera_pad);
      sKeys.put("layout/item_run_check_editor_0", R.layout.item_run_check_editor);
      sKeys.put("layout/item_run_check_editor_pad_0", R.layout.item_run_check_editor_pad);
      sKeys.put("layout/item_run_check_line_0", R.layout.item_run_check_line);
      sKeys.put("layout/item_run_check_pad_0", R.layout.item_run_check_pad);
      sKeys.put("layout/item_run_check_permission_0", R.layout.item_run_check_permission);
      sKeys.put("layout/item_run_check_permission_pad_0", R.layout.item_run_check_permission_pad);
      sKeys.put("layout/layout_bg_view_0", R.layout.layout_bg_view);
      sKeys.put("layout/layout_photo_work_comment_0", R.layout.layout_photo_work_comment);
      sKeys.put("layout/layout_photo_work_take_picture_0", R.layout.layout_photo_work_take_picture);
      sKeys.put("layout/layout_photo_work_take_picture_pad_0", R.layout.layout_photo_work_take_picture_pad);
      sKeys.put("layout/layout_preview_image_0", R.layout.layout_preview_image);
      sKeys.put("layout/li_activity_0", R.layout.li_activity);
      sKeys.put("layout/li_activity_pad_0", R.layout.li_activity_pad);
      sKeys.put("layout/load_creation_error_0", R.layout.load_creation_error);
      sKeys.put("layout/lr_activity_0", R.layout.lr_activity);
      sKeys.put("layout/lr_activity_pad_0", R.layout.lr_activity_pad);
      sKeys.put("layout/screen_record_activity_0", R.layout.screen_record_activity);
      sKeys.put("layout/ss_activity_0", R.layout.ss_activity);
      // Both view_link_complete keys map to the same layout id, matching case 53, which accepts
      // either tag.
      sKeys.put("layout/view_link_complete_0", R.layout.view_link_complete);
      sKeys.put("layout-land/view_link_complete_0", R.layout.view_link_complete);
      sKeys.put("layout/view_load_transition_page_0", R.layout.view_load_transition_page);
      sKeys.put("layout/view_next_step_guide_0", R.layout.view_next_step_guide);
      sKeys.put("layout/view_photo_work_pad_0", R.layout.view_photo_work_pad);
      sKeys.put("layout/view_play_music_0", R.layout.view_play_music);
      sKeys.put("layout/view_python_partner_check_pass_0", R.layout.view_python_partner_check_pass);
      sKeys.put("layout/view_python_partner_contact_teacher_0", R.layout.view_python_partner_contact_teacher);
      sKeys.put("layout/view_python_partner_prompt_0", R.layout.view_python_partner_prompt);
      sKeys.put("layout/view_questionanswer_0", R.layout.view_questionanswer);
      sKeys.put("layout/view_study_partner_check_pass_0", R.layout.view_study_partner_check_pass);
      // Both study partner prompt keys map to the same layout id. Each key is stored separately,
      // so their order in this block does not matter to the map.
      sKeys.put("layout-sw600dp/view_study_partner_prompt_0", R.layout.view_study_partner_prompt);
      sKeys.put("layout/view_study_partner_prompt_0", R.layout.view_study_partner_prompt);
      sKeys.put("layout/view_upload_aduio_preview_0", R.layout.view_upload_aduio_preview);
      sKeys.put("layout/view_upload_file_0", R.layout.view_upload_file);
      sKeys.put("layout/view_upload_file_guide_0", R.layout.view_upload_file_guide);
      sKeys.put("layout/view_upload_file_guide_pad_0", R.layout.view_upload_file_guide_pad);
      sKeys.put("layout/view_upload_file_pad_0", R.layout.view_upload_file_pad);
      sKeys.put("layout/view_upload_picture_preview_new_0", R.layout.view_upload_picture_preview_new);
      sKeys.put("layout/view_upload_picture_preview_pad_new_0", R.layout.view_upload_picture_preview_pad_new);
      // The last four keys correspond to internal ids 71 to 74. Each has one tag and maps
      // one-to-one to its layout.
      sKeys.put("layout/lr_introduce_activity_0", R.layout.lr_introduce_activity);
      sKeys.put("layout/lr_introduce_activity_s_0", R.layout.lr_introduce_activity_s);
      sKeys.put("layout/base_page_0", R.layout.base_page);
      sKeys.put("layout/base_pad_page_0", R.layout.base_pad_page);
    }
  }
}
