/*
 * Lists the saved favourite ringtones in ascending order of the number that ends each display
 * name. onCreate loads them from FavouritesStore, clears their play flags, sorts them and hands
 * them to a RingtoneListAdapter. onPause asks that adapter, through Pausable, to stop playback.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import unnamed.FavouritesStore;
import unnamed.RingtoneListAdapter;

public class Doorbell_FavouriteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<Doorbell_RingtoneList> ringtones;
    private LinearLayoutManager layoutManager;
    private RingtoneListAdapter adapter;
    private FavouritesStore ringtoneStore;
    private Pausable pausable;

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
        setContentView(R.layout.doorbell_favourite_activity);

        recyclerView = findViewById(R.id.recyclerviewRingtoneList);

        ringtoneStore = new FavouritesStore(this);
        ringtones = ringtoneStore.loadFavourites();

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Play flags are cleared so no row looks as if it is playing when the list first appears.
        Iterator<Doorbell_RingtoneList> it = ringtones.iterator();
        while (it.hasNext()) {
            it.next().setPlay(false);
        }

        Collections.sort(ringtones, new Comparator<Doorbell_RingtoneList>() {
            public int compare(Doorbell_RingtoneList simpleRingtone1, Doorbell_RingtoneList simpleRingtone2) {
                // Compares the integers after the last space: "Doorbell Sound 12" gives 12 and
                // sorts after "Doorbell Sound 3" (3). A suffix that is not an integer makes
                // parseInt throw NumberFormatException.
                return Integer.parseInt(simpleRingtone1.getDisplayName().substring(simpleRingtone1.getDisplayName().lastIndexOf(" ") + 1)) - Integer.parseInt(simpleRingtone2.getDisplayName().substring(simpleRingtone2.getDisplayName().lastIndexOf(" ") + 1));
            }
        });
        adapter = new RingtoneListAdapter(this, ringtones);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // This assignment compiles only because RingtoneListAdapter implements Pausable; the
        // adapter is always set in onCreate before onPause runs.
        pausable = adapter;
        pausable.pause();
    }


    /**
     * Implemented by the list adapter so the activity can stop playback without knowing the
     * adapter's internals.
     */
    public interface Pausable {
        void pause();
    }
}
