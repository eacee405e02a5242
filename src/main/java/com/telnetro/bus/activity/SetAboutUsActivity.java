/*
 * Shows the app's about screen in one of two forms, chosen in onCreate from the current city's
 * name. For one specific city it hides the static block and loads a web page into the WebView,
 * with a fresh random guid and the installed version name in the query string. Otherwise it fills
 * the text views from string resources and shows the version name and code. The back button
 * finishes the activity, and the call-service image dials the number shown in the telephone text
 * view.
 */
package com.telnetro.bus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.Utils;

import java.util.UUID;

public class SetAboutUsActivity extends Activity {

    @InjectView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @InjectView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @InjectView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    @InjectView(R.id.tvVersionName)
    TextView mTvVersionName;
    @InjectView(R.id.tvVersionCode)
    TextView mTvVersionCode;
    @InjectView(R.id.tvProName)
    TextView mTvProName;
    @InjectView(R.id.tvFirst)
    TextView mTvFirst;
    @InjectView(R.id.tvSencond)
    TextView mTvSecond;
    @InjectView(R.id.tvThird)
    TextView mTvThird;
    @InjectView(R.id.tvSpread)
    TextView mTvSpread;
    @InjectView(R.id.tvAuthorityData)
    TextView mTvAuthorityData;
    @InjectView(R.id.tvTechnology)
    TextView mTvTechnology;
    @InjectView(R.id.tvTel)
    TextView mTvTel;
    @InjectView(R.id.tvOfficialWebsite)
    TextView mTvOfficialWebsite;
    @InjectView(R.id.wvContent)
    WebView mWvContent;
    @InjectView(R.id.llBusPro)
    LinearLayout mLlBusPro;

    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about_us);
        ButterKnife.inject(this);

        // The branch below depends on this name; a null name goes straight to the static layout.
        mCity = AppBundle.getCurrentCityInfo().getName();

        // If the package lookup inside this branch throws, the early return is skipped and the
        // static texts are filled in as well. In that case the web view stays shown and the static
        // block stays hidden.
        if (mCity != null && mCity.equals("惠州公交")) {
            Utils.setGone(mLlBusPro);
            Utils.setVisible(mWvContent);
            PackageManager packageManager;
            try {
                packageManager = this.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

                UUID uuid = UUID.randomUUID();
                // For a resource URL B, the result is B?guid=<random UUID>&Version=<versionName>;
                // a new UUID on each visit gives every request a different query string.
                StringBuilder strURL = new StringBuilder(getString(R.string.about_us_url));
                strURL.append("?");
                strURL.append("guid");
                strURL.append("=");
                strURL.append(uuid.toString());
                strURL.append("&");
                strURL.append("Version");
                strURL.append("=");
                strURL.append(packInfo.versionName);

                // LOAD_NO_CACHE makes the page come from the network on every visit rather than
                // from the WebView cache.
                mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWvContent.loadUrl(strURL.toString());
                mWvContent.getSettings().setJavaScriptEnabled(true);
                mWvContent.setWebViewClient(new WebViewClient() {

                    // Loading the link in the same view and returning true keeps navigation inside
                    // this screen instead of handing it to another app.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                // Returning here skips the static texts, including the title, which are set only
                // on the other path.
                return;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        mTvTitleText.setText(getResources().getString(R.string.about));
        mTvProName.setText(getResources().getString(R.string.lenz_pro_name));
        mTvFirst.setText(getResources().getString(R.string.item1));
        mTvSecond.setText(getResources().getString(R.string.item2));
        mTvThird.setText(getResources().getString(R.string.item3));
        mTvSpread.setText(getResources().getString(R.string.operation_promotion));
        mTvAuthorityData.setText(getResources().getString(R.string.authoritative_data));
        mTvTechnology.setText(getResources().getString(R.string.technical_support));
        mTvTel.setText(getResources().getString(R.string.customer_service_tel));
        mTvOfficialWebsite.setText(getResources().getString(R.string.official_website));

        displayVersion();
    }

    /**
     * Prefixes the version name and code with their resource labels; if the package cannot be
     * found, each view shows just its label.
     */
    private void displayVersion() {

        String cv = getResources().getString(R.string.current_version);
        String vn = getResources().getString(R.string.version_no);

        PackageManager packageManager;
        try {
            packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);

            mTvVersionName.setText(cv + packInfo.versionName);
            mTvVersionCode.setText(vn + packInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mTvVersionName.setText(cv);
            mTvVersionCode.setText(vn);
        }
    }

    @OnClick({R.id.btnTitleBack, R.id.iv_call_service})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack: {
                finish();
            }
                break;
            case R.id.iv_call_service:{
                callPhone();
            }
                break;

            default:
                break;
        }
    }

    public void callPhone() {
        // Keeps what follows the first full-width colon in the displayed text, so "label：123"
        // dials 123. With no colon, indexOf gives -1 and substring(0) keeps the whole text.
        String phone = mTvTel.getText().toString();
        int pos= phone.indexOf("：");
        phone= phone.substring(pos+1);


        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        // From Android M onward CALL_PHONE is a runtime permission, so the call starts only once
        // it is granted; otherwise a toast asks the user to enable it and nothing is dialled.
        // Earlier versions rely on the install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(SetAboutUsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            } else {
                Toast.makeText(SetAboutUsActivity.this, "请开启拨号权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            startActivity(intent);
        }
    }
}
