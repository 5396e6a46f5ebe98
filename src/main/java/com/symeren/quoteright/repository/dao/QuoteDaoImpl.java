/*
 * Stores quotes and per-quote favourite records in two SQLite tables, quotes and quotesfav,
 * through Room, and reads them back as single rows, plain lists or paged data sources. Every write
 * follows one pattern: check the caller is not in a suspending transaction, take a compiled
 * statement or insertion adapter, bind arguments by position, run it inside a transaction, and in
 * finally end the transaction and hand the statement back. Every one-shot read takes a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query, maps columns by name, and closes the cursor and
 * releases the query in finally. Paged reads bind their arguments once and return a factory whose
 * data sources page that query and are dropped when a watched table changes. The two tables meet
 * in clear, which keeps any quote that has a quotesfav row, and in getFavorites, which joins them.
 */
package com.symeren.quoteright.repository.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.symeren.quoteright.model.Quote;
import com.symeren.quoteright.model.QuoteFav;
import com.symeren.quoteright.model.QuoteFlag;
import com.symeren.quoteright.model.converter.DateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements QuoteDao on the one RoomDatabase passed to the constructor. All adapters and shared
 * statements are built there and reused for the life of the instance, and every method runs
 * synchronously on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuoteDaoImpl implements QuoteDao {
  // Every statement, query and transaction below runs against this database. Each write opens its
  // own beginTransaction/endTransaction pair on it, so a call made inside an outer transaction
  // joins that transaction rather than committing on its own.
  private final RoomDatabase database;

  // Inserts one quotesfav row with INSERT OR REPLACE, so a row that clashes with an existing key
  // replaces the old row instead of failing. Only insertFav uses it.
  private final EntityInsertionAdapter<QuoteFav> favInsertAdapter;

  // Inserts into quotes with INSERT OR REPLACE and is used by insertAll and insert. A quote
  // already stored under the same key is replaced whole, so columns changed locally, such as fav,
  // flag, reason and msgCnt, take the incoming object's values.
  private final EntityInsertionAdapter<Quote> quoteInsertAdapter;


  // Turns the date object of a QuoteFav into the Long stored in quotesfav.date and back.
  // favInsertAdapter uses it on write and getFavList uses it on read.
  private final DateConverter dateConverter = new DateConverter();

  // A SharedSQLiteStatement compiles its SQL once and hands out that same statement on acquire
  // while no one else holds it. Each caller must release it after use; otherwise every later
  // acquire compiles a new statement.
  private final SharedSQLiteStatement updateFavStatement;

  
  // The SQL has no placeholder, so resetFavState binds nothing before running it.
  private final SharedSQLiteStatement resetFavStateStatement;

  // msgCnt is raised by SQLite from the stored value, not from a value the caller read earlier; a
  // row holding 4 becomes 5 in the one statement.
  private final SharedSQLiteStatement incrementMsgCountStatement;

  // Used only by clear. It takes no arguments, and which rows survive is decided entirely in its
  // SQL.
  private final SharedSQLiteStatement deleteUnflaggedStatement;

  // The placeholder order is reason first, then qid, and flag binds in that same order.
  private final SharedSQLiteStatement flagStatement;

  private final SharedSQLiteStatement unflagStatement;

  // Builds every adapter and shared statement up front. createQuery is only called on the first
  // acquire or insert, so no SQL is compiled here.
  public QuoteDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.favInsertAdapter = new EntityInsertionAdapter<QuoteFav>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders, bound by position in bind below: 1 date, 2 fav, 3 qid, 4 state.
        return "INSERT OR REPLACE INTO `quotesfav` (`date`,`fav`,`qid`,`state`) VALUES (?,?,?,?)";
      }

      // Each nullable field is bound as NULL when it is null and as its value otherwise.
      // Placeholder 4, the state column, is filled from getUser(); getFavList later passes the
      // stored state to the QuoteFav constructor as its second argument.
      @Override
      public void bind(SupportSQLiteStatement stmt, QuoteFav value) {
        // quotesfav.date is stored as a number produced by the converter. A null result is stored
        // as NULL. getFavList reads it back through the same converter, so the two conversions
        // must stay inverse.
        final Long _tmp = dateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getFav() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFav());
        }
        if (value.getQid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQid());
        }
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
      }
    };
    this.quoteInsertAdapter = new EntityInsertionAdapter<Quote>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, and bind below must keep the same order. For example, date is
        // placeholder 3 and receives getCreatedAt(); favCnt is 8 and msgCnt is 9.
        return "INSERT OR REPLACE INTO `quotes` (`qid`,`author`,`date`,`fav`,`flag`,`status`,`reason`,`favCnt`,`msgCnt`,`postby`,`quote`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Text fields go through null checks, but favCnt and msgCnt are bound with bindLong straight
      // from the getters, so rows written here never hold NULL in those two columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Quote value) {
        if (value.getQid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQid());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
        // quotes.date holds the getCreatedAt string. This differs from quotesfav.date, which holds
        // a converted number, and every quotes reader below reads it back with getString.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedAt());
        }
        if (value.getFavorite() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFavorite());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFlag());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReason());
        }
        // The object's favourite count goes to favCnt, the column updateFav also writes, and its
        // comment count goes to msgCnt, the column incrementMsgCount raises.
        stmt.bindLong(8, value.getFavCount());
        stmt.bindLong(9, value.getCommentCount());
        if (value.getPostedBy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPostedBy());
        }
        if (value.getBody() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBody());
        }
      }
    };
    this.updateFavStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // favcnt names the same column as favCnt in the insert, because SQLite column names are
        // case-insensitive.
        final String _query = "UPDATE quotes SET fav = ?, favcnt = ? WHERE qid = ?";
        return _query;
      }
    };
    // Created but never kept, so this statement is not used by any method.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotesfav SET fav = ? WHERE qid = ?";
        return _query;
      }
    };
    this.resetFavStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotesfav SET state = 0";
        return _query;
      }
    };
    this.incrementMsgCountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotes SET msgCnt = msgCnt+1 WHERE qid = ?";
        return _query;
      }
    };
    this.deleteUnflaggedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps a quote if any quotesfav row names its qid, whatever that row's fav or state, and
        // keeps it if flag is not 0. Example: A has flag 0 and no fav row, B has flag 0 and a fav
        // row, C has flag 1; only A is deleted. If the subquery yields a NULL qid, NOT IN is never
        // true and nothing is deleted.
        final String _query = "DELETE FROM quotes WHERE qid NOT IN (SELECT qid FROM quotesfav) AND flag = 0 ";
        return _query;
      }
    };
    this.flagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotes SET flag = 1, reason = ? WHERE qid  = ?";
        return _query;
      }
    };
    this.unflagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotes SET flag = 0 WHERE qid  = ?";
        return _query;
      }
    };
  }

  // Adds one to msgCnt of the matching quote. A null qid binds NULL, and qid = NULL is never true
  // in SQL, so no row changes. An unknown qid also changes nothing and raises no error.
  @Override
  public void incrementMsgCount(final String qid) {
    // Fails fast when called from inside a suspending Room transaction. Every method below makes
    // the same check before it touches the database.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = incrementMsgCountStatement.acquire();
    int _argIndex = 1;
    if (qid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qid);
    }
    // Binding happens before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, while release in finally
    // still returns the statement for reuse. The other writes follow this same pattern.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      incrementMsgCountStatement.release(_stmt);
    }
  }

  // Deletes every quote that has no quotesfav row and whose flag is 0, using the rule in
  // deleteUnflaggedStatement. The number of deleted rows is discarded.
  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteUnflaggedStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteUnflaggedStatement.release(_stmt);
    }
  }

