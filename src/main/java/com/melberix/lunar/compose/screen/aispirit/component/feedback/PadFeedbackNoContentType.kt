/*
 * Maps any item to null, so every list row shares one content type.
 */
package com.melberix.lunar.compose.screen.aispirit.component.feedback

internal val PadFeedbackNoContentType: (Any?) -> Nothing? = { null }
