/*
 * Screen for one competition edition held in the static edicion_fms: it lists that edition's
 * jornadas, sends a new jornada, and edits the edition's year, number, participants and finished
 * flag. Both sends build their data on the UI thread and then run the network call and
 * DataAccess.Cargar_FMS on a worker thread. On success a send restarts this screen and an edit
 * opens the editions screen; otherwise an ERROR! toast is shown. Artist pickers pair an
 * AutoCompleteTextView with a GridView of the chosen artists, backed by a shared selection list.
 */
package com.talrorel.rap_trap_free_batallas.gui._enviar_datos.jgr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Utility;
import com.talrorel.rap_trap_free_batallas.adapter.AdapterEdiciones;
import com.talrorel.rap_trap_free_batallas.adapter._autoComplete.ArtistasCustomAdapter;
import com.talrorel.rap_trap_free_batallas.adapter.artistas.AdapterArtistaParticipantes;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Artistas;
import com.talrorel.rap_trap_free_batallas.bussinessLogic_EnviarDatos.jgr.EnviarDatos_FMS;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.domain.Ubicacion;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

public class Enviar_FMS_Jornadas_Activity extends AppCompatActivity
{
	/**
	 * Static handle to the latest created instance. Listeners, background threads and the static
	 * cargar_artistas_en_autoCompleteTextView all reach the screen through it.
	 */
	public static Activity activity;

	/**
	 * Starts as a copy of edicion_fms.participantes, so picker changes reach the edition only when
	 * editar is pressed.
	 */
	public ArrayList<Artista> participantes_selec = new ArrayList<Artista>();

	public EditText hora;

	public EditText jornadaEditText;
	public AutoCompleteTextView ubicacion;
	public GridView host_gridview, jueces_gridview, dj_gridview, participantes_gridview;
	public ArrayList<Artista> jueces_selec, host_selec, dj_selec;
	public CheckBox recuperatoria;
	public EditText input_corte, input_year, input_edicion;
	public AutoCompleteTextView jueces, host, dj, participantes;
	public Button enviar, editar;
	/**
	 * Static and edited in place by this screen. The jornada list and the edit form both read it
	 * in onCreate, so it must hold the target edition before the activity starts.
	 */
	public static Edicion_FMS edicion_fms = new Edicion_FMS();


