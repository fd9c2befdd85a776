/*
 * Shows a list of favourite ringtones in a RecyclerView and plays one at a time through a single
 * shared MediaPlayer. A tap on a row starts or stops its sound, the favourite button removes the
 * entry and saves the remaining list through FavouritesStore, and the more button opens a detail
 * screen. Two lists are kept: ringtones holds all entries, while filteredRingtones holds the rows
 * on screen and is replaced by the name filter. playingPosition indexes filteredRingtones and is
 * -1 whenever mediaPlayer is null. Every third removal or more tap, counted together, shows an
 * interstitial ad if one has loaded.
 */
package unnamed;

import android.app.Activity;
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
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_FavouriteActivity;
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneList;
import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneSetActivity;
import com.gallezo.chimes.doorbellsounds.ringtone.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class RingtoneListAdapter extends RecyclerView.Adapter implements Filterable, Doorbell_FavouriteActivity.Pausable {

    Activity activity;
    FavouritesStore storage;
    MediaPlayer mediaPlayer;
    /**
     * The constructor stores the caller's list itself, so removals made here also change the
     * caller's list.
     */
    ArrayList<Doorbell_RingtoneList> ringtones;
    /**
     * Rows on screen, and the list that every position, including playingPosition, refers to.
     */
    ArrayList<Doorbell_RingtoneList> filteredRingtones;
    /**
     * Shared by the favourite and more buttons and reset to zero when it reaches 3.
     */
    int removeCount = 0;
    /**
     * -1 means no row is playing.
     */
    int playingPosition = -1;
    private InterstitialAd interstitialAd;
    /**
     * Only used inside onBindViewHolder to format the row's duration.
     */
    private long currentDuration;

    public static final class RingtoneViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView durationText;
        ImageView playButton;
        ImageView favouriteButton;
        ImageView moreButton;
        ConstraintLayout detailLayout;

        public RingtoneViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.textviewRingtoneName);
            this.durationText = view.findViewById(R.id.textviewRingtoneDuration);
            this.playButton = view.findViewById(R.id.imageviewPlay);
            this.favouriteButton = view.findViewById(R.id.imageviewFavourite);
            this.moreButton = view.findViewById(R.id.imageviewMore);
            this.detailLayout = view.findViewById(R.id.constraintLayoutRingtoneDetail);
        }

    }

    public RingtoneListAdapter(Activity activity, ArrayList<Doorbell_RingtoneList> ringtones) {
        this.activity = activity;
        this.ringtones = ringtones;
        // A copy, so that removing or filtering rows does not reorder the full list.
        this.filteredRingtones = new ArrayList<>(ringtones);
        this.storage = new FavouritesStore(activity);
        playingPosition = -1;
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.interstitial_fb3));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad after this one closes, so a later third action has one ready.
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String s = "" + adError.getErrorMessage();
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
        });
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Skips the request while an ad is already loaded.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public final int getItemCount() {
        return this.filteredRingtones.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doorbell_favourite_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RingtoneViewHolder viewData = (RingtoneViewHolder) viewHolder;
        viewData.nameText.setText(this.filteredRingtones.get(position).getDisplayName());
        // For 125000 ms, toMinutes gives 2 and toSeconds gives 125, and 125 - 120 leaves 5, so the
        // text is "02:05".
        this.currentDuration = this.filteredRingtones.get(position).getDuration();
        String timeString = String.format("%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(this.currentDuration)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(this.currentDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.currentDuration)))});
        viewData.durationText.setText(String.valueOf(timeString));
        viewData.detailLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // A tap on a row other than the playing one stops the old sound and starts the new
                // one.
                if (playingPosition != position) {
                    if (playingPosition >= 0) {
                        // The old player is released before a new one is created, so only one
                        // sound plays.
                        mediaPlayer.release();
                        filteredRingtones.get(playingPosition).setPlay(false);
                        notifyDataSetChanged();
                    }
                    mediaPlayer = MediaPlayer.create(activity, filteredRingtones.get(position).getResourceId());
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public final void onCompletion(MediaPlayer player) {
                            // Checks for null, because pause() or another tap may already have
                            // released the player and set it to null.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                                filteredRingtones.get(playingPosition).setPlay(false);
                                playingPosition = -1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Sets the icon at once, because no notifyDataSetChanged follows setPlay(true)
                    // on this path.
                    viewData.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.doorbell_icon_pause));
                    filteredRingtones.get(position).setPlay(true);
                    playingPosition = position;
                    return;
                }
                // A second tap on the playing row stops it and clears the playing state.
                mediaPlayer.release();
                mediaPlayer = null;
                filteredRingtones.get(position).setPlay(false);
                notifyDataSetChanged();
                playingPosition = -1;
            }
        });
        // Reads the isPlay flag, so a recycled view shows the state of the ringtone it now holds.
        viewData.playButton.setImageDrawable(this.filteredRingtones.get(position).isPlay() ? activity.getResources().getDrawable(R.drawable.doorbell_icon_pause) : activity.getResources().getDrawable(R.drawable.doorbell_icon_play));
        viewData.favouriteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Finds the same entry in the full list. If it is not found, only the on-screen
                // row is removed.
                int index = ringtones.indexOf(filteredRingtones.get(position));
                if (index >= 0) {
                    ringtones.remove(index);
                }
                // The playing index follows the removal; removing the playing row stops its sound.
                if (playingPosition == position) {
                    pause();
                } else if (playingPosition > position) {
                    playingPosition--;
                }
                filteredRingtones.remove(position);
                // Saves the full list, not the filtered one, so entries hidden by a search stay
                // saved.
                storage.saveFavourites(ringtones);
                notifyDataSetChanged();
                // Every third action shows an interstitial ad
                removeCount++;
                if (removeCount == 3) {
                    showInterstitialAd();
                    removeCount = 0;
                }
            }
        });
        viewData.moreButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(activity, Doorbell_RingtoneSetActivity.class);
                // Passes the ringtone object to the detail screen under the key selectedRingtone.
                intent.putExtra("selectedRingtone", filteredRingtones.get(position));
                activity.startActivity(intent);

                // Shares the counter with removals, so any mix of three taps shows the ad.
                removeCount++;
                if (removeCount == 3) {
                    showInterstitialAd();
                    removeCount = 0;
                }
            }
        });
    }

    @Override
    public final void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            filteredRingtones.get(playingPosition).setPlay(false);
            notifyDataSetChanged();
            playingPosition = -1;
        }
    }

    public final void showInterstitialAd() {
        // If no ad has loaded yet, that turn is skipped, but the caller still resets the counter.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            // An empty query returns a copy of the full list. Otherwise it keeps the names that
            // contain the query, matched case-insensitively or exactly.
            public final FilterResults performFiltering(CharSequence query) {
                String charString = query.toString();
                ArrayList<Doorbell_RingtoneList> results;
                if (charString.isEmpty()) {
                    results = new ArrayList<>(ringtones);
                } else {
                    ArrayList<Doorbell_RingtoneList> filteredList = new ArrayList<>();
                    for (Doorbell_RingtoneList ringtone : ringtones) {
                        // For query "Bell", a ringtone named "Big bell" matches through the
                        // lowercase check, since "big bell" contains "bell".
                        if (ringtone.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || ringtone.getDisplayName().contains(query)) {
                            filteredList.add(ringtone);
                        }
                    }
                    results = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The sound of the old list stops, as playingPosition indexes that list.
                pause();
                // Replaces the on-screen list with the list built in performFiltering. This list
                // is then the one that later positions refer to.
                filteredRingtones = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
