/*
 * Represents a standalone single with its own date and participant list. Its video id comes from
 * FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube and feeds the thumbnail address. Identity
 * rests on idCancion_Single alone, so two objects with the same id are equal whatever their other
 * fields hold.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;

import java.util.ArrayList;
import java.util.Date;

public class Cancion_Single {

	public int idCancion_Single = 0;
	public String nombre = "";
	public String link_youtube = "";
	public Date fecha = new Date();

	public boolean en_moderacion = false;

	public ArrayList<Artista> participantes = new ArrayList<Artista>();

	public Cancion_Single(int idCancion_Single) {
		super();
		this.idCancion_Single = idCancion_Single;
	}

	public Cancion_Single() {
		super();
	}

	public String foto() {
		return "https://img.youtube.com/vi/" + this.parteImportanteLink() + "/maxresdefault.jpg";
	}

	public int conseguirAño() {
		try {
			// Date.getYear counts from 1900, so adding 1900 gives the calendar year. A null fecha
			// is caught and yields 0.
			return this.fecha.getYear() + 1900;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public String parteImportanteLink() {
		return FuncionesAuxiliares_TratamientoDatos.IdVideoYoutube(this.link_youtube);
	}

	/**
	 * This agrees with equals: equal ids give equal hashes.
	 */
	@Override
	public int hashCode() {
		return this.idCancion_Single;
	}

	@Override
	public boolean equals(Object object) {
		if (object != null && object instanceof Cancion_Single) {
			if (this.idCancion_Single == ((Cancion_Single) object).idCancion_Single) {
				return true;
			}
		}
		return false;
	}

}
