/*
 * Implements ParameterBeanDao on a RoomDatabase: the constructor prepares three entity adapters
 * and one shared delete-all statement, the write methods run those inside a transaction, and the
 * read methods run parameterized SELECTs over PARAMETERBEAN. Four reads return LiveData whose
 * query the invalidation tracker reruns when that table changes, while findParameterByID queries
 * once on the caller's thread. Every read maps columns to a ParameterBean in the same order, so a
 * new column has to be added to all five mappings and to both the insert and update binders.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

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

public final class ParameterBeanDao_Impl implements ParameterBeanDao {
  /**
   * Database that every adapter, shared statement and query here is bound to; its transaction
   * calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and binds one bean per execution; insertParameters uses it for every
   * bean it receives.
   */
  private final EntityInsertionAdapter<ParameterBean> __insertionAdapterOfParameterBean;

  /**
   * Deletes the row whose id matches a bean; deleteParameters uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ParameterBean> __deletionAdapterOfParameterBean;

  /**
   * Rewrites every column of the row whose id matches a bean; updateParameters uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ParameterBean> __updateAdapterOfParameterBean;

  /**
   * Holds the parameterless delete-all so one statement object can be acquired and released across
   * calls to deleteAllParameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllParameters;

  /**
   * Only stores the database and builds the adapters; no statement is executed here.
   */
  public ParameterBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParameterBean = new EntityInsertionAdapter<ParameterBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL so the database assigns the key, while any other
        // id, for example 7, is stored as given; OR ABORT makes a constraint violation such as a
        // clashing key throw, which then rolls back the enclosing transaction.
        return "INSERT OR ABORT INTO `ParameterBean` (`id`,`parameter_address`,`parameter_name`,`parameter_value`,`parameter_maxValue`,`parameter_minValue`,`parameter_valueType`,`parameter_permission`,`parameter_explain`,`parameter_category`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParameterBean value) {
        // Placeholders are numbered from 1 in column-list order, so each index here must match the
        // column position in the INSERT text.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddress());
        // Strings are the only fields that can be null; a null name is bound as SQL NULL because
        // bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // int getters are widened to long for bindLong, so every value fits without a range check.
        stmt.bindLong(4, value.getValue());
        stmt.bindLong(5, value.getMaxValue());
        stmt.bindLong(6, value.getMinValue());
        stmt.bindLong(7, value.getValueType());
        stmt.bindLong(8, value.getPermission());
        if (value.getExplain() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExplain());
        }
        stmt.bindLong(10, value.getCategory());
      }
    };
    this.__deletionAdapterOfParameterBean = new EntityDeletionOrUpdateAdapter<ParameterBean>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone.
        return "DELETE FROM `ParameterBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParameterBean value) {
        // Only the id is bound, so the bean's other fields play no part, and a bean whose id has
        // no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfParameterBean = new EntityDeletionOrUpdateAdapter<ParameterBean>(__db) {
      @Override
      public String createQuery() {
        // id appears twice, in SET and in WHERE, so the row is found and rewritten by the same id
        // and its key stays as it was.
        return "UPDATE OR ABORT `ParameterBean` SET `id` = ?,`parameter_address` = ?,`parameter_name` = ?,`parameter_value` = ?,`parameter_maxValue` = ?,`parameter_minValue` = ?,`parameter_valueType` = ?,`parameter_permission` = ?,`parameter_explain` = ?,`parameter_category` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParameterBean value) {
        // Binding mirrors the insert binder for placeholders 1 to 10.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAddress());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getValue());
        stmt.bindLong(5, value.getMaxValue());
        stmt.bindLong(6, value.getMinValue());
        stmt.bindLong(7, value.getValueType());
        stmt.bindLong(8, value.getPermission());
        if (value.getExplain() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExplain());
        }
        stmt.bindLong(10, value.getCategory());
        // Placeholder 11 is the WHERE id; it gets the same getId() as placeholder 1, which keeps
        // the key in place.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllParameters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so a single compiled statement can serve every call.
        final String _query = "DELETE FROM PARAMETERBEAN";
        return _query;
      }
    };
  }

  @Override
  public void insertParameters(ParameterBean... parameterBeans) {
    // Throws if a suspending Room transaction is open on this database, before any write begins.
    __db.assertNotSuspendingTransaction();
    // All beans go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the batch, so with three beans where the second clashes, none
    // are stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfParameterBean.insert(parameterBeans);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an exception is thrown, so the transaction is always ended, committed or
      // rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteParameters(ParameterBean... parameterBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per bean; the affected-row count it returns
      // is dropped here, so ids with no row go unreported.
      __deletionAdapterOfParameterBean.handleMultiple(parameterBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateParameters(ParameterBean... parameterBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same per-bean loop as deletion; a bean whose id matches no row changes nothing and raises
      // no error.
      __updateAdapterOfParameterBean.handleMultiple(parameterBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllParameters() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in finally, so the shared statement
    // object can be handed to the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllParameters.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows with one statement; the tracker then sees PARAMETERBEAN change, so active
      // live queries below rerun and deliver empty lists.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, also on exception, so the shared statement is not left
      // marked as in use.
      __preparedStmtOfDeleteAllParameters.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ParameterBean>> getAllParametersLive() {
    // Same SQL as the interface's @Query; there are no arguments, so the pooled query is acquired
    // with 0 bindings.
    final String _sql = "SELECT * FROM PARAMETERBEAN ORDER BY ID ASC";
    // Bound once here and reused by every rerun of the callable below, which is why it is released
    // in finalize rather than after the first read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the PARAMETERBEAN table name; false means each rerun is not wrapped in a
    // transaction, and the callable runs off the main thread whenever the LiveData is active and
    // the table has changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PARAMETERBEAN"}, false, new Callable<List<ParameterBean>>() {
      @Override
      public List<ParameterBean> call() throws Exception {
        // false means the cursor is not copied and null means no cancellation signal; the
        // statement keeps its bindings across reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so SELECT * still maps correctly
          // if column order changes, and a missing column throws instead of reading the wrong
          // value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_value");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_maxValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_minValue");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_valueType");
          final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_permission");
          final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_explain");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_category");
          // Sized to the row count so the list never has to grow; an empty table yields an empty
          // list, not null.
          final List<ParameterBean> _result = new ArrayList<ParameterBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParameterBean _item;
            final int id;
            id = _cursor.getInt(_cursorIndexOfId);
            // id goes through the constructor and every other column through a setter, so a loaded
            // bean carries the stored row's id.
            _item = new ParameterBean(id);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpName;
            // A NULL text column comes back as null, mirroring the insert binder, which stores a
            // null name as NULL.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            _item.setMaxValue(_tmpMaxValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            _item.setMinValue(_tmpMinValue);
            final int _tmpValueType;
            _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
            _item.setValueType(_tmpValueType);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            _item.setPermission(_tmpPermission);
            final String _tmpExplain;
            _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
            _item.setExplain(_tmpExplain);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays bound for the next
          // rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when the callable is garbage-collected, which cannot
        // happen while the LiveData still refers to it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ParameterBean>> findParametersWithNameLive(String nameString) {
    final String _sql = "SELECT * FROM PARAMETERBEAN WHERE parameter_name LIKE ? ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern is bound as NULL, and since a LIKE against NULL is never true, the LiveData
    // then always holds an empty list.
    if (nameString == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The pattern is bound as given: "%temp%" matches any name containing temp, while "temp"
      // matches only that whole name; SQLite's LIKE ignores ASCII case by default.
      _statement.bindString(_argIndex, nameString);
    }
    // The pattern was bound before this point, so every rerun reuses it; searching for a different
    // name needs a new call and a new LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PARAMETERBEAN"}, false, new Callable<List<ParameterBean>>() {
      @Override
      public List<ParameterBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_value");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_maxValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_minValue");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_valueType");
          final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_permission");
          final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_explain");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_category");
          // The row mapping below is the same as in getAllParametersLive; only the WHERE clause
          // differs.
          final List<ParameterBean> _result = new ArrayList<ParameterBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParameterBean _item;
            final int id;
            id = _cursor.getInt(_cursorIndexOfId);
            _item = new ParameterBean(id);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            _item.setMaxValue(_tmpMaxValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            _item.setMinValue(_tmpMinValue);
            final int _tmpValueType;
            _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
            _item.setValueType(_tmpValueType);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            _item.setPermission(_tmpPermission);
            final String _tmpExplain;
            _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
            _item.setExplain(_tmpExplain);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same late release as getAllParametersLive, since the bound pattern is reused until the
        // LiveData is gone.
        _statement.release();
      }
    });
  }

  @Override
  public ParameterBean findParameterByID(int id) {
    // Blocking one-shot lookup: the query is acquired, bound, used once and released in finally,
    // with no invalidation tracking.
    final String _sql = "SELECT * FROM PARAMETERBEAN WHERE ID = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Checked after binding but before the query runs, under the same rule as the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_value");
      final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_maxValue");
      final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_minValue");
      final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_valueType");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_permission");
      final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_explain");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_category");
      final ParameterBean _result;
      // Only the first row is read; any further rows would be ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new ParameterBean(_tmpId);
        final int _tmpAddress;
        _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpValue;
        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final int _tmpMaxValue;
        _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
        _result.setMaxValue(_tmpMaxValue);
        final int _tmpMinValue;
        _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
        _result.setMinValue(_tmpMinValue);
        final int _tmpValueType;
        _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
        _result.setValueType(_tmpValueType);
        final int _tmpPermission;
        _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
        _result.setPermission(_tmpPermission);
        final String _tmpExplain;
        _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
        _result.setExplain(_tmpExplain);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
      } else {
        // No row for the id yields null rather than an exception, so callers must check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike in the live queries, because nothing reuses this statement after the
      // method returns.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ParameterBean>> findParametersByPermission(int permission) {
    // Exact integer match on parameter_permission, ordered by id like the other list queries.
    final String _sql = "SELECT * FROM PARAMETERBEAN WHERE parameter_permission = ? ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once at creation, so a different permission needs a new call and a new LiveData.
    _statement.bindLong(_argIndex, permission);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PARAMETERBEAN"}, false, new Callable<List<ParameterBean>>() {
      @Override
      public List<ParameterBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_value");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_maxValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_minValue");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_valueType");
          final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_permission");
          final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_explain");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_category");
          final List<ParameterBean> _result = new ArrayList<ParameterBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParameterBean _item;
            final int id;
            id = _cursor.getInt(_cursorIndexOfId);
            _item = new ParameterBean(id);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            _item.setMaxValue(_tmpMaxValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            _item.setMinValue(_tmpMinValue);
            final int _tmpValueType;
            _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
            _item.setValueType(_tmpValueType);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            _item.setPermission(_tmpPermission);
            final String _tmpExplain;
            _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
            _item.setExplain(_tmpExplain);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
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
  public LiveData<List<ParameterBean>> findParametersByCategory(int category) {
    // Same structure as findParametersByPermission, filtered on parameter_category instead.
    final String _sql = "SELECT * FROM PARAMETERBEAN WHERE parameter_category = ? ORDER BY ID ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, so every rerun after a table change filters on this same category.
    _statement.bindLong(_argIndex, category);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PARAMETERBEAN"}, false, new Callable<List<ParameterBean>>() {
      @Override
      public List<ParameterBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_value");
          final int _cursorIndexOfMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_maxValue");
          final int _cursorIndexOfMinValue = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_minValue");
          final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_valueType");
          final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_permission");
          final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_explain");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter_category");
          final List<ParameterBean> _result = new ArrayList<ParameterBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ParameterBean _item;
            final int id;
            id = _cursor.getInt(_cursorIndexOfId);
            _item = new ParameterBean(id);
            final int _tmpAddress;
            _tmpAddress = _cursor.getInt(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final int _tmpMaxValue;
            _tmpMaxValue = _cursor.getInt(_cursorIndexOfMaxValue);
            _item.setMaxValue(_tmpMaxValue);
            final int _tmpMinValue;
            _tmpMinValue = _cursor.getInt(_cursorIndexOfMinValue);
            _item.setMinValue(_tmpMinValue);
            final int _tmpValueType;
            _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
            _item.setValueType(_tmpValueType);
            final int _tmpPermission;
            _tmpPermission = _cursor.getInt(_cursorIndexOfPermission);
            _item.setPermission(_tmpPermission);
            final String _tmpExplain;
            _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
            _item.setExplain(_tmpExplain);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same late release as the other live queries, after the LiveData and its callable are no
        // longer referenced.
        _statement.release();
      }
    });
  }
}
