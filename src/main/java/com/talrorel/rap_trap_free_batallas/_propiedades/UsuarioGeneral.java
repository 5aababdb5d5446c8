/*
 * Keeps the signed-in user's state in static fields and moves it between the app, private files
 * and the server. Login is a user id stored in a one-line private file: it is read back at start,
 * rewritten on login or logout, and checked against account data fetched from the server. Three
 * user-made FMS simulations live in static slots numbered 1 to 3. Each is serialised as
 * '~'-separated sections of '&'-separated records of '#'-separated 'key;value' fields, and kept in
 * a private file or posted to the server depending on _Ajustes.guardar_simulaciones_en_local.
 */
package com.talrorel.rap_trap_free_batallas._propiedades;

import android.app.Activity;
import android.content.Context;

import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares_TratamientoDatos;
import com.talrorel.rap_trap_free_batallas.dataAccess._cargando.DataAccess_ComprobarVersion;
import com.talrorel.rap_trap_free_batallas.domain.Artista;
import com.talrorel.rap_trap_free_batallas.domain.Batalla_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Competicion;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.domain.Jornada;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class UsuarioGeneral {
	public static String nombre = "";
	public static String nick = "";
	public static String email = "";
	public static int idUsuario;
	public static boolean politicas_aceptadas;

	public static ArrayList<Artista> artistasFavoritos = new ArrayList<Artista>();
	public static ArrayList<Competicion> competicionesFavoritas = new ArrayList<Competicion>();
	public static boolean logeado;
	public static boolean desactivar_usuario;

	/**
	 * Builds a new Social.Usuario holding only the current id and nick, so later changes to the
	 * static fields don't reach it.
	 */
	public static Social.Usuario usuario() {
		Social.Usuario usuario = new Social.Usuario();
		usuario.idUsuario = UsuarioGeneral.idUsuario;
		usuario.nick = UsuarioGeneral.nick;

		return usuario;
	}
	/**
	 * Restores the id written by GuardarUsuarioLogeado from the first line of usuario.txt and
	 * marks the user logged in when it is non-zero. A missing file, an empty file (readLine gives
	 * null) or a line that isn't a whole number throws, and the id and logeado are reset to 0 and
	 * false.
	 */
	public static void ComprobarUsuarioLogeado(Activity activity) {
		try {
			// Usuario.txt//
			InputStream ficheroUsuarios = activity.openFileInput("usuario.txt");

			if(ficheroUsuarios != null) {
				InputStreamReader fIsr = new InputStreamReader(ficheroUsuarios);
				BufferedReader fir = new BufferedReader(fIsr);

				String texto = fir.readLine();

				idUsuario = Integer.parseInt(texto);
				if(idUsuario != 0) {
					logeado = true;
				}

				ficheroUsuarios.close();
			}
		} catch (Exception e1) {
			idUsuario = 0;
			logeado = false;
		}
	}
	/**
	 * Overwrites usuario.txt with the id as decimal text, so writing 0 stores a logged-out state;
	 * write failures are silently ignored.
	 */
	public static void GuardarUsuarioLogeado(Activity activity) {
		try {
			FileOutputStream fileOutputStream = activity.openFileOutput("usuario.txt", Context.MODE_PRIVATE);
			fileOutputStream.write(("" + idUsuario).getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
		}
	}
    /**
     * Runs the _Ajustes logout hook, clears favourites, friends and the id, and saves id 0. It
     * then replaces all three simulations with empty ones, so the next load finds nothing from the
     * previous user.
     */
    public static void LogOut(Activity activity) {
    	_Ajustes.ComprobarAjustes_Notificaciones_CerrarSesion();
    	artistasFavoritos.clear();
    	competicionesFavoritas.clear();
    	Social.amigos.clear();
    	Social.gruposAmigos.clear();
    	idUsuario = 0;
    	logeado = false;
    	GuardarUsuarioLogeado(activity);


    	try {
			EliminarInfo(edicion_fms_propia1, activity);
			EliminarInfo(edicion_fms_propia2, activity);
			EliminarInfo(edicion_fms_propia3, activity);
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Checks run locally before any network call, and the first one that fails decides the Spanish
     * message returned. The nick is lower-cased and stripped of spaces first, so 'Mc Pepe' is
     * checked and sent as 'mcpepe' (6 characters, within 4 to 14). When every check passes, the
     * server's first reply line is returned; a network error leaves the result as the empty
     * string.
     */
    public static String RegistrarUsuario(String nick, String email, String nombre, String pass, String pass2) {
    	String texto = "";
    	String nickTexto = nick;
    	nickTexto = nickTexto.toLowerCase();
    	nickTexto = nickTexto.replaceAll(" ", "");

    	if(!pass.equals(pass2)) {
        	texto = "Las contraseñas no pueden ser diferentes!";
    	} else if(nickTexto.length() > 14 || nickTexto.length() < 4) {
    		texto = "El nick debe tener entre 4 y 14 caracteres";
    	} else if(pass.length() > 20 || pass.length() < 6) {
    		texto = "La contraseña debe tener entre 6 y 20 caracteres";
    	} else if(nickTexto.contains(";") || nickTexto.contains(",") || nickTexto.contains("&") || nickTexto.contains("/") || nickTexto.contains(" ")) {
    		texto = "El nick no puede tener los siguientes caracteres: ; , & /";
    	} else {
        	try {
        		String nombreConEspacios = URLEncoder.encode(nombre, "UTF-8");
        		String url2 = Datos.url_server + "jgr14/usuario/RegistrarUsuario.php?nick=" + nickTexto + "&pass=" + URLEncoder.encode(pass, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&nombre=" + nombreConEspacios;
        		URL url = new URL(url2);
        		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
    			urlConnection.connect();

    			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
    			texto = bufferedReader.readLine();

    			urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
    	}

    	return texto;
    }
    /**
     * Returns -1 without calling the server when the nick holds ; , & or /, and also on any
     * failure. Otherwise it returns the digit at the start of the server's first line. 0 means
     * success, and then the id follows the first underscore: a reply '0_42' sets idUsuario to 42
     * and returns 0.
     */
    public static int LogearUsuario(String nick, String pass) {
    	String nickTexto = nick;
    	nickTexto = nickTexto.toLowerCase();
    	nickTexto = nickTexto.replaceAll(" ", "");
    	int texto = -1;

    	if(nickTexto.contains(";") || nickTexto.contains(",") || nickTexto.contains("&") || nickTexto.contains("/")) {
    		texto = -1;
    	} else {

			try {
				String url2 = Datos.url_server + "jgr14/usuario/InicioSesion.php?nick=" + nickTexto + "&pass=" + URLEncoder.encode(pass, "UTF-8");
				URL url = new URL(url2);
				HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
				urlConnection.connect();

				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String linea = bufferedReader.readLine();

				// Only the first character is parsed, so an empty reply or one starting with a
				// non-digit throws and ends in -1.
				texto = Integer.parseInt(linea.charAt(0) + "");

				if (texto == 0) {
					idUsuario = Integer.parseInt(linea.split("_")[1]);
				}

				urlConnection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				texto = -1;
			}
		}

    	return texto;
    }

    /**
     * Fetches the account JSON for the current id. A missing or mismatched id is treated as a lost
     * session: idUsuario and logeado are cleared, but usuario.txt isn't rewritten here. Favourites
     * are cleared once the reply is read, whatever the outcome. An error before that point leaves
     * every field as it was.
     */
    public static void InformacionUsuario() {
		try {
			String url = Datos.url_server + "jgr14/usuario/InformacionCuenta.php?idUsuario=" + idUsuario;
			JSONParser jsonParser = new JSONParser();

			HttpsURLConnection conexion = (HttpsURLConnection) new URL(url).openConnection();
			Object obj = jsonParser.parse(new InputStreamReader(conexion.getInputStream()));
			conexion.connect();

			JSONObject jsonObject = (JSONObject) obj;
			int idUsuario2 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Integer_JSON(jsonObject, "idUsuario");
			String nick2 = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_JSON(jsonObject, "nick");
			FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "imagen");
			boolean premium = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "premium");
			boolean politicas_aceptadas = FuncionesAuxiliares_TratamientoDatos.ConseguirAtributo_Boolean_JSON(jsonObject, "politicas_aceptadas");

			artistasFavoritos.clear();
			competicionesFavoritas.clear();

			// An id of 0 or below, or one other than the id asked for, counts as an invalid
			// session.
			if(idUsuario2 <= 0 || idUsuario2 != idUsuario) {
				idUsuario = 0;
				logeado = false;
			} else {
				nick = nick2;
				// Premium both marks the purchase and turns ads off.
				Premium.Comprado = premium;
				Premium.AdMob_desactivado = premium;
				UsuarioGeneral.politicas_aceptadas = politicas_aceptadas;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //Batallas FMS Propias
	public static Edicion_FMS edicion_fms_propia1 = new Edicion_FMS(1);
	/**
	 * CargarFMS and EscribirDatosFMS replace slots 1 to 3 wholesale, choosing the slot by the
	 * edition's idEdicion. A reference taken earlier keeps pointing at the replaced object.
	 */
	public static Edicion_FMS edicion_fms_propia2 = new Edicion_FMS(2);
	public static Edicion_FMS edicion_fms_propia3 = new Edicion_FMS(3);

	/**
	 * Next free id for artists created in a simulation. Artista(String) raises it past every
	 * loaded id: loading an artist with id 100004 sets it to 100005.
	 */
	public static int idArtistaNuevo = 100000;
	/**
	 * Loads slots 1 to 3, then deletes cached images in mc_simulaciones whose name (artist id plus
	 * .png) matches no participant with a local image in any slot. The loads must come first,
	 * because the ids to keep are taken from the freshly loaded participants.
	 */
	public static void CargarFMSpropias(Activity activity) {
		CargarFMS(1, activity);
		CargarFMS(2, activity);
		CargarFMS(3, activity);

		try {
			// Borra las imagenes de los artistas que no están en ninguna simulacion
			ArrayList<Integer> ids = new ArrayList<>();

			for(Artista artista_lokal : edicion_fms_propia1.participantes) {
				if(artista_lokal.imagen_lokal()) {
					ids.add(artista_lokal.getIdArtista());
				}
			}
			for(Artista artista_lokal : edicion_fms_propia2.participantes) {
				if(artista_lokal.imagen_lokal()) {
					ids.add(artista_lokal.getIdArtista());
				}
			}
			for(Artista artista_lokal : edicion_fms_propia3.participantes) {
				if(artista_lokal.imagen_lokal()) {
					ids.add(artista_lokal.getIdArtista());
				}
			}

			// listFiles gives null when the folder is absent; the loop then throws, the outer
			// catch takes it, and nothing is deleted.
			File fs[] = new File(activity.getExternalCacheDir().getAbsolutePath() + "/mc_simulaciones/").listFiles();
			for(File f : fs) {
				if(!f.isDirectory()) {
					try {
						// Names that aren't a number once .png is removed throw and are skipped,
						// so those files are kept.
						int id = Integer.parseInt(f.getName().replace(".png", ""));
						if (!ids.contains(id)) {
							System.out.println("NO ESTA! " + id);
							f.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the five serialised sections of one slot, one per line, from edicion_fms_propia<n>.txt
	 * or from the user's liga file on the server, and passes them to the parser. A missing file or
	 * a network error is only printed, and the slot keeps its current object.
	 */
	private static void CargarFMS(int numero_edicion, Activity activity) {
		try {
			String nombre_fichero = "edicion_fms_propia" + numero_edicion + ".txt";
			String campo1 = "";
			String campo2 = "";
			String campo3 = "";
			String campo4 = "";
			String campo5 = "";

			if(_Ajustes.guardar_simulaciones_en_local) {
				InputStream fichero = activity.openFileInput(nombre_fichero);
				if (fichero != null) {
					InputStreamReader fIsr = new InputStreamReader(fichero);
					BufferedReader fir = new BufferedReader(fIsr);

					campo1 = fir.readLine();
					campo2 = fir.readLine();
					campo3 = fir.readLine();
					campo4 = fir.readLine();
					// The historical section is the fifth line. When it is absent, readLine yields
					// null, and the parser accepts null for this section only.
					try {
						campo5 = fir.readLine();
					} catch (Exception e) {
					}

					fichero.close();
				}
			} else {
				String url2 = Datos.url_server + "todobatallas/__datos/usuarios/ligas_fms/liga_" + idUsuario + "_" + numero_edicion + ".txt";
				URL url = new URL(url2);
				HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
				urlConnection.connect();

				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

				campo1 = bufferedReader.readLine();
				campo2 = bufferedReader.readLine();
				campo3 = bufferedReader.readLine();
				campo4 = bufferedReader.readLine();
				try {
					campo5 = bufferedReader.readLine();
				} catch (Exception e) {
				}

				urlConnection.disconnect();
			}

			CargarFMS(numero_edicion, activity, campo1, campo2, campo3, campo4, campo5);
		} catch(Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Parses each section into new lists. An empty section gives an empty list, because splitting
	 * an empty string would yield one blank record; the trailing '&' written by EscribirDatosFMS
	 * adds no record, since split drops trailing empty strings. Battles are resolved against the
	 * participants and jornadas parsed before them. If anything throws, including a null section
	 * from a short file, the slot gets an empty edition with the same number, and that empty
	 * edition is written back over the stored copy.
	 */
	private static void CargarFMS(int numero_edicion, Activity activity, String campo1_datosEdicion, String campo2_participantes, String campo3_jornadas, String campo4_batallas, String campo5_historicos) {
    	Edicion_FMS edicion_fms = new Edicion_FMS();

    	try {
			ArrayList<Artista> participantes_cargados = new ArrayList<>();
			ArrayList<Jornada> jornadas_cargadas = new ArrayList<>();
			ArrayList<Batalla_FMS> batallas_cargadas = new ArrayList<>();
			ArrayList<Edicion_FMS.Historico> historicos_cargados = new ArrayList<>();

			edicion_fms = Edicion_FMS(campo1_datosEdicion);
			edicion_fms.idEdicion = numero_edicion;

			if(campo2_participantes.length() > 0) {
				String[] split2 = campo2_participantes.split("&");
				for (String artista : split2) {
					participantes_cargados.add(Artista(artista));
				}
			}
			if(campo3_jornadas.length() > 0) {
				String[] split3 = campo3_jornadas.split("&");
				for (String jornada : split3) {
					jornadas_cargadas.add(Jornada(jornada, edicion_fms));
				}
			}
			if (campo4_batallas.length() > 0) {
				String[] split4 = campo4_batallas.split("&");
				for (String bfms : split4) {
					// Batalla_FMS attaches each battle to its jornada, so battles reach the
					// edition through jornadas_cargadas.
					batallas_cargadas.add(Batalla_FMS(bfms, jornadas_cargadas, participantes_cargados));
				}
			}
			if (campo5_historicos != null && campo5_historicos.length() > 0) {
				String[] split5 = campo5_historicos.split("&");
				for (String historico : split5) {
					historicos_cargados.add(new Edicion_FMS.Historico(historico));
				}
			}
			edicion_fms.participantes = participantes_cargados;
			edicion_fms.jornadas = jornadas_cargadas;
			edicion_fms.historicos = historicos_cargados;

			System.out.println("CargarFMS Datos Cargados");
			System.out.println("edicion_fms.participantes: " + edicion_fms.participantes.size());
			System.out.println("edicion_fms.jornadas: " + edicion_fms.jornadas.size());

			if(edicion_fms.jornadas.size() > 0) {
				System.out.println("edicion_fms.jornada1: " + edicion_fms.jornadas.get(0).batallas.size());
			}
			System.out.println();
		} catch(Exception e) {
			edicion_fms = new Edicion_FMS(numero_edicion);
			EscribirDatosFMS(edicion_fms, activity);
			e.printStackTrace();
		}

    	// An edition number outside 1 to 3 is parsed but kept in no slot.
    	if(numero_edicion == 1) {
			edicion_fms_propia1 = edicion_fms;
		}
    	if(numero_edicion == 2) {
			edicion_fms_propia2 = edicion_fms;
		}
    	if(numero_edicion == 3) {
			edicion_fms_propia3 = edicion_fms;
		}
	}

	/**
	 * Serialises the edition section by section, ending each section with '~' and each record with
	 * '&', for example 'nombre_simulacion;X~idArtista;7#...&~...~'. It then stores the text
	 * through the overload below.
	 */
	public static void EscribirDatosFMS(Edicion_FMS edicion_fms, Activity activity) {
		if(edicion_fms.idEdicion == 1) {
			edicion_fms_propia1 = edicion_fms;
		}
    	if(edicion_fms.idEdicion == 2) {
			edicion_fms_propia2 = edicion_fms;
		}
    	if(edicion_fms.idEdicion == 3) {
			edicion_fms_propia3 = edicion_fms;
		}

		try {
			String texto = Edicion_FMS_String(edicion_fms) + "~";

			for (Artista artista : edicion_fms.participantes) {
				texto += Artista_String(artista) + "&";
			}
			texto += "~";
			for (Jornada jornada : edicion_fms.jornadas) {
				texto += Jornada_String(jornada) + "&";
			}
			texto += "~";
			for (Batalla_FMS batalla : edicion_fms.conseguirBatallas(0)) {
				texto += Batalla_FMS_String(batalla) + "&";
			}
			texto += "~";
			for (Edicion_FMS.Historico historico : edicion_fms.historicos) {
				texto += historico.toString() + "&";
			}
			texto += "~";

			// For the server the text is escaped for a form body. '%' goes first, so the '%'
			// inserted by '%2B' isn't escaped again. '+' is escaped before spaces become '+', so
			// 'a b+c' becomes 'a+b%2Bc'. The separators '&' and '#' are then mapped to '!' and
			// '@', because a raw '&' would end the texto parameter.
			if (!_Ajustes.guardar_simulaciones_en_local) {
				texto = texto.replace("%", "%25");
				texto = texto.replace("+", "%2B");
				texto = texto.replaceAll(" ", "+");
				texto = texto.replaceAll("!", ""); // Sustituir los "!" y los "@" que pueda tener el nombre de artista por algo que se pueda recuperar
				texto = texto.replaceAll("@", "");
				texto = texto.replaceAll("&", "!");
				texto = texto.replaceAll("#", "@");
			}

			EscribirDatosFMS(edicion_fms, activity, texto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores already serialised text under the edition's number. Locally it is a private file with
	 * each '~' turned into a line break, which is the layout CargarFMS reads line by line.
	 * Otherwise it is a POST on a new thread: the call returns before the upload ends, and upload
	 * errors are only printed.
	 */
	public static void EscribirDatosFMS(Edicion_FMS edicion_fms, Activity activity, String texto) {
		if(edicion_fms.idEdicion == 1) {
			edicion_fms_propia1 = edicion_fms;
		}
		if(edicion_fms.idEdicion == 2) {
			edicion_fms_propia2 = edicion_fms;
		}
		if(edicion_fms.idEdicion == 3) {
			edicion_fms_propia3 = edicion_fms;
		}

		try {
			if(_Ajustes.guardar_simulaciones_en_local) {
				//Datos Guardados
				FileOutputStream fileOutputStream = activity.openFileOutput("edicion_fms_propia" + edicion_fms.idEdicion + ".txt", Context.MODE_PRIVATE);
				fileOutputStream.write(texto.replace("~", "\n").getBytes());
				fileOutputStream.close();
			} else {
				//Subir al Servidor
				new Thread(new Runnable() {
					@Override
					public void run() {
						String url = Datos.url_server + "todobatallas/__datos/usuarios/escribir_liga.php";
						// idUsuario is read when the thread runs, not when the upload was
						// requested.
						String urlParameters = "idUsuario=" + UsuarioGeneral.idUsuario + "&numero=" + edicion_fms.idEdicion + "&texto=" + texto;

						try {
							URL url2 = new URL(url);
							HttpsURLConnection con = (HttpsURLConnection) url2.openConnection();

							con.setRequestMethod("POST");
							con.setDoOutput(true);

							OutputStream out = con.getOutputStream();
							out.write(urlParameters.getBytes("UTF-8"));
							out.close();

							con.getInputStream().close();
							con.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
    	} catch (Exception e) {
			e.printStackTrace();
    	}
    }
	/**
	 * Replaces the slot with a new empty edition of the same number and stores it, overwriting the
	 * saved file or server copy.
	 */
	public static void EliminarInfo(Edicion_FMS edicion_fms, Activity activity) {
		try {
	    	int numero_edicion = edicion_fms.idEdicion;
	    	edicion_fms = new Edicion_FMS(numero_edicion);

			EscribirDatosFMS(edicion_fms, activity);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * Only the simulation name is restored from the header line; a failure gives a blank edition
	 * rather than null.
	 */
	public static Edicion_FMS Edicion_FMS(String linea) {
		Edicion_FMS edicion_fms = new Edicion_FMS();
		
		try {
			edicion_fms.nombre_simulacion = DataAccess_ComprobarVersion.Parametroa(linea, "nombre_simulacion");
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
		return edicion_fms;
	}
	public static String Edicion_FMS_String(Edicion_FMS edicion_fms) {
		return "nombre_simulacion;" + edicion_fms.nombre_simulacion;
	}
	/**
	 * Reads id, stage name and country from one record in the format written by Artista_String. A
	 * failure stops at that field and returns the artist built so far, without raising
	 * idArtistaNuevo.
	 */
	public static Artista Artista(String linea) {
		Artista artista = new Artista();
		try {
			int idArtista = Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "idArtista"));
			artista = new Artista(idArtista);
			artista.nombre_artistico = DataAccess_ComprobarVersion.Parametroa(linea, "nombre_artistico");
			artista.nacionalidad = FuncionesAuxiliares.conseguir_paises(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "idPais")));

			if(idArtista >= idArtistaNuevo) {
				idArtistaNuevo = idArtista + 1;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return artista;
	}
	/**
	 * Linear search by id; an unknown id gives a new blank Artista instead of null.
	 */
	public static Artista Artista(int idArtista, ArrayList<Artista> artistasTodos) {
		for(Artista artista2 : artistasTodos) {
			if(artista2.getIdArtista() == idArtista) {
				return artista2;
			}
		}
		return new Artista();
	}
	public static String Artista_String(Artista artista) {
		return "idArtista;" + artista.getIdArtista() + "#nombre_artistico;" + artista.nombre_artistico + "#idPais;" + artista.nacionalidad.idPais;
	}
	/**
	 * If a number fails to parse, the jornada keeps its edition link and leaves the id fields
	 * unset.
	 */
	public static Jornada Jornada(String linea, Edicion_FMS edicion_fms) {
		Jornada jornada = new Jornada();
		try {
			jornada.edicion_fms = edicion_fms;

			jornada.idJornada = Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "idJornada"));
			jornada.jornada = Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "jornada"));

		} catch(Exception e) {
			e.printStackTrace();
		}
		return jornada;
	}
	/**
	 * An unknown id gives a new Jornada that isn't among the edition's jornadas.
	 */
	public static Jornada Jornada(int idJornada, ArrayList<Jornada> jornadasTodas) {
		for(Jornada jornada2 : jornadasTodas) {
			if(jornada2.idJornada == idJornada) {
				return jornada2;
			}
		}
		return new Jornada();
	}
	public static String Jornada_String(Jornada jornada) {
		return "idJornada;" + jornada.idJornada + "#jornada;" + jornada.jornada;
	}
	/**
	 * Fields are parsed in order, and a failure stops there, leaving later fields at their
	 * defaults. ganador, perdedor and the _lag pair are looked up among the participants already
	 * loaded.
	 */
	public static Batalla_FMS Batalla_FMS(String linea, ArrayList<Jornada> jornadasTodas, ArrayList<Artista> artistasFinales) {
		Batalla_FMS batalla_fms = new Batalla_FMS();
		try {
			batalla_fms.idBatalla_FMS = Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "idBatalla_FMS"));
			batalla_fms.ganador = Artista(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "ganador")), artistasFinales);
			batalla_fms.perdedor = Artista(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "perdedor")), artistasFinales);
			batalla_fms.ganador_lag = Artista(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "ganador_lag")), artistasFinales);
			batalla_fms.perdedor_lag = Artista(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "perdedor_lag")), artistasFinales);
			batalla_fms.jornada = Jornada(Integer.parseInt(DataAccess_ComprobarVersion.Parametroa(linea, "jornada")), jornadasTodas);
			batalla_fms.jornada.batallas.add(batalla_fms);
			batalla_fms.puntos_ganador = Float.parseFloat(DataAccess_ComprobarVersion.Parametroa(linea, "puntos_ganador"));
			batalla_fms.puntos_perdidos = Float.parseFloat(DataAccess_ComprobarVersion.Parametroa(linea, "puntos_perdidos"));

			// Both flags are stored inverted: '1' for replica means false, and '1' for sin_empezar
			// means the battle has started. This matches Batalla_FMS_String, so both flags survive
			// a save and reload.
			batalla_fms.replica = true;
			if(DataAccess_ComprobarVersion.Parametroa(linea, "replica").contains("1")) {
				batalla_fms.replica = false;
			}
			batalla_fms.sin_empezar = true;
			if(DataAccess_ComprobarVersion.Parametroa(linea, "sin_empezar").contains("1")) {
				batalla_fms.sin_empezar = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return batalla_fms;
	}
	public static String Batalla_FMS_String(Batalla_FMS batalla_fms) {
		String replica = "0";
		if(!batalla_fms.replica) {
			replica = "1";
		}
		String sin_empezar = "1";
		if(batalla_fms.sin_empezar) {
			sin_empezar = "0";
		}

		return "idBatalla_FMS;" + batalla_fms.idBatalla_FMS + "#puntos_ganador;" + batalla_fms.puntos_ganador + "#puntos_perdidos;"
				+ batalla_fms.puntos_perdidos + "#jornada;" + batalla_fms.jornada.idJornada
				+ "#ganador;" + batalla_fms.ganador.getIdArtista()
				+ "#perdedor;" + batalla_fms.perdedor.getIdArtista()
				+ "#replica;" + replica
				+ "#sin_empezar;" + sin_empezar
				+ "#ganador_lag;" + batalla_fms.ganador_lag.getIdArtista()
				+ "#perdedor_lag;" + batalla_fms.perdedor_lag.getIdArtista();
	}

	/**
	 * Tells the server the given user accepted the policies. The reply line is read and discarded,
	 * and politicas_aceptadas isn't updated here.
	 */
	public static void AceptarPoliticas(int idUsuario) {
		try {
			HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(Datos.url_server + "jgr14/usuario/AceptarPoliticas.php?idUsuario=" + idUsuario).openConnection();
			urlConnection.connect();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			bufferedReader.readLine();
			urlConnection.disconnect();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
