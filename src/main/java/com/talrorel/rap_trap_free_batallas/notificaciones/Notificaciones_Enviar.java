/*
 * Builds push-notification requests from the app's battle data and hands them to a sending screen.
 * Each ConseguirNotificacion_ method reads an edition, battle, FMS jornada, ranking, community
 * theme or news item. It returns a query string of the form id_app=…&titulo=…&cuerpo=…&tipo=… plus
 * ids, with no leading '?'. Enviar_Notificacion adds the server's notificaciones/index.php? prefix
 * to such a string and starts Notificaciones_Enviar_Activity through the static url_string field.
 * Bodies are built by concatenation, with '~' after each entry, '~~' between blocks and flags from
 * Twitter.FotoPais. Every ConseguirNotificacion_ method catches any exception, prints it and
 * returns "", so a missing model object gives an empty string rather than a partial request.
 */
package com.talrorel.rap_trap_free_batallas.notificaciones;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones_Ediciones_Batallas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Opiniones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Temas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.FMS_Ranking;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Novedades;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static methods and no fields. The tipo values set below are 1 for edition messages, 3
 * for battles, 4 for FMS battles, 5 for jornadas, 6 for the classification request, 8 for
 * head-to-head records, 9 for community themes, 10 for rankings and 11 for news. tipo2 picks a
 * sub-kind within that tipo.
 */
public class Notificaciones_Enviar {


    /**
     * The caller passes a parameter string from one of the builders, and it becomes the query part
     * of the server URL. The URL goes to the activity through the static url_string field, not an
     * Intent extra, so it is assigned before startActivity. An empty string from a failed builder
     * still yields a URL ending in "index.php?" and still starts the activity.
     */
    public static void Enviar_Notificacion(String url, Activity act) {
        url = Datos.url_server + "notificaciones/index.php?" + url;
        System.out.println(url);
        Notificaciones_Enviar_Activity.url_string = url;
        act.startActivity(new Intent(act, Notificaciones_Enviar_Activity.class));
    }

