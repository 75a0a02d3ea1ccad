/*
 * Packs two states into one Int: the own state in bits 0–1 and the teacher state in bits 5–6 (mask
 * 0x60). Each state can be read or replaced without touching the other.
 */
package cn.melberix.cv.imview.helper

object IMStateSpec {
    const val MINE_STATE_ONLINE = 0x00

    const val MINE_STATE_OFFLINE = 0x01

    const val MINE_STATE_OFFLINE_OTHER_KICKED = 0x02

    private const val MINE_STATE_MASK = 0x03

    const val TEACHER_STATE_ONLINE = 0x00

    const val TEACHER_STATE_OFFLINE = 0x20

    private const val TEACHER_STATE_SHIFT = 5

    private const val TEACHER_STATE_MASK = 0x03 shl TEACHER_STATE_SHIFT

    const val ALL_STATE_ONLINE = MINE_STATE_ONLINE or TEACHER_STATE_ONLINE

    fun getMineState(value: Int): Int {
        return value and MINE_STATE_MASK
    }

    fun getTeacherState(value: Int): Int {
        return value and TEACHER_STATE_MASK
    }

    fun updateMineState(value: Int, mineState: Int): Int {
        return (value and MINE_STATE_MASK.inv()) or (mineState and MINE_STATE_MASK)
    }

    /**
     * teacherState must already be shifted, as TEACHER_STATE_OFFLINE (0x20) is; applying it to
     * 0x01 gives 0x21, whose parts read back as 0x01 and 0x20.
     */
    fun updateTeacherState(value: Int, teacherState: Int): Int {
        return (value and TEACHER_STATE_MASK.inv()) or (teacherState and TEACHER_STATE_MASK)
    }

    fun aLlStateIsOnline(value: Int): Boolean {
        return getMineState(value) == MINE_STATE_ONLINE && getTeacherState(value) == TEACHER_STATE_ONLINE
    }
}
