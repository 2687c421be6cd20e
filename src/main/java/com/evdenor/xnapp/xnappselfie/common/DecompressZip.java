/*
 * Extracts every entry of a zip archive into a target directory. The constructor stores the
 * archive path, the target prefix and a scratch file name, allocates an 8 KB buffer and creates
 * the target directory. unzip then streams each file entry into the scratch file inside that
 * directory and renames it to the entry's own path, creating parent folders as needed. entryTarget
 * checks each entry path against the target's canonical path, and any I/O failure is rethrown
 * unchecked.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressZip {
    public String _zipFile;
    /**
     * Joined to entry names by plain string concatenation, so it needs a trailing separator:
     * "/data/out/" with "a/b.txt" gives "/data/out/a/b.txt".
     */
    public String _location;
    /**
     * One scratch file name, reused for every file entry before its rename.
     */
    public String _outputFileName = "";

    public byte[] _buffer;

    public DecompressZip(String zipFile, String location,
                         String outputFileName) {
        _zipFile = zipFile;
        _location = location;
        _buffer = new byte[8192];

        _outputFileName = outputFileName;

        dirChecker("");
    }

    public void unzip() {

        OutputStream o = null;
        File newFile = null;
        ZipInputStream zin = null;
        FileInputStream fin = null;

        try {
            File directory = new File(_location);

            fin = new FileInputStream(_zipFile);
            zin = new ZipInputStream(fin);
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                newFile = null;

                Log.d("Decompress", "Unzipping " + ze.getName());

                // Directory entries are checked against the target and created. Their contents
                // arrive as separate entries.
                if(ze.isDirectory()) {
                    entryTarget(ze.getName());
                    dirChecker(ze.getName());
                } else {
                    // convert getName() to file path
                    File retainfileEntry = entryTarget(ze.getName());
                    // each file entry is first written to the output file name
                    newFile = new File(directory, _outputFileName);

                    o = new BufferedOutputStream(new FileOutputStream(newFile));
                    // Reads from zin stop at the end of the current entry, so only this entry's
                    // bytes are copied.
                    copyStream(zin, o, _buffer, 8192);
                    zin.closeEntry();
                    o.close();
                    // Cleared after a successful close so finally does not close it again.
                    o = null;
                    File parent = retainfileEntry.getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    // A failed rename is an error. newFile is still set at that point, so finally
                    // deletes the scratch file.
                    if (!newFile.renameTo(retainfileEntry)) {
                        throw new IOException("Unable to rename extracted file to " + retainfileEntry.getPath());
                    }
                    // Cleared so finally keeps the renamed file.
                    newFile = null;
                }
            }
            zin.close();
        } catch(IOException e) {
            // Callers see any I/O failure, including a rejected entry path, as an unchecked
            // exception.
            throw new RuntimeException(e);
        } finally {
            // Non-null only if an entry failed between creating the scratch file and renaming it.
            if (newFile != null) {
                try {
                    newFile.delete();
                }
                catch (Exception ex) {
                }
            }

            if (o != null) {
                try {
                    o.close();
                }
                catch (Exception ex) {
                }
            }

            if (zin != null)
            {
                try {
                    zin.closeEntry();
                }
                catch (Exception ex) {
                }
            }

            if (fin != null)
            {
                try {
                    fin.close();
                }
                catch (Exception ex) {
                }
            }
        }
    }

    private File entryTarget(String name) throws IOException {
        File target = new File(_location + name);
        // Both sides are canonical, so ".." segments are resolved before comparing. For example,
        // base "/data/out" accepts "/data/out/a/b.txt" but rejects "/data/x.txt" from entry
        // "../x.txt". Appending the separator stops "/data/outer" from matching "/data/out".
        String base = new File(_location.isEmpty() ? "." : _location).getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return target;
    }

    public final void dirChecker(String dir) {
        File f = new File(_location + dir);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }

    public static void copyStream(InputStream istream, OutputStream ostream) throws IOException {
        copyStream(istream, ostream, new byte[8192], 8192);
    }

    /**
     * Reads at most bufferSize bytes per pass, so bufferSize must not exceed buffer.length.
     * Copying ends at end of stream, and neither stream is closed here.
     */
    public static void copyStream(InputStream istream, OutputStream ostream, byte[] buffer, int bufferSize) throws IOException {
        try {
            int length = -1;

            while ((length = istream.read(buffer, 0, bufferSize)) != -1) {
                ostream.write(buffer, 0, length);
            }
        } catch(IOException ex) {
            throw ex;
        }
    }
}
