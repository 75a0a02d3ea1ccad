/*
 * Shows a notice before runtime permission requests, runs the request, and maps the outcome onto a
 * three-way callback. A caller passes an activity, a type key and permission names. The notice
 * comes from the handler registered on the CreativeCenterUtils singleton when one is set;
 * otherwise it is a built-in XPopup dialog whose text is chosen by the type key. Once the notice
 * reports consent, checkPermissionWithRxpermission emits an integer status, which is observed on
 * the main thread and dispatched to PermissionCallBack. A status of 3 also opens a second dialog
 * that links to the app's system settings page.
 */
package com.melberix.creativecenter.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.R
import com.melberix.creativecenter.bean.PermissionState
import com.melberix.creativecenter.pop.CreateCustomDialogPopOne
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state of its own. Every call reads the registered notice handler afresh from
 * CreativeCenterUtils, so registering or clearing it takes effect on the next request.
 */
object CreativePermissionNoticeTool {

    /**
     * Returns true only if every listed permission is currently granted. With no permissions the
     * loop does not run and the result is true.
     */
    fun hasPermissions(context: Context, vararg perms: String): Boolean {
        for (perm in perms) {
            val result: Int = ContextCompat.checkSelfPermission(context, perm)
            // Stops at the first permission not granted. For example, with three permissions where
            // the second is denied, the third is never checked.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Reports a declined notice as onDenyRequest. The system permission request is made only after
     * the notice reports consent.
     */
    fun checkPermissionWithDenyCallBack(
        context: FragmentActivity,
        code: Int,
        vararg permissions: String,
        type: String?,
        permissionCallBack: PermissionCallBack
    ) {
        // A registered handler replaces the built-in dialog entirely. The flow continues only when
        // that handler calls onResult; until then no PermissionCallBack method runs.
        if (CreativeCenterUtils.getInstance().permissionNoticeCallBack != null) {
            CreativeCenterUtils.getInstance().permissionNoticeCallBack!!
                .onRequestPermission(type, context, object: CreativeCenterUtils.PermissonNoticeResultHandler{
                    override fun onResult(granted: Boolean) {
                        if (granted) {
                            // The status check is subscribed on the io scheduler and observed on
                            // the main thread, so PermissionCallBack methods run on the UI thread.
                            checkPermissionWithRxpermission(
                                context,
                                 type, *permissions
                            ).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { integer ->
                                    if (integer != null && integer == 1) {
                                        // Status 1 means all permissions are granted, 3 means
                                        // denied with the settings dialog already shown, and 2
                                        // means a plain denial. Any other value, such as 0 or -1,
                                        // triggers no callback.
                                        permissionCallBack.onAgree()
                                    } else if (integer != null && integer == 3) {
                                        permissionCallBack.onDenyRequestAndDontShow()
                                    } else if (integer != null && integer == 2) {
                                        permissionCallBack.onDenyRequest()
                                    }
                                })
                        }else{
                            // Declining the notice skips the system request entirely and reports
                            // it the same way as an ordinary denial.
                            permissionCallBack.onDenyRequest()
                        }
                    }
                })
        }else{
            // Uses the same dispatch as the handler branch, driven here by the built-in dialog
            // from showNoticePop.
            showNoticePop(context,type, object: CreativeCenterUtils.PermissonNoticeResultHandler{
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        checkPermissionWithRxpermission(
                            context,
                            type, *permissions
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { integer ->
                                if (integer != null && integer == 1) {
                                    permissionCallBack.onAgree()
                                } else if (integer != null && integer == 3) {
                                    permissionCallBack.onDenyRequestAndDontShow()
                                } else if (integer != null && integer == 2) {
                                    permissionCallBack.onDenyRequest()
                                }
                            })
                    }else {
                        permissionCallBack.onDenyRequest()
                    }
                }
            })
        }
    }

    /**
     * Follows the same notice-then-request flow as checkPermissionWithDenyCallBack. When the
     * notice reports false, no PermissionCallBack method is called.
     */
    fun checkPermissionInOrigin(
        context: FragmentActivity,
        code: Int,
        defaultPrefix: String?,
        type: String?,
        vararg permissions: String,
        permissionCallBack: PermissionCallBack
    ) {
        if (CreativeCenterUtils.getInstance().permissionNoticeCallBack != null) {
            CreativeCenterUtils.getInstance().permissionNoticeCallBack!!
                .onRequestPermission(type, context, object: CreativeCenterUtils.PermissonNoticeResultHandler{
                    override fun onResult(granted: Boolean) {
                        if (granted) {
                            checkPermissionWithRxpermission(
                                context,
                                 type, *permissions
                            ).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { integer ->
                                    if (integer != null && integer == 1) {
                                        permissionCallBack.onAgree()
                                    } else if (integer != null && integer == 3) {
                                        permissionCallBack.onDenyRequestAndDontShow()
                                    } else if (integer != null && integer == 2) {
                                        permissionCallBack.onDenyRequest()
                                    }
                                })
                        }
                    }
                })
        }else{
            showNoticePop(context,type, object : CreativeCenterUtils.PermissonNoticeResultHandler {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        checkPermissionWithRxpermission(
                            context,
                            type, *permissions
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { integer ->
                                if (integer != null && integer == 1) {
                                    permissionCallBack.onAgree()
                                } else if (integer != null && integer == 3) {
                                    permissionCallBack.onDenyRequestAndDontShow()
                                } else if (integer != null && integer == 2) {
                                    permissionCallBack.onDenyRequest()
                                }
                            })
                    }
                }
            })
        }
    }

    //0 未授权，需要申请
    //1 已授权
    //2 拒绝
    //3 拒绝且不再询问，弹出去设置提示
    fun checkPermissionWithRxpermission(
        context: FragmentActivity,
        type: String?,
        vararg permissions: String
    ): Observable<Int> {
        // Produces the status stream. If the permissions are already granted it emits 1 and
        // completes. Otherwise it emits 0, which leads to the request made through
        // CreativeRxPermissionTools.
        return Observable.create(
            ObservableOnSubscribe<Int> { subscriber ->
                if (hasPermissions(context, *permissions)) {
                    subscriber.onNext(1)
                    subscriber.onComplete()
                } else {
                    // When permissions are missing, 0 is emitted from the UI thread rather than
                    // from the io thread. As a result, the flatMap below and the permission
                    // request it starts run on the main thread.
                    context.runOnUiThread {
                        subscriber.onNext(0)
                    }
                }
            }).flatMap(Function<Int, ObservableSource<Int>> {
            // Maps the initial status to the final one. A 1 passes straight through, so already
            // granted permissions never reach the request tool.
            if (it == 1) {
                Observable.just(1)
            } else if (it == 0) {
                // Each PermissionState emitted by the request tool becomes a status: 1 if granted,
                // 3 if not granted with isNeedRationale set, and 2 otherwise.
                CreativeRxPermissionTools.rxPermissionList(context, *permissions)
                    .flatMap(
                        Function<PermissionState, ObservableSource<Int>> { permissionState ->
                            if (!permissionState.isGranted && permissionState.isNeedRationale) {
                                // The settings dialog is posted to the UI thread before the status
                                // is returned. For status 3 it is therefore already requested when
                                // onDenyRequestAndDontShow runs.
                                context.runOnUiThread {
                                    showGosettingPop(context, type)
                                }
                            }
                            if (permissionState.isGranted) {
                                Observable.just(1)
                            } else if (permissionState.isNeedRationale) {
                                Observable.just(3)
                            } else {
                                Observable.just(2)
                            }
                        })
            } else if (it == -1) {
                Observable.just(-1)
            } else {
                Observable.just(2)
            }
        })
    }

    /**
     * Picks the notice text for a type key. Null or unknown keys fall back to the run-audio-work
     * text, the same one used for "CREATE_TYPE_RUN_AUDIO_WORK".
     */
    fun getNoticeStrId(type: String?): Int {
        var id = R.string.creative_permission_noitce_run_audio_work
        when (type) {

            "CREATE_TYPE_RECORD_MUSIC" -> id =
                    R.string.creative_permission_noitce_record_music

            "CREATE_TYPE_OPEN_LOCAL_MUSICE" -> id =
                    R.string.creative_permission_noitce_open_local_music

            "CREATE_TYPE_OPEN_XIANGCE" -> id =
                    R.string.creative_permission_noitce_open_xiangce
            "CREATE_TYPE_RUN_AUDIO_WORK" -> id =
                    R.string.creative_permission_noitce_run_audio_work
        }
        return id
    }

    fun showNoticePop(context: Context?,type: String?, resultHandler: CreativeCenterUtils.PermissonNoticeResultHandler) {
        // context must be non-null; the !! throws on null before any dialog is built.
        val popupView =
            CreateCustomDialogPopOne(context!!).contentStrId(getNoticeStrId(type))
        popupView.leftBtnStr(context.resources.getString(R.string.creative_nemo_ide_library_access_cancel))
            .rightBtnStr(context.resources.getString(R.string.creative_nemo_ide_library_access_allow))
            .setLeftClickListener {
                // Each button dismisses the popup before reporting, so the handler runs with the
                // notice already closing.
                popupView.dismiss()
                resultHandler.onResult(false)
            }.setRightClickListener {
                popupView.dismiss()
                resultHandler.onResult(true)
            }
        // Back presses and outside touches are disabled, so the notice closes only through one of
        // the two buttons, and each of them reports a result.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(
                PopupAnimation.TranslateAlphaFromBottom
            )
            .asCustom(popupView)
            .show()
    }

    /**
     * Shows the prompt that points to system settings. Only the right button gets a listener here:
     * it opens the app's details page and then dismisses the dialog.
     */
    fun showGosettingPop(context: FragmentActivity, type: String?) {
        val create_custom_dialog = CreateCustomDialogPopOne(context).contentStrId(getGoSettingStrId(type))
        create_custom_dialog.apply {
            leftBtnStr(context.getString(R.string.creative_nemo_cancel))
            rightBtnStr(context.getString(R.string.creative_nemo_tosetting)).setRightClickListener {
                goSetting(context)
                create_custom_dialog.dismiss()
            }
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(
                    PopupAnimation.TranslateAlphaFromBottom
                )
                .asCustom(this)
                .show()
        }


    }

    /**
     * Exposes goSetting as a static method to Java callers.
     */
    @JvmStatic
    fun goSetting(fragmentActivity: FragmentActivity) {
        val intent = Intent()
        try {
            // Targets the app details settings screen. The package name comes from the application
            // held by CreativeCenterUtils, not from the activity passed in.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", CreativeCenterUtils.getInstance().application.packageName, null)
        } catch (e: Exception) {
            try {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", CreativeCenterUtils.getInstance().application.packageName, null)
            } catch (e1: Exception) {
                e.printStackTrace()
            }
        }

        // Assigning flags replaces any flags already on the intent. FLAG_ACTIVITY_NEW_TASK starts
        // the settings screen as a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        fragmentActivity.startActivity(intent)
    }

    /**
     * Returns the recorder text for the audio-work and record-music keys. Every other key,
     * including null, gets the read-write text.
     */
    fun getGoSettingStrId(type: String?): Int {
        var id = R.string.creative_permission_go_setting_read_write

        when (type) {
            "CREATE_TYPE_RUN_AUDIO_WORK","CREATE_TYPE_RECORD_MUSIC" -> id =
                R.string.creative_permission_go_setting_recorder
        }

        return id
    }

    /**
     * The result contract used by both check methods. For each dispatched status of 1, 2 or 3, one
     * of these methods runs on the main thread.
     */
    interface PermissionCallBack{
        fun onAgree()
        fun onDenyRequestAndDontShow()
        fun onDenyRequest()
    }


}
