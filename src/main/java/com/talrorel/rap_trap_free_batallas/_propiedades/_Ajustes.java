/*
 * Keeps the app's user settings in static flags. It loads them from a private text file and saves
 * them back to it, and it keeps Firebase topic subscriptions in line with the notification flags.
 * ComprobarAjustes reads the file's single line and pulls out each value by key through
 * Parametroa; if reading fails, it writes the current values, with some defaults, back through
 * GuardarAjustes. GuardarAjustes turns the flags into key;value# entries and overwrites the file.
 * Both methods end by calling ComprobarAjustes_Notificaciones, so callers change the flags first
 * and then save.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds only static state and static methods, so every screen reads and writes the same flag
 * values.
 */
public class _Ajustes {

    public static boolean ocultar_puntuacion_batalla;
    public static boolean decimales_en_clasificacion;
    public static boolean decimales_en_mostrar_lista_batallas;
    /**
     * Starts as true, unlike the other display flags, so decimals show in battle results before
     * any file is read; the load failure path also sets it back to true.
     */
    public static boolean decimales_en_resultados_batalla=true;
    public static boolean decimales_en_votaciones_de_los_jurados=true;
    public static boolean guardar_simulaciones_en_local;

    /**
     * A true value in any of these flags makes ComprobarAjustes_Notificaciones unsubscribe from
     * the matching topic instead of subscribing.
     */
    public static boolean silenciar_notificaciones_noticias_resultados;
    public static boolean silenciar_notificaciones_social_usuarios;
    public static boolean silenciar_notificaciones_social_grupos;
    public static boolean silenciar_notificaciones_chat_usuarios;
    public static boolean silenciar_notificaciones_chat_grupos;

    public static boolean preguntar_antes_de_cerrar_app;

    /**
     * Set on load when the stored version number differs from numero_actual, including when the
     * number is missing and parses as 0.
     */
    public static boolean mostrar_aviso_ajustes;

    /**
     * Version number written into the file; raising it makes mostrar_aviso_ajustes true for every
     * stored file that carries an older number.
     */
    public static final int numero_actual = 1;



