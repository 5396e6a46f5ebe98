/*
 * Maps QuoteCategory objects to rows of the quotescategory table (columns id, category, selected)
 * on top of a RoomDatabase. Writes use two adapters built once in the constructor: an insert that
 * skips conflicting rows and an update matched on id. Each write runs in its own transaction.
 * Reads either run at once on the calling thread and return a list, or return a paging factory
 * whose data sources load pages on demand and are invalidated when the table changes. Both read
 * paths turn the nullable Boolean selected into 1, 0 or NULL and back in the same way.
 */
package com.symeren.quoteright.repository.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.symeren.quoteright.model.QuoteCategory;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl implements CategoryDao {
  // Shared by both adapters and every query here. Transactions opened on it nest inside any
  // transaction the caller already holds, and then commit only when that outer one does.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QuoteCategory> __insertionAdapterOfQuoteCategory;

  private final EntityDeletionOrUpdateAdapter<QuoteCategory> __updateAdapterOfQuoteCategory;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE silently drops a new row that would break a constraint, such as a duplicate
    // key, and keeps the stored row. Re-inserting the same list therefore adds only the rows that
    // are not already there.
    this.__insertionAdapterOfQuoteCategory = new EntityInsertionAdapter<QuoteCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `quotescategory` (`id`,`category`,`selected`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuoteCategory value) {
        // Bind positions must follow the placeholder order in the query: 1 is id, 2 is category, 3
        // is selected.
        stmt.bindLong(1, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        final Integer _tmp;
        // The nullable Boolean is stored as 1 for true, 0 for false and SQL NULL for null. This is
        // what lets getSelected's selected = 1 filter leave out both false and null rows.
        _tmp = value.getSelected() == null ? null : (value.getSelected() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    // UPDATE OR REPLACE: if the new values clash with a uniqueness constraint held by another row,
    // that other row is deleted instead of the update failing.
    this.__updateAdapterOfQuoteCategory = new EntityDeletionOrUpdateAdapter<QuoteCategory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `quotescategory` SET `id` = ?,`category` = ?,`selected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuoteCategory value) {
        stmt.bindLong(1, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        final Integer _tmp;
        _tmp = value.getSelected() == null ? null : (value.getSelected() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // The fourth placeholder is the WHERE id. Binding the same categoryId as in SET leaves the
        // id unchanged and targets the row with that id. A category whose id is not stored updates
        // nothing.
        stmt.bindLong(4, value.getCategoryId());
      }
    };
  }

  @Override
  public void update(QuoteCategory category) {
    // Throws instead of running this blocking write while a coroutine-based Room transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the update back. The count of affected rows that handle returns is ignored.
      __updateAdapterOfQuoteCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuoteCategory> getSelected() {
    // Only rows stored as 1 match, so rows with 0 or NULL are excluded. Results are sorted by
    // category text, ascending.
    final String _sql = "SELECT * FROM quotescategory WHERE selected = 1 ORDER BY category asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread. The cursor and the pooled statement are both released in
    // the finally block, even if mapping a row throws.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per cursor, so the mapping does not depend on
      // table column order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final List<QuoteCategory> _result = new ArrayList<QuoteCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuoteCategory _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final Boolean _tmpSelected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSelected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSelected);
        }
        // Reverses the bind mapping: NULL gives null, 0 gives false, and any other number, for
        // example 2, gives true.
        _tmpSelected = _tmp == null ? null : _tmp != 0;
        _item = new QuoteCategory(_tmpId,_tmpCategory,_tmpSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<QuoteCategory> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an exception on any row rolls back the
      // batch. Rows skipped by OR IGNORE are not failures. An empty list commits an empty
      // transaction.
      __insertionAdapterOfQuoteCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, QuoteCategory> getAll() {
    final String _sql = "SELECT * FROM quotescategory ORDER BY category asc";
    // The statement is acquired once here and reused by every data source this factory creates.
    // Each data source adds LIMIT and OFFSET to it to load a single page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.paging.DataSource.Factory<Integer, QuoteCategory>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<QuoteCategory> create() {
        // Passing the table name makes each data source watch quotescategory and invalidate itself
        // on any change, such as after update or insertAll. The pager then asks the factory for a
        // fresh one.
        return new androidx.room.paging.LimitOffsetDataSource<QuoteCategory>(__db, _statement, false, "quotescategory") {
          @Override
          protected List<QuoteCategory> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfCategory = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "category");
            final int _cursorIndexOfSelected = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selected");
            final List<QuoteCategory> _result = new ArrayList<QuoteCategory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final QuoteCategory _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpCategory;
              _tmpCategory = cursor.getString(_cursorIndexOfCategory);
              final Boolean _tmpSelected;
              final Integer _tmp;
              if (cursor.isNull(_cursorIndexOfSelected)) {
                _tmp = null;
              } else {
                _tmp = cursor.getInt(_cursorIndexOfSelected);
              }
              _tmpSelected = _tmp == null ? null : _tmp != 0;
              _item = new QuoteCategory(_tmpId,_tmpCategory,_tmpSelected);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
