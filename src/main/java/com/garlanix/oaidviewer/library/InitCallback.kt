package com.garlanix.oaidviewer.library

import com.melberix.oaid.bean.SupplierData

/** The outcome of an OAID lookup. */
sealed class InitCallback {
    data class Success(val data: SupplierData) : InitCallback()

    data class Failure(val message: String) : InitCallback()
}
