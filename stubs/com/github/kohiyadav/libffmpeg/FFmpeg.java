package com.github.kohiyadav.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.kohiyadav.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.kohiyadav.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in written for this project for kohiyadav libffmpeg: runs the system's ffmpeg program
 * (found on PATH) one command at a time and reports to the handlers on the main thread.
 */
public class FFmpeg {

    private static final String PROGRAM = "ffmpeg";
    private static final FFmpeg INSTANCE = new FFmpeg();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The running command; cleared on the main thread when it ends or is killed. */
    private volatile Process process;

    public static FFmpeg getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Reports onSuccess when "ffmpeg -version" runs, onFailure when no ffmpeg can be run.
     */
    public void loadBinary(final LoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        responseHandler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean found;
                try {
                    found = new ProcessBuilder(PROGRAM, "-version").start().waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    found = false;
                }
                final boolean success = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            responseHandler.onSuccess();
                        } else {
                            responseHandler.onFailure();
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs "ffmpeg cmd..." off the main thread. Output lines, split at "\n" and at the "\r" that
     * ends ffmpeg's progress lines, go to onProgress; then onSuccess or onFailure by exit status,
     * then onFinish.
     */
    public void execute(String[] cmd, final ExecuteBinaryResponseHandler responseHandler)
            throws FFmpegCommandAlreadyRunningException {
        if (process != null) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        Collections.addAll(command, cmd);
        responseHandler.onStart();
        final Process started;
        try {
            started = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(e.toString());
                    responseHandler.onFinish();
                }
            });
            return;
        }
        process = started;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean exitedWell = false;
                try {
                    started.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progressLine = line;
                        post(started, new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onProgress(progressLine);
                            }
                        });
                    }
                    exitedWell = started.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                }
                final boolean success = exitedWell;
                final String message = output.toString();
                post(started, new Runnable() {
                    @Override
                    public void run() {
                        process = null;
                        if (success) {
                            responseHandler.onSuccess(message);
                        } else {
                            responseHandler.onFailure(message);
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    /** Ends the running command; its handler hears nothing more. */
    public void killRunningProcesses() {
        Process running = process;
        process = null;
        if (running != null) {
            running.destroy();
        }
    }

    /** Runs the report on the main thread unless its command has since ended or been killed. */
    private void post(final Process owner, final Runnable report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (process == owner) {
                    report.run();
                }
            }
        });
    }
}
