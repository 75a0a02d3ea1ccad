package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.assist.bean.RuleListItem

/**
 * One step of a recorded course link, as the static course data gives it: its id, type and name,
 * and the detail of the tool or media that the step opens (only the detail of its type is set).
 * It travels between screens as its JSON in a Parcel.
 */
class NormalDetailStep : NoProguard, Parcelable {
    var id: String? = null
    var type: Int = 0
    var name: String? = null
    var relationStepId: String? = null
    var work_source: String? = null
    var studyReportUrl: String? = null
    var duration: Long? = null
    var questionDetailJson: String? = null
    var isReloadEnabled: Boolean = false

    /** 1 when a positive score on the step plays the reward animation and earns cat coins. */
    var isRewardAnimation: Int? = null

    /** The photo-work step's material and card cover (type 23). */
    var photoWorkDetail: MaterialStepDetail? = null

    /** 1 when the step is a key point of the link. */
    @get:JvmName("getKeyPointValue")
    var isKeyPoint: Int? = null

    /** When the step was last shown, when its showing began, and how long it was played (ms). */
    var lastShowTime: Long = 0
    var beginShowTime: Long = 0
    var actualPlayTime: Long = 0

    var nemoDetail: NemoStepDetail? = null
    var kittenNDetail: KittenNDetail? = null
    var pythonDetail: PythonStepDetail? = null
    var ojPythonDetail: OjPythonDetail? = null
    var aiCreationDetail: MaterialStepDetail? = null
    var voiceToImageDetail: MaterialStepDetail? = null
    var kidsDetail: KidsStepDetail? = null
    var cppDetail: CppStepDetail? = null
    var boxDetail: BoxStepDetail? = null
    var knPlayerDetail: KnPlayerDetail? = null
    var interactiveVideoDetail: InteractiveVideoDetail? = null
    var ctrlVideoDetail: CtrlVideoDetail? = null
    var videoDetail: StepVideoDetail? = null
    var imageDetail: ImageStepDetail? = null
    var h5Detail: H5Detail? = null
    var courseQuestionDetail: CourseQuestionDetail? = null

    fun isKeyPoint(): Boolean = isKeyPoint == 1

    /** The step where the student hands in a photo of the work (type 23). */
    val isPhotoWorkStep: Boolean
        get() = type == 23

    /** The OJ question behind a Python OJ step. */
    class OjInfo : NoProguard {
        var materialUrl: String? = null
    }

    /** A Python OJ (judged exercise) step. */
    class OjPythonDetail : NoProguard {
        var questionId: Long? = null
        var ojInfo: OjInfo? = null
        var tipsV2List: List<CourseTip>? = null
        var taskV2: CourseTask? = null
        var passValidate: Int = 0
        var resultViewUrl: String? = null
        var fastInput: String? = null
        var coverUrl: String? = null
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        private val GSON = Gson()

        @JvmField
        val CREATOR = object : Parcelable.Creator<NormalDetailStep> {
            override fun createFromParcel(parcel: Parcel): NormalDetailStep =
                GSON.fromJson(parcel.readString(), NormalDetailStep::class.java) ?: NormalDetailStep()

            override fun newArray(size: Int): Array<NormalDetailStep?> = arrayOfNulls(size)
        }
    }
}

/** A block editor material: its id, version and name, and where its file is. */
class BcmContent : NoProguard {
    var materialId: Long = 0
    var materialVersion: Long = 0
    var materialName: String? = null
    var bcmUrl: String? = null
    var bcmVersion: String? = null
}

/** A Nemo (block editor) step. */
class NemoStepDetail : NoProguard {
    var bcmContent: BcmContent? = null
    var materialsUrl: String? = null
    var tipsContent: TipsContent? = null
    var tipsV2List: List<CourseTip>? = null
    var taskV2: CourseTask? = null
    var description: String? = null
    var guide: Int = 0
    var ruleList: List<RuleListItem>? = null
    var ruleUrl: String? = null
    var isLast: Boolean = false
    var switchScriptArea: Int = 0
    var passValidate: String? = null
    var isGuideWork: Int = 0
    var coverUrl: String? = null
}

/** A Kitten N (KN) step. */
class KittenNDetail : NoProguard {
    var bcmContent: BcmContent? = null
    var tipsContent: TipsContent? = null
    var tipsV2List: List<CourseTip>? = null
    var taskV2: CourseTask? = null
    var knAiTutor: Int = 0
    var ruleUrl: String? = null
    var ruleList: List<RuleListItem>? = null
    var toolGuideId: String? = null
    var description: String? = null
    var businessSeq: String? = null
    var topBuildingBlocksBox: Int = 0
    var passValidate: String? = null
    var coverUrl: String? = null
    private var guideWork: Int = 0
    private var submitWork: Int = 0

    fun isGuideWork(): Int = guideWork

    fun needSubmitWork(): Boolean = submitWork == 1
}

/** A Python material: its id, name, file and material list. */
class PythonContent : NoProguard {
    var materialId: Long = 0
    var materialName: String? = null
    var pythonFileUrl: String? = null
    var materialsUrl: String? = null
    var materialsUrlTypeName: String? = null
}

