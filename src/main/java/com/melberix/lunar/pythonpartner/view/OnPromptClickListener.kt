package com.melberix.lunar.pythonpartner.view

import com.melberix.lunar.studypartner.bean.PromptModel

/**
 * Click callbacks of the Python study partner prompt panel.
 */
interface OnPromptClickListener {
    /**
     * The user clicks on the prompt item.
     */
    fun onPromptSelected(prompt: PromptModel)

    /**
     * User click to end the examination
     */
    fun onFinishClick()

    /**
     * User click to minimize
     */
    fun onMinimizeClick()

    /**
     * Click the retest for the user.
     */
    fun onRecheckClick()
}
