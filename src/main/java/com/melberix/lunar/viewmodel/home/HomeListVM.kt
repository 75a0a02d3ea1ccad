/*
 * View model for the home list that hands like and unlike requests for a video straight to the
 * shared HomeListRepository, which reports the outcome through status.
 */
package com.melberix.lunar.viewmodel.home

import com.melberix.lunar.adapter.SubmitWorkFavor
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.model.repository.HomeListRepository

class HomeListVM : BaseViewModel(), SubmitWorkFavor {


    private val repository = HomeListRepository.getInstance()

    override fun submitWorkFavor(
        videoId: String, isLiked: Boolean, status: (Boolean) -> Unit
    ) {
        repository.submitWorkFavor(videoId, isLiked, status)
    }


}
