/*
 * Room DAO for PythonDB rows where every query filters on userId. Most lookups default userId to
 * MelbeRixHelper.getUserId(), so callers that omit it see only the current user's rows.
 */
package com.melberix.lunar.download.resourcedb

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melberix.lunar.util.MelbeRixHelper

@Dao
interface PythonDao {
    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing, which lets
     * updateDB use this insert to save edits.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg pythonDB: PythonDB)

    @Delete
    fun delete(pythonDB: PythonDB)

    /**
     * If userId is null, "userId=NULL" is never true in SQL, so this returns null.
     */
    @Query("select * from PythonDB where uuid=:uuid and userId=:userId")
    fun queryPythonByUuid(uuid: String, userId: Long? = MelbeRixHelper.getUserId()): PythonDB?

    @Query("select * from PythonDB where workId=:id and userId=:userId")
    fun queryPythonByID(id: Long? = 0L, userId: Long? = MelbeRixHelper.getUserId()): PythonDB?

    @Query("select * from PythonDB where title=:name and userId=:userId")
    fun queryPythonByName(name: String?, userId: Long?): PythonDB?

    @Query("select * from PythonDB where userId=:userId order by lastModifyTime desc limit 10")
    fun queryAllBasicInfo(userId: Long? = MelbeRixHelper.getUserId()): List<PythonDB>?
}
