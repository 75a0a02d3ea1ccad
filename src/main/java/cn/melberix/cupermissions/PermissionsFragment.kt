/*
 * A headless fragment requests the permissions passed in its arguments, reports the outcome
 * through a Status callback, and then removes itself. onCreate registers three result launchers.
 * The first onResume opens a settings screen for each special permission that is not yet granted.
 * When all of those screens have returned through onActivityResult, or if none was opened,
 * requestDangerousPermission runs. That method reports current grant state directly below Android
 * 6, launches a single request, or splits certain background or media-location permissions into
 * two requests chained through onePermissionsRegister and the local launcher.
 */
package cn.melberix.cupermissions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Random
import kotlin.math.pow

/**
 * Expects arguments holding REQUEST_CODE and REQUEST_PERMISSION, as built by request in the
 * companion; without arguments most methods return early and do nothing.
 */
class PermissionsFragment : Fragment() {

    /**
     * Set through setListener before the fragment is added; when null, results are still computed
     * and the fragment still removes itself.
     */
    private var mCallback: ((status: Status) -> Unit)? = null

    // 申请权限回调结果
    private var permissionsRegister: ActivityResultLauncher<Array<String>>? = null

    // 申请权限回调结果
    private var onePermissionsRegister: ActivityResultLauncher<Array<String>>? = null

    // 特殊申请
    private var mSpecialRequest: Boolean = false

