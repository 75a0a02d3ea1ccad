package com.melberix.lunar.download.resourcedb

import androidx.room.Room
import androidx.room.RoomDatabase
import com.melberix.lunar.MainApplication
import com.melberix.lunar.download.resourcedb.course.NewStaticCoursesDao

/**
 * The app's local database: course resource files, course materials (bcm), Python works and
 * cached static course data. Queries run on the caller's thread, the main one included.
 */
abstract class ResourceDatabase : RoomDatabase() {

    abstract fun resourcesDao(): ResourcesDao

    abstract fun sucaiDao(): SucaiDao

    abstract fun pythonDao(): PythonDao

    abstract fun newStaticCoursesDao(): NewStaticCoursesDao

    companion object {
        const val NAME = "lunar_resources.db"

        @Volatile
        private var instance: ResourceDatabase? = null

        @JvmStatic
        fun getInstance(): ResourceDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(MainApplication.get(), ResourceDatabase::class.java, NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
