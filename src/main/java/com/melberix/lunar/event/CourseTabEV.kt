/*
 * Event carrying the changeToTab value that names which course tab to show.
 */
package com.melberix.lunar.event

import com.melberix.lunar.bean.NoProguard

class CourseTabEV(var changeToTab: Int) : NoProguard
