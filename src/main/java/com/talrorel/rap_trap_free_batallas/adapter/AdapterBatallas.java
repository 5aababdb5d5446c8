/*
 * Fills a list with battle rows, where each row wraps either a regular battle (modo 0) or an FMS
 * league battle (modo 1). getView inflates a fresh row layout on every call and picks it from the
 * battle kind and participant count. It then hands the row to batalla or batallaFMS to set texts,
 * fonts, photos and buttons, and adds a community score, either one stored in the row or one
 * fetched on a background thread and posted back to the UI thread. The activity sits in a static
 * field that every constructor overwrites, so all adapters and the static batallaFMS share
 * whichever was stored last. Header rows clear mostrar_ronda, which changes how later regular rows
 * show their round, and almost every step catches and prints its own exception so one bad field
 * leaves the rest of the row filled.
 */
package com.talrorel.rap_trap_free_batallas.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas._propiedades._Ajustes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Puntuaciones;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatallas extends BaseAdapter{

	/**
	 * Rows in list order; getView reads batalla when modo is 0 and batalla_fms when modo is 1.
	 */
	protected ArrayList<BatallasConjuntas> batallas;
	/**
	 * Static, so it is shared by every instance; each constructor replaces it, and Picasso loads,
	 * click listeners and the static batallaFMS all use whichever activity was stored last.
	 */
	protected static Activity activity;
	private LayoutInflater inflater;
	/**
	 * When true, scores are fetched even if the user setting hides battle scores.
	 */
	private boolean mostrar_puntuacion = false;
	/**
	 * Starts true and is cleared by the first header row bound in batalla; after that, regular
	 * rows hide layout_ronda and show layout_ronda2. Nothing in this class sets it back to true.
	 */
	public boolean mostrar_ronda = true;

	public AdapterBatallas(Activity activity, ArrayList<BatallasConjuntas> batallas) {
		AdapterBatallas.activity = activity;
		this.batallas = batallas;
		mostrar_puntuacion = false;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Passing true for mostrar_puntuacion requests scores regardless of
	 * _Ajustes.ocultar_puntuacion_batalla.
	 */
	public AdapterBatallas(Activity activity, ArrayList<BatallasConjuntas> batallas, boolean mostrar_puntuacion) {
		AdapterBatallas.activity = activity;
		this.batallas = batallas;
		this.mostrar_puntuacion = mostrar_puntuacion;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Wraps each plain battle in a BatallasConjuntas; if anything throws, for example on a null
	 * list, the adapter gets an empty list instead of failing.
	 */
	static public AdapterBatallas AdapterBatallas_Batallas(Activity a, ArrayList<Batalla> batallas){
		try{
			ArrayList<BatallasConjuntas> b = new ArrayList<BatallasConjuntas>();
			for (Batalla batalla: batallas){
				b.add(new BatallasConjuntas(batalla));
			}
			return new AdapterBatallas(a, b);
		}catch (Exception e){
			e.printStackTrace();
		}
		return new AdapterBatallas(a, new ArrayList<BatallasConjuntas>());
	}
	
	/**
	 * Same wrapping as the plain-battle factory, for FMS battles.
	 */
	static public AdapterBatallas AdapterBatallas_BatallasFMS(Activity a, ArrayList<Batalla_FMS> batallas){
		try{
			ArrayList<BatallasConjuntas> b = new ArrayList<BatallasConjuntas>();
			for (Batalla_FMS batalla: batallas){
				b.add(new BatallasConjuntas(batalla));
			}
			return new AdapterBatallas(a, b);
		}catch (Exception e){
			e.printStackTrace();
		}
		return new AdapterBatallas(a, new ArrayList<BatallasConjuntas>());
	}

	@Override
	public int getCount() {
		// A null list makes size() throw, which is caught here, so the list shows zero rows.
		try{
			return batallas.size();
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int posicion) {
		// An out-of-range position returns a fresh empty BatallasConjuntas instead of throwing.
		try{
			return batallas.get(posicion);
		} catch (Exception e){
			e.printStackTrace();
		}
		return new BatallasConjuntas();
	}

	@Override
	public long getItemId(int posicion) {
		return posicion;
	}

	@Override
	public View getView(int posicion, View v1, ViewGroup p) {
		// convertView v1 is never reused: a new row is inflated on every call, so the background
		// score thread always writes into the view it captured. If binding throws, v1 is returned
		// unchanged.
		try{
		final BatallasConjuntas batallaconjunta =  batallas.get(posicion);
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		if(batallaconjunta.modo == 0){
			final Batalla batalla = batallaconjunta.batalla;
			int artistas = batalla.participantes.size();
			// The layout depends on participant count: one to six each have their own layout, and
			// four-way battles split on whether there is exactly one winner. Zero or more than six
			// participants fall back to the two-artist layout; for example, four participants with
			// two winners give batalla_item_batalla4.
			switch (artistas) {
			case 1: v = inflater.inflate(R.layout.batalla_item_batalla1, null);
			break;
			case 2: v = inflater.inflate(R.layout.batalla_item_batalla2, null);
			break;
			case 3: v = inflater.inflate(R.layout.batalla_item_batalla3, null);
			break;
			case 4: if(batalla.ganador.size()==1) v = inflater.inflate(R.layout.batalla_item_batalla4_1, null); //Batalla de 4 con un solo ganador
				else v = inflater.inflate(R.layout.batalla_item_batalla4, null); //Batalla de 4 con varios ganadores
			break; 
			case 5: v = inflater.inflate(R.layout.batalla_item_batalla5, null);
			break;
			case 6: v = inflater.inflate(R.layout.batalla_item_batalla6, null);
			break;
			default: v = inflater.inflate(R.layout.batalla_item_batalla2, null);
			}
			
			// A negative id marks a round header line, not a battle, so the text layout replaces
			// whatever the switch inflated, and batalla takes its header branch.
			if(batalla.idBatalla<0) v = inflater.inflate(R.layout.item_cuadaro_texto1, null);
			
			
			
            batalla(batalla,v);
		}else if(batallaconjunta.modo == 1){
			final Batalla_FMS batalla_fms = batallaconjunta.batalla_fms;
			v = inflater.inflate(R.layout.batallafms_item_batallafms, null);
			batallaFMS(v, batalla_fms);
		}
		
		try{
			// The score block is hidden first, so it only appears when a score is set below; a
			// layout without it just skips scoring through the catch.
			final RelativeLayout puntuacion_layout = (RelativeLayout) v.findViewById(R.id.puntuacion_layout);
			final TextView puntuacion = (TextView) v.findViewById(R.id.puntuacion);
			puntuacion.setTypeface(Fuentes.numeros);
			puntuacion_layout.setVisibility(View.GONE);

			// A score already stored in the row is shown at once, coloured by ColorPuntuacion,
			// with no fetch.
			if (batallaconjunta.tiene_puntuacion){
				try{
					puntuacion_layout.setVisibility(View.VISIBLE);
					puntuacion.setText(""+batallaconjunta.puntuacion);
					puntuacion.setTextColor(Comunidad_Puntuaciones.ColorPuntuacion(batallaconjunta.puntuacion));
				} catch (Exception e){
					e.printStackTrace();
				}
			}else if (mostrar_puntuacion || (!_Ajustes.ocultar_puntuacion_batalla)){
				// A score is fetched only if this adapter forces it or the setting does not hide
				// it. Each such call starts a new thread, and the view update is posted through
				// runOnUiThread because Android views may only be changed on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try{
							final Comunidad_Puntuaciones.Puntuacion_Batalla punt = Comunidad_Puntuaciones.Conseguir_Puntuacion(batallaconjunta, false);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									try{
										puntuacion_layout.setVisibility(View.VISIBLE);
										puntuacion.setText(punt.PuntuacionMedia());
										puntuacion.setTextColor(punt.ColorPuntuacion());
									} catch (Exception e){
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return v;
		} catch(Exception e){
			e.printStackTrace();
		}
		return v1;

	}
	
	/**
	 * Header rows get the round text, a tweet button (hidden when Twitter is disabled) and, for
	 * one user, a notification button, and then clear mostrar_ronda. Battle rows get their round,
	 * competition, video flag and up to six participants, in the order participantesOrdenados
	 * returns.
	 */
	public void batalla (final Batalla batalla, View inflate_view){
		//Si es una linea
		if(batalla.idBatalla<0){
			try{
		        ((TextView)inflate_view.findViewById(R.id.texto)).setText(batalla.rondaEscrito());
		        ((TextView)inflate_view.findViewById(R.id.texto)).setTypeface(Fuentes.hardcore_poster);
		        if(Twitter.HabilitarTwitter()){
		        	inflate_view.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							Twitter.PublicarTweet(Twitter.RondasBatallas(batalla.edicion, batalla.ronda), activity);
						}
					});
		        }else inflate_view.findViewById(R.id.twitter).setVisibility(View.GONE);
		        
		        try{
						// Only a logged-in user whose idUsuario is 1 sees the notification icon
						// and can send the round notification; everyone else has it hidden.
						if (UsuarioGeneral.idUsuario==1 && UsuarioGeneral.logeado){
							inflate_view.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
							inflate_view.findViewById(R.id.icono_notificacion1).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									Notificaciones_Enviar.Enviar_Notificacion(Notificaciones_Enviar.ConseguirNotificacion_RondasBatallas(batalla.edicion, batalla.ronda), activity);
								}
							});
						}else inflate_view.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
						

					}catch(Exception e){
						e.printStackTrace();
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			// Runs even if the header binding above threw, so every following battle row switches
			// to the alternate round block.
			mostrar_ronda = false;
		}
		else{
			if(!mostrar_ronda){
				// After a header row, the round block is swapped for layout_ronda2; the second
				// lookup has its own try, so a layout lacking it still keeps layout_ronda hidden.
				inflate_view.findViewById(R.id.layout_ronda).setVisibility(View.GONE);
				try{
					inflate_view.findViewById(R.id.layout_ronda2).setVisibility(View.VISIBLE);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			try{
				// The video marker stays visible only for battles that have a video.
				if(!batalla.tieneVideo()){
					inflate_view.findViewById(R.id.video_batalla).setVisibility(View.GONE);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		
			//RONDA Y COMPETICION
			try{
  		        TextView textoronda = (TextView) inflate_view.findViewById(R.id.ronda);
  		        TextView competicion = (TextView) inflate_view.findViewById(R.id.competicion);
  		        textoronda.setTypeface(Fuentes.hardcore_poster);
  		        competicion.setTypeface(Fuentes.coffee);
		        // The round uses the poster font and the competition line the coffee font; the
		        // competition text is the edition's year, a space, then its name.
		        textoronda.setText(batalla.rondaEscrito());
		        competicion.setText(batalla.edicion.conseguirAño()+" "+batalla.edicion.NombreEdicion());
			} catch (Exception e){
				e.printStackTrace();
			}
			try{
				// Picasso loads the competition logo asynchronously into the row, using the shared
				// activity as its context.
				Picasso.with(activity)
	    	    .load(batalla.edicion.competicion.fotoCompeticion())
	    	    .into((ImageView)inflate_view.findViewById(R.id.foto_competicion));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		//ConjuntoArtistas
		try{	
			// Slot n of the layout receives index n-1 of the ordered list.
			ArrayList<Artista> participantes = batalla.participantesOrdenados();

			//ASIGNAMOS PARTICIPANTES Y RESULTADOS, ETC.
			try{
		    	Artista artista = participantes.get(0);
		        CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante1_foto);
		    	_Aux_Imagenes.CargarFotoArtista(activity, artista, fotoArtista);
		        // Names are written only when there are fewer than five participants, since the
		        // five- and six-artist layouts show photos and flags only. Any participant not in
		        // ganador is greyed with #737373.
		        if(participantes.size()<5){
		        	TextView nombre = (TextView) inflate_view.findViewById(R.id.cantante1_nombre);
		        	nombre.setText(artista.nombre_artistico);
		        	nombre.setTypeface(Fuentes.michelangelo);
		        	if(!batalla.ganador.contains(artista)) nombre.setTextColor(Color.parseColor("#737373"));
		        }
		        _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais1));
		    } catch (Exception e){ e.printStackTrace(); }
	        
	    	// This slot has no try of its own, so a failure here jumps to the outer catch and
	    	// leaves slots three to six empty.
	    	if(participantes.size()>=2){
	    		Artista artista = participantes.get(1);
		        CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante2_foto);
		    	_Aux_Imagenes.CargarFotoArtista(activity, artista, fotoArtista);
		        if(participantes.size()<5){
		        	TextView nombre = (TextView) inflate_view.findViewById(R.id.cantante2_nombre);
		        	nombre.setText(artista.nombre_artistico);
		        	nombre.setTypeface(Fuentes.michelangelo);
		        	if(!batalla.ganador.contains(artista)) nombre.setTextColor(Color.parseColor("#737373"));
		        }
		        _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais2));
	    	}

	        try{
		    	if(participantes.size()>=3){
		    		Artista artista = participantes.get(2);
		    		if(participantes.size()<5){
			        	TextView nombre = (TextView) inflate_view.findViewById(R.id.cantante3_nombre);
			        	nombre.setText(artista.nombre_artistico);
			        	nombre.setTypeface(Fuentes.michelangelo);
			        	if(!batalla.ganador.contains(artista)) nombre.setTextColor(Color.parseColor("#737373"));
			        }
					CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante3_foto);
			    	_Aux_Imagenes.CargarFotoArtista(activity, artista, fotoArtista);
	
			        _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais3));
		    	}
	        } catch (Exception e){ e.printStackTrace(); }
			
	        try{
		        if(participantes.size()>=4){
		        	Artista artista = participantes.get(3);	        	
		        	if(participantes.size()<5){
			        	TextView nombre = (TextView) inflate_view.findViewById(R.id.cantante4_nombre);
			        	nombre.setText(artista.nombre_artistico);
			        	nombre.setTypeface(Fuentes.michelangelo);
			        	if(!batalla.ganador.contains(artista)) nombre.setTextColor(Color.parseColor("#737373"));
			        }
			    	CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante4_foto);
			    	_Aux_Imagenes.CargarFotoArtista(activity, artista, fotoArtista);
	
			        _Aux_Imagenes.CargarFotoPais(activity, artista.nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais4));
	
		        }
	        } catch (Exception e){ e.printStackTrace(); }
	        
	        // Slot five gets only a photo and a flag.
	        if(participantes.size()>=5){
	        	try{
		        	CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante5_foto);
			    	_Aux_Imagenes.CargarFotoArtista(activity, participantes.get(4), fotoArtista);
			        _Aux_Imagenes.CargarFotoPais(activity, participantes.get(4).nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais5));
	        	} catch (Exception e){ e.printStackTrace(); }
	        }
	        
	        // Stops at five or fewer participants, since only the six-artist layout has a sixth
	        // slot.
	        if(participantes.size()<6){return;}
	    	try{
		    	CircleImageView fotoArtista = (CircleImageView) inflate_view.findViewById(R.id.cantante6_foto);
		    	_Aux_Imagenes.CargarFotoArtista(activity, participantes.get(5), fotoArtista);
		        _Aux_Imagenes.CargarFotoPais(activity, participantes.get(5).nacionalidad, (CircleImageView) inflate_view.findViewById(R.id.pais6));
		    } catch (Exception e){ e.printStackTrace(); }
		        
	    } catch (Exception e){ e.printStackTrace(); }
		}
	}

	// ASIGNA LOS PARTICIPANTES, RESULTADOS Y DATOS DE UNA BATALLA (COMPETICIÓN, NOMBRE DE BATALLA, ETC...) DE UNA BATALLADE FMS
	public static void batallaFMS(View v, final Batalla_FMS batalla_fms){

		//CARGAMOS IMAGENES y TEXTOS
		final TextView cantante1 = (TextView) v.findViewById(R.id.cantante1_nombre);
		// The winner always fills slot one and the loser slot two. Being static, this method takes
		// its Picasso and photo context from the shared activity field.
		final TextView cantante2 = (TextView) v.findViewById(R.id.cantante2_nombre);
		final TextView ronda = (TextView) v.findViewById(R.id.ronda);
		TextView competicion = (TextView) v.findViewById(R.id.competicion);
		CircleImageView imagen1 = (CircleImageView) v.findViewById(R.id.cantante1_foto);
		CircleImageView imagen2 = (CircleImageView) v.findViewById(R.id.cantante2_foto);
		ImageView foto_competicion = (ImageView)v.findViewById(R.id.foto_competicion);
		final Artista artista1 = batalla_fms.ganador;
		final Artista artista2 = batalla_fms.perdedor;
		final TextView puntosBatalla1 = (TextView) v.findViewById(R.id.puntosBatalla1);
		final TextView puntosBatalla2 = (TextView) v.findViewById(R.id.puntosBatalla2);
		final TextView puntos1= (TextView) v.findViewById(R.id.puntos1);
		final TextView puntos2= (TextView) v.findViewById(R.id.puntos2);
		
		//VIDEO
		try{
			if(!batalla_fms.tieneVideo()){
				v.findViewById(R.id.video_batalla).setVisibility(View.GONE);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		//ASIGNAMOS ESTADISTICAS
		if (batalla_fms.sin_empezar){
			//PONEMOS LA CLASIFICACION
			if (!batalla_fms.amistosa && batalla_fms.jornada.edicion_fms.fms_competicion.idFMS_Competicion!=0 && batalla_fms.jornada.jornada!=10){
				puntos1.setText(batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(artista1)+"º");
				puntosBatalla1.setText("("+batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista1)+" pts)");
				puntos2.setText(batalla_fms.jornada.edicion_fms.posicionArtistaClasificacion(artista2)+"º");
				puntosBatalla2.setText("("+batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista2)+" pts)");
			}
		}else{
			try{
			//ESTABLECER EL TEXTO DE LA ESTADISTICA DE LAS BATALLAS (POSICIÓN, VOTOS, PUNTOS + O -, ETC...)
			String string_puntos1 = "";
			String string_puntos2 = "";
			// Finished battles show fixed results: 3 for the winner and 0 for the loser, or 2 and
			// 1 when replica is set.
			String string_posicion1 = "3";
			String string_posicion2 = "0";
				if(batalla_fms.replica){
					string_posicion1 = "2";
					string_posicion2 = "1";
				}
				
				// Points appear only when the winner scored above zero. With the decimals setting
				// they go through SoloUnDecimal; otherwise the int cast truncates, so 17.8 becomes
				// "17".
				if(batalla_fms.puntos_ganador>0){
					if(_Ajustes.decimales_en_mostrar_lista_batallas){
						string_puntos1 = FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(batalla_fms.puntos_ganador);
						string_puntos2 = FuncionesAuxiliares_TratamientoDatos.SoloUnDecimal(batalla_fms.puntos_perdidos);
					}
					else{
						string_puntos1 = ""+(int)batalla_fms.puntos_ganador;
						string_puntos2 = ""+(int)batalla_fms.puntos_perdidos;
					}
				}
								
			puntosBatalla1.setText(string_puntos1);
			// Two spaces on each side pad the result digit; the two results use different colours
			// from Colores.
			puntos1.setText("  "+string_posicion1+"  ");
			puntosBatalla2.setText(string_puntos2);
			puntos2.setText("  "+string_posicion2+"  ");
			puntos1.setTextColor(Colores.letras3);
			puntos2.setTextColor(Colores.letras4);
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
       
		
		
		//ASIGNAMOS PARTICIPANTES, RESULTADOS, ETC.
		try{
			// The jornada abbreviation serves as the round text and the venue's place as the
			// subtitle.
			ronda.setText(batalla_fms.jornada.NombreAbreviatura());
			competicion.setText(batalla_fms.jornada.ubicacion.lugar);
        } catch (Exception e){ e.printStackTrace(); }
		
        try{
        	// Loads the specific competition's logo asynchronously with Picasso.
        	Picasso.with(activity)
    	    .load(batalla_fms.jornada.edicion_fms.fms_competicion.fotoCompeticionConcreta())
    	    .into(foto_competicion);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Each artist is bound in its own try, so a missing one still leaves the other filled.
        try{
        	cantante1.setText(artista1.nombre_artistico);
    		_Aux_Imagenes.CargarFotoArtista(activity, artista1, imagen1);
        } catch (Exception e){ e.printStackTrace(); }
		try{
			cantante2.setText(artista2.nombre_artistico);
	    	_Aux_Imagenes.CargarFotoArtista(activity, artista2, imagen2);
        } catch (Exception e){ e.printStackTrace(); }
      
        try{
	        // Fonts are applied last and in one try, so a missing font view drops the remaining
	        // font settings but keeps the texts already set.
	        cantante1.setTypeface(Fuentes.michelangelo);
	        cantante2.setTypeface(Fuentes.michelangelo);
	        puntos1.setTypeface(Fuentes.numeros);
			puntos2.setTypeface(Fuentes.numeros);
	        puntosBatalla1.setTypeface(Fuentes.hardcore_poster);
			puntosBatalla2.setTypeface(Fuentes.hardcore_poster);
	        ronda.setTypeface(Fuentes.hardcore_poster);
	        competicion.setTypeface(Fuentes.coffee);
        } catch (Exception e){ e.printStackTrace(); }
	}

	
}
