/*
 * Acts as the start-up screen. It locks portrait, runs the app-wide initialisers, and turns the
 * launch intent's "tipo" extra and related id extras into static Notificaciones flags. It then
 * loads data on a background thread. When loading ends, the UI thread picks the next screen from
 * the DataAccess_ComprobarVersion flags: maintenance, the main activity (after a second thread
 * starts loading competitions), wrong version, or no internet. Each route finishes this activity,
 * and state passes between these steps through static fields of other classes.
 */
package com.talrorel.rap_trap_free_batallas.gui._cargando;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Horarios;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.gui.Main_Activity;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones;

import java.util.Date;
import java.util.Random;

public class MainComprobandoVersion_Activity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything runs inside one catch. If any initialiser throws, the background thread is
        // never started, and the screen stays on the loading layout with no navigation.
        try{

            // Portrait is requested before super.onCreate and before the layout is set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_comprobando_actualizacion);

            //region iniciamos valores iniciales
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            Premium.cantidad = 300;
            Premium.hasieratuAnuntziuak(this);

            //FIREBASE
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // These initialisers run on the UI thread before the loader thread starts. So static
            // state set here, such as UsuarioGeneral.logeado, is already in place when that thread
            // reads it.
            UsuarioGeneral.ComprobarUsuarioLogeado(this);
            Colores.InicializarColores(this);
            new Fuentes(this);
            Premium.Cargar_Fichero(this);
            Horarios.diferenciaHorario();
            Datos.Inicializar(this);
            _Ajustes.ComprobarAjustes(this);

            // nextInt(3) returns 0, 1 or 2, so Menu.hasieran is true on about one launch in three.
            Menu.hasieran = new Random().nextInt(3)==0;
            //endregion

            //region NOTIFICACIONES
            try {
                // If RevisarNotificaciones throws, the outer catch also skips reading the launch
                // extras.
                Notificaciones.RevisarNotificaciones();
                System.out.println("MainComprobandoVersion_Activity: NOTIFICACIONES");

                try {
                    Intent intent = getIntent();
                    // A normal launch has no "tipo" extra, so getStringExtra gives null and
                    // parseInt throws NumberFormatException. That is caught below and prints the
                    // error line, so no notification flag is set.
                    int tipo_inicio = Integer.parseInt(intent.getStringExtra("tipo"));
                    System.out.println("tipo_inicio: "+tipo_inicio);

                    //region comprobaciones acciones notificaciones
                    try{
                        //abrir edicion de competicion desde notificacion
                        if(tipo_inicio==1){
                            // The ifs are separate rather than else-if, but they test distinct
                            // values, so at most one matches. Each flag is set before its ids are
                            // parsed. If a later id extra is missing, the flag stays true and that
                            // id keeps its earlier static value.
                            Notificaciones.abrir_edicion_competicion=true;

                            Notificaciones.tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
                            Notificaciones.idEdicion = Integer.parseInt(intent.getStringExtra("idEdicion"));
                            Notificaciones.idCompeticion = Integer.parseInt(intent.getStringExtra("idCompeticion"));

                            System.out.println("tipo=1 " +" tipo2:"+Notificaciones.tipo2+" idEdicion:"+Notificaciones.idEdicion+" idCompeticion:"+Notificaciones.idCompeticion);
                        }
                        //abrir batalla_edicion desde notificacion
                        if(tipo_inicio==3){
                            Notificaciones.abrir_batalla_edicion=true;

                            Notificaciones.tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
                            Notificaciones.idBatalla = Integer.parseInt(intent.getStringExtra("idBatalla"));
                            Notificaciones.idEdicion = Integer.parseInt(intent.getStringExtra("idEdicion"));
                            Notificaciones.idCompeticion = Integer.parseInt(intent.getStringExtra("idCompeticion"));
                        }
                        //abrir batalla_fms desde notificacion
                        if(tipo_inicio==4){
                            Notificaciones.abrir_batalla_fms=true;
                            Notificaciones.tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
                            Notificaciones.idBatalla_FMS = Integer.parseInt(intent.getStringExtra("idBatalla_FMS"));
                            Notificaciones.idJornada = Integer.parseInt(intent.getStringExtra("idJornada"));
                        }
                        //abrir jornada fms desde notificacion
                        if(tipo_inicio==5){
                            Notificaciones.abrir_jornada_fms=true;
                            Notificaciones.idJornada = Integer.parseInt(intent.getStringExtra("idJornada"));
                        }
                        //abrir enfrentamientos desde notificacion
                        if(tipo_inicio==8){
                            Notificaciones.abrir_enfrentamientos=true;
                            Notificaciones.idArtista1 = Integer.parseInt(intent.getStringExtra("idArtista1"));
                            Notificaciones.idArtista2 = Integer.parseInt(intent.getStringExtra("idArtista2"));
                        }
                        //abrir tema comunidad
                        if(tipo_inicio==9){
                            Notificaciones.abrir_tema_comunidad=true;
                            Notificaciones.tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
                            Notificaciones.idTema = Integer.parseInt(intent.getStringExtra("idTema"));
                        }
                        //abrir ranking fms
                        if(tipo_inicio==10){
                            Notificaciones.abrir_ranking_fms = true;
                            Notificaciones.tipo2 = Integer.parseInt(intent.getStringExtra("tipo2"));
                        }
                        //abrir noticia
                        if(tipo_inicio==11){
                            Notificaciones.abrir_noticia=true;
                            Notificaciones.idNoticia = Integer.parseInt(intent.getStringExtra("idNoticia"));
                        }

                    }catch (Exception e){e.printStackTrace();}
                    //endregion

                    //region INDiRECTAS SOLICITUDES
                    try {
                        // Values 100 and 101 carry no ids; only the flag is set.
                        if(tipo_inicio==100) Notificaciones.abrir_social_solicitudes_recibidas =true;
                        if(tipo_inicio==101) Notificaciones.abrir_social_solicitudes_grupos=true;

                    }catch (Exception e){e.printStackTrace();}
                    //endregion

                    //region MENSAJES
                    try {
                        // Values 200 and 201 each read one id. Any tipo outside 1, 3, 4, 5, 8, 9,
                        // 10, 11, 100, 101, 200 and 201 sets no flag.
                        if(tipo_inicio==200){
                            Notificaciones.abrir_mensaje_usuario=true;
                            Notificaciones.idUsuario= Integer.parseInt(intent.getStringExtra("idUsuario"));
                        }
                        if(tipo_inicio==201){
                            Notificaciones.abrir_mensaje_grupo=true;
                            Notificaciones.idGrupo= Integer.parseInt(intent.getStringExtra("idGrupo"));
                        }

                    }catch (Exception e){e.printStackTrace();}
                    //endregion

                }catch (Exception e){
                    System.out.println("ERROR_LECTURA_NOTIFICACIONES: MainComprobandoVersion_Activity");
                    e.printStackTrace();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            //endregion

            //HILO
            final Activity activity=this;
            // The loading calls run off the UI thread. The screen choice is then posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{

                        //region ***** CONSULTAS AL SERVIDOR *****
                        if(DataAccess.competiciones.isEmpty()) {
                            // Loading runs only when DataAccess.competiciones is empty. If it
                            // already holds data, for example when this activity is reopened from
                            // the no-internet screen after an earlier load, loading is skipped.
                            // The choice below then uses whatever static flags
                            // DataAccess_ComprobarVersion still holds.
                            new DataAccess();
                            Artistas.artistas_cargando=false;
                            Calendario.InicializarValores();

                            DataAccess_ComprobarVersion.ComprobarVersion();
                            // This call depends on UsuarioGeneral.ComprobarUsuarioLogeado having
                            // already run in onCreate.
                            if(UsuarioGeneral.logeado) UsuarioGeneral.InformacionUsuario();      //le pedimos datos actualmente de la base de datos
                            UsuarioGeneral.CargarFMSpropias(activity);

                        }
                        //endregion

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Mantenimiento is checked first, so it wins even when
                                    // Version_Aceptada is also true. Example: Mantenimiento false,
                                    // Version_Aceptada false and Conexion_Internet false lead to
                                    // ErrorConexionInternet_Activity. With Conexion_Internet true,
                                    // the same case leads to VersionIncorrecta_Activity.
                                    if(DataAccess_ComprobarVersion.Mantenimiento){
                                        startActivity(new Intent(MainComprobandoVersion_Activity.this, Carga_Mantenimiento_Activity.class));
                                        MainComprobandoVersion_Activity.this.finish();
                                    }
                                    else if(DataAccess_ComprobarVersion.Version_Aceptada){

                                        //region PONEMOS REGISTRO DATE CORRECTO
                                        Main_Activity.date=new Date();
                                        // Main_Activity's static date and ordering flag are set
                                        // before Main_Activity is launched.
                                        Main_Activity.ordenarPorFecha = true;
                                        //endregion

                                        Competiciones.competiciones_cargando =true;
                                        // competiciones_cargando is set true on the UI thread
                                        // before this thread starts, and cleared only after
                                        // Cargar_Competiciones_Completo returns normally. If that
                                        // call throws, the flag stays true. Main_Activity is
                                        // started without waiting for this thread, so the flag can
                                        // still be true when it opens.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    //PILLANDO EL RESTO DATOS PROPIOS AQUÍ
                                                    DataAccess.Cargar_Competiciones_Completo();

                                                    Competiciones.competiciones_cargando = false;
                                                }catch (Exception e){e.printStackTrace();}
                                            }
                                        }).start();

                                        // Navigation does not wait for the competition loader.
                                        // Finishing here removes the loading screen from the back
                                        // stack.
                                        startActivity(new Intent(MainComprobandoVersion_Activity.this, Main_Activity.class));
                                        MainComprobandoVersion_Activity.this.finish();
                                    }else {
                                        // Conexion_Internet separates a rejected version from a
                                        // failed connection when neither maintenance nor an
                                        // accepted version applies.
                                        if(DataAccess_ComprobarVersion.Conexion_Internet) {
                                            startActivity(new Intent(MainComprobandoVersion_Activity.this, VersionIncorrecta_Activity.class));
                                            MainComprobandoVersion_Activity.this.finish();
                                        }else{
                                            startActivity(new Intent(MainComprobandoVersion_Activity.this, ErrorConexionInternet_Activity.class));
                                            MainComprobandoVersion_Activity.this.finish();
                                        }
                                    }

                                }catch (Exception e){e.printStackTrace();}
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}  }
            }).start();

        }catch (Exception e){e.printStackTrace();}
    }


    public void intentarlo(View view){

    }


}
