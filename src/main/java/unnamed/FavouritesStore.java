/*
 * Stores the favourite ringtones as a Gson JSON array under one key in a private SharedPreferences
 * file. loadFavourites returns a new empty list when nothing is stored, and saveFavourites
 * overwrites the whole array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallezo.chimes.doorbellsounds.ringtone.Doorbell_RingtoneList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class FavouritesStore {
    private Context context;
    private SharedPreferences prefs;
    private int mode = Context.MODE_PRIVATE;
    private SharedPreferences.Editor editor;

    public FavouritesStore(Context ctx) {
        this.context = ctx;
        this.prefs = this.context.getSharedPreferences("iRingtonesiX", this.mode);
        // One editor is created here and reused for every save.
        this.editor = this.prefs.edit();
    }

    public final ArrayList<Doorbell_RingtoneList> loadFavourites() {
        String json = this.prefs.getString("favourite_ringtone", "");
        // A missing key yields the default, which maps to a fresh empty list.
        if (json.equals("")) {
            return new ArrayList<>();
        }

        GsonBuilder gb = new GsonBuilder();
        gb.serializeNulls();
        return gb.create().fromJson(json, new TypeToken<ArrayList<Doorbell_RingtoneList>>() {
        }.getType());
    }

    public final void saveFavourites(ArrayList<Doorbell_RingtoneList> favourites) {
        String json = new Gson().toJson(favourites);

        this.editor.putString("favourite_ringtone", json);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        this.editor.commit();
    }
}
