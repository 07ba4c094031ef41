/*
 * Checks the Detail screen for places in the copied database. The tests cover the name, address
 * and restrictions it shows, its single map marker and camera, and its call and website intents.
 * They also follow the image tap into ImageFullScreen and try the rate and share buttons of
 * Detalle. As in AboutTest, each test copies the database first and runs background tasks inline.
 */
package com.galvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Detail with its map, ImageFullScreen and Detalle. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Before
    public void copiaLaBase() throws Exception {
        new DBHelper(RuntimeEnvironment.getApplication()).createDataBase();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Detail detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail.class).putExtra("ID", id);
        return Robolectric.buildActivity(Detail.class, intent).setup().get();
    }

    @Test
    public void showsThePlaceAndMarksItOnTheMap() {
        Detail detail = detail(1);
        assertEquals("Restaurante La Plaza", AboutTest.texto(detail, R.id.txtName));
        assertEquals("Av. Juarez 12 Centro Pachuca", AboutTest.texto(detail, R.id.txtAddress));
        // Here txtInfo holds only the restrictions, while About's txtInfo also lists the labelled
        // values before them.
        assertEquals("No se admiten mascotas", AboutTest.texto(detail, R.id.txtInfo));
        // The map gets one marker for the place, drawn with the pin icon, and the camera centres
        // on it at zoom 15.
        assertEquals(1, detail.map.getMarkers().size());
        Marker marker = detail.map.getMarkers().get(0);
        assertEquals(20.1235, marker.getPosition().latitude, 0);
        assertEquals(-98.7325, marker.getPosition().longitude, 0);
        assertEquals(R.drawable.pin, marker.getIcon().resourceId);
        assertEquals(marker.getPosition(), detail.map.getCameraPosition().target);
        assertEquals(15f, detail.map.getCameraPosition().zoom, 0f);

        detail.findViewById(R.id.imgImage).performClick();
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageFullScreen.class.getName(), image.getComponent().getClassName());
        // The started intent is passed straight to ImageFullScreen, so its extras decide that the
        // f1 image is shown.
        ImageFullScreen full = Robolectric.buildActivity(ImageFullScreen.class, image).setup().get();
        assertEquals(R.drawable.f1, shadowOf(((ImageView) full.findViewById(R.id.imgImage)).getDrawable()).getCreatedFromResId());
        full.findViewById(R.id.btnBack).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void phoneCallsAndAMissingWebsiteToasts() {
        // Place 4 has a phone but no website, so one button starts a call and the other toasts.
        Detail detail = detail(4);
        detail.findViewById(R.id.btnPhone).performClick();
        assertEquals("tel:7710000004", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.btnWebsite).performClick();
        assertEquals("Website is not available", ShadowToast.getTextOfLatestToast());

        // Place 5 has a website, and the button opens it as stored.
        detail = detail(5);
        detail.findViewById(R.id.btnWebsite).performClick();
        assertEquals("http://store.example/reloj", shadowOf(detail).getNextStartedActivity().getDataString());

        detail(0).findViewById(R.id.btnPhone).performClick(); // no place has ID 0
        assertEquals("Phone number is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detalleRatesAndSharesTheStorePage() {
        // Detalle needs no extras. Its rate intent and the text it shares are both the gplay_url
        // string.
        Detalle detalle = Robolectric.buildActivity(Detalle.class).setup().get();
        String gplay = detalle.getString(R.string.gplay_url);
        detalle.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(gplay, rate.getDataString());

        detalle.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(detalle).getNextStartedActivity();
        assertEquals(detalle.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text sits in the intent that the chooser wraps under EXTRA_INTENT.
        assertEquals(gplay, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        detalle.findViewById(R.id.btnBack).performClick();
        assertTrue(detalle.isFinishing());
    }
}
