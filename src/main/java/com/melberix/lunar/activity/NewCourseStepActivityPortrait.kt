/*
 * Declares a subclass of NewCourseStepActivity that adds no members.
 */
package com.melberix.lunar.activity

class NewCourseStepActivityPortrait : NewCourseStepActivity()
