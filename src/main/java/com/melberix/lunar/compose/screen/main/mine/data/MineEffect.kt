/*
 * Effects for the UI to act on, such as navigating to the editor, scan, login, a page, honer, shop
 * or invite target, or copying an id. The parameterless cases are singletons, and the others carry
 * routing data.
 */
package com.melberix.lunar.compose.screen.main.mine.data

sealed class MineEffect {
    object JumpToEditor : MineEffect()
    object JumpToScan : MineEffect()
    object JumpToLogin : MineEffect()
    data class JumpToPage(
        val sectionName: String,
        val router: String?
    ) : MineEffect()

    data class JumpToHoner(
        val router: String
    ) : MineEffect()

    data class IdCopy(
        val id: String
    ) : MineEffect()

    /**
     * Every field is nullable, so a handler must cope with a missing shop type, section name or
     * router.
     */
    data class JumpToShop(
        val shopType: ShopType?,
        val sectionName: String?,
        val router: String?
    ) : MineEffect()


    data class JumpToInvite(
        val sectionName: String?,
        val router: String?
    ) : MineEffect()

}
