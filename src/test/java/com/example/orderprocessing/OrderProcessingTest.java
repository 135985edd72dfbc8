/*
 * Robolectric tests for the order-processing screen, reached the way a seller reaches it, from a
 * row of the open or closed list, so the preferences that screen reads are written by the list
 * click itself. They cover the load that fills buyer, delivery, spinners and item table; how row
 * amounts, totals and the acceptance choice are recomputed as accepted quantities change;
 * reformatting of the charge fields on focus loss; saving an update and reloading it; failures
 * after the server stops; the khata balance dialog; printing; and calling, cancelling, Back,
 * section toggles and the bottom bar. Item rows are read by column: 1 product name, 6 quantity
 * ordered, 7 quantity accepted (editable), 8 row amount, 9 acceptance.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderProcessingTest extends ServerTestBase {

    /** Opens an order as a seller does: from a row of the open or the closed list. */
    private static OrderProcessing openOrder(Class<? extends Activity> list, int row) {
        seller("11", "Green Grocer");
        Activity orders = open(list);
        click(rows(orders, R.id.tableLayout).get(row).getChildAt(0));
        return (OrderProcessing) follow(orders);
    }

    private static String selected(Activity activity, int spinnerId) {
        // Returns the spinner's current item as text, for comparing with a status, agent or
        // acceptance name.
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /**
     * Typing into cell 7 is what triggers recomputation of the row and the totals; idle() is
     * called before the caller reads the recomputed cells.
     */
    private static void accept(OrderProcessing activity, int row, String qty) {
        ((EditText) rows(activity, R.id.tableLayout).get(row).getChildAt(7)).setText(qty);
        idle();
    }

    private static String latestDialogMessage() {
        // Reads the most recently created dialog whether or not it is still showing.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loadChainFillsAddressDeliveryDetailsSpinnersAndTable() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);

        // The heading keeps a trailing space after the order code, and the assertion compares it
        // exactly.
        assertEquals("Manage Order - WO-1001 ", text(activity, R.id.order_page));
        assertEquals("Asha Patil", text(activity, R.id.buyer_name));
        assertEquals("Flat 3B Lotus Apartments FC Road Shivajinagar Near City Library Deccan Pune - 411004", text(activity, R.id.buyer_address));
        assertEquals("Payment Mode : Khata (On Account)", text(activity, R.id.pay_mode));
        assertEquals("Delivery Date : 2026-12-11 10:00 To 12:00", text(activity, R.id.delivery_date));
        assertEquals("Special Instruction : Ring bell", text(activity, R.id.special_inst));
        // The three spinners preselect the order's status, its delivery agent and an acceptance of
        // "ACCEPT", since every line is accepted in full.
        assertEquals("Order Open", selected(activity, R.id.status_spinner1));
        assertEquals("Anita Rao", selected(activity, R.id.status_spinner2));
        assertEquals("ACCEPT", selected(activity, R.id.status_spinner));

        List<TableRow> rows = rows(activity, R.id.tableLayout);
        assertEquals(2, rows.size());
        assertEquals("Basmati Rice 1kg", cell(rows.get(0), 1));
        assertEquals("5", cell(rows.get(0), 6));
        assertEquals("250.00", cell(rows.get(0), 8));
        assertEquals("FULL", cell(rows.get(1), 9));
        // Worked totals: items 250.00 + 150.00 = 400.00, plus delivery 30.00, minus discount
        // 20.00, gives 410.0, shown with one decimal here but two in the other fields.
        assertEquals("400.00", text(activity, R.id.amount_val));
        assertEquals("30.00", text(activity, R.id.del_charge_val));
        assertEquals("20.00", text(activity, R.id.desc_amount_val));
        assertEquals("410.0", text(activity, R.id.tot_amount_val));
        assertEquals("Total Order Value : 410.0", text(activity, R.id.total_order_value));
    }

    @Test
    public void agentIsPreselectedByNameWhereverTheServerListsIt() {
        seller("12", "Corner Bakery");
        OrderHistoryActivity closed = open(OrderHistoryActivity.class);
        click(rows(closed, R.id.tableLayout).get(0).getChildAt(0));
        // The agent is chosen by matching its name, so it is preselected for another shop's closed
        // order whose agent list differs in order.
        assertEquals("Anita Rao", selected(follow(closed), R.id.status_spinner2));
    }

    @Test
    public void closedShopPickupOrderLoadsFromTheHistoryPage() {
        OrderProcessing activity = openOrder(OrderHistoryActivity.class, 1);

        assertEquals("Manage Order - WO-0999 ", text(activity, R.id.order_page));
        // A closed order keeps its final status selected, and the status list still offers the
        // earlier states.
        assertEquals("Cancelled", selected(activity, R.id.status_spinner1));
        assertEquals("Packed & Ready", ((Spinner) activity.findViewById(R.id.status_spinner1)).getItemAtPosition(1));
        // For a shop pickup order the agent spinner and one payment section are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.status_spinner2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.orderPaymentLayout1).getVisibility());
        assertEquals("REJECTED", cell(rows(activity, R.id.tableLayout).get(0), 9));
        assertEquals("Out of stock", text(activity, R.id.seller_remarks));
    }

    @Test
    public void editingAcceptedQuantitiesRecomputesRowsTotalsAndAcceptance() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);

        // Row 1 ordered 5, the last row 2: 3 of 5 is a part, checked against its own row.
        accept(activity, 0, "3");
        List<TableRow> rows = rows(activity, R.id.tableLayout);
        // With 3 of 5 accepted at 50.00 each the row becomes 150.0; items fall to 300.00, the
        // discount follows at 5% to 15.00, and the total is 300 + 30 − 15 = 315.0.
        assertEquals("PARTIAL", cell(rows.get(0), 9));
        assertEquals("150.0", cell(rows.get(0), 8));
        assertEquals("300.00", text(activity, R.id.amount_val));
        assertEquals("15.00", text(activity, R.id.desc_amount_val));
        assertEquals("315.0", text(activity, R.id.tot_amount_val));
        // Any partly accepted row turns the acceptance spinner to "PARTIAL".
        assertEquals("PARTIAL", selected(activity, R.id.status_spinner));

        accept(activity, 1, "0");
        assertEquals("REJECTED", cell(rows.get(1), 9));
        assertEquals("0.00", cell(rows.get(1), 8));
        // Rejecting the second row leaves 150.00 of items, so the discount is 7.50 and the total
        // 150 + 30 − 7.5 = 172.5.
        assertEquals("172.5", text(activity, R.id.tot_amount_val));

        accept(activity, 1, "2");
        assertEquals("FULL", cell(rows.get(1), 9));
        assertEquals("150.0", cell(rows.get(1), 8));
        accept(activity, 0, "5");
        assertEquals("250.0", cell(rows.get(0), 8));
        assertEquals("410.0", text(activity, R.id.tot_amount_val));
        // Restoring both quantities brings back 410.0 and "ACCEPT"; edited row amounts show one
        // decimal, as 250.0, where loaded ones show two.
        assertEquals("ACCEPT", selected(activity, R.id.status_spinner));
    }

    @Test
    public void moreThanOrderedShowsTheAlertAndNoLinesLeftRejects() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);

        accept(activity, 1, "3");
        // Accepting 3 where 2 were ordered shows this alert and leaves the row amount at its
        // loaded 150.00.
        assertEquals("Qty Accepted Can not be more than Qty Ordered", latestDialogMessage());
        assertEquals("150.00", cell(rows(activity, R.id.tableLayout).get(1), 8));

        accept(activity, 0, "0");
        accept(activity, 1, "0");
        // With every line rejected the total is 0.0, not the 30.00 delivery charge, the acceptance
        // becomes "REJECT" and the order status "Cancelled".
        assertEquals("0.0", text(activity, R.id.tot_amount_val));
        assertEquals("REJECT", selected(activity, R.id.status_spinner));
        assertEquals("Cancelled", selected(activity, R.id.status_spinner1));
    }

    @Test
    public void chargeFieldsReformatOnLeavingAndTotalsFollow() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);
        // This toggle expands the section holding the charge fields.
        click(activity.findViewById(R.id.hide_scrollView2));
        EditText charge = activity.findViewById(R.id.del_charge_val);
        EditText discount = activity.findViewById(R.id.desc_amount_val);
        View remarks = activity.findViewById(R.id.seller_remarks);

        charge.requestFocus();
        // A lone "." counts as zero while typing: 400 + 0 − 20 gives 380.00.
        charge.setText(".");
        assertEquals("380.00", text(activity, R.id.tot_amount_val));
        charge.setText("45");
        // With a charge of 45 the total is 400 + 45 − 20 = 425.00; an empty field counts as zero
        // again.
        assertEquals("425.00", text(activity, R.id.tot_amount_val));
        charge.setText("");
        assertEquals("380.00", text(activity, R.id.tot_amount_val));
        charge.setText("45");
        remarks.requestFocus();
        // Leaving the field reformats the charge to two decimals.
        assertEquals("45.00", charge.getText().toString());

        discount.requestFocus();
        discount.setText(".");
        remarks.requestFocus();
        // On leaving, the discount gets a two-digit whole part as well: "." becomes "00.00" and
        // "5" becomes "05.00".
        assertEquals("00.00", discount.getText().toString());
        discount.requestFocus();
        discount.setText("5");
        remarks.requestFocus();
        assertEquals("05.00", discount.getText().toString());
        // The order value follows the new fields: 400 + 45 − 5 = 440.00.
        assertEquals("440.00", text(activity, R.id.total_order_value));
    }

    @Test
    public void updateStoresTheOrderAndShowsTheReply() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);
        accept(activity, 0, "3");
        ((Spinner) activity.findViewById(R.id.status_spinner2)).setSelection(2);
        ((EditText) activity.findViewById(R.id.seller_remarks)).setText("Rice short by 2");

        // Update sends the accepted quantities, agent, remarks and totals, and the reply is shown
        // in a dialog.
        click(activity.findViewById(R.id.update_order));
        assertEquals("Order WO-1001 updated successfully", latestDialogMessage());
        click(activity.findViewById(R.id.update_order));

        // Reopening loads everything again from the server, so each assertion below shows a stored
        // value: the accepted quantity, row amount and acceptance, the reduced totals, the agent
        // chosen by index 2, and the remarks, with the special instruction unchanged.
        OrderProcessing reopened = openOrder(OrderHomeActivity.class, 0);
        TableRow first = rows(reopened, R.id.tableLayout).get(0);
        assertEquals("3", cell(first, 7));
        assertEquals("150.00", cell(first, 8));
        assertEquals("PARTIAL", cell(first, 9));
        assertEquals("300.00", text(reopened, R.id.amount_val));
        assertEquals("15.00", text(reopened, R.id.desc_amount_val));
        assertEquals("Ravi K", selected(reopened, R.id.status_spinner2));
        assertEquals("Rice short by 2", text(reopened, R.id.seller_remarks));
        assertEquals("Special Instruction : Ring bell", text(reopened, R.id.special_inst));
    }

    @Test
    public void failedUpdateAndLoadShowNoEarlierAnswer() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);
        // A first update succeeds while the server runs, so the later failure cannot be explained
        // by an order that never loaded.
        click(activity.findViewById(R.id.update_order));
        server.stop();

        click(activity.findViewById(R.id.update_order));
        // The latest dialog is the "Updating Data..." progress dialog, now dismissed, and no reply
        // dialog from the earlier update is shown.
        assertEquals("Updating Data...", latestDialogMessage());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ooops... Something Went Wrong,Please Try Again", ShadowToast.getTextOfLatestToast());

        // A different order is opened after the stop, so an empty table and address show that
        // nothing from the earlier load is reused.
        userDetails("orderId", "102", "orderCode", "WO-1002", "buyer_mobile", "9876500002");
        OrderProcessing other = open(OrderProcessing.class);
        assertEquals(0, rows(other, R.id.tableLayout).size());
        assertEquals("", text(other, R.id.buyer_address));
    }

    @Test
    public void deliveredOrderMovesToTheClosedList() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);
        ((Spinner) activity.findViewById(R.id.status_spinner1)).setSelection(2);
        click(activity.findViewById(R.id.update_order));

        OrderHomeActivity open = open(OrderHomeActivity.class);
        // After delivery the order leaves the open list, which drops to one row, and heads the
        // closed list, which grows to three.
        assertEquals("1", text(open, R.id.countOrder));
        assertEquals("WO-1002", cell(rows(open, R.id.tableLayout).get(0), 0));
        OrderHistoryActivity closed = open(OrderHistoryActivity.class);
        assertEquals("3", text(closed, R.id.countOrder));
        assertEquals("WO-1001", cell(rows(closed, R.id.tableLayout).get(0), 0));
        assertEquals("Delivered", cell(rows(closed, R.id.tableLayout).get(0), 4));
    }

    @Test
    public void khataButtonShowsTheBalanceOnlyForKhataOrders() {
        OrderProcessing khata = openOrder(OrderHomeActivity.class, 0);
        Button button = khata.findViewById(R.id.khata_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The khata button opens a dialog whose web view shows the buyer's balance: 5000.00 less
        // 1250.50 leaves 3749.50.
        click(button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String html = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Payable Green Grocer"));
        assertTrue(html.contains("Ms. Asha Patil"));
        assertTrue(html.contains("1250.50"));
        assertTrue(html.contains("5000.00"));
        assertTrue(html.contains("3749.50"));

        OrderProcessing cash = openOrder(OrderHomeActivity.class, 1);
        // The order on the second row does not pay by khata, so the button is hidden.
        assertEquals(View.GONE, cash.findViewById(R.id.khata_btn).getVisibility());
    }

    @Test
    public void printsTheInvoiceWithTheDeliveryAgent() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);

        // Printing from this screen names the agent currently selected in the spinner.
        click(activity.findViewById(R.id.printView));
        String html = printed(activity);
        assertTrue(html.contains("Order No :WO-1001"));
        assertTrue(html.contains("Groundnut Oil 1L"));
        assertTrue(html.contains("Delivered By : ( Anita Rao )"));
        assertTrue(html.contains("₹410.00"));
    }

    @Test
    public void callCancelBackTogglesAndBottomBar() {
        OrderProcessing activity = openOrder(OrderHomeActivity.class, 0);

        // Tapping the phone number starts an ACTION_CALL intent with a tel: URI of the buyer's
        // number.
        click(activity.findViewById(R.id.buyer_phone));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500001", call.getDataString());

        click(activity.findViewById(R.id.cancel_order));
        assertEquals(OrderHomeActivity.class.getName(), startedClass(activity));
        activity.onBackPressed();
        // The main looper is advanced 500 ms before checking, giving Back's navigation time to run
        // if it is posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(OrderHomeActivity.class.getName(), startedClass(activity));

        Button details = activity.findViewById(R.id.hide_scrollView);
        // Each section toggle shows or hides its section, and the details toggle also swaps its
        // glyph label.
        click(details);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView1).getVisibility());
        assertEquals("\uf068", details.getText().toString());
        click(details);
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView1).getVisibility());
        click(activity.findViewById(R.id.hide_scrollView1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.productLayout1).getVisibility());

        BottomNavigationView bar = activity.findViewById(R.id.nav_view);
        // The bottom bar here leads to the same three screens as on the order lists.
        bar.setSelectedItemId(R.id.navigation_home);
        assertEquals(ShopListActivity.class.getName(), startedClass(activity));
        bar.setSelectedItemId(R.id.navigation_closed_orders);
        assertEquals(OrderHistoryActivity.class.getName(), startedClass(activity));
        bar.setSelectedItemId(R.id.navigation_profile);
        assertEquals(ProfileActivity.class.getName(), startedClass(activity));
    }
}
