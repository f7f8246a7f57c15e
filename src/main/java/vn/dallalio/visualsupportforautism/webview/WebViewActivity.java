/*
 * Full-screen WebView whose address comes from Parameters, not from the intent. A caller must
 * store the URL before starting this screen.
 */
package vn.dallalio.visualsupportforautism.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;

/**
 * Shows the page whose address the caller stored under activity_webview_url.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webView);
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        // The key is read each time the screen is created, so the page shown is whichever address
        // was stored most recently.
        webView.loadUrl(Parameters.getInstance(this)
                .getString("vn.dallalio.visualsupportforautism.activity_webview_url"));
    }
}
