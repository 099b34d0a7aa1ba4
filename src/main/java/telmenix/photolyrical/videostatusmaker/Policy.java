/*
 * Shows a bundled HTML policy page full screen in a WebView. A "Loading..." progress dialog is
 * shown when the page starts loading and dismissed when it finishes.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Policy extends Activity {

    WebView webView;
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = findViewById(R.id.web);
        loadingDialog = new ProgressDialog(Policy.this);
        loadingDialog.setMessage("Loading...");

        // Each page start shows the dialog and each page finish hides it, so links followed inside
        // the page show the dialog too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
                super.onPageStarted(view, url, favicon);
            }
        });
        // The page is loaded from the app's assets folder, not from the network.
        webView.loadUrl("file:///android_asset/Telmenix Policy.html");
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well, so the dialog does not outlive the activity if the page is still
        // loading.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
