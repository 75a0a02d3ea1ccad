/*
 * Declares the two reports a step sends: unlock and link complete.
 */
package com.melberix.lunar.coursemodule

interface ICourseStepReport {

        /**
         * isAuto defaults to false here but to true in ICourseStep.reportStepUnlock.
         */
        fun reportStepUnlock(step: ICourseStep?, isAuto: Boolean = false,isSilent: Boolean = true)
        fun reportLinkComplete(step: ICourseStep?)

}
