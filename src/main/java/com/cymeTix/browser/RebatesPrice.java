/*
 * Pulls an item id out of a shop page URL with ResolveUrl, then fetches that item's rebate data on
 * a new thread and posts the response text to a Handler as a message with what = 1. If the URL
 * yields no id, nothing is fetched. getPercent is a separate helper that formats one number as a
 * percentage of another.
 */
package com.cymeTix.browser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cymeTix.browser.data.HttpRequest;
import com.cymeTix.browser.data.ResolveUrl;

import java.text.NumberFormat;

public class RebatesPrice {
    private String cur_url = "http://www.price-guide.example/";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs RebatesPrice, so
     * an instance must be created on a thread that has a looper, such as the main thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
        }

    };

    public String getPercent(float x, float total) {
        // This is float division, so a zero total gives infinity or NaN rather than an exception;
        // x = 1, total = 4 gives 0.25, formatted as "25%" in an English locale.
        double tempresult = x / total;
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(0);
        return nf.format(tempresult);
    }

    public void popup(final String urlString, int longprice) {
        // GetID returns null when the host is not one of the two in URLs or when the URL has no
        // "id" parameter.
        final String id = ResolveUrl.GetID(urlString);
        Log.e("id", String.valueOf(id));
        if (id != null) {
            // The request runs on its own thread because Android forbids network calls on the main
            // thread.
            new Thread(
                    new Runnable() {
                        public void run() {
                            try {
                                cur_url = URLs.DATA_URL + id;
                                String responseStr = new String(HttpRequest.get(cur_url));
                                if (handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = responseStr;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

        }
    }

}
