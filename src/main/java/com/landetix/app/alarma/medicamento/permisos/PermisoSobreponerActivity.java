/*
 * Explains the draw-over-other-apps permission. One action records skipSobreponer and opens the
 * overlay permission settings for this package. The other finishes and starts the activity chosen
 * by the static RETURN code. The settings link keeps this screen open so the user can return and
 * continue.
 */
package com.landetix.app.alarma.medicamento.permisos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class PermisoSobreponerActivity extends ActivityBase {
    TextView ir_configuracion;

    Button activity_permiso_sobreponer_next;

    /**
     * One process-wide value that any code may assign before launching this screen; left at 2 it
     * leads to FormularioAlarma.
     */
    public static int RETURN = 2;
    private static int RETURN_MAIN = 1;
    private static int RETURN_CONFIG = 0;
    private static int RETURN_FORMULARIO_ALARMA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_permiso_sobreponer);

        ir_configuracion = findViewById(R.id.activity_permiso_sobreponer_ir_configuracion);
        ir_configuracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferencia prefencia = Preferencia.getInstance(getBaseContext());
                SharedPreferences.Editor editor = prefencia.preparedPut();
                editor.putBoolean("skipSobreponer", true);
                // commit() writes synchronously, so the flag is saved before the settings screen
                // takes over.
                editor.commit();

                // The package URI makes the settings open directly on this app's overlay entry
                // instead of the full app list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

        activity_permiso_sobreponer_next = findViewById(R.id.activity_permiso_sobreponer_next);
        activity_permiso_sobreponer_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Codes 0, 1 and 2 are distinct, so at most one branch fires; any other RETURN
                // value starts nothing.
                if (PermisoSobreponerActivity.RETURN == RETURN_CONFIG) {
                    startActivity(new Intent(getBaseContext(), ConfiguracionActivity.class));
                }
                if (PermisoSobreponerActivity.RETURN == RETURN_MAIN) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                }
                if (PermisoSobreponerActivity.RETURN == RETURN_FORMULARIO_ALARMA) {
                    startActivity(new Intent(getBaseContext(), FormularioAlarma.class));
                }

                // Closes this screen whether or not a branch started another one.
                finish();
            }
        });
    }
}
