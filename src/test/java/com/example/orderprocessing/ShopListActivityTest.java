/*
 * Drives the shop list screen for a saved seller: listing shops with pending counts and choosing
 * one, the bottom bar and back button, and a failed load.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.widget.TableRow;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopListActivityTest extends ServerTestBase {

    @Test
    public void sellerSeesShopsWithPendingCountsAndChoosesOne() {
        SharedPreferences prefs = seller("11", "Green Grocer");
        ShopListActivity activity = open(ShopListActivity.class);

        // rows() skips the header, so index 0 is the first shop; column 1 holds the shop name and
        // column 2 the pending count sent by the server.
        List<TableRow> rows = rows(activity, R.id.tableLayout);
        assertEquals(2, rows.size());
        assertEquals("Green Grocer", cell(rows.get(0), 1));
        assertEquals("2", cell(rows.get(0), 2));
        assertEquals("Corner Bakery", cell(rows.get(1), 1));
        assertEquals("1", cell(rows.get(1), 2));

        // Child 0 of a row is the tapped cell; picking Corner Bakery overwrites the shopId and
        // shopName that seller() saved as 11 and Green Grocer.
        click(rows.get(1).getChildAt(0));
        assertEquals("12", prefs.getString("shopId", ""));
        assertEquals("Corner Bakery", prefs.getString("shopName", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void bottomBarAndBack() {
        seller("11", "Green Grocer");
        ShopListActivity activity = open(ShopListActivity.class);
        BottomNavigationView bar = activity.findViewById(R.id.nav_view);

        // Even with a shopId already saved by seller(), choosing closed orders here shows a toast
        // and starts no screen.
        bar.setSelectedItemId(R.id.navigation_closed_orders);
        assertEquals("Please Select Shop", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        bar.setSelectedItemId(R.id.navigation_profile);
        assertEquals(ProfileActivity.class.getName(), startedClass(activity));

        activity.onBackPressed();
        assertEquals("Please Go to Profile Page To Logout", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsAnErrorAndNoEarlierList() {
        seller("11", "Green Grocer");
        open(ShopListActivity.class);
        // Stopping the server after the first screen has loaded makes the second screen's request
        // fail; its table is empty, so nothing from the first load carries over.
        server.stop();

        ShopListActivity activity = open(ShopListActivity.class);
        assertEquals(0, rows(activity, R.id.tableLayout).size());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ooops... Something Went Wrong,Cannot get shop list", ShadowToast.getTextOfLatestToast());
    }
}
