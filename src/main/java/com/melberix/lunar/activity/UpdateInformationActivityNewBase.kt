/*
 * Shows and edits the signed-in user's profile: avatar, real name, nickname, sex, birthday, grade,
 * phone, WeChat binding, password and delivery address. onCreate loads the cached UserInfoVO.
 * initView binds the views, and setData fills them, with AccountInfoVM LiveData supplying WeChat
 * status, phone, address and password state. Each single-field edit goes through submitUpdate,
 * which sends an UpdateInformationVO holding only the field tied to the view passed in, resets the
 * MelbeRixHelper cache and refreshes the labels; grade changes use their own request in
 * showGradePop. Avatar changes run from setAvatar through the gallery result (request 188) to
 * UserAvatarEditActivity and come back as a UserAvatarEditEvents handled by saveSuccess.
 * Subclasses supply the layout through getContentId.
 */
package com.melberix.lunar.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.GradeInfoVO
import cn.melberix.android.account.bean.UpdateInformationVO
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.melberix.live.R
import com.melberix.lunar.bean.BindingPhoneEV
import com.melberix.lunar.bean.mine.WxBindStatus
import com.melberix.lunar.event.BindResultEvent
import com.melberix.lunar.event.InstallPermissionResult
import com.melberix.lunar.event.ResetPasswordEvent
import com.melberix.lunar.event.UpdateUserInfoEvents
import com.melberix.lunar.event.UserAvatarEditEvents
import com.melberix.lunar.fragment.mine.EditAddressFragment
import com.melberix.lunar.pop.EditTextBottomPop
import com.melberix.lunar.pop.GradeSelectHalfDialog
import com.melberix.lunar.pop.showContentAndTwoBtnPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.addNext
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.util.goToLoginUi
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.viewmodel.mine.AccountInfoVM
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.StatusBarUtil
import com.luck.picture.lib.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.utils.StyleUtils
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

abstract class UpdateInformationActivityNewBase : BaseEditActivity(), View.OnClickListener {
    companion object {
        /**
         * Picks the Pad subclass when PadUtil.isPad reports a tablet, otherwise the phone one. The
         * information_type extra set to set_information is what initView turns into isFirstSet =
         * true.
         */
        fun startActivity(context: Context) {
            var intent = Intent(context, UpdateInformationActivityNew::class.java)
            if (PadUtil.isPad(context)) {
                intent = Intent(context, UpdateInformationActivityNewPad::class.java)
            }
            intent.putExtra("information_type", "set_information")
            context.startActivity(intent)
        }
    }

    /**
     * Permission list checked in setAvatar before the gallery opens.
     */
    private val needPermissions = buildImagePermissions()
    private var ivAvatar: ImageView? = null
    private var authorPhotoIv: ImageView? = null
    private var tvUserName: FontTextView? = null
    private var ivNameArrow: ImageView? = null
    private var tvUserNickName: FontTextView? = null
    private var tvUserId: FontTextView? = null
    private var rlUserName: RelativeLayout? = null
    private var rlUserNickName: RelativeLayout? = null
    private var tvUserBirth: FontTextView? = null
    private var tvUserGrade: FontTextView? = null
    private var rbBoy: RadioButton? = null
    private var rbGirl: RadioButton? = null
    private var rgSex: RadioGroup? = null
    private var tvBindWx: FontTextView? = null
    private var tvBindPhone: FontTextView? = null
    private var tvSetPassword: FontTextView? = null
    private var rlBindWechat: RelativeLayout? = null
    private var rlBindPhone: RelativeLayout? = null
    private var rlUserBirth: View? = null
    private var rlPurchaseAddress: RelativeLayout? = null
    private var redDot: ImageView? = null
    private var rlUserGrade: RelativeLayout? = null
    private var rlPassword: RelativeLayout? = null
    /**
     * Sex code sent to the server: 1 for the boy button, 0 for girl. The radio group listener
     * updates it before submitUpdate reads it.
     */
    private var sex = 1
    /**
     * Birthday in seconds since the epoch, not milliseconds. setBirthday multiplies it by 1000 to
     * build a Date and divides picker results by 1000.
     */
    private var birthday: Long = 0
    private var timePickerView: TimePickerView? = null
    /**
     * Avatar URL shown in ivAvatar and sent by submitUpdate when the avatar view is passed. It
     * starts from the cached profile and is replaced by saveSuccess.
     */
    private var userAvatar: String? = null
    /**
     * Read from the int extra type, defaulting to 0.
     */
    private var type = 0
    private var isFirstSet = false
    /**
     * Local copy of the profile. The edit pops write fullname and nickname into it before
     * submitUpdate, so the labels refreshed on success come from this object.
     */
    private var userInfo: UserInfoVO? = null
    private var viewModel: AccountInfoVM? = null
    private var tvAddress: FontTextView? = null
    /**
     * Null until the view model's hasPassword LiveData first emits. The password row treats null
     * like false and opens SetPasswordActivity.
     */
    private var hasPassword: Boolean? = null

