/*
 * Room database implementation over five SQLite tables: quotes, quotesfav, quotesmsg,
 * quotescategory and quotestatus. Four getters each lazily build one DAO instance with
 * double-checked locking on this object and cache it in a volatile field. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema, and then hands it
 * to the configured SQLite helper factory. clearAllTables and the invalidation tracker both name
 * the same five tables, so a table added to the schema must be added in all of these places.
 */
package com.symeren.quoteright.repository;

import androidx.room.RoomOpenHelper;

import com.symeren.quoteright.repository.dao.CategoryDao;
import com.symeren.quoteright.repository.dao.CategoryDaoImpl;
import com.symeren.quoteright.repository.dao.QuoteDao;
import com.symeren.quoteright.repository.dao.QuoteDaoImpl;
import com.symeren.quoteright.repository.dao.QuoteMsgDao;
import com.symeren.quoteright.repository.dao.QuoteMsgDaoImpl;
import com.symeren.quoteright.repository.dao.QuoteStatusDao;
import com.symeren.quoteright.repository.dao.QuoteStatusDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDB_Impl extends AppDB {
  /**
   * Stays null until the first getQuoteDao call. It is volatile so that a thread reading it
   * outside the lock sees either null or a fully constructed QuoteDaoImpl.
   */
  private volatile QuoteDao quoteDao;

  /**
   * Holds the QuoteMsgDao returned by getCommentDao.
   */
  private volatile QuoteMsgDao commentDao;

  /**
   * Holds the CategoryDao returned by getCategoryDao.
   */
  private volatile CategoryDao categoryDao;

  /**
   * Holds the QuoteStatusDao returned by getStatusDao.
   */
  private volatile QuoteStatusDao statusDao;

  @Override
  public QuoteDao getQuoteDao() {
    // Fast path without taking the lock; once the field is set, every later call returns here.
    if (quoteDao != null) {
      return quoteDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the lock; without this second check two QuoteDaoImpl instances
        // could be built and one of them lost.
        if(quoteDao == null) {
          quoteDao = new QuoteDaoImpl(this);
        }
        return quoteDao;
      }
    }
  }

  /**
   * Returns the QuoteStatusDao kept in statusDao, with the same locking as getQuoteDao.
   */
  @Override
  public QuoteStatusDao getStatusDao() {
    if (statusDao != null) {
      return statusDao;
    } else {
      synchronized(this) {
        if(statusDao == null) {
          statusDao = new QuoteStatusDaoImpl(this);
        }
        return statusDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The call fails on the main thread, so callers must run this method on a background thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction. If any execSQL throws, setTransactionSuccessful
      // is skipped and endTransaction in the finally block rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `quotes`");
      _db.execSQL("DELETE FROM `quotesfav`");
      _db.execSQL("DELETE FROM `quotesmsg`");
      _db.execSQL("DELETE FROM `quotescategory`");
      _db.execSQL("DELETE FROM `quotestatus`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended so the write-ahead log is checkpointed in full; the
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller was already inside an outer
      // transaction, the space is not reclaimed here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so there are no shadow tables or views to map. Change notification is
    // tracked only for the five table names listed below, which must match those created in
    // createAllTables.
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, "quotes","quotesfav","quotesmsg","quotescategory","quotestatus");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The delegate handles the create, drop, open, migrate and validate events. The two strings
    // passed after it are checked against the hash stored in room_master_table when the database
    // is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // qid is the primary key. date defaults to CURRENT_TIMESTAMP and fav defaults to the text
        // '0' when an insert omits them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quotes` (`qid` TEXT NOT NULL, `author` TEXT NOT NULL, `date` TEXT DEFAULT CURRENT_TIMESTAMP, `fav` TEXT DEFAULT '0', `flag` TEXT NOT NULL, `status` TEXT NOT NULL, `reason` TEXT, `favCnt` INTEGER NOT NULL, `msgCnt` INTEGER NOT NULL, `postby` TEXT, `quote` TEXT NOT NULL, PRIMARY KEY(`qid`))");
        // Unique on the pair, so a second row with the same quote and author conflicts even when
        // its qid differs.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_quotes_quote_author` ON `quotes` (`quote`, `author`)");
        // Holds at most one row per qid because qid is its primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quotesfav` (`date` INTEGER, `fav` TEXT NOT NULL, `qid` TEXT NOT NULL, `state` TEXT, PRIMARY KEY(`qid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quotesmsg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flag` TEXT, `del` TEXT, `like` TEXT, `create` TEXT, `postby` TEXT, `avatar` TEXT, `likes` INTEGER NOT NULL, `children` INTEGER NOT NULL, `date` TEXT, `state` TEXT, `msg` TEXT NOT NULL, `qid` TEXT NOT NULL)");
        // Unique on (qid, msg): the same message text cannot be stored twice for one quote, but it
        // can appear under different quotes.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_quotesmsg_qid_msg` ON `quotesmsg` (`qid`, `msg`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quotescategory` (`id` INTEGER NOT NULL, `category` TEXT NOT NULL, `selected` INTEGER DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quotestatus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postedby` TEXT NOT NULL, `qid` TEXT NOT NULL, `action` TEXT NOT NULL, `date` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal is identical to the first hash string passed to RoomOpenHelper below; the
        // two must change together or the identity check on open will fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2870773af91f1bc809757df04b68f2dc')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops every table that createAllTables makes except room_master_table.
        _db.execSQL("DROP TABLE IF EXISTS `quotes`");
        _db.execSQL("DROP TABLE IF EXISTS `quotesfav`");
        _db.execSQL("DROP TABLE IF EXISTS `quotesmsg`");
        _db.execSQL("DROP TABLE IF EXISTS `quotescategory`");
        _db.execSQL("DROP TABLE IF EXISTS `quotestatus`");
        // A null mCallbacks is skipped. Otherwise each entry gets onDestructiveMigration only after all five drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs only on first creation of the database file, after createAllTables, and forwards
        // the event to each registered callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker and the mCallbacks loop run.
        mDatabase = _db;
        // Must follow the assignment above because the tracker is set up on the same open database
        // handle.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs after every migration to remove leftover full-text-search sync triggers.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of each table, reads the real one from disk and compares them.
      // The first mismatch returns a failure naming the table with both shapes. For example, a
      // quotes table lacking index_quotes_quote_author fails here and quotesfav is never checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotes = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        _columnsQuotes.put("qid", new androidx.room.util.TableInfo.Column("qid", "TEXT", true, 1, null, 1));
        _columnsQuotes.put("author", new androidx.room.util.TableInfo.Column("author", "TEXT", true, 0, null, 1));
        // Default values are compared as text, so the "CURRENT_TIMESTAMP" and "'0'" here must
        // match the DDL in createAllTables character for character.
        _columnsQuotes.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0, "CURRENT_TIMESTAMP", 1));
        _columnsQuotes.put("fav", new androidx.room.util.TableInfo.Column("fav", "TEXT", false, 0, "'0'", 1));
        _columnsQuotes.put("flag", new androidx.room.util.TableInfo.Column("flag", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("reason", new androidx.room.util.TableInfo.Column("reason", "TEXT", false, 0, null, 1));
        _columnsQuotes.put("favCnt", new androidx.room.util.TableInfo.Column("favCnt", "INTEGER", true, 0, null, 1));
        _columnsQuotes.put("msgCnt", new androidx.room.util.TableInfo.Column("msgCnt", "INTEGER", true, 0, null, 1));
        _columnsQuotes.put("postby", new androidx.room.util.TableInfo.Column("postby", "TEXT", false, 0, null, 1));
        _columnsQuotes.put("quote", new androidx.room.util.TableInfo.Column("quote", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotes = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotes = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The index name, its unique flag and its column order (quote, then author) must all match
        // what is on disk.
        _indicesQuotes.add(new androidx.room.util.TableInfo.Index("index_quotes_quote_author", true, Arrays.asList("quote", "author")));
        final androidx.room.util.TableInfo _infoQuotes = new androidx.room.util.TableInfo("quotes", _columnsQuotes, _foreignKeysQuotes, _indicesQuotes);
        // Reads the columns, foreign keys and indices that actually exist for quotes in the open
        // database.
        final androidx.room.util.TableInfo _existingQuotes = androidx.room.util.TableInfo.read(_db, "quotes");
        if (! _infoQuotes.equals(_existingQuotes)) {
          return new RoomOpenHelper.ValidationResult(false, "quotes(com.symeren.quoteright.model.Quote).\n"
                  + " Expected:\n" + _infoQuotes + "\n"
                  + " Found:\n" + _existingQuotes);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotesfav = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsQuotesfav.put("date", new androidx.room.util.TableInfo.Column("date", "INTEGER", false, 0, null, 1));
        _columnsQuotesfav.put("fav", new androidx.room.util.TableInfo.Column("fav", "TEXT", true, 0, null, 1));
        // qid carries primary key position 1 here, matching PRIMARY KEY(`qid`) in the table's DDL.
        _columnsQuotesfav.put("qid", new androidx.room.util.TableInfo.Column("qid", "TEXT", true, 1, null, 1));
        _columnsQuotesfav.put("state", new androidx.room.util.TableInfo.Column("state", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotesfav = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotesfav = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoQuotesfav = new androidx.room.util.TableInfo("quotesfav", _columnsQuotesfav, _foreignKeysQuotesfav, _indicesQuotesfav);
        final androidx.room.util.TableInfo _existingQuotesfav = androidx.room.util.TableInfo.read(_db, "quotesfav");
        if (! _infoQuotesfav.equals(_existingQuotesfav)) {
          return new RoomOpenHelper.ValidationResult(false, "quotesfav(com.symeren.quoteright.model.QuoteFav).\n"
                  + " Expected:\n" + _infoQuotesfav + "\n"
                  + " Found:\n" + _existingQuotesfav);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotesmsg = new HashMap<String, androidx.room.util.TableInfo.Column>(13);
        // An autoincrement id is still described as an INTEGER primary key at position 1.
        _columnsQuotesmsg.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuotesmsg.put("flag", new androidx.room.util.TableInfo.Column("flag", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("del", new androidx.room.util.TableInfo.Column("del", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("like", new androidx.room.util.TableInfo.Column("like", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("create", new androidx.room.util.TableInfo.Column("create", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("postby", new androidx.room.util.TableInfo.Column("postby", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("likes", new androidx.room.util.TableInfo.Column("likes", "INTEGER", true, 0, null, 1));
        _columnsQuotesmsg.put("children", new androidx.room.util.TableInfo.Column("children", "INTEGER", true, 0, null, 1));
        _columnsQuotesmsg.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("state", new androidx.room.util.TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsQuotesmsg.put("msg", new androidx.room.util.TableInfo.Column("msg", "TEXT", true, 0, null, 1));
        _columnsQuotesmsg.put("qid", new androidx.room.util.TableInfo.Column("qid", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotesmsg = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotesmsg = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesQuotesmsg.add(new androidx.room.util.TableInfo.Index("index_quotesmsg_qid_msg", true, Arrays.asList("qid", "msg")));
        final androidx.room.util.TableInfo _infoQuotesmsg = new androidx.room.util.TableInfo("quotesmsg", _columnsQuotesmsg, _foreignKeysQuotesmsg, _indicesQuotesmsg);
        final androidx.room.util.TableInfo _existingQuotesmsg = androidx.room.util.TableInfo.read(_db, "quotesmsg");
        if (! _infoQuotesmsg.equals(_existingQuotesmsg)) {
          return new RoomOpenHelper.ValidationResult(false, "quotesmsg(com.symeren.quoteright.model.QuoteComment).\n"
                  + " Expected:\n" + _infoQuotesmsg + "\n"
                  + " Found:\n" + _existingQuotesmsg);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotescategory = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsQuotescategory.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuotescategory.put("category", new androidx.room.util.TableInfo.Column("category", "TEXT", true, 0, null, 1));
        // Unlike fav in quotes, this default is the bare number 0, which mirrors DEFAULT 0 rather
        // than a quoted string.
        _columnsQuotescategory.put("selected", new androidx.room.util.TableInfo.Column("selected", "INTEGER", false, 0, "0", 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotescategory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotescategory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoQuotescategory = new androidx.room.util.TableInfo("quotescategory", _columnsQuotescategory, _foreignKeysQuotescategory, _indicesQuotescategory);
        final androidx.room.util.TableInfo _existingQuotescategory = androidx.room.util.TableInfo.read(_db, "quotescategory");
        if (! _infoQuotescategory.equals(_existingQuotescategory)) {
          return new RoomOpenHelper.ValidationResult(false, "quotescategory(com.symeren.quoteright.model.QuoteCategory).\n"
                  + " Expected:\n" + _infoQuotescategory + "\n"
                  + " Found:\n" + _existingQuotescategory);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotestatus = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // quotestatus has no indices and no foreign keys, so only its five columns take part in
        // the comparison.
        _columnsQuotestatus.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuotestatus.put("postedby", new androidx.room.util.TableInfo.Column("postedby", "TEXT", true, 0, null, 1));
        _columnsQuotestatus.put("qid", new androidx.room.util.TableInfo.Column("qid", "TEXT", true, 0, null, 1));
        _columnsQuotestatus.put("action", new androidx.room.util.TableInfo.Column("action", "TEXT", true, 0, null, 1));
        _columnsQuotestatus.put("date", new androidx.room.util.TableInfo.Column("date", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotestatus = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotestatus = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoQuotestatus = new androidx.room.util.TableInfo("quotestatus", _columnsQuotestatus, _foreignKeysQuotestatus, _indicesQuotestatus);
        final androidx.room.util.TableInfo _existingQuotestatus = androidx.room.util.TableInfo.read(_db, "quotestatus");
        if (! _infoQuotestatus.equals(_existingQuotestatus)) {
          return new RoomOpenHelper.ValidationResult(false, "quotestatus(com.symeren.quoteright.model.QuoteStatus).\n"
                  + " Expected:\n" + _infoQuotestatus + "\n"
                  + " Found:\n" + _existingQuotestatus);
        }
        // Reached only when all five tables matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2870773af91f1bc809757df04b68f2dc", "150730022fe8f8cb7b007c4742104bae");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // The database file name comes from the configuration, and the RoomOpenHelper built above
    // becomes the callback that receives every SQLite lifecycle event.
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    // The configured factory decides which SupportSQLiteOpenHelper implementation wraps the
    // database; this method returns the helper without opening it.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_builder.build());
    return _helper;
  }

  /**
   * Returns the CategoryDao kept in categoryDao, with the same locking as getQuoteDao.
   */
  @Override
  public CategoryDao getCategoryDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Returns the QuoteMsgDao kept in commentDao, with the same locking as getQuoteDao.
   */
  @Override
  public QuoteMsgDao getCommentDao() {
    if (commentDao != null) {
      return commentDao;
    } else {
      synchronized(this) {
        if(commentDao == null) {
          commentDao = new QuoteMsgDaoImpl(this);
        }
        return commentDao;
      }
    }
  }
}
