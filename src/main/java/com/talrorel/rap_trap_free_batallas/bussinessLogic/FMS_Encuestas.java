/*
 * Keeps a shared list of poll votes on battles, sends the current user's vote to the server,
 * rebuilds the list from a JSON feed, and turns the votes for one battle into four percentage
 * strings. The adapter builds each battle row: both artists' name, photo, standing and points,
 * four result buttons, a vote button and the poll percentages. Voting runs on a worker thread that
 * sends the vote, reloads the shared list with CargarEncuestas, recomputes Resultados and then
 * updates the row on the UI thread. The row's buttons and Resultados use the same order: winner,
 * winner's replica, loser's replica, loser.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Datos;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Static holder for the poll data; the volatile encuestas field is swapped whole by
 * CargarEncuestas and read by Resultados and ConseguirEncuesta, which may run on different
 * threads.
 */
public class FMS_Encuestas
{
	//PRECARGAR
	public static volatile ArrayList<Encuesta> encuestas = new ArrayList<>();
	
	//FUNCIONES PRINCIPALES
	
	public static boolean EnviarEncuesta (int idBatallaFMS, int idArtista, boolean replica)
	{
		// EnviarEncuesta returns true only when the server's reply line contains "0"; any
		// exception, including a null reply, is printed and yields false.
		try
		{
			// The vote travels as query parameters: battle id, the logged-in user's id from
			// UsuarioGeneral, the chosen artist, and the replica flag converted with
			// BooleanToString.
			String linea = FuncionesAuxiliares_TratamientoDatos.LeerLinea(Datos.url_server + "todobatallas/__datos/encuestas/enviar_encuestas.php?" +
                    "&idBatallaFMS=" +  idBatallaFMS +
                    "&idUsuario=" + UsuarioGeneral.idUsuario +
                    "&idArtista=" + idArtista +
                    "&replica=" +	FuncionesAuxiliares_TratamientoDatos.BooleanToString(replica));

            // The check is a substring test, so the character "0" anywhere in the reply counts as
            // success.
            if (linea.contains("0"))
            {
                return true;
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Reached both on a reply without "0" and after any caught exception.
		return false;		
	}
	
	/**
	 * Replaces the shared vote list with the server's current JSON; callers run it off the UI
	 * thread, as the vote listener does, because it reads from the network.
	 */
	public static void CargarEncuestas ()
	{
		try
		{
		    // If the download fails or the root is not a JSON array, the cast or read throws and
		    // the old list stays in place.
		    JSONArray array_json = (JSONArray) FuncionesAuxiliares_TratamientoDatos.LeerJSON(Datos.url_server + "todobatallas/__datos/encuestas/encuestas.json" + DataAccess_ComprobarVersion.VersionParametro());

		    // Entries are collected into a fresh list and published only at the end, so a thread
		    // looping over encuestas never sees a half-filled list.
		    ArrayList<Encuesta> nuevas_encuestas = new ArrayList<>();
				    
		    //Leo las encuestas
		    for (int i = 0; i < array_json.size(); i++)
		    {
				// Each entry has its own try, so one malformed object is skipped and the rest
				// still load.
				try
				{
					JSONObject item = (JSONObject) array_json.get(i);
										
					Encuesta encuesta = new Encuesta();	
					encuesta.idBatallaFMS = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(item, "idBatallaFMS");
					encuesta.idUsuario = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(item, "idUsuario");
					encuesta.idArtista = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(item, "idArtista");
					encuesta.replica = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(item, "replica");
					nuevas_encuestas.add(encuesta);
			    }
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
		    }
		    // Assigning the volatile field publishes the complete list to other threads in one
		    // step.
		    encuestas = nuevas_encuestas;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//Funciones auxiliares

	//El resultado de los porcentajes es el siguiente:
	//
	//0 => Cantante1
	//1 => Replica del cantante 1
	//2 => Replica del cantante 2
	//3 => Cantante 2
	//
	public static ArrayList<String> Resultados (Batalla_FMS bfms)
	{
		// If an exception escapes the loop below, this list is returned with fewer than four
		// entries, and callers that read indexes 0 to 3 will throw.
		ArrayList<String> porcentajes = new ArrayList<>();
		
		try
		{
			// "#0.00" always prints two decimals and at least one integer digit, e.g. 7.5 becomes
			// "7.50".
			DecimalFormat format_decimales = new DecimalFormat("#0.00");
			
			//Inicializo todo
			int votos_cantante1 = 0;
			int votos_replica_cantante1 = 0;
			int votos_replica_cantante2 = 0;
			int votos_cantante2 = 0;
			int total_votos = 0;
			
			//Recorro todos los votos
			for (Encuesta encuesta : encuestas)
			{
				if (encuesta.idBatallaFMS == bfms.idBatalla_FMS)
				{
					// Every vote on this battle counts toward the total, even one whose artist
					// matches neither side, so the four percentages can add up to less than 100.
					total_votos++;
					
					//Cantante 1
					if (bfms.ganador.getIdArtista() == encuesta.idArtista)
					{
						if (!encuesta.replica)
						{
							votos_cantante1++;
						}
						else
						{
							votos_replica_cantante1++;
						}
					}
					
					//Cantante 2
					if (bfms.perdedor.getIdArtista() == encuesta.idArtista)
					{
						if (!encuesta.replica)
						{
							votos_cantante2++;
						}
						else
						{
							votos_replica_cantante2++;
						}
					}
				}
			}
			
			//Sacamos los porcentajes
			if (total_votos == 0)
			{
				// With no votes the float divisions below would give NaN, so four fixed zero
				// strings are returned instead.
				porcentajes.add("0.00%");
				porcentajes.add("0.00%");
				porcentajes.add("0.00%");
				porcentajes.add("0.00%");
				return porcentajes;
			}
			else
			{
				// Example: 4 votes, 3 for the winner without replica and 1 for the loser's
				// replica, give 75.00, 0.00, 25.00 and 0.00.
				float pcantante1 = votos_cantante1 * 100f / total_votos;
				float ppreplica_cantante1 = votos_replica_cantante1 * 100f / total_votos;
				float pcantante2 = votos_cantante2 * 100f / total_votos;
				float preplica_cantante2 = votos_replica_cantante2 * 100f / total_votos;
				
				// The adds follow the documented order, so the loser's replica (computed last)
				// goes in index 2 and the loser in index 3.
				porcentajes.add(format_decimales.format(pcantante1) + "%");
				porcentajes.add(format_decimales.format(ppreplica_cantante1) + "%");			
				porcentajes.add(format_decimales.format(preplica_cantante2) + "%");
				porcentajes.add(format_decimales.format(pcantante2) + "%");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return porcentajes;
	}
	
	/**
	 * Returns the first vote by the current user on this battle, or a blank Encuesta with all
	 * fields zero; callers tell them apart by comparing idBatallaFMS with the battle's id.
	 */
	public static Encuesta ConseguirEncuesta (Batalla_FMS bfms)
	{
		Encuesta encuesta_main = null; 
		
		try
		{
			for (Encuesta encuesta : FMS_Encuestas.encuestas)
			{
				if (encuesta.idBatallaFMS == bfms.idBatalla_FMS)
				{
					if (UsuarioGeneral.idUsuario == encuesta.idUsuario)
					{
						encuesta_main = encuesta;
						return encuesta_main;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		//Si no hemos encontrado nada devolver un tio vacio
		if (null == encuesta_main)
		{
			encuesta_main = new Encuesta();
		}
				
		return encuesta_main;
	}
	
	
	//CLASES
	public static class Encuesta
	{
		/**
		 * All fields start at zero or false, and that blank state is what ConseguirEncuesta
		 * returns when nothing matches.
		 */
		public int 			idBatallaFMS = 0;
		public int			idUsuario = 0;
		public int			idArtista = 0;
		public boolean		replica = false;
	}
	
	
	//LISTADO DE BATALLAS
	public static class AdapterBatalla_Encuesta extends BaseAdapter
	{
		protected Activity activity;
		protected ArrayList<Batalla_FMS> batallas;
		private LayoutInflater inflater;

		/**
		 * The activity is used for inflating, loading images, opening artists, showing toasts and
		 * posting back to the UI thread.
		 */
		public AdapterBatalla_Encuesta(Activity activity, ArrayList<Batalla_FMS> items)
		{
			this.activity = activity;
			this.batallas = items;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return batallas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return batallas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a new row view on every call without reusing convertView, and returns null if the
		 * row cannot be built.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi = null;

			try
			{
				//Cargo el acceso
				LayoutInflater layoutInflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				vi = layoutInflater.inflate(
						R.layout.batallafms_item_batalla_fms_sinempezar_encuesta,
						null);
				
				// The winner fills the left side (cantante1) and the loser fills the right side.
				final Batalla_FMS batalla_fms = batallas.get(position);
				
				//Cantante 1
				try
				{
					final Artista artista = batalla_fms.ganador;
					//Nombre
					TextView nombre = (TextView) vi
							.findViewById(R.id.cantante1_nombre);
					nombre.setText(artista.nombre_artistico);
					nombre.setTypeface(Fuentes.michelangelo);
					
					//Imagen
					CircleImageView imagen = (CircleImageView) vi
							.findViewById(R.id.cantante1_foto);
					// A tap on either photo opens that artist's screen through
					// Artistas.AbrirArtista.
					_Aux_Imagenes.CargarFotoArtista(activity, artista, imagen);
					imagen.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Artistas.AbrirArtista(artista, activity);
						}
					});
				
					//Datos adicionales (Posicion)
					TextView posicion = (TextView) vi
							.findViewById(R.id.posicion1);
					// The standing comes from the edition's ranking, with "º" appended, e.g. 3
					// becomes "3º".
					posicion.setText(batalla_fms.jornada.edicion_fms
							.posicionArtistaClasificacion(artista)
							+ "º");
					
					//Puntos
					try
					{
						int puntos = batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista);
						//Si el artista no tiene batallas la division falla y no se muestran los puntos
						int puntos_medios = puntos / batalla_fms.jornada.edicion_fms.numeroDeBatallas(artista);
						String puntos_str = puntos + " pts";
						
						TextView puntos_tv = (TextView) vi
								.findViewById(R.id.puntos1);
						// The total points are shown; the division above only decides whether this
						// line is reached.
						puntos_tv.setText(puntos_str);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				//Cantante 2
				try
				{
					// Same layout steps as the winner's side, using the loser and the ids ending
					// in 2.
					final Artista artista = batalla_fms.perdedor;
					//Nombre
					TextView nombre = (TextView) vi
							.findViewById(R.id.cantante2_nombre);
					nombre.setText(artista.nombre_artistico);
					nombre.setTypeface(Fuentes.michelangelo);
					
					//Imagen
					CircleImageView imagen = (CircleImageView) vi
							.findViewById(R.id.cantante2_foto);
					_Aux_Imagenes.CargarFotoArtista(activity, artista, imagen);
					imagen.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Artistas.AbrirArtista(artista, activity);
						}
					});
				
					//Datos adicionales (Posicion)
					TextView posicion = (TextView) vi
							.findViewById(R.id.posicion2);
					posicion.setText(batalla_fms.jornada.edicion_fms
							.posicionArtistaClasificacion(artista)
							+ "º");
					
					//Puntos
					try
					{
						int puntos = batalla_fms.jornada.edicion_fms.puntosArtistaClasificacion(artista);
						//Si el artista no tiene batallas la division falla y no se muestran los puntos
						int puntos_medios = puntos / batalla_fms.jornada.edicion_fms.numeroDeBatallas(artista);
						String puntos_str = puntos + " pts";
						
						TextView puntos_tv = (TextView) vi
								.findViewById(R.id.puntos2);
						puntos_tv.setText(puntos_str);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				//Poner fuentes
				TextView posicion1 = (TextView) vi.findViewById(R.id.posicion1);
				TextView posicion2 = (TextView) vi.findViewById(R.id.posicion2);
				TextView puntos1 = (TextView) vi.findViewById(R.id.puntos1);
				TextView puntos2 = (TextView) vi.findViewById(R.id.puntos2);
				posicion1.setTypeface(Fuentes.numeros);
				posicion2.setTypeface(Fuentes.numeros);
				puntos1.setTypeface(Fuentes.coffee);
				puntos2.setTypeface(Fuentes.coffee);
				
				try
				{
					//Con la competicion 0 no se muestran posiciones ni puntos
					if (batalla_fms.jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0)
					{
						posicion1.setText("");
						posicion2.setText("");
						puntos1.setText("");
						puntos2.setText("");
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				//Encuesta
				try
				{
					final Button resultado1 = (Button) vi.findViewById(R.id.resultado1);
					final Button resultado2 = (Button) vi.findViewById(R.id.resultado2);
					final Button resultado3 = (Button) vi.findViewById(R.id.resultado3);
					final Button resultado4 = (Button) vi.findViewById(R.id.resultado4);
					resultado1.setTypeface(Fuentes.numeros);
					resultado2.setTypeface(Fuentes.numeros);
					resultado3.setTypeface(Fuentes.numeros);
					resultado4.setTypeface(Fuentes.numeros);
					
					// A one-element list serves as a mutable box the final listeners can share: 0
					// means no choice, 1 to 4 name the chosen button.
					final ArrayList<Integer> resultado = new ArrayList<>();
					resultado.add(0);
					
					// Read before the listeners are built so the vote thread can record the new
					// choice on the same object.
					final Encuesta encuesta = ConseguirEncuesta(batalla_fms);

					resultado1.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// The choice can change only while the battle has not started; the
								// picked button is disabled to mark it and the other three are
								// enabled again.
								if (batalla_fms.sin_empezar)
								{
									resultado1.setEnabled(false);
									resultado2.setEnabled(true);
									resultado3.setEnabled(true);
									resultado4.setEnabled(true);
									resultado.set(0, 1);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					
					resultado2.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								if (batalla_fms.sin_empezar)
								{
									resultado1.setEnabled(true);
									resultado2.setEnabled(false);
									resultado3.setEnabled(true);
									resultado4.setEnabled(true);
									resultado.set(0, 2);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					
					resultado3.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								if (batalla_fms.sin_empezar)
								{
									resultado1.setEnabled(true);
									resultado2.setEnabled(true);
									resultado3.setEnabled(false);
									resultado4.setEnabled(true);
									resultado.set(0, 3);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					
					resultado4.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								if (batalla_fms.sin_empezar)
								{
									resultado1.setEnabled(true);
									resultado2.setEnabled(true);
									resultado3.setEnabled(true);
									resultado4.setEnabled(false);
									resultado.set(0, 4);
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					
					//Cargar los datos
					final TextView encuesta_resultado1 = (TextView) vi.findViewById(R.id.encuesta_resultado1);
					final TextView encuesta_resultado2 = (TextView) vi.findViewById(R.id.encuesta_resultado2);
					final TextView encuesta_resultado3 = (TextView) vi.findViewById(R.id.encuesta_resultado3);
					final TextView encuesta_resultado4 = (TextView) vi.findViewById(R.id.encuesta_resultado4);
					encuesta_resultado1.setTypeface(Fuentes.numeros);
					encuesta_resultado2.setTypeface(Fuentes.numeros);
					encuesta_resultado3.setTypeface(Fuentes.numeros);
					encuesta_resultado4.setTypeface(Fuentes.numeros);
					
					//Función votar
					final Button votar = (Button) vi.findViewById(R.id.votar);
					// The vote listener checks for a choice, then for login, and only then starts
					// the network work.
					votar.setTypeface(Fuentes.hardcore_poster);
					
					OnClickListener Votar = new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// With no button picked, a toast is shown and nothing is sent.
								if (resultado.get(0) == 0)
								{
									Toast.makeText(activity, "Tienes que elegir un resultado!", Toast.LENGTH_SHORT).show();
									return;
								}

								if (UsuarioGeneral.logeado == false)
								{
									Toast.makeText(
											activity,
											"No puedes votar si no estas logeado!",
											Toast.LENGTH_SHORT).show();
									return;
								}

								//Enviar el voto
								final ProgressDialog progress = new ProgressDialog(activity);
								progress.setMessage("Cargando");
								progress.setTitle("Enviando encuesta...");
								progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progress.show();
								progress.setCancelable(false);
								
								// Sending the vote and reloading the list use the network, so they
								// run on a new thread instead of the UI thread.
								new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											int idArtista = 0;
											boolean replica = false;

											// Maps the choice to the server's fields: 1 winner, 2
											// winner with replica, 3 loser with replica, 4 loser.
											if (resultado.get(0) == 1)
											{
												idArtista = batalla_fms.ganador.getIdArtista();
											}
											
											if (resultado.get(0) == 2)
											{
												idArtista = batalla_fms.ganador.getIdArtista();
												replica = true;
											}
											
											if (resultado.get(0) == 3)
											{
												idArtista = batalla_fms.perdedor.getIdArtista();
												replica = true;
											}
											
											if (resultado.get(0) == 4)
											{
												idArtista = batalla_fms.perdedor.getIdArtista();
												replica = false;
											}
												
											final boolean respuesta = FMS_Encuestas.EnviarEncuesta(
																						batalla_fms.idBatalla_FMS,
																						idArtista, replica);
											final ArrayList<String> resultados_encuesta = new ArrayList<>();
											
											//Si ha salido bien cargar y actualizar todo
											if (respuesta)
											{
												// Only after a successful send is the list reloaded,
												// the percentages recomputed and the new choice
												// stored on this row's Encuesta.
												FMS_Encuestas.CargarEncuestas();
												resultados_encuesta.addAll(Resultados(batalla_fms));
												encuesta.idArtista = idArtista;
												encuesta.replica = replica;
											}
											
											//Desactivar diálogo
											progress.dismiss();

											// The toast and widget changes must run on the UI
											// thread, so they are posted through the activity.
											activity.runOnUiThread(new Runnable()
											{
												@Override
												public void run()
												{
													try
													{
														if (respuesta)
														{
															Toast.makeText(activity, "Encuesta enviada!", Toast.LENGTH_SHORT).show();
															// Voting and all result buttons are disabled, then
															// only the chosen one is enabled again so it stands
															// out as the user's vote; the texts then take the
															// fresh percentages.
															votar.setEnabled(false);
															resultado1.setEnabled(false);
															resultado2.setEnabled(false);
															resultado3.setEnabled(false);
															resultado4.setEnabled(false);
															
															//Activar solo el resultado del usuario
															switch (resultado.get(0))
															{
															case 1:
																resultado1.setEnabled(true);
																break;
															case 2:
																resultado2.setEnabled(true);
																break;
															case 3:
																resultado3.setEnabled(true);
																break;
															case 4:
																resultado4.setEnabled(true);
																break;
															}
															
															//Actualizar porcentajes
															encuesta_resultado1.setText(resultados_encuesta.get(0));
															encuesta_resultado2.setText(resultados_encuesta.get(1));
															encuesta_resultado3.setText(resultados_encuesta.get(2));
															encuesta_resultado4.setText(resultados_encuesta.get(3));
														}
														else
														{
															// On failure the buttons keep their state, so the
															// user can try to vote again.
															Toast.makeText(activity, "Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
														}
													}
													catch (Exception ex)
													{
														ex.printStackTrace();
													}
												}
											});
										}
										catch (Exception ex)
										{
											ex.printStackTrace();
										}
									}
								}).start();
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					};
					
					// The same listener object handles every tap on this row's vote button.
					votar.setOnClickListener(Votar);
					
					//Auto-bloquear
					
					if (batalla_fms.sin_empezar == false)
					{
						// A started battle cannot be voted on; the result buttons stay enabled,
						// but their listeners ignore taps once sin_empezar is false.
						votar.setEnabled(false);
					}
					
					// True only when ConseguirEncuesta found a real vote, because the blank
					// Encuesta carries battle id 0.
					if (encuesta.idBatallaFMS == batalla_fms.idBatalla_FMS)
					{
						votar.setEnabled(false);
						resultado1.setEnabled(false);
						resultado2.setEnabled(false);
						resultado3.setEnabled(false);
						resultado4.setEnabled(false);
						
						// These four checks undo the send mapping: winner without replica lights
						// button 1, winner with replica 2, loser with replica 3, loser without
						// replica 4.
						if (encuesta.idArtista == batalla_fms.ganador.getIdArtista() && !encuesta.replica)
						{
							resultado1.setEnabled(true);
						}
						
						if (encuesta.idArtista == batalla_fms.ganador.getIdArtista() &&  encuesta.replica)
						{
							resultado2.setEnabled(true);
						}
						
						if (encuesta.idArtista == batalla_fms.perdedor.getIdArtista() && !encuesta.replica)
						{
							resultado4.setEnabled(true);
						}
						
						if (encuesta.idArtista == batalla_fms.perdedor.getIdArtista() &&  encuesta.replica)
						{
							resultado3.setEnabled(true);
						}
					}
				
					//Cargar los datos
					try
					{
						// The first percentages come from whatever shared list is already loaded;
						// a later vote on this row refreshes them.
						final ArrayList<String> resultados = Resultados(batalla_fms);
						TextView encuesta_resultado1_fin = (TextView) vi.findViewById(R.id.encuesta_resultado1);
						TextView encuesta_resultado2_fin = (TextView) vi.findViewById(R.id.encuesta_resultado2);
						TextView encuesta_resultado3_fin = (TextView) vi.findViewById(R.id.encuesta_resultado3);
						TextView encuesta_resultado4_fin = (TextView) vi.findViewById(R.id.encuesta_resultado4);
						
						encuesta_resultado1_fin.setText(resultados.get(0));
						encuesta_resultado2_fin.setText(resultados.get(1));
						encuesta_resultado3_fin.setText(resultados.get(2));
						encuesta_resultado4_fin.setText(resultados.get(3));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// A failure outside the inner try blocks gives null instead of a partly built row.
				return null;
			}

			// Inner failures were only printed, so this row can show some fields empty.
			return vi;
		}
	}
	
}
