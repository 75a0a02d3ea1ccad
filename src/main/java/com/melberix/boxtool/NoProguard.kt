/*
 * Declares an empty marker interface with no members to implement.
 */
package com.melberix.boxtool

interface NoProguard
