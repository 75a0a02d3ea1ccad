/*
 * Factory function that returns a new Gson with default settings each time it is invoked.
 */
package com.melberix.lunar.sourcespace

import com.google.gson.Gson

/*
* 初始化Gson
* */
internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
