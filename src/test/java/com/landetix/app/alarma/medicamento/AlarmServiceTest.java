/*
 * Robolectric tests of AlarmService, which rings the stored tone and shows an overlay listing the
 * medicines in its static listaShow. One test creates the service and checks the foreground
 * notification, the tone, the shown time and the rows, then that accepting stops the service and,
 * after destroy, removes the overlay and stops the tone. Another checks the mutability flags on
 * its PendingIntents. The third makes the window manager refuse the overlay and checks that the
 * service stops itself. Private state is read through reflection.
 */
package com.landetix.app.alarma.medicamento;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.service.AlarmService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmServiceTest extends AppTest {

    /**
     * Reads a private AlarmService field by name, so renaming that field makes these tests throw
     * NoSuchFieldException.
     */
    private static Object campo(Object objeto, String nombre) throws Exception {
        Field field = AlarmService.class.getDeclaredField(nombre);
        field.setAccessible(true);
        return field.get(objeto);
    }

    /** A playable tone saved as the user's alarm sound. */
    private void ponerTono() throws Exception {
        File tono = new File(context.getFilesDir(), "tono.ogg");
        try (FileOutputStream out = new FileOutputStream(tono)) {
            // Three bytes are no real audio; the shadow player accepts the file only because of
            // the media info registered for its URI below.
            out.write(new byte[]{1, 2, 3});
        }
        Uri uri = Uri.fromFile(tono);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Stored under "musica", the key ConfiguracionActivity writes when a tone is picked.
        Preferencia.getInstance(context).preparedPut().putString("musica", uri.toString()).commit();
    }

    @Test
    public void laPantallaDeAlarmaSuenaMuestraLosMedicamentosYAceptarLaQuita() throws Exception {
        ponerTono();
        // listaShow is set before create because the rows are already expected right after
        // creation.
        AlarmService.listaShow = Arrays.asList(guardar("Ana", fecha(0), fecha(600)), guardar("Luis", fecha(0), fecha(600)));

        // The shown time may fall on either side of a minute boundary, so it is read before and
        // after creation and either value passes.
        SimpleDateFormat horaMinuto = new SimpleDateFormat("HH:mm");
        String antes = horaMinuto.format(new Date());
        ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class).create();
        AlarmService service = controller.get();
        shadowOf(context.getMainLooper()).idle();
        String despues = horaMinuto.format(new Date());

        // Creation must have called startForeground with this notification.
        Notification notificacion = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notificacion);
        assertEquals(context.getString(R.string.notificacion_title), shadowOf(notificacion).getContentTitle().toString());
        Ringtone ringtone = (Ringtone) campo(service, "ringtone");
        assertTrue(ringtone.isPlaying());
        View pantalla = (View) campo(service, "mChatHeadView");
        assertTrue(pantalla.isAttachedToWindow());
        String hora = ((TextView) pantalla.findViewById(R.id.activity_show_alarma_hora)).getText().toString();
        assertTrue(hora.equals(antes) || hora.equals(despues));
        RecyclerView lista = pantalla.findViewById(R.id.activity_show_alarma_lista);
        // One row per listaShow entry, in list order, so the first row is Ana.
        assertEquals(2, lista.getChildCount());
        assertEquals("Ana", ((TextView) lista.getChildAt(0).findViewById(R.id.item_lista_alarmas_paciente)).getText().toString());

        // Accepting makes the service stop itself; the overlay and tone checks come after destroy,
        // so that cleanup is tested through destruction.
        pantalla.findViewById(R.id.activity_show_alarma_btn_aceptar).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(pantalla.isAttachedToWindow());
        assertFalse(ringtone.isPlaying());
    }

    @Test
    public void losPendingIntentDicenSiSonMutablesComoPideAndroid12() throws Exception {
        ponerTono();
        AlarmaMedicamento.getSingletonInstance(context).generarAlarma(guardar("Ana", fecha(30), fecha(600)));
        AlarmService.listaShow = repo().getAll();
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        for (PendingIntent pendingIntent : new PendingIntent[]{alarmas().peekNextScheduledAlarm().operation,
                shadowOf(service).getLastForegroundNotification().contentIntent}) {
            // When targeting Android 12 (API 31), each PendingIntent must state FLAG_IMMUTABLE or
            // FLAG_MUTABLE. Both the scheduled alarm's operation and the notification's
            // contentIntent are checked.
            assertTrue((shadowOf(pendingIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        }
    }

    /** The system refuses the overlay, as when the user has not allowed drawing over other apps. */
    @Implements(WindowManagerImpl.class)
    public static class SinPermisoDeSobreponer extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Every addView fails, so the service's overlay cannot be shown.
            throw new WindowManager.BadTokenException("permission denied for window type");
        }
    }

    @Test
    @Config(shadows = SinPermisoDeSobreponer.class)
    public void siLaPantallaNoSePuedeMostrarElServicioSeDetieneSinFallar() throws Exception {
        ponerTono();
        AlarmService.listaShow = Arrays.asList(guardar("Ana", fecha(0), fecha(600)));
        ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class).create();
        // Creation must end with the service stopping itself instead of the exception escaping,
        // and destroy must still stop the tone.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        Ringtone ringtone = (Ringtone) campo(controller.get(), "ringtone");
        controller.destroy();
        assertFalse(ringtone.isPlaying());
    }
}
