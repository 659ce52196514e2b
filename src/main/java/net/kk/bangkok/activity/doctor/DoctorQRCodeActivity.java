/*
 * Screen that loads a page into a WebView. Both the title and the URL come from the starting
 * intent's extras under the two keys below.
 */
package net.kk.bangkok.activity.doctor;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.BaseActivity;

/**
 * Shows a doctor's QR code: the page at EXTRA_CODE_NAVIGATE_URL under the title in
 * EXTRA_CODE_NAVIGATE_TITLE.
 */
public class DoctorQRCodeActivity extends BaseActivity {

    /**
     * Extra keys under which a caller puts the page URL and the title.
     */
    public static final String EXTRA_CODE_NAVIGATE_URL = "navigateUrl";
    public static final String EXTRA_CODE_NAVIGATE_TITLE = "navigateTitle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_qrcode);
        bindBackButton();

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_TITLE));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_CODE_NAVIGATE_URL));
    }
}
