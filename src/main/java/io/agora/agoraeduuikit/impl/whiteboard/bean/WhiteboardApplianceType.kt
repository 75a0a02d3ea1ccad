package io.agora.agoraeduuikit.impl.whiteboard.bean

/** The whiteboard's drawing tools. */
enum class WhiteboardApplianceType {
    Clicker, Select, Pen, Rect, Circle, Line, Eraser, Text, Laser
}
