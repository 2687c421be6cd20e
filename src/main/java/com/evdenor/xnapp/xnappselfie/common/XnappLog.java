/*
 * Writes the app's diagnostic logs and sends them off the device. Log calls go to logcat. When
 * external storage is mounted, they also append encrypted records to a per-day file in the Logs
 * folder under the app files path, guarded by the app object's shared log lock. Database messages
 * go to their own daily file and debug traces to one unencrypted file, and refreshLogs prunes old
 * files by age. uploadLog gathers a decrypted database copy and/or decrypted log files into the
 * UploadLogs folder through the static arrFilesToInclude list, zips them and uploads the archive
 * with S3Upload. It then posts a signed JSON notice carrying the returned location to the REST
 * service.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceClient;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class XnappLog {

    public static Context mContext;

    /**
     * Gates only debugLogWrite; the other writers ignore it.
     */
    public static boolean isDebugMode = true;

    public static void SetContext(Context activityContext) { mContext = activityContext; }

    /**
     * Logs at level 4, so the message is kept only when AppConfig.iLogLevel is at least 4, while
     * the one-argument form below uses level 1 and passes at any configured level of 1 or more.
     */
    public static void logWrite(String strLogValue, String strLogType) { logWrite(strLogValue, strLogType, 4, "TRACE", false); }

    public static void logWrite(String strLogValue)
    {
        logWrite(strLogValue,"xnappSelfie", 1,"TRACE", false);
    }

    /**
     * The line number comes from scanning every stack frame whose method name occurs inside
     * strMethodName and whose file name contains strLogType, keeping the last match (the outermost
     * frame); it stays 0 when nothing matches. Example: "uploadLog->IOException" matches a frame
     * for method uploadLog.
     */
    public static void logException(String strMethodName,Exception ex,String strLogType) {
        if(ex!=null) {
            int lineNo = 0;
            for (int i = 0; i < ex.getStackTrace().length; i++) {
                // A frame without a file name returns null from getFileName; the resulting
                // exception is ignored so the scan goes on to the next frame.
                try {
                    if (strMethodName.contains(ex.getStackTrace()[i].getMethodName()) && ex.getStackTrace()[i].getFileName().contains(strLogType)) {
                        lineNo = ex.getStackTrace()[i].getLineNumber();
                    }
                } catch (Exception e) {
                }
            }
            // Recorded in Crashlytics before the local write, so it is reported even if the ERROR
            // line is filtered out by level.
            FirebaseCrashlytics.getInstance().recordException(ex);
            logWrite("Exception in " + strMethodName + ":" + ex.getMessage() + ",lineNo:" + lineNo, strLogType, 1, "ERROR", true);
        }else{
            // A null exception still produces an ERROR line, but nothing is sent to Crashlytics.
            logWrite("Exception in " + strMethodName + ":null", strLogType, 1, "ERROR", true);
        }
    }

    /**
     * A message is dropped entirely unless iLogLevel is at most AppConfig.iLogLevel. Passing
     * messages always go to logcat under the XnappSelfie tag, as error or debug by isError. They
     * reach the file only when external storage is mounted and the files path is non-empty.
     */
    public static void logWrite(String strLogValue, String strLogType, int iLogLevel, String strLogMode, boolean isError) {
            XnappSelfieMain appObject = XnappSelfieMain.getInstance();
            try {
                if (iLogLevel <= AppConfig.iLogLevel) {
                    if(isError)
                        Log.e("XnappSelfie",strLogType + ":" + strLogValue);
                    else
                        Log.d("XnappSelfie",strLogType + ":" + strLogValue);
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !appObject.getApplicationFilesPath().isEmpty()) {
                        // The lock is taken before the folder and file are touched, so concurrent
                        // writers don't race on file creation or interleave records. The finally
                        // block releases it only if this thread holds it, which also covers paths
                        // where it was never taken.
                        if (appObject.getLockLog() != null)
                            appObject.getLockLog().lock();

                        String strlogFilePath = appObject.getApplicationFilesPath() + "/Logs";
                        File logDir = new File(strlogFilePath);

                        if (!logDir.isDirectory() || !logDir.exists()) {
                            logDir.mkdirs();
                        }
                        // The ddMMyyyy stamp gives one file per calendar day; listFilesofDir
                        // recognises today's file by this same name.
                        String strLogFileName = "XnappSelfieLogs_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + ".txt";
                        File file = new File(logDir, strLogFileName);
                        // A new log file starts with the app and device details
                        String strHeader = "";
                        // The header is built only for a file this call created, and it is
                        // prepended to the first record so both are encrypted as one line.
                        if (!file.exists()) {
                            file.createNewFile();

                            strHeader = "\r\n App Version: 1.0.0.32.7.B20200921";
                            // If reading the Build fields throws, the version-only header set just
                            // above is kept.
                            try {
                                strHeader = "\r\n App Version: 1.0.0.32.7.B20200921 \r\n Brand : " + Build.BRAND + " \r\n Model : " + Build.MODEL + " \r\n OS Version : " + Build.VERSION.RELEASE + " \r\n ";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        FileWriter fileWriter = new FileWriter(file, true);
                        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                        // Each call appends one encrypted record followed by CRLF; decryptFile
                        // relies on this by decrypting the file line by line.
                        bufferedWriter.write(Encryption.encrypt(strHeader + CommonMethods.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + "\t" + strLogMode + "\t  :  " + strLogType + "\t" + strLogValue) + "\r\n");
                        bufferedWriter.close();
                        fileWriter.close();
                    }
                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so logging never throws to the caller.
                e.printStackTrace();
            } finally{
                if(appObject.getLockLog()!=null && appObject.getLockLog().isHeldByCurrentThread())
                    appObject.getLockLog().unlock();
            }
    }

    /**
     * Deletes each entry in the Logs folder last modified before now minus getLogBackUpDays()
     * days; with 7, a file last touched 8 days ago goes and one touched 6 days ago stays. A
     * missing folder makes listFiles return null, and the catch only logs the resulting exception.
     */
    public static void refreshLogs(){
        try{
            String strlogFilePath = XnappSelfieMain.getInstance().getApplicationFilesPath() + "/Logs" ;
            File root = new File(strlogFilePath);
            File[] files = root.listFiles();
            Date today = new Date(System.currentTimeMillis());
            final Calendar c = Calendar.getInstance();
            c.setTime(today);
            c.add(Calendar.DAY_OF_YEAR, -XnappSelfieMain.getInstance().getPrincipleParameters().getLogBackUpDays());
            long millisBack = c.getTimeInMillis();
            for (File file : files) {
                if (file.lastModified() < millisBack) {
                    file.delete();
                }
            }
        }catch (Exception e)
        {
            logWrite("Exception in refreshLogs " + e, CommonMethods.class.getSimpleName());
        }
    }

    /**
     * Appends unencrypted trace lines to a single undated file named XnappSelfieLogs, with no
     * extension, while isDebugMode is set. Unlike logWrite it locks without a null check, so with
     * no lock the exception is swallowed and nothing is written.
     */
    public static void debugLogWrite(String strLogValue, String strLogType) {
        XnappSelfieMain appObject = XnappSelfieMain.getInstance();
        try {
            if (XnappLog.isDebugMode) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    appObject.getLockLog().lock();
                    String strlogFilePath = appObject.getApplicationFilesPath() + "/Logs";
                    File logDir = new File(strlogFilePath);

                    if (!logDir.isDirectory() || !logDir.exists()) {
                        logDir.mkdirs();
                    }
                    String strLogFileName = "XnappSelfieLogs";
                    File file = new File(logDir, strLogFileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileWriter fileWriter = new FileWriter(file, true);
                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                    bufferedWriter.write(CommonMethods.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + " Trace : " + strLogType + "\t" + strLogValue + " ; " + "\r\n");
                    bufferedWriter.close();
                    fileWriter.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appObject.getLockLog() != null && appObject.getLockLog().isHeldByCurrentThread())
                appObject.getLockLog().unlock();
        }
    }

    /**
     * Writes a readable copy of the encrypted file strlogFilePath/strFileName into fileDir and
     * returns the copy's name, which is strFileName with "_current" removed, e.g. "a_current.txt"
     * becomes "a.txt". The copy is opened for append, so an existing file of that name grows
     * rather than being replaced.
     */
    public static String decryptFile(String strlogFilePath, String strFileName,String fileDir) {
        long startTime = System.currentTimeMillis();
        String strLogFileName = "";
        try {
            XnappLog.logWrite("Start time = "+System.currentTimeMillis(),"XnappLogs");
            String strFilePath = strlogFilePath + "/" + strFileName;

            strLogFileName = strFileName.replace("_current","");
            File file = new File(fileDir, strLogFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

            FileInputStream fstream = new FileInputStream(strFilePath);
            InputStreamReader inputStreamReader = new InputStreamReader(fstream);

            BufferedReader buffreader = new BufferedReader(inputStreamReader);
            String strLine;
            String strReadLine;

            //Read File Line By Line
            while ((strReadLine = buffreader.readLine()) != null) {
                // Lines are decrypted one at a time. A line that fails to decrypt, or decrypts to
                // an empty string, is copied through unchanged, and blank lines are dropped.
                strLine = "";
                try {
                    if (!strReadLine.isEmpty())
                        strLine = Encryption.decrypt(strReadLine);
                } catch (Exception ex) {
                    Log.e("XnappLog", "Decrypy Error: " + ex.toString());
                }
                if (!strLine.isEmpty()) {
                    bufferedWriter.write(strLine + "\r\n");
                } else if(!strReadLine.isEmpty()){
                    bufferedWriter.write(strReadLine + "\r\n");
                }
            }

            buffreader.close();
            inputStreamReader.close();
            fstream.close();
            bufferedWriter.close();
            fileWriter.close();
            XnappLog.logWrite("End time = "+System.currentTimeMillis(),"XnappLogs");
            XnappLog.logWrite(" Decrypt Time = "+(System.currentTimeMillis() - startTime),"XnappLogs");
        } catch (FileNotFoundException e) {
            Log.e("XnappLog", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("XnappLog", "Can not read file: " + e.toString());
        } catch (Exception e1) {
            Log.e("XnappLog", "Decrypy Error1: " + e1.toString());
        }
        return strLogFileName;
    }

    /**
     * Writes database messages to their own daily DBLog_ file with no level filter. Each message
     * goes to logcat as debug, is encrypted together with its timestamp, a trailing " ; " and
     * CRLF, and is written as one line. As in debugLogWrite, the lock is used without a null
     * check.
     */
    public static void DBlogWrite(String strLogValue) {
        XnappSelfieMain appObject = XnappSelfieMain.getInstance();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                appObject.getLockLog().lock();
                String strlogFilePath = appObject.getApplicationFilesPath() + "/Logs";
                File logDir = new File(strlogFilePath);

                if (!logDir.isDirectory() || !logDir.exists()) {
                    logDir.mkdirs();
                }
                String strLogFileName = "DBLog_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + ".txt";
                File file = new File(logDir, strLogFileName);
                if (!file.exists()) {
                    file.createNewFile();
                }

                Log.d("XnappSelfie",strLogValue);
                FileWriter fileWriter = new FileWriter(file, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(Encryption.encrypt(CommonMethods.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + "\t" + strLogValue + " ; " + "\r\n") + "\r\n");
                bufferedWriter.close();
                fileWriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appObject.getLockLog() != null && appObject.getLockLog().isHeldByCurrentThread())
                appObject.getLockLog().unlock();
        }
    }

    /**
     * Static state for one uploadLog run: dbFile and zipFile hold the database copy and the
     * archive, strAWSresponse holds the upload result, and arrFilesToInclude holds the files to
     * archive. listFilesofDir appends to that list, which uploadLog replaces at the start of each
     * run.
     */
    public static File dbFile;
    public static File zipFile;
    public static String strAWSresponse="";
    public static ArrayList<FileInfo> arrFilesToInclude;

    /**
     * iUploadLogType 1 includes only the database copy, 2 only log files, and 3 both; iBackUpDays
     * limits log files by age, with -1 meaning all. Returns "success" once the archive is uploaded
     * and the notice posted, whatever the server answers. Returns "failed" when the upload returns
     * nothing, no archive exists or an exception occurs.
     */
    public static String uploadLog(int iUploadLogType,int iBackUpDays) {
        XnappSelfieMain appObject = XnappSelfieMain.getInstance();

        try {
            if (!appObject.isUploadLogInProgress()) {
                // The flag is set before any work and cleared on every later return path, so an
                // overlapping call returns early instead of sharing the static list.
                appObject.setUploadLogInProgress(true);
                XnappLog.logWrite("uploadLog: started","XnappLogs");
                arrFilesToInclude = new ArrayList<FileInfo>();
                arrFilesToInclude.clear();

                File uploadLogsFolder = new File(appObject.getApplicationFilesPath() + "/UploadLogs");
                // Created only when nothing exists at the path.
                if (!uploadLogsFolder.isDirectory() && !uploadLogsFolder.exists()) {
                    uploadLogsFolder.mkdirs();
                }

                if (iUploadLogType == 1 || iUploadLogType == 3) {
                    // decryptDB is given the upload folder and returns a file path; that file is
                    // listed only if it exists.
                    dbFile = new File(appObject.getXSDBAdapter().decryptDB(uploadLogsFolder.getAbsolutePath()));
                    if (dbFile.exists()) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.strFileDir = dbFile.getParent();
                        fileInfo.strFileName = dbFile.getName();
                        fileInfo.strCreationDate = "" + dbFile.lastModified();
                        arrFilesToInclude.add(fileInfo);
                    }
                }

                String strSelfieLogDir = appObject.getApplicationFilesPath() + "/Logs";

                if (iUploadLogType == 2 || iUploadLogType == 3) {
                    // Each log file that qualifies is decrypted into the upload folder and
                    // appended to arrFilesToInclude.
                    listFilesofDir(strSelfieLogDir, iUploadLogType, iBackUpDays, uploadLogsFolder.getAbsolutePath());
                }


                // Full paths are rebuilt from each entry's directory and name; ZipUtility stores
                // each one under the text after its last slash.
                String[] arrFiles = new String[arrFilesToInclude.size()];
                int iTempCount = 0;
                for (FileInfo file : arrFilesToInclude) {
                    arrFiles[iTempCount] = file.strFileDir + "/" + file.strFileName;
                    XnappLog.logWrite("Files Uploaded: " + file.strFileName, "XnappLogs");
                    iTempCount++;
                }

                File zipDir = new File(appObject.getApplicationFilesPath() + "/UploadLogsZip");
                if (!zipDir.isDirectory() && !zipDir.exists()) {
                    zipDir.mkdirs();
                }
                // A random UUID makes each archive name unique.
                String strZipFileName = "XnappSelfieLogs_" + UUID.randomUUID().toString() + ".zip";
                String strFilePath = appObject.getApplicationFilesPath() + "/UploadLogsZip/" + strZipFileName;
                // A zip failure is only logged; the exists check below decides whether anything is
                // uploaded.
                try {
                    ZipUtility zip = new ZipUtility(arrFiles, strFilePath);
                    zip.zip();
                } catch (IOException ioe) {
                    XnappLog.logException("uploadLog->IOException", ioe, "UploadServiceTask");
                }

                zipFile = new File(strFilePath);

                if (zipFile.exists()) {
                    S3Upload s3Obj = new S3Upload();
                    strAWSresponse = "";

                    // An empty result from UploadToS3 counts as a failed upload; otherwise it is
                    // sent as log_url.
                    strAWSresponse = s3Obj.UploadToS3(strFilePath, strZipFileName);

                    // The archive is deleted and the upload folder cleared before the result is
                    // checked, so this happens whether or not the upload succeeded.
                    if (zipFile.exists()) {
                        zipFile.delete();
                        CommonMethods.clearDirectory(uploadLogsFolder, false);
                    }

                    if (!strAWSresponse.equals("")) {
                        XnappLog.logWrite("S3 upload success - uploadLog", "UploadServiceTask");
                        JSONObject reqObj = new JSONObject();

                        reqObj.put("device_token_id", XnappSelfieMain.getInstance().getDeviceTokenId());
                        reqObj.put("token_id", XnappSelfieMain.getInstance().getTokenId());
                        reqObj.put("log_url", strAWSresponse);
                        reqObj.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true));
                        reqObj.put("encryption_key", XnappSelfieMain.getInstance().getEncryptionKey());

                        // The signature covers the hash of reqObj's JSON text, and the two travel
                        // together as data and signature.
                        String strhashedData = Encryption.hashJson(reqObj.toString());
                        String strSignature = Encryption.signData(strhashedData);

                        JSONObject sendObj = new JSONObject();

                        sendObj.put("data", reqObj);
                        sendObj.put("signature", strSignature);

                        RestServiceClient requestClient = new RestServiceClient();

                        RSResponse response = requestClient.executeRequest(appObject.getRSBaseUrl() + "uploaduserlogs", "POST", sendObj.toString(), "uploaduserlogs");

                        // A non-200 or empty reply is not treated as failure; it only skips the
                        // success log line.
                        if (response.getStatusCode() == 200 && !response.getResponse().isEmpty()) {
                            XnappLog.logWrite("Log Successfully uploaded to server - uploadLog", "UploadServiceTask");
                        }
                        appObject.setUploadLogInProgress(false);
                        return "success";
                    } else {
                        XnappLog.logWrite("S3 upload failed - uploadLog", "UploadServiceTask");
                        appObject.setUploadLogInProgress(false);
                        return "failed";
                    }
                }
            } else {
                // A run already in progress makes this call do nothing while still reporting
                // success.
                XnappLog.logWrite("uploadLog: "+appObject.isUploadLogInProgress(), "XnappLogs");
                return "success";
            }
        } catch (Exception e) {
            XnappLog.logException("uploadLog", e, "UploadServiceTask");
            appObject.setUploadLogInProgress(false);
            return "failed";
        }
        // Reached when no archive file exists after zipping.
        appObject.setUploadLogInProgress(false);
        return "failed";
    }

    /**
     * Collects the files in strPath whose age is within iBackUpDays, or all of them when it is -1,
     * newest first. Each is decrypted into strFileDir and its entry appended to arrFilesToInclude.
     * Returns quietly when strPath is not an existing directory.
     */
    public static void listFilesofDir(String strPath,int iUploadLogType,int iBackUpDays,String strFileDir) {
        try {

            String strLogName = "XnappSelfieLogs_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + ".txt";
            String strDBlogName = "DBLog_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + ".txt";
            File folder = new File(strPath);
            File folder1 = new File(folder + "/");

            if (!folder1.isDirectory() || !folder1.exists()) {
                return;
            }

            File localfilelist[] = folder.listFiles();

            // Sort file by last modified date (recent to older)
            Arrays.sort(localfilelist, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.valueOf(o2.lastModified()).compareTo(o1.lastModified());
                }
            });

            for (int i = 0; i < localfilelist.length; i++) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.strFileDir = strFileDir;
                fileInfo.strFileName = localfilelist[i].getName();
                //Get File Last modification date and compare that date to inclusive days
                long DateDiff = getDateDifferenceOfFile(localfilelist[i].lastModified()) * (-1);
                localfilelist[i].getName();
                if (DateDiff <= (iBackUpDays) || iBackUpDays == -1) {
                    // Today's log files are renamed with a timestamp suffix
                    if (fileInfo.strFileName.equalsIgnoreCase(strLogName)) {
                        // Today's active file gets a millisecond suffix. The next logWrite or
                        // DBlogWrite then finds no file under today's name and starts a new one,
                        // so the renamed file is not appended to while it is decrypted.
                        String strLogFileNameTemp = "XnappSelfieLogs_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + "_" + System.currentTimeMillis() + ".txt";
                        new File(strPath, fileInfo.strFileName).renameTo(new File(strPath, strLogFileNameTemp));
                        fileInfo.strFileName = strLogFileNameTemp;
                    } else if (fileInfo.strFileName.equalsIgnoreCase(strDBlogName)) {
                        String strLogFileNameTemp = "DBLog_" + CommonMethods.getCurrentDateTime("ddMMyyyy", false) + "_" + System.currentTimeMillis() + ".txt";
                        new File(strPath, fileInfo.strFileName).renameTo(new File(strPath, strLogFileNameTemp));
                        fileInfo.strFileName = strLogFileNameTemp;
                    }

                    //Decrypt log file and store it in the upload folder
                    fileInfo.strFileName = decryptFile(strPath, fileInfo.strFileName,strFileDir);
                    fileInfo.strCreationDate = "" + localfilelist[i].lastModified();
                    arrFilesToInclude.add(fileInfo);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("listFilesofDir", e, "UploadServiceTask");
        }
    }

    /**
     * Returns -1 when the calculation throws; otherwise it is CommonMethods.daysBetween from the
     * file's modification time to now.
     */
    public static long getDateDifferenceOfFile(long fileDate) {
        long DateDiff = -1;
        try {
            Calendar cFileModify = Calendar.getInstance();
            cFileModify.setTimeInMillis(fileDate);
            Calendar cCurrentDate = Calendar.getInstance();
            DateDiff = CommonMethods.daysBetween(cFileModify, cCurrentDate);
        } catch (Exception e) {
            XnappLog.logException("getDateDifferenceOfFile", e, "UploadServiceTask");
        }
        return DateDiff;
    }

    /**
     * Describes one file to archive; only strFileDir and strFileName build the zip paths, and
     * strCreationDate holds a last-modified time in milliseconds as text.
     */
    public static class FileInfo {
        public String strFileDir = "";
        public String strFileName = "";
        public String strCreationDate = "";
    }
}
