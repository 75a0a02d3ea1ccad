package com.melberix.lunar.listener;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface NemoDialogListener {
}
