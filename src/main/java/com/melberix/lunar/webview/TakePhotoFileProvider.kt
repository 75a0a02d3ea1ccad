/*
 * Subclasses FileProvider with no added members or overrides.
 */
package com.melberix.lunar.webview

import androidx.core.content.FileProvider

class TakePhotoFileProvider : FileProvider()
