/*
 * Carries nullable violation details as plain strings, while nested enums hold the string values
 * for scenes and roles.
 */
package com.melberix.callmodule.entity

data class VCViolationInfo(
    val scene: String? = null,
    val rtcId: String? = null,
    val targetRole: String? = null
) {
    enum class Scene(val sceneName: String) {
        VIDEO_CALL("VIDEO_CALL"),
        SCREEN_SHARE("SCREEN_SHARE"),
    }
    /**
     * Role names are lowercase, unlike scene names, which match their constant names.
     */
    enum class Role(val roleName: String) {
        TEACHER("teacher"),
        STUDENT("student"),
    }
}
