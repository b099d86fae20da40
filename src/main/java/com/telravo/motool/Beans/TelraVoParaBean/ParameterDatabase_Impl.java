/*
 * Supplies the concrete database behind ParameterDatabase. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the ParameterBean table, then builds the
 * SQLite helper from the configured factory. createInvalidationTracker registers that table, so
 * LiveData queries run again after writes to it. clearAllTables empties the table inside a
 * transaction, and getParameterBeanDao lazily creates one DAO per database instance.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParameterDatabase_Impl extends ParameterDatabase {
  // Declared volatile so the unlocked read in getParameterBeanDao sees a fully built DAO published
  // by another thread.
  private volatile ParameterBeanDao _parameterBeanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching @Database. The first hash string passed after
    // the delegate is the same value written to room_master_table at creation; Room compares the
    // two on open to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns and their nullability must match the map in onValidateSchema. Only
        // parameter_name and parameter_explain may be NULL, and id is assigned by AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ParameterBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parameter_address` INTEGER NOT NULL, `parameter_name` TEXT, `parameter_value` INTEGER NOT NULL, `parameter_maxValue` INTEGER NOT NULL, `parameter_minValue` INTEGER NOT NULL, `parameter_valueType` INTEGER NOT NULL, `parameter_permission` INTEGER NOT NULL, `parameter_explain` TEXT, `parameter_category` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so recreating the tables overwrites
        // the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d3bf6e3b7e14f50aa2530dffd1e7709')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration; after ParameterBean is dropped, each registered
        // callback is told so it can react.
        _db.execSQL("DROP TABLE IF EXISTS `ParameterBean`");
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
        // Stores the connection for the base class and starts invalidation tracking on it before
        // user callbacks run, so those callbacks already see a tracked database.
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
        // Removes full-text-search sync triggers before a migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description. Each Column gives the name, SQL type, not-null
        // flag and primary-key position, which is 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsParameterBean = new HashMap<String, TableInfo.Column>(10);
        _columnsParameterBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_address", new TableInfo.Column("parameter_address", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_name", new TableInfo.Column("parameter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_value", new TableInfo.Column("parameter_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_maxValue", new TableInfo.Column("parameter_maxValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_minValue", new TableInfo.Column("parameter_minValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_valueType", new TableInfo.Column("parameter_valueType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_permission", new TableInfo.Column("parameter_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_explain", new TableInfo.Column("parameter_explain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParameterBean.put("parameter_category", new TableInfo.Column("parameter_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParameterBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParameterBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParameterBean = new TableInfo("ParameterBean", _columnsParameterBean, _foreignKeysParameterBean, _indicesParameterBean);
        final TableInfo _existingParameterBean = TableInfo.read(_db, "ParameterBean");
        // Any difference in columns, types, nullability, keys or indices fails validation; the
        // message lists the expected and the found table so the mismatch can be read from it.
        if (! _infoParameterBean.equals(_existingParameterBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ParameterBean(com.telravo.motool.Beans.TelraVoParaBean.ParameterBean).\n"
                  + " Expected:\n" + _infoParameterBean + "\n"
                  + " Found:\n" + _existingParameterBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d3bf6e3b7e14f50aa2530dffd1e7709", "5b237ef8503af73ce5cee921720d3dbc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides which SQLite implementation is used; the callback above is
    // attached so it runs on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ParameterBean is observed; the empty maps reflect that there are no shadow tables or
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ParameterBean");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ParameterBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The checkpoint moves write-ahead-log pages into the main file,
      // and VACUUM, which SQLite cannot run inside a transaction, is skipped while an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ParameterBeanDao getParameterBeanDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // null check inside synchronized stops two threads from each creating a DAO.
    if (_parameterBeanDao != null) {
      return _parameterBeanDao;
    } else {
      synchronized(this) {
        if(_parameterBeanDao == null) {
          _parameterBeanDao = new ParameterBeanDao_Impl(this);
        }
        return _parameterBeanDao;
      }
    }
  }
}
