/*
 * Event reporting a saved work by its id and its name.
 */
package com.melberix.lunar.event

import com.melberix.lunar.bean.NoProguard

class KNWorkSaveEV(val workId: Long, val workName: String) : NoProguard
