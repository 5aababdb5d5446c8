package com.talrorel.rap_trap_free_batallas.notificaciones;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class Notificaciones_Social {

    public static void EnviarSolicitudAmistad(Social.Usuario usuarioAgregado){
        try {
            String u = Datos.url_server + "notificaciones/todo_batallas/solicitud_amistad.php";
            u += "?id_usuario_objetivo=" + usuarioAgregado.idUsuario;
            // String.valueOf turns a null nick into the text "null" rather than throwing, so the
            // request is still sent.
            u += "&nick_usuario=" + URLEncoder.encode(String.valueOf(UsuarioGeneral.nick), "UTF-8");

            URL url = new URL(u);

            // This cast fails unless Datos.url_server uses https; like any network error, that is
            // only printed, and the caller is never told.
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

            https.connect();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(https.getInputStream()))) {
                // Reading one line waits for the server's answer; its content is ignored.
                reader.readLine();
            } finally {
                https.disconnect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void EnviarSolicitudUnirteGrupo(Social.Usuario usuarioAgregado, Social.GrupoAmigos grupo){
        try {
            String u = Datos.url_server +"notificaciones/todo_batallas/solicitud_grupoamigos.php";
            u += "?id_usuario_objetivo=" + usuarioAgregado.idUsuario;
            u += "&nombre_grupo=" + URLEncoder.encode(String.valueOf(grupo.nombre), "UTF-8");

            URL url = new URL(u);

            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();

            https.connect();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(https.getInputStream()))) {
                reader.readLine();
            } finally {
                https.disconnect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
