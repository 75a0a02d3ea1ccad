package com.melberix.lunar;

/**
 * Each field is a view id packed as 0xPPTTEEEE: package byte 0x7f, type byte 0x0a, then a 16-bit
 * entry index. The fields are static final compile-time constants, so Java copies their values
 * into every class that reads them. A class built against an older set of ids keeps the old
 * numbers until it is recompiled. The values are assigned when the app's resources are packaged
 * and can shift whenever an id is added or removed. Refer to the field names and never store, send
 * or hard-code the numbers. Because they are constants, they can also serve as switch case labels.
 */
public final class R$id {
  /**
   * Worked split of 0x7f0a01a1: package 0x7f, type 0x0a, entry 0x01a1 = 417. Each following field
   * is exactly one higher, so the entries run with no gaps and no repeats.
   */
  public static final int bcmShareUserAvatar=0x7f0a01a1;
  public static final int bcmShareUserName=0x7f0a01a2;
  public static final int bcmShareUserTips=0x7f0a01a3;
  public static final int bcmShareWorkBg=0x7f0a01a4;
  public static final int bcmShareWx=0x7f0a01a5;
  public static final int bcmShareWxContent=0x7f0a01a6;
  public static final int bcmShareWxIcon=0x7f0a01a7;
  public static final int bcmSimpleQuit=0x7f0a01a8;
  public static final int bcmSimpleQuitContent=0x7f0a01a9;
  public static final int bcmSimpleQuitShare=0x7f0a01aa;
  public static final int bcmSimpleQuitShareContent=0x7f0a01ab;
  public static final int bcmSubmitSuccessKnown=0x7f0a01ac;
  public static final int bcmSubmitSuccessLottie=0x7f0a01ad;
  public static final int bcmSubmitSuccessShareWorks=0x7f0a01ae;
  /**
   * Fields are ordered by character code, not alphabetically by word. Uppercase letters
   * (0x41–0x5A) sort before '_' (0x5F), and '_' sorts before lowercase. So
   * bcmSubmitSuccessShareWorks (0x7f0a01ae) comes before bcm_web (0x7f0a01af), which comes before
   * beginOnFirstDraw (0x7f0a01b1).
   */
  public static final int bcm_web=0x7f0a01af;
  public static final int bcm_web_inflated=0x7f0a01b0;
  public static final int beginOnFirstDraw=0x7f0a01b1;
  public static final int beginning=0x7f0a01b2;
  public static final int bestChoice=0x7f0a01b3;
  public static final int bg=0x7f0a01b4;
  public static final int bgView=0x7f0a01b5;
  public static final int bg_ai_confirm_canvas=0x7f0a01b6;
  public static final int bg_ai_image_clear_canvas=0x7f0a01b7;
  public static final int bg_ai_image_refresh=0x7f0a01b8;
  public static final int bg_bottom_view=0x7f0a01b9;
  public static final int bg_bt_remove=0x7f0a01ba;
  public static final int bg_calendar=0x7f0a01bb;
  public static final int bg_canvas_tools=0x7f0a01bc;
  public static final int bg_content=0x7f0a01bd;
  public static final int bg_divider=0x7f0a01be;
  public static final int bg_half_width=0x7f0a01bf;
  public static final int bg_half_width_ll=0x7f0a01c0;
  public static final int bg_head_iv=0x7f0a01c1;
  public static final int bg_line=0x7f0a01c2;
  public static final int bg_live_item_mask=0x7f0a01c3;
  public static final int bg_live_stream_view_name=0x7f0a01c4;
  public static final int bg_miao_code=0x7f0a01c5;
  public static final int bg_miao_url=0x7f0a01c6;
  public static final int bg_revert=0x7f0a01c7;
  public static final int bg_select_v=0x7f0a01c8;
  public static final int bg_view=0x7f0a01c9;
  public static final int bg_whole_width=0x7f0a01ca;
  public static final int bg_whole_width_ll=0x7f0a01cb;
  public static final int bind_wx=0x7f0a01cc;
  public static final int bl_tr=0x7f0a01cd;
  public static final int blew=0x7f0a01ce;
  public static final int block=0x7f0a01cf;
  public static final int blockCategory=0x7f0a01d0;
  public static final int blockNum=0x7f0a01d1;
  public static final int blockTypeView=0x7f0a01d2;
  public static final int block_back=0x7f0a01d3;
  public static final int block_num_bar=0x7f0a01d4;
  public static final int block_num_tv=0x7f0a01d5;
  public static final int block_restore=0x7f0a01d6;
  public static final int block_top=0x7f0a01d7;
  public static final int blocking=0x7f0a01d8;
  public static final int bluetooth_close_layout=0x7f0a01d9;
  public static final int bluetooth_close_page_iv=0x7f0a01da;
  public static final int blur=0x7f0a01db;
  public static final int blurring_view=0x7f0a01dc;
  public static final int boardGranted_ic=0x7f0a01dd;
  public static final int boardview=0x7f0a01de;
  public static final int both=0x7f0a01df;
  public static final int bottom=0x7f0a01e0;
  public static final int bottomArea=0x7f0a01e1;
  /**
   * bottomContainer (0x7f0a01e2) and bottom_container (0x7f0a01ed) are separate ids. findViewById
   * with one will not find a view tagged with the other, so match the exact spelling used by the
   * layout.
   */
  public static final int bottomContainer=0x7f0a01e2;
  public static final int bottomLeft=0x7f0a01e3;
  public static final int bottomPopupContainer=0x7f0a01e4;
  public static final int bottomRight=0x7f0a01e5;
  public static final int bottomSheet=0x7f0a01e6;
  /**
   * bottom_bar follows bottomSheet and not bottom because 'S' (0x53) sorts before '_' (0x5F). A
   * new id with a similar name may therefore land far from its neighbours and renumber everything
   * after it.
   */
  public static final int bottom_bar=0x7f0a01e7;
  public static final int bottom_bar_id_course=0x7f0a01e8;
  public static final int bottom_bar_id_expand=0x7f0a01e9;
  public static final int bottom_bar_id_home=0x7f0a01ea;
  public static final int bottom_bar_id_mine=0x7f0a01eb;
  public static final int bottom_bg=0x7f0a01ec;
  public static final int bottom_container=0x7f0a01ed;
  public static final int bottom_layout=0x7f0a01ee;
  public static final int bottom_line=0x7f0a01ef;
  public static final int bottom_nar_bar=0x7f0a01f0;
  public static final int bottom_progress=0x7f0a01f1;
  public static final int bottom_rg=0x7f0a01f2;
  public static final int bottom_root=0x7f0a01f3;
  public static final int bottom_space=0x7f0a01f4;
  public static final int bottom_top=0x7f0a01f5;
  public static final int bottombar_bg=0x7f0a01f6;
  public static final int bounce=0x7f0a01f7;
  public static final int bounceBoth=0x7f0a01f8;
  public static final int bounceEnd=0x7f0a01f9;
  public static final int bounceStart=0x7f0a01fa;
  public static final int boxRoot=0x7f0a01fb;
  public static final int box_view=0x7f0a01fc;
  public static final int br_tl=0x7f0a01fd;
  public static final int btOpen=0x7f0a01fe;
  public static final int bt_bg_center=0x7f0a01ff;
  public static final int bt_cancel=0x7f0a0200;
  public static final int bt_close=0x7f0a0201;
  public static final int bt_left=0x7f0a0202;
  public static final int bt_open=0x7f0a0203;
  public static final int bt_parse=0x7f0a0204;
  public static final int bt_right=0x7f0a0205;
  public static final int bt_sign_up=0x7f0a0206;
  public static final int bt_text_left=0x7f0a0207;
  public static final int bt_text_right=0x7f0a0208;
  public static final int btnAlbumSelected=0x7f0a0209;
  public static final int btnCancel=0x7f0a020a;
  public static final int btnCapture=0x7f0a020b;
  public static final int btnCheck=0x7f0a020c;
  public static final int btnConfirm=0x7f0a020d;
  public static final int btnCrop=0x7f0a020e;
  public static final int btnCropBg=0x7f0a020f;
  public static final int btnCropLayout=0x7f0a0210;
  public static final int btnGallery=0x7f0a0211;
  public static final int btnLogin=0x7f0a0212;
  public static final int btnMake=0x7f0a0213;
  public static final int btnOk=0x7f0a0214;
  public static final int btnRefresh=0x7f0a0215;
  public static final int btnReset=0x7f0a0216;
  public static final int btnSubmit=0x7f0a0217;
  public static final int btnTakePhotoLayout=0x7f0a0218;
  public static final int btn_cancel=0x7f0a0219;
  public static final int btn_click=0x7f0a021a;
  public static final int btn_close=0x7f0a021b;
  public static final int btn_commit=0x7f0a021c;
  public static final int btn_complete_left=0x7f0a021d;
  public static final int btn_complete_right=0x7f0a021e;
  public static final int btn_continue=0x7f0a021f;
  public static final int btn_correct=0x7f0a0220;
  public static final int btn_countdown=0x7f0a0221;
  public static final int btn_full_size=0x7f0a0222;
  public static final int btn_history_bcm=0x7f0a0223;
  public static final int btn_i_know=0x7f0a0224;
  public static final int btn_item_course_action=0x7f0a0225;
  public static final int btn_know=0x7f0a0226;
  public static final int btn_login=0x7f0a0227;
  public static final int btn_look_up=0x7f0a0228;
  public static final int btn_next_step=0x7f0a0229;
  public static final int btn_one=0x7f0a022a;
  public static final int btn_open_wechat=0x7f0a022b;
  public static final int btn_parent_view=0x7f0a022c;
  public static final int btn_play_audio=0x7f0a022d;
  public static final int btn_refresh=0x7f0a022e;
  public static final int btn_reload=0x7f0a022f;
  public static final int btn_reset_bcm=0x7f0a0230;
  public static final int btn_retry=0x7f0a0231;
  public static final int btn_save=0x7f0a0232;
  public static final int btn_select=0x7f0a0233;
  public static final int btn_send=0x7f0a0234;
  public static final int btn_share=0x7f0a0235;
  public static final int btn_share_edit_back=0x7f0a0236;
  public static final int btn_share_edit_sure=0x7f0a0237;
  public static final int btn_test=0x7f0a0238;
  public static final int btn_test01=0x7f0a0239;
  public static final int btn_test02=0x7f0a023a;
  public static final int btn_test03=0x7f0a023b;
  public static final int btn_test04=0x7f0a023c;
  public static final int btn_test05=0x7f0a023d;
  public static final int btn_test06=0x7f0a023e;
  /**
   * btn_test_1 (0x7f0a023f) and btn_test01 (0x7f0a0239) are distinct ids six entries apart,
   * despite the near-identical names.
   */
  public static final int btn_test_1=0x7f0a023f;
  public static final int btn_test_2=0x7f0a0240;
  public static final int btn_two=0x7f0a0241;
  public static final int bubbleContainer=0x7f0a0242;
  public static final int bubble_bg=0x7f0a0243;
  public static final int buttonPanel=0x7f0a0244;
  public static final int button_again=0x7f0a0245;
  public static final int button_complete=0x7f0a0246;
  public static final int buyLogo=0x7f0a0247;
  public static final int cContentBg=0x7f0a0248;
  public static final int cContentWrap=0x7f0a0249;
  public static final int cFooter=0x7f0a024a;
  public static final int cSplit=0x7f0a024b;
  public static final int cStartOne=0x7f0a024c;
  public static final int cStartThr=0x7f0a024d;
  public static final int cStartTwo=0x7f0a024e;
  public static final int cTitle=0x7f0a024f;
  public static final int cUnlockTime=0x7f0a0250;
  public static final int cache_measures=0x7f0a0251;
  public static final int callMeasure=0x7f0a0252;
  public static final int camera_capture=0x7f0a0253;
  public static final int camera_close=0x7f0a0254;
  public static final int camera_icon=0x7f0a0255;
  public static final int camera_off_icon=0x7f0a0256;
  public static final int camera_rotation=0x7f0a0257;
  public static final int camera_switch=0x7f0a0258;
  public static final int cancel=0x7f0a0259;
  public static final int cancelIV=0x7f0a025a;
  public static final int cancel_action=0x7f0a025b;
  public static final int cancel_button=0x7f0a025c;
  public static final int cancel_download=0x7f0a025d;
  public static final int cancel_tv=0x7f0a025e;
  public static final int cancel_upload=0x7f0a025f;
  public static final int capture_image=0x7f0a0260;
  public static final int cardView=0x7f0a0261;
  public static final int carousel=0x7f0a0262;
  public static final int carryVelocity=0x7f0a0263;
  public static final int cat=0x7f0a0264;
  public static final int catBottomLeft=0x7f0a0265;
  public static final int catBottomRight=0x7f0a0266;
  public static final int catTopLeft=0x7f0a0267;
  public static final int catTopRight=0x7f0a0268;
  public static final int cat_coin=0x7f0a0269;
  public static final int cat_coin_text=0x7f0a026a;
  public static final int cat_grayed=0x7f0a026b;
  public static final int category_btn=0x7f0a026c;
  public static final int cav=0x7f0a026d;
  public static final int cb_agree=0x7f0a026e;
  public static final int cb_birthday=0x7f0a026f;
  public static final int cb_grades=0x7f0a0270;
  public static final int cb_original=0x7f0a0271;
  public static final int ccv_colorful=0x7f0a0272;
  public static final int ccv_preview=0x7f0a0273;
  public static final int cdAppBar=0x7f0a0274;
  public static final int cdContent=0x7f0a0275;
  public static final int cdDoubleBottom=0x7f0a0276;
  public static final int cdDoubleComplete=0x7f0a0277;
  public static final int cdDoubleContentBottom=0x7f0a0278;
  public static final int cdDoubleContentLabelTop=0x7f0a0279;
  public static final int cdDoubleContentTop=0x7f0a027a;
  public static final int cdDoubleContentView=0x7f0a027b;
  public static final int cdDoubleIconBottom=0x7f0a027c;
  public static final int cdDoubleIconTop=0x7f0a027d;
  public static final int cdDoubleLineBottom=0x7f0a027e;
  public static final int cdDoubleLineTop=0x7f0a027f;
  public static final int cdDoubleStarBottom=0x7f0a0280;
  public static final int cdDoubleStarTop=0x7f0a0281;
  public static final int cdDoubleTop=0x7f0a0282;
  public static final int cdEmpty=0x7f0a0283;
  public static final int cdHead=0x7f0a0284;
  public static final int cdHeadBack=0x7f0a0285;
  public static final int cdHeadIcon=0x7f0a0286;
  public static final int cdItemReview=0x7f0a0287;
  public static final int cdItemReviewTop=0x7f0a0288;
  public static final int cdItemSplit=0x7f0a0289;
  public static final int cdLifeLoadView=0x7f0a028a;
  public static final int cdLoadView=0x7f0a028b;
  public static final int cdSingle=0x7f0a028c;
  public static final int cdSingleComplete=0x7f0a028d;
  public static final int cdSingleContent=0x7f0a028e;
  public static final int cdSingleContentView=0x7f0a028f;
  public static final int cdSingleIcon=0x7f0a0290;
  public static final int cdSingleLineBottom=0x7f0a0291;
  public static final int cdSingleLineTop=0x7f0a0292;
  public static final int cdSingleRevieBg=0x7f0a0293;
  public static final int cdSingleReview=0x7f0a0294;
  public static final int cdSingleStar=0x7f0a0295;
  public static final int cdStudyReport=0x7f0a0296;
  public static final int cdToolbar=0x7f0a0297;
  public static final int cdToolbarBack=0x7f0a0298;
  public static final int cdToolbarContent=0x7f0a0299;
  public static final int cdWrap=0x7f0a029a;
  /**
   * center, center_horizontal, center_vertical, clip_horizontal and clip_vertical are view ids
   * here. Their values are not Gravity flags and must not be passed where a gravity or layout flag
   * is expected.
   */
  public static final int center=0x7f0a029b;
  public static final int centerAdd=0x7f0a029c;
  public static final int centerLayout=0x7f0a029d;
  public static final int centerPopupContainer=0x7f0a029e;
  public static final int center_bg=0x7f0a029f;
  public static final int center_container=0x7f0a02a0;
  public static final int center_crop=0x7f0a02a1;
  public static final int center_horizontal=0x7f0a02a2;
  public static final int center_inside=0x7f0a02a3;
  public static final int center_line=0x7f0a02a4;
  public static final int center_vertical=0x7f0a02a5;
  public static final int center_view=0x7f0a02a6;
  public static final int ceremonyBackground=0x7f0a02a7;
  public static final int ceremonyPath=0x7f0a02a8;
  public static final int ceremonyTime=0x7f0a02a9;
  public static final int ceremonyTitle=0x7f0a02aa;
  public static final int ceremonyView=0x7f0a02ab;
  public static final int certificate_container=0x7f0a02ac;
  public static final int cfbv=0x7f0a02ad;
  public static final int cfbv_inflated=0x7f0a02ae;
  public static final int cflBack=0x7f0a02af;
  public static final int chain=0x7f0a02b0;
  public static final int chain2=0x7f0a02b1;
  public static final int chains=0x7f0a02b2;
  public static final int changeFinish=0x7f0a02b3;
  public static final int channel_mine=0x7f0a02b4;
  public static final int channel_mine_tx=0x7f0a02b5;
  public static final int channel_world=0x7f0a02b6;
  public static final int chat_hide_icon=0x7f0a02b7;
  public static final int chat_hide_icon_layout=0x7f0a02b8;
  public static final int chat_unread_text=0x7f0a02b9;
  public static final int chb=0x7f0a02ba;
  public static final int check_in=0x7f0a02bb;
  public static final int check_in_icon=0x7f0a02bc;
  public static final int check_in_loading=0x7f0a02bd;
  public static final int check_in_text=0x7f0a02be;
  public static final int check_view=0x7f0a02bf;
  public static final int checkbox=0x7f0a02c0;
  public static final int checkbox_layout=0x7f0a02c1;
  public static final int checked=0x7f0a02c2;
  public static final int checkmark=0x7f0a02c3;
  public static final int chip=0x7f0a02c4;
  public static final int chip1=0x7f0a02c5;
  public static final int chip2=0x7f0a02c6;
  public static final int chip3=0x7f0a02c7;
  public static final int chip_group=0x7f0a02c8;
  public static final int chk=0x7f0a02c9;
  public static final int choice_content=0x7f0a02ca;
  public static final int chronometer=0x7f0a02cb;
  public static final int circleIndicator=0x7f0a02cc;
  public static final int circle_center=0x7f0a02cd;
  public static final int circle_color_view=0x7f0a02ce;
  public static final int circle_edit_view=0x7f0a02cf;
  public static final int circle_indicator=0x7f0a02d0;
  public static final int ckv=0x7f0a02d1;
  public static final int cl1=0x7f0a02d2;
  public static final int clAiCreateList=0x7f0a02d3;
  public static final int clContent=0x7f0a02d4;
  public static final int clParent=0x7f0a02d5;
  public static final int clPlayerBottom=0x7f0a02d6;
  public static final int cl_assist_row=0x7f0a02d7;
  public static final int cl_bcm_quit_top_bg=0x7f0a02d8;
  public static final int cl_bg=0x7f0a02d9;
  public static final int cl_body=0x7f0a02da;
  public static final int cl_bottom=0x7f0a02db;
  public static final int cl_bottom_bg=0x7f0a02dc;
  public static final int cl_bottom_bg_left=0x7f0a02dd;
  public static final int cl_bottom_bg_right=0x7f0a02de;
  public static final int cl_bottom_container=0x7f0a02df;
  public static final int cl_btn=0x7f0a02e0;
  public static final int cl_canvas=0x7f0a02e1;
  public static final int cl_change_camera=0x7f0a02e2;
  public static final int cl_change_quality_ing=0x7f0a02e3;
  public static final int cl_change_quality_tips=0x7f0a02e4;
  public static final int cl_clclcl=0x7f0a02e5;
  public static final int cl_code=0x7f0a02e6;
  public static final int cl_comment=0x7f0a02e7;
  public static final int cl_complete=0x7f0a02e8;
  public static final int cl_container=0x7f0a02e9;
  public static final int cl_content=0x7f0a02ea;
  public static final int cl_course_content=0x7f0a02eb;
  public static final int cl_course_head_inner=0x7f0a02ec;
  public static final int cl_cover=0x7f0a02ed;
  public static final int cl_empty=0x7f0a02ee;
  public static final int cl_fire_count=0x7f0a02ef;
  public static final int cl_func=0x7f0a02f0;
  public static final int cl_goods=0x7f0a02f1;
  public static final int cl_guide_root=0x7f0a02f2;
  public static final int cl_im_container=0x7f0a02f3;
  public static final int cl_im_teacher=0x7f0a02f4;
  public static final int cl_im_teacher_small=0x7f0a02f5;
  public static final int cl_image_host=0x7f0a02f6;
  /**
   * cl_image_host1 through cl_image_host4 happen to be consecutive (0x7f0a02f7 to 0x7f0a02fa) only
   * because nothing sorts between them. Do not compute one from another, such as cl_image_host1 +
   * 2; look each one up by name.
   */
  public static final int cl_image_host1=0x7f0a02f7;
  public static final int cl_image_host2=0x7f0a02f8;
  public static final int cl_image_host3=0x7f0a02f9;
  public static final int cl_image_host4=0x7f0a02fa;
  public static final int cl_invite=0x7f0a02fb;
  public static final int cl_key=0x7f0a02fc;
  public static final int cl_keyboard=0x7f0a02fd;
  public static final int cl_kn_root=0x7f0a02fe;
  public static final int cl_landscape_screen=0x7f0a02ff;
  public static final int cl_left=0x7f0a0300;
  public static final int cl_live_complete_prompt=0x7f0a0301;
  public static final int cl_live_room_content=0x7f0a0302;
  public static final int cl_live_user_window_bg=0x7f0a0303;
  public static final int cl_loading_container=0x7f0a0304;
  public static final int cl_login=0x7f0a0305;
  public static final int cl_miaocode=0x7f0a0306;
  public static final int cl_msg_count=0x7f0a0307;
  public static final int cl_new_course_step=0x7f0a0308;
  public static final int cl_new_msg=0x7f0a0309;
  public static final int cl_notice=0x7f0a030a;
  public static final int cl_parent=0x7f0a030b;
  public static final int cl_photo_work_root=0x7f0a030c;
  public static final int cl_popup_root=0x7f0a030d;
  public static final int cl_portrait_screen=0x7f0a030e;
  public static final int cl_program_work=0x7f0a030f;
  public static final int cl_qq=0x7f0a0310;
  public static final int cl_quite_pop_view=0x7f0a0311;
  public static final int cl_recover=0x7f0a0312;
  public static final int cl_right_content=0x7f0a0313;
  public static final int cl_right_tips_btn=0x7f0a0314;
  public static final int cl_root=0x7f0a0315;
  public static final int cl_select_image_mode=0x7f0a0316;
  public static final int cl_selector_camera=0x7f0a0317;
  public static final int cl_selector_microphone=0x7f0a0318;
  public static final int cl_share_content=0x7f0a0319;
  public static final int cl_share_debug=0x7f0a031a;
  public static final int cl_share_part=0x7f0a031b;
  public static final int cl_teacher=0x7f0a031c;
  public static final int cl_theme_error=0x7f0a031d;
  public static final int cl_title=0x7f0a031e;
  public static final int cl_title_bar=0x7f0a031f;
  public static final int cl_toolbar=0x7f0a0320;
  public static final int cl_top=0x7f0a0321;
  public static final int cl_top_popup_view=0x7f0a0322;
  public static final int cl_transition_container=0x7f0a0323;
  public static final int cl_video=0x7f0a0324;
  public static final int cl_video_punch_guide_card=0x7f0a0325;
  public static final int cl_video_talk_new_bubble=0x7f0a0326;
  public static final int cl_video_title=0x7f0a0327;
  public static final int cl_voice=0x7f0a0328;
  public static final int cl_voice_talk_new_bubble=0x7f0a0329;
  public static final int cl_wx=0x7f0a032a;
  public static final int class_tip=0x7f0a032b;
  public static final int classic=0x7f0a032c;
  public static final int clear_img=0x7f0a032d;
  public static final int clear_text=0x7f0a032e;
  public static final int clickBgAiCutout=0x7f0a032f;
  public static final int clickBgIvSelect=0x7f0a0330;
  public static final int clickManualCutout=0x7f0a0331;
  public static final int click_bg_eraser=0x7f0a0332;
  public static final int click_bg_pencil=0x7f0a0333;
  public static final int click_bg_range_1=0x7f0a0334;
  public static final int click_bg_range_2=0x7f0a0335;
  public static final int click_bg_range_3=0x7f0a0336;
  public static final int click_bg_transform_horizontal=0x7f0a0337;
  public static final int click_bg_transform_rotate=0x7f0a0338;
  public static final int click_bg_transform_vertical=0x7f0a0339;
  public static final int click_fade_in_area=0x7f0a033a;
  public static final int click_fade_out_area=0x7f0a033b;
  public static final int click_faster_area=0x7f0a033c;
  public static final int click_louder_area=0x7f0a033d;
  public static final int click_lower_area=0x7f0a033e;
  public static final int click_robot_area=0x7f0a033f;
  public static final int click_softer_area=0x7f0a0340;
  public static final int click_title_area=0x7f0a0341;
  public static final int click_view=0x7f0a0342;
  public static final int click_view1=0x7f0a0343;
  public static final int click_view1_content=0x7f0a0344;
  public static final int click_view1_icon=0x7f0a0345;
  /**
   * Numbered names are not evenly spaced. click_view1 is 0x7f0a0343 but click_view2 is 0x7f0a0346,
   * a gap of 3, because click_view1_content and click_view1_icon sort between them.
   */
  public static final int click_view2=0x7f0a0346;
  public static final int click_view2_content=0x7f0a0347;
  public static final int click_view2_icon=0x7f0a0348;
  public static final int clip_horizontal=0x7f0a0349;
  public static final int clip_vertical=0x7f0a034a;
  public static final int cllAlbum=0x7f0a034b;
  public static final int clockwise=0x7f0a034c;
  public static final int close=0x7f0a034d;
  public static final int closeBtn=0x7f0a034e;
  public static final int closeIv=0x7f0a034f;
  public static final int closePopup=0x7f0a0350;
  public static final int close_Img=0x7f0a0351;
  public static final int close_image=0x7f0a0352;
  public static final int close_text=0x7f0a0353;
  public static final int closest=0x7f0a0354;
  public static final int cloudSearchTabLayout=0x7f0a0355;
  public static final int cloudSearchViewPager=0x7f0a0356;
  public static final int cloudTabLayout=0x7f0a0357;
  public static final int cloudViewPager=0x7f0a0358;
  public static final int cloud_disk_fragment_container=0x7f0a0359;
  public static final int cloud_download_container=0x7f0a035a;
  public static final int cloud_iv=0x7f0a035b;
  public static final int cloud_up_iv=0x7f0a035c;
  public static final int cloud_up_iv_support=0x7f0a035d;
  public static final int cloud_upload=0x7f0a035e;
  public static final int cloud_upload_container=0x7f0a035f;
  public static final int clould_bottom_layout=0x7f0a0360;
  public static final int clude=0x7f0a0361;
  public static final int cmplayer_back=0x7f0a0362;
  public static final int cmplayer_bottom_container=0x7f0a0363;
  public static final int cmplayer_bottom_progress=0x7f0a0364;
  public static final int cmplayer_curr_time=0x7f0a0365;
  public static final int cmplayer_fullscreen=0x7f0a0366;
  public static final int cmplayer_iv_battery=0x7f0a0367;
  /**
   * cmplayer_iv_play is entry 0x0368 = 872. From bcmShareUserAvatar (417) this gives 872 − 417 + 1
   * = 456 fields, matching one id per declared field with no gaps.
   */
  public static final int cmplayer_iv_play=0x7f0a0368;
}
