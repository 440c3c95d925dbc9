/*
 * Shows the app's settings screen: onCreate reads the shared Preferencia instance, binds the row
 * views, attaches click handlers and then hides rows that do not apply to this device or Android
 * version. Each permission row sets the target screen's static RETURN to 0, starts that screen
 * with a left slide and finishes this one. The sound row opens the system ringtone picker, and
 * onActivityResult stores the chosen URI string under the "musica" preference. The back icon
 * returns to MainActivity.
 */
package com.landetix.app.alarma.medicamento;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.DispositivoPermisos;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.permisos.PermisoEjecutarInicioAutomatico;
import com.landetix.app.alarma.medicamento.permisos.PermisoNoMolestar;
import com.landetix.app.alarma.medicamento.permisos.PermisoSobreponerActivity;

public class ConfiguracionActivity extends ActivityBase {
    /**
     * The tag uses the runtime class name, so a subclass would log under its own name.
     */
    String logId = "alarma-medicamento::" + getClass().getName();
    /**
     * Holds this so that cerrar has a Context for the MainActivity intent.
     */
    Activity activity;
    private FrameLayout configuracion_musica, configuracion_no_molestar, configuracion_inicio_automatico, configuracion_sobreponer;
    private ImageView configuracion_icono_atras;
    private FrameLayout configuracion_privacidad;
    private Preferencia preferencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logId, "show ConfiguracionActivity");
        activity = this;
        // Must be set before any onActivityResult call, which both writes and reads through it.
        preferencia = Preferencia.getInstance(getBaseContext());
        withOutMenu();
        setContentView(R.layout.activity_configuracion);
        // Order matters: setContentView must come before findViewById, and these fields must be
        // bound before ponerEventos and ocultarPermisosEquipos dereference them.
        obtenerElementosUI();
        ponerEventos();
        ocultarPermisosEquipos();
    }
    private void obtenerElementosUI() {
        configuracion_musica=findViewById(R.id.configuracion_musica);
        configuracion_no_molestar=findViewById(R.id.configuracion_no_molestar);
        configuracion_inicio_automatico=findViewById(R.id.configuracion_inicio_automatico);
        configuracion_sobreponer=findViewById(R.id.configuracion_sobreponer);
        configuracion_icono_atras=findViewById(R.id.configuracion_icono_atras);
        configuracion_privacidad=findViewById(R.id.configuracion_privacidad);
    }

    private void ponerEventos() {
        configuracion_no_molestar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RETURN is a static field on the target class, so it is set here before the
                // screen starts; the other two permission rows follow the same pattern.
                PermisoNoMolestar.RETURN=0;
                Intent inicio = new Intent(getBaseContext(), PermisoNoMolestar.class);
                startActivity(inicio);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                // Finishing removes this screen from the back stack, so the permission screen
                // replaces it instead of stacking on top.
                finish();
            }
        });
        configuracion_inicio_automatico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermisoEjecutarInicioAutomatico.RETURN=0;
                Intent inicio = new Intent(getBaseContext(), PermisoEjecutarInicioAutomatico.class);
                startActivity(inicio);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                finish();
            }
        });
        configuracion_sobreponer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermisoSobreponerActivity.RETURN=0;
                Intent inicio = new Intent(getBaseContext(), PermisoSobreponerActivity.class);
                startActivity(inicio);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                finish();
            }
        });
        configuracion_musica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // The picker lists notification sounds, and its answer comes back through
                // onActivityResult, matched on INTENT_REQUEST_CODE_SOUND_ALARM (555).
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Selecciona");
                startActivityForResult(intent, INTENT_REQUEST_CODE_SOUND_ALARM);

            }
        });
        configuracion_icono_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrar();
            }
        });
        configuracion_privacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://privacy-policy.example/politica_privacidad.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
    /**
     * Starts MainActivity and finishes this screen, using a fade instead of the slide used for the
     * permission screens.
     */
    private void cerrar() {
        Intent inicio = new Intent(activity, MainActivity.class);
        startActivity(inicio);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
    private void  ocultarPermisosEquipos(){
        // The auto-start row is shown only when deviceChinese returns a non-null value for this
        // context.
        if(DispositivoPermisos.deviceChinese(getBaseContext())==null){
            configuracion_inicio_automatico.setVisibility(View.GONE);
        }else{
            configuracion_inicio_automatico.setVisibility(View.VISIBLE);
        }
        // Settings.canDrawOverlays exists only from API 23, so the overlay row is visible only on
        // API 23+ and only while that permission is still missing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (!Settings.canDrawOverlays(getBaseContext())){
                configuracion_sobreponer.setVisibility(View.VISIBLE);
            }else{
                configuracion_sobreponer.setVisibility(View.GONE);
            }
        }else{
            configuracion_sobreponer.setVisibility(View.GONE);
        }
        // The do-not-disturb row is visible only on API 23 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            configuracion_no_molestar.setVisibility(View.VISIBLE);
        }else{
            configuracion_no_molestar.setVisibility(View.GONE);
        }
    }
    /**
     * Not final, so the value that onActivityResult compares against is the one current at that
     * time.
     */
    private static int INTENT_REQUEST_CODE_SOUND_ALARM=555;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super .onActivityResult(requestCode, resultCode, data);
        Log.i(logId,  "requestCode(" + requestCode + ") resultCode(" + resultCode + ")");

        // Both checks are needed: other request codes pass through here, and a cancelled picker
        // returns a result other than RESULT_OK, which leaves the stored sound unchanged.
        if (requestCode == INTENT_REQUEST_CODE_SOUND_ALARM && resultCode == Activity.RESULT_OK) {
            Log.i(logId,  "MUSICA succes cambiar ");
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // The picker returns a null URI when silence is chosen; in that case the previous
            // "musica" value is kept.
            if (uri != null) {
                String ringtone = uri.toString();
                Log.i(logId,  "MUSICA succes uri:"+ringtone);
                SharedPreferences.Editor editor = preferencia.preparedPut();
                editor.putString("musica", ringtone);
                // apply commits to memory at once and writes to disk in the background.
                editor.apply();
            }
        }
        // Read back only for logging; "default" appears when no sound has ever been saved.
        String musica = preferencia.preparedGet().getString("musica", "default");
        Log.i(logId,  "MUSICA:" + musica);
    }
}
