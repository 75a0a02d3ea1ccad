/*
 * A landscape variant that inherits all behaviour, so only its class differs.
 */
package com.melberix.lunar.activity

class GeneralPdfActivityLand : GeneralPdfActivity()
