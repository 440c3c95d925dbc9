/*
 * Checks ManagerDateAlarm's date arithmetic on Medicamento records that carry only the fields each
 * call reads: the next alarm time, the end time from the length, the repeat period and the end of
 * today. despues adds minutes to a date string and formats it back.
 */
package com.landetix.app.alarma.medicamento;

import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.entity.Medicamento;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ManagerDateAlarmTest extends AppTest {

    private static Medicamento medicamento(String fechaHora, String next, String end, String repetir) {
        Medicamento medicamento = new Medicamento();
        medicamento.fecha_hora = fechaHora;
        medicamento.fecha_hora_next = next;
        medicamento.fecha_hora_end = end;
        medicamento.repetir = repetir;
        return medicamento;
    }

    private static String despues(String fechaHora, int minutos) {
        return Utils.formateDateTime().format(ManagerDateAlarm.add(Calendar.MINUTE, minutos, fechaHora).getTime());
    }

    @Test
    public void getNextDateDaLaPrimeraHoraQueNoHaPasadoONullTrasElFinal() {
        String adelante = fecha(30);
        // A start still ahead of now is itself the next time.
        assertEquals(adelante, ManagerDateAlarm.getNextDate(medicamento(adelante, null, fecha(600), "2 hora")));
        // fecha_hora_next, when set, is where the steps start
        String next = fecha(-130);
        // Read as minute offsets from now, next lies 130 minutes back. Hourly steps reach 70 and
        // 10 minutes back, then 50 ahead, so 180 minutes on is the first time not yet past.
        assertEquals(despues(next, 180), ManagerDateAlarm.getNextDate(medicamento(fecha(-500), next, fecha(600), "1 hora")));
        String inicio = fecha(-25);
        // An empty next counts as none. From 25 minutes back, 15-minute steps reach 10 minutes
        // back, then 5 ahead, so the result is 30 minutes on.
        assertEquals(despues(inicio, 30), ManagerDateAlarm.getNextDate(medicamento(inicio, "", fecha(600), "15 minuto")));
        // When the end has already passed there is no next time, and null comes back.
        assertNull(ManagerDateAlarm.getNextDate(medicamento(fecha(-300), null, fecha(-60), "1 hora")));
    }

    @Test
    public void getCalendarFinalSumaDiasOMeses() {
        Calendar inicio = ManagerDateAlarm.getCalendar("30/01/2025 08:15:00");
        Medicamento medicamento = new Medicamento();
        medicamento.durante = "3 dia";
        // Days carry over the month's end: day 30 of month 1 plus 3 days is day 2 of month 2, with
        // the time kept.
        assertEquals("02/02/2025 08:15:00", Utils.formateDateTime()
                .format(ManagerDateAlarm.getCalendarFinal(inicio, medicamento).getTime()));
        medicamento.durante = "2 mes";
        assertEquals("30/03/2025 08:15:00", Utils.formateDateTime()
                .format(ManagerDateAlarm.getCalendarFinal(inicio, medicamento).getTime()));
        // Neither call changes the start calendar it is given.
        assertEquals("30/01/2025 08:15:00", Utils.formateDateTime()
                .format(inicio.getTime()));
    }

    @Test
    public void periodoMinutosEnMilisegundos() {
        // The period comes back in milliseconds: 8 × 60 × 60 × 1000 = 28800000, and 15 × 60 × 1000
        // = 900000.
        assertEquals(28800000L, ManagerDateAlarm.periodoMinutos(medicamento(null, null, null, "8 hora")));
        assertEquals(900000L, ManagerDateAlarm.periodoMinutos(medicamento(null, null, null, "15 minuto")));
    }

    @Test
    public void getToDayEndEsHoyALas235959() {
        Calendar hoy = Calendar.getInstance();
        Calendar fin = ManagerDateAlarm.getToDayEnd();
        assertEquals(hoy.get(Calendar.YEAR), fin.get(Calendar.YEAR));
        assertEquals(hoy.get(Calendar.DAY_OF_YEAR), fin.get(Calendar.DAY_OF_YEAR));
        assertEquals(23, fin.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, fin.get(Calendar.MINUTE));
        assertEquals(59, fin.get(Calendar.SECOND));
    }
}
