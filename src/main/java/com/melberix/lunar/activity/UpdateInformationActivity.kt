/*
 * Lets a logged-in user fill in or edit a profile (name, sex, birthday, grade, avatar) and submit
 * it through MelbeRixAccount.changeAccountInfo. onCreate checks that a cached user exists and
 * reads the intent extras. initView then binds the views and input rules, and setData fills them
 * from the cached user and builds the birthday picker. Every edit calls updateConfirmBtnState,
 * which enables confirm only once the name, birthday and grade are all set. sure sends the fields
 * and, on success, posts an update event and leaves through onBackPressed, which routes to uri
 * unless it is a login action.
 */
package com.melberix.lunar.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.GradeInfoVO
import cn.melberix.android.account.bean.UpdateInformationVO
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.event.InstallPermissionResult
import com.melberix.lunar.event.UpdateUserInfoEvents
import com.melberix.lunar.event.UserAvatarEditEvents
import com.melberix.lunar.isLoginAction
import com.melberix.lunar.pop.GradeSelectHalfDialog
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.ui.MultiImageSelector
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.addFuzzyInputFilter
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.util.goToLoginUi
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class UpdateInformationActivity : BaseEditActivity() {
    var type = 0
    private var userAvatar: String? = null
    private var sex = 1
    /**
     * Stored in seconds since the epoch, not milliseconds; sent as-is in sure.
     */
    private var birthday: Long = 0//出生年月
    private val needPermissions = buildImagePermissions()

    //是否设置生日为空
    private var isBirthdayNull = false
    private var timePickerView: TimePickerView? = null

    //是否为首次完善个人信息
    var isFirstSet = false

    //电话号
    var phoneNumber: String? = null

    var grade: Int = 0
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Chooses the tablet or phone layout, so both layouts must contain every id looked up in
        // initView.
        setContentView(if (isPadDevice(this)) R.layout.pad_activity_update_information else R.layout.activity_update_information)
        outsideHideKeyboard(
            R.id.root_layout,
            listOf(R.id.tv_name, R.id.iv_username_clear)
        )
        // Without a cached user, initView and setData are skipped, so every view field stays null
        // and the null-safe calls below do nothing.
        if (null == MelbeRixHelper.getCachedUserInfo()) {
            // 跳转到登录页面
            goToLoginUi(isFromInner = true)
            return
        }
        userAvatar = MelbeRixHelper.getCachedUserInfo()?.avatar_url
        type = intent.getIntExtra("type", 0)
        isFirstSet = "set_information" == intent.getStringExtra("information_type")

        initView()
        back()
        setData()
    }

    override fun back() {
        mIvBack?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Forwards to uri only when it is not a login action; the activity finishes in both cases.
        uri?.let { if (!isLoginAction(it)) router(this, it) }
        finish()
    }

    override fun initView() {
        super.initView()
        // Immersion is delayed 1000 ms and wrapped in runCatching, so any exception it throws, for
        // example after the window is gone, is swallowed.
        findViewById<View>(R.id.root_layout).postDelayed({
            runCatching {
                immersion()
            }
        }, 1000)
        rg_sex = findViewById(R.id.rg_sex)
        // Only rb_boy maps to 1; any other id, including -1 when the check is cleared, maps to 0.
        rg_sex?.setOnCheckedChangeListener { _, p1 ->
            sex = if (p1 == R.id.rb_boy) 1 else 0
        }
        et_username = findViewById(R.id.et_username)
        tv_birthday = findViewById<TextView>(R.id.tv_birthday)
        iv_username_clear = findViewById(R.id.iv_username_clear)

        editFocusClear(et_username, iv_username_clear)

        // The character filter runs before the 10-character length filter, so rejected characters
        // do not count toward the limit.
        et_username?.apply {
            // 允许中文、大小写字母、数字
            val inputFilter = addFuzzyInputFilter {
                val source = it.toString()
                StringUtil.getChineseEnglishNumberFilter(source)
            }
            // 长度限制
            val lengthFilter = InputFilter.LengthFilter(10)
            // 设置过滤器
            filters =
                arrayOf(
                    inputFilter, // 自定义字符过滤器（中文英文数字）
                    lengthFilter // 长度过滤器
                )
        }

        et_username?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // The clear icon shows only while the field has focus and holds text; the confirm
                // state is rechecked on every change.
                if (et_username?.isFocused == true && editable != null && editable.isNotEmpty()) {
                    iv_username_clear?.visibility = View.VISIBLE
                } else {
                    iv_username_clear?.visibility = View.GONE
                }
                updateConfirmBtnState()
            }
        })
        tvGrade = findViewById(R.id.tv_grade)
        tvGrade?.click {
            // Each tap queries the grade list again; an empty or null list shows nothing, and a
            // failure toasts the code and message.
            MelbeRixAccount.queryGradesList({ showGradePop(it) }, { code, msg ->
                toastError("code:$code,msg:$msg")
            })
        }
        findViewById<View>(R.id.iv_back)?.click {
            onBackPressed()
        }
        tvConfirm = findViewById<TextView>(R.id.tv_confirm)

        //获取手机号
        getAuthInformation()
    }

    fun setData() {
        val userInfo = MelbeRixHelper.getCachedUserInfo()

        // Sex 1 checks the boy button; any other value, including null, checks the girl button.
        // The change listener then writes sex as 1 or 0 to match.
        when (userInfo?.sex) {
            1 -> rg_sex?.check(R.id.rb_boy)
            else -> rg_sex?.check(R.id.rb_girl)
        }

        et_username?.setText(userInfo?.fullname)
        // Puts the caret after the loaded name, or at 0 when it is empty.
        et_username?.setSelection(et_username?.text?.length ?: 0)

        birthday = userInfo?.birthday ?: 0
        val calendar = Calendar.getInstance()
        // A zero birthday means unset. The picker is then preset to 1 January 2012 (month index
        // 0). Calendar.set keeps the current time of day, so the stored seconds include it.
        if (userInfo?.birthday == 0L) {//生日为空时默认显示2012年1月1日
            isBirthdayNull = true
            calendar.set(2012, 0, 1)
            birthday = calendar.timeInMillis / 1000
        } else {
            isBirthdayNull = false
            calendar.time = Date(birthday * 1000)
        }
        // The text stays empty for an unset birthday, even though birthday already holds the 2012
        // default.
        tv_birthday?.text =
            if (isBirthdayNull) "" else TimeUtil.getDateFormater3(birthday, TimeUtil.TIME_SECOND)
        timePickerView =
            TimePickerBuilder(this) { date, view ->
                if (date != null) {
                    isBirthdayNull = false
                    birthday = date.time / 1000
                    tv_birthday?.text = TimeUtil.getDateDay(date.time)
                    updateConfirmBtnState()
                }
            }.setBgColor(color(R.color.white)).setTitleBgColor(color(R.color.white))
                .setTextColorOut(color(R.color.color_A8AAB0))
                .setCenterBgColor(color(R.color.color_F6F8FB))
                .setTextColorCenter(color(R.color.color_1C1E20)).isAlphaGradient(true)
                .setLineSpacingMultiplier(1.5f).setItemVisibleCount(7)
                .setCancelText(string(R.string.cancel)).setCancelColor(color(R.color.color_898D94))
                .setSubmitText(string(R.string.confirm))
                .setSubmitColor(color(R.color.color_FF5B57)).setDate(calendar).build()
        // Grade 0 counts as unset and shows empty text, which keeps confirm disabled until a grade
        // is picked.
        if (userInfo != null) {
            grade = userInfo.grade
            tvGrade?.text =
                if (userInfo.grade == 0) "" else userInfo.grade_desc
        }
        updateConfirmBtnState()
    }

    fun updateConfirmBtnState() {
        // All three must hold: non-empty name, birthday set, and non-empty grade text.
        tvConfirm?.isEnabled = (et_username?.text?.isNotEmpty() == true
                && isBirthdayNull == false && tvGrade?.text?.isNotEmpty() == true)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the default EventBus so saveSuccess is not called on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    override fun viewName(): String = "个人信息完善页"

    companion object {
        /**
         * Returns true and opens the form when a logged-in user lacks a name, a positive birthday
         * or a positive grade. For example, name "A" with birthday 0 starts it, while a logged-out
         * user never does.
         */
        fun checkStartActivity(activity: Activity): Boolean {
            val needStart = MelbeRixHelper.getCachedUserInfo()
            val isLogin = MelbeRixHelper.isLogin()
            if (isLogin && (needStart?.fullname.isNullOrEmpty() || ((needStart?.birthday
                    ?: 0) <= 0 || (needStart?.grade ?: 0) <= 0))
            ) {
                startActivity(activity)
                return true
            }
            return false
        }

        fun startActivity(activity: Activity) {
            // Retargets the caller's own Intent object, so its existing extras and uri data travel
            // along to this screen.
            activity.intent.setClass(
                activity,
                if (isPadDevice(activity)) PadUpdateInformationActivity::class.java else UpdateInformationActivity::class.java
            )
            activity.intent.putExtra("information_type", "set_information")
            activity.startActivity(activity.intent)
        }

        /**
         * Unlike startActivity, builds a fresh Intent that carries only the information_type
         * extra.
         */
        fun startActivityNormal(context: Context) {
            val intent =
                Intent(
                    context,
                    if (isPadDevice(context)) PadUpdateInformationActivity::class.java else UpdateInformationActivity::class.java
                )
            intent.putExtra("information_type", "set_information")
            context.startActivity(intent)
        }
    }

    @SuppressLint("CheckResult")
    fun avator(v: View) {
        // Opens the single-image selector with request code 20001 only after the permission
        // callback reports a grant; a denial shows an error toast.
        RequestPermissionHelper.checkPermission(
            this,
            "需要文件读写权限",
            "打开相册需要文件读写权限",
            needPermissions
        ) {
            if (it) {
                MultiImageSelector.create()
                    .showCamera(true)
                    .single()
                    .setTitle("")
                    .setType(4)
                    .start(this@UpdateInformationActivity, 20001)
            } else {
                toastError("无访问权限，访问本地图片失败")
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10086 with RESULT_OK is handled, by posting InstallPermissionResult(1);
        // other results are ignored.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                10086 -> {
                    EventBus.getDefault().post(InstallPermissionResult(1))
                    return
                }
            }
        }
    }

    @Subscribe
    fun saveSuccess(editImageSrv: UserAvatarEditEvents?) {
        if (editImageSrv == null) {
            return
        }

        userAvatar = editImageSrv.url
    }

    fun sure(v: View) {
        val params = HashMap<String, String>()
        // first_submit is "true" when the cached user has no name yet.
        val isFirstSubmit = MelbeRixHelper.getCachedUserInfo()?.fullname.isNullOrEmpty()
        params["first_submit"] = if (isFirstSubmit) "true" else "false"
        CmHelper.sendClickEventWithParam(this, "信息录入页", "点击确定", params)
        // With no network, it shows the network toast and stops before anything is sent.
        if (!NetworkHelper.isConnect(this@UpdateInformationActivity)) {
            ToastUtil.showNetErrorToast(this@UpdateInformationActivity)
            return
        }
        val editInformationParams = UpdateInformationVO().apply {
            this.avatar_url(userAvatar)
            this.sex(this@UpdateInformationActivity.sex)
            this.fullname(et_username?.text?.toString())
            this.birthday(this@UpdateInformationActivity.birthday)
            this.grade(this@UpdateInformationActivity.grade)
        }
        MelbeRixAccount.changeAccountInfo(editInformationParams, {

            MelbeRixHelper.reset()
            // The id is read after reset(); it falls back to 0 when nothing is cached.
            EventBus.getDefault().post(UpdateUserInfoEvents.creatUpdateUserInfoEvents(MelbeRixHelper.getCachedUserInfo()?.id ?: 0))
            onBackPressed()

        }, { code, msg ->
            if (code == "A_5") {
                toastError("请输入纯中文不少于2个汉字或纯英文不少于4个英文字符")
            } else {
                toastError(msg)
            }
        })
    }


    override fun darkStatus() = true

    override fun immersion() {
        val decorView: View = window.decorView

        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        // Whenever the system bars come back (FULLSCREEN cleared), the same flags are applied
        // again to hide them.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // 系统栏重新显示时再次隐藏
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = uiOptions
            }
        }

        // ImmersionBar also hides the bars, on top of the flags set above.
        ImmersionBar.with(this).let {
            it.hideBar(BarHide.FLAG_HIDE_BAR)
            it.init()
        }
    }

    //获取隐私信息中的手机号
    fun getAuthInformation() {
        // Failures are ignored, which leaves phoneNumber unchanged.
        MelbeRixAccount.getPrivacyInfo({
            phoneNumber = it?.phone_number
        }, { code, msg ->
        })
    }

    private val rxPermissions by lazy {
        RxPermissions(this)
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the clear icon and disables confirm.
     */
    fun clearUsername(view: View) {
        et_username?.setText("")
    }

    fun clickBirthday(view: View) {
        timePickerView?.show()
    }

    /**
     * The dialog preselects the cached user's grade, or 0 if none. On dismiss, the popup is cast
     * to GradeSelectHalfDialog to re-enable its button.
     */
    fun showGradePop(grades: List<GradeInfoVO>?) {
        if (grades.isNullOrEmpty()) return
        CvPopup.with(this@UpdateInformationActivity)
            .config(
                PopupOptions()
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .setOnDismissCallback {
                        (it as GradeSelectHalfDialog).setButtonEnable()
                    }
            )
            .asCustom(
                GradeSelectHalfDialog(
                    this,
                    grades,
                    MelbeRixHelper.getCachedUserInfo()?.grade ?: 0,
                    object : GradeSelectHalfDialog.OnSureButtonClick {
                        // Stores the dialog's position as the grade value sent in sure, and shows
                        // the returned label.
                        override fun click(position: Int, gradeStr: String) {
                            grade = position
                            tvGrade?.text = gradeStr
                            updateConfirmBtnState()

                        }

                    })
            )
            .show()

    }

    /**
     * The view fields are bound by findViewById in initView and stay null until then; the name
     * field and clear icon have public getters but private setters.
     */
    var et_username: EditText? = null
        private set
    var iv_username_clear: ImageView? = null
        private set
    private var tv_birthday: TextView? = null
    private var tvGrade: TextView? = null
    private var tvConfirm: TextView? = null

    private var rg_sex: RadioGroup? = null
}
