/*
 * Room data-access contract for the alarma table: single-row insert, delete and update, a read of
 * all rows, and a lookup by fecha_hora.
 */
package com.landetix.app.alarma.medicamento.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.landetix.app.alarma.medicamento.entity.Alarma;

import java.util.List;

@Dao
public interface AlarmaDao {

    @Insert
    public void insert(Alarma alarma);

    @Delete
    public void delete(Alarma alarma);

    @Update
    public void update(Alarma alarma);

    @Query("SELECT * FROM alarma ")
    public List<Alarma> getAll();

    /**
     * Exact text match on fecha_hora; yields null when no row matches.
     */
    @Query("SELECT * FROM alarma Where fecha_hora = :fecha_hora ")
    public Alarma get(String fecha_hora);
}
