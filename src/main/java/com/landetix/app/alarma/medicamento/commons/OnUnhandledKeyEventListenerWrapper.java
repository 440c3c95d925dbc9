/*
 * Adapts a ViewCompat unhandled-key listener to the platform View interface by forwarding each
 * call unchanged; the boolean result tells the view whether the listener consumed the key event.
 */
package com.landetix.app.alarma.medicamento.commons;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

class OnUnhandledKeyEventListenerWrapper implements View.OnUnhandledKeyEventListener {

    private ViewCompat.OnUnhandledKeyEventListenerCompat mCompatListener;

    OnUnhandledKeyEventListenerWrapper(
            ViewCompat.OnUnhandledKeyEventListenerCompat listener) {
        mCompatListener = listener;
    }

    @Override
    public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        return mCompatListener.onUnhandledKeyEvent(v, event);
    }
}
