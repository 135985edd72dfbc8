/*
 * Robolectric tests for the closed-orders screen, which has two tables, web orders and phone
 * orders, each with its own count, search box, search and reset buttons and collapse toggle. Each
 * test seeds the user details with seller for shop 11 and reads cells by column: web rows hold the
 * order code at 0, status at 4, amount at 7 and the print button at 9; phone rows hold the code at
 * 0, buyer name at 1, amount at 6 and print at 7. The failure test lets one screen load and search
 * successfully, then stops the server and opens a second screen.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderHistoryActivityTest extends ServerTestBase {

    @Test
    public void listsClosedWebAndPhoneOrdersWithCountsAndToggles() {
        seller("11", "Green Grocer");
        OrderHistoryActivity activity = open(OrderHistoryActivity.class);

        assertEquals("2", text(activity, R.id.countOrder));
        List<TableRow> web = rows(activity, R.id.tableLayout);
        assertEquals("WO-0998", cell(web.get(0), 0));
        assertEquals("Delivered", cell(web.get(0), 4));
        assertEquals("320.00", cell(web.get(0), 7));
        assertEquals("Cancelled", cell(web.get(1), 4));
        assertEquals("2", text(activity, R.id.countOrder1));
        List<TableRow> phone = rows(activity, R.id.tableLayout1);
        assertEquals("PO-3001", cell(phone.get(0), 0));
        assertEquals("Kiran Rao", cell(phone.get(0), 1));
        assertEquals("255.00", cell(phone.get(0), 6));
        assertEquals("PO-3002", cell(phone.get(1), 0));

        Button webToggle = activity.findViewById(R.id.hide_scrollView1);
        // Both sections start collapsed.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout).getVisibility());
        click(webToggle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
        // Expanding a section also shows its search row and retitles the heading; collapsing it
        // sets the heading to "Shop Orders".
        assertEquals("Green Grocer - Web Orders", text(activity, R.id.shop_order));
        // The toggle's label switches between two glyph characters, one for expanded and one for
        // collapsed.
        assertEquals("\uF068", webToggle.getText().toString());
        click(webToggle);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("Green Grocer - Shop Orders", text(activity, R.id.shop_order));

        Button phoneToggle = activity.findViewById(R.id.hide_scrollView2);
        click(phoneToggle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout1).getVisibility());
        assertEquals("Green Grocer - Phone Orders", text(activity, R.id.shop_order));
        click(phoneToggle);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals("\uF067", phoneToggle.getText().toString());
    }

    @Test
    public void searchesWebAndPhoneOrdersEachWithReset() {
        seller("11", "Green Grocer");
        OrderHistoryActivity activity = open(OrderHistoryActivity.class);

        EditText web = activity.findViewById(R.id.order_search);
        // The search matches a buyer's full name typed in lower case, leaving one web order.
        web.setText("asha patil");
        click(activity.findViewById(R.id.search));
        assertEquals("1", text(activity, R.id.countOrder));
        assertEquals("WO-0998", cell(rows(activity, R.id.tableLayout).get(0), 0));
        // An empty query is a search that finds nothing, not a show-all: the table hides and the
        // not-found text appears until Reset is pressed.
        web.setText("");
        click(activity.findViewById(R.id.search));
        assertEquals(View.GONE, activity.findViewById(R.id.tableLayout).getVisibility());
        assertEquals("No Orders Found, Click 'Reset' Button to see from Start", text(activity, R.id.ot_vas_details_history_list_area));
        click(activity.findViewById(R.id.reset));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableLayout).getVisibility());
        assertEquals(2, rows(activity, R.id.tableLayout).size());
        assertEquals("", text(activity, R.id.ot_vas_details_history_list_area));

        EditText phone = activity.findViewById(R.id.order_search1);
        // The phone table has its own search and reset: a query with no match hides only this
        // table and fills its own message area.
        phone.setText("nobody");
        click(activity.findViewById(R.id.search1));
        assertEquals(View.GONE, activity.findViewById(R.id.tableLayout1).getVisibility());
        assertEquals("No Orders Found, Click 'Reset' Button to see from Start", text(activity, R.id.ot_vas_details_history_list_area1));
        phone.setText("kiran");
        click(activity.findViewById(R.id.search1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableLayout1).getVisibility());
        assertEquals("", text(activity, R.id.ot_vas_details_history_list_area1));
        assertEquals(1, rows(activity, R.id.tableLayout1).size());
        assertEquals("PO-3001", cell(rows(activity, R.id.tableLayout1).get(0), 0));
        phone.setText("");
        click(activity.findViewById(R.id.search1));
        // Reset restores all rows, clears the message and also empties the search box.
        click(activity.findViewById(R.id.reset1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tableLayout1).getVisibility());
        assertEquals("", text(activity, R.id.ot_vas_details_history_list_area1));
        assertEquals(2, rows(activity, R.id.tableLayout1).size());
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void failedLoadsAndSearchShowAnErrorAndNoEarlierAnswer() {
        seller("11", "Green Grocer");
        OrderHistoryActivity before = open(OrderHistoryActivity.class);
        ((EditText) before.findViewById(R.id.order_search)).setText("asha patil");
        click(before.findViewById(R.id.search));
        // Stopping the server here ensures every later request fails, so anything shown afterwards
        // could only come from an earlier answer.
        server.stop();

        OrderHistoryActivity after = open(OrderHistoryActivity.class);
        assertEquals(0, rows(after, R.id.tableLayout).size());
        assertEquals(0, rows(after, R.id.tableLayout1).size());
        // The loading dialog is dismissed on failure, and the toast text names the shop list even
        // on this screen.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ooops... Something Went Wrong,Cannot get shop list", ShadowToast.getTextOfLatestToast());
        ((EditText) after.findViewById(R.id.order_search)).setText("vikram");
        click(after.findViewById(R.id.search));
        // A search after the failure also leaves the table empty instead of reusing the earlier
        // result.
        assertEquals(0, rows(after, R.id.tableLayout).size());
    }

    @Test
    public void printsWebAndPhoneOrderInvoices() {
        seller("11", "Green Grocer");
        OrderHistoryActivity activity = open(OrderHistoryActivity.class);

        // Child 9 of a web row is its print button; the invoice lists items, the delivery agent
        // and the total.
        click(rows(activity, R.id.tableLayout).get(0).getChildAt(9));
        String web = printed(activity);
        assertTrue(web.contains("Order No :WO-0998"));
        assertTrue(web.contains("Wheat Flour 5kg"));
        assertTrue(web.contains("Delivered By : ( Ravi K )"));
        assertTrue(web.contains("₹320.00"));

        click(rows(activity, R.id.tableLayout1).get(0).getChildAt(7));
        String phone = printed(activity);
        assertTrue(phone.contains("Order No :PO-3001"));
        assertTrue(phone.contains("Toor Dal 1kg"));
        // The phone invoice also spells the amount out in words, 255.00 as "Rupees Two Hundred
        // Fifty Five Only".
        assertTrue(phone.contains("Rupees Two Hundred Fifty Five Only"));
        assertTrue(phone.contains("255.00"));
    }

    @Test
    public void opensAClosedOrderAsHistory() {
        SharedPreferences prefs = seller("11", "Green Grocer");
        OrderHistoryActivity activity = open(OrderHistoryActivity.class);

        // Clicking a row's first cell opens OrderProcessing with that order's id stored and
        // pagetype "history", where the open list stores "open".
        click(rows(activity, R.id.tableLayout).get(1).getChildAt(0));
        assertEquals(OrderProcessing.class.getName(), startedClass(activity));
        assertEquals("104", prefs.getString("orderId", ""));
        assertEquals("history", prefs.getString("pagetype", ""));
    }
}
