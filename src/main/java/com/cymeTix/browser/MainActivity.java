/*
 * Runs a WebView browser for the portal site, with an intro overlay that hides after five seconds,
 * a toolbar, and two grid popups whose items load portal pages or trigger actions. Network calls
 * run on plain background threads and hand their results to the handler, which runs on the main
 * thread and updates views. When a page from another host finishes loading, popup extracts an item
 * id from its address, queries the portal's rebate endpoint and shows the reply in the rebates
 * label. The back key walks the web history before it offers an exit dialog, and onDestroy deletes
 * WebView databases and cache folders.
 */
package com.cymeTix.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.cymeTix.browser.data.BackData;
import com.cymeTix.browser.data.HttpRequest;
import com.cymeTix.browser.data.JSONHandler;
import com.cymeTix.browser.data.MyWebChromeClient;
import com.cymeTix.browser.data.QQService;
import com.cymeTix.browser.data.ResolveUrl;
import com.cymeTix.browser.data.UpdataHelper;
import com.cymeTix.browser.webview.CustomWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity implements View.OnClickListener {
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private static final String TAG = "MainActivity";
    CenterPopup centerPopup;
    private GifView gifView;
    HelpPopup helpPopup;
    private FrameLayout intro;
    private LinearLayout linearLayout;
    private CustomWebView mWebView = null;
    private Button shareBtn = null;
    private Button homeBtn = null;
    private Button refreshBtn = null;
    private Button more = null;
    private Button memberCenter = null;
    private TextView rebates = null;
    private String cur_url = "http://www.mall-portal.example";
    String data = null;
    int height = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    private String imagePath = "/data/data/com.taopinh.browser/myImage/zhizun.png";
    // 1: rebate info loaded, 3: hide intro screen, 4: customer service QQ loaded
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = String.valueOf(msg.obj);
                    MainActivity.this.setRebatesText(data);
                    return;
                case 3:
                    MainActivity.this.intro.setVisibility(View.GONE);
                    return;
                case 4:
                    // A null parse result means no contact is available, which is shown as a toast
                    // rather than an attempt to open a chat.
                    QQService qqService = JSONHandler.toQqService(String.valueOf(msg.obj));
                    if (qqService != null) {
                        // The chat address uses a custom scheme that only the checked package
                        // handles, so the package is looked up first and a toast is shown when it
                        // is missing.
                        if (MainActivity.checkIsApkInstalledByPkgName(MainActivity.this, "com.tencent.mobileqq")) {
                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqService.getCode())));
                        } else {
                            Toast.makeText(MainActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "客服不在线，请稍候...", Toast.LENGTH_SHORT).show();
                    }
                    MainActivity.this.helpPopup.dismiss();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both popups are created before setContentView; their anonymous subclasses supply the
        // item click handling, with the help menu routed through helpPopupItemClick.
        this.helpPopup = new HelpPopup(this) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.this.helpPopupItemClick(position);
            }
        };
        this.centerPopup = new CenterPopup(this) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // centerUrl already closes the popup, so this only records the address and loads
                // it.
                MainActivity.this.cur_url = MainActivity.this.centerPopup.centerUrl(position);
                MainActivity.this.mWebView.loadUrl(MainActivity.this.cur_url);
            }
        };
        setContentView(R.layout.main);
        onInit();
    }

    private void onInit() {
        this.mWebView = findViewById(R.id.webview);
        this.intro = findViewById(R.id.intro);
        this.linearLayout = findViewById(R.id.web_tools_bar);
        // Reads the toolbar height as declared in the layout params, which can be a negative
        // constant such as MATCH_PARENT rather than a pixel count.
        this.height = this.linearLayout.getLayoutParams().height;
        this.shareBtn = findViewById(R.id.share);
        this.homeBtn = findViewById(R.id.home);
        this.refreshBtn = findViewById(R.id.refresh);
        this.memberCenter = findViewById(R.id.member_center);
        this.more = findViewById(R.id.more);
        this.rebates = findViewById(R.id.rebates);
        // Hide the intro screen after five seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the main thread; if it is interrupted no message 3 is
                    // sent and the intro overlay stays visible.
                    Thread.sleep(5000L);
                    Message msg = MainActivity.this.handler.obtainMessage();
                    msg.what = 3;
                    MainActivity.this.handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The host is compared exactly, so a page on mall-portal.example without the
                    // www prefix counts as external and goes to popup; a malformed address is
                    // logged and nothing changes.
                    URL strUrl = new URL(url);
                    Log.e(MainActivity.TAG, strUrl.getHost());
                    if (!strUrl.getHost().equals("www.mall-portal.example")) {
                        Log.e("url", url);
                        MainActivity.this.popup(url);
                    } else if (MainActivity.this.rebates.isShown() || !strUrl.getHost().equals("h5.m.taobao.com")
                            || !strUrl.getHost().equals("detail.m.tmall.com")) {
                        // On portal pages the rebate label is hidden.
                        MainActivity.this.rebates.setVisibility(View.GONE);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
        this.more.setOnClickListener(this);
        this.memberCenter.setOnClickListener(this);
        this.refreshBtn.setOnClickListener(this);
        this.homeBtn.setOnClickListener(this);
        this.shareBtn.setOnClickListener(this);
        this.mWebView.setWebChromeClient(new MyWebChromeClient());
        // The clients are installed before the first load so its callbacks reach them.
        this.mWebView.loadUrl(this.cur_url);
    }

    @Override
    protected void onDestroy() {
        // Cache deletion runs before the superclass teardown.
        clearWebViewCache();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history, Menu opens the help popup, and Back with no
        // history asks to exit; any other key is left to the superclass. Returning true marks the
        // key as consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebView.canGoBack()) {
                this.mWebView.goBack();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                this.helpPopup.showAtLocation((View) findViewById(R.id.webview), Gravity.BOTTOM, 0, 0);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                dropOut();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    public void popup(String url) {
        // A null id means no item id was found in the address; then only the rebate label is
        // hidden, and no request is made.
        final String id = ResolveUrl.GetID(url);
        Log.e("id", String.valueOf(id));
        if (id != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // After this assignment cur_url holds the rebate query address rather than
                        // the page on screen.
                        MainActivity.this.cur_url = "http://www.mall-portal.example/backfanli.php?iid=" + id;
                        // Any failure, including a network error, is only logged, so no message 1
                        // is sent and the label keeps its previous text.
                        String data = new String(HttpRequest.get(MainActivity.this.cur_url));
                        if (MainActivity.this.handler != null) {
                            Message msg = MainActivity.this.handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = data;
                            MainActivity.this.handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // The label is shown at once while the request runs; its text is filled in later when
            // message 1 reaches setRebatesText.
            this.rebates.setVisibility(View.VISIBLE);
        } else if (this.rebates.isShown()) {
            this.rebates.setVisibility(View.GONE);
        }
    }

    public void dropOut() {
        // Confirming finishes the activity and then ends the whole process with System.exit(0);
        // cancelling only closes the dialog.
        new AlertDialog.Builder(this).setTitle("退出提示").setMessage("记得回来购物拿返利!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
                System.exit(0);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void getImage(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.getAndSaveCurrentImage();
                if (MainActivity.this.handler != null) {
                    Message msg = MainActivity.this.handler.obtainMessage();
                    msg.what = 2;
                    MainActivity.this.handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Copies the window's drawing cache into a PNG at myImage/zhizun.png under the app's data
     * folder.
     */
    private void getAndSaveCurrentImage() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        View decorview = getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        bmp = decorview.getDrawingCache();
        String savePath = "/data/data/" + getPackageName() + "/myImage";
        try {
            File path = new File(savePath);
            String filepath = savePath + "/zhizun.png";
            File file = new File(filepath);
            // The folder and the file are created when missing; an existing file is overwritten by
            // the stream that follows.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the two WebView databases, then the webcache folder under files and the webviewCache
     * folder under cache, each deleted only when it exists.
     */
    private void clearWebViewCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
    }

    /**
     * Deletes depth first: the children of a folder go before the folder itself, because
     * File.delete does not remove a folder that still has entries.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
            return;
        }
        System.out.println("delete file no exists " + file.getAbsolutePath());
    }

    public static boolean checkIsApkInstalledByPkgName(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes a false result.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Fetches the support contact reply on a background thread and posts it as message 4, where
     * the handler parses it and opens the chat.
     */
    private void qq() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = new String(HttpRequest.get("http://www.mall-portal.example/index.php?mod=about&act=qq"));
                if (MainActivity.this.handler != null) {
                    Message msg = MainActivity.this.handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = data;
                    MainActivity.this.handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
                // The shared text is the current page title and, on the next line, its address,
                // both read from the WebView at the moment of the click.
                intent.putExtra(Intent.EXTRA_TEXT, "我使用" + this.mWebView.getTitle() + "\n" + this.mWebView.getUrl());
                // FLAG_ACTIVITY_NEW_TASK is set on the inner intent that the chooser starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
                return;
            case R.id.home:
                // The home button reloads the portal root without changing cur_url.
                this.mWebView.loadUrl("http://www.mall-portal.example");
                return;
            case R.id.refresh:
                this.mWebView.reload();
                return;
            case R.id.member_center:
                // The member popup is anchored to the main layout and the help popup to the
                // WebView; both fill the screen, so the anchor mainly supplies the window to
                // attach to.
                this.centerPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                return;
            case R.id.more:
                this.helpPopup.showAtLocation((View) findViewById(R.id.webview), Gravity.BOTTOM, 0, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Positions 1, 4 and 7 are handled here: fetching the support contact, showing an unavailable
     * toast, or offering the exit dialog. Every other position gets its address from helpUrl,
     * which also closes the popup; the final dismiss covers the three local cases.
     */
    private void helpPopupItemClick(int position) {
        switch (position) {
            case 1:
                qq();
                break;
            case 4:
                Toast.makeText(this, "暂时无法使用！", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                dropOut();
                break;
            default:
                this.cur_url = this.helpPopup.helpUrl(position);
                this.mWebView.loadUrl(this.cur_url);
                break;
        }
        this.helpPopup.dismiss();
    }

    private void updata(boolean isAuto, boolean isHint) {
        // Passes both flags straight to the builder along with the fixed version-check address,
        // then starts the check.
        UpdataHelper updateHelper = new UpdataHelper.Builder(this).checkUrl("https://www.mall-portal.example/app/version.php").isAutoInstall(isAuto).isHintNewVersion(isHint).build();
        updateHelper.check();
    }

    /**
     * An empty reply is ignored. Otherwise the status picks the text: -1 shows the reply message,
     * 0 shows the message followed by the status, so "x" becomes "x0", and 1 shows the rebate
     * prefix followed by the fanli value. Any other status leaves the label unchanged.
     */
    public void setRebatesText(String data) {
        if (!data.equals("")) {
            Log.e("data", data);
            BackData backData = JSONHandler.toBackDate(data);
            switch (backData.getStatus()) {
                case -1:
                    Log.i("backData.getStatus()", backData.getStatus() + backData.getMsg());
                    this.rebates.setText(backData.getMsg());
                    return;
                case 0:
                    Log.i("backData.getStatus()", backData.getStatus() + backData.getMsg());
                    this.rebates.setText(backData.getMsg() + backData.getStatus());
                    return;
                case 1:
                    Log.i("backData.getStatus()", String.valueOf(backData.getStatus()));
                    this.rebates.setText("预计最高返利" + backData.getFanli());
                    return;
                default:
                    return;
            }
        }
    }
}
