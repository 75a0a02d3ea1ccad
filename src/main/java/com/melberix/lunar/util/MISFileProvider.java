/*
 * Subclasses androidx FileProvider without adding or overriding any behavior.
 */
package com.melberix.lunar.util;

import androidx.core.content.FileProvider;

public class MISFileProvider extends FileProvider {

}
