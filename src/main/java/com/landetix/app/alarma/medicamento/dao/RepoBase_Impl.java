/*
 * Implements RepoBase for Room. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, opens and validates the alarma and medicamento tables at schema version 2.
 * createInvalidationTracker watches those same two tables. Each DAO getter builds its DAO once on
 * first use. onValidateSchema rejects the database when either live table differs from the layout
 * the entities expect, and clearAllTables empties both tables in one transaction.
 */
package com.landetix.app.alarma.medicamento.dao;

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
public final class RepoBase_Impl extends RepoBase {
  // Volatile so that the unlocked null check in getMedicamentoDao sees a DAO fully built by
  // another thread; _alarmaDao relies on the same rule.
  private volatile MedicamentoDao _medicamentoDao;

  private volatile AlarmaDao _alarmaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is what Room compares with the version stored in the file. The first hash is the
    // identity hash that createAllTables writes, and the second is the legacy identity hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is TEXT. alarma is keyed by fecha_hora, so two alarms with the same
        // fecha_hora value cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarma` (`fecha_hora` TEXT NOT NULL, `estatus` TEXT, PRIMARY KEY(`fecha_hora`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medicamento` (`id` TEXT NOT NULL, `fecha_hora` TEXT, `fecha_hora_next` TEXT, `fecha_hora_end` TEXT, `paciente` TEXT, `medicamento` TEXT, `cantidad` TEXT, `repetir` TEXT, `durante` TEXT, `foto` TEXT, `estatus` TEXT, PRIMARY KEY(`id`))");
        // Row 42 of room_master_table holds the identity hash, which Room checks on later opens to
        // catch a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '377d98ac0486114880914b8348ca3f41')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two app tables are dropped; room_master_table stays and is overwritten by the
        // INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `alarma`");
        _db.execSQL("DROP TABLE IF EXISTS `medicamento`");
        // mCallbacks holds the RoomDatabase.Callback objects registered on the builder and is null
        // when none were added.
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
        // The connection is stored before the invalidation tracker is initialized on it, and
        // registered callbacks run last on a fully set-up database.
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
        // No FTS tables exist here; this only clears leftover FTS sync triggers before migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAlarma = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, notNull and primary-key position (1 is the first key
        // column, 0 is not in the key), with no default value.
        _columnsAlarma.put("fecha_hora", new TableInfo.Column("fecha_hora", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarma.put("estatus", new TableInfo.Column("estatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarma = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarma = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarma = new TableInfo("alarma", _columnsAlarma, _foreignKeysAlarma, _indicesAlarma);
        // TableInfo.read inspects the live table. Any difference in columns, types, nullability,
        // key position, foreign keys or indices makes equals fail, and the message shows both
        // layouts.
        final TableInfo _existingAlarma = TableInfo.read(_db, "alarma");
        if (! _infoAlarma.equals(_existingAlarma)) {
          return new RoomOpenHelper.ValidationResult(false, "alarma(com.landetix.app.alarma.medicamento.entity.Alarma).\n"
                  + " Expected:\n" + _infoAlarma + "\n"
                  + " Found:\n" + _existingAlarma);
        }
        final HashMap<String, TableInfo.Column> _columnsMedicamento = new HashMap<String, TableInfo.Column>(11);
        _columnsMedicamento.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("fecha_hora", new TableInfo.Column("fecha_hora", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("fecha_hora_next", new TableInfo.Column("fecha_hora_next", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("fecha_hora_end", new TableInfo.Column("fecha_hora_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("paciente", new TableInfo.Column("paciente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("medicamento", new TableInfo.Column("medicamento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("cantidad", new TableInfo.Column("cantidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("repetir", new TableInfo.Column("repetir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("durante", new TableInfo.Column("durante", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("foto", new TableInfo.Column("foto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicamento.put("estatus", new TableInfo.Column("estatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicamento = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicamento = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicamento = new TableInfo("medicamento", _columnsMedicamento, _foreignKeysMedicamento, _indicesMedicamento);
        final TableInfo _existingMedicamento = TableInfo.read(_db, "medicamento");
        if (! _infoMedicamento.equals(_existingMedicamento)) {
          return new RoomOpenHelper.ValidationResult(false, "medicamento(com.landetix.app.alarma.medicamento.entity.Medicamento).\n"
                  + " Expected:\n" + _infoMedicamento + "\n"
                  + " Found:\n" + _existingMedicamento);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "377d98ac0486114880914b8348ca3f41", "aa24305c1a311893effef18e9f55fd1f");
    // The file takes the name given to the builder, and the helper comes from the configured
    // factory, so the callback above drives creation and upgrade.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the two table names
    // are observed for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "alarma","medicamento");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alarma`");
      _db.execSQL("DELETE FROM `medicamento`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM shrink the file. VACUUM is
      // skipped while an outer transaction is still open because SQLite refuses to vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MedicamentoDao getMedicamentoDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the re-check
    // inside the lock stops two threads from each building a DAO.
    if (_medicamentoDao != null) {
      return _medicamentoDao;
    } else {
      synchronized(this) {
        if(_medicamentoDao == null) {
          _medicamentoDao = new MedicamentoDao_Impl(this);
        }
        return _medicamentoDao;
      }
    }
  }

  @Override
  public AlarmaDao getAlarmaDao() {
    // Same once-only creation as getMedicamentoDao, applied to the AlarmaDao.
    if (_alarmaDao != null) {
      return _alarmaDao;
    } else {
      synchronized(this) {
        if(_alarmaDao == null) {
          _alarmaDao = new AlarmaDao_Impl(this);
        }
        return _alarmaDao;
      }
    }
  }
}
