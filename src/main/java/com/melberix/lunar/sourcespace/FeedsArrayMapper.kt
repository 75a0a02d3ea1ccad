/*
 * Expands a feeds JSON array into an observable source of its JSON objects through
 * JSONArrayObservable.fromJsonArray, so each feed module can be mapped on its own.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.sourcespace.utils.JSONArrayObservable

import io.reactivex.ObservableSource

import org.json.JSONArray
import org.json.JSONObject

/*
* 对于jsonArray对象映射源空间Feeds流
* */
internal object FeedsArrayMapper : (JSONArray) -> ObservableSource<out JSONObject> {
    override fun invoke(array: JSONArray): ObservableSource<out JSONObject> =
        JSONArrayObservable.fromJsonArray(array)
}
