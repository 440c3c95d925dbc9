/*
 * Parses and compares the app's date-time strings, which use the dd/MM/yyyy HH:mm:ss pattern of
 * Utils.formateDateTime, and computes medication schedule times from them. Strings are split on a
 * space, slashes and colons into Calendar fields in the default time zone. Repeat and duration
 * texts are a count followed by a unit word, such as "8 hora" or "10 dia". getNextDate steps a
 * start time by the repeat interval until it reaches the present within the end bound, using the
 * inclusive comparison helpers that AlarmaMedicamento also uses.
 */
package com.landetix.app.alarma.medicamento.commons;

import android.util.Log;

import com.landetix.app.alarma.medicamento.entity.Medicamento;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ManagerDateAlarm {
    private static String logId = "alarma-medicamento::ManagerDateAlarm";

    /**
     * Builds today at 23:59:59 by formatting the current time and reading the day, month and year
     * back out of the text; the millisecond field keeps the current clock's value.
     */
    public static Calendar getToDayEnd() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatterDateTime = Utils.formateDateTime();
        String fechaActual = formatterDateTime.format(date);
        String[] fechaHora = fechaActual.split(" ");
        String[] fecha = fechaHora[0].split("/");

        Calendar calendar = Calendar.getInstance();
        calendar.set(
                Integer.valueOf(fecha[2]),
                Integer.valueOf(fecha[1]) - 1,
                Integer.valueOf(fecha[0])
                , 23, 59, 59
        );
        return calendar;
    }

    /**
     * Parses fechaHora like getCalendar and then shifts it by valor units of the Calendar field
     * unidad, which may be negative; text without a space or with too few parts throws.
     */
    public static Calendar add(int unidad, int valor, String fechaHora) {
        String[] fechaHora1 = fechaHora.split(" ");
        String[] fecha1 = fechaHora1[0].split("/");
        String[] hora1 = fechaHora1[1].split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, Integer.valueOf(fecha1[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(fecha1[1]) - 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(fecha1[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hora1[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(hora1[1]));
        calendar.set(Calendar.SECOND, Integer.valueOf(hora1[2]));
        calendar.add(unidad, valor);
        return calendar;
    }

    public static Calendar getCalendar() {
        Calendar date = Calendar.getInstance();
        return date;
    }

    /**
     * Sets each field onto a calendar holding the current instant, so only the current millisecond
     * survives. The 1-based month text becomes Calendar's 0-based month, and non-numeric parts
     * throw NumberFormatException.
     */
    public static Calendar getCalendar(String fechaHora) {
        String[] fechaHora1 = fechaHora.split(" ");
        String[] fecha1 = fechaHora1[0].split("/");
        String[] hora1 = fechaHora1[1].split(":");

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DATE, Integer.valueOf(fecha1[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(fecha1[1]) -1);
        calendar.set(Calendar.YEAR, Integer.valueOf(fecha1[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hora1[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(hora1[1]));
        calendar.set(Calendar.SECOND, Integer.valueOf(hora1[2]));
        return calendar;
    }

    /**
     * Works on a clone so the caller's start calendar is unchanged; "3 mes" adds three months and
     * "10 dia" adds ten days.
     */
    public static Calendar getCalendarFinal(Calendar calendarie, Medicamento medicamento) {
        Calendar calendarFinal = (Calendar) calendarie.clone();
        String[] duraParts = medicamento.durante.split(" ");
        int unitCalendar = 0;
        if (duraParts[1].equals("dia")) unitCalendar = Calendar.DAY_OF_YEAR;
        if (duraParts[1].equals("mes")) unitCalendar = Calendar.MONTH;
        calendarFinal.add(unitCalendar,Integer.valueOf( duraParts[0]));

        return calendarFinal;
    }

    public static String getNextDate(Medicamento medicamento) {
        Log.i(logId, "fecha_hora:" + medicamento.fecha_hora);
        Log.i(logId, "fecha_hora_next:" + medicamento.fecha_hora_next);
        String fechaAux;
        // Uses fecha_hora as the start when fecha_hora_next is null or empty.
        if (medicamento.fecha_hora_next != null && !medicamento.fecha_hora_next.equals("")) {
            fechaAux = medicamento.fecha_hora_next;
        } else {
            fechaAux = medicamento.fecha_hora;
        }
        Log.i(logId, "fechaAux:" + fechaAux);
        Calendar calendarie = getCalendar(fechaAux);
        Calendar calendarFinal = getCalendar(medicamento.fecha_hora_end);
        String[] repetirParts = medicamento.repetir.split(" ");

        Date date =  Calendar.getInstance().getTime();
        Date dateStart =  calendarie.getTime();
        Date dateEnd =  calendarFinal.getTime();
        Log.i(logId, "date:" + Utils.formateDateTime().format(date));
        Log.i(logId, "dateStart:" + Utils.formateDateTime().format(dateStart));
        Log.i(logId, "dateEnd:" + Utils.formateDateTime().format(dateEnd));

        int i = 0;
        // Candidate date before the increment of this iteration
        Date dateActual;

        // Returns the first candidate that is now or later while now is still within the end.
        // Example: start 08:00:00, repeat "8 hora", now 13:00: 08:00 fails, 16:00 passes and is
        // returned. Units other than minuto or hora never move the candidate, so the loop can run
        // all 100 times.
        do {
            Calendar calendarieActual = Calendar.getInstance();
            dateActual = calendarie.getTime();
            boolean conditionDateMayorIgual = ManagerDateAlarm.dateMayorIgual(calendarie.getTime(), calendarieActual.getTime()) && ManagerDateAlarm.dateMenorIgual(calendarieActual.getTime(), calendarFinal.getTime());
            Log.i("ManagerDateAlarm",Utils.formateDateTime().format(calendarie.getTime()) + " -- > dateMayorIgual(" + Utils.formateDateTime().format(calendarie.getTime()) + "," + Utils.formateDateTime().format(calendarieActual.getTime()) + " ) && datemenorIgual(" + Utils.formateDateTime().format(calendarieActual.getTime()) + ", " + Utils.formateDateTime().format(calendarFinal.getTime()) + ") : " + conditionDateMayorIgual);
            if (conditionDateMayorIgual) {
                String fecha =  Utils.formateDateTime().format(calendarie.getTime());
                Log.i("ManagerDateAlarm","OK - alarmaFecha("+ i + "):" + fecha);
                return fecha;
            }
            Log.i("ManagerDateAlarm","tratar de sumar " + repetirParts[1]);
            if (repetirParts[1].equals("minuto")) {
                Log.i("ManagerDateAlarm","sumar :" + repetirParts[0] + " minutos");
                calendarie.add(Calendar.MINUTE, Integer.valueOf(repetirParts[0]));
            }
            if (repetirParts[1].equals("hora")) {
                Log.i("ManagerDateAlarm","sumar :" + repetirParts[0] + " horas");
                calendarie.add(Calendar.HOUR_OF_DAY, Integer.valueOf(repetirParts[0]));
            }
            i++;
        } while (i < 100 && ManagerDateAlarm.dateMenorIgual(dateActual, calendarFinal.getTime()));
        return null;
    }

    /**
     * Returns the repeat interval in milliseconds: "30 minuto" gives 60000 × 30 = 1800000, and "2
     * hora" gives 3600000 × 2 = 7200000; any other unit gives 0.
     */
    public static long periodoMinutos(Medicamento medicamento) {
        long interval = 0;
        String[] repetirParts = medicamento.repetir.split(" ");

        if (repetirParts[1].equals("minuto")) {
            interval = 1000 * 60 * 1;
            Log.i("ManagerDateAlarm", "1000 * 60 * 1 * " + repetirParts[0]);
        }


        if (repetirParts[1].equals("hora")) {
            interval = 1000 * 60 * 60 * 1;
            Log.i("ManagerDateAlarm", "1000 * 60 * 60 * 1 * " + repetirParts[0]);
        }

        return  interval * Integer.valueOf(repetirParts[0]);
    }

    public static boolean dateMayor(Date date1, Date date2) {
        return date1.after(date2);
    }

    /**
     * Inclusive: true when date1 is at or after date2, to the millisecond.
     */
    public static boolean dateMayorIgual(Date date1, Date date2) {
        if (date1.equals(date2)) return true;
        return date1.after(date2);
    }

    /**
     * Inclusive: true when date1 is at or before date2.
     */
    public static boolean dateMenorIgual(Date date1, Date date2) {
        if (date1.equals(date2)) return true;
        return date1.before(date2);
    }

    public static boolean dateMenor(Date date1, Date date2) {
        return date1.before(date2);
    }
}
