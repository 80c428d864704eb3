/*
 * Room opens the database through createOpenHelper, which wraps a RoomOpenHelper delegate. The
 * delegate creates the LocalPollingInfo table and the identity row on first creation, checks on
 * each open that the real table matches the expected schema, and on open stores the connection and
 * starts the invalidation tracker. clearAllTables deletes every row in one transaction, then
 * compacts the file. The DAO is built lazily, once per database object.
 */
package com.pelralia.coldchain.hiron.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Written by hand in the form room-compiler 2.2.5 generates, so that Room.databaseBuilder finds it.
 * The table follows LocalPollingInfo: Kotlin non-null String, Double, Boolean and Long fields map
 * to TEXT, REAL, INTEGER and INTEGER NOT NULL, keyed on (userId, assetNo). The identity hash is the
 * MD5 of the CREATE TABLE statement; it must change whenever the table does.
 */
public final class MyDataBase_Impl extends MyDataBase {
  /**
   * Written into room_master_table when the tables are created, and passed to RoomOpenHelper as
   * both the identity hash and the legacy hash, which are compared against the stored value when
   * the database opens.
   */
  private static final String IDENTITY_HASH = "8acd7b6d492e3ffc16e8b787ca12860b";

  /**
   * Volatile so that the unlocked first check in localPollingInfoDao only sees a DAO that another
   * thread has fully constructed.
   */
  private volatile LocalPollingInfoDao _localPollingInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version, compared with the version stored in the database file to decide
    // whether migrations are needed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and the key spans both userId and assetNo, so two rows may
        // share a userId but not the same userId and assetNo pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalPollingInfo` (`userId` TEXT NOT NULL, `assetNo` TEXT NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `isNormal` INTEGER NOT NULL, `isNeedAdd` INTEGER NOT NULL, `auxiliaryMaterials` TEXT NOT NULL, `auxiliaryMaterialsRemark` TEXT NOT NULL, `remark` TEXT NOT NULL, `pic` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `assetNo`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalPollingInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is initialised on it, because the tracker
        // works through the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, notNull, primary-key position, default value and origin.
        // Position 0 means the column is not in the key, while 1 and 2 mirror the PRIMARY
        // KEY(userId, assetNo) order.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(11);
        _columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("assetNo", new TableInfo.Column("assetNo", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("isNormal", new TableInfo.Column("isNormal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("isNeedAdd", new TableInfo.Column("isNeedAdd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("auxiliaryMaterials", new TableInfo.Column("auxiliaryMaterials", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("auxiliaryMaterialsRemark", new TableInfo.Column("auxiliaryMaterialsRemark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("pic", new TableInfo.Column("pic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("LocalPollingInfo", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // The schema is read from the live database, so a wrong type, nullability or key position
        // in any column makes the comparison fail, and the message shows both the expected and the
        // found versions.
        final TableInfo _existing = TableInfo.read(_db, "LocalPollingInfo");
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalPollingInfo(com.pelralia.coldchain.hiron.db.LocalPollingInfo).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The open helper factory from the configuration builds the real SQLite helper, with this
    // callback attached so that Room's create, open and validate steps run.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only LocalPollingInfo is tracked, so observers are notified only of writes to that table.
    return new InvalidationTracker(this, "LocalPollingInfo");
  }

  @Override
  public void clearAllTables() {
    // Deleting the rows and running VACUUM are blocking disk work, so a call on the main thread
    // fails here.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocalPollingInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint and then VACUUM return freed space
      // to the file. VACUUM cannot run inside a transaction, so it is skipped when the caller
      // still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalPollingInfoDao localPollingInfoDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock makes sure only one DAO is ever created.
    if (_localPollingInfoDao != null) {
      return _localPollingInfoDao;
    }
    synchronized (this) {
      if (_localPollingInfoDao == null) {
        _localPollingInfoDao = new LocalPollingInfoDao_Impl(this);
      }
      return _localPollingInfoDao;
    }
  }
}
