/*
 * Shows the logged-in user's shops as a table the user can pick from. After a pick, it saves the
 * shop to the "UserDetails" preferences and moves on to OrderHomeActivity. onCreate reads the
 * saved ids, puts the user's xtag in the header and starts one of two nested AsyncTasks, chosen by
 * the saved account type. Each task builds its request URL and shows a loading dialog in
 * onPreExecute, downloads the JSON body off the main thread in doInBackground, and in
 * onPostExecute clears and refills the table when the response status is "200". Tapping a row's
 * radio button writes the chosen shop through the shared editor, opens the order home screen and
 * finishes this activity.
 */
package com.example.orderprocessing;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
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
 * The nested tasks are inner classes, so they read loggedInShopId, replace alertDialog and use
 * editor directly on this instance.
 */
public class ShopListActivity extends AppCompatActivity {
    private static final String TAG = "ShopListActivity";
    private TextView mTextMessage;
    /**
     * These fields are static, so their value outlives the activity. doInBackground clears its
     * field before the request and returns it, so a request that throws returns null.
     */
    private static String DISPLAY_SHOP_LIST = null;
    private static String DISPLAY_BUYER_SHOP_LIST = null;
    /**
     * Only one of these two task fields is assigned in onCreate, matching the saved account type.
     */
    private GetSellerShopDetails getshopdetails = null;
    private GetBuyerShopDetails getbuyershopdetails = null;
    /**
     * Copied from the "UserDetails" preferences in onCreate, each defaulting to an empty string
     * when its key is absent; the tasks build their request URLs from the user and shop ids.
     */
    String loggedInShop = null ;
    String loggedInUserXtag = null;
    String loggedInUserId = null;
    String loggedInShopId = null;
    /**
     * Assigned by whichever task runs onPreExecute, so it refers to the dialog of the last task
     * started; both onPostExecute methods dismiss it through this field.
     */
    AlertDialog alertDialog;
    /**
     * Set at the end of onCreate, after the task is started. It is used only in row click
     * handlers, which are created in onPostExecute on the main thread after onCreate has returned.
     */
    SharedPreferences.Editor editor;

    /**
     * Returning false leaves the tapped item unselected. The closed-orders item only shows a toast
     * asking for a shop, and the profile item opens ProfileActivity on top of this screen.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_closed_orders:
                    Toast.makeText(ShopListActivity.this, "Please Select Shop", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.navigation_profile:
                    Intent profileActivity = new Intent(ShopListActivity.this, ProfileActivity.class);
                    startActivity(profileActivity);
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        //Shared Preferences
        SharedPreferences sharedPreferences = getSharedPreferences("UserDetails", MODE_PRIVATE);
        // Both handles name the same "UserDetails" file; reads go through settings, while the
        // editor is later taken from sharedPreferences.
        SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        loggedInUserXtag = settings.getString("xtag", "").toString();
        loggedInUserId = settings.getString("uid", "").toString();
        loggedInShop = settings.getString("shopName", "").toString();
        loggedInShopId = settings.getString("shopId", "").toString();
        TextView sellerName = findViewById(R.id.sellerName);
        sellerName.setText(loggedInUserXtag);
        // The buyer list is requested when the saved type is "buyer", else the seller list.
        if (settings.getString("type", "").equals("buyer")) {
            getbuyershopdetails = new GetBuyerShopDetails();
            // The single null argument is ignored by doInBackground; the URL comes from the
            // enclosing fields instead.
            getbuyershopdetails.execute((String) null);
        } else {
            // Any saved type other than "buyer", including an empty or missing one, takes this
            // seller path.
            getshopdetails = new GetSellerShopDetails(loggedInUserId);
            getshopdetails.execute((String) null);
        }
        // The editor is shared by every row's click handler, so all of them write to the same
        // preferences file.
        editor=sharedPreferences.edit();

    }
    /**
     * Read by onBackPressed; the runnable it posts resets this to false 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        else {
            doubleBackToExitPressedOnce=false;
            Toast.makeText(this, "Please Go to Profile Page To Logout", Toast.LENGTH_SHORT).show();
        }
        // Each back press posts another reset on a new Handler bound to the main thread's looper,
        // run after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Fetches and shows the seller's shops with a pending-order count for each. Like any
     * AsyncTask, an instance runs only once, and it must be executed from the main thread because
     * onPreExecute touches views.
     */
    public class GetSellerShopDetails extends AsyncTask<String, String, String> implements View.OnClickListener {
        /**
         * Shadows the activity's field of the same name with the constructor argument;
         * loggedInShopId is still read from the activity.
         */
        String loggedInUserId;
        String get_shop_list_url;

