/*
 * One page of chat records, with the total, the returned item count and a nullable next record id.
 */
package io.agora.agoraeducore.core.internal.server.struct.response

data class ChatRecordRes(
        val total: Int, // 总数
        val list: List<ChatRecordItem>,
        val nextId: Int?, // 下一条记录的ID
        val count: Int // 返回的数据条数
)
