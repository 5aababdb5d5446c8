/*
 * Builds one editable list row per judge vote record, showing the judge and both MCs with name and
 * photo, plus two number fields prefilled with the stored scores. Pressing the row's send button
 * parses both fields back into the same record, shows a spinner, sends the record on a background
 * thread through EnviarDatos_FMS.BatallaVotacion_Enviar, then returns to the UI thread to close
 * the spinner and toast the outcome. The constructor keeps the caller's list reference, so the
 * parsed scores land in the caller's objects. Each part of the row is filled in its own try block,
 * so a null artist or view only leaves that part blank.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatallaValoraciones_EnviarDatos extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<Batalla_FMS_Votacion> valoraciones;
	private LayoutInflater inflater;

	public AdapterBatallaValoraciones_EnviarDatos(Activity activity, ArrayList<Batalla_FMS_Votacion> valoraciones) {
		this.activity = activity;
		this.valoraciones = valoraciones;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return valoraciones.size();
	}

	@Override
	public Object getItem(int position) {
		return valoraciones.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it identifies a row only while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row and ignores convertView, so the fields and click listener
		// set below always belong to this position's record.
		View vi = inf.inflate(R.layout.batallafms_item_batallafms_votacion_enviar, null);

		// Final so the click listener can capture it and write the parsed scores into it.
		final Batalla_FMS_Votacion votacionFMS = valoraciones.get(position);

		try {
			TextView juez_escrito = (TextView) vi.findViewById(R.id.juez_escrito);
			juez_escrito.setTypeface(Fuentes.nba_font);

			Artista juez = votacionFMS.juez;
			TextView per_nombre = (TextView) vi.findViewById(R.id.juez_nombre);
			CircleImageView per_foto = (CircleImageView) vi.findViewById(R.id.juez_foto);
			per_nombre.setText(juez.nombre_artistico);
			per_nombre.setTypeface(Fuentes.coffee);
			_Aux_Imagenes.CargarFotoArtista(this.activity, juez, per_foto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Artista mc1 = votacionFMS.mc1;
			TextView per_nombre = (TextView) vi.findViewById(R.id.mc1_nombre);
			CircleImageView per_foto = (CircleImageView) vi.findViewById(R.id.mc1_foto);
			per_nombre.setText(mc1.nombre_artistico);
			per_nombre.setTypeface(Fuentes.coffee);
			_Aux_Imagenes.CargarFotoArtista(this.activity, mc1, per_foto);
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			Artista mc2 = votacionFMS.mc2;
			TextView per_nombre = (TextView) vi.findViewById(R.id.mc2_nombre);
			CircleImageView per_foto = (CircleImageView) vi.findViewById(R.id.mc2_foto);
			per_nombre.setText(mc2.nombre_artistico);
			per_nombre.setTypeface(Fuentes.coffee);
			_Aux_Imagenes.CargarFotoArtista(this.activity, mc2, per_foto);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			final EditText votacion_mc1 = (EditText) vi.findViewById(R.id.votacion_mc1);
			votacion_mc1.setTypeface(Fuentes.numeros);
			final EditText votacion_mc2 = (EditText) vi.findViewById(R.id.votacion_mc2);
			votacion_mc2.setTypeface(Fuentes.numeros);
			String puntos1 = "";
			String puntos2 = "";
			// A score of 0 or less leaves the field empty instead of showing "0"; for example
			// votacion1 = 0 shows blank, while votacion1 = 7.5 shows "7.5".
			if (votacionFMS.votacion1 > 0) {
				puntos1 = votacionFMS.votacion1 + "";
			}
			if (votacionFMS.votacion2 > 0) {
				puntos2 = votacionFMS.votacion2 + "";
			}
			votacion_mc1.setText(puntos1);
			votacion_mc2.setText(puntos2);

			Button enviar_votacion = (Button) vi.findViewById(R.id.enviar_votacion);
			enviar_votacion.setTypeface(Fuentes.coffee);
			enviar_votacion.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{

						// An empty or non-numeric field makes parseFloat throw, which is caught
						// below, so nothing is sent and no dialog appears; if only the second
						// field fails, votacion1 has already been overwritten in the record.
						votacionFMS.votacion1 = Float.parseFloat(votacion_mc1.getText().toString());
						votacionFMS.votacion2 = Float.parseFloat(votacion_mc2.getText().toString());

						final ProgressDialog progreso = new ProgressDialog(activity);
						progreso.setMessage("Cargando");
						progreso.setTitle("...");
						progreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progreso.show();
						// The dialog cannot be dismissed by the user. It only closes from the
						// runOnUiThread block below, after the send.
						progreso.setCancelable(false);

						// The send runs off the UI thread, and its result has to come back through
						// runOnUiThread because the dialog and Toast may only be touched on the UI
						// thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The returned flag alone decides which toast is shown.
									final boolean enviado = EnviarDatos_FMS.BatallaVotacion_Enviar(votacionFMS);

									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												progreso.dismiss();

												// The spinner is dismissed before the toast, so the
												// toast is visible once the dialog is gone.
												if (enviado) {
													Toast.makeText(activity, "Datos enviados!", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
					catch (Exception e){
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
