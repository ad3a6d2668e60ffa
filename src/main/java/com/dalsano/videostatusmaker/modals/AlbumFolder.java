package com.dalsano.videostatusmaker.modals;

import java.util.ArrayList;

/**
 * A named group of device images, shown as one entry of the album spinner.
 */
public class AlbumFolder {
    private String name;
    private boolean checked;
    private ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        albumFiles.add(albumFile);
    }
}
