/*
 * Parses JSON into an SsCourseListItem and binds it to a sticky SsHeadStickyView that has two
 * switches, honorWall and sourceChannel, plus a course entry. A honorWall click calls
 * updateUI(true) and clickHeadSticky(true), and a sourceChannel click passes false to both. The
 * course entry asks the listener to show the course selector, and a course refresh in the course
 * list forwards that course's courseId. The listener comes from the SsContentClickSupport service,
 * and every subscription is passed to addDisposable. The view field is set in bindView and later
 * used by updateUI and updateRedDot, which do nothing before binding.
 */
package com.melberix.lunar.sourcespace.cell

import android.view.View
import com.melberix.lunar.sourcespace.bean.Course
import com.melberix.lunar.sourcespace.bean.SsCourseListItem
import com.melberix.lunar.sourcespace.support.SsContentClickSupport
import com.melberix.lunar.sourcespace.view.SsCourseSelectHeadView
import com.melberix.lunar.sourcespace.view.SsHeadStickyView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class SsHeadStickyItemCell : BaseCell<SsHeadStickyView>() {

    var courseListItem: SsCourseListItem? = null
    var view: SsHeadStickyView? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            courseListItem = Gson().fromJson(data.toString(), SsCourseListItem::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsHeadStickyView) {
        // Stored first so that updateUI and updateRedDot reach this view.
        this.view = view
        // updateList is called only when both the item and its courseList are non-null; otherwise
        // it is skipped.
        if (courseListItem != null && courseListItem!!.courseList != null) {
            view.updateList(courseListItem!!.courseList!!)
        }
        val ssListener = serviceManager!!.getService(SimpleClickSupport::class.java) as SsContentClickSupport
        var disposable = click(view.honorWall)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.updateUI(true)
                ssListener.listener!!.clickHeadSticky(true)
            }
        ssListener.addDisposable(disposable)
        disposable = click(view.sourceChannel)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.updateUI(false)
                ssListener.listener!!.clickHeadSticky(false)
            }
        ssListener.addDisposable(disposable)
        // ssStickyCourseList may be null, in which case click receives null.
        disposable = click(view.ssStickyCourseList?.ssCsEntrance)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ssListener.listener!!.showCourseSelector() }
        ssListener.addDisposable(disposable)

        // Uses listener?. rather than !!, so a refresh with no listener set is dropped; this
        // listener object is replaced on every bind.
        view.ssStickyCourseList?.iClassSelectHeadListener = object :
            SsCourseSelectHeadView.IClassSelectHeadListener {
            override fun onRefreshClassLeaderBoard(course: Course) {
                ssListener.listener?.onRefreshCourseData(course.courseId)
            }
        }
    }

    fun updateUI(isLeaderBorder : Boolean) {
        view?.updateUI(isLeaderBorder)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot takes no layout space; the call does nothing
     * when no view or redDot exists yet.
     */
    fun updateRedDot(show: Boolean) {
        if (show) {
            view?.redDot?.visibility = View.VISIBLE
        } else {
            view?.redDot?.visibility = View.GONE
        }
    }
}