    public static void ComprobarAjustes(Context contexto)
    {
        // These keys must match the ones GuardarAjustes writes character for character, or the
        // value reads as empty. The chat keys carry the silenciar_ prefix and the other
        // notification keys do not.
        String nombre_fichero_ocultar_puntuacion_batalla = "ocultar_puntuacion_batalla";
        String nombre_fichero_decimales_en_clasificacion="decimales_en_clasificacion";
        String nombre_fichero_decimales_en_mostrar_lista_batallas="decimales_en_mostrar_lista_batallas";
        String nombre_fichero_decimales_en_resultados_batalla="decimales_en_resultados_batalla";
        String nombre_fichero_decimales_en_votaciones_de_los_jurados="decimales_en_votaciones_de_los_jurados";
        String nombre_fichero_guardar_simulaciones_en_local="guardar_simulaciones_en_local";
        String nombre_fichero_notificaciones_noticias_resultados="notificaciones_noticias_resultados";
        String nombre_fichero_notificaciones_social_usuarios="notificaciones_social_usuarios";
        String nombre_fichero_notificaciones_social_grupos="notificaciones_social_grupos";
        String nombre_fichero_notificaciones_chat_usuarios="silenciar_notificaciones_chat_usuarios";
        String nombre_fichero_notificaciones_chat_grupos="silenciar_notificaciones_chat_grupos";
        String nombre_fichero_preguntar_antes_de_cerrar_app="preguntar_antes_de_cerrar_app";


        try
        {
            // On first run the file does not exist, so openFileInput throws and the catch below
            // creates the file.
            InputStream inputStream = contexto.openFileInput(nombre_fichero);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                // The file is one line with no line break, so one readLine gets every entry; an
                // empty file gives null, which makes Parametroa return an empty string for every
                // key.
                String contenido_fichero = bufferedReader.readLine();
                inputStream.close();
                ocultar_puntuacion_batalla= FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_ocultar_puntuacion_batalla));
                decimales_en_clasificacion=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_decimales_en_clasificacion));
                decimales_en_mostrar_lista_batallas=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_decimales_en_mostrar_lista_batallas));
                decimales_en_resultados_batalla=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_decimales_en_resultados_batalla));
                decimales_en_votaciones_de_los_jurados=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_decimales_en_votaciones_de_los_jurados));
                // Wrapped on its own so that an exception here sets only this flag to false and
                // the keys after it are still read.
                try {
                    guardar_simulaciones_en_local=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_guardar_simulaciones_en_local));
                }
                catch (Exception e){
                    guardar_simulaciones_en_local=false;
                }


                silenciar_notificaciones_noticias_resultados=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_notificaciones_noticias_resultados));
                silenciar_notificaciones_social_usuarios=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_notificaciones_social_usuarios));
                silenciar_notificaciones_social_grupos=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_notificaciones_social_grupos));
                silenciar_notificaciones_chat_usuarios=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_notificaciones_chat_usuarios));
                silenciar_notificaciones_chat_grupos=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_notificaciones_chat_grupos));

                preguntar_antes_de_cerrar_app=FuncionesAuxiliares_TratamientoDatos.StringToBoolean(Parametroa(contenido_fichero, nombre_fichero_preguntar_antes_de_cerrar_app));

                // A missing key yields an empty string, which StringToInteger turns into 0, so the
                // comparison below sets the notice flag.
                int numero_actual_ajustes = StringToInteger(Parametroa(contenido_fichero, "numero_actual"));
                mostrar_aviso_ajustes = numero_actual_ajustes != _Ajustes.numero_actual;

            }

        }
        catch (Exception e)
        {
            // Only the decimal and simulation flags are reset here; the other flags keep whatever
            // they held, and those are the values GuardarAjustes then writes.
            decimales_en_clasificacion=false;
            decimales_en_mostrar_lista_batallas=false;
            decimales_en_resultados_batalla=true;
            decimales_en_votaciones_de_los_jurados=true;
            guardar_simulaciones_en_local=false;

            // Creates the file so the next load finds it; GuardarAjustes also refreshes the
            // topics, so on this path they are refreshed twice together with the call just below.
            GuardarAjustes(contexto);
        }
        // Runs after both the success and the failure path, so subscriptions follow the loaded or
        // default flags.
        ComprobarAjustes_Notificaciones();

    }
    public static void GuardarAjustes(Context contexto)
    {
        try
        {

            // Builds entries of the form key;value# on one line; their order does not matter to
            // the reader because Parametroa looks up each key by name.
            String contenido_fichero="";

            String nombre_ocultar_puntuacion_batalla = "ocultar_puntuacion_batalla";
            contenido_fichero=contenido_fichero+nombre_ocultar_puntuacion_batalla+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(ocultar_puntuacion_batalla)+"#";

            String nombre_decimales_en_clasificacion="decimales_en_clasificacion";
            contenido_fichero=contenido_fichero+nombre_decimales_en_clasificacion+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(decimales_en_clasificacion)+"#";

            String nombre_decimales_en_mostrar_lista_batallas="decimales_en_mostrar_lista_batallas";
            contenido_fichero=contenido_fichero+nombre_decimales_en_mostrar_lista_batallas+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(decimales_en_mostrar_lista_batallas)+"#";

            String nombre_decimales_en_resultados_batalla="decimales_en_resultados_batalla";
            contenido_fichero=contenido_fichero+nombre_decimales_en_resultados_batalla+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(decimales_en_resultados_batalla)+"#";

            String nombre_decimales_en_votaciones_de_los_jurados="decimales_en_votaciones_de_los_jurados";
            contenido_fichero=contenido_fichero+nombre_decimales_en_votaciones_de_los_jurados+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(decimales_en_votaciones_de_los_jurados)+"#";

            String nombre_guardar_simulaciones_en_local="guardar_simulaciones_en_local";
            contenido_fichero=contenido_fichero+nombre_guardar_simulaciones_en_local+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(guardar_simulaciones_en_local)+"#";

            String nombre_fichero_notificaciones_noticias_resultados="notificaciones_noticias_resultados";
            contenido_fichero=contenido_fichero+nombre_fichero_notificaciones_noticias_resultados+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(silenciar_notificaciones_noticias_resultados)+"#";

            String nombre_fichero_notificaciones_social_usuarios="notificaciones_social_usuarios";
            contenido_fichero=contenido_fichero+nombre_fichero_notificaciones_social_usuarios+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(silenciar_notificaciones_social_usuarios)+"#";

            String nombre_fichero_notificaciones_social_grupos="notificaciones_social_grupos";
            contenido_fichero=contenido_fichero+nombre_fichero_notificaciones_social_grupos+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(silenciar_notificaciones_social_grupos)+"#";

            String nombre_fichero_notificaciones_chat_usuarios="silenciar_notificaciones_chat_usuarios";
            contenido_fichero=contenido_fichero+nombre_fichero_notificaciones_chat_usuarios+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(silenciar_notificaciones_chat_usuarios)+"#";

            String nombre_fichero_notificaciones_chat_grupos="silenciar_notificaciones_chat_grupos";
            contenido_fichero=contenido_fichero+nombre_fichero_notificaciones_chat_grupos+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(silenciar_notificaciones_chat_grupos)+"#";

            // Example: with numero_actual at 1 this appends numero_actual;1#, which
            // ComprobarAjustes reads back and compares with the constant.
            contenido_fichero=contenido_fichero+"numero_actual;"+numero_actual+"#";

            String nombre_fichero_preguntar_antes_de_cerrar_app="preguntar_antes_de_cerrar_app";
            contenido_fichero=contenido_fichero+nombre_fichero_preguntar_antes_de_cerrar_app+";"+FuncionesAuxiliares_TratamientoDatos.BooleanToString(preguntar_antes_de_cerrar_app)+"#";


            FileOutputStream fileOutputStream;
            // MODE_PRIVATE replaces any existing content, so each successful save leaves only this
            // one line in the file.
            fileOutputStream = contexto.openFileOutput(nombre_fichero, Context.MODE_PRIVATE);
            fileOutputStream.write(contenido_fichero.getBytes());
            fileOutputStream.close();

        }

        catch (Exception e)
        {
        }


        // Called even when writing failed, so topics follow the in-memory flags rather than what
        // is on disk.
        ComprobarAjustes_Notificaciones();
    }
    private static final String nombre_fichero = "ajustes.txt";


    /**
     * Each subscribe or unsubscribe call only starts an asynchronous Firebase request and does not
     * wait for it, so the catch sees only errors raised while starting it.
     */
    public static void ComprobarAjustes_Notificaciones()
    {
        try {
            System.out.println("ComprobarAjustes_Notificaciones");
            String nombre_topic = "";

            if (silenciar_notificaciones_noticias_resultados) {
                // The shared news topic depends only on its flag, not on login state.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(Datos.topic_notificaciones);

            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(Datos.topic_notificaciones);
            }

            // Per-user topic names end in UsuarioGeneral.idUsuario, so the id held at call time
            // decides which topic is touched; when logged out, the topic built from that id is
            // dropped.
            nombre_topic = "todo_batallas_usuario_" + UsuarioGeneral.idUsuario;
            if (silenciar_notificaciones_social_usuarios || !UsuarioGeneral.logeado) {

                FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);

            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(nombre_topic);
            }


            nombre_topic = "todo_batallas_grupos_" + UsuarioGeneral.idUsuario;
            if (silenciar_notificaciones_social_grupos || !UsuarioGeneral.logeado) {

                FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);

            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(nombre_topic);
            }


            nombre_topic = "todo_batallas_chat_usuarios_" + UsuarioGeneral.idUsuario;
            if (silenciar_notificaciones_chat_usuarios || !UsuarioGeneral.logeado) {

                FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);

            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(nombre_topic);
            }

            nombre_topic = "todo_batallas_chat_grupos_" + UsuarioGeneral.idUsuario;
            if (silenciar_notificaciones_chat_grupos || !UsuarioGeneral.logeado) {

                FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);

            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(nombre_topic);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Drops the four per-user topics whatever the flags say and leaves the shared news topic as it
     * is. It must run while UsuarioGeneral.idUsuario still holds the departing user's id, since
     * the topic names are built from it.
     */
    public static void ComprobarAjustes_Notificaciones_CerrarSesion()
    {
        try {
            String nombre_topic = "";


            nombre_topic = "todo_batallas_usuario_" + UsuarioGeneral.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);


            nombre_topic = "todo_batallas_grupos_" + UsuarioGeneral.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);


            nombre_topic = "todo_batallas_chat_usuarios_" + UsuarioGeneral.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);


            nombre_topic = "todo_batallas_chat_grupos_" + UsuarioGeneral.idUsuario;
            FirebaseMessaging.getInstance().unsubscribeFromTopic(nombre_topic);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text; 0 never equals numero_actual, so a stored
     * file without a version number makes the settings notice show.
     */
    private static int StringToInteger(String variable)
    {
        int converted;
        try { converted = Integer.parseInt(variable); }
        catch(Exception e){ converted = 0; }
        return converted;
    }
    /**
     * Returns the value of the first entry whose key equals input, or an empty string when the key
     * is absent or the content is null, because the NullPointerException from split is caught.
     */
    private static String Parametroa(String contenido_fichero,String input)
    {
        String a_devolver = "";
        try {
            // Example: for input numero_actual and content a;x#numero_actual;1#, the split gives
            // a;x and numero_actual;1; the second entry matches and 1 is returned.
            String[] parametros_fichero = contenido_fichero.split("#");

            for (int contador = 0; contador < parametros_fichero.length; contador++) {
                // If a value itself held a semicolon, only the part before it would be returned as
                // index 1.
                String[] datos_parametroa = parametros_fichero[contador].split(";");
                if (datos_parametroa[0].equals(input)) {
                    // An entry such as a; has an empty value, and split drops trailing empty
                    // strings, so index 1 would not exist; the length check (2 equals 1 plus 1)
                    // returns the empty value before that read.
                    if (parametros_fichero[contador].length() == input.length() + 1) {
                        return "";
                    } else {
                        a_devolver = datos_parametroa[1];
                        return a_devolver;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached with an empty string when no entry matches or an exception was caught.
        return a_devolver;
    }
}
