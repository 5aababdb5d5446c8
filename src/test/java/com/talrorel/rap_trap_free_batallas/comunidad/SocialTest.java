/*
 * Runs the friends, private chat and friend-group features through their screens under
 * Robolectric, with two accounts that preparar registers before each test. Each test switches the
 * logged-in account with entrar, opens a screen with abrir and goes to one of its tabs with
 * pagina. It then acts through tocar, escribir and elegir, picks up the screen that the action
 * starts with siguiente, and waits with AppTestSupport.esperar for Social or Comunidad_Chat to
 * show the server's answer. The screens pass their subject through static fields such as
 * Comunidad_Social_Usuario_Activity.amigo and Comunidad_Social_Grupo_Activity.grupoAmigos, so each
 * field is set or read right after the step that fills it.
 */
package com.talrorel.rap_trap_free_batallas.comunidad;

import static com.talrorel.rap_trap_free_batallas.AppTestSupport.lista;
import static com.talrorel.rap_trap_free_batallas.comunidad.Apoyo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorel.rap_trap_free_batallas.AppTestSupport;
import com.talrorel.rap_trap_free_batallas.R;
import com.talrorel.rap_trap_free_batallas._propiedades.UsuarioGeneral;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Comunidad_Chat;
import com.talrorel.rap_trap_free_batallas.bussinessLogic.Social;
import com.talrorel.rap_trap_free_batallas.dataAccess.FuncionesAuxiliares;
import com.talrorel.rap_trap_free_batallas.domain.Edicion_FMS;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.Comunidad_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Grupo_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.social.Comunidad_Social_Usuario_Activity;
import com.talrorel.rap_trap_free_batallas.gui.comunidad.ultimos_chats.Comunidad_UltimosChats_Activity;
import com.talrorel.rap_trap_free_batallas.gui.fms.FMS_Edicion_Activity;
import com.talrorel.rap_trap_free_batallas.notificaciones.Notificaciones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, private chat, friend groups and group chat, sharing to a chat, and the latest chats, with two accounts. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Nicks of the two accounts made in preparar; they are what usuario(...) and the nick checks
     * below match on.
     */
    String a, b;

    @Before
    public void preparar() {
        // arrancar runs before the two registrations, so both accounts exist before any test body
        // logs one of them in.
        arrancar();
        a = registrar();
        b = registrar();
    }

    private static void aceptarDialogo() {
        // Clicks the positive button of the newest AlertDialog, so it must run right after the tap
        // that opened the confirmation and before any other dialog appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean contiene(java.util.List<Social.Usuario> l, String nick) {
        // Compares each user's nick with equals; an empty list gives false, which keeps esperar
        // polling until its timeout.
        return l.stream().anyMatch(u -> u.nick.equals(nick));
    }

    /** A request sent from BUSCAR AMIGOS, accepted in SOLICITUDES RECIBIDAS; the friend's row opens the chat. */
    @Test
    public void amistadPedidaYAceptada() {
        entrar(a);
        // Tab 3 of the social screen is the friend search, where a's tap on b sends the request.
        tocar(pagina(abrir(Comunidad_Social_Activity.class), 3), usuario(b));
        // The request reaches a's sent list only after the server answers, so the check polls for
        // up to ESPERA instead of asserting at once.
        assertTrue(AppTestSupport.esperar(() -> contiene(Social.SolicitudesEnviadas(), b), ESPERA));

        entrar(b);
        // Tab 4 holds received requests; tapping a opens the confirmation that aceptarDialogo
        // accepts.
        tocar(pagina(abrir(Comunidad_Social_Activity.class), 4), usuario(a));
        aceptarDialogo();
        assertTrue(AppTestSupport.esperar(() -> contiene(Social.ListaDeAmigos(), a), ESPERA));

        // The social screen is opened again, and tab 2, the friend list, is tapped so that the
        // friend's row starts the chat and fills the static amigo.
        tocar(pagina(abrir(Comunidad_Social_Activity.class), 2), usuario(a));
        assertTrue(siguiente() instanceof Comunidad_Social_Usuario_Activity);
        assertEquals(a, Comunidad_Social_Usuario_Activity.amigo.nick);
    }

    /** Private chat both ways, with date rows; a refused word is not sent; the other opens it from the push (tipo 200); the latest chats list it. */
    @Test
    public void chatPrivado() {
        // amigos returns the two user ids in the order of its arguments: id[0] for a, which the
        // notification step uses as the sender, and id[1] for b, whose stored messages are
        // counted.
        int[] id = amigos(a, b);
        // The chat screen reads its partner from the static amigo, so amigo must be set before
        // abrir; b is the only friend here, so index 0 is b.
        Comunidad_Social_Usuario_Activity.amigo = Social.ListaDeAmigos().get(0);
        View chat = pagina(abrir(Comunidad_Social_Usuario_Activity.class), 0);
        escribir(chat, "hola " + b);
        lista(chat, mensaje("hola " + b));
        escribir(chat, "eres un idiota");
        assertTrue(AppTestSupport.esperar(() -> "LENGUAJE INAPROPIADO. Revisa el texto antes de enviarlo!".equals(ShadowToast.getTextOfLatestToast()), ESPERA));
        assertEquals(1, Comunidad_Chat.Conseguir_Mensajes_Usuario(new Social.Usuario(id[1])).size());

        entrar(b);
        // These two fields set the state a private-message push leaves: the sender's id and the
        // flag that makes Comunidad_Activity forward to that chat.
        Notificaciones.idUsuario = id[0];
        Comunidad_Activity.abrir_mensaje_usuario = true;
        abrir(Comunidad_Activity.class);
        // The forward starts the social screen first and then the chat with amigo set to a, so two
        // siguiente calls are needed in this order.
        assertTrue(siguiente() instanceof Comunidad_Social_Activity);
        AppCompatActivity suya = siguiente();
        assertEquals(id[0], Comunidad_Social_Usuario_Activity.amigo.idUsuario);
        // The flag is cleared once the forward is used, so a later open of Comunidad_Activity does
        // not jump to the chat again.
        assertFalse(Comunidad_Activity.abrir_mensaje_usuario);
        View chatB = pagina(suya, 0);
        AdapterView<?> hilo = lista(chatB, mensaje("hola " + b));
        // Row 0 of the thread is a date row rather than a message, which is why its id_mensaje is
        // -1.
        assertEquals(-1, ((Comunidad_Chat.Mensaje) hilo.getAdapter().getItem(0)).id_mensaje);
        escribir(chatB, "hola " + a);
        lista(chatB, mensaje("hola " + a));

        // Tab 0 of the latest chats lists private chats; the row for a opens the private chat
        // screen again.
        tocar(pagina(abrir(Comunidad_UltimosChats_Activity.class), 0), usuario(a));
        assertTrue(siguiente() instanceof Comunidad_Social_Usuario_Activity);
    }

    /** A group made in GRUPOS DE AMIGOS, its admin invites a friend (not one picked before the nick was edited), who accepts and chats; the latest chats list the group. */
    @Test
    public void grupoInvitacionYChat() {
        amigos(a, b);
        String nombre = "grupo " + a;
        AppCompatActivity social = abrir(Comunidad_Social_Activity.class);
        View grupos = pagina(social, 1);
        // The form for a new group only becomes visible once the groups tab has loaded, so the
        // test waits for it before typing the name.
        assertTrue(AppTestSupport.esperar(() -> grupos.findViewById(R.id.nuevo_grupo_amigos_layout).getVisibility() == View.VISIBLE, ESPERA));
        ((EditText) grupos.findViewById(R.id.nombre_grupo)).setText(nombre);
        grupos.findViewById(R.id.crear_grupo).performClick();
        // Tab 1 is read again after creation so the new group's row can be tapped; this fills
        // grupoAmigos, whose id is kept for checks made after switching accounts.
        tocar(pagina(social, 1), grupo(nombre));
        AppCompatActivity suyo = siguiente();
        int idGrupo = Comunidad_Social_Grupo_Activity.grupoAmigos.idGrupo;

        // Tab 4 of the group screen holds the members and the invite box.
        View miembros = pagina(suyo, 4);
        AutoCompleteTextView invitado = miembros.findViewById(R.id.input_text);
        elegir(invitado, b);
        // Editing the text after a suggestion was picked drops the pick, so the send is refused
        // with the toast checked below.
        invitado.setText("otro");
        miembros.findViewById(R.id.enviar).performClick();
        assertEquals("DEBES DE ELEGIR UN AMIGO PARA INVITARLE", ShadowToast.getTextOfLatestToast());
        elegir(invitado, b);
        miembros.findViewById(R.id.enviar).performClick();
        // After the valid invite, reloading the group shows exactly one pending request, the one
        // for b.
        assertTrue(AppTestSupport.esperar(() -> Social.GrupoAmigos_Recargar(new Social.GrupoAmigos(idGrupo)).solicitudes.size() == 1, ESPERA));
        escribir(pagina(suyo, 0), "hola grupo");
        lista(pagina(suyo, 0), mensaje("hola grupo"));

        entrar(b);
        AppCompatActivity socialB = abrir(Comunidad_Social_Activity.class);
        // For b, tab 0 of the social screen lists the group invitation; tapping it opens the
        // confirmation that accepts it.
        tocar(pagina(socialB, 0), grupo(nombre));
        aceptarDialogo();
        assertTrue(AppTestSupport.esperar(() -> Social.GrupoAmigos().stream().anyMatch(g -> g.idGrupo == idGrupo), ESPERA));
        // Opens the group chat directly by id from b's social screen, without going through a list
        // row.
        Comunidad_Social_Grupo_Activity.Abrir_ChatGrupo(idGrupo, socialB);
        AppCompatActivity deB = siguiente();
        View chat = pagina(deB, 0);
        lista(chat, mensaje("hola grupo"));
        escribir(chat, "hola " + a);
        lista(chat, mensaje("hola " + a));
        // b is a member but not the group's admin, so the invite row on the members tab stays
        // hidden.
        assertEquals(View.GONE, pagina(deB, 4).findViewById(R.id.layout_enviar).getVisibility());

        // Tab 1 of the latest chats lists group chats; tapping the group reopens it with
        // grupoAmigos set to the same id.
        tocar(pagina(abrir(Comunidad_UltimosChats_Activity.class), 1), grupo(nombre));
        assertTrue(siguiente() instanceof Comunidad_Social_Grupo_Activity);
        assertEquals(idGrupo, Comunidad_Social_Grupo_Activity.grupoAmigos.idGrupo);
    }

    /** A season shared from its toolbar reaches the friend's chat, whose "Abrir Edicion FMS" opens it; log-out forgets the friends. */
    @Test
    public void temporadaCompartidaSeAbreDesdeElChat() {
        amigos(a, b);
        // The season screen reads the static edicion_fms, so season 21 is set before the screen is
        // opened.
        FMS_Edicion_Activity.edicion_fms = FuncionesAuxiliares.conseguir_ediciones_fms(21);
        AppCompatActivity temporada = abrir(FMS_Edicion_Activity.class);
        shadowOf(temporada).clickMenuItem(R.id.action_compartir);
        // The share action opens a dialog fragment held in a static field; its view only exists
        // once the fragment is shown.
        assertTrue(AppTestSupport.esperar(() -> Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.getView() != null, ESPERA));
        View dialogo = Comunidad_Chat.EnviarContenidoChat_DialogFragment_2.getView();
        // The send button becomes enabled only after the dialog has loaded, so the nick is picked
        // only after that.
        assertTrue(AppTestSupport.esperar(() -> dialogo.findViewById(R.id.enviar).isEnabled(), ESPERA));
        elegir((AutoCompleteTextView) dialogo.findViewById(R.id.usuarios_AutoCompleteTextView), b);
        ((EditText) dialogo.findViewById(R.id.input_text)).setText("mira esta");
        dialogo.findViewById(R.id.enviar).performClick();

        AppCompatActivity chat = siguiente();
        assertEquals(b, Comunidad_Social_Usuario_Activity.amigo.nick);
        AdapterView<?> hilo = lista(pagina(chat, 0), mensaje("mira esta"));
        // The position of the matched row is read from the list's tag R.id.listview.
        int p = (Integer) hilo.getTag(R.id.listview);
        // Clearing edicion_fms here means that the id 21 checked below can only come from the tap
        // on the shared message.
        FMS_Edicion_Activity.edicion_fms = new Edicion_FMS();
        // A fresh view is built for that row, and a click on its open-content area starts the
        // season screen.
        hilo.getAdapter().getView(p, null, hilo).findViewById(R.id.layout_contenido_abrir).performClick();
        assertTrue(siguiente() instanceof FMS_Edicion_Activity);
        assertEquals(21, FMS_Edicion_Activity.edicion_fms.idEdicion);

        // Logging out empties Social.amigos, which the last line checks.
        UsuarioGeneral.LogOut(chat);
        assertTrue(Social.amigos.isEmpty());
    }
}
