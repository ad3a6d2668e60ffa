/*
 * Plain data holder for one audio track: name, file path, duration, cover image Uri and album
 * name. Parceler's bean mode carries it between screens through the generated
 * AudioClass$$Parcelable.
 */
package com.dalsano.videostatusmaker.modals;

import android.net.Uri;

import org.parceler.Parcel;

/**
 * In bean mode properties are reached through getter and setter pairs. The wrapper copies
 * duration, image, album name and audio path.
 */
@Parcel(Parcel.Serialization.BEAN)
public class AudioClass {
    private String audioName;
    private String audioPath;
    private int duration;
    private Uri image;
    private String albumName;

    /**
     * The wrapper's read() needs this no-argument constructor and then fills the object through
     * setters.
     */
    public AudioClass() {
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public AudioClass(String audioName, String audioPath, int duration, Uri image, String albumName) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.duration = duration;
        this.image = image;
        this.albumName = albumName;
    }


    public String getAudioName() {
        return audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getImage() {
        return image;
    }
}
