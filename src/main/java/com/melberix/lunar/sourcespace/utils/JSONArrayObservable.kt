/*
 * Wraps a JSONArray as an Observable that emits its object elements in index order and then
 * completes.
 */
package com.melberix.lunar.sourcespace.utils

import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/**
 * 把 JSONArray 里的对象逐个发出，不是对象的元素跳过
 */
object JSONArrayObservable {
    @JvmStatic
    fun fromJsonArray(array: JSONArray?): Observable<JSONObject> = Observable.create { emitter ->
        if (array != null) {
            for (i in 0 until array.length()) {
                // Once the subscriber disposes, emission stops without onComplete. A null array
                // just completes.
                if (emitter.isDisposed) return@create
                array.optJSONObject(i)?.let { emitter.onNext(it) }
            }
        }
        emitter.onComplete()
    }
}
