/*
 * A card-style chat panel that inflates a message list (rvImList), a header (vImHead) and a bottom
 * input bar (imBottomView), relays their user events through nullable callback fields, and offers
 * setters that push data and state into those children. Nearly every public method repeats one
 * guard: it does nothing while binding is null, while context is not an Activity, or once that
 * Activity is destroyed. Otherwise it runs the work directly on the main thread, or posts the same
 * block through Activity.runOnUiThread. showIMView registers with EventBus and the
 * ComponentActivity lifecycle, re-parents the view and can play an enter animation. hideIMView
 * reverses this through outAnim's end listener or removeView. imViewIsShow decides whether a
 * finished out animation detaches the view, and whether the new-message hint may appear.
 */
package cn.melberix.cv.imview.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.AnimRes
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.PermissionType
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.event.CheckMessageFailedEvent
import cn.melberix.cv.imview.entity.event.SendImageEvent
import cn.melberix.cv.imview.entity.event.ScreenShotEvent
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.helper.AnimHelper
import cn.melberix.cv.imview.helper.IMDialogHelper
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.helper.ScreenShotModuleReporter
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.widget.IMRadiusCardView
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.util.dimen
import com.bumptech.glide.Glide
import com.melberix.utils.util.CuNetworkUtils
import com.melberix.utils.util.isPadDevice
import java.io.File
import java.io.FileOutputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * imViewType and notchMargin are constructor properties, so they are already assigned when init
 * reads them. Changing notchMargin later has no effect on layout. XML inflation uses the
 * two-argument JvmOverloads constructor, so imViewType starts as OLD in that case.
 */
