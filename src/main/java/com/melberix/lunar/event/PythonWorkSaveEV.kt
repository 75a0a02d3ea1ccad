/*
 * Event reporting a saved Python work by its id and its name.
 */
package com.melberix.lunar.event

import com.melberix.lunar.bean.NoProguard

class PythonWorkSaveEV(val workId: Long, val workName: String): NoProguard
