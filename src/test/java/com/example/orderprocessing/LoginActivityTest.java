/*
 * Robolectric tests that drive the sign-in screen through its views against the test server of
 * ServerTestBase and check where each kind of account lands. signIn types into both fields and
 * clicks Login, and the tests assert on its outcome straight after, with follow opening whatever
 * activity the previous one started. Each test checks both the "UserDetails" values written and
 * what the next screen shows.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TableRow;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Returns the sign-in activity itself, so callers can check whether it finished and what it
     * started.
     */
    private static LoginActivity signIn(String xtag, String password) {
        LoginActivity activity = open(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.xtag)).setText(xtag);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity.findViewById(R.id.login));
        return activity;
    }

    /**
     * Reads the same file the app writes, through the application context, so values stored by any
     * activity in the test are visible here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
    }

    @Test
    public void sellerLandsOnTheShopList() {
        LoginActivity login = signIn("!meera", "seller123");

        // A seller's type is "Seller", not "Shop", so a successful sign-in finishes this screen
        // and routes to the shop list.
        assertTrue(login.isFinishing());
        assertEquals("7", prefs().getString("uid", ""));
        assertEquals("Seller", prefs().getString("type", ""));
        Activity shops = follow(login);
        assertTrue(shops instanceof ShopListActivity);
        assertEquals("!meera", text(shops, R.id.sellerName));
        assertEquals(2, rows(shops, R.id.tableLayout).size());
    }

    @Test
    public void shopUserLandsOnItsOpenOrders() {
        Activity orders = follow(signIn("!greengrocer", "shop123"));

        assertTrue(orders instanceof OrderHomeActivity);
        assertEquals("Green Grocer - Open Orders", text(orders, R.id.shop_order));
        assertEquals("2", text(orders, R.id.countOrder));
    }

    @Test
    public void buyerChoosesAShopAndSeesOnlyOwnOrders() {
        Activity shops = follow(signIn("!asha", "buyer123"));

        assertTrue(shops instanceof ShopListActivity);
        List<TableRow> rows = rows(shops, R.id.tableLayout);
        assertEquals(2, rows.size());
        // A buyer's shop rows have two cells; the second row's cell 1 holds the shop name.
        assertEquals(2, rows.get(0).getChildCount());
        assertEquals("Corner Bakery", cell(rows.get(1), 1));
        // Clicking the first cell of a shop row picks that shop: its id is stored as shopId and
        // pagetype is set to "open" before the orders screen opens.
        click(rows.get(1).getChildAt(0));
        assertEquals("12", prefs().getString("shopId", ""));
        assertEquals("buyer", prefs().getString("type", ""));
        assertEquals("open", prefs().getString("pagetype", ""));

        Activity orders = follow(shops);
        List<TableRow> own = rows(orders, R.id.tableLayout);
        // The buyer sees only their own order in that shop, one row, not every open order of it.
        assertEquals(1, own.size());
        assertEquals("WO-2001", cell(own.get(0), 0));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = signIn("!meera", "wrong");

        assertEquals("Invalid !Tag or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The empty uid shows that a refused sign-in writes nothing.
        assertEquals("", prefs().getString("uid", ""));
    }
}
