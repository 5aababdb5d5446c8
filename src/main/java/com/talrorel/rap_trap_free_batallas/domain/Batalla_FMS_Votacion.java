/*
 * One judge's scores for the two MCs of a Batalla_FMS. veredicto names the higher-scored MC in
 * upper case when the gap is more than 5 points and otherwise returns "REPLICA".
 * ConseguirBatallaJuez builds a separate Batalla_FMS showing the result as this judge alone scored
 * it.
 */
package com.talrorel.rap_trap_free_batallas.domain;

public class Batalla_FMS_Votacion {

    public int id = 0;

    public Batalla_FMS batalla_fms = new Batalla_FMS();
    public Artista juez = new Artista();
    public Artista mc1 = new Artista();
    public float votacion1 = 0;
    public Artista mc2 = new Artista();
    public float votacion2 = 0;

    public Batalla_FMS_Votacion(){}
    public Batalla_FMS_Votacion( int id_ ){ id = id_; }

    public String veredicto(){

        float puntos_ganador = votacion1;
        float puntos_perdedor = votacion2;
        if ( votacion1 < votacion2 ){
            puntos_ganador = votacion2;
            puntos_perdedor = votacion1;
        }

        // The gap must be strictly more than 5: 20 to 15 gives "REPLICA", while 20.5 to 15 names
        // mc1.
        if( puntos_ganador -5 > puntos_perdedor   ) {
            return  ( votacion1 > votacion2 ? mc1 : mc2 ).nombre_artistico.toUpperCase();
        }

        return "REPLICA";
    }

    public Batalla_FMS ConseguirBatallaJuez(){
        Batalla_FMS batalla_fms_ = new Batalla_FMS();
        try{
            // The new battle shares the original's jornada object. On a tie mc2 becomes the
            // winner, since only votacion1 > votacion2 picks mc1, and any gap of 5 or less sets
            // replica. A null batalla_fms throws here and the battle is returned with its
            // defaults.
            batalla_fms_.jornada = this.batalla_fms.jornada;

            if ( votacion1 > votacion2  ) {
                batalla_fms_.ganador = mc1;
                batalla_fms_.perdedor = mc2;
                batalla_fms_.puntos_ganador = votacion1;
                batalla_fms_.puntos_perdidos = votacion2;
                if ((votacion1 - votacion2) > 5) {
                    batalla_fms_.replica = false;
                } else {
                    batalla_fms_.replica = true;
                }
            }else{
                batalla_fms_.ganador = mc2;
                batalla_fms_.perdedor = mc1;
                batalla_fms_.puntos_ganador = votacion2;
                batalla_fms_.puntos_perdidos = votacion1;

                if ((votacion2-votacion1) >5){
                    batalla_fms_.replica = false;
                }else{
                    batalla_fms_.replica = true;
                }
            }
        }catch ( Exception e){
            e.printStackTrace();
        }

        return batalla_fms_;
    }

}
