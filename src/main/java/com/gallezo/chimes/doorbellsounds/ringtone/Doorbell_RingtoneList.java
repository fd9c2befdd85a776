/*
 * Holds one sound's row data: id, raw resource name, display name, resource id, duration, and the
 * play and favourite flags. Equality uses the id alone, which the main screen's favourite lookup
 * through indexOf depends on.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import java.io.Serializable;

public class Doorbell_RingtoneList implements Serializable {

    /**
     * The position assigned when the sound list is built; the only field that equals compares.
     */
    private int id;
    private String ringtoneName;
    private String displayName;
    private int resourceId;
    /**
     * The value reported by MediaPlayer.getDuration, which is in milliseconds.
     */
    private long duration;
    /**
     * Whether the row is marked as playing; both list screens reset it to false after loading
     * favourites.
     */
    private boolean isPlay;
    private boolean isFavourite;

    public Doorbell_RingtoneList(int id, String ringtoneName, String displayName, int resourceId, long duration, boolean isPlay, boolean isFavourite) {
        this.id = id;
        this.ringtoneName = ringtoneName;
        this.displayName = displayName;
        this.resourceId = resourceId;
        this.duration = duration;
        this.isPlay = isPlay;
        this.isFavourite = isFavourite;
    }

    /**
     * Equal only for the same class with the same id; getClass is compared rather than instanceof,
     * so a subclass instance never equals a base instance.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.id == ((Doorbell_RingtoneList) obj).id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getId() {
        return this.id;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public String getRingtoneName() {
        return this.ringtoneName;
    }

    public boolean isFavourite() {
        return this.isFavourite;
    }

    public boolean isPlay() {
        return this.isPlay;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlay(boolean play) {
        this.isPlay = play;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }
}
