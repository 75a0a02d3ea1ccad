/*
 * Holds int constants that each pair a name with a fixed hexadecimal value; there are no methods,
 * no instances that matter and no state that changes. Within each run the value rises by exactly
 * one from one constant to the next, in the raw character-code order of the names, so a name's
 * place in that order fixes its value. Every field is a static final int set from a literal, so
 * the Java compiler copies the value into each class that reads it, and a change here reaches only
 * callers that are compiled again. No two constants here share a value, so a number leads back to
 * one name.
 */
package com.melberix.lunar;

/**
 * Marked final, so no subclass can add or hide constants. No constructor is declared, so Java
 * supplies a public no-argument one, but every member is static and an instance would carry
 * nothing.
 */
public final class R$id {
  /**
   * 0x7f0a01a1 is 2131362209 in decimal, since 0x7f0a0000 is 2131361792 and 0x1a1 adds 417. The
   * top byte 0x7f is below 0x80, so the literal stays a positive int; any hex int literal from
   * 0x80000000 up would be negative.
   */
  public static final int bcmShareUserAvatar=0x7f0a01a1;
  /**
   * One above the previous constant: 0x7f0a01a2 is 2131362210. Inserting a name into this sorted
   * order shifts the value of every name after it by one, and callers compiled against the old
   * numbers keep the old ones.
   */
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
   * Sorts after every bcmS name because the underscore (code 95) is above capital S (code 83); the
   * order compares raw character codes, not letters with case or punctuation ignored.
   */
  public static final int bcm_web=0x7f0a01af;
  public static final int bcm_web_inflated=0x7f0a01b0;
  public static final int beginOnFirstDraw=0x7f0a01b1;
  public static final int beginning=0x7f0a01b2;
  public static final int bestChoice=0x7f0a01b3;
  /**
   * bg follows bestChoice because e (101) is below g (103), and comes before bgView and the bg_
   * names because a name that is a prefix of another sorts first. Its value is 0x7f0a01b3 + 1 =
   * 0x7f0a01b4.
   */
  public static final int bg=0x7f0a01b4;
  /**
   * bgView comes before bg_ai_confirm_canvas because capital V (86) is below the underscore (95).
   */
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
  public static final int bottomContainer=0x7f0a01e2;
  public static final int bottomLeft=0x7f0a01e3;
  public static final int bottomPopupContainer=0x7f0a01e4;
  public static final int bottomRight=0x7f0a01e5;
  public static final int bottomSheet=0x7f0a01e6;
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
  /**
   * btOpen sorts before bt_bg_center because capital O (79) is below the underscore (95).
   */
  public static final int btOpen=0x7f0a01fe;
  /**
   * The next value carries in hex: 0x7f0a01ff + 1 = 0x7f0a0200, which in the low part is 511 + 1 =
   * 512.
   */
  public static final int bt_bg_center=0x7f0a01ff;
  /**
   * A static final int set from a literal is a constant expression in Java, so it can serve as a
   * case label in a switch statement, and the compiler rejects two labels with equal values. No
   * two constants here collide, so any set of them can label the cases of one switch.
   */
  public static final int bt_cancel=0x7f0a0200;
  public static final int bt_close=0x7f0a0201;
  public static final int bt_left=0x7f0a0202;
  public static final int bt_open=0x7f0a0203;
  public static final int bt_parse=0x7f0a0204;
  public static final int bt_right=0x7f0a0205;
  public static final int bt_sign_up=0x7f0a0206;
  public static final int bt_text_left=0x7f0a0207;
  public static final int bt_text_right=0x7f0a0208;
  /**
   * Every btn name follows every bt_ name because lowercase n (110) is above the underscore (95);
   * that is why btnAlbumSelected comes after bt_text_right.
   */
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
  public static final int btn_test_1=0x7f0a023f;
  public static final int btn_test_2=0x7f0a0240;
  public static final int btn_two=0x7f0a0241;
  public static final int bubbleContainer=0x7f0a0242;
  public static final int bubble_bg=0x7f0a0243;
  public static final int buttonPanel=0x7f0a0244;
  public static final int button_again=0x7f0a0245;
  public static final int button_complete=0x7f0a0246;
  public static final int buyLogo=0x7f0a0247;
  /**
   * cContentBg sorts before cache_measures because capital C (67) is below lowercase a (97);
   * capital letters in the same position put a name ahead of lowercase ones.
   */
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
  /**
   * The four cat names with a capital after cat run Bottom before Top (B 66, T 84), so
   * catBottomLeft is 0x7f0a0265 and catTopRight is 0x7f0a0268.
   */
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
   * center comes before centerAdd and center_bg because a shorter prefix sorts first; centerAdd
   * then precedes center_bg since A (65) is below the underscore.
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
  /**
   * chain, chain2 and chains take 0x7f0a02b0, 0x7f0a02b1 and 0x7f0a02b2: the digit 2 (50) sorts
   * below lowercase s (115).
   */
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
  /**
   * circleIndicator comes before circle_center because capital I (73) is below the underscore
   * (95).
   */
  public static final int circleIndicator=0x7f0a02cc;
  public static final int circle_center=0x7f0a02cd;
  public static final int circle_color_view=0x7f0a02ce;
  public static final int circle_edit_view=0x7f0a02cf;
  public static final int circle_indicator=0x7f0a02d0;
  public static final int ckv=0x7f0a02d1;
  /**
   * cl1 comes before clAiCreateList because the digit 1 (49) is below capital A (65), and both
   * come before every cl_ name.
   */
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
  /**
   * close_Img and close_image are separate constants, 0x7f0a0351 and 0x7f0a0352, because Java
   * names are case-sensitive; capital I (73) sorts below lowercase i (105), so close_Img comes
   * first.
   */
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
  public static final int cmplayer_iv_play=0x7f0a0368;

    /**
     * Generated resource identifier constants used to look up views.
     */

