/*
 * Lists rounds for one judge; each row shows the round name and a nested list of that judge's
 * votes in the round, drawn by AdapterBatallaValoraciones_Mostrar. The nested list is stretched to
 * the full height of its rows so every vote shows inside the outer list without its own scrolling.
 * Tapping a nested vote opens Batalla_Dentro_Activity after storing the vote's battle in that
 * activity's static batallaConjunta field, so the assignment is made before the activity is
 * started.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;

import java.util.ArrayList;

public class AdapterBatallaValoraciones_Mostrar_Jornada extends BaseAdapter {
	protected Activity activity;
	private LayoutInflater inflater;
	protected ArrayList<Jornada> jornadas = new ArrayList<>();
	protected Artista juez = new Artista();

	public AdapterBatallaValoraciones_Mostrar_Jornada(Activity activity, ArrayList<Jornada> jornadas, Artista juez) {
		this.activity = activity;
		this.jornadas = jornadas;
		this.juez = juez;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return jornadas.size();
	}

	@Override
	public Object getItem(int position) {
		return jornadas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inf.inflate(R.layout.batallafms_item_batallafms_votacion_mostrar_jornada, null);

		// Copied into a final local so the inner listener can capture it.
		final Artista juez = this.juez;
		// Final so the click listener can read it; it is assigned inside the try, and the listener
		// is attached only after that assignment.
		final ArrayList<Batalla_FMS_Votacion> valoraciones;

		try {
			final Jornada jornada = jornadas.get(position);

			TextView jornada_texto = (TextView) vi.findViewById(R.id.jornada_texto);
			jornada_texto.setTypeface(Fuentes.hardcore_poster);
			jornada_texto.setText(jornada.Nombre());

			ListView lista_json = (ListView) vi.findViewById(R.id.batallas);
			// The two-argument adapter constructor is used, so the judge column stays visible and
			// any footer row would notify about an empty battle.
			valoraciones = jornada.VotacionesJuez(juez);
			AdapterBatallaValoraciones_Mostrar adapter = new AdapterBatallaValoraciones_Mostrar(activity, valoraciones);
			lista_json.setAdapter(adapter);
			// Has to run after setAdapter, because it measures the rows the adapter produces.
			Utility.setListViewHeightBasedOnChildren(lista_json);

			lista_json.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// This position belongs to the nested list and shadows the outer row's
						// position.
						Batalla_FMS_Votacion votacionFMS = valoraciones.get(position);
						Batalla_FMS batalla_fms = votacionFMS.batalla_fms;

						// The battle is passed through this static field rather than through the
						// Intent, so it has to be set before startActivity.
						Batalla_Dentro_Activity.batallaConjunta = new BatallasConjuntas(batalla_fms);

						// The toast names the winner first and the loser second.
						Toast.makeText(activity, batalla_fms.ganador.nombre_artistico + " vs " + batalla_fms.perdedor.nombre_artistico, Toast.LENGTH_SHORT).show();
						activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
}
