/*
 * Shared Intent extra keys and the database file name used between screens.
 */
package com.dalsano.videostatusmaker.utils;

public class StringUtils {
    public static final String DATABASE_NAME = "effectdir.db";
    public static String EFFECT = "effect";
    public static String IMAGE_ARRAY = "imageArray";
    public static String SAVED_FILE_PATH = "saved_file_path";
    public static String SELECTING_ONE_IMAGE = "SelectingOneImage";
}
