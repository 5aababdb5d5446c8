package com.talrorel.rap_trap_free_batallas.notificaciones;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.net.URLEncoder;


public class Notificaciones_Social {

    public static void EnviarSolicitudAmistad(Social.Usuario usuarioAgregado){
        try {
            String u = Datos.url_server + "notificaciones/todo_batallas/solicitud_amistad.php";
            u += "?id_usuario_objetivo=" + usuarioAgregado.idUsuario;
            // String.valueOf turns a null nick into the text "null" rather than throwing, so the
            // request is still sent.
            u += "&nick_usuario=" + URLEncoder.encode(String.valueOf(UsuarioGeneral.nick), "UTF-8");

            // The https cast in LeerLinea fails unless Datos.url_server uses https; like any
            // network error, that is only printed, and the caller is never told. Reading one line
            // waits for the server's answer; its content is ignored.
            FuncionesAuxiliares_TratamientoDatos.LeerLinea(u);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void EnviarSolicitudUnirteGrupo(Social.Usuario usuarioAgregado, Social.GrupoAmigos grupo){
        try {
            String u = Datos.url_server +"notificaciones/todo_batallas/solicitud_grupoamigos.php";
            u += "?id_usuario_objetivo=" + usuarioAgregado.idUsuario;
            u += "&nombre_grupo=" + URLEncoder.encode(String.valueOf(grupo.nombre), "UTF-8");

            FuncionesAuxiliares_TratamientoDatos.LeerLinea(u);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
