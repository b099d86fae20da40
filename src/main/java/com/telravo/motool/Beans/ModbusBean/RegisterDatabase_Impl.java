/*
 * Implements RegisterDatabase on Room. The open helper creates the RegisterBean table, validates
 * an existing schema against the expected columns and forwards lifecycle events to registered
 * callbacks. The invalidation tracker watches the RegisterBean table for the DAO's LiveData reads,
 * and the DAO itself is created lazily, once per database.
 */
package com.telravo.motool.Beans.ModbusBean;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegisterDatabase_Impl extends RegisterDatabase {
  // volatile so the unsynchronized first check in getRegisterBeanDao sees a fully constructed DAO.
  private volatile RegisterBeanDao _registerBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, matching the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, which is why inserts bind nullif(?, 0) to get a generated key; only
        // register_alias may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegisterBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `register_address` INTEGER NOT NULL, `register_value` INTEGER NOT NULL, `register_alias` TEXT)");
        // Room's master table stores the schema identity hash, which is checked on later opens to
        // detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d55b7fa571cad87c3d43d90bff6b954')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on destructive migration; drops the table and notifies each callback.
        _db.execSQL("DROP TABLE IF EXISTS `RegisterBean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before initializing the tracker, which needs it to install its
        // change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: name, type, NOT NULL flag and primary key position (1 for id, 0
        // otherwise); there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsRegisterBean = new HashMap<String, TableInfo.Column>(4);
        _columnsRegisterBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterBean.put("register_address", new TableInfo.Column("register_address", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterBean.put("register_value", new TableInfo.Column("register_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegisterBean.put("register_alias", new TableInfo.Column("register_alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegisterBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegisterBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegisterBean = new TableInfo("RegisterBean", _columnsRegisterBean, _foreignKeysRegisterBean, _indicesRegisterBean);
        final TableInfo _existingRegisterBean = TableInfo.read(_db, "RegisterBean");
        // A mismatch with the table read from disk fails opening, with a message listing the
        // expected and found schemas.
        if (! _infoRegisterBean.equals(_existingRegisterBean)) {
          return new RoomOpenHelper.ValidationResult(false, "RegisterBean(com.telravo.motool.Beans.ModbusBean.RegisterBean).\n"
                  + " Expected:\n" + _infoRegisterBean + "\n"
                  + " Found:\n" + _existingRegisterBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7d55b7fa571cad87c3d43d90bff6b954", "7f65b40bb6eeab5d5a0bae5244b49780");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only RegisterBean is tracked; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RegisterBean");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RegisterBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so the cleared pages are written back before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped if one is still open, such as an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RegisterBeanDao getRegisterBeanDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from both creating it.
    if (_registerBeanDao != null) {
      return _registerBeanDao;
    } else {
      synchronized(this) {
        if(_registerBeanDao == null) {
          _registerBeanDao = new RegisterBeanDao_Impl(this);
        }
        return _registerBeanDao;
      }
    }
  }
}
