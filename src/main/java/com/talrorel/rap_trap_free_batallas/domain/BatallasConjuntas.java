/*
 * Wraps either a regular battle (Batalla, modo 0) or an FMS battle (Batalla_FMS, modo 1) behind
 * one type, so both kinds can be sorted by date and queried the same way. Each accessor branches
 * on modo and reads only the matching wrapped object, while the other field keeps its default
 * empty instance. secciones() rebuilds the shared secciones list and index counter, which callers
 * read after calling it. Winners, losers and opponents always come back as lists, so a team battle
 * and a one-on-one FMS battle share one shape.
 */
package com.talrorel.rap_trap_free_batallas.domain;

import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;

import java.util.ArrayList;
import java.util.Date;

public class BatallasConjuntas implements Comparable<BatallasConjuntas> {

	/**
	 * Picks the live battle: 0 reads batalla, 1 reads batalla_fms. The no-argument constructor
	 * leaves 0 with an empty Batalla.
	 */
	public int modo = 0;

	public Batalla batalla = new Batalla();
	public Batalla_FMS batalla_fms = new Batalla_FMS();

	public Date fecha = new Date();

	public ArrayList<String> secciones = new ArrayList<String>();
	public int index = 0;

	public boolean tiene_puntuacion = false;
	public int puntuacion = 0;

	public BatallasConjuntas(Batalla batalla) {
		super();
		this.batalla = batalla;
		this.modo = 0;
		// The date comes from the battle's edition so that compareTo can order both kinds on one
		// timeline.
		this.fecha = batalla.edicion.fecha;
	}

	public BatallasConjuntas(Batalla_FMS batalla_fms) {
		super();
		this.batalla_fms = batalla_fms;
		this.modo = 1;
		this.fecha = batalla_fms.fecha();
	}

	public BatallasConjuntas() {
		super();
	}

	@Override
	public int compareTo(BatallasConjuntas o) {
		// Sorts by fecha in ascending order. A null fecha on either side makes Date.compareTo
		// throw.
		return this.fecha.compareTo(o.fecha);
	}

