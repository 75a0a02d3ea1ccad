/*
 * startActivity packs the work, the course flag and the entrance code into the intent. onCreate
 * finishes at once unless the work is a CourseAtta or a CreateData; otherwise it reports the
 * entrance and shows the share card as a popup. The card is filled only in the popup's onShow, and
 * the popup's onDismiss finishes the page, so closing the card closes the page. Activity results
 * go on to the card, and onDestroy dismisses it.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import com.melberix.lunar.bean.CourseAtta
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.view.BcmSharePopupView
import java.io.Serializable

/**
 * 作品分享页：在透明页面上弹出作品分享卡（作品封面、作者、二维码），可分享到微信、QQ 或保存到手机。
 * 课程作品（CourseAtta）与创作作品（CreateData）都从这里分享；分享卡关闭时页面结束。
 */
class ShareProductActivity : AppCompatActivity() {

    companion object {
        private const val KEY_DATA = "share_data"
        private const val KEY_FROM_COURSE = "from_course"
        private const val KEY_ENTRANCE = "entrance"

        /**
         * [data] is a [CourseAtta] or a [CreateData]; [fromCourse] tells a lesson work from a free
         * creation; [entrance] is the code of the button the share was started from.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context?, data: Serializable?, fromCourse: Boolean, entrance: String = "") {
            // A null context or null data starts nothing.
            context ?: return
            data ?: return
            val intent = Intent(context, ShareProductActivity::class.java)
                .putExtra(KEY_DATA, data)
                .putExtra(KEY_FROM_COURSE, fromCourse)
                .putExtra(KEY_ENTRANCE, entrance)
            // A non-Activity context, such as the application context, needs NEW_TASK to start an
            // activity.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Kept so that onActivityResult and onDestroy can reach the popup after onCreate.
     */
    private var sharePopup: BasePopupView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getSerializableExtra(KEY_DATA)
        // Any other type, null included, ends the page before anything is shown or reported.
        if (data !is CourseAtta && data !is CreateData) {
            finish()
            return
        }
        val entrance = intent.getStringExtra(KEY_ENTRANCE).orEmpty()
        // Created works have no course, so their events report course id 0.
        val courseId = (data as? CourseAtta)?.courseId ?: 0L
        // The entrance event is sent only for a non-empty entrance code. The default "" skips it.
        if (entrance.isNotEmpty()) CmHelper.sendShareEntranceClick(this, entrance, courseId)
        val shareView = BcmSharePopupView(this, null)
        shareView.callback = object : BcmSharePopupView.BcmShareCallback {
            override fun checkPermission(type: Int) {
                // Each share-way click is reported after continueExecute reports its result:
                // success sends 1 and 0 as the last two values, failure sends 0 and 1.
                shareView.continueExecute(type) { ok ->
                    CmHelper.sendShareWayClick(this@ShareProductActivity, type.toString(), courseId, if (ok) 1 else 0, if (ok) 0 else 1)
                }
            }

            // The share outcome callbacks are empty, so the page does nothing on success, failure
            // or cancel.
            override fun onSuccess() {}

            override fun onFail() {}

            override fun onCancel() {}
        }
        sharePopup = XPopup.Builder(this)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onShow(popupView: BasePopupView) {
                    // The card is filled each time the popup reports onShow, not when it is built.
                    bindShareCard(shareView, data)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    // However the card closes, by back press or in code, the page finishes with
                    // it.
                    finish()
                }
            })
            .asCustom(shareView)
            .show()
    }

    /** Fills the card: author, cover and the work's QR code. */
    private fun bindShareCard(view: BcmSharePopupView, data: Serializable) {
        when (data) {
            is CourseAtta -> {
                // A course work's own avatar and nickname win; null values fall back to the cached
                // user info.
                view.updateUserAvatar(data.avatar_url ?: MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                    .updateUserName(data.nickname ?: MelbeRixHelper.getCachedUserInfo()?.nickname)
                // A null share_url becomes an empty string.
                view.generateQrCode(data.work_preview, data.share_url.orEmpty())
            }

            is CreateData -> {
                view.updateUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                    .updateUserName(MelbeRixHelper.getCachedUserInfo()?.nickname)
                // The preview falls back to coverPath when publishPreview is null, and a null
                // work_id becomes "".
                view.generateQrCode(data.publishPreview ?: data.coverPath, data.work_id.orEmpty())
            }
        }
    }

    /**
     * Results are forwarded only if the stored popup is itself a BcmSharePopupView; otherwise the
     * cast gives null and nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (sharePopup as? BcmSharePopupView)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismisses the card so the popup does not outlive the page.
        sharePopup?.dismiss()
        super.onDestroy()
    }
}
