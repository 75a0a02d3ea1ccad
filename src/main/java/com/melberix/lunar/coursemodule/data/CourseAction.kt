package com.melberix.lunar.coursemodule.data

/**
 * Events exchanged inside a course screen. Many come in pairs, such as show and hide, or an action
 * and its _END. No values are assigned, so the ordinal follows declaration order and reordering
 * changes it.
 */
enum class CourseAction {
    SHOW_TRANSITION, //显示 课前转场动画
    ON_TRANSITION_SHOW_END, // 课前转场动画播放完毕
    HIDE_TRANSITION, //隐藏 课前转场动画
    ON_TRANSITION_HIDE_END, // 课前转场动画隐藏完毕
    LINK_OVER, //连麦结束
    SHOW_APPROACH, //显示连麦坐标贴动画
    APPROACH_ANIM_END, //连麦坐标贴动画播放完毕
    SHOW_REWARD, //显示连麦按钮奖励
    SHOW_REWARD_END,//连麦按钮奖励播放结束
    SHOW_CONTROLLER, //显示音视频控制工具栏
    HIDE_CONTROLLER, //隐藏音视频控制工具栏
    QUIT_LINK, //退出连麦
    ACTIVITY_STOP, //activity onstop
    SHOW_CLOSE_REMIND, //显示 关闭步骤UI 时间不足提醒
    HIDE_CLOSE_REMIND, //隐藏 关闭步骤UI 时间不足提醒
    LIVE_OVER,// 整节课结束了
    ON_STEP_SWITCH, // 步骤切换
    BEFORE_STEP_SHOW_IN_FRONT, // 即将显示到前台
    BEFORE_STEP_HIDE,// 即将隐藏
    SHOW_GUIDE, //显示连麦引导
    HIDE_GUIDE, //隐藏连麦引导
    LINK_RESTART, // 连麦重启
    VIDEO_CONTROL_ONINIT, //视频播放控制工具默认初始化动作
    VIDEO_CONTROL_ATTACH, //视频播放控制工具挂载
    VIDEO_CONTROL_ONVISIBILITY_CHANGE,
    VIDEO_CONTROL_ON_PLAY_STATE_CHANGE,
    VIDEO_CONTROL_SET_PROGRESS,
    VIDEO_CONTROL_ON_PROGRESS_CHANGE,
    VIDEO_CONTROL_ALLOW_SET_PROGRESS,
    VIDEO_CHECK_KEY_POINT_LOCK_STATE,
    VIDEO_CONTROL_STOP_FADE_OUT,
    VIDEO_CONTROL_START_FADE_OUT,
    VIDEO_CONTROL_GET_STEP_DATA, // 音视频控制，获取当前步骤数据
    REQUEST_CONTINUE_COURSE_AD_DATA, // 请求续看套课广告
    RECEIVE_CONTINUE_COURSE_AD_DATA, // 将续看套课广告数据返回
    VIDEO_STEP_SHOW_IM,
    VIDEO_STOP_PLAY,
    VIDEO_RESUME_PLAY,
    VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT, //步骤改变聊天消息提示
    VIDEO_STEP_HIDE_IM, // 隐藏聊天入口
    VIDEO_STEP_HIDE_IM_CHAT, // 收起聊天列表
    SHOW_PAUSE_VIDEO_COVER, // 显示视频暂停封面
    HIDE_PAUSE_VIDEO_COVER, // 隐藏视频暂停封面
    CLICK_COVER_CONTINUE, // 点击暂停封面继续学习
    CAN_SHOW_EYE_PROTECT, // 当前步骤可以显示护眼提醒
    OPEN_EYE_PROTECT, // 打开护眼提醒
    CLOSE_EYE_PROTECT, // 关闭护眼提醒
    ACTIVITY_START, //activity onstart after an onstop
    ;
}
