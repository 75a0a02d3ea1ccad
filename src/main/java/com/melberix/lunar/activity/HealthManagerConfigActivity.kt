/*
 * Debug screen that loads six start times, two durations and the over_day switch from the health
 * manager's preferences and writes them back on save. The field map is lazy, so its views are
 * first looked up in initData, after the layout is set. The text values are read and saved through
 * the sp instance. The switch is read from the static mSp but saved through sp.
 */
package com.melberix.lunar.activity

import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.melberix.healthmanager.R
import com.melberix.healthmanager.utils.HealthManagerSPUtils
import com.melberix.lunar.util.toastSuccess

/**
 * 调试菜单“配置健康管理”：编辑健康管理的单次时长、后台时长、开始时间点和跨天开关，保存到健康管理的配置文件
 */
class HealthManagerConfigActivity : BaseActivity2() {

    private val sp by lazy { HealthManagerSPUtils.getInstance(this) }

    /**
     * Keys are built by string concatenation. For example, KEY_START_TIME + 3 is "start_time3", so
     * the six start fields use "start_time1" to "start_time6". The linked map keeps this order for
     * loading and saving.
     */
    private val fields by lazy {
        linkedMapOf(
            KEY_SINGLE_TIME to findViewById<EditText>(R.id.ed_single_time),
            KEY_BACKGROUND_TIME to findViewById<EditText>(R.id.ed_background_time),
            KEY_START_TIME + 1 to findViewById<EditText>(R.id.ed_start_time1),
            KEY_START_TIME + 2 to findViewById<EditText>(R.id.ed_start_time2),
            KEY_START_TIME + 3 to findViewById<EditText>(R.id.ed_start_time3),
            KEY_START_TIME + 4 to findViewById<EditText>(R.id.ed_start_time4),
            KEY_START_TIME + 5 to findViewById<EditText>(R.id.ed_start_time5),
            KEY_START_TIME + 6 to findViewById<EditText>(R.id.ed_start_time6),
        )
    }

    override fun contentViewId(): Int = R.layout.activity_health_manager_config

    override fun viewName(): String = "健康管理配置"

    override fun initData() {
        // A key that was never saved shows as an empty field.
        fields.forEach { (key, edit) -> edit.setText(sp.getString(key, "")) }
        val overDay = findViewById<Switch>(R.id.switch_over_day)
        overDay.isChecked = HealthManagerSPUtils.mSp.getBoolean(KEY_OVER_DAY, false)
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            // Values are trimmed. A blank field saves an empty string instead of removing the key.
            fields.forEach { (key, edit) -> sp.save(key, edit.text.toString().trim()) }
            sp.save(KEY_OVER_DAY, overDay.isChecked)
            toastSuccess("已保存")
            finish()
        }
    }

    companion object {
        const val KEY_SINGLE_TIME = "single_time"
        const val KEY_BACKGROUND_TIME = "background_time"
        const val KEY_START_TIME = "start_time"
        const val KEY_OVER_DAY = "over_day"
    }
}
