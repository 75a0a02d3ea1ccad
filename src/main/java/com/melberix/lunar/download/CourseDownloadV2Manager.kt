/*
 * Works out which course resources still need downloading and hands them to the shared
 * CourseDownloadManager singleton. checkResDownload must run first: it rebuilds two lists, one of
 * general resources and one of BcmResource entries, from a StaticCourse and its DynamicCourses. It
 * drops general files whose local MD5 already matches, and queues bcm materials only when the
 * local copy is missing or out of date. It also sets the singleton's file counters and the byte
 * total read by getResTotalLength. startDownloadResList then passes both lists to the singleton,
 * and interruptDownload stops it through the singleton's flag.
 */
package com.melberix.lunar.download

import android.text.TextUtils
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativestore.bean.MetaVO
import com.melberix.lunar.bean.BcmResource
import com.melberix.lunar.bean.Resource
import com.melberix.lunar.bean.course.DynamicCourses
import com.melberix.lunar.bean.course.StaticCourse
import com.melberix.lunar.bean.course.WorkDetail
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.download.resourcedb.SucaiDB
import com.melberix.lunar.download.resourcedb.SucaiDao
import com.melberix.lunar.download.resourcedb.course.CourseDaoHelper
import com.melberix.lunar.util.toastNormal
import com.prinetia.xzz.utils.MD5Util
import java.io.File

/**
 *@描述: 课程资源下载 管理
 */
class CourseDownloadV2Manager {
    /**
     * Set by the first check and never reset; it only guards startDownloadResList.
     */
    private var hasCheck = false
    private var mPackageId: Long = 0
    private var mTermId: Long = 0
    private val mResourceList: MutableList<Resource> = mutableListOf()
    private val mNemoList = mutableListOf<BcmResource>()
    private var mCourseId: Long? = 0L

    //选中课程需下载资源的总大小
    private var checkResTotalLength: Long = 0L

    /**
     * Copied into every BcmResource by addDownloadList, so set this and the package id before
     * calling checkResDownload.
     */
    fun setMTermId(mTermId: Long) {
        this.mTermId = mTermId
    }

    fun setMPackageId(mPackageId: Long) {
        this.mPackageId = mPackageId
    }

