/*
 * Implements AlarmaDao on a RoomDatabase. Each write method pairs with a statement adapter built
 * once in the constructor and runs inside its own transaction. Each read method borrows a pooled
 * query, walks a cursor and copies the fecha_hora and estatus columns into new Alarma objects.
 * Both columns are bound and read as text, and a Java null maps to SQL NULL in both directions.
 */
package com.landetix.app.alarma.medicamento.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landetix.app.alarma.medicamento.entity.Alarma;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AlarmaDao_Impl implements AlarmaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Alarma> __insertionAdapterOfAlarma;

  private final EntityDeletionOrUpdateAdapter<Alarma> __deletionAdapterOfAlarma;

  private final EntityDeletionOrUpdateAdapter<Alarma> __updateAdapterOfAlarma;

  public AlarmaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarma = new EntityInsertionAdapter<Alarma>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure, such as a repeated key, aborts the statement and makes
        // the insert call throw, so insert() never marks its transaction successful and nothing is
        // written.
        return "INSERT OR ABORT INTO `alarma` (`fecha_hora`,`estatus`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarma value) {
        // Positions 1 and 2 follow the column list in the query; a null field binds SQL NULL
        // instead of failing.
        if (value.fecha_hora == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fecha_hora);
        }
        if (value.estatus == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.estatus);
        }
      }
    };
    this.__deletionAdapterOfAlarma = new EntityDeletionOrUpdateAdapter<Alarma>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on fecha_hora alone, so the estatus of the passed object plays no part
        // in which row is deleted.
        return "DELETE FROM `alarma` WHERE `fecha_hora` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarma value) {
        if (value.fecha_hora == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fecha_hora);
        }
      }
    };
    this.__updateAdapterOfAlarma = new EntityDeletionOrUpdateAdapter<Alarma>(__db) {
      @Override
      public String createQuery() {
        // fecha_hora is bound both as the new value and in the WHERE clause, so only estatus
        // really changes; OR IGNORE skips a row that would break a constraint instead of throwing.
        return "UPDATE OR IGNORE `alarma` SET `fecha_hora` = ?,`estatus` = ? WHERE `fecha_hora` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarma value) {
        if (value.fecha_hora == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fecha_hora);
        }
        if (value.estatus == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.estatus);
        }
        if (value.fecha_hora == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fecha_hora);
        }
      }
    };
  }

  @Override
  public void insert(final Alarma alarma) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached; if the
    // adapter throws, the insert is rolled back and the exception propagates.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlarma.insert(alarma);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Alarma alarma) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the deleted-row count, which is discarded, so deleting an Alarma with no
      // matching row is a silent no-op.
      __deletionAdapterOfAlarma.handle(alarma);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Alarma alarma) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAlarma.handle(alarma);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Alarma> getAll() {
    final String _sql = "SELECT * FROM alarma ";
    // Zero-argument statement from Room's pool; it must be released in finally, after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false reads the cursor directly instead of copying it into memory first; null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<Alarma> _result = new ArrayList<Alarma>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarma _item;
        _item = new Alarma();
        _item.fecha_hora = _cursor.getString(_cursorIndexOfFechaHora);
        _item.estatus = _cursor.getString(_cursorIndexOfEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Alarma get(final String fecha_hora) {
    final String _sql = "SELECT * FROM alarma Where fecha_hora = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and fecha_hora = NULL is never true in SQL, so get(null)
    // always returns null.
    if (fecha_hora == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fecha_hora);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      final Alarma _result;
      // Only the first row is read: extra rows with the same fecha_hora are ignored, and no row
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new Alarma();
        _result.fecha_hora = _cursor.getString(_cursorIndexOfFechaHora);
        _result.estatus = _cursor.getString(_cursorIndexOfEstatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
