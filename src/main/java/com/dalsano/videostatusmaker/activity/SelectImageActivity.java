/*
 * Lets the user pick gallery images and crop each one with uCrop, in one of two modes chosen by
 * the SELECTING_ONE_IMAGE extra. In single mode one crop at the extras' aspect ratio goes back to
 * the caller and the activity finishes. Otherwise a background task reads one aspect ratio per
 * slot from the effect's system_log file, and each tapped image is cropped at the ratio of the
 * next empty slot. Folders from ImageFetcher fill the album spinner, whose selection refills the
 * grid adapter. Crop results return through onActivityResult into the selection strip and the
 * counter, and once every slot is filled the images and effect go to
 * checkAndOpenCreateVideoActivity.
 */
package com.dalsano.videostatusmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.adapter.ImageSelectAdapter;
import com.dalsano.videostatusmaker.adapter.ImageSelectionAdapter;
import com.dalsano.videostatusmaker.interfaces.OnStartDragListener;
import com.dalsano.videostatusmaker.modals.AlbumFile;
import com.dalsano.videostatusmaker.modals.AlbumFolder;
import com.dalsano.videostatusmaker.modals.AspectRatioClass;
import com.dalsano.videostatusmaker.modals.EffectClass;
import com.dalsano.videostatusmaker.utils.DemoActivity;
import com.dalsano.videostatusmaker.utils.ImageFetcher;
import com.dalsano.videostatusmaker.utils.JsonFileManager;
import com.dalsano.videostatusmaker.utils.StringUtils;
import com.dalsano.videostatusmaker.utils.Utils;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SelectImageActivity extends DemoActivity implements OnStartDragListener {
    @BindView(R.id.cv_done)
    CardView doneButtonCardView;
    @BindView(R.id.tv_selected_image_count)
    TextView imageCountTextView;
    @BindView(R.id.rv_image_list)
    RecyclerView imageListRecyclerView;
    @BindView(R.id.rv_image_selection)
    RecyclerView imageSelectionRecyclerView;
    @BindView(R.id.ll_select_images)
    LinearLayout selectImagesLinearLayout;
    @BindView(R.id.sp_album_name)
    Spinner spinnerAlbum;

    /**
     * Paths of cropped images in the order they were cropped; its size is both the number of
     * filled slots and the index of the next slot.
     */
    private ArrayList<String> imageArray = new ArrayList<String>();
    /**
     * One aspect ratio per image slot, filled by GetDataAsync; its size is the number of images
     * the effect needs, and it stays 0 in single mode, where the task is not run.
     */
    private ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<AspectRatioClass>();
    EffectClass effectClass;
    ImageSelectionAdapter imageSelectionAdapter;
    ImageSelectAdapter imageSelectAdapter;
    /**
     * True while a multi-mode crop is open, so further taps are ignored until onActivityResult or
     * handleCropResult clears it.
     */
    boolean isImageCroperOpened = false;
    public boolean isSelectingOneImage = false;
    int tappedIndex = 0;
    /**
     * Ratio for single mode; onCreate replaces the 16:9 default with the ASPECT_X and ASPECT_Y
     * extras, which read as 0 when absent.
     */
    int aspectX = 16;
    int aspectY = 9;

    ArrayList<String> spinnerArray = new ArrayList<>();

    JSONObject jsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        ButterKnife.bind(this);
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        isSelectingOneImage = getIntent().getBooleanExtra(StringUtils.SELECTING_ONE_IMAGE, false);
        if (isSelectingOneImage) {

            // Single mode hides the ll_select_images layout and skips loading slot ratios.
            selectImagesLinearLayout.setVisibility(View.GONE);
            tappedIndex = getIntent().getIntExtra("tapped_index", 0);
            aspectX = getIntent().getIntExtra("ASPECT_X", 0);
            aspectY = getIntent().getIntExtra("ASPECT_Y", 0);
        } else {
            new GetDataAsync().execute();
        }

        // Must run before getAllImages, which calls setImages on the imageSelectAdapter created
        // here; in the other order that call would reach a null adapter.
        setRecyclerViewLayout();
        getAllImages();
    }

    /**
     * Folders in the order ImageFetcher returns them; spinner position i maps to entry i because
     * both lists are filled in the same loop.
     */
    ArrayList<AlbumFolder> allFolderList = new ArrayList<>();
    /**
     * Files of the folder now shown in the grid; grid positions index into this list.
     */
    ArrayList<AlbumFile> imagePathList = new ArrayList<>();


    public void getAllImages() {

        allFolderList = new ImageFetcher().getAllImage(this);
        for (int i = 0; i < allFolderList.size(); i++) {
            spinnerArray.add(allFolderList.get(i).getName());
        }

        // With no folders the spinner gets no adapter and the grid stays empty.
        if (spinnerArray.size() > 0) {

            spinnerAlbum.setPrompt(spinnerArray.get(0));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerArray);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinnerAlbum.setAdapter(adapter);

            imagePathList = allFolderList.get(0).getAlbumFiles();

            imageSelectAdapter.setImages(imagePathList);

            spinnerAlbum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    imagePathList = allFolderList.get(i).getAlbumFiles();
                    imageSelectAdapter.setImages(imagePathList);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }

    public void setRecyclerViewLayout() {
        imageListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectAdapter = new ImageSelectAdapter(this);
        imageListRecyclerView.setAdapter(imageSelectAdapter);

        LinearLayoutManager imageSelectionLayoutManager = new LinearLayoutManager(this);
        imageSelectionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(imageSelectionLayoutManager);
        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    /**
     * position indexes imagePathList, so it refers to the folder currently shown.
     */
    public void imageSelectAdapterTapped(int position) {
        if (isSelectingOneImage) {

            startCrop(Uri.fromFile(new File(imagePathList.get(position).getPath())));
        } else if (!isImageCroperOpened && imageArray.size() != aspectRatioArray.size()) {
            isImageCroperOpened = true;
            startCrop(Uri.fromFile(new File(imagePathList.get(position).getPath())));
        }
    }

    public void startCrop(Uri uri) {
        if (isSelectingOneImage) {
            // Output goes to the cache directory as image plus the date string plus .png, and
            // uCrop reports back to onActivityResult.
            UCrop.of(uri, Uri.parse(Utils.getCacheDirectoryPath(this) + "image" + Utils.getDateString() + ".png"))
                    .withAspectRatio(aspectX, aspectY)
                    .start(this);
        } else {
            int imageTotalSize = imageArray.size();
            String destinationCropImageName = Utils.getCacheDirectoryPath(this) + "image" +
                    Utils.getDateString() + ".png";
            // imageTotalSize doubles as the next slot index: with 2 images cropped and 3 ratios,
            // entry 2's x and y set the crop ratio. With no ratios, or none left, the method
            // returns without cropping.
            if (aspectRatioArray.size() == 0 || aspectRatioArray.size() <= imageTotalSize) {
                return;
            }
            UCrop.of(uri, Uri.parse(destinationCropImageName))
                    .withAspectRatio(aspectRatioArray.get(imageTotalSize).getX(), aspectRatioArray.get(imageTotalSize).getY()).start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // Error or cancel clears the flag so the next tap can open the cropper again.
        if (resultCode == UCrop.RESULT_ERROR || resultCode == Activity.RESULT_CANCELED) {
            isImageCroperOpened = false;
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        // Cleared before the null check so a crop without output still frees the cropper.
        isImageCroperOpened = false;
        if (resultUri != null) {
            final String imagePath = resultUri.getPath();
            Utils.broadcastForFileSave(this, new File(imagePath));
            // Single mode returns the path under VideoCreatingActivity.SINGLE_IMAGE_PATH and
            // finishes.
            if (isSelectingOneImage) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH, imagePath);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                imageArray.add(imagePath);
                imageSelectionAdapter.setImages(imageArray);
                // E.g. after the second of three crops this shows Selected images : (2/3).
                imageCountTextView.setText("Selected images : (" + imageArray.size() + "/" + aspectRatioArray.size() + ")");
                // Filling the last slot moves on without a tap on done.
                if (imageArray.size() == aspectRatioArray.size()) {
                    checkAndOpenCreateVideoActivity(effectClass, imageArray);
                }
            }
        }

    }

    @OnClick(R.id.ib_icon_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.cv_done)
    public void onClickDoneButton() {
        // In single mode the done button has no effect; otherwise it proceeds only when every slot
        // has an image.
        if (!isSelectingOneImage) {
            if (imageArray.size() == aspectRatioArray.size()) {
                checkAndOpenCreateVideoActivity(effectClass, imageArray);
            } else {
                Toast.makeText(this, "Please select " + aspectRatioArray.size() + " images", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Reads the aspect ratio of every image slot from the effect's system_log file.
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The folder name comes from the effect's asset name and is looked up under the app
            // data directory.
            String assetFolderName = Utils.getFileNameFromPath(effectClass.getAsset_name());

            File assetFolder = new File(Utils.getDataDirectoryPath(SelectImageActivity.this) + assetFolderName);
            if (assetFolder.exists()) {
                for (File file : assetFolder.listFiles()) {
                    // Every file whose name contains system_log is parsed, and each one appends
                    // its ratios to the same list.
                    if (file.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(file.getAbsolutePath()));
                            JSONArray imagesArray = jsonObject.getJSONArray("images");
                            for (int i = 0; i < imagesArray.length(); i++) {
                                JSONObject singleImageObject = imagesArray.getJSONObject(i);
                                // Entries without an aspect object add no slot, so the slot count
                                // is the number of images that have one.
                                if (singleImageObject.has("aspect")) {
                                    aspectRatioArray.add(new Gson().fromJson(singleImageObject.getJSONObject("aspect").toString(), AspectRatioClass.class));
                                }
                            }
                        } catch (Throwable e) {
                            // Any read or parse failure is printed and swallowed; ratios added
                            // before it stay in the list.
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after loading; e.g. three ratios show Selected images :
            // (0/3).
            imageCountTextView.setText("Selected images : (0/" + aspectRatioArray.size() + ")");
        }
    }

    /**
     * This activity is passed to ImageSelectionAdapter as its listener; drag starts are not acted
     * on here.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }
}