        // Constructor
        GetSellerShopDetails(String user_id) {
            this.loggedInUserId= user_id;
        }

        @Override
        protected void onPreExecute() {
            // The host comes from the api.host system property, falling back to the built-in
            // default. With user id 7 and shop id 3, the path ends in
            // /api/get-order-processing-shop-list/7/3.
            get_shop_list_url = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/get-order-processing-shop-list/" + loggedInUserId + "/" + loggedInShopId;
            Log.e(TAG,"URL:"+get_shop_list_url);
            // A fresh dialog is created on each run and stored in the shared field. Tapping the
            // scroll view dismisses it, so the user can close it if loading stalls.
            alertDialog = new AlertDialog.Builder(ShopListActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss(); }
            });
            alertDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Getting all shop details from the server
            DISPLAY_SHOP_LIST = null;
            try {
                URL url = new URL(get_shop_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws an IOException when the connection fails or the server
                // answers with an error status, which skips the rest of this block.
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                // Each line gets a trailing newline, and the final trim drops the last one plus
                // any surrounding whitespace.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                DISPLAY_SHOP_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_SHOP_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }
            // Checking the response status of the shop list
            if (DISPLAY_SHOP_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(DISPLAY_SHOP_LIST);
                    String result = jsonObj.getString("success");
                    if (result.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + result);
                    } else {
                        Log.e(TAG, "Response status: " + result);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }
            return DISPLAY_SHOP_LIST;
        }

        @Override
        protected void onPostExecute(String data) {
            // Populating the shop table from the JSON response
            try {
                // Input that is not a JSON object ends in one of the catch blocks below. The table
                // is left as it was; a null response (the request failed) dismisses the dialog and
                // shows the error.
                JSONObject jsonObject = new JSONObject(data);

                // Both a "data" array and a "status" key are required. If either is missing, a
                // JSONException is thrown before the table is touched, and the dialog stays open.
                JSONArray ShopDetails = jsonObject.getJSONArray("data");
                // getString turns a numeric status into text, so both 200 and "200" pass the check
                // below.
                String status = jsonObject.getString("status");
                int total_shops = ShopDetails.length();
                Log.e(TAG, "status:"+status);
                Log.e(TAG, "total:"+total_shops);
                Log.e(TAG, "Shop List: "+ShopDetails);
                // Any other status leaves the dialog open and the earlier table in place.
                if (status.equals("200")) {
                    alertDialog.dismiss();
                    final TableLayout ll = findViewById(R.id.tableLayout);
                    // Rows from a previous load are removed before the rebuild.
                    ll.removeAllViewsInLayout();
                    //Creating headers
                    int flag = 1;

                    // Starting at -1 gives one extra pass for the header. With 3 shops, the loop
                    // runs for -1, 0, 1 and 2, producing the header and three shop rows. flag is 1
                    // only on the first pass, so index -1 never reaches getJSONObject. With no
                    // shops, only the header appears.
                    for(int i=-1;i<total_shops;i++)
                    {
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        //Setting background color
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT));
                        // Header cells follow the order of the data cells: an empty cell above the
                        // radio buttons, then shop name, then pending count, with widths of 20,
                        // 600 and 200 pixels.
                        if(flag == 1)
                        {
                            TextView label1 = new TextView(getApplicationContext());
                            label1.setText("");
                            label1.setGravity(Gravity.CENTER);
                            label1.setTextColor(text_color);
                            label1.setWidth(20);
                            label1.setPadding(10,10,10,10);
                            tr_head.addView(label1);

                            TextView label2 = new TextView(getApplicationContext());
                            label2.setText("Shop Name");
                            label2.setGravity(Gravity.CENTER);
                            label2.setTextColor(text_color);
                            label2.setWidth(600);
                            label2.setPadding(10,10,10,10);
                            tr_head.addView(label2);

                            TextView label3 = new TextView(getApplicationContext());
                            label3.setText("Pending");
                            label3.setGravity(Gravity.CENTER);
                            label3.setTextColor(text_color);
                            label3.setWidth(200);
                            label3.setPadding(10,10,10,10);
                            tr_head.addView(label3);

                            ll.addView(tr_head);

                            // A 2-pixel line separates the header from the rows; each data row is
                            // followed by a 1-pixel line.
                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT, 2));
                            ll.addView(vline);
                            flag=0;
                        }else{
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));

