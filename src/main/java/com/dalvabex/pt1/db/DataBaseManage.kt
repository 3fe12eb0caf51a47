package com.dalvabex.pt1.db

import android.content.Context
import androidx.room.Room

/**
 * Holds the app database. init opens it once, from FlowerLanguageApplication.onCreate; later
 * calls keep the first one.
 */
object DataBaseManage {
    private const val DATABASE_NAME = "app.db"

    lateinit var appDatabase: AppDatabase
        private set

    @Synchronized
    fun init(context: Context) {
        if (!::appDatabase.isInitialized) {
            appDatabase = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME).build()
        }
    }
}
