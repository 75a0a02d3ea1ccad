package com.melberix.lunar.coursemodule.utils.cpp

/**
 * Shared no-op; both outcomes of setting the rule are ignored.
 */
object SetRegExpRuleSuccessIgnorer : () -> Unit {
    override fun invoke() {
        // nothing to do on success
    }

}
