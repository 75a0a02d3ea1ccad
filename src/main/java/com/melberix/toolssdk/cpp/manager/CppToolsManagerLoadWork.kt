/*
 * Turns a work id, course and URL into load parameters and then either loads the work by URL or
 * swaps it into an already running single-instance page through a JS update. The normal path runs
 * loadUrl, then handleLoadParams, which can defer or drop a request, then judeInstance, which
 * picks reuse, JS update or URL load, and finally loadWorkByUrl. The steps share the previous
 * parameters held as lastLoadParams on the cpp view, lastLoadUrl, and the common work properties
 * given to the log event manager. reloadWork skips the checks and goes straight to the JS update.
 */
package com.melberix.toolssdk.cpp.manager

import androidx.core.net.toUri
import com.melberix.toolssdk.cpp.jsobjects.objects.CppDeviceJsApi
import com.melberix.toolssdk.evolving.android.loadspeed.prewebview.InstanceWebView
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.CTWorkTarget
import com.melberix.toolssdk.evolving.web.webview.CTWebViewConfig
import com.melberix.toolssdk.evolving.web.webview.WorkLoadState
import com.melberix.toolssdk.func.logevent.ConstLogField
import com.melberix.toolssdk.manager.PlayerType
import com.melberix.toolssdk.manager.StageType
import com.melberix.toolssdk.manager.WebViewExtManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.LogEventWorkCommonData
import com.melberix.toolssdk.model.dsbridge.ToolsData
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.python.LoadWorkTargetParams
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.CTWorkUtils
import com.melberix.toolssdk.utils.ExtLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the view accessors, the URL helper and the token and cookie data that every
 * method here reads.
 */
abstract class CppToolsManagerLoadWork : CppToolsManagerLoadUrl() {
	/**
	 * 给当前 webView 设置 token cookie
	 * this: 需要增加cookie的url
	 */
	fun String.addTokenToCookie(token: String?, domain: String?) {
		// The receiver string is the URL the cookie is bound to, and the cookie is set against the
		// web view that is current at call time.
		CTWebViewConfig.setCookie(
			getWRCppView()?.currentWebView, authorization = token, domain = domain, url = this@addTokenToCookie
		)
	}

	/**
	 * 处理加载作品的参数
	 */
	fun handleLoadParams(
		workId: String?,
		workCourse: String?,
		workUrl: String?,
		fromSource: String?,
		useCache: Boolean,
		stageType: StageType?,
		playerType: PlayerType?,
		extra1: String?,
		extra2: String?,
		extra3: String?,
		isNoUpload: Boolean?,
		templateId: String? = null,
		miaoCode: String? = null,
	): LoadWorkTargetParams? {
		val oldLoadParams = getWRCppView()?.lastLoadParams
		CTLog.dWorkLoad("上一次的加载参数:$oldLoadParams")
		// Only an explicit true adds the flag, so null counts as false; for example "a?b=1"
		// becomes "a?b=1&noUploadSave=1".
		val workUrlNew = if (isNoUpload == true) {
			workUrl?.toUri()?.buildUpon()?.appendQueryParameter("noUploadSave", "1")
				?.build()?.toString()
		} else {
			workUrl
		}
		// 生成新的加载目标
		val newTarget = urlHelper.workParams2Target(
			workId = workId,  // 作品id
			courseUrl = workCourse,  // 作品course
			workUrl = workUrlNew  // 作品url
		)
		val toolsData: ToolsData? = getToolsData()
		// The new parameters keep the previous load state, or IDLE when nothing was loaded before,
		// so state carries across requests.
		val newLoadParams = LoadWorkTargetParams(
			toolType = getToolTypeNew(),
			userToken = getUserToken(),
			workTarget = newTarget,
			fromSource = fromSource,
			toolsData = toolsData,
			useCache = useCache,
			stageType = stageType,
			playerType = playerType,
			extra1 = extra1,
			extra2 = extra2,
			extra3 = extra3,
			state = (oldLoadParams?.state ?: WorkLoadState.IDLE),
			templateId = templateId,
			miaoCode = miaoCode
		)

		// 单例且上次是壳、未加载成功时,直接返回新参数
		getWRCppView()?.let {
			val singleInstance = it.isSingleInstance
			// A single-instance view whose framework shell has not yet loaded successfully always
			// takes the new parameters, even if that load has not ended.
			if (singleInstance && oldLoadParams != null && oldLoadParams.isFramework && !oldLoadParams.isSuccess) {
				CTLog.wWorkPreload("是单例,且壳未加载成功")
				return newLoadParams
			}
		}

		// 上次加载未结束时,相同作品只更新下次加载参数
		if (oldLoadParams != null && !oldLoadParams.isEnded) {
			// While an unfinished load targets the same work, the request is queued as nextParams
			// and null is returned, so the caller only reports finish. A different work gets new
			// parameters at once.
			if (oldLoadParams.isSameTarget(getToolTypeNew(), newLoadParams.workTarget)) {
				CTLog.iWorkLoad("上一次相同作品,未加载结束,更新下次加载参数,返回空")
				oldLoadParams.nextParams = newLoadParams
				return null
			}
			return newLoadParams
		}
		CTLog.wWorkPreload("当前作品状态正常,返回新加载参数")
		return newLoadParams
	}

