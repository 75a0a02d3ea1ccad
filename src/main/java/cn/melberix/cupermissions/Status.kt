package cn.melberix.cupermissions

/**
 * The outcome of a permission request. DENIED and PERMANENTDENIED carry the permissions that were
 * refused (permanently: "don't ask again"), set on the value as it is reported.
 */
enum class Status {
    GRANT,
    DENIED,
    PERMANENTDENIED;

    var deniedPermissions: Array<String>? = null

    /** Every asked permission was granted. */
    fun isGrant() = this == GRANT

    var permanentDeniedPermissions: Array<String>? = null
}
