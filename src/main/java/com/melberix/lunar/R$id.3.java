package com.melberix.lunar;

/**
 * Each value packs three fields as 0xPPTTEEEE: package byte 0x7f, type byte 0x0a shared by every
 * entry in this class, and a 16-bit entry index. Entries are sorted by name in ASCII character
 * order, and the index rises by exactly one per entry. As a result every value is unique, and
 * inserting or removing a name shifts every later value. These are public static final ints with
 * constant initialisers, so Java copies the numbers into each class compiled against them. Editing
 * a value here does not reach classes already compiled with the old number, so the whole set has
 * to be rebuilt together.
 */
public final class R$id {

    /**
     * The first entry has index 0x053c (1340) and the last, itemEcGoBuy, has 0x070c (1804). That
     * gives 1804 - 1340 + 1 = 465 constants, one per line with no gaps or repeats. Anything that
     * matches on these ints relies on that one-to-one mapping between name and number.
     */
    public static final int exo_play=0x7f0a053c;
    public static final int exo_play_pause=0x7f0a053d;
    public static final int exo_playback_speed=0x7f0a053e;
    public static final int exo_position=0x7f0a053f;
    public static final int exo_prev=0x7f0a0540;
    public static final int exo_progress=0x7f0a0541;
    public static final int exo_progress_placeholder=0x7f0a0542;
    public static final int exo_repeat_toggle=0x7f0a0543;
    public static final int exo_rew=0x7f0a0544;
    public static final int exo_rew_with_amount=0x7f0a0545;
    public static final int exo_settings=0x7f0a0546;
    public static final int exo_settings_listview=0x7f0a0547;
    public static final int exo_shuffle=0x7f0a0548;
    public static final int exo_shutter=0x7f0a0549;
    public static final int exo_sub_text=0x7f0a054a;
    public static final int exo_subtitle=0x7f0a054b;
    public static final int exo_subtitles=0x7f0a054c;
    public static final int exo_text=0x7f0a054d;
    public static final int exo_time=0x7f0a054e;
    public static final int exo_track_selection_view=0x7f0a054f;
    public static final int exo_vr=0x7f0a0550;
    public static final int expand_activities_button=0x7f0a0551;
    public static final int expanded_menu=0x7f0a0552;
    public static final int exposure_data=0x7f0a0553;
    public static final int extendBanner=0x7f0a0554;
    public static final int extendBannerShadow=0x7f0a0555;
    public static final int extendBannerWrap=0x7f0a0556;
    public static final int extendFooterComp=0x7f0a0557;
    public static final int extendHeader=0x7f0a0558;
    public static final int extendKkContent=0x7f0a0559;
    public static final int extendTitle=0x7f0a055a;
    public static final int face_checked=0x7f0a055b;
    public static final int face_normal=0x7f0a055c;
    public static final int face_view=0x7f0a055d;
    public static final int fade=0x7f0a055e;
    public static final int fb_ai_fairy=0x7f0a055f;
    public static final int fcPreviewOpen=0x7f0a0560;
    public static final int fcPreviewStop=0x7f0a0561;
    public static final int fcPreviewTextureView=0x7f0a0562;
    public static final int fcPreviewWrap=0x7f0a0563;
    public static final int fcr_edu_web_view=0x7f0a0564;
    public static final int fcr_file_name=0x7f0a0565;
    public static final int fcr_not_video_placeholder_layout=0x7f0a0566;
    public static final int fcr_rl_webview_title=0x7f0a0567;
    public static final int fcr_room_copy_link=0x7f0a0568;
    public static final int fcr_room_id=0x7f0a0569;
    public static final int fcr_room_link=0x7f0a056a;
    public static final int fcr_room_share=0x7f0a056b;
    public static final int fcr_room_share_close=0x7f0a056c;
    public static final int fcr_s_close=0x7f0a056d;
    public static final int fcr_s_content=0x7f0a056e;
    public static final int fcr_share_container=0x7f0a056f;
    public static final int fcr_stu_list_recycler_view=0x7f0a0570;
    public static final int fcr_text=0x7f0a0571;
    public static final int fcr_tv_network_delay=0x7f0a0572;
    public static final int fcr_tv_network_down_loss=0x7f0a0573;
    public static final int fcr_tv_network_status=0x7f0a0574;
    public static final int fcr_tv_network_up_loss=0x7f0a0575;
    public static final int fcr_video_placeholder=0x7f0a0576;
    public static final int fcr_water_mark=0x7f0a0577;
    public static final int fill=0x7f0a0578;
    public static final int fillCenter=0x7f0a0579;
    public static final int fillEnd=0x7f0a057a;
    public static final int fillStart=0x7f0a057b;
    /**
     * Ordering is by character code, so '_' (0x5F) sorts after every uppercase letter. That is why
     * fillStart (0x7f0a057b) comes before fill_horizontal (0x7f0a057c), and fitToContents comes
     * before fit_center.
     */
    public static final int fill_horizontal=0x7f0a057c;
    public static final int fill_parent=0x7f0a057d;
    public static final int fill_vertical=0x7f0a057e;
    public static final int filled=0x7f0a057f;
    public static final int finish=0x7f0a0580;
    public static final int finish_button=0x7f0a0581;
    public static final int finish_icon=0x7f0a0582;
    public static final int finish_text=0x7f0a0583;
    public static final int firstDigitMinute=0x7f0a0584;
    public static final int firstDigitSecond=0x7f0a0585;
    public static final int firstLy=0x7f0a0586;
    public static final int firstVideo=0x7f0a0587;
    public static final int first_image=0x7f0a0588;
    public static final int fit=0x7f0a0589;
    /**
     * fitCenter (0x7f0a058a) and fit_center (0x7f0a058e) are separate constants four entries
     * apart. Names that differ only in camelCase versus underscores are not interchangeable, and
     * swapping one for the other targets a different id.
     */
    public static final int fitCenter=0x7f0a058a;
    public static final int fitEnd=0x7f0a058b;
    public static final int fitStart=0x7f0a058c;
    public static final int fitToContents=0x7f0a058d;
    public static final int fit_center=0x7f0a058e;
    public static final int fit_end=0x7f0a058f;
    public static final int fit_start=0x7f0a0590;
    public static final int fit_xy=0x7f0a0591;
    public static final int five=0x7f0a0592;
    public static final int fixed=0x7f0a0593;
    public static final int fixed_height=0x7f0a0594;
    public static final int fixed_width=0x7f0a0595;
    public static final int flContent=0x7f0a0596;
    public static final int fl_add_new_work=0x7f0a0597;
    public static final int fl_avatar=0x7f0a0598;
    public static final int fl_bcm_container=0x7f0a0599;
    public static final int fl_bg_cat_coin_tip=0x7f0a059a;
    public static final int fl_block_actor=0x7f0a059b;
    public static final int fl_bottom=0x7f0a059c;
    public static final int fl_bubble_content=0x7f0a059d;
    public static final int fl_center=0x7f0a059e;
    public static final int fl_close_remind=0x7f0a059f;
    public static final int fl_code=0x7f0a05a0;
    public static final int fl_colorful=0x7f0a05a1;
    public static final int fl_container=0x7f0a05a2;
    public static final int fl_container_code=0x7f0a05a3;
    public static final int fl_content=0x7f0a05a4;
    public static final int fl_cover=0x7f0a05a5;
    public static final int fl_cpp_container=0x7f0a05a6;
    public static final int fl_cs_live_fragment_container=0x7f0a05a7;
    public static final int fl_current_actor=0x7f0a05a8;
    public static final int fl_debug=0x7f0a05a9;
    public static final int fl_edit_space=0x7f0a05aa;
    public static final int fl_handsup_countdown=0x7f0a05ab;
    public static final int fl_header=0x7f0a05ac;
    public static final int fl_list=0x7f0a05ad;
    public static final int fl_live_head_right=0x7f0a05ae;
    public static final int fl_live_user_window_hand_up=0x7f0a05af;
    public static final int fl_mark=0x7f0a05b0;
    public static final int fl_parent=0x7f0a05b1;
    public static final int fl_pick=0x7f0a05b2;
    public static final int fl_play_cover=0x7f0a05b3;
    public static final int fl_progress=0x7f0a05b4;
    public static final int fl_progress_container=0x7f0a05b5;
    public static final int fl_qr=0x7f0a05b6;
    public static final int fl_replay=0x7f0a05b7;
    public static final int fl_revoke_redo=0x7f0a05b8;
    public static final int fl_revoke_redo_view_stub=0x7f0a05b9;
    public static final int fl_root=0x7f0a05ba;
    public static final int fl_scene=0x7f0a05bb;
    public static final int fl_screen_layout=0x7f0a05bc;
    public static final int fl_scrollview=0x7f0a05bd;
    public static final int fl_shape=0x7f0a05be;
    public static final int fl_tool=0x7f0a05bf;
    public static final int fl_video_bg=0x7f0a05c0;
    public static final int fl_voice_bg=0x7f0a05c1;
    public static final int fl_wcv=0x7f0a05c2;
    public static final int fl_webview=0x7f0a05c3;
    public static final int fl_works=0x7f0a05c4;
    public static final int flex_end=0x7f0a05c5;
    public static final int flex_start=0x7f0a05c6;
    public static final int flip=0x7f0a05c7;
    public static final int floatView=0x7f0a05c8;
    public static final int floating=0x7f0a05c9;
    public static final int fmImageList=0x7f0a05ca;
    public static final int folder_list=0x7f0a05cb;
    public static final int foot=0x7f0a05cc;
    public static final int foot_text=0x7f0a05cd;
    public static final int footer=0x7f0a05ce;
    public static final int forbid=0x7f0a05cf;
    public static final int forceBtn=0x7f0a05d0;
    public static final int forever=0x7f0a05d1;
    public static final int formal_class=0x7f0a05d2;
    public static final int forward=0x7f0a05d3;
    public static final int forward_iv=0x7f0a05d4;
    public static final int forward_num=0x7f0a05d5;
    public static final int four=0x7f0a05d6;
    public static final int fragment_container=0x7f0a05d7;
    public static final int fragment_container_view=0x7f0a05d8;
    public static final int fragment_container_view_tag=0x7f0a05d9;
    public static final int fragment_view=0x7f0a05da;
    public static final int frame=0x7f0a05db;
    public static final int frameLayout=0x7f0a05dc;
    public static final int frontLower=0x7f0a05dd;
    public static final int frontLowerText=0x7f0a05de;
    public static final int frontUpper=0x7f0a05df;
    public static final int frontUpperText=0x7f0a05e0;
    public static final int frost=0x7f0a05e1;
    public static final int ftv_action=0x7f0a05e2;
    public static final int ftv_action_contact=0x7f0a05e3;
    public static final int ftv_hint=0x7f0a05e4;
    public static final int ftv_tip=0x7f0a05e5;
    public static final int fullPopupContainer=0x7f0a05e6;
    public static final int full_screen_bottom_view=0x7f0a05e7;
    public static final int fullscreen=0x7f0a05e8;
    public static final int fullscreen_loading=0x7f0a05e9;
    public static final int geetest_view=0x7f0a05ea;
    public static final int general_video=0x7f0a05eb;
    public static final int getMore=0x7f0a05ec;
    public static final int getMoreArrow=0x7f0a05ed;
    public static final int getMoreTx=0x7f0a05ee;
    public static final int ghost_view=0x7f0a05ef;
    public static final int ghost_view_holder=0x7f0a05f0;
    public static final int gif_loading=0x7f0a05f1;
    public static final int gift_name=0x7f0a05f2;
    /**
     * gl_1 to gl_5 are consecutive (0x7f0a05f3 to 0x7f0a05f7) only because no other name falls
     * between them in sort order. A new name in that range would break any offset-based access.
     */
    public static final int gl_1=0x7f0a05f3;
    public static final int gl_2=0x7f0a05f4;
    public static final int gl_3=0x7f0a05f5;
    public static final int gl_4=0x7f0a05f6;
    public static final int gl_5=0x7f0a05f7;
    public static final int gl_course_float_ad=0x7f0a05f8;
    public static final int gl_images_grid=0x7f0a05f9;
    /**
     * When an id is used as the key in View.setTag(int, Object), its top byte must be at least 2
     * or the call throws IllegalArgumentException. Every key in this class has the top byte 0x7f,
     * which meets that rule.
     */
    public static final int glide_custom_view_target_tag=0x7f0a05fa;
    public static final int goFinish=0x7f0a05fb;
    public static final int go_class=0x7f0a05fc;
    public static final int go_feedback=0x7f0a05fd;
    public static final int go_nemo_iv=0x7f0a05fe;
    public static final int go_on_text=0x7f0a05ff;
    public static final int go_settings=0x7f0a0600;
    public static final int go_to_course=0x7f0a0601;
    public static final int go_to_work=0x7f0a0602;
    /**
     * This value is 0x7f0a0603, not View.GONE (8). The same holds for invisible below, which is
     * not View.INVISIBLE (4). Passing either constant to setVisibility would not hide a view, so
     * these names must not be treated as visibility flags.
     */
    public static final int gone=0x7f0a0603;
    /**
     * grade_1 to grade_6 currently occupy 0x7f0a0604 to 0x7f0a0609, so today grade_n equals
     * 0x7f0a0603 + n. That arithmetic holds only while no other name sorts between them, so each
     * id should be referenced by name rather than computed from grade_1.
     */
    public static final int grade_1=0x7f0a0604;
    public static final int grade_2=0x7f0a0605;
    public static final int grade_3=0x7f0a0606;
    public static final int grade_4=0x7f0a0607;
    public static final int grade_5=0x7f0a0608;
    public static final int grade_6=0x7f0a0609;
    public static final int grade_container=0x7f0a060a;
    public static final int graduation_certificate=0x7f0a060b;
    public static final int graph=0x7f0a060c;
    public static final int graphLoadView=0x7f0a060d;
    public static final int graphPriceAnchor=0x7f0a060e;
    public static final int graphTitleTips=0x7f0a060f;
    public static final int graph_wrap=0x7f0a0610;
    public static final int grid=0x7f0a0611;
    public static final int group=0x7f0a0612;
    public static final int group2=0x7f0a0613;
    public static final int groupControl=0x7f0a0614;
    public static final int group_bottom=0x7f0a0615;
    public static final int group_bottom_input=0x7f0a0616;
    public static final int group_content=0x7f0a0617;
    /**
     * group_control (0x7f0a0618) and groupControl (0x7f0a0614) are different ids, as are group and
     * group2. Each lookup must use the exact name it was declared with.
     */
    public static final int group_control=0x7f0a0618;
    public static final int group_copy_link=0x7f0a0619;
    public static final int group_del=0x7f0a061a;
    public static final int group_divider=0x7f0a061b;
    public static final int group_head_block=0x7f0a061c;
    public static final int group_head_role=0x7f0a061d;
    public static final int group_head_screen=0x7f0a061e;
    public static final int group_like=0x7f0a061f;
    public static final int group_loading=0x7f0a0620;
    public static final int group_memory=0x7f0a0621;
    public static final int group_miao=0x7f0a0622;
    public static final int group_photo_loading=0x7f0a0623;
    public static final int group_primary_btn=0x7f0a0624;
    public static final int group_program_work=0x7f0a0625;
    public static final int group_progress=0x7f0a0626;
    public static final int group_qq=0x7f0a0627;
    public static final int group_screen_share_view=0x7f0a0628;
    public static final int group_secondary_btn=0x7f0a0629;
    public static final int group_show_error=0x7f0a062a;
    public static final int group_submit=0x7f0a062b;
    public static final int group_success=0x7f0a062c;
    public static final int group_top=0x7f0a062d;
    public static final int group_wx=0x7f0a062e;
    public static final int grouping=0x7f0a062f;
    public static final int grouping_cancel=0x7f0a0630;
    public static final int grouping_confirm=0x7f0a0631;
    public static final int grouping_exit=0x7f0a0632;
    public static final int groups=0x7f0a0633;
    public static final int gt3_ot_iv=0x7f0a0634;
    public static final int gt3_ot_llll=0x7f0a0635;
    public static final int gt3_ot_tv1=0x7f0a0636;
    public static final int gt3_ot_tvvv=0x7f0a0637;
    public static final int gt3_ot_view3=0x7f0a0638;
    public static final int gt3_success_iv=0x7f0a0639;
    public static final int gt3_success_lll=0x7f0a063a;
    public static final int gt3_success_tv1=0x7f0a063b;
    public static final int gt3_success_tvvv=0x7f0a063c;
    public static final int gt3_success_view2=0x7f0a063d;
    public static final int gt3_wait_iv=0x7f0a063e;
    public static final int gt3_wait_ll=0x7f0a063f;
    public static final int gt3_wait_tv2=0x7f0a0640;
    public static final int gt3_wait_tvvv=0x7f0a0641;
    public static final int gt3_wait_view1=0x7f0a0642;
    /**
     * Numeric suffixes sort as text, not as numbers. This gives guideH264 (0x7f0a0643), then
     * guideH28 (0x7f0a0644), then guideH368, then guideH42. Iterating these ids in value order
     * therefore does not follow the numeric size of the suffix.
     */
    public static final int guideH264=0x7f0a0643;
    public static final int guideH28=0x7f0a0644;
    public static final int guideH368=0x7f0a0645;
    public static final int guideH42=0x7f0a0646;
    public static final int guideH476=0x7f0a0647;
    public static final int guideH52=0x7f0a0648;
    public static final int guideH53=0x7f0a0649;
    public static final int guide_add=0x7f0a064a;
    public static final int guide_line=0x7f0a064b;
    public static final int guide_line1=0x7f0a064c;
    public static final int guide_line2=0x7f0a064d;
    public static final int guide_line3=0x7f0a064e;
    public static final int guide_line_bottom_status_bar=0x7f0a064f;
    public static final int guide_title=0x7f0a0650;
    public static final int guideline=0x7f0a0651;
    public static final int guideline2=0x7f0a0652;
    public static final int guideline3=0x7f0a0653;
    public static final int guideline_cutout=0x7f0a0654;
    public static final int guideline_start=0x7f0a0655;
    public static final int guideline_ticket=0x7f0a0656;
    public static final int hand_waving_component=0x7f0a0657;
    public static final int hand_waving_img=0x7f0a0658;
    /**
     * This value is 0x7f0a0659, not View.LAYER_TYPE_HARDWARE (2). Passing it to setLayerType would
     * not request a hardware layer.
     */
    public static final int hardware=0x7f0a0659;
    public static final int head_list=0x7f0a065a;
    public static final int head_list_sv=0x7f0a065b;
    public static final int head_name=0x7f0a065c;
    public static final int head_title=0x7f0a065d;
    public static final int header=0x7f0a065e;
    public static final int header_title=0x7f0a065f;
    public static final int hidden=0x7f0a0660;
    public static final int hide_graphics_layer_in_inspector_tag=0x7f0a0661;
    public static final int hide_ime_id=0x7f0a0662;
    public static final int hide_in_inspector_tag=0x7f0a0663;
    public static final int hideable=0x7f0a0664;
    public static final int hint_img=0x7f0a0665;
    public static final int hint_text=0x7f0a0666;
    public static final int hint_view=0x7f0a0667;
    public static final int history_container=0x7f0a0668;
    public static final int history_iv=0x7f0a0669;
    public static final int history_tv=0x7f0a066a;
    public static final int home=0x7f0a066b;
    public static final int homeAsUp=0x7f0a066c;
    public static final int homeBanner=0x7f0a066d;
    public static final int homeBannerWrap=0x7f0a066e;
    public static final int homeCdBg=0x7f0a066f;
    public static final int homeCdGoCourse=0x7f0a0670;
    public static final int homeCdIcon=0x7f0a0671;
    public static final int homeCdIconShadow=0x7f0a0672;
    public static final int homeCdStarOne=0x7f0a0673;
    public static final int homeCdStarThree=0x7f0a0674;
    public static final int homeCdStarTwo=0x7f0a0675;
    public static final int homeCdTitle=0x7f0a0676;
    public static final int homeCdWrap=0x7f0a0677;
    public static final int homeCourseContent=0x7f0a0678;
    public static final int homeCourseWrap=0x7f0a0679;
    public static final int homeEcContent=0x7f0a067a;
    public static final int homeEcWrap=0x7f0a067b;
    public static final int homeFooterBottom=0x7f0a067c;
    public static final int homeFooterComp=0x7f0a067d;
    public static final int homeFooterTop=0x7f0a067e;
    public static final int homeListContent=0x7f0a067f;
    public static final int homeListTitle=0x7f0a0680;
    public static final int homeListWrap=0x7f0a0681;
    public static final int homePythonContent=0x7f0a0682;
    public static final int homePythonTitle=0x7f0a0683;
    public static final int homePythonTitleTips=0x7f0a0684;
    public static final int homePythonWrap=0x7f0a0685;
    public static final int homeTicketBg=0x7f0a0686;
    public static final int homeTicketIcon=0x7f0a0687;
    public static final int homeTicketStarOne=0x7f0a0688;
    public static final int homeTicketStarThree=0x7f0a0689;
    public static final int homeTicketStarTwo=0x7f0a068a;
    public static final int home_ticket_sub_title=0x7f0a068b;
    public static final int home_ticket_title=0x7f0a068c;
    public static final int homework_list=0x7f0a068d;
    public static final int homework_tap=0x7f0a068e;
    public static final int honer_name=0x7f0a068f;
    public static final int honorRequest=0x7f0a0690;
    /**
     * This value is 0x7f0a0691, not LinearLayout.HORIZONTAL (0). It cannot stand in for an
     * orientation value.
     */
    public static final int horizontal=0x7f0a0691;
    public static final int horizontalCapsule=0x7f0a0692;
    public static final int horizontalPlain=0x7f0a0693;
    public static final int horizontal_only=0x7f0a0694;
    public static final int hour=0x7f0a0695;
    public static final int hsv_bcm_quit_top=0x7f0a0696;
    public static final int huv_live_user_window=0x7f0a0697;
    public static final int i_title=0x7f0a0698;
    public static final int ib_close=0x7f0a0699;
    public static final int icSubmit=0x7f0a069a;
    public static final int ic_retry=0x7f0a069b;
    public static final int ic_star=0x7f0a069c;
    public static final int iclicker_answer_item_text=0x7f0a069d;
    public static final int iclicker_content=0x7f0a069e;
    public static final int iclicker_title_text=0x7f0a069f;
    public static final int icon=0x7f0a06a0;
    public static final int icon_close_fail=0x7f0a06a1;
    public static final int icon_close_loading=0x7f0a06a2;
    public static final int icon_close_no_net=0x7f0a06a3;
    public static final int icon_error=0x7f0a06a4;
    public static final int icon_frame=0x7f0a06a5;
    public static final int icon_group=0x7f0a06a6;
    public static final int icon_iv=0x7f0a06a7;
    public static final int icon_only=0x7f0a06a8;
    public static final int icon_share=0x7f0a06a9;
    public static final int icon_try=0x7f0a06aa;
    public static final int icon_try_no_net=0x7f0a06ab;
    public static final int id_after_run=0x7f0a06ac;
    public static final int id_bg_view=0x7f0a06ad;
    public static final int id_event_block_view=0x7f0a06ae;
    public static final int id_guide_view=0x7f0a06af;
    public static final int id_kn_next_step_btn=0x7f0a06b0;
    public static final int id_kn_sidebar_container=0x7f0a06b1;
    public static final int id_lottie=0x7f0a06b2;
    public static final int id_quite_pop_view_cs_nemo=0x7f0a06b3;
    public static final int id_quite_pop_view_cs_nemo1=0x7f0a06b4;
    public static final int id_run_view=0x7f0a06b5;
    public static final int ids_remove=0x7f0a06b6;
    public static final int ifRoom=0x7f0a06b7;
    public static final int ignore=0x7f0a06b8;
    public static final int ignoreRequest=0x7f0a06b9;
    public static final int imEntryView=0x7f0a06ba;
    public static final int im_bottom_view=0x7f0a06bb;
    public static final int im_camera_fragment_container=0x7f0a06bc;
    public static final int im_cat_root=0x7f0a06bd;
    public static final int im_media_popup=0x7f0a06be;
    public static final int image=0x7f0a06bf;
    public static final int imageV=0x7f0a06c0;
    public static final int imageView=0x7f0a06c1;
    public static final int imageView2=0x7f0a06c2;
    public static final int imageView3=0x7f0a06c3;
    public static final int imageView4=0x7f0a06c4;
    public static final int image_close=0x7f0a06c5;
    public static final int image_cut_scan=0x7f0a06c6;
    public static final int image_grid=0x7f0a06c7;
    public static final int image_iv=0x7f0a06c8;
    public static final int image_only=0x7f0a06c9;
    public static final int image_small=0x7f0a06ca;
    public static final int image_transform_v=0x7f0a06cb;
    public static final int image_view=0x7f0a06cc;
    public static final int img=0x7f0a06cd;
    public static final int imgRichpushBtnBack=0x7f0a06ce;
    public static final int imgView=0x7f0a06cf;
    public static final int img_bottom_close=0x7f0a06d0;
    public static final int img_notification=0x7f0a06d1;
    public static final int img_top_close=0x7f0a06d2;
    public static final int immediateStop=0x7f0a06d3;
    public static final int immersion_fits_layout_overlap=0x7f0a06d4;
    public static final int immersion_navigation_bar_view=0x7f0a06d5;
    public static final int immersion_status_bar_view=0x7f0a06d6;
    public static final int imoji_editor_view=0x7f0a06d7;
    public static final int imoji_ib_help=0x7f0a06d8;
    public static final int imoji_ib_tag=0x7f0a06d9;
    public static final int imoji_ib_undo=0x7f0a06da;
    public static final int include=0x7f0a06db;
    public static final int include_flip=0x7f0a06dc;
    public static final int included=0x7f0a06dd;
    public static final int increment_Img=0x7f0a06de;
    public static final int indecatorContainer=0x7f0a06df;
    public static final int index=0x7f0a06e0;
    public static final int index_cmplayer_total_time=0x7f0a06e1;
    public static final int indicator=0x7f0a06e2;
    public static final int indicatorInside=0x7f0a06e3;
    public static final int indicator_container=0x7f0a06e4;
    public static final int indicator_line=0x7f0a06e5;
    public static final int info=0x7f0a06e6;
    public static final int input_layout=0x7f0a06e7;
    public static final int input_root=0x7f0a06e8;
    public static final int input_view=0x7f0a06e9;
    public static final int inspection_slot_table_set=0x7f0a06ea;
    public static final int install_container=0x7f0a06eb;
    public static final int interactBottomBar=0x7f0a06ec;
    public static final int interact_control_play=0x7f0a06ed;
    public static final int interact_iv_character=0x7f0a06ee;
    public static final int interact_step_video_controller=0x7f0a06ef;
    public static final int intercept_event=0x7f0a06f0;
    public static final int invisible=0x7f0a06f1;
    public static final int invitation=0x7f0a06f2;
    public static final int invitation_content=0x7f0a06f3;
    public static final int invitation_place=0x7f0a06f4;
    public static final int invitation_time=0x7f0a06f5;
    public static final int invitation_title=0x7f0a06f6;
    public static final int inward=0x7f0a06f7;
    public static final int is_pooling_container_tag=0x7f0a06f8;
    public static final int issue_root=0x7f0a06f9;
    /**
     * This value is 0x7f0a06fa, not Typeface.ITALIC (2). It does not select a text style.
     */
    public static final int italic=0x7f0a06fa;
    public static final int item=0x7f0a06fb;
    public static final int itemBrandIcon=0x7f0a06fc;
    public static final int itemBrandIconShadow=0x7f0a06fd;
    public static final int itemBrandPlay=0x7f0a06fe;
    public static final int itemBrandTitle=0x7f0a06ff;
    public static final int itemBrandWrap=0x7f0a0700;
    public static final int itemContainer=0x7f0a0701;
    public static final int itemEcAd=0x7f0a0702;
    public static final int itemEcCdEnd=0x7f0a0703;
    public static final int itemEcCdHour=0x7f0a0704;
    public static final int itemEcCdIcon=0x7f0a0705;
    public static final int itemEcCdMinute=0x7f0a0706;
    public static final int itemEcCdSecond=0x7f0a0707;
    public static final int itemEcCdSplitHm=0x7f0a0708;
    public static final int itemEcCdSplitMs=0x7f0a0709;
    public static final int itemEcCdTitle=0x7f0a070a;
    public static final int itemEcCountDownBg=0x7f0a070b;
    /**
     * This is the highest index in the class, 0x070c. Under the one-per-entry rule, a name sorting
     * after itemEcGoBuy would take 0x7f0a070d.
     */
    public static final int itemEcGoBuy=0x7f0a070c;
}
