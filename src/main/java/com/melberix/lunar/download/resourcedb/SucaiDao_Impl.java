/*
 * Stores and reads material records in the sucai_resources table through Room, where a record is
 * identified by its sucaiId together with its userId. The constructor builds an insert adapter, a
 * delete-by-key adapter and a reusable delete-all statement, all bound to the same database
 * object. insertAll and deleteAll run inside a transaction that commits only if the statement
 * finishes without throwing. The two query methods bind their arguments, run a SELECT, and copy at
 * most the first matching row into a new SucaiDB, returning null when nothing matches.
 */
package com.melberix.lunar.download.resourcedb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SucaiDao_Impl implements SucaiDao {
  // Shared by the adapters and by every method; all transactions and queries go through this one
  // database object.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SucaiDB> __insertionAdapterOfSucaiDB;

  // Deletes by the pair sucaiId and userId, so rows of two users that share a sucaiId are matched
  // separately.
  public final EntityDeletionOrUpdateAdapter<SucaiDB> __deletionAdapterOfSucaiDB;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SucaiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSucaiDB = new EntityInsertionAdapter<SucaiDB>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing one on a key replaces it instead
        // of failing, so inserting the same record twice leaves one row holding the newer values.
        return "INSERT OR REPLACE INTO `sucai_resources` (`sucaiId`,`bcmPath`,`bcmVersion`,`userId`,`opened`,`materialsUrl`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SucaiDB value) {
        // Parameter indexes 1 to 6 follow the column order in the INSERT text, so reordering the
        // columns there requires the same change here.
        stmt.bindLong(1, value.sucaiId);
        if (value.bcmPath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.bcmPath);
        }
        stmt.bindLong(3, value.bcmVersion);
        stmt.bindLong(4, value.userId);
        final int _tmp;
        // SQLite has no boolean type, so opened is stored as 1 or 0; the query methods read any
        // nonzero value back as true.
        _tmp = value.opened ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.materialsUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.materialsUrl);
        }
      }
    };
    this.__deletionAdapterOfSucaiDB = new EntityDeletionOrUpdateAdapter<SucaiDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sucai_resources` WHERE `sucaiId` = ? AND `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SucaiDB value) {
        stmt.bindLong(1, value.sucaiId);
        stmt.bindLong(2, value.userId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM sucai_resources";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final SucaiDB... sucais) {
    // Fails at once if called while a suspending transaction is open, before any blocking
    // transaction is started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row of the call. An empty array inserts
      // nothing.
      __insertionAdapterOfSucaiDB.insert(sucais);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // returned for reuse even when the delete throws.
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
  public SucaiDB querySucaiByID(final Long sucai_id, final Long userid) {
    // IS is used instead of =, so a null argument matches rows whose column is NULL; with =,
    // binding null would match no row at all.
    final String _sql = "SELECT * FROM sucai_resources WHERE  sucaiId IS ? AND userId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sucai_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sucai_id);
    }
    _argIndex = 2;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userid);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row is read; a column missing from
      // the result makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfSucaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiId");
      final int _cursorIndexOfBcmPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bcmPath");
      final int _cursorIndexOfBcmVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bcmVersion");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "opened");
      final int _cursorIndexOfMaterialsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrl");
      final SucaiDB _result;
      // Only the first row is mapped: if several rows match, the rest are ignored, and an empty
      // result gives null.
      if(_cursor.moveToFirst()) {
        _result = new SucaiDB();
        _result.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        // Text columns keep NULL as null, unlike the numeric columns, which are read straight into
        // primitive fields.
        if (_cursor.isNull(_cursorIndexOfBcmPath)) {
          _result.bcmPath = null;
        } else {
          _result.bcmPath = _cursor.getString(_cursorIndexOfBcmPath);
        }
        _result.bcmVersion = _cursor.getLong(_cursorIndexOfBcmVersion);
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpened);
        _result.opened = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _result.materialsUrl = null;
        } else {
          _result.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SucaiDB querySucaiByPath(final String path, final Long userId) {
    // Same lookup as querySucaiByID but keyed on bcmPath; because of IS, a null path matches rows
    // whose bcmPath is NULL.
    final String _sql = "SELECT * FROM sucai_resources WHERE  bcmPath IS ? AND userId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSucaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiId");
      final int _cursorIndexOfBcmPath = CursorUtil.getColumnIndexOrThrow(_cursor, "bcmPath");
      final int _cursorIndexOfBcmVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bcmVersion");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "opened");
      final int _cursorIndexOfMaterialsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrl");
      final SucaiDB _result;
      if(_cursor.moveToFirst()) {
        _result = new SucaiDB();
        _result.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        if (_cursor.isNull(_cursorIndexOfBcmPath)) {
          _result.bcmPath = null;
        } else {
          _result.bcmPath = _cursor.getString(_cursorIndexOfBcmPath);
        }
        _result.bcmVersion = _cursor.getLong(_cursorIndexOfBcmVersion);
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpened);
        _result.opened = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _result.materialsUrl = null;
        } else {
          _result.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to a long, an int-coded boolean or a
  // string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
