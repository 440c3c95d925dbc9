/*
 * Drives the medication form through Robolectric the way a user would, then checks what reaches
 * the repository, the alarm manager and the next started activity. A helper opens the form the way
 * Main's add button does, and each test fills or reads its views. One test saves a new entry, then
 * closes a second form without saving. One feeds a camera picture through the form's file Uri,
 * then cancels a second capture. One opens a saved entry from Main's list, checks that every field
 * is restored and saves a change over the same record.
 */
package com.landetix.app.alarma.medicamento;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.landetix.app.alarma.medicamento.commons.CircleImageView;
import com.landetix.app.alarma.medicamento.commons.Constantes;
import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.AlarmaReposotory;
import com.landetix.app.alarma.medicamento.entity.Medicamento;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormularioAlarmaTest extends AppTest {

    /** The form as Main's add button opens it. */
    private FormularioAlarma abrirNuevo() {
        // saltarIntro runs before Main is built so that Main shows its list instead of the intro a
        // first start leads to.
        saltarIntro();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_agregar).performClick();
        // The form is built from the exact intent Main started, so whatever Main puts on it for a
        // new entry reaches the form.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FormularioAlarma.class, intent).setup().get();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aceptarGuardaElMedicamentoConSuAlarmaYCerrarNoGuardaNada() {
        FormularioAlarma form = abrirNuevo();
        // Two minutes ahead keeps the chosen time still ahead of now when Aceptar is pressed.
        Calendar hora = Calendar.getInstance();
        hora.add(Calendar.MINUTE, 2);

        form.findViewById(R.id.formulario_alarma_text_fecha).performClick();
        // Runs the main thread's pending work so that the picker the click opens is shown and
        // ShadowDialog reports it as the latest dialog.
        shadowOf(form.getMainLooper()).idle();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(hora.get(Calendar.YEAR), hora.get(Calendar.MONTH), hora.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the chosen date to the form's listener, which writes
        // it into the form; updateDate alone only moves the picker.
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.formulario_alarma_text_hora).performClick();
        shadowOf(form.getMainLooper()).idle();
        TimePickerDialog tiempo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tiempo.updateTime(hora.get(Calendar.HOUR_OF_DAY), hora.get(Calendar.MINUTE));
        tiempo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) form.findViewById(R.id.formulario_alarma_input_paciente)).setText("Ana");
        ((EditText) form.findViewById(R.id.formulario_alarma_input_medicamento)).setText("Paracetamol");
        ((Spinner) form.findViewById(R.id.formulario_alarma_spinner_num_repeticion)).setSelection(1);
        ((RadioButton) form.findViewById(R.id.formulario_alarma_radio_repeticion_hora)).setChecked(true);
        ((Spinner) form.findViewById(R.id.formulario_alarma_spinner_num_durante)).setSelection(0);
        ((RadioButton) form.findViewById(R.id.formulario_alarma_radio_periodo_dia)).setChecked(true);
        form.findViewById(R.id.formulario_alarma_icono_aceptar).performClick();

        List<Medicamento> guardados = repo().getAll();
        assertEquals(1, guardados.size());
        Medicamento m = guardados.get(0);
        // The saved time has zero seconds. The date part carries no zero padding, so day 5 of
        // month 3 reads 5/3/ rather than 05/03/, while the time part comes from
        // Utils.formateDateTime.
        hora.set(Calendar.SECOND, 0);
        String esperada = hora.get(Calendar.DAY_OF_MONTH) + "/" + (hora.get(Calendar.MONTH) + 1) + "/"
                + hora.get(Calendar.YEAR) + " " + Utils.formateDateTime().format(hora.getTime()).split(" ")[1];
        assertEquals(esperada, m.fecha_hora);
        assertEquals(m.fecha_hora, m.fecha_hora_next);
        // "1 dia" puts the end exactly one day after the start, written in Utils.formateDateTime's
        // format.
        hora.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(Utils.formateDateTime().format(hora.getTime()), m.fecha_hora_end);
        assertEquals("Ana", m.paciente);
        assertEquals("Paracetamol", m.medicamento);
        // With the quantity field left empty, the record takes the activity_formulario_cantidad
        // string.
        assertEquals(form.getString(R.string.activity_formulario_cantidad), m.cantidad);
        assertEquals("2 hora", m.repetir);
        assertEquals("1 dia", m.durante);
        assertEquals(Constantes.ALARMA_ACTIVA, m.estatus);
        // Looking the record up by its next time also finds it active.
        assertEquals(Constantes.ALARMA_ACTIVA, AlarmaReposotory.get(context).get(m.fecha_hora_next).estatus);
        // Both times are cut to whole seconds before comparing, so only a sub-second gap between
        // the scheduled alarm and the stored next time is ignored.
        long disparo = alarmas().getNextScheduledAlarm().triggerAtTime;
        assertEquals(ManagerDateAlarm.getCalendar(m.fecha_hora_next).getTimeInMillis() / 1000, disparo / 1000);
        // After saving, the form opens Main with verificarPermiso set to the string "true", the
        // extra that MainActivityTest uses to make Main check permissions.
        Intent main = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("verificarPermiso"));

        // A second form with a typed but unsaved patient: closing it leaves one record, goes back
        // to Main and finishes the form.
        FormularioAlarma otro = abrirNuevo();
        ((EditText) otro.findViewById(R.id.formulario_alarma_input_paciente)).setText("Luis");
        otro.findViewById(R.id.formulario_alarma_icono_cerrar).performClick();
        assertEquals(1, repo().getAll().size());
        assertEquals(MainActivity.class.getName(), shadowOf(otro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(otro.isFinishing());
    }

    @Test
    public void laFotoDeLaCamaraSeMuestraSeGuardaYQuedaEnElRegistro() throws Exception {
        FormularioAlarma form = abrirNuevo();
        // Tapping the photo opens the camera for a result; EXTRA_OUTPUT carries the Uri the
        // picture must be written to.
        form.findViewById(R.id.formulario_alarma_content_foto).performClick();
        Intent camara = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        Uri destino = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The test writes the picture itself: a 40 by 20 red JPEG sent through the content
        // resolver to that Uri.
        Bitmap imagen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.RED);
        try (OutputStream out = context.getContentResolver().openOutputStream(destino)) {
            imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the form must read the picture back from the file behind
        // the Uri.
        shadowOf(form).receiveResult(camara, Activity.RESULT_OK, null);

        Bitmap mostrada = ((BitmapDrawable) ((CircleImageView) form.findViewById(R.id.formulario_alarma_content_foto)).getDrawable()).getBitmap();
        // The shown picture is scaled to a height of 1000 with its shape kept: 40 × 1000 / 20
        // gives a width of 2000.
        assertEquals(1000, mostrada.getHeight());
        assertEquals(2000, mostrada.getWidth());
        form.findViewById(R.id.formulario_alarma_icono_aceptar).performClick();
        // Saving stores the picture's path; the file sits directly in the app's external files
        // folder, ends in .jpg and is not empty.
        File foto = new File(repo().getAll().get(0).foto);
        assertEquals(context.getExternalFilesDir(null), foto.getParentFile());
        assertTrue(foto.getName().endsWith(".jpg"));
        assertTrue(foto.length() > 0);

        form = abrirNuevo();
        // The formulario_alarma_foto view also opens the camera, and a cancelled capture shows the
        // "Picture not taken!" toast.
        form.findViewById(R.id.formulario_alarma_foto).performClick();
        camara = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(camara, Activity.RESULT_CANCELED, null);
        assertEquals("Picture not taken!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editarMuestraElMedicamentoYAceptarLoActualiza() {
        saltarIntro();
        // The record is changed to minute repeats and a length in months before Main loads it, so
        // the form must restore values other than hours and days.
        Medicamento guardado = guardar("Ana", fecha(60), fecha(600));
        guardado.repetir = "5 minuto";
        guardado.durante = "3 mes";
        repo().update(guardado);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView lista = main.findViewById(R.id.main_lista);
        // Tapping the first row starts the form, which is built from that intent carrying the
        // record.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        FormularioAlarma form = Robolectric.buildActivity(FormularioAlarma.class, shadowOf(main).getNextStartedActivity()).setup().get();

        String[] fechaHora = guardado.fecha_hora.split(" ");
        assertEquals(fechaHora[0], texto(form, R.id.formulario_alarma_text_fecha));
        // The time field shows only hours and minutes, the first five characters of the stored
        // time.
        assertEquals(fechaHora[1].substring(0, 5), texto(form, R.id.formulario_alarma_text_hora));
        assertEquals("Ana", texto(form, R.id.formulario_alarma_input_paciente));
        // The medication and quantity texts follow from what guardar stores for the patient "Ana".
        assertEquals("Ibuprofeno Ana", texto(form, R.id.formulario_alarma_input_medicamento));
        assertEquals("1 Ana", texto(form, R.id.formulario_alarma_input_cantidad));
        assertTrue(((RadioButton) form.findViewById(R.id.formulario_alarma_radio_repeticion_minuto)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.formulario_alarma_radio_periodo_mes)).isChecked());
        // The spinners show the number minus one: "5 minuto" selects position 4 and "3 mes"
        // selects position 2.
        assertEquals(4, ((Spinner) form.findViewById(R.id.formulario_alarma_spinner_num_repeticion)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) form.findViewById(R.id.formulario_alarma_spinner_num_durante)).getSelectedItemPosition());
        assertNotNull(((CircleImageView) form.findViewById(R.id.formulario_alarma_content_foto)).getDrawable());

        ((EditText) form.findViewById(R.id.formulario_alarma_input_paciente)).setText("Eva");
        form.findViewById(R.id.formulario_alarma_icono_aceptar).performClick();
        List<Medicamento> guardados = repo().getAll();
        assertEquals(1, guardados.size());
        // Same id and a single record: Aceptar on an opened entry updates it instead of adding
        // another.
        assertEquals(guardado.id, guardados.get(0).id);
        assertEquals("Eva", guardados.get(0).paciente);
        assertEquals("5 minuto", guardados.get(0).repetir);
        assertEquals("3 mes", guardados.get(0).durante);
        // The next time is rebuilt from the date and time fields with ":00" seconds, and the alarm
        // is scheduled for it.
        assertEquals(fechaHora[0] + " " + fechaHora[1].substring(0, 5) + ":00", guardados.get(0).fecha_hora_next);
        assertEquals(ManagerDateAlarm.getCalendar(guardados.get(0).fecha_hora_next).getTimeInMillis() / 1000,
                alarmas().getNextScheduledAlarm().triggerAtTime / 1000);
        assertNotNull(shadowOf(form).getNextStartedActivity());
    }
}
