package com.melberix.lunar.bean

/** The environment that the editor's config is switched to (nemo_env_switch.json). */
class NemoEnvSwitchVO : NoProguard {
    var env: String? = null
}
