/*
 * Robolectric tests that press the buttons of Menuprincipal and of the screens it opens, and read
 * back what each press leaves behind: the next started intent, the latest toast, the EasyTracker
 * log lines, the webview's state, and the names the StoreServer received. The membership test
 * chains three steps in order. Galvelio's dialog produces an intent, that intent launches
 * Menuprincipal, and the menu's background post is held in a list until the test runs it against a
 * live StoreServer. Afterwards, the saved row is read from DBHelper3.
 */
package com.galvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

/** The main menu, the membership it registers with the store, and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuprincipalTest {
    /**
     * Clicks the view with id boton and takes the next intent the activity queued, or null if the
     * click started none. Each call consumes one queued intent, so repeated calls on the same
     * activity see only what each click started.
     */
    static Intent siguiente(Activity activity, int boton) {
        activity.findViewById(boton).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws NullPointerException for a null intent or one without a component, such as the
     * implicit ACTION_VIEW and ACTION_CALL intents, which is why those are checked by action and
     * data instead.
     */
    static String pantalla(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Menuprincipal menu = Robolectric.buildActivity(Menuprincipal.class).setup().get();
        assertEquals(Home.class.getName(), pantalla(siguiente(menu, R.id.catalogogeneral)));
        assertEquals(Listado3.class.getName(), pantalla(siguiente(menu, R.id.catalogobuscar)));
        assertEquals(Maspopulares.class.getName(), pantalla(siguiente(menu, R.id.catalogopopulares)));
        assertEquals(Ofertas.class.getName(), pantalla(siguiente(menu, R.id.catalogooferta)));
        assertEquals(Galvelio.class.getName(), pantalla(siguiente(menu, R.id.catalogopachucard)));
        assertEquals(Sponsors.class.getName(), pantalla(siguiente(menu, R.id.catalogosponsors)));
        // The site and emergency buttons start implicit intents, so the test checks their action
        // and data rather than a class.
        Intent sitio = siguiente(menu, R.id.catalogositio);
        assertEquals(Intent.ACTION_VIEW, sitio.getAction());
        assertEquals(menu.getString(R.string.pachucardsitio), sitio.getDataString());
        Intent emergencia = siguiente(menu, R.id.catalogoemergencias);
        assertEquals(Intent.ACTION_CALL, emergencia.getAction());
        assertEquals("tel:066", emergencia.getDataString());
    }

    @Test
    public void emergencyWithoutTelephonyToasts() {
        AboutTest.sinTelefonia();
        Menuprincipal menu = Robolectric.buildActivity(Menuprincipal.class).setup().get();
        // A null result means the click started no activity.
        assertNull(siguiente(menu, R.id.catalogoemergencias));
        assertEquals("device does not support phone feature", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAndStopReportToTheTracker() {
        // setup() drives the activity through resume, so the start line is logged first and the
        // stop line second, at indexes 0 and 1.
        Robolectric.buildActivity(Menuprincipal.class).setup().stop();
        assertEquals("start Menuprincipal", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
        assertEquals("stop Menuprincipal", ShadowLog.getLogsForTag("EasyTracker").get(1).msg);
    }

    @Test
    public void membershipTypedInGalvelioIsRegisteredWithTheStore() throws Exception {
        Galvelio galvelio = Robolectric.buildActivity(Galvelio.class).setup().get();
        galvelio.findViewById(R.id.imageButton1).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Ana Lopez");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted to the main thread by the button click finish before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent registro = shadowOf(galvelio).getNextStartedActivity();
        assertTrue(galvelio.isFinishing());

        StoreServer store = StoreServer.start();
        try {
            List<Runnable> envios = new ArrayList<Runnable>();
            // Each AsyncTask's background runnable is added to envios instead of being run, so the
            // test decides when the post reaches the store.
            ShadowPausedAsyncTask.overrideExecutor(envios::add);
            // The intent Galvelio started is handed to buildActivity, so Menuprincipal starts with
            // whatever extras that intent carries.
            Menuprincipal menu = Robolectric.buildActivity(Menuprincipal.class, registro).setup().get();
            // The menu shows before the post reaches the store.
            assertEquals("Registrando membresia: Ana Lopez", ShadowToast.getTextOfLatestToast());
            // Still empty because the post is only queued at this point.
            assertTrue(store.membresias.isEmpty());
            // Runs the first queued task, which is the post, and then idles the main looper so its
            // result, the toast, is delivered on the main thread.
            envios.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[Ana Lopez]", store.membresias.toString());
            // Expects the same text that StoreServer.membresia returns for this name.
            assertEquals("Membresia registrada: Ana Lopez", ShadowToast.getTextOfLatestToast());
            DBHelper3 db = new DBHelper3(menu);
            db.openDataBase();
            // Takes the first row that getMembresia returns; the assertions below read its columns
            // 1 and 2.
            ArrayList<Object> membresia = db.getMembresia().get(0);
            db.close();
            assertEquals("Ana Lopez", membresia.get(1));
            assertEquals("2", membresia.get(2));
        } finally {
            // Stopping in finally frees ports 80 and 443 even if an assertion fails, so the next
            // StoreServer.start can bind them again.
            store.stop();
        }
    }

    @Test
    public void webScreensOfflineShowTheirImageAndLoadNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, the screens see the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // For each of the three web screens, the test checks that the image is shown, the webview
        // is gone with no URL loaded, and that the back button returns to Menuprincipal.
        for (Class<? extends Activity> web : java.util.List.of(Maspopulares.class, Ofertas.class, Sponsors.class)) {
            Activity screen = Robolectric.buildActivity(web).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView1).getVisibility());
            WebView page = screen.findViewById(R.id.webView1);
            assertEquals(View.GONE, page.getVisibility());
            assertNull(shadowOf(page).getLastLoadedUrl());
            assertEquals(Menuprincipal.class.getName(), pantalla(siguiente(screen, R.id.btnBack)));
        }
    }
}
