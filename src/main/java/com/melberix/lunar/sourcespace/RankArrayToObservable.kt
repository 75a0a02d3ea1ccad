/*
 * Converts a ranking JSON array into an observable source of its JSON objects by delegating to
 * JSONArrayObservable.fromJsonArray.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.sourcespace.utils.JSONArrayObservable

import io.reactivex.ObservableSource

import org.json.JSONArray
import org.json.JSONObject

internal object RankArrayToObservable : (JSONArray) -> ObservableSource<out JSONObject> {
    override fun invoke(it: JSONArray): ObservableSource<out JSONObject> =
        JSONArrayObservable.fromJsonArray(it)
}
