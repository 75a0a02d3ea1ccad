/*
 * Maps text names, grouped by prefix, to fixed int identifiers that other code reads as static
 * constants. The class has no methods and no mutable state. Each field is a public static final
 * int set from a literal, so it is a compile-time constant that the Java compiler copies into
 * every class that refers to it. Because of that copying, a changed value here reaches those
 * classes only once they are recompiled. Down the class the values rise strictly, so no two names
 * share a number.
 */
package com.melberix.creativecenter;

/**
 * Being final and holding only static fields, it is not extended and needs no instance. Callers
 * read values as R$string.name, and since each one is a constant expression it may also serve as a
 * switch case label.
 */
public final class R$string {
    /**
     * Names appear in alphabetical order and their values rise strictly with that order, from
     * 2131886459 here to 2131887701 at midi_exit. That ordering is what guarantees that each of
     * the 165 names has a number of its own.
     */
    public static final int creative_apply_bcm = 2131886459;
    /**
     * Values skip numbers: this one is 2131886461 while creative_apply_bcm is 2131886459. No name
     * here carries 2131886460, so an identifier cannot be found by adding one to a neighbor's
     * value.
     */
    public static final int creative_audios_reach_limit = 2131886461;
    public static final int creative_cannot_delete_scene_one = 2131886462;
    public static final int creative_cloud_material_error = 2131886463;
    public static final int creative_collection_material_downloading = 2131886465;
    public static final int creative_collection_material_load_error = 2131886466;
    public static final int creative_default_bg_name = 2131886468;
    public static final int creative_default_work_name = 2131886469;
    public static final int creative_download = 2131886470;
    public static final int creative_downloaded = 2131886471;
    public static final int creative_downloading = 2131886472;
    /**
     * The general and _background variants sit on consecutive values, 2131886475 and 2131886476.
     * They are still separate constants, and nothing in this class picks one over the other.
     */
    public static final int creative_library_no_materials = 2131886475;
    public static final int creative_library_no_materials_background = 2131886476;
    public static final int creative_material_analyze_failed = 2131886477;
    public static final int creative_material_collect_actor_success = 2131886478;
    public static final int creative_material_collect_download_fail = 2131886479;
    public static final int creative_material_collect_download_success = 2131886480;
    public static final int creative_material_collect_fail = 2131886481;
    public static final int creative_material_collect_scene_success = 2131886482;
    public static final int creative_material_music_play_error = 2131886483;
    public static final int creative_memory_reach_limit = 2131886484;
    /**
     * The four creative_mis_permission_ names fill the run 2131886485 to 2131886488 without a gap.
     * Related names stay adjacent only because of the alphabetical order, not because of any
     * grouping in the numbers.
     */
    public static final int creative_mis_permission_dialog_cancel = 2131886485;
    public static final int creative_mis_permission_dialog_ok = 2131886486;
    public static final int creative_mis_permission_dialog_title = 2131886487;
    public static final int creative_mis_permission_rationale_camera = 2131886488;
    public static final int creative_mis_photo_unit = 2131886489;
    /**
     * The creative_nemo_ block begins here at 2131886491 and ends at
     * creative_nemo_variable_overview, 2131886615. It holds 97 names in a span of 125 numbers, so
     * 28 values inside the block belong to no name.
     */
    public static final int creative_nemo_all_pictures = 2131886491;
    public static final int creative_nemo_broadcast_name_cannot_empty = 2131886494;
    public static final int creative_nemo_building = 2131886495;
    public static final int creative_nemo_cancel = 2131886496;
    public static final int creative_nemo_clear = 2131886498;
    public static final int creative_nemo_clear_all_blocks = 2131886499;
    public static final int creative_nemo_click_start_to_run = 2131886500;
    public static final int creative_nemo_cloud_private_variables = 2131886502;
    public static final int creative_nemo_cloud_public_variables = 2131886503;
    public static final int creative_nemo_cloud_variables = 2131886504;
    public static final int creative_nemo_code_error = 2131886505;
    public static final int creative_nemo_code_error_check = 2131886506;
    public static final int creative_nemo_code_error_quite = 2131886507;
    public static final int creative_nemo_delete = 2131886508;
    public static final int creative_nemo_delete_parameters_blocks = 2131886509;
    public static final int creative_nemo_enter_block_note = 2131886511;
    public static final int creative_nemo_enter_broadcast_name = 2131886512;
    public static final int creative_nemo_enter_folding_block_name = 2131886513;
    public static final int creative_nemo_enter_function_name = 2131886514;
    public static final int creative_nemo_enter_list_name = 2131886515;
    public static final int creative_nemo_enter_parameter_name = 2131886516;
    public static final int creative_nemo_enter_recording_name = 2131886517;
    public static final int creative_nemo_enter_string = 2131886518;
    public static final int creative_nemo_enter_variable_name = 2131886519;
    public static final int creative_nemo_exit_confirm = 2131886520;
    /**
     * Functions and parameters each get two constants, one for an empty name and one for a numeric
     * name. Recordings further down have only the empty case,
     * creative_nemo_recording_name_cannot_be_empty.
     */
    public static final int creative_nemo_function_name_cannot_be_empty = 2131886521;
    public static final int creative_nemo_function_name_cannot_be_number = 2131886522;
    public static final int creative_nemo_global_list = 2131886523;
    public static final int creative_nemo_global_variable = 2131886524;
    /**
     * The creative_nemo_ide_ subgroup runs from 2131886525 to 2131886557 with 21 names over 33
     * numbers. Its widest jump is seven, from 2131886534 to 2131886541.
     */
    public static final int creative_nemo_ide_add_style_fail = 2131886525;
    public static final int creative_nemo_ide_background_s_chosen = 2131886528;
    public static final int creative_nemo_ide_choose_audio = 2131886530;
    public static final int creative_nemo_ide_confirm = 2131886531;
    public static final int creative_nemo_ide_confirm_cancel_recording = 2131886532;
    public static final int creative_nemo_ide_confirm_with_index = 2131886533;
    public static final int creative_nemo_ide_downloading = 2131886534;
    public static final int creative_nemo_ide_imort_mot_in_ide = 2131886541;
    public static final int creative_nemo_ide_import_fail = 2131886542;
    public static final int creative_nemo_ide_import_format_error = 2131886543;
    public static final int creative_nemo_ide_import_maximum_n_pictures = 2131886544;
    public static final int creative_nemo_ide_import_tip = 2131886545;
    public static final int creative_nemo_ide_library_access_allow = 2131886546;
    public static final int creative_nemo_ide_library_access_cancel = 2131886547;
    public static final int creative_nemo_ide_opening = 2131886548;
    public static final int creative_nemo_ide_pattern = 2131886550;
    public static final int creative_nemo_ide_recording = 2131886551;
    public static final int creative_nemo_ide_sprite_s_chosen = 2131886553;
    public static final int creative_nemo_ide_upload_audio = 2131886555;
    public static final int creative_nemo_ide_upload_failed = 2131886556;
    public static final int creative_nemo_ide_upload_success = 2131886557;
    public static final int creative_nemo_invalid_name = 2131886558;
    /**
     * The 19 creative_nemo_library_ names run from 2131886560 to 2131886580. They are kept apart
     * from creative_library_no_materials at 2131886475 because the full name decides the order.
     */
    public static final int creative_nemo_library_add = 2131886560;
    public static final int creative_nemo_library_add_with_num = 2131886561;
    public static final int creative_nemo_library_animation = 2131886562;
    public static final int creative_nemo_library_audio = 2131886563;
    public static final int creative_nemo_library_collect = 2131886565;
    public static final int creative_nemo_library_course = 2131886566;
    public static final int creative_nemo_library_game = 2131886567;
    public static final int creative_nemo_library_interface = 2131886568;
    public static final int creative_nemo_library_life = 2131886569;
    public static final int creative_nemo_library_materials = 2131886571;
    public static final int creative_nemo_library_music = 2131886572;
    public static final int creative_nemo_library_nature = 2131886573;
    public static final int creative_nemo_library_promps = 2131886574;
    public static final int creative_nemo_library_selected_backgroud = 2131886575;
    public static final int creative_nemo_library_selected_sprite = 2131886576;
    public static final int creative_nemo_library_shape = 2131886577;
    public static final int creative_nemo_library_sound_effect = 2131886578;
    public static final int creative_nemo_library_sprite = 2131886579;
    public static final int creative_nemo_library_theme = 2131886580;
    public static final int creative_nemo_limit_size = 2131886582;
    public static final int creative_nemo_list = 2131886583;
    public static final int creative_nemo_max_cloud_private_variables_tips = 2131886585;
    public static final int creative_nemo_max_cloud_public_variables_tips = 2131886586;
    /**
     * The five named_*_exist constants occupy 2131886588 to 2131886592 with no gap. Variables and
     * lists share creative_nemo_named_variable_list_exist, and there is no constant for lists
     * alone.
     */
    public static final int creative_nemo_named_broadcast_exist = 2131886588;
    public static final int creative_nemo_named_function_exist = 2131886589;
    public static final int creative_nemo_named_parameter_exist = 2131886590;
    public static final int creative_nemo_named_recording_exist = 2131886591;
    public static final int creative_nemo_named_variable_list_exist = 2131886592;
    public static final int creative_nemo_new_sprite = 2131886593;
    public static final int creative_nemo_no_list_data = 2131886595;
    public static final int creative_nemo_no_variable_data = 2131886596;
    public static final int creative_nemo_number_of_block_with_num = 2131886598;
    public static final int creative_nemo_over_max_record = 2131886600;
    public static final int creative_nemo_parameter_name_cannot_be_empty = 2131886601;
    public static final int creative_nemo_parameter_name_cannot_be_number = 2131886602;
    public static final int creative_nemo_quit_dialog = 2131886603;
    public static final int creative_nemo_recording_name_cannot_be_empty = 2131886604;
    public static final int creative_nemo_save = 2131886605;
    public static final int creative_nemo_saving_material = 2131886607;
    public static final int creative_nemo_sound_index = 2131886608;
    public static final int creative_nemo_sprite_list = 2131886609;
    public static final int creative_nemo_sprite_variable = 2131886610;
    public static final int creative_nemo_switch_screens = 2131886611;
    public static final int creative_nemo_tosetting = 2131886612;
    public static final int creative_nemo_uploading_material = 2131886614;
    public static final int creative_nemo_variable_overview = 2131886615;
    public static final int creative_network_error = 2131886616;
    /**
     * The creative_permission_ group holds ten names in the unbroken run 2131886617 to 2131886626.
     * The noitce spelling is part of these identifiers, and any reference must match it exactly.
     */
    public static final int creative_permission_cannot_open_album = 2131886617;
    public static final int creative_permission_cannot_record = 2131886618;
    public static final int creative_permission_cannot_running = 2131886619;
    public static final int creative_permission_go_setting_read_write = 2131886620;
    public static final int creative_permission_go_setting_recorder = 2131886621;
    public static final int creative_permission_noitce_open_local_music = 2131886622;
    public static final int creative_permission_noitce_open_xiangce = 2131886623;
    public static final int creative_permission_noitce_record_music = 2131886624;
    public static final int creative_permission_noitce_run_audio_work = 2131886625;
    public static final int creative_permission_upload = 2131886626;
    /**
     * The plain and _pad ratio names are separate constants, 2131886628 and 2131886629. A caller
     * has to name one explicitly, since nothing here selects between them.
     */
    public static final int creative_str_theme_list_item_ratio = 2131886628;
    public static final int creative_str_theme_list_item_ratio_pad = 2131886629;
    public static final int creative_sync_upload = 2131886630;
    public static final int creative_theme_actor_bg_count = 2131886631;
    public static final int creative_theme_download_error = 2131886632;
    public static final int creative_theme_material_load_error = 2131886635;
    public static final int creative_theme_material_loading = 2131886636;
    public static final int creative_upload_files_reach_limit = 2131886637;
    /**
     * The nine creative_vcs_ names, 2131886638 to 2131886646, form three sets of three: apply,
     * exit and save. creative_vcs_save_dialog_use ends the whole creative_ range.
     */
    public static final int creative_vcs_apply_dialog_cancel = 2131886638;
    public static final int creative_vcs_apply_dialog_confirm = 2131886639;
    public static final int creative_vcs_apply_dialog_title = 2131886640;
    public static final int creative_vcs_exit_dialog_exit = 2131886641;
    public static final int creative_vcs_exit_dialog_sync = 2131886642;
    public static final int creative_vcs_exit_dialog_title = 2131886643;
    public static final int creative_vcs_save_dialog_exit = 2131886644;
    public static final int creative_vcs_save_dialog_title = 2131886645;
    public static final int creative_vcs_save_dialog_use = 2131886646;
    /**
     * The error_ names start at 2131886735, which is 89 above the last creative_ value,
     * 2131886646. Their 13 entries span 15 numbers, leaving 2131886738 and 2131886741 unused here.
     */
    public static final int error_bluetooth_cannot_start = 2131886735;
    public static final int error_bluetooth_disabled = 2131886736;
    public static final int error_bluetooth_not_available = 2131886737;
    public static final int error_location_permission_missing = 2131886739;
    public static final int error_location_services_disabled = 2131886740;
    /**
     * Five error_scan_failed_ constants follow one another from 2131886742 to 2131886746 without
     * gaps. Each is distinct, so a switch can branch on them one by one.
     */
    public static final int error_scan_failed_already_started = 2131886742;
    public static final int error_scan_failed_application_registration_failed = 2131886743;
    public static final int error_scan_failed_feature_unsupported = 2131886744;
    public static final int error_scan_failed_internal_error = 2131886745;
    public static final int error_scan_failed_out_of_hardware_resources = 2131886746;
    /**
     * The throttle text has a separate _retry variant at the next value, 2131886748, and each form
     * has to be referenced by its own name.
     */
    public static final int error_undocumented_scan_throttle = 2131886747;
    public static final int error_undocumented_scan_throttle_retry = 2131886748;
    public static final int error_unknown_error = 2131886749;
    /**
     * midi_exit stands 952 above error_unknown_error, 2131887701 against 2131886749, which is the
     * largest gap in the class. As the only midi_ name, it ends the alphabetical order.
     */
    public static final int midi_exit = 2131887701;
}
