/*
 * Runs the screen for creating or editing one medication alarm. The screen keeps the alarm in the
 * shared medicamento field: a new object with a random id in create mode, or one parsed from a
 * JSON extra in update mode. The widgets are filled from that object, and clicks on the date, time
 * and photo views open pickers or the camera. When the user accepts, aceptar copies the widget
 * values back into medicamento, saves it through the repository, schedules it with
 * AlarmaMedicamento and returns to MainActivity. The camera result writes the photo path into
 * foto, which the save step then copies into the entity.
 */
package com.landetix.app.alarma.medicamento;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.landetix.app.alarma.medicamento.base.ActivityBase;
import com.landetix.app.alarma.medicamento.commons.AlarmaMedicamento;
import com.landetix.app.alarma.medicamento.commons.CircleImageView;
import com.landetix.app.alarma.medicamento.commons.Constantes;
import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.MedicamentoReposotory;
import com.landetix.app.alarma.medicamento.dialogo.DatePickerFragment;
import com.landetix.app.alarma.medicamento.dialogo.TimePickerFragment;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mindorks.paracamera.Camera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

public class FormularioAlarma extends ActivityBase {

    public static String TYPE_CREATE = "CREATE";
    public static String TYPE_UPDATE = "UPDATE";

    /**
     * Built from the runtime class name, so every log line from this screen carries the same tag.
     */
    String logId = "alarma-medicamento::" +this.getClass().getName();

    private EditText input_paciente = null;
    private EditText input_medicamento = null;
    private EditText input_cantidad = null;

    private TextView text_hora = null;
    private CircleImageView content_foto = null;
    private TextView text_fecha = null;
    private Spinner spinner_num_repeticion = null;
    private Spinner spinner_num_durante = null;
    private ImageView btnAceptar = null;
    private ImageView btnCerrar = null;


    private RadioGroup radioGroupRepetir = null;
    private RadioButton radioGroupRepetirMinuto = null;
    private RadioButton radioGroupRepetirhora = null;


    private RadioGroup radioGroupDurante = null;
    private RadioButton radioGroupDuranteDia = null;
    private RadioButton radioGroupDuranteMes = null;

    private Medicamento medicamento = null;

    /**
     * Path of the chosen photo file. An empty value means no photo, and ponerDatosUpdate shows the
     * placeholder drawable in that case.
     */
    private String foto = "";

    private MedicamentoReposotory medicamentoReposotory = null;
    private AlarmaMedicamento alarmaMedicamento = null;
    private String TypeFormulario;
    private ImageView icono_foto;


    //google ads
    private RewardedAdCallback adCallback;
    private RewardedAd rewardedAd;
    private Activity activity;

    /**
     * Kept as a field because onActivityResult reads the bitmap from the same Camera instance that
     * callCamara built.
     */
    private Camera camera = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the camera builder and for getExternalFilesDir when the capture result comes
        // back.
        activity = FormularioAlarma.this;
        Bundle extras = getIntent().getExtras();

        withOutMenu();
        setContentView(R.layout.activity_formulario);

        // Without extras the form starts in create mode. With extras, the "type" value decides the
        // mode, and the branches below act only on CREATE or UPDATE.
        TypeFormulario = TYPE_CREATE;
        if(extras != null){
            TypeFormulario =(String) extras.get("type");
        }


        // The view lookup must run first, because the next three calls attach listeners and
        // adapters to those views. The spinners must be filled before ponerDatosUpdate selects
        // their positions.
        obtenerElementosUI();
        controlMenu();
        ponerSpiners();
        ponerPicker();

        // Both objects are used only when the user accepts, to save the entity and to schedule its
        // alarm.
        medicamentoReposotory = MedicamentoReposotory.get(getBaseContext());
        alarmaMedicamento = AlarmaMedicamento.getSingletonInstance(getBaseContext());

        if(TypeFormulario.equals(TYPE_CREATE)){
            medicamento = new Medicamento();
            // The random id also becomes the camera file name in callCamara, so a photo can be
            // taken before the entity is saved.
            medicamento.id = UUID.randomUUID().toString();
            ponerDatosCreate();
        }else if(TypeFormulario.equals(TYPE_UPDATE)){
            // Update mode expects a "medicamento" extra holding the entity as JSON, which
            // Utils.getObject turns back into a Medicamento.
            medicamento = (Medicamento) Utils.getObject(extras.getString("medicamento"),Medicamento.class);
            ponerDatosUpdate();
        }


