/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.melberix.lunar.view.dragrecycle;

public interface OnItemChangeListener
{
}
