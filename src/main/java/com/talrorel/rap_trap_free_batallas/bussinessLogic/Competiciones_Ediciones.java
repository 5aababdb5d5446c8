/*
 * Builds the event lists that the competition screens show, opens the screen for a chosen event,
 * and draws an edition's knockout bracket out of ViewPager cells. The list methods read
 * DataAccess.ediciones, DataAccess.jornadas and UsuarioGeneral.artistasFavoritos, wrap each item
 * in EdicionesConjuntas, and split, group or sort the items by date or rango. Every screen opened
 * from here gets its data through a static field on the target activity, and that field is set
 * just before startActivity. CargarCuadro copies the battles into the static batallas_cuadro list
 * and gives each bracket cell a one-page adapter. The cell's fragment later finds its battle by id
 * in that list, so it only sees battles from the latest CargarCuadro call. The Batalla_* helpers
 * fill the inflated cell layouts with names, photos, flags and podium images.
 */
package com.talrorel.rap_trap_free_batallas.bussinessLogic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Colores;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.dataAccess.DataAccess;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla;
import com.talrorel.rap_trap_free_batallas.domain.BatallasConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Edicion;
import com.talrorel.rap_trap_free_batallas.domain.EdicionesConjuntas;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Batalla_Dentro_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.competiciones_mcs.competiciones.Competicion_Activity_Edicion;
import com.talrorel.rap_trap_free_batallas.gui.contenido.Noticias_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Internacional_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Jornada_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Enviar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Only static methods and two nested classes, with one piece of shared state: batallas_cuadro,
 * which ties the bracket loader to the fragments that draw its cells.
 */
public class Competiciones_Ediciones {
	/**
	 * Holds the battles of the bracket loaded most recently by CargarCuadro.
	 * PlaceholderFragmentBatalla finds its battle here by idBatalla through conseguirBatalla, so
	 * loading another bracket changes what cells of the earlier one would find if their views were
	 * created again.
	 */
	private static ArrayList<Batalla> batallas_cuadro = new ArrayList<>();

