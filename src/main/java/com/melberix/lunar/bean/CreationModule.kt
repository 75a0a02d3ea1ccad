/*
 * Describes one server-sent section of the creation page: its id, titles, numeric type and the
 * items it holds. The companion constants list the type codes that dealData in
 * CreationPageResponse switches on as bare literals.
 */
package com.melberix.lunar.bean

data class CreationModule(
    val id: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val type: Int = 0,
    val items: List<CreationModuleItem>? = null
) : NoProguard {
    /**
     * Values must match the literals in dealData; a new code there needs a new branch, or its
     * modules are skipped.
     */
    companion object {
        const val TYPE_BANNER = 1// 广告
        const val TYPE_EDITOR_TOOL = 2// 编辑器大入口
        const val TYPE_AI_TOOL = 3// AI工具
        const val TYPE_WORK_AND_SPRITE = 4// 作品和精灵
        const val TYPE_CREATION_THEME = 5//瓷片：创作主题
        const val TYPE_MERGE_TOOL = 6// 合并工具
        const val TYPE_AI_SPIRIT = 11 // AI精灵
    }
}
