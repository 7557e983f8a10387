/*
 * Builds the Room database that holds one table, lang_table, with one row per favourite language.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and checks that table, and
 * runs the builder's callbacks when the file is created and each time it is opened. Every open
 * passes through onValidateSchema, and a file whose lang_table has another shape is refused rather
 * than used. The invalidation tracker watches lang_table so that observers of it hear of writes.
 * clearAllTables empties the table in a transaction, and langRoomDao lazily creates one DAO for
 * this database object and shares it.
 */
package com.teltalix.android.translator.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.teltalix.android.translator.room.language.LangRoomDao;
import com.teltalix.android.translator.room.language.LangRoomDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in langRoomDao sees a DAO that another thread fully
  // assigned under the lock.
  private volatile LangRoomDao _langRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The two strings are the identity hashes that RoomOpenHelper
    // compares with the one recorded in the file to decide whether the schema still matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // language is the primary key, so the table holds at most one row per language name. IF
        // NOT EXISTS makes a repeated call do nothing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lang_table` (`language` TEXT NOT NULL, `bcp` TEXT NOT NULL, `code` INTEGER NOT NULL, PRIMARY KEY(`language`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `lang_table`");
      }

      // Room runs this only when the file is first created, after createAllTables and before
      // onOpen.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callbacks added to the builder, AppDatabase's seeding of English among them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database must be stored before the tracker is set up and before the callbacks
        // run, because both work through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This is the expected shape: three NOT NULL columns. language has primary-key position 1,
        // and the 0 on the other two means they are not part of the key.
        final HashMap<String, TableInfo.Column> _columnsLangTable = new HashMap<String, TableInfo.Column>(3);
        _columnsLangTable.put("language", new TableInfo.Column("language", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLangTable.put("bcp", new TableInfo.Column("bcp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLangTable.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoLangTable = new TableInfo("lang_table", _columnsLangTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read takes the real columns from the file. For example, a lang_table holding
        // only (name TEXT) differs in both column set and key, so the result is false and Room
        // throws on open instead of using the table.
        final TableInfo _existingLangTable = TableInfo.read(_db, "lang_table");
        if (!_infoLangTable.equals(_existingLangTable)) {
          return new RoomOpenHelper.ValidationResult(false, "lang_table(com.teltalix.android.translator.room.language.LangRoom).\n"
                  + " Expected:\n" + _infoLangTable + "\n"
                  + " Found:\n" + _existingLangTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6c1d1b0e6f3d2a8f4b7e9c0a5d2f1e3b", "0f8a4e7c2b9d1a6e3c5f7b0d9e2a4c6f");
    // The file name comes from the builder's configuration, so every open helper it creates points
    // at the same database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and lang_table is the only tracked table. Observed
    // queries over it refresh after any write through this database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lang_table");
  }

  @Override
  public void clearAllTables() {
    // The delete below blocks while it waits for the write, so it must run off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `lang_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that the deletion reaches the main file.
      // VACUUM runs only outside a transaction, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LangRoomDao langRoomDao() {
    // This is double-checked locking. The fast path skips the lock once a DAO exists.
    if (_langRoomDao != null) {
      return _langRoomDao;
    } else {
      synchronized(this) {
        // A second check under the lock, because another thread may have created the DAO between
        // the first check and taking the lock.
        if(_langRoomDao == null) {
          _langRoomDao = new LangRoomDao_Impl(this);
        }
        return _langRoomDao;
      }
    }
  }
}
