/*
 * Shows a movable roll-call (random pick) panel inside a teaching-aid container and keeps it in
 * step with the widget's room properties. The outer widget forwards every property update or
 * deletion to an inner content object, which turns the property map into RollCallData on the UI
 * thread and switches between rolling, result and no-result views. The content is created in a
 * posted task after init, so calls made before that task runs find no content and do nothing. On
 * release the widget sends a CLOSE message first, then tears the view down on the main executor.
 */
package com.evdedex.edu.component.teachaids

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import cn.melberix.cupermissions.CuPermissions

import com.evdedex.edu.component.bean.msg.RollCallMsg
import com.evdedex.edu.component.bean.msg.RollCallState
import com.evdedex.edu.component.teachaids.bean.RollCallData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.hyphenate.easeim.modules.utils.AgoraRequestPermissionHelper

import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetMessageObserver
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetUserInfo
import io.agora.agoraeduuikit.component.toast.AgoraUIToast
import io.agora.agoraeduuikit.databinding.AgoraRollCallWidgetContentBinding

class AgoraEduRollCallWidget : AgoraTeachAidMovableWidget() {

    override val TAG: String = "AgoraEduRollCallWidget"
    private var rollCallContent: AgoraRollCallWidgetContent? = null

    override fun init(container: ViewGroup) {
        super.init(container)
        // Posting defers building the content until the container's queue runs; if localUserInfo
        // is null then, no content is ever created and every later forwarded call is a no-op.
        container.post {
            widgetInfo?.localUserInfo?.let { userInfo ->
                rollCallContent = AgoraRollCallWidgetContent(container, userInfo)
            }
        }
    }

    override fun onWidgetRoomPropertiesUpdated(
        properties: Map<String, Any>,
        cause: Map<String, Any>?, keys: List<String>,
        operator:
        EduBaseUserInfo?
    ) {
        super.onWidgetRoomPropertiesUpdated(properties, cause, keys, operator)
        rollCallContent?.parseProperties(properties)
    }

    override fun onWidgetRoomPropertiesDeleted(
        properties: Map<String, Any>,
        cause: Map<String, Any>?, keys: List<String>
    ) {
        super.onWidgetRoomPropertiesDeleted(properties, cause, keys)
        rollCallContent?.parseProperties(properties)
    }

    /**
     * Has effect only once the posted content exists; a callback set earlier is dropped rather
     * than queued.
     */
    fun setCloseCallback(callback: () -> Unit) {
        rollCallContent?.setCloseCallback(callback)
    }

    /**
     * CLOSE is sent before disposal, and the view removal inside dispose runs later on the main
     * executor, so it can finish after super.release() returns.
     */
    override fun release() {
        val closeMsg = Gson().toJson(RollCallMsg(RollCallState.CLOSE, null))
        sendMessage(closeMsg)
        rollCallContent?.dispose()
        super.release()
    }

    fun getWidgetMsgObserver(): AgoraWidgetMessageObserver? {
        return null
    }

    /**
     * Declared inner so it can read widgetInfo and updatedListener and call sendMessage on the
     * owning widget.
     */
    inner class AgoraRollCallWidgetContent(
        val container: ViewGroup,
        val localUserInfo: AgoraWidgetUserInfo
    ) {
        private val tag = "AgoraRollCallWidget"
        /**
         * Passing true attaches the inflated root to the container, which dispose later removes.
         */
        private val binding = AgoraRollCallWidgetContentBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            true
        )
        /**
         * State of the last update that was fully handled; it starts null, so an update with no
         * state, or one that fails to parse, is skipped until some real state arrives.
         */
        private var lastState: Double? = null

        fun setCloseCallback(callback: () -> Unit) {
            binding.viewRollCall.onRollTimeout = callback
        }

        fun dispose() {
            ContextCompat.getMainExecutor(container.context).execute {
                binding.viewRollCall.stopRolling()
                container.removeView(binding.root)
            }
        }

        /**
         * Runs after the fields above are set, so the current room properties are applied at once
         * instead of waiting for the next update.
         */
        init {
            widgetInfo?.roomProperties?.let {
                parseProperties(it)
            }
            readyUI()
            // Width and height are only known after layout, so the size report is posted.
            binding.root.post {
                updatedListener?.initSize(binding.root.width, binding.root.height)
            }
        }

        private fun hasPermission(permission: String): Boolean {
            return container.context?.let { context ->
                CuPermissions.isGrantedPermission(context, permission)
            } ?: false
        }

