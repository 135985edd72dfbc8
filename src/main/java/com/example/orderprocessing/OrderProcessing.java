/*
 * Shows one order to the seller for processing: buyer and delivery details, an editable product
 * table whose accepted quantities drive line amounts, statuses and totals, and actions to update
 * the order, print an invoice or view the buyer's khata balance. Loading is a chain of AsyncTasks
 * started from onCreate: GetAddressDetails, then GetDeliveryDetails, then DisplayProductList, each
 * starting the next from its onPostExecute only when the server status is "200". The tasks share
 * the activity's fields: the single alertDialog, the three spinners, the summary views and the
 * static response holders. DisplayProductList, changeStatusValue and UpdateOrder all read the
 * product table's cells by child position. Printing runs GetOrderDetails, then PrintOrderList,
 * then a WebView whose page-finished callback calls createWebPrintJob.
 */
package com.example.orderprocessing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are written by one task and read by a later one, so their values depend on load
 * order. For example, total_order_value is looked up by GetDeliveryDetails before it starts
 * DisplayProductList, which then writes to it.
 */
public class OrderProcessing extends AppCompatActivity {

    /**
     * Tag for the log calls in this class; the page-finished message uses Log.i and every other
     * call uses Log.e, including routine output such as request URLs and raw responses.
     */
    private static final String TAG = "OrderProcessing";
    //use this variable to differeniate logged in user
    String loggedInUserXtag = null;
    /**
     * These values come from the UserDetails preferences in onCreate. loggedInUserId keys the
     * order-summary and khata requests, and loggedInShopId goes into the product, order-summary,
     * delivery, update and khata request paths.
     */
    String loggedInUserId = null;
    String loggedInShop = null;
    String loggedInShopId = null;
    /**
     * Compared with "Seller" in the bottom navigation to choose which screen Home opens.
     */
    String loggedInType = null;
    /**
     * Shown in the page title, passed to GetDeliveryDetails for its request path, and sent again
     * as a segment of the update path.
     */
    String orderCode = null;
    /**
     * Goes into the path of every request except PrintOrderList's, which has its own orderId field
     * that hides this one inside that task.
     */
    String orderId = null;
    /**
     * Used to dial the buyer, to fetch the buyer's address and khata balance, and as a segment of
     * the update path.
     */
    String buyerMobile = null;
    String buyerxtag = null;
    String custName = null;
    /**
     * When it reads "history", GetDeliveryDetails calls the history variant of the
     * delivery-details endpoint instead of the regular one.
     */
    String loggedInPageType = null;
    /**
     * total_order_value is assigned only in GetDeliveryDetails.onPostExecute; the product table,
     * the totals watchers and changeStatusValue write to it after that.
     */
    TextView special_inst, delivery_date, pay_mode, call_before, delivery_mode, ordered_date, trsan_id, total_order_value, order_page, sellerName, buyer_name, buyer_xtag, buyer_address, buyer_phone;
    /**
     * Order-level values filled by GetOrderDetails from each summary row and handed to
     * PrintOrderList. order_amount is also overwritten by every product row in DisplayProductList.
     */
    String order_id, order_code, order_xtag, order_status, pay_type, order_date, order_amount, order_tran_id, tax_details;
    /**
     * Per-product values that DisplayProductList overwrites on each row, so once the table is
     * built they hold the last row's values. The quantity watchers read them when they fire.
     * del_boy is set from the delivery details.
     */
    String order_mob, discount_per_value, order_delivery_status, tax_type, tax_percent, del_boy, status, amount, discount_amount, delivery_charge, prod_name, serial_no;
    String delivery_satff_mob_no, delivery_satff_username, qty_accepted, qty_ordered, rate, report_title, customer_name, shop_address, shop_xtag, shop_name, user_address;
    /**
     * Parsed numbers of the product row last built. discount_percent_value keeps its earlier
     * value, 0.0 at first, when a row's disc_percent_val is empty or the text "null".
     */
    double discount_percent_value, res_amount, res_des_amount, res_del_cahrge;
    String prod_id = "";
    /**
     * Set from the delivery details, with the text "null" turned into an empty string; UpdateOrder
     * URL-encodes a copy and sends it as a path segment.
     */
    String special_instructions = "";
    /**
     * Written by PrintOrderList on each print row and printed as the buyer's special instruction
     * under the totals.
     */
    String buyer_inst = "";
    String invoice_date;
    String customer_gst_no;
    /**
     * changedqtyAccepted is never added to a layout. Each product row replaces it, and a row's
     * quantity watcher copies the edited text into it before passing it to changeStatusValue.
     */
    EditText changedqtyAccepted, changedqtyOrdered, QtAccepted;
    /**
     * Cells of the product row being built. Once the table is complete they point at the last
     * row's cells.
     */
    TextView prodName, Rate, QtyOrdered, Amount, TaxType, TaxPer, TaxDet, Status;
    Button khata_btn;
    TableLayout ll;
    TableRow tr_head;
    /**
     * One dialog field shared by every task and by changeStatusValue. Each of them creates a new
     * dialog into it, so a dismiss call acts on whichever dialog was stored last, and the
     * scroll-view tap handlers dismiss that one too.
     */
    AlertDialog alertDialog;
    /**
     * spinner holds ACCEPT, PARTIAL and REJECT at positions 0 to 2, spinner1 the order status from
     * one of the two status arrays, and spinner2 the delivery agents. UpdateOrder sends spinner's
     * position and the selected text of the other two.
     */
    Spinner spinner, spinner1, spinner2;
    /**
     * Position 0 of the agent spinner; agent names from the server are appended after it.
     */
    String[] delAgentNameArray = new String[]{"Delivery Agent"};
    /**
     * Order-status choices for delivery and for pickup. The server's order_status is used as an
     * index into the active list, and position 3, Cancelled in both lists, is chosen for rejected
     * orders.
     */
    String[] doorDeliveryArray = new String[]{"Order Open", "Dispatched", "Delivered", "Cancelled"};
    String[] doorPickupArray = new String[]{"Order Open", "Packed & Ready", "Collected", "Cancelled"};
    /**
     * Each field holds the last task started of its kind. A new instance is made for every run
     * because an AsyncTask can be executed only once.
     */
    private GetAddressDetails get_address_details = null;
    private GetOrderDetails getOrderdetails = null;
    private GetDeliveryDetails get_delivery_details = null;
    private DisplayProductList display_product_list = null;
    private PrintOrderList print_order_list = null;
    private UpdateOrder update_order_details = null;
    private GetKhataDetails get_khata_details = null;
    Button update_order;
    /**
     * Static response holders, shared by all instances; each task clears its holder before its
     * request, so it keeps that request's response, or null when the request failed.
     */
    private static String ORDER_DTAILS_JSON_STRING_TO_PRINT;
    private static String PRODUCT_DTAILS_JSON_STRING_TO_PRINT;
    private static String DELIVERY_DETAILS_JSON_STRING;
    private static String ORDER_UPDATE_STATUS;
    private static String GET_ADDRESS_JSON_STRING;
    private static String GET_KHATA_JSON_STRING;

    /**
     * The activity as a Context, kept final so anonymous classes and inner tasks can use it;
     * PrintOrderList builds its WebView with it.
     */
    final Context context = this;

    /**
     * Holds the invoice WebView from the time its HTML is loaded until onPageFinished has started
     * the print job, and is cleared there.
     */
    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up views and listeners, then starts GetAddressDetails, the first task of the
        // loading chain; the later tasks start one another from their onPostExecute.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_processing);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Missing keys come back as "", so later equals checks see empty text rather than null.
        final SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        loggedInUserXtag = settings.getString("xtag", "").toString();
        loggedInUserId = settings.getString("uid", "").toString();
        loggedInShop = settings.getString("shopName", "").toString();
        loggedInShopId = settings.getString("shopId", "").toString();
        loggedInType = settings.getString("type", "").toString();
        loggedInPageType = settings.getString("pagetype", "").toString();
        orderCode = settings.getString("orderCode", "").toString();
        orderId = settings.getString("orderId", "").toString();
        buyerMobile = settings.getString("buyer_mobile", "").toString();
        buyerxtag = settings.getString("buyer_xtag", "").toString();
        custName = settings.getString("customer_name", "").toString();


        Log.e(TAG, "odr_cdoew" + orderCode);
        Log.e(TAG, "mobiler" + buyerMobile);
        Log.e(TAG, "xtag" + buyerxtag);
        Log.e(TAG, "custNmae" + custName);
        Log.e(TAG, "orderId" + orderId);

        order_page = findViewById(R.id.order_page);
        // The order code is escaped before going into the markup that fromHtml renders, so markup
        // characters in it show as text and only the b tag makes it bold.
        String sourceString = "Manage Order - <b> " + Html.escapeHtml(orderCode) + "</b> ";
        order_page.setText(Html.fromHtml(sourceString));
        sellerName = findViewById(R.id.sellerName);
        sellerName.setText(loggedInUserXtag);

        buyer_name = findViewById(R.id.buyer_name);
        buyer_xtag = findViewById(R.id.buyer_xtag);
        buyer_address = findViewById(R.id.buyer_address);
        buyer_phone = findViewById(R.id.buyer_phone);

        buyer_name.setText(custName);
        buyer_xtag.setText(buyerxtag);
        buyer_phone.setText(buyerMobile);
        buyer_name.setTypeface(null, Typeface.BOLD);

        // Starts the loading chain. The address task starts GetDeliveryDetails, and that task
        // starts DisplayProductList, so each step runs only after the one before it has succeeded.
        get_address_details = new OrderProcessing.GetAddressDetails(buyerMobile);
        get_address_details.execute((String) null);

