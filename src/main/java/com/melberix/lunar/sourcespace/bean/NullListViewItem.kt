/*
 * Cell item of type typeNullListView whose title defaults to a fixed escaped string.
 */
package com.melberix.lunar.sourcespace.bean

class NullListViewItem(type: String = "typeNullListView", val title: String = "\u8bf6\uff1f\u8fd9\u91cc\u7adf\u7136\u4ec0\u4e48\u90fd\u6ca1\u6709 \u2026") : BaseCellItem(type)