                            // A non-object entry or a missing key throws a JSONException here,
                            // which ends the loop. Rows already added stay, and the dialog has
                            // already been dismissed.
                            JSONObject mJsonObjectProperty = ShopDetails.getJSONObject(i);
                            // These are final so the radio button's click handler below can
                            // capture them.
                            final String shop_name = mJsonObjectProperty.getString("shop_name");
                            final String shop_id = mJsonObjectProperty.getString("shop_id");
                            final String pending_orders = mJsonObjectProperty.getString("pending_order");
                            Log.e(TAG, "Shopname"+shop_name);
                            Log.e(TAG, "shopId"+shop_id);
                            Log.e(TAG, "pending_order"+pending_orders);

                            // Stripes alternate by index: the first shop (i = 0) gets the
                            // colorLight background, the second (i = 1) white, and so on.
                            if(i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            TextView shopName = new TextView(getApplicationContext());
                            TextView pendingOrders = new TextView(getApplicationContext());
                            RadioButton shopId = new RadioButton(getApplicationContext());

                            // The name cell wraps onto as many as 100 lines and stays between 400
                            // and 600 pixels wide, so long names grow downward rather than
                            // widening the table.
                            int minWidth = 400;
                            int maxWidth = 600;
                            shopName.setSingleLine(false);
                            shopName.setText(shop_name);
                            shopName.setTextColor(text_color);
                            shopName.setMinLines(1);
                            shopName.setMaxLines(100);
                            shopName.setPadding(10,10,10,10);
                            shopName.setMinimumWidth(minWidth);
                            shopName.setMinWidth(minWidth);
                            shopName.setMaxWidth(maxWidth);

                            pendingOrders.setText(pending_orders);
                            pendingOrders.setTextColor(text_color);
                            pendingOrders.setPadding(10,10,10,10);
                            pendingOrders.setGravity(Gravity.RIGHT);
                            int list_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            shopName.setTextColor(list_color);
                            pendingOrders.setTextColor(list_color);

                            shopId.setTextColor(text_color);
                            shopId.setPadding(10,10,10,10);

                            // Adding the radio button, name and pending count in this order keeps
                            // each cell under its header column.
                            tr_head.addView(shopId);
                            tr_head.addView(shopName);
                            tr_head.addView(pendingOrders);

                            ll.addView(tr_head);
                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT, 1));
                            ll.addView(vline);

                            // Set shop id and name to shared preference and go to order home activity
                            shopId.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // commit writes the values before returning, so they are
                                    // stored before OrderHomeActivity starts. The type is stored
                                    // as "Seller"; onCreate checks only for "buyer", so a later
                                    // visit here takes the seller path.
                                    editor.putString("shopName",shop_name);
                                    editor.putString("shopId",shop_id);
                                    editor.putString("type","Seller");
                                    editor.commit();
                                    Intent home = new Intent(getApplicationContext(), OrderHomeActivity.class);
                                    startActivity(home);
                                    // finish removes this screen from the back stack, so going
                                    // back from the order home screen does not return here.
                                    finish();
                                }
                            });
                        }
                    }
                }
            }catch (NullPointerException ex) {
                Log.e(TAG, "NullPointerException: " + ex.getMessage());
                alertDialog.dismiss();
                Toast.makeText(ShopListActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            }
            catch (JSONException je) {
                Log.e(TAG, "JSON parsing error: " + je.getMessage());
            }catch (Exception e){
                Toast.makeText(ShopListActivity.this, "Ooops... Something Went Wrong,Cannot get shop list",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The body is empty, so a click routed to the task does nothing.
         */
        @Override
        public void onClick(View v) {}
    }
    /**
     * Fetches and shows the shops for a buyer, with names only and no pending count. It follows
     * the same three steps as the seller task: dialog, download, table rebuild.
     */
    public class GetBuyerShopDetails extends AsyncTask<String, String, String> implements View.OnClickListener {
        String get_buyer_shop_list_url;

        @Override
        protected void onPreExecute() {
            // Only the saved shop id goes into the path; with shop id 3, it ends in
            // /api/get-buyer-order-processing-shop-list/3.
            get_buyer_shop_list_url = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/get-buyer-order-processing-shop-list/" + loggedInShopId;
            Log.e(TAG, "URL:" + get_buyer_shop_list_url);
            // This overwrites the same shared alertDialog field the seller task uses.
            alertDialog = new AlertDialog.Builder(ShopListActivity.this).create();
            alertDialog.setMessage("Loading Data...");
            ScrollView group = findViewById(R.id.scrollView);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Getting all shop details from the server
            DISPLAY_BUYER_SHOP_LIST = null;
            try {
                URL url = new URL(get_buyer_shop_list_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // As in the seller task, an error status or failed connection throws here and
                // leaves the field null.
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(isReader);
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;

                // The lines are joined and trimmed the same way as in the seller task.
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    stringBuilder.append(jsonResponse + "\n");
                }

                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();

                DISPLAY_BUYER_SHOP_LIST = stringBuilder.toString().trim();
                Log.e(TAG, "Response from url: " + DISPLAY_BUYER_SHOP_LIST);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
            }
            // Checking the response status of the shop list
            if (DISPLAY_BUYER_SHOP_LIST != null) {
                try {
                    JSONObject jsonObj = new JSONObject(DISPLAY_BUYER_SHOP_LIST);
                    String result = jsonObj.getString("success");
                    if (result.compareTo("true") == 0) {
                        Log.e(TAG, "Response status: " + result);
                    } else {
                        Log.e(TAG, "Response status: " + result);
                    }
                } catch (NullPointerException ex) {
                    Log.e(TAG, "NullPointerException: " + ex.getMessage());
                } catch (JSONException exc) {
                    Log.e(TAG, "Json parsing error: " + exc.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server. Check LogCat for possible errors!");
            }
            // Returns the static buyer field, null when the request threw.
            return DISPLAY_BUYER_SHOP_LIST;
        }

        @Override
        protected void onPostExecute(String data) {
            // Populating the buyer shop table from the JSON response
            try{
                JSONObject jsonObject = new JSONObject(data);

                // The buyer response needs the same "data" and "status" keys; each entry needs
                // only shop_name and shop_id.
                JSONArray ShopDetails = jsonObject.getJSONArray("data");
                String status = jsonObject.getString("status");
                int total_shops = ShopDetails.length();
                Log.e(TAG, "status:" + status);
                Log.e(TAG, "total:" + total_shops);
                Log.e(TAG, "Shop List: " + ShopDetails);
                // Only a status of "200" (or the number 200, through getString) rebuilds the
                // table; otherwise the dialog stays up.
                if (status.equals("200")) {

                    alertDialog.dismiss();
                    final TableLayout ll = findViewById(R.id.tableLayout);
                    ll.removeAllViewsInLayout();
                    //Creating headers
                    int flag = 1;

                    // The loop again starts at -1: the first pass builds the header, and each
                    // later pass builds one shop row.
                    for (int i = -1; i < total_shops; i++) {
                        TableRow tr_head = new TableRow(getApplicationContext());
                        int back_color = ResourcesCompat.getColor(getResources(), R.color.colorAccentLight, null);
                        int text_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                        int even_row_color = ResourcesCompat.getColor(getResources(), R.color.colorLight, null);
                        //Setting background color
                        tr_head.setBackgroundColor(back_color);
                        tr_head.setLayoutParams(new TableRow.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT));
                        // Two header cells, 50 and 200 pixels wide, sit above the radio button and
                        // name cells.
                        if (flag == 1) {
                            TextView label1 = new TextView(getApplicationContext());
                            label1.setText("");
                            label1.setGravity(Gravity.CENTER);
                            label1.setTextColor(text_color);
                            label1.setWidth(50);
                            label1.setPadding(10, 10, 10, 10);
                            tr_head.addView(label1);

                            TextView label2 = new TextView(getApplicationContext());
                            label2.setText("Shop Name");
                            label2.setGravity(Gravity.CENTER);
                            label2.setTextColor(text_color);
                            label2.setWidth(200);
                            label2.setPadding(10, 10, 10, 10);
                            tr_head.addView(label2);

                            ll.addView(tr_head);

                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT, 2));
                            ll.addView(vline);
                            flag = 0;
                        } else {
                            tr_head.setBackgroundColor(back_color);
                            tr_head.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));

                            JSONObject mJsonObjectProperty = ShopDetails.getJSONObject(i);
                            final String shop_name = mJsonObjectProperty.getString("shop_name");
                            final String shop_id = mJsonObjectProperty.getString("shop_id");
                            Log.e(TAG, "Shopname" + shop_name);
                            Log.e(TAG, "shopId" + shop_id);

                            // Same striping as the seller table: even indices get colorLight, odd
                            // ones white.
                            if (i % 2 != 0) {
                                tr_head.setBackgroundColor(Color.WHITE);
                            } else {
                                tr_head.setBackgroundColor(even_row_color);
                            }

                            // Unlike the seller table, no width or line limits are set, so the
                            // name cell sizes to its text.
                            TextView shopName = new TextView(getApplicationContext());
                            RadioButton shopId = new RadioButton(getApplicationContext());


                            shopName.setText(shop_name);
                            shopName.setTextColor(text_color);
                            shopName.setPadding(10, 10, 10, 10);
                            int list_color = ResourcesCompat.getColor(getResources(), R.color.lightblack, null);
                            shopName.setTextColor(list_color);
                            shopId.setTextColor(text_color);
                            shopId.setPadding(10, 10, 10, 10);

                            tr_head.addView(shopId);
                            tr_head.addView(shopName);

                            ll.addView(tr_head);
                            View vline = new View(getApplicationContext());
                            vline.setLayoutParams(new TableRow.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT, 1));
                            ll.addView(vline);

                            // Set shop id and name to shared preference and go to order home activity
                            shopId.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Besides name and id, this stores type "buyer", which makes
                                    // onCreate start the buyer task on the next visit, and sets
                                    // pagetype to "open".
                                    editor.putString("shopName", shop_name);
                                    editor.putString("shopId", shop_id);
                                    editor.putString("type", "buyer");
                                    editor.putString("pagetype", "open");
                                    editor.commit();
                                    Intent home = new Intent(getApplicationContext(), OrderHomeActivity.class);
                                    startActivity(home);
                                    finish();
                                }
                            });
                        }
                    }
                }
            } catch (NullPointerException ex) {
                 Log.e(TAG, "NullPointerException: " + ex.getMessage());
                 alertDialog.dismiss();
                 Toast.makeText(ShopListActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            } catch (JSONException je) {
                 Log.e(TAG, "JSON parsing error: " + je.getMessage());
            } catch (Exception e) {
                 Toast.makeText(ShopListActivity.this, "Ooops... Something Went Wrong,Cannot get shop list", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The body is empty, so a click routed to this task does nothing.
         */
        @Override
        public void onClick(View v) { }
    }
}