class CvIMView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var imViewType:IMViewType=IMViewType.OLD,
    var notchMargin:Int=0
) : IMRadiusCardView(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Holds the inflated layout. Every guarded method silently skips its work while this is null.
     */
    internal var binding: ImViewMsgLayoutBinding? = null
    /**
     * Set only through setOutAnim. When non-null, hideIMView plays it and its listener performs
     * the detach. When null, hideIMView detaches immediately.
     */
    internal var outAnim: Animation? = null

    /**
     * Written on the main thread by showIMView, hideIMView and setVisibility. Volatile lets
     * isShowIMView callers on other threads read the latest value.
     */
    @Volatile
    internal var imViewIsShow = false
    internal var loadMoreCallback: ((Message?) -> Unit)? = null
    internal var sendTextCallback: ((String) -> Unit)? = null
    internal var quickSendCallback: ((TeacherResponse.QuickReply) -> Unit)? = null
    internal var reconnectCallback: (() -> Unit)? = null
    internal var audioConvertTxtClickCallback: ((AudioMessage) -> Unit)? = null
    internal var clearUnreadCallback: (() -> Unit)? = null
    internal var runWorkCallback: ((Boolean) -> Unit)? = null
    internal var closeCallback: (() -> Unit)? = null
    internal var showTipsClickCallback: ((Message) -> Unit)? = null
    private val animHelper:AnimHelper by lazy {
        AnimHelper()
    }

    /**
     * Created on the first showToast and used only for the delayed toast hide. onDestroy drops it,
     * so the next toast builds a fresh one.
     */
    internal var handler: Handler? = null
    /**
     * Invoked by removeView after the view is marked GONE and its detach from the parent has been
     * posted.
     */
    internal var onDismiss: (() -> Unit)? = null
    /**
     * Assigned in init after resendCallback is wired, which is safe because that callback only
     * reads it when a resend is tapped later.
     */
    private var dialogHelper: IMDialogHelper? = null

    /**
     * The new UI uses 8dp elevation and passes an 8dp radius for only the second and fourth corner
     * arguments of setRadius. The old UI uses 16dp elevation and one uniform im_view_radius.
     */
    init {
        if (isNewUI()) {
            cardElevation= this.context.dimen(R.dimen.im_dp_8).toFloat()
            setRadius(
                0F,
                this.context.dimen(R.dimen.im_dp_8).toFloat(),
                0F,
                this.context.dimen(R.dimen.im_dp_8).toFloat()
            )
        }else{
            cardElevation = this.context.resources.getDimensionPixelOffset(R.dimen.im_dp_16).toFloat()
            radius = this.context.resources.getDimensionPixelOffset(R.dimen.im_view_radius)
                .toFloat()
        }
        // Making the card clickable and focusable makes it consume touches itself rather than
        // passing them to views beneath it.
        isClickable = true
        isFocusable = true
        // Inflates with this view as the parent, so the layout's root children are attached
        // directly inside the card.
        binding = ImViewMsgLayoutBinding.inflate(LayoutInflater.from(context), this)
        binding?.let { binding ->
            val isShowLeftBg=isNewUI() && notchMargin>0
            // The notch strip appears only in the new UI with a positive notchMargin. For example,
            // notchMargin 40 gives the container a 40px start margin and ivLeftBg a 40px width. In
            // the old UI, or with a margin of 0, the start margin is reset to 0 and the strip
            // stays hidden. Layout params are reassigned after mutation so the change is applied.
            binding.ivLeftBg.isVisible =isShowLeftBg
            (binding.clImContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart=if(isShowLeftBg)notchMargin else 0
                binding.clImContainer.layoutParams = it
            }
            if(isShowLeftBg){
                (binding.ivLeftBg.layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.width=notchMargin
                    binding.ivLeftBg.layoutParams = it
                }
                Glide.with(context).load(R.drawable.im_bg_new_im_left_img).into(binding.ivLeftBg)
            }
            // Runs the full teardown (hide, clear, EventBus and lifecycle unregistration) before
            // notifying the owner, so the owner sees an already-dismissed view.
            binding.vImHead.closeCallback = {
                onDestroy()
                closeCallback?.invoke()
            }
            binding.vImHead.setViewType(imViewType)
            // Offline resend taps only show the offline toast. Online taps open a confirmation
            // dialog carrying the failed message.
            binding.rvImList.resendCallback = { message ->
                if (!CuNetworkUtils.isConnected()) {
                    showToast("已断网，请重连后再试")
                } else {
                    dialogHelper?.show(null, CvIMViewResendMessage(message))
                }
            }
            binding.rvImList.reconnectCallback = {
                reconnectCallback?.invoke()
            }
            binding.rvImList.audioConvertTxtClickCallback = {
                audioConvertTxtClickCallback?.invoke(it)
            }
            binding.rvImList.showTipsClickCallback = {
                showTipsClickCallback?.invoke(it)
            }
            // Hides the "new message" hint once the last message is fully on screen. The old UI
            // checks only when scrolling settles to idle, while the new UI also checks on every
            // scroll step.
            val onScrollListener = object:RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if ( binding.rvImList.isCompleteShowBottomIMMessage()) {
                            binding.tvHasNewMessage.isVisible = false
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if(this@CvIMView.imViewType==IMViewType.NEW){
                        if (binding.rvImList.isCompleteShowBottomIMMessage()) {
                            binding.tvHasNewMessage.isVisible = false
                        }
                    }
                }
            }
            binding.rvImList.addOnScrollListener(onScrollListener)
            // Tapping the hint jumps to the newest message and dismisses the hint.
            binding.tvHasNewMessage.click {
                binding.rvImList.scrollToBottom()
                binding.tvHasNewMessage.isVisible = false
            }
            // Created here, after the binding exists, because it receives this view.
            dialogHelper = IMDialogHelper(this)
            binding.tvToast.isVisible = false
            // The bottom bar has no toast of its own and routes its messages into this view's
            // tvToast.
            binding.imBottomView.toastCallback = {
                showToast(it)
            }
            binding.imBottomView.sendTextCallback = {
                sendTextCallback?.invoke(it)
            }
            // Offline taps stop after the offline toast. Otherwise the capture request is reported
            // and broadcast as a ScreenShotEvent for EventBus subscribers to handle.
            binding.imBottomView.pictureSelectCallback = pictureSelect@{
                if (!CuNetworkUtils.isConnected()) {
                    showToast("已断网，请重连后再试")
                    return@pictureSelect
                }
                ScreenShotModuleReporter.onStudentRequestScrrenCapture(message="发起截图")
                EventBus.getDefault().post(ScreenShotEvent())
            }

            // The bottom bar receives the same imViewType as the header, so both switch layouts
            // together.
            binding.imBottomView.setViewType(imViewType)
            binding.imBottomView.quickSendCallback = {
                quickSendCallback?.invoke(it)
            }
            binding.imBottomView.runWorkCallback = {
                runWorkCallback?.invoke(it)
            }
            // Pads get larger padding and text than phones. dimen yields pixels, so the text size
            // is applied with COMPLEX_UNIT_PX to avoid a second density scaling.
            val horizontal  = when {
                context.isPadDevice() -> context.dimen(R.dimen.pad_dp_16)
                else ->
                    context.dimen(R.dimen.dp_14)
            }
            val vertical = when {
                context.isPadDevice() -> context.dimen(R.dimen.pad_dp_8)
                else ->
                    context.dimen(R.dimen.dp_9)
            }
            val textSize = when {
                context.isPadDevice() -> context.dimen(R.dimen.pad_dp_17)
                else ->
                    context.dimen(R.dimen.dp_12)
            }
            binding.tvToast.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            binding.tvToast.setPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * Public accessors for the internal callback fields. Kotlin mangles internal members' JVM
     * names, so callers outside the module, including Java, need these to reach them.
     */
    fun getLoadMoreCallback(): ((Message?) -> Unit)? {
        return loadMoreCallback
    }

    fun setLoadMoreCallback(loadMoreCallback: ((Message?) -> Unit)?) {
        this.loadMoreCallback = loadMoreCallback
    }

    fun getQuickSendCallback(): ((TeacherResponse.QuickReply) -> Unit)? {
        return quickSendCallback
    }

    fun setQuickSendCallback(quickSendCallback: ((TeacherResponse.QuickReply) -> Unit)?) {
        this.quickSendCallback = quickSendCallback
    }

    fun getReconnectCallback(): (() -> Unit)? {
        return reconnectCallback
    }

    fun setReconnectCallback(reconnectCallback: (() -> Unit)?) {
        this.reconnectCallback = reconnectCallback
    }

    fun getAudioConvertTxtClickCallback(): ((AudioMessage) -> Unit)? {
        return audioConvertTxtClickCallback
    }

    fun setAudioConvertTxtClickCallback(audioConvertTxtClickCallback: ((AudioMessage) -> Unit)?) {
        this.audioConvertTxtClickCallback = audioConvertTxtClickCallback
    }

    fun getClearUnreadCallback(): (() -> Unit)? {
        return clearUnreadCallback
    }

    fun setClearUnreadCallback(clearUnreadCallback: (() -> Unit)?) {
        this.clearUnreadCallback = clearUnreadCallback
    }

    fun getRunWorkCallback(): ((Boolean) -> Unit)? {
        return runWorkCallback
    }

    fun setRunWorkCallback(runWorkCallback: ((Boolean) -> Unit)?) {
        this.runWorkCallback = runWorkCallback
    }

    fun getCloseCallback(): (() -> Unit)? {
        return closeCallback
    }

    fun setCloseCallback(closeCallback: (() -> Unit)?) {
        this.closeCallback = closeCallback
    }

    fun getShowTipsClickCallback(): ((Message) -> Unit)? {
        return showTipsClickCallback
    }

    fun setShowTipsClickCallback(showTipsClickCallback: ((Message) -> Unit)?) {
        this.showTipsClickCallback = showTipsClickCallback
    }

    /**
     * Only delivered while observing, which showIMView sets up. Pausing the host stops any playing
     * voice message.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopAudio()
    }

    /**
     * Also reached from the header's close button, not only from the lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Hiding runs first: it clears imViewIsShow, stops audio, starts detaching and unregisters
        // from EventBus before the list is emptied.
        hideIMView()
        clearData()
        // Dropping the handler loses the reference to any pending toast-hide task.
        handler = null
        (context as? ComponentActivity)?.lifecycle?.removeObserver(this)
    }

    /**
     * Registered in showIMView and unregistered in hideIMView. The default EventBus mode runs this
     * on the posting thread, and showToast switches to the main thread itself. Unknown type
     * strings are ignored.
     */
    @Subscribe
    fun handCheckFailedMessage(event: CheckMessageFailedEvent) {
        when (event.type) {
            "ImageMessageCheck" -> showToast("图片含敏感信息，发送失败")
            "VideoMessageCheck" -> showToast("视频含敏感信息，发送失败")
            "TextMessageCheck" -> showToast("敏感信息已被屏蔽")
            "AudioMessageCheck" -> showToast("语音含敏感信息，发送失败")
        }
    }

    /**
     * Shared guard: the Activity must exist and not be destroyed; code already on the main looper
     * applies the change immediately, and any other thread posts it.
     */
    fun setIMAudioPlayCallback(callback: IMAudioPlayCallback?) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.audioPlayCallback = callback
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.audioPlayCallback = callback
                }
            }
        }
    }

    fun setWorkPlayStatus(playing: Boolean) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imBottomView.setWorkPlayStatus(playing)
            } else {
                (context as? Activity)?.runOnUiThread {
                    imBottomView.setWorkPlayStatus(playing)
                }
            }
        }
    }

    fun setQuickSendData(list: List<TeacherResponse.QuickReply>?) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imBottomView.setQuickSendData(list)
            } else {
                (context as? Activity)?.runOnUiThread {
                    imBottomView.setQuickSendData(list)
                }
            }
        }
    }

    fun permissionRequestSuccess(type: PermissionType) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imBottomView.permissionRequestSuccess(type)
            } else {
                (context as? Activity)?.runOnUiThread {
                    imBottomView.permissionRequestSuccess(type)
                }
            }
        }
    }

    fun setTeacherInfo(info: TeacherInfo) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                vImHead.setTeacherInfo(info)
            } else {
                (context as? Activity)?.runOnUiThread {
                    vImHead.setTeacherInfo(info)
                }
            }
        }
    }

    fun setServiceExpired(isOverdue: Boolean) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imBottomView.setServiceExpired(isOverdue)
            } else {
                (context as? Activity)?.runOnUiThread {
                    imBottomView.setServiceExpired(isOverdue)
                }
            }
        }
    }

    /**
     * Informs the playback owner through onStop, then resets every item's play animation by
     * passing no specific message.
     */
    internal fun stopAudio() {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.audioPlayCallback?.onStop()
                stopAudioAnimator()
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.audioPlayCallback?.onStop()
                    stopAudioAnimator()
                }
            }
        }
    }

    /**
     * With isOnError, a playback-failure toast follows the animation reset. Passing a message
     * targets only that item's animation.
     */
    fun stopAudioAnimator(message:PlayerHelper.PlayEntity? =null,isOnError:Boolean=false) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.stopAudioAnimator(message)
                if(isOnError){
                    showToast("语音播放失败，请重试")
                }
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.stopAudioAnimator(message)
                    if(isOnError){
                        showToast("语音播放失败，请重试")
                    }
                }
            }
        }
    }

    /**
     * Position 0 inserts without scrolling, so the user's place is kept when older items arrive.
     * For any other position, the list follows to the bottom if the message is not explicitly
     * received (isSendMode true or null) or the bottom is already fully visible.
     */
    fun addData(message: Message, position: Int) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (position == 0) {
                    rvImList.addData(message, position, false)
                } else {
                    // Example: isSendMode=false while the user has scrolled up gives
                    // isScrollBottom=false.
                    val isScrollBottom=message.isSendMode != false || rvImList.isCompleteShowBottomIMMessage()
                    // The hint only appears when the list did not follow, the panel is showing,
                    // and the message asks for it through showNewMsgTips.
                    if (!isScrollBottom && isShowIMView() && message.showNewMsgTips) {
                        tvHasNewMessage.isVisible = true
                    }
                    rvImList.addData(message, position, isScrollBottom)
                }
            } else {
                (context as? Activity)?.runOnUiThread {
                    if (position == 0) {
                        rvImList.addData(message, position, false)
                    } else {
                        val isScrollBottom=message.isSendMode != false || rvImList.isCompleteShowBottomIMMessage()
                        if (!isScrollBottom && isShowIMView() && message.showNewMsgTips) {
                            tvHasNewMessage.isVisible = true
                        }
                        rvImList.addData(message, position, isScrollBottom)
                    }
                }
            }
        }
    }
    /**
     * The position argument is ignored, so this behaves like the single-argument removeData.
     */
    fun removeData(message: Message, position: Int){
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.removeData(message)
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.removeData(message)
                }
            }
        }
    }

    /**
     * A full replacement always clears the hint, because any earlier "new message" no longer
     * applies.
     */
    fun setDataList(dataList: List<Message>) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.setDataList(dataList)
                tvHasNewMessage.isVisible = false
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.setDataList(dataList)
                    tvHasNewMessage.isVisible = false
                }
            }
        }
    }

    /**
     * Reads the current imViewType. Changing that value later does not redo the elevation, radius
     * or notch setup made in init.
     */
    fun isNewUI()=imViewType==IMViewType.NEW

    fun updateData(message: Message) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.updateData(message)
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.updateData(message)
                }
            }
        }
    }
    fun removeData(message:Message){
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.removeData(message)
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.removeData(message)
                }
            }
        }
    }

    /**
     * Stops audio before emptying the list, so nothing keeps playing for an item that is gone.
     */
    fun clearData() {
        stopAudio()
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.clearData()
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.clearData()
                }
            }
        }
    }

    /**
     * Hides the hint first, since the newest message is about to be visible anyway.
     */
    fun scrollToBottom() {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tvHasNewMessage.isVisible = false
                rvImList.scrollToBottom()
            } else {
                (context as? Activity)?.runOnUiThread {
                    tvHasNewMessage.isVisible = false
                    rvImList.scrollToBottom()
                }
            }
        }
    }
    /**
     * Only delegates to the bottom bar's closeIM, and only while the guard passes.
     */
    fun resetNewUI(){
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imBottomView.closeIM()
            } else {
                (context as? Activity)?.runOnUiThread {
                    imBottomView.closeIM()
                }
            }
        }
    }

    fun setSendTextCallback(sendTextCallback: ((String) -> Unit)?) {
        this.sendTextCallback = sendTextCallback
    }

    /**
     * The detach from the parent is posted instead of done inline, so it happens after the current
     * callback returns; onAnimationEnd of this view's own animation is one such caller. Setting
     * GONE also clears imViewIsShow through the setVisibility override.
     */
    internal fun removeView(){
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tvToast.isVisible = false
                // Captured before posting so the posted block removes the view from the parent it
                // had at this moment.
                val parent = parent as? ViewGroup
                parent?.post{
                    parent.removeView(this@CvIMView)
                }
                visibility =  GONE
                onDismiss?.invoke()
            } else {
                (context as? Activity)?.runOnUiThread {
                    tvToast.isVisible = false
                    val parent = parent as? ViewGroup
                    parent?.post{
                        parent.removeView(this@CvIMView)
                    }
                    visibility =  GONE
                    onDismiss?.invoke()
                }
            }
        }
    }
    private fun <T> T.runOnUiThread(function: T.() -> Unit): T {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function()
        } else {
            (context as? Activity)?.runOnUiThread { function(this) }
        }
        return this
    }

    /**
     * The flag is cleared before the animation starts, so onAnimationEnd takes the removal branch
     * unless showIMView runs again in the meantime.
     */
    fun hideIMView() {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                imViewIsShow=false
                stopAudio()
                if (outAnim != null) {
                    startAnimation(outAnim)
                } else {
                    removeView()
                }
            } else {
                (context as? Activity)?.runOnUiThread {
                    imViewIsShow=false
                    stopAudio()
                    if (outAnim != null) {
                        startAnimation(outAnim)
                    } else {
                        removeView()
                    }
                }
            }
        }
        // Runs outside the guard, so the EventBus unregistration happens even when the Activity is
        // already destroyed and no UI work runs. onDestroy reaches this a second time through
        // hideIMView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hides any visible toast and returns the bottom bar to its initial state. The panel stays
     * attached.
     */
    fun reset() {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tvToast.isVisible = false
                imBottomView.reset()
            } else {
                (context as? Activity)?.runOnUiThread {
                    tvToast.isVisible = false
                    imBottomView.reset()
                }
            }
        }
    }

    /**
     * Passes the stacking choice straight to the message list.
     */
    fun setStackFromEndMode(isEnd: Boolean) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                rvImList.setStackFromEndMode(isEnd)
            } else {
                (context as? Activity)?.runOnUiThread {
                    rvImList.setStackFromEndMode(isEnd)
                }
            }
        }
    }

    /**
     * Adds the panel to group at index with params and plays animId if given. A null group leaves
     * the view detached from any parent.
     */
    fun showIMView(
        group: ViewGroup?, index: Int, params: ViewGroup.LayoutParams?,
        @AnimRes animId: Int? = null
    ) {
        // EventBus rejects a second registration of the same subscriber, so repeated shows check
        // first. This step runs before the guard, so it happens even when the Activity is
        // destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Set before the view is re-attached so that a pending out animation finishing
                // afterwards keeps the view instead of removing it.
                imViewIsShow=true
                (context as? ComponentActivity)?.lifecycle?.run {
                    // Removing and then adding the observer ensures the view observes the
                    // lifecycle only once across repeated shows.
                    removeObserver(this@CvIMView)
                    addObserver(this@CvIMView)
                }
                (parent as? ViewGroup)?.removeView(this@CvIMView)
                // The view is first detached from any earlier parent, because addView fails for a
                // view that still has a parent.
                group?.addView(this@CvIMView, index, params)
                // Goes through the setVisibility override, which also sets imViewIsShow to true.
                this@CvIMView.isVisible = true
                tvToast.isVisible = false
                if(animId!=null){
                    startAnimation(AnimationUtils.loadAnimation(context, animId))
                }

            } else {
                (context as? Activity)?.runOnUiThread {
                    imViewIsShow=true
                    (context as? ComponentActivity)?.lifecycle?.run {
                        removeObserver(this@CvIMView)
                        addObserver(this@CvIMView)
                    }
                    (parent as? ViewGroup)?.removeView(this@CvIMView)
                    group?.addView(this@CvIMView, index, params)
                    this@CvIMView.isVisible = true
                    tvToast.isVisible = false
                    if(animId!=null){
                        startAnimation(AnimationUtils.loadAnimation(context, animId))
                    }
                }
            }
        }
    }

    /**
     * A new call replaces the text and restarts the 2000 ms timer. For example, toasts at 0 ms and
     * 1500 ms keep the second one visible until 3500 ms.
     */
    fun showToast(msg: String?) {
        binding?.takeIf { (context as? Activity)?.isDestroyed == false }?.run {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                tvToast.text = msg
                tvToast.isVisible = true
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                // Clears every pending task on this handler. Only toast-hide tasks are posted to
                // it, so this cancels the earlier toast's hide.
                handler?.removeCallbacksAndMessages(null)
                handler?.postDelayed({
                    tvToast.isVisible = false
                }, 2000)
            } else {
                (context as? Activity)?.runOnUiThread {
                    tvToast.text = msg
                    tvToast.isVisible = true
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    handler?.removeCallbacksAndMessages(null)
                    handler?.postDelayed({
                        tvToast.isVisible = false
                    }, 2000)
                }
            }
        }
    }

    /**
     * A null id clears outAnim, so later hides detach the view immediately with no animation.
     */
    fun setOutAnim(@AnimRes animId: Int? = null) {
        animId?.let {
            outAnim = AnimationUtils.loadAnimation(context, it)
            outAnim?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // If showIMView ran while the exit animation played, the flag is true again.
                    // The view then stays attached, and the finished animation is cleared and the
                    // view re-laid out.
                    if (imViewIsShow) {
                        clearAnimation()
                        requestLayout()
                    } else {
                        removeView()
                    }
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })
        } ?: run {
            outAnim = null
        }
    }

    fun setOnDismiss(onDismiss: (() -> Unit)? = null) {
        this.onDismiss = onDismiss
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, marks the panel as not shown. This
     * affects both the new-message hint and the out-animation outcome.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        imViewIsShow=visibility==VISIBLE
    }

    fun isShowIMView(): Boolean {
        return imViewIsShow
    }

    /**
     * Audio is stopped while the view is still attached, before the superclass detaches it.
     */
    override fun onDetachedFromWindow() {
        stopAudio()
        super.onDetachedFromWindow()
    }

    /**
     * A null bitmap reports the failure with the session id and shows a retry toast. Otherwise
     * readiness is reported with the current teacher id, or null when no teacher is set.
     */
    fun getScreenShotSuccess(screenShotImage: Bitmap?, sessionId: String) {
        if(screenShotImage==null){
            ScreenShotModuleReporter.onStudentCaptureFailed(sessionId, "截图失败")
            showToast("截图失败,请重试~")
            return
        }
        ScreenShotModuleReporter.
            onStudentBitmapReady(sessionId, CvIMManager.teacherInfo?.teacherId?.toString())
        // The JPEG file is written on the calling thread before the event is posted, so the event
        // always carries a finished file.
        EventBus.getDefault().post(SendImageEvent(bitmapToFile(screenShotImage), sessionId))
    }

    /**
     * Creates a new temp file for each call, with the "screen_shot_image" prefix and a ".jpg"
     * suffix. Nothing here deletes it, so whoever handles SendImageEvent receives the file.
     */
    private fun bitmapToFile(bitmap: Bitmap): File {
       var file: File = File.createTempFile("screen_shot_image", ".jpg")
        val fileOutputStream = FileOutputStream(file)
        // Encodes at the maximum JPEG quality of 100 for the whole bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.close()
        return file
    }
    /**
     * Unlike the other pass-throughs, this has no Activity or thread check. It calls the bottom
     * bar directly on the current thread when binding exists.
     */
    fun cancelRecord(){
        binding?.imBottomView?.cancelRecord()
    }
}
