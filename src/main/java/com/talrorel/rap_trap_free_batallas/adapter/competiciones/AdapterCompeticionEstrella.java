/*
 * Lists competitions as rows with a name and a round photo. Each row's country view is hidden, and
 * a star can optionally mark the competition as a favourite. getView inflates a row and passes it
 * to the static CargarCompeticion, which any caller with a view holding the same ids can reuse.
 * Tapping the star shows a non-cancellable progress dialog and toggles the favourite through
 * Competiciones on a background thread. It then returns to the UI thread to dismiss the dialog,
 * swap the star icon and show a toast.
 */
package com.talrorel.rap_trap_free_batallas.adapter.competiciones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Competiciones;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCompeticionEstrella extends BaseAdapter {

	protected Activity activity;
	protected ArrayList<Competicion> competiciones = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * The two-argument constructor keeps this true, so the star is shown unless a caller passes
	 * false.
	 */
	private boolean habilitar_estrella = true;
	
	public AdapterCompeticionEstrella(Activity activity,ArrayList<Competicion> competiciones) {
		this.activity = activity;
		// The caller's list is copied into the adapter's own list, so adding or removing items in
		// the caller's list later does not change the rows.
		this.competiciones.addAll(competiciones);
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	public AdapterCompeticionEstrella(Activity activity,ArrayList<Competicion> competiciones, boolean habilitar_estrella) {
		this.activity = activity;
		this.competiciones.addAll(competiciones);
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.habilitar_estrella = habilitar_estrella;
	}

	public int getCount() {
		return competiciones.size();
	}

	public Object getItem(int position) {
		return competiciones.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View vi_in, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		Competicion competicion = competiciones.get(index);		
		final View vi = inflater.inflate(R.layout.item_artista_competicion_favorito, null);
		
		// All filling of the row is delegated, so this row looks the same as anywhere else
		// CargarCompeticion is used.
		CargarCompeticion(competicion, this.habilitar_estrella, vi, this.activity);
		
		
		return vi;
	}

	/**
	 * Each section has its own try block, so a missing view only skips that section. Because the
	 * photo block is nested inside the name block, a failure setting the name also skips the
	 * photo.
	 */
	public static void CargarCompeticion(final Competicion competicion, boolean habilitar_estrella ,final View vi, final Activity activity) {
		// cargamos la competicion completa, con el nombre y la foto
		try {
			TextView nombre = (TextView) vi.findViewById(R.id.nombre);
			nombre.setText(competicion.nombre);
			nombre.setTypeface(Fuentes.coffee);
			try {
				CircleImageView foto = (CircleImageView) vi.findViewById(R.id.fotoArtista);				
				String foto_url = competicion.fotoCompeticion();
				Picasso.with(activity).load(foto_url).error(R.drawable.artista).into(foto);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		// ocultamos el pais
		try {
			(vi.findViewById(R.id.pais)).setVisibility(View.GONE);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		// cargamos la estrella si se pide
		try {
			final ImageView estrella = (ImageView) vi.findViewById(R.id.estrella);
			if(habilitar_estrella) {
				estrella.setVisibility(View.VISIBLE);
				// The starting icon comes from Competiciones.competicionFavorita, called on the UI
				// thread while the row is being built.
				if(Competiciones.competicionFavorita(competicion)){
					Picasso.with(activity).load(R.drawable.fav_on).into(estrella);
				} else {
					Picasso.with(activity).load(R.drawable.fav_off).into(estrella);
				}
				estrella.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// cargamos el dialogo de progreso
						final ProgressDialog process = new ProgressDialog(activity);
						process.setMessage("Cargando...");
						process.setTitle("Competicion favorita");
						process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						process.show();
						// The dialog cannot be dismissed by the user; only the UI-thread callback
						// below closes it.
						process.setCancelable(false);
						// iniciamos un nuevo hilo para que se cargue el dialogo de progreso mientras se cambia
						// la competicion de favorita/no favorita
						(new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The toggle runs off the UI thread and returns the new state:
									// true means the competition is now a favourite.
									final boolean fav = Competiciones.EstablecerFavorito(competicion);										
									// Widgets and toasts must be touched on the UI thread, so the
									// result is posted back through the activity.
									activity.runOnUiThread(new Runnable() {										
										@Override
										public void run() {
											try {
												process.dismiss();
												// For example, fav == true loads fav_on and shows
												// "<name> añadido a favoritos"; false loads fav_off
												// and shows "eliminado de favoritos".
												if(fav){
													Picasso.with(activity).load(R.drawable.fav_on).into(estrella);
													Toast.makeText(activity, competicion.nombre+" añadido a favoritos", Toast.LENGTH_SHORT).show();
												}else {
													Picasso.with(activity).load(R.drawable.fav_off).into(estrella);
													Toast.makeText(activity, competicion.nombre+" eliminado de favoritos", Toast.LENGTH_SHORT).show();
												}
											}catch(Exception ex) {
												ex.printStackTrace();
											}
										}
									});
								}catch(Exception ex) {
									// An exception from the toggle is only logged here, and the
									// runOnUiThread block is not reached.
									ex.printStackTrace();
								}
							}
						})).start();
					}
				});

			} else {
				// sin estrella, se oculta
				estrella.setVisibility(View.GONE);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
