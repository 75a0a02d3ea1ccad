/*
 * Groups course components by layer and mounts them into one root FrameLayout. For each component,
 * attaching sets its link and calls onInit. It then adds the view, hides it and calls onInstall,
 * and calls onRun once after the first layout. Removal detaches the view first and then calls
 * onUninstall.
 */
package com.melberix.lunar.coursemodule.component

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.utils.log

class ComponentManager(
        private val rootView: FrameLayout
) {

	val components by lazy { HashMap<CourseLayers, MutableList<ICourseComponent>>() }

	fun addComponent(component: ICourseComponent) {
		// Add returns a non-null Boolean, so put runs only when the layer has no list yet.
		components[component.mLayer]?.add(component) ?: components.put(component.mLayer, ArrayList<ICourseComponent>().apply { add(component) })
	}

	fun attachComponent(courseLink: ICourseLink) {
		// Enum order sets the order of addView, and later children of a FrameLayout draw on top of
		// earlier ones.
		CourseLayers.values().forEach {
			components[it]?.attachView(courseLink)
		}
	}

	private fun MutableList<ICourseComponent>.attachView(linkCallBack: ICourseLink) {
		this.forEach { component ->
			component.courseLinkAnchor = linkCallBack
			component.onInit()
			rootView.addView(component.view)
			component.view.visibility = View.GONE
			component.onInstall()
			component.view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					// The listener removes itself first, so later layouts never call onRun again.
					component.view.viewTreeObserver.removeOnGlobalLayoutListener(this)
					log("Component onGlobalLayout")
					component.onRun()
				}
			})
		}
	}

	/**
	 * Iterators let entries be dropped during traversal without a ConcurrentModificationException,
	 * and they leave the map empty.
	 */
	fun removeAllComponent() {
		components.entries.apply {
			val iterator = this.iterator()
			while (iterator.hasNext()) {
				iterator.next().value.let {
					val iterator = it.iterator()
					while (iterator.hasNext()) {
						removeComponent(iterator.next())
						iterator.remove()
					}
				}
				iterator.remove()
			}
		}
	}

	/**
	 * If the layer has a list but the component is not in it, its view is still removed and
	 * onUninstall still runs.
	 */
	fun removeComponentFromCollection(component: ICourseComponent) {
		if (components.containsKey(component.mLayer)) {
			components.get(component.mLayer)?.remove(component)
			removeComponent(component)
		}
	}

	private fun removeComponent(component: ICourseComponent) {
		rootView.removeView(component.view)
		component.onUninstall()
	}
}
