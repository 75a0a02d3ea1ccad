package com.melberix.lunar.util.sensors

import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.util.AIChatUtil
import com.melberix.sensors.SensorsHelper
import org.json.JSONException
import org.json.JSONObject

// Reports analytics events through SensorsHelper.
object SensorsCustomReport {

  /**
   * These strings are the event and property names sent through SensorsHelper. Changing a value
   * changes what is reported, not just the Kotlin name.
   */
  private const val EVENT_TEACHER_CLICK = "TeacherClick"
  private const val EVENT_CLASS_SCHEDULE_CLICK = "ClassScheduleClick"
  private const val EVENT_PROJECT_SHOWCASE_CLICK = "ProjectShowcaseClick"
  private const val EVENT_GAI_ADD_PORTFOLIO = "GAIAddPortfolio"
  private const val EVENT_GAI_ADD_PORTFOLIO_REPLACE = "GAIAddPortfolio_Replace"
  private const val EVENT_GAI_COMPLETE = "CompleteClick"
  private const val EVENT_CONTINUE_LEARNING_POPUP_CLICK = "ContinueLearningPopUpClick"
  private const val KEY_SECTION_NAME = "section_name"
  private const val KEY_PACKAGE_ID = "package_id"
  private const val KEY_PACKAGE_NAME = "package_name"
  private const val KEY_TERM_ID = "term_id"
  private const val KEY_TERM_NAME = "term_name"
  private const val KEY_COURSE_ID = "course_id"
  /**
   * The key written under this constant is course_name. The same string is also used to read the
   * value from the caller's map.
   */
  private const val KEY_PACKAGE_NAME_DEFAULT = "course_name"
  private const val KEY_CLASS_ID = "class_id"
  private const val KEY_CLASS_NAME = "class_name"
  private const val KEY_LINK_ID = "link_id"
  private const val KEY_LINK_NAME = "link_name"
  private const val KEY_STEP_ID = "step_id"
  /**
   * The key written under this constant is step_name. Both the map lookup and the reported
   * property use it.
   */
  private const val KEY_STEP_NAME_DEFALUT = "step_name"
  private const val KEY_STEP_TYPE = "step_type"
  private const val KEY_IS_COMPLETE = "is_complete"
  private const val KEY_KEY_STEP_ID = "key_step_id"
  private const val KEY_KEY_STEP_NAME = "key_step_name"
  private const val KEY_MATERIAL_ID = "material_id"
  private const val KEY_MATERIAL_NAME = "material_name"
  private const val KEY_TOOL_TYPE = "tool_type"

  private const val KEY_CLICK_FROM = "click_from"

  private const val EVENT_CREATION_SECTION_CLICK = "ExploreSectionClick" //创作页内容模块点击
  private const val EVENT_CODE_SPACE_CLICK = "CodeSpaceClick" // Code空间点击
  private const val EVENT_CREATION_TOOL_CLICK = "CreativeToolClick" //创作页内各工具点击
  private const val EVENT_EDIT_PROFILE_CLICK = "EditProfileClick" // 编辑个人资料点击
  private const val EVENT_SCAN_QR_CODE_CLICK = "ScanQRCodeClick" // 扫描二维码点击
  private const val EVENT_INVITE_BANNER_CLICK = "InviteBannerClick" // 邀请横幅点击
  private const val EVENT_PROFILE_CENTER_CLICK = "ProfileCenterClick" // 个人中心点击
  private const val EVENT_HONER_CLICK = "HonerClick" // 我的荣誉点击

  private const val KEY_TALK_NUMBER = "talk_number" // 对话次数

  private const val EVENT_AI_GENIE_PAGE_VISIT = "AIGeniePageVisit" // AI精灵页浏览
  private const val EVENT_AI_GENIE_START = "AIGenieStart" // AI精灵开始