// Counts unflagged quotes whose postby equals the argument. status is not checked, so quotes that
// getAll hides because of their status still count here. A null postby counts nothing and gives 0.
@Override
  public int getCountByPostby(final String postby) {
    final String _sql = "SELECT COUNT(*) FROM quotes where flag = 0 AND postby = ?";
    // The second argument is the number of bindable arguments and must match the placeholders in
    // the SQL. release in finally returns the query to Room's pool, so it must not be used after
    // that block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postby == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postby);
    }
    database.assertNotSuspendingTransaction();
    // false returns the cursor as it is rather than a copy, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, so an empty match reads 0 through
      // getInt; the else branch only guards against a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes fav and favCnt on the quotes row only; quotesfav is left unchanged, and insertFav is
  // what writes that table. The bind order is fav, favCount, then qid, matching placeholders 1 to
  // 3. A null fav is stored as NULL, and a null qid changes nothing.
  @Override
  public void updateFav(final String fav, final String qid, final long favCount) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFavStatement.acquire();
    int _argIndex = 1;
    if (fav == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fav);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, favCount);
    _argIndex = 3;
    if (qid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateFavStatement.release(_stmt);
    }
  }

// Reads the qid and reason of every flagged quote into QuoteFlag pairs in one unpaged list, or an
// empty list when none is flagged. The query sets no order.
@Override
  public List<QuoteFlag> getFlags() {
    final String _sql = "SELECT qid,reason FROM quotes  WHERE flag  = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      // The list is sized to the cursor's row count, so it does not have to grow while it fills.
      final List<QuoteFlag> _result = new ArrayList<QuoteFlag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuoteFlag _item;
        final String _tmpQid;
        _tmpQid = _cursor.getString(_cursorIndexOfQid);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _item = new QuoteFlag(_tmpQid,_tmpReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces one quotesfav row in a transaction of its own, with the object's fields
  // mapped to columns as bind above shows.
  @Override
  public void insertFav(final QuoteFav quoteFav) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      favInsertAdapter.insert(quoteFav);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

// Returns a paging factory over quotes with flag 0 and status 0, highest qid first. The query is
// acquired once here and shared by every data source the factory creates.
@Override
  public DataSource.Factory<Integer, Quote> getAll() {
    final String _sql = "SELECT * FROM quotes WHERE flag = 0 AND status = 0 ORDER BY qid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        // The table name registers an invalidation observer on quotes, so a write such as flag or
        // insertAll invalidates the current source and the pager asks the factory for a new one.
        // false means the count and page loads are not wrapped in a transaction.
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              // The body text goes to the constructor and the other columns go through setters.
              // flag and status are read with getString, so a stored number arrives as text; 0
              // comes back as "0".
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              // favCnt and msgCnt are read with getLong, which yields 0 when the column is NULL.
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Counts every quote row with no filter, so flagged rows and rows of any status are included,
  // unlike getCountByPostby.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM quotes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the quote with this qid or null, whatever its flag or status, because the query has no
  // other filter. A null qid binds NULL, which matches no row, so the result is null.
  @Override
  public Quote getByQid(final String qid) {
    final String _sql = "SELECT * FROM quotes where qid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "favCnt");
      final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "msgCnt");
      final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(_cursor, "postby");
      final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "quote");
      final Quote _result;
      // Only the first row is read. When nothing matches, moveToFirst is false and the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpQuote;
        _tmpQuote = _cursor.getString(_cursorIndexOfQuote);
        _result = new Quote(_tmpQuote);
        final String _tmpQid;
        _tmpQid = _cursor.getString(_cursorIndexOfQid);
        _result.setQid(_tmpQid);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setCreatedAt(_tmpDate);
        final String _tmpFav;
        _tmpFav = _cursor.getString(_cursorIndexOfFav);
        _result.setFavorite(_tmpFav);
        final String _tmpFlag;
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _result.setReason(_tmpReason);
        final long _tmpFavCnt;
        _tmpFavCnt = _cursor.getLong(_cursorIndexOfFavCnt);
        _result.setFavCount(_tmpFavCnt);
        final long _tmpMsgCnt;
        _tmpMsgCnt = _cursor.getLong(_cursorIndexOfMsgCnt);
        _result.setCommentCount(_tmpMsgCnt);
        final String _tmpPostby;
        _tmpPostby = _cursor.getString(_cursorIndexOfPostby);
        _result.setPostedBy(_tmpPostby);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

// Pages unflagged quotes from one poster, ordered by the date column descending. Unlike getAll,
// status is not checked. A null postby yields an empty list.
@Override
  public DataSource.Factory<Integer, Quote> getByPostby(final String postby) {
    final String _sql = "SELECT * FROM quotes where flag = 0 AND postby = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postby == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postby);
    }
    // postby is bound before the factory exists, so every data source the factory creates pages
    // the same poster; another poster needs another call.
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Picks one quote with flag 0 and status 0. ORDER BY RANDOM() shuffles all candidates before
  // LIMIT 1, so repeated calls can return different rows. Returns null when no quote qualifies.
  @Override
  public Quote getRandom() {
    final String _sql = "SELECT * FROM quotes WHERE flag = 0 AND status = 0 ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "favCnt");
      final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "msgCnt");
      final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(_cursor, "postby");
      final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(_cursor, "quote");
      final Quote _result;
      // An empty candidate set leaves the cursor without a row, so the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpQuote;
        _tmpQuote = _cursor.getString(_cursorIndexOfQuote);
        _result = new Quote(_tmpQuote);
        final String _tmpQid;
        _tmpQid = _cursor.getString(_cursorIndexOfQid);
        _result.setQid(_tmpQid);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setCreatedAt(_tmpDate);
        final String _tmpFav;
        _tmpFav = _cursor.getString(_cursorIndexOfFav);
        _result.setFavorite(_tmpFav);
        final String _tmpFlag;
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _result.setReason(_tmpReason);
        final long _tmpFavCnt;
        _tmpFavCnt = _cursor.getLong(_cursorIndexOfFavCnt);
        _result.setFavCount(_tmpFavCnt);
        final long _tmpMsgCnt;
        _tmpMsgCnt = _cursor.getLong(_cursorIndexOfMsgCnt);
        _result.setCommentCount(_tmpMsgCnt);
        final String _tmpPostby;
        _tmpPostby = _cursor.getString(_cursorIndexOfPostby);
        _result.setPostedBy(_tmpPostby);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

// Pages quotes whose lowered body and lowered author both match the given LIKE patterns, unflagged
// and status 0, in ascending qid. The patterns are bound as given, so wildcards must come from the
// caller: "%love%" with "%" matches every body containing love by any author. A NULL author column
// never matches, even with "%", because LOWER(NULL) LIKE '%' is NULL. A null pattern also matches
// nothing.
@Override
  public DataSource.Factory<Integer, Quote> getByQuoteAndAuthor(final String quote, final String author) {
    final String _sql = "SELECT * FROM quotes WHERE LOWER(quote) LIKE ? AND LOWER(author) LIKE ? AND flag = 0 AND status = 0 ORDER BY qid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (quote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quote);
    }
    _argIndex = 2;
    if (author == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, author);
    }
    // Both patterns are fixed at this point for every data source the factory creates.
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Deletes no rows. It sets state to 0 on every quotesfav row, so getFavList (state = 1) no longer
  // returns the favourites already sent.
  @Override
  public void resetFavState() {
    // Runs in a transaction of its own, and the count of changed rows is discarded.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetFavStateStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      resetFavStateStatement.release(_stmt);
    }
  }

