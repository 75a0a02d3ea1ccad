/*
 * Immutable record of one difference between a template work and a user work: the entity name,
 * both image addresses, the error position type, the branch count, and whether those branches are
 * extra or missing.
 */
package cn.melberix.cv.imview.entity

data class BlockErrorItem(
    val entityName: String? = null, // 造型或者背景名称
    val tempEntityUrl: String? = null, // 标准作品造型或者背景地址
    val userEntityUrl: String? = null, // 用户作品造型或者背景地址
    val errorPositoinType: String? = null, // 错误位置的类型
    val branchesNumber: Int? = null, // 错误位置的分支数目
    /**
     *  多余分支和缺失分支，true为多余，false代表缺失
     */
    val increase: Boolean? = null,
    val img: String? = null,
)
