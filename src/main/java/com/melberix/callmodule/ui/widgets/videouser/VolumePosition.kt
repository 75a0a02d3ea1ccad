/*
 * The two vertical edges that VCUserVideoView can anchor its volume indicator to.
 */
package com.melberix.callmodule.ui.widgets.videouser

enum class VolumePosition {
    TOP, BOTTOM
}
