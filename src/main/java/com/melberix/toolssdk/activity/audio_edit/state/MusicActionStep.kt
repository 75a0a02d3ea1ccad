/*
 * Holds one edit step's audio settings (speed and volume percentages, fades, a millisecond range)
 * plus links to the previous and next steps, so steps form a doubly linked chain. The copy
 * constructor copies only the settings and leaves the copy unlinked, while set copies both the
 * settings and the links. The factor getters turn the percentages into multipliers. equals and
 * hashCode compare the links by identity, so comparing or hashing a step never walks the chain.
 */
package com.melberix.toolssdk.activity.audio_edit.state

class MusicActionStep(
    var speed: Int = 100,
    var volume: Int = 100,
    var fadeIn: Boolean = false,
    var fadeOut: Boolean = false,
    var startMs: Int = 0,
    var endMs: Int = -1,
    var preStep: MusicActionStep? = null,
    var nextStep: MusicActionStep? = null
) {

    /**
     * Links are set to null, so the copy is detached from the source's chain.
     */
    constructor(musicActionStep : MusicActionStep) :
            this(
                musicActionStep.speed,
                musicActionStep.volume,
                musicActionStep.fadeIn,
                musicActionStep.fadeOut,
                musicActionStep.startMs,
                musicActionStep.endMs,
                null,
                null
            )

    /**
     * A null source resets every setting to its constructor default and clears both links.
     */
    fun set(fromStep: MusicActionStep?) {
        speed = fromStep?.speed ?: 100
        volume = fromStep?.volume ?: 100
        fadeIn = fromStep?.fadeIn ?: false
        fadeOut = fromStep?.fadeOut ?: false
        startMs = fromStep?.startMs ?: 0
        endMs = fromStep?.endMs ?: -1
        nextStep = fromStep?.nextStep
        preStep = fromStep?.preStep
    }

    /**
     * Higher speed gives a smaller factor, and both branches give 1.0 at 100: speed 200 gives 1.5
     * - 1.0 = 0.5, speed 150 gives 0.75, speed 50 gives 1.0 + 0.5 = 1.5, and speed 0 gives 2.0.
     */
    fun getSpeedFactor(): Double {
        return if (speed >= 100) {
            (1.5 - speed / 200.0)
        } else {
            (1.0 + (100 - speed) / 100.0)
        }
    }

    /**
     * Volume 50 gives 0.5, and 150 gives 1.5.
     */
    fun getVolumeFactor(): Double {
        return volume / 100.0
    }

    override fun toString(): String {
        return "MusicActionStep(speed=$speed, " +
                "volume=$volume, " +
                "fadeIn=$fadeIn, " +
                "fadeOut=$fadeOut, " +
                "startMs=$startMs, " +
                "endMs=$endMs"
    }

    /**
     * Neighbour steps are compared by identity, so two steps match only when they link to the same
     * neighbour objects. toString leaves the links out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicActionStep) return false
        if (speed != other.speed) return false
        if (volume != other.volume) return false
        if (fadeIn != other.fadeIn) return false
        if (fadeOut != other.fadeOut) return false
        if (startMs != other.startMs) return false
        if (endMs != other.endMs) return false
        if (preStep !== other.preStep) return false
        if (nextStep !== other.nextStep) return false
        return true
    }

    override fun hashCode(): Int {
        var result = speed
        result = 31 * result + volume
        result = 31 * result + fadeIn.hashCode()
        result = 31 * result + fadeOut.hashCode()
        result = 31 * result + startMs.hashCode()
        result = 31 * result + endMs.hashCode()
        // This uses identity hashes to match the identity checks in equals. Calling a neighbour's
        // own hashCode would come back to this step through that neighbour's preStep or nextStep
        // and recurse without end.
        result = 31 * result + (preStep?.let { System.identityHashCode(it) } ?: 0)
        result = 31 * result + (nextStep?.let { System.identityHashCode(it) } ?: 0)
        return result
    }

}
