/*
 * Implements ResourcesDao on the course_resources table through Room. An insertion adapter binds
 * each ResourceDB to a prepared INSERT OR REPLACE, a shared DELETE statement is reused across
 * calls, and the query maps cursor rows back to ResourceDB objects. Writes run in a transaction,
 * and every method runs on the calling thread.
 */
package com.melberix.lunar.download.resourcedb;

import android.database.Cursor;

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

/**
 * Room DAO for course_resources, in the form Room 2.6 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourcesDao_Impl implements ResourcesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResourceDB> __insertionAdapterOfResourceDB;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResourcesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResourceDB = new EntityInsertionAdapter<ResourceDB>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id,
        // while any other id replaces the row that has it. Example: id 0 inserts a new row, and id
        // 7 overwrites row 7 if that row exists.
        return "INSERT OR REPLACE INTO `course_resources` (`id`,`url`,`termId`,`courseId`,`size`,`path`,`md5`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ResourceDB value) {
        stmt.bindLong(1, value.id);
        // Nullable text columns get an explicit NULL, while the long fields are bound directly.
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        stmt.bindLong(3, value.termId);
        stmt.bindLong(4, value.courseId);
        stmt.bindLong(5, value.size);
        if (value.path == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.path);
        }
        if (value.md5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.md5);
        }
      }
    };
    // The statement is compiled once and reused: acquire hands it out and release returns it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM course_resources";
      }
    };
  }

  @Override
  public void insertAll(final ResourceDB... resources) {
    __db.assertNotSuspendingTransaction();
    // All resources of one call go in a single transaction, so a failure keeps none of them. An
    // empty call commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfResourceDB.insert(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the statement is returned even if the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ResourceDB> queryAllByCourseId(final long courseId, final long termId) {
    final String _sql = "SELECT * FROM course_resources WHERE courseId = ? AND termId = ?";
    // A pooled query with two arguments, released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, courseId);
    _statement.bindLong(2, termId);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied first and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name, and a missing column throws rather than
      // reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTermId = CursorUtil.getColumnIndexOrThrow(_cursor, "termId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      // If no rows match, the result is an empty list, never null.
      final List<ResourceDB> _result = new ArrayList<ResourceDB>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ResourceDB _item = new ResourceDB();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        _item.termId = _cursor.getLong(_cursorIndexOfTermId);
        _item.courseId = _cursor.getLong(_cursorIndexOfCourseId);
        _item.size = _cursor.getInt(_cursorIndexOfSize);
        _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _item.md5 = _cursor.isNull(_cursorIndexOfMd5) ? null : _cursor.getString(_cursorIndexOfMd5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
