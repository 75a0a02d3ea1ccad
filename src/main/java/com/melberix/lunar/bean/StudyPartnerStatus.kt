/*
 * Holds a nullable visibility flag and trigger string as a Serializable value.
 */
package com.melberix.lunar.bean

import java.io.Serializable

data class StudyPartnerStatus(
    val visible: Boolean?,
    val trigger: String?
) : Serializable