	override fun loadUrl(
		workId: String?, workCourse: String?, workUrl: String?
	) {
		// This overload passes a null source to the fuller loadUrl below.
		loadUrl(
			workId = workId,
			workCourse = workCourse,
			workUrl = workUrl,
			fromSource = null,  // sdk 调用加载作品的来源
		)
	}

	/**
	 * 如何判断是单例的逻辑
	 * 单例,且壳加载成功,且作品相同,直接返回null,表示不需要做加载作品逻辑
	 * 如果是非单例,直接先转url加载壳再说
	 */
	fun LoadWorkTargetParams.judeInstance(): LoadWorkTargetParams? {
		val oldLoadParams = getWRCppView()?.lastLoadParams
		// Views that are not single-instance skip this whole branch and always load by URL.
		if (getWRCppView()?.isSingleInstance == true) {
			CTLog.iWorkPreload("进入单例逻辑")
			val isPlaneWork =
				getEnterFrom().orEmpty() == CTWorkUtils.WORK_ENTER_FROM_FREE  // 是否自由创作
			CTLog.dWorkLoad("想更新的作品参数:$workTarget,是否自由创作:$isPlaneWork")
			val isSameTarget = oldLoadParams?.isSameTarget(toolType, workTarget)
			val isLastSuccess = oldLoadParams?.isSuccess
			// A work is reused only when it is the same target, the last load succeeded and the
			// entry is not free creation. An expired timestamp falls through to the checks below
			// instead of returning.
			if (isSameTarget == true && isLastSuccess == true && !isPlaneWork) {
				if (InstanceWebView.isExpired(oldLoadParams.timestamp) || isPlaneWork) {
					CTLog.wWorkPreload("相同作品,且已加载成功,但已经过期了,需要重新加载")
				} else {
					CTLog.wWorkPreload("相同作品,且已加载成功,直接返回加载成功")
					// 更新加载的目标作品参数
					getWRTsWebView()?.setLastLoadWorkParams(this)
					getWRCppView()?.loadFinish()
					return null
				}
			}
			// An unfinished shell, or a previous load that ended without success, cannot take a JS
			// update, so the parameters go back for a URL load.
			if (oldLoadParams != null && oldLoadParams.isFramework && !oldLoadParams.isSuccess) {
				CTLog.wWorkPreload("是壳,且未加载成功,返回正常加载")
				return this
			}
			if (oldLoadParams != null && oldLoadParams.isEnded && isLastSuccess != true) {
				CTLog.wWorkPreload("上个作品没有加载成功,不通过js更新作品:$this")
				return this
			}
			// 更新加载的目标作品参数
			getWRTsWebView()?.setLastLoadWorkParams(this)
			changeWorkLogEventBaseProperties(workTarget)
			getLogEventManager()?.addTrackEvent(
				"ct_sdk_preload_loadwork_js_trigger", mapOf("params" to workTarget.toString())
			)
			// 特殊处理,自由创作新建作品的加载场景
			if (isPlaneWork && (workTarget is CTWorkTarget.New)) {
				CTLog.wWorkPreload("自由创作,且是新建作品,走url加载:$this")
				return this
			}
			// The JS update reports its result through loadFinish or loadFail on the view, with a
			// matching tracking event.
			loadWorkByUpdate(workTarget.id, workTarget.course, workTarget.file, success = {
				getLogEventManager()?.addTrackEventSuccess(
					"ct_sdk_preload_loadwork_js_result", mapOf("params" to workTarget.toString())
				)
				getWRCppView()?.loadFinish()
			}, fail = { code, msg ->
				getLogEventManager()?.addTrackEventFail(
					"ct_sdk_preload_loadwork_js_result", msg.orEmpty(), mapOf("params" to workTarget.toString())
				)
				getWRCppView()?.loadFail(IResult(code, ToolsError(msg)))
			})
			// If the web page turns out not to be initialised, the parameters are marked FAILED
			// and the work is loaded by URL as a fallback.
			getWRTsWebView()?.checkWebInited {
				if (!it) {
					// 未加载壳,重新走正常流程
					this@judeInstance.changeState(WorkLoadState.FAILED(IResult<ToolsError>()))
					loadWorkByUrl(this@judeInstance)
				}
			}
			// Null tells the caller that the JS update now owns this load.
			return null
		}
		return this
	}

