/*
 * Shows a shop's orders in two tables built in code, one for web orders and one for phone orders,
 * each filled from JSON fetched over HTTP, and prints a chosen order as an HTML invoice through
 * the system print service. onCreate reads the logged-in user's values from the UserDetails
 * preferences and starts one load task per table; the Search, Reset and section toggle buttons
 * drive the rest. Each task forms its URL in onPreExecute on the main thread, reads the whole
 * response body in doInBackground, and rebuilds its table in onPostExecute, where each row's print
 * icon starts a print task. The tasks share the activity's alertDialog, counters, editor and print
 * task fields, and both print tasks render into a WebView that createWebPrintJob prints once the
 * page has loaded.
 */
package com.example.orderprocessing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All five task classes are inner classes, so each task reads and writes this activity's fields
 * directly: the logged-in values, the editor, the shared alertDialog, the counters and the print
 * task fields. Every task callback except doInBackground runs on the main thread, which is why
 * views are looked up and changed only in onPreExecute and onPostExecute.
 */
public class OrderHistoryActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate from the UserDetails preferences, with an empty string for any
     * missing key, so none of them is null once onCreate has run and the equals calls on
     * loggedInType cannot throw. loggedInShopId is the first path segment of both list URLs and
     * both search URLs; loggedInType decides where the home tab leads and whether order codes can
     * be clicked.
     */
    String loggedInType=null, loggedInUserXtag=null, loggedInUserId=null, loggedInShop=null,loggedInShopId=null;
    /**
     * Created in onCreate from the UserDetails store. The order code click handlers put six keys
     * through it and commit them before OrderProcessing is started.
     */
    SharedPreferences.Editor editor;
    /**
     * The activity itself; the print tasks pass it to each new WebView they create on the main
     * thread.
     */
    final Context context = this;
    /**
     * One dialog slot shared by all tasks. GetWebOrderDetails, SearchWebOrderDetails and
     * PrintPhoneOrderList each build a new dialog into it in onPreExecute, while the phone list
     * and phone search tasks never create one and only dismiss whatever it holds. onCreate starts
     * the web task first, so the slot is filled before any phone task reaches onPostExecute.
     */
    AlertDialog alertDialog;
    /**
     * Each of these fields holds the most recent task of its kind. A new instance is made for
     * every load, search or print because an AsyncTask can be executed only once; calling execute
     * again on a used instance throws IllegalStateException.
     */
    private GetWebOrderDetails getWebOrderdetails = null;
    private GetPhoneOrderDetails getPhoneOrderdetails = null;
    private SearchPhoneOrderDetails searchPhoneOrderdetails = null;
    private SearchWebOrderDetails searchWebOrderdetails = null;
    private PrintOrderList print_order_list = null;
    private PrintPhoneOrderList print_phone_order_list = null;
    /**
     * Bound in onCreate. count_order shows the web row count and count_order1 the phone row count;
     * HistorypageLabel switches among the Shop, Web and Phone Orders titles as the sections are
     * toggled.
     */
    TextView HistorypageLabel,seller_name,count_order,count_order1;
    /**
     * Assigned in the search tasks' onPreExecute rather than in onCreate, so each stays null until
     * the first search of its kind.
     */
    EditText order_search,order_search1;

    /**
     * These response fields are static, so they are shared by every task instance and outlive a
     * recreated activity. Each doInBackground clears its field before the request and returns it,
     * so a failed request returns null.
     */
    private static String DISPLAY_WEB_ORDER_LIST;
    private static String DISPLAY_PHONE_ORDER_LIST;
    private static String ORDER_DTAILS_JSON_STRING_TO_PRINT;
    private static String PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT;
    private static String SEARCH_WEB_ORDER_LIST;
    private static String SEARCH_PHONE_ORDER_LIST;

    /**
     * Tag for every Log call in this activity; most messages, including plain progress such as
     * URLs and counts, are logged at error level.
     */
    private String TAG = OrderHistoryActivity.class.getSimpleName();
    /**
     * Holds the invoice WebView from the moment its HTML is handed over until onPageFinished
     * clears it after sending the page to the print service. Both print tasks use this one field.
     */
    private WebView mWebView;

    /**
     * Handles taps on the bottom navigation bar bound in onCreate.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Only a Seller is sent to the shop list; for any other type the home tap
                    // starts nothing.
                    if(loggedInType.equals("Seller")){
                        Intent shopListActivity = new Intent(OrderHistoryActivity.this, ShopListActivity.class);
                        startActivity(shopListActivity);
                    }
                    break;

                case R.id.navigation_profile:
                    Intent profileActivity = new Intent(OrderHistoryActivity.this, ProfileActivity.class);
                    startActivity(profileActivity);
                    break;

            }
            // Returning false tells BottomNavigationView not to mark the tapped item as selected,
            // so the bar keeps its current highlight after either tap.
            return false;
        }

    };

    /**
     * Binds views, reads the session, starts both list loads and wires the buttons. setContentView
     * has to run first, since every findViewById below, including those inside the listeners,
     * reads from that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_history);

        // The two toggle buttons show glyphs from this font file rather than text labels; each
        // button's glyph is swapped between two code points as its section opens and closes.
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        final Button hide_scrollView1 = findViewById(R.id.hide_scrollView1);
        final Button hide_scrollView2 = findViewById(R.id.hide_scrollView2);

        hide_scrollView1.setTypeface(font);
        hide_scrollView2.setTypeface(font);

        // Both sections start with the same glyph; the click handlers decide open or closed from
        // view visibility, never from this text.
        hide_scrollView1.setText("\uF067");
        hide_scrollView2.setText("\uF067");
        //set default preference
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);

        //fetch logged-in user details
        SharedPreferences settings = getSharedPreferences("UserDetails",Context.MODE_PRIVATE);
        // getString returns the given default when a key is absent, so a missing uid or shopId
        // leaves an empty path segment in the request URLs: with shopId missing and uid 7, the web
        // list path ends in "get-web-order-summary-list//7". The toString call returns the same
        // string.
        loggedInUserXtag = settings.getString("xtag","").toString();
        loggedInUserId = settings.getString("uid","").toString();
        loggedInShop = settings.getString("shopName","").toString();
        loggedInShopId = settings.getString("shopId","").toString();
        loggedInType = settings.getString("type","").toString();
        // getSharedPreferences returns one shared instance per file name, so this editor and the
        // settings object read above act on the same UserDetails store.
        editor = sharedPreferences.edit();
        Log.e(TAG, "loggedInType :"+loggedInType);
        Log.e(TAG, "loggedInUserId :"+loggedInUserId);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        HistorypageLabel = findViewById(R.id.shop_order);
        // The header starts with the shop-wide title; the section toggles swap it for the web or
        // phone title and back.
        HistorypageLabel.setText(loggedInShop+" - Shop Orders");
        seller_name = findViewById(R.id.sellerName);
        seller_name.setText(loggedInUserXtag);
        count_order = findViewById(R.id.countOrder);
        count_order1 = findViewById(R.id.countOrder1);

        // The web task goes first because its onPreExecute, which runs synchronously inside
        // execute, creates and shows the shared dialog that the phone task's onPostExecute later
        // dismisses. With the default serial executor the two requests then run one after the
        // other on a single background thread.
        getWebOrderdetails = new GetWebOrderDetails(loggedInUserId);
        getWebOrderdetails.execute((String) null);
        getPhoneOrderdetails = new GetPhoneOrderDetails(loggedInUserId);
        getPhoneOrderdetails.execute((String) null);

        // Each press builds a new search task, which reads the search box when it starts, so the
        // text at the moment of the press is what is sent.
        Button search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchWebOrderdetails = new SearchWebOrderDetails(loggedInUserId);
                searchWebOrderdetails.execute((String) null);
            }
        });

        // Same for the phone section; that task reads order_search1 and shows no dialog of its
        // own.
        Button search1 = findViewById(R.id.search1);
        search1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchPhoneOrderdetails = new SearchPhoneOrderDetails(loggedInUserId);
                searchPhoneOrderdetails.execute((String) null);
            }
        });

        // Opens or closes the web section, which is its list plus its search bar, and updates the
        // header and glyph to match.
        hide_scrollView1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both views are looked up on every click rather than kept; they come from the
                // layout set in onCreate.
                final LinearLayout linear_layout = findViewById(R.id.linearLayout);
                LinearLayout searchLayout = findViewById(R.id.searchLayout);
                Log.e(TAG, "vbsible:" + linear_layout.getVisibility());
                // The web section opens if either its list or its search bar is gone, showing both
                // together, and it closes only when both are visible.
                if ((linear_layout.getVisibility() == View.GONE) || (searchLayout.getVisibility() == View.GONE)) {
                    linear_layout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    hide_scrollView1.setText("\uF068");
                    HistorypageLabel.setText(loggedInShop+" - Web Orders");
                } else {
                    linear_layout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    HistorypageLabel.setText(loggedInShop+" - Shop Orders");
                    hide_scrollView1.setText("\uF067");

                }
            }
        });

        // Opens or closes the phone section, with the same header and glyph changes as the web
        // toggle.
        hide_scrollView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LinearLayout linear_layout1 = findViewById(R.id.linearLayout1);
                LinearLayout searchLayout1 = findViewById(R.id.searchLayout1);
                Log.e(TAG, "vbsible:" + linear_layout1.getVisibility());
                // Unlike the web toggle, only the list's visibility is tested: with the list shown
                // and the search bar hidden, a tap closes both rather than opening them.
                if ((linear_layout1.getVisibility() == View.GONE)) {
                    linear_layout1.setVisibility(View.VISIBLE);
                    searchLayout1.setVisibility(View.VISIBLE);
                    hide_scrollView2.setText("\uF068");
                    HistorypageLabel.setText(loggedInShop+" - Phone Orders");

                } else {
                    linear_layout1.setVisibility(View.GONE);
                    searchLayout1.setVisibility(View.GONE);
                    HistorypageLabel.setText(loggedInShop+" - Shop Orders");
                    hide_scrollView2.setText("\uF067");

                }
            }
        });

        // The reset buttons undo a search: each empties its box, restores its table and note, and
        // reloads the full list for its section.
        final Button reset = findViewById(R.id.reset);
        final Button reset1 = findViewById(R.id.reset1);

        reset.setOnClickListener(new View.OnClickListener() {
            // Looked up once when the listener object is created during onCreate, after the layout
            // is set, and then kept by the listener; the null check covers a layout without this
            // id.
            final EditText search_text = findViewById(R.id.order_search);
            public void onClick(View v) {

                if (search_text != null) {
                    search_text.setText("");
                }

                // This re-shows a table that an empty search hid and clears its note, then reloads
                // the unfiltered list. The full list URL carries no query, so clearing the box only keeps it in
                // step with what is shown.
                TableLayout ll = findViewById(R.id.tableLayout);
                ll.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ot_vas_details_history_list_area)).setText("");
                // The reload creates and shows a new shared dialog, since GetWebOrderDetails does
                // so in onPreExecute.
                getWebOrderdetails = new GetWebOrderDetails(loggedInUserId);

                getWebOrderdetails.execute((String) null);

            }
        });

        reset1.setOnClickListener(new View.OnClickListener() {
            // Mirrors the web reset for the phone section, using order_search1, tableLayout1 and
            // the phone note.
            final EditText search_text1 = findViewById(R.id.order_search1);
            public void onClick(View v) {

                if (search_text1 != null) {
                    search_text1.setText("");
                }

                // Restoring visibility and clearing the note are needed here because
                // GetPhoneOrderDetails never changes either one, so a table hidden by an empty
                // phone search would otherwise stay hidden after the reload.
                TableLayout ll = findViewById(R.id.tableLayout1);
                ll.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ot_vas_details_history_list_area1)).setText("");
                // This reload shows no dialog of its own; its onPostExecute dismisses whatever
                // dialog the shared field holds at that time.
                getPhoneOrderdetails = new GetPhoneOrderDetails(loggedInUserId);

                getPhoneOrderdetails.execute((String) null);

            }
        });

    }

    /**
     * Fetches the web orders that match the text in order_search and redraws the web table with
     * them. Unlike GetWebOrderDetails it checks the row count first, so an empty result hides the
     * table and shows a note instead of a bare header row.
     */
    public class SearchWebOrderDetails extends AsyncTask <String, String, String> implements View.OnClickListener {
        String search_shop_list_url;
        String loggedInUserId;

        /**
         * Keeps its own copy of the user id, which shadows the activity field of the same name
         * inside this class and is the one used in the URL.
         */
        SearchWebOrderDetails(String userId) {
            this.loggedInUserId = userId;
        }

        /**
         * Runs on the main thread inside execute, before any background work, so the search text
         * and the dialog are set up before the request starts.
         */
        @Override
        protected void onPreExecute() {
            // The box is read here because onPreExecute runs on the main thread; doInBackground
            // must not touch views.
            order_search = findViewById(R.id.order_search);
            String search_web_text = order_search.getText().toString();

            // The host comes from the api.host system property, with the given default when it is
            // unset. Only the search text is percent-encoded: Uri.encode turns "a b/c" into
            // "a%20b%2Fc", so a slash typed by the user cannot add a path segment. An empty box
            // leaves the URL ending in a slash.
            search_shop_list_url = System.getProperty("api.host", "https://www.storefront.example") + "/api/search-web-order-summary-list/"+ loggedInShopId+"/"+loggedInUserId+"/"+Uri.encode(search_web_text);

            Log.e(TAG, "URL:"+search_shop_list_url);

            // A new loading dialog replaces whatever the shared field held; onPostExecute
            // dismisses it when rows are drawn, when the result is empty, or on a
            // NullPointerException.
            alertDialog = new AlertDialog.Builder(OrderHistoryActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            // onclickListener for outside click of Allert dilog
            ScrollView group = findViewById(R.id.scrollView);
            // A tap on the page's scroll view also dismisses the loading dialog. The listener is
            // set again on each search, replacing the one set before.
            group.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        /**
         * Runs on a background thread, so it only fetches and checks text and returns it; all
         * drawing waits for onPostExecute.
         */
        @Override
        protected String doInBackground(String... strings) {
            SEARCH_WEB_ORDER_LIST = null;
            try {
                URL url = new URL(search_shop_list_url);
                // openConnection makes a plain GET. getInputStream throws an IOException when the
                // server answers with an error status, which the catches below log, leaving the
                // result null.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                // No charset is given, so the platform default is used, which on Android is UTF-8.
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                // readLine drops each line ending and one newline is added back per line; the trim
                // below removes the final one, so a one-line body ending in CRLF is stored without
                // it.
                while((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                // Kept apart from the full list field.
                SEARCH_WEB_ORDER_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + SEARCH_WEB_ORDER_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                // Any other exception is caught here too and likewise leaves the field null, so
                // onPostExecute receives null.
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            // This success check only logs. Whatever the value, and even when the key is missing
            // and a JSONException is logged, the raw text is still returned and onPostExecute
            // parses it again.
            if (SEARCH_WEB_ORDER_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(SEARCH_WEB_ORDER_LIST);

                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            // Null when the request failed, otherwise the whole trimmed body.
            return SEARCH_WEB_ORDER_LIST;
        }
        /**
         * Runs on the main thread with the text from doInBackground and rebuilds the web table
         * from its data array.
         */
        @Override
        protected void onPostExecute(String result) {
            // Fallback text for the Trans. Id column when a row's tran_id comes back as the text
            // "null".
            String tran_id = "";
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray OrderDetails = jsonObj.getJSONArray("data");
                // getJSONArray above throws JSONException when data is missing or not an array, so
                // nothing below runs and the table is left as it was. getString turns a numeric
                // status into text, so a JSON status of 200 becomes "200" and matches the string
                // test further down.
                String status = jsonObj.getString("status");
                int total_orders = OrderDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_orders);
                Log.e(TAG, "Order List: " + OrderDetails);

                // Rows are drawn only when there is at least one order and status is "200". With
                // orders but another status nothing is redrawn, yet the note below is still
                // cleared and the table shown.
                if (total_orders>0) {
                    TableLayout ll = findViewById(R.id.tableLayout);
                    if (status.equals("200")) {
                        alertDialog.dismiss();

                        // Removes every old header, data row and separator, so repeated searches
                        // replace the table rather than stack onto it.
                        ll.removeAllViewsInLayout();
                        boolean flag = true;
                        // The loop starts at -1 to make one extra pass; flag, not i, selects the
                        // header and is true only on that first pass. For 3 orders the passes are
                        // i = -1 for the header, then 0, 1 and 2 for the data rows, giving 4 rows,
                        // each followed by a separator.
                        for (int i = -1; i < total_orders; i++) {
                            // Set on every pass to the same value, the full length of the data
                            // array.
                            count_order.setText(Integer.toString(total_orders));
                            TableRow tr_head = new TableRow(getApplicationContext());
                            // Colours are resolved from resources on each pass; the accent colour
                            // is the header background and is overridden by a stripe colour on
                            // data rows.
                            int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                            int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            //adding header row
                            if (flag) {
                                // The header has ten cells in the same order as the ten views each
                                // data row adds: Code, !Tag, Phone, Pay Type, Status, Delivery,
                                // Order Date, Amount, Trans. Id, and a blank cell above the print
                                // icon. Adding or removing a column means changing both places.
                                TextView label1 = new TextView(getApplicationContext());
                                label1.setText("Code");
                                label1.setGravity(Gravity.CENTER);
                                label1.setTextColor(text_color);
                                label1.setWidth(20);
                                label1.setPadding(10, 10, 10, 10);
                                tr_head.addView(label1);

                                TextView label2 = new TextView(getApplicationContext());
                                label2.setText("!Tag");
                                label2.setGravity(Gravity.CENTER);
                                label2.setTextColor(text_color);
                                label2.setWidth(200);
                                label2.setPadding(10, 10, 10, 10);
                                tr_head.addView(label2);

                                TextView label3 = new TextView(getApplicationContext());
                                label3.setText("Phone");
                                label3.setGravity(Gravity.CENTER);
                                label3.setTextColor(text_color);
                                label3.setWidth(200);
                                label3.setPadding(10, 10, 10, 10);
                                tr_head.addView(label3);

                                TextView label4 = new TextView(getApplicationContext());
                                label4.setText("Pay Type");
                                label4.setGravity(Gravity.CENTER);
                                label4.setTextColor(text_color);
                                label4.setWidth(200);
                                label4.setPadding(10, 10, 10, 10);
                                tr_head.addView(label4);

                                TextView label5 = new TextView(getApplicationContext());
                                label5.setText("Status");
                                label5.setGravity(Gravity.CENTER);
                                label5.setTextColor(text_color);
                                label5.setWidth(200);
                                label5.setPadding(10, 10, 10, 10);
                                tr_head.addView(label5);

                                TextView label6 = new TextView(getApplicationContext());
                                label6.setText("Delivery");
                                label6.setGravity(Gravity.CENTER);
                                label6.setTextColor(text_color);
                                label6.setWidth(200);
                                label6.setPadding(10, 10, 10, 10);
                                tr_head.addView(label6);

                                TextView label7 = new TextView(getApplicationContext());
                                label7.setText("Order Date");
                                label7.setGravity(Gravity.CENTER);
                                label7.setTextColor(text_color);
                                label7.setWidth(200);
                                label7.setPadding(10, 10, 10, 10);
                                tr_head.addView(label7);

                                TextView label8 = new TextView(getApplicationContext());
                                label8.setText("Amount");
                                label8.setGravity(Gravity.CENTER);
                                label8.setTextColor(text_color);
                                label8.setWidth(200);
                                label8.setPadding(10, 10, 10, 10);
                                tr_head.addView(label8);

                                TextView label9 = new TextView(getApplicationContext());
                                label9.setText("Trans. Id");
                                label9.setGravity(Gravity.CENTER);
                                label9.setTextColor(text_color);
                                label9.setWidth(200);
                                label9.setPadding(10, 10, 10, 10);
                                tr_head.addView(label9);

                                TextView label10 = new TextView(getApplicationContext());
                                label10.setText(" ");
                                label10.setGravity(Gravity.CENTER);
                                label10.setTextColor(text_color);
                                label10.setWidth(200);
                                label10.setPadding(10, 10, 10, 10);
                                tr_head.addView(label10);

                                ll.addView(tr_head);

                                // Separator views, 2 pixels high under the header and 1 pixel
                                // under each data row, added to the table as children of their own
                                // between the rows.
                                View vline = new View(getApplicationContext());
                                vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                                ll.addView(vline);

                                flag = false;
                            } else {
                                // Reset to the header colour first; the stripe choice below then
                                // replaces it.
                                tr_head.setBackgroundColor(back_color);
                                tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                                // Index i is 0 or more here, since the header pass used i = -1.
                                JSONObject mJsonObjectProperty = OrderDetails.getJSONObject(i);

                                // Every value is read with getString, which throws JSONException
                                // when a key is missing; that ends the whole loop, so rows already
                                // added stay and later ones are not drawn. A JSON null arrives as
                                // the text "null".
                                final String order_code = mJsonObjectProperty.getString("order_code");
                                final String order_id = mJsonObjectProperty.getString("order_id");
                                final String order_xtag = mJsonObjectProperty.getString("xtag");
                                final String order_mob = mJsonObjectProperty.getString("mobile");
                                final String pay_type = mJsonObjectProperty.getString("payment_type");
                                final String order_status = mJsonObjectProperty.getString("order_status");
                                final String order_delivery_status = mJsonObjectProperty.getString("delivery_type");
                                final String order_date = mJsonObjectProperty.getString("order_date");
                                final String order_amount = mJsonObjectProperty.getString("total_amount");
                                String order_tran_id = mJsonObjectProperty.getString("tran_id");
                                final String report_title = mJsonObjectProperty.getString("report_title");
                                final String customer_name = mJsonObjectProperty.getString("customer_name");
                                final String delivery_satff_mob_no = mJsonObjectProperty.getString("delivery_staff_mob_no");
                                final String delivery_satff_username = mJsonObjectProperty.getString("delivery_staff_username");
                                final String shop_address = mJsonObjectProperty.getString("shop_address");
                                final String user_address = mJsonObjectProperty.getString("user_address");
                                final String shop_xtag = mJsonObjectProperty.getString("shop_xtag");
                                final String shop_name = mJsonObjectProperty.getString("shop_name");
                                // serial_no is read from order_id again, so the two hold the same
                                // value; it goes to the print task as the Seq No and as the id in
                                // its detail URL.
                                final String serial_no = mJsonObjectProperty.getString("order_id");
                                final String invoice_date = mJsonObjectProperty.getString("invoice_date");
                                final String customer_gst_no = mJsonObjectProperty.getString("customer_gst_no");
                                // Rows alternate by index: i = 0 gets colorLight, i = 1 white, i =
                                // 2 colorLight again.
                                if(i % 2 != 0) {
                                    tr_head.setBackgroundColor(Color.WHITE);
                                } else {
                                    tr_head.setBackgroundColor(even_row_color);
                                }

                                TextView OrderCode = new TextView(getApplicationContext());
                                TextView Orderxtag = new TextView(getApplicationContext());
                                TextView Orderphone = new TextView(getApplicationContext());
                                TextView OrderpayType = new TextView(getApplicationContext());
                                TextView OrderStatus = new TextView(getApplicationContext());
                                TextView OrderDelivery = new TextView(getApplicationContext());
                                TextView OrderDate = new TextView(getApplicationContext());
                                TextView OrderAmount = new TextView(getApplicationContext());
                                TextView OrderTransId = new TextView(getApplicationContext());
                                final ImageView print_icon = new ImageView(getApplicationContext());

                                // The print icon is looked up by name at run time; getIdentifier
                                // with the type inside the name and this package resolves drawable
                                // ic_print.
                                Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()));
                                print_icon.setImageDrawable(res);

                                // Widths are in pixels; only the tag column uses them, staying
                                // between 400 and 600 pixels wide and wrapping onto as many as 100
                                // lines.
                                int column_width = 400;
                                int column_max_width = 600;

                                OrderCode.setText(order_code);
                                OrderCode.setTextColor(text_color);
                                OrderCode.setTypeface(null, Typeface.BOLD);
                                OrderCode.setPadding(30, 30, 30, 30);

                                Orderxtag.setSingleLine(false);
                                Orderxtag.setText(order_xtag);
                                Orderxtag.setTextColor(text_color);
                                Orderxtag.setMinLines(1);
                                Orderxtag.setMaxLines(100);
                                Orderxtag.setPadding(30, 30, 30, 30);
                                Orderxtag.setMinimumWidth(column_width);
                                Orderxtag.setMinWidth(column_width);
                                Orderxtag.setMaxWidth(column_max_width);

                                Orderphone.setText(order_mob);
                                Orderphone.setTextColor(text_color);
                                Orderphone.setPadding(30, 30, 30, 30);

                                OrderpayType.setText(pay_type);
                                OrderpayType.setTextColor(text_color);
                                OrderpayType.setPadding(30, 30, 30, 30);

                                OrderStatus.setText(order_status);
                                OrderStatus.setTextColor(text_color);
                                OrderStatus.setPadding(30, 30, 30, 30);

                                OrderDelivery.setText(order_delivery_status);
                                OrderDelivery.setTextColor(text_color);
                                OrderDelivery.setPadding(30, 30, 30, 30);

                                OrderDate.setText(order_date);
                                OrderDate.setTextColor(text_color);
                                OrderDate.setPadding(30, 30, 30, 30);

                                OrderAmount.setText(order_amount);
                                OrderAmount.setTextColor(text_color);
                                OrderAmount.setPadding(30, 30, 30, 30);
                                OrderAmount.setGravity(Gravity.RIGHT);

                                // A JSON null tran_id reaches here as the text "null"; such rows
                                // show tran_id, the empty fallback, instead.
                                if ((order_tran_id.equals(null)) || (order_tran_id.equals("null"))) {
                                    OrderTransId.setText(tran_id);
                                } else {
                                    OrderTransId.setText(order_tran_id);
                                }
                                OrderTransId.setTextColor(text_color);
                                OrderTransId.setPadding(30, 30, 30, 30);

                                // Cells go in header order, so each value sits under its label and
                                // the print icon under the blank header cell.
                                tr_head.addView(OrderCode);
                                tr_head.addView(Orderxtag);
                                tr_head.addView(Orderphone);
                                tr_head.addView(OrderpayType);
                                tr_head.addView(OrderStatus);
                                tr_head.addView(OrderDelivery);
                                tr_head.addView(OrderDate);
                                tr_head.addView(OrderAmount);
                                tr_head.addView(OrderTransId);
                                tr_head.addView(print_icon);

                                ll.addView(tr_head);

                                View vline1 = new View(getApplicationContext());
                                vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                                ll.addView(vline1);

                                // Only Seller and Shop accounts get a clickable order code; for
                                // "user" the code only logs, and any other type gets neither.
                                if (loggedInType.equals("Seller") || loggedInType.equals("Shop")) {
                                    OrderCode.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The chosen order is written to the UserDetails
                                            // preferences with pagetype set to history, and commit
                                            // writes it before OrderProcessing is started. finish
                                            // then removes this screen from the back stack.
                                            editor.putString("orderCode", order_code);
                                            editor.putString("orderId", order_id);
                                            editor.putString("buyer_xtag", order_xtag);
                                            editor.putString("buyer_mobile", order_mob);
                                            editor.putString("customer_name", customer_name);
                                            editor.putString("pagetype", "history");
                                            editor.commit();
                                            Intent orderprocess = new Intent(getApplicationContext(), OrderProcessing.class);
                                            startActivity(orderprocess);
                                            finish();
                                        }
                                    });
                                } else if (loggedInType.equals("user")) {
                                    Log.e(TAG, "You are not authorised to acess the requested URL");
                                }


                                // Each row gets its own listener holding that row's values; a tap
                                // builds a new print task. The fifteen constructor arguments are
                                // all strings passed by position, so their order must match
                                // PrintOrderList's parameters.
                                print_icon.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        print_order_list = new PrintOrderList(shop_name, shop_address, shop_xtag, report_title, customer_name, user_address, order_mob, serial_no, order_date, pay_type, order_delivery_status, delivery_satff_username, order_code, invoice_date, customer_gst_no);
                                        print_order_list.execute((String) null);

                                    }
                                });

                            }
                        }
                    }
                    // Reached whenever orders came back, drawn or not: the note is cleared and the
                    // table shown, undoing the empty-result state.
                    TextView tvPostsFound = findViewById(R.id.ot_vas_details_history_list_area);
                    tvPostsFound.setText("");
                    ll.setVisibility(View.VISIBLE);
                } else{
                    // This is the empty-result path, so the dialog is dismissed here because the
                    // drawing branch is skipped. The counter shows 0 with the note.
                    alertDialog.dismiss();
                    count_order.setText("0");

                    TableLayout ll = findViewById(R.id.tableLayout);
                    ll.setVisibility(View.GONE);
                    TextView tvPostsFound = findViewById(R.id.ot_vas_details_history_list_area);
                    tvPostsFound.setText("No Orders Found, Click 'Reset' Button to see from Start");
                }
            } catch (NullPointerException e) {
                // Of the three handlers, only this one dismisses the dialog; a JSON error is only
                // logged, and any other exception is logged and shown in a toast.
                Log.e(TAG, "NullPointerException: " + e.getMessage());
                alertDialog.dismiss();
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing error: " + e.getMessage());
            }
            catch (Exception e) {
                Log.e(TAG, ""+ e);
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Searches phone orders by the text in order_search1 and redraws the phone table. It shows no
     * dialog of its own and dismisses the shared one as soon as onPostExecute starts, so every
     * outcome closes whatever dialog is current.
     */
    public class SearchPhoneOrderDetails extends AsyncTask <String, String, String> implements View.OnClickListener {
        String search_phone_order_url;
        String loggedInUserId;

        SearchPhoneOrderDetails(String userId) {
            this.loggedInUserId = userId;
        }

        /**
         * Reads the phone search box on the main thread and builds the request URL before the
         * background work begins.
         */
        @Override
        protected void onPreExecute() {
            order_search1 = findViewById(R.id.order_search1);
            String search_phone_text = order_search1.getText().toString();

            // Built like the web search URL, with the phone search path and the encoded phone
            // search text as the last segment.
            search_phone_order_url = System.getProperty("api.host", "https://www.storefront.example") + "/api/search-phone-order-summary-list/"+ loggedInShopId+"/"+loggedInUserId+"/"+Uri.encode(search_phone_text);

            Log.e(TAG, "URL:"+search_phone_order_url);

        }

        @Override
        protected String doInBackground(String... strings) {
            SEARCH_PHONE_ORDER_LIST = null;
            try {
                URL url = new URL(search_phone_order_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                while((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                SEARCH_PHONE_ORDER_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + SEARCH_PHONE_ORDER_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (SEARCH_PHONE_ORDER_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(SEARCH_PHONE_ORDER_LIST);

                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return SEARCH_PHONE_ORDER_LIST;
        }
        /**
         * Rebuilds the phone table from the data array, gated the same way as the web search.
         */
        @Override
        protected void onPostExecute(String result) {
            // Called before parsing, so the dialog closes even when parsing fails; the later
            // dismiss calls act on an already dismissed dialog and have no effect.
            alertDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray PhoneOrderDetails = jsonObj.getJSONArray("data");
                String status = jsonObj.getString("status");
                int total_orders = PhoneOrderDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_orders);
                Log.e(TAG, "Phone Order List: " + PhoneOrderDetails);

                // Same gate as the web search: rows are drawn only when there is at least one
                // order and status is "200".
                if (total_orders> 0) {
                    TableLayout ll = findViewById(R.id.tableLayout1);
                    if (status.equals("200")) {
                        alertDialog.dismiss();

                        ll.removeAllViewsInLayout();
                        boolean flag = true;
                        for (int i = -1; i < total_orders; i++) {
                            count_order1.setText(Integer.toString(total_orders));
                            TableRow tr_head = new TableRow(getApplicationContext());
                            int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                            int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            //adding header row
                            if (flag) {
                                // Eight header cells: Code, Name, Phone, Pay Type, Status, Order
                                // Date, Amount and a blank one over the print icon. Each data row
                                // adds eight views in that order.
                                TextView label1 = new TextView(getApplicationContext());
                                label1.setText("Code");
                                label1.setGravity(Gravity.CENTER);
                                label1.setTextColor(text_color);
                                label1.setWidth(20);
                                label1.setPadding(10, 10, 10, 10);
                                tr_head.addView(label1);

                                TextView label2 = new TextView(getApplicationContext());
                                label2.setText("Name");
                                label2.setGravity(Gravity.CENTER);
                                label2.setTextColor(text_color);
                                label2.setWidth(200);
                                label2.setPadding(10, 10, 10, 10);
                                tr_head.addView(label2);

                                TextView label3 = new TextView(getApplicationContext());
                                label3.setText("Phone");
                                label3.setGravity(Gravity.CENTER);
                                label3.setTextColor(text_color);
                                label3.setWidth(200);
                                label3.setPadding(10, 10, 10, 10);
                                tr_head.addView(label3);

                                TextView label4 = new TextView(getApplicationContext());
                                label4.setText("Pay Type");
                                label4.setGravity(Gravity.CENTER);
                                label4.setTextColor(text_color);
                                label4.setWidth(200);
                                label4.setPadding(10, 10, 10, 10);
                                tr_head.addView(label4);

                                TextView label5 = new TextView(getApplicationContext());
                                label5.setText("Status");
                                label5.setGravity(Gravity.CENTER);
                                label5.setTextColor(text_color);
                                label5.setWidth(200);
                                label5.setPadding(10, 10, 10, 10);
                                tr_head.addView(label5);

                                TextView label7 = new TextView(getApplicationContext());
                                label7.setText("Order Date");
                                label7.setGravity(Gravity.CENTER);
                                label7.setTextColor(text_color);
                                label7.setWidth(200);
                                label7.setPadding(10, 10, 10, 10);
                                tr_head.addView(label7);

                                TextView label8 = new TextView(getApplicationContext());
                                label8.setText("Amount");
                                label8.setGravity(Gravity.CENTER);
                                label8.setTextColor(text_color);
                                label8.setWidth(200);
                                label8.setPadding(10, 10, 10, 10);
                                tr_head.addView(label8);

                                TextView label10 = new TextView(getApplicationContext());
                                label10.setText(" ");
                                label10.setGravity(Gravity.CENTER);
                                label10.setTextColor(text_color);
                                label10.setWidth(200);
                                label10.setPadding(10, 10, 10, 10);
                                tr_head.addView(label10);

                                ll.addView(tr_head);

                                View vline = new View(getApplicationContext());
                                vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                                ll.addView(vline);

                                flag = false;
                            } else {
                                tr_head.setBackgroundColor(back_color);
                                tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                                JSONObject mJsonObjectProperty = PhoneOrderDetails.getJSONObject(i);

                                // Phone rows use different keys from web rows: mobile_no and
                                // amount instead of mobile and total_amount, plus shop_id, which
                                // the print task needs.
                                final String order_code = mJsonObjectProperty.getString("order_code");
                                final String order_id = mJsonObjectProperty.getString("order_id");
                                final String shop_id = mJsonObjectProperty.getString("shop_id");
                                final String order_mob = mJsonObjectProperty.getString("mobile_no");
                                final String pay_type = mJsonObjectProperty.getString("payment_type");
                                final String order_status = mJsonObjectProperty.getString("order_status");
                                final String order_date = mJsonObjectProperty.getString("order_date");
                                final String order_amount = mJsonObjectProperty.getString("amount");
                                final String customer_name = mJsonObjectProperty.getString("customer_name");

                                if(i % 2 != 0) {
                                    tr_head.setBackgroundColor(Color.WHITE);
                                } else {
                                    tr_head.setBackgroundColor(even_row_color);
                                }

                                TextView OrderCode = new TextView(getApplicationContext());
                                TextView Ordername = new TextView(getApplicationContext());
                                TextView Orderphone = new TextView(getApplicationContext());
                                TextView OrderpayType = new TextView(getApplicationContext());
                                TextView OrderStatus = new TextView(getApplicationContext());
                                TextView OrderDelivery = new TextView(getApplicationContext());
                                TextView OrderDate = new TextView(getApplicationContext());
                                TextView OrderAmount = new TextView(getApplicationContext());
                                TextView OrderTransId = new TextView(getApplicationContext());
                                final ImageView print_icon = new ImageView(getApplicationContext());

                                Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()));
                                print_icon.setImageDrawable(res);

                                int column_width = 400;
                                int column_max_width = 600;

                                OrderCode.setText(order_code);
                                OrderCode.setTextColor(text_color);
                                OrderCode.setTypeface(null, Typeface.BOLD);
                                OrderCode.setPadding(30, 30, 30, 30);

                                Ordername.setSingleLine(false);
                                Ordername.setText(customer_name);
                                Ordername.setTextColor(text_color);
                                Ordername.setMinLines(1);
                                Ordername.setMaxLines(100);
                                Ordername.setPadding(30, 30, 30, 30);
                                Ordername.setMinimumWidth(column_width);
                                Ordername.setMinWidth(column_width);
                                Ordername.setMaxWidth(column_max_width);

                                Orderphone.setText(order_mob);
                                Orderphone.setTextColor(text_color);
                                Orderphone.setPadding(30, 30, 30, 30);

                                OrderpayType.setText(pay_type);
                                OrderpayType.setTextColor(text_color);
                                OrderpayType.setPadding(30, 30, 30, 30);

                                OrderStatus.setText(order_status);
                                OrderStatus.setTextColor(text_color);
                                OrderStatus.setPadding(30, 30, 30, 30);

                                OrderDate.setText(order_date);
                                OrderDate.setTextColor(text_color);
                                OrderDate.setPadding(30, 30, 30, 30);

                                OrderAmount.setText(order_amount);
                                OrderAmount.setTextColor(text_color);
                                OrderAmount.setPadding(30, 30, 30, 30);
                                OrderAmount.setGravity(Gravity.RIGHT);

                                OrderTransId.setTextColor(text_color);
                                OrderTransId.setPadding(30, 30, 30, 30);

                                // Eight views are added, matching the eight header cells one for
                                // one.
                                tr_head.addView(OrderCode);
                                tr_head.addView(Ordername);
                                tr_head.addView(Orderphone);
                                tr_head.addView(OrderpayType);
                                tr_head.addView(OrderStatus);
                                tr_head.addView(OrderDate);
                                tr_head.addView(OrderAmount);
                                tr_head.addView(print_icon);


                                ll.addView(tr_head);

                                View vline1 = new View(getApplicationContext());
                                vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                                ll.addView(vline1);


                                // Printing a phone order needs only the shop id, order id and
                                // mobile number; PrintPhoneOrderList fetches every printed value
                                // itself.
                                print_icon.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        print_phone_order_list = new PrintPhoneOrderList(shop_id,order_id,order_mob);
                                        print_phone_order_list.execute((String) null);

                                    }
                                });

                            }
                        }
                    }
                    // As in the web search, the note is cleared and the table shown whenever
                    // orders came back.
                    TextView tvPostsFound = findViewById(R.id.ot_vas_details_history_list_area1);
                    tvPostsFound.setText("");
                    ll.setVisibility(View.VISIBLE);
                } else{
                    // An empty result sets the counter to 0, hides the phone table and shows the
                    // note; Reset re-shows the table.
                    alertDialog.dismiss();
                    count_order1.setText("0");

                    TableLayout ll = findViewById(R.id.tableLayout1);
                    ll.setVisibility(View.GONE);
                    TextView tvPostsFound = findViewById(R.id.ot_vas_details_history_list_area1);
                    tvPostsFound.setText("No Orders Found, Click 'Reset' Button to see from Start");
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing error: " + e.getMessage());
            }
            catch (Exception e) {
                Log.e(TAG, ""+ e);
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onClick(View view) {

        }
    }

    //get phone order details with json pulling from link
    public class GetPhoneOrderDetails extends AsyncTask <String, String, String> implements View.OnClickListener {
        /**
         * GetPhoneOrderDetails loads the full, unfiltered phone order list and rebuilds the phone
         * table. It never writes the note or changes the table's visibility, which is why the
         * reset handler restores both before starting it. This field holds the URL built in
         * onPreExecute.
         */
        String get_phone_order_url;
        String loggedInUserId;

        GetPhoneOrderDetails(String userId) {
            this.loggedInUserId = userId;
        }

        /**
         * Builds the URL on the main thread; this task shows no dialog.
         */
        @Override
        protected void onPreExecute() {
            // The phone list path plus the shop id and user id as unencoded path segments.
            get_phone_order_url = System.getProperty("api.host", "https://www.storefront.example") + "/api/get-phone-order-summary-list/"+ loggedInShopId+"/"+loggedInUserId;

            Log.e(TAG, "URL:"+get_phone_order_url);

        }

        @Override
        protected String doInBackground(String... strings) {
            DISPLAY_PHONE_ORDER_LIST = null;
            try {
                URL url = new URL(get_phone_order_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                while((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                DISPLAY_PHONE_ORDER_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_PHONE_ORDER_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (DISPLAY_PHONE_ORDER_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(DISPLAY_PHONE_ORDER_LIST);

                    // As in every task here, this check only logs and does not change what is
                    // returned.
                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return DISPLAY_PHONE_ORDER_LIST;
        }
        /**
         * Rebuilds the phone table from the full list; the status test alone decides whether
         * anything is drawn.
         */
        @Override
        protected void onPostExecute(String result) {
            // Dismisses the shared dialog before anything else; on the first load this is the one
            // the web task created in onCreate.
            alertDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray PhoneOrderDetails = jsonObj.getJSONArray("data");
                String status = jsonObj.getString("status");
                int total_orders = PhoneOrderDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_orders);
                Log.e(TAG, "Phone Order List: " + PhoneOrderDetails);


                // No row count check here: with status "200" and an empty data array the loop runs
                // once, for i = -1, so the table keeps only a header and the counter reads 0. Any
                // other status leaves the table as it was.
                if (status.equals("200")) {
                    alertDialog.dismiss();
                    TableLayout ll = findViewById(R.id.tableLayout1);
                    ll.removeAllViewsInLayout();
                    boolean flag = true;
                    for (int i = -1; i < total_orders; i++) {
                        count_order1.setText(Integer.toString(total_orders));
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        //adding header row
                        if (flag) {
                            TextView label1 = new TextView(getApplicationContext());
                            label1.setText("Code");
                            label1.setGravity(Gravity.CENTER);
                            label1.setTextColor(text_color);
                            label1.setWidth(20);
                            label1.setPadding(10, 10, 10, 10);
                            tr_head.addView(label1);

                            TextView label2 = new TextView(getApplicationContext());
                            label2.setText("Name");
                            label2.setGravity(Gravity.CENTER);
                            label2.setTextColor(text_color);
                            label2.setWidth(200);
                            label2.setPadding(10, 10, 10, 10);
                            tr_head.addView(label2);

                            TextView label3 = new TextView(getApplicationContext());
                            label3.setText("Phone");
                            label3.setGravity(Gravity.CENTER);
                            label3.setTextColor(text_color);
                            label3.setWidth(200);
                            label3.setPadding(10, 10, 10, 10);
                            tr_head.addView(label3);

                            TextView label4 = new TextView(getApplicationContext());
                            label4.setText("Pay Type");
                            label4.setGravity(Gravity.CENTER);
                            label4.setTextColor(text_color);
                            label4.setWidth(200);
                            label4.setPadding(10, 10, 10, 10);
                            tr_head.addView(label4);

                            TextView label5 = new TextView(getApplicationContext());
                            label5.setText("Status");
                            label5.setGravity(Gravity.CENTER);
                            label5.setTextColor(text_color);
                            label5.setWidth(200);
                            label5.setPadding(10, 10, 10, 10);
                            tr_head.addView(label5);

                            TextView label7 = new TextView(getApplicationContext());
                            label7.setText("Order Date");
                            label7.setGravity(Gravity.CENTER);
                            label7.setTextColor(text_color);
                            label7.setWidth(200);
                            label7.setPadding(10, 10, 10, 10);
                            tr_head.addView(label7);

                            TextView label8 = new TextView(getApplicationContext());
                            label8.setText("Amount");
                            label8.setGravity(Gravity.CENTER);
                            label8.setTextColor(text_color);
                            label8.setWidth(200);
                            label8.setPadding(10, 10, 10, 10);
                            tr_head.addView(label8);

                            TextView label10 = new TextView(getApplicationContext());
                            label10.setText(" ");
                            label10.setGravity(Gravity.CENTER);
                            label10.setTextColor(text_color);
                            label10.setWidth(200);
                            label10.setPadding(10, 10, 10, 10);
                            tr_head.addView(label10);

                            ll.addView(tr_head);

                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);

                            flag = false;
                        } else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                            // Each row reads its keys with getString; a missing key ends the loop
                            // through JSONException, keeping the rows already drawn.
                            JSONObject mJsonObjectProperty = PhoneOrderDetails.getJSONObject(i);

                            final String order_code = mJsonObjectProperty.getString("order_code");
                            final String order_id = mJsonObjectProperty.getString("order_id");
                            final String shop_id = mJsonObjectProperty.getString("shop_id");
                            final String order_mob = mJsonObjectProperty.getString("mobile_no");
                            final String pay_type = mJsonObjectProperty.getString("payment_type");
                            final String order_status = mJsonObjectProperty.getString("order_status");
                            final String order_date = mJsonObjectProperty.getString("order_date");
                            final String order_amount = mJsonObjectProperty.getString("amount");
                            final String customer_name = mJsonObjectProperty.getString("customer_name");

                            // Same striping as the other tables: even indexes colorLight, odd
                            // indexes white.
                            if(i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            TextView OrderCode = new TextView(getApplicationContext());
                            TextView Ordername = new TextView(getApplicationContext());
                            TextView Orderphone = new TextView(getApplicationContext());
                            TextView OrderpayType = new TextView(getApplicationContext());
                            TextView OrderStatus = new TextView(getApplicationContext());
                            TextView OrderDelivery = new TextView(getApplicationContext());
                            TextView OrderDate = new TextView(getApplicationContext());
                            TextView OrderAmount = new TextView(getApplicationContext());
                            TextView OrderTransId = new TextView(getApplicationContext());
                            final ImageView print_icon = new ImageView(getApplicationContext());

                            Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()));
                            print_icon.setImageDrawable(res);

                            int column_width = 400;
                            int column_max_width = 600;

                            OrderCode.setText(order_code);
                            OrderCode.setTextColor(text_color);
                            OrderCode.setTypeface(null, Typeface.BOLD);
                            OrderCode.setPadding(30, 30, 30, 30);

                            Ordername.setSingleLine(false);
                            Ordername.setText(customer_name);
                            Ordername.setTextColor(text_color);
                            Ordername.setMinLines(1);
                            Ordername.setMaxLines(100);
                            Ordername.setPadding(30, 30, 30, 30);
                            Ordername.setMinimumWidth(column_width);
                            Ordername.setMinWidth(column_width);
                            Ordername.setMaxWidth(column_max_width);

                            Orderphone.setText(order_mob);
                            Orderphone.setTextColor(text_color);
                            Orderphone.setPadding(30, 30, 30, 30);

                            OrderpayType.setText(pay_type);
                            OrderpayType.setTextColor(text_color);
                            OrderpayType.setPadding(30, 30, 30, 30);

                            OrderStatus.setText(order_status);
                            OrderStatus.setTextColor(text_color);
                            OrderStatus.setPadding(30, 30, 30, 30);

                            OrderDate.setText(order_date);
                            OrderDate.setTextColor(text_color);
                            OrderDate.setPadding(30, 30, 30, 30);

                            OrderAmount.setText(order_amount);
                            OrderAmount.setTextColor(text_color);
                            OrderAmount.setPadding(30, 30, 30, 30);
                            OrderAmount.setGravity(Gravity.RIGHT);

                            OrderTransId.setTextColor(text_color);
                            OrderTransId.setPadding(30, 30, 30, 30);

                            tr_head.addView(OrderCode);
                            tr_head.addView(Ordername);
                            tr_head.addView(Orderphone);
                            tr_head.addView(OrderpayType);
                            tr_head.addView(OrderStatus);
                            tr_head.addView(OrderDate);
                            tr_head.addView(OrderAmount);
                            tr_head.addView(print_icon);


                            ll.addView(tr_head);

                            View vline1 = new View(getApplicationContext());
                            vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline1);


                            // Each row's print listener keeps that row's shop id, order id and
                            // mobile number for the phone print task.
                            print_icon.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    print_phone_order_list = new PrintPhoneOrderList(shop_id,order_id,order_mob);
                                    print_phone_order_list.execute((String) null);

                                }
                            });

                        }
                    }
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing error: " + e.getMessage());
            }
            catch (Exception e) {
                Log.e(TAG, ""+ e);
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onClick(View view) {

        }
    }

    //web order list
    public class GetWebOrderDetails extends AsyncTask <String, String, String> implements View.OnClickListener {
        /**
         * GetWebOrderDetails loads the full web order list and rebuilds the web table; it runs
         * from onCreate and from the web Reset button, showing the shared loading dialog while the
         * request runs. This field holds the URL built in onPreExecute.
         */
        String get_shop_list_url;
        String loggedInUserId;

        GetWebOrderDetails(String userId) {
            this.loggedInUserId = userId;
        }

        /**
         * Runs synchronously inside execute, which is what lets onCreate count on the dialog
         * existing before the phone task finishes.
         */
        @Override
        protected void onPreExecute() {
            // The web list path plus the shop id and this task's user id, with no search segment.
            get_shop_list_url = System.getProperty("api.host", "https://www.storefront.example") + "/api/get-web-order-summary-list/"+ loggedInShopId+"/"+loggedInUserId;

            Log.e(TAG, "URL:"+get_shop_list_url);

            // Replaces the shared dialog; onPostExecute dismisses it when status is "200" or on a
            // NullPointerException.
            alertDialog = new AlertDialog.Builder(OrderHistoryActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            // onclickListener for outside click of Allert dilog
            ScrollView group = findViewById(R.id.scrollView);
            // A tap on the scroll view dismisses the dialog as well; setting this again replaces
            // the listener any earlier task set.
            group.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            DISPLAY_WEB_ORDER_LIST = null;
            try {
                URL url = new URL(get_shop_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                while((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                // This field is static and is only assigned when the whole read succeeds. A
                // request that throws (malformed URL, an HTTP error status, a dropped connection)
                // leaves it null, as cleared before the request.
                DISPLAY_WEB_ORDER_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_WEB_ORDER_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (DISPLAY_WEB_ORDER_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(DISPLAY_WEB_ORDER_LIST);

                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return DISPLAY_WEB_ORDER_LIST;
        }
        /**
         * Rebuilds the web table from the full list, with the same columns, striping and click
         * handling as the web search.
         */
        @Override
        protected void onPostExecute(String result) {
            String tran_id = "";
            try {
                JSONObject jsonObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray OrderDetails = jsonObj.getJSONArray("data");
                String status = jsonObj.getString("status");
                int total_orders = OrderDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_orders);
                Log.e(TAG, "Order List: " + OrderDetails);


                // Unlike the web search there is no row count check: status "200" with an empty
                // data array draws just the header and sets the counter to 0. Any other status
                // leaves the table as it was.
                if (status.equals("200")) {
                    alertDialog.dismiss();
                    TableLayout ll = findViewById(R.id.tableLayout);
                    ll.removeAllViewsInLayout();
                    boolean flag = true;
                    for (int i = -1; i < total_orders; i++) {
                        count_order.setText(Integer.toString(total_orders));
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                        //adding header row
                        if (flag) {
                            TextView label1 = new TextView(getApplicationContext());
                            label1.setText("Code");
                            label1.setGravity(Gravity.CENTER);
                            label1.setTextColor(text_color);
                            label1.setWidth(20);
                            label1.setPadding(10, 10, 10, 10);
                            tr_head.addView(label1);

                            TextView label2 = new TextView(getApplicationContext());
                            label2.setText("!Tag");
                            label2.setGravity(Gravity.CENTER);
                            label2.setTextColor(text_color);
                            label2.setWidth(200);
                            label2.setPadding(10, 10, 10, 10);
                            tr_head.addView(label2);

                            TextView label3 = new TextView(getApplicationContext());
                            label3.setText("Phone");
                            label3.setGravity(Gravity.CENTER);
                            label3.setTextColor(text_color);
                            label3.setWidth(200);
                            label3.setPadding(10, 10, 10, 10);
                            tr_head.addView(label3);

                            TextView label4 = new TextView(getApplicationContext());
                            label4.setText("Pay Type");
                            label4.setGravity(Gravity.CENTER);
                            label4.setTextColor(text_color);
                            label4.setWidth(200);
                            label4.setPadding(10, 10, 10, 10);
                            tr_head.addView(label4);

                            TextView label5 = new TextView(getApplicationContext());
                            label5.setText("Status");
                            label5.setGravity(Gravity.CENTER);
                            label5.setTextColor(text_color);
                            label5.setWidth(200);
                            label5.setPadding(10, 10, 10, 10);
                            tr_head.addView(label5);

                            TextView label6 = new TextView(getApplicationContext());
                            label6.setText("Delivery");
                            label6.setGravity(Gravity.CENTER);
                            label6.setTextColor(text_color);
                            label6.setWidth(200);
                            label6.setPadding(10, 10, 10, 10);
                            tr_head.addView(label6);

                            TextView label7 = new TextView(getApplicationContext());
                            label7.setText("Order Date");
                            label7.setGravity(Gravity.CENTER);
                            label7.setTextColor(text_color);
                            label7.setWidth(200);
                            label7.setPadding(10, 10, 10, 10);
                            tr_head.addView(label7);

                            TextView label8 = new TextView(getApplicationContext());
                            label8.setText("Amount");
                            label8.setGravity(Gravity.CENTER);
                            label8.setTextColor(text_color);
                            label8.setWidth(200);
                            label8.setPadding(10, 10, 10, 10);
                            tr_head.addView(label8);

                            TextView label9 = new TextView(getApplicationContext());
                            label9.setText("Trans. Id");
                            label9.setGravity(Gravity.CENTER);
                            label9.setTextColor(text_color);
                            label9.setWidth(200);
                            label9.setPadding(10, 10, 10, 10);
                            tr_head.addView(label9);

                            TextView label10 = new TextView(getApplicationContext());
                            label10.setText(" ");
                            label10.setGravity(Gravity.CENTER);
                            label10.setTextColor(text_color);
                            label10.setWidth(200);
                            label10.setPadding(10, 10, 10, 10);
                            tr_head.addView(label10);

                            ll.addView(tr_head);

                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);

                            flag = false;
                        } else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                            // i starts at 0 here because the first pass, i = -1, drew the header.
                            JSONObject mJsonObjectProperty = OrderDetails.getJSONObject(i);

                            final String order_code = mJsonObjectProperty.getString("order_code");
                            final String order_id = mJsonObjectProperty.getString("order_id");
                            final String order_xtag = mJsonObjectProperty.getString("xtag");
                            final String order_mob = mJsonObjectProperty.getString("mobile");
                            final String pay_type = mJsonObjectProperty.getString("payment_type");
                            final String order_status = mJsonObjectProperty.getString("order_status");
                            final String order_delivery_status = mJsonObjectProperty.getString("delivery_type");
                            final String order_date = mJsonObjectProperty.getString("order_date");
                            final String order_amount = mJsonObjectProperty.getString("total_amount");
                            String order_tran_id = mJsonObjectProperty.getString("tran_id");
                            final String report_title = mJsonObjectProperty.getString("report_title");
                            final String customer_name = mJsonObjectProperty.getString("customer_name");
                            final String delivery_satff_mob_no = mJsonObjectProperty.getString("delivery_staff_mob_no");
                            final String delivery_satff_username = mJsonObjectProperty.getString("delivery_staff_username");
                            final String shop_address = mJsonObjectProperty.getString("shop_address");
                            final String user_address = mJsonObjectProperty.getString("user_address");
                            final String shop_xtag = mJsonObjectProperty.getString("shop_xtag");
                            final String shop_name = mJsonObjectProperty.getString("shop_name");
                            // Same value as order_id; it is the Seq No on the printed invoice and
                            // the id in the print detail URL.
                            final String serial_no = mJsonObjectProperty.getString("order_id");
                            final String invoice_date = mJsonObjectProperty.getString("invoice_date");
                            final String customer_gst_no = mJsonObjectProperty.getString("customer_gst_no");

                            if(i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            TextView OrderCode = new TextView(getApplicationContext());
                            TextView Orderxtag = new TextView(getApplicationContext());
                            TextView Orderphone = new TextView(getApplicationContext());
                            TextView OrderpayType = new TextView(getApplicationContext());
                            TextView OrderStatus = new TextView(getApplicationContext());
                            TextView OrderDelivery = new TextView(getApplicationContext());
                            TextView OrderDate = new TextView(getApplicationContext());
                            TextView OrderAmount = new TextView(getApplicationContext());
                            TextView OrderTransId = new TextView(getApplicationContext());
                            ImageView print_icon = new ImageView(getApplicationContext());

                            Drawable res = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()));
                            print_icon.setImageDrawable(res);

                            int column_width = 400;
                            int column_max_width = 600;

                            OrderCode.setText(order_code);
                            OrderCode.setTextColor(text_color);
                            OrderCode.setTypeface(null, Typeface.BOLD);
                            OrderCode.setPadding(30, 30, 30, 30);

                            Orderxtag.setSingleLine(false);
                            Orderxtag.setText(order_xtag);
                            Orderxtag.setTextColor(text_color);
                            Orderxtag.setMinLines(1);
                            Orderxtag.setMaxLines(100);
                            Orderxtag.setPadding(30, 30, 30, 30);
                            Orderxtag.setMinimumWidth(column_width);
                            Orderxtag.setMinWidth(column_width);
                            Orderxtag.setMaxWidth(column_max_width);

                            Orderphone.setText(order_mob);
                            Orderphone.setTextColor(text_color);
                            Orderphone.setPadding(30, 30, 30, 30);

                            OrderpayType.setText(pay_type);
                            OrderpayType.setTextColor(text_color);
                            OrderpayType.setPadding(30, 30, 30, 30);

                            OrderStatus.setText(order_status);
                            OrderStatus.setTextColor(text_color);
                            OrderStatus.setPadding(30, 30, 30, 30);

                            OrderDelivery.setText(order_delivery_status);
                            OrderDelivery.setTextColor(text_color);
                            OrderDelivery.setPadding(30, 30, 30, 30);

                            OrderDate.setText(order_date);
                            OrderDate.setTextColor(text_color);
                            OrderDate.setPadding(30, 30, 30, 30);

                            OrderAmount.setText(order_amount);
                            OrderAmount.setTextColor(text_color);
                            OrderAmount.setPadding(30, 30, 30, 30);
                            OrderAmount.setGravity(Gravity.RIGHT);

                            // A JSON null tran_id arrives as the text "null" and is shown as the
                            // empty fallback.
                            if ((order_tran_id.equals(null)) || (order_tran_id.equals("null"))) {
                                OrderTransId.setText(tran_id);
                            } else {
                                OrderTransId.setText(order_tran_id);
                            }
                            OrderTransId.setTextColor(text_color);
                            OrderTransId.setPadding(30, 30, 30, 30);

                            tr_head.addView(OrderCode);
                            tr_head.addView(Orderxtag);
                            tr_head.addView(Orderphone);
                            tr_head.addView(OrderpayType);
                            tr_head.addView(OrderStatus);
                            tr_head.addView(OrderDelivery);
                            tr_head.addView(OrderDate);
                            tr_head.addView(OrderAmount);
                            tr_head.addView(OrderTransId);
                            tr_head.addView(print_icon);

                            ll.addView(tr_head);

                            View vline1 = new View(getApplicationContext());
                            vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline1);

                            // Same role rule as the web search: Seller and Shop can open the
                            // order, "user" only logs.
                            if (loggedInType.equals("Seller") || loggedInType.equals("Shop")) {
                                OrderCode.setOnClickListener(new View.OnClickListener(){
                                    public void onClick(View v) {
                                        editor.putString("orderCode", order_code);
                                        editor.putString("orderId", order_id);
                                        editor.putString("buyer_xtag", order_xtag);
                                        editor.putString("buyer_mobile", order_mob);
                                        editor.putString("customer_name", customer_name);
                                        editor.putString("pagetype", "history");
                                        editor.commit();
                                        Intent orderprocess = new Intent(getApplicationContext(), OrderProcessing.class);
                                        startActivity(orderprocess);
                                        finish();
                                    }
                                });
                            }else if (loggedInType.equals("user") ) {
                                Log.e(TAG, "You are not authorised to acess the requested URL");
                            }


                            // The row's values are captured for the print task, which takes them
                            // in its fixed parameter order.
                            print_icon.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    print_order_list = new PrintOrderList(shop_name,shop_address,shop_xtag,report_title,customer_name,user_address,order_mob,serial_no,order_date,pay_type,order_delivery_status,delivery_satff_username,order_code,invoice_date,customer_gst_no);
                                    print_order_list.execute((String) null);

                                }
                            });

                        }
                    }
                }

            } catch (NullPointerException e) {
                // Only this handler dismisses the dialog; JSON errors are logged without a message
                // to the user.
                Log.e(TAG, "NullPointerException: " + e.getMessage());
                alertDialog.dismiss();
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing error: " + e.getMessage());
            }
            catch (Exception e) {
                Log.e(TAG, ""+ e);
                Toast.makeText(OrderHistoryActivity.this, "Ooops... Something Went Wrong,Cannot get shop list" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Prints one web order. The constructor takes the row's header values, onPreExecute builds the
     * detail URL from the order id, doInBackground fetches the item lines, and onPostExecute
     * writes the invoice as HTML into a new WebView; once that page has loaded, createWebPrintJob
     * hands it to the print service.
     */
    public class PrintOrderList extends AsyncTask <String, String, String> {

        /**
         * The order-level values printed in the invoice header come from the list row, not from
         * the detail request; only item lines and totals come from the server here.
         */
        private final String shopName,shopXtag,printTitle,custName,userAddress,userMob,orderId,orderDate,payType,delType,OrderCode;
        private String delBoyName;
        private final String invoceDate,shopAdress,custGstNo;
        String print_order_details;
        /**
         * Takes fifteen strings in a fixed order; the web list handlers pass them by position.
         */
        PrintOrderList(String shop_name,String shop_address,String shop_xtag,String report_title,String customer_name,String user_address,String order_mob,String serial_no,String order_date,String pay_type,String order_delivery_status,String delivery_satff_username,String order_code,String invoice_date,String cust_gst_no) {
            shopName = shop_name;
            shopAdress = shop_address;
            shopXtag = shop_xtag;
            printTitle = report_title;
            custName = customer_name;
            userAddress = user_address;
            userMob = order_mob;
            orderId = serial_no;
            orderDate = order_date;
            payType = pay_type;
            delType = order_delivery_status;
            // The arguments come from getString, which gives the text "null" for a JSON null; that
            // text becomes an empty string so the invoice shows a blank rather than the word.
            if ((invoice_date.equals(null)) || (invoice_date.equals("null")) ) {
                invoceDate = "";
            } else {
                invoceDate = invoice_date;
            }

            if ((cust_gst_no.equals(null)) || (cust_gst_no.equals("null")) ) {
                custGstNo = "";
            } else {
                custGstNo = cust_gst_no;
            }

            if (delivery_satff_username.equals(null)) {
                delBoyName = "";
            } else {
                delBoyName = delivery_satff_username;
            }

            OrderCode = order_code;

        }

        /**
         * Builds the detail URL on the main thread; this print task shows no dialog.
         */
        @Override
        protected void onPreExecute() {
            // Only the order id, taken from the row's order_id, goes into the detail URL.
            print_order_details = System.getProperty("api.host", "https://www.storefront.example") + "/api/print-order-list-details/"+orderId;

            Log.e(TAG, "URL:"+print_order_details);

        }

        @Override
        protected String doInBackground(String... strings) {
            ORDER_DTAILS_JSON_STRING_TO_PRINT = null;
            try {
                URL url = new URL(print_order_details);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                while((jsonResponse = bufferedReader.readLine()) != null) {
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
                    JSONObject jsonObj = new JSONObject(ORDER_DTAILS_JSON_STRING_TO_PRINT);

                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return ORDER_DTAILS_JSON_STRING_TO_PRINT;
        }

        /**
         * Runs on the main thread with the detail response and turns it into a printable page.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // The detail response must hold a data array of item lines; a missing or non-array
                // data throws JSONException, which is logged and nothing is printed.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray ProdData = jsonObject.getJSONArray("data");

                Log.e(TAG, "Selected  Data: " + ProdData);

                final int total_prod_length = ProdData.length();

                Log.e(TAG, "total_prod_length"+total_prod_length);

                // Created here because onPostExecute runs on the main thread, where a WebView has
                // to be made. It is never added to the layout; it only renders the invoice for
                // printing.
                WebView webView = new WebView(context);

                // The client ties printing to the end of loading; without it there would be no
                // signal that the HTML has been rendered.
                webView.setWebViewClient(new WebViewClient() {

                    // Returning false lets the WebView load any navigated URL itself instead of
                    // passing it to another app.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }


                    // Printing waits until the page has finished loading so the adapter prints the
                    // rendered invoice. The job is named order_list_invoice, and the held
                    // reference is released once the job is sent.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i(TAG, "page finished loading " + url);
                        createWebPrintJob(view,"order_list_invoice");
                        mWebView = null;

                    }

                });

                // These defaults are what the footer shows when data is empty: "0.00" for each
                // total and blank tax number, customer care and instruction texts.
                String file_to_download = "";
                String grand_total = "0.00";
                String delivery_charge = "0.00";
                String discount_total = "0.00";
                String  grand_total_discount = "0.00";
                String sno = "",product_name = "",product_rate = "",product_qty = "",product_amount = "";
                String  tax_hsn_code,tax_type_value,tax_value,app_tax_value;
                String gst_in = "";
                String customer_care = "";
                String buyer_inst = "";
                String seller_inst = "";

                // delBoyName is the one value not final, so it can be blanked here before the
                // header is written.
                if (delBoyName == null) {
                    delBoyName = "";
                }

                // The invoice header uses the values passed in from the row; each goes through
                // htmlText, so characters such as & or < in server text print literally instead of
                // being read as markup.
                file_to_download = "<html><body><h1 style='text-align:center;font-weight:bold'> "+htmlText(shopName)+" </h1>\n";
                file_to_download += "<h2 style='text-align:center'>"+htmlText(shopAdress)+"</h2>\n";
                // The shop line is a fixed site address followed by the shop's xtag.
                file_to_download += "<h2 style='text-align:center'>https://www.storefront.example/"+htmlText(shopXtag)+"</h2>\n";
                file_to_download += "<h2 style='font-weight:bold;text-align:center;'><p>"+htmlText(printTitle)+"</p><p style='text-align:right'>"+htmlText(invoceDate)+"</p></h2>\n";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<p style='font-weight:bold'>Name : "+htmlText(custName)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'> "+htmlText(userAddress)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'>Phone : "+htmlText(userMob)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'> "+htmlText(custGstNo)+"</p>\n";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Order No :"+htmlText(OrderCode)+"</td>";
                file_to_download += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Seq No :"+htmlText(orderId)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Date :"+htmlText(orderDate)+"</td>";
                file_to_download += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Payment Mode :"+htmlText(payType)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Delivery mode :"+htmlText(delType)+"</td>";
                file_to_download += "<td style='font-weight:bold;font-size:15px;text-align:right;float:right'>Delivered By : ( "+htmlText(delBoyName)+" )</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<tr>";
                file_to_download += "<th style='font-weight:bold;text-align:left'>Sl No</th>";
                file_to_download += "<th style='font-weight:bold;text-align:left'>Description</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Rate</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Qty</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Amount</th>";
                file_to_download += "</tr>";

                // Each item adds one table row. The totals, tax number, customer care and both
                // instruction texts are also read from every item and overwritten, so the footer
                // shows the last item's values: two items each carrying grand_total "250.00" give
                // a footer of "250.00", not a sum.
                for(int i=0; i<total_prod_length; i++) {

                    // A missing key in any item throws JSONException; the method stops, nothing is
                    // loaded, and no print dialog appears.
                    JSONObject mJsonObjectProperty = ProdData.getJSONObject(i);

                    sno = mJsonObjectProperty.getString("serial_no");
                    product_name = mJsonObjectProperty.getString("product_name");
                    product_rate = mJsonObjectProperty.getString("rate");
                    product_qty = mJsonObjectProperty.getString("qty");
                    product_amount = mJsonObjectProperty.getString("amount");
                    tax_hsn_code = mJsonObjectProperty.getString("tax_hsn_code");
                    tax_type_value = mJsonObjectProperty.getString("tax_type_value");
                    tax_value = mJsonObjectProperty.getString("tax_value");
                    app_tax_value = mJsonObjectProperty.getString("app_tax_value");
                    grand_total = mJsonObjectProperty.getString("grand_total");
                    delivery_charge = mJsonObjectProperty.getString("delivery_charge");
                    discount_total = mJsonObjectProperty.getString("discount_total");
                    grand_total_discount = mJsonObjectProperty.getString("grand_total_discount");
                    gst_in = mJsonObjectProperty.getString("gst_in");
                    customer_care = mJsonObjectProperty.getString("customer_no");
                    buyer_inst = mJsonObjectProperty.getString("buyer_inst");
                    seller_inst = mJsonObjectProperty.getString("seller_inst");

                    // getString gives "null" for a JSON null, so both instruction texts become
                    // blank in that case; other fields would print the word null.
                    if ((buyer_inst == null) || (buyer_inst.equals("null"))) {
                        buyer_inst = "";
                    }

                    if ((seller_inst == null) || (seller_inst.equals("null"))) {
                        seller_inst = "";
                    }

                    // Five cells per item, matching the header's Sl No, Description, Rate, Qty and
                    // Amount.
                    file_to_download += "<tr>";
                    file_to_download += "<td style='text-align:left;width:10%'>"+htmlText(sno)+"</td>";
                    file_to_download += "<td style='text-align:left;width:30%'>"+htmlText(product_name)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_rate)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_qty)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_amount)+"</td>";
                    file_to_download += "</tr>";

                }
                // Footer totals: amount, delivery charge, discount and the bold total purchase
                // amount, each printed as sent by the server, with no arithmetic done here.
                file_to_download += "</table>";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td>";
                file_to_download += "<td style='text-align:right;width:40%'>Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(grand_total) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td>";
                file_to_download += "<td style='text-align:right;width:40%'>Delivery Charge  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(delivery_charge) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td>";
                file_to_download += "<td style='text-align:right;width:40%'>Discount Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(discount_total) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td>";
                file_to_download += "<td style='text-align:right;width:40%;font-weight:bold'> Total Purchase Amount  </td><td>:</td><td style='text-align:right;width:15%;font-weight:bold'> ₹" + htmlText(grand_total_discount) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<table>";
                file_to_download += "<tr>";
                // Closing lines: the tax number and customer care value from the last item, then
                // buyer and seller instructions, then a fixed closing line.
                file_to_download += "<td style='width:10%'>E & O E</td>";
                file_to_download += "<td style='width:30%'>GSTIN : "+htmlText(gst_in)+"</td>";
                file_to_download += "<td style='width:30%'>Customer Care : "+htmlText(customer_care)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<table>";
                file_to_download += "<tr>";
                file_to_download += "<td>Buyer Special Instruction : "+htmlText(buyer_inst)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr>";
                file_to_download += "<td>Seller Special Instruction : </td>";
                file_to_download += "<td>"+htmlText(seller_inst)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<p style='text-align:center'>POWERED bY !STOREFRONT</p>";
                file_to_download += "</body></html>";

                // A null base URL loads the string as a standalone page. The reference is stored
                // after loading starts; onPageFinished, which runs later on the main thread,
                // clears it.
                webView.loadDataWithBaseURL(null, file_to_download, "text/HTML", "UTF-8", null);
                mWebView = webView;


            } catch (NullPointerException e) {
                // JSON problems are only logged here, so the user sees neither a print dialog nor
                // a message.
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing errorssssssssss: " + e.getMessage());
            }
        }

        /**
         * Runs instead of onPostExecute if the task is cancelled; it only clears the URL.
         */
        @Override
        protected void onCancelled() {
            print_order_details = null;
        }
    }

    /**
     * Prints one phone order. Unlike PrintOrderList it takes only three ids from the row and gets
     * every printed value from the server: a data object with the order's header and totals, and a
     * product_details array of item lines. It shows a printing dialog while the request runs.
     */
    public class PrintPhoneOrderList extends AsyncTask <String, String, String> {
        private final String ShopId,OrderId,mobileNo;
        String print_phone_order_details;

        PrintPhoneOrderList(String shop_id,String order_id,String mobile_no) {
            ShopId  = shop_id;
            OrderId = order_id;
            mobileNo = mobile_no;
        }

        /**
         * Builds the URL and shows the printing dialog on the main thread before the request
         * starts.
         */
        @Override
        protected void onPreExecute() {
            // The shop id, order id and mobile number are appended as path segments in that order,
            // without encoding.
            print_phone_order_details = System.getProperty("api.host", "https://www.storefront.example") + "/api/print-phone-order-list-details/"+ShopId+"/"+OrderId+"/"+mobileNo;

            Log.e(TAG, "URL:"+print_phone_order_details);

            // Replaces the shared dialog with the printing message; a tap on the scroll view
            // dismisses it.
            alertDialog = new AlertDialog.Builder(OrderHistoryActivity.this).create();
            alertDialog.setMessage("Printing Invoice...");
            // onclickListener for outside click of Allert dilog
            ScrollView group = findViewById(R.id.scrollView);
            // Setting this listener replaces any set by an earlier task, so a scroll view tap
            // dismisses whichever dialog the field holds.
            group.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT = null;
            try {
                URL url = new URL(print_phone_order_details);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);

                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                while((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }

            if (PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT != null) {
                try {
                    JSONObject jsonObj = new JSONObject(PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT);

                    String success = jsonObj.getString("success");
                    if(success.compareTo("true")==0){
                        Log.e(TAG, "Response status: " + success);
                    }else{
                        Log.e(TAG, "Response status: " + success);
                    }

                } catch (NullPointerException e) {
                    Log.e(TAG, "NullPointerException: " + e.getMessage());
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }

            return PHONE_ORDER_DTAILS_JSON_STRING_TO_PRINT;
        }

        /**
         * Runs on the main thread and turns the phone order response into a printable page.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // data is an object here, not an array, and the item lines are in product_details;
                // if either key is missing, JSONException is thrown and nothing is printed.
                JSONObject PhoneData = jsonObject.getJSONObject("data");
                JSONArray ProductList = jsonObject.getJSONArray("product_details");

                Log.e(TAG, "Selected  Data: " + PhoneData);
                Log.e(TAG, "Product list: " + ProductList);

                // PhoneData.length() counts the keys of the data object, not items; both lengths
                // are only logged, and product_details' length drives the loop.
                final int total_data_length = PhoneData.length();
                final int total_product_length = ProductList.length();

                Log.e(TAG, "total_data_length"+total_data_length);
                Log.e(TAG, "total_product_length"+total_product_length);

                // Created on the main thread for rendering only, as in the web invoice.
                WebView webView = new WebView(context);

                webView.setWebViewClient(new WebViewClient() {

                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }


                    // Same print hand-off as the web invoice, with the job named Phone
                    // order_list_invoice.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i(TAG, "page finished loading " + url);
                        createWebPrintJob(view,"Phone order_list_invoice");
                        mWebView = null;

                    }

                });

                String file_to_download = "";
                // Every field is read with getString, so any missing key stops the method before
                // anything is printed. Key names are used exactly as the server sends them,
                // including custpmer_address.
                String report_title = PhoneData.getString("report_title");
                String shop_address = PhoneData.getString("shop_address");
                String shop_xtag = PhoneData.getString("xtag");
                String print_title = PhoneData.getString("print_title");
                String customer_name = PhoneData.getString("customer_name");
                String customer_address = PhoneData.getString("custpmer_address");
                String cust_phone = PhoneData.getString("cust_phone");
                String customer_gst_no = PhoneData.getString("customer_gst_no");
                String order_id = PhoneData.getString("order_id");
                String order_code = PhoneData.getString("order_code");
                String order_date = PhoneData.getString("order_date");
                String mode = PhoneData.getString("mode");
                String delivery = PhoneData.getString("delivery");
                // A fixed text, not read from the response, that fills the By field of the header.
                String by = " ACME RETAIL SERVICES";
                String  convert_to_words = PhoneData.getString("convert_to_words");

                String sno = "",product_name = "",product_rate = "",product_qty = "",product_amount = "";
                String  tex_hsn_code,applied_tax_type_value,applied_tax_value,applied_tax_details;

                String grand_amount =  PhoneData.getString("amount");
                String mode_of_payment = PhoneData.getString("mode_of_payment");
                String  bill_discount = PhoneData.getString("bill_discount");
                String  mode_of_delivery = PhoneData.getString("mode_of_delivery");
                String  del_charge = PhoneData.getString("del_charge");
                String  del_boy_name = PhoneData.getString("del_boy_name");
                String  Others = PhoneData.getString("Others");
                String  net_payable = PhoneData.getString("net_payable");
                String  tin = PhoneData.getString("tin");
                String  shop_currency = PhoneData.getString("shop_currency");
                String  customer_care = PhoneData.getString("customer_care");

                // Only these three fields turn the text "null" into a blank: a JSON null
                // mode_of_payment prints as an empty cell, while a JSON null in any other field
                // prints as null.
                if (mode_of_payment.equals("null")) {
                    mode_of_payment = "";
                }

                if (mode_of_delivery.equals("null")) {
                    mode_of_delivery = "";
                }
                if (order_code.equals("null")) {
                    order_code = "";
                }

                // The phone invoice puts report_title as the large title and print_title beneath
                // it, all passed through htmlText.
                file_to_download = "<html><body><h1 style='text-align:center;font-weight:bold'> "+htmlText(report_title)+" </h1>\n";
                file_to_download += "<h2 style='text-align:center'>"+htmlText(shop_address)+"</h2>\n";
                file_to_download += "<h2 style='text-align:center'>https://www.storefront.example/"+htmlText(shop_xtag)+"</h2>\n";
                file_to_download += "<h2 style='font-weight:bold;text-align:center;'><p>"+htmlText(print_title)+"</p></h2>\n";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<p style='font-weight:bold'>Name : "+htmlText(customer_name)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'> "+htmlText(customer_address)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'>Phone : "+htmlText(cust_phone)+"</p>\n";
                file_to_download += "<p style='font-weight:bold'> "+htmlText(customer_gst_no)+"</p>\n";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Order No :"+htmlText(order_code)+"</td>";
                file_to_download += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Seq No :"+htmlText(order_id)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Date :"+htmlText(order_date)+"</td>";
                file_to_download += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Mode :"+htmlText(mode)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr>";
                file_to_download += "<td style='font-weight:bold;font-size:15px'>Delivery :"+htmlText(delivery)+"</td>";
                file_to_download += "<td style='font-weight:bold;font-size:15px;text-align:right;float:right'>By : "+htmlText(by)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<tr>";
                file_to_download += "<th style='font-weight:bold;text-align:left'>Sl No</th>";
                file_to_download += "<th style='font-weight:bold;text-align:left'>Description</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Rate</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Qty</th>";
                file_to_download += "<th style='font-weight:bold;text-align:right'>Amount</th>";
                file_to_download += "</tr>";

                // Item keys differ from the web invoice: smo, item_name, price and total. Totals
                // come from the data object read once above, so unlike the web invoice they do not
                // depend on the last item.
                for(int i=0; i<total_product_length; i++) {

                    JSONObject mJsonObjectProperty = ProductList.getJSONObject(i);

                    sno = mJsonObjectProperty.getString("smo");
                    product_name = mJsonObjectProperty.getString("item_name");
                    product_rate = mJsonObjectProperty.getString("price");
                    product_qty = mJsonObjectProperty.getString("qty");
                    product_amount = mJsonObjectProperty.getString("total");
                    tex_hsn_code = mJsonObjectProperty.getString("tex_hsn_code");
                    applied_tax_type_value = mJsonObjectProperty.getString("applied_tax_type_value");
                    applied_tax_value = mJsonObjectProperty.getString("applied_tax_value");
                    applied_tax_details = mJsonObjectProperty.getString("applied_tax_details");

                    file_to_download += "<tr>";
                    file_to_download += "<td style='text-align:left;width:10%'>"+htmlText(sno)+"</td>";
                    file_to_download += "<td style='text-align:left;width:30%'>"+htmlText(product_name)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_rate)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_qty)+"</td>";
                    file_to_download += "<td style='text-align:right;width:10%'>"+htmlText(product_amount)+"</td>";
                    file_to_download += "</tr>";

                }
                file_to_download += "</table>";
                file_to_download += "<table style='width:100%'>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                // Each footer row pairs a left label and value with a right label and amount:
                // words and amount, payment mode and bill discount, delivery mode and delivery
                // charges, delivery person and others; net payable follows alone in bold.
                file_to_download += "<tr><td style='width:25%'>Amount in Words</td><td>:</td><td style='width:35%'>" + htmlText(convert_to_words) + "</td>";
                file_to_download += "<td style='text-align:right;width:40%'>Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(grand_amount) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:25%'>Mode of Payment</td><td>:</td><td style='width:35%'>" + htmlText(mode_of_payment) + "</td>";
                file_to_download += "<td style='text-align:right;width:40%'>Bill Discount  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(bill_discount) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:25%'>Mode of Delivery</td><td>:</td><td style='width:35%'>" + htmlText(mode_of_delivery) + "</td>";
                file_to_download += "<td style='text-align:right;width:40%'>Del Charges  </td><td>:</td><td style='text-align:right;width:15%'> ₹" + htmlText(del_charge) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td style='width:25%'>Delivery Boy Name</td><td>:</td><td style='width:35%'>" + htmlText(del_boy_name) + "</td>";
                file_to_download += "<td style='text-align:right;width:40%;font-weight:bold'> Others </td><td>:</td><td style='text-align:right;width:15%;'> ₹" + htmlText(Others) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<tr><td></td><td></td><td></td>";
                file_to_download += "<td style='text-align:right;width:40%;font-weight:bold'> Net Payable </td><td>:</td><td style='text-align:right;width:15%;font-weight:bold'>" + htmlText(net_payable) + "</td>";
                file_to_download += "</tr>";
                file_to_download += "<table>";
                file_to_download += "<tr>";
                file_to_download += "<td style='width:25%'>E & O E</td>";
                file_to_download += "<td style='width:30%'>TIN : "+htmlText(tin)+"</td>";
                file_to_download += "<td style='width:30%'>Customer Care : "+htmlText(customer_care)+"</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<table>";
                file_to_download += "<tr>";
                // Prints the shop's currency as sent in the response.
                file_to_download += "<td>Rate and Amount in : "+htmlText(shop_currency)+" , Price inclusive of all Taxes</td>";
                file_to_download += "</tr>";
                file_to_download += "</table>";
                file_to_download += "<hr style='border-top: dotted 1px;'/>";
                file_to_download += "<p style='text-align:center;font-weight:bold'>Thank you Visit Again</p>";
                file_to_download += "</body></html>";

                // Same loading and hand-off as the web invoice; the shared mWebView field holds
                // this page until its load finishes.
                webView.loadDataWithBaseURL(null, file_to_download, "text/HTML", "UTF-8", null);
                mWebView = webView;

            } catch (NullPointerException e) {
                Log.e(TAG, "NullPointerException: " + e.getMessage());
            } catch (final JSONException e) {
                Log.e(TAG, "JSON parsing errorssssssssss: " + e.getMessage());
            }
        }
    }

    //renders a plain text value for inclusion in the invoice html
    private static String htmlText(String value) {
        // String.valueOf turns null into the text "null", so this never throws. htmlEncode then
        // escapes < > & ' and ". For example, "Tom & Co" becomes "Tom &amp; Co".
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    //sends the rendered html to the system print service
    private void createWebPrintJob(WebView webView,String doc_name) {

        // Gets the system print service; print opens the system print dialog for the user.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // The adapter is made from the loaded WebView, with doc_name as the document name.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(doc_name);

        // An empty PrintAttributes builder sets nothing, so paper size and other settings are left
        // to the print dialog.
        printManager.print(doc_name, printAdapter,
                new PrintAttributes.Builder().build());


    }

}
