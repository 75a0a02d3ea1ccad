/*
 * Carries one feedback submission: label text, free-text content and a type defaulting to
 * CREATION.
 */
package com.melberix.lunar.coursemodule.feedback

import com.melberix.lunar.bean.NoProguard

data class FeedbackBean(val label:String,val content:String,val type: String = "CREATION") : NoProguard
