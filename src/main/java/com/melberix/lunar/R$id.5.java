package com.melberix.lunar;

/**
 * Each field is a static final int with a constant value, so Java copies the number into every
 * class that reads it rather than looking it up at run time. Changing a value here has no effect
 * on such a class until it is compiled again. The values run in the same order as the names and
 * rise by exactly one from each entry to the next, so no two entries share a number. An entry
 * added or removed anywhere except the end would shift every value after it. Android treats an int
 * in this form as a resource id, so each number here is meant to agree with the id the app's
 * packaged resources give to the entry of the same name.
 */
public final class R$id {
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
