/*
 * Handles two broadcasts: the medicine-alarm trigger and device boot. For the trigger, it loads
 * the medicines and the alarm row stored under the "fecha_hora_next" extra. Only when at least one
 * medicine exists and the alarm is active does it mark the alarm seen, reschedule each medicine,
 * tell the listener and start AlarmService. On boot it recomputes and reschedules every active
 * medicine. The repositories, the alarm helper and the context are fetched on each onReceive and
 * kept in fields, which the private helpers read.
 */
package com.landetix.app.alarma.medicamento.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.Constantes;
import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.dao.AlarmaReposotory;
import com.landetix.app.alarma.medicamento.dao.MedicamentoReposotory;
import com.landetix.app.alarma.medicamento.entity.Alarma;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.interfaces.ListenerReceiver;
import com.landetix.app.alarma.medicamento.service.AlarmService;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    String logId = "alarma-medicamento::"+getClass().getName();

    /**
     * Code passed to the listener, with a null second argument, after the alarms have been
     * rescheduled.
     */
    public static final  int AlarmasActualizadas = 100;
    /**
     * Static, so every instance shares it; the constructor that takes a listener replaces it, and
     * the no-argument constructor leaves it unchanged.
     */
    private static ListenerReceiver listener;

    //---------
    private MedicamentoReposotory medicamentoReposotory     = null;
    private AlarmaMedicamento     alarmaMedicamento         = null;
    private AlarmaReposotory      alarmaReposotory          = null;
    private Context context;


    public static  String ShowDateAlarma=null;

    public AlarmReceiver(ListenerReceiver listener) {
        this.listener = listener;
    }

    public AlarmReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(logId,"####  -->BroadcastReceiver");
        // Stored because showAlarmaService builds its intent from this context.
        this.context    = context;

        alarmaMedicamento   = AlarmaMedicamento.getSingletonInstance(context);
        medicamentoReposotory = MedicamentoReposotory.get(context);
        alarmaReposotory      = AlarmaReposotory.get(context);

        String action = intent.getAction();
        Bundle  extras = intent.getExtras();

        Log.i(logId,"action:"+action);

        if (action.equals(Constantes.ACTION_SHOW_ALARMA)) {
            // The same string is the key for both lookups, so it must match the format in which
            // fecha_hora_next was stored.
            String fecha_hora_next = extras.getString("fecha_hora_next");

            //aqui viene los medicamentor
            List<Medicamento> listaMedicamentoAlarmaDisparar = medicamentoReposotory.getAllFechaHoraNext(fecha_hora_next);

            //aqui ponemos la alarma en vista
            Alarma alarma = alarmaReposotory.get(fecha_hora_next);

            if(listaMedicamentoAlarmaDisparar != null && listaMedicamentoAlarmaDisparar.size() >=1){

                if(alarma != null && alarma.estatus.equals(Constantes.ALARMA_ACTIVA)){

                    // The intent that starts the service carries no extras, so the list reaches
                    // AlarmService through this static field before the service starts. These are
                    // the same objects that actualizarFechaNext changes next, so the service sees
                    // their new fecha_hora_next.
                    AlarmService.listaShow =listaMedicamentoAlarmaDisparar;
                    // Once the status is "VISTA", a repeat broadcast for the same time fails the
                    // ALARMA_ACTIVA check and is ignored.
                    actualizarAlarma(alarma);
                    actualizarFechaNext(listaMedicamentoAlarmaDisparar);
                    notificarActualizacionAlarma();
                    showAlarmaService();
                }
            }
        }
        // si recibe que el boot completo ahi que poner la alarmas otra vez.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)){
            ponerAlarmasOtraVez();
        }
    }

    //---------------------------
    // ACTIVIDAD

    private void showAlarmaService(){
        Log.i(logId,"####  --> showAlarmaService");
        Intent intent = new Intent(context, AlarmService.class);


        // A service started with startForegroundService must call startForeground soon after;
        // AlarmService does this in generarPantalla.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Any exception from the update is caught and ignored, so rescheduling and the service start
     * still happen.
     */
    private void actualizarAlarma(Alarma alarma){
        alarma.estatus = "VISTA";
        try {
            alarmaReposotory.update(alarma);
        }catch (Exception ex){

        }

    }
    /**
     * A null next date from ManagerDateAlarm means the medicine has no further occurrence, so it
     * is deactivated. Otherwise the new time is stored and scheduled. Every medicine is saved in
     * both cases.
     */
    private void actualizarFechaNext(List<Medicamento> listaMedicamentoAlarmaDisparar) {
        for (int x = 0;x < listaMedicamentoAlarmaDisparar.size();x++){
            Medicamento medicamento =listaMedicamentoAlarmaDisparar.get(x);
            String nextDate = ManagerDateAlarm.getNextDate(medicamento);


            Log.i(logId,medicamento.fecha_hora_next+" --> "+nextDate);


            if(nextDate == null){
                medicamento.estatus = Constantes.ALARMA_DESACTIVADA;
            }else{
                medicamento.fecha_hora_next = nextDate;
                alarmaMedicamento.generarAlarma(medicamento);
            }

            medicamentoReposotory.update(medicamento);
        }
    }
    private void notificarActualizacionAlarma(){
        // The listener is static, so it is the one passed to the last constructor that received
        // one, and it may be null when the system creates the receiver.
        if(listener != null)listener.actionReceiver(AlarmasActualizadas,null);
    }

    // dado que apaga el equipo las alarma se pierden por ende se tiene que volver a establecer.
    private void ponerAlarmasOtraVez(){

        // This path ignores the Alarma rows and works only from medicines the repository reports
        // as active. Unlike actualizarFechaNext, it saves each row before generarAlarma runs.
        List<Medicamento> medicamentoList = medicamentoReposotory.getAllActivas();

        for (int x = 0; x< medicamentoList.size();x++){
            Medicamento medicamento = medicamentoList.get(x);
            String nextDate = ManagerDateAlarm.getNextDate(medicamento);

            if(nextDate == null){
                medicamento.estatus = Constantes.ALARMA_DESACTIVADA;
                medicamentoReposotory.update(medicamento);
            }else{
                medicamento.fecha_hora_next = nextDate;
                medicamentoReposotory.update(medicamento);

                alarmaMedicamento.generarAlarma(medicamento);
            }

        }
    }
}
