/*
 * Carries a single non-null work URL string as a response value.
 */
package com.melberix.lunar.bean

class SharePyResponse(val workUrl:String)
