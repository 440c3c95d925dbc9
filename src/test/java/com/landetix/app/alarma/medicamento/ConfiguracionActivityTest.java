/*
 * Robolectric tests of the settings screen and the three permission screens. The first opens
 * settings the way MainActivity does. It checks which permission options show for a listed or
 * unlisted maker and for the overlay permission, that a tone is stored only on a successful pick,
 * the privacy and back buttons, and that the auto-start option opens its screen with RETURN 0. The
 * second runs each permission screen: its settings button stores its skip flag and opens system or
 * maker settings, and its next button opens the screen chosen by RETURN and finishes.
 */
package com.landetix.app.alarma.medicamento;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.landetix.app.alarma.medicamento.permisos.PermisoEjecutarInicioAutomatico;
import com.landetix.app.alarma.medicamento.permisos.PermisoNoMolestar;
import com.landetix.app.alarma.medicamento.permisos.PermisoSobreponerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfiguracionActivityTest extends AppTest {

    /** Settings as Main's settings button opens them. */
    private ConfiguracionActivity abrir() {
        // Without skipIntro, MainActivity would go to the intro and finish before its settings
        // button exists.
        saltarIntro();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_configuracion).performClick();
        // Builds settings from the Intent MainActivity actually started, so it gets the same
        // extras.
        return Robolectric.buildActivity(ConfiguracionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String abierta(Activity activity) {
        // getNextStartedActivity removes the Intent it returns, so each call sees the next started
        // activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static int visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void configuracionGuardaElTonoMuestraLasOpcionesQueFaltanYVuelve() {
        // A maker missing from DispositivoPermisos hides the auto-start option; denied overlay
        // permission shows the overlay option.
        ShadowBuild.setManufacturer("Google");
        ShadowSettings.setCanDrawOverlays(false);
        ConfiguracionActivity configuracion = abrir();
        assertEquals(View.GONE, visible(configuracion, R.id.configuracion_inicio_automatico));
        assertEquals(View.VISIBLE, visible(configuracion, R.id.configuracion_sobreponer));
        assertEquals(View.VISIBLE, visible(configuracion, R.id.configuracion_no_molestar));

        configuracion.findViewById(R.id.configuracion_musica).performClick();
        Intent selector = shadowOf(configuracion).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, selector.getAction());
        Uri tono = Uri.parse("content://media/internal/audio/media/7");
        // Results are fed straight into onActivityResult: OK with a URI stores it, CANCELED is
        // ignored even with a URI, and OK without the extra keeps the stored tone.
        shadowOf(configuracion).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tono));
        assertEquals(tono.toString(), preferencias().getString("musica", null));
        shadowOf(configuracion).receiveResult(selector, Activity.RESULT_CANCELED,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://otro/1")));
        shadowOf(configuracion).receiveResult(selector, Activity.RESULT_OK, new Intent());
        assertEquals(tono.toString(), preferencias().getString("musica", null));

        configuracion.findViewById(R.id.configuracion_privacidad).performClick();
        Intent privacidad = shadowOf(configuracion).getNextStartedActivity();
        // The privacy button opens a fixed address through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, privacidad.getAction());
        assertEquals("https://privacy-policy.example/politica_privacidad.html", privacidad.getDataString());

        configuracion.findViewById(R.id.configuracion_icono_atras).performClick();
        // Back starts MainActivity again, because MainActivity finished when it opened settings.
        assertEquals(MainActivity.class.getName(), abierta(configuracion));

        // A listed maker with overlay permission granted flips both options.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSettings.setCanDrawOverlays(true);
        configuracion = abrir();
        assertEquals(View.VISIBLE, visible(configuracion, R.id.configuracion_inicio_automatico));
        assertEquals(View.GONE, visible(configuracion, R.id.configuracion_sobreponer));
        configuracion.findViewById(R.id.configuracion_inicio_automatico).performClick();
        assertEquals(PermisoEjecutarInicioAutomatico.class.getName(), abierta(configuracion));
        // 0 maps to ConfiguracionActivity in the table below, so this screen comes back to
        // settings.
        assertEquals(0, PermisoEjecutarInicioAutomatico.RETURN);
    }

    private void pantallaDePermiso(Class<? extends Activity> pantalla, int irId, int siguienteId, String flag,
                                   String accion, Class<?> retorno) throws Exception {
        Activity permiso = Robolectric.buildActivity(pantalla).setup().get();
        permiso.findViewById(irId).performClick();
        // The flag is stored as soon as the user is sent to settings; that is what stops
        // MainActivity.verificarPermisos from offering the screen again.
        assertTrue(flag, preferencias().getBoolean(flag, false));
        Intent ajustes = shadowOf(permiso).getNextStartedActivity();
        // null means the maker's own screen, taken from the component deviceChinese built for the
        // maker set in the test.
        if (accion != null) {
            assertEquals(accion, ajustes.getAction());
        } else {
            assertEquals("com.miui.securitycenter", ajustes.getComponent().getPackageName());
        }

        // A RETURN value indexes this table: 0 settings, 1 MainActivity, 2 the form. A fresh
        // screen is built after each value is set.
        Class<?>[] destinos = {ConfiguracionActivity.class, MainActivity.class, FormularioAlarma.class};
        for (int valor = 0; valor < destinos.length; valor++) {
            setStatic(retorno, "RETURN", valor);
            permiso = Robolectric.buildActivity(pantalla).setup().get();
            permiso.findViewById(siguienteId).performClick();
            assertEquals(destinos[valor].getName(), abierta(permiso));
            // Every next button finishes its screen as it leaves.
            assertTrue(permiso.isFinishing());
        }
    }

    @Test
    public void pantallasDePermisoGuardanSuFlagAbrenAjustesYSiguenSegunReturn() throws Exception {
        // A listed maker is needed so the auto-start screen has a maker settings Intent to open.
        ShadowBuild.setManufacturer("Xiaomi");
        pantallaDePermiso(PermisoNoMolestar.class, R.id.activity_permiso_no_molesar_ir_configuracion,
                R.id.ctivity_permiso_no_molesar_next, "skipNoMolestar",
                Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, PermisoNoMolestar.class);
        pantallaDePermiso(PermisoSobreponerActivity.class, R.id.activity_permiso_sobreponer_ir_configuracion,
                R.id.activity_permiso_sobreponer_next, "skipSobreponer",
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, PermisoSobreponerActivity.class);
        pantallaDePermiso(PermisoEjecutarInicioAutomatico.class, R.id.activity_permiso_ejecutar_inicio_ir_configuracion,
                R.id.activity_permiso_ejecutar_inicio_next, "skipInicioAutomatico",
                null, PermisoEjecutarInicioAutomatico.class);
    }
}
