/*
 * Cell item with no data of its own, typed typeSelectorLine by default.
 */
package com.melberix.lunar.sourcespace.bean

class SsSelectorLine(type: String = "typeSelectorLine") : BaseCellItem(type)