    /**
     * Announces the confirmed participants of an edition. The title is the competition name, a
     * trophy and the short edition name. The body has a date line, a place line with flags, then
     * one "-NAME flag~" entry per participant in list order. If ed.competicion, ed.ubicacion, its
     * pais or ed.participantes is null, the NullPointerException is caught and "" is returned.
     */
    public static String ConseguirNotificacion_Participantes(Edicion ed) {

        try {
            String titulo = ed.competicion.nombre + " \uD83C\uDFC6 - Participantes Confirmados" + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";
            // The body opens with '~' before the date. The same date-then-place pair, ending in
            // '~~', starts most edition and jornada bodies here.
            cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";


            // Names are upper-cased and each is followed by its nationality flag. An empty
            // participant list leaves only the date and place lines.
            for (Artista art : ed.participantes) {
                cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
            }

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            // tipo=1 with tipo2=1 is also sent by the host/DJ and judges announcements. The server
            // gets the same category for all three and tells the edition apart only through
            // idEdicion and idCompeticion.
            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }


    /**
     * Announces who hosts and who is DJ for an edition. The role word in the title and each role
     * block in the body appear only for non-empty lists.
     */
    public static String ConseguirNotificacion_HostDJ(Edicion ed) {

        try {
            String rol = "";
            // Traced cases: only hosts gives "Host", only DJs gives "DJ", both give "Host y DJ".
            // With neither, rol stays "" and the title ends in " - " followed directly by the
            // edition name.
            if (ed.host.size() > 0) {
                rol += "Host";
            }
            if (ed.dj.size() > 0) {
                rol += rol.isEmpty() ? "DJ" : " y DJ";
            }
            String titulo = ed.competicion.nombre + " \uD83C\uDFC6 - " + rol + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";
            cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";

            // Each block starts with its own label line, lists "-NAME flag~" entries and ends with
            // an extra '~' that leaves a gap before the next block. With both lists empty the body
            // holds only date and place.
            if (ed.host.size() > 0) {
                cuerpo += "HOST\uD83C\uDFA4~";
                for (Artista art : ed.host) {
                    cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
                }
                cuerpo += "~";
            }
            if (ed.dj.size() > 0) {
                cuerpo += "DJ\uD83D\uDCBF~";
                for (Artista art : ed.dj) {
                    cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
                }
                cuerpo += "~";
            }

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Same layout as the participants announcement, except that it lists ed.jueces under a
     * "Jueces" title. The message category is tipo=1/tipo2=1.
     */
    public static String ConseguirNotificacion_Jueces(Edicion ed) {

        try {
            String titulo = ed.competicion.nombre + " \uD83C\uDFC6 - Jueces" + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";
            cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";


            for (Artista art : ed.jueces) {
                cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
            }

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Final result of an edition, sent as tipo2=2. The title wording depends on how the edition
     * date relates to today. The body repeats that title, then gives date and place, the champion
     * line, positions 1 to 5 and a closing competition name.
     */
    public static String ConseguirNotificacion_ResultadoEdicion(Edicion ed) {

        try {

            String titulo = "";
            // ahora is read once, so both date helpers compare against the same instant.
            Date ahora = new Date();
            // MismoAño is checked first. An edition that would satisfy both helpers gets the
            // "RESULTADOS" title, and only when it fails does the same-day-different-year test
            // choose "TAL DIA COMO HOY". Anything else gets "RECORDANDO EVENTOS".
            if (FuncionesAuxiliares_TratamientoDatos.MismoAño(ahora, ed.fecha)) {
                titulo = "RESULTADOS " + ed.competicion.nombre + "\uD83C\uDFC6" + ed.NombreEdicionBreveTwitter();
            } else if (FuncionesAuxiliares_TratamientoDatos.MismoDia_DiferenteAño(ed.fecha, ahora)) {
                titulo = "TAL DIA COMO HOY\uD83D\uDCC5\uD83D\uDD19 - " + ed.competicion.nombre + "\uD83C\uDFC6" + ed.NombreEdicionBreveTwitter();
            } else {
                titulo = "RECORDANDO EVENTOS\uD83E\uDDE0 - " + ed.competicion.nombre + "\uD83C\uDFC6" + ed.NombreEdicionBreveTwitter();
            }

            String cuerpo = "";
            // The chosen title also heads the body, followed by '~~', so it appears both as the
            // notification title and as the body's first line.
            cuerpo += titulo + "~~";
            cuerpo += "\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";
            // The plural label is used for more than one winner. With zero winners the singular
            // label is written and no name follows it.
            if (ed.gandores().size() > 1) {
                cuerpo += "CAMPEONES\uD83C\uDFC6 - ";
            } else {
                cuerpo += "CAMPEON\uD83C\uDFC6 - ";
            }
            // Winners are joined with " + ". For winners [A, B] this gives "CAMPEONES… - A flag +
            // B flag". ed.gandores() is called again on each pass, so each call must return the
            // same list for the indexes to match.
            for (int i = 0; i < ed.gandores().size(); i++) {
                if (i > 0) {
                    cuerpo += " + ";
                }
                cuerpo += ed.gandores().get(i).nombre_artistico.toUpperCase() + Twitter.FotoPais(ed.gandores().get(i).nacionalidad);
            }
            cuerpo += "~~";

            // Walks the artists in OrdenadosPuesto() order but takes each one's position from
            // PosicionArtistaNum. Only positions 1 to 5 are written: 1, 2 and 3 each get their own
            // escaped symbol and 4 and 5 share another. Any position of 0 or below, or above 5, is
            // skipped without output.
            for (Artista art : ed.OrdenadosPuesto()) {
                int pos = ed.PosicionArtistaNum(art);
                if (pos > 0 && pos < 6) {
                    if (pos == 1) {
                        cuerpo += "\uD83E\uDD47 ";
                    }
                    if (pos == 2) {
                        cuerpo += "\uD83E\uDD48 ";
                    }
                    if (pos == 3) {
                        cuerpo += "\uD83E\uDD49 ";
                    }
                    if(pos==4 || pos==5){
                        cuerpo += "\uD83D\uDCDC ";
                    }
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
                }

            }
            cuerpo += "~";
            cuerpo += ed.competicion.nombre + " \uD83C\uDFC6";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;
            parametros += "&tipo=" + String.valueOf(1); //Es un mensaje de una edicion concreta
            parametros += "&tipo2=" + String.valueOf(2); //El tipo 2 indica que es una notificacion sobre el resultado final de una edicion
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Summary of one round of an edition, selected by nivel_ronda. The round's name comes from
     * Competiciones_Ediciones_Batallas.rondaBatalla, and the battles from
     * ed.conseguirBatallasDeRonda. The body has one line per battle, ends with the competition
     * name and is sent as tipo2=3.
     */
    public static String ConseguirNotificacion_RondasBatallas(Edicion ed, int nivel_ronda) {

        try {

            String titulo = "RESUMEN | " + Competiciones_Ediciones_Batallas.rondaBatalla(nivel_ronda) + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";

            for (Batalla bat : ed.conseguirBatallasDeRonda(nivel_ronda)) {
                // A battle with winners is written as "WINNERS - LOSERS" on one line. A battle
                // without winners takes the other branch, which lists bat.perdedores() as the
                // contestants.
                if (bat.ganador.size() > 0) {
                    for (Artista art : bat.ganador) {
                        cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                    }
                    cuerpo += "-";
                    for (Artista art : bat.perdedores()) {
                        cuerpo += " " + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad);
                    }
                } else {
                    // conta counts names in the current team; after ed.numeros_equipos names the
                    // separator is added if more names follow, and the count resets. With
                    // numeros_equipos=2 and [A, B, C, D], the separator goes after B (i+1=2<4) but
                    // not after D (i+1=4). If numeros_equipos is 0, conta is never 0 after the
                    // increment, so no separator is ever written.
                    int conta = 0;
                    for (int i = 0; i < bat.perdedores().size(); i++) {
                        Artista art = bat.perdedores().get(i);
                        conta++;
                        cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                        if (conta == ed.numeros_equipos && (i + 1) < bat.perdedores().size()) {
                            cuerpo += " \uD83C\uDD9A ";
                            conta = 0;
                        }
                    }
                }
                // Each battle closes its own line with '~'. A round with no battles leaves only
                // the trailing "~" and the competition name.
                cuerpo += "~";
            }

            cuerpo += "~";
            cuerpo += ed.competicion.nombre + " \uD83C\uDFC6";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(3);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Tells that an edition's stream is available. The title is fixed, and the body has the
     * edition name, date, place and a pointer to the app. It is sent with tipo2=4, the same
     * sub-kind that ConseguirNotificacion_ClasificacionEdicion uses.
     */
    public static String ConseguirNotificacion_StreamingEdicion(Edicion ed) {

        try {

            String titulo = "STREAMING DISPONIBLE\uD83D\uDCF9 ";

            String cuerpo = "";

            cuerpo += "~" + ed.competicion.nombre + " \uD83C\uDFC6 - " + ed.NombreEdicionBreveTwitter();
            cuerpo += "\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";

            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";

            cuerpo += "Enlace al vídeo oficial disponible desde la app\uD83D\uDCF2~";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(4);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Points table of an edition. The title, date, place and champion line are built as in
     * ConseguirNotificacion_ResultadoEdicion, but the title is always "RESULTADOS". The body then
     * lists every ed.clasificacion entry instead of the top five by position.
     */
    public static String ConseguirNotificacion_ClasificacionEdicion(Edicion ed) {

        try {

            String titulo = "RESULTADOS " + ed.competicion.nombre + "\uD83C\uDFC6" + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";
            cuerpo += titulo + "~~";
            cuerpo += "\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";
            if (ed.gandores().size() > 1) {
                cuerpo += "CAMPEONES\uD83C\uDFC6 - ";
            } else {
                cuerpo += "CAMPEON\uD83C\uDFC6 - ";
            }
            for (int i = 0; i < ed.gandores().size(); i++) {
                if (i > 0) {
                    cuerpo += " + ";
                }
                cuerpo += ed.gandores().get(i).nombre_artistico.toUpperCase() + Twitter.FotoPais(ed.gandores().get(i).nacionalidad);
            }
            cuerpo += "~~";

            // Each entry is written as "posicion- name flag puntospts~" in the order
            // ed.clasificacion holds them. Unlike the other lists here, the name is not
            // upper-cased. For example, position 2 with 15 points gives "2- name flag 15pts~".
            for (Edicion.ClasificacionEdicion clas_act : ed.clasificacion) {
                cuerpo += clas_act.posicion + "- " + clas_act.artista.nombre_artistico + Twitter.FotoPais(clas_act.artista.nacionalidad) + " " + clas_act.puntos + "pts" + "~";
            }

            cuerpo += "~";
            cuerpo += ed.competicion.nombre + " \uD83C\uDFC6";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;
            parametros += "&tipo=" + String.valueOf(1); //Es un mensaje de una edicion concreta
            parametros += "&tipo2=" + String.valueOf(4);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Lists the points an edition gave toward the promotion ranking, sent as tipo2=6. Every entry
     * of asc is written in the order given, with no cap on length. Points come from puntos_lag,
     * formatted by FMS_Ranking.puntosFormato.
     */
    public static String ConseguirNotificacion_PuntosRankingFMSEdicion(Edicion ed, ArrayList<FMS_Ranking.RankingArtista> asc) {

        try {

            String titulo = "PUNTOS para el RANKIG de ASCENSO\uD83D\uDCC8 - " + ed.competicion.nombre + "\uD83C\uDFC6" + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";
            cuerpo += titulo + "~~";
            for (FMS_Ranking.RankingArtista art : asc) {
                cuerpo += art.posicion + "- " + art.artista.nombre_artistico + Twitter.FotoPais(art.artista.nacionalidad) + " " + FMS_Ranking.puntosFormato(art.puntos_lag) + "pts" + "~";
            }

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;
            parametros += "&tipo=" + String.valueOf(1); //Es un mensaje de una edicion concreta
            parametros += "&tipo2=" + String.valueOf(6);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Body is the same as the participants announcement. The title differs, and it is sent as
     * tipo2=7.
     */
    public static String ConseguirNotificacion_SimularEvento(Edicion ed) {

        try {
            String titulo = "SIMULAR EVENTO\uD83D\uDD79\uFE0F - " + ed.competicion.nombre + " " + ed.NombreEdicionBreveTwitter();

            String cuerpo = "";

            cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(ed.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + ed.ubicacion.lugar + ", " + ed.ubicacion.pais.nombre + Twitter.FotoPais(ed.ubicacion.pais) + "~~";


            for (Artista art : ed.participantes) {
                cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
            }

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(7);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Schedule message for an edition, sent as tipo2=8. horarios is appended to the body exactly
     * as passed, so the caller supplies any '~' separators inside it.
     */
    public static String ConseguirNotificacion_HorariosEvento(Edicion ed, String horarios) {

        try {
            String titulo = "\u23F0HORARIOS\u23F0 - " + ed.competicion.nombre + " " + ed.NombreEdicionBreveTwitter();

            String cuerpo = "\u23F0HORARIOS\u23F0~";

            cuerpo += horarios;

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(1);
            parametros += "&tipo2=" + String.valueOf(8);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion); ;


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Shared title for battle messages. It is the featured-battle heading when this battle's id
     * equals Novedades.id_batalla_destacada, and otherwise "ROUND - competition + short edition
     * name". Any exception is swallowed without printing.
     */
    public static String Titulo_NombreBatalla(Batalla bat) {
        String titulo = "";
        try {
            if (bat.idBatalla == Novedades.id_batalla_destacada) {
                titulo += "BATALLA DESTACADA DEL DÍA\uD83D\uDC8E\uD83D\uDCD5";
            } else {

                Edicion ed = bat.edicion;

                // The right-hand side is evaluated before the += stores anything. If
                // rondaEscrito() or a null edicion throws, titulo is still "", and the method
                // returns "" instead of part of a title.
                titulo += bat.rondaEscrito().toUpperCase() + " - " + bat.edicion.competicion.nombre + ed.NombreEdicionBreveTwitter() + "\uD83C\uDFC6";


            }
        } catch (Exception excep) {

        }
        return titulo;
    }


    /**
     * Result or live notice for a single battle, sent as tipo=3/tipo2=1 with idBatalla, idEdicion
     * and idCompeticion. The title comes from Titulo_NombreBatalla and is repeated at the top of
     * the body.
     */
    public static String ConseguirNotificacion_Batalla(Batalla bat) {

        try {
            Edicion ed = bat.edicion;

            String titulo = Titulo_NombreBatalla(bat);

            String cuerpo = "";
            cuerpo += titulo + "~~";

            // A non-empty ganador list means the battle is decided. The label is singular for
            // exactly one winner and plural for more.
            if (bat.ganador.size() > 0) {
                if (bat.ganador.size() == 1) {
                    cuerpo += "\uD83C\uDFC5GANADOR: ";
                } else {
                    cuerpo += "\uD83C\uDFC5GANADORES: ";
                }
                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "~";
                // The winners are written a second time to build the "WINNERS - LOSERS" line after
                // the label line. For winner A and loser B the body reads "GANADOR: A ~A - B".
                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "-";

                for (Artista art : bat.perdedores()) {
                    cuerpo += " " + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad);
                }


            } else {
                // With no winner the message is headed "LIVE". The contestants come from
                // perdedores(), grouped by bat.edicion.numeros_equipos with the same separator
                // logic as the round summary.
                cuerpo += "LIVE\uD83D\uDD25~";
                int conta = 0;
                for (int i = 0; i < bat.perdedores().size(); i++) {
                    Artista art = bat.perdedores().get(i);
                    conta++;
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                    if (conta == bat.edicion.numeros_equipos && (i + 1) < bat.perdedores().size()) {
                        cuerpo += " \uD83C\uDD9A ";
                        conta = 0;
                    }
                }
            }

            cuerpo += "~~Puedes consultar los datos en tiempo real en la App";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            // The parameter block differs from the edition messages by tipo=3 and the extra
            // idBatalla. bat.edicion and its competicion must be set, or the catch returns "".
            parametros += "&tipo=" + String.valueOf(3);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla=" + String.valueOf(bat.idBatalla);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Battle score message. puntuacion is inserted as given before "/10", so the caller formats
     * the number. The battle lines then follow as in ConseguirNotificacion_Batalla, but without
     * the medal symbol on the winner label.
     */
    public static String ConseguirNotificacion_BatallaPuntuacion(Batalla bat, String puntuacion) {

        try {
            Edicion ed = bat.edicion;

            String titulo = "";
            String resumen = "";
            // For the featured battle, the featured heading becomes the title and the score
            // heading moves into the body. Otherwise the score heading is the title and the body
            // starts straight at "PUNTUACIÓN".
            if (bat.idBatalla == Novedades.id_batalla_destacada) {
                titulo += "BATALLA DESTACADA DEL DÍA\uD83D\uDC8E\uD83D\uDCD5";
                resumen += "PUNTUACION DE LA BATALLA\u2B50\uFE0F\u2B50\uFE0F";
            } else {
                titulo += "PUNTUACION DE LA BATALLA\u2B50\uFE0F\u2B50\uFE0F";
                resumen += "";
            }

            String cuerpo = "";
            resumen += "~PUNTUACIÓN: " + puntuacion + "/10\u2B50\uFE0F\u2B50\uFE0F~~";
            cuerpo += resumen;

            if (bat.ganador.size() > 0) {
                if (bat.ganador.size() == 1) {
                    cuerpo += "GANADOR: ";
                } else {
                    cuerpo += "GANADORES: ";
                }
                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "~";
                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "-";

                for (Artista art : bat.perdedores()) {
                    cuerpo += " " + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad);
                }
            } else {
                cuerpo += "LIVE\uD83D\uDD25~";
                int conta = 0;
                for (int i = 0; i < bat.perdedores().size(); i++) {
                    Artista art = bat.perdedores().get(i);
                    conta++;
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                    if (conta == bat.edicion.numeros_equipos && (i + 1) < bat.perdedores().size()) {
                        cuerpo += " \uD83C\uDD9A ";
                        conta = 0;
                    }
                }
            }

            cuerpo += "~~Puedes consultar los datos en tiempo real en la App";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(3);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla=" + String.valueOf(bat.idBatalla);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Notice that a battle's video is available. The title always names the round and edition;
     * unlike Titulo_NombreBatalla, it never checks for the featured battle. The body and
     * parameters match ConseguirNotificacion_Batalla.
     */
    public static String ConseguirNotificacion_BatallaVideoDisponible(Batalla bat) {

        try {
            Edicion ed = bat.edicion;

            String titulo = "VÍDEO DISPONIBLE\uD83D\uDCF9: " + bat.rondaEscrito().toUpperCase() + " - " + bat.edicion.competicion.nombre + ed.NombreEdicionBreveTwitter() + "\uD83C\uDFC6";


            String cuerpo = "";
            cuerpo += titulo + "~~";

            if (bat.ganador.size() > 0) {
                if (bat.ganador.size() == 1) {
                    cuerpo += "GANADOR: ";
                } else {
                    cuerpo += "GANADORES: ";
                }
                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "~";

                for (Artista art : bat.ganador) {
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                cuerpo += "-";

                for (Artista art : bat.perdedores()) {
                    cuerpo += " " + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad);
                }


            } else {
                cuerpo += "LIVE\uD83D\uDD25~";
                int conta = 0;
                for (int i = 0; i < bat.perdedores().size(); i++) {
                    Artista art = bat.perdedores().get(i);
                    conta++;
                    cuerpo += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                    if (conta == bat.edicion.numeros_equipos && (i + 1) < bat.perdedores().size()) {
                        cuerpo += " \uD83C\uDD9A ";
                        conta = 0;
                    }
                }
            }

            cuerpo += "~~Puedes consultar los datos en tiempo real en la App";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(3);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla=" + String.valueOf(bat.idBatalla);
            parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
            parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Community vote summary for either kind of battle held in BatallasConjuntas. modo 0 reads
     * bat.batalla and sends tipo=3 with edition ids, and modo 1 reads bat.batalla_fms and sends
     * tipo=4 with idBatalla_FMS and idJornada. Any other modo skips both branches and returns "".
     */
    public static String ConseguirNotificacion_OpinionComunidad(BatallasConjuntas bat, Comunidad_Opiniones.ValoracionBatalla_Comunidad valoraciones) {

        try {
            if (bat.modo == 0) {
                // In modo 0 the featured check compares idBatalla with
                // Novedades.id_batalla_destacada. The title is the featured heading or the
                // community-opinion heading, and the body always starts with the community-opinion
                // heading.
                Batalla bat_act = bat.batalla;
                Edicion ed = bat_act.edicion;

                String titulo = "";


                if (bat_act.idBatalla == Novedades.id_batalla_destacada) {
                    titulo = "BATALLA DESTACADA DEL DÍA\uD83D\uDC8E\uD83D\uDCD5";
                } else {
                    titulo = "\uD83D\uDD14OPINIÓN DE LA COMUNIDAD\uD83D\uDCE2";
                }

                //Resumen de los participantes
                String part = "\uD83D\uDD14OPINIÓN DE LA COMUNIDAD\uD83D\uDCE2~~";
                part += "\u25B6\uFE0F\uFE0F ";
                for (Artista art : bat_act.ganador) {
                    part += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                part += "\uD83C\uDD9A";
                for (Artista art : bat_act.perdedores()) {
                    part += art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + " ";
                }
                part += "\u25C0\uFE0F\uFE0F~~";

                //Añadimos las valoraciones de la comunidad
                ArrayList<String> valores = bat.valoracionesPosibles();
                // valores must hold at least four labels, because indexes 0 to 3 are read; a
                // shorter list throws IndexOutOfBoundsException and the method returns "". Label i
                // is paired with valoraciones.pct_(i+1)().
                String cuerpo = "";
                cuerpo += part;
                cuerpo += valores.get(0) + ": " + valoraciones.pct_1() + "~";
                cuerpo += valores.get(1) + ": " + valoraciones.pct_2() + "~";
                cuerpo += valores.get(2) + ": " + valoraciones.pct_3() + "~";
                cuerpo += valores.get(3) + ": " + valoraciones.pct_4() + "~";


                // The total vote count follows the four percentage lines, after a blank '~'.
                cuerpo += "~" + "Numero de votaciones: " + valoraciones.votaciones_total;


                cuerpo += "~~Puedes consultar los datos en tiempo real en la App";

                String parametros = "";
                parametros += "id_app=" + Datos.idApp_Notificaciones;
                parametros += "&titulo=" + titulo;
                parametros += "&cuerpo=" + cuerpo;

                parametros += "&tipo=" + String.valueOf(3);
                parametros += "&tipo2=" + String.valueOf(3);
                parametros += "&idBatalla=" + String.valueOf(bat_act.idBatalla);
                parametros += "&idEdicion=" + String.valueOf(ed.idEdicion);
                parametros += "&idCompeticion=" + String.valueOf(ed.competicion.idCompeticion);

                return parametros;
            } else if (bat.modo == 1) {
                // The FMS branch checks idBatalla_FMS against the same featured id as regular
                // battles. ganador and perdedor are single artists here rather than lists.
                Batalla_FMS bat_act = bat.batalla_fms;

                String titulo = "";

                if (bat_act.idBatalla_FMS == Novedades.id_batalla_destacada) {
                    titulo = "BATALLA DESTACADA DEL DÍA\uD83D\uDC8E\uD83D\uDCD5";
                } else {
                    titulo = "\uD83D\uDD14OPINIÓN DE LA COMUNIDAD\uD83D\uDCE2";
                }


                //Resumen de los participantes
                String part = "\uD83D\uDD14OPINIÓN DE LA COMUNIDAD\uD83D\uDCE2~~";
                part += "\u25B6\uFE0F\uFE0F ";

                part += bat_act.ganador.nombre_artistico.toUpperCase() + Twitter.FotoPais(bat_act.ganador.nacionalidad) + " ";

                part += "\uD83C\uDD9A";

                part += bat_act.perdedor.nombre_artistico.toUpperCase() + Twitter.FotoPais(bat_act.perdedor.nacionalidad) + " ";

                part += "\u25C0\uFE0F\uFE0F~~";

                //Añadimos las valoraciones de la comunidad
                ArrayList<String> valores = bat.valoracionesPosibles();
                String cuerpo = "";
                cuerpo += part;


                cuerpo += valores.get(0) + ": " + valoraciones.pct_1() + "~";
                cuerpo += valores.get(1) + ": " + valoraciones.pct_2() + "~";
                cuerpo += valores.get(2) + ": " + valoraciones.pct_3() + "~";
                cuerpo += valores.get(3) + ": " + valoraciones.pct_4() + "~";


                cuerpo += "~" + "Numero de votaciones: " + valoraciones.votaciones_total;


                cuerpo += "~~Puedes consultar los datos en tiempo real en la App";

                String parametros = "";
                parametros += "id_app=" + Datos.idApp_Notificaciones;
                parametros += "&titulo=" + titulo;
                parametros += "&cuerpo=" + cuerpo;

                // No idEdicion or idCompeticion is sent for FMS battles. The jornada id takes
                // their place, so bat_act.jornada must be set.
                parametros += "&tipo=" + String.valueOf(4);
                parametros += "&tipo2=" + String.valueOf(3);
                parametros += "&idBatalla_FMS=" + String.valueOf(bat_act.idBatalla_FMS);
                parametros += "&idJornada=" + String.valueOf(bat_act.jornada.idJornada);


                return parametros;
            }
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }
    /**
     * Live update after one FMS battle, showing that battle's result in the title and the rest of
     * its jornada in the body. It is sent as tipo=4/tipo2=1.
     */
    public static String ConseguirNotificacion_SituacionBatallaFMS(Batalla_FMS bat_pasada) {

        try {
            Jornada jor = bat_pasada.jornada;

            ArrayList<Batalla_FMS> jugadas = new ArrayList<>();
            ArrayList<Batalla_FMS> pendientes = new ArrayList<>();
            ArrayList<Batalla_FMS> amistosas = new ArrayList<>();

            // The checks run in a fixed order: a friendly battle goes to amistosas even if it has
            // not started, and only non-friendlies are split into pending and played.
            for (Batalla_FMS bat : jor.batallas) {
                if(bat.amistosa){
                    amistosas.add(bat);
                }else if(bat.sin_empezar){
                    pendientes.add(bat);
                }else{
                    jugadas.add(bat);
                }
            }

            // The default marker is the same string resultado_batalla returns for an unstarted
            // battle, so the title reads "A sep B" before the battle is played and "A 3 - 0 B" or
            // "A 2 - 1 B" after.
            String resultado_partido=" \uD83C\uDD9A ";
            if(!bat_pasada.sin_empezar){
                resultado_partido=resultado_batalla(bat_pasada);
            }

            String titulo = "";
            titulo+=bat_pasada.ganador.nombre_artistico.toUpperCase()+resultado_partido+bat_pasada.perdedor.nombre_artistico.toUpperCase()+" | LIVE - FMS "+jor.edicion_fms.fms_competicion.pais.nombre+ Twitter.FotoPais(jor.edicion_fms.fms_competicion.pais);
            String cuerpo = "";

            cuerpo += "~Así esta ahora mismo el resto de la jornada: " + jor.Nombre()+"~~";

            // Played battles come first, then pending ones, and each skips the battle named in the
            // title by id. Friendlies are listed without that check, so a friendly bat_pasada also
            // appears in the body.
            for(Batalla_FMS bat_complementaria: jugadas){
                if(bat_pasada.idBatalla_FMS!=bat_complementaria.idBatalla_FMS){
                    cuerpo+=bat_complementaria.ganador.nombre_artistico+resultado_batalla(bat_complementaria)+bat_complementaria.perdedor.nombre_artistico+"~";
                }
            }
            for(Batalla_FMS bat_complementaria: pendientes){
                if(bat_pasada.idBatalla_FMS!=bat_complementaria.idBatalla_FMS){
                    cuerpo+=bat_complementaria.ganador.nombre_artistico+resultado_batalla(bat_complementaria)+bat_complementaria.perdedor.nombre_artistico+"~";
                }
            }
            if(amistosas.size()>0) {
                cuerpo += "~AMISTOSAS~";
                for (Batalla_FMS bat_complementaria : amistosas) {
                    cuerpo += bat_complementaria.ganador.nombre_artistico + resultado_batalla(bat_complementaria) + bat_complementaria.perdedor.nombre_artistico + "~";
                }
            }


            cuerpo += "~~Puedes consultar la clasificación en tiempo real en la App";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(4);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla_FMS=" + String.valueOf(bat_pasada.idBatalla_FMS);
            parametros += "&idJornada=" + String.valueOf(jor.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }
    /**
     * Video notice for an FMS battle. The title shows the two names with the fixed separator,
     * while the body shows the result from resultado_batalla and the competition country. The
     * parameters match the other tipo=4/tipo2=1 messages.
     */
    public static String ConseguirNotificacion_VideoBatallaDisponible(Batalla_FMS bat) {

        try {
            Jornada jor = bat.jornada;

            String titulo = "";
            titulo+="VÍDEO DISPONIBLE\uD83D\uDCF9: "+bat.ganador.nombre_artistico.toUpperCase()+" \uD83C\uDD9A "+bat.perdedor.nombre_artistico.toUpperCase();

            String cuerpo = "";
            cuerpo+="VÍDEO DISPONIBLE\uD83D\uDCF9~~";
            cuerpo+=bat.ganador.nombre_artistico.toUpperCase()+resultado_batalla(bat)+bat.perdedor.nombre_artistico.toUpperCase()+" | FMS "+jor.edicion_fms.fms_competicion.pais.nombre+ Twitter.FotoPais(jor.edicion_fms.fms_competicion.pais)+"~~";
            cuerpo += "~~Puedes consultar la clasificación en tiempo real en la App";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(4);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla_FMS=" + String.valueOf(bat.idBatalla_FMS);
            parametros += "&idJornada=" + String.valueOf(jor.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }
    /**
     * FMS version of the score message, with the same featured-battle swap of title and heading as
     * ConseguirNotificacion_BatallaPuntuacion. A single result line follows the score.
     */
    public static String ConseguirNotificacion_Puntuacion(Batalla_FMS bat, String puntuacion) {

        try {
            Jornada jor = bat.jornada;

            String titulo = "";
            String resumen = "";
            if(bat.idBatalla_FMS==Novedades.id_batalla_destacada){
                titulo+="BATALLA DESTACADA DEL DÍA\uD83D\uDC8E\uD83D\uDCD5";
                resumen+="PUNTUACION DE LA BATALLA\u2B50\uFE0F\u2B50\uFE0F";
            }else{
                titulo+="PUNTUACION DE LA BATALLA\u2B50\uFE0F\u2B50\uFE0F";
                resumen+="";
            }

            String cuerpo = "";

            resumen+="~PUNTUACIÓN: "+puntuacion+"/10\u2B50\uFE0F\u2B50\uFE0F~~";

            cuerpo += resumen;

            cuerpo+=bat.ganador.nombre_artistico.toUpperCase()+resultado_batalla(bat)+bat.perdedor.nombre_artistico.toUpperCase()+" | FMS "+jor.edicion_fms.fms_competicion.pais.nombre+ Twitter.FotoPais(jor.edicion_fms.fms_competicion.pais)+"~~";
            cuerpo += "~~Puedes consultar la clasificación en tiempo real en la App";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(4);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idBatalla_FMS=" + String.valueOf(bat.idBatalla_FMS);
            parametros += "&idJornada=" + String.valueOf(jor.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }
    /**
     * Lists each judge's verdict for an FMS battle, sent as tipo=4/tipo2=2. Each vote takes two
     * lines: "JUDGE flag: veredicto()" and then both contestants' names with their scores from
     * that judge.
     */
    public static String ConseguirNotificacion_VotacionesBatallaFMS(Batalla_FMS bat_pasada) {

        try {
            Jornada jor = bat_pasada.jornada;

            String titulo = "VOTACIONES DE LOS JURADOS\uD83D\uDC69\u200D\u2696\uFE0F";
            String cuerpo = "";
            cuerpo+=bat_pasada.ganador.nombre_artistico.toUpperCase() + " vs " + bat_pasada.perdedor.nombre_artistico.toUpperCase()+"~~";
            // Votes are written in the order of bat_pasada.votaciones. mc1 and mc2 come from each
            // vote, not from the battle's ganador and perdedor, so their order can differ from the
            // opening "A vs B" line.
            for(Batalla_FMS_Votacion vot: bat_pasada.votaciones){
                cuerpo += vot.juez.nombre_artistico.toUpperCase() + Twitter.FotoPais(vot.juez.nacionalidad) + ": "+ vot.veredicto()+ "~";
                cuerpo += vot.mc1.nombre_artistico + " " + vot.votacion1 + " - " + vot.mc2.nombre_artistico + " " + vot.votacion2 + "~~";
            }

            cuerpo += "~Puedes consultar el resto de los datos en la App";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(4);
            parametros += "&tipo2=" + String.valueOf(2);
            parametros += "&idBatalla_FMS=" + String.valueOf(bat_pasada.idBatalla_FMS);
            parametros += "&idJornada=" + String.valueOf(jor.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Turns an FMS battle's state into the text placed between the two names. An unstarted battle
     * gets a spaced separator. A played battle gets " 2 - 1 " when replica is set and " 3 - 0 "
     * otherwise, read with ganador on the left.
     */
    private static String resultado_batalla(Batalla_FMS batallaFms) {
        String resultado = "";
        if (batallaFms.sin_empezar) {
            resultado += " \uD83C\uDD9A ";
        } else {
            if (batallaFms.replica) {
                resultado += " 2 - 1 ";
            } else {
                resultado += " 3 - 0 ";
            }
        }
        return resultado;
    }

    /**
     * Overview of one jornada's FMS battles, sent as tipo=5 with idJornada and no tipo2. Battles
     * are split as in ConseguirNotificacion_SituacionBatallaFMS, and the mix of played and pending
     * ones chooses the title.
     */
    public static String ConseguirNotificacion_BatallasJornada(Jornada jornada) {

        try {
            ArrayList<Batalla_FMS> jugadas = new ArrayList<>();
            ArrayList<Batalla_FMS> pendientes = new ArrayList<>();
            ArrayList<Batalla_FMS> amistosas = new ArrayList<>();

            for (Batalla_FMS bat : jornada.batallas) {
                if(bat.amistosa){
                    amistosas.add(bat);
                }else if(bat.sin_empezar){
                    pendientes.add(bat);
                }else{
                    jugadas.add(bat);
                }
            }

            String titulo = "";
            String cuerpo = "";
            // Played and pending battles together give a "LIVE" title and a body with no date or
            // place. Only played battles give "RESUMEN" plus date and place. Only pending battles
            // give the bare jornada name plus date and place.
            if (jugadas.size() > 0 && pendientes.size() > 0) {
                titulo += "LIVE | " + jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

                cuerpo += "~";

            } else if (jugadas.size() > 0 && pendientes.size() == 0) {
                titulo += "RESUMEN | " + jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

                cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(jornada.fecha) +"~";
                cuerpo += "\uD83C\uDFE1: " + jornada.ubicacion.lugar + ", " + jornada.ubicacion.pais.nombre + Twitter.FotoPais(jornada.ubicacion.pais) + "~~";
            } else if (jugadas.size() == 0 && pendientes.size() > 0) {
                titulo += jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

                cuerpo += "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(jornada.fecha) +"~";
                cuerpo += "\uD83C\uDFE1: " + jornada.ubicacion.lugar + ", " + jornada.ubicacion.pais.nombre + Twitter.FotoPais(jornada.ubicacion.pais) + "~~";
            } else {
                // Reached when nothing is played or pending, that is, only friendlies or no
                // battles. The title stays "" and the body starts with a bare '~'.
                cuerpo += "~";
            }


            // Played battles come before pending ones, then friendlies under their own heading.
            // Names here are not upper-cased.
            for (Batalla_FMS bat_act : jugadas) {

                cuerpo += bat_act.ganador.nombre_artistico + resultado_batalla(bat_act) + bat_act.perdedor.nombre_artistico;
                cuerpo += "~";
            }

            if (pendientes.size() > 0) {

                for (Batalla_FMS bat_act : pendientes) {

                    cuerpo += bat_act.ganador.nombre_artistico + resultado_batalla(bat_act) + bat_act.perdedor.nombre_artistico;
                    cuerpo += "~";
                }

            }

            if(amistosas.size()>0){

                cuerpo += "~AMISTOSAS~";

                for (Batalla_FMS bat_act : amistosas) {

                    cuerpo += bat_act.ganador.nombre_artistico + resultado_batalla(bat_act) + bat_act.perdedor.nombre_artistico;
                    cuerpo += "~";
                }

            }


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(5);
            parametros += "&idJornada=" + String.valueOf(jornada.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Jornada version of the host/DJ announcement, sent as tipo=5. Here the role word is "HOST" in
     * upper case, and with both lists empty the title starts with " | ".
     */
    public static String ConseguirNotificacion_HostDjJornada(Jornada jornada) {

        try {
            String rol = "";
            if (jornada.host.size() > 0) {
                rol += "HOST";
            }
            if (jornada.dj.size() > 0) {
                rol += rol.isEmpty() ? "DJ" : " y DJ";
            }
            String titulo = rol + " | " + jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

            String cuerpo ="~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(jornada.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + jornada.ubicacion.lugar + ", " + jornada.ubicacion.pais.nombre + Twitter.FotoPais(jornada.ubicacion.pais) + "~~";

            if (jornada.host.size() > 0) {
                cuerpo += "HOST\uD83C\uDFA4~";
                for (Artista art : jornada.host) {
                    cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
                }
                cuerpo += "~";
            }
            if (jornada.dj.size() > 0) {
                cuerpo += "DJ\uD83D\uDCBF~";
                for (Artista art : jornada.dj) {
                    cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
                }
                cuerpo += "~";
            }


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(5);
            parametros += "&idJornada=" + String.valueOf(jornada.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Lists the judges of a jornada under its date and place, sent as tipo=5.
     * jornada.edicion_fms.nombre() is written as the last line.
     */
    public static String ConseguirNotificacion_JuecesJornada(Jornada jornada) {

        try {

            String titulo = "JUECES | " + jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

            String cuerpo = "~\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(jornada.fecha) +"~";
            cuerpo += "\uD83C\uDFE1: " + jornada.ubicacion.lugar + ", " + jornada.ubicacion.pais.nombre + Twitter.FotoPais(jornada.ubicacion.pais) + "~~";

            for (Artista art : jornada.jueces) {
                cuerpo += "-" + art.nombre_artistico.toUpperCase() + Twitter.FotoPais(art.nacionalidad) + "~";
            }
            cuerpo += "~~";

            cuerpo += jornada.edicion_fms.nombre();



            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(5);
            parametros += "&idJornada=" + String.valueOf(jornada.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Stream-start notice for a jornada. The title is fixed, and the body has the jornada name and
     * country, date, place and a pointer to the app.
     */
    public static String ConseguirNotificacion_InicioStreaming(Jornada jornada) {

        try {
            String titulo = "COMIENZA EL STREAMING\uD83D\uDCF9 ";

            String cuerpo = "";
            cuerpo += "~";
            cuerpo += jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais) + "~";

            cuerpo += "\uD83D\uDCC6: " + Calendario.FechaEscritaTwitter(jornada.fecha) +"~";

            cuerpo += "\uD83C\uDFE1: " + jornada.ubicacion.lugar + ", " + jornada.ubicacion.pais.nombre + Twitter.FotoPais(jornada.ubicacion.pais) + "~~";

            cuerpo += "Enlace al vídeo oficial disponible desde la app\uD83D\uDCF2~";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(5);
            parametros += "&idJornada=" + String.valueOf(jornada.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Jornada version of the schedule message. horarios is appended verbatim after the heading
     * line, and the request is sent as tipo=5.
     */
    public static String ConseguirNotificacion_HorariosJornada(Jornada jornada, String horarios) {

        try {
            String titulo = "\u23F0HORARIOS\u23F0 | " + jornada.Nombre() + " - FMS " + jornada.edicion_fms.fms_competicion.pais.nombre + Twitter.FotoPais(jornada.edicion_fms.fms_competicion.pais);

            String cuerpo = "\u23F0HORARIOS\u23F0~";

            cuerpo += horarios;

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(5);
            parametros += "&idJornada=" + String.valueOf(jornada.idJornada);

            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Uses no model data: the title and body are empty strings and only id_app, tipo=6 and tipo2=1
     * carry information.
     */
    public static String ConseguirNotificacion_Clasificacion() {

        try {

            String titulo = "";
            String cuerpo = "";

            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(6);
            parametros += "&tipo2=" + String.valueOf(1);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }


    /**
     * Head-to-head record of two artists over the given battles, sent as tipo=8 with both artist
     * ids. Win counts come from Competiciones_Ediciones_Batallas.Victorias, called once per artist
     * with the argument order swapped.
     */
    public static String ConseguirNotificacion_Enfrentamientos(ArrayList<BatallasConjuntas> batallas, Artista art1,Artista art2
    ){

        try{

            String art1_nom = art1.nombre_artistico.toUpperCase() + Twitter.FotoPais(art1.nacionalidad);
            String art2_nom = art2.nombre_artistico.toUpperCase() + Twitter.FotoPais(art2.nacionalidad);

            String titulo = "ENFRENTAMIENTOS: "+ art1_nom+" \uD83C\uDD9A "+ art2_nom;

            String cuerpo = "";
            cuerpo += "-"+art1_nom+": "+Competiciones_Ediciones_Batallas.Victorias(batallas,art1,art2)+"~";
            cuerpo += "-"+art2_nom+": "+Competiciones_Ediciones_Batallas.Victorias(batallas,art2,art1)+"~";

            cuerpo += "~~";

            cuerpo += "BATALLAS\ud83d\udcc8~";
            for(BatallasConjuntas bat:batallas){
                // Each battle line is "·name- winner". String.replace removes every "Final " in
                // the name, not just the first.
                cuerpo+="·"+bat.nombreBatalla().replace("Final ","")+"- ";
                // Both checks run on their own. A battle won by both artists lists both names back
                // to back, and a battle won by neither leaves only the name and "- ".
                if(bat.ganadores().contains(art1)) {
                    cuerpo += art1_nom;
                }
                if(bat.ganadores().contains(art2))  {
                    cuerpo += art2_nom;
                }
                cuerpo += "~";
            }



            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(8);
            parametros += "&idArtista1=" + String.valueOf(art1.getIdArtista());
            parametros += "&idArtista2=" + String.valueOf(art2.getIdArtista());


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Announces a new community theme, sent as tipo=9/tipo2=1 with idTema. The theme title appears
     * in the notification title and again at the top of the body, above the description.
     */
    public static String ConseguirNotificacion_NuevoTemaComunidad(Tema_Comunidad tem){

        try {

            String titulo = "\uD83C\uDD95NUEVO TEMA DE LA COMUNIDAD\uD83C\uDD95 - "+tem.titulo;


            String cuerpo = "";
            cuerpo += "~"+tem.titulo+"~~";

            cuerpo += tem.descripcion+"~";

            cuerpo += "~Haz click aquí y empieza a hacer tus elecciones!";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(9);
            parametros += "&tipo2=" + String.valueOf(1);
            parametros += "&idTema=" + String.valueOf(tem.id);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }

    /**
     * Community election results, sent as tipo=9/tipo2=2. The line format depends on tem.tipo: 1
     * writes each artist's pct with '%' and 2 writes raw votos. Any other tipo returns "" without
     * building anything.
     */
    public static String ConseguirNotificacion_VotacionesComunidad(Tema_Comunidad tem, ArrayList<Comunidad_Temas.EleccionesArtistas> elecciones){
        if(tem.tipo == 1){
            try {

                String titulo = "ELECCIONES de la COMUNIDAD\uD83C\uDF0F: " + tem.titulo;

                String cuerpo = "";

                // Se deja de añadir artistas cuando el cuerpo supera los 1400 caracteres
                for (int i=0;i<elecciones.size() && cuerpo.length()<=1400;i++) {
                    Comunidad_Temas.EleccionesArtistas val = elecciones.get(i);
                    cuerpo += "-" + val.artista.nombre_artistico.toUpperCase() + Twitter.FotoPais(val.artista.nacionalidad) + " " + val.pct + "%~";
                }


                String parametros = "";
                parametros += "id_app=" + Datos.idApp_Notificaciones;
                parametros += "&titulo=" + titulo;
                parametros += "&cuerpo=" + cuerpo;

                parametros += "&tipo=" + String.valueOf(9);
                parametros += "&tipo2=" + String.valueOf(2);
                parametros += "&idTema=" + String.valueOf(tem.id);


                return parametros;
            } catch (Exception excep) {
                excep.printStackTrace();

            }
            return "";
        }else if(tem.tipo == 2){
            try {

                String titulo = "ELECCIONES de la COMUNIDAD\uD83C\uDF0F: " + tem.titulo;

                String cuerpo = "";

                // The length test runs before each append, so the last line added can push the
                // body past 1400 characters. A body at 1395 characters still gets one more entry,
                // and the loop stops only once the length is over 1400.
                for (int i=0;i<elecciones.size() && cuerpo.length()<=1400;i++){
                    Comunidad_Temas.EleccionesArtistas val = elecciones.get(i);
                    cuerpo += "-" + val.artista.nombre_artistico.toUpperCase() + Twitter.FotoPais(val.artista.nacionalidad) + " " + val.votos + "~";
                }


                String parametros = "";
                parametros += "id_app=" + Datos.idApp_Notificaciones;
                parametros += "&titulo=" + titulo;
                parametros += "&cuerpo=" + cuerpo;

                parametros += "&tipo=" + String.valueOf(9);
                parametros += "&tipo2=" + String.valueOf(2);
                parametros += "&idTema=" + String.valueOf(tem.id);


                return parametros;
            } catch (Exception excep) {
                excep.printStackTrace();

            }
            return "";
        }
        return "";
    }

    /**
     * Promotion ranking of one FMS competition season, sent as tipo=10. The ranking's own id goes
     * in tipo2, not a fixed sub-kind. Points come from art.puntos(ran.suman_las_regionales), so
     * that flag decides which total is shown.
     */
    public static String ConseguirNotificacion_RankingFMS(FMS_Ranking.Ranking ran, ArrayList<FMS_Ranking.RankingArtista> ranking){

        try{

            String titulo = "FMS "+ran.fms_competicion.pais.nombre.toUpperCase()+Twitter.FotoPais(ran.fms_competicion.pais) +" "+ran.temporada+" | Ranking Ascenso\uD83D\uDCC8";

            String cuerpo = "";
            cuerpo += titulo+"~~";

            // Solo los 10 primeros
            int pos=1;
            // pos numbers entries from 1 in list order, not from the artist's stored position.
            // After the tenth entry pos becomes 11 and the loop breaks; with fewer than ten
            // entries all are written.
            for (FMS_Ranking.RankingArtista art:ranking) {
                cuerpo+= pos +"- "+art.artista.nombre_artistico+Twitter.FotoPais(art.artista.nacionalidad)+" "+FMS_Ranking.puntosFormato(art.puntos(ran.suman_las_regionales))+ "~";
                pos++;
                if(pos==11){
                    break;
                }
            }
            cuerpo+="~~";


            cuerpo+="~Puedes consultar los datos en tiempo real en la App";


            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            parametros += "&titulo=" + titulo;
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(10);
            parametros += "&tipo2=" + String.valueOf(ran.id);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }


    /**
     * New-video notice built from a Noticia's description and diario, sent as tipo=11 with
     * idNoticia. It is the only builder here whose title is a fixed literal written straight into
     * the parameters.
     */
    public static String ConseguirNotificacion_Noticia(Noticia noticia){

        try {


            String cuerpo = "";
            cuerpo += "~\uD83D\uDCF9: "+noticia.descripcion+"~";
            cuerpo += "\uD83D\uDC64: "+noticia.diario+"~";
            cuerpo += "~";

            cuerpo+="Abrir el vídeo ahora\uD83D\uDCFA~";



            String parametros = "";
            parametros += "id_app=" + Datos.idApp_Notificaciones;
            // A newline character is appended to the title inside the parameter string. The titulo
            // value therefore ends with "\n" before "&cuerpo" begins.
            parametros += "&titulo=" + "\uD83C\uDD95NUEVO VÍDEO\uD83C\uDD95"+"\n";
            parametros += "&cuerpo=" + cuerpo;

            parametros += "&tipo=" + String.valueOf(11);
            parametros += "&idNoticia=" + String.valueOf(noticia.idNoticia);


            return parametros;
        } catch (Exception excep) {
            excep.printStackTrace();

        }
        return "";
    }
}
