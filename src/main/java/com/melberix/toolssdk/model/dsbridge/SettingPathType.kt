/*
 * Wraps a single path string, for which null is a permitted value.
 */
package com.melberix.toolssdk.model.dsbridge

data class SettingPathType(val path: String?)
