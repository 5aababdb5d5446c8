/*
 * Holds pending deep-link requests as static flags and ids, and ComprobarNotificaciones turns each
 * raised flag into navigation starting from the given Activity. Flags that need server data
 * (edition or battle, FMS jornada or battle, community topic) show a non-cancelable spinner and
 * load on a new thread. The thread then dismisses the spinner and starts activities through
 * runOnUiThread. The other flags navigate at once on the calling thread. The id fields name the
 * target of the pending request and are read when each load runs. RevisarNotificaciones separately
 * fires a background request to the server's notification check endpoint.
 */
package com.talrorel.rap_trap_free_batallas.notificaciones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Temas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.gui.buscar_random.enfrentamientos.Enfrentamientos_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Grupo_Activity;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

public class Notificaciones {

    public static boolean abrir_competicion = false;
    public static boolean abrir_competicion_fms = false;
    public static boolean abrir_edicion_fms = false;
    public static boolean abrir_tema_comunidad = false;
    public static boolean abrir_social_solicitudes_recibidas = false;
    public static boolean abrir_social_solicitudes_grupos = false;
    public static boolean abrir_mensaje_usuario = false;
    public static boolean abrir_mensaje_grupo = false;
    public static boolean abrir_noticia = false;

    /**
     * Each flag opens one target. Several can be true at once, and they are handled in the order
     * they are checked in ComprobarNotificaciones, all inside one shared try.
     */
    public static boolean abrir_edicion_competicion = false;
    public static boolean abrir_batalla_edicion = false;
    public static boolean abrir_jornada_fms = false;
    public static boolean abrir_batalla_fms = false;
    public static boolean abrir_ranking_fms = false;
    public static boolean abrir_enfrentamientos = false;

    /**
     * These hold the target ids and the sub-section tipo2 for the pending request.
     * ComprobarNotificaciones reads them but never resets them, so each request overwrites what
     * the previous one left.
     */
    public static int tipo2 = 0;
    public static int idEdicion = 0;
    public static int idCompeticion = 0;
    public static int idBatalla = 0;
    public static int idJornada = 0;
    public static int idArtista1 = 0;
    public static int idArtista2 = 0;
    public static int idTema = 0;
    public static int idNoticia = 0;
    public static int idUsuario = 0;
    public static int idGrupo = 0;
    public static int idBatalla_FMS = 0;


