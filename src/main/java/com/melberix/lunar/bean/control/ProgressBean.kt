/*
 * Mutable data holder pairing an integer duration with an integer position, with no range checks.
 */
package com.melberix.lunar.bean.control

import com.melberix.lunar.bean.NoProguard

data class ProgressBean(var duration: Int, var position: Int) : NoProguard
