/*
 * Covers the jobs that make real HTTP and HTTPS requests. A fresh MallServer is started before
 * each activity and stopped after each test, which restores the JVM proxy settings. With Conscrypt
 * off, HttpsURLConnection uses the JDK's TLS and so the socket factory that MallServer installs.
 * The requests run on worker threads, so each test waits with Idle.until, which keeps running the
 * main looper, before it checks a dialog, toast or started intent.
 */
package com.cymeTix.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cymeTix.browser.data.UpdataHelper;

import mall.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The jobs that ask the mall's server, answered by its stand-in in stubs/mall (its HTTPS is the JDK's own). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MallTest {
    private MallServer mall;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        mall = new MallServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mall.stop();
    }

    /**
     * The test waits for the text to differ from its value before the page. Two pages in a row
     * that give the same line would therefore time out and fail.
     */
    private String rebateLineFor(String page) throws Exception {
        WebView webView = activity.findViewById(R.id.webview);
        TextView rebates = activity.findViewById(R.id.rebates);
        String before = rebates.getText().toString();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(rebates.isShown());
        assertTrue(Idle.until(() -> !rebates.getText().toString().equals(before)));
        return rebates.getText().toString();
    }

    @Test
    public void rebateLineOfListedAndUnlistedItem() throws Exception {
        // Item 520112233445 is listed in mall.json with 12.50, while id 999 is not listed and gets
        // the status -1 message.
        assertEquals("预计最高返利12.50元", rebateLineFor("http://h5.m.taobao.com/awp/core/detail.htm?id=520112233445"));
        assertEquals("该商品暂无返利", rebateLineFor("https://detail.m.tmall.com/item.htm?id=999"));
    }

    /**
     * Position 1 of the More menu is the QQ service entry.
     */
    private void askQq() {
        activity.findViewById(R.id.more).performClick();
        GridView grid = activity.helpPopup.getContentView().findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
    }

    @Test
    public void qqServiceOpensChatWhenQqIsInstalled() throws Exception {
        // Registering this package name makes the activity treat QQ as installed; the chat URI
        // carries the code that the server lists.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        askQq();
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
    }

    @Test
    public void qqServiceToastsWithoutQqOrWithoutAnswer() throws Exception {
        // The tests expect the "not installed" toast while the server answers. When the request
        // fails instead, they expect the "service offline" toast.
        askQq();
        assertTrue(Idle.until(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast())));

        int closedPort;
        // Binding to port 0 and closing the socket at once yields a port with nothing listening.
        // Pointing the HTTP proxy there makes the next request fail to connect, and tearDown
        // restores the old port.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        askQq();
        assertTrue(Idle.until(() -> "客服不在线，请稍候...".equals(ShadowToast.getTextOfLatestToast())));
    }

    private UpdataHelper updater(boolean auto, boolean hint) {
        // The check URL is HTTPS, so it runs through the server's CONNECT tunnel.
        return new UpdataHelper.Builder(activity).checkUrl("https://www.mall-portal.example/app/version.php")
                .isAutoInstall(auto).isHintNewVersion(hint).build();
    }

    @Test
    public void updateOffersNewVersionDownloadsAndInstalls() throws Exception {
        updater(true, true).check();
        assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("修复已知问题"));
        // Accepting the offer starts the download. With auto install on, the install intent
        // follows, and its content URI is read back through ApkProvider and compared byte for byte
        // with the served file.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/mall/browser.apk").toPath()), apk.readAllBytes());
        }
    }

    @Test
    public void updateWithoutHintDownloadsAtOnceAndLeavesTheInstall() throws Exception {
        File apk = new File(activity.getFilesDir(), "browser.apk");
        updater(false, false).check();
        // With the hint off there is no offer, so the latest dialog is the progress dialog. The
        // test waits for the file to grow and then for the dialog to close. "100%" needs a known
        // content length, and with auto install off no activity starts.
        assertTrue(Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && apk.length() > 0));
        assertTrue(Idle.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载 browser", shadowOf(progress).getTitle().toString());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void updateSaysNothingWhenInstalledVersionIsCurrent() throws Exception {
        // The test expects the server's versionCode not to exceed 2. With nothing to wait for, it
        // sleeps for a second and then runs any posted work before checking that no dialog
        // appeared.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        updater(true, true).check();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rebatesPriceAsksTheServerForTheItem() throws Exception {
        RebatesPrice price = new RebatesPrice();
        List<Object> answers = new ArrayList<>();
        // A handler that only collects msg.obj replaces price.handler, which captures the raw
        // answer that popup passes on.
        price.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.obj);
            }
        };
        price.popup("http://h5.m.taobao.com/awp/core/detail.htm?id=520112233445", 0);
        assertTrue(Idle.until(() -> !answers.isEmpty()));
        assertEquals("{\"status\":1,\"fanli\":\"12.50元\"}", answers.get(0));
    }
}
