/*
 * Builds the rows of a list that pairs rap artists with competition editions, in one of two modes
 * fixed by the constructor. In the first mode, each row is one edition for a single artist. In the
 * second, each row is one artist within a single edition. getCount, getItem and getView all branch
 * on misma_competicion, so only the list that matches the mode is read; the other stays the empty
 * list from its initializer. Each row reads its rank, country logo, competition name and the
 * artist's result from an EdicionesConjuntas. It then loads the text, fonts and images into the
 * inflated layout, with each widget guarded by its own try block.
 */
package com.talrorel.rap_trap_free_batallas.adapter.competiciones;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCompeticionArtista extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<EdicionesConjuntas> ediciones = new ArrayList<>();
	protected ArrayList<Artista> artistas = new ArrayList<>();
	private Artista artista;
	private Edicion edicion = new Edicion();

	private boolean misma_competicion = false; // si es verdadero, se coge la info de la competicion que es la misma, y obtenemos la info de los artistas, 
											   // en caso contrario, obtenemos la info de cada una de las competiciones en las que el artista esta. El
											   // misma_competicion sera verdadero cuando los artistas pertenezcan a la misma edicion de una competicion
											   // en caso contrario, sera falso

	
	
	public AdapterCompeticionArtista(Activity activity,ArrayList<EdicionesConjuntas> ediciones, Artista artista) {
		// Per-edition mode: the artistas list is never filled, so a list of 4 editions gives 4
		// rows, all for the same artist.
		this.activity = activity;
		this.ediciones = ediciones;
		this.artista = artista;
		misma_competicion=false;
	}
	
	public AdapterCompeticionArtista(Activity activity, ArrayList<Artista> artistas, Edicion edicion) {
		// Per-artist mode: the ediciones list is never filled, and the single edicion is wrapped
		// anew for every row in getView.
		this.activity = activity;
		this.artistas = artistas;
		this.edicion = edicion;
		misma_competicion=true;
	}

	public int getCount() {
		// The row count comes only from the list that matches the mode, e.g. 5 artists in the same
		// edition give 5 rows.
		if(misma_competicion)
			return artistas.size();
		else
			return ediciones.size();
	}

	public Object getItem(int position) {
		// The item's runtime type depends on the mode, Artista or EdicionesConjuntas, so callers
		// must cast to match the constructor they used.
		if(misma_competicion)
			return artistas.get(position);
		else
			return ediciones.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View vi_in, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		final View vi = inflater.inflate(R.layout.competicion_item_competicion_artista, null);
		
		
		Artista artistaActual = new Artista();
		EdicionesConjuntas edicionConj;
		// Both branches end with one EdicionesConjuntas and one Artista, so the code below can
		// read the result the same way in either mode.
		if(misma_competicion) {
			edicionConj = new EdicionesConjuntas(edicion);
			artistaActual = artistas.get(index);
		} else {
			edicionConj = ediciones.get(index);
			artistaActual = artista;
		}
		
		
		
		
		System.out.println("AdapterCompeticionArtista_INDEX: "+index);
		String rango="", logo="", nombreCompeticion="", resultado="", resultadoFoto = "";
		// All five values are read before any widget is touched, so an exception in any of them
		// jumps to the outer catch and leaves the row with no text.
		try {
			rango 			= edicionConj.RangoEdicion();
			logo 			= edicionConj.ImagenPais();
			nombreCompeticion=edicionConj.NombreCompeticion();
			resultado 		= edicionConj.PosicionArtista(artistaActual);
			resultadoFoto 	= edicionConj.PosicionArtistaFoto(artistaActual);
			try {
				TextView tv_rango = (TextView) vi.findViewById(R.id.rango_competicion);
				tv_rango.setText(rango);				
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			try {
				TextView tv_resultado = (TextView) vi.findViewById(R.id.resultado);
				tv_resultado.setText(resultado);				
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			try {
				((TextView) vi.findViewById(R.id.rango_competicion)).setTypeface(Fuentes.coffee);
				((TextView) vi.findViewById(R.id.competicion)).setTypeface(Fuentes.numeros);
				((TextView) vi.findViewById(R.id.resultado)).setTypeface(Fuentes.coffee);
				((TextView) vi.findViewById(R.id.resultado_escrito)).setTypeface(Fuentes.nba_font);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			try {
				// The country logo goes into imagen_pais and is loaded by URL with no fallback
				// image.
				Picasso.with(activity).load(logo).into((CircleImageView) vi.findViewById(R.id.imagen_pais));
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
			// The row is returned without the result image or the main photo and label.
			return vi;
		}
		try {
			// Load failures for the result image are swallowed without logging.
			Picasso.with(activity).load(resultadoFoto).into((ImageView) vi.findViewById(R.id.resultado_imagen));
		} catch(Exception ex) {
		}
		try {
			String foto = "";
			// In per-artist mode the main label and photo show the artist's name and photo;
			// otherwise they show the competition's name and image, uppercased in both cases.
			if(misma_competicion) {
				foto = artistaActual.fotoArtista();
				try {
					TextView tv_competicion = (TextView) vi.findViewById(R.id.competicion);
					tv_competicion.setText(artistaActual.nombre_artistico.toUpperCase());
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			} else {
				foto = edicionConj.ImagenCompeticion();
				try {
					TextView tv_competicion = (TextView) vi.findViewById(R.id.competicion);
					tv_competicion.setText(nombreCompeticion.toUpperCase());
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			// R.drawable.artista is shown if the photo fails to load.
			Picasso.with(activity).load(foto).error(R.drawable.artista).into((CircleImageView) vi.findViewById(R.id.imagen_competicion));
			
		}catch(Exception ex) {
			ex.printStackTrace();
		}	
		return vi;
	}
}
