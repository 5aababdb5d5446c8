/*
 * Loads remote images into views with Picasso, one static helper per kind of image, taking either
 * a Context or an Activity. Artist and user photos fall back to R.drawable.artista when loading
 * fails, but competition, country and the fixed icon have no fallback image. Each call only hands
 * the request to Picasso, and exceptions raised while building it, such as a null artist, are
 * printed and swallowed.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.FMS_Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class _Aux_Imagenes {

    /**
     * Overloads of this helper differ only in the context type and the target view type.
     */
    public static void CargarFotoArtista(Context context, Artista artista, CircleImageView sivFoto){
        try {
            Picasso.with(context).load(artista.fotoArtista()).error(R.drawable.artista).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }
    public static void CargarFotoArtista(Activity thisActivity, Artista artista, CircleImageView sivFoto){
        try {
            Picasso.with(thisActivity).load(artista.fotoArtista()).error(R.drawable.artista).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static void CargarFotoArtista(Activity thisActivity, Artista artista, ImageView sivFoto){
        try {
            Picasso.with(thisActivity).load(artista.fotoArtista()).error(R.drawable.artista).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * No error() fallback is set, so a failed load leaves no replacement image in the view.
     */
    public static void CargarFotoCompeticionFMS(Activity thisActivity, FMS_Competicion fmsCompeticion, CircleImageView sivFoto){
        try {
            Picasso.with(thisActivity).load(fmsCompeticion.fotoCompeticionConcreta()).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static void CargarFotoPais(Activity thisActivity, Pais pais, CircleImageView sivFoto){
        try {
            Picasso.with(thisActivity).load(pais.fotoPais()).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static void CargarFotoPais(Context context, Pais pais, CircleImageView sivFoto){
        try {
            Picasso.with(context).load(pais.fotoPais()).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Loads one fixed remote icon address instead of a URL taken from a domain object.
     */
    public static void CargarFotoBarrasFMS(Activity thisActivity, CircleImageView sivFoto){
        try {
            Picasso.with(thisActivity).load("https://www.barras-app.example/barras/img/icon.png").into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * The photo URL comes from usuario.foto_usuario(), with the same artist placeholder used on
     * failure.
     */
    public static void CargarFotoUsuario(Activity thisActivity, Social.Usuario usuario, CircleImageView sivFoto){
        try {
            Picasso.with(thisActivity).load(usuario.foto_usuario()).error(R.drawable.artista).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public static void CargarFotoUsuario(Context context, Social.Usuario usuario, CircleImageView sivFoto){
        try {
            Picasso.with(context).load(usuario.foto_usuario()).error(R.drawable.artista).into(sivFoto);
        }
        catch (Exception e){e.printStackTrace();}
    }

}