	fun changeWorkLogEventBaseProperties(workTarget: CTWorkTarget) {
		val commonData = getCurrentWorkCommonData(workTarget.id, workTarget.course)
		getLogEventManager()?.setCommonWorkProperties(commonData)
	}

	/**
	 * 直接拼链接加载作品
	 */
	fun loadWorkByUrl(it: LoadWorkTargetParams) {
		// The work is posted to the view's message queue, so nothing runs while currentView is
		// null.
		getWRCppView()?.currentView?.post {
			CTLog.idWorkLoad("通过url加载作品", "$it")
			val scope = getWRCppView()?.lifecycleCoroutineScope
			scope?.launch(Dispatchers.IO) {
				// The tool type, cookie and lastLoadUrl are set only when a URL was built.
				// setLastUrl still receives a null result.
				val realUrl = getLoadWorkUrl(it, getWRCppView()?.isSingleInstance == true)?.apply {
					getWRCppView()?.setToolType(getToolsData()?.workType)
					if (CTEnvUrlUtils.enableCookieToken(getToolsData()?.workType)) {
						addTokenToCookie(
							getCookieData()?.token, getCookieData()?.domain
						)
					}
					lastLoadUrl = this
				}
				getWRCppView()?.setLastUrl(realUrl)
				getWRCppView()?.logEventTimeEnd(ConstLogField.URL_INIT_DURATION)
				// The view calls and the parameter record move back to the main thread. The
				// tracking event after this block can run before them.
				scope.launch(Dispatchers.Main) {
					// 更新加载的目标作品参数
					getWRTsWebView()?.setLastLoadWorkParams(it)
					getWRCppView()?.loadFinalUrl(realUrl)
					changeWorkLogEventBaseProperties(it.workTarget)
				}
				getLogEventManager()?.addTrackEvent("ct_sdk_perform_load_url")
			}
		}
	}

	override fun loadUrl(
		workId: String?,
		workCourse: String?,
		workUrl: String?,
		fromSource: String?,
		useCache: Boolean,
		stageType: StageType?,
		playerType: PlayerType?,
		extra1: String?,
		extra2: String?,
		extra3: String?,
		isNoUpload: Boolean?,
		templateId: String?,
		nemoData: String?,
	) {
		val newLoadParams = handleLoadParams(
			workId,
			workCourse,
			workUrl,
			fromSource,
			useCache,
			stageType,
			playerType,
			extra1,
			extra2,
			extra3,
			isNoUpload,
			templateId,
			nemoData
		) ?: run {
			// A null result means the request was deferred, so only finish is reported.
			getWRCppView()?.loadFinish()
			CTLog.iWorkLoad("作品加载参数处理返回空,直接返回,不加载")
			return
		}
		// A null result means reuse or a JS update already handled the load.
		val realLoadWorkParams = newLoadParams.judeInstance()
		realLoadWorkParams?.apply {
			CTLog.wWorkLoad("通过url正常加载:${getToolTypeNew()}")
			getWRCppView()?.logEventTimeEnd(ConstLogField.VIEW_INIT_DURATION)
			getWRCppView()?.logEventTimeStart(ConstLogField.URL_INIT_DURATION)
			// WebViewExtManager is destroyed before every URL load.
			WebViewExtManager.destroy()
			loadWorkByUrl(realLoadWorkParams)
		}
	}

