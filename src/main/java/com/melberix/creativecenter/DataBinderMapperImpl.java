/*
 * Turns layout resource ids into typed data-binding objects for 44 layouts of this module, and
 * turns tag strings back into layout ids. getDataBinder looks up the incoming resource id in
 * INTERNAL_LAYOUT_ID_LOOKUP to get a local number from 1 to 44. It then checks that the root
 * view's tag equals the expected "layout/<name>_0" string before it builds the matching binding
 * class. getLayoutId goes the other way, from a tag string through InnerLayoutIdLookup.sKeys to a
 * resource id, and collectDependencies names one further mapper. Both lookup tables are static and
 * filled once, when their class is first initialised; after that they are only read.
 */
package com.melberix.creativecenter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.creativecenter.databinding.CreativeActivityExtensionCategoriesBindingImpl;
import com.melberix.creativecenter.databinding.CreativeActivityMaterialBindingImpl;
import com.melberix.creativecenter.databinding.CreativeActivityNewMainBindingImpl;
import com.melberix.creativecenter.databinding.CreativeActivityNewMainForFragmentBindingImpl;
import com.melberix.creativecenter.databinding.CreativeActivityNewMainLandscapeBindingImpl;
import com.melberix.creativecenter.databinding.CreativeBcmFragmentBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeSoundFooterBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeStyleBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeStyleFooterBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialActorBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialBackgroundBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialLeftBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialLoadingBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialTextBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterMaterialUplaodBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemAdapterThemeDetailBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemEditBackgroundBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemEditEmptyBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemEditRoleBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemSceneEditBindingImpl;
import com.melberix.creativecenter.databinding.CreativeItemSceneEditDebugBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutHanshubarBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutItemThemeListBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialBottomBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialCollectBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialItemBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialRecorderBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialSoundBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialSoundPopBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialSoundPopPadBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialTopBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutScreenselectBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarForFragmentBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarForFragmentPadBindingImpl;
import com.melberix.creativecenter.databinding.CreativeLayoutStageDashboardBindingImpl;
import com.melberix.creativecenter.databinding.CreativeRnWaitingBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewCmKeyboardBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewCmKeyboardDiscBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewCreateRoleBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewExtensionCategoryBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewFullscreenBottomBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewFullscreenLeftBindingImpl;
import com.melberix.creativecenter.databinding.CreativeViewPlayMusicBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the DataBinderMapper contract for this package. It holds no instance state, so every
 * instance behaves the same and shares the two static tables. Adding a layout takes four matching
 * edits: a new local constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view
 * getDataBinder, and an entry in InnerLayoutIdLookup.sKeys. If any one of them is missed, that
 * layout either resolves to null or throws, depending on which edit is absent.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder reads 0 as "not one of ours". Each constant must be unique and
   * must appear both as a value in the lookup table and as a case label in the switch.
   */
  private static final int LAYOUT_CREATIVEACTIVITYEXTENSIONCATEGORIES = 1;

  private static final int LAYOUT_CREATIVEACTIVITYMATERIAL = 2;

  private static final int LAYOUT_CREATIVEACTIVITYNEWMAIN = 3;

  private static final int LAYOUT_CREATIVEACTIVITYNEWMAINFORFRAGMENT = 4;

  private static final int LAYOUT_CREATIVEACTIVITYNEWMAINLANDSCAPE = 5;

  private static final int LAYOUT_CREATIVEBCMFRAGMENT = 6;

  private static final int LAYOUT_CREATIVEITEMADAPTERCHANGESOUNDFOOTER = 7;

  private static final int LAYOUT_CREATIVEITEMADAPTERCHANGESTYLE = 8;

  private static final int LAYOUT_CREATIVEITEMADAPTERCHANGESTYLEFOOTER = 9;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALACTOR = 10;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALBACKGROUND = 11;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALLEFT = 12;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALLOADING = 13;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALTEXT = 14;

  private static final int LAYOUT_CREATIVEITEMADAPTERMATERIALUPLAOD = 15;

  private static final int LAYOUT_CREATIVEITEMADAPTERTHEMEDETAIL = 16;

  private static final int LAYOUT_CREATIVEITEMEDITBACKGROUND = 17;

  private static final int LAYOUT_CREATIVEITEMEDITEMPTY = 18;

  private static final int LAYOUT_CREATIVEITEMEDITROLE = 19;

  /**
   * Numbers 20 and 21 are separate entries, so the plain and the debug scene-edit layouts resolve
   * to different binding classes even though their names share a prefix.
   */
  private static final int LAYOUT_CREATIVEITEMSCENEEDIT = 20;

  private static final int LAYOUT_CREATIVEITEMSCENEEDITDEBUG = 21;

  private static final int LAYOUT_CREATIVELAYOUTHANSHUBAR = 22;

  private static final int LAYOUT_CREATIVELAYOUTITEMTHEMELIST = 23;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALBOTTOM = 24;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALCOLLECT = 25;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALITEM = 26;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALRECORDER = 27;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALSOUND = 28;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOP = 29;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOPPAD = 30;

  private static final int LAYOUT_CREATIVELAYOUTMATERIALTOP = 31;

  private static final int LAYOUT_CREATIVELAYOUTSCREENSELECT = 32;

  private static final int LAYOUT_CREATIVELAYOUTSIDEBAR = 33;

  private static final int LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENT = 34;

  /**
   * Variants ending in "pad" or "for_fragment" get their own numbers and binding classes. They are
   * not folded into the base layout's entry, so each one needs its own tag string as well.
   */
  private static final int LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENTPAD = 35;

  private static final int LAYOUT_CREATIVELAYOUTSTAGEDASHBOARD = 36;

  private static final int LAYOUT_CREATIVERNWAITING = 37;

  private static final int LAYOUT_CREATIVEVIEWCMKEYBOARD = 38;

  private static final int LAYOUT_CREATIVEVIEWCMKEYBOARDDISC = 39;

  private static final int LAYOUT_CREATIVEVIEWCREATEROLE = 40;

  private static final int LAYOUT_CREATIVEVIEWEXTENSIONCATEGORY = 41;

  private static final int LAYOUT_CREATIVEVIEWFULLSCREENBOTTOM = 42;

  private static final int LAYOUT_CREATIVEVIEWFULLSCREENLEFT = 43;

  /**
   * 44 is the highest number and also the total count; it matches the capacity passed to both
   * lookup tables.
   */
  private static final int LAYOUT_CREATIVEVIEWPLAYMUSIC = 44;

  /**
   * Maps a generated R.layout resource id to the local number used by the switch in getDataBinder.
   * The 44 is only an initial capacity, so more puts still fit. The field is public and static, so
   * it is shared by all instances and any caller in the process can read it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Runs once, during class initialisation and before any getDataBinder call, so the table is
    // full by the time it is read. A second put with the same resource id would replace the
    // earlier value rather than add an entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_activity_extension_categories, LAYOUT_CREATIVEACTIVITYEXTENSIONCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_activity_material, LAYOUT_CREATIVEACTIVITYMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_activity_new_main, LAYOUT_CREATIVEACTIVITYNEWMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_activity_new_main_for_fragment, LAYOUT_CREATIVEACTIVITYNEWMAINFORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_activity_new_main_landscape, LAYOUT_CREATIVEACTIVITYNEWMAINLANDSCAPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_bcm_fragment, LAYOUT_CREATIVEBCMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_change_sound_footer, LAYOUT_CREATIVEITEMADAPTERCHANGESOUNDFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_change_style, LAYOUT_CREATIVEITEMADAPTERCHANGESTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_change_style_footer, LAYOUT_CREATIVEITEMADAPTERCHANGESTYLEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_actor, LAYOUT_CREATIVEITEMADAPTERMATERIALACTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_background, LAYOUT_CREATIVEITEMADAPTERMATERIALBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_left, LAYOUT_CREATIVEITEMADAPTERMATERIALLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_loading, LAYOUT_CREATIVEITEMADAPTERMATERIALLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_text, LAYOUT_CREATIVEITEMADAPTERMATERIALTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_material_uplaod, LAYOUT_CREATIVEITEMADAPTERMATERIALUPLAOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_adapter_theme_detail, LAYOUT_CREATIVEITEMADAPTERTHEMEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_edit_background, LAYOUT_CREATIVEITEMEDITBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_edit_empty, LAYOUT_CREATIVEITEMEDITEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_edit_role, LAYOUT_CREATIVEITEMEDITROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_scene_edit, LAYOUT_CREATIVEITEMSCENEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_item_scene_edit_debug, LAYOUT_CREATIVEITEMSCENEEDITDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_hanshubar, LAYOUT_CREATIVELAYOUTHANSHUBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_item_theme_list, LAYOUT_CREATIVELAYOUTITEMTHEMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_bottom, LAYOUT_CREATIVELAYOUTMATERIALBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_collect, LAYOUT_CREATIVELAYOUTMATERIALCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_item, LAYOUT_CREATIVELAYOUTMATERIALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_recorder, LAYOUT_CREATIVELAYOUTMATERIALRECORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_sound, LAYOUT_CREATIVELAYOUTMATERIALSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_sound_pop, LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_sound_pop_pad, LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOPPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_material_top, LAYOUT_CREATIVELAYOUTMATERIALTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_screenselect, LAYOUT_CREATIVELAYOUTSCREENSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_sidebar, LAYOUT_CREATIVELAYOUTSIDEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_sidebar_for_fragment, LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_sidebar_for_fragment_pad, LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENTPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_layout_stage_dashboard, LAYOUT_CREATIVELAYOUTSTAGEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_rn_waiting, LAYOUT_CREATIVERNWAITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_cm_keyboard, LAYOUT_CREATIVEVIEWCMKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_cm_keyboard_disc, LAYOUT_CREATIVEVIEWCMKEYBOARDDISC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_create_role, LAYOUT_CREATIVEVIEWCREATEROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_extension_category, LAYOUT_CREATIVEVIEWEXTENSIONCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_fullscreen_bottom, LAYOUT_CREATIVEVIEWFULLSCREENBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_fullscreen_left, LAYOUT_CREATIVEVIEWFULLSCREENLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.creative_view_play_music, LAYOUT_CREATIVEVIEWPLAYMUSIC);
  }

  /**
   * Builds the binding for a layout whose root is one view. It returns null when the resource id
   * is not in the lookup table, throws RuntimeException when the view has no tag, and throws
   * IllegalArgumentException when the tag does not match that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown id. For example,
    // R.layout.creative_activity_material gives 2, which selects the
    // LAYOUT_CREATIVEACTIVITYMATERIAL case, while a layout from another module gives 0 and skips
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only proof that this view was inflated from the layout the caller named. A
      // missing tag stops the call here rather than letting a binding class be built over an
      // unrelated view tree.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every value the lookup table can hold has a case here, and a
      // number without a case would fall through to return null.
      switch(localizedLayoutId) {
        case  LAYOUT_CREATIVEACTIVITYEXTENSIONCATEGORIES: {
          // The string literal is the receiver of equals, so a tag of any type can be compared
          // without a cast, and a non-String tag simply fails the match. Only the exact
          // "layout/..._0" form is accepted; any other prefix or suffix throws below instead of
          // returning null.
          if ("layout/creative_activity_extension_categories_0".equals(tag)) {
            return new CreativeActivityExtensionCategoriesBindingImpl(component, view);
          }
          // The exception includes the received tag. A resource id that passes the lookup but is
          // paired with a view from a different layout then fails loudly instead of producing a
          // binding over mismatched views.
          throw new IllegalArgumentException("The tag for creative_activity_extension_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEACTIVITYMATERIAL: {
          if ("layout/creative_activity_material_0".equals(tag)) {
            return new CreativeActivityMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_activity_material is invalid. Received: " + tag);
        }
        // The main layout and its "for_fragment" and "landscape" variants each have a distinct tag
        // and binding class. A view inflated from one variant cannot be bound as another, because
        // its tag would fail the check in that case.
        case  LAYOUT_CREATIVEACTIVITYNEWMAIN: {
          if ("layout/creative_activity_new_main_0".equals(tag)) {
            return new CreativeActivityNewMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_activity_new_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEACTIVITYNEWMAINFORFRAGMENT: {
          if ("layout/creative_activity_new_main_for_fragment_0".equals(tag)) {
            return new CreativeActivityNewMainForFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_activity_new_main_for_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEACTIVITYNEWMAINLANDSCAPE: {
          if ("layout/creative_activity_new_main_landscape_0".equals(tag)) {
            return new CreativeActivityNewMainLandscapeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_activity_new_main_landscape is invalid. Received: " + tag);
        }
        // Each case follows the same pattern: compare the tag, construct the Impl class with the
        // component and root view, otherwise throw with that layout's name in the message.
        case  LAYOUT_CREATIVEBCMFRAGMENT: {
          if ("layout/creative_bcm_fragment_0".equals(tag)) {
            return new CreativeBcmFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_bcm_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERCHANGESOUNDFOOTER: {
          if ("layout/creative_item_adapter_change_sound_footer_0".equals(tag)) {
            return new CreativeItemAdapterChangeSoundFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_change_sound_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERCHANGESTYLE: {
          if ("layout/creative_item_adapter_change_style_0".equals(tag)) {
            return new CreativeItemAdapterChangeStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_change_style is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERCHANGESTYLEFOOTER: {
          if ("layout/creative_item_adapter_change_style_footer_0".equals(tag)) {
            return new CreativeItemAdapterChangeStyleFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_change_style_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALACTOR: {
          if ("layout/creative_item_adapter_material_actor_0".equals(tag)) {
            return new CreativeItemAdapterMaterialActorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_actor is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALBACKGROUND: {
          if ("layout/creative_item_adapter_material_background_0".equals(tag)) {
            return new CreativeItemAdapterMaterialBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_background is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALLEFT: {
          if ("layout/creative_item_adapter_material_left_0".equals(tag)) {
            return new CreativeItemAdapterMaterialLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_left is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALLOADING: {
          if ("layout/creative_item_adapter_material_loading_0".equals(tag)) {
            return new CreativeItemAdapterMaterialLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALTEXT: {
          if ("layout/creative_item_adapter_material_text_0".equals(tag)) {
            return new CreativeItemAdapterMaterialTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_text is invalid. Received: " + tag);
        }
        // The layout name is spelled "uplaod" in the resource, the tag, the constant and the class
        // alike. All four must keep the same spelling, or the tag check and the reverse lookup
        // stop matching.
        case  LAYOUT_CREATIVEITEMADAPTERMATERIALUPLAOD: {
          if ("layout/creative_item_adapter_material_uplaod_0".equals(tag)) {
            return new CreativeItemAdapterMaterialUplaodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_material_uplaod is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMADAPTERTHEMEDETAIL: {
          if ("layout/creative_item_adapter_theme_detail_0".equals(tag)) {
            return new CreativeItemAdapterThemeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_adapter_theme_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMEDITBACKGROUND: {
          if ("layout/creative_item_edit_background_0".equals(tag)) {
            return new CreativeItemEditBackgroundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_edit_background is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMEDITEMPTY: {
          if ("layout/creative_item_edit_empty_0".equals(tag)) {
            return new CreativeItemEditEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_edit_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMEDITROLE: {
          if ("layout/creative_item_edit_role_0".equals(tag)) {
            return new CreativeItemEditRoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_edit_role is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMSCENEEDIT: {
          if ("layout/creative_item_scene_edit_0".equals(tag)) {
            return new CreativeItemSceneEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_scene_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEITEMSCENEEDITDEBUG: {
          if ("layout/creative_item_scene_edit_debug_0".equals(tag)) {
            return new CreativeItemSceneEditDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_item_scene_edit_debug is invalid. Received: " + tag);
        }
        // Each binding constructor receives the same DataBindingComponent it was given, unchanged,
        // so any component-specific adapters reach the binding through this path.
        case  LAYOUT_CREATIVELAYOUTHANSHUBAR: {
          if ("layout/creative_layout_hanshubar_0".equals(tag)) {
            return new CreativeLayoutHanshubarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_hanshubar is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTITEMTHEMELIST: {
          if ("layout/creative_layout_item_theme_list_0".equals(tag)) {
            return new CreativeLayoutItemThemeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_item_theme_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALBOTTOM: {
          if ("layout/creative_layout_material_bottom_0".equals(tag)) {
            return new CreativeLayoutMaterialBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALCOLLECT: {
          if ("layout/creative_layout_material_collect_0".equals(tag)) {
            return new CreativeLayoutMaterialCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALITEM: {
          if ("layout/creative_layout_material_item_0".equals(tag)) {
            return new CreativeLayoutMaterialItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALRECORDER: {
          if ("layout/creative_layout_material_recorder_0".equals(tag)) {
            return new CreativeLayoutMaterialRecorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_recorder is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALSOUND: {
          if ("layout/creative_layout_material_sound_0".equals(tag)) {
            return new CreativeLayoutMaterialSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_sound is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOP: {
          if ("layout/creative_layout_material_sound_pop_0".equals(tag)) {
            return new CreativeLayoutMaterialSoundPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_sound_pop is invalid. Received: " + tag);
        }
        // The "pad" variant of the sound pop layout has its own tag and class, separate from the
        // non-pad case just above. Passing the non-pad resource id with a pad-inflated view throws
        // here.
        case  LAYOUT_CREATIVELAYOUTMATERIALSOUNDPOPPAD: {
          if ("layout/creative_layout_material_sound_pop_pad_0".equals(tag)) {
            return new CreativeLayoutMaterialSoundPopPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_sound_pop_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTMATERIALTOP: {
          if ("layout/creative_layout_material_top_0".equals(tag)) {
            return new CreativeLayoutMaterialTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_material_top is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTSCREENSELECT: {
          if ("layout/creative_layout_screenselect_0".equals(tag)) {
            return new CreativeLayoutScreenselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_screenselect is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTSIDEBAR: {
          if ("layout/creative_layout_sidebar_0".equals(tag)) {
            return new CreativeLayoutSidebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_sidebar is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENT: {
          if ("layout/creative_layout_sidebar_for_fragment_0".equals(tag)) {
            return new CreativeLayoutSidebarForFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_sidebar_for_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTSIDEBARFORFRAGMENTPAD: {
          if ("layout/creative_layout_sidebar_for_fragment_pad_0".equals(tag)) {
            return new CreativeLayoutSidebarForFragmentPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_sidebar_for_fragment_pad is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVELAYOUTSTAGEDASHBOARD: {
          if ("layout/creative_layout_stage_dashboard_0".equals(tag)) {
            return new CreativeLayoutStageDashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_layout_stage_dashboard is invalid. Received: " + tag);
        }
        // Cases 37 to 44 follow the same pattern. Their order matches the numbering of the
        // constants but has no effect on behaviour, since switch dispatch is by value.
        case  LAYOUT_CREATIVERNWAITING: {
          if ("layout/creative_rn_waiting_0".equals(tag)) {
            return new CreativeRnWaitingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_rn_waiting is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWCMKEYBOARD: {
          if ("layout/creative_view_cm_keyboard_0".equals(tag)) {
            return new CreativeViewCmKeyboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_cm_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWCMKEYBOARDDISC: {
          if ("layout/creative_view_cm_keyboard_disc_0".equals(tag)) {
            return new CreativeViewCmKeyboardDiscBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_cm_keyboard_disc is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWCREATEROLE: {
          if ("layout/creative_view_create_role_0".equals(tag)) {
            return new CreativeViewCreateRoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_create_role is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWEXTENSIONCATEGORY: {
          if ("layout/creative_view_extension_category_0".equals(tag)) {
            return new CreativeViewExtensionCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_extension_category is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWFULLSCREENBOTTOM: {
          if ("layout/creative_view_fullscreen_bottom_0".equals(tag)) {
            return new CreativeViewFullscreenBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_fullscreen_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATIVEVIEWFULLSCREENLEFT: {
          if ("layout/creative_view_fullscreen_left_0".equals(tag)) {
            return new CreativeViewFullscreenLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_fullscreen_left is invalid. Received: " + tag);
        }
        // This is the last case and covers number 44, the highest value in the lookup table.
        case  LAYOUT_CREATIVEVIEWPLAYMUSIC: {
          if ("layout/creative_view_play_music_0".equals(tag)) {
            return new CreativeViewPlayMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for creative_view_play_music is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in the lookup table, or when the number has no
    // case. Null tells the caller that this mapper does not know the layout.
    return null;
  }

  /**
   * The overload for a layout whose root produces several top-level views. Each of the 44 layouts
   * here is handled only by the single-view overload above.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once, before views[0] is read, so the index below
    // cannot go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same translation as in the single-view overload. Unknown ids skip the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining elements of the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag throws here, just as the single-view overload
        // does.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here. This overload therefore returns null for any known
    // layout whose first view is tagged, as well as for unknown layouts.
    return null;
  }

  /**
   * Gives the resource id for a tag string of the "layout/<name>_0" form, or 0 when the tag is
   * null or unknown. This is the reverse of the tag check in getDataBinder, so both rely on the
   * same strings.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once instead of being used as a HashMap key. HashMap would accept a
    // null key, but no entry exists for it.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is the first use of InnerLayoutIdLookup, which runs its static block and
    // fills the map before get returns. For example, "layout/creative_rn_waiting_0" yields
    // R.layout.creative_rn_waiting.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so a missing key returns 0 instead of throwing
    // NullPointerException. 0 is never a valid generated resource id, so it cannot be confused
    // with a real layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a new list on each call instead of caching one. Callers that change the list do not
   * affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the library's class has the same simple name,
    // DataBinderMapperImpl, as this class. A plain import would clash with this class's own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-resource-id table in a separate static class. Its initialiser runs only when
   * the class is first used, normally on the first getLayoutId call, and not when the outer class
   * loads.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The keys must match, character for character, the tag strings that getDataBinder compares
     * against; otherwise a tag could resolve here and still fail the switch, or the reverse. With
     * an initial capacity of 44, HashMap rounds its table up to 64 slots with a resize threshold
     * of 48, so the 44 puts below cause no rehash.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(44);

    static {
      // Each put pairs a tag with the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to a
      // local number. The two tables together link a tag, a resource id and a binding class.
      sKeys.put("layout/creative_activity_extension_categories_0", com.melberix.creativecenter.R.layout.creative_activity_extension_categories);
      sKeys.put("layout/creative_activity_material_0", com.melberix.creativecenter.R.layout.creative_activity_material);
      sKeys.put("layout/creative_activity_new_main_0", com.melberix.creativecenter.R.layout.creative_activity_new_main);
      sKeys.put("layout/creative_activity_new_main_for_fragment_0", com.melberix.creativecenter.R.layout.creative_activity_new_main_for_fragment);
      sKeys.put("layout/creative_activity_new_main_landscape_0", com.melberix.creativecenter.R.layout.creative_activity_new_main_landscape);
      sKeys.put("layout/creative_bcm_fragment_0", com.melberix.creativecenter.R.layout.creative_bcm_fragment);
      sKeys.put("layout/creative_item_adapter_change_sound_footer_0", com.melberix.creativecenter.R.layout.creative_item_adapter_change_sound_footer);
      sKeys.put("layout/creative_item_adapter_change_style_0", com.melberix.creativecenter.R.layout.creative_item_adapter_change_style);
      sKeys.put("layout/creative_item_adapter_change_style_footer_0", com.melberix.creativecenter.R.layout.creative_item_adapter_change_style_footer);
      sKeys.put("layout/creative_item_adapter_material_actor_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_actor);
      sKeys.put("layout/creative_item_adapter_material_background_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_background);
      sKeys.put("layout/creative_item_adapter_material_left_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_left);
      sKeys.put("layout/creative_item_adapter_material_loading_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_loading);
      sKeys.put("layout/creative_item_adapter_material_text_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_text);
      sKeys.put("layout/creative_item_adapter_material_uplaod_0", com.melberix.creativecenter.R.layout.creative_item_adapter_material_uplaod);
      sKeys.put("layout/creative_item_adapter_theme_detail_0", com.melberix.creativecenter.R.layout.creative_item_adapter_theme_detail);
      sKeys.put("layout/creative_item_edit_background_0", com.melberix.creativecenter.R.layout.creative_item_edit_background);
      sKeys.put("layout/creative_item_edit_empty_0", com.melberix.creativecenter.R.layout.creative_item_edit_empty);
      sKeys.put("layout/creative_item_edit_role_0", com.melberix.creativecenter.R.layout.creative_item_edit_role);
      sKeys.put("layout/creative_item_scene_edit_0", com.melberix.creativecenter.R.layout.creative_item_scene_edit);
      sKeys.put("layout/creative_item_scene_edit_debug_0", com.melberix.creativecenter.R.layout.creative_item_scene_edit_debug);
      // The names in these keys are used exactly as they appear in the resources. Because a lookup
      // is by exact string, renaming a layout file means changing this key, the lookup entry and
      // the switch tag together.
      sKeys.put("layout/creative_layout_hanshubar_0", com.melberix.creativecenter.R.layout.creative_layout_hanshubar);
      sKeys.put("layout/creative_layout_item_theme_list_0", com.melberix.creativecenter.R.layout.creative_layout_item_theme_list);
      sKeys.put("layout/creative_layout_material_bottom_0", com.melberix.creativecenter.R.layout.creative_layout_material_bottom);
      sKeys.put("layout/creative_layout_material_collect_0", com.melberix.creativecenter.R.layout.creative_layout_material_collect);
      sKeys.put("layout/creative_layout_material_item_0", com.melberix.creativecenter.R.layout.creative_layout_material_item);
      sKeys.put("layout/creative_layout_material_recorder_0", com.melberix.creativecenter.R.layout.creative_layout_material_recorder);
      sKeys.put("layout/creative_layout_material_sound_0", com.melberix.creativecenter.R.layout.creative_layout_material_sound);
      sKeys.put("layout/creative_layout_material_sound_pop_0", com.melberix.creativecenter.R.layout.creative_layout_material_sound_pop);
      sKeys.put("layout/creative_layout_material_sound_pop_pad_0", com.melberix.creativecenter.R.layout.creative_layout_material_sound_pop_pad);
      sKeys.put("layout/creative_layout_material_top_0", com.melberix.creativecenter.R.layout.creative_layout_material_top);
      sKeys.put("layout/creative_layout_screenselect_0", com.melberix.creativecenter.R.layout.creative_layout_screenselect);
      sKeys.put("layout/creative_layout_sidebar_0", com.melberix.creativecenter.R.layout.creative_layout_sidebar);
      sKeys.put("layout/creative_layout_sidebar_for_fragment_0", com.melberix.creativecenter.R.layout.creative_layout_sidebar_for_fragment);
      sKeys.put("layout/creative_layout_sidebar_for_fragment_pad_0", com.melberix.creativecenter.R.layout.creative_layout_sidebar_for_fragment_pad);
      sKeys.put("layout/creative_layout_stage_dashboard_0", com.melberix.creativecenter.R.layout.creative_layout_stage_dashboard);
      sKeys.put("layout/creative_rn_waiting_0", com.melberix.creativecenter.R.layout.creative_rn_waiting);
      sKeys.put("layout/creative_view_cm_keyboard_0", com.melberix.creativecenter.R.layout.creative_view_cm_keyboard);
      sKeys.put("layout/creative_view_cm_keyboard_disc_0", com.melberix.creativecenter.R.layout.creative_view_cm_keyboard_disc);
      sKeys.put("layout/creative_view_create_role_0", com.melberix.creativecenter.R.layout.creative_view_create_role);
      sKeys.put("layout/creative_view_extension_category_0", com.melberix.creativecenter.R.layout.creative_view_extension_category);
      sKeys.put("layout/creative_view_fullscreen_bottom_0", com.melberix.creativecenter.R.layout.creative_view_fullscreen_bottom);
      sKeys.put("layout/creative_view_fullscreen_left_0", com.melberix.creativecenter.R.layout.creative_view_fullscreen_left);
      // This is the 44th entry, matching the 44 entries in INTERNAL_LAYOUT_ID_LOOKUP. A layout
      // present in one table but missing from the other would resolve in only one direction.
      sKeys.put("layout/creative_view_play_music_0", com.melberix.creativecenter.R.layout.creative_view_play_music);
    }
  }
}