        /**
         * The prompt is built from a fixed prefix, plus the microphone name and a comma when
         * RECORD_AUDIO is not yet granted; the last character is cut and a suffix is added. The
         * helper's result is passed straight to the caller's function.
         */
        private fun checkPermission(function: (hasPermission: Boolean) -> Unit) {
            var permissionName = "需要打开您的"
            val permissions = arrayListOf<String>()
            //麦克风权限
            if (!hasPermission(
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                permissionName += "麦克风" + ","
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }

            permissionName = permissionName.substring(0, permissionName.length - 1)
            permissionName += "权限"
            container.context?.let {
                AgoraRequestPermissionHelper.requestPermission(
                    it, permissions.toTypedArray(),
                    permissionName
                ) { hasPermission ->
                    function.invoke(hasPermission)
                }
            }
        }

        /**
         * A null level and LEVEL_INFO both fall through to the info toast; null content shows
         * nothing.
         */
        private fun showToast(
            content: String?,
            level: ToastLevel? = ToastLevel.LEVEL_INFO
        ) {
            container.context?.let { context ->
                content?.let {
                    when (level) {
                        ToastLevel.LEVEL_WARN -> {
                            AgoraUIToast.warn(context, text = it)
                        }
                        ToastLevel.LEVEL_ERROR -> {
                            AgoraUIToast.error(context, text = it)
                        }
                        else -> {
                            AgoraUIToast.info(context, text = it)
                        }
                    }
                }
            }
        }

        /**
         * The lock covers only the posting; the parsing and view changes run later on the UI
         * thread, one posted task after another.
         */
        @Synchronized
        fun parseProperties(properties: Map<String, Any>) {
            binding.root.post {
                var rollCallData: RollCallData? = null
                try {
                    val json = GsonUtil.toJson(properties)
                    rollCallData = try {
                        GsonUtil.gson.fromJson(json, RollCallData::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    }

                    // Repeated states are ignored. For example, after 1.0 is handled, a second
                    // update with state 1.0 but a different randomList changes nothing.
                    if (lastState == rollCallData?.state) {
                        return@post
                    }
                    // Clears padding left from an earlier result so the rolling list spans the
                    // full width.
                    binding.viewRollCall.setPadding(0, 0, 0, 0)

                    //下滚状态
                    if (rollCallData?.state == 1.0) {
                        rollCallData?.randomList?.let {
                            binding.viewRollCall.setItems(it)
                        }
                        binding.ivNoResult.visibility = View.GONE
                        binding.tvNoResult.visibility = View.GONE
                        binding.viewRollCall.visibility = View.VISIBLE
                        binding.viewRollCall.startRolling()
                    }

                    //结果状态
                    if (rollCallData?.state == 2.0) {
                        // Entering the result state always stops the rolling, even when the result
                        // turns out empty.
                        binding.viewRollCall.stopRolling()
                        val size = rollCallData?.randomResult?.size ?: 0
                        if (rollCallData?.randomResult?.isNotEmpty() == true) {
                            // Side padding narrows the list as the result gets smaller. With a
                            // view 1000 px wide, one name gives 350 px on each side, two give 200,
                            // three give 35, and four or more give 0.
                            val padding = when {
                                size > 3 -> {
                                    0
                                }
                                size == 3 -> {
                                    (binding.viewRollCall.width * 0.035).toInt()
                                }
                                size == 2 -> {
                                    (binding.viewRollCall.width * 0.2).toInt()
                                }
                                else -> {
                                    (binding.viewRollCall.width * 0.35).toInt()
                                }
                            }
                            binding.viewRollCall.setPadding(padding, 0, padding, 0)
                            // The selection check compares userUuid with the local user; only a
                            // selected user gets the invitation title and, when openMicro is true,
                            // a microphone permission request.
                            if (rollCallData?.randomResult?.firstOrNull {
                                    it.userUuid == localUserInfo.userUuid
                                } != null) {
                                binding.tvRollCallTitle.text = "恭喜你被邀请发言"
                                if (rollCallData?.openMicro == true) {
                                    checkPermission { hasPermission ->
                                        if (hasPermission) {
                                            // SELECTED is sent only if the permission request
                                            // reports success; a refusal sends nothing.
                                            val closeMsg = Gson().toJson(RollCallMsg(RollCallState.SELECTED, null))
                                            sendMessage(closeMsg)
                                        }
                                    }
                                }
                            } else {
                                binding.tvRollCallTitle.text = "随机点名结果"
                            }
                            binding.ivNoResult.visibility = View.GONE
                            binding.tvNoResult.visibility = View.GONE
                            binding.viewRollCall.visibility = View.VISIBLE
                            rollCallData?.randomResult?.let {
                                binding.viewRollCall.setItems(
                                    it,
                                    localUserInfo.userUuid,
                                    false
                                )
                            }
                            // Every client that handles a non-empty result sends a RESULT message
                            // that carries the result list.
                            val closeMsg = Gson().toJson(RollCallMsg(state = RollCallState.RESULT, rollCallData?.randomResult))
                            sendMessage(closeMsg)
                        } else {
                            // An empty or missing result shows the no-result placeholder instead
                            // of the list.
                            binding.ivNoResult.visibility = View.VISIBLE
                            binding.tvNoResult.visibility = View.VISIBLE
                            binding.viewRollCall.visibility = View.GONE
                            binding.tvRollCallTitle.text = "随机点名结果"
                        }
                    }
                    // Reached only when no exception was thrown, so a failed update can be retried
                    // with the same state.
                    lastState = rollCallData?.state
                } catch (e: Throwable) {
                    // failures are ignored; lastState stays unchanged
                }
            }
        }

        private fun readyUI() {
        }
    }
}