  private const val KEY_VIEW_NUMBER = "view_number" // 浏览次数
  private const val KEY_IS_LIMIT = "is_limit" // 是否有限制
  private const val KEY_IS_SENSITIVE_WORD = "is_sensitive_word" // 是否包含敏感词
  private const val KEY_SENSITIVE_CONTENT_WORD = "sensitive_content" // 敏感词内容

  private const val EVENT_AI_TALK_PAGE_VISIT = "AiTalkPageVisit" // AI英语口语页浏览
  private const val EVENT_AI_TALK_START = "AiTalkStart" // AI英语口语开始

  private const val EVENT_COURSE_VIDEO_SPEED = "CourseVideoSpeed"//倍速播放视频点击
  private const val EVENT_COURSE_VIDEO_LOCK = "CourseVideoLock"//锁屏点击

  private const val EVENT_ONLINE_JUDGE_RESULT = "OnlineJudgeResult"//在线判题结果
  private const val EVENT_ONLINE_JUDGE_WRONG = "OnlineJudgeWrong"//在线判题错误
  private const val EVENT_ONLINE_JUDGE_LOADING = "OnlineJudgeLoading"//在线判题加载

  private const val EVENT_IM_INIT_UPTIME = "IM_Init"//IM初始化
  private const val EVENT_IM_SEND_MESSAGE_UPTIME = "IM_SendMessage"//IM消息发送


  private const val EVENT_IM_SYSTEM_REMINDER = "IMSystemReminder"//IM系统提示
  private const val EVENT_XB_DETECTION = "XbDetection"//XB检测

  private const val EVENT_ONLINE_TOOL_CONTROL = "OnlineToolControl"//在线工具控制
  private const val EVENT_AI_SOLVE_PAGE_VISIT = "AiSolvePageVisit"//AI解题页面浏览
  private const val EVENT_AI_SOLVE_PHOTO_SUBMIT = "AiSolvePhotoSubmit"//AI解题拍照提交
  private const val EVENT_CREATION_WORK_THEME_CLICK = "WorkThemeClick"//创作作品点击

