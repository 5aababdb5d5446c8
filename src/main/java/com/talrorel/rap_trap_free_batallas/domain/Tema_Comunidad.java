package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;

/**
 * A community topic. Tipo 1 asks each user to choose artistas_a_elegir artists (tallied as
 * percentages), tipo 2 asks for an ordered ranking of them (tallied as points). Any other tipo
 * opens no voting screen.
 */
public class Tema_Comunidad {
    public int id = 0;
    public String titulo = "";
    public String descripcion = "";
    public Competicion competicion = new Competicion();
    public int tipo = 0;
    public boolean actual = false;
    public int artistas_a_elegir = 0;

    /**
     * The choosable artists, in load order. Starts empty, so a new Tema_Comunidad used as a
     * placeholder has no candidates.
     */
    private ArrayList<Artista> artistas = new ArrayList<>();

    public void InicializarArtistas(){
        artistas = new ArrayList<>();
    }

    /**
     * Repeated artists are skipped.
     */
    public void AñadirArtista(Artista artista){
        if (!artistas.contains(artista)) artistas.add(artista);
    }

    public ArrayList<Artista> artistas(){
        return artistas;
    }

    public String tipo_texto(){
        switch (tipo){
            case 1: return "ELECCIÓN";
            case 2: return "RANKING";
            default: return "";
        }
    }
}
