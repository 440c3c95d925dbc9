/*
 * Base for the Robolectric tests. Before each test it resets the static state that would otherwise
 * carry over, then offers helpers for preferences, the shadow AlarmManager, the repository, times
 * relative to now, and saving an active medicine. Tests usually save medicines with guardar, act,
 * and then re-read state through these helpers.
 */
package com.landetix.app.alarma.medicamento;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.Constantes;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.AlarmaReposotory;
import com.landetix.app.alarma.medicamento.dao.MedicamentoReposotory;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.permisos.PermisoEjecutarInicioAutomatico;
import com.landetix.app.alarma.medicamento.permisos.PermisoNoMolestar;
import com.landetix.app.alarma.medicamento.permisos.PermisoSobreponerActivity;
import com.landetix.app.alarma.medicamento.receiver.AlarmReceiver;
import com.landetix.app.alarma.medicamento.service.AlarmService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: Robolectric keeps static fields between tests, so the app's singletons and
 * RETURN fields are set back before each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;

    @Before
    public void reiniciar() throws Exception {
        // The context is taken first, so the singletons built again after the reset bind to this
        // test's application.
        context = RuntimeEnvironment.getApplication();
        // Nulled by field name through reflection, so renaming any of these fields breaks every
        // test in @Before.
        setStatic(Preferencia.class, "preferencia", null);
        setStatic(AlarmaMedicamento.class, "alarmaMedicamento", null);
        setStatic(MedicamentoReposotory.class, "medicamentoReposotory", null);
        setStatic(AlarmaReposotory.class, "alarmaReposotory", null);
        // Without this, a previous test's listener would receive this test's AlarmReceiver
        // notices.
        setStatic(AlarmReceiver.class, "listener", null);
        AlarmService.listaShow = null;
        // 2 stands for FormularioAlarma in ConfiguracionActivityTest's table. Resetting it means a
        // RETURN of 1 seen later was set by MainActivity in this test.
        PermisoNoMolestar.RETURN = 2;
        PermisoEjecutarInicioAutomatico.RETURN = 2;
        PermisoSobreponerActivity.RETURN = 2;
    }

    /**
     * null as the target works because the field is static.
     */
    protected static void setStatic(Class<?> clase, String nombre, Object valor) throws Exception {
        Field field = clase.getDeclaredField(nombre);
        field.setAccessible(true);
        field.set(null, valor);
    }

    protected static Object getStatic(Class<?> clase, String nombre) throws Exception {
        Field field = clase.getDeclaredField(nombre);
        field.setAccessible(true);
        return field.get(null);
    }

    protected SharedPreferences preferencias() {
        return Preferencia.getInstance(context).preparedGet();
    }

    /**
     * commit writes synchronously, so a MainActivity built right after already sees the flag and
     * skips the intro.
     */
    protected void saltarIntro() {
        Preferencia.getInstance(context).preparedPut().putBoolean("skipIntro", true).commit();
    }

    /**
     * Gives access to the alarms the app scheduled, which the tests inspect and fire by hand.
     */
    protected ShadowAlarmManager alarmas() {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    protected MedicamentoReposotory repo() {
        return MedicamentoReposotory.get(context);
    }

    /** "dd/MM/yyyy HH:mm:ss" of now moved by the given minutes. */
    protected static String fecha(int minutos) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutos);
        return Utils.formateDateTime().format(calendar.getTime());
    }

    /** A saved, active medicine: next time and end as given, repeating every 2 hours for 1 day. */
    protected Medicamento guardar(String paciente, String next, String end) {
        // A random id makes every call a new row. Names embed the patient, so rows can be told
        // apart. foto "" takes the adapter's default drawable. The medicine is inserted but not
        // scheduled; generarAlarma is a separate step.
        Medicamento medicamento = new Medicamento();
        medicamento.id = UUID.randomUUID().toString();
        medicamento.fecha_hora = next;
        medicamento.fecha_hora_next = next;
        medicamento.fecha_hora_end = end;
        medicamento.paciente = paciente;
        medicamento.medicamento = "Ibuprofeno " + paciente;
        medicamento.cantidad = "1 " + paciente;
        medicamento.repetir = "2 hora";
        medicamento.durante = "1 dia";
        medicamento.foto = "";
        medicamento.estatus = Constantes.ALARMA_ACTIVA;
        repo().insert(medicamento);
        return medicamento;
    }
}