  /**
   * 倍速播放视频点击
   */
  fun reportCourseVideoSpeed(map: java.util.HashMap<String, String>?, speedValue: String?) {
    try {
      // A null map ends the call silently, and no event is reported.
      map ?: return
      val json = getCommonProperties(map)
      // toBooleanStrictOrNull accepts only the exact strings "true" and "false". Anything else,
      // such as "1" or "True", gives null. org.json's put with a null value removes the key, so
      // is_key_step is left out when key_point is missing or not a strict boolean.
      json.put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
      json.put("speed_value", speedValue)
      SensorsHelper.report(
        EVENT_COURSE_VIDEO_SPEED,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 锁屏点击
   */
  fun reportCourseVideoLock(map: java.util.HashMap<String, String>?, isPlayerLock: Boolean) {
    try {
      map ?: return
      val json = getCommonProperties(map)
      // Same key_point parsing as the speed report: only an exact "true" or "false" yields
      // is_key_step.
      json.put("is_key_step", map["key_point"]?.toBooleanStrictOrNull())
      json.put("is_player_lock", isPlayerLock)
      SensorsHelper.report(
        EVENT_COURSE_VIDEO_LOCK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题结果
   */
  fun reportOnlineJudgeResult(map: java.util.HashMap<String, String>?, judgeResult: String?) {
    try {
      // Same null-map rule: nothing is reported without a map.
      map ?: return
      val json = getNewCommonProperties(map)
      json.put("judge_result", judgeResult)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_RESULT,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题错误
   */
  fun reportOnlineJudgeWrong(map: java.util.HashMap<String, String>?, nextClick: String?) {
    try {
      map ?: return
      val json = getNewCommonProperties(map)
      json.put("next_click", nextClick)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_WRONG,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线判题加载
   */
  fun reportOnlineJudgeLoading(
    map: java.util.HashMap<String, String>?,
    loadingType: String?,
    loadingDuration: Long?,
    isBackSuccess: Boolean?
  ) {
    try {
      map ?: return
      val json = getNewCommonProperties(map)
      // Property names are sent exactly as spelled, capitals included. The analytics side treats
      // them as distinct strings.
      json.put("Loading_type", loadingType)
      // A null loadingDuration or isBackSuccess removes that key instead of sending null.
      json.put("Loading_duration", loadingDuration)
      json.put("is_back_success", isBackSuccess)
      SensorsHelper.report(
        EVENT_ONLINE_JUDGE_LOADING,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI精灵页浏览
   */
  fun reportAiGeniePageVisit(aiChatType: AIChatUtil.AIChatType, viewNumber: Int, isLimit: Boolean) {
    try {
      val json = JSONObject()
      // Both properties are set before the chat type is checked, so the same payload serves either
      // event.
      json.put(KEY_VIEW_NUMBER, viewNumber)
      json.put(KEY_IS_LIMIT, isLimit)
      // Only ENGLISH_SPEAKING and AI_SPIRIT send an event. Any other chat type builds the JSON and
      // reports nothing.
      when (aiChatType) {
        AIChatUtil.AIChatType.ENGLISH_SPEAKING -> {
          SensorsHelper.report(
            EVENT_AI_TALK_PAGE_VISIT,
            json
          )
        }

        AIChatUtil.AIChatType.AI_SPIRIT -> {
          SensorsHelper.report(
            EVENT_AI_GENIE_PAGE_VISIT,
            json
          )
        }

        else -> Unit
      }

    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI精灵开始
   */
  fun reportAiGenieStart(
    aiChatType: AIChatUtil.AIChatType,
    isSensitiveWord: Boolean,
    sensitiveContent: String,
    talkNumber: Int
  ) {
    try {
      val json = JSONObject()
      json.put(KEY_IS_SENSITIVE_WORD, isSensitiveWord)
      // sensitiveContent is non-null, so sensitive_content is always sent, even when
      // isSensitiveWord is false.
      json.put(KEY_SENSITIVE_CONTENT_WORD, sensitiveContent)
      json.put(KEY_TALK_NUMBER, talkNumber)
      // Same routing as the page-visit report: other chat types report nothing.
      when (aiChatType) {
        AIChatUtil.AIChatType.ENGLISH_SPEAKING -> {
          SensorsHelper.report(
            EVENT_AI_TALK_START,
            json
          )
        }

        AIChatUtil.AIChatType.AI_SPIRIT -> {
          SensorsHelper.report(
            EVENT_AI_GENIE_START,
            json
          )
        }

        else -> Unit
      }

    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作页内容模块点击
   */
  @Throws(JSONException::class)
  fun reportCreationSectionClick(sectionName: String?) {
    // There is no try/catch here. A JSONException from put or report propagates to the caller, as
    // the @Throws declares. A null sectionName is sent as "", so section_name is always present.
    JSONObject().apply {
      put(KEY_CLICK_FROM, "创作页")
      put(KEY_SECTION_NAME, sectionName ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_SECTION_CLICK, it) }
  }

  /**
   * Code空间点击
   */
  fun reportCodeSpaceClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_CODE_SPACE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作页内各工具点击
   */
  @Throws(JSONException::class)
  fun reportCreationToolClick(toolName: String?) {
    // Same contract as reportCreationSectionClick: exceptions reach the caller, and a null
    // toolName becomes "".
    JSONObject().apply {
      put(KEY_CLICK_FROM, "创作页")
      put("tool_name", toolName ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_TOOL_CLICK, it) }
  }

  /**
   * 编辑个人资料点击
   */
  fun reportEditProfileClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "App个人中心")
      SensorsHelper.report(
        EVENT_EDIT_PROFILE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 扫描二维码点击
   */
  fun reportScanQRCodeClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      SensorsHelper.report(
        EVENT_SCAN_QR_CODE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * InviteBannerClick（邀请横幅点击）
   *
   * @param sectionName    模块名称
   */
  fun reportInviteBannerClick(sectionName: String?) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      // A null sectionName becomes "", so section_name is always present.
      json.put(KEY_SECTION_NAME, sectionName ?: "")
      SensorsHelper.report(
        EVENT_INVITE_BANNER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 个人中心点击
   */
  fun reportProfileCenterClick(sectionName: String) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      // sectionName is non-null here, so section_name is always sent as given.
      json.put(KEY_SECTION_NAME, sectionName)
      SensorsHelper.report(
        EVENT_PROFILE_CENTER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * Store点击
   */
  fun reportStoreClick(eventName: String, sectionName: String) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      json.put(KEY_SECTION_NAME, sectionName)
      // The event name comes from the caller, so any string passed here is reported as an event of
      // that name.
      SensorsHelper.report(eventName, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 我的荣誉点击 HonerClick
   */
  fun reportHonerClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "个人中心")
      SensorsHelper.report(
        EVENT_HONER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 教师卡片点击
   */
  fun reportTeacherClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_TEACHER_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 课表卡片点击
   */
  fun reportClassScheduleClick() {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "课程页")
      SensorsHelper.report(
        EVENT_CLASS_SCHEDULE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 继续学习弹窗点击
   */
  fun reportContinueLearningPopUpClick(sectionName: String?) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "课程页")
      // A null sectionName is sent as "", so the key is never dropped.
      json.put(KEY_SECTION_NAME, sectionName ?: "")
      SensorsHelper.report(
        EVENT_CONTINUE_LEARNING_POPUP_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 项目集点击
   */
  fun reportProjectShowcaseClick(sectionName: String) {
    try {
      val json = JSONObject()
      json.put(KEY_CLICK_FROM, "首页")
      json.put(KEY_SECTION_NAME, sectionName)
      SensorsHelper.report(
        EVENT_PROJECT_SHOWCASE_CLICK,
        json
      )
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  //IM初始化
  fun reportIMInitUptime(
    map: java.util.HashMap<String, String>,
    status: String,//状态
    tokenDuration: Double?,//token耗时
    teacherInfoDuration: Double?,//老师信息耗时
    imLoginDuration: Double?,//IM登录耗时
    errorMsg: String?//错误原因
  ) {
    try {
      JSONObject().apply {
        // A missing map entry becomes "", so these five id keys are always present in the event,
        // even when empty.
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        // A NaN or infinite duration makes org.json's put throw JSONException, which lands in the
        // catch below, so no event is sent. Null durations are skipped, so each timing key appears
        // only when measured.
        tokenDuration?.also {
          put("token_duration", tokenDuration)
        }
        teacherInfoDuration?.also {
          put("teacher_info_duration", teacherInfoDuration)
        }
        imLoginDuration?.also {
          put("im_login_duration", imLoginDuration)
        }
        // status is always sent. error_msg appears only when errorMsg is non-null.
        put("status", status)
        errorMsg?.also {
          put("error_msg", errorMsg)
        }
      }.also {
        SensorsHelper.report(EVENT_IM_INIT_UPTIME, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  //IM消息发送
  fun reportIMSendMessageUptime(
    map: java.util.HashMap<String, String>,
    messageType: String,//消息类型
    uploadDuration: Double?,//图片、语音上传耗时
    checkDuration: Double?,//检查connect耗时
    sendDuration: Double?,//发送消息耗时
    saveDuration: Double?,//存入数据库耗时
    status: String,//状态
    errorMsg: String?,//错误原因
  ) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        // message_type and status are always present. Each duration key appears only for a
        // non-null value.
        put("message_type", messageType)
        uploadDuration?.also {
          put("upload_duration", uploadDuration)
        }
        checkDuration?.also {
          put("check_duration", checkDuration)
        }
        sendDuration?.also {
          put("send_duration", sendDuration)
        }
        saveDuration?.also {
          put("save_duration", saveDuration)
        }
        put("status", status)
        errorMsg?.also {
          put("error_msg", errorMsg)
        }
      }.also {
        SensorsHelper.report(EVENT_IM_SEND_MESSAGE_UPTIME, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 添加作品
   *
   * @param map 公共参数
   */
  fun reportGAIAddPortfolio(map: java.util.HashMap<String, Any>) {
    try {
      JSONObject().apply {
        // Values are passed through as stored in the map, with no "" default. A key absent from
        // the map gives null, and put then leaves that property out of the event.
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_ADD_PORTFOLIO,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 添加作品替换
   *
   * @param map 公共参数
   */
  fun reportGAIAddPortfolioReplace(map: java.util.HashMap<String, Any>) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_ADD_PORTFOLIO_REPLACE,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 点击完成按钮
   *
   * @param map 公共参数
   */
  fun reportGAIComplete(map: java.util.HashMap<String, Any>) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID])
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME])
        put(KEY_TERM_ID, map[KEY_TERM_ID])
        put(KEY_TERM_NAME, map[KEY_TERM_NAME])
        put(KEY_CLASS_ID, map[KEY_CLASS_ID])
        put(KEY_CLASS_NAME, map[KEY_CLASS_NAME])
        put(KEY_COURSE_ID, map[KEY_COURSE_ID])
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT])
        put(KEY_LINK_ID, map[KEY_LINK_ID])
        put(KEY_LINK_NAME, map[KEY_LINK_NAME])
        put(KEY_STEP_ID, map[KEY_STEP_ID])
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT])
        put(KEY_STEP_TYPE, map[KEY_STEP_TYPE])
        // The complete event carries the same course keys as the add-portfolio events plus these
        // completion, key-step, material and tool fields.
        put(KEY_IS_COMPLETE, map[KEY_IS_COMPLETE])
        put(KEY_KEY_STEP_ID, map[KEY_KEY_STEP_ID])
        put(KEY_KEY_STEP_NAME, map[KEY_KEY_STEP_NAME])
        put(KEY_MATERIAL_ID, map[KEY_MATERIAL_ID])
        put(KEY_MATERIAL_NAME, map[KEY_MATERIAL_NAME])
        put(KEY_TOOL_TYPE, map[KEY_TOOL_TYPE])
      }.also {
        SensorsHelper.report(
          EVENT_GAI_COMPLETE,
          it
        )
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * IM系统提示
   */
  fun reportIMSystemReminder(
    map: java.util.HashMap<String, String>,
    reminderType: String?,//提示类型
    operateTime: String?,//操作时间
    deviceType: String?,//设备类型
  ) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_TERM_NAME, map[KEY_TERM_NAME] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT] ?: "")
        // Class id and name come from CvIMManager.teacherInfo, not from the map. They become ""
        // when teacherInfo or the field is null, so a map that carries class_id has no effect
        // here.
        put(KEY_CLASS_ID, CvIMManager.teacherInfo?.classId?.toString() ?: "")
        put(KEY_CLASS_NAME, CvIMManager.teacherInfo?.className ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_LINK_NAME, map[KEY_LINK_NAME] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT] ?: "")
        // A null reminderType, operateTime or deviceType removes that key rather than sending an
        // empty value.
        put("reminder_type", reminderType)
        put("operate_time", operateTime)
        put("device_type", deviceType)
      }.also {
        SensorsHelper.report(EVENT_IM_SYSTEM_REMINDER, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * xb检测
   */
  fun reportXbDetection(
    map: java.util.HashMap<String, String>,
    triggerCause: String?,//触发原因
    detectionTime: String?,//检测耗时
    xbResult: String?,//xb提示结果
    xbIsCorrect: Boolean?,//xb结果是否有效
    xbError: String?,//xb错误
  ) {
    try {
      JSONObject().apply {
        put(KEY_PACKAGE_ID, map[KEY_PACKAGE_ID] ?: "")
        put(KEY_PACKAGE_NAME, map[KEY_PACKAGE_NAME] ?: "")
        put(KEY_TERM_ID, map[KEY_TERM_ID] ?: "")
        put(KEY_TERM_NAME, map[KEY_TERM_NAME] ?: "")
        put(KEY_COURSE_ID, map[KEY_COURSE_ID] ?: "")
        put(KEY_PACKAGE_NAME_DEFAULT, map[KEY_PACKAGE_NAME_DEFAULT] ?: "")
        put(KEY_CLASS_ID, CvIMManager.teacherInfo?.classId?.toString() ?: "")
        put(KEY_CLASS_NAME, CvIMManager.teacherInfo?.className ?: "")
        put(KEY_LINK_ID, map[KEY_LINK_ID] ?: "")
        put(KEY_LINK_NAME, map[KEY_LINK_NAME] ?: "")
        put(KEY_STEP_ID, map[KEY_STEP_ID] ?: "")
        put(KEY_STEP_NAME_DEFALUT, map[KEY_STEP_NAME_DEFALUT] ?: "")
        put("trigger_cause", triggerCause)
        put("detection_time", detectionTime)
        put("xb_result", xbResult)
        put("xb_error", xbError)
        // A null xbIsCorrect is sent as false, so xb_is_correct is always present. The other
        // nullable arguments here are dropped from the event when null, because put removes a key
        // given null.
        put("xb_is_correct", xbIsCorrect ?: false)
      }.also {
        SensorsHelper.report(EVENT_XB_DETECTION, it)
      }
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 在线工具控制
   */
  fun reportOnlineToolControl(isOnlineOn: Boolean) {
    try {
      val json = JSONObject()
      // This is the only property sent, with no course context attached.
      json.put("is_online_on", isOnlineOn)
      SensorsHelper.report(EVENT_ONLINE_TOOL_CONTROL, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 加入声网房间失败
   */
  fun reportJoinAgoraRoomFail(code: String, msg: String, roomId: String, roomType: String) {
    try {
      val json = JSONObject()
      // Code and message are joined with one space. For example, code "E1" and msg "timeout" give
      // reason "E1 timeout".
      json.put("reason", "$code $msg")
      json.put("roomId", roomId)
      json.put("roomType", roomType)
      // This event name is the top-level constant declared after the object, not a private member.
      SensorsHelper.report(EVENT_LIVE_ROOM_JOIN_FAIL, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI解题页面浏览
   */
  fun reportAiSolvePageVisit(viewType: String) {
    try {
      val json = JSONObject()
      // view_type is passed through unchanged from the caller.
      json.put("view_type", viewType)
      SensorsHelper.report(EVENT_AI_SOLVE_PAGE_VISIT, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * AI解题拍照提交
   *
   * @param submitMethod 提交方式
   * @param isCrop 是否裁剪
   */
  fun reportAiSolvePhotoSubmit(submitMethod: String, isCrop: Boolean) {
    try {
      val json = JSONObject()
      json.put("submit_method", submitMethod)
      // is_crop is always sent as a JSON boolean.
      json.put("is_crop", isCrop)
      SensorsHelper.report(EVENT_AI_SOLVE_PHOTO_SUBMIT, json)
    } catch (t: Throwable) {
      throw rethrow(t)
    }
  }

  /**
   * 创作作品点击
   *
   * @param title 标题
   */
  @Throws(JSONException::class)
  fun reportCreationWorkThemeClick(title: String?) {
    // Exceptions reach the caller, and a null title is sent as "".
    JSONObject().apply {
      put("title", title ?: "")
    }.also { SensorsHelper.report(EVENT_CREATION_WORK_THEME_CLICK, it) }
  }
}

/**
 * Declared at top level and public, so code outside SensorsCustomReport can use this name too.
 */
const val EVENT_LIVE_ROOM_JOIN_FAIL = "liveroom_join_fail"