    public static final int cmplayer_iv_replay=0x7f0a0369;
    /**
     * In hex, a follows 9, so 0x7f0a036a (low part 874) is one above the 0x7f0a0369 (873) just
     * before it.
     */
    public static final int cmplayer_loading=0x7f0a036a;
    public static final int cmplayer_loading_with_speed=0x7f0a036b;
    public static final int cmplayer_lock=0x7f0a036c;
    public static final int cmplayer_message=0x7f0a036d;
    public static final int cmplayer_seekBar=0x7f0a036e;
    public static final int cmplayer_start_play=0x7f0a036f;
    public static final int cmplayer_status_btn=0x7f0a0370;
    public static final int cmplayer_sys_time=0x7f0a0371;
    public static final int cmplayer_thumb=0x7f0a0372;
    public static final int cmplayer_tips=0x7f0a0373;
    public static final int cmplayer_title=0x7f0a0374;
    public static final int cmplayer_total_time=0x7f0a0375;
    public static final int cmplayer_tv_pause=0x7f0a0376;
    public static final int cmplayer_tv_percent=0x7f0a0377;
    public static final int code_lab_video_fragment=0x7f0a0378;
    public static final int coil_request_manager=0x7f0a0379;
    public static final int coin_ll=0x7f0a037a;
    public static final int coin_num=0x7f0a037b;
    public static final int collapseActionView=0x7f0a037c;
    public static final int collection_downloading_bg=0x7f0a037d;
    public static final int colorMenu=0x7f0a037e;
    public static final int column=0x7f0a037f;
    public static final int column_reverse=0x7f0a0380;
    public static final int comleted=0x7f0a0381;
    public static final int comment=0x7f0a0382;
    public static final int comment_text_1=0x7f0a0383;
    public static final int comment_text_2=0x7f0a0384;
    public static final int comment_text_3=0x7f0a0385;
    public static final int comment_text_4=0x7f0a0386;
    public static final int comment_title=0x7f0a0387;
    public static final int commit=0x7f0a0388;
    public static final int commit_lesson_iv=0x7f0a0389;
    public static final int commit_textV=0x7f0a038a;
    public static final int commom_dialog=0x7f0a038b;
    public static final int common_container=0x7f0a038c;
    public static final int compatible=0x7f0a038d;
    public static final int complete_container=0x7f0a038e;
    public static final int complete_image=0x7f0a038f;
    public static final int compose_last_study=0x7f0a0390;
    public static final int compose_state_view=0x7f0a0391;
    public static final int compose_view_saveable_id_tag=0x7f0a0392;
    public static final int confirm=0x7f0a0393;
    public static final int confirmIV=0x7f0a0394;
    public static final int confirm_button=0x7f0a0395;
    public static final int confirm_cancel=0x7f0a0396;
    public static final int confirm_container=0x7f0a0397;
    public static final int congratulation_tv=0x7f0a0398;
    public static final int cons_bt=0x7f0a0399;
    public static final int constraint=0x7f0a039a;
    /**
     * constraintLayout, constraintLayout2 and constraint_layout are three distinct constants; the
     * first two differ only by the trailing digit, and capital L (76) sorting below the underscore
     * puts both ahead of constraint_layout.
     */
    public static final int constraintLayout=0x7f0a039b;
    public static final int constraintLayout2=0x7f0a039c;
    public static final int constraint_layout=0x7f0a039d;
    public static final int constraint_root=0x7f0a039e;
    public static final int consume_window_insets_tag=0x7f0a039f;
    public static final int contact_teacher_btn=0x7f0a03a0;
    public static final int container=0x7f0a03a1;
    public static final int container_center=0x7f0a03a2;
    public static final int container_content=0x7f0a03a3;
    public static final int container_packages_attribute=0x7f0a03a4;
    public static final int container_pop=0x7f0a03a5;
    public static final int container_privacy=0x7f0a03a6;
    public static final int container_root=0x7f0a03a7;
    public static final int container_star=0x7f0a03a8;
    public static final int container_tip_vx_scan=0x7f0a03a9;
    public static final int container_tips=0x7f0a03aa;
    public static final int container_video=0x7f0a03ab;
    public static final int content=0x7f0a03ac;
    public static final int contentFrame=0x7f0a03ad;
    public static final int contentPanel=0x7f0a03ae;
    public static final int content_container=0x7f0a03af;
    public static final int content_image_iv=0x7f0a03b0;
    public static final int content_tv=0x7f0a03b1;
    public static final int content_view=0x7f0a03b2;
    public static final int contiguous=0x7f0a03b3;
    public static final int continuousVelocity=0x7f0a03b4;
    public static final int controlBg=0x7f0a03b5;
    public static final int control_container=0x7f0a03b6;
    public static final int control_play_fast_forward=0x7f0a03b7;
    public static final int control_play_rewind=0x7f0a03b8;
    public static final int control_play_speed=0x7f0a03b9;
    public static final int control_view=0x7f0a03ba;
    public static final int coordinator=0x7f0a03bb;
    public static final int copy=0x7f0a03bc;
    public static final int copy_iv=0x7f0a03bd;
    public static final int correct_answers=0x7f0a03be;
    public static final int correct_answers_TextView=0x7f0a03bf;
    public static final int correct_case=0x7f0a03c0;
    public static final int correct_case_text=0x7f0a03c1;
    public static final int cos=0x7f0a03c2;
    public static final int count_down_title=0x7f0a03c3;
    public static final int count_down_view=0x7f0a03c4;
    public static final int count_down_wrap=0x7f0a03c5;
    public static final int countdown_clock=0x7f0a03c6;
    public static final int countdown_container=0x7f0a03c7;
    public static final int countdown_title=0x7f0a03c8;
    public static final int countdown_title_text=0x7f0a03c9;
    public static final int counterclockwise=0x7f0a03ca;
    public static final int course=0x7f0a03cb;
    public static final int courseBack=0x7f0a03cc;
    public static final int courseContainer=0x7f0a03cd;
    public static final int courseSwitch=0x7f0a03ce;
    public static final int courseTitle=0x7f0a03cf;
    public static final int courseWebBottomBg=0x7f0a03d0;
    public static final int courseWebBottomEdit=0x7f0a03d1;
    public static final int courseWebBottomQuit=0x7f0a03d2;
    public static final int courseWebBottomReplay=0x7f0a03d3;
    public static final int courseWebBottomWrap=0x7f0a03d4;
    public static final int courseWebContent=0x7f0a03d5;
    public static final int courseWebFullscreen=0x7f0a03d6;
    public static final int courseWebHeadBack=0x7f0a03d7;
    public static final int courseWebHeadBg=0x7f0a03d8;
    public static final int courseWebHeadClose=0x7f0a03d9;
    public static final int courseWebHeadContent=0x7f0a03da;
    public static final int courseWebHeadWrap=0x7f0a03db;
    public static final int courseWebLoadView=0x7f0a03dc;
    public static final int courseWebViewWrap=0x7f0a03dd;
    public static final int courseWebWrap=0x7f0a03de;
    public static final int course_complete=0x7f0a03df;
    public static final int course_detail_container=0x7f0a03e0;
    public static final int course_detail_coordinator=0x7f0a03e1;
    public static final int course_detail_fl=0x7f0a03e2;
    public static final int course_detail_title=0x7f0a03e3;
    public static final int course_header=0x7f0a03e4;
    public static final int course_index=0x7f0a03e5;
    public static final int course_list_tips=0x7f0a03e6;
    public static final int course_ll_loading=0x7f0a03e7;
    public static final int course_name=0x7f0a03e8;
    public static final int course_recycler_view=0x7f0a03e9;
    public static final int course_title=0x7f0a03ea;
    public static final int cover=0x7f0a03eb;
    public static final int cover_iv=0x7f0a03ec;
    public static final int cover_view=0x7f0a03ed;
    public static final int cp=0x7f0a03ee;
    public static final int cpContent=0x7f0a03ef;
    public static final int cpFooter=0x7f0a03f0;
    public static final int cpText=0x7f0a03f1;
    public static final int cpTips=0x7f0a03f2;
    public static final int cpm=0x7f0a03f3;
    public static final int cpp_root=0x7f0a03f4;
    public static final int cpp_webview=0x7f0a03f5;
    public static final int crAdd=0x7f0a03f6;
    public static final int crAvatar=0x7f0a03f7;
    public static final int crAvatarGuideView=0x7f0a03f8;
    public static final int crAvatarWhiteBg=0x7f0a03f9;
    public static final int crClose=0x7f0a03fa;
    public static final int crMeet=0x7f0a03fb;
    public static final int crMethod=0x7f0a03fc;
    public static final int crQrCode=0x7f0a03fd;
    public static final int crTeacherName=0x7f0a03fe;
    public static final int crTips=0x7f0a03ff;
    public static final int cr_help=0x7f0a0400;
    public static final int creative_creation_guide=0x7f0a0401;
    public static final int creative_frame_layout=0x7f0a0402;
    public static final int creative_keyboardView=0x7f0a0403;
    public static final int creative_loading=0x7f0a0404;
    public static final int cropOverlayView=0x7f0a0405;
    public static final int crop_image=0x7f0a0406;
    public static final int crop_photo=0x7f0a0407;
    public static final int crv=0x7f0a0408;
    /**
     * Names after crv_ that begin with a capital, from crv_About to crv_Version, all precede
     * crv_child_protect_policy, because every capital letter is below lowercase c (99).
     */
    public static final int crv_About=0x7f0a0409;
    public static final int crv_Account=0x7f0a040a;
    public static final int crv_Autoplay=0x7f0a040b;
    public static final int crv_Cache=0x7f0a040c;
    public static final int crv_CourseCache=0x7f0a040d;
    public static final int crv_CourseNotify=0x7f0a040e;
    public static final int crv_Device=0x7f0a040f;
    public static final int crv_EyeShield=0x7f0a0410;
    public static final int crv_InteractFallback=0x7f0a0411;
    public static final int crv_Logout=0x7f0a0412;
    public static final int crv_Player=0x7f0a0413;
    public static final int crv_Preload=0x7f0a0414;
    public static final int crv_Push=0x7f0a0415;
    public static final int crv_Version=0x7f0a0416;
    /**
     * Follows crv_Version (0x7f0a0416) with 0x7f0a0417 even though c comes before V in the
     * alphabet; the order is by character code, where V (86) is below c (99).
     */
    public static final int crv_child_protect_policy=0x7f0a0417;
    public static final int crv_codemaokit_switch=0x7f0a0418;
    public static final int crv_editor_online_switch=0x7f0a0419;
    public static final int crv_info_disclosure=0x7f0a041a;
    public static final int crv_personal_info_collection=0x7f0a041b;
    public static final int crv_personal_info_protect=0x7f0a041c;
    public static final int crv_personal_info_shares=0x7f0a041d;
    public static final int crv_preload_editor=0x7f0a041e;
    public static final int crv_privacy_policy=0x7f0a041f;
    public static final int crv_user_policy=0x7f0a0420;
    public static final int crv_video_cache=0x7f0a0421;
    public static final int crv_video_optimize=0x7f0a0422;
    public static final int crv_x5_switch=0x7f0a0423;
    public static final int csb_assist=0x7f0a0424;
    public static final int csg=0x7f0a0425;
    public static final int ctv_camera=0x7f0a0426;
    public static final int ctv_mic=0x7f0a0427;
    public static final int ctv_red_dot=0x7f0a0428;
    public static final int ctv_silence=0x7f0a0429;
    public static final int cur_title=0x7f0a042a;
    public static final int curr_time=0x7f0a042b;
    public static final int currentState=0x7f0a042c;
    public static final int curriculumTitle=0x7f0a042d;
    public static final int custom=0x7f0a042e;
    public static final int customPanel=0x7f0a042f;
    public static final int cut=0x7f0a0430;
    public static final int cut_done=0x7f0a0431;
    public static final int cut_revoke=0x7f0a0432;
    public static final int cv_camerax=0x7f0a0433;
    public static final int cv_content=0x7f0a0434;
    public static final int cv_iv_dialog_close=0x7f0a0435;
    public static final int cv_lav_guide=0x7f0a0436;
    public static final int cv_player=0x7f0a0437;
    public static final int cv_remind=0x7f0a0438;
    public static final int cv_root=0x7f0a0439;
    public static final int cv_tag_drag_child_click_listener=0x7f0a043a;
    public static final int cv_top=0x7f0a043b;
    public static final int cv_tv_desc_content=0x7f0a043c;
    public static final int cv_tv_desc_title=0x7f0a043d;
    public static final int cv_tv_dialog_title=0x7f0a043e;
    public static final int cv_tv_go_btn=0x7f0a043f;
    public static final int cv_video_cotainer=0x7f0a0440;
    public static final int dark=0x7f0a0441;
    public static final int dashLine=0x7f0a0442;
    public static final int dataBinding=0x7f0a0443;
    public static final int date_picker_actions=0x7f0a0444;
    public static final int day=0x7f0a0445;
    public static final int dctv_live_screen_share=0x7f0a0446;
    public static final int decelerate=0x7f0a0447;
    public static final int decelerateAndComplete=0x7f0a0448;
    public static final int decode=0x7f0a0449;
    public static final int decode_failed=0x7f0a044a;
    public static final int decode_succeeded=0x7f0a044b;
    public static final int decor_content_parent=0x7f0a044c;
    public static final int decorate_img=0x7f0a044d;
    public static final int decrement_Img=0x7f0a044e;
    public static final int default_activity_button=0x7f0a044f;
    public static final int default_layout=0x7f0a0450;
    public static final int delete=0x7f0a0451;
    public static final int delete_iv=0x7f0a0452;
    public static final int delete_text=0x7f0a0453;
    public static final int delivery_company=0x7f0a0454;
    public static final int delivery_company_title=0x7f0a0455;
    public static final int delivery_info_content=0x7f0a0456;
    public static final int delivery_info_label=0x7f0a0457;
    public static final int delivery_info_list=0x7f0a0458;
    public static final int delivery_num=0x7f0a0459;
    public static final int delivery_num_title=0x7f0a045a;
    public static final int delivery_time=0x7f0a045b;
    public static final int delivery_time_title=0x7f0a045c;
    public static final int deltaRelative=0x7f0a045d;
    public static final int dependency_ordering=0x7f0a045e;
    public static final int des_layout=0x7f0a045f;
    public static final int desc=0x7f0a0460;
    public static final int desc_tv=0x7f0a0461;
    public static final int design_bottom_sheet=0x7f0a0462;
    public static final int design_menu_item_action_area=0x7f0a0463;
    public static final int design_menu_item_action_area_stub=0x7f0a0464;
    public static final int design_menu_item_text=0x7f0a0465;
    public static final int design_navigation_view=0x7f0a0466;
    public static final int detail_bar_back=0x7f0a0467;
    public static final int detail_bar_icon=0x7f0a0468;
    public static final int detail_container=0x7f0a0469;
    public static final int detail_icon=0x7f0a046a;
    public static final int detail_video=0x7f0a046b;
    public static final int device_list_title=0x7f0a046c;
    public static final int device_load=0x7f0a046d;
    public static final int device_manager_container=0x7f0a046e;
    public static final int device_root=0x7f0a046f;
    public static final int device_title=0x7f0a0470;
    public static final int dialog_Bg=0x7f0a0471;
    public static final int dialog_button=0x7f0a0472;
    public static final int digitDivider=0x7f0a0473;
    public static final int digitsSplitter=0x7f0a0474;
    public static final int dimensions=0x7f0a0475;
    public static final int direct=0x7f0a0476;
    public static final int disableHome=0x7f0a0477;
    public static final int disableIntraAutoTransition=0x7f0a0478;
    public static final int disablePostScroll=0x7f0a0479;
    public static final int disableScroll=0x7f0a047a;
    public static final int disabled=0x7f0a047b;
    public static final int discribe_textV=0x7f0a047c;
    public static final int disjoint=0x7f0a047d;
    public static final int dismiss=0x7f0a047e;
    public static final int divider=0x7f0a047f;
    public static final int divider1=0x7f0a0480;
    public static final int divider2=0x7f0a0481;
    public static final int divider_left=0x7f0a0482;
    public static final int divider_right=0x7f0a0483;
    public static final int done_progress=0x7f0a0484;
    public static final int downArrow=0x7f0a0485;
    public static final int downDelete=0x7f0a0486;
    public static final int downLine=0x7f0a0487;
    public static final int downRing=0x7f0a0488;
    public static final int downloadContainer=0x7f0a0489;
    public static final int downloadParentView=0x7f0a048a;
    public static final int download_container=0x7f0a048b;
    public static final int download_group=0x7f0a048c;
    public static final int download_iv=0x7f0a048d;
    public static final int download_tv=0x7f0a048e;
    public static final int downloading=0x7f0a048f;
    public static final int dragAnticlockwise=0x7f0a0490;
    public static final int dragClockwise=0x7f0a0491;
    public static final int dragDown=0x7f0a0492;
    public static final int dragEnd=0x7f0a0493;
    public static final int dragHandle=0x7f0a0494;
    public static final int dragLeft=0x7f0a0495;
    public static final int dragRight=0x7f0a0496;
    public static final int dragStart=0x7f0a0497;
    public static final int dragUp=0x7f0a0498;
    public static final int drawerContentContainer=0x7f0a0499;
    public static final int drawerLayout=0x7f0a049a;
    public static final int dropdown_menu=0x7f0a049b;
    public static final int duration_EditText=0x7f0a049c;
    public static final int duration_Layout=0x7f0a049d;
    /**
     * dx and dy are adjacent at 0x7f0a049e and 0x7f0a049f, since x (120) and y (121) are
     * neighbouring codes.
     */
    public static final int dx=0x7f0a049e;
    public static final int dy=0x7f0a049f;
    public static final int dynamic_content_tv=0x7f0a04a0;
    public static final int eaiItemIcon=0x7f0a04a1;
    public static final int easeIn=0x7f0a04a2;
    public static final int easeInOut=0x7f0a04a3;
    public static final int easeOut=0x7f0a04a4;
    public static final int east=0x7f0a04a5;
    public static final int ecMine=0x7f0a04a6;
    public static final int ecMore=0x7f0a04a7;
    public static final int ecNewGuideTarget=0x7f0a04a8;
    public static final int ecStart=0x7f0a04a9;
    public static final int ecStartKids=0x7f0a04aa;
    public static final int ecStartKn=0x7f0a04ab;
    public static final int ecStartPy=0x7f0a04ac;
    public static final int ecTitle=0x7f0a04ad;
    public static final int ecWrap=0x7f0a04ae;
    public static final int ed_background_time=0x7f0a04af;
    public static final int ed_single_time=0x7f0a04b0;
    public static final int ed_start_time1=0x7f0a04b1;
    public static final int ed_start_time2=0x7f0a04b2;
    public static final int ed_start_time3=0x7f0a04b3;
    public static final int ed_start_time4=0x7f0a04b4;
    public static final int ed_start_time5=0x7f0a04b5;
    public static final int ed_start_time6=0x7f0a04b6;
    public static final int edit=0x7f0a04b7;
    public static final int editText=0x7f0a04b8;
    public static final int editText_layout=0x7f0a04b9;
    public static final int edit_avatar=0x7f0a04ba;
    public static final int edit_avatar_bg=0x7f0a04bb;
    public static final int edit_content=0x7f0a04bc;
    public static final int edit_guild_line=0x7f0a04bd;
    public static final int edit_music_name=0x7f0a04be;
    public static final int edit_query=0x7f0a04bf;
    public static final int edit_record=0x7f0a04c0;
    public static final int edit_text_id=0x7f0a04c1;
    public static final int editor_loading=0x7f0a04c2;
    public static final int editor_name=0x7f0a04c3;
    public static final int editor_status=0x7f0a04c4;
    public static final int editor_version=0x7f0a04c5;
    public static final int edittext=0x7f0a04c6;
    public static final int efBottomContent=0x7f0a04c7;
    public static final int efBottomTop=0x7f0a04c8;
    public static final int efContentBg=0x7f0a04c9;
    public static final int efFirstTitle=0x7f0a04ca;
    public static final int efMore=0x7f0a04cb;
    public static final int efSecondTitle=0x7f0a04cc;
    public static final int efTitle=0x7f0a04cd;
    public static final int efTopBg=0x7f0a04ce;
    public static final int efaItemIcon=0x7f0a04cf;
    public static final int efaItemTitle=0x7f0a04d0;
    public static final int efcItemIcon=0x7f0a04d1;
    public static final int efcItemTitle=0x7f0a04d2;
    public static final int efficiency_certificate=0x7f0a04d3;
    public static final int eftBg=0x7f0a04d4;
    public static final int eftFirstTitle=0x7f0a04d5;
    public static final int eftSecondTitle=0x7f0a04d6;
    public static final int eftWrap=0x7f0a04d7;
    public static final int efvItemIcon=0x7f0a04d8;
    public static final int efvItemPlay=0x7f0a04d9;
    public static final int efvItemTitle=0x7f0a04da;
    public static final int egg_la=0x7f0a04db;
    public static final int ekkItemIcon=0x7f0a04dc;
    public static final int ekkItemTitle=0x7f0a04dd;
    public static final int elastic=0x7f0a04de;
    public static final int em_bigview_TextView=0x7f0a04df;
    public static final int em_bigview_imageView=0x7f0a04e0;
    public static final int em_notification_content=0x7f0a04e1;
    public static final int em_notification_date=0x7f0a04e2;
    public static final int em_notification_icon=0x7f0a04e3;
    public static final int em_notification_style=0x7f0a04e4;
    public static final int em_notification_title=0x7f0a04e5;
    public static final int emoji=0x7f0a04e6;
    public static final int emojiPopupWindowSkinPopupContainer=0x7f0a04e7;
    public static final int emojiViewDivider=0x7f0a04e8;
    public static final int emojiViewPager=0x7f0a04e9;
    public static final int emojiViewTab=0x7f0a04ea;
    public static final int emoji_grid=0x7f0a04eb;
    public static final int emp_btn=0x7f0a04ec;
    public static final int emp_iv=0x7f0a04ed;
    public static final int emp_tv=0x7f0a04ee;
    public static final int emptyViewLayout=0x7f0a04ef;
    public static final int empty_note=0x7f0a04f0;
    public static final int empty_tips=0x7f0a04f1;
    public static final int empty_view=0x7f0a04f2;
    public static final int empty_viewStub=0x7f0a04f3;
    public static final int enableVirtualBtn=0x7f0a04f4;
    public static final int enable_service_text=0x7f0a04f5;
    public static final int enabled=0x7f0a04f6;
    public static final int end=0x7f0a04f7;
    public static final int endToStart=0x7f0a04f8;
    public static final int end_padder=0x7f0a04f9;
    public static final int enlarge_button=0x7f0a04fa;
    public static final int enterAlways=0x7f0a04fb;
    public static final int enterAlwaysCollapsed=0x7f0a04fc;
    public static final int enterClickArea=0x7f0a04fd;
    public static final int enterWorksClickArea=0x7f0a04fe;
    public static final int epBack=0x7f0a04ff;
    public static final int epDistance=0x7f0a0500;
    public static final int epDistanceDesc=0x7f0a0501;
    public static final int epDistanceSwitch=0x7f0a0502;
    public static final int epDistanceTitle=0x7f0a0503;
    public static final int epSoftLight=0x7f0a0504;
    public static final int epSoftLightDesc=0x7f0a0505;
    public static final int epSoftLightSwitch=0x7f0a0506;
    public static final int epSoftLightTitle=0x7f0a0507;
    public static final int epTitle=0x7f0a0508;
    public static final int epWrap=0x7f0a0509;
    public static final int er_code=0x7f0a050a;
    public static final int err_btn=0x7f0a050b;
    public static final int err_iv=0x7f0a050c;
    public static final int err_tv=0x7f0a050d;
    public static final int error_group=0x7f0a050e;
    public static final int error_placeholder=0x7f0a050f;
    public static final int error_root_layout=0x7f0a0510;
    public static final int error_text=0x7f0a0511;
    public static final int et_address=0x7f0a0512;
    public static final int et_code=0x7f0a0513;
    public static final int et_content=0x7f0a0514;
    public static final int et_distict=0x7f0a0515;
    public static final int et_input=0x7f0a0516;
    public static final int et_name=0x7f0a0517;
    public static final int et_notice=0x7f0a0518;
    public static final int et_numbers=0x7f0a0519;
    public static final int et_password=0x7f0a051a;
    public static final int et_phone=0x7f0a051b;
    public static final int et_username=0x7f0a051c;
    public static final int excellent_work=0x7f0a051d;
    public static final int exitUntilCollapsed=0x7f0a051e;
    public static final int exit_imageV=0x7f0a051f;
    public static final int exo_ad_overlay=0x7f0a0520;
    public static final int exo_artwork=0x7f0a0521;
    public static final int exo_audio_track=0x7f0a0522;
    public static final int exo_basic_controls=0x7f0a0523;
    public static final int exo_bottom_bar=0x7f0a0524;
    public static final int exo_buffering=0x7f0a0525;
    public static final int exo_center_controls=0x7f0a0526;
    public static final int exo_check=0x7f0a0527;
    public static final int exo_content_frame=0x7f0a0528;
    public static final int exo_controller=0x7f0a0529;
    public static final int exo_controller_placeholder=0x7f0a052a;
    public static final int exo_controls_background=0x7f0a052b;
    public static final int exo_duration=0x7f0a052c;
    public static final int exo_error_message=0x7f0a052d;
    public static final int exo_extra_controls=0x7f0a052e;
    public static final int exo_extra_controls_scroll_view=0x7f0a052f;
    public static final int exo_ffwd=0x7f0a0530;
    public static final int exo_ffwd_with_amount=0x7f0a0531;
    public static final int exo_fullscreen=0x7f0a0532;
    public static final int exo_icon=0x7f0a0533;
    public static final int exo_main_text=0x7f0a0534;
    public static final int exo_minimal_controls=0x7f0a0535;
    public static final int exo_minimal_fullscreen=0x7f0a0536;
    public static final int exo_next=0x7f0a0537;
    public static final int exo_overflow_hide=0x7f0a0538;
    public static final int exo_overflow_show=0x7f0a0539;
    public static final int exo_overlay=0x7f0a053a;
    public static final int exo_pause=0x7f0a053b;



