/*
 * Advances the lesson fragment once the cat coin flow finishes, whether or not coins were gained.
 */
package com.melberix.lunar.coursemodule.step

/**
 * 提交作品小猫币领取完成回调
 */
internal class CommitCatCoinDoneHandler(private val fragment: CSKNNewClassFragment) : (Boolean) -> Unit {
    override fun invoke(isGained: Boolean) {
        fragment.next()
    }
}
