package cn.melberix.cvcamerax

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cn.melberix.CvCamerax.R
import com.melberix.utils.util.isPadDevice

/**
 * Covers the camera preview while a permission is missing: which permissions it asks for, and a
 * button that leads to granting them.
 */
class PermissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val ivIcon1: ImageView
    private val ivIcon2: ImageView
    private val tvPermissionDesc: TextView
    private val tvGoSetting: TextView

    init {
        View.inflate(
            context,
            if (context.isPadDevice()) R.layout.cvcamera_layout_permission_pad else R.layout.cvcamera_layout_permission,
            this
        )
        ivIcon1 = findViewById(R.id.iv_icon_1)
        ivIcon2 = findViewById(R.id.iv_icon_2)
        tvPermissionDesc = findViewById(R.id.tv_permission_desc)
        tvGoSetting = findViewById(R.id.tv_go_setting)
    }

    fun setOnGoSettingClickListener(listener: (View) -> Unit) {
        tvGoSetting.setOnClickListener { listener(it) }
    }

    /** Asks for the camera only. */
    fun showCamera() {
        ivIcon1.setImageResource(R.drawable.cvcamerax_icon_permission_camera)
        ivIcon2.isVisible = false
        tvPermissionDesc.setText(R.string.cvcamerax_permission_camera)
        isVisible = true
    }

    /** Asks for the camera and the microphone, which recording needs. */
    fun showRecordAndAudio() {
        ivIcon1.setImageResource(R.drawable.cvcamerax_icon_permission_camera)
        ivIcon2.setImageResource(R.drawable.cvcamerax_icon_permission_audio)
        ivIcon2.isVisible = true
        tvPermissionDesc.setText(R.string.cvcamerax_permission_camera_audio)
        isVisible = true
    }
}
