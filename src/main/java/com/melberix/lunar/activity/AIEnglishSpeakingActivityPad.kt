/*
 * Pad variant launched by AIEnglishSpeakingActivity.start; it inherits all behavior unchanged.
 */
package com.melberix.lunar.activity

class AIEnglishSpeakingActivityPad : AIEnglishSpeakingActivity()
