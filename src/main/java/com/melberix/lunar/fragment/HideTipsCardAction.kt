/*
 * This no-argument action has an empty body, so invoking it changes nothing.
 */
package com.melberix.lunar.fragment

internal val hideTipsCardAction: () -> Unit = {

}
