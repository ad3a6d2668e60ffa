/*
 * Builds the photo albums for the image picker from MediaStore. getAllImage stores the activity,
 * then scanImageFile reads every external image row once. It adds each image to an "All Images"
 * folder and to a folder per bucket name, kept in a map. Each folder is then sorted, and the
 * combined folder comes first in the returned list.
 */
package com.dalsano.videostatusmaker.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.dalsano.videostatusmaker.modals.AlbumFile;
import com.dalsano.videostatusmaker.modals.AlbumFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageFetcher {

    private Activity context;

    /**
     * The scan reads these columns by position 0 to 6, so reordering this array means changing
     * those indexes too.
     */
    private static final String[] IMAGES = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns.SIZE,
    };

    @WorkerThread
    public ArrayList<AlbumFolder> getAllImage(Activity activity) {
        // Must be set before scanImageFile runs, because that method takes its content resolver
        // from this field.
        this.context = activity;
        HashMap<String, AlbumFolder> folderHashMap = new HashMap<>();

        AlbumFolder allImagesFolder = new AlbumFolder();
        // The combined folder starts checked, so it is the one first chosen.
        allImagesFolder.setChecked(true);
        allImagesFolder.setName("All Images");
        scanImageFile(folderHashMap, allImagesFolder);

        ArrayList<AlbumFolder> albumFolders = new ArrayList<>();

        // Sorting uses AlbumFile's natural order, so AlbumFile has to be Comparable.
        Collections.sort(allImagesFolder.getAlbumFiles());
        albumFolders.add(allImagesFolder);

        // HashMap order is unspecified, so bucket folders may come back in any order after "All
        // Images".
        for (Map.Entry<String, AlbumFolder> imageItem : folderHashMap.entrySet()) {
            AlbumFolder folder = imageItem.getValue();
            Collections.sort(folder.getAlbumFiles());
            albumFolders.add(folder);
        }

        return albumFolders;
    }

    @WorkerThread
    private void scanImageFile(Map<String, AlbumFolder> folderMap, AlbumFolder allImagesFolder) {
        // A null selection and sort order return every image row in the order the provider
        // chooses.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , IMAGES, null, null, null);
        // If the query returns null, only the empty "All Images" folder is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(0);
                String bucketName = cursor.getString(1);
                String mimeType = cursor.getString(2);
                long addDate = cursor.getLong(3);
                float latitude = cursor.getFloat(4);
                float longitude = cursor.getFloat(5);
                long size = cursor.getLong(6);

                AlbumFile imageFile = new AlbumFile();
                imageFile.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                imageFile.setPath(imagePath);
                Log.e("Path of Image", imagePath);
                imageFile.setBucketName(bucketName);
                imageFile.setMimeType(mimeType);
                imageFile.setAddDate(addDate);
                imageFile.setLatitude(latitude);
                imageFile.setLongitude(longitude);
                imageFile.setSize(size);
                allImagesFolder.addAlbumFile(imageFile);

                // Images are grouped by bucket name. Three rows in bucket "Camera" give one
                // "Camera" folder with three files.
                AlbumFolder folder = folderMap.get(bucketName);
                if (folder != null) {
                    folder.addAlbumFile(imageFile);
                    // Skips creating a folder, since this bucket already has one.
                    continue;
                }

                folder = new AlbumFolder();
                folder.setName(bucketName);
                folder.addAlbumFile(imageFile);
                folderMap.put(bucketName, folder);
            }
            // The cursor is closed only after every row is read.
            cursor.close();
        }
    }
}
