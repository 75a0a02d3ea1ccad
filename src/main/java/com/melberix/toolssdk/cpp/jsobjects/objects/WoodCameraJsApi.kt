/*
 * Exposes camera control to web pages under the "camera" namespace. The calls for start,
 * switchOrientation, capture, close and setRotation each parse their message and post work to the
 * tools manager's main handler. That work calls the lazily built CameraManager, and the result
 * goes back to the web side as a Gson-encoded IResult through the completion handler. The
 * isLaunchSuccess and isSwitching flags carry state between calls. An optional prepare listener
 * can veto a start, and onDestroy releases the manager only if it was ever built.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.content.Context
import android.view.View
import android.webkit.JavascriptInterface

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.func.camera.CTCameraRotationUtils
import com.melberix.toolssdk.func.camera.CameraManager
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraCaptureResult
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraOrientation
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraRotation
import com.melberix.toolssdk.model.dsbridge.camera.JSICameraStartControl
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

import org.json.JSONObject

class WoodCameraJsApi(val toolsWebView: IToolsWebView?) : CppBaseJsApi() {

	/**
	 * 是否已初始化
	 */
	private var cameraInited: Boolean = false

	/**
	 * Built on first access, which also sets cameraInited. Its close-button listener closes the
	 * camera, asks the tools manager to close the camera dialog and invokes cameraCloseCallback,
	 * as the web-initiated close also does.
	 */
	val cameraManager: CameraManager by lazy {
		cameraInited = true
		CameraManager(toolsWebView?.getToolType()).apply {
			setCloseClickListener {
				close()
				this@WoodCameraJsApi.toolsWebView?.toolsManager?.closeCameraDialog {
					ExtLog.dCamera("通知web关闭摄像头:${it?.isSuccess()}")
				}
				// Clearing this makes switchOrientation refuse requests until the next successful
				// start.
				isLaunchSuccess = false
				cameraCloseCallback?.invoke()
			}
		}
	}

	/**
	 * Takes the success flag from the start callback. switchOrientation answers 7154 while it is
	 * false.
	 */
	private var isLaunchSuccess: Boolean = false

	var cameraCloseCallback: (() -> Unit)? = null

	/**
	 * When set, start waits for this listener to report back. True opens the camera, and false
	 * answers 7152 without opening it.
	 */
	var cameraPrepareListener: ((callback: (Boolean) -> Unit) -> Unit)? = null

	/**
	 * Cleared only inside the delayed switch callback. A request arriving before then gets status
	 * 2000 and triggers no switch.
	 */
	private var isSwitching: Boolean = false

	companion object

	@JavascriptInterface
	fun start(msg: Any, handler: CTCompletionHandler<String>) {
		// Shared by the direct path and the prepare-listener path. The callback records success
		// for switchOrientation and reports the manager's code and message to the web.
		fun execute(
			self: WoodCameraJsApi,
			handler: CTCompletionHandler<String>,
			viewContext: Context?,
			view: View?,
			control: JSICameraStartControl?,
		) {
			if (self.nullFail(7152, handler)) {
				return
			}
			self.toolsWebView?.toolsManager?.mainHandler?.post {
				self.cameraManager.start(
					context = viewContext,
					faceMask = view,
					control = control!!,
				) { success, code, message ->
					self.isLaunchSuccess = success
					val result = IResult(status = code, body = message)
					handler.complete(self.gson().toJson(result))
					ExtLog.dCamera("通知web开启摄像头结果:${result}")
					self.toolsWebView!!.toolsManager?.mainHandler?.postDelayed({
					}, 1000L)
				}
			}
		}

		// The message must be a JSONObject, and Gson maps its text onto JSICameraStartControl.
		val control = Gson().fromJson((msg as JSONObject).toString(), JSICameraStartControl::class.java)
		ExtLog.dCamera("启动摄像头，参数：$control")
		val w = control.w
		val h = control.h
		ExtLog.dCamera("web返回的w,h宽高: $w" + "x" + h)

		// Read before the prepare listener runs, so an approval that arrives later still uses the
		// context and view from call time.
		val viewContext = this.toolsWebView?.viewContext
		val view = this.toolsWebView?.currentView
		if (cameraPrepareListener == null) {
			execute(this, handler, viewContext, view, control)
		} else {
			cameraPrepareListener?.invoke {
				if (it) {
					execute(this, handler, viewContext, view, control)
				} else {
					handler.complete(
						gson().toJson(IResult(status = 7152, body = "app有其他摄像头在用"))
					)
				}
			}
		}
	}

	@JavascriptInterface
	fun switchOrientation(msg: Any, handler: CTCompletionHandler<String>) {
		val orientation = Gson().fromJson((msg as JSONObject).toString(), JSICameraOrientation::class.java)
		ExtLog.dCamera("切换摄像头方向，参数：${orientation}")
		// The launch check comes before the busy check, so an unstarted camera always answers
		// 7154.
		if (!isLaunchSuccess) {
			handler.complete(gson().toJson(IResult<Nothing>(status = 7154)))
			return
		}
		if (isSwitching) {
			val result = IResult<Nothing>(status = 2000)
			handler.complete(gson().toJson(result))
			ExtLog.dCamera("摄像头在切换中,不响应")
			return
		}
		isSwitching = true
		if (nullFail(7154, handler)) {
			return
		}
		toolsWebView?.toolsManager?.mainHandler?.apply {
			post {
				cameraManager.switch { success, code, message ->
					postDelayed({
						isSwitching = false
						val result = IResult(code, message)
						handler.complete(gson().toJson(result))
						ExtLog.dCamera("通知web切换摄像头结果:${result}")
					}, 1000L)
				}
			}
		}
	}

	@JavascriptInterface
	fun capture(msg: Any, handler: CTCompletionHandler<String>) {
		ExtLog.dCamera("执行拍照操作")
		if (nullFail(7153, handler)) {
			return
		}
		toolsWebView?.toolsManager?.mainHandler?.post {
			cameraManager.captureRotation { success, code, message, data ->
				when {
					// Only a successful capture that carries data yields a body. Any other outcome
					// answers 7153 and drops the manager's code and message.
					success && data != null -> {
						val result = IResult(status = code, body = JSICameraCaptureResult(data = data))
						handler.complete(gson().toJson(result))
						ExtLog.dCamera("通知web拍照成功")
					}

					else -> {
						handler.complete(gson().toJson(IResult<Nothing>(status = 7153)))
						ExtLog.dCamera("通知web拍照失败")
					}
				}
			}
		}
	}

	@JavascriptInterface
	fun close(msg: Any, handler: CTCompletionHandler<String>) {
		ExtLog.dCamera("web通知原生关闭摄像头")
		if (nullFail(7155, handler)) {
			return
		}
		toolsWebView?.toolsManager?.mainHandler?.post {
			cameraManager.close()
			this@WoodCameraJsApi.cameraCloseCallback?.invoke()
			val result = IResult<Nothing>(status = 2000)
			handler.complete(gson().toJson(result))
			ExtLog.dCamera("通知web关闭摄像头结果:${result}")
		}
	}

	@JavascriptInterface
	fun setRotation(msg: Any, handler: CTCompletionHandler<String>) {
		val rotation = Gson().fromJson((msg as JSONObject).toString(), JSICameraRotation::class.java)
		ExtLog.dCamera("web通知原生旋转摄像头:$rotation")
		toolsWebView?.toolsManager?.mainHandler?.post {
			// The web orientation is converted to a preview rotation before it is applied. This
			// call has no nullFail check and always answers 2000 once posted.
			cameraManager.setRotation2(CTCameraRotationUtils.webRotation2PreviewRotation(rotation.orientation))
			val result = IResult<Nothing>(status = 2000)
			handler.complete(gson().toJson(result))
		}
	}

	/**
	 * Returns true after completing the handler with the given code when there is no main handler
	 * to post to. Callers stop on true.
	 */
	fun nullFail(code: Int, handler: CTCompletionHandler<String>): Boolean {
		val mainHandler = toolsWebView?.toolsManager?.mainHandler
		if (mainHandler == null) {
			val result = IResult<Nothing>(status = code)
			handler.complete(gson().toJson(result))
			ExtLog.dCamera("null,通知web执行失败:+${code},${result}")
			return true
		}
		return false
	}

	override fun getNameSpace(): String = "camera"

	override fun onDestroy() {
		super.onDestroy()
		cameraPrepareListener = null
		cameraCloseCallback = null
		// Checking the flag avoids reading the lazy property, which would otherwise build a
		// CameraManager only to destroy it.
		if (cameraInited) {
			cameraManager.destroy()
			ExtLog.dCamera("执行销毁")
		}
	}
}
