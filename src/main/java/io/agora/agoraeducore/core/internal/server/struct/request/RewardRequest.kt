package io.agora.agoraeducore.core.internal.server.struct.request

/**
 * 批量奖杯数量改变请求
 * @param rewardDetails 奖杯数量改变的用户详情
 */
data class RewardRequest(val rewardDetails: List<RewardItem>)
