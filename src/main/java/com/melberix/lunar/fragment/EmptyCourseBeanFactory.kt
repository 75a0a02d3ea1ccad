/*
 * Builds a new EmptyCourseBean each time it is invoked.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.bean.EmptyCourseBean

internal val obtainEmptyCourseBean: () -> EmptyCourseBean = { EmptyCourseBean() }
