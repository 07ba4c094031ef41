/*
 * Runs Home, Listado2, the Listado3 name search and Listado4 over the galvelio159 database. The
 * tests check which names each screen shows, in what order, and which screen and extras a row tap
 * starts. Rows are read through the adapter, and taps go through the list's item click so the
 * screens' own handlers build the intents. One test holds background tasks to show that rows from
 * an earlier search still open their own places while a later search is loading.
 */
package com.galvelio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Home, Listado2, Listado3 and Listado4 over the shipped galvelio159 database. */
@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {
    @Before
    public void tareasEnElMismoHilo() {
        // AsyncTask work runs inline unless a test overrides the executor again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static List<String> nombres(ListView list) {
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asking the adapter for each position with no recycled view reads every row,
            // including rows the ListView has not laid out.
            nombres.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtText)).getText().toString());
        }
        return nombres;
    }

    /** Taps the row and returns the screen that it started. */
    static Intent toca(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeListsTheCategoriesAndOpensListado2() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = home.findViewById(R.id.list);
        assertEquals(List.of("Restaurantes", "Hoteles", "Museos", "Mas Populares"), nombres(list));

        // Row 3 is the fourth category. The tap passes its id 19, its name and its image name c23
        // on to Listado2.
        Intent next = toca(list, 3);
        assertEquals(Listado2.class.getName(), next.getComponent().getClassName());
        assertEquals(19, next.getIntExtra("ID", 0));
        assertEquals("Mas Populares", next.getStringExtra("CategoryName"));
        assertEquals("c23", next.getStringExtra("Imagen"));
    }

    @Test
    public void homeOfflineToastsAndItsButtonOpensMenuprincipal() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes Home see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.botonprincipal).performClick();
        assertEquals(Menuprincipal.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listado2ListsTheCategoryAndOpensAboutWithThePlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Listado2.class)
                .putExtra("ID", 1).putExtra("CategoryName", "Restaurantes").putExtra("Imagen", "c1");
        Listado2 listado = Robolectric.buildActivity(Listado2.class, intent).setup().get();
        assertEquals("Restaurantes", ((TextView) listado.findViewById(R.id.txtText)).getText().toString());
        assertEquals(R.drawable.list_style2, shadowOf(listado.findViewById(R.id.lytTitlebar).getBackground()).getCreatedFromResId());
        ListView list = listado.findViewById(R.id.list);
        // The expected order is alphabetical, matching the ORDER BY nombre in
        // getPlaceDataByCategory.
        assertEquals(List.of("Pastes Don Beto", "Restaurante La Plaza"), nombres(list));

        Intent next = toca(list, 1);
        assertEquals(About.class.getName(), next.getComponent().getClassName());
        // Position 1 is "Restaurante La Plaza", whose id 1 is the place AboutTest reads.
        assertEquals(1, next.getIntExtra("ID", 0));
    }

    @Test
    public void listado3FindsPlacesByPartOfTheirName() {
        Listado3 listado = Robolectric.buildActivity(Listado3.class).setup().get();
        ListView list = listado.findViewById(R.id.list);
        ((TextView) listado.findViewById(R.id.editText1)).setText("plata");
        listado.findViewById(R.id.imageButton1).performClick();
        // Idling delivers the search result to the list on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Museo de la Plata"), nombres(list));
        assertEquals(4, toca(list, 0).getIntExtra("ID", 0));

        ((TextView) listado.findViewById(R.id.editText1)).setText("zzz");
        listado.findViewById(R.id.imageButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), nombres(list));

        listado.findViewById(R.id.btnBack).performClick();
        assertEquals(Menuprincipal.class.getName(), shadowOf(listado).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listado3RowsShownDuringASecondSearchOpenTheirOwnPlace() {
        List<Runnable> cargas = new ArrayList<Runnable>();
        // Search tasks are held in this list, so the test decides when each background step runs.
        ShadowPausedAsyncTask.overrideExecutor(cargas::add);
        Listado3 listado = Robolectric.buildActivity(Listado3.class).setup().get();
        ListView list = listado.findViewById(R.id.list);
        ((TextView) listado.findViewById(R.id.editText1)).setText("a");
        listado.findViewById(R.id.imageButton1).performClick();
        cargas.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Copies the ids shown after the first search, because Listado3.ID is static and is read
        // again after the second search.
        List<Integer> mostrados = new ArrayList<Integer>(Listado3.ID);

        // A second search runs in the background while the first one's rows may still be tapped.
        ((TextView) listado.findViewById(R.id.editText1)).setText("plata");
        listado.findViewById(R.id.imageButton1).performClick();
        // Runs only the second search's background step. Without idling, its result has not
        // reached the list, so the first search's rows are still on screen.
        cargas.remove(0).run();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible row must still open the id it was shown with, so the ids a tap reads
            // may change only together with the rows.
            assertEquals(mostrados.get(i).intValue(), toca(list, i).getIntExtra("ID", 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the list holds the second search's single match.
        assertEquals(List.of("Museo de la Plata"), nombres(list));
    }

    @Test
    public void listado4ListsCategory19AndOpensAboutWithThePlace() {
        // Opened with no extras, Listado4 shows the places of category 19 under the list_style5
        // title bar.
        Listado4 listado = Robolectric.buildActivity(Listado4.class).setup().get();
        assertEquals(R.drawable.list_style5, shadowOf(listado.findViewById(R.id.lytTitlebar).getBackground()).getCreatedFromResId());
        ListView list = listado.findViewById(R.id.list);
        assertEquals(List.of("Mina de Acosta", "Reloj Monumental"), nombres(list));
        // The first row in name order, "Mina de Acosta", opens place 6.
        assertEquals(6, toca(list, 0).getIntExtra("ID", 0));
    }
}
