/*
 * Checks MainActivity under Robolectric. A first start is sent to the intro, whose last button
 * press stores skipIntro and returns to Main. Saved medications fill the list, which reloads when
 * its AlarmReceiver listener is told the alarms changed. Tapping a row opens the form for editing
 * with the record as JSON, and a long press cancels the alarm and deletes the record. The
 * verificarPermiso extra sends Main to the first permission screen still missing. Helpers build
 * Main from an intent and read a text from one row of its RecyclerView.
 */
package com.landetix.app.alarma.medicamento;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.landetix.app.alarma.medicamento.interfaces.ListenerReceiver;
import com.landetix.app.alarma.medicamento.intro.IntroActivity;
import com.landetix.app.alarma.medicamento.permisos.PermisoNoMolestar;
import com.landetix.app.alarma.medicamento.permisos.PermisoSobreponerActivity;
import com.landetix.app.alarma.medicamento.receiver.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private MainActivity abrirMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static RecyclerView lista(MainActivity activity) {
        return activity.findViewById(R.id.main_lista);
    }

    private static String texto(RecyclerView lista, int fila, int id) {
        return ((TextView) lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void primerInicioPasaPorLaIntroYLuegoVaDirectoALaLista() {
        // With no intent and skipIntro not yet stored, Main starts the intro and finishes itself.
        MainActivity main = abrirMain(null);
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        List<String> titulos = new ArrayList<>();
        // Each page fragment the intro holds has a title, non-empty body text and an image; the
        // titles must include the alarm page and the delete page.
        for (Fragment pagina : intro.getSupportFragmentManager().getFragments()) {
            titulos.add(((TextView) pagina.getView().findViewById(R.id.textView)).getText().toString());
            assertTrue(((TextView) pagina.getView().findViewById(R.id.textView2)).getText().length() > 0);
            assertNotNull(((ImageView) pagina.getView().findViewById(R.id.imageView)).getDrawable());
        }
        assertTrue(titulos.contains(intro.getString(R.string.intro_title_alarma)));
        assertTrue(titulos.contains(intro.getString(R.string.intro_title_borrar)));

        Button boton = intro.findViewById(R.id.button);
        // The first press only relabels the button to get_started and starts nothing; the second
        // stores skipIntro as true and opens Main.
        boton.performClick();
        assertEquals(intro.getString(R.string.get_started), boton.getText().toString());
        assertNull(shadowOf(intro).getNextStartedActivity());
        boton.performClick();
        assertTrue(preferencias().getBoolean("skipIntro", false));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Once skipIntro is stored, Main stays open and shows its list.
        main = abrirMain(null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(lista(main));
    }

    @Test
    public void listaMuestraLosMedicamentosYRecargaAlActualizarseLasAlarmas() throws Exception {
        saltarIntro();
        guardar("Ana", fecha(60), fecha(600));
        guardar("Luis", fecha(60), fecha(600));
        MainActivity main = abrirMain(null);
        RecyclerView lista = lista(main);
        // Rows have no fixed order, so patients are collected and checked as a set; the medication
        // and quantity texts begin with what guardar stores.
        assertEquals(2, lista.getAdapter().getItemCount());
        List<String> pacientes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            pacientes.add(texto(lista, i, R.id.item_lista_alarmas_paciente));
            assertTrue(texto(lista, i, R.id.item_lista_alarmas_medicamento).startsWith("Ibuprofeno "));
            assertTrue(texto(lista, i, R.id.item_lista_alarmas_cantidad).startsWith("1 "));
        }
        assertTrue(pacientes.contains("Ana") && pacientes.contains("Luis"));

        // The third record is saved after the list loaded, so the count only reaches 3 once Main
        // reloads.
        guardar("Eva", fecha(60), fecha(600));
        // AlarmReceiver keeps its listener in a static field, read here by reflection, and Main is
        // the object registered there.
        ListenerReceiver listener = (ListenerReceiver) getStatic(AlarmReceiver.class, "listener");
        assertSame(main, listener);
        listener.actionReceiver(AlarmReceiver.AlarmasActualizadas, null);
        // Idling the main looper lets the reload finish before the count is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(3, lista.getAdapter().getItemCount());
    }

    @Test
    public void tocarUnMedicamentoAbreElFormularioParaEditarlo() {
        saltarIntro();
        Medicamento medicamento = guardar("Ana", fecha(60), fecha(600));
        MainActivity main = abrirMain(null);
        lista(main).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FormularioAlarma.class.getName(), intent.getComponent().getClassName());
        assertEquals(FormularioAlarma.TYPE_UPDATE, intent.getStringExtra("type"));
        // The record travels as a JSON string in the medicamento extra and is read back here as a
        // map.
        Map<String, Object> json = Utils.getMapObject(intent.getStringExtra("medicamento"));
        assertEquals(medicamento.id, json.get("id"));
        assertEquals("Ana", json.get("paciente"));
    }

    @Test
    public void mantenerPulsadoQuitaLaAlarmaYBorraElMedicamento() {
        saltarIntro();
        Medicamento ana = guardar("Ana", fecha(60), fecha(600));
        guardar("Luis", fecha(90), fecha(600));
        // Only Ana's alarm is scheduled, so the single scheduled alarm is hers.
        AlarmaMedicamento.getSingletonInstance(context).generarAlarma(ana);
        assertEquals(1, alarmas().getScheduledAlarms().size());

        MainActivity main = abrirMain(null);
        RecyclerView lista = lista(main);
        // Row order is not fixed, so the row showing Ana is found first.
        int fila = texto(lista, 0, R.id.item_lista_alarmas_paciente).equals("Ana") ? 0 : 1;
        lista.findViewHolderForAdapterPosition(fila).itemView.performLongClick();

        // The long press removes the scheduled alarm at once and deletes only Ana's record; the
        // list shrinks once the looper idles.
        assertEquals(0, alarmas().getScheduledAlarms().size());
        assertEquals(1, repo().getAll().size());
        assertEquals("Luis", repo().getAll().get(0).paciente);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(1, lista.getAdapter().getItemCount());
    }

    @Test
    public void verificarPermisoAbreLaPrimeraPantallaDePermisoQueFalta() {
        saltarIntro();
        Intent verificar = new Intent(context, MainActivity.class).putExtra("verificarPermiso", "true");
        NotificationManager notificaciones = context.getSystemService(NotificationManager.class);

        // With both permissions missing, Main opens the overlay screen first and sets its RETURN
        // to 1.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(notificaciones).setNotificationPolicyAccessGranted(false);
        MainActivity main = abrirMain(verificar);
        assertEquals(PermisoSobreponerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PermisoSobreponerActivity.RETURN);

        // With skipSobreponer stored, the overlay step is passed over and the do-not-disturb
        // screen opens next, with RETURN again 1.
        Preferencia.getInstance(context).preparedPut().putBoolean("skipSobreponer", true).commit();
        main = abrirMain(verificar);
        assertEquals(PermisoNoMolestar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PermisoNoMolestar.RETURN);

        // With both permissions granted, Main opens nothing and stays open.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(notificaciones).setNotificationPolicyAccessGranted(true);
        main = abrirMain(verificar);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
