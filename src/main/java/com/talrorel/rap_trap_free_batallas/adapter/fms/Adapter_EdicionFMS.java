/*
 * Shows one row per FMS edition: the competition's flag and title, and the number of matchdays
 * played, not counting recuperatorias. Each row also shows the artist returned by campeon(), with
 * name, photo and nationality flag. The "CAMPEON" label is set only when the edition is finished.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_EdicionFMS extends BaseAdapter {
		protected Activity activity;
		protected ArrayList<Edicion_FMS> ediciones;
		private LayoutInflater inflater;

		public Adapter_EdicionFMS(Activity a, ArrayList<Edicion_FMS> ediciones) {
			activity = a;
			this.ediciones = ediciones;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() { return ediciones.size(); }
		@Override
		public Object getItem(int arg0) { return ediciones.get(arg0); }
		@Override
		public long getItemId(int arg0) { return arg0; }
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the inflater built in the constructor and inflates a new row every time,
			// ignoring convertView.
			convertView =inflater.inflate(R.layout.fms_item_fms_edicion, null);
			try {
				Edicion_FMS edicion =  ediciones.get(position);
				// campeon() runs before both inner blocks, so if it throws, the outer catch leaves
				// the whole row with its layout defaults.
				Artista campeon = edicion.campeon();

				TextView competicion = (TextView ) convertView.findViewById(R.id.competicion);
				TextView jornadas_disputadas = (TextView) convertView.findViewById(R.id.jornada_disputadas);
				CircleImageView bandera_competicion = (CircleImageView) convertView.findViewById(R.id.foto_competicion);
				try {
					_Aux_Imagenes.CargarFotoCompeticionFMS(activity, edicion.fms_competicion, bandera_competicion);
					// The country name is upper-cased, giving a title of the form "FMS <COUNTRY> -
					// Temporada <año>".
					competicion.setText("FMS "+edicion.fms_competicion.pais.nombre.toUpperCase()+" - Temporada " + edicion.año);
					jornadas_disputadas.setText("Jornadas disputadas: "+ edicion.JornadasDisputadas_SinRecuperatorias());

					competicion.setTypeface(Fuentes.coffee);
					jornadas_disputadas.setTypeface(Fuentes.nba_font);
				} catch (Exception e3) {
					e3.printStackTrace();
				}

					/* Campeon de la competicion */
				try {
					// A null champion throws on its first field here and is caught, while the
					// header block above stays filled.
					TextView nombre= (TextView) convertView.findViewById(R.id.nombre_campeon);
					nombre.setText(campeon.nombre_artistico);
					nombre.setTypeface(Fuentes.michelangelo);
					nombre.setTextColor(Colores.letras1);
					TextView texto_campeon= (TextView) convertView.findViewById(R.id.lider);
					texto_campeon.setTypeface(Fuentes.coffee);
					// For an edition not yet finished, the label keeps whatever text the layout
					// gives it.
					if (edicion.terminada) { texto_campeon.setText("CAMPEON"); }
					_Aux_Imagenes.CargarFotoArtista(activity, campeon, (CircleImageView) convertView.findViewById(R.id.foto_campeon));
					((CircleImageView)convertView.findViewById(R.id.foto_campeon)).setBorderColor(Colores.letras3);
					_Aux_Imagenes.CargarFotoPais(activity, campeon.nacionalidad, (CircleImageView) convertView.findViewById(R.id.pais_campeon));
				} catch (Exception e2) { e2.printStackTrace();  }
			} catch (Exception e1) { e1.printStackTrace(); }
			return convertView;
		}
	}