    // 尚未返回结果的特殊权限设置页数量
    private var mSpecialPending: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen here, before the fragment reaches STARTED, because
        // registerForActivityResult throws if called later in the lifecycle.
        registerLauncher()
    }

    override fun onResume() {
        super.onResume()
        // The flag limits the special-permission pass to the first resume, so returning from a
        // settings screen, which resumes the fragment again, does not reopen the screens.
        if (!mSpecialRequest) {
            mSpecialRequest = true
            requestSpecialPermission()
        }
    }


    @SuppressLint("VisibleForTests")
    fun registerLauncher() {
        val activity = activity ?: return
        val argument = arguments ?: return
        // Captured once and used by onePermissionsRegister to work out the second half of a split
        // request.
        val requestPermission = argument.getStringArray("REQUEST_PERMISSION")

        // Reachable only from the onePermissionsRegister callback below. Each callback rechecks
        // isGrantedPermission for every key instead of trusting the Boolean values in the result
        // map.
        val launcher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->

            // 获取未被授予的权限
            val filterMap = permissions.filter { entry ->
                !PermissionApi.isGrantedPermission(activity, entry.key)
            }
            val noGrantList = filterMap.toList().map { it.first }
            if (noGrantList.isNotEmpty()) {
                var status: Status? = null
                // Splits still-denied permissions by isPermissionPermanentDenied, e.g. camera
                // permanently denied and microphone not gives {PERMANENTDENIED: [camera], DENIED:
                // [microphone]}, reported as PERMANENTDENIED carrying both arrays.
                val keyPermissions = noGrantList.groupBy {
                    if (
                        PermissionApi.isPermissionPermanentDenied(
                            activity,
                            it
                        )
                    ) "PERMANENTDENIED"
                    else
                        "DENIED"
                }
                val permanentDeniedList = keyPermissions["PERMANENTDENIED"]
                if (permanentDeniedList != null) {
                    status = Status.PERMANENTDENIED
                    status.permanentDeniedPermissions = permanentDeniedList.toTypedArray()
                    status.deniedPermissions = keyPermissions["DENIED"]?.toTypedArray()
                } else {
                    val deniedList = keyPermissions["DENIED"]
                    if (deniedList != null) {
                        status = Status.DENIED
                        status.deniedPermissions = deniedList.toTypedArray()
                    }
                }

                // A non-empty list always yields at least one group, so status is set here; the
                // let only satisfies the nullable type.
                status?.let { mCallback?.invoke(it) }
            } else {
                val status = Status.GRANT
                mCallback?.invoke(status)
            }
            // Removal runs after both the granted and the denied outcome.
            removeFragment()
        }

        onePermissionsRegister = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->

            // 获取未被授予的权限
            val filterMap = permissions.filter { entry ->
                !PermissionApi.isGrantedPermission(activity, entry.key)
            }
            // 剩余待申请的权限
            val list = requestPermission?.toMutableList()
            // Remainder is the original request minus every key in this result, e.g. [FINE,
            // COARSE, BACKGROUND] minus [FINE, COARSE] leaves [BACKGROUND].
            permissions.keys.forEach { per ->
                list?.remove(per)
            }
            val noGrantList = filterMap.toList().map { it.first }
            val isNoGrantList = noGrantList.isNotEmpty()
            // Any denial in the first half ends the flow: the second half is never requested and
            // the fragment is removed.
            if (isNoGrantList) {
                var status: Status? = null
                val keyPermissions = noGrantList.groupBy {
                    if (
                        PermissionApi.isPermissionPermanentDenied(
                            activity,
                            it
                        )
                    ) "PERMANENTDENIED"
                    else
                        "DENIED"
                }
                val permanentDeniedList = keyPermissions["PERMANENTDENIED"]
                if (permanentDeniedList != null) {
                    status = Status.PERMANENTDENIED
                    status.permanentDeniedPermissions = permanentDeniedList.toTypedArray()
                    status.deniedPermissions = keyPermissions["DENIED"]?.toTypedArray()
                } else {
                    val deniedList = keyPermissions["DENIED"]
                    if (deniedList != null) {
                        status = Status.DENIED
                        status.deniedPermissions = deniedList.toTypedArray()
                    }
                }

                status?.let { mCallback?.invoke(it) }
                removeFragment()
            } else {
                // The second half is posted with a 150 ms delay on Android 13 and above, and with
                // 0 otherwise.
                val delayMillis = if (AndroidVersion.isAndroid13()) 150L else 0L
                PermissionUtils.postDelayed(
                    {
                        launcher.launch(
                            list?.toTypedArray()
                        )
                    },
                    delayMillis
                )
            }
        }

        // Single-request path; its result is classified the same way as the launcher's, then the
        // fragment is removed.
        permissionsRegister = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->

            // 获取未被授予的权限
            val filterMap = permissions.filter { entry ->
                !PermissionApi.isGrantedPermission(activity, entry.key)
            }
            val noGrantList = filterMap.toList().map { it.first }
            if (noGrantList.isNotEmpty()) {
                var status: Status? = null
                val keyPermissions = noGrantList.groupBy {
                    if (
                        PermissionApi.isPermissionPermanentDenied(
                            activity,
                            it
                        )
                    ) "PERMANENTDENIED"
                    else
                        "DENIED"
                }
                val permanentDeniedList = keyPermissions["PERMANENTDENIED"]
                if (permanentDeniedList != null) {
                    status = Status.PERMANENTDENIED
                    status.permanentDeniedPermissions = permanentDeniedList.toTypedArray()
                    status.deniedPermissions = keyPermissions["DENIED"]?.toTypedArray()
                } else {
                    val deniedList = keyPermissions["DENIED"]
                    if (deniedList != null) {
                        status = Status.DENIED
                        status.deniedPermissions = deniedList.toTypedArray()
                    }
                }

                status?.let { mCallback?.invoke(it) }
            } else {
                val status = Status.GRANT
                mCallback?.invoke(status)
            }
            removeFragment()
        }
    }

    /**
     * 回调监听
     */
    fun setListener(callback: ((status: Status) -> Unit)?) {
        // Callbacks read mCallback when the result is delivered, so whichever listener was set
        // last receives the outcome.
        mCallback = callback
    }


    /**
     * Opens one settings screen per special permission that is not yet granted and counts each one
     * in mSpecialPending. MANAGE_EXTERNAL_STORAGE is skipped below Android 11.
     */
    fun requestSpecialPermission() {
        val activity = activity ?: return
        val argument = arguments ?: return
        // The arguments null check just above means requireArguments cannot throw here.
        val requestPermissions = requireArguments().getStringArray(
            "REQUEST_PERMISSION"
        ) ?: return
        // 是否已跳转到特殊权限设置页
        var isStarted = false
        requestPermissions.forEach { per: String ->
            if (PermissionApi.isSpecialPermission(per) && !PermissionApi.isGrantedPermission(
                    activity,
                    per
                ) && (AndroidVersion.isAndroid11() || per != Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            ) {
                // When no intent is returned for a permission, no screen opens and the pending
                // count is not raised for it.
                PermissionUtils.getSmartPermissionIntent(activity, arrayOf(per))?.let {
                    StartActivityManager.startActivityForResult(
                        this,
                        it,
                        argument.getInt("REQUEST_CODE")
                    )
                    isStarted = true
                    mSpecialPending++
                }
            }
        }
        // While any screen is open, the dangerous request waits for onActivityResult to bring the
        // count down to zero.
        if (isStarted) {
            return
        }
        requestDangerousPermission()
    }

    /**
     * 请求普通危险权限
     */
    fun requestDangerousPermission() {
        // Chooses between a direct report, a split request and a single launch, based on the OS
        // version and which permissions are in the argument array.
        val activity = activity ?: return
        val requestPermission = requireArguments().getStringArray(
            "REQUEST_PERMISSION"
        ) ?: return
        // 如果系统版本低于 Android 6.0，那么就按当前授予情况返回结果
        if (!AndroidVersion.isAndroid6()) {
            // Below Android 6 there is no runtime prompt, so the current state is reported; e.g.
            // [CAMERA, CONTACTS] with only CAMERA granted reports DENIED with [CONTACTS].
            val apply = requestPermission.filter { per -> !PermissionApi.isGrantedPermission(activity, per) }
            if (apply.isEmpty()) {
                // 授予成功
                mCallback?.invoke(Status.GRANT)
            } else {
                // 授予失败
                mCallback?.let {
                    val status = Status.DENIED
                    status.deniedPermissions = apply.toTypedArray()
                    it.invoke(status)
                }
            }
            removeFragment()
            return
        }

        // The checks run in order (background sensors, then background location, then media
        // location), so at most one split applies. A request holding only the background
        // permission skips the split and goes to permissionsRegister.
        if (AndroidVersion.isAndroid13() && requestPermission.size >= 2 &&
            PermissionUtils.containsPermission(
                requestPermission,
                Manifest.permission.BODY_SENSORS_BACKGROUND
            )
        ) {
            // Android 13 及以上，后台传感器权限与其余权限分两次申请
            val splitPermission = mutableListOf<String>()
            // e.g. [BODY_SENSORS, BODY_SENSORS_BACKGROUND] asks for [BODY_SENSORS] first, then
            // [BODY_SENSORS_BACKGROUND] only if the first half is fully granted.
            splitPermission.addAll(requestPermission)
            splitPermission.remove(Manifest.permission.BODY_SENSORS_BACKGROUND)
            splitTwiceRequestPermission(requestPermission, splitPermission.toTypedArray())
        } else if (AndroidVersion.isAndroid10() && requestPermission.size >= 2 &&
            PermissionUtils.containsPermission(
                requestPermission,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        ) {
            // Android 10 及以上，后台定位权限与其余权限分两次申请
            val splitPermission = mutableListOf<String>()
            splitPermission.addAll(requestPermission)
            splitPermission.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            splitTwiceRequestPermission(requestPermission, splitPermission.toTypedArray())
        } else if (AndroidVersion.isAndroid10() &&
            PermissionUtils.containsPermission(
                requestPermission,
                Manifest.permission.ACCESS_MEDIA_LOCATION
            ) &&
            PermissionUtils.containsPermission(
                requestPermission,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // Android 10 及以上，读取媒体位置权限与存储权限分两次申请
            val splitPermission = mutableListOf<String>()
            splitPermission.addAll(requestPermission)
            splitPermission.remove(Manifest.permission.ACCESS_MEDIA_LOCATION)
            splitTwiceRequestPermission(requestPermission, splitPermission.toTypedArray())
        } else {
            permissionsRegister?.launch(requestPermission)
        }
    }

    /**
     * Only newRequest is launched here; the second half is recomputed in the
     * onePermissionsRegister callback from the argument array.
     */
    fun splitTwiceRequestPermission(
        oldRequest: Array<String>,
        newRequest: Array<String>
    ) {
        val oldsList = mutableListOf<String>()
        oldsList.addAll(oldRequest)
        newRequest.forEach {
            oldsList.remove(it)
        }
        onePermissionsRegister?.launch(newRequest)
    }

    @SuppressLint("VisibleForTests")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity ?: return
        val argument = arguments ?: return
        // Results carrying another request code are ignored and do not change the pending count.
        if (requestCode != argument.getInt("REQUEST_CODE")) {
            return
        }
        // 等待所有特殊权限设置页返回后再继续
        mSpecialPending--
        if (mSpecialPending > 0) {
            return
        }
        // Reached only after the last screen returns, e.g. two screens: the first return leaves 1
        // and exits, the second leaves 0 and continues.
        val permissions = argument.getStringArray(
            "REQUEST_PERMISSION"
        )
        if (permissions.isNullOrEmpty()) {
            // 没有需要申请的权限
            return
        }
        // The fragment may have been removed before the posted block runs, hence the isAdded
        // check.
        PermissionUtils.postActivityResult(permissions,
        ) {
            // 如果当前 Fragment 还没有被添加则不进行处理
            if (!isAdded) {
                return@postActivityResult
            }
            // 继续申请剩余权限
            requestDangerousPermission()
        }
    }

    /**
     * commitAllowingStateLoss lets removal go through after state is saved. Exceptions, such as
     * parentFragmentManager throwing when the fragment is not attached, are swallowed.
     */
    fun removeFragment(){
        try {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }catch (e:Exception){

        }
    }

    companion object {
        /** TAG 标识  */
        val TAG: String = PermissionsFragment::class.java.simpleName

        /** 请求码集合  */
        private val REQUEST_CODE_ARRAY: MutableList<Int> = ArrayList()

        /**
         * The code is drawn from 0 until 2^8 = 256, so 0..255, and redrawn while
         * REQUEST_CODE_ARRAY contains it.
         */
        fun request(fragmentManager: FragmentManager, callback: ((status: Status) -> Unit)?, permissions: Array<String>) {
            var requestCode: Int

            // 不允许和之前的请求码一样
            do {
                // 请求码的范围在 0 <= x < 2 的 8 次幂内
                requestCode = Random().nextInt(
                    2.0.pow(8.0).toInt()
                )
            } while (REQUEST_CODE_ARRAY.contains(requestCode))

            // 生成随机码和权限的数组
            val args = Bundle()
            args.putInt("REQUEST_CODE", requestCode)
            args.putStringArray("REQUEST_PERMISSION", permissions)

            val permissionsFragment = PermissionsFragment()
            permissionsFragment.arguments = args
            permissionsFragment.setListener(callback)

            // Added without a view under TAG; its onCreate registers the launchers and its first
            // onResume starts the flow.
            fragmentManager.beginTransaction().add(permissionsFragment, TAG).commitAllowingStateLoss()
        }
    }
}