	/**
	 * Equal only when modo matches and the wrapped battle is equal (Batalla.equals or
	 * Batalla_FMS.equals). A null or a foreign type fails inside the try and returns false.
	 */
	public boolean equals(Object o) {
		try {
			BatallasConjuntas bc = (BatallasConjuntas) o;

			if (modo == bc.modo) {
				if (modo == 0) {
					return batalla.equals(bc.batalla);
				} else if (modo == 1) {
					return batalla_fms.equals(bc.batalla_fms);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * For a modo 0 battle whose competition id is 0, the id is negated, so idBatalla 42 becomes
	 * -42. Otherwise it returns the active battle's raw id, and 0 for any other modo.
	 */
	public int idBatalla() {
		if (this.modo == 0) {
			if (this.batalla.edicion.competicion.idCompeticion == 0) {
				return -this.batalla.idBatalla;
			} else {
				return this.batalla.idBatalla;
			}
		}
		if (this.modo == 1) {
			return this.batalla_fms.idBatalla_FMS;
		}
		return 0;
	}

	/**
	 * Only an FMS battle flagged sin_empezar counts as not yet fought. Every modo 0 battle reports
	 * true.
	 */
	public boolean batalla_disputada() {
		if (this.modo == 1 && this.batalla_fms.sin_empezar) {
			return false;
		} else {
			return true;
		}
	}

	public ArrayList<BatallasConjuntas> toArrayList() {
		ArrayList<BatallasConjuntas> bcos = new ArrayList<BatallasConjuntas>();
		bcos.add(this);
		return bcos;
	}

	/**
	 * Friendly battles and unstarted FMS battles give an empty list, so they add no win to anyone.
	 */
	public ArrayList<Artista> ganadores() {
		ArrayList<Artista> artistas = new ArrayList<Artista>();

		if (this.modo == 0 && !this.batalla.amistosa()) {
			artistas.addAll(this.batalla.ganador);
		} else if (this.modo == 1 && !this.batalla_fms.sin_empezar
				&& !this.batalla_fms.amistosa) {
			artistas.add(this.batalla_fms.ganador);
		}
		return artistas;
	}

	public ArrayList<Artista> perdedores() {
		ArrayList<Artista> artistas = new ArrayList<Artista>();

		if (this.modo == 0 && !this.batalla.amistosa()) {
			artistas.addAll(this.batalla.perdedores());
		} else if (this.modo == 1 && !this.batalla_fms.sin_empezar
				&& !this.batalla_fms.amistosa) {
			artistas.add(this.batalla_fms.perdedor);
		}
		return artistas;
	}

	/**
	 * Any artist not recognised as the winner gets the winners as opponents. For modo 0 the
	 * battle's own lists are returned directly, not this method's new list. FMS compares artists
	 * by getIdArtista. An exception is printed and the empty list is returned.
	 */
	public ArrayList<Artista> oponentes(Artista artista) {
		ArrayList<Artista> artistas = new ArrayList<Artista>();

		try {
			if (this.modo == 0) {
				if (this.batalla.gana(artista)) {
					return this.batalla.perdedores();
				} else {
					return this.batalla.ganador;
				}
			} else if (this.modo == 1 && !this.batalla_fms.sin_empezar) {
				if (this.batalla_fms.ganador.getIdArtista() == artista
						.getIdArtista()) {
					artistas.add(this.batalla_fms.perdedor);
				} else {
					artistas.add(this.batalla_fms.ganador);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return artistas;
	}

	/**
	 * For FMS, the winner and the loser are both added even when the battle has not started.
	 */
	public ArrayList<Artista> participantes() {
		ArrayList<Artista> artistas = new ArrayList<Artista>();

		if (this.modo == 0) {
			artistas.addAll(this.batalla.participantes);
		} else if (this.modo == 1) {
			artistas.add(this.batalla_fms.ganador);
			artistas.add(this.batalla_fms.perdedor);
		}

		return artistas;
	}

	public String link() {
		if (this.modo == 0) {
			return this.batalla.parteImportanteLink();
		} else if (this.modo == 1) {
			return this.batalla_fms.parteImportanteLink();
		} else {
			return "";
		}
	}

	public String foto() {
		// Builds a thumbnail address from the video id that link() extracts.
		return "https://img.youtube.com/vi/" + this.link() + "/maxresdefault.jpg";
	}

	/**
	 * Clears and refills the tabs. index ends as the number of sections added before PORTADA, so
	 * it points at PORTADA. For example, a started FMS battle with votes adds three sections,
	 * which gives index 3.
	 */
	public void secciones() {
		this.secciones.clear();
		this.index = 0;

		if (this.modo == 0) {
			// Both checks test the same condition, so a modo 0 battle with winners gets both
			// sections and index 2; otherwise it gets neither and index 0.
			if (this.batalla.ganador.size() > 0) {
				this.secciones.add("GRUPOS DE AMIGOS");
				this.index = this.index + 1;
			}
			if (this.batalla.ganador.size() > 0) {
				this.secciones.add("OPINION DE LA COMUNIDAD");
				this.index = this.index + 1;
			}
			this.secciones.add("PORTADA");
			if (!this.batalla.edicion.torneo_amistoso())
				this.secciones.add("CUADRO");
			this.secciones.add("ENFRENTAMIENTOS");
		} else if (this.modo == 1) {
			if (!this.batalla_fms.sin_empezar) {
				this.secciones.add("GRUPOS DE AMIGOS");
				this.index = this.index + 1;
			}
			if (!this.batalla_fms.sin_empezar) {
				this.secciones.add("OPINION DE LA COMUNIDAD");
				this.index = this.index + 1;
			}
			if (this.batalla_fms.votaciones.size() > 0) {
				this.secciones.add("VOTACIONES");
				this.index = this.index + 1;
			}
			this.secciones.add("PORTADA");
			this.secciones.add("RESTO DE LA JORNADA");
			// An FMS competition id of 0 shows CLASIFICADOS instead of CLASIFICACION.
			if (this.batalla_fms.jornada.edicion_fms.fms_competicion.idFMS_Competicion != 0) {
				this.secciones.add("CLASIFICACION");
			} else {
				this.secciones.add("CLASIFICADOS");
			}
			this.secciones.add("ENFRENTAMIENTOS");
			this.secciones.add("ULTIMAS BATALLAS");

			// EDITAR is appended only when the global UsuarioGeneral has idUsuario 1 and is logged
			// in.
			if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
				this.secciones.add("EDITAR");
			}
		}
	}

	public boolean tieneVideo() {
		if (modo == 0) {
			return batalla.tieneVideo();
		} else if (modo == 1) {
			return batalla_fms.tieneVideo();
		} else {
			return false;
		}
	}

	/**
	 * Builds the competition name, a space, the edition name, the Twitter.FotoPais piece, ": " and
	 * the round in upper case. FMS gives "FMS <country><FotoPais> J<jornada>".
	 */
	public String nombreBatalla() {
		if (this.modo == 0) {
			return this.batalla.edicion.competicion.nombre
					+ " "
					+ this.batalla.edicion.NombreEdicion()
					+ Twitter.FotoPais(this.batalla.edicion.ubicacion.pais)
					+ ": "
					+ this.batalla.rondaEscrito().toUpperCase();
		} else if (this.modo == 1) {
			return "FMS "
					+ this.batalla_fms.jornada.edicion_fms.fms_competicion.pais.nombre
					+ Twitter.FotoPais(this.batalla_fms.jornada.edicion_fms.fms_competicion.pais)
					+ " J" + this.batalla_fms.jornada.jornada;
		}
		return "";
	}

	/**
	 * Offers four outcomes: winner without and with a reply, then loser with and without one. Team
	 * names are upper-cased and joined with " - ", so winners A and B give "A - B sin replica".
	 */
	public ArrayList<String> valoracionesPosibles() {
		ArrayList<String> respuestas = new ArrayList<String>();

		try {
			String ganador = "", perdedor = "";

			if (this.modo == 0) {
				for (Artista a : this.batalla.ganador) {
					if (ganador.length() > 0)
						ganador = ganador + " - ";
					ganador = ganador + a.nombre_artistico.toUpperCase();
				}
				for (Artista a : this.batalla.perdedores()) {
					if (perdedor.length() > 0)
						perdedor = perdedor + " - ";
					perdedor = perdedor + a.nombre_artistico.toUpperCase();
				}
			}
			if (this.modo == 1) {
				ganador = this.batalla_fms.ganador.nombre_artistico
						.toUpperCase();
				perdedor = this.batalla_fms.perdedor.nombre_artistico
						.toUpperCase();
			}

			respuestas.add(ganador + " sin replica");
			respuestas.add(ganador + " con replica");
			respuestas.add(perdedor + " con replica");
			respuestas.add(perdedor + " sin replica");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Four empty entries follow the options every time. The list holds eight items when the
		// names were read, or four if reading them threw.
		respuestas.add("");
		respuestas.add("");
		respuestas.add("");
		respuestas.add("");

		return respuestas;
	}

}
