/*
 * Reads a whole text file into one string. It returns an empty string on any failure, so a missing
 * file and an empty file look the same.
 */
package com.dalsano.videostatusmaker.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JsonFileManager {
    public static String readJsonFile(String jsonFile) {
        try {
            FileInputStream fis = new FileInputStream(new File(jsonFile));
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // readLine drops the line endings, so lines are joined with nothing between them.
                sb.append(line);
            }
            fis.close();
            return sb.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
