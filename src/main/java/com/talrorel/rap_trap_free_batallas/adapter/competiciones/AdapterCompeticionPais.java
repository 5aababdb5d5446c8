/*
 * Lists countries for one competition, one row per country. Each row shows the country's name, its
 * photo loaded through _Aux_Imagenes, and the same competition photo.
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
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Pais;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCompeticionPais extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Pais> paises = new ArrayList<>();
	private Competicion competicion;
	
	public AdapterCompeticionPais(Activity activity,ArrayList<Pais> paises, Competicion competicion) {
		this.activity = activity;
		// The list is copied, so later changes to the caller's list do not change the rows.
		this.paises.addAll(paises);
		this.competicion = competicion;
	}

	public int getCount() {
		return paises.size();
	}

	public Object getItem(int position) {
		return paises.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View vi_in, ViewGroup parent) {
		Pais pais = paises.get(index);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		final View vi = inflater.inflate(R.layout.competicion_item_competicion_pais, null);
		try {
			// nombre del pais
			TextView nombre_pais = (TextView) vi.findViewById(R.id.nombre_artistico);
			nombre_pais.setTypeface(Fuentes.hardcore_poster);
			nombre_pais.setText(pais.nombre);
			// foto del pais
			_Aux_Imagenes.CargarFotoPais(activity, pais, (CircleImageView) vi.findViewById(R.id.fotoPais));
			try {
				// Every row loads the same competition photo; a load failure is logged and leaves
				// the country name and photo in place.
				Picasso.with(activity).load(competicion.fotoCompeticion()).into((CircleImageView) vi.findViewById(R.id.foto_competicion));
			}catch(Exception ex) {
				ex.printStackTrace();
			}			
			
		}catch(Exception ex) {
			// A failure setting the name skips both photos, because they come later in the same
			// try block.
			ex.printStackTrace();
		}
		return vi;
	}
}
