/*
 * Shows a group photo overlay inside a widget container and keeps it in step with the widget's
 * room properties. The outer widget creates the inner content view once the container's posted
 * task runs, forwards every room-property update or deletion to it, and disposes it on release; a
 * teacher close message only shows a toast. The content view parses the properties into
 * GroupPhotoData, picks the local user's photo or else the first photo, and loads it with Glide
 * while switching between a loading indicator and the save button. It saves the shown image to the
 * album after a runtime permission check. View changes are posted to the UI thread through the
 * root view, the container or the main executor.
 */
package com.evdedex.edu.component.teachaids

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.melberix.cupermissions.CuPermissions
import com.evdedex.edu.component.teachaids.bean.GroupPhotoData
import com.bumptech.glide.load.engine.GlideException
import com.google.gson.JsonSyntaxException
import com.hyphenate.easeim.modules.utils.AgoraEventHelper
import com.hyphenate.easeim.modules.utils.AgoraRequestPermissionHelper
import com.hyphenate.easeim.modules.utils.GlideLoadListener
import com.hyphenate.easeim.modules.utils.GlideUtils
import com.hyphenate.easeim.modules.utils.SaveImageUtils
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetFrame
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetMessageObserver
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetUserInfo
import io.agora.agoraeduuikit.R
import io.agora.agoraeduuikit.component.toast.AgoraUIToast
import io.agora.agoraeduuikit.databinding.AgoraGroupPhotoWidgetContentBinding
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AgoraEduGroupPhotoWidget : AgoraTeachAidMovableWidget() {

    /**
     * Null until the container's posted init block runs, and it stays null if localUserInfo is
     * missing, so every forwarding call is a no-op until then.
     */
    private var groupPhotoContent: AgoraGroupPhotoWidgetContent? = null
    override val TAG: String = "AgoraEduGroupPhotoWidget"
    /**
     * Holds the last URL chosen by parseProperties, set just before the image load starts.
     */
    private var imgUrl: String = ""

    override fun onSyncFrameUpdated(frame: AgoraWidgetFrame) {

    }

    /**
     * Passes the whole property map to the content, which reparses it from scratch rather than
     * applying only the changed keys.
     */
    override fun onWidgetRoomPropertiesUpdated(
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        keysPath: List<String>,
        operator: EduBaseUserInfo?
    ) {
        super.onWidgetRoomPropertiesUpdated(properties, cause, keysPath, operator)
        groupPhotoContent?.parseProperties(properties)
    }

    /**
     * The remaining map is reparsed the same way; if state is no longer 1.0 the parse returns
     * early and the current image stays on screen.
     */
    override fun onWidgetRoomPropertiesDeleted(
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        keysPath: List<String>
    ) {
        super.onWidgetRoomPropertiesDeleted(properties, cause, keysPath)
        groupPhotoContent?.parseProperties(properties)
    }

    /**
     * Content creation is posted so inflation happens on a later UI loop turn; without
     * localUserInfo no content is created and the widget shows nothing.
     */
    override fun init(container: ViewGroup) {
        super.init(container)
        container.post {
            widgetInfo?.localUserInfo?.let {
                groupPhotoContent = AgoraGroupPhotoWidgetContent(container, it)
            }
        }
    }

    /**
     * The view is removed through the main executor, so it may leave the container after
     * super.release() returns.
     */
    override fun release() {
        groupPhotoContent?.dispose()
        super.release()
    }

    /**
     * Has effect only once the content exists; a callback set before the posted init runs is
     * dropped.
     */
    fun setCloseCallback(callback: () -> Unit) {
        groupPhotoContent?.setCloseCallback(callback)
    }

    fun getWidgetMsgObserver(): AgoraWidgetMessageObserver? {
        return null
    }

    /**
     * Only this exact string is handled, and the widget does not close itself here; it only shows
     * an error-level toast.
     */
    override fun onMessageReceived(message: String) {
        super.onMessageReceived(message)
        if (message == CLOSE_GROUP_PHOTO_BY_TEACHER) {
            groupPhotoContent?.showToast("老师已结束合照环节，请继续认真听讲哦～", ToastLevel.LEVEL_ERROR)
        }
    }

    /**
     * Declared inner so it can read widgetInfo and write imgUrl of the enclosing widget.
     */
    inner class AgoraGroupPhotoWidgetContent(
        val container: ViewGroup,
        val localUserInfo: AgoraWidgetUserInfo
    ) {

        private var closeCallback: (() -> Unit)? = null
        /**
         * Inflated with attachToParent set to true, so the layout joins the container at
         * construction, and dispose must remove it.
         */
        private val binding = AgoraGroupPhotoWidgetContentBinding.inflate(
            LayoutInflater.from(container.context), container, true
        )
        private val tag = "AgoraGroupPhotoWidget"

        /**
         * Existing room properties are applied at creation, so a photo that was already published
         * appears without waiting for the next update.
         */
        init {
            widgetInfo?.roomProperties?.let {
                parseProperties(it)
            }
            readyUI()
        }

        fun setCloseCallback(callback: () -> Unit) {
            closeCallback = callback
        }

        fun dispose() {
            ContextCompat.getMainExecutor(container.context).execute {
                container.removeView(binding.root)
            }
        }

        /**
         * Sizing waits for the root's posted task. The root spans screen height and screen width
         * plus the notch margin, and the photo is capped at 90% of screen height; for example,
         * 1080 px gives a maximum of 972 px.
         */
        private fun readyUI() {
            binding.root.post {
                /**当前屏幕高度*/
                val requireHeight = container.context?.resources?.displayMetrics?.heightPixels
                /**当前屏幕宽度（异形屏情况下目前仅针对刘海屏，获取裁剪块的宽度部分）*/
                val currScreenWidth = (container.context?.resources?.displayMetrics?.widthPixels
                    ?: 0) + AgoraEventHelper.notchMargin
                // Without a context, the height is null and all sizing is skipped.
                if (requireHeight != null) {
                    binding.root.layoutParams.height = requireHeight
                    binding.root.layoutParams.width = currScreenWidth
                    binding.ivPhotoGroup.let {
                        var params = it.layoutParams as ConstraintLayout.LayoutParams

                        params.matchConstraintMaxHeight = (requireHeight * 0.9).toInt()
                        it.layoutParams = params
                    }
                }
            }
            // An empty listener still makes the root clickable, so taps on the overlay are
            // consumed instead of reaching views underneath.
            binding.root.setOnClickListener {

            }
            binding?.ivCloseGroupPhoto?.setOnClickListener {
                closeCallback?.invoke()
            }
            // Saves whatever ivPhotoGroup currently shows; the button is only made visible after a
            // successful load in parseProperties.
            binding?.tvSavePhotoGroup?.setOnClickListener {
                checkPermission { hasPermission ->
                    // 获取到读写权限后，保存图片到相册
                    if (hasPermission) {
                        container.context?.let { context ->
                            SaveImageUtils.saveImageViewToAlbum(
                                context,
                                binding.ivPhotoGroup,
                                callback = {
                                    if (it) {
                                        showToast("已保存到相册")
                                    } else {
                                        showToast("保存失败", ToastLevel.LEVEL_ERROR)
                                    }
                                })
                        }
                    } else {
                        showToast("保存失败，请开启相册权限", ToastLevel.LEVEL_ERROR)
                    }
                }
            }
        }

        /**
         * Rebuilds the URL with each path segment passed through Uri.encode, so "/a b/c.png"
         * becomes "/a%20b/c.png"; buildUpon keeps the query and fragment, and an empty path yields
         * "/".
         */
        fun encodeUrlPath(url: String): String {
            val parsed = Uri.parse(url)
            val encodedSegments = parsed.pathSegments.joinToString("/", "/") { segment ->
                Uri.encode(segment)
            }
            return parsed.buildUpon().encodedPath(encodedSegments).build().toString()
        }

        /**
         * The lock covers only posting the work; the parse itself runs later on the UI thread,
         * where the message queue runs the posts one at a time.
         */
        @Synchronized
        fun parseProperties(properties: Map<String, Any>) {
            binding.root.post {
                // runCatching swallows any other failure in parsing or loading, so a malformed
                // payload does not throw out of the posted task.
                runCatching {
                    val json = GsonUtil.toJson(properties)
                    val groupPhotoInfo: GroupPhotoData? = try {
                        GsonUtil.gson.fromJson(json, GroupPhotoData::class.java)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    }
                    // Any state other than 1.0 stops here and leaves the current image unchanged.
                    // A failed parse gives null, which also stops here.
                    if (groupPhotoInfo?.state != 1.0) {
                        return@post
                    }
                    var url: String? = null
                    // If several entries match the local user, the last non-null photoUrl wins.
                    groupPhotoInfo?.photos?.forEach {
                        if (it.userUuid == localUserInfo?.userUuid) {
                            it.photoUrl?.let { photoUrl -> url = photoUrl }
                        }
                    }
                    // 本地用户没有合照时，使用第一张合照
                    if (url.isNullOrEmpty() && !groupPhotoInfo?.photos.isNullOrEmpty()) {
                        // A null photoUrl on the first entry gives "", which still goes on to the
                        // load below.
                        url = groupPhotoInfo?.photos?.get(0)?.photoUrl ?: ""
                    }
                    url?.let {
                        imgUrl = it
                        // OkHttp parses and re-serializes the URL in its canonical encoding;
                        // strings it cannot parse as http or https are used unchanged.
                        val processedUrl = imgUrl.toHttpUrlOrNull()
                            ?.newBuilder()
                            ?.build()
                            ?.toString() ?: imgUrl
                        // Save stays hidden and the spinner shows until Glide reports back, so the
                        // placeholder cannot be saved as the photo.
                        binding.tvSavePhotoGroup.visibility = View.GONE
                        binding.groupPhotoLoading.visibility = View.VISIBLE
                        GlideUtils.load(
                            processedUrl,
                            binding.ivPhotoGroup,
                            R.drawable.bg_live_group_photo,
                            R.drawable.bg_live_group_photo,
                            object : GlideLoadListener {
                                override fun onLoadSuccess(drawable: Drawable) {
                                    binding.tvSavePhotoGroup.visibility = View.VISIBLE
                                    binding.groupPhotoLoading.visibility = View.GONE
                                }

                                // Keeps save hidden and reports the URL, the message and the
                                // exception text through eventReport, if one is set.
                                override fun onLoadFailed(e: GlideException?) {
                                    binding.tvSavePhotoGroup.visibility = View.GONE
                                    binding.groupPhotoLoading.visibility = View.GONE
                                    val map = HashMap<String, String>()
                                    map["content"] = "合照图片加载失败"
                                    map["img_url"] = processedUrl
                                    map["error_msg"] = e?.message ?: ""
                                    map["exception"] = GsonUtil.toJson(e?.toString() ?: "")
                                    AgoraEventHelper.eventReport?.invoke("agora_event", map)
                                }
                            })
                    }
                }
            }
        }

        /**
         * Adds to the request only the permissions not yet held. Android 13 and later ask for
         * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; earlier versions ask for both external storage
         * permissions. The result arrives through the callback.
         */
        private fun checkPermission(function: (Boolean) -> Unit) {
            val apiVersion = Build.VERSION.SDK_INT
            val permissionList = ArrayList<String>()
            var permissionStr: String = StringBuilder()
                .append("需要打开您的")
                .toString()
            if (apiVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermission(android.Manifest.permission.READ_MEDIA_IMAGES)) {
                    permissionStr = StringBuilder().append(permissionStr)
                        .append("读写相册,").toString()
                    permissionList.add(android.Manifest.permission.READ_MEDIA_IMAGES)
                    permissionList.add(android.Manifest.permission.READ_MEDIA_VIDEO)
                }
            } else {
                if (!hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !hasPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    permissionStr = StringBuilder().append(permissionStr)
                        .append("读写手机,").toString()
                    permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            // Drops the trailing comma before the suffix, so "需要打开您的读写相册," becomes "需要打开您的读写相册权限".
            permissionStr = permissionStr.substring(0, permissionStr.length - 1)
            permissionStr += "权限"
            // Without a context the callback is never invoked, so tapping save then does nothing.
            container?.context?.let {
                AgoraRequestPermissionHelper.requestPermission(
                    it,
                    permissionList.toTypedArray(),
                    permissionStr
                ) { isAllGranted ->
                    function.invoke(isAllGranted)
                }
            }
        }

        /**
         * Reports false without a context, which makes checkPermission add that permission to the
         * request.
         */
        private fun hasPermission(permission: String): Boolean {
            return if (container?.context == null) {
                false
            } else CuPermissions.isGrantedPermission(container.context, permission)
        }

        /**
         * A null or unlisted level falls back to info, and a null message shows nothing.
         */
        fun showToast(message: String?, level: ToastLevel? = ToastLevel.LEVEL_INFO) {
            val context = container?.context ?: return
            message?.let {
                when (level) {
                    ToastLevel.LEVEL_INFO -> {
                        AgoraUIToast.info(context, text = it)
                    }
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

    companion object {
        /**
         * Compared with == against the raw incoming message, so it must match exactly.
         */
        const val CLOSE_GROUP_PHOTO_BY_TEACHER = "CloseGroupPhotoByTeacher"
    }
}
