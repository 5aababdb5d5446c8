/*
 * Static helpers for competitions. One pair opens the competition screen by storing the chosen
 * Competicion in Competicion_Activity's static field before starting it. Others serve lists built
 * from DataAccess.competiciones, and the rest read and toggle favourites in
 * UsuarioGeneral.competicionesFavoritas.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;

import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;

import java.util.ArrayList;

public class Competiciones {

    /**
     * Both caches are filled only while empty: a call made while DataAccess.competiciones is empty
     * fills nothing and the next call tries again, but once filled, later changes in DataAccess
     * are not picked up.
     */
    private static ArrayList<Competicion> competiciones = new ArrayList<>();
    private static ArrayList<Competicion> competicionesPopulares = new ArrayList<>();

    /**
     * Volatile, so a write from one thread is seen by reads in any other thread.
     */
    public static volatile boolean competiciones_cargando = false;

    /**
     * The competition is looked up by id, and the static field must be set before startActivity so
     * the new screen can read it; any failure is logged and no screen opens.
     */
    public static void Abrir_Compeiticon(Activity activity, int id_competicion){
        try {
            Competicion_Activity.competicion = FuncionesAuxiliares.conseguir_competiciones(id_competicion);
            activity.startActivity(new Intent(activity, Competicion_Activity.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void Abrir_Compeiticon(Activity activity, Competicion competicion){
        try {
            Competicion_Activity.competicion = competicion;
            activity.startActivity(new Intent(activity, Competicion_Activity.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static ArrayList<Competicion> competiciones(){
        if(competiciones.isEmpty()) {
            competiciones = new ArrayList<>();
            for (Competicion c : DataAccess.competiciones) {
                competiciones.add(c);
            }
        }

        return competiciones;
    }
    public static ArrayList<Competicion> competicionesFiltradas(String filtro){
        ArrayList<Competicion> competiciones_filtradas = new ArrayList<>();
        for(Competicion c : DataAccess.competiciones){
            // Only the name is lower-cased, so callers must pass filtro in lower case; an empty
            // filtro matches every competition.
            if(c.nombre.toLowerCase().contains(filtro)){
                competiciones_filtradas.add(c);
            }
        }
        return competiciones_filtradas;
    }
    public static ArrayList<Competicion> competicionesFavoritas(){
        return UsuarioGeneral.competicionesFavoritas;
    }
    public static ArrayList<Competicion> competicionesPopulares(){

        if(competicionesPopulares.isEmpty()){
            competicionesPopulares = new ArrayList<>();
            for(Competicion c : DataAccess.competiciones) {
                if (c.popular) {
                    competicionesPopulares.add(c);
                }
            }
        }

        return competicionesPopulares;
    }

    public static boolean competicionFavorita(Competicion competicion){
        // Membership uses Competicion's equals, as does remove in EstablecerFavorito.
        return UsuarioGeneral.competicionesFavoritas.contains(competicion);
    }

    /**
     * Toggles the competition in the user's favourites and returns the new state: true when it
     * was added, false when it was removed.
     */
    public static boolean EstablecerFavorito(Competicion competicion){
        if(UsuarioGeneral.competicionesFavoritas.remove(competicion))
            return false;
        UsuarioGeneral.competicionesFavoritas.add(competicion);
        return true;
    }

}
