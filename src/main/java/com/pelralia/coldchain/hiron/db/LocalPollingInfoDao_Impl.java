/*
 * Stores LocalPollingInfo records in a Room database table and reads them back a page at a time.
 * The constructor prepares three statement adapters on the shared RoomDatabase, each binding an
 * entity's getters to positional SQL parameters. add, delete and update each run one adapter
 * inside its own transaction. getList runs a paged SELECT and maps each cursor row back into a
 * LocalPollingInfo through its eleven-argument constructor. Delete and update find their row by
 * the pair userId and assetNo.
 */
package com.pelralia.coldchain.hiron.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class LocalPollingInfoDao_Impl implements LocalPollingInfoDao {
  /**
   * The database every statement, transaction and cursor here goes through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalPollingInfo> __insertionAdapterOfLocalPollingInfo;

  private final EntityDeletionOrUpdateAdapter<LocalPollingInfo> __deletionAdapterOfLocalPollingInfo;

  private final EntityDeletionOrUpdateAdapter<LocalPollingInfo> __updateAdapterOfLocalPollingInfo;

  public LocalPollingInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that when the new row clashes with a unique constraint, SQLite
    // deletes the existing row and inserts this one, so add does not fail on a duplicate key.
    this.__insertionAdapterOfLocalPollingInfo = new EntityInsertionAdapter<LocalPollingInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalPollingInfo` (`userId`,`assetNo`,`longitude`,`latitude`,`isNormal`,`isNeedAdd`,`auxiliaryMaterials`,`auxiliaryMaterialsRemark`,`remark`,`pic`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPollingInfo value) {
        // Null strings are bound as SQL NULL rather than passed to bindString; the eleven
        // placeholders are filled in the column order of the query above.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getAssetNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAssetNo());
        }
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getLatitude());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false;
        // getList turns any nonzero value back into true.
        final int _tmp;
        _tmp = value.isNormal() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNeedAdd() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getAuxiliaryMaterials() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuxiliaryMaterials());
        }
        if (value.getAuxiliaryMaterialsRemark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuxiliaryMaterialsRemark());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
        if (value.getPic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPic());
        }
        stmt.bindLong(11, value.getCreateTime());
      }
    };
    // Only userId and assetNo are bound, so the rest of the passed object has no effect on which
    // row is removed.
    this.__deletionAdapterOfLocalPollingInfo = new EntityDeletionOrUpdateAdapter<LocalPollingInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalPollingInfo` WHERE `userId` = ? AND `assetNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPollingInfo value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getAssetNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAssetNo());
        }
      }
    };
    // UPDATE OR ABORT stops the statement and backs out its changes if it breaks a constraint.
    this.__updateAdapterOfLocalPollingInfo = new EntityDeletionOrUpdateAdapter<LocalPollingInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LocalPollingInfo` SET `userId` = ?,`assetNo` = ?,`longitude` = ?,`latitude` = ?,`isNormal` = ?,`isNeedAdd` = ?,`auxiliaryMaterials` = ?,`auxiliaryMaterialsRemark` = ?,`remark` = ?,`pic` = ?,`createTime` = ? WHERE `userId` = ? AND `assetNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPollingInfo value) {
        // Placeholders 1 to 11 take the new column values and 12 and 13 take the key for the WHERE
        // clause, all read from the same object; so the row whose key equals the object's userId
        // and assetNo is overwritten, and a key cannot be changed through this method.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getAssetNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAssetNo());
        }
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getLatitude());
        final int _tmp;
        _tmp = value.isNormal() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isNeedAdd() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getAuxiliaryMaterials() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAuxiliaryMaterials());
        }
        if (value.getAuxiliaryMaterialsRemark() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAuxiliaryMaterialsRemark());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemark());
        }
        if (value.getPic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPic());
        }
        stmt.bindLong(11, value.getCreateTime());
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
        if (value.getAssetNo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAssetNo());
        }
      }
    };
  }

  @Override
  public void add(LocalPollingInfo localPollingInfo) {
    // setTransactionSuccessful is reached only when insert returns normally; endTransaction in
    // finally then commits, or rolls back if insert threw, and the exception still propagates.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalPollingInfo.insert(localPollingInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(LocalPollingInfo dateKey) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfLocalPollingInfo.handle(dateKey);
      __db.setTransactionSuccessful();
      // Returning inside the try still runs the finally, and endTransaction commits there because
      // the transaction was already marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(LocalPollingInfo dateKey) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfLocalPollingInfo.handle(dateKey);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalPollingInfo> getList(int page, String userId) {
    // Pages are 20 rows long and numbered from 1: the offset is (page - 1) * 20, so page 1 reads
    // rows 1 to 20 and page 3 skips 40 rows and reads rows 41 to 60.
    final String _sql = "Select * From localpollinginfo Where userId==? limit (?-1)*20, 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId is bound as NULL, and userId == NULL is never true in SQL, so that call yields
    // an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAssetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "assetNo");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfIsNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "isNormal");
      final int _cursorIndexOfIsNeedAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedAdd");
      final int _cursorIndexOfAuxiliaryMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "auxiliaryMaterials");
      final int _cursorIndexOfAuxiliaryMaterialsRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "auxiliaryMaterialsRemark");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // getCount sizes the list to the number of rows returned, at most 20.
      final List<LocalPollingInfo> _result = new ArrayList<LocalPollingInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalPollingInfo _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpAssetNo;
        _tmpAssetNo = _cursor.getString(_cursorIndexOfAssetNo);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final boolean _tmpIsNormal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNormal);
        _tmpIsNormal = _tmp != 0;
        final boolean _tmpIsNeedAdd;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsNeedAdd);
        _tmpIsNeedAdd = _tmp_1 != 0;
        final String _tmpAuxiliaryMaterials;
        // getString gives null for a NULL column, so text stored as NULL by bind comes back as
        // null.
        _tmpAuxiliaryMaterials = _cursor.getString(_cursorIndexOfAuxiliaryMaterials);
        final String _tmpAuxiliaryMaterialsRemark;
        _tmpAuxiliaryMaterialsRemark = _cursor.getString(_cursorIndexOfAuxiliaryMaterialsRemark);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final String _tmpPic;
        _tmpPic = _cursor.getString(_cursorIndexOfPic);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item = new LocalPollingInfo(_tmpUserId,_tmpAssetNo,_tmpLongitude,_tmpLatitude,_tmpIsNormal,_tmpIsNeedAdd,_tmpAuxiliaryMaterials,_tmpAuxiliaryMaterialsRemark,_tmpRemark,_tmpPic,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query statement released back to Room's pool even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
