/*
 * Checks that the profile screen shows the xtag and shop name saved by seller(). Also checks that
 * logout clears the saved details, starts the sign-in screen with the task cleared, and finishes
 * the profile screen.
 */
package com.example.orderprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

public class ProfileActivityTest extends ServerTestBase {

    @Test
    public void showsTheUserAndLogoutReturnsToSignIn() {
        SharedPreferences prefs = seller("11", "Green Grocer");
        ProfileActivity profile = open(ProfileActivity.class);
        assertEquals("!meera", text(profile, R.id.profile_xtag));
        assertEquals("Green Grocer", text(profile, R.id.profile_shop));

        click(profile.findViewById(R.id.logout));
        assertTrue(prefs.getAll().isEmpty());
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TASK is set, so other flags on the intent
        // don't fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(profile.isFinishing());
    }
}
