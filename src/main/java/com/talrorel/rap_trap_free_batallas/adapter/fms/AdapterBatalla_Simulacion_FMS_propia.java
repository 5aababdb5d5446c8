/*
 * Shows each simulated battle of a user's FMS edition as a list row where a result is picked and
 * the scores typed or drawn at random. Every control in a row writes into the same Batalla_FMS
 * object. Each control then goes through CalcularPTB, which turns the two score fields into winner
 * and loser points and saves the edition. puntos_mc1 and puntos_mc2 do the reverse mapping when a
 * row is redrawn, and puntos_batalla produces the random scores.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatalla_Simulacion_FMS_propia extends BaseAdapter {
	/**
	 * Static, so all instances share the Activity passed to the latest constructor; the static
	 * CalcularPTB uses it to save, so an adapter must have been built before CalcularPTB is
	 * called.
	 */
	public static  Activity activity;
	protected ArrayList<Batalla_FMS> batallas = new ArrayList<>();
	private LayoutInflater inflater;

	public AdapterBatalla_Simulacion_FMS_propia(Activity a, ArrayList<Batalla_FMS> batallas) {
		activity = a;
		this.batallas = batallas;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() { return batallas.size(); }
	@Override
	public Object getItem(int arg0) { return batallas.get(arg0); }
	@Override
	public long getItemId(int arg0) { return arg0; }

	/**
	 * A new row is inflated on every call and convertView is never reused, so listeners are never
	 * stacked on a recycled view; ganador_lag is shown on the left (cantante1) and perdedor_lag on
	 * the right, whichever of them later wins.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Batalla_FMS batalla =  batallas.get(position);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.batallafms_item_batalla_fms_sinempezar_simulacion_fms_propia, null);
		try {
			/** Cantante 1 **/
			Artista artista1 = batalla.ganador_lag;
			TextView artista1Nombre=convertView.findViewById(R.id.cantante1_nombre);
			artista1Nombre.setText(artista1.nombre_artistico);
			artista1Nombre.setTypeface(Fuentes.michelangelo);
			CircleImageView artista1Foto=convertView.findViewById(R.id.cantante1_foto);
			_Aux_Imagenes.CargarFotoArtista(activity, artista1, artista1Foto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			/** Cantante 2 **/
			Artista artista2 = batalla.perdedor_lag;
			TextView artista2Nombre=convertView.findViewById(R.id.cantante2_nombre);
			artista2Nombre.setText(artista2.nombre_artistico);
			artista2Nombre.setTypeface(Fuentes.michelangelo);
			CircleImageView artista2Foto=convertView.findViewById(R.id.cantante2_foto);
			_Aux_Imagenes.CargarFotoArtista(activity, artista2, artista2Foto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			/** Puntos **/
			final EditText puntos_mc1 = (EditText)convertView.findViewById(R.id.puntos_mc1);
			puntos_mc1.setTypeface(Fuentes.numeros);
			final EditText puntos_mc2 = (EditText)convertView.findViewById(R.id.puntos_mc2);
			puntos_mc2.setTypeface(Fuentes.numeros);

			// Unstarted battles hide both score fields; CalcularPTB shows them again once any
			// result is picked.
			if (batalla.sin_empezar) {
				puntos_mc1.setVisibility(View.GONE);
				puntos_mc2.setVisibility(View.GONE);
			}
			else {
				// The left field always shows the left artist's score, whether that artist won or
				// lost; scores of zero or below show as empty text.
				puntos_mc1.setText(puntos_mc1(batalla));
				puntos_mc2.setText(puntos_mc2(batalla));

			}

			/** Botonoes **/
			final Button resultado1 = (Button) convertView.findViewById(R.id.resultado1);
			final Button resultado2 = (Button) convertView.findViewById(R.id.resultado2);
			final Button  resultado3 = (Button) convertView.findViewById(R.id.resultado3);
			final Button  resultado4 = (Button) convertView.findViewById(R.id.resultado4);
			final ImageButton random = (ImageButton) convertView.findViewById(R.id.ganador_random);
			resultado1.setTypeface(Fuentes.numeros);
			resultado2.setTypeface(Fuentes.numeros);
			resultado3.setTypeface(Fuentes.numeros);
			resultado4.setTypeface(Fuentes.numeros);
			/** Eventos de Botonoes **/
			resultado1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// Outcome 1: left artist wins with no replica; the pressed button is
						// disabled to mark the pick and the other three are re-enabled.
						resultado1.setEnabled(false);
						resultado2.setEnabled(true);
						resultado3.setEnabled(true);
						resultado4.setEnabled(true);

						batalla.ganador = batalla.ganador_lag;
						batalla.perdedor = batalla.perdedor_lag;
						batalla.replica = false;
						batalla.sin_empezar = false;
						// On a battle with empty score fields the parse in CalcularPTB fails, so
						// no points are stored, but the fields become visible and the edition is
						// still saved.
						CalcularPTB(batalla, puntos_mc1, puntos_mc2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			resultado2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Outcome 2: left artist wins after a replica.
						resultado1.setEnabled(true);
						resultado2.setEnabled(false);
						resultado3.setEnabled(true);
						resultado4.setEnabled(true);

						batalla.ganador = batalla.ganador_lag;
						batalla.perdedor = batalla.perdedor_lag;
						batalla.replica = true;
						batalla.sin_empezar = false;
						CalcularPTB(batalla, puntos_mc1, puntos_mc2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			resultado3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Outcome 3: right artist wins after a replica, so winner and loser are
						// swapped relative to the _lag pair.
						resultado1.setEnabled(true);
						resultado2.setEnabled(true);
						resultado3.setEnabled(false);
						resultado4.setEnabled(true);

						batalla.ganador = batalla.perdedor_lag;
						batalla.perdedor = batalla.ganador_lag;
						batalla.replica =true;
						batalla.sin_empezar = false;
						CalcularPTB(batalla, puntos_mc1, puntos_mc2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			resultado4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Outcome 4: right artist wins with no replica.
						resultado1.setEnabled(true);
						resultado2.setEnabled(true);
						resultado3.setEnabled(true);
						resultado4.setEnabled(false);

						batalla.ganador = batalla.perdedor_lag;
						batalla.perdedor = batalla.ganador_lag;
						batalla.replica = false;
						batalla.sin_empezar = false;
						CalcularPTB(batalla, puntos_mc1, puntos_mc2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			random.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						resultado1.setEnabled(true);
						resultado2.setEnabled(true);
						resultado3.setEnabled(true);
						resultado4.setEnabled(true);

						// Math.random() is in [0,1), so f lies in [1,5) and the cast gives 1 to 4
						// with equal odds, e.g. 0.62 gives 3.48 and outcome 3.
						double f = (Math.random()*((4-1)+1))+1;
						int ganadorlag = (int) f;
						if (ganadorlag==1) {
							batalla.ganador = batalla.ganador_lag;
							batalla.perdedor = batalla.perdedor_lag;
							batalla.replica = false;
							resultado1.setEnabled(false);
						}
						else if (ganadorlag==2) {
							batalla.ganador = batalla.ganador_lag;
							batalla.perdedor = batalla.perdedor_lag;
							batalla.replica = true;
							resultado2.setEnabled(false);
						}
						else if (ganadorlag==3) {
							batalla.ganador = batalla.perdedor_lag;
							batalla.perdedor = batalla.ganador_lag;
							batalla.replica = true;
							resultado3.setEnabled(false);
						}
						else if (ganadorlag==4) {
							batalla.ganador = batalla.perdedor_lag;
							batalla.perdedor = batalla.ganador_lag;
							batalla.replica = false;
							resultado4.setEnabled(false);
						}
						batalla.sin_empezar = false;

						// Winner and replica are set first because each setText below fires a
						// watcher that calls CalcularPTB with batalla.ganador; get(0) is the
						// winner's score and get(1) the loser's.
						ArrayList<Integer> puntos = puntos_batalla(batalla.replica);
						String puntos1= puntos.get(0)+"";
						String puntos2 =puntos.get(1)+"";
						// In outcomes 1 and 2 the winner sits on the left, so the winning score
						// goes to puntos_mc1; otherwise it goes to puntos_mc2.
						if ((ganadorlag== 1) || (ganadorlag==2)) {
							puntos_mc1.setText(puntos1);
							puntos_mc2.setText(puntos2);
						}
						else {
							puntos_mc2.setText(puntos1);
							puntos_mc1.setText(puntos2);
						}
						// The first setText fires a watcher while the other field still holds its
						// old text; this call stores the pair once both fields hold the new
						// values.
						CalcularPTB(batalla, puntos_mc1, puntos_mc2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			/** marcar botones ganadores **/
			if (!batalla.sin_empezar ) {
				// When a started battle's row is rebuilt, this disables the button matching the
				// stored result, comparing the winner's id with the left artist's and then
				// checking replica.
				if (batalla.ganador.getIdArtista() == batalla.ganador_lag.getIdArtista()) {
					if (batalla.replica) { resultado2.setEnabled(false); }
					else { resultado1.setEnabled(false); }
				}
				else {
					if (batalla.replica) { resultado3.setEnabled(false); }
					else { resultado4.setEnabled(false); }
				}
			}

			/** Eventos de puntos **/
			puntos_mc1.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) { }
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						// Empty text is skipped because CalcularPTB would fail to parse it yet
						// still save the edition.
						if (s.length()!=0) {
							try {
								CalcularPTB(batalla, puntos_mc1, puntos_mc2);
							} catch (Exception e) { e.printStackTrace(); }
						}
					} catch (Exception e) { e.printStackTrace(); }
				}
			});
			puntos_mc2.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) { }
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						if (s.length()!=0) {
							try {
								CalcularPTB(batalla, puntos_mc1, puntos_mc2);
							} catch (Exception e) { e.printStackTrace(); }
						}
					} catch (Exception e) { e.printStackTrace(); }
				}
			});

		} catch (Exception e2) { e2.printStackTrace(); }

		return convertView;
	}

	/**
	 * Stores the left and right fields as winner and loser points according to which side won,
	 * then saves the edition; e.g. right artist won with fields 79 and 92 gives puntos_ganador 92
	 * and puntos_perdidos 79.
	 */
	public static void CalcularPTB (Batalla_FMS batalla, EditText puntos_mc1, EditText puntos_mc2) {
		try { 
			puntos_mc1.setVisibility(View.VISIBLE);
			puntos_mc2.setVisibility(View.VISIBLE);
			// A blank or non-numeric field throws here and leaves both stored scores unchanged; a
			// winner id of 0 also stores nothing.
			float puntos1 = Float.parseFloat(puntos_mc1.getText().toString());
			float puntos2 = Float.parseFloat(puntos_mc2.getText().toString());

			if (batalla.ganador.getIdArtista()!=0) {
				if (batalla.ganador.getIdArtista() == batalla.ganador_lag.getIdArtista()) {
					batalla.puntos_ganador= puntos1;
					batalla.puntos_perdidos =puntos2;
				}
				else {
					batalla.puntos_ganador= puntos2;
					batalla.puntos_perdidos =puntos1;
				}
			} 
		} catch (Exception e) { e.printStackTrace();	}
		// Outside the try, so the save runs even when parsing failed.
		UsuarioGeneral.EscribirDatosFMS(batalla.jornada.edicion_fms, activity );
	}
	/**
	 * Reverse of CalcularPTB for the right field: the winner's points if the right artist won,
	 * else the loser's, as Float text such as "92.0"; gives "" for an unstarted battle, a score of
	 * zero or below, or any exception such as a null winner.
	 */
	public static String puntos_mc2(Batalla_FMS batalla) {
		String puntos = "";
		float puntos_mc2=0;
		try {
			if (!batalla.sin_empezar) {
				if (batalla.ganador.getIdArtista() != batalla.ganador_lag.getIdArtista()) {
					puntos_mc2 = batalla.puntos_ganador;
				}
				else {
					puntos_mc2 = batalla.puntos_perdidos;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (puntos_mc2 > 0) {
			puntos = puntos_mc2 + "";
		}
		return puntos;
	}
	/**
	 * Mirror of puntos_mc2 for the left field, e.g. left artist won with puntos_ganador 88 gives
	 * "88.0".
	 */
	public static String puntos_mc1(Batalla_FMS batalla) {
		String puntos="";
		float puntos_mc1 =0;
		try {
			if (!batalla.sin_empezar) {
				if (batalla.ganador.getIdArtista() == batalla.ganador_lag.getIdArtista()) {
					puntos_mc1 = batalla.puntos_ganador;
				}
				else {
					puntos_mc1 = batalla.puntos_perdidos;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (puntos_mc1 > 0) {
			puntos = puntos_mc1 + "";
		}
		return puntos;
	}


	/**
	 * Draws a winner score from 81 to 100, then subtracts a margin of 1 to 5 after a replica or 6
	 * to 19 without one; e.g. random 0.58 gives (int)12.6 + 80 = 92, and a replica margin of 3
	 * leaves 89.
	 */
	public static ArrayList<Integer> puntos_batalla(boolean replica) {
		ArrayList<Integer> puntos = new ArrayList<>();
		try {
			double f = (Math.random() * ((20-1)+1))+1;
			int ganador = (int) f + 80;
			int puntosrehacer;
			if (replica) {
				double g = (Math.random() * ((5-1)+1))+1;
				puntosrehacer = (int)g ;
			}
			else {
				double g = (Math.random() * ((14-1)+1))+1;
				puntosrehacer = (int)g + 5;
			}
			int perdedor = ganador - puntosrehacer;
			puntos.add(ganador);
			puntos.add(perdedor);
		} catch (Exception e2) { }
		// These zeros come after the drawn pair, so indices 0 and 1 hold the scores; if the try
		// fails, the zeros become indices 0 and 1.
		puntos.add(0);
		puntos.add(0);
		return puntos;
	}


}
