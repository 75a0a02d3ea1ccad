package com.melberix.lunar.it

import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper
import com.melberix.lunar.fragment.CloudPythonFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/**
 * A plain screen for the runs (the drive's `open com.melberix.lunar.it.RunHost show=...`) that shows what no screen
 * of the app reaches on its own: show=cloudPython the Python cloud works page (runs/python-cloud-retry.txt),
 * show=miao name=N work=ID [file=URL] the works list's share sheet of a work (runs/miao-code-popup.txt); file= empty: a
 * work whose file was never uploaded.
 */
class RunHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getStringExtra("show")) {
            "cloudPython" -> supportFragmentManager.beginTransaction().replace(android.R.id.content, CloudPythonFragment()).commit()
            "miao" -> MiaoCodeShare.show(this, intent.getStringExtra("name") ?: "", intent.getStringExtra("work") ?: "", intent.getStringExtra("file"))
        }
    }
}

/** The Python cloud works page (CloudPythonFragment), which no screen of the app hosts yet: for CloudPythonRetryTest and the run. */
object CloudPythonPage {
    /** The page in an activity of its own, as a screen of the app would host it. */
    fun open(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        show(activity)
        Screens.idle()
        return activity
    }

    fun show(activity: AppCompatActivity) {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, CloudPythonFragment()).commitNow()
    }

    /** The device loses its network (the drive's `online` brings it back). */
    fun offline() {
        shadowOf(Screens.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    fun online() {
        shadowOf(Screens.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED))
    }
}

/**
 * The works list's share sheet with its 喵口令 entry, as CreateFragment.shareWork opens it for an uploaded work
 * (KnShareWorkPopupHelper with the mini-program code on), over RunHost: for runs/miao-code-popup.txt.
 */
object MiaoCodeShare {
    private var helper: KnShareWorkPopupHelper? = null

    /** Opens the share sheet of the published work `workId` named `name` over `activity`. */
    fun show(activity: AppCompatActivity, name: String, workId: String, file: String? = null) {
        val work = CreateData(name, file ?: "https://example.invalid/$workId.bcm", "").apply {
            work_id = workId
            workType = 1001
            stepId = ""
            coverPath = ""
        }
        helper = KnShareWorkPopupHelper().apply {
            enableMiaoCode()
            showShare(activity, work, true, "作品列表")
        }
    }
}

/** The device's photo album (its media store) holding `count` plain coloured pictures: for the tools' image list. */
object ToolsAlbum {
    class Store : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = rows
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private var rows: Cursor? = null

    fun fill(count: Int) {
        val dir = File(Screens.app.cacheDir, "DCIM/Camera").apply { mkdirs() }
        val colors = intArrayOf(0xFFE57373.toInt(), 0xFF64B5F6.toInt(), 0xFF81C784.toInt(), 0xFFFFD54F.toInt(), 0xFFBA68C8.toInt())
        val cursor = MatrixCursor(arrayOf("_data", "_display_name"))
        for (i in 0 until count) {
            val f = File(dir, "photo$i.png")
            val b = android.graphics.Bitmap.createBitmap(60 + 20 * (i % 3), 40 + 30 * (i % 4), android.graphics.Bitmap.Config.ARGB_8888)
            b.eraseColor(colors[i % colors.size])
            f.outputStream().use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            cursor.addRow(arrayOf(f.absolutePath, f.name))
        }
        rows = cursor
        Robolectric.setupContentProvider(Store::class.java, "media")
    }
}
