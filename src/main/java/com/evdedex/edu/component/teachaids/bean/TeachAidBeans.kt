package com.evdedex.edu.component.teachaids.bean

import com.evdedex.edu.component.bean.UserBean

/**
 * The roll call widget's room properties: state 1.0 is rolling through randomList, 2.0 shows
 * randomResult; openMicro asks the called users to open their microphone.
 */
class RollCallData {
    var state: Double? = null
    var randomList: List<UserBean>? = null
    var randomResult: List<UserBean>? = null
    var openMicro: Boolean? = null
}

/** The group photo widget's room properties: state 1.0 shows the photos, one per user. */
class GroupPhotoData {
    var state: Double? = null
    var photos: List<GroupPhoto>? = null

    class GroupPhoto {
        var userUuid: String? = null
        var photoUrl: String? = null
    }
}
