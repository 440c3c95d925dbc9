/*
 * Robolectric tests of how alarms are scheduled, fired and restored, built on AppTest's helpers.
 * The first test schedules a real alarm a few seconds ahead, waits in real time, and fires it. It
 * then checks the fired record, the next occurrence two hours on, the ended medicine, the service
 * start and the single listener notice, and finally that a second firing changes nothing. The
 * other two tests check that a boot broadcast re-schedules active medicines and deactivates ended
 * ones, and that generarAlarma skips past times and ended periods.
 */
package com.landetix.app.alarma.medicamento;

import android.app.PendingIntent;
import android.content.Intent;

import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.Constantes;
import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.AlarmaReposotory;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.interfaces.ListenerReceiver;
import com.landetix.app.alarma.medicamento.receiver.AlarmReceiver;
import com.landetix.app.alarma.medicamento.service.AlarmService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends AppTest {

    /**
     * Reads from the repository, not from the test's own object, so it sees what the receiver
     * wrote; returns null when the id is not stored.
     */
    private Medicamento buscar(String id) {
        for (Medicamento medicamento : repo().getAll()) if (medicamento.id.equals(id)) return medicamento;
        return null;
    }

    /**
     * Returns the same time format moved by the given hours. With 2, this matches guardar's
     * repetir of "2 hora".
     */
    private static String masHoras(String fechaHora, int horas) {
        return Utils.formateDateTime().format(ManagerDateAlarm.add(Calendar.HOUR_OF_DAY, horas, fechaHora).getTime());
    }

    @Test
    public void laAlarmaDebidaMarcaVistaMueveLaSiguienteHoraYAbreElServicio() throws Exception {
        Calendar enUnosSegundos = Calendar.getInstance();
        // Four seconds ahead keeps the time in the future, since past times are not scheduled (see
        // the last test), while keeping the wait short.
        enUnosSegundos.add(Calendar.SECOND, 4);
        String hora = Utils.formateDateTime().format(enUnosSegundos.getTime());
        Medicamento sigue = guardar("Ana", hora, fecha(600));
        // Its end equals its due time, so no later occurrence fits and it is expected to end up
        // deactivated.
        Medicamento ultima = guardar("Luis", hora, hora);
        // Only sigue is scheduled, yet ultima changes and listaShow ends up with 2 entries. This
        // shows the firing works on every stored medicine due at that time.
        AlarmaMedicamento.getSingletonInstance(context).generarAlarma(sigue);
        // Alarm records are looked up by the formatted time string.
        assertEquals(Constantes.ALARMA_ACTIVA, AlarmaReposotory.get(context).get(hora).estatus);
        // The operation is kept so it can be sent by hand; the shadow AlarmManager does not fire
        // alarms by itself.
        PendingIntent pendingIntent = alarmas().getNextScheduledAlarm().operation;
        final List<Integer> avisos = new ArrayList<>();
        new AlarmReceiver(new ListenerReceiver() {
            @Override
            public void actionReceiver(int type, Object data) {
                avisos.add(type);
            }
        });
        // hora drops milliseconds, so waiting until one second past it makes the alarm due
        // whatever was cut off.
        while (Calendar.getInstance().getTimeInMillis() < ManagerDateAlarm.getCalendar(hora).getTimeInMillis() + 1000) {
            Thread.sleep(100);
        }

        pendingIntent.send();
        // Runs the broadcast that the send queued on the main looper.
        shadowOf(context.getMainLooper()).idle();

        assertEquals("VISTA", AlarmaReposotory.get(context).get(hora).estatus);
        String siguiente = masHoras(hora, 2);
        assertEquals(siguiente, buscar(sigue.id).fecha_hora_next);
        assertEquals(Constantes.ALARMA_ACTIVA, buscar(sigue.id).estatus);
        assertEquals(Constantes.ALARMA_ACTIVA, AlarmaReposotory.get(context).get(siguiente).estatus);
        // Compared in seconds because the formatted times carry no milliseconds.
        assertEquals(ManagerDateAlarm.getCalendar(siguiente).getTimeInMillis() / 1000,
                alarmas().peekNextScheduledAlarm().triggerAtTime / 1000);
        assertEquals(Constantes.ALARMA_DESACTIVADA, buscar(ultima.id).estatus);
        assertEquals(2, AlarmService.listaShow.size());
        ShadowApplication aplicacion = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(AlarmService.class.getName(), aplicacion.getNextStartedService().getComponent().getClassName());
        assertEquals(1, avisos.size());
        assertEquals(AlarmReceiver.AlarmasActualizadas, (int) avisos.get(0));

        // The record is already VISTA, so the second firing must start no service, send no notice
        // and not move the next time again.
        pendingIntent.send();
        shadowOf(context.getMainLooper()).idle();
        assertNull(aplicacion.getNextStartedService());
        assertEquals(1, avisos.size());
        assertEquals(siguiente, buscar(sigue.id).fecha_hora_next);
    }

    @Test
    public void alArrancarVuelveAPonerLasAlarmasActivasYDesactivaLasTerminadas() {
        // Due 30 minutes ago. After boot its next time becomes 2 hours after the stored one, 90
        // minutes from now: −30 + 120 = +90.
        Medicamento sigue = guardar("Ana", fecha(-30), fecha(600));
        Medicamento terminada = guardar("Luis", fecha(-300), fecha(-60));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(context.getMainLooper()).idle();

        String siguiente = masHoras(sigue.fecha_hora_next, 2);
        assertEquals(siguiente, buscar(sigue.id).fecha_hora_next);
        // Exactly one alarm, because the ended medicine is not scheduled.
        assertEquals(1, alarmas().getScheduledAlarms().size());
        assertEquals(ManagerDateAlarm.getCalendar(siguiente).getTimeInMillis() / 1000,
                alarmas().peekNextScheduledAlarm().triggerAtTime / 1000);
        assertEquals(Constantes.ALARMA_DESACTIVADA, buscar(terminada.id).estatus);
    }

    @Test
    public void generarAlarmaNoPoneNadaSiLaHoraYaPasoOTerminoElPeriodo() {
        AlarmaMedicamento alarmaMedicamento = AlarmaMedicamento.getSingletonInstance(context);
        // The first is due 5 minutes ago; the second is due in 30 minutes, but its period ended a
        // minute ago.
        alarmaMedicamento.generarAlarma(guardar("Ana", fecha(-5), fecha(600)));
        alarmaMedicamento.generarAlarma(guardar("Luis", fecha(30), fecha(-1)));
        assertEquals(0, alarmas().getScheduledAlarms().size());
        assertTrue(AlarmaReposotory.get(context).getAll().isEmpty());
    }
}
