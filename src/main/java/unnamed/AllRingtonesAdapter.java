/*
 * Shows a searchable list of ringtone rows with an ad row inserted at fixed intervals, plays one
 * ringtone at a time with MediaPlayer, toggles and saves favourites, and opens a detail screen.
 * getItemViewType and getItemCount lay out the ad slots, and toDataIndex turns an adapter position
 * into a list index that skips them. Playback state lives in mediaPlayer, playingPosition and each
 * ringtone's play flag. onBindViewHolder reads that flag to pick the icon, so state changes end
 * with notifyDataSetChanged. The filter swaps visibleRingtones after pausing playback, and an
 * interstitial ad is loaded up front and shown after some favourite or detail taps.
 */
package unnamed;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_MainActivity;
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneList;
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneSetActivity;
import com.gallezo.chimes.doorbellsounds.ringtone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class AllRingtonesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, Doorbell_MainActivity.PlaybackControl {
    /**
     * Serves as the Context for the player, the favourites store and the interstitial, and starts
     * the detail screen.
     */
    private Doorbell_MainActivity activity;
    /**
     * The unfiltered list: the filter always searches this one, and returns it unchanged for an
     * empty query.
     */
    private ArrayList<Doorbell_RingtoneList> allRingtones;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder, so the two values must differ.
     */
    private int adViewType = 0;
    private int itemViewType = 1;

    /**
     * Must stay above 1, because getItemViewType and toDataIndex divide by it or take it modulo,
     * and getItemCount divides by adInterval - 1.
     */
    private int adInterval = 6;
    /**
     * Adapter position, not list index, of the row that is playing, or -1 when nothing plays; it
     * goes through toDataIndex whenever that row's flag is cleared.
     */
    private int playingPosition = -1;

    /**
     * Replaced on each play tap; pause, completion and a second tap on the playing row release it
     * and set it to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Scratch value holding the duration in milliseconds of the row being bound, used only to
     * format its text.
     */
    private long duration;

    /**
     * Saved favourites, loaded at construction and written back in full through favouritesStore
     * after each toggle.
     */
    private ArrayList<Doorbell_RingtoneList> favourites;
    private FavouritesStore favouritesStore;

    private int clickCount = 0;
    private InterstitialAd interstitialAd;
    /**
     * Taps on the favourite and more buttons since the interstitial last had a chance to show.
     */
    private int actionCount = 0;
    /**
     * The list rows are built from: allRingtones until a filter publishes a subset. Every position
     * lookup indexes this list.
     */
    private ArrayList<Doorbell_RingtoneList> visibleRingtones;

    public AllRingtonesAdapter(Doorbell_MainActivity activity, ArrayList<Doorbell_RingtoneList> ringtones) {
        this.activity = activity;
        this.allRingtones = ringtones;
        this.visibleRingtones = ringtones;

        favouritesStore = new FavouritesStore(this.activity);
        favourites = favouritesStore.loadFavourites();

        // The placement id comes from a string resource; loading starts at the end of the
        // constructor, after the listener is set.
        this.interstitialAd = new InterstitialAd(this.activity, this.activity.getResources().getString(R.string.interstitial_fb3));

        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                // Preloads the next ad once one is closed, so a later showInterstitialAd call has
                // something to show.
                loadInterstitialAd();
            }

            @Override
            public final void onError(Ad ad, AdError adError) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(adError.getErrorMessage());
            }

            @Override
            public final void onAdLoaded(Ad ad) {

            }

            @Override
            public final void onAdClicked(Ad ad) {

            }

            @Override
            public final void onLoggingImpression(Ad ad) {

            }
        });
        // Starts loading the first ad so it can be ready before the first qualifying tap.
        loadInterstitialAd();
    }

    // Maps an adapter position to an index in the ringtone list, skipping the ad slots.
    private int toDataIndex(int listPosition) {
        // Example with adInterval 6: positions 0 to 4 pass through, 5 is an ad, 6 maps to 6 - 1 =
        // 5, and 12 maps to 12 - 2 = 10.
        if (listPosition < this.adInterval) {
            return listPosition;
        }
        return listPosition - (listPosition / this.adInterval);
    }

    private void loadInterstitialAd() {
        // Skips the request when an ad is already loaded, so repeated calls do not reload it.
        if (this.interstitialAd != null && !this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.loadAd();
        }
    }

    @Override
    public final int getItemCount() {
        // One ad row after every adInterval - 1 ringtones, and none after the last ringtone. For
        // example, 13 ringtones give (13 - 1) / 5 = 2 ads and 15 rows.
        int adsCount = (this.visibleRingtones.size() <= 0 || this.adInterval <= 1) ? 0 : (this.visibleRingtones.size() - 1) / (this.adInterval - 1);

        return visibleRingtones.size() + adsCount;
    }

    @Override
    public final int getItemViewType(int position) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getItemViewType");
        stringBuilder.append(position % this.adInterval);
        stringBuilder.append(" ");
        stringBuilder.append(position);

        // The last slot of each block of adInterval positions is an ad: with 6, positions 5, 11,
        // 17 and so on, the same slots toDataIndex skips.
        if (position > 0 && (position + 1) % this.adInterval == 0) {
            return adViewType;
        }

        return itemViewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get the ad layout with its NativeAdLayout container; every other type gets a
        // ringtone row.
        if (viewType == adViewType) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doorbell_main_ad_item, parent, false));
        }

        return new RingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doorbell_main_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
        StringBuilder str = new StringBuilder();
        str.append("listPosition ");
        str.append(listPosition);
        str.append(" ");
        str.append(getItemViewType(listPosition));

        // Only ringtone rows are filled here; ad rows stay as inflated.
        if (this.getItemViewType(listPosition) == this.itemViewType) {
            final RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;

            // listPosition is captured by the click handlers below, which look the ringtone up
            // again at click time, so they act on whatever visibleRingtones holds at that position
            // then.
            ringtoneViewHolder.nameText.setText(visibleRingtones.get(toDataIndex(listPosition)).getDisplayName());
            this.duration = visibleRingtones.get(toDataIndex(listPosition)).getDuration();

            // Minutes, then the seconds left after whole minutes. For example, 75000 ms gives 1
            // minute and 75 - 60 = 15 seconds, shown as 01:15.
            String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(this.duration), TimeUnit.MILLISECONDS.toSeconds(this.duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.duration)));

            ringtoneViewHolder.durationText.setText("" + hms);

            // Tapping the row body starts this row's ringtone, stopping any other one first, or
            // stops it if it is already playing.
            ringtoneViewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    clickCount++;
                    if (playingPosition != listPosition) {
                        if (playingPosition >= 0) {
                            // Release the old player and clear its row flag before mediaPlayer is
                            // replaced, or the old row keeps its pause icon.
                            mediaPlayer.release();
                            visibleRingtones.get(toDataIndex(playingPosition)).setPlay(false);
                            notifyDataSetChanged();
                        }

                        // A new player is created for each start from the ringtone's raw resource
                        // id.
                        int resId = visibleRingtones.get(toDataIndex(listPosition)).getResourceId();

                        mediaPlayer = MediaPlayer.create(activity, resId);
                        mediaPlayer.start();

                        // When the sound ends on its own, the player is released and the playing
                        // row's flag cleared, so that row goes back to the play icon on the
                        // redraw.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mp) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    visibleRingtones.get(toDataIndex(playingPosition)).setPlay(false);
                                    playingPosition = -1;
                                    notifyDataSetChanged();
                                }
                            }
                        });

                        // The icon is set on this holder directly because no redraw follows; the
                        // flag set next keeps it right on later binds.
                        ringtoneViewHolder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_pause));
                        visibleRingtones.get(toDataIndex(listPosition)).setPlay(true);
                        playingPosition = listPosition;
                    } else {
                        // Second tap on the playing row: release the player and clear its flag.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        visibleRingtones.get(toDataIndex(listPosition)).setPlay(false);

                        notifyDataSetChanged();
                        playingPosition = -1;
                    }
                }
            });

            // The icons follow the model flags, so other rows are updated by changing a flag and
            // calling notifyDataSetChanged.
            if (visibleRingtones.get(toDataIndex(listPosition)).isPlay()) {
                ringtoneViewHolder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_pause));
            } else {
                ringtoneViewHolder.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_play));
            }

            if (visibleRingtones.get(toDataIndex(listPosition)).isFavourite()) {
                ringtoneViewHolder.favouriteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_favorite));
            } else {
                ringtoneViewHolder.favouriteButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_favorite_border));
            }

            ringtoneViewHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The ringtone's flag and the favourites list change together; removal finds
                    // the entry with indexOf, so by equals.
                    if (visibleRingtones.get(toDataIndex(listPosition)).isFavourite()) {
                        visibleRingtones.get(toDataIndex(listPosition)).setFavourite(false);
                        favourites.remove(favourites.indexOf(visibleRingtones.get(toDataIndex(listPosition))));
                    } else {
                        visibleRingtones.get(toDataIndex(listPosition)).setFavourite(true);
                        favourites.add(visibleRingtones.get(toDataIndex(listPosition)));
                    }

                    // The whole list is saved after each toggle.
                    favouritesStore.saveFavourites(favourites);

                    notifyDataSetChanged();
                    // actionCount is shared with the more button. A favourite toggle shows the
                    // interstitial once the count reaches 3; the more button once it reaches 2.
                    actionCount++;
                    if (actionCount >= 3) {
                        // showInterstitialAd does nothing if no ad has loaded, and the count is
                        // reset either way.
                        showInterstitialAd();
                        actionCount = 0;
                    }
                }
            });

            ringtoneViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The ringtone goes in as an extra, so its type must be Parcelable or
                    // Serializable for putExtra to accept it.
                    Intent intent = new Intent(activity, Doorbell_RingtoneSetActivity.class);
                    intent.putExtra("selectedRingtone", visibleRingtones.get(toDataIndex(listPosition)));
                    activity.startActivity(intent);
                    actionCount++;
                    if (actionCount >= 2) {
                        showInterstitialAd();
                        actionCount = 0;
                    }
                }
            });
        } else {
            getItemViewType(listPosition);
        }
    }

    @Override
    public final void pause() {
        // Does nothing when no player is active. Otherwise it clears the playing row's flag, found
        // through playingPosition, so it must run before visibleRingtones changes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            visibleRingtones.get(toDataIndex(playingPosition)).setPlay(false);

            notifyDataSetChanged();
            playingPosition = -1;
        }
    }

    @Override
    public final void release() {
        // Only releases the player. The row flag and playingPosition stay as they are.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public final void showInterstitialAd() {
        // Shows the ad only when one is loaded; otherwise the call is dropped and loading is not
        // restarted here.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            public final FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the display name over
                // allRingtones; for example the query "door" keeps "Doorbell 1".
                String query = charSequence.toString();
                ArrayList<Doorbell_RingtoneList> results;
                // An empty query returns allRingtones itself rather than a copy, restoring the
                // full list.
                if (query.isEmpty()) {
                    results = allRingtones;
                } else {
                    ArrayList<Doorbell_RingtoneList> filteredList = new ArrayList<>();
                    Iterator<Doorbell_RingtoneList> it = allRingtones.iterator();
                    while (it.hasNext()) {
                        Doorbell_RingtoneList row = it.next();
                        if (row.getDisplayName().toLowerCase().contains(query.toLowerCase()) || row.getDisplayName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Stops the sound of the old list, then replaces the visible list and redraws every
                // row, so adapter positions now refer to the new list.
                pause();
                visibleRingtones = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views of one ringtone row, looked up once per inflated row.
     */
    public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView durationText;
        ImageView playButton;
        ImageView favouriteButton;
        ImageView moreButton;
        ConstraintLayout detailLayout;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.textviewRingtoneName);
            this.durationText = (TextView) itemView.findViewById(R.id.textviewRingtoneDuration);
            this.playButton = (ImageView) itemView.findViewById(R.id.imageviewPlay);
            this.favouriteButton = (ImageView) itemView.findViewById(R.id.imageviewFavourite);
            this.moreButton = (ImageView) itemView.findViewById(R.id.imageviewMore);
            this.detailLayout = (ConstraintLayout) itemView.findViewById(R.id.constraintLayoutRingtoneDetail);
        }
    }

    /**
     * Holds the native ad container of an ad row.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
        }
    }
}
