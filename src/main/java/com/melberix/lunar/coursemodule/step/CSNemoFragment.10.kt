package com.melberix.lunar.coursemodule.step

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.ui.tasktip.CourseTipManager
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativecenter.vm.NewBcmViewModel
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.lunar.assist.CreateAssistCallback
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.view.GuideAfterRun
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.util.string
import com.prinetia.xzz.utils.FileUtil
import org.json.JSONException

class CSNemoFragment : NewBcmFragment(), ICourseStep {

	/**
	 * 长时间无点击辅点弹框
	 */
	private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null

	/**
	 * 空白时间切换辅点助手
	 */
	private var blankTimeHelper: NemoBlankTimeTouchListener? = null
	/**
	 * 辅助流程
	 */
	private var assistGuideHelper: AssisGuideTimeTouchListener? = null

	private var isStepFinish = false

	private var liveWorkCallback: ((protocol: BcmProtocol) -> Unit)? = null

	companion object {
		fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
			return CSNemoFragment().apply {
				val args = Bundle()
				args.putSerializable("worksEvent", worksEvent)
				args.putParcelable("enterClassBean", lessonInfo)
				arguments = args
			}
		}
	}

	private val audioRunnableMap = hashMapOf<String, Runnable>()

	val afterRun by lazy {
		GuideAfterRun(context)
	}

	private var createAssistManager: CreateAssistManager? = null
	/**
	 * 组件引导所有的流程都操作完成
	 */
	private var isFinishGroupGuide: Boolean = false

	override fun getLandScreenHeight(): Int {
		return CreativeStatusBarUtil.getWindow(context).decorView.height
	}

	private var taskTipManager: CourseTipManager? = null

	fun handleGuideRun(info: GuideHighlightInfo, group: ViewGroup) {
		if (runView.parent == null) {
			runView.let {
				val params = ConstraintLayout.LayoutParams(-2, -2).apply {
					startToStart = group.id
					bottomToBottom = group.id
					setMargins(info.right, 0, 0, 0)
				}
				it.layoutParams = params
				group.addView(it)
			}
		}
		if (leftTopClose.parent == null) {
			group.addView(leftTopClose)
		}
		mAudioPlayer.startPlay(2131755053, {
			// A reminder is posted 3 s after the callback given to startPlay runs, and only if a
			// runnable is stored under "run".
			audioRunnableMap["run"]?.let { runnable -> mAudioHandler.postDelayed(runnable, 3000) }
		})
	}

	fun handleAfterBlockRun() {
		// The pending "run" reminder is cancelled before the views are removed, so it cannot fire
		// for a guide that is gone.
		audioRunnableMap["run"]?.let { mAudioHandler.removeCallbacks(it) }
		mAudioPlayer.stop()
		getRootView()?.removeView(runView)
		getRootView()?.removeView(leftTopClose)
		showGuideAfterRun()
	}

	fun handleGuideAfterRun(info: GuideHighlightInfo, group: ViewGroup) {
		// The view is added only once; later calls reuse the attached view and only replay the
		// audio and restart the 10 s timer.
		if (afterRun.parent == null) {
			afterRun.let {
				val params = ConstraintLayout.LayoutParams(-1, -1).apply {
					endToEnd = group.id
					topToTop = group.id
					leftToLeft = group.id
					// The end margin equals the highlight width. For example, left 100 and right
					// 400 leave 300 px uncovered on the end side.
					setMargins(0, 0, info.right - info.left, 0)
				}
				it.layoutParams = params
				group.addView(it)
			}
		}
		mAudioPlayer.startPlay(2131755057, {
			audioRunnableMap["after_run"]?.let { runnable -> mAudioHandler.postDelayed(runnable, 3000) }
		})
		// after_run 引导 10s 后结束本步骤
		mGuideHandler.postDelayed({
			handleAfterAfterRun()
		}, 10000)
	}

	fun next() {
		goNextStep("Nemo")
		longTimeNoTouchHelper?.pause()
		longTimeNoTouchHelper?.dismiss()
		taskTipManager?.onStepHide()
	}

	/**
	 * 删除作品图片缓存，重新下载作品后解锁并进入下一步
	 */
	fun handleAfterAfterRun() {
		// Deleting the cached .userimg file first makes downloadWork fetch the work again instead
		// of reusing the old image.
		FileUtil.deleteFile("${getWorkPath()}.userimg")
		downloadWork(false, true) {
			audioRunnableMap["after_run"]?.let { mAudioHandler.removeCallbacks(it) }
			isFinishGroupGuide = true
			mAudioPlayer.stop()
			isStepFinish = true
			// Clears every pending message on the audio handler, not only the after_run runnable,
			// so no queued prompt plays once the step is finished.
			mAudioHandler.removeCallbacksAndMessages(null)
			getRootView()?.removeView(afterRun)
			reportStepUnlock(this)
			next()
			// The guide view is closed 100 ms after next() rather than at once.
			mGuideHandler.postDelayed({
				closeGuideView()
			}, 100)
		}
	}

	override fun compareTo(step: NormalDetailStep?): Boolean {
		// Steps match by materialId; two null ids also count as equal.
		return currentStepData?.nemoDetail?.bcmContent?.materialId == step?.nemoDetail?.bcmContent?.materialId
	}

	@Throws(JSONException::class)
	override fun handActTouchEvent(ev: MotionEvent?) {
		super<ICourseStep>.handActTouchEvent(ev)
		// Only a press restarts the idle timers. The no-touch prompt is re-armed while the anchor
		// link is unfinished.
		if (ev?.action == MotionEvent.ACTION_DOWN) {
			blankTimeHelper?.restart()
			assistGuideHelper?.restart()
			if (longTimeNoTouchHelper?.isShow() == true) {
				longTimeNoTouchHelper?.dismiss()
			}
			if (courseAnchor?.isLinkFinished() == false) {
				longTimeNoTouchHelper?.start()
				taskTipManager?.onUserInteract()
			}
		}
	}

	fun addAssistManager() {
		// When both ruleList and tipsMaterials are null or empty, the status is set to 0 and the
		// assist toggle is hidden.
		if (currentStepData?.nemoDetail?.ruleList.isNullOrEmpty()) {
			if (currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
				CreateAssistManager.assisDataStatus = 0
				createAssistManager?.removeWindow()
				topQuitMenu.setBcmChangeAssistVisible(View.GONE)
				return
			}
		}
		// The status is 1 for tips only, 2 for rules only and 3 for both.
		if (currentStepData?.nemoDetail?.ruleList.isNullOrEmpty()) {
			CreateAssistManager.assisDataStatus = 1
		} else if (currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
			CreateAssistManager.assisDataStatus = 2
		} else {
			CreateAssistManager.assisDataStatus = 3
		}
		topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
		// The manager is built once and observes the lifecycle; later calls only reset its data.
		if (createAssistManager == null) {
			createAssistManager = CreateAssistManager(getRootView()!!, activity as Activity, courseInfo, object : CreateAssistCallback {
				override fun showAssistHelper() {
					val mStatus = getSideBarVm()?.currentStatus?.get()
					if (mStatus == NewBcmViewModel.SIDEBAR_STATUS_FULL) {
						assistGuideHelper?.restart()
						topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
					} else {
						assistGuideHelper?.onPause()
						createAssistManager?.goneWindow()
						topQuitMenu.setBcmChangeAssistVisible(View.GONE)
					}
				}

				override fun changeAssistClick() {
					val mStatus = getSideBarVm()?.currentStatus?.get()
					if (mStatus == NewBcmViewModel.SIDEBAR_STATUS_FULL) {
						// A null visibility value counts as true, so the window is shown.
						if ((createAssistManager?.getAssistVisible()?.value ?: true)) {
							createAssistManager?.visibleWindow()
							assistGuideHelper?.visible()
						} else {
							createAssistManager?.goneWindow()
							assistGuideHelper?.onPause()
							createAssistManager?.stopEffect()
						}
					} else if (mStatus == NewBcmViewModel.SIDEBAR_STATUS_SPLIT) {
						if (topQuitMenu.getSelected()) {
							onStatusChangeClick(NewBcmViewModel.SIDEBAR_STATUS_FULL)
						} else {
							createAssistManager?.visibleShow(courseInfo)
							assistGuideHelper?.visible()
						}
					}
				}
			})
			lifecycle.addObserver(createAssistManager!!)
			createAssistManager?.let { manager ->
				manager.showAssistView()
				manager.getAssistVisible()?.observe(this) {
					topQuitMenu.setBcmChangeAssistTest(if (it) string(2131820616) else string(2131820631))
				}
				// On first creation, switchScriptArea 1 decides whether the window starts shown.
				if (currentStepData?.nemoDetail?.switchScriptArea == 1) {
					createAssistManager?.visibleWindow()
					assistGuideHelper?.restart()
					topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
				} else {
					createAssistManager?.goneWindow()
					assistGuideHelper?.onPause()
					topQuitMenu.setBcmChangeAssistVisible(View.GONE)
				}
			}
		} else {
			createAssistManager?.resetData(courseInfo)
			val mStatus = getSideBarVm()?.currentStatus?.get()
			// This uses the same raw status value 1 that onStatusChange checks.
			if (mStatus == 1) {
				createAssistManager?.visibleWindow()
				assistGuideHelper?.restart()
				topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
			} else {
				createAssistManager?.goneWindow()
				assistGuideHelper?.onPause()
				topQuitMenu.setBcmChangeAssistVisible(View.GONE)
			}
		}
	}

	override fun onStatusChange(oldStatus: Int, currentStatus: Int) {
		super.onStatusChange(oldStatus, currentStatus)
		if (currentStatus == 1) {
			createAssistManager?.visibleWindow()
			assistGuideHelper?.restart()
			// The toggle is shown again only when the step has rules or tips (status above 0).
			if (CreateAssistManager.assisDataStatus > 0) {
				topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
			}
		} else {
			createAssistManager?.goneWindow()
			assistGuideHelper?.onPause()
			topQuitMenu.setBcmChangeAssistVisible(View.GONE)
		}
	}

	override fun getExtraInfo(uploadWork: Boolean, isStudent: Boolean, callback: ((protocol: BcmProtocol) -> Unit)?) {
		liveWorkCallback = { bcmProtocol ->
			callback?.invoke(bcmProtocol)
		}
		// The work is published only after saving succeeds and returns its uuid.
		saveWork(true, object : SaveBcmCallBack {
			override fun onSuccess(uuid: String) {
				publishWork(uuid, uploadWork)
			}

			override fun onFail(s: String) {
				hideSavintPop()
				UploadSensor.submitWorkWhenSaveFailed(s)
			}
		})
	}

	override fun onRecievePluginAsyncMsg(bean: PluginJsBridgeBaseBean?, listener: PluginMsgResultListener?) {
		Log.e("LunarBcmFragment", "onRecievePluginAsyncMsg: $bean | $listener")
	}

	override fun onRecievePluginSyncMsg(bean: PluginJsBridgeBaseBean?) {
		Log.e("LunarBcmFragment", "onRecievePluginAsyncMsg: $bean")
	}

}
