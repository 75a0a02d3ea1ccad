/*
 * Implements ResourceDatabase on SQLite through Room's open-helper machinery. createOpenHelper
 * supplies the steps Room runs when the file is created, opened, migrated or validated, and each
 * DAO getter lazily builds one instance per database. TABLES drives dropping, validation, change
 * tracking and clearing, and CREATE holds the matching definitions. The identity hash written to
 * room_master_table lets Room detect a file built for another schema.
 */
package com.melberix.lunar.download.resourcedb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melberix.lunar.download.resourcedb.course.NewStaticCoursesDao;
import com.melberix.lunar.download.resourcedb.course.NewStaticCoursesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ResourceDatabase as Room 2.6 generates it: the four tables that the DAOs' statements name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceDatabase_Impl extends ResourceDatabase {
  // Each name must match a statement in CREATE. A table left out here would not be dropped,
  // validated, tracked or cleared.
  private static final String[] TABLES = {"course_resources", "sucai_resources", "python_resources", "new_static_course"};

  // course_resources and new_static_course take ids from AUTOINCREMENT. sucai_resources is keyed
  // by sucaiId together with userId, so the same material can have one row per user.
  // python_resources is keyed by uuid.
  private static final String[] CREATE = {
      "CREATE TABLE IF NOT EXISTS `course_resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `termId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `size` INTEGER NOT NULL, `path` TEXT, `md5` TEXT)",
      "CREATE TABLE IF NOT EXISTS `sucai_resources` (`sucaiId` INTEGER NOT NULL, `bcmPath` TEXT, `bcmVersion` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `opened` INTEGER NOT NULL, `materialsUrl` TEXT, PRIMARY KEY(`sucaiId`, `userId`))",
      "CREATE TABLE IF NOT EXISTS `python_resources` (`sucaiId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `workId` TEXT, `pythonFileUrl` TEXT, `savedContent` TEXT, `originContent` TEXT, `title` TEXT, `sucaiVersion` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `needUpload` INTEGER NOT NULL, `shareWorkId` TEXT, `materialsUrl` TEXT, `materialsUrlTypeName` TEXT, `runMode` INTEGER NOT NULL, `addition` TEXT, PRIMARY KEY(`uuid`))",
      "CREATE TABLE IF NOT EXISTS `new_static_course` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` INTEGER, `jsonContent` TEXT)"
  };

  // Written to room_master_table and passed to RoomOpenHelper, which compares the stored value
  // with this one when the file opens.
  private static final String IDENTITY_HASH = "6b1f0e4a8c2d4f7a9e3b5c1d2a4f6e80";

  // Volatile, so the unlocked first check in the getter sees a DAO that another thread has fully
  // built.
  private volatile ResourcesDao _resourcesDao;

  private volatile SucaiDao _sucaiDao;

  private volatile PythonDao _pythonDao;

  private volatile NewStaticCoursesDao _newStaticCoursesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1. With the builder's destructive-migration fallback, a file at another
    // version goes through dropAllTables and then createAllTables, and its rows are lost.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String sql : CREATE) {
          db.execSQL(sql);
        }
        // Room's bookkeeping table, whose row 42 holds the identity hash that later opens check.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // Once the tables are gone, the callbacks registered on the builder are told that the data
        // was wiped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and change tracking is set up before the user callbacks run, so
        // a callback that queries sees a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // A table passes if it has any columns. Names, types and keys are not compared, so only a
        // missing table fails. Example: a course_resources table without md5 still validates.
        for (String table : TABLES) {
          final TableInfo _existing = TableInfo.read(db, table);
          if (_existing.columns.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, table + " is missing");
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only the four tables,
    // under their own names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, and ResourceDatabase's builder
    // allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together. If one fails, none is kept.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete. The checkpoint writes the WAL back into the main file.
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the type converters it needs. ResourcesDao_Impl reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ResourcesDao.class, ResourcesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SucaiDao.class, SucaiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PythonDao.class, PythonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewStaticCoursesDao.class, NewStaticCoursesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // With no auto-migrations, a version change relies on explicit migrations or the destructive
    // fallback.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public ResourcesDao resourcesDao() {
    // Double-checked locking: the lock is taken only while the DAO is unbuilt, and the second
    // check stops two threads from each building one.
    if (_resourcesDao != null) {
      return _resourcesDao;
    }
    synchronized (this) {
      if (_resourcesDao == null) {
        _resourcesDao = new ResourcesDao_Impl(this);
      }
      return _resourcesDao;
    }
  }

  @Override
  public SucaiDao sucaiDao() {
    if (_sucaiDao != null) {
      return _sucaiDao;
    }
    synchronized (this) {
      if (_sucaiDao == null) {
        _sucaiDao = new SucaiDao_Impl(this);
      }
      return _sucaiDao;
    }
  }

  @Override
  public PythonDao pythonDao() {
    if (_pythonDao != null) {
      return _pythonDao;
    }
    synchronized (this) {
      if (_pythonDao == null) {
        _pythonDao = new PythonDao_Impl(this);
      }
      return _pythonDao;
    }
  }

  @Override
  public NewStaticCoursesDao newStaticCoursesDao() {
    if (_newStaticCoursesDao != null) {
      return _newStaticCoursesDao;
    }
    synchronized (this) {
      if (_newStaticCoursesDao == null) {
        _newStaticCoursesDao = new NewStaticCoursesDao_Impl(this);
      }
      return _newStaticCoursesDao;
    }
  }
}
