/*
 * Message type with no fields that implements IMHandlerMsg; it is not a data class, so instances
 * compare by identity.
 */
package com.melberix.lunar.livemodule.data

class IMEndClassMsg : IMHandlerMsg
