/*
 * Parses a feed header's JSON into a BaseCellItem and binds it to an SsFeedsTitleView that
 * switches between two title tabs. A click on myFocus selects status 1 and a click on recommend
 * selects status 2. Each click updates the view and then reports the same number to the
 * SsContentClickSupport listener through feedsTitleStatusChange. Red dot and title updates go to
 * the bound view after bindView has run. Before that, they are stored in SsFeedsTitleView's static
 * fields.
 */
package com.melberix.lunar.sourcespace.cell

import android.view.View
import com.melberix.lunar.sourcespace.bean.BaseCellItem
import com.melberix.lunar.sourcespace.bean.FeedRedDot
import com.melberix.lunar.sourcespace.support.SsContentClickSupport
import com.melberix.lunar.sourcespace.view.SsFeedsTitleView
import com.google.gson.Gson
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class SsFeedsTitleCell : BaseCell<SsFeedsTitleView>() {

    var dynamicListItem: BaseCellItem? = null
    var mView: SsFeedsTitleView? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            dynamicListItem = Gson().fromJson(data.toString(), BaseCellItem::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsFeedsTitleView) {
        super.bindView(view)
        mView = view
        // Passes null when parseWith produced no item.
        view.updateViewData(dynamicListItem)
        val myFocus = view.findViewById<View>(R.id.myFocus)
        val recommend = view.findViewById<View>(R.id.recommend)
        val ssListener = serviceManager!!.getService(SimpleClickSupport::class.java) as SsContentClickSupport
        var disposable = click(myFocus)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The view is switched before the listener is told, so the tab already shows
                // status 1 if the listener's !! throws.
                view.setTitleStatus(1)
                ssListener.listener!!.feedsTitleStatusChange(1)
            }
        ssListener.addDisposable(disposable)
        disposable = click(recommend)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.setTitleStatus(2)
                ssListener.listener!!.feedsTitleStatusChange(2)
            }
        ssListener.addDisposable(disposable)
    }

    /**
     * Before bindView, mView is null, so the value goes into a static field that every
     * SsFeedsTitleView shares. For example, a dot sent before binding leaves
     * SsFeedsTitleView.mFeedRedDot set to it.
     */
    fun updateRedDot(feedRedDot: FeedRedDot?) {
        if (mView != null) {
            mView?.updateRedDot(feedRedDot)
        } else {
            SsFeedsTitleView.mFeedRedDot = feedRedDot
        }
    }
    /**
     * Same rule as updateRedDot. Status 2 sent before binding lands in SsFeedsTitleView.mStatus,
     * while after binding it goes through setTitleStatus(2) without notifying the listener.
     */
    fun updateTitle(status:Int) {
        if (mView != null) {
            mView?.setTitleStatus(status)
        } else {
            SsFeedsTitleView.mStatus = status
        }
    }
}
