/*
 * Displays the signed-in tag and shop name from the "UserDetails" preferences and signs the user
 * out on request. Logout empties that file and restarts the sign-in screen as the only activity of
 * a new task.
 */
package com.example.orderprocessing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows who is signed in, from "UserDetails". Logout clears "UserDetails" and returns to the
 * sign-in screen with the back stack cleared.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        final SharedPreferences settings = getSharedPreferences("UserDetails", MODE_PRIVATE);
        TextView xtag = findViewById(R.id.profile_xtag);
        // A missing key shows as empty text.
        xtag.setText(settings.getString("xtag", ""));
        TextView shop = findViewById(R.id.profile_shop);
        shop.setText(settings.getString("shopName", ""));

        Button logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear removes every key in the file, including ones other screens add such as
                // orderId and pagetype; commit finishes before the sign-in screen starts.
                settings.edit().clear().commit();
                Intent login = new Intent(ProfileActivity.this, LoginActivity.class);
                // Together these flags clear the whole task, so Back from the sign-in screen
                // cannot reach any screen that was open while signed in.
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
            }
        });
    }
}
