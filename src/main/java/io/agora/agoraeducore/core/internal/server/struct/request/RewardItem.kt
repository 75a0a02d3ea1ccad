package io.agora.agoraeducore.core.internal.server.struct.request

/**
 * 奖杯数量改变的用户
 * @param userUuid 用户uuid
 * @param changeReward 修改的奖杯数
 */
data class RewardItem(val userUuid: String, val changeReward: Int)
