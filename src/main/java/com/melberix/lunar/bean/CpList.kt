/*
 * Gives an ArrayList of CpListItem its own concrete class, also marked NoProguard.
 */
package com.melberix.lunar.bean

class CpList : ArrayList<CpListItem>(), NoProguard