// Returns the quotesfav rows whose state is 1 as QuoteFav objects in one unpaged list. After
// resetFavState it returns an empty list until a row with state 1 is inserted again.
@Override
  public List<QuoteFav> getFavList() {
    final String _sql = "SELECT * FROM quotesfav where state = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "fav");
      final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<QuoteFav> _result = new ArrayList<QuoteFav>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuoteFav _item;
        final String _tmpQid;
        _tmpQid = _cursor.getString(_cursorIndexOfQid);
        // state is read as text and passed with qid to the constructor. It holds whatever bind
        // wrote from getUser(), or 0 after resetFavState.
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item = new QuoteFav(_tmpQid,_tmpState);
        final Long _tmp;
        // A NULL date must be checked before getLong, because getLong returns 0 for NULL and the
        // converter would then build a date from 0 instead of receiving null.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _item.setDate(dateConverter.toDate(_tmp));
        final String _tmpFav;
        _tmpFav = _cursor.getString(_cursorIndexOfFav);
        _item.setFav(_tmpFav);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages quotes that have a quotesfav row with fav = 1, skipping flagged quotes and quotes with a
  // nonzero status, in random order. The select list has no date column, so these Quote objects
  // never get createdAt set. A quote with two matching quotesfav rows appears twice, because the
  // join yields one row per match.
  @Override
  public DataSource.Factory<Integer, Quote> getFavorites() {
    final String _sql = "SELECT q.qid,q.postby, qf.fav, q.msgCnt,q.favCnt, q.flag,q.reason, q.author, q.quote, q.status FROM quotes as q JOIN quotesfav qf ON q.qid=qf.qid WHERE q.flag = 0 AND q.status = 0 AND qf.fav = 1 ORDER BY RANDOM()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        // Both tables are watched, so a change to quotes or to quotesfav, such as one made by
        // insertFav, invalidates the loaded pages.
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes","quotesfav") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            // In the join result, the bare name fav resolves to qf.fav, the favourite row's value,
            // not to quotes.fav, because only qf.fav is selected.
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Sets flag to 1 and stores the reason on the matching quote. The quote then drops out of
  // getAll, getRandom, getByPostby, getCountByPostby and the search factories, and appears in
  // getFlags and getFlagged. A null reason stores NULL, and a null qid changes nothing.
  @Override
  public void flag(final String qid, final String reason) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = flagStatement.acquire();
    int _argIndex = 1;
    if (reason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reason);
    }
    _argIndex = 2;
    if (qid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qid);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      flagStatement.release(_stmt);
    }
  }

