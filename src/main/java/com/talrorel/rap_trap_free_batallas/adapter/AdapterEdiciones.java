package com.talrorel.rap_trap_free_batallas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Calendario;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Twitter;
import com.talrorel.rap_trap_free_batallas.bussinessLogic._Aux_Imagenes;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Noticia;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * List adapter whose rows are built from EdicionesConjuntas; each row is a news item, a section
 * header or an edition.
 */
public class AdapterEdiciones extends BaseAdapter{
	 
    //Variables generales
    private boolean mostrar_year = false;
    protected Activity activity;
    protected ArrayList<EdicionesConjuntas> ediciones;
    private LayoutInflater inflater;
    
    //Constructor a partir de una lista de "EdicionesConjuntas"
	public AdapterEdiciones(Activity activity, ArrayList<EdicionesConjuntas> ediciones) { 
        this.activity = activity;
        this.ediciones = ediciones;
        mostrar_year = false;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
      
  //Constructor indicando si hay que mostrar el año
	public AdapterEdiciones(Activity activity, ArrayList<EdicionesConjuntas> ediciones, boolean mostrar_year) { 
        this.activity = activity;
        this.ediciones = ediciones;
        this.mostrar_year = mostrar_year;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    //Para el caso de querer crear un adaptater con ediciones es muy importante usae este metodo estatico
    public static AdapterEdiciones AdapterEdiciones_Ediciones(Activity activity, ArrayList<Edicion> ediciones){
    	// Without the flag, dates are shown without the year.
    	return AdapterEdiciones_Ediciones(activity, ediciones, false);
    }
    public static AdapterEdiciones AdapterEdiciones_Ediciones(Activity activity, ArrayList<Edicion> ediciones, boolean mostrar_year){
    	//Declaramos el tipo de variable que devolveremos
    	ArrayList<EdicionesConjuntas> temp = new ArrayList<EdicionesConjuntas>();
    	
    	// If a conversion throws, the editions converted up to that point are kept and the rest
    	// are skipped; a null list gives an empty adapter.
    	try{
    		
    		for(Edicion edicion : ediciones){
    			temp.add(new EdicionesConjuntas(edicion));
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return new AdapterEdiciones(activity, temp, mostrar_year);
    }
    
    //Para el caso de querer crear un adaptater con jornadas es muy importante usae este metodo estatico
    public static AdapterEdiciones AdapterEdiciones_Jornadas(Activity activity, ArrayList<Jornada> jornadas){
    	// Without the flag, dates are shown without the year.
    	return AdapterEdiciones_Jornadas(activity, jornadas, false);
    }
    public static AdapterEdiciones AdapterEdiciones_Jornadas(Activity activity, ArrayList<Jornada> jornadas, boolean mostrar_year){
    	//Declaramos el tipo de variable que devolveremos
    	ArrayList<EdicionesConjuntas> temp = new ArrayList<EdicionesConjuntas>();
    	
    	// Same rule as for editions: a failure keeps the days converted so far, and a null list
    	// gives an empty adapter.
    	try{
    		
    		for(Jornada jornada : jornadas){
    			temp.add(new EdicionesConjuntas(jornada));
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return new AdapterEdiciones(activity, temp, mostrar_year);
    }
    
    //Metodo para obtener el total de elementos
    @Override
    public int getCount() {
    	try{
    		// A null list is reported as zero rows through the catch below.
    		return ediciones.size();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return 0;
    }
  
    //Metodo para obtener un objeto concreto de la lista
    @Override
    public Object getItem(int position) {
    	try{
	        return ediciones.get(position);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	
    	// A position outside the list gives an empty Edicion, not an EdicionesConjuntas.
    	return new Edicion();
    }
  
    //Metodo para obtener el identificador del item
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list is reordered.
        return position;
    }
  
    //Metodo para cargar los layouts correspondientes y rellenar los campos
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //Creamos un inflater de la vista
    	
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	//Por defecto cargamos el layout de la edicion
    	View vi = inflater.inflate(R.layout.edicion_item_edicion_con_fecha, null);

    	// Any failure while filling the row still returns the default edition view, filled only up
    	// to the step that failed.
    	try{
    		//Cargamos la edicion con la que vamos a trabajar
    		EdicionesConjuntas edicionesConjunta = ediciones.get(position);
    		
    		//Modo noticia
    		if(edicionesConjunta.modo == 3){
    			// Mode 3 rows are news items and get their own layout, so the edition layout
    			// inflated above is dropped.
    			return CargarNoticia(edicionesConjunta.noticia);
    		}
    		
	    	//Si solo hay que mostrar un texto
	    	if(edicionesConjunta.edicion.idEdicion < 0){
	    		//Cambiamos el layoyt
	    		vi = inflater.inflate(R.layout.item_cuadaro_texto1, null);
	    		
	    		//Colocamos el texto correspondiente
	    		if(edicionesConjunta.edicion.idEdicion == -1)
	    			((TextView) vi.findViewById(R.id.texto)).setText("FINAL INTERNACIONAL");
	    		else if(edicionesConjunta.edicion.idEdicion == -2)
	    			((TextView) vi.findViewById(R.id.texto)).setText("NACIONALES");
	    		else if(edicionesConjunta.edicion.idEdicion == -3)
	    			((TextView) vi.findViewById(R.id.texto)).setText("REGIONALES");
	    		else if(edicionesConjunta.edicion.idEdicion == -4)
	    			((TextView) vi.findViewById(R.id.texto)).setText("CLASIFICATORIAS");
	    		else if(edicionesConjunta.edicion.idEdicion == -100)
	    			((TextView) vi.findViewById(R.id.texto)).setText("EVENTOS");
	    		
	    		//Le asignamos la fuente correspondiente
	    		((TextView) vi.findViewById(R.id.texto)).setTypeface(Fuentes.coffee);
	    	
	    		//Ponemos el botonTweet a la escucha
	    		try{vi.findViewById(R.id.twitter).setVisibility(View.VISIBLE);
		    		// The listener keeps the final position so it can find this header's section
		    		// when clicked.
		    		vi.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{ 
								//Cargamos las ediciones en la misua lista
								ArrayList<Edicion> ediciones2l = new ArrayList<Edicion>();
								// Collects the editions that follow this header, stopping at the
								// next row whose idEdicion is not positive or at the end of the
								// list, so the tweet covers only this section.
								for(int i = position + 1; i < ediciones.size() && ediciones.get(i).edicion.idEdicion > 0; i++)
									ediciones2l.add(ediciones.get(i).edicion);
										
								//Buscamos una competicion de la que obtener datos
								Competicion competicion = new Competicion();
								// The competition comes from the first edition of the section; an
								// empty section keeps the blank Competicion created above.
								try{if(ediciones2l.size() > 0)competicion = ediciones2l.get(0).competicion;
								}catch(Exception e){e.printStackTrace();}
								
								//Publicamo el tweet
								Twitter.PublicarTweet(Twitter.EdicionesCompeticion(competicion, ediciones2l), activity);
							}catch(Exception e){e.printStackTrace();}
						}
					});}catch(Exception e){e.printStackTrace();}
	    		
	    	//Si hay que mostrar una edicion
	    	}else{
	    		
		    	//Construimos la imagen en concreto
		    	CargarEdicion(vi, activity, edicionesConjunta, mostrar_year);
	    	}
	    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        
    	//Devolvemos la vista
        return vi;
    }
    
	/**
	 * Static so other screens can fill any view that has the same ids; each block has its own try,
	 * so a missing view or value skips only that block.
	 */
	public static void CargarEdicion(View vi, Activity activity, EdicionesConjuntas edicionesConjunta, boolean mostrar_year){
    	try{
	    	//Cargamos los distintos componentes del layout
			TextView fecha = (TextView) vi.findViewById(R.id.fecha);
			TextView competicion = (TextView) vi.findViewById(R.id.competicion);
			TextView rango = (TextView) vi.findViewById(R.id.rango);
			CircleImageView foto_competicion = (CircleImageView) vi.findViewById(R.id.foto_competicion);
			CircleImageView pais_foto = (CircleImageView) vi.findViewById(R.id.pais_foto);
			
			//Cargamos los datos correspondientes
			try{
				// mostrar_year decides whether the written date also shows the year.
				fecha.setText(Calendario.FechaEscrita_Evento(edicionesConjunta.fecha, mostrar_year)); 
				competicion.setText(edicionesConjunta.NombreCompeticion());
				rango.setText(edicionesConjunta.RangoEdicion());
				// Picasso loads both images in the background and sets them on the views when they
				// are ready.
				Picasso.with(activity).load(edicionesConjunta.ImagenCompeticion()).into(foto_competicion);
				Picasso.with(activity).load(edicionesConjunta.ImagenPais()).into(pais_foto);
			
				rango.setTypeface(Fuentes.coffee);
				fecha.setTypeface(Fuentes.coffee);
				competicion.setTypeface(Fuentes.michelangelo);
				
			}catch(Exception e){e.printStackTrace();}
			//Si la competicion esta en directo
			try{vi.findViewById(R.id.botonJugando).setVisibility(View.GONE);
				System.out.println("edicionesConjunta.en_directo(): " + edicionesConjunta.en_directo());
				if(edicionesConjunta.en_directo()){
					BotonRojo(activity, (ImageView) vi.findViewById(R.id.botonJugando));
				}
			}catch(Exception e){e.printStackTrace();}
			
				// All four blocks are hidden before one is shown, so at most one of the hour block
				// or a winner block ends up visible.
				try{vi.findViewById(R.id.layout_hora).setVisibility(View.GONE);
					vi.findViewById(R.id.layout_campeon1).setVisibility(View.GONE);
					vi.findViewById(R.id.layout_campeon2).setVisibility(View.GONE);
					vi.findViewById(R.id.layout_campeon3).setVisibility(View.GONE);
					
					//En el caso de que este campeonato no se haya celebrado
					if(!edicionesConjunta.terminado()){
						//mostramos la hora
						vi.findViewById(R.id.layout_hora).setVisibility(View.VISIBLE);
						TextView hora = (TextView) vi.findViewById(R.id.hora);
				
						hora.setTypeface(Fuentes.numeros);
						hora.setText(edicionesConjunta.conseguirHoraEscrita());	
					}
					//En el caso de que este campeonato ya se haya celebrado
					else {
						ArrayList<Artista> ganadores = edicionesConjunta.ganadores();
						
						//Si el campeonato ya esta terminado y solo hay un ganador
						if(ganadores.size() == 1){
							try{
					    		//Cargamos los base camps
					    		vi.findViewById(R.id.layout_campeon1).setVisibility(View.VISIBLE);
					    		
					    		Artista ganador = ganadores.get(0);
					    		
								TextView nombre_campeon1 = (TextView) vi.findViewById(R.id.nombre_campeon1);
								nombre_campeon1.setText(ganador.nombre_artistico);
								nombre_campeon1.setTypeface(Fuentes.michelangelo);
								nombre_campeon1.setTextColor(Colores.letras1);
								
								CircleImageView foto_campeon1 = (CircleImageView) vi.findViewById(R.id.foto_campeon1);
								
								CircleImageView pais_campeon1 = (CircleImageView) vi.findViewById(R.id.pais_campeon1);
								
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador, foto_campeon1);
					    		foto_campeon1.setBorderColor(Colores.letras3);
					    		_Aux_Imagenes.CargarFotoPais(activity, ganador.nacionalidad, pais_campeon1);
					    		
					    		ImageView posicion_campeon1 = (ImageView) vi.findViewById(R.id.posicion_campeon1);
					    		TextView mvp = (TextView) vi.findViewById(R.id.mvp);
					    		
					    		mvp.setVisibility(View.GONE);
					    		posicion_campeon1.setVisibility(View.GONE);
					    		// Mode 0 marks the single winner with the first-place image; every
					    		// other mode shows the MVP label instead.
					    		if(edicionesConjunta.modo == 0){
					    			posicion_campeon1.setVisibility(View.VISIBLE);
					    			Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into(posicion_campeon1);
					    		}else{
					    			mvp.setVisibility(View.VISIBLE);
					    			mvp.setTypeface(Fuentes.numeros);
					    		}
					    		
							}catch(Exception e){e.printStackTrace();}
						}
						//Si el campeonato ya esta terminado y hay dos ganador
						if(ganadores.size() == 2){
							try{
					    		//Cargamos los base camps
					    		vi.findViewById(R.id.layout_campeon2).setVisibility(View.VISIBLE);
					    		
					    		Artista ganador1 = ganadores.get(0);
					    		Artista ganador2 = ganadores.get(1);
					    		
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador1, (CircleImageView) vi.findViewById(R.id.foto_campeon2_1));
					    		
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador2, (CircleImageView) vi.findViewById(R.id.foto_campeon2_2));
					    		
					    		_Aux_Imagenes.CargarFotoPais(activity, ganador1.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais_campeon2_1));
					    		
					    		_Aux_Imagenes.CargarFotoPais(activity, ganador2.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais_campeon2_2));
					    		
					    		Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) vi.findViewById(R.id.posicion_campeon2_1));
					    		
					    		Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) vi.findViewById(R.id.posicion_campeon2_2));
					    		
					    		
							}catch(Exception e){e.printStackTrace();}
						}
						//Si el campeonato ya esta terminado y hay tres ganadores
						if(ganadores.size() == 3){
							try{
					    		//Cargamos los base camps
					    		vi.findViewById(R.id.layout_campeon3).setVisibility(View.VISIBLE);
					    		
					    		Artista ganador1 = ganadores.get(0);
					    		Artista ganador2 = ganadores.get(1);
					    		Artista ganador3 = ganadores.get(2);
					    		
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador1, (CircleImageView) vi.findViewById(R.id.foto_campeon3_1));
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador2, (CircleImageView) vi.findViewById(R.id.foto_campeon3_2));
					    		_Aux_Imagenes.CargarFotoArtista(activity, ganador3, (CircleImageView) vi.findViewById(R.id.foto_campeon3_3));

					    		_Aux_Imagenes.CargarFotoPais(activity, ganador1.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais_campeon3_1));
					    		_Aux_Imagenes.CargarFotoPais(activity, ganador2.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais_campeon3_2));
					    		_Aux_Imagenes.CargarFotoPais(activity, ganador3.nacionalidad, (CircleImageView) vi.findViewById(R.id.pais_campeon3_3));
					    		
					    		Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) vi.findViewById(R.id.posicion_campeon3_1));
					    		
					    		Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) vi.findViewById(R.id.posicion_campeon3_2));
					    		
					    		Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) vi.findViewById(R.id.posicion_campeon3_3));
					    		
							}catch(Exception e){e.printStackTrace();}
						}
					}
	    		}catch(Exception e){e.printStackTrace();}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Builds a separate news row from its own layout, so it does not depend on the edition layout.
     */
    public View CargarNoticia(Noticia noticia){
    	//Inflamos la vista
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View vi = inflater.inflate(R.layout.noticia_item_noticia, null);
    	
    	try{
    		//Cargamos los objetos
    		CircleImageView foto = (CircleImageView) vi.findViewById(R.id.foto);
    		TextView tipo = (TextView) vi.findViewById(R.id.tipo);
    		TextView diario = (TextView) vi.findViewById(R.id.diario);
    		TextView descripcion = (TextView) vi.findViewById(R.id.descripcion);
    		
    		//Cargamos los diferentes datos
    		Picasso.with(activity).load(noticia.fotoDiario()).into(foto);
    		// If tipo is null this throws, and the diario and descripcion fields stay unset, but
    		// the view is still returned.
    		tipo.setText(noticia.tipo.toUpperCase());
    		tipo.setTypeface(Fuentes.numeros);
    		
    		diario.setText(noticia.diario);
    		diario.setTypeface(Fuentes.nba_font);
    		
    		descripcion.setText(noticia.descripcion);
    		descripcion.setTypeface(Fuentes.coffee);
    		
    	}catch(Exception e){
    		try{e.printStackTrace();
    		}catch(Exception e2){e2.printStackTrace();}
    	}
    	
    	//Devolvemos la vista
    	return vi;
    }
    
    //Hace parpadear el boton de directo cada 600 ms
    public static void BotonRojo(final Activity activity, final ImageView imageView){
    	try{final Runnable parpadeo = new Runnable() {
		    @Override
		    public void run() {
			    try {
			    // Each pass hides the button and then shows it again, 600 ms apart, so one full
			    // blink takes 1200 ms; an interrupt ends the loop.
			    while(!Thread.currentThread().isInterrupted()){
			    	try{Thread.sleep(600);
					}catch (InterruptedException e) {
						return;
					}
				    
				    // Visibility changes are posted to the UI thread because views may only be
				    // touched from there, not from this background thread.
				    activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.setVisibility(View.GONE);
						}
					});
				    
				    try{Thread.sleep(600);
					}catch (InterruptedException e) {
						return;
					}
				    
				    activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageView.setVisibility(View.VISIBLE);
						}
					});
				    
			    }
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
		    }
	  };
	  // The blinking runs only while the button is attached to a window.
	  final Thread[] hilo = new Thread[1];
	  View.OnAttachStateChangeListener escucha = new View.OnAttachStateChangeListener() {
		  @Override
		  public void onViewAttachedToWindow(View v) {
			  if(hilo[0] != null) hilo[0].interrupt();
			  hilo[0] = new Thread(parpadeo);
			  hilo[0].start();
		  }

		  @Override
		  public void onViewDetachedFromWindow(View v) {
			  if(hilo[0] != null) hilo[0].interrupt();
			  hilo[0] = null;
		  }
	  };
	  imageView.addOnAttachStateChangeListener(escucha);
	  if(imageView.getWindowToken() != null) escucha.onViewAttachedToWindow(imageView);
	  
  }catch(Exception e){
      e.printStackTrace();
  }
    }
}
