package com.example.orderprocessing;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import orderdesk.OrderDeskServer;

/**
 * Starts the stand-in server for each test, points the app at it with api.host and runs every
 * AsyncTask in line, so a screen's result is there once the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected OrderDeskServer server;

    @Before
    public void startServer() throws Exception {
        server = OrderDeskServer.start();
        System.setProperty("api.host", server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        System.clearProperty("api.host");
        server.stop();
    }

    /** Writes "UserDetails" as the sign-in and the screens do: key, value, key, value... */
    protected static SharedPreferences userDetails(String... keyValues) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
        return prefs;
    }

    protected static SharedPreferences seller(String shopId, String shopName) {
        return userDetails("xtag", "!meera", "uid", "7", "type", "Seller", "shopId", shopId, "shopName", shopName);
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started, as the app would. */
    protected static Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The data rows of a table built in code: index 0 is the header, separators are skipped. */
    protected static List<TableRow> rows(Activity activity, int tableId) {
        TableLayout table = activity.findViewById(tableId);
        List<TableRow> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                rows.add((TableRow) table.getChildAt(i));
            }
        }
        return rows;
    }

    protected static String cell(TableRow row, int index) {
        return ((TextView) row.getChildAt(index)).getText().toString();
    }

    /**
     * The invoice HTML that a print left in the activity's WebView; then finishes the page load,
     * which hands it to the print service and drops the WebView.
     */
    protected static String printed(Activity activity) {
        WebView webView = ReflectionHelpers.getField(activity, "mWebView");
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertNull(ReflectionHelpers.getField(activity, "mWebView"));
        return html;
    }

    protected static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
