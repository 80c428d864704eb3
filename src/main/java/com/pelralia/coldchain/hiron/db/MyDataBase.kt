/*
 * Room database with the single LocalPollingInfo table, handed out as one lazily built shared
 * instance that exposes the DAO.
 */
package com.pelralia.coldchain.hiron.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = arrayOf(LocalPollingInfo::class),
    version = 1,
    exportSchema = true)
abstract class MyDataBase : RoomDatabase() {

    abstract fun localPollingInfoDao(): LocalPollingInfoDao



    companion object {

        val dbName="mydatabase"

        var instance: MyDataBase? = null

        fun getInstance(context: Context): MyDataBase {
            if (instance == null){
                // The instance is built on the first call and reused afterwards;
                // allowMainThreadQueries stops Room from throwing when the synchronous DAO methods
                // run on the main thread.
                instance = Room.databaseBuilder(context, MyDataBase::class.java, dbName).allowMainThreadQueries().build()
            }
            return instance!!
        }
    }
}
