/*
 * Stores QuoteComment objects in the quotesmsg table and reads them back, with a RoomDatabase
 * supplying connections and transactions. The state column drives a cycle: like and unlike set it
 * to 0, getUnread returns rows with state 0, and markAllRead moves every 0 to 1. Inserts replace
 * conflicting rows and return row ids. Fixed statements such as like and deleteAll are prepared
 * once as shared statements and reused on each call. Paged reads of one quote's comments come from
 * a factory whose data sources reload when quotesmsg changes.
 */
package com.symeren.quoteright.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.symeren.quoteright.model.QuoteComment;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuoteMsgDaoImpl implements QuoteMsgDao {
  // Every write below opens its own transaction on this database. If the caller already holds one,
  // these writes commit only when the caller's transaction does.
  private final RoomDatabase __db;

  // Built once and reused for both insert and insertAll, so both write the same columns in the
  // same pairing.
  private final EntityInsertionAdapter<QuoteComment> __insertionAdapterOfQuoteComment;

  // Each shared statement compiles its SQL the first time it is needed and hands out a reusable
  // statement. A call must release what it acquired, and every caller here does so in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfMarkAllRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfLike;

  private final SharedSQLiteStatement __preparedStmtOfUnlike;

  public QuoteMsgDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: a comment whose id is already stored deletes the old row and writes the
    // new one, so re-sending a comment with its id refreshes every column.
    this.__insertionAdapterOfQuoteComment = new EntityInsertionAdapter<QuoteComment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a commentId of 0 into NULL, so 0 means no id was supplied rather than
        // id 0.
        return "INSERT OR REPLACE INTO `quotesmsg` (`id`,`flag`,`del`,`like`,`create`,`postby`,`avatar`,`likes`,`children`,`date`,`state`,`msg`,`qid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuoteComment value) {
        // Property and column names differ: votes goes to del, rating to create, createdAt to date
        // and visible to state. Both read paths below use the same pairing, so a round trip puts
        // each value back in its own property.
        stmt.bindLong(1, value.getCommentId());
        if (value.getFlag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFlag());
        }
        if (value.getVotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVotes());
        }
        if (value.getLike() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLike());
        }
        if (value.getRating() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRating());
        }
        if (value.getPostBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostBy());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        // likes and children are primitives and always bound. Every other column gets NULL when
        // its getter returns null.
        stmt.bindLong(8, value.getLikes());
        stmt.bindLong(9, value.getChildren());
        if (value.getCreatedAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreatedAt());
        }
        if (value.getVisible() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVisible());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        if (value.getQid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQid());
        }
      }
    };
    // Moves rows from state 0 to 1. Rows in any other state, including NULL, are left alone.
    this.__preparedStmtOfMarkAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotesmsg SET state = 1 WHERE state = 0";
        return _query;
      }
    };
    // Built but never kept or executed.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quotesmsg WHERE state = 1 OR state = null";
        return _query;
      }
    };
    // Empties the table whatever each row's state.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quotesmsg";
        return _query;
      }
    };
    this.__preparedStmtOfLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // like is in backticks because LIKE is an SQL keyword. The flag, the counter and state = 0
        // (pending upload) all change in one statement. Calling this twice adds two to likes.
        final String _query = "UPDATE quotesmsg SET `like` = 1, likes = likes + 1, state = 0 WHERE id = ?";
        return _query;
      }
    };
    // Mirrors like: it clears the flag, subtracts one from likes and sets state 0 again. Each call
    // lowers likes by one.
    this.__preparedStmtOfUnlike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE quotesmsg SET `like` = 0, likes = likes - 1, state = 0 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(QuoteComment message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for this insert, such as the id assigned when commentId
      // was 0. If the insert throws, the transaction is rolled back and nothing is returned.
      final long _result = __insertionAdapterOfQuoteComment.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<QuoteComment> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as messages. A failing row rolls back the whole batch, and
      // an empty list gives an empty result.
      List<Long> _result = __insertionAdapterOfQuoteComment.insertAndReturnIdsList(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAllRead() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction. This hands it back even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllRead.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllRead.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, transaction and release order as markAllRead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void like(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLike.acquire();
    // The id is bound before the transaction opens. An id with no matching row changes nothing,
    // and the row count executeUpdateDelete returns is ignored.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLike.release(_stmt);
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, QuoteComment> getByQid(String qid) {
    // Returns only comments with flag 0 for this qid, with the largest date value first. Rows
    // whose flag is NULL are left out, because NULL = 0 is never true.
    final String _sql = "SELECT * FROM quotesmsg WHERE flag = 0 AND qid = ? ORDER BY date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null qid binds NULL, and qid = NULL is never true in SQL, so the result is empty rather
    // than an error.
    if (qid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, qid);
    }
    return new androidx.paging.DataSource.Factory<Integer, QuoteComment>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<QuoteComment> create() {
        // The statement above is shared by every data source this factory creates. Naming
        // quotesmsg invalidates a data source whenever a write here, such as like or insert,
        // touches the table.
        return new androidx.room.paging.LimitOffsetDataSource<QuoteComment>(__db, _statement, false, "quotesmsg") {
          @Override
          protected List<QuoteComment> convertRows(Cursor cursor) {
            // Positions are looked up by name on every page's cursor, so a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            final int _cursorIndexOfDel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "del");
            final int _cursorIndexOfLike = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "like");
            final int _cursorIndexOfCreate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "create");
            final int _cursorIndexOfPostby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "postby");
            final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfLikes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "children");
            final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int _cursorIndexOfMsg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "msg");
            final int _cursorIndexOfQid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final List<QuoteComment> _result = new ArrayList<QuoteComment>(cursor.getCount());
            while(cursor.moveToNext()) {
              final QuoteComment _item;
              final String _tmpMsg;
              _tmpMsg = cursor.getString(_cursorIndexOfMsg);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              // The message text and qid go through the constructor. The id and every other column
              // are applied afterwards with setters, using the pairing described at bind.
              _item = new QuoteComment(_tmpMsg,_tmpQid);
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setCommentId(_tmpId);
              final String _tmpFlag;
              _tmpFlag = cursor.getString(_cursorIndexOfFlag);
              _item.setFlag(_tmpFlag);
              final String _tmpDel;
              _tmpDel = cursor.getString(_cursorIndexOfDel);
              _item.setVotes(_tmpDel);
              final String _tmpLike;
              _tmpLike = cursor.getString(_cursorIndexOfLike);
              _item.setLike(_tmpLike);
              final String _tmpCreate;
              _tmpCreate = cursor.getString(_cursorIndexOfCreate);
              _item.setRating(_tmpCreate);
              final String _tmpPostby;
              _tmpPostby = cursor.getString(_cursorIndexOfPostby);
              _item.setPostBy(_tmpPostby);
              final String _tmpAvatar;
              _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              _item.setAvatar(_tmpAvatar);
              final long _tmpLikes;
              _tmpLikes = cursor.getLong(_cursorIndexOfLikes);
              _item.setLikes(_tmpLikes);
              final long _tmpChildren;
              _tmpChildren = cursor.getLong(_cursorIndexOfChildren);
              _item.setChildren(_tmpChildren);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              _item.setCreatedAt(_tmpDate);
              final String _tmpState;
              _tmpState = cursor.getString(_cursorIndexOfState);
              _item.setVisible(_tmpState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<QuoteComment> getUnread() {
    // Returns every row still in state 0, such as comments just liked or unliked, with no paging
    // and in no particular order. They keep appearing here until markAllRead moves them to 1.
    final String _sql = "SELECT * FROM quotesmsg WHERE state = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs at once on the calling thread. The cursor and pooled query are released in finally,
    // even if mapping throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfDel = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "del");
      final int _cursorIndexOfLike = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "like");
      final int _cursorIndexOfCreate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "create");
      final int _cursorIndexOfPostby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "postby");
      final int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLikes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfChildren = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfMsg = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfQid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
      // The row mapping is identical to getByQid's, so a comment reads the same through either
      // path.
      final List<QuoteComment> _result = new ArrayList<QuoteComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuoteComment _item;
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final String _tmpQid;
        _tmpQid = _cursor.getString(_cursorIndexOfQid);
        _item = new QuoteComment(_tmpMsg,_tmpQid);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setCommentId(_tmpId);
        final String _tmpFlag;
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        _item.setFlag(_tmpFlag);
        final String _tmpDel;
        _tmpDel = _cursor.getString(_cursorIndexOfDel);
        _item.setVotes(_tmpDel);
        final String _tmpLike;
        _tmpLike = _cursor.getString(_cursorIndexOfLike);
        _item.setLike(_tmpLike);
        final String _tmpCreate;
        _tmpCreate = _cursor.getString(_cursorIndexOfCreate);
        _item.setRating(_tmpCreate);
        final String _tmpPostby;
        _tmpPostby = _cursor.getString(_cursorIndexOfPostby);
        _item.setPostBy(_tmpPostby);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final long _tmpLikes;
        _tmpLikes = _cursor.getLong(_cursorIndexOfLikes);
        _item.setLikes(_tmpLikes);
        final long _tmpChildren;
        _tmpChildren = _cursor.getLong(_cursorIndexOfChildren);
        _item.setChildren(_tmpChildren);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setCreatedAt(_tmpDate);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setVisible(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void unlike(long id) {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, bind, transaction and release order as like.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlike.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlike.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM quotesmsg";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, with the value 0. The fallback covers
      // only a cursor that has no rows at all.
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
}