    /**
     * exo_play follows exo_pause because the third letter decides: a (97) in pause is below l
     * (108) in play. exo_play then precedes exo_play_pause because it is a prefix of it.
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
    /**
     * fill, fillCenter, fillEnd and fillStart come before fill_horizontal: capitals C, E and S are
     * all below the underscore.
     */
    public static final int fill=0x7f0a0578;
    public static final int fillCenter=0x7f0a0579;
    public static final int fillEnd=0x7f0a057a;
    public static final int fillStart=0x7f0a057b;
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
     * fitCenter (0x7f0a058a) and fit_center (0x7f0a058e) are distinct constants with distinct
     * values; code that reads one does not see the other.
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
    public static final int gl_1=0x7f0a05f3;
    public static final int gl_2=0x7f0a05f4;
    public static final int gl_3=0x7f0a05f5;
    public static final int gl_4=0x7f0a05f6;
    public static final int gl_5=0x7f0a05f7;
    public static final int gl_course_float_ad=0x7f0a05f8;
    public static final int gl_images_grid=0x7f0a05f9;
    public static final int glide_custom_view_target_tag=0x7f0a05fa;
    public static final int goFinish=0x7f0a05fb;
    public static final int go_class=0x7f0a05fc;
    public static final int go_feedback=0x7f0a05fd;
    public static final int go_nemo_iv=0x7f0a05fe;
    public static final int go_on_text=0x7f0a05ff;
    public static final int go_settings=0x7f0a0600;
    public static final int go_to_course=0x7f0a0601;
    public static final int go_to_work=0x7f0a0602;
    public static final int gone=0x7f0a0603;
    /**
     * grade_1 to grade_6 take 0x7f0a0604 to 0x7f0a0609 in digit order, so the single digit after
     * the underscore sets each value, from 0x604 up to 0x604 + 5.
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
     * Names are compared one character at a time, not as numbers, so guideH264 precedes guideH28
     * at the second digit (6 below 8) although 264 is larger than 28; guideH368 likewise precedes
     * guideH42, and guideH476 precedes guideH52.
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
    /**
     * id_after_run comes before id_bg_view because a (97) is below b (98); the shared id_ start
     * does not affect the order.
     */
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
     * itemEcGoBuy holds 0x7f0a070c, which is 2131363596 in decimal: 0x70c is 1792 + 12 = 1804.
     */
    public static final int itemEcGoBuy=0x7f0a070c;


