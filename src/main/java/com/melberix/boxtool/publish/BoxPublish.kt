/*
 * Contract for publishing a work and returning its result through a callback.
 */
package com.melberix.boxtool.publish

interface BoxPublish {
    fun publish(workId: String?, token: String?, result: (PublishData?) -> Unit)
}