/** A Python step. */
class PythonStepDetail : NoProguard {
    var pythonContent: PythonContent? = null
    var tipsContent: TipsContent? = null
    var tipsV2List: List<CourseTip>? = null
    var taskV2: CourseTask? = null
    var pythonRule: String? = null
    var passValidate: String? = null
    var coverMaterialId: Long? = null
    var fastInput: String? = null
    var description: String? = null
    var coverUrl: String? = null
    private var guideWork: Int = 0

    fun isGuideWork(): Int = guideWork
}

/** A step that opens one material by URL (AI creation, voice to image). */
class MaterialStepDetail : NoProguard {
    var url: String? = null
    var materialId: Long? = null
    var materialName: String? = null
    var tipsV2List: List<CourseTip>? = null
    var taskV2: CourseTask? = null
    var coverUrl: String? = null
}

/** The picture of a photograph step (type 11). */
class ImageStepDetail : NoProguard {
    var materialUrl: String? = null
}

/** The video of a normal video step (type 1). */
class StepVideoDetail : NoProguard {
    var url: String? = null
    var materialId: Long? = null
    var materialName: String? = null
    var coverUrl: String? = null

    /** The multi-resolution stream, played when the course enables it. */
    var videoMultiResUrl: String? = null

    /** url and videoMultiResUrl are AES-encrypted. */
    var encryptUrl: Boolean? = false

    /** 1 when a creation step follows this video. */
    var toNemo: Int? = null
}

/** A Kids material. */
class KidsContent : NoProguard {
    var materialId: Int = 0
    var materialName: String? = null
    var kidsFileUrl: String? = null
    var materialsUrl: String? = null
    var workId: Long? = null
}

/** A Kids step. */
class KidsStepDetail : NoProguard {
    var kidsContent: KidsContent? = null
    var isLast: Boolean = false
    var taskV2: CourseTask? = null
    var tipsV2List: List<CourseTip>? = null
    var ruleUrl: String? = null
    var ruleList: List<RuleListItem>? = null
    var isGuideWork: Int = 0
    var description: String? = null
    var coverUrl: String? = null
}

/** A C++ (Tart) step. */
class CppStepDetail : NoProguard {
    var bcmContent: BcmContent? = null
    var tipsV2List: List<CourseTip>? = null
    var taskV2: CourseTask? = null
    var description: String? = null
    var cppRule: String? = null
    var completed: Boolean = false
    var passValidate: String? = null
    var isGuideWork: Int = 0
    private var last: Boolean = false

    fun isLast(): Boolean = last

    fun isCompleted(): Boolean = completed
}

/** A Box (hardware) material. */
class BoxContent : NoProguard {
    var materialId: Long? = null
    var materialName: String? = null
    var workHashCode: String? = null
    var workMode: Int = 0
}

/** A Box step. */
class BoxStepDetail : NoProguard {
    var boxContent: BoxContent? = null
    var isGuideWork: Int = 0
    var coverUrl: String? = null
}

/** A step that plays a KN work. */
class KnPlayerDetail : NoProguard {
    var bcmContent: BcmContent? = null
    var tipsV2List: List<CourseTip>? = null
    var voiceUrl: String? = null
    var coverUrl: String? = null
    private var portraitWorkPlayer: Boolean = false

    fun isPortraitWorkPlayer(): Boolean = portraitWorkPlayer
}

/** An interactive video: its config file and its main video's segments. */
class InteractiveVideoDetail : NoProguard {
    var path: String? = null
    var mainData: InteractiveMainData? = null
    var toNemo: Int = 0
    var materialId: Long? = null
    var materialName: String? = null
}

/** The main line of an interactive video: its length and segments. */
class InteractiveMainData : NoProguard {
    var allTime: Double? = null
    var segmentInfoList: List<InteractiveSegment>? = null
}

/** One segment of an interactive video's main line. */
class InteractiveSegment : NoProguard {
    var segmentId: String? = null
    var time: Double? = null
    var hasBranchStory: Boolean? = false
    var branchStoryInteractId: String? = null
    var isStory: Boolean? = false
    var nextSegmentId: String? = null
    var nextSegmentIsStory: Boolean? = false
    var parentStoryId: String? = null
    var currentSegmentStartTime: Double? = null
    var cardTitle: String? = null
    var nodeTitle: String? = null
    var branchAimIdList: List<String>? = null
}

/** A controlled video step (may lead on to Nemo). */
class CtrlVideoDetail : NoProguard {
    var toNemo: Int = 0
    var materialUrl: String? = null
    var materialId: Long? = null
    var materialName: String? = null
    var materialUrlCoverUrl: String? = null

    val isToNemo: Int
        get() = toNemo
}

/** A question (quiz) step: its page and whether it was entered before. */
class CourseQuestionDetail : NoProguard {
    var pageUrl: String? = null
    var completed: Boolean = false
    var isNotFirstIntoQuestion: Boolean = false
    var coverUrl: String? = null
}
