/*
 * Checks MainActivity's screen behaviour without a server. setUp builds a fresh resumed activity
 * for each test and keeps its controller for the lifecycle test. The helpers click a view and then
 * idle the main looper, so posted work has run before any assertion. Menus are reached through the
 * activity's centerPopup and helpPopup fields, and their entries through the grid adapter. The
 * covered areas are the start page, the tool bar, share, navigation, both menus, key handling,
 * cleanup on destroy and the rebate line.
 */
package com.cymeTix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Menu entries are expected to load HOME followed by "/index.php?mod=...&act=...".
     */
    private static final String HOME = "http://www.mall-portal.example";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /**
     * Idling after the click runs any runnables the click handler posted before the caller checks
     * the result.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The item view is built fresh from the adapter for that position, so reading it does not
     * depend on the grid having laid out its children.
     */
    private static String gridText(PopupWindow popup, int position) {
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.grid_text)).getText().toString();
    }

    private static void pick(PopupWindow popup, int position) {
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        // The position doubles as the id, and performItemClick calls the grid's
        // OnItemClickListener with them.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void startLoadsHomeShowsToolBarAndHidesIntroAfterFiveSeconds() throws Exception {
        assertEquals(HOME, lastUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        LinearLayout bar = activity.findViewById(R.id.web_tools_bar);
        String[] labels = {"分享", "首页", "刷新", "会员中心", "更多"};
        assertEquals(labels.length, bar.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((Button) bar.getChildAt(i)).getText().toString());
        }
        View intro = activity.findViewById(R.id.intro);
        // The intro must be visible at once, and must then go away no sooner than 4.5 s later;
        // this leaves half a second of slack against the five seconds in the test name. Idle.until
        // gives up after ten seconds.
        assertTrue(intro.isShown());
        long start = System.currentTimeMillis();
        assertTrue(Idle.until(() -> intro.getVisibility() == View.GONE));
        assertTrue(System.currentTimeMillis() - start >= 4500);
    }

    @Test
    public void shareSendsTitleAndUrlThroughChooser() {
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the tail is checked: the page URL must follow the text on a line of its own.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + HOME));
    }

    @Test
    public void homeLoadsHomePageAndRefreshReloads() {
        // Another page is loaded first, so the home button has to change the last URL back to
        // HOME.
        webView.loadUrl(HOME + "/index.php?mod=user&act=msg");
        click(R.id.home);
        assertEquals(HOME, lastUrl());
        click(R.id.refresh);
        // Exactly one reload is expected from the refresh button.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void memberCentreMenuLoadsEntryAndCloses() {
        click(R.id.member_center);
        PopupWindow popup = activity.centerPopup;
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        // There are nine entries; picking position 2 must load the trade list and close the menu.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("商城公告", gridText(popup, 0));
        assertEquals("注销账户", gridText(popup, 8));
        pick(popup, 2);
        assertEquals(HOME + "/index.php?mod=about&act=tradelist", lastUrl());
        assertFalse(popup.isShowing());

        click(R.id.member_center);
        // The cancel button also closes the menu.
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void menuClosesOnTapAboveThePanelOnly() {
        click(R.id.member_center);
        PopupWindow popup = activity.centerPopup;
        View content = popup.getContentView();
        // pop_layout's top is the y-coordinate where the panel starts within the popup's content,
        // and a top above 0 means there is area above it that can be tapped.
        int top = content.findViewById(R.id.pop_layout).getTop();
        assertTrue(top > 0);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP events are sent. At top+5, inside the panel, the menu stays open; at
        // top-5, above it, the menu closes.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, top + 5, 0));
        assertTrue(popup.isShowing());
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, top - 5, 0));
        assertFalse(popup.isShowing());
    }

    @Test
    public void moreMenuEntries() {
        // The menu key opens the same helpPopup as the More button. It is dismissed here so that
        // the next check proves More opens it on its own.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = activity.helpPopup;
        assertTrue(popup.isShowing());
        popup.dismiss();
        click(R.id.more);
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("QQ客服", gridText(popup, 1));

        pick(popup, 0);
        assertEquals(HOME + "/index.php?mod=about&act=index", lastUrl());
        assertFalse(popup.isShowing());

        // Entry 4 only shows a toast, and the last URL stays as entry 0 left it.
        pick(popup, 4);
        assertEquals("暂时无法使用！", ShadowToast.getTextOfLatestToast());
        assertEquals(HOME + "/index.php?mod=about&act=index", lastUrl());

        // The last entry, position 7, opens the exit prompt instead of loading a page.
        pick(popup, 7);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("退出提示", shadowOf(exit).getTitle().toString());
    }

    @Test
    public void backKeyGoesBackOrAsksToExit() {
        // Keys other than back and menu are not consumed and open no dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The negative button closes the prompt and leaves the activity running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The reset clears the recorded dialog, so the later assertNull shows that no new prompt
        // appeared.
        ShadowAlertDialog.reset();
        // When the page has history, back calls goBack once and shows no exit prompt.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closeDeletesWebViewCachesAndDatabases() throws Exception {
        // The test creates the folders and database that closing should remove: files/webcache,
        // cache/webviewCache and webview.db.
        File appCache = new File(activity.getFilesDir(), "webcache/page");
        File webviewCache = new File(activity.getCacheDir(), "webviewCache/page");
        for (File file : new File[] {appCache, webviewCache}) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        activity.openOrCreateDatabase("webview.db", 0, null).close();
        // The activity is taken through pause, stop and destroy.
        controller.pause().stop().destroy();
        // Whole directories are expected to be gone, not just the files inside them.
        assertFalse(appCache.getParentFile().exists());
        assertFalse(webviewCache.getParentFile().exists());
        assertFalse(activity.getDatabasePath("webview.db").exists());
    }

    @Test
    public void rebateLineHidesOnMallPagesAndPagesWithoutItem() {
        TextView rebates = activity.findViewById(R.id.rebates);
        // The line is forced visible before each page, so its hiding can only come from
        // onPageFinished. The first page is on the mall's own site; the second is a list page with
        // no item id.
        rebates.setVisibility(View.VISIBLE);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME + "/index.php?mod=user&act=index");
        assertFalse(rebates.isShown());
        rebates.setVisibility(View.VISIBLE);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://h5.m.taobao.com/awp/core/list.htm?q=shoes");
        assertFalse(rebates.isShown());
    }

    @Test
    public void rebateLineTextForEachStatus() {
        TextView rebates = activity.findViewById(R.id.rebates);
        // Status 1 puts a fixed phrase before the fanli value. Status 0 adds "0" after msg, and
        // status -1 shows msg as it is. An empty answer leaves the previous line unchanged.
        activity.setRebatesText("{\"status\":1,\"fanli\":\"5.00元\"}");
        assertEquals("预计最高返利5.00元", rebates.getText().toString());
        activity.setRebatesText("{\"status\":0,\"msg\":\"请先登录\"}");
        assertEquals("请先登录0", rebates.getText().toString());
        activity.setRebatesText("{\"status\":-1,\"msg\":\"没有找到\"}");
        assertEquals("没有找到", rebates.getText().toString());
        activity.setRebatesText("");
        assertEquals("没有找到", rebates.getText().toString());
    }
}