// Filters like getByQuoteAndAuthor but on the author pattern alone. "%an%" matches every author
// whose lowered name contains "an"; a NULL author never matches.
@Override
  public DataSource.Factory<Integer, Quote> getByAuthor(final String author) {
    final String _sql = "SELECT * FROM quotes WHERE LOWER(author) LIKE ? AND flag = 0 AND status = 0 ORDER BY qid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (author == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, author);
    }
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Filters on the body pattern alone, with the same flag and status rule. "hope%" matches bodies
  // whose lowered text starts with hope.
  @Override
  public DataSource.Factory<Integer, Quote> getByQuote(final String quote) {
    final String _sql = "SELECT * FROM quotes WHERE LOWER(quote) LIKE ? AND flag = 0 AND status = 0 ORDER BY qid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (quote == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quote);
    }
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Pages every flagged quote, whatever its status. The query sets no ORDER BY, so row order is
  // left to SQLite.
  @Override
  public DataSource.Factory<Integer, Quote> getFlagged() {
    final String _sql = "SELECT * FROM quotes  WHERE flag  = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Quote>() {
      @Override
      public LimitOffsetDataSource<Quote> create() {
        return new LimitOffsetDataSource<Quote>(database, _statement, false, "quotes") {
          @Override
          protected List<Quote> convertRows(Cursor cursor) {
            final int _cursorIndexOfQid = CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(cursor, "fav");
            final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            final int _cursorIndexOfFavCnt = CursorUtil.getColumnIndexOrThrow(cursor, "favCnt");
            final int _cursorIndexOfMsgCnt = CursorUtil.getColumnIndexOrThrow(cursor, "msgCnt");
            final int _cursorIndexOfPostby = CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfQuote = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
            final List<Quote> _result = new ArrayList<Quote>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Quote _item;
              final String _tmpQuote;
              _tmpQuote = cursor.getString(_cursorIndexOfQuote);
              _item = new Quote(_tmpQuote);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              _item.setQid(_tmpQid);
              final String _tmpAuthor;
              _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
              _item.setAuthor(_tmpAuthor);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpFav;
              _tmpFav = cursor.getString(_cursorIndexOfFav);
              _item.setFavorite(_tmpFav);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item.setStatus(_tmpStatus);
              final String _tmpReason;
              _tmpReason = cursor.getString(_cursorIndexOfReason);
              _item.setReason(_tmpReason);
              final long _tmpFavCnt;
              _tmpFavCnt = cursor.getLong(_cursorIndexOfFavCnt);
              _item.setFavCount(_tmpFavCnt);
              final long _tmpMsgCnt;
              _tmpMsgCnt = cursor.getLong(_cursorIndexOfMsgCnt);
              _item.setCommentCount(_tmpMsgCnt);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostedBy(_tmpPostby);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Inserts or replaces the whole list in one transaction. If any row fails, endTransaction rolls
  // back the rows already written in this call. An empty list writes nothing and commits an empty
  // transaction.
  @Override
  public void insertAll(List<Quote> quotes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      quoteInsertAdapter.insert(quotes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Inserts or replaces one quote and returns the row id that insertAndReturnId reports for the
  // new row.
  @Override
  public long insert(Quote quote) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = quoteInsertAdapter.insertAndReturnId(quote);
      database.setTransactionSuccessful();
      // The return sits inside try, so the finally block ends and commits the transaction before
      // the id reaches the caller.
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Sets flag back to 0 for one quote. The reason column is left as it was, so a quote that is
  // flagged again later gets its reason overwritten by flag. A null qid matches no row.
  @Override
  public void unflag(final String qid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = unflagStatement.acquire();
    int _argIndex = 1;
    if (qid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qid);
    }
    database.beginTransaction();
    try {
      // The count of changed rows is discarded, so unflagging a quote that is not flagged, or that
      // does not exist, completes silently.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      unflagStatement.release(_stmt);
    }
  }
}
