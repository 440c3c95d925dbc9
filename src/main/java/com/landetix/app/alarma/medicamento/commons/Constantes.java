/*
 * Shared constants: the broadcast action for alarm intents, the status strings stored on Alarma
 * rows, and numeric language codes.
 */
package com.landetix.app.alarma.medicamento.commons;

public class Constantes {
    public static String ACTION_SHOW_ALARMA = "ACTION_SHOW_ALARMA";
    public static String ALARMA_ACTIVA = "ACTIVA";
    public static String ALARMA_DESACTIVADA = "DESACTIVADA";

    public static int LANGUAGE_ESPANIOL = 1;
    public static int LANGUAGE_ENGLISH = 2;
}
