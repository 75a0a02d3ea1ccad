/*
 * Saves, finds and deletes PythonDB rows for the current user. updateDB can stamp lastModifyTime,
 * then writes with replace-on-conflict and posts the same object on the default EventBus.
 */
package com.melberix.lunar.download.resourcedb

import org.greenrobot.eventbus.EventBus

object PythonDBHelper {
    /**
     * 更新python 作品
     */
    fun updateDB(pythonDB: PythonDB, updateModifyTime: Boolean = true) {
        if (updateModifyTime) {
            pythonDB.lastModifyTime = System.currentTimeMillis()
        }
        ResourceDatabase.getInstance().pythonDao().insertAll(pythonDB)
        // Posted only after the insert returns, so a subscriber that re-reads the row finds the
        // saved state.
        EventBus.getDefault().post(pythonDB)
    }

    fun getDBByUuid(uuid: String): PythonDB? {
        val pythonDao = ResourceDatabase.getInstance().pythonDao()
        return pythonDao.queryPythonByUuid(uuid)
    }

    fun delDB(pythonDB: PythonDB) {
        ResourceDatabase.getInstance().pythonDao().delete(pythonDB)
    }
}
