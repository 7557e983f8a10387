/*
 * Stores LangRoom rows (language, bcp, code) in lang_table through Room. Each write (single
 * insert, list insert, delete by language, delete all) runs in its own transaction that commits
 * only if the statement returns without throwing, and the insert and delete statements are built
 * once in the constructor and reused. Reads either return a one-off list or a LiveData that reruns
 * the same SELECT whenever a write through this database invalidates lang_table. Every blocking
 * method first asserts it is not called inside a suspending transaction.
 */
package com.teltalix.android.translator.room.language;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LangRoomDao_Impl implements LangRoomDao {
  // Owns the connection and transactions; every statement and query here runs against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LangRoom> __insertionAdapterOfLangRoom;

  // acquire hands out a cached compiled statement, so each caller must release it in finally for
  // the next caller to reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LangRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLangRoom = new EntityInsertionAdapter<LangRoom>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE, as LangRoomDao declares: a row that conflicts on the key keeps the existing
        // row, and the insert returns -1.
        return "INSERT OR IGNORE INTO `lang_table` (`language`,`bcp`,`code`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LangRoom value) {
        // bindString cannot take null, so a null language or bcp is bound as SQL NULL instead.
        if (value.getLanguage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLanguage());
        }
        if (value.getBcp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBcp());
        }
        // code is a primitive int, so it needs no null check and is bound as a long.
        stmt.bindLong(3, value.getCode());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lang_table WHERE language == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lang_table";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LangRoom lang) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only after the insert returns; if it throws,
      // endTransaction in finally rolls the insert back.
      final long _result = __insertionAdapterOfLangRoom.insertAndReturnId(lang);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(final List<LangRoom> langList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per item, in list order. The whole list shares one transaction, so an
      // exception on any item also undoes the items already inserted.
      List<Long> _result = __insertionAdapterOfLangRoom.insertAndReturnIdsList(langList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed. A null lang binds NULL, and language == NULL never matches
  // in SQL, so the result is 0.
  @Override
  public int delete(final String lang) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (lang == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lang);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LangRoom> getLangForOnce() {
    final String _sql = "SELECT * from lang_table";
    // Zero bind arguments; the pooled query object goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is not copied into memory and cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query and throw if a column is missing.
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfBcp = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<LangRoom> _result = new ArrayList<LangRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LangRoom _item;
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpBcp;
        _tmpBcp = _cursor.getString(_cursorIndexOfBcp);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item = new LangRoom(_tmpLanguage,_tmpBcp,_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<LangRoom>> getLiveLang() {
    final String _sql = "SELECT * from lang_table";
    // The query object lives as long as the LiveData, because the callable reuses it on every
    // rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever a write invalidates lang_table. The second argument, false,
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"lang_table"}, false, new Callable<List<LangRoom>>() {
      @Override
      public List<LangRoom> call() throws Exception {
        // Each rerun closes its own cursor but keeps the shared query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfBcp = CursorUtil.getColumnIndexOrThrow(_cursor, "bcp");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final List<LangRoom> _result = new ArrayList<LangRoom>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LangRoom _item;
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpBcp;
            _tmpBcp = _cursor.getString(_cursorIndexOfBcp);
            final int _tmpCode;
            _tmpCode = _cursor.getInt(_cursorIndexOfCode);
            _item = new LangRoom(_tmpLanguage,_tmpBcp,_tmpCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when the callable is garbage-collected, not after each
      // run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
