/*
 * A course web view screen using BaseCourseWebViewActivity behavior unchanged.
 */
package com.melberix.lunar.activity

class CourseWebViewActivity : BaseCourseWebViewActivity() {
}
