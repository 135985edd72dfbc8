/*
 * Signs a user in against the order API and sends them to their first screen. The Login button
 * builds a UserLogin task from the two text fields and runs it. onPreExecute builds the request
 * URL on the main thread, doInBackground reads the whole reply off it, and onPostExecute parses
 * the reply back on the main thread. On status "200" the first record of the "data" array is
 * written to the "UserDetails" preferences before the next screen starts, so that screen can read
 * it in its own onCreate; any other reply leaves the user on this screen with a toast.
 */
package com.example.orderprocessing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen and the app's launcher. A successful sign-in writes xtag, uid, type, shopName and
 * shopId to "UserDetails", which every other screen reads, and opens the open orders for type
 * "Shop" or the shop list for the other types.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Keeps only the most recent task; each click builds a new one because an AsyncTask instance
     * can be executed just once.
     */
    private UserLogin userLogin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText xtag = findViewById(R.id.xtag);
                EditText password = findViewById(R.id.password);
                // Both fields are read at click time, so the task carries whatever is typed when
                // Login is pressed.
                userLogin = new UserLogin(xtag.getText().toString(), password.getText().toString());
                // The argument is unused: doInBackground reads the URL built in onPreExecute, not
                // its parameters.
                userLogin.execute((String) null);
            }
        });
    }

    public class UserLogin extends AsyncTask<String, String, String> {
        String login_url;
        String xtag;
        String password;

        UserLogin(String user_xtag, String user_password) {
            xtag = user_xtag;
            password = user_password;
        }

        @Override
        protected void onPreExecute() {
            try {
                // The api.host system property, when set, replaces the default base address. Tag
                // and password are URL-encoded as path segments, so "!meera" becomes "%21meera"
                // and a space becomes "+".
                login_url = System.getProperty("api.host", "https://www.orderdesk.example") + "/api/login/"
                        + URLEncoder.encode(xtag, "UTF-8") + "/" + URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(login_url);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection throws an IOException here for reply statuses of 400 and
                // above, so such replies end in the catch below instead of being parsed.
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String jsonResponse;
                while ((jsonResponse = bufferedReader.readLine()) != null) {
                    // Lines are rejoined with newlines; the trim on return drops the last one and
                    // any surrounding blanks.
                    stringBuilder.append(jsonResponse + "\n");
                }
                bufferedReader.close();
                urlConnection.disconnect();
                return stringBuilder.toString().trim();
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
                // The null goes on to onPostExecute, where parsing it fails into that method's
                // catch and shows the generic error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The data array is read before status is checked, so a reply without it goes to
                // the catch and shows the generic error even when it is a refusal.
                JSONArray user = jsonObject.getJSONArray("data");
                if (jsonObject.getString("status").equals("200")) {
                    // Only the first record is used; an empty array throws JSONException and ends
                    // in the catch.
                    JSONObject details = user.getJSONObject(0);
                    SharedPreferences.Editor editor = getSharedPreferences("UserDetails", MODE_PRIVATE).edit();
                    editor.putString("xtag", details.getString("xtag"));
                    editor.putString("uid", details.getString("uid"));
                    editor.putString("type", details.getString("type"));
                    editor.putString("shopName", details.getString("shop_name"));
                    editor.putString("shopId", details.getString("shop_id"));
                    // commit writes synchronously, so the next screen finds these values when its
                    // onCreate reads them.
                    editor.commit();
                    // Only the exact, case-sensitive type "Shop" opens the open orders; "Seller",
                    // "buyer" and any other type open the shop list.
                    Class<?> next = details.getString("type").equals("Shop") ? OrderHomeActivity.class : ShopListActivity.class;
                    startActivity(new Intent(LoginActivity.this, next));
                    // Finishing removes the sign-in screen, so Back from the next screen does not
                    // return to it.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "Invalid !Tag or Password", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException | JSONException e) {
                Log.e(TAG, "Login error: " + e.getMessage());
                Toast.makeText(LoginActivity.this, "Ooops... Something Went Wrong,Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