        loadRewardedAds();
    }



    /**
     * Only looks up views and resets foto. Wiring the listeners is left to controlMenu and
     * ponerPicker.
     */
    private void obtenerElementosUI() {
        btnAceptar = findViewById(R.id.formulario_alarma_icono_aceptar);
        btnCerrar = findViewById(R.id.formulario_alarma_icono_cerrar);

        text_hora = findViewById(R.id.formulario_alarma_text_hora);
        text_fecha = findViewById(R.id.formulario_alarma_text_fecha);
        content_foto = findViewById(R.id.formulario_alarma_content_foto);
        icono_foto = findViewById(R.id.formulario_alarma_foto);

        input_paciente =  findViewById(R.id.formulario_alarma_input_paciente);
        input_medicamento =  findViewById(R.id.formulario_alarma_input_medicamento);
        input_cantidad =  findViewById(R.id.formulario_alarma_input_cantidad);

        spinner_num_repeticion = findViewById(R.id.formulario_alarma_spinner_num_repeticion);

        radioGroupRepetir = findViewById(R.id.formulario_alarma_radio_repeticion);
        radioGroupRepetirMinuto = findViewById(R.id.formulario_alarma_radio_repeticion_minuto);
        radioGroupRepetirhora = findViewById(R.id.formulario_alarma_radio_repeticion_hora);

        spinner_num_durante = findViewById(R.id.formulario_alarma_spinner_num_durante);

        radioGroupDurante = findViewById(R.id.formulario_alarma_radio_periodo);
        radioGroupDuranteDia = findViewById(R.id.formulario_alarma_radio_periodo_dia);
        radioGroupDuranteMes = findViewById(R.id.formulario_alarma_radio_periodo_mes);

        foto = "";

    }

    /**
     * Fills the time and date labels from the current clock. The date uses the zero-padded
     * dd/MM/yyyy form, and the time uses the HH:mm form from getHoraString.
     */
    private void ponerDatosCreate() {
        Calendar currentTime = new GregorianCalendar();
        int hora = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutos = currentTime.get(Calendar.MINUTE);

        text_hora.setText(getHoraString(hora,minutos));

        text_fecha.setText(DateFormat.format("dd/MM/yyyy", currentTime.getTime()));
    }

    /**
     * The stored strings are read back by splitting on spaces. fecha_hora is "<date> <time>", and
     * repetir and durante are "<number> <unit>", the same forms that obtenerDatosMedicamento
     * writes.
     */
    private void ponerDatosUpdate() {
        Calendar currentTime = ManagerDateAlarm.getCalendar(medicamento.fecha_hora);
        int hora = currentTime.get(Calendar.HOUR_OF_DAY);
        int minutos = currentTime.get(Calendar.MINUTE);

        text_hora.setText(getHoraString(hora,minutos));

        String[] split = medicamento.fecha_hora.split(" ");


        text_fecha.setText(split[0]);

        input_paciente.setText(medicamento.paciente);
        input_medicamento.setText(medicamento.medicamento);
        input_cantidad.setText(medicamento.cantidad);

        foto = medicamento.foto;

        String[] splitRepetir = medicamento.repetir.split(" ");
        // Only the unit token is compared. Any value other than "minuto" checks the hour button,
        // and any value other than "dia" below checks the month button.
        if(splitRepetir[1].equals("minuto")){
            radioGroupRepetirMinuto.setChecked(true);
        }else{
            radioGroupRepetirhora.setChecked(true);
        }

        String[] splitDurante = medicamento.durante.split(" ");
        if(splitDurante[1].equals("dia")){
            radioGroupDuranteDia.setChecked(true);
        }else{
            radioGroupDuranteMes.setChecked(true);
        }

        // The spinners hold "1" to "60" from position 0, so a value n sits at position n-1. For
        // example, "15 minuto" selects index 14.
        spinner_num_repeticion.setSelection(Integer.valueOf(splitRepetir[0])-1);
        spinner_num_durante.setSelection(Integer.valueOf(splitDurante[0])-1);


        Bitmap bitmap;
        // A stored path is decoded from the file. A null or empty path falls back to the round
        // placeholder image.
        if (medicamento.foto != null && !medicamento.foto.equals("")) {
            bitmap= BitmapFactory.decodeFile(medicamento.foto);

        }  else {
            bitmap= BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.foto_circulo);
        }
        content_foto.setImageBitmap(bitmap);

    }

    private void ponerSpiners() {
        // Both spinners offer 1 to 60. Their listeners do nothing, because the chosen value is
        // read with getSelectedItem at save time.
        llenaSpinnerNumerico(spinner_num_repeticion,60);
        spinner_num_repeticion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        llenaSpinnerNumerico(spinner_num_durante,60);
        spinner_num_durante.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Each picker only rewrites its label. The date and time reach the entity later, when
     * obtenerDatosMedicamento reads the labels back.
     */
    private void ponerPicker() {
        text_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerFragment picker = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. The parts are not
                        // zero-padded: day 5 with month index 2 gives "5/3/" followed by the year.
                        String fecha_selected =  dayOfMonth+"/"+( month+1)+"/"+year;
                        text_fecha.setText(fecha_selected);
                    }
                });
                picker.show(getSupportFragmentManager(), "datePicker");
            }
        });

        text_hora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerFragment newFragment = TimePickerFragment.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Reuses getHoraString so a picked time has the same HH:mm shape as the
                        // initial label.
                        text_hora.setText(getHoraString(hourOfDay,minute));
                    }
                });

                newFragment.show(getSupportFragmentManager(), "timePicker");
            }
        });

        // The circular image and the separate photo icon both start the same capture.
        content_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCamara();
            }
        });

        icono_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCamara();
            }
        });

    }

    /**
     * Builds a new camera helper for each capture. It names the file after medicamento.id,
     * compresses it to 75 and scales it to height 1000. The picture arrives later in
     * onActivityResult. If the capture cannot be launched, a toast is shown and foto keeps its old
     * value.
     */
    private void callCamara(){
        camera = new Camera.Builder()
                .resetToCorrectOrientation(true)
                .setTakePhotoRequestCode(1)
                .setDirectory("pics")
                .setName(medicamento.id)
                .setImageFormat("jpg")
                .setCompression(75)
                .setImageHeight(1000)
                .build(activity);
        try {
            camera.takePicture();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(),"Picture not taken!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles only the camera request code. Any other result is passed to the superclass and
     * otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (requestCode == Camera.REQUEST_TAKE_PHOTO) {



            // The yyyyMMddHHmmss pattern gives a 14-digit name, so each capture saves a new file
            // in the app's external files folder. foto points at this copy rather than at the
            // helper's own file.
            String timestamp = DateFormat.format("yyyyMMddHHmmss", new Date().getTime()).toString();
            String ruta = activity.getExternalFilesDir(null)+"/"+timestamp+".jpg";

            // A result other than RESULT_OK leaves bitmap null, which the branch below treats as
            // no photo.
            bitmap = resultCode == RESULT_OK ? camera.getCameraBitmap() : null;
            com.mindorks.paracamera.Utils.saveBitmap(bitmap,ruta, "jpg", 10);
            // A cancelled or failed capture keeps the previous photo and shows a short toast.
            if(bitmap != null) {
                foto = ruta;
                content_foto.setImageBitmap(bitmap);
            }
            else {
                Toast.makeText(getBaseContext(),"Picture not taken!", Toast.LENGTH_SHORT).show();
            }
        }

    }



    /**
     * desde is the inclusive upper bound, counting from 1. For example, 60 gives the strings "1"
     * to "60" at positions 0 to 59.
     */
    private void llenaSpinnerNumerico( Spinner spinner, int desde){
        List<String> categories = new ArrayList<String>();
        for (int x = 1; x <= desde; x++){
             categories.add(""+x);
        }
        ponerAdapterWithList(spinner,categories);
    }


    /**
     * Uses one layout for the closed spinner and another for its drop-down rows.
     */
    private void ponerAdapterWithList(Spinner spinner, List<String> categories){
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_selected, categories);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinner.setAdapter(dataAdapter);
    }

    private void controlMenu(){
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aceptar();
            }
        });
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cerrar();
            }
        });
    }

    /**
     * First the widget values are gathered into medicamento, then it is saved, and only after that
     * is the alarm scheduled for that same object. MainActivity gets a "verificarPermiso" extra as
     * the string "true". finish closes the form so Back does not return to it.
     */
    private void aceptar(){
        Log.i(logId,"###  aceptar  ###");
        obtenerDatosMedicamento();
        if(TypeFormulario.equals(TYPE_CREATE)){
            Log.i(logId,"create medicamento:"+Utils.getJson(medicamento));
            medicamentoReposotory.insert(medicamento);
        }else if(TypeFormulario.equals(TYPE_UPDATE)){
            Log.i(logId,"update medicamento:"+Utils.getJson(medicamento));
            medicamentoReposotory.update(medicamento);
        }
        alarmaMedicamento.generarAlarma(medicamento);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("verificarPermiso","true");
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Leaves without saving, so any edits and a photo taken here are not stored in the entity.
     */
    private void cerrar(){
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void obtenerDatosMedicamento(){
        Log.i(logId,"#######################    obtenerDatosMedicamento    ##########################");
        // fecha_hora is rebuilt as "<date text> HH:mm:00" from the two labels, so the labels must
        // keep the forms set by ponerDatosCreate, ponerDatosUpdate and the pickers;
        // ManagerDateAlarm.getCalendar parses this string right below.
        medicamento.fecha_hora = text_fecha.getText().toString()+" "+text_hora.getText().toString()+":00";


        medicamento.foto = foto;
        medicamento.paciente = input_paciente.getText().toString();
        // A blank patient, medication or quantity is replaced by the matching form string
        // resource, so these fields are never stored empty.
        if(medicamento.paciente.trim().equals("")){medicamento.paciente=getResources().getString(R.string.activity_formulario_paciente);}
        medicamento.medicamento = input_medicamento.getText().toString();
        if(medicamento.medicamento.trim().equals("")){medicamento.medicamento=getResources().getString(R.string.activity_formulario_medicamento);}
        medicamento.cantidad = input_cantidad.getText().toString();
        if(medicamento.cantidad.trim().equals("")){medicamento.cantidad=getResources().getString(R.string.activity_formulario_cantidad);}

        // repetir is stored as "<spinner value> <unit>", such as "15 minuto". durante uses the
        // same shape, such as "3 dia". This is the form that ponerDatosUpdate splits on a space.
        String tipo = null;
        if(radioGroupRepetirMinuto.isChecked()){
            tipo = "minuto";
        }else if (radioGroupRepetirhora.isChecked()){
            tipo = "hora";
        }
        medicamento.repetir = spinner_num_repeticion.getSelectedItem().toString() + " " +tipo;
        tipo = null;
        if(radioGroupDuranteDia.isChecked()){
            tipo = "dia";
        }else if (radioGroupDuranteMes.isChecked()){
            tipo = "mes";
        }
        medicamento.durante = spinner_num_durante.getSelectedItem().toString()+ " " +tipo;

        // fecha_hora must be set before this, and repetir and durante before getCalendarFinal and
        // getNextDate, since all three read from medicamento.
        Calendar calendarFinal = ManagerDateAlarm.getCalendar(medicamento.fecha_hora);
        calendarFinal = ManagerDateAlarm.getCalendarFinal(calendarFinal,medicamento);
        // The end of the treatment period is stored as text using the shared formatter from Utils.
        medicamento.fecha_hora_end = Utils.formateDateTime().format(calendarFinal.getTime());

        // Saving always marks the alarm active, even when an existing alarm is edited.
        medicamento.estatus = Constantes.ALARMA_ACTIVA;
        // The old next time of an edited alarm is cleared before getNextDate receives the object
        // and computes a new one.
        medicamento.fecha_hora_next = null;
        medicamento.fecha_hora_next = ManagerDateAlarm.getNextDate( medicamento);


        Log.i(logId,"medicamento:"+Utils.getJson(medicamento));
        Log.i(logId,"###################################################");
    }


    /**
     * Pads both parts to two digits. For example, hora 7 and minutos 5 give "07:05", the shape the
     * save step appends ":00" to.
     */
    private String getHoraString(int hora, int minutos){
        String hora_string = hora <10? "0"+hora : ""+hora;
        String minutos_string = minutos <10? "0"+minutos :""+minutos;
        return hora_string+":"+minutos_string;
    }

    /**
     * Starts loading a rewarded ad with the fixed unit id. In this code the load outcome is only
     * logged, and an exception during setup is swallowed, so the form works the same either way.
     */
    private void loadRewardedAds() {
        Log.i(logId,"loadRewardedAds");
        try {
            rewardedAd = new RewardedAd(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Log.i(logId,"onRewardedAdLoaded");
                }
                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    Log.i(logId,"onRewardedAdFailedToLoad");
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }catch (Exception e){

        }

    }

}
