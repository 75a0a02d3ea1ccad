package com.melberix.lunar.bean

/**
 * 创作模块接口返回实体
 */
class CreationPageResponse : ArrayList<CreationModule>()
