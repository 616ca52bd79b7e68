/*
 * Checks FileUtils against real files under the test root in three areas: the MIME type a list of
 * files shares, human-readable sizes for a file, a folder and a list, and unzip's refusal of bad
 * archives. The local file helper writes the requested number of zero bytes and creates parent
 * folders, so every size is exact.
 */
package com.application.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.app.filemanager.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest extends AppTestBase {

    private File file(String name, int bytes) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void collectiveMimeTypeNarrowsToWhatTheFilesShare() throws Exception {
        File jpg = file("a.jpg", 1), png = file("b.png", 1), mp3 = file("c.mp3", 1), bin = file("d.unknownext", 1);
        assertEquals("image/jpeg", FileUtils.getCollectiveMimeType(List.of(jpg)));
        assertEquals("image/*", FileUtils.getCollectiveMimeType(List.of(jpg, png)));
        assertEquals("*/*", FileUtils.getCollectiveMimeType(List.of(jpg, mp3)));
        assertEquals("*/*", FileUtils.getCollectiveMimeType(List.of(bin)));
    }

    @Test
    public void sizesAddUpFoldersAndScaleUnits() throws Exception {
        // Two 1 MiB files, one in a nested folder, must total 2 MB, so the folder size has to
        // include subfolders. Likewise 2048 bytes reads as 2 KB, and two 512 KiB files in a list
        // add up to 1 MB.
        file("dir/x", 1024 * 1024);
        file("dir/sub/y", 1024 * 1024);
        assertEquals("2 MB", FileUtils.formatFileSize(new File(root, "dir")));
        assertEquals("2 KB", FileUtils.formatFileSize(file("z", 2048)));
        assertEquals("1 MB", FileUtils.formatFileSize(List.of(file("m1", 512 * 1024), file("m2", 512 * 1024))));
    }

    @Test
    public void unzipRefusesWhatIsNoZipAndEntriesLeavingTheFolder() throws Exception {
        // Ten zero bytes are not a zip archive, so unzip must throw IOException.
        File notZip = file("fake.zip", 10);
        File dir = new File(root, "out");
        assertThrows(IOException.class, () -> FileUtils.unzip(RuntimeEnvironment.getApplication(), notZip, dir));

        File evil = new File(root, "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
            // An entry named ../escaped.txt resolves one level above the out folder. unzip must
            // throw for it and leave no escaped.txt in root.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
        }
        assertThrows(IOException.class, () -> FileUtils.unzip(RuntimeEnvironment.getApplication(), evil, dir));
        assertFalse(new File(root, "escaped.txt").exists());
    }
}
