/*
 * The mall server is started before the activity, so its proxy settings are in place for every
 * request the app makes. It is stopped in finally, so the JVM's proxy properties are restored even
 * when a step throws.
 */
package com.cymeTix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mall.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, with the mall stand-in, and prints what the screen holds.
 * -Dpage=URL hands that finished page to the page view and prints the rebate line then shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        MallServer mall = new MallServer();
        try {
            // setup() takes the activity through create, start and resume, just as a real launch
            // would.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView webView = activity.findViewById(R.id.webview);
            System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
            LinearLayout bar = activity.findViewById(R.id.web_tools_bar);
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < bar.getChildCount(); i++) {
                // Every tool bar child is cast to Button, so a child of any other type would throw
                // here.
                labels.append(" [").append(((Button) bar.getChildAt(i)).getText()).append(']');
            }
            System.out.println("tool bar:" + labels);
            System.out.println("intro shown: " + (activity.findViewById(R.id.intro).getVisibility() == View.VISIBLE));
            String page = System.getProperty("page");
            if (page != null) {
                TextView rebates = activity.findViewById(R.id.rebates);
                // The shadowed WebView only records the URLs it loads, so the client's
                // page-finished callback is called directly to set off the rebate lookup.
                shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
                // The wait's result is ignored; after at most ten seconds the line prints whatever
                // is shown.
                Idle.until(() -> rebates.getText().length() > 0 || !rebates.isShown());
                System.out.println("finished page: " + page);
                System.out.println("rebate line: " + (rebates.isShown() ? rebates.getText() : "(hidden)"));
            }
        } finally {
            mall.stop();
        }
    }
}
