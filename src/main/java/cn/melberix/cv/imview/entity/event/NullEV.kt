/*
 * An empty event type with no fields or behavior.
 */
package cn.melberix.cv.imview.entity.event

class NullEV()
