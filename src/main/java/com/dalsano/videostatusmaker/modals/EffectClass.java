/*
 * Bean for one effect: id, names, media URLs, size, duration and a favourite flag. The same fields
 * serve three readers: JSON conversion by field name, ORMLite columns with id as primary key, and
 * Parceler's bean mode through the getters and setters. Because id is the key, the table holds at
 * most one row per effect id.
 */
package com.dalsano.videostatusmaker.modals;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.parceler.Parcel;

/**
 * An effect as the server lists it (Gson fills the fields by name), stored as a favourite row
 * (ORMLite, keyed by the server's id) and carried between screens by Parceler.
 */
@Parcel(Parcel.Serialization.BEAN)
@DatabaseTable
public class EffectClass {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String asset_name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String video_url;
    @DatabaseField
    private String asset_url;
    @DatabaseField
    private int width;
    @DatabaseField
    private int height;
    @DatabaseField
    private int duration;
    /**
     * Stored like the other fields, so a saved row keeps the flag it had when written.
     */
    @DatabaseField
    private boolean isFavorited;

    /**
     * Needed by Gson, ORMLite and bean serialization.
     */
    public EffectClass() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public void setAsset_name(String asset_name) {
        this.asset_name = asset_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public void setAsset_url(String asset_url) {
        this.asset_url = asset_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The getter and setter names differ (getIsFavorited and setFavorited);
     * EffectClass$$Parcelable calls both by these names, so renaming either means changing it too.
     */
    public boolean getIsFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean favorited) {
        isFavorited = favorited;
    }
}
