/*
 * Shows a fixed remote page, chosen by an integer code from the intent, inside a WebView that
 * sends the shared request headers. getBundleExtras reads the code. initViewsAndEvents then
 * configures the WebView, picks the title and address, and loads only if the network is up,
 * otherwise showing a retry error. PageWebViewClient keeps navigation inside the view, clears the
 * error and progress on each page start, and on a main-frame failure shows the retry error and
 * writes an error record to a file. Back walks the page history first, and JavaScript is switched
 * off while paused.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.RequestUtil;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RPWebViewActivity extends  RPBaseActivity {

    private WebView webView;
    /**
     * Starting address; it is also the host reference for header forwarding and the address
     * retried after an error.
     */
    private String url;
    /**
     * Code from the intent extra, 0 when absent; only 1003, 1006, 1008 and 1009 select a page, so
     * any other value leaves url null and nothing loads.
     */
    private int webviewFrom;
    private ProgressBar progressBar;
    /**
     * Replaced during setup by the shared request headers; the empty map only covers use before
     * that.
     */
    private Map<String,String> headers=new HashMap<String,String>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        webviewFrom=getIntent().getIntExtra("webview_from", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_webview;
    }

    @SuppressLint({ "SetJavaScriptEnabled"})
    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        webView = findViewById(R.id.yzh_web_view);
        progressBar = findViewById(R.id.progressBar1);
        RPTitleBar titleBar = findViewById(R.id.title_bar);

        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }

        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);

        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are on for these pages; onPause and onResume toggle
        // JavaScript afterwards.
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDomStorageEnabled(true);
        // Applied only up to Jelly Bean MR2; newer releases skip the call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 禁用掉密码保存提示
            setting.setSavePassword(false);
        }
        webView.setWebViewClient(new PageWebViewClient());

        // Fetched after the client is attached but before any load, so the first load and every
        // same-host link carry these headers.
        headers = RequestUtil.getInstance().getRequestHeader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJsInterfaces();
        }

        //常见问题

        if (webviewFrom == 1003) {
            // Each matching code sets a title string and a page address; the checks are separate
            // ifs on distinct codes, so at most one matches.
            titleBar.setTitle(getString(R.string.title_common_problem));
            url = "https://rpv2.paysdk.example/app/qa";
        }

        //零钱明细
        if (webviewFrom == 1006) {
            titleBar.setTitle(getString(R.string.change_detail));
            url = "https://rpv2.paysdk.example/app/bills";
        }
        //服务协议
        if(webviewFrom == 1008){
            titleBar.setTitle(getString(R.string.title_factory_agreement));
            url = "https://rpv2.paysdk.example/app/register/agreement";
        }
        //基本款条
        if(webviewFrom == 1009){
            titleBar.setTitle(getString(R.string.title_amount_agreement));
            url = "https://rpv2.paysdk.example/app/insurance/agreement";
        }

        // No url means no load and no error view; a url with no network shows the retry error
        // instead of loading.
        if (!TextUtils.isEmpty(url)) {
            if (NetworkStatusUtil.isNetworkConnected(this)) {
                webView.loadUrl(url,headers);
            } else {
                showNetError();
            }
        }

        //返回键的实现
        titleBar.setLeftLayoutClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the system back key: it steps back through the page history before
                // closing.
                onBackPressed();
            }
        });

        //右上角点击的实现
        titleBar.setRightTextLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the inherited onRightClick hook, then closes the screen whatever the hook
                // did.
                onRightClick();
                finish();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns this layout's target container for the base class's loading-target hook, where
        // the other screens here return null.
        return findViewById(R.id.target_layout);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {
    }

    public void showNetError() {
        // Shows the error with an empty message and a retry listener; retry shows the progress bar
        // and reloads the starting address with headers (the next onPageStarted hides the bar), or
        // only shows a toast while still offline.
        toggleShowError(true, "", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (NetworkStatusUtil.isNetworkConnected(RPWebViewActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.loadUrl(url, headers);
                } else {
                    showToastMsg(getString(R.string.error_not_net_connect));
                }
            }
        });
    }

    /**
     * Keeps every navigation inside this WebView; the request headers go only with links on the
     * page's own host.
     */
    class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true after loading manually is what lets the headers be attached; the
            // default load would drop them. Another host gets the link without them.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RPWebViewActivity.this.url).getHost())) {
                view.loadUrl(url,headers);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page start clears a shown error and hides the progress bar, so a retry that
            // gets this far removes both.
            toggleShowError(false, null, null);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A failed image or script leaves the page shown; only the page's own failure counts.
            if (!request.isForMainFrame()) {
                return;
            }
            // Shows the retry error, then logs a record holding the outer field's starting address
            // rather than the failed request's, the current time in milliseconds, the error's text
            // and the current request id.
            showNetError();
            //将webview请求错误写入本地文件
            ErrorLogBean errorLog = FileUtil.getInstance().createObject("rp.error.webview",
                    url, String.valueOf(System.currentTimeMillis()), error.toString(),
                    RequestUtil.getInstance().getRequestId());
            FileUtil.getInstance().writeObjectToFile(errorLog);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load rather than proceeding.
            handler.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while history exists; only at the first page does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // JavaScript stays off while the screen is not in front and comes back on in onResume;
        // both methods skip a WebView that has not been found yet.
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }
}
