/*
 * Explains the auto-start permission and offers two actions. One records skipInicioAutomatico and
 * opens the screen built by DispositivoPermisos.deviceChinese. The other finishes and moves on to
 * the activity chosen by the static RETURN code. The settings link does not finish, so the user
 * can come back here and then press next.
 */
package com.landetix.app.alarma.medicamento.permisos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landetix.app.alarma.medicamento.ConfiguracionActivity;
import com.landetix.app.alarma.medicamento.FormularioAlarma;
import com.landetix.app.alarma.medicamento.MainActivity;
import com.landetix.app.alarma.medicamento.R;
import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.DispositivoPermisos;
import com.landetix.app.alarma.medicamento.commons.Preferencia;

public class PermisoEjecutarInicioAutomatico extends ActivityBase {
    TextView ir_configuracion;

    Button activity_permiso_ejecutar_inicio_next;

    /**
     * Public and static, so one value is shared by the whole process and can be assigned by other
     * code before this screen starts; its default 2 equals RETURN_FORMULARIO_ALARMA.
     */
    public static int RETURN = 2;
    private static int RETURN_MAIN = 1;
    private static int RETURN_CONFIG = 0;
    private static int RETURN_FORMULARIO_ALARMA = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_permiso_ejecutar_inicio_automatico);

        ir_configuracion = findViewById(R.id.activity_permiso_ejecutar_inicio_ir_configuracion);
        ir_configuracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferencia prefencia = Preferencia.getInstance(getBaseContext());
                SharedPreferences.Editor editor = prefencia.preparedPut();
                editor.putBoolean("skipInicioAutomatico", true);
                // commit() writes synchronously, so the flag is stored before the other screen is
                // launched.
                editor.commit();

                Intent intent = DispositivoPermisos.deviceChinese(getBaseContext());
                startActivity(intent);
            }
        });

        activity_permiso_ejecutar_inicio_next = findViewById(R.id.activity_permiso_ejecutar_inicio_next);
        activity_permiso_ejecutar_inicio_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three codes are distinct, so at most one branch starts an activity; a RETURN
                // outside 0 to 2 starts none and the screen just closes.
                if (PermisoEjecutarInicioAutomatico.RETURN == RETURN_CONFIG) {
                    startActivity(new Intent(getBaseContext(), ConfiguracionActivity.class));
                }
                if (PermisoEjecutarInicioAutomatico.RETURN == RETURN_MAIN) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(intent);
                }
                if (PermisoEjecutarInicioAutomatico.RETURN == RETURN_FORMULARIO_ALARMA) {
                    startActivity(new Intent(getBaseContext(), FormularioAlarma.class));
                }
                // Runs in every case, removing this screen from the back stack.
                finish();
            }
        });
    }
}
