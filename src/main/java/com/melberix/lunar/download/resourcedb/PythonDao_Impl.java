/*
 * Stores, removes and looks up python_resources rows for the PythonDao interface on top of a Room
 * database. The constructor builds three statement helpers from one database: an insert-or-replace
 * writer that maps every PythonDB field to its column, a delete that matches on uuid, and a
 * delete-everything statement. Each write runs in its own transaction, which commits only if the
 * adapter call returns without throwing. Each read binds its keys with SQLite's IS operator,
 * copies cursor rows into new PythonDB objects, and in a finally block closes the cursor and
 * releases the pooled query. The three single-row lookups return the first matching row or null,
 * while queryAllBasicInfo returns a list of every row for one user without the two content
 * columns.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PythonDao_Impl implements PythonDao {
  /**
   * Every adapter, statement and query in this class runs against this one database, so they all
   * share its connection and transaction state.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole PythonDB objects; its bind method fills all sixteen columns from one object per
   * row.
   */
  public final EntityInsertionAdapter<PythonDB> __insertionAdapterOfPythonDB;

  /**
   * Removes rows by uuid only; no other field of the passed object takes part in the match.
   */
  public final EntityDeletionOrUpdateAdapter<PythonDB> __deletionAdapterOfPythonDB;

  /**
   * Holds one compiled statement that empties the whole table, so the SQL is not compiled again
   * each time it runs.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Nothing touches the database here; each helper gets its SQL text from its own createQuery.
   */
  public PythonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPythonDB = new EntityInsertionAdapter<PythonDB>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list must match the bind indexes 1 to 16 below. With OR REPLACE,
        // a new row that breaks a unique or primary-key constraint deletes the old row before it
        // goes in, so saving an existing resource again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `python_resources` (`sucaiId`,`uuid`,`workId`,`pythonFileUrl`,`savedContent`,`originContent`,`title`,`sucaiVersion`,`lastModifyTime`,`userId`,`needUpload`,`shareWorkId`,`materialsUrl`,`materialsUrlTypeName`,`runMode`,`addition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PythonDB value) {
        stmt.bindLong(1, value.sucaiId);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.workId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.workId);
        }
        if (value.pythonFileUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pythonFileUrl);
        }
        if (value.savedContent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.savedContent);
        }
        if (value.originContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.originContent);
        }
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        stmt.bindLong(8, value.sucaiVersion);
        stmt.bindLong(9, value.lastModifyTime);
        stmt.bindLong(10, value.userId);
        // needUpload is widened to a long here, and the queries below read it back with getInt;
        // runMode makes the same round trip.
        stmt.bindLong(11, value.needUpload);
        if (value.shareWorkId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.shareWorkId);
        }
        if (value.materialsUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.materialsUrl);
        }
        if (value.materialsUrlTypeName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.materialsUrlTypeName);
        }
        stmt.bindLong(15, value.runMode);
        if (value.addition == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.addition);
        }
      }
    };
    this.__deletionAdapterOfPythonDB = new EntityDeletionOrUpdateAdapter<PythonDB>(__db) {
      @Override
      public String createQuery() {
        // A null uuid binds NULL, and `=` never matches NULL, so deleting an entity whose uuid is
        // null removes nothing. If several rows share one uuid, they are all removed, whatever
        // their userId.
        return "DELETE FROM `python_resources` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PythonDB value) {
        // Only uuid is read from the entity; the caller can pass an object with just that field
        // set.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row for every user is removed.
        final String _query = "DELETE FROM python_resources";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PythonDB... pythonDB) {
    // Room check that throws if this blocking call is made while a coroutine-based transaction
    // holds the database.
    __db.assertNotSuspendingTransaction();
    // All entities in the varargs call are written in one transaction. If any bind or insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls everything back, so no
    // part of the batch is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPythonDB.insert(pythonDB);
      // This must come after the insert and before endTransaction; without it, endTransaction
      // would roll the inserts back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PythonDB pythonDB) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows it removed, but that count is dropped here, so callers
      // cannot tell whether anything matched.
      __deletionAdapterOfPythonDB.handle(pythonDB);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PythonDB queryPythonByID(final Long cmsId, final Long userId) {
    // IS is used instead of `=`, so a null argument matches rows whose column is NULL. For
    // example, (7, null) finds the row with sucaiId 7 and a NULL userId; with `=`, that call would
    // match nothing.
    final String _sql = "SELECT * FROM python_resources WHERE  sucaiId IS ? AND userId IS ?";
    // Takes a query object with room for two arguments from Room's shared pool; the finally block
    // below gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cmsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, cmsId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves the column order to the table definition, so each index is looked up by
      // name; a missing column throws at once instead of reading the wrong field.
      final int _cursorIndexOfSucaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfPythonFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pythonFileUrl");
      final int _cursorIndexOfSavedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "savedContent");
      final int _cursorIndexOfOriginContent = CursorUtil.getColumnIndexOrThrow(_cursor, "originContent");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSucaiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiVersion");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfShareWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareWorkId");
      final int _cursorIndexOfMaterialsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrl");
      final int _cursorIndexOfMaterialsUrlTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrlTypeName");
      final int _cursorIndexOfRunMode = CursorUtil.getColumnIndexOrThrow(_cursor, "runMode");
      final int _cursorIndexOfAddition = CursorUtil.getColumnIndexOrThrow(_cursor, "addition");
      final PythonDB _result;
      // Only the first row is read. With no ORDER BY, SQLite decides which of several matches
      // comes first; an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new PythonDB();
        // Numeric columns are read without a null check; Android's cursor returns 0 for a NULL
        // integer column.
        _result.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        // Text columns are checked with isNull so that a stored NULL comes back as a Java null.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _result.workId = null;
        } else {
          _result.workId = _cursor.getString(_cursorIndexOfWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfPythonFileUrl)) {
          _result.pythonFileUrl = null;
        } else {
          _result.pythonFileUrl = _cursor.getString(_cursorIndexOfPythonFileUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSavedContent)) {
          _result.savedContent = null;
        } else {
          _result.savedContent = _cursor.getString(_cursorIndexOfSavedContent);
        }
        if (_cursor.isNull(_cursorIndexOfOriginContent)) {
          _result.originContent = null;
        } else {
          _result.originContent = _cursor.getString(_cursorIndexOfOriginContent);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.sucaiVersion = _cursor.getLong(_cursorIndexOfSucaiVersion);
        _result.lastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.needUpload = _cursor.getInt(_cursorIndexOfNeedUpload);
        if (_cursor.isNull(_cursorIndexOfShareWorkId)) {
          _result.shareWorkId = null;
        } else {
          _result.shareWorkId = _cursor.getString(_cursorIndexOfShareWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _result.materialsUrl = null;
        } else {
          _result.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrlTypeName)) {
          _result.materialsUrlTypeName = null;
        } else {
          _result.materialsUrlTypeName = _cursor.getString(_cursorIndexOfMaterialsUrlTypeName);
        }
        _result.runMode = _cursor.getInt(_cursorIndexOfRunMode);
        if (_cursor.isNull(_cursorIndexOfAddition)) {
          _result.addition = null;
        } else {
          _result.addition = _cursor.getString(_cursorIndexOfAddition);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // This runs even when mapping throws, so the cursor is always closed. The query goes back to
      // the pool only after the cursor is done with it, and it must not be used once released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PythonDB> queryAllBasicInfo(final Long userId) {
    final String _sql = "SELECT sucaiId, uuid, workId, pythonFileUrl, title, "
            + "sucaiVersion, lastModifyTime, userId, "
            + "needUpload, shareWorkId, "
            + "materialsUrl, materialsUrlTypeName, runMode, addition FROM python_resources WHERE  userId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed positions depend on the order of the SELECT list (sucaiId is 0, addition is
      // 13). Adding, removing or reordering a column in the SQL means shifting these numbers to
      // match.
      final int _cursorIndexOfSucaiId = 0;
      final int _cursorIndexOfUuid = 1;
      final int _cursorIndexOfWorkId = 2;
      final int _cursorIndexOfPythonFileUrl = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfSucaiVersion = 5;
      final int _cursorIndexOfLastModifyTime = 6;
      final int _cursorIndexOfUserId = 7;
      final int _cursorIndexOfNeedUpload = 8;
      final int _cursorIndexOfShareWorkId = 9;
      final int _cursorIndexOfMaterialsUrl = 10;
      final int _cursorIndexOfMaterialsUrlTypeName = 11;
      final int _cursorIndexOfRunMode = 12;
      final int _cursorIndexOfAddition = 13;
      // The list is sized to the row count. A user with no rows gets an empty list, never null.
      final List<PythonDB> _result = new ArrayList<PythonDB>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in whatever
      // order SQLite returns them.
      while(_cursor.moveToNext()) {
        final PythonDB _item;
        _item = new PythonDB();
        _item.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _item.workId = null;
        } else {
          _item.workId = _cursor.getString(_cursorIndexOfWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfPythonFileUrl)) {
          _item.pythonFileUrl = null;
        } else {
          _item.pythonFileUrl = _cursor.getString(_cursorIndexOfPythonFileUrl);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.sucaiVersion = _cursor.getLong(_cursorIndexOfSucaiVersion);
        _item.lastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        _item.needUpload = _cursor.getInt(_cursorIndexOfNeedUpload);
        if (_cursor.isNull(_cursorIndexOfShareWorkId)) {
          _item.shareWorkId = null;
        } else {
          _item.shareWorkId = _cursor.getString(_cursorIndexOfShareWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _item.materialsUrl = null;
        } else {
          _item.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrlTypeName)) {
          _item.materialsUrlTypeName = null;
        } else {
          _item.materialsUrlTypeName = _cursor.getString(_cursorIndexOfMaterialsUrlTypeName);
        }
        _item.runMode = _cursor.getInt(_cursorIndexOfRunMode);
        if (_cursor.isNull(_cursorIndexOfAddition)) {
          _item.addition = null;
        } else {
          _item.addition = _cursor.getString(_cursorIndexOfAddition);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PythonDB queryPythonByUuid(final String uuid, final Long userId) {
    // With IS on both keys, a NULL in either argument is matched literally rather than making the
    // whole condition unknown.
    final String _sql = "SELECT * FROM python_resources WHERE uuid IS ? AND userId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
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
      // The lookups by name again keep the mapping right whatever order SELECT * gives.
      final int _cursorIndexOfSucaiId = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfPythonFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pythonFileUrl");
      final int _cursorIndexOfSavedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "savedContent");
      final int _cursorIndexOfOriginContent = CursorUtil.getColumnIndexOrThrow(_cursor, "originContent");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSucaiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiVersion");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfShareWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareWorkId");
      final int _cursorIndexOfMaterialsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrl");
      final int _cursorIndexOfMaterialsUrlTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrlTypeName");
      final int _cursorIndexOfRunMode = CursorUtil.getColumnIndexOrThrow(_cursor, "runMode");
      final int _cursorIndexOfAddition = CursorUtil.getColumnIndexOrThrow(_cursor, "addition");
      final PythonDB _result;
      // If uuid and user together match more than one row, only the first one comes back.
      if(_cursor.moveToFirst()) {
        _result = new PythonDB();
        _result.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _result.workId = null;
        } else {
          _result.workId = _cursor.getString(_cursorIndexOfWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfPythonFileUrl)) {
          _result.pythonFileUrl = null;
        } else {
          _result.pythonFileUrl = _cursor.getString(_cursorIndexOfPythonFileUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSavedContent)) {
          _result.savedContent = null;
        } else {
          _result.savedContent = _cursor.getString(_cursorIndexOfSavedContent);
        }
        if (_cursor.isNull(_cursorIndexOfOriginContent)) {
          _result.originContent = null;
        } else {
          _result.originContent = _cursor.getString(_cursorIndexOfOriginContent);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.sucaiVersion = _cursor.getLong(_cursorIndexOfSucaiVersion);
        _result.lastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.needUpload = _cursor.getInt(_cursorIndexOfNeedUpload);
        if (_cursor.isNull(_cursorIndexOfShareWorkId)) {
          _result.shareWorkId = null;
        } else {
          _result.shareWorkId = _cursor.getString(_cursorIndexOfShareWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _result.materialsUrl = null;
        } else {
          _result.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrlTypeName)) {
          _result.materialsUrlTypeName = null;
        } else {
          _result.materialsUrlTypeName = _cursor.getString(_cursorIndexOfMaterialsUrlTypeName);
        }
        _result.runMode = _cursor.getInt(_cursorIndexOfRunMode);
        if (_cursor.isNull(_cursorIndexOfAddition)) {
          _result.addition = null;
        } else {
          _result.addition = _cursor.getString(_cursorIndexOfAddition);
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

  @Override
  public PythonDB queryPythonByName(final String userInputName, final Long userId) {
    // The title must match exactly, with no pattern matching; a null name finds rows whose title
    // is NULL.
    final String _sql = "SELECT * FROM python_resources WHERE title IS ? AND userId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The lookup name is bound as given, with no trimming or case change.
    if (userInputName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userInputName);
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
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfPythonFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pythonFileUrl");
      final int _cursorIndexOfSavedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "savedContent");
      final int _cursorIndexOfOriginContent = CursorUtil.getColumnIndexOrThrow(_cursor, "originContent");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSucaiVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sucaiVersion");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfShareWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareWorkId");
      final int _cursorIndexOfMaterialsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrl");
      final int _cursorIndexOfMaterialsUrlTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialsUrlTypeName");
      final int _cursorIndexOfRunMode = CursorUtil.getColumnIndexOrThrow(_cursor, "runMode");
      final int _cursorIndexOfAddition = CursorUtil.getColumnIndexOrThrow(_cursor, "addition");
      final PythonDB _result;
      // If the user has several rows with the same title, the rest are ignored and only the first
      // row returned is mapped.
      if(_cursor.moveToFirst()) {
        _result = new PythonDB();
        _result.sucaiId = _cursor.getLong(_cursorIndexOfSucaiId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _result.workId = null;
        } else {
          _result.workId = _cursor.getString(_cursorIndexOfWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfPythonFileUrl)) {
          _result.pythonFileUrl = null;
        } else {
          _result.pythonFileUrl = _cursor.getString(_cursorIndexOfPythonFileUrl);
        }
        if (_cursor.isNull(_cursorIndexOfSavedContent)) {
          _result.savedContent = null;
        } else {
          _result.savedContent = _cursor.getString(_cursorIndexOfSavedContent);
        }
        if (_cursor.isNull(_cursorIndexOfOriginContent)) {
          _result.originContent = null;
        } else {
          _result.originContent = _cursor.getString(_cursorIndexOfOriginContent);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.sucaiVersion = _cursor.getLong(_cursorIndexOfSucaiVersion);
        _result.lastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        _result.needUpload = _cursor.getInt(_cursorIndexOfNeedUpload);
        if (_cursor.isNull(_cursorIndexOfShareWorkId)) {
          _result.shareWorkId = null;
        } else {
          _result.shareWorkId = _cursor.getString(_cursorIndexOfShareWorkId);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrl)) {
          _result.materialsUrl = null;
        } else {
          _result.materialsUrl = _cursor.getString(_cursorIndexOfMaterialsUrl);
        }
        if (_cursor.isNull(_cursorIndexOfMaterialsUrlTypeName)) {
          _result.materialsUrlTypeName = null;
        } else {
          _result.materialsUrlTypeName = _cursor.getString(_cursorIndexOfMaterialsUrlTypeName);
        }
        _result.runMode = _cursor.getInt(_cursorIndexOfRunMode);
        if (_cursor.isNull(_cursorIndexOfAddition)) {
          _result.addition = null;
        } else {
          _result.addition = _cursor.getString(_cursorIndexOfAddition);
        }
      } else {
        // No row with that title and user gives null, not an empty PythonDB.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as the other lookups: the cursor is closed first, then the pooled query is
      // released, even on an exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every mapped column is a long, int or String, which the cursor and
   * bind calls handle directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
