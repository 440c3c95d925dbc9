/*
 * Gives the app one shared entry point to the medicamento SQLite database. The first get call
 * builds the Room database and keeps its MedicamentoDao, and every public method passes straight
 * through to that DAO.
 */
package com.landetix.app.alarma.medicamento.dao;

import android.content.Context;

import androidx.room.Room;

import com.landetix.app.alarma.medicamento.entity.Medicamento;

import java.util.List;

public class MedicamentoReposotory {
    private static MedicamentoReposotory medicamentoReposotory;
    private MedicamentoDao medicamentoDao;

    private MedicamentoReposotory(Context context){
        // The application context keeps the database from holding on to an Activity that was
        // passed in. fallbackToDestructiveMigration makes Room drop and recreate the tables,
        // losing their rows, when no migration exists. allowMainThreadQueries lets the
        // pass-through calls run on the UI thread.
        RepoBase repoBase = Room.databaseBuilder(context.getApplicationContext(),RepoBase.class,"medicamento")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
        medicamentoDao = repoBase.getMedicamentoDao();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static MedicamentoReposotory get(Context context){
        if(medicamentoReposotory==null){
            medicamentoReposotory = new MedicamentoReposotory(context);
        }
        return medicamentoReposotory;
    }

    public List<Medicamento> getAllFechaHoraNext(String fechaHora){
        return medicamentoDao.getAllFechaHoraNext(fechaHora);
    }

    public List<Medicamento> getAllActivas(){
        return medicamentoDao.getAllActivas();
    }

    public List<Medicamento> getAll(){
        return medicamentoDao.getAll();
    }

    public void insert(Medicamento medicamento){
        medicamentoDao.insert(medicamento);
    }

    public void update(Medicamento medicamento){
        medicamentoDao.update(medicamento);
    }

    public void delete(Medicamento medicamento){
        medicamentoDao.delete(medicamento);
    }
}
