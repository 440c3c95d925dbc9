package com.landetix.app.alarma.medicamento.base;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen; both calls go before setContentView.
 */
public class ActivityBase extends AppCompatActivity {

    /**
     * The screen shows no action bar.
     */
    protected void withOutMenu() {
        // Called after setContentView, this throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The window takes the whole screen and hides the status bar; the action bar stays.
     */
    protected void fullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
