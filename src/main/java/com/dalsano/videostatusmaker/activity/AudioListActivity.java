/*
 * Builds its track list once from a MediaStore query, then keeps one MediaPlayer and the index of
 * its loaded track as shared state. The adapter's callbacks drive it. clickedAudioPlay toggles or
 * swaps tracks and keeps the adapter's highlighted row in step. clickedAudioUse hands the current
 * track and a clamped start position back to the caller as the activity result. releasePlayer
 * tears everything down on pause, on destroy and before each new track.
 */
package com.dalsano.videostatusmaker.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.adapter.AudioListAdapter;
import com.dalsano.videostatusmaker.modals.AudioClass;

import java.util.ArrayList;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Lists the device's audio. A tapped track plays as a preview; "use" returns it with the preview's
 * position as the start time.
 */
public class AudioListActivity extends AppCompatActivity {
    /**
     * Adapter positions index straight into this list, so it is filled before the adapter is
     * built.
     */
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    private AudioListAdapter audioListAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * -1 while no track is loaded in the player.
     */
    private int playingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        setTitle("Music");

        readAudioList();
        RecyclerView recyclerView = findViewById(R.id.rv_audio_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        audioListAdapter = new AudioListAdapter(this, audioList);
        recyclerView.setAdapter(audioListAdapter);
    }

    private void readAudioList() {
        // Queries every audio row on external storage with no selection or sort order, so rows
        // come in the provider's default order; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The album id is appended to the albumart content URI, e.g. album 42 gives
                // .../albumart/42; whether an image exists there is not checked.
                Uri albumArt = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                audioList.add(new AudioClass(
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        albumArt,
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))));
            }
            cursor.close();
        }
    }

    /**
     * Pauses the track if it is the one playing, resumes it if paused, otherwise plays it from
     * the start.
     */
    public void clickedAudioPlay(int position) {
        // Same track already loaded: only pause or resume, keeping the playback position.
        if (mediaPlayer != null && playingPosition == position) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                audioListAdapter.setAudioPlayingPausePosition(-1);
            } else {
                mediaPlayer.start();
                audioListAdapter.setAudioPlayingPausePosition(position);
            }
            return;
        }

        // A different track: the old player is freed first so only one preview plays at a time.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioList.get(position).getAudioPath());
            // The synchronous prepare blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the highlight is cleared; the player and playingPosition stay, so the
                    // next tap on this row takes the resume branch, and start() after completion
                    // plays from the beginning.
                    audioListAdapter.setAudioPlayingPausePosition(-1);
                }
            });
            mediaPlayer.start();
            playingPosition = position;
            audioListAdapter.setAudioPlayingPausePosition(position);
        } catch (Exception e) {
            // An unreadable file leaves nothing playing.
            e.printStackTrace();
            releasePlayer();
        }
    }

    /**
     * The start leaves the template's length ("DURATION", seconds) of the track when it can. It
     * is sent as seconds with milliseconds, e.g. "12.345", as ffmpeg's -ss takes it.
     */
    public void clickedAudioUse() {
        // The extra is in seconds and is turned into milliseconds; with no extra it is 0, so the
        // start is just the current position.
        int templateMillis = getIntent().getIntExtra("DURATION", 0) * 1000;
        // Clamped to between 0 and the track length minus the template. With a 200000 ms track, a
        // 30 s template and position 185000, min(185000, 170000) gives 170000. A template longer
        // than the track makes the upper bound negative, and max then gives 0.
        int start = Math.max(0, Math.min(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration() - templateMillis));

        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(audioList.get(playingPosition)));
        // E.g. 170000 ms becomes 170 and 0, giving "170.000"; Locale.US keeps the dot as the
        // separator.
        intent.putExtra(VideoCreatingActivity.START_TIME, String.format(Locale.US, "%d.%03d", start / 1000, start % 1000));
        setResult(RESULT_OK, intent);
        // Runs only after the position and the track have been read, because releasePlayer resets
        // playingPosition to -1.
        releasePlayer();
        finish();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Resetting the adapter too means the list never shows a row as playing without a player
        // behind it.
        playingPosition = -1;
        audioListAdapter.setAudioPlayingPausePosition(-1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the preview; on return nothing is loaded, and a tap starts the
        // track from the beginning.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
