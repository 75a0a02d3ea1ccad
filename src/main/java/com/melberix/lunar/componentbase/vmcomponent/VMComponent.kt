/*
 * Marks view-model components as CmViewModelComponent types, adding no members.
 */
package com.melberix.lunar.componentbase.vmcomponent

import com.melberix.lunar.componentbase.base.CmViewModelComponent

interface VMComponent : CmViewModelComponent
