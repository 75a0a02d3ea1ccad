/*
 * Keeps block-type icons decoded from base64 into bitmaps, keyed the same as the source map.
 * addCache replaces all earlier entries, and an entry whose decoding returns null is left out, so
 * getCache returns null for it.
 */
package com.melberix.lunar.assist.utils

import android.graphics.Bitmap
import com.melberix.lunar.assist.bean.BlockTypeIcon
import com.melberix.lunar.util.BitmapUtils

object BlockTypeIconCache {
    var cache = HashMap<String, Bitmap>()
    fun addCache(bcmBlockTypeIconResData: HashMap<String, BlockTypeIcon>?) {
        cache.clear()
        bcmBlockTypeIconResData?.forEach {
            if (it.key !in cache){
               val bitmap= BitmapUtils.base64ToBitmap(it.value.data_url)
                if (bitmap!=null){
                    cache[it.key]=bitmap
                }
            }
        }
    }
    fun getCache(key:String):Bitmap?{
        return cache[key]
    }
    fun clear(){
        cache.clear()
    }
}
