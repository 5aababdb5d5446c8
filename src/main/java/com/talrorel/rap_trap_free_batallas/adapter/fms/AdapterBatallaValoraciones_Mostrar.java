/*
 * Shows judge votes for FMS battles as read-only list rows. Each record gives either a normal row,
 * with an optional judge column, the battle's winner and loser, their points, the round name, the
 * verdict and the competition logo, or, when its id is -1, a footer row whose button sends a
 * notification about the adapter's own battle. The three constructors differ only in which battle
 * that footer uses and whether the judge column is shown. Each piece of a row is filled in its own
 * try block, so one failing lookup leaves only that piece empty.
 */
package com.talrorel.rap_trap_free_batallas.adapter.fms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS_Votacion;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatallaValoraciones_Mostrar extends BaseAdapter {
	protected Activity activity;
	protected ArrayList<Batalla_FMS_Votacion> valoraciones;
	private LayoutInflater inflater;
	/**
	 * Used only by the footer button; constructors that take no battle set an empty Batalla_FMS
	 * here.
	 */
	private Batalla_FMS batalla_fms = new Batalla_FMS();
	private boolean mostrar_juez = true;

	public AdapterBatallaValoraciones_Mostrar(Activity activity, ArrayList<Batalla_FMS_Votacion> valoraciones) {
		this.activity = activity;
		this.valoraciones = valoraciones;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.batalla_fms = new Batalla_FMS();
		this.mostrar_juez = true;
	}

	public AdapterBatallaValoraciones_Mostrar(Activity activity, ArrayList<Batalla_FMS_Votacion> valoraciones, Batalla_FMS batalla_fms) {
		this.activity = activity;
		this.valoraciones = valoraciones;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.batalla_fms = batalla_fms;
		this.mostrar_juez = true;
	}

	public AdapterBatallaValoraciones_Mostrar(Activity activity, ArrayList<Batalla_FMS_Votacion> valoraciones,
																						boolean mostrar_juez) {
		this.activity = activity;
		this.valoraciones = valoraciones;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.batalla_fms = new Batalla_FMS();
		this.mostrar_juez = mostrar_juez;
	}


	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		try {
			return valoraciones.size();
		} catch (Exception e) {
			e.printStackTrace();

			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		try {
			// A bad position or a null list yields a new empty record instead of an exception.
			return valoraciones.get(position);
		} catch (Exception e) {
			e.printStackTrace();

			return new Batalla_FMS_Votacion();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Default row layout; the footer case below replaces it.
		View vi = inf.inflate(R.layout.batallafms_item_batallafms_votacion_mostrar, null);

		try {

			final Batalla_FMS_Votacion votacionFMS = valoraciones.get(position);

			// An id of -1 marks the footer entry rather than a vote, so it gets a different layout
			// and returns early, skipping every vote field below.
			if (votacionFMS.id == -1) {

				vi = inf.inflate(R.layout.item_artista_clasificacion_bottom, null);
				Button compartir_clasificacion = (Button) vi.findViewById(R.id.compartir_clasificacion);
				compartir_clasificacion.setTypeface(Fuentes.numeros);
				compartir_clasificacion.setText("COMPARTIR NOTIFICACION");
				compartir_clasificacion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Uses the adapter's batalla_fms field, not any record's battle, so a
						// footer shown by the two-argument constructor sends a notification for an
						// empty battle.
						Notificaciones_Enviar.Enviar_Notificacion(
								Notificaciones_Enviar.ConseguirNotificacion_VotacionesBatallaFMS(batalla_fms), activity);
					}
				});

				return vi;
			}



			try {
				if (this.mostrar_juez == true) {
					Artista juez = votacionFMS.juez;
					TextView per_nombre = (TextView) vi.findViewById(R.id.juez_nombre);
					CircleImageView per_foto = (CircleImageView) vi.findViewById(R.id.juez_foto);
					per_nombre.setText(juez.nombre_artistico);
					per_nombre.setTypeface(Fuentes.coffee);
					_Aux_Imagenes.CargarFotoArtista(this.activity, juez, per_foto);
				} else {
					// With the judge column gone, both containers are reset to full width with
					// 3-pixel margins so the remaining content fills the row.
					vi.findViewById(R.id.juez_layout).setVisibility(View.GONE);

					LinearLayout layout = (LinearLayout) vi.findViewById(R.id.layout);
					LinearLayout.LayoutParams vp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					vp1.setMargins(3, 3, 3, 3);
					layout.setLayoutParams(vp1);

					LinearLayout valoracion = (LinearLayout) vi.findViewById(R.id.valoracion);
					LinearLayout.LayoutParams vp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					vp2.setMargins(3, 3, 3, 3);
					valoracion.setLayoutParams(vp2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			try {
				//cantantes
				TextView cantante1_nombre = (TextView) vi.findViewById(R.id.cantante1_nombre);
				TextView cantante2_nombre = (TextView) vi.findViewById(R.id.cantante2_nombre);
				//resultados
				TextView veredicto = (TextView) vi.findViewById(R.id.veredicto);
				TextView ronda = (TextView) vi.findViewById(R.id.ronda);
				//fotos
				CircleImageView cantante1_foto = (CircleImageView) vi.findViewById(R.id.cantante1_foto);
				CircleImageView cantante2_foto = (CircleImageView) vi.findViewById(R.id.cantante2_foto);
				ImageView logo_competicion = (ImageView) vi.findViewById(R.id.foto_competicion);
				//puntuaciones
				TextView puntos1 = (TextView) vi.findViewById(R.id.puntosBatalla1);
				TextView puntos2 = (TextView) vi.findViewById(R.id.puntosBatalla2);
				TextView puntos11 = (TextView) vi.findViewById(R.id.puntos1);
				TextView puntos21 = (TextView) vi.findViewById(R.id.puntos2);

				// This local shadows the adapter's field; it is derived from this vote, so winner,
				// loser and points reflect this judge's scoring.
				Batalla_FMS batalla_fms = votacionFMS.ConseguirBatallaJuez();
				Artista ganador = batalla_fms.ganador;
				Artista perdedor = batalla_fms.perdedor;

				try {
					// These starting values are always replaced by one of the two branches below.
					int puntos11i = 1;
					int puntos22i = 0;

					// The small counters show 2 and 1 for a replica and 3 and 0 otherwise.
					if (batalla_fms.replica == true) {
						puntos11i = 2;
						puntos22i = 1;
					} else {
						puntos11i = 3;
						puntos22i = 0;
					}

					String puntos11s = "";
					String puntos22s = "";
					// With decimals enabled, SoloUnDecimal formats the points; otherwise the cast
					// truncates, so 7.9 shows as "7".
					if (_Ajustes.decimales_en_votaciones_de_los_jurados == true) {
						puntos11s = FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(batalla_fms.puntos_ganador);
						puntos22s = FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(batalla_fms.puntos_perdidos);
					} else {
						puntos11s = (int) batalla_fms.puntos_ganador + "";
						puntos22s = (int) batalla_fms.puntos_perdidos + "";
					}

					puntos1.setText(puntos11s);
					// Padded with two spaces on each side.
					puntos11.setText("  " + puntos11i + "  ");

					puntos2.setText(puntos22s);
					puntos21.setText("  " + puntos22i + "  ");

					puntos11.setTextColor(Colores.letras3);
					puntos21.setTextColor(Colores.letras4);
				} catch (Exception e) {
					e.printStackTrace();
				}


				try {
					String round = batalla_fms.jornada.Nombre();
					ronda.setText(round);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// A replica shows "REPLICA" in place of the winner's name.
					if (batalla_fms.replica == true) {
						veredicto.setText("REPLICA");
					} else {
						veredicto.setText(ganador.nombre_artistico);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Any null link in the battle, round, edition or competition chain throws here
					// and is caught, leaving the logo empty while the rest of the row still fills.
					Picasso.with(this.activity).load(batalla_fms.jornada.edicion_fms.fms_competicion.fotoCompeticionConcreta()).into(logo_competicion);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The winner always takes the left slot and the loser the right, whichever of
					// the two was mc1 in the vote.
					cantante1_nombre.setText(ganador.nombre_artistico);
					cantante2_nombre.setText(perdedor.nombre_artistico);

					_Aux_Imagenes.CargarFotoArtista(this.activity, ganador, cantante1_foto);
					_Aux_Imagenes.CargarFotoArtista(this.activity, perdedor, cantante2_foto);

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					cantante1_nombre.setTypeface(Fuentes.michelangelo);
					cantante2_nombre.setTypeface(Fuentes.michelangelo);
					puntos11.setTypeface(Fuentes.numeros);
					puntos21.setTypeface(Fuentes.numeros);
					puntos1.setTypeface(Fuentes.hardcore_poster);
					puntos2.setTypeface(Fuentes.hardcore_poster);
					ronda.setTypeface(Fuentes.hardcore_poster);
					veredicto.setTypeface(Fuentes.coffee);
				} catch (Exception e) {
					e.printStackTrace();
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


		return vi;
	}
}
