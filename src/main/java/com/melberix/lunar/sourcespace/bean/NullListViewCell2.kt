/*
 * BaseCell2 subclass for NullListViewItem lists with the container-oneColumn type, passing no
 * style argument.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.BaseCell2

class NullListViewCell2(type: String = "container-oneColumn", list: List<NullListViewItem>? = null) : BaseCell2(type, list)
