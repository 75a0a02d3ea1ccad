/*
 * A JSON array response held as a plain ArrayList of ExtendPageResponseItem, with no added
 * members.
 */
package com.melberix.lunar.bean

class ExtendPageResponse : ArrayList<ExtendPageResponseItem>()
