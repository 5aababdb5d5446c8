/*
 * Lists the seasons of one competition as rows of a "TEMPORADA n" label beside the competition's
 * photo. The season numbers are copied in at construction, and getView turns each one into a
 * freshly inflated row.
 */
package com.talrorel.rap_trap_free_batallas.adapter.competiciones;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCompeticionTemporada extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Integer> temporadas = new ArrayList<>();
	private Competicion competicion = new Competicion();
	private Pais pais;
	
	public AdapterCompeticionTemporada(Activity activity,ArrayList<Integer> temporadas, Competicion competicion, Pais pais) {
		this.activity 		= activity;
		// The season numbers are copied, so later edits to the caller's list do not change the row
		// count.
		this.temporadas.addAll(temporadas);
		this.competicion 	= competicion;
		this.pais			= pais;
	}

	public int getCount() {
		return temporadas.size();
	}

	public Object getItem(int position) {
		return temporadas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View vi_in, ViewGroup parent) {
		// The Integer is auto-unboxed outside any try block, so a null element would throw a
		// NullPointerException from getView.
		int temporada = temporadas.get(index);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		final View vi = inflater.inflate(R.layout.competicion_item_competicion_temporada, null);
		try {
			// nombre de la temporada
			TextView nombreTemporada = (TextView) vi.findViewById(R.id.temporada);
			nombreTemporada.setTypeface(Fuentes.hardcore_poster);
			// For example, a season value of 3 shows "TEMPORADA 3".
			nombreTemporada.setText("TEMPORADA "+temporada);
			// foto de la competicion
			try {
				// A failure loading the photo is logged and leaves the season label already set.
				Picasso.with(activity).load(competicion.fotoCompeticion()).into((CircleImageView) vi.findViewById(R.id.foto_competicion));
			}catch(Exception ex) {
				ex.printStackTrace();
			}			
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return vi;
	}
}
