/*
 * Holds one medicamento row, with each field matching the TEXT column of the same name in the
 * medicamento table. The repository inserts, updates and deletes these objects as whole rows. All
 * values, including the fecha_hora fields and cantidad, are kept as strings, so any parsing into
 * dates or numbers happens outside this class.
 */
package com.landetix.app.alarma.medicamento.entity;

public class Medicamento {
    /**
     * Primary key and the only non-null column. Because it is a String, Room generates no value
     * for it, so it must be set before insert; a null id breaks the NOT NULL key constraint.
     */
    public String id;
    public String fecha_hora;
    public String fecha_hora_next;
    public String fecha_hora_end;
    public String paciente;
    public String medicamento;
    public String cantidad;
    public String repetir;
    public String durante;
    public String foto;
    public String estatus;

    /**
     * The setters and getters only copy fields without checks, and the public fields can also be
     * written directly.
     */
    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public void setDurante(String durante) {
        this.durante = durante;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public void setFecha_hora(String fecha_hora) {
        this.fecha_hora = fecha_hora;
    }

    public void setFecha_hora_end(String fecha_hora_end) {
        this.fecha_hora_end = fecha_hora_end;
    }

    public void setFecha_hora_next(String fecha_hora_next) {
        this.fecha_hora_next = fecha_hora_next;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedicamento(String medicamento) {
        this.medicamento = medicamento;
    }

    public void setPaciente(String paciente) {
        this.paciente = paciente;
    }

    public void setRepetir(String repetir) {
        this.repetir = repetir;
    }

    public String getId() {
        return id;
    }

    public String getFecha_hora() {
        return fecha_hora;
    }

    public String getFecha_hora_next() {
        return fecha_hora_next;
    }

    public String getFecha_hora_end() {
        return fecha_hora_end;
    }

    public String getPaciente() {
        return paciente;
    }

    public String getMedicamento() {
        return medicamento;
    }

    public String getCantidad() {
        return cantidad;
    }

    public String getRepetir() {
        return repetir;
    }

    public String getDurante() {
        return durante;
    }

    public String getFoto() {
        return foto;
    }

    public String getEstatus() {
        return estatus;
    }
}
