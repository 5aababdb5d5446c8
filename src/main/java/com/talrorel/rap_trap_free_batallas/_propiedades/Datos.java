package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;

import java.io.File;

public class Datos {
    public static final String topic_notificaciones = "todo_batallas";
    public static final int idApp_Notificaciones = 1;

    public static final String url_politicas_privacidad = "https://rapapp.example/privacidad.html";
    public static String url_server = "https://www.rapapp.example/_rapapp/";
    public static final String url_recuperar_contraseña = "https://www.rapapp.example/recuperar_pass.php";


    public static String url_mc_simulaciones;





    public static void Inicializar(Activity activity) {
        try {
            // If getExternalCacheDir returns null, the exception is swallowed and
            // url_mc_simulaciones stays null.
            url_mc_simulaciones = activity.getExternalCacheDir().getAbsolutePath() + "/" + "mc_simulaciones/";

            File folder = new File(url_mc_simulaciones);
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception exception) {

        }
    }


    /**
     * Builds the path by string concatenation, so idJug 12 gives "<cache>/mc_simulaciones/12.png",
     * or "null12.png" if Inicializar never ran.
     */
    public static String ImagenMCdispositivo(int idJug) {
        String foto = "";
        try {
            foto = url_mc_simulaciones + idJug + ".png";

            System.out.println("ImagenMCdispositivo foto: " + foto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return foto;
    }

    public static String ImagenMCdispositivo_Picasso(int idJug) {
        String foto = "";

        try {
            foto = "file://" + ImagenMCdispositivo(idJug);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return foto;
    }
}
