/*
 * Flattens rule-check tips into a list with at most one offending block per entry, capped at ten
 * entries, and records the block types seen along the way in a companion-level set. Because
 * handleCheckResData clears that set first, getBlockTypeArray reports only the types from the most
 * recent call, and the set is shared by all callers. isParameterCorrect separately reports whether
 * any tip has input-block problems.
 */
package com.melberix.lunar.assist.utils

import com.melberix.lunar.assist.bean.BlockInfo
import com.melberix.lunar.assist.bean.TipsDataItem

class NemoAssistUtil {
    companion object {
        val blockTypeCache=HashSet<String>()
        /**
         * Items with null or empty errorTypes are dropped. For an item with a head block id, each
         * of the error types less, more, order and if-branch yields one copy per block in its
         * matching list, and each copy carries only that block and that single error type. Other
         * error types add nothing. For example, errorTypes [less, more] with two lessBlocks and
         * one moreBlock gives three entries. An item without a head block id is added unchanged,
         * once for each error type it lists.
         */
        fun handleCheckResData(tipsDataList: List<TipsDataItem>?): List<TipsDataItem> {
            blockTypeCache.clear()
            return if (tipsDataList != null) {
                val newList = mutableListOf<TipsDataItem>()
                // The out label lets the ten-entry cap stop every nested loop at once, so later
                // items and blocks are never examined.
                out@ for (tipsDataItem in tipsDataList) {
                    if (tipsDataItem.errorTypes?.isNotEmpty() == true) {
                        for (errorType in tipsDataItem.errorTypes!!) {
                            if (tipsDataItem.headBlockId?.isNotEmpty() == true) { //有积木违规
                                if (errorType == TipsHelper.TIP_LESS) {
                                    for (blockInfo in tipsDataItem.lessBlocks?: listOf<BlockInfo>()) {
                                        newList.add(TipsDataItem(tipsDataItem.entityId,tipsDataItem.entityName,tipsDataItem.entityActorPath,tipsDataItem.entityRuleType,tipsDataItem.headBlockId,tipsDataItem.blockRuleType,listOf(TipsHelper.TIP_LESS),null,listOf(blockInfo),null))
                                        // A block with a null type is recorded as the empty
                                        // string.
                                        blockTypeCache.add(blockInfo.type?:"")
                                        if (newList.size >= 10) {
                                            break@out
                                        }
                                    }
                                } else if (errorType == TipsHelper.TIP_MORE) {
                                    for (blockInfo in tipsDataItem.moreBlocks?: listOf<BlockInfo>()) {
                                        newList.add(TipsDataItem(tipsDataItem.entityId,tipsDataItem.entityName,tipsDataItem.entityActorPath,tipsDataItem.entityRuleType,tipsDataItem.headBlockId,tipsDataItem.blockRuleType,listOf(TipsHelper.TIP_MORE),listOf(blockInfo),null,null))
                                        blockTypeCache.add(blockInfo.type?:"")
                                        if (newList.size >= 10) {
                                            break@out
                                        }
                                    }
                                } else if (errorType == TipsHelper.TIP_ORDER) {
                                    for (blockInfo in tipsDataItem.orderBlocks?: listOf<BlockInfo>()) {
                                        newList.add(TipsDataItem(tipsDataItem.entityId,tipsDataItem.entityName,tipsDataItem.entityActorPath,tipsDataItem.entityRuleType,tipsDataItem.headBlockId,tipsDataItem.blockRuleType,listOf(TipsHelper.TIP_ORDER),null,null,listOf(blockInfo)))
                                        blockTypeCache.add(blockInfo.type?:"")
                                        if (newList.size >= 10) {
                                            break@out
                                        }
                                    }
                                }
                                else if (errorType == TipsHelper.TIP_CONTROLS_IF_BRANCHES) {
                                    for (blockInfo in tipsDataItem.controlsIfBlocks?: listOf<BlockInfo>()) {
                                        // Uses a named argument, so fields not passed keep their
                                        // constructor defaults.
                                        newList.add(TipsDataItem(tipsDataItem.entityId,tipsDataItem.entityName,tipsDataItem.entityActorPath,tipsDataItem.entityRuleType,tipsDataItem.headBlockId,tipsDataItem.blockRuleType,listOf(TipsHelper.TIP_CONTROLS_IF_BRANCHES),controlsIfBlocks = mutableListOf(blockInfo)))
                                        blockTypeCache.add(blockInfo.type?:"")
                                        if (newList.size >= 10) {
                                            break@out
                                        }
                                    }
                                }
                            } else {
                                newList.add(tipsDataItem)
                                if (newList.size >= 10) {
                                    break@out
                                }
                            }
                        }

                    }

                }
                newList
            } else ArrayList()
        }

        /**
         * 所有参数值都正确
         */
        fun isParameterCorrect(tipsDataList: List<TipsDataItem>?): Boolean {
            // A null list counts as correct; otherwise the first item with a non-empty inputBlocks
            // list makes the result false.
            if (tipsDataList == null) {
                return true
            }
            for (tipsDataItem in tipsDataList) {
                if (tipsDataItem.inputBlocks?.isNotEmpty() == true) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns a snapshot array, so later calls to handleCheckResData do not change it.
         */
        fun getBlockTypeArray(): Array<String> {
            return blockTypeCache.toTypedArray()
        }
    }
}
