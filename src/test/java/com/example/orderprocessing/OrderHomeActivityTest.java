/*
 * Robolectric tests for the open-orders screen: listing with a count, search and reset, invoice
 * printing, opening an order for processing, what a buyer may do, server failures, and the bottom
 * bar and Back. Most tests seed a seller for shop 11 and read rows by column: 0 order code, 1
 * buyer tag, 4 status, 7 amount, 8 transaction reference, 9 print button. The failure test first
 * makes each kind of request succeed on one screen, then stops the server and checks that neither
 * that screen nor a new one shows anything from before.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class OrderHomeActivityTest extends ServerTestBase {

    @Test
    public void listsOpenOrdersOfTheChosenShopWithCount() {
        seller("11", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);

        assertEquals("Green Grocer - Open Orders", text(activity, R.id.shop_order));
        assertEquals("2", text(activity, R.id.countOrder));
        List<TableRow> rows = rows(activity, R.id.tableLayout);
        assertEquals("WO-1001", cell(rows.get(0), 0));
        assertEquals("!asha", cell(rows.get(0), 1));
        assertEquals("Order Open", cell(rows.get(0), 4));
        assertEquals("410.00", cell(rows.get(0), 7));
        // The transaction cell is empty text, not absent, when an order has no reference.
        assertEquals("", cell(rows.get(0), 8));
        assertEquals("WO-1002", cell(rows.get(1), 0));
        assertEquals("Packed & Ready", cell(rows.get(1), 4));
        assertEquals("TXN-88231", cell(rows.get(1), 8));
    }

    @Test
    public void searchFindsMatchesAndResetShowsAllAgain() {
        seller("11", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);
        EditText box = activity.findViewById(R.id.order_search);

        box.setText("vikram");
        click(activity.findViewById(R.id.search));
        assertEquals("1", text(activity, R.id.countOrder));
        assertEquals("WO-1002", cell(rows(activity, R.id.tableLayout).get(0), 0));

        // A non-matching query and an empty one behave alike: the not-found message shows and the
        // table is hidden.
        for (String nothing : new String[] {"no such order", ""}) {
            box.setText(nothing);
            click(activity.findViewById(R.id.search));
            assertEquals("No Orders Found, Click 'Reset' Button to see from Start", text(activity, R.id.ot_vas_details_history_list_area));
            assertEquals(View.GONE, activity.findViewById(R.id.tableLayout).getVisibility());
        }

        click(activity.findViewById(R.id.reset));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableLayout).getVisibility());
        assertEquals(2, rows(activity, R.id.tableLayout).size());
        assertEquals("", text(activity, R.id.ot_vas_details_history_list_area));
        // Reset brings back both rows, clears the message and empties the search box.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void printsAnOpenOrderInvoice() {
        seller("11", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);

        click(rows(activity, R.id.tableLayout).get(0).getChildAt(9));
        String html = printed(activity);
        assertTrue(html.contains("Order No :WO-1001"));
        assertTrue(html.contains("Basmati Rice 1kg"));
        assertTrue(html.contains("Groundnut Oil 1L"));
        assertTrue(html.contains("₹400.00"));
        assertTrue(html.contains("₹410.00"));
        assertTrue(html.contains("GSTIN : 27AAACG1234A1Z5"));
        assertTrue(html.contains("Delivered By : ( Anita Rao )"));
    }

    @Test
    public void sellerOpensAnOrderForProcessing() {
        SharedPreferences prefs = seller("11", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);

        // Clicking the first cell of a row stores orderId, orderCode, buyer_mobile and pagetype
        // "open" in the preferences that OrderProcessing is then started with.
        click(rows(activity, R.id.tableLayout).get(1).getChildAt(0));
        assertEquals(OrderProcessing.class.getName(), startedClass(activity));
        assertEquals("102", prefs.getString("orderId", ""));
        assertEquals("WO-1002", prefs.getString("orderCode", ""));
        assertEquals("9876500002", prefs.getString("buyer_mobile", ""));
        assertEquals("open", prefs.getString("pagetype", ""));
    }

    @Test
    public void buyerIsNotAuthorisedToProcessOrders() {
        // type "buyer" on this screen gets the not-authorised toast, yet one row is still listed
        // and clicking it starts nothing.
        userDetails("xtag", "!asha", "uid", "21", "type", "buyer", "shopId", "11", "shopName", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);

        assertEquals("You are not authorised to acess the requested URL", ShadowToast.getTextOfLatestToast());
        List<TableRow> rows = rows(activity, R.id.tableLayout);
        assertEquals(1, rows.size());
        click(rows.get(0).getChildAt(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void statusOtherThan200LeavesTheLoadingDialogAndNoRows() {
        // Shop 99 gets a reply whose status is not 200; the screen then shows no rows and leaves
        // the loading dialog showing.
        seller("99", "Unknown Shop");
        OrderHomeActivity activity = open(OrderHomeActivity.class);

        assertEquals(0, rows(activity, R.id.tableLayout).size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void failedRequestsShowAnErrorAndNoEarlierAnswer() {
        seller("11", "Green Grocer");
        OrderHomeActivity before = open(OrderHomeActivity.class);
        // Printing and searching while the server runs make sure the later failures are not
        // explained by a screen that never loaded.
        click(rows(before, R.id.tableLayout).get(0).getChildAt(9));
        printed(before);
        ((EditText) before.findViewById(R.id.order_search)).setText("vikram");
        click(before.findViewById(R.id.search));
        server.stop();

        click(rows(before, R.id.tableLayout).get(0).getChildAt(9));
        // After a failed print request the screen's mWebView field is still null; the field is
        // read by name, so renaming it breaks this test.
        assertNull(ReflectionHelpers.getField(before, "mWebView"));

        // A shop not loaded before the stop is used, so an empty table cannot come from an earlier
        // answer for the same shop.
        seller("12", "Corner Bakery");
        OrderHomeActivity after = open(OrderHomeActivity.class);
        assertEquals(0, rows(after, R.id.tableLayout).size());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ooops... Something Went Wrong,Cannot get shop list", ShadowToast.getTextOfLatestToast());
        ((EditText) after.findViewById(R.id.order_search)).setText("asha");
        click(after.findViewById(R.id.search));
        assertEquals(0, rows(after, R.id.tableLayout).size());
        // A failed search shows a different toast from a failed list load.
        assertEquals("Ooops... Something Went Wrong,Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarAndBack() {
        seller("11", "Green Grocer");
        OrderHomeActivity activity = open(OrderHomeActivity.class);
        BottomNavigationView bar = activity.findViewById(R.id.nav_view);

        // Home opens the shop list, closed orders the history screen and profile the profile
        // screen.
        bar.setSelectedItemId(R.id.navigation_home);
        assertEquals(ShopListActivity.class.getName(), startedClass(activity));
        bar.setSelectedItemId(R.id.navigation_closed_orders);
        assertEquals(OrderHistoryActivity.class.getName(), startedClass(activity));
        bar.setSelectedItemId(R.id.navigation_profile);
        assertEquals(ProfileActivity.class.getName(), startedClass(activity));
        activity.onBackPressed();
        // Back on a seller's screen opens the shop list.
        assertEquals(ShopListActivity.class.getName(), startedClass(activity));

        userDetails("type", "buyer");
        OrderHomeActivity buyerView = open(OrderHomeActivity.class);
        // For a buyer, Back is refused with a toast pointing to the profile page and the screen
        // stays open.
        buyerView.onBackPressed();
        assertEquals("Please go to Profile Page to Logout", ShadowToast.getTextOfLatestToast());
        assertFalse(buyerView.isFinishing());
    }
}
