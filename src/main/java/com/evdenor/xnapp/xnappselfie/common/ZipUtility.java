/*
 * Compresses and extracts data with java.util.zip: a string can be GZIP-compressed to bytes, a
 * list of files packed into one zip archive, and an archive extracted. The constructors set the
 * archive path, the file list and an optional prefix, mstrDirPath. The prefix is joined to file
 * and entry names by plain concatenation, so it needs a trailing separator to act as a folder.
 */
package com.evdenor.xnapp.xnappselfie.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtility {

    /**
     * Compresses the string's bytes in the platform default charset. Closing the GZIP stream
     * writes its trailer, so the array is read only afterwards. Returns null if compression fails.
     */
    public byte[] zipToByteArray(String srcFile) {
        byte[] bt = srcFile.getBytes();
        byte[] compressed = null;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
            gzipOutput.write(bt);
            gzipOutput.close();
            compressed = byteOutput.toByteArray();

        } catch (Exception e) {
            XnappLog.logException("zipToByteArray ", e, ZipUtility.class.getSimpleName());
            e.printStackTrace();
        } return compressed;
    }

    public String mstrZipFile;
    public String mstrDirPath = "";
    public String msarrFiles[];
    public int BUFFER = 2048;
    public ZipUtility(String[] arrFiles, String strZipFile){
        msarrFiles = arrFiles;
        mstrZipFile = strZipFile;
    }

    public ZipUtility(String dirPath, String strZipFile){
        mstrZipFile = strZipFile;
        mstrDirPath = dirPath;
    }

    public ZipUtility(String dirPath, String[] arrFiles,String strZipFile){
        msarrFiles = arrFiles;
        mstrZipFile = strZipFile;
        mstrDirPath = dirPath;
    }

    public ZipUtility(){};

    /**
     * Needs a constructor that set msarrFiles. Each file is read from the prefix plus its name, or
     * from the name alone when the prefix is empty. It is copied in BUFFER-byte chunks into an
     * entry named after the text past its last slash.
     */
    public void zip() throws IOException {

        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(mstrZipFile);
            ZipOutputStream out = new ZipOutputStream(dest);
            byte data[] = new byte[BUFFER];

            for(String filename : msarrFiles) {
                FileInputStream fi ; // create input stream
                if(mstrDirPath.equals(""))
                    fi = new FileInputStream(filename);
                else
                    fi = new FileInputStream(mstrDirPath+filename);

                origin = new BufferedInputStream(fi, BUFFER); // new BufferedInputStream object on top of InputStream origin

                ZipEntry entry = new ZipEntry(filename.substring(filename.lastIndexOf("/")+1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0,
                        BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch(FileNotFoundException fnf) {
            XnappLog.logException("Zip ", fnf, ZipUtility.class.getSimpleName());
            fnf.printStackTrace();
            new File(mstrZipFile).delete();
            throw fnf;
        }

    }

    /**
     * Creates strDirPath, minus its .zip suffix, under mstrDirPath, then writes each file entry to
     * mstrDirPath plus the entry name, making parent folders as needed. Entries that resolve
     * outside the base are skipped, and failures are logged rather than thrown.
     */
    public void unZip(boolean isAutoDelete,String strDirPath) throws IOException{
        try  {
            FileInputStream fis = new FileInputStream(mstrZipFile);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry entry;

            this.createDirectory(strDirPath.replace(".zip",""));
            while((entry = zis.getNextEntry()) != null) {
                if(!isWithinDirPath(entry.getName())) {
                    XnappLog.logWrite("UnZip skipped entry: " + entry.getName(), ZipUtility.class.getSimpleName());
                    continue;
                }
                if(!entry.isDirectory()) {
                    File parentDir = new File(mstrDirPath + entry.getName()).getParentFile();
                    if(parentDir != null && !parentDir.isDirectory())
                        parentDir.mkdirs();
                    FileOutputStream fout = new FileOutputStream(mstrDirPath + entry.getName());
                    byte[] buffer = new byte[1024];
                    int length;
                    while((length = zis.read(buffer))>0) {
                        fout.write(buffer, 0, length);
                    }
                    zis.closeEntry();
                    fout.close();
                }else
                    this.createDirectory(entry.getName());
            }
            zis.close();
        } catch(Exception e) {
            XnappLog.logException("UnZip " + strDirPath, e, ZipUtility.class.getSimpleName());
        }
    }

    /**
     * The base is the working directory for an empty prefix, the prefix itself when it ends in a
     * separator, and otherwise its parent, since entry names are appended to the prefix. Example:
     * with prefix "/data/out/", entry "../x" resolves to "/data/x", which lacks the "/data/out/"
     * start and is rejected.
     */
    private boolean isWithinDirPath(String entryName) throws IOException {
        File base;
        if (mstrDirPath.isEmpty())
            base = new File(".").getCanonicalFile();
        else if (mstrDirPath.endsWith("/") || mstrDirPath.endsWith(File.separator))
            base = new File(mstrDirPath).getCanonicalFile();
        else
            base = new File(mstrDirPath).getCanonicalFile().getParentFile();
        File target = new File(mstrDirPath + entryName).getCanonicalFile();
        return base == null || target.equals(base) || target.getPath().startsWith(base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator);
    }

    /**
     * Created only when nothing exists at mstrDirPath plus dirName.
     */
    public final void createDirectory(String dirName) {
        File file = new File(mstrDirPath+dirName);
        if (!file.isDirectory() && !file.exists()) {
            file.mkdirs();
        }
    }
}
