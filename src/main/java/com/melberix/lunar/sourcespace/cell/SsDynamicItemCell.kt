/*
 * Turns a feed item's JSON into a FeedsCellItem and binds it to an SsVideoFeedItemView. Like and
 * forward clicks go to the listener of the SsContentClickSupport service. parseWith must run
 * before bindView, because bindView hands the parsed item to the view, and that item is null if
 * parsing failed. Each click subscription is passed to the click support through addDisposable.
 * The bound view is kept so that mute status can be refreshed later.
 */
package com.melberix.lunar.sourcespace.cell

import android.view.View
import com.melberix.lunar.sourcespace.bean.FeedsCellItem
import com.melberix.lunar.sourcespace.support.SsContentClickSupport
import com.melberix.lunar.sourcespace.view.SsVideoFeedItemView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class SsDynamicItemCell : BaseCell<SsVideoFeedItemView>() {

    var dynamicListItem: FeedsCellItem? = null
    var mView: SsVideoFeedItemView? = null

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        try {
            // Only JsonSyntaxException is caught, and on that failure dynamicListItem keeps its
            // previous value, which is null on a fresh cell.
            dynamicListItem = Gson().fromJson(data.toString(), FeedsCellItem::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

    }

    override fun bindView(view: SsVideoFeedItemView) {
        super.bindView(view)
        mView = view
        view.UpdateViewData(dynamicListItem)
        val praiseContainerView = view.findViewById<View>(R.id.praiseContainerView)
        val shareClickable = view.findViewById<View>(R.id.feedShare)
        // The !! and the cast require an SsContentClickSupport to be registered for
        // SimpleClickSupport, or bindView throws.
        val ssListener = serviceManager!!.getService(SimpleClickSupport::class.java) as SsContentClickSupport
        // Both hops end on the main thread, where the listener runs, so listener must be set by
        // then or the !! throws; view.getData() is read at click time.
        var disposable = click(praiseContainerView)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ssListener.listener!!.clickLike(view.getData(), view) }
        ssListener.addDisposable(disposable)
        // Reusing the variable is fine, since the first subscription is already stored.
        disposable = click(shareClickable)
            .observeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ssListener.listener!!.clickForWard(view.getData(), view) }
        ssListener.addDisposable(disposable)
    }

    fun startPlay() {

    }
    /**
     * Does nothing until bindView has stored mView.
     */
    fun updateMuteStatus() {
        mView?.updateMuteStatus()
    }
}
