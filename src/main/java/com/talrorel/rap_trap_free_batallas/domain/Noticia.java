package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.util.Date;

public class Noticia {

    public int idNoticia = 0;
    public int idDiario = 0;
    public String diario = "";
    public String descripcion = "";
    public String tipo = "";

    public String video_url = "";
    public Date date = new Date();

    /**
     * One image per newspaper, chosen by idDiario.
     */
    public String fotoDiario(){
        return Datos.url_server + "media/batallas/noticias/diarios/"+idDiario+".png";
    }

    /**
     * Uses the hqdefault thumbnail from i.ytimg.com, not maxresdefault like the other classes.
     */
    public String fotoVideoYouTube(){
        return "https://i.ytimg.com/vi/"+parteImportanteLinkYouTube()+"/hqdefault.jpg";

    }

    /**
     * The video id is the value of the "v" parameter (else the text after the first "="), or the
     * link without the youtu.be prefix; any following parameters are removed.
     */
    public String parteImportanteLinkYouTube(){
        return FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube(video_url);
    }

    /**
     * Delegates the day comparison to MismoDia, passing the given date first.
     */
    public boolean enEstaFecha(Date fecha) {
        return FuncionesAuxiliares_TratamientoDatos.MismoDia(fecha,date);
    }


}
