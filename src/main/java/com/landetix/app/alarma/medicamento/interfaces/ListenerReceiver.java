/*
 * Callback taking an int type code and an untyped payload object.
 */
package com.landetix.app.alarma.medicamento.interfaces;

public interface ListenerReceiver {
    public void actionReceiver(int type, Object data);
}