        buyer_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, which needs
                // the CALL_PHONE permission to be granted; startActivity throws SecurityException
                // when it isn't.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + buyerMobile));
                startActivity(callIntent);
            }
        });

        spinner = findViewById(R.id.status_spinner);
        spinner1 = findViewById(R.id.status_spinner1);
        spinner2 = findViewById(R.id.status_spinner2);
        // Positions 0, 1 and 2 are the values changeStatusValue selects and the number UpdateOrder
        // sends as the accept status.
        final String[] order_accept_status = {"ACCEPT", "PARTIAL", "REJECT",};
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, order_accept_status);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(spinnerArrayAdapter);
        spinner1.setSelection(0);
        spinner2.setSelection(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing REJECT, position 2, moves the order status to position 3, which is
                // Cancelled in both status lists. The listener fires for selections made in code
                // too, such as changeStatusValue selecting REJECT.
                if (adapterView.getSelectedItemPosition() == 2) {
                    spinner1.setSelection(3);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Button cancel_order_btn = findViewById(R.id.cancel_order);
        cancel_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order home screen; this activity is not finished, so it stays on the
                // back stack.
                final Intent orderListActivity = new Intent(OrderProcessing.this, OrderHomeActivity.class);
                startActivity(orderListActivity);
            }
        });


        // This local hides the khata_btn field. GetDeliveryDetails later finds the same view
        // through the field and shows it only for khata payments.
        Button khata_btn = findViewById(R.id.khata_btn);
        khata_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task per click, since an AsyncTask instance can execute only once.
                get_khata_details = new OrderProcessing.GetKhataDetails(loggedInUserId);
                get_khata_details.execute((String) null);
            }
        });

        // The font supplies the glyphs the three section buttons show. Each button switches
        // between two glyphs as its section opens and closes, starting with the closed glyph.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        final Button hide_scrollView = findViewById(R.id.hide_scrollView);
        final Button hide_scrollView1 = findViewById(R.id.hide_scrollView1);
        final Button hide_scrollView2 = findViewById(R.id.hide_scrollView2);
        hide_scrollView.setTypeface(font);
        hide_scrollView1.setTypeface(font);
        hide_scrollView2.setTypeface(font);
        hide_scrollView.setText("\uf067");
        hide_scrollView1.setText("\uf067");
        hide_scrollView2.setText("\uf067");

        hide_scrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle visibility
                ScrollView scrollView1 = findViewById(R.id.scrollView1);
                // GONE removes the section from the layout so it takes no space; the button shows
                // the second glyph only while the section is visible.
                if (scrollView1.getVisibility() == View.GONE) {
                    scrollView1.setVisibility(View.VISIBLE);
                    hide_scrollView.setText("\uf068");
                } else {
                    scrollView1.setVisibility(View.GONE);
                    hide_scrollView.setText("\uf067");
                }
            }
        });

        hide_scrollView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle visibility
                LinearLayout productLayout1 = findViewById(R.id.productLayout1);
                if (productLayout1.getVisibility() == View.GONE) {
                    productLayout1.setVisibility(View.VISIBLE);
                    hide_scrollView1.setText("\uf068");
                } else {
                    productLayout1.setVisibility(View.GONE);
                    hide_scrollView1.setText("\uf067");
                }
            }
        });

        hide_scrollView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle visibility
                ScrollView scrollView3 = findViewById(R.id.scrollView3);
                if (scrollView3.getVisibility() == View.GONE) {
                    scrollView3.setVisibility(View.VISIBLE);
                    hide_scrollView2.setText("\uf068");
                } else {
                    scrollView3.setVisibility(View.GONE);
                    hide_scrollView2.setText("\uf067");
                }
            }
        });

        // These two fields feed the order total: DisplayProductList adds text watchers to them
        // that recompute it, and their focus listeners reformat the value on focus loss.
        final EditText del_charge_val = findViewById(R.id.del_charge_val);
        final EditText desc_amount_val = findViewById(R.id.desc_amount_val);

        // On focus loss the value is reformatted. The 00.00 pattern pads to two integer digits and
        // rounds to two decimals: 5 gives "05.00", 123.456 gives "123.46", and an empty field or
        // a lone decimal point gives "00.00". Other text must parse as a double, and setText also
        // fires the totals watchers.
        del_charge_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String number;
            Double deliveryCharge = 0.0;
            NumberFormat formatter;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (del_charge_val.getText().toString().length() > 0 && !del_charge_val.getText().toString().equals(".")) {
                        deliveryCharge = Double.parseDouble(del_charge_val.getText().toString());
                    } else {
                        deliveryCharge = 0.0;
                    }
                    formatter = new DecimalFormat("00.00");
                    number = formatter.format(deliveryCharge);
                    Log.e(TAG, "number" + number);
                    del_charge_val.setText(String.valueOf(number));
                }
            }
        });

        desc_amount_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            String number;
            Double discountAmount = 0.0;
            NumberFormat formatter;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (desc_amount_val.getText().toString().length() > 0 && !desc_amount_val.getText().toString().equals(".")) {
                        discountAmount = Double.parseDouble(desc_amount_val.getText().toString());
                    } else {
                        discountAmount = 0.0;
                    }
                    formatter = new DecimalFormat("00.00");
                    number = formatter.format(discountAmount);
                    Log.e(TAG, "number" + number);
                    desc_amount_val.setText(String.valueOf(number));
                }
            }
        });
    }

    /**
     * Returning false leaves the tapped item unmarked, since BottomNavigationView marks an item as
     * selected only when the listener returns true. Home opens the shop list for a Seller and the
     * order home for any other type.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    if (loggedInType.equals("Seller")) {
                        final Intent shopListActivity = new Intent(OrderProcessing.this, ShopListActivity.class);
                        startActivity(shopListActivity);
                    } else {
                        final Intent orderHomeActivity = new Intent(OrderProcessing.this, OrderHomeActivity.class);
                        startActivity(orderHomeActivity);
                    }
                    break;
                case R.id.navigation_closed_orders:
                    final Intent orderHistoryActivity = new Intent(OrderProcessing.this, OrderHistoryActivity.class);
                    startActivity(orderHistoryActivity);
                    break;
                case R.id.navigation_profile:
                    final Intent profileActivity = new Intent(OrderProcessing.this, ProfileActivity.class);
                    startActivity(profileActivity);
                    break;
            }
            return false;
        }
    };

    //Creating the print job
    private void createWebPrintJob(WebView webView, String doc_name) {

        //create object of print manager in your device
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

        //create object of print adapter
        // The document name is also used as the print job's name.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(doc_name);

        //start the print job with the adapter
        printManager.print(doc_name, printAdapter, new PrintAttributes.Builder().build());

    }

    /**
     * Fetches the order's product lines and builds the editable table. Each data row holds, by
     * child index: 0 hidden product id, 1 name, 2 tax type, 3 tax percent, 4 tax details, 5 rate,
     * 6 quantity ordered, 7 quantity accepted as an EditText, 8 amount, 9 status.
     * changeStatusValue and UpdateOrder read cells by these indexes, so the order of the addView
     * calls must stay as it is.
     */
    public class DisplayProductList extends AsyncTask<String, String, String> {

        String get_product_details;
        String orderId;
        Spinner OrderAcceptanceValue, OrderStatus, deliveryAgentName;

        DisplayProductList(String order_id) {
            orderId = order_id;
        }

        @Override
        protected void onPreExecute() {
            // The host comes from the api.host system property, with a built-in default when it's
            // unset; the path carries this task's order id and the logged-in shop id. The other
            // tasks build their URLs the same way.
            get_product_details = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-product-details/" + orderId + "/" + loggedInShopId;
            Log.e(TAG, "URL:" + get_product_details);
        }

        @Override
        protected String doInBackground(String... strings) {

            PRODUCT_DTAILS_JSON_STRING_TO_PRINT = null;
            try {
                URL url = new URL(get_product_details);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws IOException for HTTP error statuses, so error bodies are
                // never read. The static field then stays null, as cleared above, and null is
                // returned.
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                // Lines are joined with newlines and the result is trimmed; it is only ever parsed
                // as JSON, so the line breaks have no effect.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                PRODUCT_DTAILS_JSON_STRING_TO_PRINT = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + PRODUCT_DTAILS_JSON_STRING_TO_PRINT);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                // Any other exception also leaves the holder null, so the code below takes the
                // failure branch.
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            // The field is null when this run's request failed.
            if (PRODUCT_DTAILS_JSON_STRING_TO_PRINT != null) {
                try {
                    JSONObject jsonObject = new JSONObject(PRODUCT_DTAILS_JSON_STRING_TO_PRINT);
                    // success is only logged. The raw text is returned whatever it says, and
                    // onPostExecute does its own parsing of the same text.
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return PRODUCT_DTAILS_JSON_STRING_TO_PRINT;
        }

        @Override
        protected void onPostExecute(String data) {

            try {
                // When the request failed, data is null and this parse throws; one of the catch
                // blocks below logs it and the table is left as it was.
                JSONObject jsonObject = new JSONObject(data);
                // line_item is kept as text and passed unchanged to UpdateOrder, which puts it in
                // the update path.
                String line_item = jsonObject.getString("line_item");
                JSONArray ProdData = jsonObject.getJSONArray("data");
                Log.e(TAG, "Prdoct  Data: " + ProdData);

                int total_prod_length = ProdData.length();
                Log.e(TAG, "line_item" + line_item);
                Log.e(TAG, "total_prod_length" + total_prod_length);
                if (total_prod_length > 0) {
                    // Clearing first makes a rerun rebuild the table instead of appending a second
                    // copy below the first.
                    TableLayout ll = findViewById(R.id.tableLayout);
                    ll.removeAllViewsInLayout();
                    boolean flag = true;
                    // the first pass (i = -1) builds the header row, the following passes one row per product
                    for (int i = -1; i < total_prod_length; i++) {

                        TableRow tr_head = new TableRow(getApplicationContext());

                        // Colours are looked up on every pass. Rows start with the accent
                        // background, and data rows are then repainted by the parity of i.
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int green_color = ResourcesCompat.getColor(getResources(), R.color.green, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));


                        if (flag) {
                            // The blank one-pixel cell takes the column that the hidden product-id
                            // cell takes in data rows, so the nine titles line up over children 1
                            // to 9.
                            TextView tv0 = new TextView(getApplicationContext());
                            TextView tv = new TextView(getApplicationContext());
                            tv0.setText("");
                            tv0.setGravity(Gravity.CENTER);
                            tv0.setTextColor(text_color);
                            tv0.setWidth(1);
                            tv0.setPadding(0, 0, 0, 0);
                            tr_head.addView(tv0);


                            tv.setText("Product");
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(text_color);
                            tv.setWidth(300);
                            tv.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv);

                            TextView tv2 = new TextView(getApplicationContext());
                            tv2.setText("Tax Type");
                            tv2.setGravity(Gravity.CENTER);
                            tv2.setTextColor(text_color);
                            tv2.setWidth(200);
                            tv2.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv2);

                            TextView tv3 = new TextView(getApplicationContext());
                            tv3.setText("Tax(%)");
                            tv3.setGravity(Gravity.CENTER);
                            tv3.setTextColor(text_color);
                            tv3.setWidth(200);
                            tv3.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv3);

                            TextView tv4 = new TextView(getApplicationContext());
                            tv4.setText("Tax Details");
                            tv4.setGravity(Gravity.CENTER);
                            tv4.setTextColor(text_color);
                            tv4.setWidth(200);
                            tv4.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv4);

                            TextView tv5 = new TextView(getApplicationContext());
                            tv5.setText("Rate ₹");
                            tv5.setGravity(Gravity.CENTER);
                            tv5.setTextColor(text_color);
                            tv5.setWidth(200);
                            tv5.setPadding(10, 10, 10, 10);

                            tr_head.addView(tv5);

                            TextView tv6 = new TextView(getApplicationContext());
                            tv6.setText("Qty. Ordered");
                            tv6.setGravity(Gravity.CENTER);
                            tv6.setTextColor(text_color);
                            tv6.setWidth(200);
                            tv6.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv6);


                            TextView tv7 = new TextView(getApplicationContext());
                            tv7.setText("Qty Accepted");
                            tv7.setGravity(Gravity.CENTER);
                            tv7.setTextColor(text_color);
                            tv7.setWidth(200);
                            tv7.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv7);

                            TextView tv8 = new TextView(getApplicationContext());
                            tv8.setText("Amount ₹");
                            tv8.setGravity(Gravity.CENTER);
                            tv8.setTextColor(text_color);
                            tv8.setWidth(200);
                            tv8.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv8);

                            TextView tv9 = new TextView(getApplicationContext());
                            tv9.setText("Status");
                            tv9.setGravity(Gravity.CENTER);
                            tv9.setTextColor(text_color);
                            tv9.setWidth(150);
                            tv9.setPadding(10, 10, 10, 10);
                            tr_head.addView(tv9);


                            ll.addView(tr_head);

                            // The separator is a plain View added straight to the TableLayout, not
                            // a TableRow, so the table walks that test instanceof TableRow skip
                            // it. The header row is child 0, which is why those walks start at
                            // index 1.
                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);  // add line below heading
                            flag = false;
                        } else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, android.widget.TableLayout.LayoutParams.WRAP_CONTENT));

                            // Data passes run with i from 0, since the header pass used i = -1, so
                            // every element of the array is read once.
                            JSONObject mJsonObjectProperty = ProdData.getJSONObject(i);
                            prod_id = mJsonObjectProperty.getString("prod_id");
                            prod_name = mJsonObjectProperty.getString("prod_name");
                            tax_type = mJsonObjectProperty.getString("tax_type");
                            tax_percent = mJsonObjectProperty.getString("tax_percent");
                            tax_details = mJsonObjectProperty.getString("tax_details");
                            rate = mJsonObjectProperty.getString("rate");
                            qty_ordered = mJsonObjectProperty.getString("qty_ordered");
                            qty_accepted = mJsonObjectProperty.getString("qty_accepted");
                            amount = mJsonObjectProperty.getString("amount");
                            status = mJsonObjectProperty.getString("status");

                            // The order-level amounts come with every product row, and each pass
                            // writes them to the summary views, so the last row's values are the
                            // ones that remain.
                            order_amount = mJsonObjectProperty.getString("order_amount");
                            delivery_charge = mJsonObjectProperty.getString("delivery_charge");
                            discount_amount = mJsonObjectProperty.getString("discount_amount");
                            discount_per_value = mJsonObjectProperty.getString("disc_percent_val");

                            // A missing percentage, sent as empty text or "null", keeps the
                            // previous value instead of resetting it.
                            if (!discount_per_value.equals(null) && !discount_per_value.equals("null") && !discount_per_value.equals("")) {
                                discount_percent_value = Double.parseDouble(discount_per_value);
                            }
                            // order_amount, delivery_charge and discount_amount must be numeric
                            // text; NumberFormatException is not among the exceptions caught at
                            // the end of this method.
                            res_amount = Double.parseDouble(order_amount);
                            res_del_cahrge = Double.parseDouble(delivery_charge);
                            res_des_amount = Double.parseDouble(discount_amount);


                            // Example: 400 + 30 − 20 = 410.0. The value is captured per row and
                            // compared to the paisa in changeStatusValue to choose between ACCEPT
                            // and PARTIAL.
                            final double grand_total = res_amount + (res_del_cahrge) - (res_des_amount);


                            // getString returns a JSON null as the text "null"; it is shown as an
                            // empty remarks field instead.
                            String remarks = mJsonObjectProperty.getString("remarks");
                            if (remarks.equals("null") || remarks.equals(null)) {
                                remarks = "";
                            }
                            // Parity colouring: i = 0 gets the light row colour, i = 1 white, i =
                            // 2 the light colour again, and so on.
                            if ((i % 2) != 0) tr_head.setBackgroundColor(Color.WHITE);
                            else tr_head.setBackgroundColor(even_row_color);

                            final TextView amount_val = findViewById(R.id.amount_val);
                            final EditText del_charge_val = findViewById(R.id.del_charge_val);
                            final EditText desc_amount_val = findViewById(R.id.desc_amount_val);
                            final TextView total_amount_val = findViewById(R.id.tot_amount_val);
                            final TextView seller_remarks = findViewById(R.id.seller_remarks);

                            // amount_val holds the item total that the totals watchers and
                            // changeStatusValue parse, so it must stay numeric text.
                            amount_val.setText(order_amount);

                            del_charge_val.setText(delivery_charge);

                            desc_amount_val.setText(discount_amount);
                            // total_order_value must already be assigned, which GetDeliveryDetails
                            // does before starting this task.
                            total_order_value.setText("Total Order Value : " + grand_total);
                            total_amount_val.setText(String.valueOf(grand_total));
                            seller_remarks.setText(remarks);

                            // prodId is a final local, so this row's listeners keep their own
                            // cell; the other cells go into fields that the next row replaces.
                            final TextView prodId = new TextView(getApplicationContext());
                            prodName = new TextView(getApplicationContext());
                            TaxType = new TextView(getApplicationContext());
                            TaxPer = new TextView(getApplicationContext());
                            TaxDet = new TextView(getApplicationContext());
                            Rate = new TextView(getApplicationContext());
                            QtyOrdered = new TextView(getApplicationContext());
                            QtAccepted = new EditText(getApplicationContext());
                            Amount = new TextView(getApplicationContext());
                            Status = new TextView(getApplicationContext());

                            // prod_id must parse as an int. Amount and Status share it as their
                            // view id, and changeStatusValue finds the edited row by matching that
                            // id.
                            Amount.setId(Integer.parseInt(prod_id));
                            Status.setId(Integer.parseInt(prod_id));

                            Log.e(TAG, "amountid in table" + Amount.getId());

                            prodName.setText(prod_name);
                            prodName.setTextColor(text_color);
                            prodName.setPadding(30, 30, 30, 30);
                            prodName.setSingleLine(false);
                            prodName.setMinLines(1);
                            prodName.setMaxLines(100);
                            prodName.setMinimumWidth(400);
                            prodName.setMinWidth(400);
                            prodName.setMaxWidth(600);

                            TaxType.setText(tax_type);
                            TaxType.setTextColor(text_color);
                            TaxType.setPadding(30, 30, 30, 30);
                            TaxType.setTextColor(text_color);

                            TaxPer.setText(tax_percent);
                            TaxPer.setTextColor(text_color);
                            TaxPer.setPadding(30, 30, 30, 30);
                            TaxPer.setTextColor(text_color);

                            TaxDet.setText(tax_details);
                            TaxDet.setTextColor(text_color);
                            TaxDet.setPadding(30, 30, 30, 30);
                            TaxDet.setTextColor(text_color);

                            Rate.setText(rate);
                            Rate.setTextColor(text_color);
                            Rate.setPadding(30, 30, 30, 30);
                            Rate.setTextColor(text_color);
                            Rate.setGravity(Gravity.RIGHT);

                            QtyOrdered.setText(qty_ordered);
                            QtyOrdered.setTextColor(text_color);
                            QtyOrdered.setPadding(30, 30, 30, 30);
                            QtyOrdered.setTextColor(text_color);
                            QtyOrdered.setGravity(Gravity.RIGHT);
                            Log.e(TAG, "QtyOrdered.getText" + QtyOrdered.getText().toString());

                            // The phone input type brings up a phone keypad. Its text still passes
                            // through parseDouble in changeStatusValue, which returns without
                            // changes when the text isn't a number.
                            QtAccepted.setText(qty_accepted);
                            QtAccepted.setTextColor(text_color);
                            QtAccepted.setPadding(30, 30, 30, 30);
                            QtAccepted.setTextColor(text_color);
                            QtAccepted.setHeight(50);
                            QtAccepted.setInputType(InputType.TYPE_CLASS_PHONE);
                            QtAccepted.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            QtAccepted.setGravity(Gravity.RIGHT);
                            QtAccepted.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_edittext));

                            // Starts with the row's accepted quantity; from here on it receives
                            // whatever is typed into the row's quantity cell.
                            changedqtyAccepted = new EditText(getApplicationContext());
                            changedqtyAccepted.setText(qty_accepted);

                            prodId.setText(prod_id);
                            prodId.setVisibility(View.GONE);

                            // Sets the cursor drawable through a private TextView field by
                            // reflection. If the field can't be found or set, the exception is
                            // ignored and the default cursor stays.
                            try {
                                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                                f.setAccessible(true);
                                f.set(QtAccepted, R.drawable.cursor);
                            } catch (Exception ignored) {
                            }

                            Amount.setText(amount);
                            Amount.setTextColor(text_color);
                            Amount.setPadding(30, 30, 30, 30);
                            Amount.setTextColor(text_color);
                            Amount.setGravity(Gravity.RIGHT);

                            Status.setText(status);
                            Status.setTextColor(text_color);
                            Status.setPadding(30, 30, 30, 30);
                            Status.setTextColor(text_color);

                            tr_head.addView(prodId);
                            tr_head.addView(prodName);
                            tr_head.addView(TaxType);
                            tr_head.addView(TaxPer);
                            tr_head.addView(TaxDet);
                            tr_head.addView(Rate);
                            tr_head.addView(QtyOrdered);
                            tr_head.addView(QtAccepted);

                            tr_head.addView(Amount);
                            tr_head.addView(Status);


                            ll.addView(tr_head);

                            View vline1 = new View(getApplicationContext());
                            vline1.setLayoutParams(new TableRow.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline1);  // add line below row

                            // A watcher is added to each summary field on every data row, so n
                            // rows leave n watchers that compute the same total whenever the field
                            // changes. The total is item amount plus delivery charge minus
                            // discount, with two decimals: 250 + 05.00 − 12.5 shows "242.50".
                            del_charge_val.addTextChangedListener(new TextWatcher() {

                                double delCharge = 0.0, disAmount = 0.0;

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    Log.e(TAG, "s" + s);
                                    // An empty field or a lone decimal point counts as 0.0.
                                    if (s.toString().equals("") || s.toString().equals(".") || s.equals(null) || s.equals("null") || s.equals(" ")) {

                                        delCharge = 0.0;

                                    } else {
                                        if (s.length() > 0) {
                                            delCharge = Double.parseDouble(String.valueOf(s));
                                        }
                                    }
                                    final TextView amount_val = findViewById(R.id.amount_val);
                                    final TextView tot_amount_val = findViewById(R.id.tot_amount_val);
                                    final EditText discount_amount = findViewById(R.id.desc_amount_val);
                                    // The discount is read from its own field here; empty text, or
                                    // the text "null", counts as zero.
                                    if (discount_amount.getText().toString().equals("") || discount_amount.getText().toString().equals(null) || discount_amount.getText().toString().equals("null") || s.equals(" ")) {

                                        disAmount = 0.0;

                                    } else {
                                        if (discount_amount.getText().toString().length() > 0) {
                                            disAmount = Double.parseDouble(String.valueOf(discount_amount.getText().toString()));
                                        }
                                    }
                                    // amount_val must hold numeric text; it is set from
                                    // order_amount and rewritten by changeStatusValue.
                                    double amount_val_cahnged = Double.parseDouble(amount_val.getText().toString());
                                    double del_chanrge_val_cahnged = Double.parseDouble(String.valueOf(delCharge));
                                    double dis_amount_val_cahnged = Double.parseDouble(String.valueOf(disAmount));
                                    double final_val = (amount_val_cahnged + del_chanrge_val_cahnged) - dis_amount_val_cahnged;
                                    tot_amount_val.setText(String.format("%.2f", final_val));
                                    total_order_value.setText(String.format("%.2f", final_val));

                                }


                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.e(TAG, "changed discpount text" + s);
                                }

                            });

                            // Mirror of the delivery-charge watcher with the roles swapped: s is
                            // the discount text and the charge is read from its field.
                            desc_amount_val.addTextChangedListener(new TextWatcher() {

                                double delCharge = 0.0, disAmount = 0.0;

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    Log.e(TAG, "s" + s);
                                    // An empty field or a lone decimal point counts as 0.0.
                                    if (s.toString().equals("") || s.toString().equals(".") || s.equals(null) || s.equals("null") || s.equals(" ")) {

                                        disAmount = 0.0;

                                    } else {
                                        if (s.length() > 0) {
                                            disAmount = Double.parseDouble(String.valueOf(s));
                                        }
                                    }
                                    final TextView amount_val = findViewById(R.id.amount_val);
                                    final TextView tot_amount_val = findViewById(R.id.tot_amount_val);
                                    // Reads the delivery charge from its field; empty text counts
                                    // as zero, as above.
                                    final EditText dilevbery_charge = findViewById(R.id.del_charge_val);

                                    if (dilevbery_charge.getText().toString().equals("") || dilevbery_charge.getText().toString().equals(null) || dilevbery_charge.getText().toString().equals("null") || s.equals(" ")) {
                                        delCharge = 0.0;

                                    } else {
                                        if (dilevbery_charge.getText().toString().length() > 0) {
                                            delCharge = Double.parseDouble(String.valueOf(dilevbery_charge.getText().toString()));
                                        }
                                    }
                                    double amount_val_cahnged = Double.parseDouble(amount_val.getText().toString());
                                    double dis_amopunt_val_cahnged = Double.parseDouble(String.valueOf(disAmount));
                                    double dil_charge_val_cahnged = Double.parseDouble(String.valueOf(delCharge));
                                    double final_val = (amount_val_cahnged + dil_charge_val_cahnged) - dis_amopunt_val_cahnged;
                                    tot_amount_val.setText(String.format("%.2f", final_val));
                                    total_order_value.setText(String.format("%.2f", final_val));

                                }


                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.e(TAG, "changed discpount text" + s);
                                }

                            });


                            JSONObject obj = new JSONObject();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("prod_id", prod_id);
                            params.put("prod_name", prod_name);
                            params.put("qty_accepted", qty_accepted);
                            params.put("amount", amount);
                            params.put("status", status);


                            // prodId and rowQtyOrdered are final locals of this pass, so the id and
                            // the ordered quantity passed to changeStatusValue are the edited row's.
                            // The other arguments are activity fields read when the event fires,
                            // so they hold the values of the last row built.
                            final TextView rowQtyOrdered = QtyOrdered;
                            QtAccepted.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    // Copies the edited text into changedqtyAccepted before
                                    // afterTextChanged runs, so changeStatusValue receives the new
                                    // quantity and not the one from when the row was built.
                                    changedqtyAccepted.setText(s);

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.e(TAG, "changed text" + s);
                                    Log.e(TAG, "Amount.getId()" + prodId.getText().toString());
                                    // prodId holds the row's product id as text. It equals the
                                    // view id of the row's Amount and Status cells, which
                                    // changeStatusValue searches for.
                                    int changed_text_id = Integer.parseInt(prodId.getText().toString());
                                    changeStatusValue(rate, rowQtyOrdered.getText().toString(), changedqtyAccepted, amount, status, order_amount, delivery_charge, discount_amount, grand_total, changed_text_id, discount_percent_value);
                                }
                            });

                            // The same listener is set again on every pass and only the last one
                            // stays. Tapping the print icon starts GetOrderDetails, which starts
                            // PrintOrderList.
                            final ImageView print_icon = findViewById(R.id.printView);
                            print_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getOrderdetails = new OrderProcessing.GetOrderDetails(loggedInUserId);
                                    getOrderdetails.execute((String) null);
                                }
                            });

                        }
                    }
                    Log.e(TAG, "line item idssss" + line_item);
                    // Clears any earlier "No Products Found" message and shows the table.
                    TextView no_data_found = findViewById(R.id.ot_vas_details_history_list_area);
                    no_data_found.setText("");
                    ll.setVisibility(View.VISIBLE);
                    update_order = findViewById(R.id.update_order);

                    // UpdateOrder reads the table when the button is clicked, so it sends the
                    // quantities, amounts and statuses as they stand after editing.
                    update_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update_order_details = new OrderProcessing.UpdateOrder(total_prod_length, ProdData, line_item);
                            update_order_details.execute((String) null);
                        }
                    });

                } else {
                    // With no product lines the table is cleared and hidden and a message is
                    // shown. The dismiss acts on the dialog last stored in alertDialog.
                    alertDialog.dismiss();
                    TextView no_data_found = findViewById(R.id.ot_vas_details_history_list_area);
                    no_data_found.setText("No Products Found");
                    TableLayout tableLayout = findViewById(R.id.tableLayout);
                    tableLayout.removeAllViewsInLayout();
                    tableLayout.setVisibility(View.GONE);

                }

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing errorssssssssss: " + je.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            // Drops the URL so a cancelled task keeps no request data.
            get_product_details = null;
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back does not finish this activity; after a 500 ms
        // delay it opens the order home screen on top of it.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        final Intent orderHomeActivity = new Intent(OrderProcessing.this, OrderHomeActivity.class);
                        startActivity(orderHomeActivity);
                    }
                }, 500);
    }

    /**
     * Called after each edit of a row's accepted quantity. More than ordered shows an alert. Fewer
     * but above zero recomputes that row's amount as quantity times rate and marks it PARTIAL.
     * Zero or less sets the amount to 0.00 and REJECTED. Equal recomputes every row's amount.
     * After any of these, the method totals all amounts again, reapplies the discount percentage
     * and picks ACCEPT, PARTIAL or REJECT. Text that isn't a number ends it at the
     * NumberFormatException catch.
     */
    public void changeStatusValue(String rate, String qty_ordered, EditText qty_accepted, String amount, String status, String order_amount, String delivery_charge, String discount_amount, double grand_total, int amountid_in_table, double discount_per_value) {
        Log.e(TAG, "changed_text_id" + amountid_in_table);
        try {
            // An empty or partial entry such as "" or "." throws here, so nothing changes until
            // the text is a number.
            double qtyAccepted = Double.parseDouble(qty_accepted.getText().toString());
            double qtyOrdered = Double.parseDouble(qty_ordered);

            Log.e(TAG, "qtyAccepted" + qtyAccepted);
            Log.e(TAG, "qtyOrdered" + qtyOrdered);

            Double.parseDouble(rate);
            double totalqtyOrdered = 0.0, totalqtyAccepted = 0.0;
            double cal_total_amount;
            final TextView tot_amount_val = findViewById(R.id.tot_amount_val);
            final TextView amount_val = findViewById(R.id.amount_val);
            double tot_amount_val_cal = Double.parseDouble(tot_amount_val.getText().toString());
            double amount_val_cal = Double.parseDouble(amount_val.getText().toString());
            totalqtyOrdered = totalqtyOrdered + qtyOrdered;
            totalqtyAccepted = totalqtyAccepted + qtyAccepted;
            String update_amount;
            final TextView total_order_value = findViewById(R.id.total_order_value);


            // The totals equal the single values here, so this is the accepted-above-ordered
            // check. The table is left unchanged, but the total recomputation after the branches
            // still runs.
            if (qtyAccepted > qtyOrdered || totalqtyAccepted > totalqtyOrdered) {

                alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setMessage("Qty Accepted Can not be more than Qty Ordered");
                Amount.requestFocus();
                ScrollView group = findViewById(R.id.scrollView);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });
                alertDialog.show();

            } else {
                // Fewer accepted than ordered: a positive quantity gives a partial line, and zero
                // or less rejects the line.
                if (qtyAccepted < qtyOrdered) {

                    if (qtyAccepted > 0.0) {
                        Log.e(TAG, "qtyAccepted" + qtyAccepted);
                        Log.e(TAG, "qtyOrdered" + qtyOrdered);
                        Log.e(TAG, "less than");
                        TableLayout ll = findViewById(R.id.tableLayout);
                        int childParts = ll.getChildCount();

                        int amount_id = 0;
                        String update_ordered_qty;
                        String update_rate;


                        if (ll != null) {
                            // i starts at 1 to skip the header row, and j starts at 1 to skip the
                            // hidden product-id cell; separator Views fail the TableRow test.
                            for (int i = 1; i < childParts; i++) {
                                Log.e(TAG, "amountid in table for comparison" + amountid_in_table);
                                View viewChild = ll.getChildAt(i);
                                if (viewChild instanceof TableRow) {
                                    int rowChildParts = ((TableRow) viewChild).getChildCount();
                                    for (int j = 1; j < rowChildParts; j++) {
                                        View viewChild2 = ((TableRow) viewChild).getChildAt(j);
                                        if (viewChild2 instanceof EditText) {
                                            String qty_accepted_value = ((EditText) viewChild2).getText().toString();

                                        } else if (viewChild2 instanceof TextView) {
                                            String product_name = ((TextView) viewChild2).getText().toString();
                                            Log.e(TAG, "amountid_in_table" + amountid_in_table);

                                            // Only the Amount and Status cells carry the product
                                            // id as their view id, and other cells have none, so
                                            // the match below fires at both cells of the row; each
                                            // time it writes the same values.
                                            amount_id = ((TextView) viewChild2).getId();
                                            Log.e(TAG, "product_name" + product_name);
                                            Log.e(TAG, "amount_id" + amount_id);

                                            View viewChildstatus = ((TableRow) viewChild).getChildAt(9);
                                            if (amountid_in_table == amount_id) {
                                                Log.e(TAG, "match");

                                                View viewChildamount = ((TableRow) viewChild).getChildAt(8);
                                                View viewChildqty = ((TableRow) viewChild).getChildAt(7);
                                                View viewChildorderedqty = ((TableRow) viewChild).getChildAt(6);
                                                View viewChildrate = ((TableRow) viewChild).getChildAt(5);
                                                String update_status = ((TextView) viewChildstatus).getText().toString();
                                                String update_qty = ((TextView) viewChildqty).getText().toString();
                                                update_ordered_qty = ((TextView) viewChildorderedqty).getText().toString();
                                                update_rate = ((TextView) viewChildrate).getText().toString();
                                                update_amount = ((TextView) viewChildamount).getText().toString();
                                                double amount_value = Double.parseDouble(update_amount);
                                                Log.e(TAG, "update_status" + update_status);
                                                Log.e(TAG, "update_amount" + update_amount);

                                                // Selecting PARTIAL, position 1, fires the
                                                // accept-status listener, which acts only on
                                                // position 2.
                                                spinner.setSelection(1);

                                                Log.e(TAG, "amount::::" + update_amount);
                                                double qty_upd_accepted = Double.parseDouble(String.valueOf(update_qty));

                                                double qty_upd_ordered = Double.parseDouble(String.valueOf(update_ordered_qty));

                                                double rte = Double.parseDouble(String.valueOf(update_rate));

                                                // Example: 3 accepted at rate 25.0 gives 75.0,
                                                // written with String.valueOf, so the cell reads
                                                // "75.0".
                                                double total_amount_updated = qty_upd_accepted * rte;
                                                ((TextView) viewChildamount).setText(String.valueOf(total_amount_updated));
                                                ((TextView) viewChildstatus).setText("PARTIAL");

                                            }


                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Zero or negative accepted quantity: the row is rejected with amount
                        // 0.00, and the order's accept status becomes PARTIAL.
                        Log.e(TAG, "less than");
                        TableLayout ll = findViewById(R.id.tableLayout);
                        int childParts = ll.getChildCount();
                        int amount_id = 0;

                        if (ll != null) {
                            for (int i = 1; i < childParts; i++) {
                                Log.e(TAG, "amountid in table for comparison" + amountid_in_table);
                                View viewChild = ll.getChildAt(i);
                                if (viewChild instanceof TableRow) {
                                    int rowChildParts = ((TableRow) viewChild).getChildCount();
                                    for (int j = 1; j < rowChildParts; j++) {
                                        View viewChild2 = ((TableRow) viewChild).getChildAt(j);
                                        if (viewChild2 instanceof EditText) {
                                            String qty_accepted_value = ((EditText) viewChild2).getText().toString();

                                        } else if (viewChild2 instanceof TextView) {
                                            String product_name = ((TextView) viewChild2).getText().toString();
                                            Log.e(TAG, "amountid_in_table" + amountid_in_table);

                                            amount_id = ((TextView) viewChild2).getId();
                                            Log.e(TAG, "product_name" + product_name);
                                            Log.e(TAG, "amount_id" + amount_id);

                                            final View viewChildstatus = ((TableRow) viewChild).getChildAt(9);
                                            if (amountid_in_table == amount_id) {
                                                Log.e(TAG, "match");

                                                View viewChildamount = ((TableRow) viewChild).getChildAt(8);
                                                String update_status = ((TextView) viewChildstatus).getText().toString();
                                                update_amount = ((TextView) viewChildamount).getText().toString();
                                                double amount_value = Double.parseDouble(update_amount);
                                                Log.e(TAG, "update_status" + update_status);
                                                Log.e(TAG, "update_amount" + update_amount);

                                                spinner.setSelection(1);

                                                Log.e(TAG, "amount::::" + update_amount);
                                                ((TextView) viewChildamount).setText("0.00");
                                                ((TextView) viewChildstatus).setText("REJECTED");

                                            }


                                        }
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // Accepted equals ordered. Every row is walked, not just the edited one, and
                    // the edited row can go from REJECTED back to FULL.
                    if (qtyAccepted == qtyOrdered) {
                        Log.e(TAG, "qtyOrdered" + qtyOrdered);
                        Log.e(TAG, "qtyAccepted" + qtyAccepted);
                        double totalamount = 0.0;
                        TableLayout ll = findViewById(R.id.tableLayout);
                        int childParts = ll.getChildCount();
                        Log.e(TAG, "equals");

                        if (ll != null) {
                            for (int i = 1; i < childParts; i++) {
                                View viewChild = ll.getChildAt(i);
                                if (viewChild instanceof TableRow) {
                                    int rowChildParts = ((TableRow) viewChild).getChildCount();
                                    View viewChild5 = ((TableRow) viewChild).getChildAt(5);
                                    View viewChild7 = ((TableRow) viewChild).getChildAt(7);

                                    View viewChild8 = ((TableRow) viewChild).getChildAt(8);
                                    View viewChild9 = ((TableRow) viewChild).getChildAt(9);

                                    if (viewChild8 instanceof EditText) {
                                        String amount_value = ((EditText) viewChild8).getText().toString();

                                    } else if (viewChild8 instanceof TextView) {
                                        String amount_value = ((TextView) viewChild8).getText().toString();
                                        String status_value = ((TextView) viewChild9).getText().toString();
                                        Log.e(TAG, "status_value" + status_value);
                                        String qty_accepted_value = ((TextView) viewChild7).getText().toString();
                                        String rate_val = ((TextView) viewChild5).getText().toString();
                                        // The running total adds each cell's amount as it stood
                                        // before this pass recomputes it. The loop after the
                                        // branches totals the updated cells again, so the final
                                        // figures use the new amounts.
                                        cal_total_amount = Double.parseDouble(amount_value);
                                        totalamount = totalamount + cal_total_amount;
                                        Log.e(TAG, "totalamount" + totalamount);
                                        amount_val.setText(String.valueOf(totalamount));

                                        EditText del_charge_val_check = findViewById(R.id.del_charge_val);
                                        EditText desc_amount_val_check = findViewById(R.id.desc_amount_val);

                                        // The charge and discount fields must hold numeric text,
                                        // such as the "05.00" the focus listener writes, which
                                        // parses as 5.0; empty text throws and ends the method.
                                        double delCharge_check = Double.parseDouble(del_charge_val_check.getText().toString());
                                        double disAmount_check = Double.parseDouble(desc_amount_val_check.getText().toString());

                                        double qty_accepted_updated = Double.parseDouble(qty_accepted_value);
                                        double rate_updated = Double.parseDouble(rate_val);
                                        // Each row's amount is rebuilt as accepted quantity times
                                        // rate: 4 at 25.0 gives "100.0".
                                        double total_amount_updated = qty_accepted_updated * rate_updated;
                                        ((TextView) viewChild8).setText(String.valueOf(total_amount_updated));
                                        for (int j = 1; j < rowChildParts; j++) {
                                            View viewChild2 = ((TableRow) viewChild).getChildAt(j);
                                            if (viewChild2 instanceof EditText) {
                                                String qty_accepted_value2 = ((EditText) viewChild2).getText().toString();

                                            } else if (viewChild2 instanceof TextView) {
                                                int amount_id = ((TextView) viewChild2).getId();
                                                Log.e(TAG, "amount_id" + amount_id);

                                                View viewChildstatus = ((TableRow) viewChild).getChildAt(9);
                                                if (amountid_in_table == amount_id) {
                                                    Log.e(TAG, "match again");
                                                    String update_status = ((TextView) viewChildstatus).getText().toString();
                                                    Log.e(TAG, "viewChildstatus" + update_status);

                                                    // A row marked REJECTED earlier becomes FULL when
                                                    // its accepted quantity is raised back to the
                                                    // ordered quantity, and ACCEPT is selected.
                                                    if (update_status.equals("REJECTED")) {
                                                        ((TextView) viewChildstatus).setText("FULL");
                                                        spinner.setSelection(0);

                                                    }
                                                }
                                            }
                                        }

                                        // The discount becomes the percentage applied to the
                                        // running total: 5 percent of 400.0 gives "20.00". Writing
                                        // it into the discount field fires that field's watchers,
                                        // which recompute the total before the lines below
                                        // overwrite it.
                                        if (totalamount > disAmount_check) {
                                            double disc_val = discount_per_value / 100.0;
                                            double discount = disc_val * totalamount;

                                            String discount_value_updated = String.format("%.2f", discount);
                                            Log.e(TAG, "discount_value_updated" + discount_value_updated);

                                            desc_amount_val_check.setText(String.valueOf(String.format("%.2f", discount)));

                                            double updated_grand_total = (totalamount + delCharge_check) - discount;
                                            tot_amount_val.setText(String.valueOf(updated_grand_total));
                                            total_order_value.setText(String.valueOf(updated_grand_total));
                                            spinner.setSelection(1);
                                            spinner1.setSelection(0);

                                        } else {

                                            // When the total doesn't exceed the discount now in
                                            // the field, as when every amount is 0.0, the order is
                                            // zeroed, REJECT is selected and the status moves to
                                            // Cancelled at position 3.
                                            desc_amount_val_check.setText(String.valueOf(0.0));
                                            total_order_value.setText(String.valueOf(0.0));
                                            tot_amount_val.setText(String.valueOf(0.0));
                                            spinner.setSelection(2);
                                            spinner1.setSelection(3);
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // Reached only when neither comparison above holds, which for doubles
                        // means a quantity parsed as NaN; every row's status then becomes
                        // REJECTED, with amounts unchanged.
                        TableLayout ll = findViewById(R.id.tableLayout);
                        int childParts = ll.getChildCount();
                        if (ll != null) {
                            for (int i = 1; i < childParts; i++) {
                                View viewChild = ll.getChildAt(i);
                                if (viewChild instanceof TableRow) {
                                    View viewChild8 = ((TableRow) viewChild).getChildAt(8);
                                    View viewChild9 = ((TableRow) viewChild).getChildAt(9);

                                    if (viewChild8 instanceof EditText) {
                                        String amount_value = ((EditText) viewChild8).getText().toString();

                                    } else if (viewChild8 instanceof TextView) {
                                        ((TextView) viewChild9).setText("REJECTED");
                                        spinner.setSelection(1);
                                    }


                                }
                            }

                        }

                    }
                }
            }
            // Totals every row's amount cell. The discount and grand total are recomputed after
            // each row, so the last row's pass, covering the full sum, decides the result.
            // Example: amounts 300.0 and 100.0 with 5 percent and a delivery charge of 30 give
            // 400.00, discount 20.00 and a total of 410.0.
            TableLayout ll = findViewById(R.id.tableLayout);
            int childParts = ll.getChildCount();
            if (ll != null) {
                double totalamount = 0.0;
                for (int i = 1; i < childParts; i++) {
                    View viewChild = ll.getChildAt(i);
                    if (viewChild instanceof TableRow) {
                        View viewChild8 = ((TableRow) viewChild).getChildAt(8);

                        if (viewChild8 instanceof EditText) {
                            String amount_value = ((EditText) viewChild8).getText().toString();

                        } else if (viewChild8 instanceof TextView) {

                            String amount_value = ((TextView) viewChild8).getText().toString();
                            cal_total_amount = Double.parseDouble(amount_value);
                            Log.e(TAG, "cal_total_amount" + cal_total_amount);
                            totalamount = totalamount + cal_total_amount;
                            Log.e(TAG, "totalamount" + totalamount);
                            // The running total is written with two decimals after each row; the
                            // discount watchers read this field when the discount is rewritten
                            // below.
                            amount_val.setText(String.valueOf(String.format("%.2f", totalamount)));
                            EditText del_charge_val = findViewById(R.id.del_charge_val);
                            EditText desc_amount_val = findViewById(R.id.desc_amount_val);

                            // Both fields must hold numeric text here; empty text throws and
                            // leaves the totals from the earlier rows.
                            double delCharge = Double.parseDouble(del_charge_val.getText().toString());
                            double disAmount = Double.parseDouble(desc_amount_val.getText().toString());
                            double tot_amount_val_cal_update = Double.parseDouble(String.valueOf(tot_amount_val.getText().toString()));
                            Log.e(TAG, "disAmount" + disAmount);
                            // disAmount is the discount the field holds when this row is reached,
                            // which is the one computed for the previous running total.
                            if (totalamount > disAmount) {

                                double disc_val = discount_per_value / 100.0;
                                double discount = disc_val * totalamount;

                                String discount_value_updated = String.format("%.2f", discount);
                                Log.e(TAG, "discount_value_updated" + discount_value_updated);

                                desc_amount_val.setText(String.valueOf(String.format("%.2f", discount)));

                                double updated_grand_total = (totalamount + delCharge) - discount;
                                // The watchers fired by the discount write set these with two
                                // decimals; these lines overwrite them with String.valueOf, so 410
                                // shows as "410.0".
                                tot_amount_val.setText(String.valueOf(updated_grand_total));
                                total_order_value.setText(String.valueOf(updated_grand_total));
                                Log.e(TAG, "updated_grand_total" + updated_grand_total);
                                // The total must equal the grand total computed when the table was
                                // built, to the paisa, to keep ACCEPT; a larger difference selects
                                // PARTIAL. Example: 410.0 against 410.0 keeps ACCEPT, while 385.5
                                // gives PARTIAL.
                                if (Math.abs(grand_total - updated_grand_total) < 0.01) {
                                    spinner.setSelection(0);
                                    spinner1.setSelection(0);

                                } else {
                                    spinner.setSelection(1);
                                    spinner1.setSelection(0);
                                }


                            } else {

                                // Zero total: discount and totals become 0.0, REJECT is selected,
                                // and the order status moves to Cancelled at position 3.
                                desc_amount_val.setText(String.valueOf(0.0));
                                total_order_value.setText(String.valueOf(0.0));
                                tot_amount_val.setText(String.valueOf(0.0));
                                spinner.setSelection(2);
                                spinner1.setSelection(3);
                            }
                        }
                    }
                }

            }

        } catch (NumberFormatException e) {
            // Any non-numeric cell or field ends the method here, with the table and totals left
            // as far as they were updated.
            e.printStackTrace();
        }

    }

    /**
     * Builds an invoice page in HTML from the order's print lines and prints it through a WebView.
     * The header values come from GetOrderDetails through the constructor, while the item rows and
     * totals come from this task's own response.
     */
    public class PrintOrderList extends AsyncTask<String, String, String> {

        String print_order_details;
        /**
         * orderId and custName here hide the activity fields of the same names. orderId is set
         * from serial_no and goes into this task's request path.
         */
        private final String shopName, shopAdress, shopXtag, printTitle, custName, userAddress, userMob, orderId, orderDate, payType, delType, OrderCode, invoceDate, custGstNo;
        private String delBoyName;

        /**
         * Parameters are positional and many are Strings, so the argument order in GetOrderDetails
         * must match this list exactly.
         */
        PrintOrderList(String shop_name, String shop_address, String shop_xtag, String report_title, String customer_name, String user_address, String order_mob, String serial_no,
                       String order_date, String pay_type, String order_delivery_status, String delivery_satff_username, String order_code, String invoice_date, String cust_gst_no) {

            this.shopName = shop_name;
            this.shopAdress = shop_address;
            this.shopXtag = shop_xtag;
            this.printTitle = report_title;
            this.custName = customer_name;
            this.userAddress = user_address;
            this.userMob = order_mob;
            this.orderId = serial_no;
            this.orderDate = order_date;
            this.payType = pay_type;
            this.delType = order_delivery_status;

            // getString turns a JSON null into the text "null"; that text is printed as an empty
            // invoice date, and the GST number is handled the same way.
            if (!invoice_date.equals(null) && !invoice_date.equals("null")) {
                this.invoceDate = invoice_date;
            } else {
                this.invoceDate = "";
            }

            if (!cust_gst_no.equals(null) && !cust_gst_no.equals("null")) {
                this.custGstNo = cust_gst_no;
            } else {
                this.custGstNo = "";
            }

            // Only a Java null is replaced here; the text "null" from the response is kept as the
            // agent name.
            if (delivery_satff_username.equals(null)) {
                this.delBoyName = "";
            } else {
                this.delBoyName = delivery_satff_username;
            }
            this.OrderCode = order_code;

        }

        @Override
        protected void onPreExecute() {
            // The path carries only the sequence id passed in as serial_no.
            print_order_details = System.getProperty("api.host", "https://www.order-desk.example") + "/api/print-order-list-details/" + orderId;

            Log.e(TAG, "URL:" + print_order_details);
        }

        @Override
        protected String doInBackground(String... strings) {

            // GetOrderDetails writes this same holder. A print task is started only after
            // GetOrderDetails has finished reading it, so the two runs don't overlap.
            ORDER_DTAILS_JSON_STRING_TO_PRINT = null;
            try {
                URL url = new URL(print_order_details);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Same read as in DisplayProductList: an HTTP error status throws from
                // getInputStream and leaves the holder null.
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                ORDER_DTAILS_JSON_STRING_TO_PRINT = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + ORDER_DTAILS_JSON_STRING_TO_PRINT);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (ORDER_DTAILS_JSON_STRING_TO_PRINT != null) {
                try {
                    JSONObject jsonObject = new JSONObject(ORDER_DTAILS_JSON_STRING_TO_PRINT);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return ORDER_DTAILS_JSON_STRING_TO_PRINT;
        }

        @Override
        protected void onPostExecute(String data) {

            try {
                // A failed request gives null data; the parse then throws and the catch blocks log
                // it, so nothing is printed.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray ProdData = jsonObject.getJSONArray("data");
                Log.e(TAG, "Selected  Data: " + ProdData);

                int total_prod_length = ProdData.length();
                Log.e(TAG, "total_prod_length" + total_prod_length);

                // Built with the activity context and never attached to a layout; it exists only
                // to render the invoice for printing.
                WebView webView = new WebView(context);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Returning false lets the WebView load any navigation itself instead of
                        // handing it to another app.
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i(TAG, "page finished loading " + url);
                        // Printing starts from onPageFinished, so the page has loaded before the
                        // print adapter is made; mWebView, which held the WebView while it loaded,
                        // is then cleared.
                        createWebPrintJob(view, "order_list_invoce");
                        mWebView = null;
                    }
                });

                // Totals default to "0.00" and the footer texts to empty text, which is what
                // prints when the response has no rows.
                String grand_total_discount = "0.00", discount_total = "0.00", delivery_charge = "0.00", grand_total = "0.00", customer_care = "", gst_in = "", seller_inst = "";

                if (delBoyName == null) {
                    delBoyName = "";
                }

                // Every value from the server is escaped before it goes into the page, so markup
                // characters in names or addresses print as text.
                String htmlDocument = "<html><body><h1 style='text-align:center;font-weight:bold'> " + Html.escapeHtml(shopName) + " </h1>\n";
                htmlDocument += "<h2 style='text-align:center'>" + Html.escapeHtml(shopAdress) + "</h2>\n";
                htmlDocument += "<h2 style='text-align:center'>https://www.order-desk.example/" + Html.escapeHtml(shopXtag) + "</h2>\n";
                htmlDocument += "<h2 style='font-weight:bold;text-align:center;'><p>" + Html.escapeHtml(printTitle) + "</p><p style='text-align:right'>" + Html.escapeHtml(invoceDate) + "</p></h2>\n";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<p style='font-weight:bold'>Name : " + Html.escapeHtml(custName) + "</p>\n";
                htmlDocument += "<p style='font-weight:bold'> " + Html.escapeHtml(userAddress) + "</p>\n";
                htmlDocument += "<p style='font-weight:bold'>Phone : " + Html.escapeHtml(userMob) + "</p>\n";
                htmlDocument += "<p style='font-weight:bold'> " + Html.escapeHtml(custGstNo) + "</p>\n";
                htmlDocument += "<table style='width:100%'>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Order No :" + Html.escapeHtml(OrderCode) + "</td>";
                htmlDocument += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Seq No :" + Html.escapeHtml(orderId) + "</td>";
                htmlDocument += "</tr>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Date :" + Html.escapeHtml(orderDate) + "</td>";
                htmlDocument += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Payment Mode :" + Html.escapeHtml(payType) + "</td>";
                htmlDocument += "</tr>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Delivery mode :" + Html.escapeHtml(delType) + "</td>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px;text-align:right;float:right'>Delivered By : ( " + Html.escapeHtml(delBoyName) + " )</td>";
                htmlDocument += "</tr>";
                htmlDocument += "</table>";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<table style='width:100%'>";
                htmlDocument += "<tr>";
                htmlDocument += "<th style='font-weight:bold;text-align:left'>Sl No</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:left'>Description</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Rate</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Qty</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Amount</th>";
                htmlDocument += "</tr>";


                // Item rows are appended to htmlDocument on each pass to grow the table.
                for (int i = 0; i < total_prod_length; i++) {
                    // Each pass appends one item row with serial number, description, rate,
                    // quantity and amount.
                    JSONObject mJsonObjectProperty = ProdData.getJSONObject(i);
                    String serial_no = mJsonObjectProperty.getString("serial_no");
                    String product_name = mJsonObjectProperty.getString("product_name");
                    String product_rate = mJsonObjectProperty.getString("rate");
                    String product_qty = mJsonObjectProperty.getString("qty");
                    String product_amount = mJsonObjectProperty.getString("amount");
                    String serviceTaxCode = mJsonObjectProperty.getString("tax_hsn_code");
                    String serviceTaxPercent = mJsonObjectProperty.getString("tax_type_value");
                    String totalSgstAmount = mJsonObjectProperty.getString("tax_value");
                    String totalCgstAmount = mJsonObjectProperty.getString("app_tax_value");
                    // Totals, GSTIN, customer care and instructions are read from every row and
                    // overwritten, so the last row's values print below the table.
                    grand_total = mJsonObjectProperty.getString("grand_total");
                    delivery_charge = mJsonObjectProperty.getString("delivery_charge");
                    discount_total = mJsonObjectProperty.getString("discount_total");
                    grand_total_discount = mJsonObjectProperty.getString("grand_total_discount");

                    gst_in = mJsonObjectProperty.getString("gst_in");
                    customer_care = mJsonObjectProperty.getString("customer_no");
                    // buyer_inst is the activity field, so the last print run's value stays there
                    // after this task.
                    buyer_inst = mJsonObjectProperty.getString("buyer_inst");
                    seller_inst = mJsonObjectProperty.getString("seller_inst");

                    // The text "null" from getString prints as an empty instruction.
                    if (buyer_inst == null || buyer_inst.equals("null")) {
                        buyer_inst = "";
                    }

                    if (seller_inst == null || seller_inst.equals("null")) {
                        seller_inst = "";
                    }

                    htmlDocument += "<tr>";
                    htmlDocument += "<td style='text-align:left;width:10%'>" + Html.escapeHtml(serial_no) + "</td>";
                    htmlDocument += "<td style='text-align:left;width:30%'>" + Html.escapeHtml(product_name) + "</td>";
                    htmlDocument += "<td style='text-align:right;width:10%'>" + Html.escapeHtml(product_rate) + "</td>";
                    htmlDocument += "<td style='text-align:right;width:10%'>" + Html.escapeHtml(product_qty) + "</td>";
                    htmlDocument += "<td style='text-align:right;width:10%'>" + Html.escapeHtml(product_amount) + "</td>";
                    htmlDocument += "</tr>";
                }

                htmlDocument += "</table>";
                htmlDocument += "<table style='width:100%'>";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + Html.escapeHtml(grand_total) + "</td></tr>";
                htmlDocument += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Delivery Charge  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + Html.escapeHtml(delivery_charge) + "</td></tr>";
                htmlDocument += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Discount Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + Html.escapeHtml(discount_total) + "</td></tr>";
                htmlDocument += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%;font-weight:bold'> Total Purchase Amount  </td><td>:</td><td style='text-align:right;width:15%;font-weight:bold'> ₹" + Html.escapeHtml(grand_total_discount) + "</td></tr>";

                htmlDocument += "<table>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='width:10%'>E & O E</td>";

                htmlDocument += "<td style='width:30%'>GSTIN : " + Html.escapeHtml(gst_in) + "</td>";
                htmlDocument += "<td style='width:30%'>Customer Care : " + Html.escapeHtml(customer_care) + "</td>";
                htmlDocument += "</tr>";
                htmlDocument += "</table>";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<table>";
                htmlDocument += "<tr>";
                htmlDocument += "<td>Buyer Special Instruction : " + Html.escapeHtml(buyer_inst) + "</td>";
                htmlDocument += "</tr>";
                htmlDocument += "<tr>";
                htmlDocument += "<td>Seller Special Instruction : </td>";
                htmlDocument += "<td>" + Html.escapeHtml(seller_inst) + "</td>";
                htmlDocument += "</tr>";
                htmlDocument += "</table>";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<p style='text-align:center'>POWERED bY !ORDERDESK</p>";
                htmlDocument += "</body></html>";


                // Inline HTML with no base URL. Loading is asynchronous and ends in
                // onPageFinished, which starts the print job.
                webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
                // Keeps a reference to the WebView until onPageFinished clears it.
                mWebView = webView;

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing errorssssssssss: " + je.getMessage());
            }


        }

        @Override
        protected void onCancelled() {
            print_order_details = null;
        }
    }


    /**
     * Fetches the order summary needed for the invoice header and starts one PrintOrderList per
     * summary row. It also resets spinner1's adapter from the delivery type. Its onClick does
     * nothing.
     */
    public class GetOrderDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        /**
         * loggedInUserId here is the task's own field, set from the constructor argument, and
         * hides the activity field of the same name.
         */
        String get_shop_list_url, loggedInUserId;

        GetOrderDetails(String logged_in_userId) {
            loggedInUserId = logged_in_userId;
        }

        @Override
        protected void onPreExecute() {
            // The path carries shop id, user id and order id, in that order.
            get_shop_list_url = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-order-summary-list-details/" + loggedInShopId + "/" + loggedInUserId + "/" + orderId;

            Log.e(TAG, "URL:" + get_shop_list_url);

            // Loading dialog stored in the shared alertDialog field; tapping the scroll view
            // dismisses whichever dialog that field holds at the time.
            alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // PrintOrderList writes this same holder later; each task clears it before its own
            // request.
            ORDER_DTAILS_JSON_STRING_TO_PRINT = null;
            try {
                URL url = new URL(get_shop_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                ORDER_DTAILS_JSON_STRING_TO_PRINT = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + ORDER_DTAILS_JSON_STRING_TO_PRINT);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (ORDER_DTAILS_JSON_STRING_TO_PRINT != null) {
                try {
                    JSONObject jsonObject = new JSONObject(ORDER_DTAILS_JSON_STRING_TO_PRINT);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerExceptionsssssss: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return ORDER_DTAILS_JSON_STRING_TO_PRINT;
        }

        @Override
        protected void onPostExecute(String data) {

            try {
                // A failed request gives null data; the parse throws and the catch blocks below
                // log it.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray OrderDetails = jsonObject.getJSONArray("data");
                String order_status_val = jsonObject.getString("status");
                int total_orders = OrderDetails.length();
                Log.e(TAG, "status:" + order_status_val);
                Log.e(TAG, "total:" + total_orders);
                Log.e(TAG, "Order List: " + OrderDetails);
                // Only a status of "200" dismisses the dialog and processes the rows.
                if (order_status_val.equals("200") || order_status_val.equals(200)) {
                    boolean flag = true;
                    alertDialog.dismiss();
                    // the first pass (i = -1) is skipped
                    for (int i = -1; i < total_orders; i++) {
                        if (flag == true) {

                            flag = false;

                        } else {

                            // The flag skipped the first pass, so i runs from 0 here and every
                            // element is read once.
                            JSONObject mJsonObjectProperty = OrderDetails.getJSONObject(i);
                            order_code = mJsonObjectProperty.getString("order_code");
                            order_id = mJsonObjectProperty.getString("order_id");
                            order_xtag = mJsonObjectProperty.getString("xtag");
                            order_mob = mJsonObjectProperty.getString("mobile");
                            pay_type = mJsonObjectProperty.getString("payment_type");
                            order_status = mJsonObjectProperty.getString("order_status");
                            order_delivery_status = mJsonObjectProperty.getString("delivery_type");
                            order_date = mJsonObjectProperty.getString("order_date");
                            order_amount = mJsonObjectProperty.getString("total_amount");
                            order_tran_id = mJsonObjectProperty.getString("tran_id");
                            report_title = mJsonObjectProperty.getString("report_title");
                            customer_name = mJsonObjectProperty.getString("customer_name");
                            delivery_satff_mob_no = mJsonObjectProperty.getString("delivery_staff_mob_no");
                            delivery_satff_username = mJsonObjectProperty.getString("delivery_staff_username");
                            shop_address = mJsonObjectProperty.getString("shop_address");
                            user_address = mJsonObjectProperty.getString("user_address");
                            shop_xtag = mJsonObjectProperty.getString("shop_xtag");
                            shop_name = mJsonObjectProperty.getString("shop_name");
                            // serial_no takes the same order_id value and is passed to
                            // PrintOrderList as its sequence id.
                            serial_no = mJsonObjectProperty.getString("order_id");
                            invoice_date = mJsonObjectProperty.getString("invoice_date");
                            customer_gst_no = mJsonObjectProperty.getString("customer_gst_no");

                            // Fresh list copies of the status arrays for the adapters, so the
                            // shared arrays are left unchanged.
                            List<String> doorDeliveryList = new ArrayList<>(Arrays.asList(doorDeliveryArray));
                            List<String> doorPickupList = new ArrayList<>(Arrays.asList(doorPickupArray));

                            ArrayAdapter<String> DiliveryAdapter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, doorDeliveryList);
                            ArrayAdapter<String> PickupAdapter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, doorPickupList);
                            Log.e(TAG, "delivery_mode:" + order_delivery_status);
                            DiliveryAdapter.setDropDownViewResource(R.layout.spinner_item);
                            PickupAdapter.setDropDownViewResource(R.layout.spinner_item);
                            // A new adapter replaces the status choices, and the text with a
                            // leading apostrophe is matched too; a delivery type other than the
                            // four listed texts leaves the current adapter in place.
                            if (order_delivery_status.equals("Door Delivery") || order_delivery_status.equals("'Door Delivery")) {
                                spinner1.setAdapter(DiliveryAdapter);
                            } else if (order_delivery_status.equals("Shop Pickup") || order_delivery_status.equals("'Shop Pickup")) {
                                spinner1.setAdapter(PickupAdapter);
                            }
                            if (order_status.equals(0) || order_status.equals("Open")) {
                                spinner1.setSelection(0);
                            }
                            // Each summary row starts its own print task, so n rows produce n
                            // print jobs.
                            print_order_list = new PrintOrderList(shop_name, shop_address, shop_xtag, report_title, customer_name, user_address, order_mob, serial_no,
                                    order_date, pay_type, order_delivery_status, delivery_satff_username, order_code, invoice_date, customer_gst_no);
                            print_order_list.execute((String) null);

                        }
                    }
                }

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerExceptionssssssss1: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * First task of the loading chain: it fetches the buyer's address for the phone number and
     * order, fills the address line and starts GetDeliveryDetails. Its onClick does nothing.
     */
    public class GetAddressDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        String get_buyer_address, phoneNo;

        GetAddressDetails(String phone_no) {
            phoneNo = phone_no;
        }

        @Override
        protected void onPreExecute() {
            // The path carries the buyer's phone number and the order id.
            get_buyer_address = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-buyer-address-details/" + phoneNo + "/" + orderId;

            Log.e(TAG, "URL:" + get_buyer_address);

            // The loading dialog is dismissed at the start of onPostExecute, whatever the result.
            alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            GET_ADDRESS_JSON_STRING = null;
            try {
                URL url = new URL(get_buyer_address);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                GET_ADDRESS_JSON_STRING = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + GET_ADDRESS_JSON_STRING);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (GET_ADDRESS_JSON_STRING != null) {
                try {
                    JSONObject jsonObject = new JSONObject(GET_ADDRESS_JSON_STRING);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return GET_ADDRESS_JSON_STRING;
        }

        @Override
        protected void onPostExecute(String data) {
            // Dismissed before parsing, so a failed load doesn't leave the dialog open.
            alertDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray buyerAdd = jsonObject.getJSONArray("data");
                String status = jsonObject.getString("status");
                int total = buyerAdd.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "Buyer Address: " + buyerAdd);
                Log.e(TAG, "total" + total);
                // Only a status of "200" fills the address and continues the chain; any other
                // status ends the loading here.
                if (status.equals(200) || status.equals("200")) {
                    // Reads only the first element. An empty data array makes getJSONObject throw
                    // JSONException, and GetDeliveryDetails is then never started.
                    for (int i = 0; i < 1; i++) {

                        JSONObject mJsonObjectProperty = buyerAdd.getJSONObject(i);
                        String door_no = mJsonObjectProperty.getString("field_door_no_value");
                        String address = mJsonObjectProperty.getString("field_address_value");
                        String address_line_1 = mJsonObjectProperty.getString("field_address_line_1_value");
                        String address_line_2 = mJsonObjectProperty.getString("field_address_line2_value");
                        String landmark = mJsonObjectProperty.getString("field_landmark_value");
                        String locality = mJsonObjectProperty.getString("field_locality_value");
                        String city = mJsonObjectProperty.getString("field_city_value");
                        String pincode = mJsonObjectProperty.getString("field_pin_code_value");
                        // The parts are joined with single spaces and " - " before the pin code; a
                        // missing part shows as the text "null".
                        buyer_address.setText(door_no + " " + address + " " + address_line_1 + " " + address_line_2 + " " + landmark + " " + locality + " " + city + " - " + pincode);

                    }

                    // Next task in the chain, keyed by the order code from preferences.
                    get_delivery_details = new OrderProcessing.GetDeliveryDetails(orderCode);
                    get_delivery_details.execute((String) null);
                }

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Second task of the loading chain: it fetches payment and delivery details and the list of
     * delivery agents, shows them, sets up the order-status and agent spinners and starts
     * DisplayProductList. Its onClick does nothing.
     */
    public class GetDeliveryDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        String ge_delivery_data, orderCode;

        GetDeliveryDetails(String order_code) {
            orderCode = order_code;
        }

        @Override
        protected void onPreExecute() {
            Log.e(TAG, "loggedInPageType" + loggedInPageType);
            // The history page uses its own endpoint; both paths carry order code, order id and
            // shop id.
            if (loggedInPageType.equals("history")) {
                ge_delivery_data = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-order-delivery-details-from-history-page/" + orderCode + "/" + orderId + "/" + loggedInShopId;
            } else {
                ge_delivery_data = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-order-delivery-details/" + orderCode + "/" + orderId + "/" + loggedInShopId;
            }

            Log.e(TAG, "URL:" + ge_delivery_data);

            alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            DELIVERY_DETAILS_JSON_STRING = null;
            try {
                URL url = new URL(ge_delivery_data);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                DELIVERY_DETAILS_JSON_STRING = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DELIVERY_DETAILS_JSON_STRING);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (DELIVERY_DETAILS_JSON_STRING != null) {
                try {
                    JSONObject jsonObject = new JSONObject(DELIVERY_DETAILS_JSON_STRING);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return DELIVERY_DETAILS_JSON_STRING;
        }

        @Override
        protected void onPostExecute(String data) {

            // Dismissed before parsing, so a failed load doesn't leave the dialog open.
            alertDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray delDetails = jsonObject.getJSONArray("data");
                String status = jsonObject.getString("status");
                // The agent list is read before the status check, so a response without
                // delivery_agent fails here, and the product list is never loaded.
                JSONArray del_boy_name = jsonObject.getJSONArray("delivery_agent");
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "Delivery Details: " + delDetails);
                Log.e(TAG, "Delivery Agents: " + del_boy_name);

                int total_details = delDetails.length();
                if (status.equals(200) || status.equals("200")) {

                    // Each element overwrites the shown details and the spinner setup, so the last
                    // element decides them.
                    for (int i = 0; i < total_details; i++) {

                        JSONObject mJsonObjectProperty = delDetails.getJSONObject(i);
                        String payment_mode = mJsonObjectProperty.getString("payment_type");
                        String transaction_id = mJsonObjectProperty.getString("transaction_id");
                        String order_date = mJsonObjectProperty.getString("ordered_time");
                        String call_before_coming = mJsonObjectProperty.getString("call_before_coming");
                        String del_type = mJsonObjectProperty.getString("delivery_type");
                        String total_amount = mJsonObjectProperty.getString("total_amount");
                        special_instructions = mJsonObjectProperty.getString("special_instruction");
                        String del_date = mJsonObjectProperty.getString("del_date");
                        String del_from_time = mJsonObjectProperty.getString("del_from_date");
                        String del_to_time = mJsonObjectProperty.getString("del_to_date");
                        String order_status_value = mJsonObjectProperty.getString("order_status");
                        String order_accept_status_value = mJsonObjectProperty.getString("order_accept_status");
                        del_boy = mJsonObjectProperty.getString("del_boy");
                        Log.e(TAG, "del_type:" + del_type);

                        // getString gives the text "null" for a missing transaction id; it shows
                        // as empty text.
                        if (transaction_id.equals("null") || transaction_id.equals(null)) {
                            transaction_id = "";
                        }

                        if (special_instructions.equals("null") || special_instructions.equals(null)) {
                            special_instructions = "";
                        }

                        TextView del_agent_name = findViewById(R.id.delivery_boy_name);
                        LinearLayout del_charge_layout = findViewById(R.id.orderPaymentLayout1);

                        // Shop pickup hides the agent label, the agent spinner and the
                        // delivery-charge section; other types show them.
                        if (del_type.equals("Shop Pickup")) {
                            del_agent_name.setVisibility(View.GONE);
                            spinner2.setVisibility(View.GONE);
                            del_charge_layout.setVisibility(View.GONE);

                        } else {
                            del_agent_name.setVisibility(View.VISIBLE);
                            spinner2.setVisibility(View.VISIBLE);
                            del_charge_layout.setVisibility(View.VISIBLE);
                        }
                        Log.e(TAG, "payment_mode:" + payment_mode);
                        khata_btn = findViewById(R.id.khata_btn);
                        // The khata button is shown only for this exact payment-mode text.
                        if (payment_mode.equals("Khata (On Account)")) {
                            khata_btn.setVisibility(View.VISIBLE);
                        } else {
                            khata_btn.setVisibility(View.GONE);
                        }

                        delivery_date = findViewById(R.id.delivery_date);
                        pay_mode = findViewById(R.id.pay_mode);
                        call_before = findViewById(R.id.call_before);
                        delivery_mode = findViewById(R.id.delivery_mode);
                        ordered_date = findViewById(R.id.ordered_date);
                        trsan_id = findViewById(R.id.trsan_id);
                        special_inst = findViewById(R.id.special_inst);
                        // Assigned here, before DisplayProductList starts, because the product
                        // table writes the order total to this view.
                        total_order_value = findViewById(R.id.total_order_value);
                        total_order_value.setTypeface(null, Typeface.BOLD);

                        // Server values are escaped, so only the b tags around the labels render
                        // as bold.
                        String html_delivery_date = "<b>Delivery Date : </b>" + Html.escapeHtml(del_date) + " " + Html.escapeHtml(del_from_time) + " To " + Html.escapeHtml(del_to_time);
                        String html_pay_mode = "<b>Payment Mode : </b>" + Html.escapeHtml(payment_mode);
                        String html_call_before = "<b>Call Before Coming : </b>" + Html.escapeHtml(call_before_coming);
                        String html_delivery_mode = "<b>Delivery Mode : </b>" + Html.escapeHtml(del_type);
                        String html_ordered_date = "<b>Ordered Date  : </b>" + Html.escapeHtml(order_date);
                        String html_trsan_id = "<b>Transaction Id : </b>" + Html.escapeHtml(transaction_id);
                        String html_special_inst = "<b>Special Instruction : </b>" + Html.escapeHtml(special_instructions);


                        delivery_date.setText(Html.fromHtml(html_delivery_date));
                        pay_mode.setText(Html.fromHtml(html_pay_mode));
                        call_before.setText(Html.fromHtml(html_call_before));
                        delivery_mode.setText(Html.fromHtml(html_delivery_mode));
                        ordered_date.setText(Html.fromHtml(html_ordered_date));
                        trsan_id.setText(Html.fromHtml(html_trsan_id));
                        special_inst.setText(Html.fromHtml(html_special_inst));


                        List<String> doorDeliveryList = new ArrayList<>(Arrays.asList(doorDeliveryArray));
                        List<String> doorPickupList = new ArrayList<>(Arrays.asList(doorPickupArray));

                        ArrayAdapter<String> DiliveryAdapter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, doorDeliveryList);
                        ArrayAdapter<String> PickupAdapter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, doorPickupList);
                        Log.e(TAG, "delivery_mode:" + del_type);
                        DiliveryAdapter.setDropDownViewResource(R.layout.spinner_item);
                        PickupAdapter.setDropDownViewResource(R.layout.spinner_item);
                        // These four delivery types use the door-delivery statuses, and pickup,
                        // with or without a leading apostrophe, uses the pickup statuses; any
                        // other type keeps the current adapter.
                        if (del_type.equals("Door Delivery") || del_type.equals("Courier") || del_type.equals("Demo Request") || del_type.equals("Select Delivery Type")) {
                            spinner1.setAdapter(DiliveryAdapter);
                        } else if (del_type.equals("Shop Pickup") || del_type.equals("'Shop Pickup")) {
                            spinner1.setAdapter(PickupAdapter);
                        }
                        // An accept status of "2" selects position 3, Cancelled. Otherwise
                        // order_status is used as the index, so "1" selects Dispatched for
                        // delivery or Packed & Ready for pickup. Text that isn't a number ends in
                        // the general catch with a toast, and the product list isn't loaded.
                        if (order_accept_status_value.equals(2) || order_accept_status_value.equals("2")) {
                            spinner1.setSelection(3);
                        } else {
                            spinner1.setSelection(Integer.parseInt(order_status_value));
                        }

                    }
                    // Agents are listed once after the details loop, whatever the number of detail
                    // elements.
                    int total_del_boy_name = del_boy_name.length();
                    String del_boy_name_value;
                    // The list starts with the placeholder, so the server's agent j lands at
                    // position j + 1.
                    List<String> delBoyList = new ArrayList<>(Arrays.asList(delAgentNameArray));
                    ArrayAdapter<String> del_boy_name_adpter = new ArrayAdapter<String>(OrderProcessing.this, R.layout.spinner_item, delBoyList);

                    for (int j = 0; j < total_del_boy_name; j++) {
                        JSONObject mJsonObject = del_boy_name.getJSONObject(j);
                        del_boy_name_value = mJsonObject.getString("del_boy_name");
                        delBoyList.add(del_boy_name_value);
                    }
                    del_boy_name_adpter.setDropDownViewResource(R.layout.spinner_item);
                    // The new adapter resets the selection to the placeholder at position 0 before
                    // the preselection below.
                    spinner2.setAdapter(del_boy_name_adpter);

                    Log.e(TAG, "del_boy :" + del_boy);
                    // An agent that the server lists is preselected at its own position. Otherwise
                    // two fixed agent names map to positions 1 and 2; any other name leaves
                    // position 0.
                    if (!del_boy.equals("") && !del_boy.equals(null) && !del_boy.equals("null")) {
                        if (delBoyList.contains(del_boy)) {
                            spinner2.setSelection(delBoyList.indexOf(del_boy));
                        } else if (del_boy.equals("Anita Rao") || del_boy.equals("Anita")) {
                            Log.e(TAG, "elsejnkjmk,");
                            spinner2.setSelection(1);
                        } else if (del_boy.equals("Ravi K") || del_boy.equals("Ravi")) {
                            spinner2.setSelection(2);
                        }
                    }

                    // Last step of the chain: the product table is built only after the delivery
                    // details are in place.
                    display_product_list = new OrderProcessing.DisplayProductList(orderId);
                    display_product_list.execute((String) null);
                }

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Sends the edited order to the server. onPreExecute, on the main thread, reads every product
     * row into a JSON array and collects the totals and spinner values; everything goes into one
     * GET path, and the server's message is shown on success. Its onClick does nothing.
     */
    public class UpdateOrder extends AsyncTask<String, String, String> implements View.OnClickListener {

        String update_order_details_url, ln_item;
        int tot;
        JSONArray prodArray;

        /**
         * The product count and array are stored but the request is built from the table as it
         * stands; only line_item goes into the path.
         */
        UpdateOrder(int prod_length, JSONArray product_list, String line_item) {
            tot = prod_length;
            prodArray = product_list;
            ln_item = line_item;
        }

        @Override
        protected void onPreExecute() {
            // One object per data row with the keys prod_id, prod_name, qty_accepted, amount and
            // status.
            JSONArray array = new JSONArray();
            JSONObject obj;
            String product_id = "", product_name = "", qty_accepted = "", amount_val = "", status_val = "", array_to_sent = "";
            TableLayout table_layout = findViewById(R.id.tableLayout);
            // Starts at 1 to skip the header row; separator Views fail the TableRow test.
            for (int i = 1; i < table_layout.getChildCount(); i++) {
                View viewChild = table_layout.getChildAt(i);

                if (viewChild instanceof TableRow) {
                    obj = new JSONObject();

                    // Reads the cells at the fixed positions DisplayProductList uses: 0 id, 1
                    // name, 7 accepted quantity, 8 amount, 9 status.
                    View prodId = ((TableRow) viewChild).getChildAt(0);
                    View prodName = ((TableRow) viewChild).getChildAt(1);
                    View qtyAccept = ((TableRow) viewChild).getChildAt(7);
                    View amount = ((TableRow) viewChild).getChildAt(8);
                    View status = ((TableRow) viewChild).getChildAt(9);

                    if (prodId instanceof TextView) {
                        product_id = ((TextView) prodId).getText().toString();

                    }
                    if (prodName instanceof TextView) {
                        product_name = ((TextView) prodName).getText().toString();
                    }
                    if (qtyAccept instanceof EditText) {
                        qty_accepted = ((EditText) qtyAccept).getText().toString();
                        Log.e(TAG, "qty_accepted1111 " + qty_accepted);

                    } else if (qtyAccept instanceof TextView) {
                        qty_accepted = ((EditText) qtyAccept).getText().toString();
                        Log.e(TAG, "qty_accepted2222 " + qty_accepted);

                    }
                    if (amount instanceof TextView) {
                        amount_val = ((TextView) amount).getText().toString();
                    }

                    if (status instanceof TextView) {
                        status_val = ((TextView) status).getText().toString();
                    }
                    try {
                        obj.put("prod_id", product_id);
                        obj.put("prod_name", product_name);
                        obj.put("qty_accepted", qty_accepted);
                        obj.put("amount", amount_val);
                        obj.put("status", status_val);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                    Log.e(TAG, "" + array);

                }
            }

            // The summary values are read from the views as last written by the watchers and
            // changeStatusValue.
            final TextView tot_amount_val = findViewById(R.id.tot_amount_val);
            final TextView amount_value = findViewById(R.id.amount_val);

            EditText seller_remarks = findViewById(R.id.seller_remarks);
            final EditText desc_amount = findViewById(R.id.desc_amount_val);
            final EditText del_charge = findViewById(R.id.del_charge_val);

            // amount_val and tot_amount_val must hold numeric text such as "400.00" or "410.0" for
            // these parses.
            double AmountVal = Double.parseDouble(amount_value.getText().toString());
            double totAmountVal = Double.parseDouble(tot_amount_val.getText().toString());

            double desc_amount_val = 0.0;
            double del_charge_val = 0.0;
            // A blank discount or delivery charge, or a lone decimal point, is sent as 0.0.
            if (desc_amount.getText().toString().equals(" ") || desc_amount.getText().toString().equals("") || desc_amount.getText().toString().equals(".") || desc_amount.getText().toString().equals("null") || desc_amount.getText().toString().equals(null)) {

                desc_amount_val = 0.0;

            } else {
                if (desc_amount.getText().toString().length() > 0) {
                    desc_amount_val = Double.parseDouble(desc_amount.getText().toString());
                }
            }
            if (del_charge.getText().toString().equals(" ") || del_charge.getText().toString().equals("") || del_charge.getText().toString().equals(".") || del_charge.getText().toString().equals("null") || del_charge.getText().toString().equals(null)) {

                del_charge_val = 0.0;

            } else {
                if (del_charge.getText().toString().length() > 0) {
                    del_charge_val = Double.parseDouble(del_charge.getText().toString());
                }
            }

            // The texts of the selected items are sent, for example Dispatched; with no agent
            // chosen, spinner2 sends the placeholder text at position 0.
            String order_status = spinner1.getSelectedItem().toString();
            String delivery_agent_name = spinner2.getSelectedItem().toString();
            String sellerremarks = seller_remarks.getText().toString();
            // Encoded into locals, so a second Update does not encode the fields twice.
            String specialInstructions = special_instructions, shopName = loggedInShop;

            try {
                // URLEncoder form-encodes its input: a space becomes '+', so "Order Open" is sent
                // as "Order+Open".
                order_status = URLEncoder.encode(order_status, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                delivery_agent_name = URLEncoder.encode(delivery_agent_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                specialInstructions = URLEncoder.encode(specialInstructions, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                sellerremarks = URLEncoder.encode(sellerremarks, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // The row array is sent as JSON text, form-encoded into the last path segment.
                array_to_sent = URLEncoder.encode(String.valueOf(array), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                shopName = URLEncoder.encode(shopName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The segment order is what the server reads by position. Doubles enter through string
            // concatenation, so 410 appears as "410.0", and the accept status goes in as its
            // position 0, 1 or 2.
            update_order_details_url = System.getProperty("api.host", "https://www.order-desk.example") + "/api/update-order-details/" + orderId + "/" + totAmountVal + "/" + spinner.getSelectedItemPosition() + "/" + order_status +
                    "/" + delivery_agent_name + "/" +
                    specialInstructions + "/" + sellerremarks + "/" + desc_amount_val + "/" + loggedInShopId + "/" + del_charge_val + "/" + AmountVal + "/" + orderCode + "/" + buyerMobile
                    + "/" + shopName + "/" + ln_item + "/" + array_to_sent;

            Log.e(TAG, "URL:" + update_order_details_url);

            // Replaces the shared dialog with an updating message, shown until the result arrives.
            alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();
            alertDialog.setMessage("Updating Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Cleared before the request, so a failed update returns null.
            ORDER_UPDATE_STATUS = null;
            try {
                URL url = new URL(update_order_details_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                ORDER_UPDATE_STATUS = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + ORDER_UPDATE_STATUS);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (ORDER_UPDATE_STATUS != null) {
                try {
                    JSONObject jsonObject = new JSONObject(ORDER_UPDATE_STATUS);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerExceptionsssssss: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return ORDER_UPDATE_STATUS;
        }

        @Override
        protected void onPostExecute(String data) {

            try {
                // A failed request gives null data; the parse throws and the catch blocks below
                // handle it.
                JSONObject jsonObject = new JSONObject(data);
                String order_status_val = jsonObject.getString("status");
                String response = jsonObject.getString("data");
                Log.e(TAG, "status:" + order_status_val);
                Log.e(TAG, "OrderUpdateDetails : " + response);

                // On "200" the updating dialog is replaced by one showing the server's data text.
                if (order_status_val.equals("200") || order_status_val.equals(200)) {
                    alertDialog.dismiss();
                    alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();
                    alertDialog.setMessage(response);
                    ScrollView group = findViewById(R.id.scrollView);
                    group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });
                    alertDialog.show();
                }

            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerExceptionssssssss1: " + ex.getMessage());
                // This branch closes the updating dialog and asks the user to try again; the JSON
                // branch only logs.
                alertDialog.dismiss();
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Please Try Again", Toast.LENGTH_SHORT).show();
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Fetches the buyer's khata balance for this order and shop and shows it as HTML in a dialog.
     * It is started from the khata button, which GetDeliveryDetails shows only for khata payments.
     * Its onClick does nothing.
     */
    public class GetKhataDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        String get_khata_details, khata_user_id;

        GetKhataDetails(String user_id) {
            khata_user_id = user_id;
        }


        @Override
        protected void onPreExecute() {
            // The path carries user id, order id, buyer mobile and shop id.
            get_khata_details = System.getProperty("api.host", "https://www.order-desk.example") + "/api/get-khata-details/" + khata_user_id + "/" + orderId + "/" + buyerMobile + "/" + loggedInShopId;

            Log.e(TAG, "URL:" + get_khata_details);

            // The dialog is created here but shown only in onPostExecute, after the WebView has
            // been set as its view.
            alertDialog = new AlertDialog.Builder(OrderProcessing.this).create();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Cleared before the request, so a failed fetch returns null.
            GET_KHATA_JSON_STRING = null;
            try {
                URL url = new URL(get_khata_details);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                GET_KHATA_JSON_STRING = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + GET_KHATA_JSON_STRING);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (GET_KHATA_JSON_STRING != null) {
                try {
                    JSONObject jsonObject = new JSONObject(GET_KHATA_JSON_STRING);
                    String responseStatus = jsonObject.getString("success");

                    if (responseStatus.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + responseStatus);
                    } else {
                        Log.e(TAG, "Response status: " + responseStatus);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return GET_KHATA_JSON_STRING;
        }

        @Override
        protected void onPostExecute(String data) {
            String to = "", salutation = "", buyer_name = "", value, credit = "", khata_limit = "", limit_available = "";

            try {
                // A failed request gives null data; the parse throws, the catch blocks log it, and
                // no dialog appears.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray khatadetails = jsonObject.getJSONArray("data");
                String status = jsonObject.getString("status");
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "Khata Details: " + khatadetails);

                int len = khatadetails.length();
                // Only a status of "200" shows the dialog.
                if (status.equals("200") || status.equals(200)) {
                    // Each element overwrites the values, so the last one is shown; with an empty
                    // array every value shows as empty text.
                    for (int i = 0; i < len; i++) {
                        JSONObject mJsonObjectProperty = khatadetails.getJSONObject(i);
                        to = mJsonObjectProperty.getString("to");
                        salutation = mJsonObjectProperty.getString("salutation");
                        buyer_name = mJsonObjectProperty.getString("buyer_name");
                        value = mJsonObjectProperty.getString("value");
                        credit = mJsonObjectProperty.getString("credit");
                        khata_limit = mJsonObjectProperty.getString("khata_limit");
                        limit_available = mJsonObjectProperty.getString("limit_available");

                    }
                    // Values from the server are escaped before going into the markup, so only the
                    // page's own tags render.
                    String htmlDocument = "<html><body><div style='display:inline-flex;margin-top:0'><p  style='font-weight:bold;margin-bottom:0;'> Payable " + Html.escapeHtml(to) + " : </p><p style='margin-bottom:0'> " + Html.escapeHtml(salutation) + " " + Html.escapeHtml(buyer_name) + "</p></div>\n";
                    htmlDocument += "<div style='display:inline-flex'><p style='font-weight:bold;margin-bottom:0'>[Credit : </p><p style='margin-bottom:0'>  " + Html.escapeHtml(credit) + "</p></div>\n";
                    htmlDocument += "<div style='display:inline-flex'><p style='font-weight:bold;margin-bottom:0'> + Khata Limit : </p><p style='margin-bottom:0'> " + Html.escapeHtml(khata_limit) + " ]</p></div>\n";
                    htmlDocument += "<div style='display:inline-flex'><p style='font-weight:bold;margin-bottom:0'> Limit Available : </p><p style='margin-bottom:0'> " + Html.escapeHtml(limit_available) + "</p></div>";
                    htmlDocument += "</body></html>";

                    // Built with the application context and given zoom controls and no scroll
                    // bars; it becomes the dialog's content view.
                    WebView wv = new WebView(getApplicationContext());

                    wv.getSettings().setBuiltInZoomControls(true);
                    wv.setVerticalScrollBarEnabled(false);
                    wv.setHorizontalScrollBarEnabled(false);
                    wv.loadDataWithBaseURL(null, htmlDocument, "text/html", "utf-8", null);

                    // The WebView loads its HTML in the background while the dialog is being
                    // shown.
                    alertDialog.setView(wv);
                    ScrollView group = findViewById(R.id.scrollView);
                    group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });
                    alertDialog.show();
                }
            } catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
            } catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                Toast.makeText(OrderProcessing.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
}
