/*
 * The main screen builds a list of every bundled doorbell sound and switches between it and the
 * favourites list. onCreate reads each field of R.raw by reflection and opens it with MediaPlayer
 * only to get its duration. It flags the sound as a favourite if FavouritesStore holds an equal
 * entry, sorts by trailing number and shows the list through AllRingtonesAdapter. The favourites
 * tab rebuilds its list from the store on every press. Both tab buttons share clickCount, which
 * shows an interstitial on every second press. onPause and onDestroy pause and release the
 * all-sounds adapter through PlaybackControl.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AllRingtonesAdapter;
import unnamed.FavouritesStore;
import unnamed.RingtoneListAdapter;

public class Doorbell_MainActivity extends AppCompatActivity {

    /**
     * Fields of R.raw, one per bundled sound; a field's position in this array becomes its
     * ringtone id.
     */
    private Field[] resourceFields;
    FavouritesStore ringtoneStore;
    private int favouriteIndex;
    private MediaPlayer mediaPlayer;
    RingtoneListAdapter favouriteAdapter;
    private PlaybackControl playbackControl;
    RecyclerView ringtoneRecycler;
    Button allButton;
    ArrayList<Doorbell_RingtoneList> ringtones;
    private AllRingtonesAdapter ringtoneAdapter;
    LinearLayoutManager layoutManager;
    private ArrayList<Doorbell_RingtoneList> favouriteList;
    private Doorbell_RingtoneList currentRingtone;
    private ImageView backButton, settingButton;
    RecyclerView favouriteRecycler;
    private InterstitialAd interstitialAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorbell_main_activity);

        AdView adView = new AdView(this, getString(R.string.fb_banner3), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container3);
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


        // The interstitial is loaded here and again after each dismissal, so a ready ad is usually
        // waiting when the tab counter reaches two.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Prepares the next ad; loadInterstitialAd skips the request while one is still
                // loaded.
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                StringBuilder append = new StringBuilder().append(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        loadInterstitialAd();

        // The favourites tab button; it is final so the all tab's listener can reset its
        // background.
        final Button button = findViewById(R.id.favourite);
        favouriteRecycler = findViewById(R.id.recyclerviewRingtoneListfav);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                allButton.setBackground(getResources().getDrawable(R.drawable.doorbell_button_background));
                favouriteRecycler.setVisibility(View.VISIBLE);
                ringtoneRecycler.setVisibility(View.GONE);

                // Favourites are read from the store again on each press, so changes made on the
                // all tab appear here; the result replaces the ringtones field.
                ringtoneStore = new FavouritesStore(Doorbell_MainActivity.this);
                ringtones = ringtoneStore.loadFavourites();

                layoutManager = new LinearLayoutManager(Doorbell_MainActivity.this);
                favouriteRecycler.setLayoutManager(layoutManager);

                // Clears play flags so no reloaded row shows as playing.
                for (Doorbell_RingtoneList next : ringtones) {
                    next.setPlay(false);
                }

                Collections.sort(ringtones, new Comparator<Doorbell_RingtoneList>() {
                    public int compare(Doorbell_RingtoneList simpleRingtone1, Doorbell_RingtoneList simpleRingtone2) {
                        return Integer.parseInt(simpleRingtone1.getDisplayName().substring(simpleRingtone1.getDisplayName().lastIndexOf(" ") + 1)) - Integer.parseInt(simpleRingtone2.getDisplayName().substring(simpleRingtone2.getDisplayName().lastIndexOf(" ") + 1));
                    }
                });
                favouriteAdapter = new RingtoneListAdapter(Doorbell_MainActivity.this, ringtones);
                favouriteRecycler.setAdapter(favouriteAdapter);
                button.setBackground(getResources().getDrawable(R.drawable.doorbell_button_select_background));


                // Every second tab switch shows an interstitial
                clickCount++;
                // The counter is shared with the all tab. For example, pressing favourites and
                // then all reaches 2 and tries to show the ad. The count returns to 0 whether or
                // not an ad was ready.
                if (clickCount == 2) {
                    showInterstitialAd();
                    clickCount = 0;
                }
            }
        });
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openSetting = new Intent(Doorbell_MainActivity.this, Doorbell_About.class);
                startActivity(openSetting);
            }
        });

        ringtoneRecycler = findViewById(R.id.recyclerviewRingtoneList);
        ringtoneStore = new FavouritesStore(this);
        // Loaded once so each sound built below can be checked against the saved favourites.
        favouriteList = ringtoneStore.loadFavourites();
        // Each public field of R.raw is one bundled sound. Its name and int value give
        // the row's name and resource id.
        resourceFields = R.raw.class.getFields();

        ringtones = new ArrayList<>();

        // The loop index i becomes the ringtone id, and the id is all that equals compares when
        // matching against favourites.
        for (int i = 0; i < resourceFields.length; i++) {

            try {
                new StringBuilder().append("Doorbell Sound ").append(resourceFields[i].getName().substring(resourceFields[i].getName().lastIndexOf("_") + 1)).append(" ").append(resourceFields[i].getName());
                // getInt on a static field ignores its argument and returns the raw resource id.
                // The player exists only to read getDuration and is released once the row is
                // built.
                mediaPlayer = MediaPlayer.create(this, resourceFields[i].getInt(resourceFields[i]));
                // The display name uses the part of the field name after its last underscore: a
                // field named bell_7 gives "Doorbell Sound 7", which the sort later parses back to
                // 7. With no underscore, lastIndexOf returns -1 and the whole name is used.
                currentRingtone = new Doorbell_RingtoneList(i, resourceFields[i].getName(), "Doorbell Sound " + resourceFields[i].getName().substring(resourceFields[i].getName().lastIndexOf("_") + 1), resourceFields[i].getInt(resourceFields[i]), mediaPlayer.getDuration(), false, false);
                if (favouriteList.size() > 0) {
                    // indexOf goes through equals, so a match needs only the same id; the stored
                    // copy's other fields are not compared.
                    favouriteIndex = favouriteList.indexOf(currentRingtone);
                    if (favouriteIndex >= 0) {
                        currentRingtone.setFavourite(true);
                    }
                }
                ringtones.add(currentRingtone);
                mediaPlayer.release();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        layoutManager = new LinearLayoutManager(this);
        ringtoneRecycler.setLayoutManager(layoutManager);

        // Sorting by the parsed number puts sound 2 before sound 10, which string order would not;
        // a non-numeric suffix throws NumberFormatException during onCreate.
        Collections.sort(ringtones, new Comparator<Doorbell_RingtoneList>() {
            public int compare(Doorbell_RingtoneList simpleRingtone1, Doorbell_RingtoneList simpleRingtone2) {
                return Integer.parseInt(simpleRingtone1.getDisplayName().substring(simpleRingtone1.getDisplayName().lastIndexOf(" ") + 1)) - Integer.parseInt(simpleRingtone2.getDisplayName().substring(simpleRingtone2.getDisplayName().lastIndexOf(" ") + 1));
            }
        });
        ringtoneAdapter = new AllRingtonesAdapter(this, ringtones);
        ringtoneRecycler.setAdapter(ringtoneAdapter);
        ringtoneAdapter.notifyDataSetChanged();

        // allButton is found only after the favourites listener is registered; that listener reads
        // the field at click time, and by then it is set.
        allButton = findViewById(R.id.all);
        allButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                button.setBackground(getResources().getDrawable(R.drawable.doorbell_button_background));
                allButton.setBackground(getResources().getDrawable(R.drawable.doorbell_button_select_background));
                // Switching back only changes visibility; the all list built in onCreate is kept,
                // not rebuilt.
                favouriteRecycler.setVisibility(View.GONE);
                ringtoneRecycler.setVisibility(View.VISIBLE);
                clickCount++;
                if (clickCount == 2) {
                    showInterstitialAd();
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * Counts presses of both tab buttons together and is reset to 0 each time it reaches 2.
     */
    int clickCount = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AllRingtonesAdapter implements PlaybackControl, so its playback is released when the
        // screen is destroyed.
        playbackControl = ringtoneAdapter;
        playbackControl.release();
    }

    /**
     * Starts a load only when no ad is ready yet, so repeated calls never replace a loaded
     * interstitial.
     */
    final void loadInterstitialAd() {

        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Shows the interstitial only once one has loaded; otherwise the call does nothing.
     */
    public final void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen pauses playback in the all-sounds adapter.
        playbackControl = ringtoneAdapter;
        playbackControl.pause();
    }

    /**
     * Lets the activity pause and release the all-sounds adapter's playback without depending on
     * the adapter's class.
     */
    public interface PlaybackControl {
        void pause();

        void release();
    }
}