	public ImageView seleccionar_fecha;
	public TextView fecha;
	/**
	 * Day, month and year are set once in onCreate and seed the date picker. The month is 0-based,
	 * as Calendar returns it.
	 */
	public int dia;
	public int mes;
	public int anio;
	private final String CERO = "0";
	private final String BARRA = "-";

	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.moderacion_fms_jornadas);

		activity = this;

		// The new-battle control in the shared layout is hidden on this screen.
		findViewById(R.id.nueva_batalla).setVisibility(View.GONE);

		seleccionar_fecha = findViewById(R.id.seleccionar_fecha);
		fecha = findViewById(R.id.fecha);
		hora = findViewById(R.id.hora);
		jornadaEditText = findViewById(R.id.jornada);
		ubicacion = findViewById(R.id.ubicacion);
		jueces = findViewById(R.id.jueces);
		host = findViewById(R.id.host);
		dj = findViewById(R.id.dj);
		enviar = findViewById(R.id.enviar);
		jueces_gridview = findViewById(R.id.jueces_gridview);
		host_gridview = findViewById(R.id.host_gridview);
		dj_gridview = findViewById(R.id.dj_gridview);
		recuperatoria = findViewById(R.id.recuperatoria);
		input_corte = findViewById(R.id.input_corte);

		// Objects and display names are built as parallel lists, so name i belongs to location i.
		// The send handler relies on that to map typed text back to a Ubicacion. With duplicate
		// names, indexOf resolves to the first one.
		final ArrayList<Ubicacion> ubicacionObjetos = new ArrayList<>();
		ubicacionObjetos.addAll(DataAccess.ubicaciones);
		final ArrayList<String> ubicacionNombres = new ArrayList<>();
		for (Ubicacion u : ubicacionObjetos)
		{
			ubicacionNombres.add(u.pais.nombre + " " + u.lugar);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, ubicacionNombres);
		ubicacion.setAdapter(adapter);


		Calendar c = Calendar.getInstance();
		mes = c.get(Calendar.MONTH);
		String sMes = String.valueOf(mes + 1);
		// Pads to two digits. Month index 2 gives sMes "03", and day 5 gives "05", so the label
		// reads year-03-05, the same shape obtenerFecha writes.
		sMes = (mes + 1 < 10) ? CERO.concat(sMes) : sMes;
		dia = c.get(Calendar.DAY_OF_MONTH);
		String sDia = String.valueOf(dia);
		sDia = (dia < 10) ? CERO.concat(sDia) : sDia;
		anio = c.get(Calendar.YEAR);
		fecha.setText(anio + BARRA + sMes + BARRA + sDia);
		fecha.setTypeface(Fuentes.numeros);

		seleccionar_fecha.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				obtenerFecha(activity);
			}
		});
		fecha.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				obtenerFecha(activity);
			}
		});

		hora.setTypeface(Fuentes.numeros);
		jornadaEditText.setTypeface(Fuentes.numeros);

		recuperatoria.setTypeface(Fuentes.coffee);
		input_corte.setTypeface(Fuentes.numeros);
		((TextInputLayout) findViewById(R.id.input_corte_layout)).setTypeface(Fuentes.nba_font);


		jueces_selec = new ArrayList<>();
		host_selec = new ArrayList<>();
		dj_selec = new ArrayList<>();

		final ArrayList<Artista> todosArtistas = new ArrayList<>();
		todosArtistas.addAll(Artistas.todosLosArtistas());

		// AutoCompleteTextView
		dj.setTypeface(Fuentes.michelangelo);
		host.setTypeface(Fuentes.michelangelo);
		jueces.setTypeface(Fuentes.michelangelo);

		// Judges, hosts and DJs use the editions screen's helper, while participants below use
		// this class's own copy. Each selection list is filled in place by its picker.
		Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, jueces, jueces_gridview, todosArtistas, jueces_selec);
		Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, host, host_gridview, todosArtistas, host_selec);
		Enviar_FMS_Ediciones_Activity.cargar_artistas_en_autoCompleteTextView(activity, dj, dj_gridview, todosArtistas, dj_selec);

		enviar = findViewById(R.id.enviar);
		enviar.setTypeface(Fuentes.hardcore_poster);
		enviar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{


					final Jornada jornada = new Jornada();
					jornada.edicion_fms = edicion_fms;

					// A blank or non-numeric jornada or corte throws here, and the outer catch
					// swallows it. No dialog is shown and nothing is sent.
					jornada.jornada = Integer.parseInt(jornadaEditText.getText().toString());
					jornada.corte = Integer.parseInt(input_corte.getText().toString());
					try
					{
						// Text that matches no name gives indexOf -1. get then throws, the
						// exception is caught, and ubicacion is simply not assigned.
						jornada.ubicacion = ubicacionObjetos.get(ubicacionNombres.indexOf(ubicacion.getEditableText().toString()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					try
					{
						// An unparsable date does not stop the send. fecha becomes null instead.
						jornada.fecha = FuncionesAuxiliares_TratamientoDatos.StringToDate(fecha.getText().toString());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						jornada.fecha = null;
					}

					try
					{
						String str_time = hora.getText().toString();
						// Expects "H:M". For example, "20:30" gives h=20 and m=30. Text without a
						// colon throws on index 1, and hora is sent as null.
						int h = Integer.parseInt(str_time.split(":")[0]);
						int m = Integer.parseInt(str_time.split(":")[1]);
						jornada.hora = new Time(h, m, 0);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						jornada.hora = null;
					}

					// The picker lists are copied rather than shared, so later picker changes do
					// not alter this jornada.
					jornada.jueces.addAll(jueces_selec);
					jornada.dj.addAll(dj_selec);
					jornada.host.addAll(host_selec);
					jornada.recuperatoria = recuperatoria.isChecked();

					// Loading Dialog
					final ProgressDialog progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("Cargando");
					progressDialog.setTitle("Enviando datos...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();

					progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog


					// The send and the reload run off the UI thread. Only the restart (or the
					// ERROR! toast) is posted back to it.
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								final boolean enviado = EnviarDatos_FMS.Jornada_Enviar(jornada);
								DataAccess.Cargar_FMS();
								progressDialog.dismiss();
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											if (enviado)
											{
												// Restarting this activity rebuilds the jornada list
												// from the freshly reloaded data.
												activity.startActivity(new Intent(activity, Enviar_FMS_Jornadas_Activity.class));
												activity.finish();
											}
											else
											{
												Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
					thread.start();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		final ListView lv = findViewById(R.id.listview);
		// The list shows the edition's own jornadas list object, and clicks index into that same
		// list.
		final ArrayList<Jornada> jornadas = edicion_fms.jornadas;
		lv.setAdapter(AdapterEdiciones.AdapterEdiciones_Jornadas(activity, jornadas, false));
		Utility.setListViewHeightBasedOnChildren(lv);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				try
				{
					Jornada jornada = jornadas.get(position);

					// A jornada numbered 0 in a competition with id 0 opens the event battle
					// screen. Every other jornada opens the regular battle screen. The chosen
					// screen receives the jornada through a static field set before the start.
					if (jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0 && jornada.jornada == 0)
					{
						Enviar_Evento_FMS_Batallas_Activity.jornada = jornada;
						activity.startActivity(new Intent(activity, Enviar_Evento_FMS_Batallas_Activity.class));
					}
					else
					{
						Enviar_FMS_Batallas_Activity.jornada = jornada;
						activity.startActivity(new Intent(activity, Enviar_FMS_Batallas_Activity.class));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		TextView nuevo_escrito = findViewById(R.id.nuevo_escrito);
		nuevo_escrito.setTypeface(Fuentes.hardcore_poster);
		input_year = findViewById(R.id.input_year);
		input_year.setTypeface(Fuentes.coffee);

		input_edicion = findViewById(R.id.input_edicion);
		input_edicion.setTypeface(Fuentes.coffee);
		// Concatenating with "" turns the int fields into text for the inputs.
		input_year.setText(edicion_fms.año + "");
		input_edicion.setText(edicion_fms.edicion + "");


		participantes_selec = new ArrayList<>();
		participantes_selec.addAll(edicion_fms.participantes);
		participantes_gridview = findViewById(R.id.participantes_gridview);

		participantes = findViewById(R.id.participantes);
		// Uses the static helper below, which takes its Context from the static activity field, so
		// activity must already be set.
		cargar_artistas_en_autoCompleteTextView(participantes, participantes_gridview, todosArtistas, participantes_selec);

		final CheckBox checkBox_terminado = findViewById(R.id.checkBox_terminado);
		checkBox_terminado.setTypeface(Fuentes.coffee);
		// The box starts from the stored finished flag and is read back only on editar.
		checkBox_terminado.setChecked(edicion_fms.terminada);

		editar = findViewById(R.id.editar);
		editar.setTypeface(Fuentes.hardcore_poster);
		editar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					// Both are parsed before either is stored. A bad value sends nothing and leaves
					// edicion_fms as it was.
					int año = Integer.parseInt(input_year.getText().toString());
					edicion_fms.edicion = Integer.parseInt(input_edicion.getText().toString());
					edicion_fms.año = año;

					// The edition's participant list is cleared and refilled in place, so every
					// holder of that list sees the new picks.
					edicion_fms.participantes.clear();
					edicion_fms.participantes.addAll(participantes_selec);

					edicion_fms.terminada = checkBox_terminado.isChecked();

					// Loading Dialog
					final ProgressDialog progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("Cargando");
					progressDialog.setTitle("Enviando datos...");
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();

					progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog


					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// On failure no data reload is skipped. Cargar_FMS runs whether or
								// not the edit succeeded.
								final boolean enviado = EnviarDatos_FMS.Edicion_Editar(edicion_fms);
								DataAccess.Cargar_FMS();
								progressDialog.dismiss();
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											if (enviado)
											{
												// After a successful edit the screen moves back to
												// the editions list rather than restarting itself.
												activity.startActivity(new Intent(activity, Enviar_FMS_Ediciones_Activity.class));
												activity.finish();
											}
											else
											{
												Toast.makeText(activity, "ERROR!", Toast.LENGTH_SHORT).show();
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
					thread.start();


				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binds a picker. The dropdown offers the artists, and the grid shows artistasSeleccionados,
	 * the caller's own list, which this method mutates. Picking from the dropdown adds an artist,
	 * and tapping a grid cell removes one. After each change the grid gets a new adapter and is
	 * resized with a per-cell size of 66.
	 */
	public static void cargar_artistas_en_autoCompleteTextView(AutoCompleteTextView autoCompleteTextView, final GridView gridView, final ArrayList<Artista> artistas, final ArrayList<Artista> artistasSeleccionados)
	{
		try
		{
			autoCompleteTextView.setAdapter(new ArtistasCustomAdapter(activity, R.layout.item_artista_competicion_favorito, artistas));

			gridView.setAdapter(new AdapterArtistaParticipantes(activity, artistasSeleccionados));

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
				{
					try
					{
						// Removes by looking up the object at the tapped position and then calling
						// remove with it. If the list holds equal duplicates, the first equal
						// entry goes.
						Artista artista = artistasSeleccionados.get(position);
						artistasSeleccionados.remove(artista);
						AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
						gridView.setAdapter(adapterArtistaParticipantes);
						Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
				{
					try
					{
						Artista artista = artistas.get(position);
						// contains uses Artista.equals, so a repeat pick leaves the list unchanged
						// but still refreshes the grid.
						if (!artistasSeleccionados.contains(artista))
						{
							artistasSeleccionados.add(artista);
						}
						AdapterArtistaParticipantes adapterArtistaParticipantes = new AdapterArtistaParticipantes(activity, artistasSeleccionados);
						gridView.setAdapter(adapterArtistaParticipantes);
						Utility.setGridViewHeightBasedOnChildren(gridView, activity, 66);

						// Clearing the text empties the field so the next artist can be typed.
						autoCompleteTextView.setText("");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens a date picker that writes its result into the fecha label as year-MM-DD. The send
	 * handler later parses that label.
	 */
	private void obtenerFecha(Activity activity)
	{
		try
		{
			DatePickerDialog recogerFecha = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
			{
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					// +1 porque empieza en 0 para Enero. << Month representation in the Calendar class. >>
					final int mesActual = monthOfYear + 1;
					try
					{
						// Formateo el dia obtenido: antepone el 0 si son menores de 10
						String diaFormateado = (dayOfMonth < 10) ? CERO + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
						// Formateo el mes obtenido: antepone el 0 si son menores de 10
						String mesFormateado = (mesActual < 10) ? CERO + String.valueOf(mesActual) : String.valueOf(mesActual);
						// Muestro la fecha con el formato deseado
						fecha.setText(year + BARRA + mesFormateado + BARRA + diaFormateado);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, anio, mes, dia);
			recogerFecha.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
