/*
 * Turns the creation page's server response into CreationUIModule rows. dealData walks modules
 * once in server order, mapping each numeric type to a UI type. On tablets, the banner, AI spirit
 * and works modules are held back and merged by combineCustomHeader into one header placed first.
 * A final filter drops rows without items, except that header.
 */
package com.melberix.lunar.bean

import com.melberix.utils.util.isPadDevice

/**
 * 创作模块接口返回实体
 */
class CreationPageResponse : ArrayList<CreationModule>()

/**
 * Unknown type codes match no branch and are dropped silently; a null items list is treated as
 * empty throughout.
 */
fun CreationPageResponse.dealData(): List<CreationUIModule> {
    val result: MutableList<CreationUIModule> = mutableListOf()
    val isPad = isPadDevice()

    var bannerModule: CreationModule? = null
    var aiSpiritModule: CreationModule? = null
    var workAndSpiritModule: CreationModule? = null

    // Module types as sent by the server
    forEach { module ->
        when (module.type) {
            // banner
            1 -> {
                // On tablets only the last banner seen is kept, since each later one overwrites
                // the variable.
                if (isPad) {
                    bannerModule = module
                } else {
                    result += CreationUIModule(
                        id = module.id,
                        type = CreationUIModule.Type.BANNER,
                        items = module.items.orEmpty(),
                    )
                }
            }

            // editor tools
            2 -> {
                result += CreationUIModule(
                    id = module.id,
                    title = module.title,
                    type = CreationUIModule.Type.EDITOR_TOOL,
                    items = module.items.orEmpty()
                )
            }

            // AI tools
            3 -> {
                result += CreationUIModule(
                    id = module.id,
                    title = module.title,
                    type = CreationUIModule.Type.AI_TOOL,
                    items = module.items.orEmpty()
                )
            }

            // merge tools
            6 -> {
                result += CreationUIModule(
                    id = module.id,
                    title = module.title,
                    type = CreationUIModule.Type.MERGE_TOOL,
                    items = module.items.orEmpty()
                )
            }

            // AI spirit
            11 -> {
                // Only used on tablets; on phones an AI spirit module yields no row.
                aiSpiritModule = module
            }

            // works and spirit
            4 -> {
                if (isPad) {
                    workAndSpiritModule = module
                } else {
                    // Phone layout splits the module: two items give two ONE_PICTURE rows, each
                    // with a single-item list.
                    module.items.orEmpty().forEach {
                        result += CreationUIModule(
                            id = it.id,
                            type = CreationUIModule.Type.ONE_PICTURE,
                            items = listOf(it)
                        )
                    }
                }
            }

            // creation themes
            5 -> {
                if (isPad) {
                    result += CreationUIModule(
                        id = module.id,
                        title = module.title,
                        type = CreationUIModule.Type.CREATION_THEME_MULTIPLE,
                        items = module.items.orEmpty()
                    )
                } else {
                    // Three theme items give three CREATION_THEME_ONE rows; only index 0 carries
                    // the module title, so it heads the group.
                    module.items.orEmpty().forEachIndexed { index, item ->
                        result += CreationUIModule(
                            id = item.id,
                            title = if (index == 0) module.title else null,
                            type = CreationUIModule.Type.CREATION_THEME_ONE,
                            items = listOf(item)
                        )
                    }
                }
            }
        }
    }

    /**
     * Inserted at index 0 after the loop, so the header precedes every row built above whatever
     * the server order.
     */
    if (isPad) {
        combineCustomHeader(bannerModule, aiSpiritModule, workAndSpiritModule)?.let { headerModule ->
            result.add(0, headerModule)
        }
    }

    /**
     * The combined header always has empty items, so it is exempted; any other row, such as a
     * banner with null items, is removed.
     */
    return result.filterNot { module ->
        !module.isCombinedHeaderModule() && module.items.isEmpty()
    }
}

/**
 * A null receiver gives a null type, so the result is false.
 */
fun CreationUIModule?.isCombinedHeaderModule(): Boolean {
    return this?.type == CreationUIModule.Type.HEADER_COMBINED
}

private fun combineCustomHeader(
    bannerModule: CreationModule?,
    aiSpiritModule: CreationModule?,
    workAndSpiritModule: CreationModule?,
): CreationUIModule? {
    // Sub-modules are added in fixed order: AI spirit, banner, then works, regardless of server
    // order.
    val subModule = mutableListOf<SubCreationUIModule>()
    val moduleType = CreationUIModule.Type.HEADER_COMBINED
    aiSpiritModule?.let {
        subModule.add(
            SubCreationUIModule(
                id = it.id,
                type = SubCreationUIModule.Type.AI_SPIRIT,
                items = it.items.orEmpty()
            )
        )
    }

    bannerModule?.let {
        subModule.add(
            SubCreationUIModule(
                id = it.id,
                type = SubCreationUIModule.Type.BANNER,
                items = it.items.orEmpty()
            )
        )
    }

    workAndSpiritModule?.let {
        subModule.add(
            SubCreationUIModule(
                id = it.id,
                type = SubCreationUIModule.Type.WORK_AND_SPRIT,
                items = it.items.orEmpty()
            )
        )
    }

    // Null when none of the three modules arrived, so no header is inserted; a header may still
    // hold sub-modules with empty items.
    return if (subModule.isNotEmpty()) {
        CreationUIModule(
            id = "",
            title = "",
            type = moduleType,
            subModule = subModule,
            items = emptyList()
        )
    } else {
        null
    }
}

/* The call forms dealData(r) and isCombinedHeaderModule(m) of the same. */
@JvmName("dealDataOf")
fun dealData(response: CreationPageResponse): List<CreationUIModule> = response.dealData()

/**
 * The distinct JVM name keeps this wrapper from clashing with the extension of the same parameter
 * list.
 */
@JvmName("isCombinedHeaderModuleOf")
fun isCombinedHeaderModule(module: CreationUIModule?): Boolean = module.isCombinedHeaderModule()