	// 0 anteriores, 1 hoy, 2 futuras
	public static ArrayList<EdicionesConjuntas> ListaDeEdiciones(int seleccion) {
		// Takes the list from ListaDeEdiciones2 and puts a year header before each run of items
		// with the same year. For example, items from 2020, 2020 and 2019 give header 2020, item,
		// item, header 2019, item. The check only compares each item with the one before it, so a
		// year appears once only when the list is already ordered by date. The past and future
		// lists are sorted, but the today list keeps its source order.
		ArrayList<EdicionesConjuntas> ediciones_separadas_ano = new ArrayList<>();

		// If something fails part way, the method returns the headers and items added up to that
		// point rather than an empty list.
		try {
			ArrayList<EdicionesConjuntas> ediciones_conjuntas = ListaDeEdiciones2(seleccion);

			// Starting at 0 means the first item always gets a header, as long as no item reports
			// year 0.
			int ultimo_ano = 0;
			for (EdicionesConjuntas edi : ediciones_conjuntas) {
				if (edi.conseguirAño() != ultimo_ano) {
					ultimo_ano = edi.conseguirAño();

					// An entry built with -1 and given the year is the header row that the list
					// screens receive between groups.
					EdicionesConjuntas h = new EdicionesConjuntas(-1);
					h.establecerAño(ultimo_ano);
					ediciones_separadas_ano.add(h);
				}
				ediciones_separadas_ano.add(edi);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ediciones_separadas_ano;
	}

	// 0 anteriores, 1 hoy, 2 futuras
	public static ArrayList<EdicionesConjuntas> ListaDeEdiciones2(int seleccion) {
		// Splits editions and FMS jornadas into past, today and future, relative to the current
		// time.
		ArrayList<EdicionesConjuntas> anteriores, de_hoy, futuras;
		try {
			// One timestamp is taken for every comparison, so all editions and jornadas are
			// classified against the same instant.
			Date hoy = new Date();
			anteriores = new ArrayList<>();
			de_hoy = new ArrayList<>();
			futuras = new ArrayList<>();

			// Reads the shared DataAccess lists directly, so those lists must be loaded before the
			// call. Empty sources give three empty lists.
			for (Edicion edicion : DataAccess.ediciones) {
				EdicionesConjuntas ec = new EdicionesConjuntas(edicion);

				// An item counts as today when its day of year and year match those of hoy in the
				// device's default time zone, whatever the hour. So an event from this morning
				// goes to de_hoy, not to anteriores.
				boolean hoy_a = false;
				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				calendar1.setTime(edicion.fecha);
				calendar2.setTime(hoy);
				if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
						&& calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
					hoy_a = true;

				if (hoy_a) {
					de_hoy.add(ec);
				} else if (edicion.fecha.compareTo(hoy) < 0 && hoy_a == false) {
					anteriores.add(ec);
				} else {
					futuras.add(ec);
				}
			}

			// FMS jornadas are split by the same rules. They are wrapped through the Jornada
			// constructor so both kinds can be sorted together in one list.
			for (Jornada jornada : DataAccess.jornadas) {
				EdicionesConjuntas ec = new EdicionesConjuntas(jornada);

				boolean hoy_a = false;
				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				calendar1.setTime(jornada.fecha);
				calendar2.setTime(hoy);
				if (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
						&& calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR))
					hoy_a = true;

				if (hoy_a) {
					de_hoy.add(ec);
				} else if (jornada.fecha.compareTo(hoy) < 0) {
					anteriores.add(ec);
				} else {
					futuras.add(ec);
				}
			}

			// Past items go in the reverse of EdicionesConjuntas' natural order and future items
			// in that order. de_hoy is not sorted: editions come first, then jornadas, each in
			// source order.
			Collections.sort(anteriores, Collections.reverseOrder());
			Collections.sort(futuras);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, such as a null fecha (Calendar.setTime dereferences it), gives an empty
			// list whatever the value of seleccion.
			return new ArrayList<>();
		}

		// Any seleccion other than 0 or 1, negatives included, returns the future list.
		if (seleccion == 0)
			return anteriores;
		else if (seleccion == 1)
			return de_hoy;
		else
			return futuras;
	}

	public static void AbrirEdicion(EdicionesConjuntas edicion, final Activity activity) {
		// A null activity is ignored without logging anything, and no screen is started.
		if (activity == null)
			return;

		try {
			// The target activities read their input from static fields, so these must be set
			// before startActivity. modo 0 is an Edicion, 1 an FMS jornada, 2 an FMS season and 3 a
			// noticia. Any other modo does nothing.
			if (edicion.modo == 0) {
				Competicion_Activity_Edicion.edicion = edicion.edicion;
				activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
			} else if (edicion.modo == 1) {
				Jornada jornada = edicion.jornada_fms;

				// An FMS competition id of 0 sends the user to the international edition screen,
				// which receives jornada.jornada as idJornada. Any other competition gets
				// FMS_Edicion_Activity with jornada.idJornada.
				if (jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0) {
					FMS_Edicion_Internacional_Activity.edicion_fms = jornada.edicion_fms;
					FMS_Edicion_Internacional_Activity.idJornada = jornada.jornada;

					activity.startActivity(new Intent(activity, FMS_Edicion_Internacional_Activity.class));
				} else {
					FMS_Edicion_Activity.edicion_fms = jornada.edicion_fms;
					FMS_Edicion_Activity.idJornada = jornada.idJornada;

					activity.startActivity(new Intent(activity, FMS_Edicion_Activity.class));
					// The jornada screen is started right after the edition screen. Because the
					// two are launched back to back, the jornada screen lands on top, and going
					// back from it reaches the edition screen.
					AbrirApartado_SoloJornadaFMS(jornada, activity);
				}

			} else if (edicion.modo == 2) {
				// Season entries hand the whole opening step to FMS_Activity.AbrirEdicionFMS.
				FMS_Activity.AbrirEdicionFMS(edicion.edicion_fms, activity);
			} else if (edicion.modo == 3) {
				Noticias_Activity.noticia = edicion.noticia;
				activity.startActivity(new Intent(activity, Noticias_Activity.class));
			}
		} catch (Exception ex) {
			// Failures, such as a null edicion or a jornada without edicion_fms or
			// fms_competicion, end here and the caller sees nothing open. If the failure comes
			// after a startActivity call, the screen already started still opens.
			ex.printStackTrace();
		}
	}

	/**
	 * Finds the event a battle belongs to and opens it the way AbrirEdicion does for modes 0 and
	 * 1. Battle modo 0 gives its Edicion and modo 1 gives the FMS jornada. Any other modo leaves
	 * ec null, so nothing opens.
	 */
	public static void AbrirEdicionDesdeBatalla(BatallasConjuntas batallas, final Activity activity) {
		if (activity == null)
			return;

		EdicionesConjuntas ec = null;
		try {
			if (batallas.modo == 0)
				ec = new EdicionesConjuntas(batallas.batalla.edicion);
			if (batallas.modo == 1)
				ec = new EdicionesConjuntas(batallas.batalla_fms.jornada);

			if (ec != null) {
				// The branch follows ec.modo as the EdicionesConjuntas constructor sets it, not
				// batallas.modo.
				if (ec.modo == 0) {
					Competicion_Activity_Edicion.edicion = ec.edicion;
					activity.startActivity(new Intent(activity, Competicion_Activity_Edicion.class));
				} else if (ec.modo == 1) {
					Jornada jornada = ec.jornada_fms;

					if (jornada.edicion_fms.fms_competicion.idFMS_Competicion == 0) {
						FMS_Edicion_Internacional_Activity.edicion_fms = jornada.edicion_fms;
						FMS_Edicion_Internacional_Activity.idJornada = jornada.jornada;

						activity.startActivity(new Intent(activity, FMS_Edicion_Internacional_Activity.class));
					} else {
						FMS_Edicion_Activity.edicion_fms = jornada.edicion_fms;
						FMS_Edicion_Activity.idJornada = jornada.jornada;

						activity.startActivity(new Intent(activity, FMS_Edicion_Activity.class));
						AbrirApartado_SoloJornadaFMS(jornada, activity);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens only the jornada screen and hands it the jornada through a static field. Unlike the
	 * other openers, it has no null check on activity, so a null activity ends in the catch after
	 * the static field has been set.
	 */
	public static void AbrirApartado_SoloJornadaFMS(Jornada jornada, Activity activity) {
		try {
			FMS_Edicion_Jornada_Activity.jornada = jornada;
			activity.startActivity(new Intent(activity, FMS_Edicion_Jornada_Activity.class));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Collects the events in which any favourite artist has a battle within the next max_dias
	 * days, counted from now by Artista.batallasDeXDiasProximas. A battle with modo 0 maps to its
	 * Edicion and one with modo 1 to its FMS jornada. Other modes are skipped.
	 */
	public static ArrayList<EdicionesConjuntas> EventosFavoritosProximos(int max_dias) {
		ArrayList<EdicionesConjuntas> eventos = new ArrayList<>();

		try {
			for (Artista artista : UsuarioGeneral.artistasFavoritos) {
				ArrayList<BatallasConjuntas> batallas = artista.batallasDeXDiasProximas(new Date(), max_dias);
				for (BatallasConjuntas b : batallas) {
					EdicionesConjuntas ec = null;
					if (b.modo == 0)
						ec = new EdicionesConjuntas(b.batalla.edicion);
					if (b.modo == 1)
						ec = new EdicionesConjuntas(b.batalla_fms.jornada);

					// contains decides duplicates through EdicionesConjuntas.equals. When two
					// favourites share an event, it appears once only if that equals treats the
					// two wrappers as equal. No favourites, or no battles, gives an empty list.
					if (ec != null)
						if (!eventos.contains(ec))
							eventos.add(ec);
				}
			}

			// Sorted in natural order at the end. A failure before this point returns the events
			// gathered so far, unsorted.
			Collections.sort(eventos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return eventos;
	}

	/**
	 * Mirror of EventosFavoritosProximos for the past max_dias days through
	 * batallasDeXDiasUltimas, with the same mapping from battle to event and the same duplicate
	 * check, but returned in descending order.
	 */
	public static ArrayList<EdicionesConjuntas> EventosFavoritosUltimos(int max_dias) {
		ArrayList<EdicionesConjuntas> eventos = new ArrayList<>();

		try {
			for (Artista artista : UsuarioGeneral.artistasFavoritos) {
				ArrayList<BatallasConjuntas> batallas = artista.batallasDeXDiasUltimas(new Date(), max_dias);
				for (BatallasConjuntas b : batallas) {
					EdicionesConjuntas ec = null;
					if (b.modo == 0)
						ec = new EdicionesConjuntas(b.batalla.edicion);
					if (b.modo == 1)
						ec = new EdicionesConjuntas(b.batalla_fms.jornada);

					if (ec != null)
						if (!eventos.contains(ec))
							eventos.add(ec);
				}
			}

			// Sorting and then reversing gives the reverse of the natural order, so the two calls
			// must stay in this order. A failure before them returns the events gathered so far,
			// unsorted.
			Collections.sort(eventos);
			Collections.reverse(eventos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return eventos;
	}

	/**
	 * Puts a rank header before each run of editions that share the same rango. The header is an
	 * Edicion built from the negated rango. For example, rangos 3, 3, 1, 0 give header(-3), e, e,
	 * header(-1), e, header(-100), e. Only a change from the previous edition triggers a header,
	 * so the input must already be grouped by rango. A rango that comes back after a different one
	 * gets a second header.
	 */
	public static ArrayList<EdicionesConjuntas> Convertir_Ediciones_Conjuntas_ConTitulosDeRango(ArrayList<Edicion> ediciones) {
		ArrayList<EdicionesConjuntas> lista = new ArrayList<>();
		try {
			// -100000 stands for "no rango yet", so the first edition always gets a header unless
			// its own rango is -100000.
			int ultimo_rango = -100000;

			for (Edicion edi : ediciones) {
				if (edi.rango != ultimo_rango) {
					ultimo_rango = edi.rango;
					// Rango 0 uses -100 because negating 0 gives 0 again.
					if (edi.rango == 0) {
						lista.add(new EdicionesConjuntas(new Edicion(-100)));
					} else
						lista.add(new EdicionesConjuntas(new Edicion(-ultimo_rango)));
				}
				lista.add(new EdicionesConjuntas(edi));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lista;
	}

	/**
	 * Linear search of batallas_cuadro by idBatalla. It returns the first match, so duplicate ids
	 * always resolve to the earliest battle in the list.
	 */
	private static Batalla conseguirBatalla(int idBatalla) {
		try {
			for (Batalla batalla : batallas_cuadro)
				if (batalla.idBatalla == idBatalla)
					return batalla;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// When no battle matches, a new default Batalla is returned instead of null. The fragment
		// then picks its layout from that object's participant count.
		return new Batalla();
	}

	/**
	 * Fills the full bracket view v of an edition: the competition logo, the Twitter button, the
	 * bracket through CargarCuadro, and the notification icon. Every view is looked up by id
	 * inside v, so v must be a layout with all these ids. A missing ViewPager reaches CargarCuadro
	 * as null.
	 */
	public static void CargarCuadro_CompletoNotificaciones(final Activity activity, FragmentManager fragmentManager, View v,
                                                           final Edicion edicion) {

		try {
			// Picasso loads the logo from edicion.competicion.fotoCompeticion(). A null edicion or
			// competicion throws here and skips everything down to the notification block, bracket
			// included.
			Picasso.with(activity).load(edicion.competicion.fotoCompeticion()).into((CircleImageView) v.findViewById(R.id.logo_competicion));

			((CircleImageView) v.findViewById(R.id.logo_competicion)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Competicion_Activity.competicion = edicion.competicion;
					activity.startActivity(new Intent(activity, Competicion_Activity.class));
				}
			});

			// The Twitter button has its own try, so a failure there does not stop the bracket
			// from loading. When Twitter.HabilitarTwitter() returns false, the button is removed
			// from the layout with GONE.
			try {
				if (Twitter.HabilitarTwitter()) {
					v.findViewById(R.id.twitter).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Twitter.PublicarTweet(Twitter.ResultadoEdicion(edicion), activity);
						}
					});
				} else
					v.findViewById(R.id.twitter).setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			((CircleImageView) v.findViewById(R.id.logo_competicion)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Competicion_Activity.competicion = edicion.competicion;
					activity.startActivity(new Intent(activity, Competicion_Activity.class));
				}
			});

			// Passes the five round rows and the 32 ViewPager cells in the order CargarCuadro
			// declares them: final, third place, 2 semifinals, 4 quarters, 8 octavos and 16
			// dieciseisavos.
			CargarCuadro(edicion.batallas, activity, fragmentManager, false, (LinearLayout) v.findViewById(R.id.layout_final),
					(LinearLayout) v.findViewById(R.id.layout_semi), (LinearLayout) v.findViewById(R.id.layout_cuartos),
					(LinearLayout) v.findViewById(R.id.layout_octavos), (LinearLayout) v.findViewById(R.id.layout_dieciseisavos),
					(ViewPager) v.findViewById(R.id.finala), (ViewPager) v.findViewById(R.id.tercer_cuarto),
					(ViewPager) v.findViewById(R.id.semifinal1), (ViewPager) v.findViewById(R.id.semifinal2),
					(ViewPager) v.findViewById(R.id.cuartos1), (ViewPager) v.findViewById(R.id.cuartos2),
					(ViewPager) v.findViewById(R.id.cuartos3), (ViewPager) v.findViewById(R.id.cuartos4),
					(ViewPager) v.findViewById(R.id.octavos1), (ViewPager) v.findViewById(R.id.octavos2),
					(ViewPager) v.findViewById(R.id.octavos3), (ViewPager) v.findViewById(R.id.octavos4),
					(ViewPager) v.findViewById(R.id.octavos5), (ViewPager) v.findViewById(R.id.octavos6),
					(ViewPager) v.findViewById(R.id.octavos7), (ViewPager) v.findViewById(R.id.octavos8),
					(ViewPager) v.findViewById(R.id.dieciseisavos1), (ViewPager) v.findViewById(R.id.dieciseisavos2),
					(ViewPager) v.findViewById(R.id.dieciseisavos3), (ViewPager) v.findViewById(R.id.dieciseisavos4),
					(ViewPager) v.findViewById(R.id.dieciseisavos5), (ViewPager) v.findViewById(R.id.dieciseisavos6),
					(ViewPager) v.findViewById(R.id.dieciseisavos7), (ViewPager) v.findViewById(R.id.dieciseisavos8),
					(ViewPager) v.findViewById(R.id.dieciseisavos9), (ViewPager) v.findViewById(R.id.dieciseisavos10),
					(ViewPager) v.findViewById(R.id.dieciseisavos11), (ViewPager) v.findViewById(R.id.dieciseisavos12),
					(ViewPager) v.findViewById(R.id.dieciseisavos13), (ViewPager) v.findViewById(R.id.dieciseisavos14),
					(ViewPager) v.findViewById(R.id.dieciseisavos15), (ViewPager) v.findViewById(R.id.dieciseisavos16));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This block has its own try, so it runs even when the bracket failed. The
		// send-notification icon shows only for a logged-in user whose idUsuario is 1; for
		// everyone else it is hidden.
		try {
			if (UsuarioGeneral.idUsuario == 1 && UsuarioGeneral.logeado) {
				v.findViewById(R.id.icono_notificacion1).setVisibility(View.VISIBLE);
				v.findViewById(R.id.icono_notificacion1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Notificaciones_Enviar.Enviar_Notificacion(
								Notificaciones_Enviar.ConseguirNotificacion_ResultadoEdicion(edicion), activity);
					}
				});
			} else
				v.findViewById(R.id.icono_notificacion1).setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lays the battles out as a knockout bracket. The ronda codes map as 1 Final, 6 third place, 2
	 * Semifinal, 3 Cuartos, 4 Octavos and 5 Dieciseisavos. First it records which rounds have
	 * battles and which rows must stay visible. Then it fills the rounds from the final outward,
	 * and puts each battle under the next-round battle its winner took part in. Rows that are
	 * neither filled nor required are set to GONE. Nothing here sets them back to VISIBLE, so
	 * views reused across calls keep any earlier hiding.
	 */
	public static void CargarCuadro(ArrayList<Batalla> batallas, Activity activity, FragmentManager fragmentManager,
                                    boolean mostrar_fotos, LinearLayout layout_final, LinearLayout layout_semi,
                                    LinearLayout layout_cuartos, LinearLayout layout_octavos, LinearLayout layout_dieciseisavos,
                                    ViewPager finala, ViewPager tercer_cuarto, ViewPager semifinal1, ViewPager semifinal2,
                                    ViewPager cuartos1, ViewPager cuartos2, ViewPager cuartos3, ViewPager cuartos4,
                                    ViewPager octavos1, ViewPager octavos2, ViewPager octavos3, ViewPager octavos4,
                                    ViewPager octavos5, ViewPager octavos6, ViewPager octavos7, ViewPager octavos8,
                                    ViewPager dieciseisavos1, ViewPager dieciseisavos2, ViewPager dieciseisavos3,
                                    ViewPager dieciseisavos4, ViewPager dieciseisavos5, ViewPager dieciseisavos6,
                                    ViewPager dieciseisavos7, ViewPager dieciseisavos8, ViewPager dieciseisavos9,
                                    ViewPager dieciseisavos10, ViewPager dieciseisavos11, ViewPager dieciseisavos12,
                                    ViewPager dieciseisavos13, ViewPager dieciseisavos14, ViewPager dieciseisavos15,
                                    ViewPager dieciseisavos16) {
		try {
			// The shared list is replaced before any adapter is created, because the fragments
			// look their battle up in it by id when their views are built. A null batallas clears
			// the list and then throws in addAll.
			batallas_cuadro.clear();
			batallas_cuadro.addAll(batallas);

			// rondas que tienen batallas y rondas que deben mostrarse aunque esten vacias
			ArrayList<String> rondas = new ArrayList<>();
			ArrayList<String> rondas_mostrar = new ArrayList<>();

			// Each loop stops at the first battle of its round, so rondas holds each round name at
			// most once. rondas_mostrar may hold repeats, which is harmless because only contains
			// is used on it. For example, battles only in rounds 1 and 4 give rondas [Final,
			// Octavos] and keep the empty Cuartos and Semifinal rows visible between them.
			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 1) {
					rondas.add("Final");
					rondas_mostrar.add("Final");
					break;
				}
			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 6) {
					rondas.add("3-4 puesto");
					rondas_mostrar.add("3-4 puesto");
					break;
				}
			// Semifinal battles add only "Final" to rondas_mostrar, which keeps the Final row
			// visible before a final battle exists.
			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 2) {
					rondas.add("Semifinal");
					rondas_mostrar.add("Final");
					break;
				}

			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 3) {
					rondas.add("Cuartos");
					rondas_mostrar.add("Cuartos");
					rondas_mostrar.add("Semifinal");
					rondas_mostrar.add("Final");
					break;
				}

			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 4) {
					rondas.add("Octavos");
					rondas_mostrar.add("Octavos");
					rondas_mostrar.add("Cuartos");
					rondas_mostrar.add("Semifinal");
					rondas_mostrar.add("Final");
					break;
				}

			for (int i = 0; i < batallas.size(); i++)
				if (batallas.get(i).ronda == 5) {
					rondas.add("Dieciseisavos");
					rondas_mostrar.add("Dieciseisavos");
					rondas_mostrar.add("Octavos");
					rondas_mostrar.add("Cuartos");
					rondas_mostrar.add("Semifinal");
					rondas_mostrar.add("Final");
					break;
				}

			// Debug output to standard out listing both round lists.
			System.out.println("rondas: " + rondas);
			System.out.println("rondas_mostrar: " + rondas_mostrar);

			// Final //////////////////////////////////////////////////////////////////////////////
			if (rondas.contains("Final")) {
				try {
					// get(0) cannot fail here, because rondas contains Final only when at least
					// one round-1 battle exists. Only the first round-1 battle is shown.
					Batalla batalla_final = batallas_ronda(batallas, 1).get(0);// 0 porque solo hay 1
					if (batalla_final != null)
						finala.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_final, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("Final")) {
				// mostrar
			} else
				layout_final.setVisibility(View.GONE);

			// 3-4
			if (rondas.contains("3-4 puesto")) {
				try {
					// Only the first round-6 battle is shown in the single third-place pager.
					Batalla batalla_tercer_cuarto = batallas_ronda(batallas, 6).get(0);// 0 porque solo hay 1
					if (batalla_tercer_cuarto != null)
						tercer_cuarto.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_tercer_cuarto, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("3-4 puesto")) {
				// mostrar
			} else
				tercer_cuarto.setVisibility(View.GONE);

			// Semifinal ///////////////////////////////////////////////////////////////////////////
			Batalla batalla_semi1 = null, batalla_semi2 = null;
			// Takes up to two semifinals in list order; any more are not shown. batalla_semi1 and
			// batalla_semi2 stay in scope because the quarterfinals are placed under them below.
			if (rondas.contains("Semifinal")) {
				try {
					ArrayList<Batalla> semifinales = batallas_ronda(batallas, 2);
					batalla_semi1 = semifinales.get(0);
					if (semifinales.size() > 1)
						batalla_semi2 = semifinales.get(1);
					if (batalla_semi1 != null)
						semifinal1.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_semi1, activity));
					if (batalla_semi2 != null)
						semifinal2.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_semi2, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("Semifinal")) {
				// mostrar
			} else
				layout_semi.setVisibility(View.GONE);

			// Cuartos ////////////////////////////////////////////////////////////////////////
			Batalla batalla_cuarto1 = null, batalla_cuarto2 = null, batalla_cuarto3 = null, batalla_cuarto4 = null;
			if (rondas.contains("Cuartos")) {
				try {
					// cuartos_restantes starts with every quarter. A battle leaves it once it is
					// placed, and whatever is left goes to the free slots afterwards. For example,
					// with S1 (A vs B) and S2 (C vs D), a quarter won by C goes under S2 into slot
					// 3, or into slot 4 if slot 3 is taken.
					ArrayList<Batalla> cuartos = batallas_ronda(batallas, 3);
					ArrayList<Batalla> cuartos_restantes = new ArrayList<>();
					cuartos_restantes.addAll(cuartos);

					for (Batalla batalla_cuarto : cuartos) {
						// cada batalla va bajo la semifinal en la que esta su ganador
						try {
							if (batalla_semi1 != null)
								if (batalla_semi1.participantesOrdenados().contains(batalla_cuarto.ganador.get(0))) {
									cuartos_restantes.remove(batalla_cuarto);
									if (batalla_cuarto1 == null)
										batalla_cuarto1 = batalla_cuarto;
									else
										batalla_cuarto2 = batalla_cuarto;
								}
							if (batalla_semi2 != null)
								if (batalla_semi2.participantesOrdenados().contains(batalla_cuarto.ganador.get(0))) {
									cuartos_restantes.remove(batalla_cuarto);
									if (batalla_cuarto3 == null)
										batalla_cuarto3 = batalla_cuarto;
									else
										batalla_cuarto4 = batalla_cuarto;
								}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// sin semifinales se colocan por orden
						if (!rondas.contains("Semifinal")) {
							// indexOf uses equals and returns the first match, so the battle's
							// position in cuartos picks its slot. With more than four quarters,
							// the fifth and later ones stay in cuartos_restantes, but all four
							// slots are already full.
							if (cuartos.indexOf(batalla_cuarto) == 0) {
								batalla_cuarto1 = batalla_cuarto;
								cuartos_restantes.remove(batalla_cuarto);
							} else if (cuartos.indexOf(batalla_cuarto) == 1) {
								batalla_cuarto2 = batalla_cuarto;
								cuartos_restantes.remove(batalla_cuarto);
							} else if (cuartos.indexOf(batalla_cuarto) == 2) {
								batalla_cuarto3 = batalla_cuarto;
								cuartos_restantes.remove(batalla_cuarto);
							} else if (cuartos.indexOf(batalla_cuarto) == 3) {
								batalla_cuarto4 = batalla_cuarto;
								cuartos_restantes.remove(batalla_cuarto);
							}
						}
					}

					// las batallas sin colocar ocupan los huecos libres
					if (batalla_cuarto1 == null && cuartos_restantes.size() > 0) {
						batalla_cuarto1 = cuartos_restantes.remove(0);
						if (batalla_cuarto2 == null && cuartos_restantes.size() > 0)
							batalla_cuarto2 = cuartos_restantes.remove(0);
					}
					if (batalla_cuarto3 == null && cuartos_restantes.size() > 0) {
						batalla_cuarto3 = cuartos_restantes.remove(0);
						if (batalla_cuarto4 == null && cuartos_restantes.size() > 0)
							batalla_cuarto4 = cuartos_restantes.remove(0);
					}

					// A slot left null keeps its pager without an adapter, so the row shows an
					// empty place there.
					if (batalla_cuarto1 != null)
						cuartos1.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_cuarto1, activity));
					if (batalla_cuarto2 != null)
						cuartos2.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_cuarto2, activity));
					if (batalla_cuarto3 != null)
						cuartos3.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_cuarto3, activity));
					if (batalla_cuarto4 != null)
						cuartos4.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_cuarto4, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("Cuartos")) {
				// mostrar
			} else
				layout_cuartos.setVisibility(View.GONE);

			// Octavos ////////////////////////////////////////////////////////////////////////
			Batalla batalla_octavo1 = null, batalla_octavo2 = null, batalla_octavo3 = null, batalla_octavo4 = null,
					batalla_octavo5 = null, batalla_octavo6 = null, batalla_octavo7 = null, batalla_octavo8 = null;
			// Same placement as the quarters, one level down: an octavo whose winner appears in
			// quarter k goes to slot 2k-1, or to 2k if 2k-1 is taken. The variables are declared
			// outside the try so the dieciseisavos can be placed under them.
			if (rondas.contains("Octavos")) {
				try {
					ArrayList<Batalla> octavos = batallas_ronda(batallas, 4);
					ArrayList<Batalla> octavos_restantes = new ArrayList<>();
					octavos_restantes.addAll(octavos);

					for (Batalla batalla_octavo : octavos) {
						// cada batalla va bajo el cuarto en el que esta su ganador
						try {
							if (batalla_cuarto1 != null)
								if (batalla_cuarto1.participantesOrdenados().contains(batalla_octavo.ganador.get(0))) {
									octavos_restantes.remove(batalla_octavo);
									if (batalla_octavo1 == null)
										batalla_octavo1 = batalla_octavo;
									else
										batalla_octavo2 = batalla_octavo;
								}
							if (batalla_cuarto2 != null)
								if (batalla_cuarto2.participantesOrdenados().contains(batalla_octavo.ganador.get(0))) {
									octavos_restantes.remove(batalla_octavo);
									if (batalla_octavo3 == null)
										batalla_octavo3 = batalla_octavo;
									else
										batalla_octavo4 = batalla_octavo;
								}
							if (batalla_cuarto3 != null)
								if (batalla_cuarto3.participantesOrdenados().contains(batalla_octavo.ganador.get(0))) {
									octavos_restantes.remove(batalla_octavo);
									if (batalla_octavo5 == null)
										batalla_octavo5 = batalla_octavo;
									else
										batalla_octavo6 = batalla_octavo;
								}
							if (batalla_cuarto4 != null)
								if (batalla_cuarto4.participantesOrdenados().contains(batalla_octavo.ganador.get(0))) {
									octavos_restantes.remove(batalla_octavo);
									if (batalla_octavo7 == null)
										batalla_octavo7 = batalla_octavo;
									else
										batalla_octavo8 = batalla_octavo;
								}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// sin cuartos se colocan por orden
						if (!rondas.contains("Cuartos")) {
							if (octavos.indexOf(batalla_octavo) == 0) {
								batalla_octavo1 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 1) {
								batalla_octavo2 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 2) {
								batalla_octavo3 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 3) {
								batalla_octavo4 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 4) {
								batalla_octavo5 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 5) {
								batalla_octavo6 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 6) {
								batalla_octavo7 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							} else if (octavos.indexOf(batalla_octavo) == 7) {
								batalla_octavo8 = batalla_octavo;
								octavos_restantes.remove(batalla_octavo);
							}
						}
					}

					// las batallas sin colocar ocupan los huecos libres
					if (batalla_octavo1 == null && octavos_restantes.size() > 0) {
						batalla_octavo1 = octavos_restantes.remove(0);
						if (batalla_octavo2 == null && octavos_restantes.size() > 0)
							batalla_octavo2 = octavos_restantes.remove(0);
					}
					if (batalla_octavo3 == null && octavos_restantes.size() > 0) {
						batalla_octavo3 = octavos_restantes.remove(0);
						if (batalla_octavo4 == null && octavos_restantes.size() > 0)
							batalla_octavo4 = octavos_restantes.remove(0);
					}
					if (batalla_octavo5 == null && octavos_restantes.size() > 0) {
						batalla_octavo5 = octavos_restantes.remove(0);
						if (batalla_octavo6 == null && octavos_restantes.size() > 0)
							batalla_octavo6 = octavos_restantes.remove(0);
					}
					if (batalla_octavo7 == null && octavos_restantes.size() > 0) {
						batalla_octavo7 = octavos_restantes.remove(0);
						if (batalla_octavo8 == null && octavos_restantes.size() > 0)
							batalla_octavo8 = octavos_restantes.remove(0);
					}

					if (batalla_octavo1 != null)
						octavos1.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo1, activity));
					if (batalla_octavo2 != null)
						octavos2.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo2, activity));
					if (batalla_octavo3 != null)
						octavos3.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo3, activity));
					if (batalla_octavo4 != null)
						octavos4.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo4, activity));
					if (batalla_octavo5 != null)
						octavos5.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo5, activity));
					if (batalla_octavo6 != null)
						octavos6.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo6, activity));
					if (batalla_octavo7 != null)
						octavos7.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo7, activity));
					if (batalla_octavo8 != null)
						octavos8.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_octavo8, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("Octavos")) {
				// mostrar
			} else
				layout_octavos.setVisibility(View.GONE);

			// Dieciseisavos ////////////////////////////////////////////////////////////////////////
			if (rondas.contains("Dieciseisavos")) {
				try {
					// Dieciseisavos are matched against the eight octavo slots chosen above, so
					// the octavo placement must finish first.
					ArrayList<Batalla> dieciseisavos = batallas_ronda(batallas, 5);
					ArrayList<Batalla> dieciseisavos_restantes = new ArrayList<>();
					dieciseisavos_restantes.addAll(dieciseisavos);

					// These slots are local to the try because no deeper round is placed under
					// them.
					Batalla batalla_dieciseisavo1 = null, batalla_dieciseisavo2 = null, batalla_dieciseisavo3 = null, batalla_dieciseisavo4 = null,
							batalla_dieciseisavo5 = null, batalla_dieciseisavo6 = null, batalla_dieciseisavo7 = null, batalla_dieciseisavo8 = null,
							batalla_dieciseisavo9 = null, batalla_dieciseisavo10 = null, batalla_dieciseisavo11 = null, batalla_dieciseisavo12 = null,
							batalla_dieciseisavo13 = null, batalla_dieciseisavo14 = null, batalla_dieciseisavo15 = null, batalla_dieciseisavo16 = null;

					for (Batalla batalla_dieciseisavo : dieciseisavos) {
						// cada batalla va bajo el octavo en el que esta su ganador
						try {
							// The same pairing, one level down: octavo n feeds slots 2n-1 and 2n,
							// so octavo8 feeds batalla_dieciseisavo15 and batalla_dieciseisavo16.
							if (batalla_octavo1 != null)
								if (batalla_octavo1.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo1 == null)
										batalla_dieciseisavo1 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo2 = batalla_dieciseisavo;
								}
							if (batalla_octavo2 != null)
								if (batalla_octavo2.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo3 == null)
										batalla_dieciseisavo3 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo4 = batalla_dieciseisavo;
								}
							if (batalla_octavo3 != null)
								if (batalla_octavo3.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo5 == null)
										batalla_dieciseisavo5 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo6 = batalla_dieciseisavo;
								}
							if (batalla_octavo4 != null)
								if (batalla_octavo4.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo7 == null)
										batalla_dieciseisavo7 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo8 = batalla_dieciseisavo;
								}
							if (batalla_octavo5 != null)
								if (batalla_octavo5.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo9 == null)
										batalla_dieciseisavo9 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo10 = batalla_dieciseisavo;
								}
							if (batalla_octavo6 != null)
								if (batalla_octavo6.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo11 == null)
										batalla_dieciseisavo11 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo12 = batalla_dieciseisavo;
								}
							if (batalla_octavo7 != null)
								if (batalla_octavo7.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo13 == null)
										batalla_dieciseisavo13 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo14 = batalla_dieciseisavo;
								}
							if (batalla_octavo8 != null)
								if (batalla_octavo8.participantesOrdenados().contains(batalla_dieciseisavo.ganador.get(0))) {
									dieciseisavos_restantes.remove(batalla_dieciseisavo);
									if (batalla_dieciseisavo15 == null)
										batalla_dieciseisavo15 = batalla_dieciseisavo;
									else
										batalla_dieciseisavo16 = batalla_dieciseisavo;
								}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// sin octavos se colocan por orden
						if (!rondas.contains("Octavos")) {
							// With no octavos, the first sixteen dieciseisavos take slots 1 to 16
							// in list order. Any further ones are left unplaced.
							if (dieciseisavos.indexOf(batalla_dieciseisavo) == 0) {
								batalla_dieciseisavo1 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 1) {
								batalla_dieciseisavo2 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 2) {
								batalla_dieciseisavo3 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 3) {
								batalla_dieciseisavo4 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 4) {
								batalla_dieciseisavo5 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 5) {
								batalla_dieciseisavo6 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 6) {
								batalla_dieciseisavo7 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 7) {
								batalla_dieciseisavo8 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 8) {
								batalla_dieciseisavo9 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 9) {
								batalla_dieciseisavo10 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 10) {
								batalla_dieciseisavo11 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 11) {
								batalla_dieciseisavo12 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 12) {
								batalla_dieciseisavo13 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 13) {
								batalla_dieciseisavo14 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 14) {
								batalla_dieciseisavo15 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							} else if (dieciseisavos.indexOf(batalla_dieciseisavo) == 15) {
								batalla_dieciseisavo16 = batalla_dieciseisavo;
								dieciseisavos_restantes.remove(batalla_dieciseisavo);
							}
						}
					}

					// las batallas sin colocar ocupan los huecos libres
					if (batalla_dieciseisavo1 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo1 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo2 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo2 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo3 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo3 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo4 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo4 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo5 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo5 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo6 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo6 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo7 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo7 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo8 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo8 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo9 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo9 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo10 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo10 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo11 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo11 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo12 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo12 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo13 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo13 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo14 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo14 = dieciseisavos_restantes.remove(0);
					}
					if (batalla_dieciseisavo15 == null && dieciseisavos_restantes.size() > 0) {
						batalla_dieciseisavo15 = dieciseisavos_restantes.remove(0);
						if (batalla_dieciseisavo16 == null && dieciseisavos_restantes.size() > 0)
							batalla_dieciseisavo16 = dieciseisavos_restantes.remove(0);
					}

					// Each filled slot gets its own one-page adapter. The fragment inside reads
					// the battle back from batallas_cuadro by id.
					if (batalla_dieciseisavo1 != null)
						dieciseisavos1.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo1, activity));
					if (batalla_dieciseisavo2 != null)
						dieciseisavos2.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo2, activity));
					if (batalla_dieciseisavo3 != null)
						dieciseisavos3.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo3, activity));
					if (batalla_dieciseisavo4 != null)
						dieciseisavos4.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo4, activity));
					if (batalla_dieciseisavo5 != null)
						dieciseisavos5.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo5, activity));
					if (batalla_dieciseisavo6 != null)
						dieciseisavos6.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo6, activity));
					if (batalla_dieciseisavo7 != null)
						dieciseisavos7.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo7, activity));
					if (batalla_dieciseisavo8 != null)
						dieciseisavos8.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo8, activity));
					if (batalla_dieciseisavo9 != null)
						dieciseisavos9.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo9, activity));
					if (batalla_dieciseisavo10 != null)
						dieciseisavos10.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo10, activity));
					if (batalla_dieciseisavo11 != null)
						dieciseisavos11.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo11, activity));
					if (batalla_dieciseisavo12 != null)
						dieciseisavos12.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo12, activity));
					if (batalla_dieciseisavo13 != null)
						dieciseisavos13.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo13, activity));
					if (batalla_dieciseisavo14 != null)
						dieciseisavos14.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo14, activity));
					if (batalla_dieciseisavo15 != null)
						dieciseisavos15.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo15, activity));
					if (batalla_dieciseisavo16 != null)
						dieciseisavos16.setAdapter(new SectionsPagerAdapterBatalla(fragmentManager, batalla_dieciseisavo16, activity));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (rondas_mostrar.contains("Dieciseisavos")) {
				// mostrar
			} else
				layout_dieciseisavos.setVisibility(View.GONE);
		} catch (Exception ex) {
			// Reached for failures outside the per-round tries, such as a null batallas. The whole
			// layout stops at that point, and rows not yet handled keep their current visibility.
			ex.printStackTrace();
		}
	}

	/**
	 * Filters by ronda and keeps the input order. No match gives an empty list. A null batallas is
	 * caught and also gives an empty list, and a null element gives the battles found before it.
	 */
	public static ArrayList<Batalla> batallas_ronda(ArrayList<Batalla> batallas, int ronda) {
		ArrayList<Batalla> nBatallas_ronda = new ArrayList<>();
		try {
			for (Batalla b : batallas)
				if (b.ronda == ronda)
					nBatallas_ronda.add(b);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return nBatallas_ronda;
	}

	/**
	 * Fills a two-person cell: side 1 and side 2 take the first two entries of
	 * participantesOrdenados(). Blank Artista objects stand in for missing entries so every setter
	 * still has something to read. The method always returns the v it was given, even after a
	 * failure, so the caller never gets null from here.
	 */
	private static View Batalla_1vs1(View v, Activity activity, Batalla batalla) {
		try {
			TextView nombre1 = (TextView) v.findViewById(R.id.nombre1);
			TextView nombre2 = (TextView) v.findViewById(R.id.nombre2);

			CircleImageView foto1 = (CircleImageView) v.findViewById(R.id.foto1);
			CircleImageView foto2 = (CircleImageView) v.findViewById(R.id.foto2);

			CircleImageView pais1 = (CircleImageView) v.findViewById(R.id.pais1);
			CircleImageView pais2 = (CircleImageView) v.findViewById(R.id.pais2);

			// participantesOrdenados() is called again for each check. Each check therefore
			// depends on what that call returns at that moment.
			Artista artista1 = new Artista();
			if (batalla.participantesOrdenados().size() > 0)
				artista1 = batalla.participantesOrdenados().get(0);
			Artista artista2 = new Artista();
			if (batalla.participantesOrdenados().size() > 1)
				artista2 = batalla.participantesOrdenados().get(1);

			nombre1.setText(artista1.nombre_artistico);
			nombre1.setTypeface(Fuentes.coffee);
			nombre1.setTextColor(Colores.letras1);
			nombre2.setText(artista2.nombre_artistico);
			nombre2.setTypeface(Fuentes.coffee);
			nombre2.setTextColor(Colores.letras2);

			_Aux_Imagenes.CargarFotoArtista(activity, artista1, foto1);
			// These first border colours are always overwritten by the winner colouring below,
			// unless an exception stops that block first.
			foto1.setBorderColor(Colores.letras3);
			_Aux_Imagenes.CargarFotoArtista(activity, artista2, foto2);
			foto2.setBorderColor(Colores.letras4);

			_Aux_Imagenes.CargarFotoPais(activity, artista1.nacionalidad, pais1);
			_Aux_Imagenes.CargarFotoPais(activity, artista2.nacionalidad, pais2);

			try {
				// The podium images go by side, not by ganador. In a decided final, side 1 always
				// gets puesto1 and side 2 puesto2, and a decided third-place battle gives them
				// puesto3 and puesto4.
				if (batalla.ronda == 1 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png").into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png").into((ImageView) v.findViewById(R.id.posicion2));
				}

				if (batalla.ronda == 6 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png").into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png").into((ImageView) v.findViewById(R.id.posicion2));
				}

				// Dieciseisavos cells are compact: photos and flags are removed with GONE and
				// names are set to 11sp.
				if (batalla.ronda == 5) {
					foto1.setVisibility(View.GONE);
					foto2.setVisibility(View.GONE);
					pais1.setVisibility(View.GONE);
					pais2.setVisibility(View.GONE);
					nombre1.setTextSize(11);
					nombre2.setTextSize(11);
				}

				// A winner's photo gets a letras3 border and the other one letras4. With no
				// winner, both get letras4 here until the next block replaces that.
				foto1.setBorderColor(batalla.ganador.contains(artista1) ? Colores.letras3 : Colores.letras4);
				foto2.setBorderColor(batalla.ganador.contains(artista2) ? Colores.letras3 : Colores.letras4);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// Must run after the winner colouring. An undecided battle ends with letras1 on
				// both borders and both names, and this replaces the per-side name colours set
				// earlier.
				if (batalla.ganador.size() == 0) {
					foto1.setBorderColor(Colores.letras1);
					foto2.setBorderColor(Colores.letras1);

					nombre1.setTextColor(Colores.letras1);
					nombre2.setTextColor(Colores.letras1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

	/**
	 * Three-participant cell with no podium images and one layout for every round. It fills names
	 * first and then photos in separate tries, so a failing photo load still leaves the names
	 * shown.
	 */
	private static View Batalla_3(View v, final Activity activity, Batalla batalla) {
		try {

			Artista artista1 = new Artista();
			if (batalla.participantesOrdenados().size() > 0)
				artista1 = batalla.participantesOrdenados().get(0);
			Artista artista2 = new Artista();
			if (batalla.participantesOrdenados().size() > 1)
				artista2 = batalla.participantesOrdenados().get(1);
			Artista artista3 = new Artista();
			if (batalla.participantesOrdenados().size() > 2)
				artista3 = batalla.participantesOrdenados().get(2);

			try {
				TextView nombre1 = (TextView) v.findViewById(R.id.nombre1);
				TextView nombre2 = (TextView) v.findViewById(R.id.nombre2);
				TextView nombre3 = (TextView) v.findViewById(R.id.nombre3);

				nombre1.setText(artista1.nombre_artistico);
				nombre1.setTypeface(Fuentes.coffee);
				nombre2.setText(artista2.nombre_artistico);
				nombre2.setTypeface(Fuentes.coffee);
				nombre3.setText(artista3.nombre_artistico);
				nombre3.setTypeface(Fuentes.coffee);

				// A winner's name is letras1 and any other letras2. In an undecided battle ganador
				// is empty, so all three names are letras2.
				nombre1.setTextColor(batalla.ganador.contains(artista1) ? Colores.letras1 : Colores.letras2);
				nombre2.setTextColor(batalla.ganador.contains(artista2) ? Colores.letras1 : Colores.letras2);
				nombre3.setTextColor(batalla.ganador.contains(artista3) ? Colores.letras1 : Colores.letras2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				CircleImageView foto1 = (CircleImageView) v.findViewById(R.id.foto1);
				CircleImageView foto2 = (CircleImageView) v.findViewById(R.id.foto2);
				CircleImageView foto3 = (CircleImageView) v.findViewById(R.id.foto3);

				CircleImageView pais1 = (CircleImageView) v.findViewById(R.id.pais1);
				CircleImageView pais2 = (CircleImageView) v.findViewById(R.id.pais2);
				CircleImageView pais3 = (CircleImageView) v.findViewById(R.id.pais3);

				_Aux_Imagenes.CargarFotoArtista(activity, artista1, foto1);
				_Aux_Imagenes.CargarFotoArtista(activity, artista2, foto2);
				_Aux_Imagenes.CargarFotoArtista(activity, artista3, foto3);

				_Aux_Imagenes.CargarFotoPais(activity, artista1.nacionalidad, pais1);
				_Aux_Imagenes.CargarFotoPais(activity, artista2.nacionalidad, pais2);
				_Aux_Imagenes.CargarFotoPais(activity, artista3.nacionalidad, pais3);

				// With no winner, every border is letras1. Otherwise each border is letras3 for a
				// winner and letras4 for anyone else.
				if (batalla.ganador.size() == 0) {
					foto1.setBorderColor(Colores.letras1);
					foto2.setBorderColor(Colores.letras1);
					foto3.setBorderColor(Colores.letras1);
				} else {
					foto1.setBorderColor(batalla.ganador.contains(artista1) ? Colores.letras3 : Colores.letras4);
					foto2.setBorderColor(batalla.ganador.contains(artista2) ? Colores.letras3 : Colores.letras4);
					foto3.setBorderColor(batalla.ganador.contains(artista3) ? Colores.letras3 : Colores.letras4);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

	/**
	 * Four-participant cell treated as two pairs, slots 1–2 and 3–4. The podium images show the
	 * pairing: a decided final gives puesto1 to slots 1 and 2 and puesto2 to slots 3 and 4.
	 */
	private static View Batalla_2vs2(View v, Activity activity, Batalla batalla) {
		try {
			Artista artista1 = new Artista(), artista2 = new Artista(), artista3 = new Artista(), artista4 = new Artista();
			if (batalla.participantesOrdenados().size() > 0)
				artista1 = batalla.participantesOrdenados().get(0);
			if (batalla.participantesOrdenados().size() > 1)
				artista2 = batalla.participantesOrdenados().get(1);
			if (batalla.participantesOrdenados().size() > 2)
				artista3 = batalla.participantesOrdenados().get(2);
			if (batalla.participantesOrdenados().size() > 3)
				artista4 = batalla.participantesOrdenados().get(3);

			try {
				TextView nombre1 = (TextView) v.findViewById(R.id.nombre1);
				TextView nombre2 = (TextView) v.findViewById(R.id.nombre2);
				TextView nombre3 = (TextView) v.findViewById(R.id.nombre3);
				TextView nombre4 = (TextView) v.findViewById(R.id.nombre4);

				nombre1.setText(artista1.nombre_artistico);
				nombre1.setTypeface(Fuentes.coffee);
				nombre2.setText(artista2.nombre_artistico);
				nombre2.setTypeface(Fuentes.coffee);
				nombre3.setText(artista3.nombre_artistico);
				nombre3.setTypeface(Fuentes.coffee);
				nombre4.setText(artista4.nombre_artistico);
				nombre4.setTypeface(Fuentes.coffee);

				// Names are coloured one by one by membership in ganador, so a pair with both
				// members in ganador has both names highlighted.
				nombre1.setTextColor(batalla.ganador.contains(artista1) ? Colores.letras1 : Colores.letras2);
				nombre2.setTextColor(batalla.ganador.contains(artista2) ? Colores.letras1 : Colores.letras2);
				nombre3.setTextColor(batalla.ganador.contains(artista3) ? Colores.letras1 : Colores.letras2);
				nombre4.setTextColor(batalla.ganador.contains(artista4) ? Colores.letras1 : Colores.letras2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				CircleImageView foto1 = (CircleImageView) v.findViewById(R.id.foto1);
				CircleImageView foto2 = (CircleImageView) v.findViewById(R.id.foto2);
				CircleImageView foto3 = (CircleImageView) v.findViewById(R.id.foto3);
				CircleImageView foto4 = (CircleImageView) v.findViewById(R.id.foto4);

				CircleImageView pais1 = (CircleImageView) v.findViewById(R.id.pais1);
				CircleImageView pais2 = (CircleImageView) v.findViewById(R.id.pais2);
				CircleImageView pais3 = (CircleImageView) v.findViewById(R.id.pais3);
				CircleImageView pais4 = (CircleImageView) v.findViewById(R.id.pais4);

				_Aux_Imagenes.CargarFotoArtista(activity, artista1, foto1);
				_Aux_Imagenes.CargarFotoArtista(activity, artista2, foto2);
				_Aux_Imagenes.CargarFotoArtista(activity, artista3, foto3);
				_Aux_Imagenes.CargarFotoArtista(activity, artista4, foto4);

				_Aux_Imagenes.CargarFotoPais(activity, artista1.nacionalidad, pais1);
				_Aux_Imagenes.CargarFotoPais(activity, artista2.nacionalidad, pais2);
				_Aux_Imagenes.CargarFotoPais(activity, artista3.nacionalidad, pais3);
				_Aux_Imagenes.CargarFotoPais(activity, artista4.nacionalidad, pais4);

				if (batalla.ganador.size() == 0) {
					foto1.setBorderColor(Colores.letras1);
					foto2.setBorderColor(Colores.letras1);
					foto3.setBorderColor(Colores.letras1);
					foto4.setBorderColor(Colores.letras1);
				} else {
					foto1.setBorderColor(batalla.ganador.contains(artista1) ? Colores.letras3 : Colores.letras4);
					foto2.setBorderColor(batalla.ganador.contains(artista2) ? Colores.letras3 : Colores.letras4);
					foto3.setBorderColor(batalla.ganador.contains(artista3) ? Colores.letras3 : Colores.letras4);
					foto4.setBorderColor(batalla.ganador.contains(artista4) ? Colores.letras3 : Colores.letras4);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// The images are chosen by slot, not by ganador: the first pair always gets the
				// better place once the battle is decided.
				if (batalla.ronda == 1 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png")
							.into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png")
							.into((ImageView) v.findViewById(R.id.posicion2));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png")
							.into((ImageView) v.findViewById(R.id.posicion3));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png")
							.into((ImageView) v.findViewById(R.id.posicion4));
				}

				if (batalla.ronda == 6 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png")
							.into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png")
							.into((ImageView) v.findViewById(R.id.posicion2));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png")
							.into((ImageView) v.findViewById(R.id.posicion3));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png")
							.into((ImageView) v.findViewById(R.id.posicion4));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

	/**
	 * Six-slot cell, also used for five-participant battles. In that case slot 6 keeps the blank
	 * Artista from the line below.
	 */
	private static View Batalla_3vs3(View v, Activity activity, Batalla batalla) {
		try {
			Artista artista1 = new Artista(), artista2 = new Artista(), artista3 = new Artista(), artista4 = new Artista();
			Artista artista5 = new Artista(), artista6 = new Artista();
			if (batalla.participantesOrdenados().size() > 0)
				artista1 = batalla.participantesOrdenados().get(0);
			if (batalla.participantesOrdenados().size() > 1)
				artista2 = batalla.participantesOrdenados().get(1);
			if (batalla.participantesOrdenados().size() > 2)
				artista3 = batalla.participantesOrdenados().get(2);
			if (batalla.participantesOrdenados().size() > 3)
				artista4 = batalla.participantesOrdenados().get(3);
			if (batalla.participantesOrdenados().size() > 4)
				artista5 = batalla.participantesOrdenados().get(4);
			if (batalla.participantesOrdenados().size() > 5)
				artista6 = batalla.participantesOrdenados().get(5);

			try {
				TextView nombre1 = (TextView) v.findViewById(R.id.nombre1);
				TextView nombre2 = (TextView) v.findViewById(R.id.nombre2);
				TextView nombre3 = (TextView) v.findViewById(R.id.nombre3);
				TextView nombre4 = (TextView) v.findViewById(R.id.nombre4);
				TextView nombre5 = (TextView) v.findViewById(R.id.nombre5);
				TextView nombre6 = (TextView) v.findViewById(R.id.nombre6);

				nombre1.setText(artista1.nombre_artistico);
				nombre1.setTypeface(Fuentes.coffee);
				nombre2.setText(artista2.nombre_artistico);
				nombre2.setTypeface(Fuentes.coffee);
				nombre3.setText(artista3.nombre_artistico);
				nombre3.setTypeface(Fuentes.coffee);
				nombre4.setText(artista4.nombre_artistico);
				nombre4.setTypeface(Fuentes.coffee);
				nombre5.setText(artista5.nombre_artistico);
				nombre5.setTypeface(Fuentes.coffee);
				nombre6.setText(artista6.nombre_artistico);
				nombre6.setTypeface(Fuentes.coffee);

				nombre1.setTextColor(batalla.ganador.contains(artista1) ? Colores.letras1 : Colores.letras2);
				nombre2.setTextColor(batalla.ganador.contains(artista2) ? Colores.letras1 : Colores.letras2);
				nombre3.setTextColor(batalla.ganador.contains(artista3) ? Colores.letras1 : Colores.letras2);
				nombre4.setTextColor(batalla.ganador.contains(artista4) ? Colores.letras1 : Colores.letras2);
				nombre5.setTextColor(batalla.ganador.contains(artista5) ? Colores.letras1 : Colores.letras2);
				nombre6.setTextColor(batalla.ganador.contains(artista6) ? Colores.letras1 : Colores.letras2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				CircleImageView foto1 = (CircleImageView) v.findViewById(R.id.foto1);
				CircleImageView foto2 = (CircleImageView) v.findViewById(R.id.foto2);
				CircleImageView foto3 = (CircleImageView) v.findViewById(R.id.foto3);
				CircleImageView foto4 = (CircleImageView) v.findViewById(R.id.foto4);
				CircleImageView foto5 = (CircleImageView) v.findViewById(R.id.foto5);
				CircleImageView foto6 = (CircleImageView) v.findViewById(R.id.foto6);

				CircleImageView pais1 = (CircleImageView) v.findViewById(R.id.pais1);
				CircleImageView pais2 = (CircleImageView) v.findViewById(R.id.pais2);
				CircleImageView pais3 = (CircleImageView) v.findViewById(R.id.pais3);
				CircleImageView pais4 = (CircleImageView) v.findViewById(R.id.pais4);
				CircleImageView pais5 = (CircleImageView) v.findViewById(R.id.pais5);
				CircleImageView pais6 = (CircleImageView) v.findViewById(R.id.pais6);

				_Aux_Imagenes.CargarFotoArtista(activity, artista1, foto1);
				_Aux_Imagenes.CargarFotoArtista(activity, artista2, foto2);
				_Aux_Imagenes.CargarFotoArtista(activity, artista3, foto3);
				_Aux_Imagenes.CargarFotoArtista(activity, artista4, foto4);
				_Aux_Imagenes.CargarFotoArtista(activity, artista5, foto5);
				_Aux_Imagenes.CargarFotoArtista(activity, artista6, foto6);

				_Aux_Imagenes.CargarFotoPais(activity, artista1.nacionalidad, pais1);
				_Aux_Imagenes.CargarFotoPais(activity, artista2.nacionalidad, pais2);
				_Aux_Imagenes.CargarFotoPais(activity, artista3.nacionalidad, pais3);
				_Aux_Imagenes.CargarFotoPais(activity, artista4.nacionalidad, pais4);
				_Aux_Imagenes.CargarFotoPais(activity, artista5.nacionalidad, pais5);
				_Aux_Imagenes.CargarFotoPais(activity, artista6.nacionalidad, pais6);

				if (batalla.ganador.size() == 0) {
					foto1.setBorderColor(Colores.letras1);
					foto2.setBorderColor(Colores.letras1);
					foto3.setBorderColor(Colores.letras1);

					foto4.setBorderColor(Colores.letras1);
					foto5.setBorderColor(Colores.letras1);
					foto6.setBorderColor(Colores.letras1);
				} else {
					foto1.setBorderColor(batalla.ganador.contains(artista1) ? Colores.letras3 : Colores.letras4);
					foto2.setBorderColor(batalla.ganador.contains(artista2) ? Colores.letras3 : Colores.letras4);
					foto3.setBorderColor(batalla.ganador.contains(artista3) ? Colores.letras3 : Colores.letras4);

					foto4.setBorderColor(batalla.ganador.contains(artista4) ? Colores.letras3 : Colores.letras4);
					foto5.setBorderColor(batalla.ganador.contains(artista5) ? Colores.letras3 : Colores.letras4);
					foto6.setBorderColor(batalla.ganador.contains(artista6) ? Colores.letras3 : Colores.letras4);
				}

				// Photo 6 is hidden when getIdArtista() on artista6 returns 0.
				if (artista6.getIdArtista() == 0)
					foto6.setVisibility(View.GONE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				// Decided final: slots 1–3 get puesto1 and slots 4–6 puesto2. A decided
				// third-place battle gives puesto3 and puesto4 the same way.
				if (batalla.ronda == 1 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png")
							.into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png")
							.into((ImageView) v.findViewById(R.id.posicion2));
					Picasso.with(activity).load("file:///android_asset/img/puesto1.png")
							.into((ImageView) v.findViewById(R.id.posicion3));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png")
							.into((ImageView) v.findViewById(R.id.posicion4));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png")
							.into((ImageView) v.findViewById(R.id.posicion5));
					Picasso.with(activity).load("file:///android_asset/img/puesto2.png")
							.into((ImageView) v.findViewById(R.id.posicion6));
				}

				if (batalla.ronda == 6 && batalla.ganador.size() > 0) {
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png")
							.into((ImageView) v.findViewById(R.id.posicion1));
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png")
							.into((ImageView) v.findViewById(R.id.posicion2));
					Picasso.with(activity).load("file:///android_asset/img/puesto3.png")
							.into((ImageView) v.findViewById(R.id.posicion3));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png")
							.into((ImageView) v.findViewById(R.id.posicion4));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png")
							.into((ImageView) v.findViewById(R.id.posicion5));
					Picasso.with(activity).load("file:///android_asset/img/puesto4.png")
							.into((ImageView) v.findViewById(R.id.posicion6));
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

	/**
	 * One-page adapter that wraps one battle. It passes only idBatalla to the fragment, so the
	 * fragment reads the battle from batallas_cuadro rather than from this adapter.
	 */
	public static class SectionsPagerAdapterBatalla extends FragmentPagerAdapter {
		/**
		 * The default value is always replaced by the constructor argument.
		 */
		private Batalla batalla = new Batalla();
		private Activity activity;

		public SectionsPagerAdapterBatalla(FragmentManager fm, Batalla batalla, Activity activity) {
			super(fm);
			this.batalla = batalla;
			// Debug output of the battle id for each adapter created; a null batalla throws here.
			System.out.println("SectionsPagerAdapterBatalla idBatalla: " + batalla.idBatalla);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {

			// getCount returns 1, so position is always 0 and reaches the fragment only as its
			// section number.
			return PlaceholderFragmentBatalla.newInstance(position, batalla.idBatalla, activity);
		}

		@Override
		public int getCount() {
			// Each bracket cell is a single page, so the pager has nothing to swipe to.
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}

	/**
	 * Fragment that draws one bracket cell. Its arguments carry the section number and idBatalla.
	 * The Activity used for image loading and clicks sits in a static field shared by every
	 * instance, and each newInstance call overwrites it.
	 */
	public static class PlaceholderFragmentBatalla extends Fragment {
		private static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Shared by all cells and set by the latest newInstance call. Every cell, old ones too,
		 * uses the activity passed most recently.
		 */
		static Activity activity;

		/**
		 * Android needs an empty public constructor to recreate a fragment. Use newInstance so the
		 * arguments are set.
		 */
		public PlaceholderFragmentBatalla() {
		}

		/**
		 * The argument keys written here must match the "idBatalla" key read in onCreateView.
		 */
		public static PlaceholderFragmentBatalla newInstance(int sectionNumber, int idBatalla, Activity activity) {
			PlaceholderFragmentBatalla fragment = new PlaceholderFragmentBatalla();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			args.putInt("idBatalla", idBatalla);
			fragment.setArguments(args);
			PlaceholderFragmentBatalla.activity = activity;
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			try {
				// The battle is looked up when the view is created, so it comes from the latest
				// CargarCuadro call. An id not in that list gives a default Batalla.
				final Batalla batalla = Competiciones_Ediciones.conseguirBatalla(getArguments().getInt("idBatalla"));

				View v = null;
				// The layout depends on participant count and round: 2 uses 1vs1, 3 the three-way
				// cell, 4 uses 2vs2, and 5 or 6 use 3vs3. Counts of 2, 4 and 6 use separate
				// layouts for rounds 1, 2 and 6. Any other count leaves v null, and the method
				// returns null, so the pager cell stays empty.
				if (batalla.participantes.size() == 2) {
					if (batalla.ronda == 1)
						v = Competiciones_Ediciones.Batalla_1vs1(
								inflater.inflate(R.layout.bracket_batalla_1vs1_ronda_1, container, false), activity,
								batalla);
					else if (batalla.ronda == 2)
						v = Competiciones_Ediciones.Batalla_1vs1(
								inflater.inflate(R.layout.bracket_batalla_1vs1_ronda_2, container, false), activity,
								batalla);
					else if (batalla.ronda == 6)
						v = Competiciones_Ediciones.Batalla_1vs1(
								inflater.inflate(R.layout.bracket_batalla_1vs1_ronda_6, container, false), activity,
								batalla);
					else
						v = Competiciones_Ediciones.Batalla_1vs1(
								inflater.inflate(R.layout.bracket_batalla_1vs1, container, false), activity, batalla);
				}

				if (batalla.participantes.size() == 3)
					v = Competiciones_Ediciones.Batalla_3(inflater.inflate(R.layout.bracket_batalla_3, container, false),
							activity, batalla);

				if (batalla.participantes.size() == 4) {
					if (batalla.ronda == 1)
						v = Competiciones_Ediciones.Batalla_2vs2(
								inflater.inflate(R.layout.bracket_batalla_2vs2_ronda1, container, false), activity,
								batalla);
					else if (batalla.ronda == 2)
						v = Competiciones_Ediciones.Batalla_2vs2(
								inflater.inflate(R.layout.bracket_batalla_2vs2_ronda2, container, false), activity,
								batalla);
					else if (batalla.ronda == 6)
						v = Competiciones_Ediciones.Batalla_2vs2(
								inflater.inflate(R.layout.bracket_batalla_2vs2_ronda_6, container, false), activity,
								batalla);
					else
						v = Competiciones_Ediciones.Batalla_2vs2(
								inflater.inflate(R.layout.bracket_batalla_2vs2, container, false), activity, batalla);
				}

				// Five participants share the 3vs3 layout and leave slot 6 blank.
				if (batalla.participantes.size() == 5)
					v = Competiciones_Ediciones.Batalla_3vs3(inflater.inflate(R.layout.bracket_batalla_3vs3, container, false),
							activity, batalla);

				if (batalla.participantes.size() == 6) {
					if (batalla.ronda == 1)
						v = Competiciones_Ediciones.Batalla_3vs3(
								inflater.inflate(R.layout.bracket_batalla_3vs3_ronda1, container, false), activity,
								batalla);
					else if (batalla.ronda == 2)
						v = Competiciones_Ediciones.Batalla_3vs3(
								inflater.inflate(R.layout.bracket_batalla_3vs3_ronda2, container, false), activity,
								batalla);
					else if (batalla.ronda == 6)
						v = Competiciones_Ediciones.Batalla_3vs3(
								inflater.inflate(R.layout.bracket_batalla_3vs3_ronda1, container, false), activity,
								batalla);
					else
						v = Competiciones_Ediciones.Batalla_3vs3(
								inflater.inflate(R.layout.bracket_batalla_3vs3, container, false), activity, batalla);
				}

				// Tapping a filled cell opens the battle detail screen.
				if (v != null)
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Reads the shared static activity at tap time, not when the cell
								// was built.
								if (activity == null) {
									System.out.println("activity is null");
									return;
								}

								// A battle whose edition id is -1 does not respond to taps.
								if (batalla.edicion.idEdicion == -1)
									return;
								BatallasConjuntas batallas = new BatallasConjuntas(batalla);
								// The detail screen takes its battle from this static field, so
								// the field must be set before startActivity.
								Batalla_Dentro_Activity.batallaConjunta = batallas;

								activity.startActivity(new Intent(activity, Batalla_Dentro_Activity.class));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				return v;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Any failure while building the cell returns null, and the pager shows nothing for
			// it.
			return null;
		}
	}

	/**
	 * Wraps each edition with no headers and keeps the order. A null list is caught and gives an
	 * empty result, and a failure part way gives the editions wrapped before it.
	 */
	public static ArrayList<EdicionesConjuntas> Convertir_Ediciones_Conjuntas(ArrayList<Edicion> ediciones) {
		ArrayList<EdicionesConjuntas> lista = new ArrayList<>();

		try {
			for (Edicion edi : ediciones)
				lista.add(new EdicionesConjuntas(edi));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return lista;
	}

}
