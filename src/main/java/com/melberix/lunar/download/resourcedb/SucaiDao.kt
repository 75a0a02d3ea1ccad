/*
 * Room DAO for sucaiDB rows: replace-on-conflict inserts, a table-wide delete, and single-row
 * lookups by formatPath or workId filtered by userId.
 */
package com.melberix.lunar.download.resourcedb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melberix.lunar.util.MelbeRixHelper

@Dao
interface SucaiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg sucaiDB: SucaiDB)

    /**
     * Removes every row, including those of other users, since there is no userId filter.
     */
    @Query("DELETE FROM sucaiDB")
    fun deleteAll()

    @Query("select * from sucaiDB where formatPath=:path and userId=:userId")
    fun querySucaiByPath(path: String?, userId: Long?): SucaiDB?

    @Query("select * from sucaiDB where workId=:id and userId=:userId")
    fun querySucaiByID(id: Long? = 0L, userId: Long? = MelbeRixHelper.getUserId()): SucaiDB?
}
