/*
 * Shows the saved medicines and sends the user on to the intro, the medicine form, settings or a
 * permission screen. onCreate sends the user to IntroActivity until "skipIntro" is set, and does
 * nothing else in that case. Otherwise it fills the list from MedicamentoReposotory, registers
 * itself for AlarmReceiver notices, and wires the add and settings buttons. Row taps, row long
 * presses and alarm updates all arrive through actionReceiver. Each move to another screen goes
 * through abrir, which finishes this activity, so the screens replace one another instead of
 * stacking.
 */
package com.landetix.app.alarma.medicamento;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landetix.app.alarma.medicamento.adapter.ListaAlarmasShowAdapter;
import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.DispositivoPermisos;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.MedicamentoReposotory;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.interfaces.ListenerReceiver;
import com.landetix.app.alarma.medicamento.intro.IntroActivity;
import com.landetix.app.alarma.medicamento.permisos.PermisoEjecutarInicioAutomatico;
import com.landetix.app.alarma.medicamento.permisos.PermisoNoMolestar;
import com.landetix.app.alarma.medicamento.permisos.PermisoSobreponerActivity;
import com.landetix.app.alarma.medicamento.receiver.AlarmReceiver;

/**
 * Launcher: the list of saved medicines, with add and settings.
 */
public class MainActivity extends ActivityBase implements ListenerReceiver {

    private RecyclerView lista;
    private MedicamentoReposotory medicamentoReposotory;
    private Preferencia preferencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencia = Preferencia.getInstance(getBaseContext());
        // The flag defaults to false, so on a first run, with nothing stored, the intro opens.
        if (!preferencia.preparedGet().getBoolean("skipIntro", false)) {
            abrir(new Intent(this, IntroActivity.class));
            // abrir has already finished this activity, so the return keeps it from inflating and
            // wiring a screen that is closing.
            return;
        }
        withOutMenu();
        setContentView(R.layout.activity_main);

        // The repository must be set before cargarLista, which reads from it.
        medicamentoReposotory = MedicamentoReposotory.get(getBaseContext());
        // The static listener of AlarmReceiver reports AlarmasActualizadas here.
        new AlarmReceiver(this);

        lista = findViewById(R.id.main_lista);
        lista.setLayoutManager(new LinearLayoutManager(this));
        // Initial fill; the same call rebuilds the list after each alarm update or deletion.
        cargarLista();

        findViewById(R.id.main_btn_agregar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FormularioAlarma.class);
                // TYPE_CREATE here, and TYPE_UPDATE with a "medicamento" extra in actionReceiver,
                // mark the two ways into the form.
                intent.putExtra("type", FormularioAlarma.TYPE_CREATE);
                abrir(intent);
            }
        });
        findViewById(R.id.main_btn_configuracion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir(new Intent(MainActivity.this, ConfiguracionActivity.class));
            }
        });

        // Calling equals on the literal makes a missing extra (null) count as false, so the check
        // runs only when the caller asked for it.
        if ("true".equals(getIntent().getStringExtra("verificarPermiso"))) {
            verificarPermisos();
        }
    }

    /**
     * A new adapter over a fresh getAll replaces the old one. This activity is both its Context
     * and its listener, so row events come back to actionReceiver.
     */
    private void cargarLista() {
        lista.setAdapter(new ListaAlarmasShowAdapter(medicamentoReposotory.getAll(), this, this));
    }

    /**
     * Finishing after each start means nothing stays behind this screen; the other screens open
     * MainActivity again to come back, as the back button in settings does.
     */
    private void abrir(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void actionReceiver(int type, Object data) {
        // The branches compare type by value alone, so the receiver's and the adapter's codes must
        // not collide.
        if (type == AlarmReceiver.AlarmasActualizadas) {
            // The notice can come from outside the UI thread, and views may only be changed on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cargarLista();
                }
            });
        } else if (type == ListaAlarmasShowAdapter.SELECCIONAR) {
            Intent intent = new Intent(this, FormularioAlarma.class);
            intent.putExtra("type", FormularioAlarma.TYPE_UPDATE);
            // The medicine travels as a JSON string, since an Intent extra cannot carry the entity
            // itself.
            intent.putExtra("medicamento", Utils.getJson(data));
            abrir(intent);
        } else if (type == ListaAlarmasShowAdapter.ELIMINAR) {
            Medicamento medicamento = (Medicamento) data;
            // The scheduled alarm is removed first, while the entity is still at hand, so no alarm
            // is left pending for a medicine that is no longer stored.
            AlarmaMedicamento.getSingletonInstance(getBaseContext()).QuitarAlarma(medicamento);
            medicamentoReposotory.delete(medicamento);
            // Reloads so the deleted row disappears.
            cargarLista();
        }
    }

    /**
     * Opens the first permission screen whose permission is missing and not skipped; it returns
     * here (RETURN 1).
     */
    private void verificarPermisos() {
        // canDrawOverlays and isNotificationPolicyAccessGranted only exist from API 23, so older
        // devices skip every check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        SharedPreferences pref = preferencia.preparedGet();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The checks run in order, and at most one screen opens per call. Example: overlay
        // granted, Do Not Disturb access missing and "skipNoMolestar" unset opens
        // PermisoNoMolestar. Pressing its settings button stores the skip flag, so the screen is
        // not offered again even if access is still missing.
        if (!Settings.canDrawOverlays(getBaseContext()) && !pref.getBoolean("skipSobreponer", false)) {
            PermisoSobreponerActivity.RETURN = 1;
            abrir(new Intent(this, PermisoSobreponerActivity.class));
        } else if (!notificationManager.isNotificationPolicyAccessGranted() && !pref.getBoolean("skipNoMolestar", false)) {
            PermisoNoMolestar.RETURN = 1;
            abrir(new Intent(this, PermisoNoMolestar.class));
        } else if (DispositivoPermisos.deviceChinese(getBaseContext()) != null && !pref.getBoolean("skipInicioAutomatico", false)) {
            PermisoEjecutarInicioAutomatico.RETURN = 1;
            abrir(new Intent(this, PermisoEjecutarInicioAutomatico.class));
        }
    }
}
