/*
 * Holds optional callbacks for popup lifecycle and interaction events, each receiving the popup's
 * view; every field defaults to null, meaning no handler is set.
 */
package cn.melberix.cv.popup.bean

import android.view.View

/**
 * Fields are mutable so PopupOptions setters can fill them in one at a time after creation.
 */
data class CallbackInfo(
    var onCreatedCallback: ((View) -> Unit)? = null,
    var beforeShowCallback: ((View) -> Unit)? = null,
    var onShowCallback: ((View) -> Unit)? = null,
    var beforeDismissCallback: ((View) -> Unit)? = null,
    var onDismissCallback: ((View) -> Unit)? = null,
    var onBackPressedCallback: ((View) -> Boolean)? = null,
    var onKeyBoardStateChangedCallback: ((View, Int) -> Unit)? = null,
    var onDragCallback: ((View, Int, Float, Boolean) -> Unit)? = null,
    var onClickOutsideCallback: ((View) -> Unit)? = null,
)