    /**
     * @description 检测课程中本地没有的资源数量
     */
    fun checkResDownload(staticCourse: StaticCourse?, detail: DynamicCourses?): Boolean {
        // Both lists and the byte total are cleared, so each check starts from an empty state.
        hasCheck = true
        mNemoList.clear()
        mResourceList.clear()
        val courseId = staticCourse?.courseId ?: 0L
        checkResTotalLength = 0

        //使用LinkedHashMap 保持插入顺序
        val commonResMap: LinkedHashMap<String, Resource> = LinkedHashMap()
        //通用资源 下载逻辑
        staticCourse?.resourceList?.forEach {
            // The key is the resource's toString. A later duplicate replaces the stored value but
            // keeps the first insertion position, so each distinct key appears once, in first-seen
            // order.
            commonResMap.put(it.toString(), it)
        }
        mResourceList.addAll(commonResMap.values)
        // Each materialId is handled once across all links and steps. A later step using the same
        // material is skipped, even if its stepId differs.
        val checkBcmDuplicate = mutableListOf<Long>()
        staticCourse?.linkList?.forEach { link ->
            link.normalDetail?.stepList?.forEach {
                val stepId = it.id
                // return@forEach leaves only the current step's lambda and moves on to the next
                // step.
                val nemoDetail = it.nemoDetail ?: return@forEach
                val bcmContent = nemoDetail.bcmContent
                if (bcmContent == null || checkBcmDuplicate.contains(bcmContent.materialId)) return@forEach
                checkBcmDuplicate.add(bcmContent.materialId)
                // Returns a work only when its materialId equals this one, so a non-null result
                // always makes isExistWorkStep true.
                val workDetail = getWorkDetailByMaterialId(bcmContent.materialId, detail)
                val isExistWorkStep = workDetail != null && bcmContent.materialId == workDetail.materialId
                //materialId 相等时去作品的bcm下载编辑；
                if (isExistWorkStep) {
                    // 本地有的bcm比较是否有更新，没有则下载新的bcm
                    val sucaiDB = ResourceDatabase.getInstance().sucaiDao().querySucaiByID(bcmContent.materialId)
                    // True only when a database record exists, its bcmPath is non-empty and the
                    // .bcm file is present.
                    if (hasLocalBcm(sucaiDB)) {
                        try {
                            // A missing or unparsable .meta file, or a failed cast, jumps to the
                            // catch, which queues the work's bcm without a cover path.
                            val metaDeal = com.prinetia.xzz.utils.FileUtil.parse(File("${sucaiDB?.bcmPath}.meta"), MetaVO::class.java) as MetaVO
                            // With the same materialsUrl, the bcm is re-queued only when the
                            // meta's bcm_url differs from the work's bcm URL; otherwise nothing is
                            // queued.
                            if (sucaiDB?.materialsUrl == nemoDetail.materialsUrl) {
                                //类型相同资源相同
                                if (!TextUtils.equals(metaDeal.bcm_url, workDetail?.workBcmUrl)) {
                                    //bcm不相同
                                    addDownloadList(workDetail?.workBcmUrl ?: bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, sucaiDB?.bcmPath + ".cover", bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                                }
                                return@forEach
                            }
                            // The materialsUrl has changed, so the bcm is queued again and the
                            // existing cover path is reused.
                            addDownloadList(workDetail?.workBcmUrl ?: bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, sucaiDB?.bcmPath + ".cover", bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            addDownloadList(workDetail?.workBcmUrl ?: bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, null, bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                        }
                        // Skips the final "not local" add, which applies only when hasLocalBcm was
                        // false.
                        return@forEach
                    }
                    // 本地不存在
                    addDownloadList(workDetail?.workBcmUrl ?: bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, null, bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                } else {
                    // 本地有的bcm比较是否有更新，没有则下载新的bcm
                    val sucaiDB = ResourceDatabase.getInstance().sucaiDao().querySucaiByID(bcmContent.materialId)
                    if (hasLocalBcm(sucaiDB)) {
                        try {
                            if (sucaiDB?.materialsUrl == nemoDetail.materialsUrl) {
                                // Records marked opened are never re-queued here. Unopened ones
                                // are re-queued only when the course version is newer:
                                // materialVersion 3 against a local bcmVersion of 2 queues, while
                                // a null local version counts as 0.
                                if (sucaiDB?.opened != true) {
                                    if (bcmContent.materialVersion > (sucaiDB?.bcmVersion ?: 0L)) {
                                        addDownloadList(bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, sucaiDB?.bcmPath + ".cover", bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                                    }
                                }
                            } else {
                                // No work exists in this branch, so workDetail is null and the
                                // course's bcmUrl is used.
                                addDownloadList(workDetail?.workBcmUrl ?: bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, sucaiDB?.bcmPath + ".cover", bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            addDownloadList(bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, null, bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                        }
                        return@forEach
                    }
                    // 本地不存在
                    addDownloadList(bcmContent.bcmUrl.toString(), courseId, stepId, bcmContent.bcmVersion, link.id, null, bcmContent.materialId, bcmContent.materialVersion, bcmContent.materialName.toString(), nemoDetail.materialsUrl)
                }
            }
        }
        // Removes general resources that are already complete and adds the sizes of the rest to
        // checkResTotalLength.
        filterFileFromMD5(mResourceList)
        val instance = CourseDownloadManager.get()
        // The total counts both lists, and the return value is true when nothing needs
        // downloading.
        instance.fileTotalCount.set(mResourceList.size + mNemoList.size)
        instance.fileDownloadCount.set(0)
        instance.setRetryTime(1)
        mCourseId = courseId
        return instance.fileTotalCount.get() == 0
    }

    /**
     * Builds one BcmResource with the current term and package ids. A null materialId becomes 0,
     * and materialVersion is stored as localBcmVersion. When bcmVersion is null,
     * CreativeCenterUtils' version is used, and the `!!` throws if that is null too.
     */
    private fun addDownloadList(
        bcmUrl: String,
        courseId: Long,
        stepId: String?,
        bcmVersion: String?,
        linkId: Long,
        coverPath: String? = null,
        materialId: Long?,
        materialVersion: Long,
        materialName: String,
        materialsUrl: String?
    ) {
        mNemoList.add(
            BcmResource(
                bcmUrl, courseId, mTermId, mPackageId, materialName,
                linkId = linkId,
                stepId = stepId,
                coverPath = coverPath,
                materialId = materialId ?: 0,
                bcmVersion = (bcmVersion ?: CreativeCenterUtils.getInstance().bcmVersion)!!,
                localBcmVersion = materialVersion,
                materialsUrl = materialsUrl
            )
        )
    }

    private fun hasLocalBcm(sucaiDB: SucaiDB?): Boolean {
        return sucaiDB != null && !TextUtils.isEmpty(sucaiDB.bcmPath) && File("${sucaiDB.bcmPath}.bcm").exists()
    }

    // 取同一素材中最近更新的作品
    private fun getWorkDetailByMaterialId(materialId: Long?, courses: DynamicCourses?): WorkDetail? {
        // A null material id can match no work.
        materialId ?: return null
        var targetWorkDetail: WorkDetail? = null
        courses?.linkList?.forEach {
            val workDetail = it.workDetail
            if (workDetail?.materialId == materialId) {
                val current = targetWorkDetail
                if (current != null) {
                    // Keeps the work with the largest updatedAt. On a tie the earlier link wins,
                    // because only a strictly newer one replaces it.
                    if (current.updatedAt < it.workDetail!!.updatedAt) {
                        targetWorkDetail = it.workDetail
                    }
                } else {
                    targetWorkDetail = it.workDetail
                }
            }
        }
        return targetWorkDetail
    }

    /**
     * @description 开始下载本地未获取的资源数量
     */
    fun startDownloadResList(course: CourseDownloadRelativeBean?, downloadListStateListener: DownloadListStateListener) {
        // Without a prior check both lists could be stale or empty, so calling out of order
        // throws.
        if (!hasCheck) {
            throw RuntimeException("call @checkResDownload first")
        }
        val instance = CourseDownloadManager.get()
        // Clears any earlier interruptDownload so this run is not stopped at once.
        instance.isInterrupt = false
        // Each list is started only if non-empty, and both can be started in the same call.
        if (mResourceList.isNotEmpty()) { //通用资源
            instance.downloadResList(mResourceList, downloadListStateListener)
        }
        if (mNemoList.isNotEmpty()) {    //nemo资源
            instance.downloadBcmList(mNemoList, course, downloadListStateListener)
        }
    }

    // 根据md5值过滤掉已下载完成的资源
    private fun filterFileFromMD5(mResourceList: MutableList<Resource>) {
        val iterator = mResourceList.iterator()
        while (iterator.hasNext()) {
            val resource = iterator.next()
            val localFile = CourseDownloadManager.path2LocalPath(resource.path)
            val localFile1 = File(localFile)
            // A directory at the local path stays in the list but adds nothing to the byte total.
            if (localFile1.isDirectory) {
                MLog.e("CourseResDownloadV2", "md5 equal file.isDirectory  fileName =${localFile1.name}")
                continue
            }
            //校验MD5
            if (localFile1.exists() && MD5Util.md5ForFileWithNIO(localFile1) == resource.md5) {
                iterator.remove()
                MLog.d("CourseResDownloadV2", "md5 equal skip download fileName =${localFile1.name}")
            } else {
                checkResTotalLength += resource.size
            }
        }
    }

    /**
     * Meaningful only after checkResDownload, which resets and recomputes this value.
     */
    fun getResTotalLength(): Long {
        return checkResTotalLength
    }

    /**
     * @描述: 中断下载
     */
    fun interruptDownload() {
        // Only sets the singleton's flag; the download manager itself reacts to it.
        CourseDownloadManager.get().isInterrupt = true
    }

    /**
     * @描述: 删除所有文件以及关联的数据
     */
    fun removeAllData() {
        // A failed directory delete is logged only, and the database clean-up below still runs.
        try {
            FileUtil.deleteDirectory(PackageHelper.getRootPath())
        } catch (e: Exception) {
            MLog.w("CourseResDownloadV2", e.message.toString())
        }
        val sucaiDao: SucaiDao = ResourceDatabase.getInstance().sucaiDao()
        sucaiDao.deleteAll()
        val resourcesDao = ResourceDatabase.getInstance().resourcesDao()
        resourcesDao.deleteAll()
        CourseDaoHelper.deleteAll()
        // The success toast is shown even if the directory delete failed.
        toastNormal("删除下载资源以及数据成功")
    }

    companion object {}
}
