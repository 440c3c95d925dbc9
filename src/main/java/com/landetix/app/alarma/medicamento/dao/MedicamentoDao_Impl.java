/*
 * Implements MedicamentoDao over a RoomDatabase with one pattern throughout. Three statement
 * adapters, built once in the constructor, handle insert, delete and update, each inside its own
 * transaction. Three read methods borrow a pooled query, walk a cursor and copy eleven text
 * columns into new Medicamento objects. Delete and update find rows by id. Column order is fixed
 * separately in each statement's SQL, and every bind and cursor read must follow it, so adding a
 * column means changing each adapter and each read method.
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

import com.landetix.app.alarma.medicamento.entity.Medicamento;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MedicamentoDao_Impl implements MedicamentoDao {
  /**
   * Shared by every method and handed to each adapter, so all statements run against this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns in the order of its INSERT column list.
   */
  private final EntityInsertionAdapter<Medicamento> __insertionAdapterOfMedicamento;

  /**
   * Binds only id, the column its DELETE matches on.
   */
  private final EntityDeletionOrUpdateAdapter<Medicamento> __deletionAdapterOfMedicamento;

  /**
   * Binds the eleven SET values, then id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Medicamento> __updateAdapterOfMedicamento;

  public MedicamentoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedicamento = new EntityInsertionAdapter<Medicamento>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure such as a repeated id aborts the statement and insert()
        // throws, leaving its transaction uncommitted.
        return "INSERT OR ABORT INTO `medicamento` (`id`,`fecha_hora`,`fecha_hora_next`,`fecha_hora_end`,`paciente`,`medicamento`,`cantidad`,`repetir`,`durante`,`foto`,`estatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Medicamento value) {
        // Positions 1 to 11 follow the column list above; each null field binds SQL NULL, so a
        // partly filled Medicamento is still sent to SQLite, subject to the table's own
        // constraints.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.fecha_hora == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fecha_hora);
        }
        if (value.fecha_hora_next == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fecha_hora_next);
        }
        if (value.fecha_hora_end == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fecha_hora_end);
        }
        if (value.paciente == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paciente);
        }
        if (value.medicamento == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.medicamento);
        }
        if (value.cantidad == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.cantidad);
        }
        if (value.repetir == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.repetir);
        }
        if (value.durante == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.durante);
        }
        if (value.foto == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.foto);
        }
        // estatus is stored as given; getAllActivas later selects a row only when this value
        // equals ACTIVA.
        if (value.estatus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.estatus);
        }
      }
    };
    this.__deletionAdapterOfMedicamento = new EntityDeletionOrUpdateAdapter<Medicamento>(__db) {
      @Override
      public String createQuery() {
        // Only id decides which row goes; the other fields of the passed object are ignored.
        return "DELETE FROM `medicamento` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Medicamento value) {
        // A null id binds NULL, and id = NULL matches nothing, so deleting a Medicamento without
        // an id removes no row.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfMedicamento = new EntityDeletionOrUpdateAdapter<Medicamento>(__db) {
      @Override
      public String createQuery() {
        // Twelve parameters: eleven SET values, then id again in WHERE. The row is found by its
        // current id and id is rewritten with the same value; OR IGNORE skips a row whose new
        // values break a constraint.
        return "UPDATE OR IGNORE `medicamento` SET `id` = ?,`fecha_hora` = ?,`fecha_hora_next` = ?,`fecha_hora_end` = ?,`paciente` = ?,`medicamento` = ?,`cantidad` = ?,`repetir` = ?,`durante` = ?,`foto` = ?,`estatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Medicamento value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.fecha_hora == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fecha_hora);
        }
        if (value.fecha_hora_next == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fecha_hora_next);
        }
        if (value.fecha_hora_end == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fecha_hora_end);
        }
        if (value.paciente == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paciente);
        }
        if (value.medicamento == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.medicamento);
        }
        if (value.cantidad == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.cantidad);
        }
        if (value.repetir == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.repetir);
        }
        if (value.durante == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.durante);
        }
        if (value.foto == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.foto);
        }
        if (value.estatus == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.estatus);
        }
        // Parameter 12 repeats id for the WHERE clause and must stay in step with parameter 1.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.id);
        }
      }
    };
  }

  @Override
  public void insert(final Medicamento medicamento) {
    // Room first checks that no suspending transaction is open, then wraps the adapter call;
    // endTransaction in finally rolls back unless setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMedicamento.insert(medicamento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Medicamento medicamento) {
    // Same check and transaction pattern as insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count from handle is dropped, so a missing row is not reported.
      __deletionAdapterOfMedicamento.handle(medicamento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Medicamento medicamento) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no row, or a row skipped by OR IGNORE, changes nothing and raises no error.
      __updateAdapterOfMedicamento.handle(medicamento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Medicamento> getAll() {
    final String _sql = "SELECT * FROM medicamento ";
    // Zero-argument statement from Room's pool; it is released in finally, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads the live cursor without first copying it into memory, and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, so the loop does not depend on the column order
      // of SELECT *; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora");
      final int _cursorIndexOfFechaHoraNext = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_next");
      final int _cursorIndexOfFechaHoraEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_end");
      final int _cursorIndexOfPaciente = CursorUtil.getColumnIndexOrThrow(_cursor, "paciente");
      final int _cursorIndexOfMedicamento = CursorUtil.getColumnIndexOrThrow(_cursor, "medicamento");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfRepetir = CursorUtil.getColumnIndexOrThrow(_cursor, "repetir");
      final int _cursorIndexOfDurante = CursorUtil.getColumnIndexOrThrow(_cursor, "durante");
      final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      // Capacity comes from the row count; an empty table returns an empty list, never null.
      final List<Medicamento> _result = new ArrayList<Medicamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medicamento _item;
        _item = new Medicamento();
        // Each row becomes a new Medicamento; SQL NULL columns come back as Java null, so each
        // field mirrors what insert or update stored.
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.fecha_hora = _cursor.getString(_cursorIndexOfFechaHora);
        _item.fecha_hora_next = _cursor.getString(_cursorIndexOfFechaHoraNext);
        _item.fecha_hora_end = _cursor.getString(_cursorIndexOfFechaHoraEnd);
        _item.paciente = _cursor.getString(_cursorIndexOfPaciente);
        _item.medicamento = _cursor.getString(_cursorIndexOfMedicamento);
        _item.cantidad = _cursor.getString(_cursorIndexOfCantidad);
        _item.repetir = _cursor.getString(_cursorIndexOfRepetir);
        _item.durante = _cursor.getString(_cursorIndexOfDurante);
        _item.foto = _cursor.getString(_cursorIndexOfFoto);
        _item.estatus = _cursor.getString(_cursorIndexOfEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exception, so neither the cursor nor the pooled statement leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Medicamento> getAllActivas() {
    // The filter is a literal, so no argument is bound; rows whose estatus is NULL or any other
    // value are left out.
    final String _sql = "SELECT * FROM medicamento Where estatus='ACTIVA' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same direct cursor read as getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora");
      final int _cursorIndexOfFechaHoraNext = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_next");
      final int _cursorIndexOfFechaHoraEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_end");
      final int _cursorIndexOfPaciente = CursorUtil.getColumnIndexOrThrow(_cursor, "paciente");
      final int _cursorIndexOfMedicamento = CursorUtil.getColumnIndexOrThrow(_cursor, "medicamento");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfRepetir = CursorUtil.getColumnIndexOrThrow(_cursor, "repetir");
      final int _cursorIndexOfDurante = CursorUtil.getColumnIndexOrThrow(_cursor, "durante");
      final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      // An empty list, not null, when no row has estatus ACTIVA.
      final List<Medicamento> _result = new ArrayList<Medicamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medicamento _item;
        _item = new Medicamento();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.fecha_hora = _cursor.getString(_cursorIndexOfFechaHora);
        _item.fecha_hora_next = _cursor.getString(_cursorIndexOfFechaHoraNext);
        _item.fecha_hora_end = _cursor.getString(_cursorIndexOfFechaHoraEnd);
        _item.paciente = _cursor.getString(_cursorIndexOfPaciente);
        _item.medicamento = _cursor.getString(_cursorIndexOfMedicamento);
        _item.cantidad = _cursor.getString(_cursorIndexOfCantidad);
        _item.repetir = _cursor.getString(_cursorIndexOfRepetir);
        _item.durante = _cursor.getString(_cursorIndexOfDurante);
        _item.foto = _cursor.getString(_cursorIndexOfFoto);
        _item.estatus = _cursor.getString(_cursorIndexOfEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as getAll, on success or exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Medicamento> getAllFechaHoraNext(final String fecha_hora_next) {
    final String _sql = "SELECT * FROM medicamento Where fecha_hora_next = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds SQL NULL, and fecha_hora_next = NULL is never true, so a null argument returns an
    // empty list rather than the rows whose fecha_hora_next is NULL.
    if (fecha_hora_next == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The comparison is on text, so the argument must be written exactly as stored; a stored
      // value and the same value with a trailing space do not match.
      _statement.bindString(_argIndex, fecha_hora_next);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora");
      final int _cursorIndexOfFechaHoraNext = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_next");
      final int _cursorIndexOfFechaHoraEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha_hora_end");
      final int _cursorIndexOfPaciente = CursorUtil.getColumnIndexOrThrow(_cursor, "paciente");
      final int _cursorIndexOfMedicamento = CursorUtil.getColumnIndexOrThrow(_cursor, "medicamento");
      final int _cursorIndexOfCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cantidad");
      final int _cursorIndexOfRepetir = CursorUtil.getColumnIndexOrThrow(_cursor, "repetir");
      final int _cursorIndexOfDurante = CursorUtil.getColumnIndexOrThrow(_cursor, "durante");
      final int _cursorIndexOfFoto = CursorUtil.getColumnIndexOrThrow(_cursor, "foto");
      final int _cursorIndexOfEstatus = CursorUtil.getColumnIndexOrThrow(_cursor, "estatus");
      // Several medicines can share one fecha_hora_next, so every matching row is returned; if
      // none match, the list is empty.
      final List<Medicamento> _result = new ArrayList<Medicamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medicamento _item;
        _item = new Medicamento();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.fecha_hora = _cursor.getString(_cursorIndexOfFechaHora);
        _item.fecha_hora_next = _cursor.getString(_cursorIndexOfFechaHoraNext);
        _item.fecha_hora_end = _cursor.getString(_cursorIndexOfFechaHoraEnd);
        _item.paciente = _cursor.getString(_cursorIndexOfPaciente);
        _item.medicamento = _cursor.getString(_cursorIndexOfMedicamento);
        _item.cantidad = _cursor.getString(_cursorIndexOfCantidad);
        _item.repetir = _cursor.getString(_cursorIndexOfRepetir);
        _item.durante = _cursor.getString(_cursorIndexOfDurante);
        _item.foto = _cursor.getString(_cursorIndexOfFoto);
        _item.estatus = _cursor.getString(_cursorIndexOfEstatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed on success and on exception, then the statement goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
