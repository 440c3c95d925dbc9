/*
 * Declares the Room database type that hands out the medicamento and alarma DAOs; RepoBase_Impl
 * supplies the bodies.
 */
package com.landetix.app.alarma.medicamento.dao;

import androidx.room.RoomDatabase;

public abstract class RepoBase extends RoomDatabase {
    public abstract MedicamentoDao getMedicamentoDao();
    public abstract AlarmaDao getAlarmaDao();

}
