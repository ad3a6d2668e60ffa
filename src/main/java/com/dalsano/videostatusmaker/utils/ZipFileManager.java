/*
 * Static helper that streams a zip archive from disk into a folder, creating directories as it
 * meets them. Each file entry is copied through one shared 8 KB buffer until that entry ends.
 */
package com.dalsano.videostatusmaker.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileManager {

    /**
     * Extracts every entry of the zip into targetDir. A failure is printed, not thrown.
     */
    public static void unZipDirectory(String zipPath, String targetDir) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // Entry names resolve against targetDir, so "a/b.png" lands at targetDir/a/b.png.
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made first because an archive may list a file before its directory
                // entry, or without one.
                file.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(file);
                int count;
                // read gives -1 at the end of the current entry, not the archive; getNextEntry
                // then moves to the next one.
                while ((count = zipInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.close();
            }
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