	/**
	 * 强制刷新,重新加载作品
	 */
	fun reloadWork(
		workId: String?, workCourse: String?, workUrl: String?, success: () -> Unit, fail: (code: Int, msg: String?) -> Unit
	) {
		// Forced reload builds parameters with useCache false and PlayerType.Share. It skips the
		// deferral and single-instance checks and always uses the JS update with the raw workUrl.
		val oldLoadParams = getWRCppView()?.lastLoadParams
		val newTarget = urlHelper.workParams2Target(
			workId = workId,  // 作品id
			courseUrl = workCourse,  // 作品course
			workUrl = workUrl  // 作品url
		)
		CTLog.idWorkLoad(
			"强制重新加载,", "参数:$newTarget"
		)
		CTLog.dWorkLoad("上一次的加载参数:$oldLoadParams")
		val toolsData: ToolsData? = getToolsData()
		val newLoadWorkParams = LoadWorkTargetParams(
			toolType = getToolTypeNew(),
			userToken = getUserToken(),
			workTarget = newTarget,
			fromSource = null,
			toolsData = toolsData,
			useCache = false,
			stageType = null,
			playerType = PlayerType.Share,
			extra1 = null,
			extra2 = null,
			extra3 = null,
			state = (oldLoadParams?.state ?: WorkLoadState.IDLE)
		)
		// 更新加载的目标作品参数
		getWRTsWebView()?.setLastLoadWorkParams(newLoadWorkParams)
		changeWorkLogEventBaseProperties(newLoadWorkParams.workTarget)
		loadWorkByUpdate(workId, workCourse, workUrl, success, fail)
	}

	/**
	 * 当前作品的公共埋点数据
	 */
	open fun getCurrentWorkCommonData(workId: String?, workCourse: String?) =
		LogEventWorkCommonData(
			lastLoadUrl,
			getToolType(),
			getEnterFrom(),
			if (urlHelper.isEnableOffline) "offline" else "online",
			getWRCppView()?.currentWebView?.isX5Core,
			workId,
			workCourse,
			CppDeviceJsApi.isWebViewRenderGone,
			CppDeviceJsApi.webviewRenderGoneTs,
			getWRCppView()?.isSingleInstance == true,
		)

	/**
	 * 加载代码实验室作品
	 */
	fun loadCodeLabProject(workId: String?, workCourse: String?) {
		// The cookie is added only when the work type allows cookie tokens, and lastLoadUrl is set
		// before the page loads.
		val finalCodeLabUrl = urlHelper.getCodeLabUrl(workId, workCourse).apply {
			getWRCppView()?.setToolType(getToolsData()?.workType)
			if (CTEnvUrlUtils.enableCookieToken(getToolsData()?.workType)) {
				addTokenToCookie(
					getCookieData()?.token, getCookieData()?.domain
				)
			}
			setLastLoadUrl(this)
		}
		getWRCppView()?.loadFinalUrl(finalCodeLabUrl)
		ExtLog.dLoadResult("final_url:$finalCodeLabUrl")
	}

	/**
	 * 完整url,一般用于测试
	 */
	@Deprecated("")
	fun loadFullTestUrl(fullUrl: String, token: String? = null) {
		// apply returns the same string. Here the cookie is always set, and an explicit token
		// takes precedence over the stored cookie token.
		val finalFullTestUrl = fullUrl.apply {
			getWRCppView()?.setToolType(getToolType())
			addTokenToCookie(token ?: getCookieData()?.token, getCookieData()?.domain)
		}
		lastLoadUrl = finalFullTestUrl
		getWRCppView()?.loadFinalUrl(finalFullTestUrl)
		ExtLog.dLoadResult("final_url:$finalFullTestUrl")
	}

	override fun onRelease(taskId: String?) {
		// The superclass runs its release first, then the lifecycle event is reported to the app.
		super.onRelease(taskId)
		reportLifecycle("onRelease", isReportAPP = true)
	}

	override fun destroy(taskId: String?) {
		// Destroy follows the same order: the superclass first, then the report.
		super.destroy(taskId)
		reportLifecycle("onDestroy", isReportAPP = true)
	}
}
