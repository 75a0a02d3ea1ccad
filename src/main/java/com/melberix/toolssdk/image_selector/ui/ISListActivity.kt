/*
 * Lists the device's images in a grid and returns the user's choice to the caller. The config
 * arrives as an intent extra. The selection lives in the shared Constant.imageList: onCreate
 * clears it, the item listener edits it, and the confirm button and preview step read it. A pick
 * goes through onChosen, which either returns the paths at once or starts the preview or transform
 * screen, then finishes from onActivityResult when that screen reports RESULT_OK.
 */
package com.melberix.toolssdk.image_selector.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.toolssdk.R
import com.melberix.toolssdk.image_selector.adapter.ImageListAdapter
import com.melberix.toolssdk.image_selector.bean.Image
import com.melberix.toolssdk.image_selector.common.Constant
import com.melberix.toolssdk.image_selector.common.OnItemClickListener
import com.melberix.toolssdk.image_selector.config.ISListConfig
import com.melberix.toolssdk.model.dsbridge.ISceneBody
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.view.toast.ToastUtil

/**
 * The album: the device's images in a grid, newest first. One image is returned at once; several are chosen up
 * to maxNum and confirmed. Then, by the config's preview type, the images are cut out (actors) or the one image
 * is placed (a scene). The result: "result" holds the paths (or the placed scene) and "type" what they are.
 */
class ISListActivity : AppCompatActivity() {
    private lateinit var config: ISListConfig
    private val images = ArrayList<Image>()
    private lateinit var adapter: ImageListAdapter
    private lateinit var btnConfirm: TextView

    companion object {
        private const val EXTRA_CONFIG = "config"
        private const val REQUEST_PREVIEW = 2001
        private const val REQUEST_TRANSFORM = 2002

        private fun intent(context: android.content.Context, config: ISListConfig) =
            Intent(context, ISListActivity::class.java).putExtra(EXTRA_CONFIG, config)

        /**
         * The three overloads differ only in what starts the album and so receives its result.
         */
        @JvmStatic
        fun startForResult(activity: Activity, config: ISListConfig, requestCode: Int) {
            activity.startActivityForResult(intent(activity, config), requestCode)
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, config: ISListConfig, requestCode: Int) {
            fragment.startActivityForResult(intent(fragment.requireContext(), config), requestCode)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun startForResult(fragment: android.app.Fragment, config: ISListConfig, requestCode: Int) {
            fragment.startActivityForResult(intent(fragment.activity, config), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed extra falls back to the default config instead of failing.
        config = intent.getSerializableExtra(EXTRA_CONFIG) as? ISListConfig ?: ISListConfig.Builder().build()
        requestedOrientation = if (config.landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        window.statusBarColor = config.statusBarColor
        setContentView(R.layout.toolsdk_activity_is_list)
        // Cleared so that a new album starts with nothing chosen.
        Constant.imageList.clear()

        findViewById<View>(R.id.titleBar).setBackgroundColor(config.titleBgColor)
        findViewById<ImageView>(R.id.ivBack).apply {
            if (config.backResId != 0) setImageResource(config.backResId)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tvTitle).apply {
            text = config.title ?: config.allImagesText
            setTextColor(config.titleColor)
        }
        btnConfirm = findViewById(R.id.btnConfirm)
        btnConfirm.setTextColor(config.btnTextColor)
        // In single-select mode the confirm button is hidden, since a tap on an image returns it
        // directly.
        btnConfirm.visibility = if (config.multiSelect) View.VISIBLE else View.GONE
        btnConfirm.setOnClickListener { if (Constant.imageList.isNotEmpty()) onChosen(ArrayList(Constant.imageList)) }
        updateConfirm()

        adapter = ImageListAdapter(this, images)
        adapter.setShowCamera(false)
        adapter.setMutiSelect(config.multiSelect)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // Returns 1 when the selection changed and 0 when the change was refused. Tapping a
            // chosen image always removes it; a new one is added only while fewer than maxNum are
            // chosen. With maxNum 9 and 9 chosen, a tenth tap shows the limit toast and leaves the
            // list as it is.
            override fun onCheckedClick(position: Int, image: Image): Int {
                if (Constant.imageList.contains(image.path)) {
                    Constant.imageList.remove(image.path)
                } else if (Constant.imageList.size >= config.maxNum) {
                    ToastUtil.showTopCenterShortToast(this@ISListActivity, getString(R.string.toolsdk_album_max_num, config.maxNum), 0)
                    return 0
                } else {
                    Constant.imageList.add(image.path)
                }
                updateConfirm()
                return 1
            }

            override fun onImageClick(position: Int, image: Image) {
                // Only single-select returns on a plain tap; in multi-select mode, choosing goes
                // through onCheckedClick and the confirm button.
                if (!config.multiSelect) onChosen(arrayListOf(image.path))
            }
        })
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = GridLayoutManager(this@ISListActivity, if (config.landscape) 6 else 4)
            adapter = this@ISListActivity.adapter
        }
        loadImages()
    }

    private fun updateConfirm() {
        // With btnText "OK", 2 chosen and maxNum 9, the button reads OK(2/9), and it stays
        // disabled while nothing is chosen.
        val text = config.btnText ?: getString(R.string.toolsdk_album_confirm)
        btnConfirm.text = "$text(${Constant.imageList.size}/${config.maxNum})"
        btnConfirm.isEnabled = Constant.imageList.isNotEmpty()
    }

    private fun loadImages() {
        // The MediaStore query runs on the thread pool, newest first by DATE_ADDED, and the list
        // is swapped in on the UI thread.
        CMToolsThreadPoolUtil.post(Runnable {
            val found = ArrayList<Image>()
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a file path are skipped; a missing display name is kept as
                    // null.
                    val path = cursor.getString(0) ?: continue
                    found.add(Image(path, cursor.getString(1)))
                }
            }
            runOnUiThread {
                // Skips the update when the activity is already closing, since the query may
                // finish after the user has left.
                if (isFinishing) return@runOnUiThread
                images.clear()
                images.addAll(found)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun onChosen(paths: ArrayList<String>) {
        // NeedCutoutImage copies the paths back into the shared list, because the result is read
        // from that list after the preview. NeedSelectHighlightRect hands only the first path to
        // the transform screen. Here paths is never empty, because confirm requires a selection
        // and a plain tap passes one path.
        when (config.previewType) {
            ISListConfig.PreviewType.NeedCutoutImage -> {
                Constant.imageList.clear()
                Constant.imageList.addAll(paths)
                ISPreviewActivity.startActivity(this, REQUEST_PREVIEW)
            }
            ISListConfig.PreviewType.NeedSelectHighlightRect ->
                ISImageTransformActivity.startActivityForResult(this, REQUEST_TRANSFORM, paths[0], config.landscape)
            else -> finishWith(Intent().putStringArrayListExtra("result", paths))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed follow-up screen leaves the album open so the user can choose
        // again.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_PREVIEW -> finishWith(
                Intent().putExtra("type", "actor").putStringArrayListExtra("result", ArrayList(Constant.imageList))
            )
            REQUEST_TRANSFORM -> {
                // If the reply carries no scene, the album simply stays open.
                val scene = data?.getSerializableExtra("data") as? ISceneBody ?: return
                finishWith(Intent().putExtra("type", ISceneBody.TYPE).putExtra("result", scene))
            }
        }
    }

    private fun finishWith(result: Intent) {
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
