/*
 * Defines the component contract. Every default is null-safe, so without a courseLinkAnchor,
 * installing, uninstalling and dispatching do nothing.
 */
package com.melberix.lunar.coursemodule.component

import android.view.View
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.action.ICourseAction
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers

interface ICourseComponent : ICourseAction {
	val view: View
	val mLayer: CourseLayers
	var courseLinkAnchor: ICourseLink?

	fun onInit() {

	}

	fun onInstall() {
		courseLinkAnchor?.actionMgr?.addComponent(this)
	}

	fun onRun() {

	}

	/**
	 * Reset runs before unregistering.
	 */
	fun onUninstall() {
		reset()
		courseLinkAnchor?.actionMgr?.removeComponent(this)
	}

	fun reset() {

	}

	fun dispatchAction(action: CourseAction, any: Any? = null) {
		courseLinkAnchor?.actionMgr?.dispatcher(action, any)
	}
}
