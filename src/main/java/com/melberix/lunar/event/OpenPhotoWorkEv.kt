/*
 * Event asking to open a photo work by link id and an optional step id.
 */
package com.melberix.lunar.event

class OpenPhotoWorkEv(val stepId: String?, val linkId: Long)
