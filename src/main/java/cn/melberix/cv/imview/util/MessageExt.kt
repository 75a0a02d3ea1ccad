/*
 * Converts chat messages between three shapes: raw IMMessage records whose content is a JSON
 * string, HistoryMessage records from the history HTTP model, and the typed Message subclasses the
 * views use. Both inbound convert functions read a numeric type, map it through
 * MessageType.fromType and build one subclass per type. The private helpers turn nested JSON or
 * maps into AudioInfo, VideoInfo, CallInfo and similar info objects. Parse failures are caught by
 * runCatching, so a bad payload gives a null field instead of an exception. Message.convert goes
 * the other way, and isNeedAddMessage filters call messages against the cache held by CvIMManager.
 */
package cn.melberix.cv.imview.util

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.entity.AutoAssistInfo
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.KNPartnerResult
import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.ScreenShareInfo
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.entity.msg.CallMessage
import cn.melberix.cv.imview.entity.msg.HeartBeatMessage
import cn.melberix.cv.imview.entity.msg.ImageMessage
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.imview.entity.msg.KNPartnerMessage
import cn.melberix.cv.imview.entity.msg.QuestionMessage
import cn.melberix.cv.imview.entity.msg.ReadMessage
import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import cn.melberix.cv.imview.entity.msg.SnapShotInfo
import cn.melberix.cv.imview.entity.msg.SnapShotMessage
import cn.melberix.cv.imview.entity.msg.StatusMessage
import cn.melberix.cv.imview.entity.msg.StrategyMessage
import cn.melberix.cv.imview.entity.msg.SystemMessage
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.entity.msg.UnknownMessage
import cn.melberix.cv.imview.entity.msg.VideoMessage
import cn.melberix.cv.imview.entity.msg.ViolationMessage
import cn.melberix.cv.imview.entity.msg.WorkMessage
import cn.melberix.cv.imview.http.model.HistoryMessage

import com.melberix.im.model.IMMessage
import com.melberix.im.utils.IMTimeHelper
import com.melberix.utils.util.CuGsonUtils
import com.google.gson.Gson

import org.json.JSONObject

/**
 * Returns null only when content is null. Otherwise content is parsed once, and the envelope's
 * value string picks and fills a Message subclass by the type number stored in extra. If content
 * is not JSON, contentJson is null, so value, termId and every opt field read from it become null.
 * If content is JSON but lacks a key, optString gives "" and optInt gives 0 instead.
 */
