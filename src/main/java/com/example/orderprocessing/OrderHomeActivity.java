/*
 * Shows the signed-in user's open shop orders in a table built at run time, with search, reset and
 * printing of one order's invoice. onCreate reads the user, shop and type from the UserDetails
 * preferences and starts GetOrderDetails. That task fetches the order summary list off the main
 * thread and rebuilds the table. SearchOpenOrderDetails does the same for the search box text, and
 * hides the table when nothing matches. Each data row's print icon starts PrintOrderList, which
 * fetches that order's items, lays out an HTML invoice in a WebView and sends it to the system
 * print service. The tasks share the activity's dialog, preferences editor and login fields, and
 * keep raw responses in static strings.
 */
package com.example.orderprocessing;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHomeActivity extends AppCompatActivity {

    private static final String TAG = "OrderHomeActivity";
    private TextView mTextMessage;
    /**
     * Holds the last raw response of GetOrderDetails. It is static, so it is shared by every
     * instance of the activity and its tasks and survives a new activity instance. Each run
     * clears it before the request, so a failed request leaves it null.
     */
    private static String DISPLAY_ORDER_LIST;
    /**
     * Last raw search response, static like DISPLAY_ORDER_LIST and so shared by every instance.
     * SearchOpenOrderDetails clears it before each request, so a failed search leaves it null. Its
     * onPostExecute works on the copy passed in as its parameter, not on this field.
     */
    private static String SEARCH_JSON_STRING;
    /**
     * Last raw response for an invoice print. PrintOrderList clears it at the start of each
     * background run, fills it when the fetch succeeds, and returns it to its onPostExecute.
     */
    private static String ORDER_DTAILS_JSON_STRING_TO_PRINT;
    /**
     * Set by SearchOpenOrderDetails.onPreExecute to the search box. The reset listener does its
     * own lookup of the same view and does not use this field.
     */
    EditText search_text;
    TextView OrderpageLabel;
    /**
     * Login values copied from the UserDetails preferences in onCreate. The tasks build their
     * request paths from loggedInShopId and loggedInUserId. loggedInType decides whether order
     * codes are clickable, what the Home tab does and how Back behaves.
     */
    String loggedInType = null;
    String loggedInUserXtag = null;
    String loggedInUserId = null;
    String loggedInShop = null;
    String loggedInShopId = null;
    Button search;
    Button reset;

    Button cancel_order_btn;
    Button update_order_btn;
    /**
     * Editor on the same UserDetails file the login values come from. Order-code taps write the
     * chosen order through it and commit before opening OrderProcessing.
     */
    SharedPreferences.Editor editor;
    /**
     * Holds the invoice WebView from the moment its HTML starts loading until onPageFinished has
     * handed it to the print service, so the view stays referenced while it renders.
     */
    private WebView mWebView;
    /**
     * Loading dialog of the latest list or search task. Each onPreExecute replaces it, and
     * onPostExecute and the scroll-view tap dismiss whichever dialog this field holds at that
     * moment.
     */
    AlertDialog alertDialog;
    /**
     * Shows how many orders the last list or search result holds, not counting the header row.
     */
    TextView count_order;
    TextView seller_name;
    /**
     * Latest list task. onCreate and the reset button each assign and start a new one, because an
     * AsyncTask instance can be executed only once.
     */
    private GetOrderDetails getOrderdetails = null;
    /**
     * Latest print task. It is replaced on every print tap, for the same
     * one-execution-per-instance reason.
     */
    private PrintOrderList print_order_list = null;
    /**
     * The activity itself, used as the context for the invoice WebView that is created inside
     * PrintOrderList.
     */
    final Context context = this;
    /**
     * Latest search task, replaced on every tap of the search button.
     */
    private SearchOpenOrderDetails search_order_details_list = null;

    /**
     * Every branch returns false, so the bar does not mark the tapped item as selected. The chosen
     * screen opens on top of this one, and this activity keeps running.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Home opens the shop list only for Seller users. For any other type the tap
                    // does nothing.
                    if(loggedInType.equals("Seller")){
                        Intent shop_list_intent = new Intent(OrderHomeActivity.this, ShopListActivity.class);
                        startActivity(shop_list_intent);
                    }
                    return false;
                case R.id.navigation_closed_orders:
                    Intent order_history = new Intent(OrderHomeActivity.this, OrderHistoryActivity.class);
                    startActivity(order_history);
                    return false;
                case R.id.navigation_profile:
                    Intent profile = new Intent(OrderHomeActivity.this, ProfileActivity.class);
                    startActivity(profile);
                    return false;
            }
            // Item ids not listed above are ignored and leave the selection unchanged.
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // findViewById needs the layout set by the call above; before setContentView it returns
        // null.
        mTextMessage = findViewById(R.id.message);

        //Get SharedPreference Data Saved locally
        SharedPreferences loginPrefs = getSharedPreferences("UserDetails",
                Context.MODE_PRIVATE);

        // This is the same file as loginPrefs. Missing keys read as empty strings, so loggedInType
        // is never null after this point.
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        loggedInUserXtag = settings.getString("xtag", "").toString();
        loggedInUserId = settings.getString("uid", "").toString();
        loggedInShop = settings.getString("shopName", "").toString();
        loggedInShopId = settings.getString("shopId", "").toString();
        loggedInType = settings.getString("type", "").toString();

        // Kept in a field so each row's order-code listener can later write the selected order
        // into the same UserDetails file.
        editor = loginPrefs.edit();

        Log.e("OrderHomeActivity", "loggedInType :"+loggedInType);
        Log.e("OrderHomeActivity", "loggedInUserId :"+loggedInUserId);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        // Without this listener, taps on the bottom bar would only move its selection and open
        // nothing.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        OrderpageLabel=findViewById(R.id.shop_order);
        // A shop named "Corner" gives the label "Corner - Open Orders". With no shopName stored,
        // the label reads " - Open Orders".
        OrderpageLabel.setText(loggedInShop+" - Open Orders");

        seller_name=findViewById(R.id.sellerName);
        seller_name.setText(loggedInUserXtag);

        //Get Order Details from Server
        getOrderdetails = new GetOrderDetails(loggedInUserId);
        // The first load starts as soon as the activity is created. onPreExecute runs right away
        // on the main thread and shows the loading dialog before the fetch begins.
        getOrderdetails.execute((String) null);

        //Get Order Details from Server on Search
        search = this.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made for each tap, since a task runs only once. The search text is
                // read in its onPreExecute, so the query is whatever the box holds at the moment
                // of the tap.
                search_order_details_list = new SearchOpenOrderDetails();
                search_order_details_list.execute((String) null);
            }
        });
        //Clear the search and reload the full order list
        reset = this.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            // Looked up once, when this listener object is created inside onCreate after
            // setContentView, and reused on every tap. The null check covers a layout without this
            // view.
            EditText search_text = OrderHomeActivity.this.findViewById(R.id.order_search);
            @Override
            public void onClick(View view) {
                if (search_text != null) {
                    search_text.setText("");
                }
                TableLayout mTableLayoutHead = OrderHomeActivity.this.findViewById(R.id.tableLayout);
                // Reset shows the table again and clears the note, because an empty search sets
                // the table to GONE. The full list is then reloaded in a new task.
                mTableLayoutHead.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ot_vas_details_history_list_area)).setText("");
                search.setVisibility(View.VISIBLE);
                // The reload uses the activity's user id. Its onPostExecute clears the table and
                // rebuilds the header and every row from the full list.
                getOrderdetails = new GetOrderDetails(loggedInUserId);
                getOrderdetails.execute((String) null);

            }
        });

    }
    /**
     * Fetches one order's line items and prints them as an invoice. The constructor copies the
     * tapped row's fields and blanks some of them. onPreExecute builds the request path from
     * orderId, and doInBackground reads the whole body. onPostExecute turns the body into HTML in
     * a new WebView, whose onPageFinished starts the print job. A failed fetch or parse is only
     * logged, and nothing is printed.
     */
    public  class PrintOrderList extends AsyncTask<String, String, String> {

        /**
         * Request URL, set in onPreExecute and cleared by onCancelled.
         */
        String print_order_details;
        private final String OrderCode;
        private final String shopName;
        private final String shopAdress;
        private final String shopXtag;
        private final String printTitle;
        private final String custName;
        private final String userAddress;
        private final String userMob;
        private final String orderId;
        private final String orderDate;
        private final String payType;
        private final String delType;
        private final String invoceDate;
        private final String custGstNo;
        /**
         * The only field here that is not final, because onPostExecute may reassign it to an empty
         * string.
         */
        private String delBoyName;
        PrintOrderList(String shop_name, String shop_address,String shop_xtag, String report_title,String customer_name,String user_address,
                       String order_mob,String serial_no,String order_date,String pay_type,String order_delivery_status,
                       String delivery_satff_username,String order_code,String invoice_date,String cust_gst_no){
            shopName = shop_name;
            shopAdress = shop_address;
            shopXtag = shop_xtag;
            printTitle =report_title;
            custName = customer_name;
            userAddress = user_address;
            userMob = order_mob;
            orderId = serial_no;
            orderDate = order_date;
            payType = pay_type;
            delType = order_delivery_status;
            // The text "null", which Android's getString gives for a JSON null, is replaced by an
            // empty string so the invoice shows a blank date instead of the word. Any other value
            // is kept as received.
            if(!invoice_date.equals(null) && !invoice_date.equals("null")) {
                invoceDate = invoice_date;
            }else{
                invoceDate = "";
            }
            // Same rule for the customer GST number, which prints on its own line under the phone
            // number.
            if(!cust_gst_no.equals(null) && !cust_gst_no.equals("null")) {
                custGstNo = cust_gst_no;
            }else{
                custGstNo = "";
            }
            // Unlike the two fields above, this one keeps the text "null". An order with a JSON
            // null delivery username therefore prints "Delivered By : ( null )".
            if(delivery_satff_username.equals(null)){
                delBoyName = "";
            }else{
                delBoyName = delivery_satff_username;
            }
            OrderCode = order_code;
        }

        protected void onPreExecute() {

            // orderId holds the row's order_id, passed in as serial_no. Order 57 therefore
            // requests print-order-list-details/57 on the host named by the api.host system
            // property, or on the built-in default host when that property is unset.
            print_order_details = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/print-order-list-details/"+orderId;
            Log.e("OrderHomeActivity", "URL:" + print_order_details);
        }
        @Override
        protected String doInBackground(String... strings) {

            ORDER_DTAILS_JSON_STRING_TO_PRINT = null;
            // Every failure in this block is logged and swallowed. MalformedURLException and
            // ProtocolException extend IOException, so they must be caught before it for the code
            // to compile. The last catch takes anything else, such as a runtime exception.
            try {

                URL url = new URL(print_order_details);

                // getInputStream sends a GET and throws IOException for an error status such as
                // 404. Such a status ends in the catches below with the static field still null.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();

                String jsonResponse;
                // readLine drops line endings. Each line gets "\n" back, and trim then removes the
                // final one along with surrounding whitespace.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                // Closing the reader also closes the streams it wraps, and disconnect ends the
                // connection. A read that throws skips these calls.
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                //Store the JSON string in Static Variable
                ORDER_DTAILS_JSON_STRING_TO_PRINT = stringBuilder.toString().trim();
                Log.e("OrderHomeActivity", "Response from url: " + ORDER_DTAILS_JSON_STRING_TO_PRINT);

            } catch (MalformedURLException e) {
                Log.e("OrderHomeActivity", "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e("OrderHomeActivity", "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e("OrderHomeActivity", "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("OrderHomeActivity", "InterruptedException: " + e.getMessage());
            }

            //This value will be returned from here to onPostExecute()
            if (ORDER_DTAILS_JSON_STRING_TO_PRINT != null) {
                // The success flag is only logged; both outcomes return the same string. A JSON
                // error here is also only logged and does not change what is returned.
                try {
                    JSONObject jsonObject = new JSONObject(ORDER_DTAILS_JSON_STRING_TO_PRINT);
                    String success = jsonObject.getString("success");

                    if (success.compareTo("true") == 0) {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    } else {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    }
                } catch (NullPointerException e) {
                    Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
                } catch (JSONException je) {
                    Log.e("OrderHomeActivity", "Json parsing error: " + je.getMessage());
                }
            } else {
                Log.e("OrderHomeActivity", "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // As in the other tasks, this returns the static field, null when this run's request
            // failed.
            return ORDER_DTAILS_JSON_STRING_TO_PRINT;
        }

        /**
         * Runs on the main thread with the string doInBackground returned; the parameter shadows
         * the static field. A null or unparsable body is caught below, so no WebView is made and
         * nothing prints.
         */
        protected void onPostExecute(String ORDER_DTAILS_JSON_STRING_TO_PRINT){
            /**
             * Parse JSON string data
             * */
            try {
                JSONObject jsonObject = new JSONObject(ORDER_DTAILS_JSON_STRING_TO_PRINT);
                // getJSONArray throws JSONException when "data" is missing or is not an array.
                // That ends the method before any HTML is built.
                JSONArray result = jsonObject.getJSONArray("data");
                Log.e("OrderHomeActivity", "Selected  Data: " + result);

                int total_prod_length = result.length();

                Log.e("OrderHomeActivity", "total_prod_length" + total_prod_length);
                // Built on the main thread with the activity as context, as a WebView must be
                // created and used on the UI thread. It is never attached to the layout; it exists
                // only to render and print.
                WebView webView = new WebView(context);
                webView.setWebViewClient(new WebViewClient() {
                    // Returning false lets this WebView load any URL it navigates to itself,
                    // instead of handing the URL to another app.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }

                    // Called once the HTML has finished loading, so the print adapter works from
                    // the finished layout. Afterwards mWebView is cleared, dropping the reference
                    // taken when loading started.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("OrderHomeActivity", "page finished loading " + url);
                        createWebPrintJob(view,"order_list_invoce");
                        mWebView = null;
                    }
                });
                String mystring;
                String product_name = "";
                String product_rate = "";
                String product_qty = "";
                String product_amount = "";
                // Totals default to "0.00" and the other footer fields to empty text. When "data"
                // is an empty array the loop never assigns them, so these defaults are what the
                // invoice prints.
                String grand_total = "0.00";
                String delivery_charge = "0.00";
                String discount_total = "0.00";
                String grand_total_discount = "0.00";
                String gst_in = "";
                String customer_care = "";
                String buyer_inst = "";
                String seller_inst = "";
                // If delBoyName were left null, htmlText would print "null", so it is blanked
                // here and the cell reads "( )".
                if(delBoyName == null) {
                    delBoyName = "";
                }

                // Each value passes through htmlText before it joins the markup, so characters
                // such as < or & in a shop name print as text and cannot break the page.
                String htmlDocument = "<html><body><h1 style='text-align:center;font-weight:bold'> " + htmlText(shopName) + " </h1>\n";
                htmlDocument += "<h2 style='text-align:center'>"+htmlText(shopAdress)+"</h2>\n";
                htmlDocument += "<h2 style='text-align:center'>https://www.orderdesk.example/"+htmlText(shopXtag)+"</h2>\n";
                // The title and the invoice date share one heading. The date paragraph is
                // right-aligned, and an empty invoceDate leaves that paragraph blank.
                htmlDocument += "<h2 style='font-weight:bold;text-align:center;'><p>"+htmlText(printTitle)+"</p><p style='text-align:right'>"+htmlText(invoceDate)+"</p></h2>\n";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                htmlDocument += "<p style='font-weight:bold'>Name : "+htmlText(custName)+"</p>\n";
                htmlDocument += "<p style='font-weight:bold'> "+htmlText(userAddress)+"</p>\n";
                htmlDocument += "<p style='font-weight:bold'>Phone : "+htmlText(userMob)+"</p>\n";
                htmlDocument += "<p style='font-weight:bold'> "+htmlText(custGstNo)+"</p>\n";
                // A two-column block. The left column holds order code, date and delivery mode;
                // the right column holds the sequence number (the order id), payment mode and
                // delivery staff.
                htmlDocument += "<table style='width:100%'>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Order No :" + htmlText(OrderCode) + "</td>";
                htmlDocument += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Seq No :"+htmlText(orderId)+"</td>";
                htmlDocument += "</tr>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Date :" + htmlText(orderDate) + "</td>";
                htmlDocument += "<td  style='font-weight:bold;font-size:15px;text-align:right;float:right'>Payment Mode :"+htmlText(payType)+"</td>";
                htmlDocument += "</tr>";
                htmlDocument += "<tr>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px'>Delivery mode :" + htmlText(delType) + "</td>";
                htmlDocument += "<td style='font-weight:bold;font-size:15px;text-align:right;float:right'>Delivered By : ( "+htmlText(delBoyName)+" )</td>";
                htmlDocument += "</tr>";
                htmlDocument += "</table>";
                htmlDocument += "<hr style='border-top: dotted 1px;'/>";
                // Header of the item table. Each element of "data" adds one row under these five
                // columns in the loop below.
                htmlDocument += "<table style='width:100%'>";
                htmlDocument += "<tr>";
                htmlDocument += "<th style='font-weight:bold;text-align:left'>Sl No</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:left'>Description</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Rate</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Qty</th>";
                htmlDocument += "<th style='font-weight:bold;text-align:right'>Amount</th>";
                htmlDocument += "</tr>";

                // Every item must carry all the keys read below, order-level ones included.
                // getString throws JSONException on a missing key, which abandons the whole
                // invoice without printing.
                for (int i = 0; i < total_prod_length; i++) {
                    JSONObject mJsonObjectProperty = result.getJSONObject(i);
                    String sno = mJsonObjectProperty.getString("serial_no");
                    product_name = mJsonObjectProperty.getString("product_name");
                    product_rate = mJsonObjectProperty.getString("rate");
                    product_qty = mJsonObjectProperty.getString("qty");
                    product_amount = mJsonObjectProperty.getString("amount");
                    String tax_hsn_code = mJsonObjectProperty.getString("tax_hsn_code");
                    String tax_type_value = mJsonObjectProperty.getString("tax_type_value");
                    String tax_value = mJsonObjectProperty.getString("tax_value");
                    String app_tax_value = mJsonObjectProperty.getString("app_tax_value");
                    // Totals, GSTIN, customer care number and instructions are read again from
                    // every item, and each pass overwrites them. With items A then B, the footer
                    // shows B's values, and nothing is summed here.
                    grand_total = mJsonObjectProperty.getString("grand_total");
                    delivery_charge = mJsonObjectProperty.getString("delivery_charge");
                    discount_total = mJsonObjectProperty.getString("discount_total");
                    grand_total_discount = mJsonObjectProperty.getString("grand_total_discount");
                    gst_in = mJsonObjectProperty.getString("gst_in");
                    customer_care = mJsonObjectProperty.getString("customer_no");
                    buyer_inst = mJsonObjectProperty.getString("buyer_inst");
                    seller_inst = mJsonObjectProperty.getString("seller_inst");
                    // The text "null" for either instruction becomes empty, so its footer line
                    // prints blank instead of the word.
                    if(buyer_inst == null || buyer_inst.equals("null")) {
                        buyer_inst = "";
                    }
                    if(seller_inst == null || seller_inst.equals("null")) {
                        seller_inst = "";
                    }

                    // One item row per element. The cell widths are percentages of the page-wide
                    // table.
                    htmlDocument += "<tr>";
                    htmlDocument +="<td style='text-align:left;width:10%'>"+htmlText(sno)+"</td>";
                    htmlDocument +="<td style='text-align:left;width:30%'>"+htmlText(product_name)+"</td>";
                    htmlDocument +="<td style='text-align:right;width:10%'>"+htmlText(product_rate)+"</td>";
                    htmlDocument +="<td style='text-align:right;width:10%'>"+htmlText(product_qty)+"</td>";
                    htmlDocument +="<td style='text-align:right;width:10%'>"+htmlText(product_amount)+"</td>";
                    htmlDocument += "</tr>";
                }

                // The footer is appended to a copy in mystring, and that copy is the string handed
                // to the WebView.
                mystring  = htmlDocument;
                mystring += "</table>";
                mystring += "<table style='width:100%'>";
                mystring += "<hr style='border-top: dotted 1px;'/>";
                // Amount, delivery charge, discount and final total are printed as the server sent
                // them, each after a rupee sign, with no arithmetic done on the device.
                mystring += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹"+htmlText(grand_total)+"</td>";
                mystring += "</tr>";
                mystring += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Delivery Charge  </td><td>:</td><td style='text-align:right;width:15%'> ₹"+htmlText(delivery_charge)+"</td>";
                mystring += "</tr>";
                mystring += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%'>Discount Amount  </td><td>:</td><td style='text-align:right;width:15%'> ₹"+htmlText(discount_total)+"</td>";
                mystring += "</tr>";
                mystring += "<tr><td style='width:10%'></td><td style='width:30%'></td><td style='width:10%'></td><td style='text-align:right;width:40%;font-weight:bold'> Total Purchase Amount  </td><td>:</td><td style='text-align:right;width:15%;font-weight:bold'> ₹"+htmlText(grand_total_discount)+"</td>";
                mystring += "</tr>";
                mystring += "<table>";
                mystring += "<tr>";
                mystring += "<td style='width:10%'>E & O E</td>";
                mystring += "<td style='width:30%'>GSTIN : "+htmlText(gst_in)+"</td>";
                mystring += "<td style='width:30%'>Customer Care : "+htmlText(customer_care)+"</td>";
                mystring += "</tr>";
                mystring += "</table>";
                mystring += "<hr style='border-top: dotted 1px;'/>";
                mystring += "<table>";
                mystring += "<tr>";
                mystring += "<td>Buyer Special Instruction : "+htmlText(buyer_inst)+"</td>";
                mystring += "</tr>";
                mystring += "<tr>";
                mystring += "<td>Seller Special Instruction : </td>";
                mystring += "<td>"+htmlText(seller_inst)+"</td>";
                mystring += "</tr>";
                mystring += "</table>";
                mystring += "<hr style='border-top: dotted 1px;'/>";
                mystring +="<p style='text-align:center'>POWERED bY !ORDERDESK</p>";
                mystring +="</body></html>";

                // A null base URL loads the markup as a standalone document. The UTF-8 argument
                // lets the rupee sign and any non-ASCII names render. Loading runs asynchronously,
                // which is why printing waits for onPageFinished.
                webView.loadDataWithBaseURL(null, mystring, "text/HTML", "UTF-8", null);

                // Keep a reference to WebView object until you pass the PrintDocumentAdapter
                // to the PrintManager
                mWebView = webView;

            } catch (NullPointerException e) {
                // Both catches only log the failure; the user gets no toast and no print dialog.
                Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
            }catch (JSONException je) {
                Log.e("OrderHomeActivity", "JSON parsing errorssssssssss: " + je.getMessage());
            }
        }

        /**
         * Runs instead of onPostExecute if the task is cancelled, and only clears the request URL.
         */
        protected void onCancelled() {
            print_order_details = null;
        }
    }

    /**
     * Loads the open-order summary for the logged-in shop and user and rebuilds the table.
     * onPreExecute shows a loading dialog and builds the URL, and doInBackground fetches the body
     * into DISPLAY_ORDER_LIST. On status "200", onPostExecute clears the table and adds a header
     * plus one row per order, each row with an order-processing listener and a print listener.
     */
    public  class GetOrderDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        String get_shop_list_url;
        /**
         * Shadows the activity's field of the same name. It is set only from the constructor
         * argument, and both callers pass the activity's value.
         */
        String loggedInUserId;

        GetOrderDetails(String logged_in_user){
            loggedInUserId = logged_in_user;
        }

        protected void onPreExecute() {

            // The path ends in the shop id and then the user id. With shop 3 and user 42 it ends
            // get-order-summary-list/3/42. With empty preferences both segments are empty.
            get_shop_list_url = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/get-order-summary-list/" + loggedInShopId +"/"+ loggedInUserId ;
            Log.e("OrderHomeActivity", "URL:" + get_shop_list_url);

            // Replaces any earlier dialog in the shared field. The dialog created here is the one
            // onPostExecute dismisses, unless another task has replaced it by then.
            alertDialog = new AlertDialog.Builder(OrderHomeActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            // A tap on the table's scroll view dismisses the dialog at any time, even while
            // loading is still going on.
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

            DISPLAY_ORDER_LIST = null;
            try {

                URL url = new URL(get_shop_list_url);

                // getInputStream throws for an error status. The catches then log the error and
                // leave DISPLAY_ORDER_LIST null, the value onPostExecute receives.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();

                String jsonResponse;
                // Lines are joined with "\n", and trim below removes the last one.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                //Store the JSON string in Static Variable
                DISPLAY_ORDER_LIST = stringBuilder.toString().trim();
                Log.e("OrderHomeActivity", "Response from url: " + DISPLAY_ORDER_LIST);

            } catch (MalformedURLException e) {
                Log.e("OrderHomeActivity", "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e("OrderHomeActivity", "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e("OrderHomeActivity", "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("OrderHomeActivity", "InterruptedException: " + e.getMessage());
            }

            //This value will be returned from here to onPostExecute()
            if (DISPLAY_ORDER_LIST != null) {
                // The "success" field is only logged here. The table update in onPostExecute
                // checks the separate "status" field instead.
                try {
                    JSONObject jsonObject = new JSONObject(DISPLAY_ORDER_LIST);
                    String success = jsonObject.getString("success");

                    if (success.compareTo("true") == 0) {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    } else {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    }
                } catch (NullPointerException e) {
                    Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
                } catch (JSONException je) {
                    Log.e("OrderHomeActivity", "Json parsing error: " + je.getMessage());
                }
            } else {
                Log.e("OrderHomeActivity", "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // The field was cleared before the request, so onPostExecute receives null when the
            // request above threw.
            return DISPLAY_ORDER_LIST;
        }

        protected void onPostExecute(String DISPLAY_ORDER_LIST){
            /**
             * Parsing json data
             * */
            try {
                // The parameter shadows the static field of the same name. A null value makes new
                // JSONObject throw NullPointerException, which dismisses the loading dialog and
                // shows the error.
                JSONObject jsonObject = new JSONObject(DISPLAY_ORDER_LIST);
                // Both "data" and "status" must be present, or JSONException is thrown. That catch
                // only logs, so the dialog stays until the scroll view is tapped.
                JSONArray OrderDetails = jsonObject.getJSONArray("data");
                String Status = jsonObject.getString("status");

                int len = OrderDetails.length();

                Log.e("OrderHomeActivity", "status:" + Status);
                Log.e("OrderHomeActivity", "total:" + len);
                Log.e("OrderHomeActivity", "Order List: " + OrderDetails);

                // "status" is compared as the string "200". Any other value leaves the old rows,
                // the count and the dialog as they were.
                if (Status.equals("200")) {
                    alertDialog.dismiss();

                    TableLayout ll = findViewById(R.id.tableLayout);
                    // Removes every old row and divider before the rebuild, so repeated loads and
                    // resets do not stack rows.
                    ll.removeAllViewsInLayout();

                    // headerFlag starts at 1, so the first pass (i = -1) builds the header and
                    // never reads OrderDetails. After that the flag is 0 and i runs from 0 to len
                    // - 1. With len 0 only the header and its divider are added.
                    int headerFlag = 1;
                    // Index -1 is the header row
                    for (int i=-1; i < len; i++) {
                        // The count shows len, so three orders give "3". An empty list gives "0"
                        // with the header still shown.
                        count_order = findViewById(R.id.countOrder);
                        count_order.setText(Integer.toString(len));

                        TableRow tr_head = new TableRow(getApplicationContext());
                        // Colours come from resources with no theme. backColor stays on the
                        // header, while data rows have it replaced by the shading below.
                        int backColor = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int textColor = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int evenRowColor = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        tr_head.setBackgroundColor(backColor);

                        tr_head.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));


                        if (headerFlag==1){

                            TextView label_Ordercode = new TextView(getApplicationContext());
                            label_Ordercode.setText("Code");
                            label_Ordercode.setGravity(Gravity.CENTER);
                            label_Ordercode.setTextColor(textColor);
                            // setWidth takes pixels, and each table column grows to its widest
                            // cell. The data cells below can therefore widen these header cells.
                            label_Ordercode.setWidth(20);
                            label_Ordercode.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Ordercode);

                            TextView label_xtag = new TextView(getApplicationContext());
                            label_xtag.setText("!Tag");
                            label_xtag.setGravity(Gravity.CENTER);
                            label_xtag.setTextColor(textColor);
                            label_xtag.setWidth(200);
                            label_xtag.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_xtag);

                            TextView label_Phone = new TextView(getApplicationContext());
                            label_Phone.setText("Phone");
                            label_Phone.setGravity(Gravity.CENTER);
                            label_Phone.setTextColor(textColor);
                            label_Phone.setWidth(200);
                            label_Phone.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Phone);

                            TextView label_PayType = new TextView(getApplicationContext());
                            label_PayType.setText("Pay Type");
                            label_PayType.setGravity(Gravity.CENTER);
                            label_PayType.setTextColor(textColor);
                            label_PayType.setWidth(200);
                            label_PayType.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_PayType);

                            TextView label_Status = new TextView(getApplicationContext());
                            label_Status.setText("Status");
                            label_Status.setGravity(Gravity.CENTER);
                            label_Status.setTextColor(textColor);
                            label_Status.setWidth(200);
                            label_Status.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Status);

                            TextView label_DeliveryType = new TextView(getApplicationContext());
                            label_DeliveryType.setText("Delivery");
                            label_DeliveryType.setGravity(Gravity.CENTER);
                            label_DeliveryType.setTextColor(textColor);
                            label_DeliveryType.setWidth(200);
                            label_DeliveryType.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_DeliveryType);

                            TextView label_Date = new TextView(getApplicationContext());
                            label_Date.setText("Order Date");
                            label_Date.setGravity(Gravity.CENTER);
                            label_Date.setTextColor(textColor);
                            label_Date.setWidth(200);
                            label_Date.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Date);

                            TextView label_Total_Amount = new TextView(getApplicationContext());
                            label_Total_Amount.setText("Amount");
                            label_Total_Amount.setGravity(Gravity.CENTER);
                            label_Total_Amount.setTextColor(textColor);
                            label_Total_Amount.setWidth(200);
                            label_Total_Amount.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Total_Amount);

                            TextView label_Transaction = new TextView(getApplicationContext());
                            label_Transaction.setText("Trans. Id");
                            label_Transaction.setGravity(Gravity.CENTER);
                            label_Transaction.setTextColor(textColor);
                            label_Transaction.setWidth(200);
                            label_Transaction.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_Transaction);

                            // Empty header over the print icon column
                            TextView label_ACTION = new TextView(getApplicationContext());
                            label_ACTION.setText(" ");
                            label_ACTION.setGravity(Gravity.CENTER);
                            label_ACTION.setTextColor(textColor);
                            label_ACTION.setWidth(200);
                            label_ACTION.setPadding(10, 10, 10, 10);
                            tr_head.addView(label_ACTION);

                            // The header is followed by a 2-pixel divider and each data row by a
                            // 1-pixel one, so the table holds 2 * (len + 1) children. Three orders
                            // give eight children.
                            ll.addView(tr_head);
                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                            ll.addView(vline);

                            headerFlag = 0;
                        }
                        else{

                            // Shading alternates by index. i = 0, 2, 4 get colorLight and i = 1, 3
                            // get white, so the first order row is shaded.
                            if (i % 2 == 0){
                                tr_head.setBackgroundColor(evenRowColor);

                            }else{
                                tr_head.setBackgroundColor(Color.WHITE );
                            }


                            // getString throws JSONException if a key is missing. The catch then
                            // ends the whole rebuild, keeping the rows already added but
                            // dismissing no dialog.
                            JSONObject mJsonObjectProperty = OrderDetails.getJSONObject(i);
                            // These values are final so the click listeners below can capture each
                            // row's own values.
                            final String order_code = mJsonObjectProperty.getString("order_code");
                            final String order_id = mJsonObjectProperty.getString("order_id");
                            final String order_xtag = mJsonObjectProperty.getString("xtag");
                            final String order_mob = mJsonObjectProperty.getString("mobile");
                            final String pay_type = mJsonObjectProperty.getString("payment_type");
                            final String order_status = mJsonObjectProperty.getString("order_status");
                            final String order_delivery_status = mJsonObjectProperty.getString("delivery_type");
                            final String order_date = mJsonObjectProperty.getString("order_date");
                            final String order_amount = mJsonObjectProperty.getString("total_amount");
                            final String order_tran_id = mJsonObjectProperty.getString("tran_id");
                            final String report_title = mJsonObjectProperty.getString("report_title");
                            final String customer_name = mJsonObjectProperty.getString("customer_name");
                            final String delivery_staff_mob_no = mJsonObjectProperty.getString("delivery_staff_mob_no");
                            final String delivery_satff_username = mJsonObjectProperty.getString("delivery_staff_username");
                            final String shop_address = mJsonObjectProperty.getString("shop_address");
                            final String user_address = mJsonObjectProperty.getString("user_address");
                            final String shop_xtag = mJsonObjectProperty.getString("shop_xtag");
                            final String shop_name = mJsonObjectProperty.getString("shop_name");
                            // order_id is read a second time here. This copy becomes the print
                            // task's orderId, which both picks the request path and prints as "Seq
                            // No".
                            final String serial_no = mJsonObjectProperty.getString("order_id");
                            final String invoice_date = mJsonObjectProperty.getString("invoice_date");
                            final String customer_gst_no= mJsonObjectProperty.getString("customer_gst_no");


                            TextView Order_Code = new TextView(getApplicationContext());
                            TextView Order_xtag = new TextView(getApplicationContext());
                            TextView Order_Phone = new TextView(getApplicationContext());
                            TextView Order_PayType = new TextView(getApplicationContext());
                            TextView Order_Status = new TextView(getApplicationContext());
                            TextView Order_DeliveryType = new TextView(getApplicationContext());
                            TextView Order_Date = new TextView(getApplicationContext());
                            TextView Order_Amount = new TextView(getApplicationContext());
                            TextView Order_Transaction = new TextView(getApplicationContext());
                            final ImageView print_button = new ImageView(getApplicationContext());
                            // getIdentifier finds the print icon's resource id by its name at run
                            // time, and the drawable is loaded for each row.
                            Drawable img = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()) );
                            print_button.setImageDrawable(img);

                            Order_Code.setText(order_code);
                            Order_Code.setTextColor(textColor);
                            Order_Code.setTypeface(null, Typeface.BOLD);
                            Order_Code.setPadding(30, 30, 30, 30);

                            // The tag cell may wrap onto many lines within a width of 400 to 600
                            // pixels, so a long tag grows the row's height instead of its width.
                            Order_xtag.setSingleLine(false);
                            Order_xtag.setText(order_xtag);
                            Order_xtag.setTextColor(textColor);
                            Order_xtag.setMinLines(1);
                            Order_xtag.setMaxLines(100);
                            Order_xtag.setPadding(30, 30, 30, 30);
                            Order_xtag.setMinimumWidth(400);
                            Order_xtag.setMinWidth(400);
                            Order_xtag.setMaxWidth(600);

                            Order_Phone.setText(order_mob);
                            Order_Phone.setTextColor(textColor);
                            Order_Phone.setPadding(30, 30, 30, 30);

                            Order_PayType.setText(pay_type);
                            Order_PayType.setTextColor(textColor);
                            Order_PayType.setPadding(30, 30, 30, 30);

                            Order_Status.setText(order_status);
                            Order_Status.setTextColor(textColor);
                            Order_Status.setPadding(30, 30, 30, 30);

                            Order_DeliveryType.setText(order_delivery_status);
                            Order_DeliveryType.setTextColor(textColor);
                            Order_DeliveryType.setPadding(30, 30, 30, 30);

                            Order_Date.setText(order_date);
                            Order_Date.setTextColor(textColor);
                            Order_Date.setPadding(30, 30, 30, 30);

                            Order_Amount.setText(order_amount);
                            Order_Amount.setTextColor(textColor);
                            Order_Amount.setPadding(30, 30, 30, 30);
                            // Amounts are right-aligned so their digits line up down the column.
                            Order_Amount.setGravity(Gravity.RIGHT);

                            // A transaction id that is the text "null", as a JSON null reads
                            // through getString, shows as an empty cell. Any other id is shown as
                            // received.
                            if(!order_tran_id.equals(null)){
                                if(!order_tran_id.equals("null")) {
                                    Order_Transaction.setText(order_tran_id);
                                }else{
                                    Order_Transaction.setText("");
                                }
                            }else{
                                Order_Transaction.setText("");
                            }
                            Order_Transaction.setTextColor(textColor);
                            Order_Transaction.setPadding(30, 30, 30, 30);

                            // Cells are added in the header's order: code, tag, phone, pay type,
                            // status, delivery, date, amount, transaction id and print icon.
                            tr_head.addView(Order_Code);
                            tr_head.addView(Order_xtag);
                            tr_head.addView(Order_Phone);
                            tr_head.addView(Order_PayType);
                            tr_head.addView(Order_Status);
                            tr_head.addView(Order_DeliveryType);
                            tr_head.addView(Order_Date);
                            tr_head.addView(Order_Amount);
                            tr_head.addView(Order_Transaction);
                            tr_head.addView(print_button);
                            ll.addView(tr_head);

                            View vline1 = new View(getApplicationContext());
                            vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                            ll.addView(vline1);

                            // Only Seller and Shop users get a clickable order code. For other
                            // types a toast is shown as each row is built, once per order row.
                            if(loggedInType.equals("Seller") || loggedInType.equals("Shop")) {
                                //Save the selected order in shared preferences and open order processing
                                Order_Code.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The selected order goes into the UserDetails file, with
                                        // pagetype set to "open".
                                        editor.putString("orderCode",order_code);
                                        editor.putString("orderId",order_id);
                                        editor.putString("buyer_xtag",order_xtag);
                                        editor.putString("buyer_mobile",order_mob);
                                        editor.putString("customer_name",customer_name);

                                        editor.putString("pagetype","open");
                                        // commit writes synchronously, so the values are stored
                                        // before OrderProcessing starts.
                                        editor.commit();
                                        Intent orderprocess = new Intent(getApplicationContext(), OrderProcessing.class);
                                        startActivity(orderprocess);
                                        // finish removes this list from the back stack, so leaving
                                        // OrderProcessing does not return here. A fresh instance
                                        // reloads the list from the server.
                                        finish();

                                    }
                                });
                            }else {
                                Toast.makeText(OrderHomeActivity.this, "You are not authorised to acess the requested URL", Toast.LENGTH_SHORT).show();
                            }

                            // Every row gets a working print icon whatever the user type. Each tap
                            // starts a new PrintOrderList with the values this row captured.
                            print_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    print_order_list = new PrintOrderList(shop_name,shop_address,shop_xtag,report_title,customer_name,user_address,order_mob,serial_no,order_date,pay_type,order_delivery_status,delivery_satff_username,order_code,invoice_date,customer_gst_no);
                                    print_order_list.execute((String) null);
                                }
                            });


                        }

                    }

                }

            } catch (NullPointerException e) {
                // A null response ends up here: the dialog is closed and a toast is shown. JSON
                // errors below are only logged. Any other exception shows a toast with its text
                // but leaves the dialog open.
                Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
                alertDialog.dismiss();
                Toast.makeText(OrderHomeActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            } catch (JSONException je) {
                Log.e("OrderHomeActivity", "JSON parsing error: " + je.getMessage());
            }catch (Exception es) {
                Log.e("OrderHomeActivity", "" + es);
                Toast.makeText(OrderHomeActivity.this, "Ooops... Something Went Wrong,Cannot get shop list"+es, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }
    /**
     * Searches open orders for the text in the search box and replaces the table with the matches.
     * It follows the same fetch path as GetOrderDetails, with the encoded search text as an extra
     * first path segment. With no matches it hides the table and shows a note that points to
     * Reset.
     */
    public  class SearchOpenOrderDetails extends AsyncTask<String, String, String> implements View.OnClickListener {

        /**
         * Request URL built in onPreExecute from the encoded search text, shop id and user id.
         */
        String get_order_search_details;
        /**
         * Search text after URL encoding; it stays null only if encoding throws.
         */
        String search_text_value;

        protected void onPreExecute() {

            // The dialog is shown before the search text is read, and a tap on the scroll view
            // dismisses it, as in GetOrderDetails.
            alertDialog = new AlertDialog.Builder(OrderHomeActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            alertDialog.show();
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            search_text = findViewById(R.id.order_search);
            try {
                // Form encoding turns "ab 12" into "ab+12" and "a/b" into "a%2Fb", so the query
                // stays in one path segment. Every Java platform must support UTF-8, so the catch
                // is not expected to run.
                search_text_value = URLEncoder.encode(search_text.getText().toString(), "UTF-8");
            }catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
            // With search "ab 12", shop 3 and user 42, the path ends
            // search-open-order-details/ab+12/3/42.
            get_order_search_details = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/search-open-order-details/" + search_text_value + "/" + loggedInShopId+"/"+loggedInUserId;
            Log.e("OrderHomeActivity", "URL:" + get_order_search_details);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Cleared first, so a failed request returns null rather than an earlier search's
            // body.
            SEARCH_JSON_STRING = null;
            try {

                URL url = new URL(get_order_search_details);

                // An error status makes getInputStream throw, which is logged below with the field
                // left null.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();

                String jsonResponse;
                // readLine drops line endings; each line gets "\n" back, and trim removes the
                // final one.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                //Store the JSON string in Static Variable
                SEARCH_JSON_STRING = stringBuilder.toString().trim();
                Log.e("OrderHomeActivity", "Response from url: " + SEARCH_JSON_STRING);

            } catch (MalformedURLException e) {
                Log.e("OrderHomeActivity", "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e("OrderHomeActivity", "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e("OrderHomeActivity", "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e("OrderHomeActivity", "InterruptedException: " + e.getMessage());
            }

            //This value will be returned from here to onPostExecute()
            if (SEARCH_JSON_STRING != null) {
                // "success" is only logged; onPostExecute decides on "status".
                try {
                    JSONObject jsonObject = new JSONObject(SEARCH_JSON_STRING);
                    String success = jsonObject.getString("success");

                    if (success.compareTo("true") == 0) {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    } else {
                        Log.e("OrderHomeActivity", "Response status: " + success);
                    }
                } catch (NullPointerException e) {
                    Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
                } catch (JSONException je) {
                    Log.e("OrderHomeActivity", "Json parsing error: " + je.getMessage());
                }
            } else {
                Log.e("OrderHomeActivity", "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // This returns the static field, null when this run's request failed.
            return SEARCH_JSON_STRING;
        }

        protected void onPostExecute(String SEARCH_JSON_STRING){
            /**
             * Parsing json data
             * */
            try {
                // The parameter shadows the static field. A null body throws NullPointerException,
                // whose catch closes the dialog and shows a retry toast.
                JSONObject jsonObject = new JSONObject(SEARCH_JSON_STRING);
                String statusResponse = jsonObject.getString("status");

                // A missing "status" or "data" throws JSONException, which is only logged, so the
                // dialog and the old table stay.
                JSONArray searchData = jsonObject.getJSONArray("data");

                Log.e("OrderHomeActivity", "Response Status: " + statusResponse);
                Log.e("OrderHomeActivity", "Search  data: " + searchData);

                // Only the string "200" updates the screen. Any other status leaves the dialog
                // open and the table unchanged.
                if (statusResponse.equals("200")) {
                    alertDialog.dismiss();
                    int total = searchData.length();

                    int flag = 1;

                    Log.e("OrderHomeActivity", "total length:" + total);
                    // Only a non-empty result touches the rows. An empty one goes to the else
                    // branch, which hides the table.
                    if(total > 0) {
                        TableLayout ll = findViewById(R.id.tableLayout);
                        ll.removeAllViewsInLayout();
                        count_order = findViewById(R.id.countOrder);
                        // Set once before the loop to the number of matches; two matching orders
                        // show "2".
                        count_order.setText(Integer.toString(total));
                        // Index -1 is the header row
                        for (int i = -1; i < total; i++) {

                            TableRow tr_head = new TableRow(getApplicationContext());
                            int backColor = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                            int textColor = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            int greenColor = ResourcesCompat.getColor(getResources(), R.color.green, null);
                            int evenRowColor = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                            tr_head.setBackgroundColor(backColor);

                            tr_head.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                            // flag works like headerFlag in GetOrderDetails: the pass with i = -1
                            // builds the header, and every later pass builds the order row at
                            // index i.
                            if (flag == 1) {
                                TextView label_Ordercode = new TextView(getApplicationContext());
                                label_Ordercode.setText("Code");
                                label_Ordercode.setGravity(Gravity.CENTER);
                                label_Ordercode.setTextColor(textColor);
                                label_Ordercode.setWidth(20);
                                label_Ordercode.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Ordercode);

                                TextView label_xtag = new TextView(getApplicationContext());
                                label_xtag.setText("!Tag");
                                label_xtag.setGravity(Gravity.CENTER);
                                label_xtag.setTextColor(textColor);
                                label_xtag.setWidth(200);
                                label_xtag.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_xtag);

                                TextView label_Phone = new TextView(getApplicationContext());
                                label_Phone.setText("Phone");
                                label_Phone.setGravity(Gravity.CENTER);
                                label_Phone.setTextColor(textColor);
                                label_Phone.setWidth(200);
                                label_Phone.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Phone);

                                TextView label_PayType = new TextView(getApplicationContext());
                                label_PayType.setText("Pay Type");
                                label_PayType.setGravity(Gravity.CENTER);
                                label_PayType.setTextColor(textColor);
                                label_PayType.setWidth(200);
                                label_PayType.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_PayType);

                                TextView label_Status = new TextView(getApplicationContext());
                                label_Status.setText("Status");
                                label_Status.setGravity(Gravity.CENTER);
                                label_Status.setTextColor(textColor);
                                label_Status.setWidth(200);
                                label_Status.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Status);

                                TextView label_DeliveryType = new TextView(getApplicationContext());
                                label_DeliveryType.setText("Delivery");
                                label_DeliveryType.setGravity(Gravity.CENTER);
                                label_DeliveryType.setTextColor(textColor);
                                label_DeliveryType.setWidth(200);
                                label_DeliveryType.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_DeliveryType);

                                TextView label_Date = new TextView(getApplicationContext());
                                label_Date.setText("Order Date");
                                label_Date.setGravity(Gravity.CENTER);
                                label_Date.setTextColor(textColor);
                                label_Date.setWidth(200);
                                label_Date.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Date);

                                TextView label_Total_Amount = new TextView(getApplicationContext());
                                label_Total_Amount.setText("Amount");
                                label_Total_Amount.setGravity(Gravity.CENTER);
                                label_Total_Amount.setTextColor(textColor);
                                label_Total_Amount.setWidth(200);
                                label_Total_Amount.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Total_Amount);

                                TextView label_Transaction = new TextView(getApplicationContext());
                                label_Transaction.setText("Trans. Id");
                                label_Transaction.setGravity(Gravity.CENTER);
                                label_Transaction.setTextColor(textColor);
                                label_Transaction.setWidth(200);
                                label_Transaction.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_Transaction);

                                // Empty header over the print icon column
                                TextView label_ACTION = new TextView(getApplicationContext());
                                label_ACTION.setText(" ");
                                label_ACTION.setGravity(Gravity.CENTER);
                                label_ACTION.setTextColor(textColor);
                                label_ACTION.setWidth(200);
                                label_ACTION.setPadding(10, 10, 10, 10);
                                tr_head.addView(label_ACTION);

                                ll.addView(tr_head);
                                View vline = new View(getApplicationContext());
                                vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                                ll.addView(vline);

                                flag = 0;

                            } else {

                                // Same shading as the full list: even indexes get colorLight and
                                // odd ones white, starting with index 0 shaded.
                                if (i % 2 == 0) {
                                    tr_head.setBackgroundColor(evenRowColor);

                                } else {
                                    tr_head.setBackgroundColor(Color.WHITE);
                                }

                                // A missing key in a match makes getString throw. The JSON catch
                                // only logs, leaving any rows built so far and the dialog on
                                // screen.
                                JSONObject mJsonObjectProperty = searchData.getJSONObject(i);
                                final String order_code = mJsonObjectProperty.getString("order_code");
                                final String order_id = mJsonObjectProperty.getString("order_id");
                                final String order_xtag = mJsonObjectProperty.getString("xtag");
                                final String order_mob = mJsonObjectProperty.getString("mobile");
                                final String pay_type = mJsonObjectProperty.getString("payment_type");
                                final String order_status = mJsonObjectProperty.getString("order_status");
                                final String order_delivery_status = mJsonObjectProperty.getString("delivery_type");
                                final String order_date = mJsonObjectProperty.getString("order_date");
                                final String order_amount = mJsonObjectProperty.getString("total_amount");
                                final String order_tran_id = mJsonObjectProperty.getString("tran_id");
                                final String report_title = mJsonObjectProperty.getString("report_title");
                                final String customer_name = mJsonObjectProperty.getString("customer_name");
                                final String delivery_staff_mob_no = mJsonObjectProperty.getString("delivery_staff_mob_no");
                                final String delivery_satff_username = mJsonObjectProperty.getString("delivery_staff_username");
                                final String shop_address = mJsonObjectProperty.getString("shop_address");
                                final String user_address = mJsonObjectProperty.getString("user_address");
                                final String shop_xtag = mJsonObjectProperty.getString("shop_xtag");
                                final String shop_name = mJsonObjectProperty.getString("shop_name");
                                // order_id again, passed to PrintOrderList as serial_no, which
                                // becomes both its request id and the printed "Seq No".
                                final String serial_no = mJsonObjectProperty.getString("order_id");
                                final String invoice_date = mJsonObjectProperty.getString("invoice_date");
                                final String customer_gst_no= mJsonObjectProperty.getString("customer_gst_no");

                                TextView Order_Code = new TextView(getApplicationContext());
                                TextView Order_xtag = new TextView(getApplicationContext());
                                TextView Order_Phone = new TextView(getApplicationContext());
                                TextView Order_PayType = new TextView(getApplicationContext());
                                TextView Order_Status = new TextView(getApplicationContext());
                                TextView Order_DeliveryType = new TextView(getApplicationContext());
                                TextView Order_Date = new TextView(getApplicationContext());
                                TextView Order_Amount = new TextView(getApplicationContext());
                                TextView Order_Transaction = new TextView(getApplicationContext());
                                final ImageView print_button = new ImageView(getApplicationContext());
                                Drawable img = getResources().getDrawable(getResources().getIdentifier("drawable/ic_print", null, getPackageName()) );
                                print_button.setImageDrawable(img);

                                Order_Code.setText(order_code);
                                Order_Code.setTextColor(textColor);
                                Order_Code.setTypeface(null, Typeface.BOLD);
                                Order_Code.setPadding(30, 30, 30, 30);

                                Order_xtag.setSingleLine(false);
                                Order_xtag.setText(order_xtag);
                                Order_xtag.setTextColor(textColor);
                                Order_xtag.setMinLines(1);
                                Order_xtag.setMaxLines(100);
                                Order_xtag.setPadding(30, 30, 30, 30);
                                Order_xtag.setMinimumWidth(400);
                                Order_xtag.setMinWidth(400);
                                Order_xtag.setMaxWidth(600);

                                Order_Phone.setText(order_mob);
                                Order_Phone.setTextColor(textColor);
                                Order_Phone.setPadding(30, 30, 30, 30);

                                Order_PayType.setText(pay_type);
                                Order_PayType.setTextColor(textColor);
                                Order_PayType.setPadding(30, 30, 30, 30);

                                Order_Status.setText(order_status);
                                Order_Status.setTextColor(textColor);
                                Order_Status.setPadding(30, 30, 30, 30);

                                Order_DeliveryType.setText(order_delivery_status);
                                Order_DeliveryType.setTextColor(textColor);
                                Order_DeliveryType.setPadding(30, 30, 30, 30);

                                Order_Date.setText(order_date);
                                Order_Date.setTextColor(textColor);
                                Order_Date.setPadding(30, 30, 30, 30);

                                Order_Amount.setText(order_amount);
                                Order_Amount.setTextColor(textColor);
                                Order_Amount.setPadding(30, 30, 30, 30);
                                Order_Amount.setGravity(Gravity.RIGHT);

                                // The text "null" gives an empty transaction cell; any other id is
                                // shown as received.
                                if(!order_tran_id.equals(null)){
                                    if(!order_tran_id.equals("null")) {
                                        Order_Transaction.setText(order_tran_id);
                                    }else{
                                        Order_Transaction.setText("");
                                    }
                                }else{
                                    Order_Transaction.setText("");
                                }
                                Order_Transaction.setTextColor(textColor);
                                Order_Transaction.setPadding(30, 30, 30, 30);

                                tr_head.addView(Order_Code);
                                tr_head.addView(Order_xtag);
                                tr_head.addView(Order_Phone);
                                tr_head.addView(Order_PayType);
                                tr_head.addView(Order_Status);
                                tr_head.addView(Order_DeliveryType);
                                tr_head.addView(Order_Date);
                                tr_head.addView(Order_Amount);
                                tr_head.addView(Order_Transaction);
                                tr_head.addView(print_button);
                                ll.addView(tr_head);

                                View vline1 = new View(getApplicationContext());
                                vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                                ll.addView(vline1);

                                Log.e("OrderHomeActivity", "loggedInType" + loggedInType);
                                // The same type check as the full list: Seller and Shop users get
                                // a clickable code, and others get a toast for each matching row.
                                if(loggedInType.equals("Seller") || loggedInType.equals("Shop")) {
                                    //Save the selected order in shared preferences and open order processing
                                    Order_Code.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Same write as the full list: the selected order and
                                            // pagetype "open" are committed before OrderProcessing
                                            // opens and this activity finishes.
                                            editor.putString("orderCode",order_code);
                                            editor.putString("orderId",order_id);
                                            editor.putString("buyer_xtag",order_xtag);
                                            editor.putString("buyer_mobile",order_mob);
                                            editor.putString("customer_name",customer_name);

                                            editor.putString("pagetype","open");
                                            editor.commit();
                                            Intent orderprocess = new Intent(getApplicationContext(), OrderProcessing.class);
                                            startActivity(orderprocess);
                                            finish();

                                        }
                                    });
                                }else {
                                    Toast.makeText(OrderHomeActivity.this, "You are not authorised to acess the requested URL", Toast.LENGTH_SHORT).show();
                                }

                                // The print icon works for every user type and prints the matched
                                // order with the values this row captured.
                                print_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        print_order_list = new PrintOrderList(shop_name,shop_address,shop_xtag,report_title,customer_name,user_address,order_mob,serial_no,order_date,pay_type,order_delivery_status,delivery_satff_username,order_code,invoice_date,customer_gst_no);
                                        print_order_list.execute((String) null);
                                    }
                                });
                            }

                        }
                        // After a successful search the note is cleared and the table is shown
                        // again, undoing the hidden state that an earlier empty search left.
                        TextView Resultset = findViewById(R.id.ot_vas_details_history_list_area);
                        Resultset.setText("");
                        ll.setVisibility(View.VISIBLE);
                    }else{
                        // countOrder shows 0 with the note.
                        alertDialog.dismiss();
                        ((TextView) findViewById(R.id.countOrder)).setText("0");
                        // The note points to Reset, whose listener makes the table visible, clears
                        // this note and reloads the full list.
                        TextView Resultset = findViewById(R.id.ot_vas_details_history_list_area);
                        Resultset.setText("No Orders Found, Click 'Reset' Button to see from Start");
                        TableLayout ll = findViewById(R.id.tableLayout);
                        ll.removeAllViewsInLayout();
                        // GONE takes the table out of the layout entirely, not just out of view.
                        // Only Reset or a later non-empty search makes it VISIBLE again.
                        ll.setVisibility(View.GONE);
                    }
                }

            } catch (NullPointerException e) {
                // Reached on a null body. The dialog is closed here, which the JSON catch below
                // does not do.
                Log.e("OrderHomeActivity", "NullPointerException: " + e.getMessage());
                alertDialog.dismiss();
                Toast.makeText(OrderHomeActivity.this, "Ooops... Something Went Wrong,Please Try Again", Toast.LENGTH_SHORT).show();
            } catch (JSONException je) {
                Log.e("OrderHomeActivity", "JSON parsing error: " + je.getMessage());
            }catch (Exception es) {
                // Any other failure shows a generic toast; a null response does so above, and JSON
                // errors are only logged.
                Toast.makeText(OrderHomeActivity.this, "Ooops... Something Went Wrong,Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Every value placed into the invoice HTML goes through here. String.valueOf turns null into
     * the text "null". htmlEncode escapes markup characters, so "Tom & <Co>" becomes "Tom &amp;
     * &lt;Co&gt;" and prints as text rather than being parsed as tags.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Called from onPageFinished once the invoice HTML has loaded. The annotation tells lint which
     * API level these print calls need; it does no version check at run time.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)

    private void createWebPrintJob(WebView webView,String doc_name) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(doc_name);

        // Create a print job with name and adapter instance
        // The document name is also the job name shown in the print queue. Default attributes
        // leave paper size and orientation to the print dialog.
        printManager.print(doc_name, printAdapter,
                new PrintAttributes.Builder().build());

    }

    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // Users other than Seller or Shop stay on this screen and get a toast pointing them to
        // Profile to log out.
        if (!loggedInType.equals("Seller")
                && !loggedInType.equals("Shop")) {
            this.doubleBackToExitPressedOnce = false;
            Toast.makeText(this, "Please go to Profile Page to Logout", Toast.LENGTH_SHORT).show();
            // A Handler made with no argument uses the current thread's looper, the main thread
            // here, so run executes on the UI thread 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            // Seller and Shop users go to the shop list. This activity is not finished, so it
            // stays underneath in the back stack.
            Intent shoplist = new Intent(OrderHomeActivity.this, ShopListActivity.class);
            startActivity(shoplist);

        }

    }


}
