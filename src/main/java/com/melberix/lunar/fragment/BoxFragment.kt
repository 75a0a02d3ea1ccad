/*
 * Hosts a box view in a fragment and turns its manager's status callbacks into loading, success
 * and error screens. initView binds the layout, wires the buttons and the quit menu to open hooks
 * that subclasses override, and takes the BoxManager from the box view. The manager is then
 * configured, and each result code is sent to the UI thread. Until initView has run, boxManager is
 * null, so loadBox, reloadBox, redoBox and the mute calls do nothing. latestErrorCode and
 * redoRequested are shared between the result callback, the retry button and the error popup.
 */
package com.melberix.lunar.fragment

import android.view.View
import android.view.ViewGroup

import com.melberix.boxtool.config.BoxConfig
import com.melberix.boxtool.config.BoxInitData
import com.melberix.boxtool.config.BoxUserData
import com.melberix.boxtool.manage.BoxManager
import com.melberix.boxtool.manage.BoxStatusListener
import com.melberix.boxtool.status.BoxStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.FragmentBoxBinding
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.SystemUtil
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.utils.util.CuLog

open class BoxFragment : BaseFragment2() {

	companion object {}

	/**
	 * Set in initView and cleared in onDestroyView. Every later access is null-safe, so calls made
	 * after the view is destroyed do nothing.
	 */
	var binding: FragmentBoxBinding? = null
		private set

	private var boxManager: BoxManager? = null
	/**
	 * Becomes true only through onLoadSuccess, that is, after a 400 result. It gates muteBox and
	 * unMuteBox.
	 */
	private var boxLoaded = false
	/**
	 * Last result code, or 0 when the status has no code. The value 501 switches both the retry
	 * action and the popup text to the login variant.
	 */
	private var latestErrorCode = 0
	/**
	 * Set by redoBox. It is cleared by a success toast, a reset failure (301..303) or a load
	 * error.
	 */
	private var redoRequested = false

	override fun contentViewId(): Int = R.layout.fragment_box

	override fun initData() = Unit

	override fun initView(view: View?) {
		super.initView(view)
		binding = view?.let { FragmentBoxBinding.bind(it) }

		// If the view was null, initView returns here and boxManager stays null.
		with(binding ?: return) {
			// Reading topQuitMenu here creates the lazy menu, so the menu is built from the
			// context available at this point.
			boxRoot.addView(
				topQuitMenu,
				ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			)

			ivExpand.setOnClickListener {
				topQuitMenu?.show()
			}
			ivSubmit.click {
				clickComplete()
			}
			ivVideo.click {
				clickLookBack()
			}
			ivHelp.click {
				clickTips()
			}

			//退出界面
			loadErrorView.setOnBackClickListener {
				clickQuit()
			}
			//重新加载盒子
			loadErrorView.setOnRetryClickListener {
				// Retry picks relogin when the last code was 501 and a plain reload otherwise,
				// then hides the error view.
				if (latestErrorCode == 501) {
					reloginBox()
				} else {
					reloadBox()
				}
				loadErrorView.gone()
			}

			boxManager = boxView.boxManager

			// On a pad this gives "Mobile_Lunar_Pad/5.1.7". The UA then reads
			// "1.0.0/Mobile_Lunar_Pad/5.1.7;app/melberix;…".
			val deviceInfo = "${if (SystemUtil.isPad(context)) "Mobile_Lunar_Pad" else "Mobile_Lunar"}/5.1.7"

			// 管理盒子
			boxManager?.bindLifecycle(this@BoxFragment)

			//初始化
			boxManager?.initBox(
				BoxConfig.Builder()
					.bindUserData(
						BoxInitData(
							workId = provideWorkId(),
							boxUa = "1.0.0/${deviceInfo};app/melberix;source=android;project=lunarb2c"
						)
					).build()
			)

			//盒子事件回调
			boxManager?.setBoxListener(object : BoxStatusListener {
				override fun loadingStatus(status: BoxStatus, data: BoxUserData?) {
					CuLog.dTag("BoxFragment", "loadingStatus: $status")
					CMLog.createCustomLog()
						.addIndex("boxStatus", GsonUtil.parseGson(status))
						.commitLogAndException("BoxFragment", "BOX加载中")
				}

				override fun resultStatus(status: BoxStatus, data: BoxUserData?) {
					// The code is stored before dispatch, so showLoadErrorPopup and the retry
					// button can read it.
					latestErrorCode = status.code ?: 0
					CuLog.dTag("BoxFragment", "resultStatus: $status")
					if (status.code != 400) {
						CMLog.createCustomLog()
							.addIndex("boxStatus", GsonUtil.parseGson(status))
							.commitLogAndException("BoxFragment", "BOX加载失败")
					}
					// View and toast work is posted to the activity's UI thread. If the activity
					// is gone, the result is dropped.
					activity?.runOnUiThread {
						when (status.code) {
							// 加载成功
							400 -> {
								if (redoRequested) {
									toastSuccess("重置成功")
									redoRequested = false
								}
								onLoadSuccess()
							}
							// 登录失效
							501 -> {
								onLoadError(status.code ?: 0, status.message ?: "")
							}
							// 作品重置失败
							in 301..303 -> {
								redoRequested = false
								hideFullLoading()
								toastError("重置作品失败")
							}
							else -> {
								// 加载失败：错误码对 100 取模落在 1..49
								if (status.code?.mod(100) in 1..49) {
									redoRequested = false
									onLoadError(status.code ?: 0, status.message ?: "")
								}
							}
						}
					}
				}
			})
		}
	}

