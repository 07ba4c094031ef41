/*
 * Starts StoreServer, launches Menuprincipal under Robolectric, then prints the class of its
 * content view and each child of the view that holds the catalogogeneral button, with the child's
 * resource entry name and class. The server is stopped in finally.
 */
package com.galvelio.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.StoreServer;

/**
 * Starts the app as README says: the store stand-in, then the launcher Menuprincipal in
 * Robolectric. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void menuprincipal() throws Exception {
        StoreServer store = StoreServer.start();
        try {
            Menuprincipal menu = Robolectric.buildActivity(Menuprincipal.class).setup().get();
            System.out.println("Menuprincipal is showing: " + shadowOf(menu).getContentView().getClass().getSimpleName());
            // Assumes the button's parent is a ViewGroup; any other parent would throw
            // ClassCastException here.
            print((ViewGroup) menu.findViewById(R.id.catalogogeneral).getParent(), menu);
        } finally {
            store.stop();
        }
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException for a child that has no id, so every
     * child printed must carry one.
     */
    private static void print(ViewGroup group, Menuprincipal menu) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            System.out.println("  " + menu.getResources().getResourceEntryName(child.getId()) + " (" + child.getClass().getSimpleName() + ")");
        }
    }
}
