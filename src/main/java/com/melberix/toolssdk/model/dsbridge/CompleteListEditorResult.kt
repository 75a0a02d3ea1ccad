/*
 * Holds a nullable list of strings together with a nullable type string, both read-only.
 */
package com.melberix.toolssdk.model.dsbridge

data class CompleteListEditorResult(val list: List<String>?, val type: String?)
