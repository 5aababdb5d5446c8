package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.ControlDatosModeracion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.ArtistasVictorias;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.talrorel.rap_trap_free_batallas.domain.Tema_Comunidad;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Builds tweet texts and opens them in Twitter's compose page. A tweet says the same as the push
 * notification about the same subject (Notificaciones_Enviar), with each "~" turned into a line
 * break. Every builder returns "" when it fails.
 */
public class Twitter {

    /**
     * Set from the version file ("0" = enabled for everyone). When false, only the administrators
     * listed there get the tweet buttons.
     */
    public static boolean habilitado_para_todos = false;

    public static boolean HabilitarTwitter() {
        return habilitado_para_todos
                || (UsuarioGeneral.logeado && ControlDatosModeracion.administradores_ids.contains("," + UsuarioGeneral.idUsuario + ","));
    }

    /**
     * Opens twitter.com/intent/tweet with the text filled in. Any failure is only printed.
     */
    public static void PublicarTweet(String texto, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(texto, "UTF-8")));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Country codes by idPais (the ids paired with time zones in AdapterHorarios); id 5 unknown.
    private static final String[] CODIGOS_PAISES = {"", "ES", "AR", "CL", "MX", "", "VE", "EC", "PT", "CO", "BO",
            "CU", "DO", "PE", "PA", "CR", "UY", "GT", "PY", "PR", "US", "HN", "SV"};

    /**
     * The country's flag emoji, to go straight after a name. idPais 0 (international) gives a
     * globe, an unknown country gives "".
     */
    public static String FotoPais(Pais pais) {
        try {
            if (pais.idPais == 0) return "\uD83C\uDF0D";
            String bandera = "";
            for (char letra : CODIGOS_PAISES[pais.idPais].toCharArray())
                bandera += new String(Character.toChars(0x1F1E6 + letra - 'A'));
            return bandera;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tweet text from a notification query string: title, then body. A body that starts by
     * repeating the title is used alone.
     */
    private static String Tweet(String parametros) {
        try {
            if (parametros.length() == 0) return "";
            int inicio_titulo = parametros.indexOf("&titulo=");
            int inicio_cuerpo = parametros.indexOf("&cuerpo=");
            String titulo = parametros.substring(inicio_titulo + 8, inicio_cuerpo);
            String cuerpo = parametros.substring(inicio_cuerpo + 8, parametros.lastIndexOf("&tipo="));
            String texto = cuerpo.startsWith(titulo) ? cuerpo : titulo + (cuerpo.startsWith("~") ? "" : "~") + cuerpo;
            return texto.replace("~", "\n").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String ParticipantesEdicion(Edicion edicion) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_Participantes(edicion));
    }

    public static String HostDjEdicion(Edicion edicion) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_HostDJ(edicion));
    }

    public static String JuecesEdicion(Edicion edicion) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_Jueces(edicion));
    }

    public static String ResultadoEdicion(Edicion edicion) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_ResultadoEdicion(edicion));
    }

    public static String ClasificacionEdicion(Edicion edicion) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_ClasificacionEdicion(edicion));
    }

    public static String RondasBatallas(Edicion edicion, int ronda) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_RondasBatallas(edicion, ronda));
    }

    /**
     * horarios comes with its own line breaks and flags.
     */
    public static String HorariosEdicion(Edicion edicion, String horarios) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_HorariosEvento(edicion, horarios));
    }

    public static String HorariosJornada(Jornada jornada, String horarios) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_HorariosJornada(jornada, horarios));
    }

    public static String BatallasJornada(Jornada jornada) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_BatallasJornada(jornada));
    }

    public static String HostDjJornada(Jornada jornada) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_HostDjJornada(jornada));
    }

    public static String JuecesJornada(Jornada jornada) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_JuecesJornada(jornada));
    }

    public static String Enfrentamiento(ArrayList<BatallasConjuntas> batallas, Artista artista1, Artista artista2) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_Enfrentamientos(batallas, artista1, artista2));
    }

    public static String RankingAscensoFMS(FMS_Ranking.Ranking ranking, ArrayList<FMS_Ranking.RankingArtista> ranking_artistas) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_RankingFMS(ranking, ranking_artistas));
    }

    /**
     * Both community tallies go through the same builder, which branches on the topic's tipo.
     */
    public static String Tipo1_Comunidad(Tema_Comunidad tema_comunidad, ArrayList<Comunidad_Temas.EleccionesArtistas> elecciones) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_VotacionesComunidad(tema_comunidad, elecciones));
    }

    public static String Tipo2_Comunidad(Tema_Comunidad tema_comunidad, ArrayList<Comunidad_Temas.EleccionesArtistas> elecciones) {
        return Tweet(Notificaciones_Enviar.ConseguirNotificacion_VotacionesComunidad(tema_comunidad, elecciones));
    }

    /**
     * The user's own picks of a tipo 1 topic, one artist a line.
     */
    public static String Tipo1_MisElecciones(Tema_Comunidad tema_comunidad, ArrayList<Artista> elecciones) {
        try {
            String texto = "MIS ELECCIONES\uD83D\uDDF3\uFE0F: " + tema_comunidad.titulo + "\n\n";
            for (Artista artista : elecciones)
                texto += "-" + artista.nombre_artistico.toUpperCase() + FotoPais(artista.nacionalidad) + "\n";
            return texto.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The user's ranking of a tipo 2 topic, numbered in its order.
     */
    public static String Tipo2_MisElecciones(Tema_Comunidad tema_comunidad, ArrayList<Artista> elecciones) {
        try {
            String texto = "MI RANKING\uD83D\uDCC8: " + tema_comunidad.titulo + "\n\n";
            int pos = 1;
            for (Artista artista : elecciones) {
                texto += pos + "- " + artista.nombre_artistico.toUpperCase() + FotoPais(artista.nacionalidad) + "\n";
                pos++;
            }
            return texto.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * FMS league table of a country, in the given order: position, name and points.
     */
    public static String Clasificacion(Pais pais, ArrayList<ArtistasVictorias> clasificacion) {
        try {
            String texto = "CLASIFICACIÓN FMS " + pais.nombre.toUpperCase() + FotoPais(pais) + "\n\n";
            int pos = 1;
            for (ArtistasVictorias artista : clasificacion) {
                texto += pos + "- " + artista.artista.nombre_artistico + FotoPais(artista.artista.nacionalidad) + " " + artista.victorias + "pts\n";
                pos++;
            }
            return texto.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One line per edition of a section of the competition, with its champions.
     */
    public static String EdicionesCompeticion(Competicion competicion, ArrayList<Edicion> ediciones) {
        try {
            String texto = competicion.nombre + " \uD83C\uDFC6\n\n";
            for (Edicion edicion : ediciones) {
                texto += "-" + edicion.NombreEdicion();
                for (int i = 0; i < edicion.gandores().size(); i++)
                    texto += (i == 0 ? ": " : " + ") + edicion.gandores().get(i).nombre_artistico.toUpperCase() + FotoPais(edicion.gandores().get(i).nacionalidad);
                texto += "\n";
            }
            return texto.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
