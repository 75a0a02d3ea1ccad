/*
 * Empty open base class; style subclasses add every property themselves.
 */
package com.melberix.lunar.sourcespace.bean

open class BaseCellStyle
