/*
 * Gives process-wide access to one private SharedPreferences file, named by mypreference, opened
 * through the application context so that no activity is held.
 */
package com.landetix.app.alarma.medicamento.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferencia {
    static Preferencia preferencia;

    private String mypreference = "mypref";
    private Context context = null;
    private SharedPreferences sharedpreferences;


    private Preferencia(Context context) {
        this.context = context.getApplicationContext();
        sharedpreferences  = this.context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
    }

    public static  Preferencia getInstance(Context context) {
        // Keeps the application context of the first caller for the life of the process.
        if (preferencia == null) preferencia =  new Preferencia(context);
        return preferencia;
    }

    public SharedPreferences preparedGet(){
        return  sharedpreferences;
    }

    /**
     * Each call returns a new Editor, and its changes take effect only after the caller calls
     * apply or commit on it.
     */
    public SharedPreferences.Editor preparedPut() {
        return sharedpreferences.edit();
    }
}
