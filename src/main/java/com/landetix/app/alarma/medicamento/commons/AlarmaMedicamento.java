/*
 * Schedules and cancels medication reminders with the system AlarmManager through one process-wide
 * instance. generarAlarma parses the medication's next and end times. Only when the next time is
 * now or later and now is not past the end does it store an active Alarma row and register a
 * wake-up alarm. QuitarAlarma cancels by rebuilding the same broadcast PendingIntent, so both
 * calls need the same fecha_hora_next for the cancel to match. AlarmReceiver gets fecha_hora_next
 * both in the data URI and as an extra.
 */
package com.landetix.app.alarma.medicamento.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.landetix.app.alarma.medicamento.dao.AlarmaReposotory;
import com.landetix.app.alarma.medicamento.entity.Alarma;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.receiver.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmaMedicamento {
    private static String idLog = "AlarmaMedicamento";
    private AlarmaReposotory alarmaReposotory;

    private AlarmManager alarmManager  = null;
    private Context context = null;

    private static AlarmaMedicamento alarmaMedicamento;

    private AlarmaMedicamento(Context context) {
        this.context = context;
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmaReposotory = AlarmaReposotory.get(context);
    }

    /**
     * Lazily creates the instance with the context of the first caller; contexts passed on later
     * calls are ignored.
     */
    public static AlarmaMedicamento getSingletonInstance (Context context) {
        if (alarmaMedicamento == null) alarmaMedicamento = new AlarmaMedicamento(context);
        return  alarmaMedicamento;
    }

    public void generarAlarma(Medicamento medicamento) {
        Log.i(idLog, "generarAlarma -> " + Utils.getJson(medicamento));
        Calendar calendarie = ManagerDateAlarm.getCalendar(medicamento.fecha_hora_next);
        Calendar date = ManagerDateAlarm.getCalendar();
        Calendar calendarFinal =ManagerDateAlarm.getCalendar(medicamento.fecha_hora_end);

        SimpleDateFormat formatterDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date dateNow =  date.getTime();
        Date dateNext =  calendarie.getTime();
        Date dateEnd =  calendarFinal.getTime();
        Log.i(idLog, "ManagerDateAlarm.dateMayorIgual(" +
                formatterDateTime.format(dateNext) +
                ", " + formatterDateTime.format(dateNow) + "): " + ManagerDateAlarm.dateMayorIgual(dateNext, dateNow));
        Log.i(idLog, "ManagerDateAlarm.datemenorIgual("+ formatterDateTime.format(dateNow) + ", " + formatterDateTime.format(dateEnd) + ") :" + ManagerDateAlarm.dateMenorIgual(dateNow, dateEnd));
        // Both bounds are inclusive: if the next time has already passed, or now is past the end
        // time, nothing is stored or scheduled.
        if (ManagerDateAlarm.dateMayorIgual(dateNext, dateNow) && ManagerDateAlarm.dateMenorIgual(dateNow, dateEnd)) {
            Alarma alarma = new Alarma();
            alarma.fecha_hora = medicamento.fecha_hora_next;
            alarma.estatus = Constantes.ALARMA_ACTIVA;
            // A failing insert is swallowed, so the system alarm is still registered even when the
            // row was not stored.
            try {
                alarmaReposotory.insert(alarma);
            }  catch (Exception e) {
            }

            PendingIntent pendingIntent = this.getPendingIntent(medicamento);
            // Picks the most exact call available: setAlarmClock on API 21 and later (with no show
            // intent in the AlarmClockInfo), setExact on 19–20, and plain set below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.i(idLog, "setAlarmClock");
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                                calendarie.getTimeInMillis(),
                                null
                        ),pendingIntent);

            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Log.i(idLog, "setExact");

                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendarie.getTimeInMillis(), pendingIntent);
            } else {
                Log.i(idLog, "set");
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendarie.getTimeInMillis(), pendingIntent);
            }
        }
    }

    public void QuitarAlarma(Medicamento medicamento) {
        Log.i(idLog, "Quitar alarma fecha_hora:" + medicamento.fecha_hora_next);
        alarmManager.cancel(getPendingIntent(medicamento));
    }

    private PendingIntent getPendingIntent(Medicamento medicamento) {
        // The data URI carries fecha_hora_next so that each distinct time yields a distinct
        // PendingIntent, because Intent matching compares action, data and component but not
        // extras, and the request code is always 0.
        Intent intent = new Intent(Constantes.ACTION_SHOW_ALARMA, Uri.parse("?fecha_hora_next=" + medicamento.fecha_hora_next), this.context, AlarmReceiver.class);
        intent.putExtra("fecha_hora_next", medicamento.fecha_hora_next);
        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is returned as it is,
        // keeping its original extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return  pendingIntent;
    }
}
