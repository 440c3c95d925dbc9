/*
 * Lazily builds one process-wide Room database file named alarma and passes every call straight to
 * its AlarmaDao, so callers share one instance through get(context).
 */
package com.landetix.app.alarma.medicamento.dao;

import android.content.Context;

import androidx.room.Room;

import com.landetix.app.alarma.medicamento.entity.Alarma;

import java.util.List;

public class AlarmaReposotory {

    private static AlarmaReposotory alarmaReposotory;
    private AlarmaDao alarmaDao;

    private AlarmaReposotory(Context context) {
        // The application context keeps the singleton from holding an Activity. Tables are dropped
        // and recreated on a schema version change that has no migration. Main-thread queries are
        // allowed, so the blocking DAO calls may run on the UI thread.
        RepoBase db = Room.databaseBuilder(context.getApplicationContext(), RepoBase.class, "alarma")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        alarmaDao = db.getAlarmaDao();
    }

    public static AlarmaReposotory get(Context context) {
        // Built on the first call only; the context passed to later calls is ignored.
        if (alarmaReposotory == null) {
            alarmaReposotory = new AlarmaReposotory(context);
        }

        return alarmaReposotory;
    }

    public Alarma get(String fecha_hora) {
        return alarmaDao.get(fecha_hora);
    }

    public List<Alarma> getAll() {
        return alarmaDao.getAll();
    }

    public void insert(Alarma alarma) {
        alarmaDao.insert(alarma);
    }

    public void update(Alarma alarma) {
        alarmaDao.update(alarma);
    }

    public void delete(Alarma alarma) {
        alarmaDao.delete(alarma);
    }
}
