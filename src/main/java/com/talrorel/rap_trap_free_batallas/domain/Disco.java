/*
 * Represents an album with its artist and songs. Equality and hashing rely on idDisco alone, and
 * conseguirAño turns fecha into a calendar year.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class Disco {

	public int idDisco = 0;
	public String nombre = "";
	public Date fecha = new Date();

	public boolean en_moderacion = false;

	public Artista artista = new Artista();
	public ArrayList<Cancion_Disco> canciones = new ArrayList<Cancion_Disco>();

	public Disco(int idDisco) {
		super();
		this.idDisco = idDisco;
	}

	public Disco() {
		super();
	}

	public int conseguirAño() {
		// getYear counts from 1900, so a date in 2015 yields 115 + 1900 = 2015.
		return this.fecha.getYear() + 1900;
	}

	@Override
	public boolean equals(Object object) {
		if (object != null && object instanceof Disco) {
			if (this.idDisco == ((Disco) object).idDisco) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.idDisco;
	}

}
