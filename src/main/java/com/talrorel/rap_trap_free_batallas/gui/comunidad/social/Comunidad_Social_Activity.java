/*
 * Shows the social section as six swipeable tabs (group invitations, friend groups, friends, user
 * search, received and sent friend requests) inside a screen with a toolbar and a navigation
 * drawer, and runs each tab's server work off the main thread. Each tab's fragment inflates one
 * shared layout and calls the loader for its page number. The loader fetches and shuffles a list
 * on a background thread, then on the UI thread shows the search box, installs the text watcher
 * and pull-to-refresh, and calls the matching filter with an empty query. Each filter narrows the
 * list by a lowercase substring on another thread, and it publishes an adapter only if no later
 * filter of that list has started since. All static helpers reach the screen through the static
 * activity field that onCreate sets, and clicks that open another screen pass the chosen user or
 * group through static fields set just before startActivity.
 */
package com.talrorel.rap_trap_free_batallas.gui.comunidad.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.Fuentes;
import com.talrorel.rap_trap_free_batallas._propiedades.Premium;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.gui.Menu;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones_Social;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Also the drawer's item listener: onCreate registers this instance with the NavigationView, and
 * selections are handed to the shared Menu helper.
 */
public class Comunidad_Social_Activity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Pager of the most recently created screen, kept static so it can be reached without an
	 * instance; onCreate assigns it before choosing the start tab.
	 */
	public static ViewPager mViewPager;

	/**
	 * Most recently created instance of this screen. Every static helper below depends on it for
	 * runOnUiThread, adapters, dialogs, toasts and startActivity, so it has to hold a live
	 * activity by the time any tab's background fetch finishes.
	 */
	public static Activity activity;

	/**
	 * When true, the next onCreate opens tab 1 (GRUPOS DE AMIGOS) and then sets it back to false,
	 * so a later create starts on the default tab again.
	 */
	public static boolean abrir_grupo_votaciones = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_principal);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Assigned before the pager adapter is attached below, because the fragments that adapter
		// creates start loaders that use this field from their threads and callbacks.
		activity = this;

		Premium.comprobarMostrarAnuncio(this);
		Premium.IncrementarNuevaActividad();

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		// syncState makes the toolbar's drawer icon match whether the drawer is currently open or
		// closed.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// The drawer menu items are added here and again in every onResume.
		Menu.addMenuItemInNavMenuDrawer(activity);

		// Pager setup and start-tab choice share one try: a failure is printed, the pager is left
		// as far as it got, and the rest of onCreate still runs.
		try {
			Social_PagerAdapter mSectionsPagerAdapter = new Social_PagerAdapter(getSupportFragmentManager());

			// Set up the ViewPager with the sections adapter.
			mViewPager = findViewById(R.id.container);
			mViewPager.setAdapter(mSectionsPagerAdapter);
			// Tab 2 (AMIGOS) is the default. The flag checks below run in a fixed order and a
			// later match overrides an earlier one: with both the received-requests flag and the
			// group-requests flag set, the pager goes to 4 and then ends on 0. Each matched flag
			// is cleared so it applies to one create only.
			mViewPager.setCurrentItem(2);


			if (Comunidad_Activity.abrir_solicitudes_recibidas) {
				mViewPager.setCurrentItem(4);
				Comunidad_Activity.abrir_solicitudes_recibidas = false;
			}

			if (abrir_grupo_votaciones) {
				mViewPager.setCurrentItem(1);
				abrir_grupo_votaciones = false;
			}

			if (Comunidad_Activity.abrir_solicitudes_grupos) {
				mViewPager.setCurrentItem(0);
				Comunidad_Activity.abrir_solicitudes_grupos = false;
			}

			// Opens the chat with the user id held in Notificaciones.idUsuario on top of this
			// screen.
			if (Comunidad_Activity.abrir_mensaje_usuario) {
				Comunidad_Social_Usuario_Activity.Abrir_ChatUsuario(Notificaciones.idUsuario, activity);
			}

			TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
			// The tab titles come from the adapter's getPageTitle. Scrollable mode lets the six
			// titles scroll instead of being squeezed into the screen width.
			tabLayout.setupWithViewPager(mViewPager);
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Separate try, so a failure in these steps is printed without affecting the pager set up
		// above. Within it, a failure at one step skips the steps after it. The shared layout
		// carries a bottom navigation bar and a search area that this screen hides.
		try {
			View navigation = findViewById(R.id.bottom_navigation_view);
			navigation.setVisibility(View.GONE);

			View view = findViewById(R.id.layout_busqueda);
			view.setVisibility(View.GONE);

			AdView adView = (AdView) findViewById(R.id.adView_banner);
			Premium.ControlarBanner(adView, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; the screen is left only when the drawer is already
		// closed.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Menu.addMenuItemInNavMenuDrawer(this);
	}

	/**
	 * Drawer selections are resolved by Menu.onNavigationItemSelected, which receives this
	 * activity, and its result is returned as the handled flag.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		return Menu.onNavigationItemSelected(item, this);
	}

	/**
	 * Adds the search box's watcher in place of the one an earlier load of the same tab added, so a
	 * reload leaves one watcher, holding the list of the latest load.
	 */
	private static void UnSoloWatcher(EditText campo, TextWatcher watcher) {
		// The previous watcher is stored as a view tag under the id R.id.nombre_usuario. On the
		// first load the tag is null, null fails instanceof, and the method only adds.
		Object anterior = campo.getTag(R.id.nombre_usuario);
		if (anterior instanceof TextWatcher) {
			campo.removeTextChangedListener((TextWatcher) anterior);
		}
		// An EditText keeps every watcher added to it, unlike a click listener, which a new one
		// replaces. That is why the old watcher is removed by reference and the new one is
		// recorded for the next call.
		campo.addTextChangedListener(watcher);
		campo.setTag(R.id.nombre_usuario, watcher);
	}

	/**
	 * Loads the friends tab. It hides the refresh area while Social.ListaDeAmigos is fetched on a
	 * new thread and shuffled. Then, on the UI thread, it shows the search field and list, wires
	 * the search box and pull-to-refresh, and shows the full list. Call it on the UI thread, since
	 * it touches views before starting its thread.
	 */
	private static void Interfaz_Amigos(final View view) {
		try {

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			// Kept hidden until the fetched list is ready; the UI step below makes it visible
			// again.
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> amigos = Social.ListaDeAmigos();
						// Shuffled once per load. Filters walk the list in order, so every query
						// shows its matches in this same order until the next refresh reshuffles.
						Collections.shuffle(amigos);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);

									// The watcher captures this load's list, so each keystroke
									// refilters that snapshot instead of fetching again. The query
									// is lowercased to match the lowercased nicks.
									UnSoloWatcher(nombre_usuario, new TextWatcher() {

										public void afterTextChanged(Editable s) {
										}

										public void beforeTextChanged(CharSequence s, int start,
																	  int count, int after) {
										}

										public void onTextChanged(CharSequence s, int start, int before, int count) {
											try {
												String s2 = s.toString().toLowerCase();
												Interfaz_Amigos(view, amigos, s2);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									// Pull-to-refresh reruns the whole loader and fetches a new
									// list. The filter stops the spinner when that reload
									// publishes its list.
									refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											Interfaz_Amigos(view);
										}
									});

									// An empty query matches every nick, since any string contains
									// "", so the full shuffled list shows first.
									Interfaz_Amigos(view, amigos, "");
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
		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Filters a fetched list by nick on a background thread and shows the result in the tab's
	 * list. Each call stamps the list view with a new token object under the tag R.id.listview,
	 * and the UI step publishes only if that tag still holds its own token. Typing "a" then "ab"
	 * starts two filters; if the "a" result arrives last, it is dropped and "ab" is shown. Call it
	 * on the UI thread, because the tag is set here.
	 */
	private static void Interfaz_Amigos(final View rootView, final ArrayList<Social.Usuario> usuarios,
										final String parte_nick) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> filtro = new ArrayList<>();

						for (Social.Usuario usuario : usuarios) {
							// Case-insensitive substring match: the caller lowercases the query
							// and the nick is lowercased here. Query "rey" keeps nick "ElRey",
							// because "elrey" contains "rey". A null nick throws, and the outer
							// catch then drops this whole filter run, so nothing is published.
							if (usuario.nick.toLowerCase().contains(parte_nick)) {
								filtro.add(usuario);
							}
						}

						// The adapter is built here on the worker thread and only attached on the
						// UI thread. This tab passes true as the third argument, while the request
						// and search tabs pass false.
						final Social.AdapterUsuario_Amigos adapterCategoria = new Social.AdapterUsuario_Amigos(activity, filtro, true);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// Identity comparison: only the exact token set by this call
									// passes. When a newer call has replaced the token, this stale
									// result returns without touching any view.
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									// Stops the pull-to-refresh spinner once a list is shown. When
									// no refresh is in progress, this does nothing.
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												// position indexes the filtered list that this
												// adapter was built from, not the full list, so the
												// clicked row maps to the user it displays.
												Social.Usuario usuario = filtro.get(position);
												// The chosen friend is handed to the next screen
												// through that activity's static field, which is set
												// before the activity starts.
												Comunidad_Social_Usuario_Activity.amigo = usuario;
												activity.startActivity(new Intent(activity, Comunidad_Social_Usuario_Activity.class));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void Interfaz_BuscarAmigos(final View view) {
		try {

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> usuarios = Social.TodosLosUsuarios();
						Collections.shuffle(usuarios);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);

									UnSoloWatcher(nombre_usuario, new TextWatcher() {

										public void afterTextChanged(Editable s) {
										}

										public void beforeTextChanged(CharSequence s, int start,
																	  int count, int after) {
										}

										public void onTextChanged(CharSequence s, int start, int before, int count) {
											try {
												String s2 = s.toString().toLowerCase();
												Interfaz_BuscarAmigos(view, usuarios, s2);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											Interfaz_BuscarAmigos(view);
										}
									});

									Interfaz_BuscarAmigos(view, usuarios, "");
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
		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same token check and nick match as the friends filter. Here a click sends a friend request
	 * to the chosen user.
	 */
	private static void Interfaz_BuscarAmigos(final View rootView, final ArrayList<Social.Usuario> usuarios,
										final String parte_nick) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> filtro = new ArrayList<>();
						// The match loop has its own try: if a nick throws partway through, the
						// users matched before it are still shown. With five users where the third
						// fails, the matches among the first two are kept and the last two are
						// never checked.
						try {
							for (Social.Usuario usuario : usuarios) {
								if (usuario.nick.toLowerCase().contains(parte_nick)) {
									filtro.add(usuario);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						final Social.AdapterUsuario_Amigos adapterCategoria = new Social.AdapterUsuario_Amigos(activity, filtro, false);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												// The request is sent on its own thread while a
												// non-cancelable spinner dialog names the target
												// user.
												final Social.Usuario usuario = filtro.get(position);

												final ProgressDialog progressDialog = new ProgressDialog(activity);
												progressDialog.setMessage("Cargando");
												progressDialog.setTitle("Enviando solicitud a " + usuario.nick);
												progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
												progressDialog.show();
												progressDialog.setCancelable(false);

												new Thread(new Runnable() {
													public void run() {
														try {

															// The friend-request notification is sent only when
															// Social.EnviarSolicitud reports success, and it
															// goes out before the result toast.
															final boolean respuesta = Social.EnviarSolicitud(usuario);

															if (respuesta) {
																Notificaciones_Social.EnviarSolicitudAmistad(usuario);
															}

															progressDialog.dismiss();

															// Toasts must be shown from the UI thread, so the
															// outcome is carried there in the final respuesta
															// and picks the success or error text.
															activity.runOnUiThread(new Runnable() {
																public void run() {
																	try {
																		if (respuesta) {
																			Toast.makeText(activity,
																					"Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
																		} else {
																			Toast.makeText(activity,
																					"Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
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

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same load cycle over Social.SolicitudesRecibidas. Answering a request in the filter's dialog
	 * calls this loader again, so the list is fetched anew.
	 */
	private static void Interfaz_SolicitudesRecibidas(final View view) {
		try {

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> usuarios = Social.SolicitudesRecibidas();
						Collections.shuffle(usuarios);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);

									UnSoloWatcher(nombre_usuario, new TextWatcher() {

										public void afterTextChanged(Editable s) {
										}

										public void beforeTextChanged(CharSequence s, int start,
																	  int count, int after) {
										}

										public void onTextChanged(CharSequence s, int start, int before, int count) {
											try {
												String s2 = s.toString().toLowerCase();
												Interfaz_SolicitudesRecibidas(view, usuarios, s2);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											Interfaz_SolicitudesRecibidas(view);
										}
									});

									Interfaz_SolicitudesRecibidas(view, usuarios, "");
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
		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same token check and nick match as the other user filters. A click opens a dialog to accept
	 * or reject the chosen request.
	 */
	private static void Interfaz_SolicitudesRecibidas(final View rootView, final ArrayList<Social.Usuario> usuarios,
													  final String parte_nick) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> filtro = new ArrayList<>();

						for (Social.Usuario usuario : usuarios) {
							if (usuario.nick.toLowerCase().contains(parte_nick)) {
								filtro.add(usuario);
							}
						}

						final Social.AdapterUsuario_Amigos adapterCategoria = new Social.AdapterUsuario_Amigos(activity, filtro, false);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												final Social.Usuario usuario = filtro.get(position);

												AlertDialog.Builder dialogo1 = new AlertDialog.Builder(activity);
												// ACEPTAR calls Social.ResponderSolicitud with true
												// and RECHAZAR calls it with false. Apart from that,
												// both buttons follow the same spinner, thread and
												// toast path.
												dialogo1.setTitle("Solicitud de amistad").setMessage("¿Que deseas hacer?").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialogo1, int id) {
														try {
															final ProgressDialog progressDialog = new ProgressDialog(activity);
															progressDialog.setMessage("Cargando");
															progressDialog.setTitle("Respondiendo solicitud a " + usuario.nick);
															progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
															progressDialog.show();
															progressDialog.setCancelable(false);

															new Thread(new Runnable() {
																public void run() {
																	try {
																		final boolean respuesta = Social.ResponderSolicitud(usuario, true);

																		progressDialog.dismiss();

																		activity.runOnUiThread(new Runnable() {
																			public void run() {
																				try {
																					if (respuesta) {
																						Toast.makeText(activity,
																								"Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
																						// On success the whole tab is reloaded from the
																						// server instead of removing the row locally, so the
																						// list shows what the server now holds. On failure
																						// the list is left as it was.
																						Interfaz_SolicitudesRecibidas(rootView);
																					} else {
																						Toast.makeText(activity,
																								"Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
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

														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}).setNegativeButton("RECHAZAR", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialogo1, int id) {
														try {
															final ProgressDialog progressDialog = new ProgressDialog(activity);
															progressDialog.setMessage("Cargando");
															progressDialog.setTitle("Respondiendo solicitud a " + usuario.nick);
															progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
															progressDialog.show();
															progressDialog.setCancelable(false);

															new Thread(new Runnable() {
																public void run() {
																	try {
																		final boolean respuesta = Social.ResponderSolicitud(usuario, false);

																		progressDialog.dismiss();

																		activity.runOnUiThread(new Runnable() {
																			public void run() {
																				try {
																					if (respuesta) {
																						Toast.makeText(activity,
																								"Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
																						Interfaz_SolicitudesRecibidas(rootView);
																					} else {
																						Toast.makeText(activity,
																								"Error al enviar los datos :/", Toast.LENGTH_SHORT).show();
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

														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
												dialogo1.create();
												dialogo1.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same load cycle over Social.SolicitudesEnviadas. Here the watcher and refresh setup sit in
	 * an inner try, so a failure there is printed while the search field and list stay visible.
	 */
	private static void Interfaz_SolicitudesEnviadas(final View view) {
		try {

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> usuarios = Social.SolicitudesEnviadas();
						Collections.shuffle(usuarios);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);
									try {
										UnSoloWatcher(nombre_usuario, new TextWatcher() {

											public void afterTextChanged(Editable s) {
											}

											public void beforeTextChanged(CharSequence s, int start,
																		  int count, int after) {
											}

											public void onTextChanged(CharSequence s, int start, int before, int count) {
												try {
													String s2 = s.toString().toLowerCase();
													Interfaz_SolicitudesEnviadas(view, usuarios, s2);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});

										refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
											@Override
											public void onRefresh() {
												Interfaz_SolicitudesEnviadas(view);
											}
										});

										Interfaz_SolicitudesEnviadas(view, usuarios, "");
									} catch (Exception e) {
										e.printStackTrace();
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
		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same token check and nick match as the other user filters, with false passed to the adapter.
	 */
	private static void Interfaz_SolicitudesEnviadas(final View rootView, final ArrayList<Social.Usuario> usuarios,
													 final String parte_nick) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.Usuario> filtro = new ArrayList<>();

						for (Social.Usuario usuario : usuarios) {
							if (usuario.nick.toLowerCase().contains(parte_nick)) {
								filtro.add(usuario);
							}
						}

						final Social.AdapterUsuario_Amigos adapterCategoria = new Social.AdapterUsuario_Amigos(activity, filtro, false);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												final Social.Usuario usuario = filtro.get(position);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Loads the friend-groups tab. Unlike the other tabs, it also shows and wires the create-group
	 * form. The search box here filters groups by name.
	 */
	private static void Interfaz_GruposAmigos(final View view) {
		try {

			final TextView nuevo_grupo_titulo = (TextView) view.findViewById(R.id.nuevo_grupo_titulo);
			nuevo_grupo_titulo.setTypeface(Fuentes.nba_font);

			final Button crear_grupo = view.findViewById(R.id.crear_grupo);
			crear_grupo.setTypeface(Fuentes.hardcore_poster);

			final EditText nombre_grupo = (EditText) view.findViewById(R.id.nombre_grupo);
			nombre_grupo.setTypeface(Fuentes.coffee);

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						if (Social.usuarios_cargados.isEmpty()) {
							Social.TodosLosUsuarios();
						}


						final ArrayList<Social.GrupoAmigos> grupos = Social.GrupoAmigos();
						Collections.shuffle(grupos);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {

									// Only this tab reveals the create-group layout, which the
									// fragment hid when it built the view.
									view.findViewById(R.id.nuevo_grupo_amigos_layout).setVisibility(View.VISIBLE);
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);

									try {
										// The create button's listener is set again on every load.
										// setOnClickListener replaces the previous listener, so
										// unlike the text watcher it needs no UnSoloWatcher.
										crear_grupo.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												try {

													final ProgressDialog progressDialog = new ProgressDialog(activity);
													progressDialog.setMessage("Cargando");
													progressDialog.setTitle("...");
													progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
													progressDialog.show();
													progressDialog.setCancelable(false);

													// The group name is read here on the UI thread,
													// before the worker starts, because the view's text
													// belongs to the UI thread.
													String nombre = nombre_grupo.getText().toString();

													new Thread(new Runnable() {
														@Override
														public void run() {
															try {
																// Once Social.GrupoAmigos_Crear returns, the dialog
																// closes and the UI thread clears the name field and
																// reloads the tab, so the new group comes back in
																// the refetched list. If the call throws, the clear
																// and the reload are skipped.
																Social.GrupoAmigos_Crear(nombre);

																progressDialog.dismiss();

																activity.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		try {
																			nombre_grupo.setText("");
																			Interfaz_GruposAmigos(view);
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


												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										UnSoloWatcher(nombre_usuario, new TextWatcher() {

											public void afterTextChanged(Editable s) {
											}

											public void beforeTextChanged(CharSequence s, int start,
																		  int count, int after) {
											}

											public void onTextChanged(CharSequence s, int start, int before, int count) {
												try {
													String s2 = s.toString().toLowerCase();
													// Typing refilters this load's groups by name,
													// lowercased like the group names in the filter.
													Interfaz_GruposAmigos(view, grupos, s2);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});

										refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
											@Override
											public void onRefresh() {
												Interfaz_GruposAmigos(view);
											}
										});

										Interfaz_GruposAmigos(view, grupos, "");
									} catch (Exception e) {
										e.printStackTrace();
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


		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same token scheme as the user filters, but the lowercased query is matched against group
	 * names. The adapter receives 1 here and 0 in the group-invitations tab.
	 */
	private static void Interfaz_GruposAmigos(final View rootView, final ArrayList<Social.GrupoAmigos> grupos,
											  final String parte_nombre) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.GrupoAmigos> filtro = new ArrayList<>();

						for (Social.GrupoAmigos grupo : grupos) {
							if (grupo.nombre.toLowerCase().contains(parte_nombre)) {
								filtro.add(grupo);
							}
						}

						final Social.AdapterUsuario_Grupos adapterCategoria = new Social.AdapterUsuario_Grupos(activity, filtro, 1);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												// The admin field and the group itself are handed to
												// the group screen through its static fields, both
												// set before it starts.
												Comunidad_Social_Grupo_Activity.admin = filtro.get(position).admin;
												Comunidad_Social_Grupo_Activity.grupoAmigos = filtro.get(position);
												activity.startActivity(new Intent(activity, Comunidad_Social_Grupo_Activity.class));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Same load cycle over Social.GrupoAmigos_Solicitud_Recibidas, filtered by group name.
	 * Answering an invitation reloads this tab.
	 */
	private static void Interfaz_GruposAmigos_Solicitudes(final View view) {
		try {

			final EditText nombre_usuario = (EditText) view.findViewById(R.id.nombre_usuario);
			nombre_usuario.setTypeface(Fuentes.coffee);

			final SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
			refresh.setVisibility(View.GONE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						final ArrayList<Social.GrupoAmigos> grupos = Social.GrupoAmigos_Solicitud_Recibidas();
						Collections.shuffle(grupos);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									(view.findViewById(R.id.nombre_usuario_layout)).setVisibility(View.VISIBLE);
									refresh.setVisibility(View.VISIBLE);
									(view.findViewById(R.id.loading)).setVisibility(View.GONE);

									UnSoloWatcher(nombre_usuario, new TextWatcher() {

										public void afterTextChanged(Editable s) {
										}

										public void beforeTextChanged(CharSequence s, int start,
																	  int count, int after) {
										}

										public void onTextChanged(CharSequence s, int start, int before, int count) {
											try {
												String s2 = s.toString().toLowerCase();
												Interfaz_GruposAmigos_Solicitudes(view, grupos, s2);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

									refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
										@Override
										public void onRefresh() {
											Interfaz_GruposAmigos_Solicitudes(view);
										}
									});

									Interfaz_GruposAmigos_Solicitudes(view, grupos, "");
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


		} catch (
				Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same token scheme and group-name match as the groups filter. A click opens a dialog to
	 * accept or reject the chosen group invitation.
	 */
	private static void Interfaz_GruposAmigos_Solicitudes(final View rootView, final ArrayList<Social.GrupoAmigos> grupos,
														  final String parte_nombre) {
		try {
			final ListView listView = (ListView) rootView.findViewById(R.id.listview);
			final Object turno = new Object();
			listView.setTag(R.id.listview, turno);
			final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final ArrayList<Social.GrupoAmigos> filtro = new ArrayList<>();

						for (Social.GrupoAmigos grupo : grupos) {
							if (grupo.nombre.toLowerCase().contains(parte_nombre)) {
								filtro.add(grupo);
							}
						}

						final Social.AdapterUsuario_Grupos adapterCategoria = new Social.AdapterUsuario_Grupos(activity, filtro, 0);

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (listView.getTag(R.id.listview) != turno) {
										return;
									}
									rootView.findViewById(R.id.loading).setVisibility(View.GONE);
									mSwipeRefreshLayout.setRefreshing(false);

									listView.setAdapter(adapterCategoria);
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											try {
												final Social.GrupoAmigos grupo = filtro.get(position);

												try {
													AlertDialog.Builder dialogo1 = new AlertDialog.Builder(activity);
													dialogo1.setTitle("Solicitud de amistad").setMessage("¿Que deseas hacer?").setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialogo1, int id) {
															try {
																final ProgressDialog progressDialog = new ProgressDialog(activity);
																progressDialog.setMessage("Cargando");
																progressDialog.setTitle("Respondiendo solicitud a " + grupo.nombre);
																progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																progressDialog.show();
																progressDialog.setCancelable(false);

																new Thread(new Runnable() {
																	public void run() {
																		try {
																			// The call's result is not used here. Once it
																			// returns without throwing, the success toast shows
																			// and the tab reloads; if it throws, both are
																			// skipped.
																			Social.GrupoAmigos_Solicitud_Responder(grupo, true);

																			progressDialog.dismiss();

																			activity.runOnUiThread(new Runnable() {
																				public void run() {
																					try {
																						Toast.makeText(activity,
																								"Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
																						Interfaz_GruposAmigos_Solicitudes(rootView);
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

															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}).setNegativeButton("RECHAZAR", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialogo1, int id) {
															try {
																final ProgressDialog progressDialog = new ProgressDialog(activity);
																progressDialog.setMessage("Cargando");
																progressDialog.setTitle("Respondiendo solicitud a " + grupo.nombre);
																progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
																progressDialog.show();
																progressDialog.setCancelable(false);

																new Thread(new Runnable() {
																	public void run() {
																		try {
																			// Same path as ACEPTAR, but false is passed as the
																			// answer.
																			Social.GrupoAmigos_Solicitud_Responder(grupo, false);

																			progressDialog.dismiss();

																			activity.runOnUiThread(new Runnable() {
																				public void run() {
																					try {
																						Toast.makeText(activity,
																								"Datos enviados correctamente!", Toast.LENGTH_SHORT).show();
																						Interfaz_GruposAmigos_Solicitudes(rootView);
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

															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});
													dialogo1.create();
													dialogo1.show();
												} catch (Exception e) {
													e.printStackTrace();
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
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Six fixed pages. getItem builds a new fragment that carries only its position, and
	 * Social_Fragment decides the page's content from that number alone.
	 */
	public static class Social_PagerAdapter extends FragmentPagerAdapter {

		public Social_PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return Social_Fragment.newInstance(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles follow the page numbers that onCreateView dispatches on and that
			// onCreate's start-tab flags use: 0 group invitations, 1 groups, 2 friends, 3 search,
			// 4 received, 5 sent. Any other position gets an empty title.
			if (position == 0) {
				return "SOLICITUDES RECIBIDAS GRUPOS";
			}
			if (position == 1) {
				return "GRUPOS DE AMIGOS";
			}
			if (position == 2) {
				return "AMIGOS";
			}
			if (position == 3) {
				return "BUSCAR AMIGOS";
			}
			if (position == 4) {
				return "SOLICITUDES RECIBIDAS";
			}
			if (position == 5) {
				return "SOLICITUDES ENVIADAS";
			}
			return "";
		}

		@Override
		public int getCount() {
			// Must stay in step with the titles above and the fragment's page dispatch. A count
			// above 6 would add pages with an empty title and no loader.
			return 6;
		}


	}

	public static class Social_Fragment extends Fragment {

		/**
		 * Key under which newInstance stores the page number in the arguments bundle and
		 * onCreateView reads it back.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * The page number goes into the arguments bundle rather than a field, because the
		 * framework keeps a fragment's arguments when it recreates the fragment.
		 */
		public static Social_Fragment newInstance(int sectionNumber) {
			Social_Fragment fragment = new Social_Fragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			int numPage = getArguments().getInt(ARG_SECTION_NUMBER);

			// All six pages inflate the same layout. The steps below put it into the loading state
			// before the page's loader runs.
			View rootView = inflater.inflate(R.layout.comunidad_social, container, false);

			try {
				((TextInputLayout) rootView.findViewById(R.id.nombre_grupo_container)).setTypeface(Fuentes.coffee);

				TextInputLayout nombre_usuario_container = (TextInputLayout) rootView.findViewById(R.id.nombre_usuario_container);
				nombre_usuario_container.setTypeface(Fuentes.coffee);

				// The search box and the create-group form start hidden and the loading view
				// starts shown. Each loader reverses this on the UI thread when its data arrives,
				// and only the groups tab shows the form.
				rootView.findViewById(R.id.nombre_usuario_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.nuevo_grupo_amigos_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);

				// Pages 0 and 1 filter by group name, so their search hint is changed; the other
				// pages keep the layout's own hint. Each loader returns as soon as its thread has
				// started, so the view is returned while the data is still loading.
				if (numPage == 0) {
					nombre_usuario_container.setHint("Nombre del grupo...");

					Interfaz_GruposAmigos_Solicitudes(rootView);
				}

				if (numPage == 1) {
					nombre_usuario_container.setHint("Nombre del grupo...");

					Interfaz_GruposAmigos(rootView);
				}

				if (numPage == 2) {
					Interfaz_Amigos(rootView);
				}

				if (numPage == 3) {
					Interfaz_BuscarAmigos(rootView);
				}

				if (numPage == 4) {
					Interfaz_SolicitudesRecibidas(rootView);
				}

				if (numPage == 5) {
					Interfaz_SolicitudesEnviadas(rootView);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returned even when setup throws, so the page still shows the layout in whatever
			// state it reached.
			return rootView;
		}
	}

}
