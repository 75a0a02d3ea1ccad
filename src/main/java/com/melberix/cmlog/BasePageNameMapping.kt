/*
 * Empty abstract base type for page name mappings, used as the type of CMConfig.pageNumMapping.
 */
package com.melberix.cmlog

abstract class BasePageNameMapping