	/**
	 * Built once, on first access. It stays null if the fragment has no context then. Each
	 * callback dismisses the menu and runs its hook inside runCatching, so exceptions thrown by
	 * the hook are swallowed.
	 */
	private val topQuitMenu: BcmQuitTopPopupView? by lazy {
		context?.let {
			BcmQuitTopPopupView(
				mContext = it,
				isSupportEngineerCourse = supportEngineerCourse(),
				callback = object : BcmQuitTopPopupView.BcmQuitCallback {
					override fun bcmQuit(view: View) {
						runCatching {
							topQuitMenu?.dismiss()
							clickQuit()
						}
					}

					override fun bcmQuitSubmit(view: View) {
						runCatching {
							topQuitMenu?.dismiss()
							clickSubmit()
						}
					}

					override fun bcmQuitRedo(view: View) {
						runCatching {
							topQuitMenu?.dismiss()
							clickRedo()
						}
					}

					override fun bcmQuitShare(view: View) {

					}
				}
			)
		}
	}

	open fun clickSubmit() {}
	open fun clickLookBack() {}
	open fun clickTips() {}
	/**
	 * Default quit closes the hosting activity.
	 */
	open fun clickQuit() {
		activity?.finish()
	}
	open fun clickRedo() {}
	open fun clickComplete() {}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	/**
	 * 获取workId
	 */
	open fun provideWorkId(): String? = null

	/**
	 * 隐藏回顾视频按钮
	 */
	fun hideVideoView() {
		binding?.ivVideo?.visibility = View.GONE
	}

	open fun supportEngineerCourse() = false

	/**
	 * 盒子加载逻辑，根据 editUrl 是否有值区分是编辑还是预览模式
	 * @param editUrl ：编辑地址
	 * @param workId ：作品id
	 */
	fun loadBox(
		editAuthorization: String?,
		editUrl: String?,
		workId: String?,
		title: String,
		editRunAuto: Boolean
	) {
		// A null or empty editUrl loads by work hashcode. Otherwise the edit URL and authorization
		// are used.
		if (editUrl.isNullOrEmpty()) {
			boxManager?.loadBoxByWorkHashcode(workId, title, editRunAuto)
		} else {
			boxManager?.loadBoxByEditUrl(editAuthorization, workId, title, editUrl, editRunAuto)
		}
		showFullLoading()
	}

	/**
	 * 重新加载
	 */
	fun reloadBox() {
		showFullLoading()
		boxManager?.reload()
	}

	/**
	 * 重新登录
	 */
	fun reloginBox() {
		showFullLoading()
		boxManager?.relogin()
	}

	/**
	 * 重置作品请求
	 */
	fun redoBox(reason: String?) {
		// Makes the next 400 result show the reset-success toast.
		redoRequested = true
		showFullLoading()
		boxManager?.reset()
	}

	/**
	 * 显示大菊花
	 */
	fun showFullLoading() {
		// Posting defers the toggle to the root view's queue. binding is read again when the post
		// runs, so a view destroyed in the meantime is skipped.
		binding?.root?.post {
			binding?.fullscreenLoading?.visible()
		}
	}

	/**
	 * 隐藏大菊花
	 */
	fun hideFullLoading() {
		binding?.root?.post {
			binding?.fullscreenLoading?.gone()
		}
	}

	/**
	 * 显示小loading
	 */
	fun showLoading(tip: String? = null) {
		activity?.runOnUiThread {
			binding?.loading?.setText(com.melberix.live.R.id.ftv_tip, tip ?: getString(R.string.str_loading))
			binding?.loading?.showLoading()
		}
	}

	/**
	 * 隐藏小loading
	 */
	fun hideLoading() {
		binding?.loading?.hide()
	}

	/**
	 * 切换运行模式
	 *
	 * @param autoRunMode true 自动模式，false为手动模式
	 */
	fun changeRunMode(autoRunMode: Boolean) {
		showFullLoading()
		boxManager?.editAutoRun(autoRunMode)
	}

	open fun onLoadSuccess() {
		boxLoaded = true
		hideFullLoading()
	}

	open fun onLoadError(code: Int, message: String) {
		boxLoaded = false
		hideFullLoading()
		showLoadErrorPopup()
	}

	fun showLoadErrorPopup() {
		// The error text and button label depend on latestErrorCode, matching the retry branch
		// above.
		if (latestErrorCode == 501) {
			binding?.loadErrorView?.setErrorText(getString(R.string.string_code_debuglogin))
			binding?.loadErrorView?.setButtonText("重新登录")
		} else {
			binding?.loadErrorView?.setErrorText(getString(R.string.string_code_debugerror))
			binding?.loadErrorView?.setButtonText("重试")
		}
		binding?.loadErrorView?.visible()
	}

	fun showNotLoginPop() {
		// Forces the login variant of the popup and of the retry action.
		latestErrorCode = 501
		showLoadErrorPopup()
	}

	fun isBoxLoaded(): Boolean = boxLoaded

	fun muteBox() {
		if (boxLoaded) boxManager?.muteBox()
	}

	fun unMuteBox() {
		if (boxLoaded) boxManager?.unMuteBox()
	}

	/**
	 * Returns an empty string when the manager or its user data is missing. getToken below does
	 * the same.
	 */
	fun getWorkId(): String = boxManager?.getBoxUserData()?.workId ?: ""

	fun getUa(): String = boxManager?.getWebViewUa() ?: ""

	fun getToken(): String = boxManager?.getBoxUserData()?.token ?: ""
}
