/*
 * Declares an empty public final class with no fields, constructors or methods.
 */
package com.melberix.creativecenter.customview;

public final class CmRecordView$$ExternalSyntheticApiModelOutline0 {
}
