/*
 * Lists each season of a simulated FMS history as a row titled by its position plus one. Each row
 * holds three artist grids, for the season's ganador() result, its relegations and its promotions.
 * Each grid gets its own AdapterArtistaParticipantes. A background thread then posts a task to the
 * UI thread that resizes all three grids to fit their children.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;

import java.util.ArrayList;

public class AdapterFMS_Historico extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<Edicion_FMS.Historico> historicos ;
	private LayoutInflater inflater;

	public AdapterFMS_Historico(Activity a, ArrayList<Edicion_FMS.Historico> historicos) {
		activity = a;
		this.historicos = historicos;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() { return historicos.size(); }
	@Override
	public Object getItem(int arg0) { return historicos.get(arg0); }
	@Override
	public long getItemId(int arg0) { return arg0; }

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Edicion_FMS.Historico h =  historicos.get(position);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is never reused.
		convertView = inflater.inflate(R.layout.usuario_simular_fms_historico_item, null);

		try {
			TextView temporada_num=convertView.findViewById(R.id.temporada_num);
			temporada_num.setTypeface(Fuentes.nba_font);
			// Season numbers come from list position, so row 0 reads "Temporada 1"; a season with
			// en_progreso set gets "  (en progreso)" appended.
			String text="Temporada " +(position+1);
			if (h.en_progreso) { text+="  (en progreso)";}
			temporada_num.setText(text);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		/** campeones **/

		try {
			final GridView campeones = convertView.findViewById(R.id.campeones);
			final GridView descensos = convertView.findViewById(R.id.descensos);
			final GridView ascensos = convertView.findViewById(R.id.ascensos);
			// Each grid is filled in its own try, so a failure in one still lets the other two
			// show.
			try {
				TextView campeones_escrito = (TextView) convertView.findViewById(R.id.campeones_escrito);
				campeones_escrito.setTypeface(Fuentes.coffee);
				AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, h.ganador());
				campeones.setAdapter(adapter);
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				TextView descensos_txt = (TextView) convertView.findViewById(R.id.descensos_escritos);
				descensos_txt.setTypeface(Fuentes.coffee);
				AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, h.descensos);
				descensos.setAdapter(adapter);
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				TextView ascensos_escritos = (TextView) convertView.findViewById(R.id.ascensos_escritos);
				ascensos_escritos.setTypeface(Fuentes.coffee);
				AdapterArtistaParticipantes adapter = new AdapterArtistaParticipantes(activity, h.ascensos);
				ascensos.setAdapter(adapter);
			}catch (Exception e1) {
				e1.printStackTrace();
			}
			// runOnUiThread, called from this thread, queues the resize on the UI thread, so it
			// runs after getView has returned and the grids already have their adapters; resizing
			// views must happen on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// Each grid is passed the same value, 66, along with the
									// activity.
									Utility.setGridViewHeightBasedOnChildren(campeones, activity, 66);
									Utility.setGridViewHeightBasedOnChildren(descensos, activity, 66);
									Utility.setGridViewHeightBasedOnChildren(ascensos, activity, 66);
								} catch (Exception e9) {
									e9.printStackTrace();
								}
							}
						});
					} catch (Exception e9) {
						e9.printStackTrace();
					} 
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
