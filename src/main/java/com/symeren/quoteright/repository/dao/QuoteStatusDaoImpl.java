/*
 * Stores QuoteRef records in the quotestatus table with three operations: a batch insert that
 * skips conflicting rows, a delete of every row, and a paged read ordered by date. The insert and
 * the delete each run in their own transaction on the shared RoomDatabase. Paged data sources
 * watch quotestatus, so clear or insertAll invalidates them and a pager reloads with the new
 * contents.
 */
package com.symeren.quoteright.repository.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.symeren.quoteright.model.QuoteRef;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuoteStatusDaoImpl implements QuoteStatusDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call.
  private final EntityInsertionAdapter<QuoteRef> __insertionAdapterOfQuoteRef;

  // A single reusable DELETE statement, acquired and released around each clear call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public QuoteStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE keeps a stored row that a new one would clash with, for example on id, and
    // drops the new row without an error.
    this.__insertionAdapterOfQuoteRef = new EntityInsertionAdapter<QuoteRef>(__db) {
      @Override
      public String createQuery() {
        // rank is written to the id column through nullif, so a rank of 0 is sent as NULL rather
        // than stored as id 0.
        return "INSERT OR IGNORE INTO `quotestatus` (`id`,`postedby`,`qid`,`action`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuoteRef value) {
        // Properties map to columns in this order: rank to id, postedBy to postedby, qid to qid,
        // body to action, and createdAt to date. Any null string is bound as SQL NULL.
        stmt.bindLong(1, value.getRank());
        if (value.getPostedBy() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostedBy());
        }
        if (value.getQid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQid());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedAt());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quotestatus";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<QuoteRef> status) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. An exception on any row rolls back all of
      // them, while rows skipped by OR IGNORE count as success. An empty list inserts nothing.
      __insertionAdapterOfQuoteRef.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, QuoteRef> getAll() {
    // Rows come back ordered by the stored date values, smallest first. The statement is acquired
    // once and shared by every data source this factory creates, and each one adds LIMIT and
    // OFFSET to it for a single page.
    final String _sql = "SELECT * FROM quotestatus ORDER BY date asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.paging.DataSource.Factory<Integer, QuoteRef>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<QuoteRef> create() {
        // Naming quotestatus invalidates the data source on any change to that table, so the pager
        // asks the factory for a new one.
        return new androidx.room.paging.LimitOffsetDataSource<QuoteRef>(__db, _statement, false, "quotestatus") {
          @Override
          protected List<QuoteRef> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPostedby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "postedby");
            final int _cursorIndexOfQid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "qid");
            final int _cursorIndexOfAction = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "action");
            final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final List<QuoteRef> _result = new ArrayList<QuoteRef>(cursor.getCount());
            while(cursor.moveToNext()) {
              final QuoteRef _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final String _tmpPostedby;
              _tmpPostedby = cursor.getString(_cursorIndexOfPostedby);
              final String _tmpQid;
              _tmpQid = cursor.getString(_cursorIndexOfQid);
              final String _tmpAction;
              _tmpAction = cursor.getString(_cursorIndexOfAction);
              final String _tmpDate;
              _tmpDate = cursor.getString(_cursorIndexOfDate);
              // The constructor takes the columns in the order id, postedby, qid, action, date,
              // which matches the pairing used by the insert's bind.
              _item = new QuoteRef(_tmpId,_tmpPostedby,_tmpQid,_tmpAction,_tmpDate);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
