/*
 * Explains the do-not-disturb access permission. One action records skipNoMolestar and opens the
 * system notification policy access settings. The other finishes and starts the activity picked by
 * the static RETURN code. Opening settings leaves this screen in place, so the user returns to it
 * afterwards.
 */
package com.landetix.app.alarma.medicamento.permisos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landetix.app.alarma.medicamento.ConfiguracionActivity;
import com.landetix.app.alarma.medicamento.FormularioAlarma;
import com.landetix.app.alarma.medicamento.MainActivity;
import com.landetix.app.alarma.medicamento.R;
import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.Preferencia;

public class PermisoNoMolestar extends ActivityBase {
    TextView ir_configuracion;

    Button activity_permiso_no_molesar_next;

    /**
     * Shared process-wide because it is public static; with the default 2 the next button opens
     * FormularioAlarma.
     */
    public static int RETURN = 2;
    private static int RETURN_MAIN = 1;
    private static int RETURN_CONFIG = 0;
    private static int RETURN_FORMULARIO_ALARMA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_permiso_no_molestar);

        ir_configuracion = findViewById(R.id.activity_permiso_no_molesar_ir_configuracion);
        ir_configuracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferencia prefencia = Preferencia.getInstance(getBaseContext());
                SharedPreferences.Editor editor = prefencia.preparedPut();
                editor.putBoolean("skipNoMolestar", true);
                // commit() stores the flag synchronously before the settings screen opens.
                editor.commit();

                // This settings action opens the system-wide list of do-not-disturb access, not a
                // page for this app alone.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            }
        });


        activity_permiso_no_molesar_next = findViewById(R.id.ctivity_permiso_no_molesar_next);
        activity_permiso_no_molesar_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only the branch whose code matches RETURN runs: 0 opens ConfiguracionActivity, 1
                // MainActivity, 2 FormularioAlarma, and any other value opens nothing.
                if (PermisoNoMolestar.RETURN == RETURN_CONFIG) {
                    startActivity(new Intent(getBaseContext(), ConfiguracionActivity.class));
                }
                if (PermisoNoMolestar.RETURN == RETURN_MAIN) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                }
                if (PermisoNoMolestar.RETURN == RETURN_FORMULARIO_ALARMA) {
                    startActivity(new Intent(getBaseContext(), FormularioAlarma.class));
                }

                // Finishing after the start keeps Back from returning to this permission screen.
                finish();
            }
        });
    }
}
