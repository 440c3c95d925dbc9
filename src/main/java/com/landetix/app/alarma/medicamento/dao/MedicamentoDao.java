/*
 * Room data-access contract for the medicamento table: single-row insert, delete and update, plus
 * three list reads: all rows, rows whose estatus is ACTIVA, and rows with a given fecha_hora_next.
 */
package com.landetix.app.alarma.medicamento.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.landetix.app.alarma.medicamento.entity.Medicamento;

import java.util.List;

@Dao
public interface MedicamentoDao {

    @Insert
    public void insert(Medicamento medicamento);

    @Delete
    public void delete(Medicamento medicamento);

    @Update
    public void update(Medicamento medicamento);

    @Query("SELECT * FROM medicamento ")
    public List<Medicamento> getAll();

    @Query("SELECT * FROM medicamento Where estatus='ACTIVA' ")
    public List<Medicamento> getAllActivas();

    /**
     * Exact text match; a null argument matches no rows.
     */
    @Query("SELECT * FROM medicamento Where fecha_hora_next = :fecha_hora_next ")
    public List<Medicamento> getAllFechaHoraNext(String fecha_hora_next);
}