    /**
     * Fire-and-forget: the check URL is requested on a new thread and the returned line is
     * discarded. The caller neither waits nor gets a result, and network errors are only printed.
     */
    public static void RevisarNotificaciones() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("RevisarNotificaciones: " + Datos.url_server + "notificaciones/comprobar.php");
                        FuncionesAuxiliares_TratamientoDatos.LeerLinea(Datos.url_server + "notificaciones/comprobar.php");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }}).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs to run on the UI thread, because it creates and shows ProgressDialogs and calls
     * startActivity directly for the synchronous cases.
     */
    public static void ComprobarNotificaciones(final Activity activity) {
        try {

            // Both edition cases share one load. The edition and competition are fetched for
            // idEdicion and idCompeticion, then the Edicion is looked up by idEdicion.
            if (abrir_edicion_competicion || abrir_batalla_edicion) {
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando");
                progressDialog.setTitle("...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // Set non-cancelable after show(), so Back cannot close the spinner while the load
                // thread runs. It is dismissed once loading ends, just before switching to the UI
                // thread.
                progressDialog.setCancelable(false);
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DataAccess.Cargar_CompeticionEdicion(idEdicion,idCompeticion);
                                final Edicion edicion = FuncionesAuxiliares.conseguir_ediciones(idEdicion);
                                progressDialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // This flag is cleared only inside the UI callback,
                                            // after loading, so it stays true for the whole time
                                            // the worker thread runs.
                                            if (abrir_edicion_competicion) {
                                                abrir_edicion_competicion = false;
                                                Competicion_Activity_Edicion.edicion = edicion;
                                                Competicion_Activity_Edicion.seccion_en_concreto = tipo2;
                                                activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
                                            }
                                            if (abrir_batalla_edicion) {
                                                abrir_batalla_edicion = false;
                                                Competicion_Activity_Edicion.edicion = edicion;
                                                // The edition screen is started first and the battle
                                                // screen after it, so the battle lands on top and
                                                // Back returns to the edition.
                                                activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
                                                Batalla batalla = new Batalla();
                                                // Linear search by idBatalla. When nothing matches,
                                                // batalla keeps the freshly constructed object, and
                                                // the id check below stops navigation, leaving only
                                                // the edition screen open.
                                                for(Batalla batallaaux : edicion.batallas){
                                                    if(batallaaux.idBatalla == idBatalla){
                                                        batalla = batallaaux;
                                                        break;
                                                    }
                                                }
                                                // Solo si se ha encontrado la batalla
                                                if (batalla.idBatalla > 0) {
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla);
                                                    Batalla_Dentro_Activity.seccion_en_concreto = tipo2;
                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }});
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The FMS cases refresh live data using a Jornada built from idJornada. They then take
            // the jornada stored for that same id, which provides the batallas list searched
            // below.
            if (abrir_jornada_fms || abrir_batalla_fms) {
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando");
                progressDialog.setTitle("...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final Jornada jornada = new Jornada(idJornada);
                                DataAccess.ActualizarJornadaLive(jornada);
                                final Jornada jornadafinal = FuncionesAuxiliares.conseguir_jornadas(idJornada);
                                progressDialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (abrir_jornada_fms) {
                                                abrir_jornada_fms = false;
                                                Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(jornadafinal), activity);
                                            }
                                            if (abrir_batalla_fms) {
                                                abrir_batalla_fms = false;
                                                // Same stacking as the edition case: the jornada
                                                // screen is opened first, then the FMS battle whose
                                                // idBatalla_FMS matches the static field is started
                                                // on top of it.
                                                Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(jornadafinal), activity);
                                                Batalla_FMS batalla_fms = new Batalla_FMS();
                                                for(Batalla_FMS batalla_fms2 : jornadafinal.batallas){
                                                    if(batalla_fms2.idBatalla_FMS == Notificaciones.idBatalla_FMS){
                                                        batalla_fms = batalla_fms2;
                                                        break;
                                                    }
                                                }
                                                // Solo si se ha encontrado la batalla
                                                if (batalla_fms.idBatalla_FMS > 0) {
                                                    Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla_fms);
                                                    Batalla_Dentro_Activity.seccion_en_concreto = tipo2;
                                                    activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }});
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // From here on the cases are synchronous, and each flag is cleared before navigating,
            // so a failure is not retried on the next call.
            if (abrir_ranking_fms) {
                abrir_ranking_fms = false;
                FMS_Ranking.Abrir_RankingFMS(activity, tipo2);
            }

            // Runs on the calling thread. An exception here goes to the outer catch and skips
            // every check below it, though this flag has already been cleared.
            if (abrir_enfrentamientos) {
                abrir_enfrentamientos = false;
                final Artista artista1 = FuncionesAuxiliares.conseguir_artistas(idArtista1);
                final Artista artista2 = FuncionesAuxiliares.conseguir_artistas(idArtista2);
                // The shared selection list is emptied first, so exactly these two artists are
                // compared, in the order idArtista1 then idArtista2.
                Enfrentamientos_Activity.artistasSeleccionados.clear();
                Enfrentamientos_Activity.artistasSeleccionados.add(artista1);
                Enfrentamientos_Activity.artistasSeleccionados.add(artista2);
                Enfrentamientos_Activity.desde_menu = false;
                activity.startActivity(new Intent(activity, Enfrentamientos_Activity.class));
            }

            // Unlike the edition and FMS cases, this flag is cleared before the load thread
            // starts.
            if (abrir_tema_comunidad) {
                abrir_tema_comunidad = false;
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando");
                progressDialog.setTitle("...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                progressDialog.setCancelable(false);
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cargar_Varios runs before the topic is looked up by idTema, and
                                // both happen off the UI thread.
                                DataAccess.Cargar_Varios();
                                final Tema_Comunidad tema_comunidad = Comunidad_Temas.tema_comunidad(idTema);
                                progressDialog.dismiss();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Comunidad_Activity is started before
                                            // AbrirTemaComunidad is called with the loaded topic
                                            // and tipo2.
                                            activity.startActivity(new Intent(activity, Comunidad_Activity.class));
                                            Comunidad_Temas.AbrirTemaComunidad(tema_comunidad, activity, tipo2);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }});
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (abrir_social_solicitudes_recibidas) {
                abrir_social_solicitudes_recibidas = false;
                // The static switch on Comunidad_Activity is set before startActivity, so it is
                // already in place when the new activity is created. The next two cases work the
                // same way.
                Comunidad_Activity.abrir_solicitudes_recibidas = true;
                activity.startActivity(new Intent(activity, Comunidad_Activity.class));
            }


            if (abrir_social_solicitudes_grupos) {
                abrir_social_solicitudes_grupos = false;
                Comunidad_Activity.abrir_solicitudes_grupos = true;
                activity.startActivity(new Intent(activity, Comunidad_Activity.class));
            }

            if (abrir_mensaje_usuario) {
                abrir_mensaje_usuario = false;
                Comunidad_Activity.abrir_mensaje_usuario = true;
                activity.startActivity(new Intent(activity, Comunidad_Activity.class));
            }

            if (abrir_mensaje_grupo) {
                abrir_mensaje_grupo = false;
                // No spinner or thread here. The call runs on the current thread with idGrupo and
                // the activity.
                Comunidad_Social_Grupo_Activity.Abrir_ChatGrupo(idGrupo, activity);
            }

            if (abrir_noticia) {
                abrir_noticia = false;
                // The Noticia is looked up on the calling thread, then wrapped in
                // EdicionesConjuntas and passed to the same AbrirEdicion call used for FMS
                // jornadas.
                Noticia noticia = FuncionesAuxiliares.conseguir_noticia(idNoticia);
                Competiciones_Ediciones.AbrirEdicion(new EdicionesConjuntas(noticia), activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These three flags are reset outside the try, so they end up false even when an exception
        // stopped the checks above.
        abrir_competicion = false;
        abrir_edicion_fms = false;
        abrir_competicion_fms = false;
    }
}
