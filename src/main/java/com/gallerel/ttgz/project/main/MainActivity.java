/*
 * Main screen that shows the site in a WebView and exposes native features to the page through a
 * JavaScriptInterface named "android". onCreate drives setup through MainPresenter, and this class
 * supplies the I-methods of IMainView that do the real work. That work covers the views, progress
 * bar, location, title, WebView settings and clients, the first page load, the red-packet token,
 * and the version check. When an upgrade is accepted, the APK is downloaded by DownLoadService,
 * which reports progress through local broadcasts to a ProgressDialog and opens the installer on
 * success. Scan results come back through onActivityResult. The back key first stops a playing
 * video, then walks the page history.
 */
package com.gallerel.ttgz.project.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.mapgaode.AmapLocUtils;
import com.gallerel.ttgz.project.download.constant.Constants;
import com.gallerel.ttgz.project.download.service.DownLoadService;
import com.gallerel.ttgz.project.download.utils.ExternalStrorageUtils;
import com.gallerel.ttgz.project.main.presenter.MainPresenter;
import com.gallerel.ttgz.project.main.utils.CheakNetWork;
import com.gallerel.ttgz.project.main.utils.MainConstants;
import com.gallerel.ttgz.project.main.view.IMainView;
import com.gallerel.ttgz.project.splash.tools.HttpUtil;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.utils.JavaScriptInterface;
import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * 主页: WebView 加载网站, 页面通过 JavaScriptInterface 调用本地功能
 */
public class MainActivity extends AppCompatActivity implements IMainView {
    /**
     * 页面调用的JS接口名
     */
    public static final String JS_NAME = "android";

    /**
     * Public static so other classes can reach the current page and video views; each onCreate
     * replaces them with the new screen's views.
     */
    public static WebView webView;
    public static VideoView videoView;
    public static ProgressBar videoLoadingBar;

    private MainPresenter mainPresenter;
    /**
     * Created in setIWebSetting; versionIUpgrade and onKeyDown use it, so they depend on that step
     * having run.
     */
    private JavaScriptInterface javaScriptInterface;
    private ProgressBar webLoadingBar;
    private TextView titleText;
    private View noNetworkView;
    private String indexUrl;

