/*
 * Adds nothing to androidx FileProvider; it only supplies a separate class name.
 */
package com.melberix.cmappupdate.utils;

import androidx.core.content.FileProvider;

public class MIFileProvider extends FileProvider {
}
