/*
 * Keeps a mutable map from type string to factory; registering an existing type replaces its
 * factory, and absent types give null.
 */
package com.melberix.lunar.componentbase.uicomponent

class UiRegistry {
    private val factoryMap: MutableMap<String, UiComponentFactory> = mutableMapOf()

    fun registerFactory(
        type: String,
        factory: UiComponentFactory,
    ) {
        factoryMap[type] = factory
    }

    fun unregisterFactory(type: String) {
        factoryMap.remove(type)
    }

    fun getFactory(type: String): UiComponentFactory? {
        return factoryMap[type]
    }
}
