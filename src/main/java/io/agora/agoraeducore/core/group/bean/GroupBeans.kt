package io.agora.agoraeducore.core.group.bean

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

data class AgoraEduContextSubRoomInfo(val subRoomUuid: String, val subRoomName: String)

data class AgoraEduContextSubRoomRemovedUserEvent(val userUuid: String, val reason: Int)

/** A user of a group; toGroupUuid is set when the user moves on to another group. */
class FCRGroupUser {
    var userUuid: String = ""
    var userName: String? = null
    var toGroupUuid: String = ""
    var reason: Int = 0
}

/** Every group of the room, by group uuid. */
class FCRAllGroupsInfo {
    var details: ConcurrentHashMap<String, FCRGroupsItem>? = null

    class FCRGroupsItem {
        var groupUuid: String = ""
        var groupName: String = ""
        var users: CopyOnWriteArrayList<FCRGroupUser>? = null
    }

    override fun toString(): String = "FCRAllGroupsInfo(groups=${details?.keys})"
}

/** The cause of a group change: which process, which action, and the users and groups it touches. */
class FCRChangeGroupInfo {
    var processUuid: String? = null
    var actionType: Int = 0
    var removeProgress: List<FCRGroupUser> = listOf()
    var addAccepted: List<FCRGroupUser>? = null
    var changeGroups: List<FCRChangeGroupItem?>? = null

    class FCRChangeGroupItem {
        var groupUuid: String = ""
        var addUsers: List<FCRGroupUser>? = null
        var removeUsers: List<FCRGroupUser>? = null
    }

    /** The groups that a change removes. */
    class FCRChangeGroup {
        var removeGroupUuids: List<String>? = null
    }
}

/** The group of the local user, and whether grouping is on. */
class FCREduContextGroupInfo {
    var groupName: String? = null
    var groupUuid: String? = null
    var state: Boolean = false
}

/** The "groups" room property: its state and the groups' details. */
class FCRGroupDetailsInfo {
    var state: Int = 0
    var details: Map<String, Any>? = null
}

/** A user invited to a group. */
class FCRGroupInfo {
    var userUuid: String = ""
    var payload: FCRGroupPayload? = null

    class FCRGroupPayload {
        var groupName: String? = null
        var groupUuid: String? = null
    }
}

/** Users to add to or remove from groups. */
class FCRGroupUpdate {
    var groups: ArrayList<FCRGroupItemInfo>? = null
    var inProgress: Boolean = true

    class FCRGroupItemInfo {
        var groupUuid: String? = null
        var addUsers: ArrayList<String>? = null
        var removeUsers: ArrayList<String>? = null
    }
}

/** Groups to create, and whether their users start in them at once. */
class GroupWithInProgress {
    var groups: List<FCRAllGroupsInfo.FCRGroupsItem> = listOf()
    var inProgress: Boolean = true
}
