/*
 * Holds nullable urls in a var, so the list reference can be replaced.
 */
package com.melberix.toolssdk.model.dsbridge

data class DeleteFilesAtPathOption(var urls: List<String>?)
