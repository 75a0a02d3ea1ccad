/*
 * Holds the BoxInitData that is set through its Builder. Each Builder wraps one BoxConfig, and
 * build returns that same instance, so binding data after build also changes a config that was
 * already built.
 */
package com.melberix.boxtool.config

class BoxConfig private constructor() {
    private var initData: BoxInitData? = null

    fun getBoxInitData(): BoxInitData? {
        return initData
    }

    fun setBoxInitData(boxInitData: BoxInitData) {
        initData = boxInitData
    }

    class Builder {
        private var config = BoxConfig()
        fun bindUserData(boxInitData: BoxInitData): Builder {
            config.setBoxInitData(boxInitData)
            return this
        }


        fun build(): BoxConfig {
            return config
        }
    }
}
