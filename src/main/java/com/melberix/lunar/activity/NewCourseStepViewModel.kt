/*
 * Declares a view model subclass that adds no members to BaseViewModel.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.base.BaseViewModel

class NewCourseStepViewModel : BaseViewModel()