    /**
     * From here the values run on from 0x7f0a0c53, which is 2131364947 since 0xc53 is 3155, and
     * still rise by one per name.
     */
    public static final int rl_back_paint = 0x7f0a0c53;
    public static final int rl_bind_phone = 0x7f0a0c54;
    public static final int rl_bind_wechat = 0x7f0a0c55;
    public static final int rl_body = 0x7f0a0c56;
    public static final int rl_bottom = 0x7f0a0c57;
    public static final int rl_card_header = 0x7f0a0c58;
    public static final int rl_cat_coin_list = 0x7f0a0c59;
    public static final int rl_center = 0x7f0a0c5a;
    public static final int rl_close = 0x7f0a0c5b;
    public static final int rl_cut_bottom = 0x7f0a0c5c;
    public static final int rl_cut_out = 0x7f0a0c5d;
    public static final int rl_done = 0x7f0a0c5e;
    public static final int rl_edit = 0x7f0a0c5f;
    public static final int rl_empty = 0x7f0a0c60;
    public static final int rl_expression = 0x7f0a0c61;
    public static final int rl_figure = 0x7f0a0c62;
    public static final int rl_figure_close = 0x7f0a0c63;
    public static final int rl_figure_confirm = 0x7f0a0c64;
    public static final int rl_figure_save = 0x7f0a0c65;
    public static final int rl_figure_type_function = 0x7f0a0c66;
    public static final int rl_flip = 0x7f0a0c67;
    public static final int rl_head_item = 0x7f0a0c68;
    public static final int rl_indicator = 0x7f0a0c69;
    public static final int rl_input = 0x7f0a0c6a;
    public static final int rl_line = 0x7f0a0c6b;
    public static final int rl_list = 0x7f0a0c6c;
    /**
     * rl_list_name1 and rl_list_name2 follow rl_list because the shorter prefix sorts first; their
     * trailing digits put them at 0x7f0a0c6d and 0x7f0a0c6e.
     */
    public static final int rl_list_name1 = 0x7f0a0c6d;
    public static final int rl_list_name2 = 0x7f0a0c6e;
    public static final int rl_login = 0x7f0a0c6f;
    public static final int rl_normal_mode = 0x7f0a0c70;
    public static final int rl_notch = 0x7f0a0c71;
    public static final int rl_option_item_handsup = 0x7f0a0c72;
    public static final int rl_oval = 0x7f0a0c73;
    public static final int rl_password = 0x7f0a0c74;
    public static final int rl_pen = 0x7f0a0c75;
    public static final int rl_pro_mode = 0x7f0a0c76;
    public static final int rl_progress_back = 0x7f0a0c77;
    public static final int rl_purchase_address = 0x7f0a0c78;
    public static final int rl_qrcode = 0x7f0a0c79;
    public static final int rl_r_rect = 0x7f0a0c7a;
    public static final int rl_rect = 0x7f0a0c7b;
    public static final int rl_reply_detail = 0x7f0a0c7c;
    public static final int rl_root = 0x7f0a0c7d;
    public static final int rl_share = 0x7f0a0c7e;
    public static final int rl_share_edit_back = 0x7f0a0c7f;
    /**
     * The four rl_size names are ordered by spelling, four, one, three, two, so their values
     * 0x7f0a0c80 to 0x7f0a0c83 do not follow the counting order of the words.
     */
    public static final int rl_size_four = 0x7f0a0c80;
    public static final int rl_size_one = 0x7f0a0c81;
    public static final int rl_size_three = 0x7f0a0c82;
    public static final int rl_size_two = 0x7f0a0c83;
    public static final int rl_sketch = 0x7f0a0c84;
    public static final int rl_text = 0x7f0a0c85;
    public static final int rl_title = 0x7f0a0c86;
    public static final int rl_title_bar = 0x7f0a0c87;
    public static final int rl_top = 0x7f0a0c88;
    public static final int rl_traingle = 0x7f0a0c89;
    public static final int rl_user_birth = 0x7f0a0c8a;
    public static final int rl_user_grade = 0x7f0a0c8b;
    public static final int rl_user_id = 0x7f0a0c8c;
    public static final int rl_user_name = 0x7f0a0c8d;
    public static final int rl_user_nick_name = 0x7f0a0c8e;
    public static final int rl_web_title = 0x7f0a0c8f;
    public static final int rocket = 0x7f0a0c90;
    public static final int role = 0x7f0a0c91;
    public static final int roleNum = 0x7f0a0c92;
    public static final int roleTx = 0x7f0a0c93;
    public static final int role_num_bar = 0x7f0a0c94;
    public static final int role_num_tv = 0x7f0a0c95;
    public static final int role_top = 0x7f0a0c96;
    public static final int root = 0x7f0a0c97;
    public static final int rootId = 0x7f0a0c98;
    public static final int rootView = 0x7f0a0c99;
    public static final int rootViewBg = 0x7f0a0c9a;
    /**
     * root_Layout comes before root_active_layout because capital L (76) is below lowercase a
     * (97), although root_layout with a lowercase l lands later at 0x7f0a0c9f; the two are
     * separate constants.
     */
    public static final int root_Layout = 0x7f0a0c9b;
    public static final int root_active_layout = 0x7f0a0c9c;
    public static final int root_container = 0x7f0a0c9d;
    public static final int root_interact_view = 0x7f0a0c9e;
    public static final int root_layout = 0x7f0a0c9f;
    public static final int root_normal_view = 0x7f0a0ca0;
    public static final int root_view = 0x7f0a0ca1;
    /**
     * rootview follows root_view (0x7f0a0ca1) with 0x7f0a0ca2 because lowercase v (118) is above
     * the underscore (95).
     */
    public static final int rootview = 0x7f0a0ca2;
    public static final int roster_access_touch_area = 0x7f0a0ca3;
    public static final int roster_item_access_icon = 0x7f0a0ca4;
    public static final int roster_item_camera_icon = 0x7f0a0ca5;
    public static final int roster_item_camera_touch_area = 0x7f0a0ca6;
    public static final int roster_item_desktop_icon = 0x7f0a0ca7;
    public static final int roster_item_desktop_touch_area = 0x7f0a0ca8;
    public static final int roster_item_kickout_icon = 0x7f0a0ca9;
    public static final int roster_item_kickout_touch_area = 0x7f0a0caa;
    public static final int roster_item_mic_icon = 0x7f0a0cab;
    public static final int roster_item_mic_touch_area = 0x7f0a0cac;
    public static final int roster_item_star_icon_text = 0x7f0a0cad;
    public static final int roster_item_user_name = 0x7f0a0cae;
    public static final int roster_recycler_view = 0x7f0a0caf;
    public static final int round_group = 0x7f0a0cb0;
    public static final int rounded = 0x7f0a0cb1;
    public static final int row = 0x7f0a0cb2;
    public static final int row_index_key = 0x7f0a0cb3;
    public static final int row_reverse = 0x7f0a0cb4;
    public static final int rrv_wechat = 0x7f0a0cb5;
    public static final int rrv_wechat_code = 0x7f0a0cb6;
    public static final int rtv_msg_tip = 0x7f0a0cb7;
    public static final int run = 0x7f0a0cb8;
    public static final int runWork = 0x7f0a0cb9;
    /**
     * rv, the shortest name of its group, takes the first value 0x7f0a0cba, and every longer rv
     * name follows it.
     */
    public static final int rv = 0x7f0a0cba;
    public static final int rvComment = 0x7f0a0cbb;
    public static final int rvContainer = 0x7f0a0cbc;
    public static final int rvImageList = 0x7f0a0cbd;
    public static final int rv_accompany = 0x7f0a0cbe;
    public static final int rv_actor = 0x7f0a0cbf;
    public static final int rv_audio = 0x7f0a0cc0;
    public static final int rv_banner = 0x7f0a0cc1;
    public static final int rv_bg_color_select = 0x7f0a0cc2;
    public static final int rv_choose_list = 0x7f0a0cc3;
    public static final int rv_color = 0x7f0a0cc4;
    public static final int rv_course_list = 0x7f0a0cc5;
    public static final int rv_download_success = 0x7f0a0cc6;
    public static final int rv_draw_tools = 0x7f0a0cc7;
    public static final int rv_exp = 0x7f0a0cc8;
    public static final int rv_exp_input = 0x7f0a0cc9;
    public static final int rv_fail = 0x7f0a0cca;
    public static final int rv_figure_color_select = 0x7f0a0ccb;
    public static final int rv_fullscreen_actors = 0x7f0a0ccc;
    public static final int rv_function = 0x7f0a0ccd;
    public static final int rv_gallery = 0x7f0a0cce;
    public static final int rv_go_to_work = 0x7f0a0ccf;
    public static final int rv_goods = 0x7f0a0cd0;
    public static final int rv_handsup_list = 0x7f0a0cd1;
    public static final int rv_history_chat = 0x7f0a0cd2;
    public static final int rv_im_list = 0x7f0a0cd3;
    public static final int rv_instrument = 0x7f0a0cd4;
    public static final int rv_later_open = 0x7f0a0cd5;
    public static final int rv_left = 0x7f0a0cd6;
    public static final int rv_list = 0x7f0a0cd7;
    public static final int rv_list1 = 0x7f0a0cd8;
    public static final int rv_list2 = 0x7f0a0cd9;
    public static final int rv_live_list = 0x7f0a0cda;
    public static final int rv_live_user_view = 0x7f0a0cdb;
    public static final int rv_loading = 0x7f0a0cdc;
    public static final int rv_material = 0x7f0a0cdd;
    public static final int rv_net_fail = 0x7f0a0cde;
    public static final int rv_not_support = 0x7f0a0cdf;
    public static final int rv_opening = 0x7f0a0ce0;
    public static final int rv_pen_color_select = 0x7f0a0ce1;
    public static final int rv_piano = 0x7f0a0ce2;
    public static final int rv_quick_send = 0x7f0a0ce3;
    public static final int rv_ribbon = 0x7f0a0ce4;
    public static final int rv_roles = 0x7f0a0ce5;
    public static final int rv_run_check = 0x7f0a0ce6;
    public static final int rv_scene = 0x7f0a0ce7;
    public static final int rv_screens = 0x7f0a0ce8;
    public static final int rv_select_mode = 0x7f0a0ce9;
    public static final int rv_shapes = 0x7f0a0cea;
    public static final int rv_share = 0x7f0a0ceb;
    public static final int rv_share_by_miao_code = 0x7f0a0cec;
    public static final int rv_style = 0x7f0a0ced;
    public static final int rv_styles = 0x7f0a0cee;
    public static final int rv_success = 0x7f0a0cef;
    public static final int rv_text_color_select = 0x7f0a0cf0;
    public static final int rv_theme_list = 0x7f0a0cf1;
    public static final int rv_tips = 0x7f0a0cf2;
    public static final int rv_tools = 0x7f0a0cf3;
    public static final int rv_topbar = 0x7f0a0cf4;
    public static final int rv_variable = 0x7f0a0cf5;
    public static final int ry_devices = 0x7f0a0cf6;
    /**
     * sCenterViewId comes right after ry_devices and before save, because s follows r and capital
     * C (67) is below lowercase a (97).
     */
    public static final int sCenterViewId = 0x7f0a0cf7;
    public static final int sExpand = 0x7f0a0cf8;
    public static final int sLeftImgId = 0x7f0a0cf9;
    public static final int sLeftViewId = 0x7f0a0cfa;
    public static final int sRightCheckBoxId = 0x7f0a0cfb;
    public static final int sRightEditTextId = 0x7f0a0cfc;
    public static final int sRightImgId = 0x7f0a0cfd;
    public static final int sRightSwitchId = 0x7f0a0cfe;
    public static final int sRightViewId = 0x7f0a0cff;
    public static final int sTitle = 0x7f0a0d00;
    public static final int sTitleTag = 0x7f0a0d01;
    public static final int sWrap = 0x7f0a0d02;
    public static final int save = 0x7f0a0d03;
    public static final int save_non_transition_alpha = 0x7f0a0d04;
    public static final int save_overlay_view = 0x7f0a0d05;
    public static final int save_photo = 0x7f0a0d06;
    public static final int save_poster = 0x7f0a0d07;
    public static final int sawtooth = 0x7f0a0d08;
    public static final int sbPlayer = 0x7f0a0d09;
    public static final int sb_lock_progress = 0x7f0a0d0a;
    public static final int sb_seekBar = 0x7f0a0d0b;
    public static final int sc_camera_ok = 0x7f0a0d0c;
    public static final int sc_mic_ok = 0x7f0a0d0d;
    public static final int sc_storage_ok = 0x7f0a0d0e;
    public static final int scale = 0x7f0a0d0f;
    public static final int scanTitle = 0x7f0a0d10;
    public static final int scl_container = 0x7f0a0d11;
    public static final int scl_content = 0x7f0a0d12;
    public static final int scrawlMenu = 0x7f0a0d13;
    public static final int screen = 0x7f0a0d14;
    public static final int screen_operation_lock = 0x7f0a0d15;
    public static final int screen_share_container_layout = 0x7f0a0d16;
    public static final int screen_shot = 0x7f0a0d17;
    public static final int scroll = 0x7f0a0d18;
    public static final int scrollHeader = 0x7f0a0d19;
    public static final int scrollIndicatorDown = 0x7f0a0d1a;
    public static final int scrollIndicatorUp = 0x7f0a0d1b;
    public static final int scrollView = 0x7f0a0d1c;
    public static final int scroll_view = 0x7f0a0d1d;
    public static final int scrollable = 0x7f0a0d1e;
    public static final int searchBar = 0x7f0a0d1f;
    public static final int search_badge = 0x7f0a0d20;
    public static final int search_bar = 0x7f0a0d21;
    public static final int search_bg = 0x7f0a0d22;
    public static final int search_button = 0x7f0a0d23;
    public static final int search_close_btn = 0x7f0a0d24;
    public static final int search_ed = 0x7f0a0d25;
    public static final int search_edit = 0x7f0a0d26;
    public static final int search_edit_frame = 0x7f0a0d27;
    public static final int search_go_btn = 0x7f0a0d28;
    public static final int search_img = 0x7f0a0d29;
    public static final int search_mag_icon = 0x7f0a0d2a;
    public static final int search_plate = 0x7f0a0d2b;
    public static final int search_src_text = 0x7f0a0d2c;
    public static final int search_voice_btn = 0x7f0a0d2d;
    public static final int search_vp = 0x7f0a0d2e;
    public static final int second = 0x7f0a0d2f;
    public static final int secondDigitMinute = 0x7f0a0d30;
    public static final int secondDigitSecond = 0x7f0a0d31;
    public static final int secondLy = 0x7f0a0d32;
    public static final int secondVideo = 0x7f0a0d33;
    /**
     * seekBar, seek_bar and seekbar are three distinct constants, 0x7f0a0d34, 0x7f0a0d35 and
     * 0x7f0a0d36, because capital B (66), the underscore (95) and lowercase b (98) sort in that
     * order.
     */
    public static final int seekBar = 0x7f0a0d34;
    public static final int seek_bar = 0x7f0a0d35;
    public static final int seekbar = 0x7f0a0d36;
    public static final int seekbar_value = 0x7f0a0d37;
    public static final int sel_bg = 0x7f0a0d38;
    public static final int select_click_area = 0x7f0a0d39;
    public static final int select_dialog_listview = 0x7f0a0d3a;
    public static final int selected = 0x7f0a0d3b;
    public static final int selection_type = 0x7f0a0d3c;
    public static final int selector = 0x7f0a0d3d;
    public static final int self_test_container = 0x7f0a0d3e;
    public static final int sensors_analytics_debug_mode_cancel = 0x7f0a0d3f;
    public static final int sensors_analytics_debug_mode_message = 0x7f0a0d40;
    public static final int sensors_analytics_debug_mode_only = 0x7f0a0d41;
    public static final int sensors_analytics_debug_mode_title = 0x7f0a0d42;
    public static final int sensors_analytics_debug_mode_track = 0x7f0a0d43;
    public static final int sensors_analytics_loading = 0x7f0a0d44;
    public static final int sensors_analytics_pairing_code = 0x7f0a0d45;
    public static final int sensors_analytics_rotate_layout = 0x7f0a0d46;
    public static final int sensors_analytics_tag_view_activity = 0x7f0a0d47;
    public static final int sensors_analytics_tag_view_exposure_key = 0x7f0a0d48;
    public static final int sensors_analytics_tag_view_fragment_name = 0x7f0a0d49;
    /**
     * The trailing 2 makes this a separate name from the one just before it, and it sorts after it
     * as a longer name with the same prefix.
     */
    public static final int sensors_analytics_tag_view_fragment_name2 = 0x7f0a0d4a;
    public static final int sensors_analytics_tag_view_id = 0x7f0a0d4b;
    public static final int sensors_analytics_tag_view_ignored = 0x7f0a0d4c;
    public static final int sensors_analytics_tag_view_keyboard = 0x7f0a0d4d;
    public static final int sensors_analytics_tag_view_onclick_timestamp = 0x7f0a0d4e;
    public static final int sensors_analytics_tag_view_properties = 0x7f0a0d4f;
    public static final int sensors_analytics_tag_view_rn_key = 0x7f0a0d50;
    public static final int sensors_analytics_tag_view_value = 0x7f0a0d51;
    public static final int sensors_analytics_tag_view_webview = 0x7f0a0d52;
    public static final int sensors_analytics_tag_view_webview_visual = 0x7f0a0d53;
    public static final int sensors_analytics_verification_code_title = 0x7f0a0d54;
    public static final int sensorsdata_analytics_loading_image1 = 0x7f0a0d55;
    public static final int sensorsdata_analytics_loading_image2 = 0x7f0a0d56;
    public static final int sensorsdata_analytics_loading_image3 = 0x7f0a0d57;
    public static final int sensorsdata_analytics_loading_image4 = 0x7f0a0d58;
    public static final int separate = 0x7f0a0d59;
    public static final int settingNewTag = 0x7f0a0d5a;
    public static final int sfl_quick_send = 0x7f0a0d5b;
    public static final int shade_area = 0x7f0a0d5c;
    public static final int shadow_bg = 0x7f0a0d5d;
    public static final int shake = 0x7f0a0d5e;
    public static final int shanyan_view_authority_finish = 0x7f0a0d5f;
    public static final int shanyan_view_baseweb_webview = 0x7f0a0d60;
    public static final int shanyan_view_bt_one_key_login = 0x7f0a0d61;
    public static final int shanyan_view_identify_tv = 0x7f0a0d62;
    public static final int shanyan_view_loading = 0x7f0a0d63;
    public static final int shanyan_view_loading_parent = 0x7f0a0d64;
    public static final int shanyan_view_log_image = 0x7f0a0d65;
    public static final int shanyan_view_login_boby = 0x7f0a0d66;
    public static final int shanyan_view_login_layout = 0x7f0a0d67;
    public static final int shanyan_view_navigationbar_back = 0x7f0a0d68;
    public static final int shanyan_view_navigationbar_back_root = 0x7f0a0d69;
    public static final int shanyan_view_navigationbar_include = 0x7f0a0d6a;
    public static final int shanyan_view_navigationbar_title = 0x7f0a0d6b;
    public static final int shanyan_view_onkeylogin_loading = 0x7f0a0d6c;
    public static final int shanyan_view_privace_cancel = 0x7f0a0d6d;
    public static final int shanyan_view_privacy_checkbox = 0x7f0a0d6e;
    public static final int shanyan_view_privacy_checkbox_rootlayout = 0x7f0a0d6f;
    public static final int shanyan_view_privacy_ensure = 0x7f0a0d70;
    public static final int shanyan_view_privacy_include = 0x7f0a0d71;
    public static final int shanyan_view_privacy_layout = 0x7f0a0d72;
    public static final int shanyan_view_privacy_text = 0x7f0a0d73;
    public static final int shanyan_view_shanyan_navigationbar_root = 0x7f0a0d74;
    public static final int shanyan_view_shanyan_privacy_rootlayout = 0x7f0a0d75;
    public static final int shanyan_view_slogan = 0x7f0a0d76;
    public static final int shanyan_view_tv_per_code = 0x7f0a0d77;
    public static final int share = 0x7f0a0d78;
    public static final int shareContentView = 0x7f0a0d79;
    public static final int shareLandAvatar = 0x7f0a0d7a;
    public static final int shareLandBack = 0x7f0a0d7b;
    public static final int shareLandBrand = 0x7f0a0d7c;
    public static final int shareLandContent = 0x7f0a0d7d;
    public static final int shareLandContentArea = 0x7f0a0d7e;
    public static final int shareLandContentBg = 0x7f0a0d7f;
    public static final int shareLandFg = 0x7f0a0d80;
    public static final int shareLandFgContent = 0x7f0a0d81;
    public static final int shareLandFgIcon = 0x7f0a0d82;
    public static final int shareLandLunarIcon = 0x7f0a0d83;
    public static final int shareLandLunarName = 0x7f0a0d84;
    public static final int shareLandQq = 0x7f0a0d85;
    public static final int shareLandQqContent = 0x7f0a0d86;
    public static final int shareLandQqIcon = 0x7f0a0d87;
    public static final int shareLandQrCode = 0x7f0a0d88;
    public static final int shareLandSave = 0x7f0a0d89;
    public static final int shareLandSaveContent = 0x7f0a0d8a;
    public static final int shareLandSaveIcon = 0x7f0a0d8b;
    public static final int shareLandScanTips = 0x7f0a0d8c;
    public static final int shareLandTips = 0x7f0a0d8d;
    public static final int shareLandTitle = 0x7f0a0d8e;
    public static final int shareLandWorkImg = 0x7f0a0d8f;
    public static final int shareLandWx = 0x7f0a0d90;
    public static final int shareLandWxContent = 0x7f0a0d91;
    public static final int shareLandWxIcon = 0x7f0a0d92;
    public static final int sharePortAvatar = 0x7f0a0d93;
    public static final int sharePortBack = 0x7f0a0d94;
    public static final int sharePortBg = 0x7f0a0d95;
    public static final int sharePortBrand = 0x7f0a0d96;
    public static final int sharePortContent = 0x7f0a0d97;
    public static final int sharePortContentWrap = 0x7f0a0d98;
    public static final int sharePortFg = 0x7f0a0d99;
    public static final int sharePortFgContent = 0x7f0a0d9a;
    public static final int sharePortFgIcon = 0x7f0a0d9b;
    public static final int sharePortLunarIcon = 0x7f0a0d9c;
    public static final int sharePortLunarName = 0x7f0a0d9d;
    public static final int sharePortMc = 0x7f0a0d9e;
    public static final int sharePortMcContent = 0x7f0a0d9f;
    public static final int sharePortMcIcon = 0x7f0a0da0;
    public static final int sharePortQq = 0x7f0a0da1;
    public static final int sharePortQqContent = 0x7f0a0da2;
    public static final int sharePortQqIcon = 0x7f0a0da3;
    public static final int sharePortQrCode = 0x7f0a0da4;
    public static final int sharePortSave = 0x7f0a0da5;
    public static final int sharePortSaveContent = 0x7f0a0da6;
    public static final int sharePortSaveIcon = 0x7f0a0da7;
    public static final int sharePortScanTips = 0x7f0a0da8;
    public static final int sharePortTips = 0x7f0a0da9;
    public static final int sharePortTitle = 0x7f0a0daa;
    public static final int sharePortWorkImg = 0x7f0a0dab;
    public static final int sharePortWx = 0x7f0a0dac;
    public static final int sharePortWxContent = 0x7f0a0dad;
    public static final int sharePortWxIcon = 0x7f0a0dae;
    public static final int share_edit_view = 0x7f0a0daf;
    public static final int share_iv = 0x7f0a0db0;
    public static final int share_main = 0x7f0a0db1;
    public static final int sharedValueSet = 0x7f0a0db2;
    public static final int sharedValueUnset = 0x7f0a0db3;
    public static final int shortcut = 0x7f0a0db4;
    public static final int showCustom = 0x7f0a0db5;
    public static final int showHome = 0x7f0a0db6;
    public static final int showResetBtn = 0x7f0a0db7;
    public static final int showTitle = 0x7f0a0db8;
    public static final int showVirtualKeyboardBtn = 0x7f0a0db9;
    public static final int side_background = 0x7f0a0dba;
    public static final int side_root = 0x7f0a0dbb;
    public static final int sidebar_cover = 0x7f0a0dbc;
    public static final int silence = 0x7f0a0dbd;
    public static final int sin = 0x7f0a0dbe;
    public static final int single_Img = 0x7f0a0dbf;
    public static final int single_Text = 0x7f0a0dc0;
    public static final int siv_avatar = 0x7f0a0dc1;
    public static final int siv_content = 0x7f0a0dc2;
    public static final int siv_teacher_avatar = 0x7f0a0dc3;
    public static final int siv_teacher_img = 0x7f0a0dc4;
    public static final int size = 0x7f0a0dc5;
    public static final int skipCollapsed = 0x7f0a0dc6;
    public static final int skipped = 0x7f0a0dc7;
    public static final int sl_selector = 0x7f0a0dc8;
    public static final int slide = 0x7f0a0dc9;
    public static final int sll_view_tips = 0x7f0a0dca;
    public static final int sm_title = 0x7f0a0dcb;
    public static final int small_triangle = 0x7f0a0dcc;
    public static final int small_triangle1 = 0x7f0a0dcd;
    public static final int small_web_view_bottom = 0x7f0a0dce;
    public static final int small_web_view_top = 0x7f0a0dcf;
    public static final int smartLayout = 0x7f0a0dd0;
    public static final int smartRecyclerView = 0x7f0a0dd1;
    public static final int smartRefreshLayout = 0x7f0a0dd2;
    public static final int smbar_root = 0x7f0a0dd3;
    public static final int snackbar_action = 0x7f0a0dd4;
    public static final int snackbar_text = 0x7f0a0dd5;
    public static final int snap = 0x7f0a0dd6;
    public static final int snapMargins = 0x7f0a0dd7;
    public static final int software = 0x7f0a0dd8;
    public static final int source_elves_img = 0x7f0a0dd9;
    public static final int source_elves_img2 = 0x7f0a0dda;
    public static final int source_elves_title = 0x7f0a0ddb;
    public static final int source_elves_title2 = 0x7f0a0ddc;
    public static final int source_space_entry = 0x7f0a0ddd;
    public static final int source_space_entry_scroll = 0x7f0a0dde;
    public static final int source_space_entry_tab = 0x7f0a0ddf;
    public static final int source_tab = 0x7f0a0de0;
    public static final int source_tab1 = 0x7f0a0de1;
    public static final int south = 0x7f0a0de2;
    public static final int sp_bottom = 0x7f0a0de3;
    /**
     * space, then space_1 to space_4, then space_around: digits (49 to 52) sort below lowercase a
     * (97), so the four numbered names take 0x7f0a0de5 to 0x7f0a0de8.
     */
    public static final int space = 0x7f0a0de4;
    public static final int space_1 = 0x7f0a0de5;
    public static final int space_2 = 0x7f0a0de6;
    public static final int space_3 = 0x7f0a0de7;
    public static final int space_4 = 0x7f0a0de8;
    public static final int space_around = 0x7f0a0de9;
    public static final int space_between = 0x7f0a0dea;
    public static final int space_evenly = 0x7f0a0deb;
    public static final int space_right = 0x7f0a0dec;
    public static final int space_tab = 0x7f0a0ded;
    public static final int space_title = 0x7f0a0dee;
    public static final int spacer = 0x7f0a0def;
    public static final int special_effects_controller_view_tag = 0x7f0a0df0;
    public static final int spherical_gl_surface_view = 0x7f0a0df1;
    public static final int spider_texture = 0x7f0a0df2;
    public static final int spinner = 0x7f0a0df3;
    public static final int splashCover = 0x7f0a0df4;
    public static final int splash_icon_container = 0x7f0a0df5;
    public static final int splash_video = 0x7f0a0df6;
    public static final int spline = 0x7f0a0df7;
    public static final int split = 0x7f0a0df8;
    public static final int split_action_bar = 0x7f0a0df9;
    public static final int spread = 0x7f0a0dfa;
    public static final int spread_inside = 0x7f0a0dfb;
    public static final int spring = 0x7f0a0dfc;
    public static final int square = 0x7f0a0dfd;
    public static final int srContent = 0x7f0a0dfe;
    public static final int srConvert = 0x7f0a0dff;
    public static final int srLayout = 0x7f0a0e00;
    public static final int srLoadingWrap = 0x7f0a0e01;
    public static final int srPreviewClose = 0x7f0a0e02;
    public static final int srPreviewTopBg = 0x7f0a0e03;
    public static final int srPreviewUpload = 0x7f0a0e04;
    public static final int srPreviewUploadContent = 0x7f0a0e05;
    public static final int srPreviewUploadIcon = 0x7f0a0e06;
    public static final int srPreviewVideo = 0x7f0a0e07;
    public static final int srSmall = 0x7f0a0e08;
    public static final int srSmallOpen = 0x7f0a0e09;
    public static final int srSmallProgress = 0x7f0a0e0a;
    public static final int srSmallSplit = 0x7f0a0e0b;
    /**
     * srSmallTime holds 0x7f0a0e0c, which is 2131365388 in decimal since 0xe0c is 3584 + 12 =
     * 3596. The fields that follow use the 0X prefix, which Java reads the same as 0x, and each
     * carries a line comment that repeats its own name.
     */
    public static final int srSmallTime = 0x7f0a0e0c;


