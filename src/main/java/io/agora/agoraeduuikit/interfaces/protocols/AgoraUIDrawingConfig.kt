package io.agora.agoraeduuikit.interfaces.protocols

import io.agora.agoraeduuikit.impl.whiteboard.bean.WhiteboardApplianceType
import io.agora.agoraeduuikit.util.FcrColorUtils

/**
 * drawing settings
 */
data class AgoraUIDrawingConfig(
    // selected appliance type of whiteboard
    var activeAppliance: WhiteboardApplianceType = WhiteboardApplianceType.Clicker,
    // color
    var color: Int = FcrColorUtils.DEF_COLOR_INT,
    // font size
    var fontSize: Int = 36,
    // size of painting
    var thickSize: Int = 2
) {
    /**
     * Copies all fields, but takes config's color only when that color is non-zero; otherwise
     * the current color stays.
     */
    fun set(config: AgoraUIDrawingConfig) {
        activeAppliance = config.activeAppliance
        if (config.color != 0) {
            this.color = config.color
        }
        this.fontSize = config.fontSize
        this.thickSize = config.thickSize
    }
}
