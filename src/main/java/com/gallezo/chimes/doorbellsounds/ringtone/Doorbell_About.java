/*
 * Shows an about screen with two banner ads, the app icon and name, a version label and four text
 * links. onCreate does all the work. Each banner goes into its own container, and that container
 * is made visible from the banner's load callback. The link listeners hand off to other apps
 * through implicit intents, to rate the app, share it, send feedback by email or open the policy
 * page.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Doorbell_About extends AppCompatActivity {

    private TextView appNameView, versionView;
    private ImageView appIconView, backView;
    private TextView rateView, feedbackView, shareView, policyView;

    /**
     * Treats the toolbar Up arrow like the back key; returning true reports the navigation as
     * handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_about_activity);

        // The placement id comes from a string resource, so the banner slot is set outside the
        // code; BANNER_HEIGHT_50 asks for a 50dp tall banner.
        AdView adView = new AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container2);
        // onAdLoaded below makes this container visible, so a banner that never loads leaves the
        // container at whatever visibility the layout declares.
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                StringBuilder append = new StringBuilder().append(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();


        // A second, independent banner with its own placement and container, wired the same way as
        // the first.
        AdView adView2 = new AdView(this, getString(R.string.fb_banner7), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer2 = findViewById(R.id.banner_container7);
        adContainer2.addView(adView2);

        AdListener adListener2 = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                StringBuilder append = new StringBuilder().append(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView2.setAdListener(adListener2);
        adView2.loadAd();

        // The back image closes this screen with finish directly rather than through
        // onBackPressed.
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appIconView = findViewById(R.id.imageViewAppIcon);
        appNameView = findViewById(R.id.textViewAppName);
        versionView = findViewById(R.id.textViewVersionCode);
        rateView = findViewById(R.id.textViewRateOnGooglePlay);
        feedbackView = findViewById(R.id.textViewSendFeedback);
        shareView = findViewById(R.id.textViewShareApp);
        policyView = findViewById(R.id.textViewpolicy);

        appIconView.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_icon));
        appNameView.setText(getString(R.string.app_name));

        // The version label is a literal set here, not read from the package manager.
        versionView.setText("1.0");

        rateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both store URIs are built from getPackageName, so the listing opened is that of
                // the package this build is installed as.
                String appName = getPackageName();
                // The market: scheme is tried first for an installed store app; with no app for
                // it, startActivity throws ActivityNotFoundException and the catch opens the same
                // listing over https instead.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appName)));
                    return;
                } catch (ActivityNotFoundException e2) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                    return;
                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception from building or starting the share chooser is swallowed, so a
                // failure here leaves the screen unchanged.
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                    // The shared text is the app name, a fixed description and a store link with
                    // this package id written out, separated by blank lines.
                    sendIntent.putExtra("android.intent.extra.TEXT", ( "Let me recommend you this application called " + getString(R.string.app_name)) + " \n\n" + "In this App You Can Find Ringtone for Phone, Alarm and Notification" + "\n\n" + "https://play.google.com/store/apps/details?id=com.gallezo.chimes.doorbellsounds.ringtone");
                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                } catch (Exception ignored) {
                }
            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String SUPPORT_MAIL = getResources().getString(R.string.feedback_email);
                Intent i2 = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + SUPPORT_MAIL));
                i2.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                // The body starts with blank lines for the user to write in, then a dashed
                // separator followed by device model, SDK level, a version string and the package
                // name.
                i2.putExtra("android.intent.extra.TEXT", "\n\n\n\n----------------\nMODEL: " + Build.MODEL + "\nSDK: " + Build.VERSION.SDK_INT + "\nVERSION: " + "1.0.2" + "\nPKG: " + getPackageName());
                // resolveActivity returns null when no app handles mailto, and the tap is then
                // ignored instead of reaching startActivity.
                if (i2.resolveActivity(getPackageManager()) != null) {
                    // FLAG_ACTIVITY_NO_USER_ACTION keeps this activity from receiving
                    // onUserLeaveHint as the mail app comes forward.
                    i2.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(i2);
                }
            }
        });
        policyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A plain VIEW intent, leaving the choice of browser to the system.
                Intent Policy = new Intent("android.intent.action.VIEW"
                        , Uri.parse("https://policy.example/home"));
                startActivity(Policy);
            }
        });
    }
}
