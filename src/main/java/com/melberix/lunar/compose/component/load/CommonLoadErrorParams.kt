/*
 * Holds everything the error composables need. By default both devices share one image, the texts
 * are the common network-error and retry strings, retry does nothing and there is no back action.
 */
package com.melberix.lunar.compose.component.load

import com.melberix.live.R
import com.melberix.lunar.util.string

data class CommonLoadErrorParams(
    val phoneImageResId: Int = R.drawable.ic_conceptual,
    val padImageResId: Int = R.drawable.ic_conceptual,
    val errorText: String = string(R.string.network_error_common),
    val buttonText: String = string(R.string.error_retry),
    val onRetryClick: () -> Unit = { },
    val onBackClick: (() -> Unit)? = null,
)