    /**
     * Created once and reused for later downloads.
     */
    private ProgressDialog downloadDialog;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order matters because the steps share state: views must be found first, and
        // versionIUpgrade uses javaScriptInterface, which exists only after setIWebSetting has
        // run.
        mainPresenter = new MainPresenter(this);
        mainPresenter.initPView();
        mainPresenter.setPLoadingAnimation();
        mainPresenter.setPLocation();
        mainPresenter.setPHeaderInfo();
        mainPresenter.setPWebSetting();
        mainPresenter.webPViewListener();
        mainPresenter.setPWebView();
        mainPresenter.initPToken();
        mainPresenter.versionPUpgrade();
    }

    @Override
    public void initIView() {
        webView = findViewById(R.id.main_webview);
        videoView = findViewById(R.id.main_videoview);
        videoLoadingBar = findViewById(R.id.main_video_loading);
        webLoadingBar = findViewById(R.id.main_web_loading);
        titleText = findViewById(R.id.main_title);
        noNetworkView = findViewById(R.id.main_no_network);
        indexUrl = getIntent().getStringExtra("indexUrl");
        // A missing or empty extra falls back to the default start page, for example when the app
        // is launched normally rather than from the splash ad.
        if (indexUrl == null || "".equals(indexUrl)) {
            indexUrl = Configs.URl_FIRST;
        }
    }

    @Override
    public void setILoadingAnimation() {
        // A range of 0 to 100 matches the newProgress values that WebChromeClient reports.
        webLoadingBar.setMax(100);
        webLoadingBar.setProgress(0);
        webLoadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setILocation() {
        AmapLocUtils amapLocUtils = new AmapLocUtils();
        amapLocUtils.getLoncation(this);
    }

    @Override
    public void setIHeaderInfo() {
        titleText.setText(R.string.app_name);
    }

    @Override
    public void setIWebView() {
        // Without a network, the page is not loaded at all and the no-network view takes its
        // place; nothing here retries later.
        if (CheakNetWork.checkNetWork(this)) {
            noNetworkView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(indexUrl);
        } else {
            webLoadingBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void webIViewListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView instead of handing it to an external
                // browser; returning true marks the URL as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webLoadingBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webLoadingBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The toolbar title follows the page title once it arrives, replacing the app name
                // set in setIHeaderInfo.
                titleText.setText(title);
            }
        });
    }

    @Override
    public void setIWebSetting() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, or the page could not call the "android" interface added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        javaScriptInterface = new JavaScriptInterface(this, webView);
        webView.addJavascriptInterface(javaScriptInterface, JS_NAME);
    }

    @Override
    public void initIToken() {
        // Asks the SDK callback for the current user; the id is "" until a sign request has
        // succeeded once.
        String userId = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().fromUserId;
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
            }

            @Override
            public void onSettingSuccess() {
            }

            @Override
            public void onError(String code, String message) {
                // Token errors are only logged, and page loading goes on without a token.
                android.util.Log.i("Main", "==>initRPToken:" + code + "," + message);
            }
        });
    }

    @Override
    public void versionIUpgrade() {
        // 与页面相同的版本检查(联网, 不在主线程), 有新版本时询问是否下载
        new Thread() {
            @Override
            public void run() {
                try {
                    // getVersionCodeJS is run on this worker thread and must return a JSON object
                    // string.
                    JSONObject version = new JSONObject(javaScriptInterface.getVersionCodeJS());
                    // optBoolean returns false when updateFlag is absent, so a reply without the
                    // flag shows no prompt.
                    if (!version.optBoolean("updateFlag")) {
                        return;
                    }
                    // getString throws when apkURL is missing; the catch below then swallows it
                    // and no dialog appears.
                    final String apkURL = version.getString("apkURL");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker can finish after the screen has closed, and showing a
                            // dialog on a finishing activity fails, so that case is skipped.
                            if (isFinishing()) {
                                return;
                            }
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.main_upgrade_title)
                                    .setMessage(R.string.main_upgrade_message)
                                    .setPositiveButton(R.string.main_upgrade_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downLoadListener(apkURL);
                                        }
                                    })
                                    .setNegativeButton(R.string.main_upgrade_cancel, null)
                                    .show();
                        }
                    });
                } catch (JSONException e) {
                    // 无数据
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载新版本: 服务下载, 本地广播报告进度, 下载成功后安装(页面调用时不在主线程)
     */
    public void downLoadListener(final String apkURL) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startDownload(apkURL);
            }
        });
    }

    private void startDownload(String apkURL) {
        // The receiver is registered once and reused by later downloads; onDestroy removes it.
        if (downloadReceiver == null) {
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showDownloadProgress(intent.getStringExtra("progress"));
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,
                    new IntentFilter("BROADCAST_ACTION_DOWNLOAD"));
        }
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this);
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setTitle(R.string.main_download_title);
            downloadDialog.setMax(100);
            // Not cancelable, so the dialog stays until a success or failure message arrives.
            downloadDialog.setCancelable(false);
        }
        // Resets the state left over from an earlier download before this one is shown.
        downloadDialog.setProgress(0);
        downloadDialog.setMessage("开始下载");
        downloadDialog.show();
        Intent intent = new Intent(this, DownLoadService.class);
        // The service reads the URL from the "down_url" extra.
        intent.putExtra("down_url", apkURL);
        startService(intent);
    }

    private void showDownloadProgress(String progress) {
        // The "progress" extra carries either a status word or a bare percentage string. For
        // example, "42" becomes the message "42%" and a bar value of 42, while a null value
        // changes nothing.
        if ("开始下载".equals(progress)) {
            downloadDialog.setMessage(progress);
        } else if ("下载成功".equals(progress)) {
            downloadDialog.dismiss();
            // The installer opens only after the service reports success, so the file is complete.
            installApk();
        } else if ("下载失败".equals(progress)) {
            downloadDialog.dismiss();
            Toast.makeText(this, progress, Toast.LENGTH_SHORT).show();
        } else if (progress != null) {
            downloadDialog.setMessage(progress + "%");
            downloadDialog.setProgress(Integer.parseInt(progress));
        }
    }

    /**
     * 打开下载服务保存的安装包
     */
    private void installApk() {
        // Must point to the same file the download service writes: the directory from
        // ExternalStrorageUtils and the file name held in Constants.applicationName.
        File apk = new File(ExternalStrorageUtils.getAbsolutePath(Constants.context), Constants.applicationName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the system installer open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 扫码结果: 本站二维码直接打开, 其他内容交给服务器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the scan request; other results and cancelled scans, which
        // carry null data, are ignored.
        if (requestCode != MainConstants.ZXING_RESULTCODE || data == null) {
            return;
        }
        String result = data.getStringExtra("result");
        if (result == null) {
            return;
        }
        // Codes starting with either site prefix are opened as URLs; any other text is sent to the
        // server under the key "code".
        if (result.startsWith(Configs.CODE) || result.startsWith(Configs.CODE2)) {
            webView.loadUrl(result);
        } else {
            // 表单提交扫码内容, 页面显示服务器返回的信息
            HttpUtil.sendOkHttpRequest(Configs.URL_SAOMA, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // On failure the current page stays as it is, and the error is only printed.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read on the network thread, and only the finished string is
                    // handed to the UI thread.
                    final String page = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Using URL_SAOMA as the base URL makes relative links in the returned
                            // HTML resolve against that server.
                            webView.loadDataWithBaseURL(Configs.URL_SAOMA, page, "text/html", "UTF-8", null);
                        }
                    });
                }
            }, "code", result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 正在播放视频: 先停止视频
            if (MainConstants.VIDEO_TAG == 2) {
                javaScriptInterface.stopVideoPlayer();
                return true;
            }
            // Walks back through history only when the page allows it and there is history.
            // Otherwise the default handling runs, which closes the screen.
            if (JavaScriptInterface.returnGoBack() && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver is null when no download was started, so there is nothing to unregister.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }
}
