/*
 * Contract every router implements, called like a function with a nullable context and uri.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri

interface IRouter {
  operator fun invoke(context: Context?, uri: Uri?)
}
