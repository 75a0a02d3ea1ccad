/*
 * Implements the course DAO over Room for the new_static_course table. The constructor builds an
 * insert adapter, a delete-by-courseId statement and a delete-all statement, all on one database.
 * The one interface method, deleteAll, runs its shared statement inside a transaction and hands
 * the statement back for reuse afterward.
 */
package com.melberix.lunar.download.resourcedb.course;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewStaticCoursesDao_Impl implements NewStaticCoursesDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NewCourseStaticDB> __insertionAdapterOfNewCourseStaticDB;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByCourseId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NewStaticCoursesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewCourseStaticDB = new EntityInsertionAdapter<NewCourseStaticDB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryKey of 0 into NULL so the database assigns the key; any
        // other value is kept and, under OR REPLACE, overwrites the row with that key. For
        // example, primaryKey 0 inserts a new row, while primaryKey 7 replaces row 7.
        return "INSERT OR REPLACE INTO `new_static_course` (`primaryKey`,`courseId`,`jsonContent`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewCourseStaticDB value) {
        stmt.bindLong(1, value.getPrimaryKey());
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCourseId());
        }
        if (value.getJsonContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJsonContent());
        }
      }
    };
    this.__preparedStmtOfDeleteByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses = rather than IS, so a null courseId matches no rows.
        String _query = "DELETE FROM new_static_course WHERE courseId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM new_static_course";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // If executeUpdateDelete throws, the transaction ends without being marked successful and
    // nothing is deleted.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