    //tv_skip_ad
    public static final int tv_skip_ad=0X7f0a1181;
    //tv_skip_step
    public static final int tv_skip_step=0X7f0a1182;
    //tv_slow
    public static final int tv_slow=0X7f0a1183;
    //tv_softer
    public static final int tv_softer=0X7f0a1184;
    //tv_speed
    public static final int tv_speed=0X7f0a1185;
    //tv_staging
    public static final int tv_staging=0X7f0a1186;
    //tv_stars_num
    public static final int tv_stars_num=0X7f0a1187;
    //tv_status
    public static final int tv_status=0X7f0a1188;
    //tv_status_btn
    public static final int tv_status_btn=0X7f0a1189;
    //tv_step_progress
    public static final int tv_step_progress=0X7f0a118a;
    //tv_step_tips
    public static final int tv_step_tips=0X7f0a118b;
    //tv_submit
    public static final int tv_submit=0X7f0a118c;
    //tv_success
    public static final int tv_success=0X7f0a118d;
    //tv_sure
    public static final int tv_sure=0X7f0a118e;
    //tv_tab
    public static final int tv_tab=0X7f0a118f;
    //tv_tab_title
    public static final int tv_tab_title=0X7f0a1190;
    //tv_take_photo
    public static final int tv_take_photo=0X7f0a1191;
    //tv_take_picture_again
    public static final int tv_take_picture_again=0X7f0a1192;
    //tv_teacher_name
    public static final int tv_teacher_name=0X7f0a1193;
    //tv_teacher_state
    public static final int tv_teacher_state=0X7f0a1194;
    //tv_term_name
    public static final int tv_term_name=0X7f0a1195;
    //tv_term_title
    public static final int tv_term_title=0X7f0a1196;
    //tv_test
    public static final int tv_test=0X7f0a1197;
    //tv_test01
    public static final int tv_test01=0X7f0a1198;
    //tv_test02
    public static final int tv_test02=0X7f0a1199;
    //tv_test03
    public static final int tv_test03=0X7f0a119a;
    //tv_test04
    public static final int tv_test04=0X7f0a119b;
    //tv_test05
    public static final int tv_test05=0X7f0a119c;
    //tv_test06
    public static final int tv_test06=0X7f0a119d;
    //tv_test_geetest
    public static final int tv_test_geetest=0X7f0a119e;
    //tv_test_geetest_cof
    public static final int tv_test_geetest_cof=0X7f0a119f;
    //tv_test_geetest_cord
    public static final int tv_test_geetest_cord=0X7f0a11a0;
    //tv_text
    public static final int tv_text=0X7f0a11a1;
    //tv_theme_des
    public static final int tv_theme_des=0X7f0a11a2;
    //tv_theme_marterial
    public static final int tv_theme_marterial=0X7f0a11a3;
    //tv_theme_marterial_download
    public static final int tv_theme_marterial_download=0X7f0a11a4;
    //tv_theme_marterial_retry
    public static final int tv_theme_marterial_retry=0X7f0a11a5;
    //tv_theme_name
    public static final int tv_theme_name=0X7f0a11a6;
    //tv_time
    public static final int tv_time=0X7f0a11a7;
    //tv_time_separator
    public static final int tv_time_separator=0X7f0a11a8;
    //tv_time_text
    public static final int tv_time_text=0X7f0a11a9;
    //tv_tip
    public static final int tv_tip=0X7f0a11aa;
    //tv_tip1
    public static final int tv_tip1=0X7f0a11ab;
    //tv_tip2
    public static final int tv_tip2=0X7f0a11ac;
    //tv_tip3
    public static final int tv_tip3=0X7f0a11ad;
    //tv_tips
    public static final int tv_tips=0X7f0a11ae;
    //tv_tips_complete
    public static final int tv_tips_complete=0X7f0a11af;
    //tv_tips_content
    public static final int tv_tips_content=0X7f0a11b0;
    //tv_tips_ok
    public static final int tv_tips_ok=0X7f0a11b1;
    //tv_tips_title
    public static final int tv_tips_title=0X7f0a11b2;
    //tv_title
    public static final int tv_title=0X7f0a11b3;
    //tv_title_text
    public static final int tv_title_text=0X7f0a11b4;
    //tv_to_edit_page
    public static final int tv_to_edit_page=0X7f0a11b5;
    //tv_toast
    public static final int tv_toast=0X7f0a11b6;
    //tv_toast_content
    public static final int tv_toast_content=0X7f0a11b7;
    //tv_toast_text
    public static final int tv_toast_text=0X7f0a11b8;
    //tv_toolbar_scroll_back
    public static final int tv_toolbar_scroll_back=0X7f0a11b9;
    //tv_toolbar_scroll_title
    public static final int tv_toolbar_scroll_title=0X7f0a11ba;
    //tv_top_title
    public static final int tv_top_title=0X7f0a11bb;
    //tv_total_count
    public static final int tv_total_count=0X7f0a11bc;
    //tv_total_duration
    public static final int tv_total_duration=0X7f0a11bd;
    //tv_total_time
    public static final int tv_total_time=0X7f0a11be;
    //tv_tran_x
    public static final int tv_tran_x=0X7f0a11bf;
    //tv_tran_y
    public static final int tv_tran_y=0X7f0a11c0;
    //tv_transform_horizontal
    public static final int tv_transform_horizontal=0X7f0a11c1;
    //tv_transform_rotate
    public static final int tv_transform_rotate=0X7f0a11c2;
    //tv_transform_vertical
    public static final int tv_transform_vertical=0X7f0a11c3;
    //tv_transition_prompt
    public static final int tv_transition_prompt=0X7f0a11c4;
    //tv_try
    public static final int tv_try=0X7f0a11c5;
    //tv_turntable
    public static final int tv_turntable=0X7f0a11c6;
    //tv_un_support_content
    public static final int tv_un_support_content=0X7f0a11c7;
    //tv_unlock
    public static final int tv_unlock=0X7f0a11c8;
    //tv_unlock_more
    public static final int tv_unlock_more=0X7f0a11c9;
    //tv_unread_count
    public static final int tv_unread_count=0X7f0a11ca;
    //tv_unread_count_small
    public static final int tv_unread_count_small=0X7f0a11cb;
    //tv_update
    public static final int tv_update=0X7f0a11cc;
    //tv_upload
    public static final int tv_upload=0X7f0a11cd;
    //tv_user_agreement
    public static final int tv_user_agreement=0X7f0a11ce;
    //tv_user_birth
    public static final int tv_user_birth=0X7f0a11cf;
    //tv_user_grade
    public static final int tv_user_grade=0X7f0a11d0;
    //tv_user_id
    public static final int tv_user_id=0X7f0a11d1;
    //tv_user_name
    public static final int tv_user_name=0X7f0a11d2;
    //tv_user_nick_name
    public static final int tv_user_nick_name=0X7f0a11d3;
    //tv_value
    public static final int tv_value=0X7f0a11d4;
    //tv_video
    public static final int tv_video=0X7f0a11d5;
    //tv_video_bg
    public static final int tv_video_bg=0X7f0a11d6;
    //tv_video_quality
    public static final int tv_video_quality=0X7f0a11d7;
    //tv_view_action_reward_title
    public static final int tv_view_action_reward_title=0X7f0a11d8;
    //tv_view_back
    public static final int tv_view_back=0X7f0a11d9;
    //tv_waving_name
    public static final int tv_waving_name=0X7f0a11da;
    //tv_wechat
    public static final int tv_wechat=0X7f0a11db;
    //tv_white_bg
    public static final int tv_white_bg=0X7f0a11dc;
    //tv_work_name
    public static final int tv_work_name=0X7f0a11dd;
    //tv_work_name2
    public static final int tv_work_name2=0X7f0a11de;
    //tv_works
    public static final int tv_works=0X7f0a11df;
    //tv_works_num
    public static final int tv_works_num=0X7f0a11e0;
    //tv_wx
    public static final int tv_wx=0X7f0a11e1;
    //two
    public static final int two=0X7f0a11e2;
    //txt_progress_message
    public static final int txt_progress_message=0X7f0a11e3;
    //type_16_9
    public static final int type_16_9=0X7f0a11e4;
    //type_4_3
    public static final int type_4_3=0X7f0a11e5;
    //type_center_crop
    public static final int type_center_crop=0X7f0a11e6;
    //type_default
    public static final int type_default=0X7f0a11e7;
    //type_fit_width
    public static final int type_fit_width=0X7f0a11e8;
    //type_layout
    public static final int type_layout=0X7f0a11e9;
    //type_layout_guide_line
    public static final int type_layout_guide_line=0X7f0a11ea;
    //type_match_parent
    public static final int type_match_parent=0X7f0a11eb;
    //type_original
    public static final int type_original=0X7f0a11ec;
    //uiContent
    public static final int uiContent=0X7f0a11ed;
    //uiContentWrap
    public static final int uiContentWrap=0X7f0a11ee;
    //uiFooterContent
    public static final int uiFooterContent=0X7f0a11ef;
    //uiHeader
    public static final int uiHeader=0X7f0a11f0;
    //uiLoadView
    public static final int uiLoadView=0X7f0a11f1;
    //uiLoading
    public static final int uiLoading=0X7f0a11f2;
    //uiRefresh
    public static final int uiRefresh=0X7f0a11f3;
    //uiRefreshTop
    public static final int uiRefreshTop=0X7f0a11f4;
    //uiTitle
    public static final int uiTitle=0X7f0a11f5;
    //ultraviewpager_page_container
    public static final int ultraviewpager_page_container=0X7f0a11f6;
    //unchecked
    public static final int unchecked=0X7f0a11f7;
    //uniform
    public static final int uniform=0X7f0a11f8;
    //unlabeled
    public static final int unlabeled=0X7f0a11f9;
    //unreadMsgCountView
    public static final int unreadMsgCountView=0X7f0a11fa;
    //unread_container
    public static final int unread_container=0X7f0a11fb;
    //up
    public static final int up=0X7f0a11fc;
    //upArrow
    public static final int upArrow=0X7f0a11fd;
    //upLine
    public static final int upLine=0X7f0a11fe;
    //upRing
    public static final int upRing=0X7f0a11ff;
    //updateTime
    public static final int updateTime=0X7f0a1200;
    //upload
    public static final int upload=0X7f0a1201;
    //uploadParentView
    public static final int uploadParentView=0X7f0a1202;
    //upload_view
    public static final int upload_view=0X7f0a1203;
    //useLogo
    public static final int useLogo=0X7f0a1204;
    //use_award1
    public static final int use_award1=0X7f0a1205;
    //use_award2
    public static final int use_award2=0X7f0a1206;
    //use_name_tv
    public static final int use_name_tv=0X7f0a1207;
    //user_head_iv
    public static final int user_head_iv=0X7f0a1208;
    //user_identity_tv
    public static final int user_identity_tv=0X7f0a1209;
    //user_list_content_layout
    public static final int user_list_content_layout=0X7f0a120a;
    //user_list_content_title_layout
    public static final int user_list_content_title_layout=0X7f0a120b;
    //user_list_divider_1
    public static final int user_list_divider_1=0X7f0a120c;
    //user_list_divider_2
    public static final int user_list_divider_2=0X7f0a120d;
    //user_list_divider_3
    public static final int user_list_divider_3=0X7f0a120e;
    //user_list_teacher_layout
    public static final int user_list_teacher_layout=0X7f0a120f;
    //user_list_title_layout
    public static final int user_list_title_layout=0X7f0a1210;
    //user_name
    public static final int user_name=0X7f0a1211;
    //user_name_tv
    public static final int user_name_tv=0X7f0a1212;
    //userlist_title_cohost
    public static final int userlist_title_cohost=0X7f0a1213;
    //userlist_title_kickout
    public static final int userlist_title_kickout=0X7f0a1214;
    //userlist_title_reward
    public static final int userlist_title_reward=0X7f0a1215;
    //userlist_title_whiteboard
    public static final int userlist_title_whiteboard=0X7f0a1216;
    //username
    public static final int username=0X7f0a1217;
    //utvBottomIconView
    public static final int utvBottomIconView=0X7f0a1218;
    //utvLeftIconView
    public static final int utvLeftIconView=0X7f0a1219;
    //utvRightIconView
    public static final int utvRightIconView=0X7f0a121a;
    //utvTopIconView
    public static final int utvTopIconView=0X7f0a121b;
    //v1
    public static final int v1=0X7f0a121c;
    //v2
    public static final int v2=0X7f0a121d;
    //vLine
    public static final int vLine=0X7f0a121e;
    //vSelected
    public static final int vSelected=0X7f0a121f;
    //v_assist_indicator
    public static final int v_assist_indicator=0X7f0a1220;
    //v_bg
    public static final int v_bg=0X7f0a1221;
    //v_bottom
    public static final int v_bottom=0X7f0a1222;
    //v_bottom_bg
    public static final int v_bottom_bg=0X7f0a1223;
    //v_bottom_line
    public static final int v_bottom_line=0X7f0a1224;
    //v_btn
    public static final int v_btn=0X7f0a1225;
    //v_change_assist
    public static final int v_change_assist=0X7f0a1226;
    //v_click_area
    public static final int v_click_area=0X7f0a1227;
    //v_close_hot
    public static final int v_close_hot=0X7f0a1228;
    //v_content
    public static final int v_content=0X7f0a1229;
    //v_course_error_bg
    public static final int v_course_error_bg=0X7f0a122a;
    //v_course_line
    public static final int v_course_line=0X7f0a122b;
    //v_cover
    public static final int v_cover=0X7f0a122c;
    //v_des
    public static final int v_des=0X7f0a122d;
    //v_dislike
    public static final int v_dislike=0X7f0a122e;
    //v_divide
    public static final int v_divide=0X7f0a122f;
    //v_divide_line
    public static final int v_divide_line=0X7f0a1230;
    //v_divider
    public static final int v_divider=0X7f0a1231;
    //v_edit_list_bg
    public static final int v_edit_list_bg=0X7f0a1232;
    //v_feedback
    public static final int v_feedback=0X7f0a1233;
    //v_guide
    public static final int v_guide=0X7f0a1234;
    //v_help_indicator
    public static final int v_help_indicator=0X7f0a1235;
    //v_im_bottom
    public static final int v_im_bottom=0X7f0a1236;
    //v_im_head
    public static final int v_im_head=0X7f0a1237;
    //v_indicator
    public static final int v_indicator=0X7f0a1238;
    //v_info
    public static final int v_info=0X7f0a1239;
    //v_like
    public static final int v_like=0X7f0a123a;
    //v_like_bg
    public static final int v_like_bg=0X7f0a123b;
    //v_line
    public static final int v_line=0X7f0a123c;
    //v_load_bg
    public static final int v_load_bg=0X7f0a123d;
    //v_loading
    public static final int v_loading=0X7f0a123e;
    //v_loading_bg
    public static final int v_loading_bg=0X7f0a123f;
    //v_mask_bg
    public static final int v_mask_bg=0X7f0a1240;
    //v_midi
    public static final int v_midi=0X7f0a1241;
    //v_music_cutout
    public static final int v_music_cutout=0X7f0a1242;
    //v_none
    public static final int v_none=0X7f0a1243;
    //v_outer
    public static final int v_outer=0X7f0a1244;
    //v_piano
    public static final int v_piano=0X7f0a1245;
    //v_pop_content
    public static final int v_pop_content=0X7f0a1246;
    //v_progress
    public static final int v_progress=0X7f0a1247;
    //v_quit
    public static final int v_quit=0X7f0a1248;
    //v_quit_bg
    public static final int v_quit_bg=0X7f0a1249;
    //v_quit_redo
    public static final int v_quit_redo=0X7f0a124a;
    //v_quit_redo_content
    public static final int v_quit_redo_content=0X7f0a124b;
    //v_quit_share
    public static final int v_quit_share=0X7f0a124c;
    //v_quit_submit
    public static final int v_quit_submit=0X7f0a124d;
    //v_range_1
    public static final int v_range_1=0X7f0a124e;
    //v_range_2
    public static final int v_range_2=0X7f0a124f;
    //v_range_3
    public static final int v_range_3=0X7f0a1250;
    //v_rect
    public static final int v_rect=0X7f0a1251;
    //v_select
    public static final int v_select=0X7f0a1252;
    //v_share_bottom_bg
    public static final int v_share_bottom_bg=0X7f0a1253;
    //v_share_code_link
    public static final int v_share_code_link=0X7f0a1254;
    //v_share_miao_code
    public static final int v_share_miao_code=0X7f0a1255;
    //v_share_qq
    public static final int v_share_qq=0X7f0a1256;
    //v_share_save_img
    public static final int v_share_save_img=0X7f0a1257;
    //v_share_wx
    public static final int v_share_wx=0X7f0a1258;
    //v_share_wx_moments
    public static final int v_share_wx_moments=0X7f0a1259;
    //v_star1
    public static final int v_star1=0X7f0a125a;
    //v_star2
    public static final int v_star2=0X7f0a125b;
    //v_star3
    public static final int v_star3=0X7f0a125c;
    //v_text_bg
    public static final int v_text_bg=0X7f0a125d;
    //v_theme_need_update
    public static final int v_theme_need_update=0X7f0a125e;
    //v_title
    public static final int v_title=0X7f0a125f;
    //v_top_bg
    public static final int v_top_bg=0X7f0a1260;
    //v_video_bg
    public static final int v_video_bg=0X7f0a1261;
    //v_white_bg
    public static final int v_white_bg=0X7f0a1262;
    //value
    public static final int value=0X7f0a1263;
    //vc_audio_volume
    public static final int vc_audio_volume=0X7f0a1264;
    //vc_audio_volume_bubble
    public static final int vc_audio_volume_bubble=0X7f0a1265;
    //vc_bg_actions
    public static final int vc_bg_actions=0X7f0a1266;
    //vc_iv_change_camera
    public static final int vc_iv_change_camera=0X7f0a1267;
    //vc_iv_close
    public static final int vc_iv_close=0X7f0a1268;
    //vc_iv_end_call
    public static final int vc_iv_end_call=0X7f0a1269;
    //vc_iv_expand
    public static final int vc_iv_expand=0X7f0a126a;
    //vc_iv_new_expand
    public static final int vc_iv_new_expand=0X7f0a126b;
    //vc_iv_switch_camera
    public static final int vc_iv_switch_camera=0X7f0a126c;
    //vc_iv_switch_microphone
    public static final int vc_iv_switch_microphone=0X7f0a126d;
    //vc_screen_share_bottom_view
    public static final int vc_screen_share_bottom_view=0X7f0a126e;
    //vc_screen_share_bubble_view
    public static final int vc_screen_share_bubble_view=0X7f0a126f;
    //vc_screen_share_top_view
    public static final int vc_screen_share_top_view=0X7f0a1270;
    //vc_tv_call_duration
    public static final int vc_tv_call_duration=0X7f0a1271;
    //vc_tv_call_reconnecting
    public static final int vc_tv_call_reconnecting=0X7f0a1272;
    //vc_tv_change_camera
    public static final int vc_tv_change_camera=0X7f0a1273;
    //vc_tv_switch_camera
    public static final int vc_tv_switch_camera=0X7f0a1274;
    //vc_tv_switch_microphone
    public static final int vc_tv_switch_microphone=0X7f0a1275;
    //vc_tv_teacher_name
    public static final int vc_tv_teacher_name=0X7f0a1276;
    //vc_view_actions
    public static final int vc_view_actions=0X7f0a1277;
    //vc_view_audio_volume
    public static final int vc_view_audio_volume=0X7f0a1278;
    //vc_view_call_incoming
    public static final int vc_view_call_incoming=0X7f0a1279;
    //vc_view_click_to_display
    public static final int vc_view_click_to_display=0X7f0a127a;
    //vc_view_pad_flag
    public static final int vc_view_pad_flag=0X7f0a127b;
    //vc_view_student_video
    public static final int vc_view_student_video=0X7f0a127c;
    //vc_view_student_voice
    public static final int vc_view_student_voice=0X7f0a127d;
    //vc_view_teacher_video
    public static final int vc_view_teacher_video=0X7f0a127e;
    //vc_view_teacher_voice
    public static final int vc_view_teacher_voice=0X7f0a127f;
    //vc_view_vertical_flag
    public static final int vc_view_vertical_flag=0X7f0a1280;
    //vc_view_video_talking_bubble
    public static final int vc_view_video_talking_bubble=0X7f0a1281;
    //vc_view_video_talking_detail
    public static final int vc_view_video_talking_detail=0X7f0a1282;
    //vc_view_voice_talking_bubble
    public static final int vc_view_voice_talking_bubble=0X7f0a1283;
    //vc_view_voice_talking_detail
    public static final int vc_view_voice_talking_detail=0X7f0a1284;
    //vdLoadView
    public static final int vdLoadView=0X7f0a1285;
    //vdVideoContent
    public static final int vdVideoContent=0X7f0a1286;
    //vdWebContainer
    public static final int vdWebContainer=0X7f0a1287;
    //vdWrap
    public static final int vdWrap=0X7f0a1288;
    //vertical
    public static final int vertical=0X7f0a1289;
    //verticalCard
    public static final int verticalCard=0X7f0a128a;
    //verticalPlain
    public static final int verticalPlain=0X7f0a128b;
    //vertical_only
    public static final int vertical_only=0X7f0a128c;
    //videoContainer
    public static final int videoContainer=0X7f0a128d;
    //videoName_Layout
    public static final int videoName_Layout=0X7f0a128e;
    //videoPlayer
    public static final int videoPlayer=0X7f0a128f;
    //video_border
    public static final int video_border=0X7f0a1290;
    //video_control
    public static final int video_control=0X7f0a1291;
    //video_controlWrapper
    public static final int video_controlWrapper=0X7f0a1292;
    //video_controller
    public static final int video_controller=0X7f0a1293;
    //video_decoder_gl_surface_view
    public static final int video_decoder_gl_surface_view=0X7f0a1294;
    //video_go_on_button
    public static final int video_go_on_button=0X7f0a1295;
    //video_ic
    public static final int video_ic=0X7f0a1296;
    //video_line
    public static final int video_line=0X7f0a1297;
    //video_pause
    public static final int video_pause=0X7f0a1298;
    //video_play
    public static final int video_play=0X7f0a1299;
    //video_player
    public static final int video_player=0X7f0a129a;
    //video_view
    public static final int video_view=0X7f0a129b;
    //view
    public static final int view=0X7f0a129c;
    //view0
    public static final int view0=0X7f0a129d;
    //view1
    public static final int view1=0X7f0a129e;
    //view2
    public static final int view2=0X7f0a129f;
    //viewBorder
    public static final int viewBorder=0X7f0a12a0;
    //viewLine
    public static final int viewLine=0X7f0a12a1;
    //viewPager
    public static final int viewPager=0X7f0a12a2;
    //viewPager2
    public static final int viewPager2=0X7f0a12a3;
    //view_action
    public static final int view_action=0X7f0a12a4;
    //view_action_reward_bg
    public static final int view_action_reward_bg=0X7f0a12a5;
    //view_ai_practice
    public static final int view_ai_practice=0X7f0a12a6;
    //view_basic_rect
    public static final int view_basic_rect=0X7f0a12a7;
    //view_basic_ring
    public static final int view_basic_ring=0X7f0a12a8;
    //view_bcm_quit_bg
    public static final int view_bcm_quit_bg=0X7f0a12a9;
    //view_beat
    public static final int view_beat=0X7f0a12aa;
    //view_bg
    public static final int view_bg=0X7f0a12ab;
    //view_bg2
    public static final int view_bg2=0X7f0a12ac;
    //view_bottom
    public static final int view_bottom=0X7f0a12ad;
    //view_bottom_bg
    public static final int view_bottom_bg=0X7f0a12ae;
    //view_bottom_space
    public static final int view_bottom_space=0X7f0a12af;
    //view_center
    public static final int view_center=0X7f0a12b0;
    //view_click
    public static final int view_click=0X7f0a12b1;
    //view_container
    public static final int view_container=0X7f0a12b2;
    //view_course_switch
    public static final int view_course_switch=0X7f0a12b3;
    //view_cover
    public static final int view_cover=0X7f0a12b4;
    //view_cut
    public static final int view_cut=0X7f0a12b5;
    //view_double_click_tag_id
    public static final int view_double_click_tag_id=0X7f0a12b6;
    //view_empty_course
    public static final int view_empty_course=0X7f0a12b7;
    //view_fun_area
    public static final int view_fun_area=0X7f0a12b8;
    //view_gesture
    public static final int view_gesture=0X7f0a12b9;
    //view_im_teacher
    public static final int view_im_teacher=0X7f0a12ba;
    //view_im_teacher_small
    public static final int view_im_teacher_small=0X7f0a12bb;
    //view_item_course_solid
    public static final int view_item_course_solid=0X7f0a12bc;
    //view_item_course_solid_top
    public static final int view_item_course_solid_top=0X7f0a12bd;
    //view_last_item_space
    public static final int view_last_item_space=0X7f0a12be;
    //view_left_line
    public static final int view_left_line=0X7f0a12bf;
    //view_line
    public static final int view_line=0X7f0a12c0;
    //view_line_distict
    public static final int view_line_distict=0X7f0a12c1;
    //view_line_name
    public static final int view_line_name=0X7f0a12c2;
    //view_line_phone
    public static final int view_line_phone=0X7f0a12c3;
    //view_loading
    public static final int view_loading=0X7f0a12c4;
    //view_loading_fullscreen
    public static final int view_loading_fullscreen=0X7f0a12c5;
    //view_lottie_anim
    public static final int view_lottie_anim=0X7f0a12c6;
    //view_mask_black
    public static final int view_mask_black=0X7f0a12c7;
    //view_no_image_blank_bottom
    public static final int view_no_image_blank_bottom=0X7f0a12c8;
    //view_no_image_blank_top
    public static final int view_no_image_blank_top=0X7f0a12c9;
    //view_offline_state
    public static final int view_offline_state=0X7f0a12ca;
    //view_offset_helper
    public static final int view_offset_helper=0X7f0a12cb;
    //view_pager
    public static final int view_pager=0X7f0a12cc;
    //view_phone
    public static final int view_phone=0X7f0a12cd;
    //view_photo
    public static final int view_photo=0X7f0a12ce;
    //view_photo_work
    public static final int view_photo_work=0X7f0a12cf;
    //view_psd
    public static final int view_psd=0X7f0a12d0;
    //view_quit_pop
    public static final int view_quit_pop=0X7f0a12d1;
    //view_real_ad
    public static final int view_real_ad=0X7f0a12d2;
    //view_recording_bg
    public static final int view_recording_bg=0X7f0a12d3;
    //view_recording_bottom
    public static final int view_recording_bottom=0X7f0a12d4;
    //view_red
    public static final int view_red=0X7f0a12d5;
    //view_report
    public static final int view_report=0X7f0a12d6;
    //view_retry
    public static final int view_retry=0X7f0a12d7;
    //view_right_line
    public static final int view_right_line=0X7f0a12d8;
    //view_roll_call
    public static final int view_roll_call=0X7f0a12d9;
    //view_root
    public static final int view_root=0X7f0a12da;
    //view_screen_share_guide
    public static final int view_screen_share_guide=0X7f0a12db;
    //view_shadow
    public static final int view_shadow=0X7f0a12dc;
    //view_spacer_top_of_input
    public static final int view_spacer_top_of_input=0X7f0a12dd;
    //view_tips_mask
    public static final int view_tips_mask=0X7f0a12de;
    //view_title
    public static final int view_title=0X7f0a12df;
    //view_top
    public static final int view_top=0X7f0a12e0;
    //view_top_space
    public static final int view_top_space=0X7f0a12e1;
    //view_top_tag
    public static final int view_top_tag=0X7f0a12e2;
    //view_touch_start_record
    public static final int view_touch_start_record=0X7f0a12e3;
    //view_transition
    public static final int view_transition=0X7f0a12e4;
    //view_tree_lifecycle_owner
    public static final int view_tree_lifecycle_owner=0X7f0a12e5;
    //view_tree_on_back_pressed_dispatcher_owner
    public static final int view_tree_on_back_pressed_dispatcher_owner=0X7f0a12e6;
    //view_tree_saved_state_registry_owner
    public static final int view_tree_saved_state_registry_owner=0X7f0a12e7;
    //view_tree_view_model_store_owner
    public static final int view_tree_view_model_store_owner=0X7f0a12e8;
    //view_video_punch_loading
    public static final int view_video_punch_loading=0X7f0a12e9;
    //view_wx_bg
    public static final int view_wx_bg=0X7f0a12ea;
    //viewfinder
    public static final int viewfinder=0X7f0a12eb;
    //viewfinderView
    public static final int viewfinderView=0X7f0a12ec;
    //viewpage
    public static final int viewpage=0X7f0a12ed;
    //views_tv
    public static final int views_tv=0X7f0a12ee;
    //visible
    public static final int visible=0X7f0a12ef;
    //visible_removing_fragment_view_tag
    public static final int visible_removing_fragment_view_tag=0X7f0a12f0;
    //vlv
    public static final int vlv=0X7f0a12f1;
    //vote
    public static final int vote=0X7f0a12f2;
    //vote_btn
    public static final int vote_btn=0X7f0a12f3;
    //vote_choice_item_check
    public static final int vote_choice_item_check=0X7f0a12f4;
    //vote_choice_item_text
    public static final int vote_choice_item_text=0X7f0a12f5;
    //vote_choices
    public static final int vote_choices=0X7f0a12f6;
    //vote_result_item_choice
    public static final int vote_result_item_choice=0X7f0a12f7;
    //vote_result_item_progressBar
    public static final int vote_result_item_progressBar=0X7f0a12f8;
    //vote_result_item_proportion
    public static final int vote_result_item_proportion=0X7f0a12f9;
    //vote_selection_mode
    public static final int vote_selection_mode=0X7f0a12fa;
    //vote_selection_mode_layout
    public static final int vote_selection_mode_layout=0X7f0a12fb;
    //vote_tile_layout
    public static final int vote_tile_layout=0X7f0a12fc;
    //vote_title_Text
    public static final int vote_title_Text=0X7f0a12fd;
    //vote_title_edit
    public static final int vote_title_edit=0X7f0a12fe;
    //vpContainer
    public static final int vpContainer=0X7f0a12ff;
    //vp_course_content
    public static final int vp_course_content=0X7f0a1300;
    //vp_exp_choose
    public static final int vp_exp_choose=0X7f0a1301;
    //vp_load
    public static final int vp_load=0X7f0a1302;
    //vp_video_punch_guide
    public static final int vp_video_punch_guide=0X7f0a1303;
    //vs_course_empty
    public static final int vs_course_empty=0X7f0a1304;
    //vs_last_study
    public static final int vs_last_study=0X7f0a1305;
    //vs_seekBar
    public static final int vs_seekBar=0X7f0a1306;
    //vs_video
    public static final int vs_video=0X7f0a1307;
    //vvComment
    public static final int vvComment=0X7f0a1308;
    //vvContent
    public static final int vvContent=0X7f0a1309;
    //vvDoing
    public static final int vvDoing=0X7f0a130a;
    //vvHeader
    public static final int vvHeader=0X7f0a130b;
    //vvPrepare
    public static final int vvPrepare=0X7f0a130c;
    //vvPreviewVideo
    public static final int vvPreviewVideo=0X7f0a130d;
    //vvRemarked
    public static final int vvRemarked=0X7f0a130e;
    //vvRemarking
    public static final int vvRemarking=0X7f0a130f;
    //vvTitle
    public static final int vvTitle=0X7f0a1310;
    //vv_ai_chat
    public static final int vv_ai_chat=0X7f0a1311;
    //vv_divider
    public static final int vv_divider=0X7f0a1312;
    //vv_guide
    public static final int vv_guide=0X7f0a1313;
    //waveBlock
    public static final int waveBlock=0X7f0a1314;
    //waveBlock_top
    public static final int waveBlock_top=0X7f0a1315;
    //waveRole
    public static final int waveRole=0X7f0a1316;
    //waveRole_top
    public static final int waveRole_top=0X7f0a1317;
    //waving_count_text
    public static final int waving_count_text=0X7f0a1318;
    //wcv
    public static final int wcv=0X7f0a1319;
    //web
    public static final int web=0X7f0a131a;
    //webView
    public static final int webView=0X7f0a131b;
    //webWrap
    public static final int webWrap=0X7f0a131c;
    //web_bottom_tools_view
    public static final int web_bottom_tools_view=0X7f0a131d;
    //web_bottom_tools_view_stub
    public static final int web_bottom_tools_view_stub=0X7f0a131e;
    //web_top_tools_view
    public static final int web_top_tools_view=0X7f0a131f;
    //web_top_tools_view_stub
    public static final int web_top_tools_view_stub=0X7f0a1320;
    //web_view_content
    public static final int web_view_content=0X7f0a1321;
    //webview
    public static final int webview=0X7f0a1322;
    //west
    public static final int west=0X7f0a1323;
    //when_playing
    public static final int when_playing=0X7f0a1324;
    //wide
    public static final int wide=0X7f0a1325;
    //window_close
    public static final int window_close=0X7f0a1326;
    //withText
    public static final int withText=0X7f0a1327;
    //withinBounds
    public static final int withinBounds=0X7f0a1328;
    //word_count
    public static final int word_count=0X7f0a1329;
    //word_line2
    public static final int word_line2=0X7f0a132a;
    //work_layout
    public static final int work_layout=0X7f0a132b;
    //work_name_tv
    public static final int work_name_tv=0X7f0a132c;
    //work_preview
    public static final int work_preview=0X7f0a132d;
    //works
    public static final int works=0X7f0a132e;
    //works_cover_iv
    public static final int works_cover_iv=0X7f0a132f;
    //works_name_tv
    public static final int works_name_tv=0X7f0a1330;
    //works_name_tv_remove
    public static final int works_name_tv_remove=0X7f0a1331;
    //wrap
    public static final int wrap=0X7f0a1332;
    //wrap_content
    public static final int wrap_content=0X7f0a1333;
    //wrap_content_constrained
    public static final int wrap_content_constrained=0X7f0a1334;
    //wrap_reverse
    public static final int wrap_reverse=0X7f0a1335;
    //wrapped_composition_tag
    public static final int wrapped_composition_tag=0X7f0a1336;
    //wtLandContinue
    public static final int wtLandContinue=0X7f0a1337;
    //wtLandIcon
    public static final int wtLandIcon=0X7f0a1338;
    //wtLandWrap
    public static final int wtLandWrap=0X7f0a1339;
    //wtPortContinue
    public static final int wtPortContinue=0X7f0a133a;
    //wtPortIcon
    public static final int wtPortIcon=0X7f0a133b;
    //wtWrap
    public static final int wtWrap=0X7f0a133c;
    //wvPopwin
    public static final int wvPopwin=0X7f0a133d;
    //wv_Game
    public static final int wv_Game=0X7f0a133e;
    //x_left
    public static final int x_left=0X7f0a133f;
    //x_right
    public static final int x_right=0X7f0a1340;
    //xpopup_divider
    public static final int xpopup_divider=0X7f0a1341;
    //xpopup_divider1
    public static final int xpopup_divider1=0X7f0a1342;
    //xpopup_divider2
    public static final int xpopup_divider2=0X7f0a1343;
    //year
    public static final int year=0X7f0a1344;
    //zero_corner_chip
    public static final int zero_corner_chip=0X7f0a1345;
    //zoom
    public static final int zoom=0X7f0a1346;
    //zoomContainer
    public static final int zoomContainer=0X7f0a1347;
    //zoomIv
    public static final int zoomIv=0X7f0a1348;
}
