/*
 * Holds one alarma row: fecha_hora is the non-null primary-key column and estatus is optional
 * text, both exposed as public fields and plain accessors.
 */
package com.landetix.app.alarma.medicamento.entity;

public class Alarma {
    public String fecha_hora;
    public String estatus;

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public void setFecha_hora(String fecha_hora) {
        this.fecha_hora = fecha_hora;
    }

    public String getFecha_hora() {
        return fecha_hora;
    }

    public String getEstatus() {
        return estatus;
    }
}
