/*
 * Holds one flag telling whether photo coding can be accessed.
 */
package com.melberix.lunar.photocoding

import com.melberix.lunar.bean.NoProguard

data class CanAccessPhotoCoding (
    val canAccess: Boolean
) : NoProguard
