/*
 * Pad variant of AISpiritActivity that inherits all of its behavior unchanged.
 */
package com.melberix.lunar.activity

class AISpiritActivityPad : AISpiritActivity()
