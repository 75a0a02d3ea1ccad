/*
 * Event naming a course to open; packageId defaults to 0, courseId may be null.
 */
package com.melberix.lunar.event

import com.melberix.lunar.bean.NoProguard

class JumpCourseEvent(val packageId: Long = 0, val courseId: Long?) : NoProguard
