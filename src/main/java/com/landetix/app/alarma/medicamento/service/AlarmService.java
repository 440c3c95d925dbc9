/*
 * Shows a fired alarm over other apps. It plays a ringtone that a timer keeps restarting and, on
 * Android O and later, runs in the foreground with a notification. It adds a window with the time
 * and the medicine list taken from the static listaShow, then loads a banner ad. onCreate must
 * inflate the view and set fecha_hora_next before generarPantalla adds the window and splits that
 * time, and it must find the views before filling them. A later start refreshes the time and the
 * list on the same window. The accept button stops the service, and onDestroy stops the sound,
 * cancels the timer and removes the window.
 */
package com.landetix.app.alarma.medicamento.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landetix.app.alarma.medicamento.MainActivity;
import com.landetix.app.alarma.medicamento.R;
import com.landetix.app.alarma.medicamento.adapter.ListaAlarmasShowAdapter;
import com.landetix.app.alarma.medicamento.commons.ManagerDateAlarm;
import com.landetix.app.alarma.medicamento.commons.Preferencia;
import com.landetix.app.alarma.medicamento.commons.Utils;
import com.landetix.app.alarma.medicamento.dao.MedicamentoReposotory;
import com.landetix.app.alarma.medicamento.entity.Medicamento;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class AlarmService extends Service {


    private String logId = "alarma-medicamento::" + getClass().getName();
    Context context;

    //----------UI
    private TextView activity_show_alarma_hora;
    private Button activity_show_alarma_btn_aceptar;
    private RecyclerView recyclerViewAlarmasMedicamentos;

    private ListaAlarmasShowAdapter adapter;

    //----------- MODELO
    private MedicamentoReposotory medicamentoReposotory = null;


    //------------Variables
    Bundle extras;
    private String                   fecha_hora_next;
    /**
     * Set by AlarmReceiver before it starts the service; read in onCreate and again in
     * onStartCommand. It is passed to the adapter as it is, without a null check.
     */
    public static  List<Medicamento> listaShow;

    //------------ Sonidos y wallpaper
    Ringtone      ringtone;
    /**
     * Restarts the ringtone whenever it stops, for a fixed period.
     */
    CountDownTimer waitTimer;
    Preferencia    preferencia;

    //--------------- Pantalla
    private WindowManager mWindowManager;
    /**
     * Root of the overlay window; onDestroy removes it from the WindowManager.
     */
    private View          mChatHeadView;

    // NOTIFICATION
    String CHANNEL_ID ="channel_alarma_medicamento";

    //------------ ADS
    private AdView mAdView;




    public AlarmService() {   }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(logId,"onCreate");
        // generarPantalla reads string resources through this field.
        context = this;

        // The sound starts before the try block; if building the overlay throws, the error is
        // logged and the service stops, which silences it, since there is no dismiss button.
        musica();


        try {

            // Inflated with no parent because the WindowManager, not a layout, holds it. It must
            // exist before generarPantalla passes it to addView.
            mChatHeadView = LayoutInflater.from(this).inflate(R.layout.activity_show_alarma, null);

            //----------------TAREAS
            fecha_hora_next  = Utils.formateDateTime().format(ManagerDateAlarm.getCalendar().getTime());
            generarPantalla();

            // Inicializa el modelo
            medicamentoReposotory = MedicamentoReposotory.get(getBaseContext());

            //__________________ METODOS
            obtenerElementosUI();
            // obtenerElementosUI must run first, because these calls use the views it finds.
            ponerValores();
            ponerEventos();
            loadAlarmas(listaShow);
            loadBannerAds();

        }catch(Exception ex){
            Log.e(logId, "onCreate", ex);
            stopSelf();
        }


    }
    private void loadBannerAds() {
        Log.i(logId,"loadBannerAds");

        mAdView = mChatHeadView.findViewById(R.id.banner_show_alerta);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
    private void obtenerElementosUI(){
        activity_show_alarma_hora                   = mChatHeadView.findViewById(R.id.activity_show_alarma_hora);
        activity_show_alarma_btn_aceptar            = mChatHeadView.findViewById(R.id.activity_show_alarma_btn_aceptar);
        recyclerViewAlarmasMedicamentos             = mChatHeadView.findViewById(R.id.activity_show_alarma_lista);
    }
    private void ponerValores(){

        // If the part after the space is 08:30:00, horaMinuto has three parts and the label shows
        // 08:30. If it is 08:30, there are two parts and the text is shown as it is.
        String[] horaDiv = fecha_hora_next.split(" ");

        String hora = horaDiv[1];
        String[] horaMinuto = hora.split(":");
        if(horaMinuto.length <=2) {
            activity_show_alarma_hora.setText(horaDiv[1]);
        }else{
            activity_show_alarma_hora.setText(horaMinuto[0]+":"+horaMinuto[1]);
        }

    }
    private void ponerEventos(){
        activity_show_alarma_btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopSelf leads to onDestroy, which stops the sound and removes the window.
                stopSelf();
            }
        });
    }

    private void loadAlarmas(List<Medicamento> lista) {

        // A new adapter is built on each call, so a refresh in onStartCommand replaces the
        // previous list rather than adding to it.
        adapter = new ListaAlarmasShowAdapter(lista,getBaseContext());

        recyclerViewAlarmasMedicamentos.setHasFixedSize(true);
        recyclerViewAlarmasMedicamentos.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewAlarmasMedicamentos.setAdapter(adapter);

    }


    private void musica(){

        preferencia  = Preferencia.getInstance(getBaseContext());
        // The "musica" preference holds a ringtone URI string; without it, the system default
        // alarm sound is used.
        Uri myUri = Uri.parse(preferencia.preparedGet().getString("musica", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()));
        ringtone = RingtoneManager.getRingtone(getBaseContext(), myUri);
        ringtone.play();

        // The timer runs for 50000 ms and checks every 300 ms, so a short sound keeps looping for
        // about 50 seconds. onFinish does nothing, so after that the current play ends on its own.
        waitTimer = new CountDownTimer(50000,300) {
            @Override
            public void onTick(long l) {
                if(!ringtone.isPlaying()){
                    ringtone.play();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }
    private void generarPantalla(){

        createNotificationChannel();

        // The foreground notification is posted only on O and later, where the receiver used
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String[] horaDiv = fecha_hora_next.split(" ");
            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(context.getResources().getString(R.string.notificacion_title))
                    .setContentText(horaDiv[1])
                    .setSmallIcon(R.drawable.logo_app)
                    .setContentIntent(pendingIntent)
                    .build();

            // Notification id 1 is fixed, so a later start would replace this notification rather
            // than add another.
            startForeground(1, notification);
        }

        // Overlay windows need the SYSTEM_ALERT_WINDOW permission.
        WindowManager.LayoutParams params;

        // Before O, the window uses TYPE_PHONE and can also dismiss the keyguard. From O on, apps
        // must use TYPE_APPLICATION_OVERLAY, and that branch leaves out FLAG_DISMISS_KEYGUARD. The
        // three-argument constructor uses MATCH_PARENT for width and height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.x = 0;
            params.y = 100;
        }else{
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,

                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

                    ,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.x = 0;
            params.y = 100;

        }

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        // If adding the window throws, for example without the overlay permission, the exception
        // reaches the catch in onCreate, which stops the service.
        mWindowManager.addView(mChatHeadView, params);

        // Hides the status and navigation bars while the overlay is shown.
        mChatHeadView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);



    }
    private void createNotificationChannel() {
        // Notification channels exist only from O on; creating a channel whose id already exists
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "alarma";
            int importance  = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    /**
     * The first start (startId 1) was already drawn by onCreate. Only later starts refresh the
     * shown time and list, and only if onCreate got as far as building the adapter.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A later alarm while the screen is still shown brings its own time and medicines.
        if(startId > 1 && adapter != null) {
            fecha_hora_next = Utils.formateDateTime().format(ManagerDateAlarm.getCalendar().getTime());
            ponerValores();
            loadAlarmas(listaShow);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(logId,"onBind");
        // The service can't be bound; it is used only through startService or
        // startForegroundService.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(logId,"onDestroy");
        super.onDestroy();


        // The null checks cover a failure inside musica before these fields were set.
        if(ringtone != null)ringtone.stop();

        if(waitTimer != null)  waitTimer.cancel();
        // The view has a parent only once addView succeeded.
        if(mChatHeadView != null && mChatHeadView.getParent() != null) mWindowManager.removeView(mChatHeadView);
    }
}
