/*
 * Wraps either a single (modo 0) or an album song (modo 1), so both kinds can sit in one list and
 * be sorted by fecha. Only the field that matches modo is read by equals. toArrayList gives a
 * one-element list for code that expects a collection.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import java.util.ArrayList;
import java.util.Date;

public class CancionesConjuntas implements Comparable<CancionesConjuntas> {

	/**
	 * Neither constructor sets this, so it must be assigned before compareTo, which reads it on
	 * both sides.
	 */
	public Date fecha;

	public int modo = 0;

	public Cancion_Single cancion_single = new Cancion_Single();
	public Cancion_Disco cancion_disco = new Cancion_Disco();

	public CancionesConjuntas(Cancion_Single cancion_single) {
		super();
		this.modo = 0;
		this.cancion_single = cancion_single;
	}

	public CancionesConjuntas(Cancion_Disco cancion_disco) {
		super();
		this.modo = 1;
		this.cancion_disco = cancion_disco;
	}

	public CancionesConjuntas() {
		super();
	}

	@Override
	public int compareTo(CancionesConjuntas o) {
		return this.fecha.compareTo(o.fecha);
	}

	/**
	 * Two wrappers are equal when their modo matches and the active song's link_youtube strings
	 * match exactly; ids are not compared. Wrappers of different modo are never equal, even when
	 * they share a link.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof CancionesConjuntas)) {
			return false;
		}

		CancionesConjuntas c = (CancionesConjuntas) obj;

		if (c.modo == this.modo) {
			if (this.modo == 0) {
				return this.cancion_single.link_youtube.equals(c.cancion_single.link_youtube);
			} else if (this.modo == 1) {
				return this.cancion_disco.link_youtube.equals(c.cancion_disco.link_youtube);
			}
		}
		return false;
	}

	public ArrayList<CancionesConjuntas> toArrayList() {
		ArrayList<CancionesConjuntas> cos = new ArrayList<CancionesConjuntas>();
		cos.add(this);
		return cos;
	}

}
