/*
 * Room database over quotes, favourites, categories and references, reached through four DAO
 * properties that Room implements. getDatabase builds one shared instance lazily with
 * double-checked locking. Older files are upgraded by the listed migrations in order, each of
 * which only adds a table.
 */
package com.symeren.quoteright.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.symeren.quoteright.model.Quote
import com.symeren.quoteright.model.QuoteCategory
import com.symeren.quoteright.model.QuoteFav
import com.symeren.quoteright.model.QuoteRef
import com.symeren.quoteright.repository.dao.CategoryDao
import com.symeren.quoteright.repository.dao.QuoteDao
import com.symeren.quoteright.repository.dao.QuoteMsgDao
import com.symeren.quoteright.repository.dao.QuoteStatusDao

/**
 * Raising the version needs a matching Migration added in getDatabase, or Room cannot open a file
 * at the older version.
 */
@Database(
    entities = [
        Quote::class,
        QuoteFav::class,
        QuoteCategory::class,
        QuoteRef::class],
    version = 3
)
abstract class AppDB :RoomDatabase(){
    abstract val quoteDao: QuoteDao

    abstract val commentDao: QuoteMsgDao

    abstract val categoryDao: CategoryDao

    abstract val statusDao: QuoteStatusDao

    companion object {

      /**
       * Adds the category table; ON CONFLICT IGNORE on the unique category column makes a
       * duplicate insert be dropped instead of failing.
       */
      internal val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Create the new table
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS quotescategory ( id " +
                            "INTEGER NOT NULL PRIMARY KEY, category TEXT NOT NULL, " +
                            "selected INTEGER NOT NULL DEFAULT 0, UNIQUE(category) ON CONFLICT IGNORE)"
                )
            }
        }

        /**
         * Adds quotestatus; a file at version 1 runs MIGRATION_1_2 first and then this one.
         */
        internal val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS quotestatus ( qid VARCHAR NOT NULL, "+
                            " id INTEGER NOT NULL PRIMARY KEY, postedby VARCHAR NOT"+
                            " NULL, action VARCHAR NOT NULL, date VARCHAR NOT NULL)"
                )
            }
        }

        // For Singleton instantiation
        @Volatile private var instance: AppDB? = null

        fun getDatabase(context: Context):AppDB {
            return instance ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                instance?.let { return it }
                // The application context is kept so that the cached instance never holds on to an
                // Activity.
                Room.databaseBuilder(context.applicationContext, AppDB::class.java, "quoterightdb")
                    .addMigrations(MIGRATION_1_2,MIGRATION_2_3).build().also { instance = it }
            }
        }
    }
}
