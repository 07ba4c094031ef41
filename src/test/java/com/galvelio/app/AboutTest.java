/*
 * Drives the About screen under Robolectric for several places in the copied database. The tests
 * check the fields it shows, the call, website and share intents it starts, and how a star rating
 * is saved locally and posted to a StoreServer the test starts. Each test copies the database
 * first. Background tasks run inline unless a test swaps in a list to hold them, which lets it
 * check the screen before and after the post.
 */
package com.galvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import store.StoreServer;

/** About: a place's detail, its actions, and its rating posted to the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void copiaLaBase() throws Exception {
        // The lists that open About copy the database first.
        new DBHelper(RuntimeEnvironment.getApplication()).createDataBase();
        // Makes each AsyncTask's background work run at once on the calling thread instead of on
        // an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setup takes the activity through create, start and resume, so the views for the place named
     * by the "ID" extra are filled when the tests read them.
     */
    static About about(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), About.class).putExtra("ID", id);
        return Robolectric.buildActivity(About.class, intent).setup().get();
    }

    static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void sinTelefonia() {
        Context context = RuntimeEnvironment.getApplication();
        // With no phone type, About's telephony check fails, which is how
        // phoneCallsThePlaceOrToasts reaches its "device does not support" path.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
    }

    @Test
    public void showsThePlaceFromTheDatabase() {
        About about = about(1);
        assertEquals("Restaurante La Plaza", texto(about, R.id.txtName));
        assertEquals("Restaurante La Plaza", texto(about, R.id.txtTitle));
        // The expected address is the three address parts of the place's row followed by ",
        // Telefono:" and its phone.
        assertEquals("Av. Juarez 12 Centro Pachuca, Telefono:7710000001", texto(about, R.id.txtAddress));
        assertEquals("*Horario: 13:00 a 22:00\n *Precio: $$\n *Estacionamiento: Si\n *Tarjetas: Visa, MasterCard"
                + "Wifi: \n *Reservaciones: Si\n\n Restricciones: No se admiten mascotas", texto(about, R.id.txtInfo));
        assertEquals(R.drawable.f1, shadowOf(((android.widget.ImageView) about.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(3.5f, ((RatingBar) about.findViewById(R.id.ratingBar1)).getRating(), 0f);

        about.findViewById(R.id.btnBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void ratingStoresTwiceTheStarsAndPostsThemWithTheMembership() throws Exception {
        StoreServer store = StoreServer.start();
        try {
            // Registering a membership through Menuprincipal first gives About a name to send with
            // the rating.
            Intent registro = new Intent(RuntimeEnvironment.getApplication(), Menuprincipal.class).putExtra("Membresia", "Ana Lopez");
            Robolectric.buildActivity(Menuprincipal.class, registro).setup();

            About about = about(3);
            List<Runnable> envios = new ArrayList<Runnable>();
            // From here on, tasks are collected instead of run, so the first toast can be checked
            // while the post is still pending.
            ShadowPausedAsyncTask.overrideExecutor(envios::add);
            ((RatingBar) about.findViewById(R.id.ratingBar1)).setRating(4f);
            // The screen answers before the post reaches the store.
            assertEquals("Calificacion registrada: 8.0", ShadowToast.getTextOfLatestToast());
            assertTrue(store.calificaciones.isEmpty());
            // Runs the held post task. Idling the main looper then delivers the toast with its
            // result.
            envios.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();

            DBHelper db = new DBHelper(about);
            db.openDataBase();
            // Column 22 is califica. Four stars are stored as 8, twice the rating bar value.
            assertEquals(8f, Float.parseFloat(db.getDetailDataByID(3).get(0).get(22).toString()), 0f);
            db.close();
            // The first post carries the doubled score, place id 3 and the registered membership
            // name.
            Map<String, String> post = store.calificaciones.get(0);
            assertEquals("8.0", post.get("calificacion"));
            assertEquals("3", post.get("empresa_id"));
            assertEquals("Ana Lopez", post.get("membresia"));
            assertEquals("Calificacion 8.0 de Ana Lopez registrada para la empresa 3", ShadowToast.getTextOfLatestToast());
        } finally {
            store.stop();
        }
    }

    @Test
    public void ratingWithoutTheStoreToastsTheError() {
        // No StoreServer is started here, so the post fails. The first toast comes at once, and
        // the second one, counted after idling, comes from the failed post.
        about(3).registracalificacion(6f, 3);
        assertEquals("Calificacion registrada: 6.0", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneCallsThePlaceOrToasts() {
        About about = about(1);
        about.findViewById(R.id.btnPhone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7710000001", call.getDataString());

        // Place 2 has no phone, so the button toasts instead of starting a call.
        about(2).findViewById(R.id.btnPhone).performClick();
        assertEquals("Phone number is not available", ShadowToast.getTextOfLatestToast());

        sinTelefonia();
        about = about(1);
        about.findViewById(R.id.btnPhone).performClick();
        assertEquals("device does not support phone feature", ShadowToast.getTextOfLatestToast());
        // A null next intent means no call activity was started while telephony is missing.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aPlaceWithoutARowToastsForPhoneAndWebsite() {
        // No row has id 0, so getDetailDataByID returns an empty list. The screen must still
        // build, and both buttons must fall back to their toasts.
        About about = about(0);
        about.findViewById(R.id.btnPhone).performClick();
        assertEquals("Phone number is not available", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.btnWebsite).performClick();
        assertEquals("Website is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void websiteOpensThePageOrToasts() {
        About about = about(1);
        about.findViewById(R.id.btnWebsite).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://store.example/laplaza", web.getDataString());

        about(2).findViewById(R.id.btnWebsite).performClick();
        assertEquals("Website is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheDetailAddressThroughAChooser() {
        About about = about(5);
        about.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(about.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the detalleurl string followed by the place id, here 5.
        assertEquals(about.getString(R.string.detalleurl) + "5", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
