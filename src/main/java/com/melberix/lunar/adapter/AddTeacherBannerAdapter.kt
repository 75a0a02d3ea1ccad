/*
 * Binds teacher banner pages, each showing either a remote poster image or, when no poster URL
 * exists, a card with avatar, name text and QR code. onCreateHolder picks a pad or phone layout,
 * and onBindView sizes the poster, chooses the branch, toggles the add button and wires both
 * buttons' clicks. The save button first requests image permissions through
 * RequestPermissionHelper and calls saveFile only on a granted result. saveFile snapshots the
 * intercept view's drawing cache to a JPEG, asks the media scanner to index it, and reports the
 * outcome by toast and an optional callback.
 */
package com.melberix.lunar.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.TeacherBannerItemBean
import com.melberix.lunar.bean.TeacherBannerListBean
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.router
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.UriUtils
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.isWeixinAvailable
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.FileHelper
import com.youth.banner.adapter.BannerAdapter

class AddTeacherBannerAdapter(val list: TeacherBannerListBean) :
    BannerAdapter<TeacherBannerItemBean, AddTeacherBannerAdapter.BaseViewHolder>(list) {

    /**
     * Layout choice goes by ScreenUtils.isPad on the parent's context, and the view is inflated
     * with attachToRoot false so RecyclerView attaches it itself.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            if (ScreenUtils.isPad(parent?.context)) R.layout.layout_add_teacher_banner_pad
            else R.layout.layout_add_teacher_banner,
            parent,
            false
        )
        return BaseViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindView(holder: BaseViewHolder?, data: TeacherBannerItemBean?, position: Int, size: Int) {
        // If either argument is null, the holder's views stay exactly as the previous bind left
        // them.
        if (null == data || null == holder) return
        // Poster height is a fixed share of screen height. For example, a 2000 px screen gives
        // 0.65 × 2000 = 1300 px on phones, and 0.75 × 2000 = 1500 px where isPadDevice is true.
        val ratio: Float = if (isPadDevice())
            0.75f
        else
            0.65f
        holder.mView.findViewById<View>(R.id.iv_poster).let {
            val layoutParams = it.layoutParams
            layoutParams.height = (ratio * ScreenUtils.getScreenHeight()).toInt()
            it.layoutParams = layoutParams
        }
        val ivTeacherPoster = holder.mView.findViewById<ImageView>(R.id.iv_poster)
        val tvAdd = holder.mView.findViewById<TextView>(R.id.tv_add)
        val cvTeacherCard = holder.mView.findViewById<ConstraintLayout>(R.id.group_card)
        val ivTeacherQrcode = holder.mView.findViewById<ImageView>(R.id.iv_qrcode)
        val tvSavePicture = holder.mView.findViewById<TextView>(R.id.tv_save_picture)
        val ivTeacherImage = holder.mView.findViewById<ImageView>(R.id.iv_teacher_image)
        val tvTeacherName = holder.mView.findViewById<TextView>(R.id.tv_teacher_name)
        // An absent or empty posterUrl switches to the card built from avatarUrl, nickName and
        // qrcodeUrl. Both views' visibilities are set in each branch because a recycled holder may
        // carry either state.
        if (data.posterUrl.isNullOrEmpty()) {
            cvTeacherCard.visibility = View.VISIBLE
            ivTeacherPoster.visibility = View.GONE
            GlideUtils.loadcircleCrop(data.avatarUrl, ivTeacherImage, R.drawable.ic_avatar_hochn_avatar)
            tvTeacherName.text = "我是班主任${data.nickName}，加我企业微信便于安排学习"
            GlideUtils.load(data.qrcodeUrl, ivTeacherQrcode)
        } else {
            cvTeacherCard.visibility = View.GONE
            ivTeacherPoster.visibility = View.VISIBLE
            val round =
                dimen(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_16)
            // The poster loads with rounded corners. While it loads, a local placeholder (also
            // rounded) is shown as its thumbnail, and an error drawable replaces it on failure.
            Glide.with(ivTeacherPoster.context)
                .load(data.posterUrl)
                .transform(RoundedCorners(round))
                .thumbnail(Glide.with(ivTeacherPoster.context).load(R.drawable.img_hochn_add_qr_code)
                    .transform(RoundedCorners(round)))
                .error(R.drawable.ic_add_home_teacher_error)
                .into(ivTeacherPoster)
        }

        // The add button hides when wasAdd is true or Weixin is unavailable. Only then does the
        // save button get the yellow background and white text, leaving it as the sole action.
        tvAdd.visibility = if (data.wasAdd == true || !holder.mView.context.isWeixinAvailable()) View.GONE else View.VISIBLE
        if (tvAdd.visibility != View.VISIBLE) {
            tvSavePicture.background =
                ContextCompat.getDrawable(MainApplication.context, R.drawable.shape_tv_yellow)
            tvSavePicture.setTextColor(ContextCompat.getColor(MainApplication.context, R.color.white))
        }
        // Availability is checked again at tap time. If Weixin is present, jumpUrl is routed;
        // otherwise an error toast appears, with different text on pads and phones.
        tvAdd.click {
            if (holder.mView.context.isWeixinAvailable()) {
                router(holder.mView.context, data.jumpUrl)
            } else {
                if (PadUtil.isPad(holder.mView.context)) {
                    holder.mView.context.getString(R.string.not_install_wechart).toastError()
                } else {
                    holder.mView.context.getString(R.string.teacher_can_show).toastError()
                }
            }
        }
        // The snapshot source is the intercept_touch view, not the poster, so whatever that view
        // draws is what gets saved.
        val interceptView = holder.mView.findViewById<View>(R.id.intercept_touch)
        tvSavePicture.click(1000) {
            // saveFile runs only when the permission result is exactly true; false or null shows
            // the storage-denied toast.
            RequestPermissionHelper.checkPermission(
                interceptView.context,
                "需要存储权限",
                "保存海报需要存储权限",
                buildImagePermissions()
            ) { result: Boolean? ->
                if (result == true) {
                    interceptView.saveFile()
                } else {
                    R.string.permission_storage_denied.toastError()
                }
            }
        }
    }
    /**
     * Reads the view's drawing cache as a bitmap. A null receiver or a null cache returns before
     * any save, toast or callback.
     */
    fun View?.saveFile(function: ((Boolean) -> Unit)? = null) {
        if (this == null) return
        this.isDrawingCacheEnabled = true
        val cache = this.drawingCache ?: return
        // The file name is the current millisecond time under picture/, and 75 is passed along
        // with it to FileHelper.saveImage.
        val uri = FileHelper.saveImage(this@saveFile.context, cache,
            "picture/${System.currentTimeMillis()}.jpg",
            75
        )
        // Success is judged by whether the returned uri resolves to a file path, not by the save
        // call itself.
        val url = UriUtils.getPathFromUri(this@saveFile.context, uri)
        // The drawing cache is switched off only after saveImage has consumed the bitmap.
        this.isDrawingCacheEnabled = false
        if (null != url) {
            // Broadcasting a media-scanner request with the saved uri lets gallery apps pick up
            // the new image.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            this@saveFile.context.sendBroadcast(intent)
            (com.melberix.lunar.R.string.save_picture_success_tips).string().toastSuccess()
            function?.invoke(true)
        } else {
            (com.melberix.lunar.R.string.save_picture_error_tips).string().toastError()
            function?.invoke(false)
        }

        // The cached bitmap is recycled after use, and the isRecycled check keeps it from being
        // recycled twice.
        if (cache.isRecycled) {
            return
        }
        cache.recycle()
    }

    /**
     * The inner holder keeps only the inflated root; child views are looked up from mView on every
     * bind.
     */
    inner class BaseViewHolder(val mView: View) : RecyclerView.ViewHolder(mView)
}