fun IMMessage.convert(selfId: String? = null): Message? {
  if (content == null) {
    return null
  }
  val contentJson = kotlin.runCatching { JSONObject(content) }.getOrNull()
  val value = contentJson?.optString("value")
  val termId = contentJson?.optString("termId")
  // With the default null selfId, isSelf is true only when fromId is also null.
  val isSelf = selfId == fromId
  // A missing or non-numeric extra such as "abc" gives null from toIntOrNull, and the code then
  // falls back to MessageType.UNKNOWN.value.
  return when (MessageType.fromType(extra?.toIntOrNull() ?: MessageType.UNKNOWN.value)) {
    MessageType.TEXT ->
      TextMessage(
        id = id,
        text = value,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId,
        aiMsg = contentJson?.optInt("aiMsg"),
        showAiTag = contentJson?.optBoolean("showAiTag"),
        strategy = contentJson?.optInt("strategy"),
        stepId = contentJson?.optString("stepId")
      )
    MessageType.IMAGE ->
      ImageMessage(
        id = id,
        url = value,
        format = null,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId
      )
    // Here value is itself a JSON string and is parsed again for each field. If value is null or
    // not JSON, every field is null. If value parses but a key is missing, optString gives "" and
    // optInt gives 0.
    MessageType.WORK ->
      WorkMessage(
        id = id,
        linkName = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("linkName"),
        workId = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("workId"),
        ideType = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("courseEditorType"),
        errorType = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optInt("errorType"),
        originMsgId = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("originMsgId"),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    // Parses value the same way as the work branch, so a malformed value leaves every field null.
    MessageType.QUESTION ->
      QuestionMessage(
        id = id,
        linkName = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("linkName"),
        questionId = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("questionId"),
        stepType = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("stepType"),
        errorType = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optInt("errorType"),
        originMsgId = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("originMsgId"),
        stepId = kotlin.runCatching { JSONObject(value) }.getOrNull()?.optString("stepId"),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    // valueOf needs value, uppercased, to match an OnlineStatus constant name. Any other value,
    // including the "" that optString returns for a missing key, falls back to OFFLINE through
    // runCatching.
    MessageType.STATUS ->
      StatusMessage(
        id = id,
        onlineStatus = kotlin.runCatching { OnlineStatus.valueOf(
          value?.uppercase() ?: OnlineStatus.OFFLINE.status
        ) }.getOrDefault(OnlineStatus.OFFLINE),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime
      )
    // Uses the same OFFLINE fallback as the status branch.
    MessageType.HEARTBEAT ->
      HeartBeatMessage(
        id = id,
        onlineStatus = kotlin.runCatching { OnlineStatus.valueOf(
          value?.uppercase() ?: OnlineStatus.OFFLINE.status
        ) }.getOrDefault(OnlineStatus.OFFLINE),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime
      )
    // Carries no payload; only the ids and the send time are kept.
    MessageType.READ ->
      ReadMessage(
        id = id,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime
      )
    // The audio details live in a nested JSON string under value; audioInfo is null when value is
    // missing or not JSON. isClick always starts false for messages coming from the live channel.
    MessageType.AUDIO ->
      AudioMessage(
        id = id,
        audioInfo = kotlin.runCatching {
          toAudioInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId,
        isClick = false,
        aiMsg = contentJson?.optInt("aiMsg"),
        showAiTag = contentJson?.optBoolean("showAiTag"),
        strategy = contentJson?.optInt("strategy"),
        stepId = contentJson?.optString("stepId")
      )
    // Unlike most branches, content is never null here; a missing value becomes "".
    MessageType.SYSTEM ->
      SystemMessage(
        id = id,
        content = value ?: "",
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    MessageType.VIDEO ->
      VideoMessage(
        id = id,
        videoInfo = kotlin.runCatching {
          toVideoInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId,
        isClick = false
      )
    // Keeps the whole raw content envelope rather than the extracted value.
    MessageType.IM_STRATEGY ->
      StrategyMessage(
        id = id,
        content = content,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    MessageType.IM_KN_PARTNER ->
      KNPartnerMessage(
        id = id,
        content = kotlin.runCatching {
          // value is deserialized by Gson through CuGsonUtils; any failure, including a null
          // value, leaves content null.
          CuGsonUtils.fromJson(value, KNPartnerResult::class.java)
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    MessageType.IM_KN_PARTNER_NEW -> {
      // When content was not JSON, flowVersion is Int.MAX_VALUE and the message becomes unknown.
      // When the key is simply missing, optInt gives 0 and the partner message is built. For
      // example, 4 gives UnknownMessage and 3 gives KNNewPartnerMessage.
      val flowVersion: Int = contentJson?.optInt("flowVersion") ?: Int.MAX_VALUE
      if (flowVersion > 3) {
        UnknownMessage(
          id = id,
          content = value,
          fromId = fromId,
          toId = targetId,
          sendTime = sentTime,
          isSend = false,
          termId = termId
        )
      } else {
        KNNewPartnerMessage(
          id = id,
          content = kotlin.runCatching {
            CuGsonUtils.fromJson(value, KNPartnerResultV2::class.java)
          }.getOrNull(),
          fromId = fromId,
          toId = targetId,
          sendTime = sentTime,
          termId = termId,
          stepId = contentJson?.optString("stepId")
        )
      }
    }
    // Both call types share one class; callMessageType repeats the when subject's lookup so the
    // message remembers which of the two it is. isSend compares selfId with the caller field
    // inside value, not with fromId.
    MessageType.VOICE_CALL, MessageType.VIDEO_CALL ->
      CallMessage(
        callMessageType = MessageType.fromType(
          extra?.toIntOrNull() ?: MessageType.UNKNOWN.value
        ),
        id = id,
        callInfo = kotlin.runCatching {
          toCallInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = selfId == kotlin.runCatching { JSONObject(value).optString("caller") }
          .getOrNull(),
        termId = termId,
        isClick = false
      )
    // Parses the nested screen-share JSON in value; a bad value leaves info null.
    MessageType.SCREEN_SHARE ->
      ScreenShareMessage(
        id = id,
        info = kotlin.runCatching {
          toScreenShareInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId
      )
    // Keeps value as an unparsed string.
    MessageType.VIOLATION ->
      ViolationMessage(
        id = id,
        violationInfo = value,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        termId = termId
      )
    // Parses the snapshot JSON in value; missing fields take the defaults set in toSnapShotInfo.
    MessageType.SNAP_SHOT ->
      SnapShotMessage(
        id = id,
        snapShotInfo = kotlin.runCatching {
          toSnapShotInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId
      )
    // Parses value with toAutoAssistInfo, which turns empty strings into null.
    MessageType.AUTO_ASSIST ->
      AutoAssistMessage(
        id = id,
        info = kotlin.runCatching {
          toAutoAssistInfo(
            JSONObject(
              value
            )
          )
        }.getOrNull(),
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId
      )
    else -> {
      // Every type not listed above keeps its raw value so it can still be shown or passed on.
      UnknownMessage(
        id = id,
        content = value,
        fromId = fromId,
        toId = targetId,
        sendTime = sentTime,
        isSend = isSelf,
        termId = termId
      )
    }
  }
}

/**
 * Never returns null. A missing msgId becomes "". The sender is judged by from?.type == 1 rather
 * than by selfId, which is only used to decide isSend for calls. content is untyped: text-like
 * branches use its toString, media and call branches expect a Map, and auto assist expects a JSON
 * string.
 */
fun HistoryMessage.convert(selfId: String? = null): Message {
  val messageType = MessageType.fromType(msgType?.toIntOrNull() ?: MessageType.UNKNOWN.value)
  val isSelf = from?.type == 1
  return when (messageType) {
    MessageType.TEXT ->
      TextMessage(
        id = msgId ?: "",
        text = content?.toString(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id,
        aiMsg = aiMsg,
        showAiTag = showAiTag,
        strategy = aiContent?.strategy,
        stepId = aiContent?.stepId
      )
    MessageType.IMAGE ->
      ImageMessage(
        id = msgId ?: "",
        url = content?.toString(),
        format = null,
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id
      )
    // Only a String content is parsed; any other shape leaves info null.
    MessageType.AUTO_ASSIST ->
      AutoAssistMessage(
        id = msgId ?: "",
        info = kotlin.runCatching {
          (content as? String)?.let { toAutoAssistInfo(JSONObject(it)) }
        }.getOrNull(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id
      )
    // A content that is not a Map throws ClassCastException inside runCatching, so audioInfo
    // becomes null. isClick comes from the stored record, unlike the live path.
    MessageType.AUDIO ->
      AudioMessage(
        id = msgId ?: "",
        audioInfo = kotlin.runCatching {
          toAudioInfo(
            content as Map<*, *>
          )
        }.getOrNull(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id,
        isClick = isClick,
        aiMsg = aiMsg,
        showAiTag = showAiTag,
        strategy = aiContent?.strategy,
        stepId = aiContent?.stepId
      )
    MessageType.SYSTEM ->
      SystemMessage(
        id = msgId ?: "",
        content = content?.toString() ?: "",
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime
      )
    // Uses the same Map handling as audio: a non-Map content or bad fields give a null videoInfo.
    MessageType.VIDEO ->
      VideoMessage(
        id = msgId ?: "",
        videoInfo = kotlin.runCatching {
          toVideoInfo(
            content as Map<*, *>
          )
        }.getOrNull(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id,
        isClick = isClick
      )
    // The string form of content is handed to Gson; a parse failure gives null content.
    MessageType.IM_KN_PARTNER ->
      KNPartnerMessage(
        id = msgId ?: "",
        content = kotlin.runCatching {
          CuGsonUtils.fromJson(content?.toString(), KNPartnerResult::class.java)
        }.getOrNull(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        historyId = id
      )
    MessageType.IM_KN_PARTNER_NEW -> {
      // A null aiContent or flowVersion counts as Int.MAX_VALUE and yields UnknownMessage. The
      // live path instead treats a missing key as 0.
      val flowVersion = aiContent?.flowVersion ?: Int.MAX_VALUE
      if (flowVersion > 3) {
        UnknownMessage(
          id = msgId ?: "",
          content = content?.toString(),
          fromId = from?.id?.toString(),
          toId = to?.id?.toString(),
          sendTime = sendTime,
          isSend = false,
          historyId = id
        )
      } else {
        KNNewPartnerMessage(
          id = msgId ?: "",
          content = kotlin.runCatching {
            CuGsonUtils.fromJson(content?.toString(), KNPartnerResultV2::class.java)
          }.getOrNull(),
          fromId = from?.id?.toString(),
          toId = to?.id?.toString(),
          sendTime = sendTime,
          historyId = id,
          stepId = aiContent?.stepId
        )
      }
    }
    MessageType.VOICE_CALL, MessageType.VIDEO_CALL -> {
      // callInfo is parsed once and reused, so isSend compares selfId with the parsed caller; a
      // failed parse makes callInfo null.
      val callInfo = kotlin.runCatching { toCallInfo(content as Map<*, *>) }.getOrNull()
      CallMessage(
        callMessageType = messageType,
        id = msgId ?: "",
        callInfo = callInfo,
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = selfId == callInfo?.caller,
        historyId = id,
        isClick = isClick
      )
    }
    else -> {
      UnknownMessage(
        id = msgId ?: "",
        content = content?.toString(),
        fromId = from?.id?.toString(),
        toId = to?.id?.toString(),
        sendTime = sendTime,
        isSend = isSelf,
        historyId = id
      )
    }
  }
}

/**
 * Builds the outgoing transport record. type and value are wrapped in a JSON envelope with client
 * metadata, and extra carries the type number so IMMessage.convert can read it back. termId and
 * fromId are converted to numbers, so a non-numeric string becomes null in the map. needStore is
 * passed through as deliverOnlineOnly.
 */
fun Message.convert(termId: String, needStore: Boolean? = false): IMMessage {
  val map = mapOf(
    "type" to type.value,
    "value" to value,
    "termId" to termId.toIntOrNull(),
    "user_id" to fromId?.toLongOrNull(),
    "channel" to "android",
    "version" to "1.0.4",
    "appName" to CvIMManager.appInfo?.appName,
    "isPad" to CvIMManager.appInfo?.isPad
  )
  // This assigns the receiver's own sentTime before the IMMessage is built, so the Message and its
  // transport copy carry the same time.
  sentTime = IMTimeHelper.getRealTime()
  return IMMessage(
    id = id,
    extra = type.value.toString(),
    fromId = fromId,
    targetId = targetId,
    sentTime = sentTime,
    content = Gson().toJson(map),
    deliverOnlineOnly = needStore
  )
}

/**
 * These keys match those read by toAudioInfo, so a map from here parses back into an equal set of
 * fields.
 */
fun AudioInfo.toMap(): Map<String, Any?> {
  return mapOf(
    "voiceUrl" to voiceUrl,
    "voiceDuration" to voiceDuration,
    "voiceFormat" to voiceFormat
  )
}

/**
 * Wraps the map in a JSONObject and returns null on any failure, so callers see null instead of an
 * exception.
 */
private fun toAudioInfo(content: Map<*, *>): AudioInfo? {
  return kotlin.runCatching { toAudioInfo(JSONObject(content)) }.getOrNull()
}

/**
 * Durations are read as strings and then converted through Double. A number 12 reads as "12" and
 * gives 12, "12.7" gives 12, and a missing key gives "", which becomes null.
 */
private fun toAudioInfo(content: JSONObject): AudioInfo {
  return AudioInfo(
    voiceUrl = content.optString("voiceUrl"),
    voiceDuration = content.optString("voiceDuration").toDoubleOrNull()?.toInt(),
    voiceFormat = content.optString("voiceFormat")
  )
}

/**
 * These keys match those read by toVideoInfo.
 */
fun VideoInfo.toMap(): Map<String, Any?> {
  return mapOf(
    "videoCover" to videoCover,
    "videoDuration" to videoDuration,
    "videoUrl" to videoUrl
  )
}

/**
 * These keys match those read by toCallInfo.
 */
fun CallInfo.toMap(): Map<String, Any?> {
  return mapOf(
    "rtcId" to rtcId,
    "status" to status,
    "caller" to caller,
    "callee" to callee,
    "callTimeLimit" to callTimeLimit,
    "name" to name,
    "avatar" to avatar,
    "duration" to duration,
    "reconnectTimeLimit" to reconnectTimeLimit,
    "rtcConfig" to rtcConfig
  )
}

private fun toVideoInfo(content: Map<*, *>): VideoInfo? {
  return kotlin.runCatching { toVideoInfo(JSONObject(content)) }.getOrNull()
}

/**
 * videoDuration follows the same string-to-Double-to-Int path as the audio duration.
 */
private fun toVideoInfo(content: JSONObject): VideoInfo {
  return VideoInfo(
    videoUrl = content.optString("videoUrl"),
    videoDuration = content.optString("videoDuration").toDoubleOrNull()?.toInt(),
    videoCover = content.optString("videoCover")
  )
}

/**
 * Blank string fields become null. Integer fields are null only when the key is absent, because of
 * the has check; a present but non-numeric value gives optInt's 0.
 */
private fun toAutoAssistInfo(content: JSONObject): AutoAssistInfo {
  return AutoAssistInfo(
    audioUrl = content.optString("audioUrl").ifEmpty { null },
    videoUrl = content.optString("videoUrl").ifEmpty { null },
    courseId = content.takeIf { it.has("courseId") }?.optInt("courseId"),
    stepId = content.optString("stepId").ifEmpty { null },
    msgType = content.takeIf { it.has("msgType") }?.optInt("msgType"),
    audioText = content.optString("audioText").ifEmpty { null },
    sendCause = content.optString("sendCause").ifEmpty { null },
    sendCondition = content.optString("sendCondition").ifEmpty { null },
    videoCover = content.optString("videoCover").ifEmpty { null },
    videoDuration = content.takeIf { it.has("videoDuration") }?.optInt("videoDuration")
  )
}

/**
 * status and the time limits use the string-to-Double-to-Int path, so "2.0" gives 2. duration
 * comes from optLong and is 0 when missing, and a missing caller is "".
 */
private fun toCallInfo(content: JSONObject): CallInfo {
  return CallInfo(
    rtcId = content.optString("rtcId"),
    status = content.optString("status").toDoubleOrNull()?.toInt(),
    caller = content.optString("caller"),
    callee = content.optString("callee"),
    callTimeLimit = content.optString("callTimeLimit").toDoubleOrNull()?.toInt(),
    name = content.optString("name"),
    avatar = content.optString("avatar"),
    duration = content.optLong("duration"),
    reconnectTimeLimit = content.optString("reconnectTimeLimit").toDoubleOrNull()?.toInt(),
    rtcConfig = content.optString("rtcConfig")
  )
}

private fun toCallInfo(content: Map<*, *>): CallInfo? {
  return kotlin.runCatching { toCallInfo(JSONObject(content)) }.getOrNull()
}

/**
 * Matches the call parsing, except that needShowAlert defaults to "0" when absent and screenUid
 * also goes through Double.
 */
private fun toScreenShareInfo(content: JSONObject): ScreenShareInfo {
  return ScreenShareInfo(
    rtcId = content.optString("rtcId"),
    status = content.optString("status").toDoubleOrNull()?.toInt(),
    caller = content.optString("caller"),
    callee = content.optString("callee"),
    callTimeLimit = content.optString("callTimeLimit").toDoubleOrNull()?.toInt(),
    teacherName = content.optString("teacherName"),
    avatar = content.optString("avatar"),
    duration = content.optLong("duration"),
    screenUid = content.optString("screenUid").toDoubleOrNull()?.toInt(),
    rtcConfig = content.optString("rtcConfig"),
    needShowAlert = content.optString("needShowAlert", "0")
  )
}

// A call message is added only for a listed status and when no cached call message of the same type shares its rtcId.
fun isNeedAddMessage(message: Message): Boolean {
  // hasRepeatRtcId is true when no cached call message of the same type has the same rtcId. A null
  // cache makes it null, so the message is not added. For example, a cached call with rtcId "r1"
  // blocks a new call of the same type with rtcId "r1". Two messages with null callInfo also
  // match, since null equals null.
  return if (message is CallMessage) {
    val hasRepeatRtcId =
      CvIMManager.getMessageCache()?.none {
        it is CallMessage && it.type == message.type && it.callInfo?.rtcId == message.callInfo?.rtcId
      }
    val needShowMessage = (message.callInfo?.status in CallInfo.SHOW_MSG_SET && hasRepeatRtcId == true)
    needShowMessage
  } else {
    true
  }
}

/**
 * Missing string fields become "" and missing numbers become 0 through the opt getters.
 */
private fun toSnapShotInfo(content: JSONObject): SnapShotInfo {
  return SnapShotInfo().apply {
    requestId = content.optString("requestId")
    teacherId = content.optString("teacherId")
    userId = content.optString("userId")
    createTime = content.optLong("createTime")
    status = content.optInt("status")
    url = content.optString("url")
  }
}
