/*
 * Room DAO for LocalPollingInfo rows; each call runs synchronously.
 */
package com.pelralia.coldchain.hiron.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalPollingInfoDao {
    /**
     * REPLACE turns add into an upsert on the userId and assetNo key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(bean: LocalPollingInfo)

    /**
     * Room matches delete and update by primary key and returns the number of rows affected.
     */
    @Delete
    fun delete(bean: LocalPollingInfo):Int

    @Update
    fun update(bean: LocalPollingInfo):Int

    // Pages of 20 rows, pageNo starts at 1
    @Query("Select * From localpollinginfo Where userId==:accountName limit (:pageNo-1)*20, 20")
    fun getList(pageNo:Int,accountName:String):List<LocalPollingInfo>
}