    /**
     * Layout supplied by each subclass. It must contain every view id looked up in onCreate,
     * onResume, initView and setData, since several findViewById results are used directly.
     */
    @LayoutRes
    abstract fun getContentId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentId())
        StatusBarUtil.setStatusBarDark(this, true, 0)
        ivAvatar = findViewById(R.id.iv_avatar)

        MelbeRixHelper.getCachedUserInfo()?.let {
            userInfo = it
        }
        // If no profile is cached, the login screen opens and setup stops here, so initView and
        // setData never run and viewModel stays null.
        if (userInfo == null) {
            goToLoginUi(null, null, true, null)
            return
        }

        // NewInstanceFactory builds AccountInfoVM through its no-argument constructor, scoped to
        // this activity.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AccountInfoVM::class.java)
        initView()
        setData()
    }

    override fun onResume() {
        super.onResume()
        // The bind-phone red dot is recomputed on every resume, so coming back from the bind flow
        // with a number set hides it.
        if (TextUtils.isEmpty(MelbeRixHelper.phoneNumber) && SettingConfigHelper.isBindPhoneMode()) {
            findViewById<ImageView>(R.id.iv_bind_phone_tip).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.iv_bind_phone_tip).setVisibility(View.GONE)
        }
    }

    override fun initView() {
        super.initView()
        authorPhotoIv = findViewById<ImageView>(R.id.iv_avatar)
        rlUserName = findViewById<RelativeLayout>(R.id.rl_user_name)
        rlUserNickName = findViewById<RelativeLayout>(R.id.rl_user_nickname)
        rbBoy = findViewById<RadioButton>(R.id.rb_boy)
        rbGirl = findViewById<RadioButton>(R.id.rb_girl)
        rgSex = findViewById<RadioGroup>(R.id.rg_sex)
        rlBindWechat = findViewById<RelativeLayout>(R.id.rl_bind_wechat)
        rlBindPhone = findViewById<RelativeLayout>(R.id.rl_bind_phone)
        rlPurchaseAddress = findViewById<RelativeLayout>(R.id.rl_purchase_address)
        rlUserGrade = findViewById<RelativeLayout>(R.id.rl_user_grade)
        rlPassword = findViewById<RelativeLayout>(R.id.rl_password)

        tvUserName = findViewById<FontTextView>(R.id.tv_user_name)
        tvUserNickName = findViewById<FontTextView>(R.id.tv_user_nickname)
        tvUserId = findViewById<FontTextView>(R.id.tv_id)
        tvBindWx = findViewById<FontTextView>(R.id.tv_user_wx)
        tvBindPhone = findViewById<FontTextView>(R.id.tv_user_phone)
        tvSetPassword = findViewById<FontTextView>(R.id.tv_password)
        tvUserBirth = findViewById<FontTextView>(R.id.tv_user_birth)
        tvUserGrade = findViewById<FontTextView>(R.id.tv_user_grade)
        tvAddress = findViewById<FontTextView>(R.id.tv_address)
        // Same view that onResume shows or hides.
        redDot = findViewById<ImageView>(R.id.iv_bind_phone_tip)

        rlUserBirth = findViewById<View>(R.id.rl_user_birth)
        ivNameArrow = findViewById<ImageView>(R.id.iv_arrow)

        userAvatar = userInfo?.avatar_url
        type = intent.getIntExtra("type", 0)
        val intentType = intent.getStringExtra("information_type")
        // Only the set_information value passed by startActivity makes this true; other launch
        // paths leave it false.
        isFirstSet = ("set_information" == intentType)
        rlUserName?.setOnClickListener(this)
        rlUserNickName?.setOnClickListener(this)
        rbBoy?.background = ContextCompat.getDrawable(this, R.drawable.selector_check_sex)
        rbGirl?.background = ContextCompat.getDrawable(this, R.drawable.selector_check_sex)
        // The listener also fires for the programmatic check in setData. radioGroupInit is still
        // false at that point, so loading the stored sex sends no update, while later user taps
        // do.
        rgSex?.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            sex = if (checkedId == R.id.rb_boy) 1 else 0
            if (radioGroupInit) {
                submitUpdate(rgSex!!)
            }
        }
        rlBindWechat?.setOnClickListener(this)
        rlBindPhone?.setOnClickListener(this)
        rlPurchaseAddress?.setOnClickListener(this)
        rlUserGrade?.setOnClickListener(this)
        rlPassword?.setOnClickListener(this)
    }

    /**
     * Starts the view model's combined profile load, then re-reads the cache and fills the static
     * labels. The LiveData observers registered below update the other rows whenever the view
     * model emits.
     */
    fun setData() {
        viewModel?.loadCombineUserInfo()
        MelbeRixHelper.getCachedUserInfo()?.let {
            userInfo = it
        }
        GlideUtils.load(userAvatar, ivAvatar)
        // A null field shows as empty text.
        tvUserName?.text = userInfo?.fullname?.let { it } ?: ""
        tvUserNickName?.text = userInfo?.nickname?.let { it } ?: ""
        tvUserId?.text = userInfo?.id?.toString()
        // The name arrow appears only while no real name is set. This matches onClick, where the
        // name row is editable only while empty.
        ivNameArrow?.visibility = if (tvUserName?.text?.isEmpty() == true) View.VISIBLE else View.INVISIBLE

        if (userInfo?.sex == 1) {
            rgSex?.check(R.id.rb_boy)
        } else {
            rgSex?.check(R.id.rb_girl)
        }
        // Set only after the initial check, so that check's listener call skips submitUpdate.
        radioGroupInit = true
        setBirthday()

        // Any status other than BINDED leaves the text empty, and only BINDED hides the WeChat tip
        // icon.
        viewModel?.wxBindStatus?.observe(this) { status ->
            when (status) {
                WxBindStatus.UNBIND -> {
                    tvBindWx?.text = ""
                }
                WxBindStatus.BINDED -> {
                    tvBindWx?.text = getString(R.string.has_bind)
                    findViewById<ImageView>(R.id.iv_bind_wechat_tip).setVisibility(View.INVISIBLE)
                }
                else -> {
                    tvBindWx?.text = ""
                }
            }
        }

        // Shows the cached number at once. The observer below overwrites it when the view model
        // publishes its own value.
        tvBindPhone?.text = MelbeRixHelper.phoneNumber?.let { it } ?: ""
        viewModel?.phoneNumber?.observe(this) { phoneNumber ->
            tvBindPhone?.text = phoneNumber
        }
        viewModel?.addressLabel?.observe(this) { label ->
            tvAddress?.text = if (label == null || label.isBlank()) "" else label
            // Multi-line addresses align to the start, single lines to the end
            tvAddress?.post {
                // lineCount is only valid after layout, which is why this runs inside post. A null
                // count is treated as 0 and gives end alignment. Example: an address that wraps to
                // two lines gets START, and a one-line address gets END.
                if (tvAddress?.lineCount ?: 0 > 1) {
                    tvAddress?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    tvAddress?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
        }
        // Only a true value changes the label; false keeps the text from the layout.
        viewModel?.hasPassword?.observe(this) { hp ->
            hasPassword = hp
            if (hp!!) {
                tvSetPassword?.text = string(R.string.change_password)
            }
        }
    }

    /**
     * Rows are matched against the stored view references. A click on any other view does nothing.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        when (view) {
            rlPurchaseAddress -> {
                // Opens EditAddressFragment through addNext with the view model's current delivery
                // info. onBackPressed pops fragments before it finishes the activity.
                supportFragmentManager.beginTransaction()
                    .addNext(EditAddressFragment.instance(viewModel?.deliveryInfo))
            }
            rlBindWechat -> {
                // The network check runs before the status is read. When offline, a toast is shown
                // and nothing else happens.
                if (!NetUtils.isNetworkAvailable(applicationContext)) {
                    toastNormal(string(R.string.network_no_well))
                    return
                }
                // Only the UNBIND state starts binding. A bound account, or a null status before
                // the view model emits, is a no-op.
                if (WxBindStatus.UNBIND == viewModel?.wxBindStatus?.value) {
                    goToBindWX(true, true)
                }
            }
            rlBindPhone -> {
                // With no phone number, the bind flow opens tagged UPDATE_INFORMATION; otherwise
                // the change-phone screen opens.
                if (MelbeRixHelper.phoneNumber.isEmpty()) {
                    BaseBindPhoneFromLoginActivity.start(this, null, "UPDATE_INFORMATION", null, null)
                } else {
                    BaseChangePhoneActivity.start(this)
                }
            }
            rlUserName -> {
                // From this screen the real name can be set only while it is empty. When the label
                // is non-empty, the pop is not shown and an error toast appears instead.
                if (tvUserName?.text?.isEmpty() == true) {
                    EditTextBottomPop.show(
                        this, userInfo?.fullname, "", string(R.string.name_must_last),
                        null
                    ) { editText ->
                        userInfo?.fullname = editText as String
                        // The entered text is written into userInfo first, so
                        // submitUpdate(rlUserName) sends only fullname.
                        submitUpdate(rlUserName!!)
                    }
                } else toastError(string(R.string.name_should_null))
            }
            rlUserNickName -> {
                // Nickname has no emptiness guard and can be edited any number of times.
                // submitUpdate(rlUserNickName) sends only nickname.
                EditTextBottomPop.show(
                    this, userInfo?.nickname, "", string(R.string.nick_name_more_words_alert),
                    null
                ) { editText ->
                    userInfo?.nickname = editText as String
                    submitUpdate(rlUserNickName!!)
                }
            }
            rlUserGrade -> {
                showGradePop(view)
            }
            rlPassword -> {
                // There are three cases. With no phone bound, a dialog opens whose confirm action
                // starts the bind-phone flow tagged UPDATE_INFORMATION_PASSWORD. With a known
                // password, FindPasswordActivity opens. Otherwise, including a null hasPassword,
                // SetPasswordActivity opens.
                if (MelbeRixHelper.phoneNumber.isEmpty()) {
                    showContentAndTwoBtnPop(
                        this, string(R.string.setting_password),
                        string(R.string.back_to_phone_number), string(R.string.set_password_now),
                        null, false,
                        {
                            BaseBindPhoneFromLoginActivity.start(
                                this@UpdateInformationActivityNewBase, null,
                                "UPDATE_INFORMATION_PASSWORD", null, hasPassword
                            )
                        },
                        false, false
                    )

                } else if (hasPassword == true) {
                    FindPasswordActivity.startActivity(uri, this, "UPDATE_INFORMATION_PASSWORD", hasPassword)
                } else {
                    SetPasswordActivity.startActivity(null, this, "UPDATE_INFORMATION_PASSWORD", hasPassword)
                }
            }
        }
    }

    fun showGradePop(view: View) {
        // Disables the row while the grade list loads, so repeated taps cannot stack requests or
        // dialogs. The row is enabled again on an empty or null list, on a load failure, or when
        // the dialog is dismissed.
        view.isEnabled = false
        getGradeList(succeed = {
            if (it.isNullOrEmpty()) {
                view.isEnabled = true
                return@getGradeList
            }
            CvPopup.with(this)
                .config(
                    PopupOptions()
                        .isDestroyOnDismiss(true)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)

                        .setOnDismissCallback { popup ->
                            (popup as GradeSelectHalfDialog).setButtonEnable()
                            view.isEnabled = true
                        }
                )
                .asCustom(GradeSelectHalfDialog(this, it, MelbeRixHelper.getCachedUserInfo()?.grade ?: 0, object : GradeSelectHalfDialog.OnSureButtonClick {
                    // The dialog preselects the cached grade, or 0 when there is none. A request
                    // is sent only when the chosen grade differs from userInfo.grade, so
                    // confirming the current grade does nothing.
                    override fun click(grade: Int, gradeDesc: String) {
                        if (userInfo == null || grade != userInfo!!.grade) {
                            // Carries only grade; no other profile field is included.
                            val vo = UpdateInformationVO()
                            vo.grade(grade)
                            MelbeRixAccount.changeAccountInfo(vo, {
                                // The label comes from the grade_desc returned by the server, not
                                // from the dialog's gradeDesc argument.
                                tvUserGrade?.text = it.grade_desc
                                MelbeRixHelper.reset()
                                toastSuccess("保存成功")
                                // After the cache reset, remindGradeChange runs on the io
                                // scheduler and is observed on the main thread. On completion the
                                // setting config is fetched again; onSubscribe and onError have
                                // empty bodies.
                                RetrofitManager.get().create(CommonService::class.java).remindGradeChange()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : CompletableObserver {
                                        override fun onSubscribe(d: Disposable) {
                                        }

                                        override fun onComplete() {
                                            SettingConfigHelper.getSettingConfig()
                                        }

                                        override fun onError(e: Throwable) {
                                        }
                                    })

                            }, { _, msg ->
                                Log.i("NemoBlankTime", "msg: $msg")
                                // A failure only logs the message and shows a toast; the label and
                                // the cache stay as they were.
                                toastError("保存失败")
                            })
                        }
                    }
                }))
                .show()
        }, failed = { code, msg ->
            view.isEnabled = true
            toastError("code:$code,msg:$msg")
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePhoneNum(bind: BindingPhoneEV) {
        val phone = bind.phone
        if (phone.length >= 8) {
            // Masks the characters at indices 3 to 6, because replaceRange's end index 7 is
            // exclusive. Example: 12345678901 becomes 123****8901. A string shorter than 8 leaves
            // the label unchanged.
            val replaceAssignment = phone.replaceRange(3, 7, "****")
            tvBindPhone?.text = replaceAssignment.toString()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBindWxStatus(bind: BindResultEvent) {
        // Only a successful WeChat binding is applied. Setting BINDED makes the setData observer
        // show the bound text and hide the tip.
        if (bind.isBindWx) {
            viewModel?.wxBindStatus?.setValue(WxBindStatus.BINDED)
        }
    }

    /**
     * Sends an update holding just the field tied to the given view. The avatar view gives
     * avatar_url, rgSex gives sex, the name and nickname rows give those fields from userInfo, and
     * rlUserBirth gives birthday. Any other view sends an empty VO. Callers must store the new
     * value first, in userAvatar, sex, birthday or userInfo.
     */
    fun submitUpdate(view: View) {
        if (userInfo == null) {
            return
        }
        // An offline call stops here with a network toast. The edited value stays in the local
        // field but is not sent.
        if (!NetworkHelper.isConnect(this)) {
            ToastUtil.showNetErrorToast(this)
            return
        }

        val vo = UpdateInformationVO()
        if (view == authorPhotoIv) {
            vo.avatar_url(userAvatar)
        }
        if (view == rgSex) {
            vo.sex(sex)
        }
        if (view == rlUserName) {
            vo.fullname(userInfo?.fullname)
        }
        if (view == rlUserNickName) {
            vo.nickname(userInfo?.nickname)
        }
        if (view == rlUserBirth) {
            vo.birthday(birthday)
        }

        MelbeRixAccount.changeAccountInfo(vo, {
            MelbeRixHelper.reset() // 清空缓存
            // The event carries the id read from the cache after the reset, or 0L when none is
            // available.
            EventBus.getDefault().post(UpdateUserInfoEvents.creatUpdateUserInfoEvents(MelbeRixHelper.getCachedUserInfo()?.id ?: 0L))
            // Labels are refreshed from the local userInfo, which already holds the edit, not from
            // the server response.
            tvUserName?.text = userInfo?.fullname ?: ""
            tvUserNickName?.text = userInfo?.nickname
            ivNameArrow?.visibility = if (tvUserName?.text != null && tvUserName?.text!!.isEmpty()) View.VISIBLE else View.INVISIBLE
            userAvatar?.let { userAvatar ->
                ivAvatar?.let { iv ->
                    GlideUtils.load(userAvatar, iv)
                }
            }

            // Marks the activity result OK, so a caller that started this screen for a result can
            // see the change.
            setResult(RESULT_OK)
            // A birthday change also fetches the setting config again.
            if (view == rlUserBirth) {
                SettingConfigHelper.getSettingConfig()
            }
        }, { code, msg ->
            if (code == "A_5") {
                toastError("请输入纯中文不少于2个汉字或纯英文不少于4个英文字符")
            } else toastError(msg)
        })
    }

    fun clickBirthday(view: View) {
        // Shows the picker built in setBirthday; if setBirthday has not run, timePickerView is
        // null and nothing happens.
        timePickerView?.show()
    }

    @SuppressLint("CheckResult")
    fun setAvatar(view: View) {
        // The gallery opens only after needPermissions are granted; a refusal shows an error
        // toast.
        RequestPermissionHelper.checkPermission(
            this, "需要文件读写权限", "打开相册需要文件读写权限",
            needPermissions, false, false
        ) { isGrant: Boolean ->
            if (isGrant) {
                // Opens a single-image gallery with a camera entry. The result comes back in
                // onActivityResult under request code 188, which must match the value checked
                // there.
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                        override fun requestPermission(fragment: Fragment?, permissionArray: Array<out String>?, call: OnRequestPermissionListener?) {
                            // Only a request that includes CAMERA and has a fragment is handled
                            // here, through RequestPermissionHelperV2. The selector's callback is
                            // invoked only when the permission is granted.
                            if (permissionArray == null) {
                                return
                            }
                            val permissions = permissionArray.toList().toTypedArray()
                            // 判断是否需要拦截自定义对话框
                            if (permissions.contains(Manifest.permission.CAMERA) && fragment != null) {
                                // 匹配自己想要拦截的权限
                                RequestPermissionHelperV2.requestPermission(
                                    fragment.requireActivity(),
                                    permissions,
                                    "摄像机权限",
                                    "为保障您可以顺利修改头像，编程猫在线APP需要申请您的摄像机权限",
                                    "请到设置中开启相机权限",
                                ) { result ->
                                    if (result) {
                                        call?.onCall(permissions, true)
                                    }
                                }
                            }
                        }

                        override fun hasPermissions(fragment: Fragment?, permissionArray: Array<out String>?): Boolean {
                            // A null permission array counts as granted; otherwise CuPermissions
                            // checks the whole array.
                            return if (permissionArray == null) {
                                true
                            } else
                            // 判断自己所需要的权限是否已经全部打开
                                CuPermissions.isGrantedPermissions(this@UpdateInformationActivityNewBase, permissionArray.toList().toTypedArray())
                        }
                    })
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(1)
                    .isDisplayCamera(true)
                    .isMaxSelectEnabledMask(true)
                    .setSelectedData(ArrayList())
                    .setSelectorUIStyle(StyleUtils.getDefaultStyle(this).apply {
                        bottomBarStyle.bottomPreviewSelectText = string(R.string.save)
                    })
                    .forResult(188)
            } else {
                toastError("无访问权限，访问本地图片失败")
            }
        }
    }

    /**
     * 初始化当前时间
     */
    fun setBirthday() {
        // 默认缺省的时间
        birthday = userInfo?.birthday?.let { it } ?: 0
        val calendar = Calendar.getInstance()
        // A stored birthday of exactly 0 counts as unset. The picker then starts at 1 Jan 2012
        // (month index 0 is January), the label stays empty and birthday holds that date in
        // seconds. Nothing is sent until the user saves in the picker.
        val isFirst = userInfo?.birthday == 0L
        if (isFirst) {
            calendar[2012, 0] = 1
            birthday = calendar.timeInMillis / 1000
        } else {
            // Converts the stored seconds to milliseconds for Date.
            calendar.time = Date(birthday * 1000)
        }
        // 如果是第一次，需要设置text 为空字符串和限定的初始日期
        tvUserBirth?.text = if (isFirst) "" else TimeUtil.getDateFormater3(birthday, TimeUtil.TIME_SECOND)
        // Grade 0 means no grade and shows an empty label.
        tvUserGrade?.text = if (userInfo?.grade == 0) "" else userInfo?.grade_desc
        // The selectable range runs from 1 Jan 1990 to the current moment, and calendar becomes
        // the picker's initial date.
        val startDate = Calendar.getInstance().apply {
            set(1990, 0, 1)
        }
        timePickerView = TimePickerBuilder(this, OnTimeSelectListener { date: Date?, _: View? ->
            date?.let {
                // Picker dates are in milliseconds. Dividing by 1000 keeps birthday in seconds
                // before submitUpdate(rlUserBirth) sends it.
                birthday = it.time / 1000
                tvUserBirth?.text = TimeUtil.getDateDay(date.time)
                rlUserBirth?.let {
                    submitUpdate(it)
                }
            }
        })
            .setBgColor(color(R.color.white))
            .setTitleBgColor(color(R.color.white))
            .setTextColorOut(color(R.color.grey_999999))
            .setCenterBgColor(color(R.color.background_color))
            .setTextColorCenter(color(R.color.color_1C1E20))
            .isAlphaGradient(true)
            .setLineSpacingMultiplier(1.5f)
            .setItemVisibleCount(7)
            .setCancelText(string(R.string.cancel))
            .setCancelColor(color(R.color.grey_666666))
            .setSubmitText(string(R.string.save))
            .setSubmitColor(color(cn.melberix.cv.imview.R.color.color_FF5B57))
            .setRangDate(startDate, Calendar.getInstance())
            .setDate(calendar)
            .build()
    }

    /**
     * Handles an edited avatar URL: it stores the URL in userAvatar, then submits through
     * authorPhotoIv. That is the same iv_avatar view as ivAvatar, so submitUpdate sends avatar_url
     * and reloads the image on success. A null event is ignored.
     */
    @Subscribe
    fun saveSuccess(events: UserAvatarEditEvents?) {
        if (events == null) return

        userAvatar = events.url
        authorPhotoIv?.let {
            submitUpdate(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 10086 with RESULT_OK is forwarded as InstallPermissionResult(1). Request 188 is
        // the gallery started in setAvatar.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            EventBus.getDefault().post(InstallPermissionResult(1))
        } else if (resultCode == RESULT_OK && requestCode == 188) {
            val selectList = PictureSelector.obtainSelectorList(data)
            // Only the first selected item's realPath is used; it is handed to
            // UserAvatarEditActivity. A null list or a null path starts nothing.
            selectList?.get(0)?.realPath?.let { UserAvatarEditActivity.start(this, it) }
        }
    }

    fun getGradeList(
        succeed: (List<GradeInfoVO>?) -> Unit,
        failed: (String, String) -> Unit
    ) {
        // Adapts the two callbacks of queryGradesList to the succeed and failed lambdas, passing
        // values through unchanged.
        MelbeRixAccount.queryGradesList(
            {
                succeed(it)
            },
            { code, msg ->
                failed(code, msg)
            }
        )
    }

    /**
     * Any ResetPasswordEvent closes this screen.
     */
    @Subscribe()
    fun onResetSuccess(event: ResetPasswordEvent) {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Each back press pops one fragment, such as the address editor. The activity finishes
        // only when the back stack is empty.
        if (fm.backStackEntryCount == 0) {
            finish()
        } else
            fm.popBackStack()
    }

    /**
     * Guards the sex listener set in initView; setData turns it on after loading the stored value.
     */
    private var radioGroupInit = false

    override fun darkStatus(): Boolean {
        return true
    }

    override fun viewName(): String {
        // Fixed page name returned for this screen.
        return "个人信息完善页"
    }

    override fun onDestroy() {
        // MelbeRixAccount.onDestroy runs before super.onDestroy, and EventBus unregistration comes
        // after both.
        MelbeRixAccount.onDestroy()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
