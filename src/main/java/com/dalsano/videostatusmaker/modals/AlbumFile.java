/*
 * Data holder for one device image: path, bucket, MIME type, location, size and the date it was
 * added. compareTo compares the other file with this one, reversing natural order, so a sort puts
 * larger addDate values earlier. Equal dates compare as 0 and keep their relative order under a
 * stable sort.
 */
package com.dalsano.videostatusmaker.modals;

/**
 * One device image. Sorting puts the newest (largest addDate) first.
 */
public class AlbumFile implements Comparable<AlbumFile> {
    private int mediaType;
    private String path;
    private String bucketName;
    private String mimeType;
    private long addDate;
    private float latitude;
    private float longitude;
    private long size;

    @Override
    public int compareTo(AlbumFile albumFile) {
        // E.g. with this=100 and other=200, compare(200, 100) gives 1, so this file sorts after
        // the newer one.
        return Long.compare(albumFile.addDate, addDate);
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
