package com.melberix.toolssdk.evolving.manager

/**
 * SDK模块类型声明
 */
enum class CMToolType {
    /**
     * Python
     */
    PYTHON,
    /**
     * 探月
     */
    TANYUE_KN,
    EXAM_KN,
    AI_KIDS,
    CODE_LAB,
    /**
     * KN
     */
    KN,
    /**
     * cpp
     */
    CPP,
    ROKI,
    GUYU_KN,
    /**
     * KnPlayer
     */
    KN_PLAYER,
    /**
     * PythonOJ
     */
    PYTHON_OJ,

    /**
     * 无
     */
    UNKNOWN;

    /** The type's name as the tools and their packages spell it ("KN", "PYTHON"...), the inverse of toolType2New. */
    val type: String get() = name
}

/**
 * Matching is exact and case-sensitive on the enum names. Null, lowercase or unlisted strings all
 * give UNKNOWN, so unlike valueOf this never throws.
 */
fun toolType2New(toolType: String?) =
    when (toolType) {
        "PYTHON" -> CMToolType.PYTHON
        "TANYUE_KN" -> CMToolType.TANYUE_KN
        "EXAM_KN" -> CMToolType.EXAM_KN
        "AI_KIDS" -> CMToolType.AI_KIDS
        "CODE_LAB" -> CMToolType.CODE_LAB
        "KN" -> CMToolType.KN
        "CPP" -> CMToolType.CPP
        "ROKI" -> CMToolType.ROKI
        "GUYU_KN" -> CMToolType.GUYU_KN
        "KN_PLAYER" -> CMToolType.KN_PLAYER
        "PYTHON_OJ" -> CMToolType.PYTHON_OJ
        else -> CMToolType.UNKNOWN
    }
