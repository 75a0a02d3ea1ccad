/*
 * Maps component type strings to factories that build a UI component and its view-model component,
 * kept in one lazily created registry. Callers register lambda providers, look up a type, or
 * remove it.
 */
package com.melberix.lunar.componentbase.uicomponent

import com.melberix.lunar.componentbase.vmcomponent.VMComponent

object UiPageFactory {
    val registry: UiRegistry by lazy { UiRegistry() }

    val emptyFactory: EmptyUiComponentFactory by lazy { EmptyUiComponentFactory() }

    fun getFactory(componentType: String): UiComponentFactory {
        // Lookup falls back first to whatever is registered as "UNKNOWN", then to the empty
        // factory, so it never returns null.
        return registry.getFactory(componentType) ?: registry.getFactory("UNKNOWN") ?: emptyFactory
    }

    fun register(
        componentType: String,
        providerVM: (() -> VMComponent)? = null,
        providerUI: () -> UiComponent,
    ) {
        registry.registerFactory(
            componentType,
            object : UiComponentFactory {
                override fun createComponent(): UiComponent {
                    return providerUI()
                }

                override fun createVMComponent(): VMComponent {
                    // Without a VM provider, the view model comes from the empty factory.
                    return providerVM?.invoke() ?: emptyFactory.createVMComponent()
                }
            },
        )
    }

    fun remove(componentType: String) {
        registry.unregisterFactory(componentType)
    }
}
