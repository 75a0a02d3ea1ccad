/*
 * Marker interface with no members that extends NoProguard; every message type in this package
 * implements it.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

interface IMHandlerMsg : NoProguard
