/*
 * Describes one FMS competition: its id, country and list of editions. The image URLs are built
 * from Datos.url_server. Ordering and equality look only at the id.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.Datos;

import java.util.ArrayList;
import java.util.Collections;

public class FMS_Competicion implements Comparable<FMS_Competicion>{
    public int idFMS_Competicion = 0; //0 para FMS Internacional, otro numero para competicion concreta
    public Pais pais = new Pais();
    public ArrayList<Edicion_FMS> ediciones = new ArrayList<>();


    /*Constructor*/
    public FMS_Competicion(){

    }

    public FMS_Competicion(int id){
        idFMS_Competicion = id;
    }

    public ArrayList<Edicion_FMS> getEdiciones(){
        // Sorts the stored list in place using Edicion_FMS ordering and returns that same list, so
        // callers share and can change it.
        Collections.sort(ediciones);
        return ediciones;
    }

    public String fotoCompeticion(){
        // Returns the same path for every instance, whatever the id.
        return Datos.url_server +"media/batallas/competiciones/0.png";
    }

    public String fotoCompeticionConcreta(){
        // For example, id 3 gives url_server followed by "media/batallas/fms/3.png".
        return Datos.url_server + "media/batallas/fms/"+idFMS_Competicion+".png";
    }

    /**
     * Equal ids give 0, and a null argument gives -1.
     */
    @Override
    public int compareTo(final FMS_Competicion a) {
        if(a == null){
            return -1;
        }
        try {
            if (idFMS_Competicion > a.idFMS_Competicion)
                return 1;
            if (idFMS_Competicion == a.idFMS_Competicion)
                return 0;
        }catch (Exception e){
        }
        // Reached only when this id is smaller than the argument's.
        return -1;
    }

    @Override
    public boolean equals(Object obj) {

        //Check for null and compare run time types.
        if (obj == null || !(obj instanceof FMS_Competicion)) {
            return false;
        } else if (idFMS_Competicion == ((FMS_Competicion) obj).idFMS_Competicion) {
            return true;
        } else {
            return false;
        }
    }
}
