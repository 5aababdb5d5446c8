/*
 * Represents a song on an album (Disco). It takes its year and date from that album and pulls a
 * video id out of its link to build a thumbnail address. Equality and hashing use idCancion_Disco
 * alone.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class Cancion_Disco {

	public int idCancion_Disco = 0;
	public String nombre = "";
	public String link_youtube = "";

	public boolean en_moderacion = false;

	public Disco disco = new Disco();
	public ArrayList<Artista> colaboradores = new ArrayList<Artista>();

	public Cancion_Disco(int idCancion_Disco) {
		super();
		this.idCancion_Disco = idCancion_Disco;
	}

	public Cancion_Disco() {
		super();
	}

	public String foto() {
		return "https://img.youtube.com/vi/" + this.parteImportanteLink() + "/maxresdefault.jpg";
	}

	public int conseguirAño() {
		return this.disco.conseguirAño();
	}

	public String parteImportanteLink() {
		if (this.link_youtube.contains("v=")) {
			return this.link_youtube.split("v=")[1].split("&")[0];
		} else {
			return this.link_youtube.replace("https://youtu.be/", "").split("\\?")[0];
		}
	}

	public Date fecha() {
		return this.disco.fecha;
	}

	/**
	 * Hashing matches equals, because both use only the id, so two instances with the same id
	 * collapse into one in a hash set.
	 */
	@Override
	public int hashCode() {
		return this.idCancion_Disco;
	}

	@Override
	public boolean equals(Object object) {
		if (object != null && object instanceof Cancion_Disco) {
			if (this.idCancion_Disco == ((Cancion_Disco) object).idCancion_Disco) {
				return true;
			}
		}
		return false;
	}

}
