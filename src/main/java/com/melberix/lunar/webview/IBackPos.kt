/*
 * Lets an activity supply the back position that the page requests through the bridge.
 */
package com.melberix.lunar.webview

interface IBackPos {
 fun getBackPos(): BackPos
}
