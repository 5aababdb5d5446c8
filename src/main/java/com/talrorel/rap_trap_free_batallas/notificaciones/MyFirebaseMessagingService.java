/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification built from its
 * data payload. The payload's "title" and "body" supply the text. The integer "tipo" decides which
 * id fields are parsed and copied, as strings, into extras of the Intent that opens
 * MainComprobandoVersion_Activity when the notification or its action button is tapped. Parsing
 * and display sit in separate try blocks, so a malformed payload still produces a notification
 * with whatever values were read before the failure.
 */
package com.talrorel.rap_trap_free_batallas.notificaciones;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.gui._cargando.MainComprobandoVersion_Activity;

import java.util.Map;
import java.util.Random;

/**
 * Has no fields, so each message is handled on its own with local variables only.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getNotification();

        //Si queremos leer los datos extras
        Map<String,String> infoExtra = remoteMessage.getData();

        // If the "title" key is absent this is null, and that null is passed to both
        // setContentTitle and setContentInfo below.
        String titulo = infoExtra.get("title");
        String contenido = "";

        // Every id starts at 0, which is also the value forwarded in the Intent when a field for
        // the message's tipo is missing or cannot be parsed.
        int id_notificacion = 0;
        int tipo = 0;
        int tipo2 = 0;
        int idCompeticion = 0;
        int idEdicion = 0;
        int idBatalla = 0;
        int idBatallaFms = 0;
        int idJornada = 0;
        int idArtista1 = 0;
        int idArtista2 = 0;
        int idTema = 0;
        int idNoticia = 0;
        int idUsuario = 0;
        int idGrupo = 0;

        // Si el cuerpo no es válido se muestra igualmente la notificación, sin datos extra
        try {
            // A missing body makes replaceAll run on null, which jumps to the outer catch. In that
            // case contenido stays empty, id_notificacion stays 0 and tipo stays 0, so none of the
            // parsing below runs. Each "~" becomes a CRLF, so "A~B" shows as two lines in the
            // big-text style.
            contenido = infoExtra.get("body").replaceAll("~","\r\n");

            if(infoExtra.containsKey("id_notificacion")){
                try{id_notificacion = Integer.parseInt(infoExtra.get("id_notificacion"));}catch (Exception e){e.printStackTrace();}
            }
            // When no usable id arrives, a random one in 0..99,999,999 is drawn, so separate
            // notifications neither replace each other in notify() nor share a PendingIntent
            // request code.
            if(id_notificacion == 0) {
                try {
                    id_notificacion = new Random().nextInt(100000000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Fields are parsed in order under one catch, so a failure keeps the values already
            // assigned. For example, with tipo 3 and idBatalla missing, tipo2, idEdicion and
            // idCompeticion are kept, idBatalla stays 0, and the Intent still carries tipo 3.
            try {
                tipo = Integer.parseInt(infoExtra.get("tipo"));
                // Each tipo reads only its own keys. A tipo outside these cases keeps every id at
                // 0, and only tipo itself is forwarded.
                if (tipo == 1) {
                    tipo2 = Integer.parseInt(infoExtra.get("tipo2"));
                    idEdicion = Integer.parseInt(infoExtra.get("idEdicion"));
                    idCompeticion = Integer.parseInt(infoExtra.get("idCompeticion"));
                }
                if (tipo == 3) {
                    tipo2 = Integer.parseInt(infoExtra.get("tipo2"));
                    idEdicion = Integer.parseInt(infoExtra.get("idEdicion"));
                    idCompeticion = Integer.parseInt(infoExtra.get("idCompeticion"));
                    idBatalla = Integer.parseInt(infoExtra.get("idBatalla"));
                }
                if (tipo == 4) {
                    tipo2 = Integer.parseInt(infoExtra.get("tipo2"));
                    idBatallaFms = Integer.parseInt(infoExtra.get("idBatalla_FMS"));
                    idJornada = Integer.parseInt(infoExtra.get("idJornada"));
                }
                if (tipo == 5) {
                    idJornada = Integer.parseInt(infoExtra.get("idJornada"));
                }
                if (tipo == 8) {
                    idArtista1 = Integer.parseInt(infoExtra.get("idArtista1"));
                    idArtista2 = Integer.parseInt(infoExtra.get("idArtista2"));
                }
                if (tipo == 9) {
                    tipo2 = Integer.parseInt(infoExtra.get("tipo2"));
                    idTema = Integer.parseInt(infoExtra.get("idTema"));
                }
                if (tipo == 10) {
                    tipo2 = Integer.parseInt(infoExtra.get("tipo2"));
                }
                if (tipo == 11) {
                    idNoticia = Integer.parseInt(infoExtra.get("idNoticia"));
                }
                if (tipo == 200) {
                    idUsuario = Integer.parseInt(infoExtra.get("idUsuario"));
                }
                if (tipo == 201) {
                    idGrupo = Integer.parseInt(infoExtra.get("idGrupo"));
                }
            }catch (Exception e){e.printStackTrace();}
        }catch (Exception e){e.printStackTrace();}

        try {
            Context context = getApplicationContext();
            Resources res = context.getResources();
            // The launcher icon is decoded from resources and used as the large icon.
            Bitmap logo = BitmapFactory.decodeResource(res,R.mipmap.ic_launcher);

            Intent actionIntent = new Intent(context, MainComprobandoVersion_Activity.class);
            // Extras are sent as strings, so 3 becomes "3". The keys and per-tipo groupings mirror
            // the parsing block above, so a new tipo has to be added in both places with the same
            // key names.
            actionIntent.putExtra("tipo", ""+tipo);
            if (tipo == 1) {
                actionIntent.putExtra("tipo2", ""+tipo2);
                actionIntent.putExtra("idEdicion", ""+idEdicion);
                actionIntent.putExtra("idCompeticion", ""+idCompeticion);
            }
            if (tipo == 3) {
                actionIntent.putExtra("tipo2", ""+tipo2);
                actionIntent.putExtra("idEdicion", ""+idEdicion);
                actionIntent.putExtra("idCompeticion", ""+idCompeticion);
                actionIntent.putExtra("idBatalla", ""+idBatalla);
            }
            if (tipo == 4) {
                actionIntent.putExtra("tipo2", ""+tipo2);
                actionIntent.putExtra("idBatalla_FMS", ""+idBatallaFms);
                actionIntent.putExtra("idJornada", ""+idJornada);
            }
            if (tipo == 5) {
                actionIntent.putExtra("idJornada", ""+idJornada);
            }
            if (tipo == 8) {
                actionIntent.putExtra("idArtista1", ""+idArtista1);
                actionIntent.putExtra("idArtista2", ""+idArtista2);
            }
            if (tipo == 9) {
                actionIntent.putExtra("tipo2", ""+tipo2);
                actionIntent.putExtra("idTema", ""+idTema);
            }
            if (tipo == 10) {
                actionIntent.putExtra("tipo2", ""+tipo2);
            }
            if (tipo == 11) {
                actionIntent.putExtra("idNoticia", ""+idNoticia);
            }
            if (tipo == 200) {
                actionIntent.putExtra("idUsuario", ""+idUsuario);
            }
            if (tipo == 201) {
                actionIntent.putExtra("idGrupo", ""+idGrupo);
            }


            // With CLEAR_TOP, if MainComprobandoVersion_Activity is already in the task, the
            // activities above it are cleared rather than another copy being stacked on top.
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification id doubles as the request code, keeping PendingIntents of different
            // notifications apart. FLAG_UPDATE_CURRENT makes a repeated id overwrite the old
            // extras. FLAG_ONE_SHOT lets the single PendingIntent, shared by the tap and the
            // action button, fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id_notificacion, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The builder and the channel below use the same id. On API 26 and later, a
            // notification posted to a channel that does not exist is not shown.
            String CHANNEL_ID = "channel_id";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(titulo)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contenido))
                    .addAction(R.mipmap.ic_launcher,"Mostrar en la aplicación",pendingIntent)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent)
                    .setContentInfo(titulo)
                    .setLargeIcon(logo)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.ic_launcher);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Re-creating a channel with an existing id does not
            // override importance, lights or vibration the user already has, so edits here do not
            // reach channels created earlier.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "channel_name", importance);
                notificationChannel.setDescription("channel description");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Posting with an id that is already shown replaces that notification. With the id
            // left at 0 by an unreadable payload, each such message replaces the previous one.
            notificationManager.notify(id_notificacion, builder.build());


        }catch (Exception e){e.printStackTrace();}
    }
}
