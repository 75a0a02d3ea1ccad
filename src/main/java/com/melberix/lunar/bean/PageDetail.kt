package com.melberix.lunar.bean

/** The page part of a course list answer. */
class PageDetail : NoProguard
