/*
 * Implements RegisterBeanDao against the Room database. The constructor builds reusable statement
 * adapters, each write method wraps its adapter in a transaction, and each read maps cursor rows
 * into RegisterBean objects from the id, address, value and alias columns. The two LiveData reads
 * are registered with the invalidation tracker on the RegisterBean table, so a committed write to
 * that table reruns their queries for active observers. findRegisterByID runs its query at once on
 * the calling thread.
 */
package com.telravo.motool.Beans.ModbusBean;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class RegisterBeanDao_Impl implements RegisterBeanDao {
  /**
   * Shared database that supplies the transactions, statement compilation and invalidation tracker
   * used by every method here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RegisterBean> __insertionAdapterOfRegisterBean;

  private final EntityDeletionOrUpdateAdapter<RegisterBean> __deletionAdapterOfRegisterBean;

  private final EntityDeletionOrUpdateAdapter<RegisterBean> __updateAdapterOfRegisterBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRegisters;

  public RegisterBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegisterBean = new EntityInsertionAdapter<RegisterBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new bean with id 0 gets an autoincremented key;
        // OR ABORT makes a duplicate non-zero id throw instead of overwriting the row.
        return "INSERT OR ABORT INTO `RegisterBean` (`id`,`register_address`,`register_value`,`register_alias`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisterBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddress());
        stmt.bindLong(3, value.getValue());
        // register_alias is the only nullable column, so a null alias is bound as SQL NULL rather
        // than passed to bindString.
        if (value.getAlias() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlias());
        }
      }
    };
    this.__deletionAdapterOfRegisterBean = new EntityDeletionOrUpdateAdapter<RegisterBean>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; the other fields of the passed bean are ignored.
        return "DELETE FROM `RegisterBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisterBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRegisterBean = new EntityDeletionOrUpdateAdapter<RegisterBean>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches; id is set to the same value, so the
        // key never changes here.
        return "UPDATE OR ABORT `RegisterBean` SET `id` = ?,`register_address` = ?,`register_value` = ?,`register_alias` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegisterBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddress());
        stmt.bindLong(3, value.getValue());
        if (value.getAlias() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlias());
        }
        // The fifth parameter is the WHERE key, bound from the same id as parameter 1.
        stmt.bindLong(5, value.getId());
      }
    };
    // One compiled DELETE shared across calls; acquire and release hand it out and take it back.
    this.__preparedStmtOfDeleteAllRegisters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM REGISTERBEAN";
        return _query;
      }
    };
  }

  @Override
  public void insertRegisters(RegisterBean... registerBeans) {
    __db.assertNotSuspendingTransaction();
    // Each write runs in one transaction, so for varargs input either all rows are written or, if
    // any statement throws, none are, since setTransactionSuccessful is skipped and endTransaction
    // rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegisterBean.insert(registerBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRegisters(RegisterBean... registerBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound DELETE once per bean; a bean whose id has no row simply
      // affects nothing.
      __deletionAdapterOfRegisterBean.handleMultiple(registerBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRegisters(RegisterBean... registerBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRegisterBean.handleMultiple(registerBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRegisters() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRegisters.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRegisters.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RegisterBean>> getAllRegistersLive() {
    final String _sql = "SELECT * FROM REGISTERBEAN ORDER BY ID ASC";
    // Acquired once and kept for the lifetime of the returned LiveData, since the callable reruns
    // it on every invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the REGISTERBEAN table; false means the query is not wrapped in a transaction, and
    // the callable runs off the main thread whenever the LiveData is active and the table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"REGISTERBEAN"}, false, new Callable<List<RegisterBean>>() {
      @Override
      public List<RegisterBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking columns up by name throws if the table lacks one, rather than reading a wrong
          // index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "register_address");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "register_value");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "register_alias");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<RegisterBean> _result = new ArrayList<RegisterBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RegisterBean _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id goes through the constructor and the other columns through setters.
            _item = new RegisterBean(_tmpId);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final String _tmpAlias;
            // getString returns null for a NULL alias, matching the nullable column.
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            _item.setAlias(_tmpAlias);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable is garbage collected, since it must
      // survive repeated queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RegisterBean>> findRegisterByAliasLive(String alias) {
    final String _sql = "SELECT * FROM REGISTERBEAN WHERE register_alias LIKE ? ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null alias binds SQL NULL, and LIKE NULL matches no row, so the LiveData then emits an
    // empty list.
    if (alias == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, alias);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"REGISTERBEAN"}, false, new Callable<List<RegisterBean>>() {
      @Override
      public List<RegisterBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "register_address");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "register_value");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "register_alias");
          final List<RegisterBean> _result = new ArrayList<RegisterBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RegisterBean _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new RegisterBean(_tmpId);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            _item.setAlias(_tmpAlias);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RegisterBean findRegisterByID(int id) {
    final String _sql = "SELECT * FROM RegisterBean WHERE ID = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "register_address");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "register_value");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "register_alias");
      final RegisterBean _result;
      // Only the first row is read; id is the primary key, so at most one row matches, and no
      // match returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new RegisterBean(_tmpId);
        final int _tmpAddress;
        _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _result.setAlias(_tmpAlias);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData reads, this statement is released right away because it runs only
      // once.
      _cursor.close();
      _statement.release();
    }
  }
}
