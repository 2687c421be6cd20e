/*
 * Static helpers shared across the app: date and number parsing and formatting, SQL literal
 * escaping, bitmap decoding and shaping, file downloads with MD5 hashing, analytics event logging,
 * and calls to a product search web API whose hits are stored in a local table. Most methods read
 * the static mContext for resources and system services, so setContext must run before them, and
 * many also read principle and location parameters from the XnappSelfieMain singleton. Failures
 * are mostly caught and logged through XnappLog, and a fallback value is returned, so callers see
 * an empty string, zero, null or the current date rather than an exception. Search calls pass a
 * running sequence number through callProductAppSearch, callSearchApi and getSearchItemCodes, so
 * rows from several principles share one ordering.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amplifyframework.analytics.AnalyticsEvent;
import com.amplifyframework.core.Amplify;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.NotificationDummyActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleListActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.comms.Mail;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceClient;
import com.evdenor.xnapp.xnappselfie.comms.RestServiceTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.dialog.TCStatusDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.AutoPromoBannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.DivisionDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PrincipleParameters;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import net.sqlcipher.database.SQLiteStatement;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class is used without instances and its shared state lives in the
 * static fields below.
 */
public class CommonMethods {

    public static int iItemSelected;
    public static boolean bTimeChangedByUser = false;
    /**
     * Shared context read by most methods for resources, system services and log tags. It is set
     * only through setContext and stays null until then, and any call that reaches it before that
     * fails with a NullPointerException.
     */
    public static Context mContext;
    public static int batteryLevel = 0;
    /**
     * Cache for getScreenWidth. 0 means not yet measured; once set, the value is returned as is,
     * so a later rotation or display change is not picked up.
     */
    public static int screenWidth = 0;
    public static AlertDialog blockDialog;


    /**
     * Resolves a host name by DNS. Calling equals on an InetAddress with an empty string is always
     * false, so the result is true whenever resolution succeeds and false on any exception. The
     * lookup blocks until it finishes, so it belongs on a background thread.
     */
    public static boolean isInternetAvailable() {
        try {
            final InetAddress address = InetAddress.getByName("google.com");
            return !address.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the substring from the first character that is not '0', e.g. "00420" gives "420". A
     * string of only zeros such as "000" comes back unchanged rather than empty, and so does an
     * empty string; a null argument throws.
     */
    public static String trimLeadingZeros(String sValue) {
        for (int i = 0; i < sValue.length(); i++) {
            if (sValue.charAt(i) != '0') {
                return sValue.substring(i);
            }
        }

        return sValue;
    }


    /**
     * Cuts both dates to midnight, then steps a cloned start date one day at a time toward the end
     * date and counts the steps. The result is negative when startDate is earlier: a start three
     * days before the end gives -3, and the reverse gives 3. The loop runs once per day, so the
     * cost grows with the gap.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        Calendar date = (Calendar) startDate.clone();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.HOUR, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // endDate is truncated in place, so the caller's Calendar loses its time of day after this
        // call; startDate is protected by the clone above.
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.HOUR, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);

        long daysBetween = 0;
        try {
            // Equal dates match neither loop and leave the count at 0. Each day added to an
            // earlier start decrements the count, which is what makes the result negative.
            if (date.before(endDate)) {
                while (date.before(endDate)) {
                    date.add(Calendar.DAY_OF_MONTH, 1);
                    daysBetween--;
                }
            } else if (date.after(endDate)) {
                while (date.after(endDate)) {
                    date.add(Calendar.DAY_OF_MONTH, -1);
                    daysBetween++;
                }
            } else if (date.equals(endDate)) {

            }
        } catch (Exception e) {
            XnappLog.logException("daysBetween", e, "CommonMethods");
        }

        return daysBetween;
    }

    /**
     * Formats the current time in the device time zone with an English locale, so digits and month
     * and day names stay Latin whatever the device language; e.g. "HH:mm" gives a two-digit
     * 24-hour hour and minute.
     */
    public static String getCurrentDateTime(String sDateTimeFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sDateTimeFormat, new Locale("en"));
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Labels a "yyyy-MM-dd HH:mm:ss" timestamp relative to today. Both day parts are parsed at
     * midnight and their millisecond gap is divided by one day and rounded: 0 gives the localized
     * Today label and -1 gives the literal "Yesterday". Any other gap, past or future, is shown as
     * "dd MMM yyyy" from the full timestamp, and a parse failure there yields an empty string. An
     * unparseable day part makes convertStrToDate return the current time, which produces the
     * Today label.
     */
    public static String convertDayFormat(String strDate) {
        String strChatDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        // Rounding rather than truncating keeps a 23- or 25-hour gap across a daylight-saving
        // change at one whole day.
        float diff = Math.round((convertStrToDate(strDate, "yyyy-MM-dd").getTime() - convertStrToDate(getCurrentDateTime("yyyy-MM-dd"), "yyyy-MM-dd").getTime()) / (24 * 60 * 60 * 1000.0));
        if (diff == 0) {
            strChatDate = mContext.getResources().getString(R.string.Lbl_Today);
        } else if (diff == -1) {
            strChatDate = "Yesterday";
        } else {
            try {
                date = simpleDateFormat.parse(strDate);
                SimpleDateFormat monthDayFormat = new SimpleDateFormat("dd MMM yyyy");
                strChatDate = monthDayFormat.format(date);
            } catch (ParseException e) {
                XnappLog.logException("convertSimpleDayFormat", e, mContext.getClass().getSimpleName());
            }
        }
        return strChatDate;
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string as 12-hour clock time, e.g. a time part of 14:05:00
     * becomes "2:05 PM" in an English locale. The AM/PM marker follows the device locale, and a
     * parse failure returns an empty string.
     */
    public static String convertTimeFormat(String strDate) {
        String strChatDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(strDate);
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            strChatDate = timeFormat.format(date);
        } catch (ParseException e) {
            XnappLog.logException("convertTimeFormat", e, mContext.getClass().getSimpleName());
        }
        return strChatDate;
    }

    /**
     * Same as the one-argument form, except that when blTimeZone is true the time is rendered in
     * GMT instead of the device zone.
     */
    public static String getCurrentDateTime(String sDateTimeFormat, boolean blTimeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sDateTimeFormat, new Locale("en"));
        if (blTimeZone) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Maps a server error code to a localized message from resources. Only codes 26, 28 to 30 and
     * 34 to 40 are handled; any other code returns an empty string, so callers need their own
     * fallback text.
     */
    public static String getRSResponseErrMsg(int iErrorCode) {
        String sErrorMessage = "";
        switch (iErrorCode) {
            case 34:
                sErrorMessage = mContext.getResources().getString(R.string.TextMsg_InValidOTP);
                break;

            case 28:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_Invalid_User_NamePassword);
                break;

            case 26:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_User_Already_Exists);
                break;

            case 29:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_UserNotValidated_Error);
                break;

            case 30:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_IncorrectDateTime_Error);
                break;

            case 35:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_User_NotAuthorized);
                break;

            case 36:
                sErrorMessage = mContext.getResources().getString(R.string.Msg_NoAuthorized_Principle);
                break;

            case 37:
                sErrorMessage = mContext.getResources().getString(R.string.Error_Msg_InvalidOutletInviteCode);
                break;

            case 38:
                sErrorMessage = mContext.getResources().getString(R.string.Error_Msg_OutletAlreadyExists);
                break;

            case 39:
                sErrorMessage = mContext.getResources().getString(R.string.Error_Msg_OutletNotEligible);
                break;

            case 40:
                sErrorMessage = mContext.getResources().getString(R.string.Error_Text_RetryCountExceeded);
                break;
        }
        return sErrorMessage;
    }

    /**
     * Downloads strUrl into the application files directory under strFileName and computes an MD5
     * of the bytes on the way. It returns the hash as lowercase hex, or the string "-1" if no
     * stream opened or any step failed. The transport depends on network state: the Apache client
     * when mobile data is up, HttpURLConnection when Wi-Fi is up or the brand is "generic", and
     * nothing otherwise. Progress percentages go to downloadSyncTask when one is given.
     */
    public static String downloadAndWriteToFileWithMD5Hash(String strUrl, String strFileName,
                                                           DownloadSyncTask downloadSyncTask,
                                                           int iDeliveryNumber) {

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        byte[] buffer = null;
        long totalBytes = 0;
        // fileSize only drives the progress percentage and the empty-file log. Its -1 and -2
        // values mark kinds of failure locally and never reach the caller, which sees only the
        // hash.
        long fileSize = -2;
        // Default result, kept when the download does not complete.
        String sFileHash = String.valueOf(-1);

        try {
            String sFilePath = XnappSelfieMain.getInstance().getApplicationFilesPath();
            File fTempDocument = new File(sFilePath + "/");

            // Creates the target directory tree on first use. The result of mkdirs is not checked,
            // so a failure shows up later when the file is opened.
            if (!fTempDocument.isDirectory() || !fTempDocument.exists()) {
                fTempDocument.mkdirs();
            }

            String fileName = strFileName;
            buffer = new byte[512];
            boolean is3gStatus = false;
            boolean isWifiStatus = false;
            // A "generic" brand lets the HttpURLConnection branch run even when neither network
            // type reports connected.
            boolean isGeneric = "generic".equals(Build.BRAND.toLowerCase());
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getNetworkInfo(0) is the mobile network type; a null result or any error counts
                // as not connected.
                is3gStatus = connectivityManager.getNetworkInfo(0).isConnectedOrConnecting();
            } catch (Exception e) {
                is3gStatus = false;
                XnappLog.logWrite("downloadAndWriteToFile: is3g is null ", "CommonMethods");
            }

            try {
                // getNetworkInfo(1) is the Wi-Fi type, handled the same way.
                isWifiStatus = connectivityManager.getNetworkInfo(1).isConnectedOrConnecting();
            } catch (Exception e) {
                isWifiStatus = false;
                XnappLog.logWrite("downloadAndWriteToFile: isWifi is null ", "CommonMethods");
            }
            // Mobile data is tested first, so a device with both Wi-Fi and mobile up downloads
            // through the Apache client.
            if (is3gStatus) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(strUrl));
                HttpResponse response = FirebasePerfHttpClient.execute(client, get);
                HttpEntity entity = response.getEntity();
                fileSize = entity.getContentLength();

                is = new BufferedInputStream(entity.getContent());
            } else if (isWifiStatus || isGeneric) {
                // Wrapping the connection with FirebasePerfUrlConnection records the request in
                // Firebase Performance Monitoring. Only a 30-second connect timeout is set; reads
                // get no explicit timeout.
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(strUrl).openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(30000);
                urlConnection.connect();
                fileSize = urlConnection.getContentLength();

                is = urlConnection.getInputStream();
            }

            // is stays null when no network branch ran; that case is logged and the hash stays
            // "-1".
            if (is != null) {
                File fileDocument = new File(sFilePath, fileName);
                // An existing file is reused, and the FileOutputStream below truncates it, so old
                // content is replaced rather than appended to.
                if (!fileDocument.exists()) {
                    fileDocument.createNewFile();
                }
                FileOutputStream fileOutput = new FileOutputStream(fileDocument);
                MessageDigest md = MessageDigest.getInstance("MD5");
                DigestInputStream dis = new DigestInputStream(is, md);

                int bufferLength = 0;

                // The hash is fed from the same buffer that is written to disk, so it matches the
                // saved file byte for byte.
                while ((bufferLength = is.read(buffer)) != -1) {
                    // write the buffer to the output file
                    fileOutput.write(buffer, 0, bufferLength);
                    // add up the size so we know how much is downloaded
                    totalBytes += bufferLength;
                    md.update(buffer, 0, bufferLength);
                    // Percent of the declared length, e.g. 256 of 1024 bytes gives 25. The float
                    // ratio is cast to int, so the value is truncated.
                    int iProgressValue = (int) (((float) totalBytes / (float) fileSize) * 100);
                    if (downloadSyncTask != null) {
                        Integer[] parameters = new Integer[]{2, iDeliveryNumber, iProgressValue};
                        downloadSyncTask.doProgress(parameters);
                    }
                }
                // digest() finalizes and resets md, so it runs once, after the last chunk.
                byte[] fileBytes = md.digest();
                dis.close();
                fileOutput.close();
                is.close();
                sFileHash = convertHashToString(fileBytes);
            } else {
                XnappLog.logWrite("downloadAndWriteToFile: inputStream is null ", "CommonMethods");
                fileSize = -1;
            }
        } catch (UnknownHostException e) {
            // Unknown host, refused connection, bad URL and connect timeout are logged separately
            // but share the -2 marker. Every other exception, including a read failure mid-stream,
            // sets -1. In every failure case the returned hash stays "-1", because it is assigned
            // only after all streams close.
            XnappLog.logException("UnknownHostException downloadAndWriteToFile", e, "CommonMethods");
            fileSize = -2;
        } catch (ConnectException e) {
            XnappLog.logException("ConnectException downloadAndWriteToFile", e, "CommonMethods");
            fileSize = -2;
        } catch (MalformedURLException e) {
            XnappLog.logException("MalformedURLException downloadAndWriteToFile", e, "CommonMethods");
            fileSize = -2;
        } catch (ConnectTimeoutException e) {
            XnappLog.logException("ConnectTimeoutException downloadAndWriteToFile", e, "CommonMethods");
            fileSize = -2;
        } catch (Exception e) {
            XnappLog.logException("downloadAndWriteToFile", e, "CommonMethods");
            fileSize = -1;
        } finally {
            // The HttpURLConnection is disconnected here on both the success and the failure
            // paths.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // A declared length of 0 is only logged; the method still returns the hash of whatever was
        // read.
        if (fileSize == 0)
            XnappLog.logWrite("downloadAndWriteToFile: empty file downloaded ", "CommonMethods");
        return sFileHash;
    }

    /**
     * Downloads strUrl into strImageStorePath/strFileName with the same transport choice as
     * downloadAndWriteToFileWithMD5Hash. It returns the saved file's absolute path, or an empty
     * string if no stream opened or anything failed. Any existing file of that name is deleted
     * first, so a failure after that point leaves an empty or partial file instead of the old
     * copy.
     */
    public static String downloadImage(String strUrl, String strFileName, String strImageStorePath) {

        // lFileSize is only used for the empty-file log below; the return value is the path.
        long lFileSize = -2;
        String sFilePath = "";
        InputStream is = null;
        HttpURLConnection urlConnection = null;
        byte[] buffer = null;
        try {

            String fileName = strFileName;
            File fTempImage = new File(strImageStorePath);

            if (!fTempImage.isDirectory() || !fTempImage.exists()) {
                fTempImage.mkdirs();
            }

            buffer = new byte[512];
            boolean is3gStatus = false;
            boolean isWifiStatus = false;
            boolean isGeneric = "generic".equals(Build.BRAND.toLowerCase());
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            try {
                is3gStatus = connectivityManager.getNetworkInfo(0).isConnectedOrConnecting();
            } catch (Exception e) {
                is3gStatus = false;
                XnappLog.logWrite("downloadAndWriteToFile: is3g is null ", "CommonMethods");
            }

            try {
                isWifiStatus = connectivityManager.getNetworkInfo(1).isConnectedOrConnecting();
            } catch (Exception e) {
                isWifiStatus = false;
                XnappLog.logWrite("downloadAndWriteToFile: isWifi is null ", "CommonMethods");
            }

            if (is3gStatus) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                get.setURI(new URI(strUrl));
                HttpResponse response = FirebasePerfHttpClient.execute(client, get);
                HttpEntity entity = response.getEntity();
                lFileSize = entity.getContentLength();

                is = new BufferedInputStream(entity.getContent());
            } else if (isWifiStatus || isGeneric) {
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(strUrl).openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(30000);
                urlConnection.connect();
                lFileSize = urlConnection.getContentLength();

                is = urlConnection.getInputStream();
            }

            if (is != null) {
                File fDocument = new File(strImageStorePath, fileName);
                // Deleting and then recreating guarantees the file starts empty before the copy.
                if (fDocument.exists()) {
                    fDocument.delete();
                }
                if (!fDocument.exists()) {
                    fDocument.createNewFile();
                }

                FileOutputStream fosItemImage = new FileOutputStream(fDocument);
                MessageDigest md = MessageDigest.getInstance("MD5");
                DigestInputStream dis = new DigestInputStream(is, md);

                int bufferLength = 0;
                // No hashing or progress here; bytes are copied straight through in 512-byte
                // chunks.
                while ((bufferLength = is.read(buffer)) != -1) {
                    // write the buffer to the image file
                    fosItemImage.write(buffer, 0, bufferLength);
                }
                dis.close();
                fosItemImage.close();
                is.close();
                // The path is set only after every stream closed without error, so a non-empty
                // result means the copy loop reached end of stream.
                sFilePath = fDocument.getAbsolutePath();
            } else {
                XnappLog.logWrite("downloadAndWriteToFile: inputStream is null ", "CommonMethods");
                lFileSize = -1;
            }
        } catch (UnknownHostException e) {
            XnappLog.logException("UnknownHostException downloadAndWriteToFile", e, "CommonMethods");
            lFileSize = -2;
        } catch (ConnectException e) {
            XnappLog.logException("ConnectException downloadAndWriteToFile", e, "CommonMethods");
            lFileSize = -2;
        } catch (MalformedURLException e) {
            XnappLog.logException("MalformedURLException downloadAndWriteToFile", e, "CommonMethods");
            lFileSize = -2;
        } catch (ConnectTimeoutException e) {
            XnappLog.logException("ConnectTimeoutException downloadAndWriteToFile", e, "CommonMethods");
            lFileSize = -2;
        } catch (Exception e) {
            XnappLog.logException("downloadAndWriteToFile", e, "CommonMethods");
            lFileSize = -1;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        if (lFileSize == 0)
            XnappLog.logWrite("downloadAndWriteToFile: empty file downloaded ", "CommonMethods");
        return sFilePath;
    }

    /**
     * Renders each byte as exactly two lowercase hex digits. Adding 0x100 to the unsigned byte
     * forces a three-digit hex string whose leading "1" is then dropped, e.g. byte 0x0A gives 266,
     * then "10a", then "0a". A 16-byte MD5 digest therefore gives 32 characters.
     */
    public static String convertHashToString(byte[] mdbytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdbytes.length; i++) {
            sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Returns true only if the file opens as a ZipFile, its stream yields at least one entry, and
     * every entry can be opened through the ZipFile. An empty archive, a corrupt header or any I/O
     * error gives false. Both handles are closed in finally, and a failure while closing also
     * turns the result false.
     */
    public static boolean isValidZipFile(Context context, File fileUri) {
        boolean result = false;
        ZipFile zipFile = null;
        ZipInputStream zis = null;

        // ZipFile constructor will
        // throw exceptions for
        // anomalies

        try {

            // ZipFile reads the central directory at the end of the archive, while the
            // ZipInputStream below walks the local entry headers from the start, so damage in
            // either place makes the check fail.
            zipFile = new ZipFile(fileUri);

            // Cracking the zip file open will validate the header info. (i.e, ensure we have a good zip);
            zis = new ZipInputStream(new FileInputStream(fileUri));
            ZipEntry ze;

            // Scroll through entries; for a good zip, there will be at least
            // one entry.

            ze = zis.getNextEntry();

            if (ze != null) {
                while (ze != null) {
                    // Open each entry to check that it can be read
                    InputStream in = zipFile.getInputStream(ze);
                    long csum = ze.getCrc();
                    long compressedSize = ze.getCompressedSize();
                    String aFile = ze.getName();

                    ze = zis.getNextEntry();
                }
                result = true;
            } else {
                // If we get here, there were no
                // entries in the zip
                result = false;
            }

        } catch (ZipException e) {
            XnappLog.logException("isValidZipFile", e, context.getClass().getName());
            result = false;
        } catch (IOException e) {
            XnappLog.logException("isValidZipFile", e, context.getClass().getName());
            result = false;
        } catch (Exception e) {
            XnappLog.logException("isValidZipFile", e, context.getClass().getName());
            result = false;
        } finally {
            try {
                /* close zip file and stream*/
                if (zipFile != null) {
                    zipFile.close();
                }
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
                XnappLog.logException("isValidZipFile", e, context.getClass().getName());
                result = false;
            }
        }

        // Return the result

        return result;

    }

    /**
     * Turns a value into an SQL literal for string-built queries. Null or empty becomes the bare
     * text Null; anything else has its single quotes doubled, is trimmed and is wrapped in quotes,
     * e.g. O'Neil becomes 'O''Neil'. A value of only spaces becomes '' rather than Null, because
     * trimming happens after the emptiness test.
     */
    public static String checkForNullStrings(String strValue) {
        String strNullValue = null;
        try {
            if (strValue == null || strValue.equals(""))
                strNullValue = "Null";
            else {
                strValue = strValue.replace("'", "''");
                strValue = strValue.trim();
                strNullValue = "'" + strValue + "'";
            }
        } catch (Exception e) {
            XnappLog.logException("checkForNullStrings", e, "CommonMethods");
        }

        return strNullValue;
    }

    /**
     * Escapes single quotes for use inside an SQL string without adding outer quotes, e.g. it's
     * becomes it''s. Null and empty both give an empty string, and no trimming is done.
     */
    public static String checkNullStrings(String strValue) {
        String strNullValue = "";
        if (strValue == null || strValue.length() == 0)
            strNullValue = "";
        else {
            strNullValue = strValue.replace("'", "''");

        }
        return strNullValue;

    }

    // parses a numeric string and rounds it to the nearest int
    public static int convertStringToInteger(String sIntEntity) {

        // Empty, "''", "null" and "'null'" all give 0, as does any text Double.valueOf rejects.
        // Math.round rounds halves toward positive infinity, so "2.5" gives 3 and "-2.5" gives -2.
        int iIntegerEntity = 0;
        try {

            if (sIntEntity != null) {
                if (!(sIntEntity.equals("")) && !(sIntEntity.equals("''")) && !(sIntEntity.equals("'null'")) && !(sIntEntity.equals("null"))) {
                    double dValue = Double.valueOf(sIntEntity);
                    iIntegerEntity = (int) Math.round(dValue);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("convertStringToInteger - " + sIntEntity, e, "CommonMethods");
        }
        return iIntegerEntity;

    }

    /**
     * Parses date with fromFormat in the default locale and reformats it with toFormat. English
     * month and day names are forced when the principle's date-format locale flag is 1. Null or
     * empty input returns an empty string. Only ParseException is caught, so an invalid pattern or
     * missing principle parameters reach the caller as exceptions.
     */
    public static String convertDateFormat(String date, String fromFormat, String toFormat) {

        String strNewDate = "";
        try {
            if (date != null && !date.isEmpty()){
                SimpleDateFormat fromDateFormat = new SimpleDateFormat(fromFormat);
                Date thisDate = fromDateFormat.parse(date);
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getDateFormatLocale() == 1)//en
                    fromDateFormat = new SimpleDateFormat(toFormat, Locale.ENGLISH);
                else
                    fromDateFormat = new SimpleDateFormat(toFormat);
                strNewDate = fromDateFormat.format(thisDate);
            }else{
                return strNewDate;
            }

        } catch (ParseException e) {
            XnappLog.logException("convertDateFormat", e, mContext.getClass().getSimpleName());
        }
        return strNewDate;
    }

    /**
     * Whole days from now until strExpiryDate. The millisecond gap is divided as a long before it
     * is widened to float, so the fraction is dropped toward zero: 36 hours ahead gives 1, 36
     * hours past gives -1, and anything within a day either way gives 0. Null, empty or
     * unparseable input also gives 0.
     */
    public static float dateDifference(String strExpiryDate, String format) {
        float dateDiff = 0;
        try {
            if (strExpiryDate != null && !strExpiryDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                Date systemDate = new Date();
                Date expiryDate = dateFormat.parse(strExpiryDate);
                dateDiff = (expiryDate.getTime() - systemDate.getTime()) / (24 * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            XnappLog.logException("dateDifference", e, mContext.getClass().getSimpleName());
        }
        return dateDiff;
    }

    /**
     * Whole days from strExpiryDate to strNewDate, positive when the second date is later and
     * truncated toward zero the same way. A parse failure or a null argument gives 0.
     */
    public static float dateDifference(String strExpiryDate, String strNewDate, String format) {
        float dateDiff = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Date dateOne = dateFormat.parse(strExpiryDate);
            Date dateTwo = dateFormat.parse(strNewDate);
            dateDiff = (dateTwo.getTime() - dateOne.getTime()) / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            XnappLog.logException("dateDifference", e, mContext.getClass().getSimpleName());
        }
        return dateDiff;
    }

    /**
     * Hours left until strExpiryDate within its last partial day: the gap is divided down to whole
     * hours and taken modulo 24, so 50 hours ahead gives 2 and 23 hours gives 23. A past date
     * gives a negative value because Java's remainder keeps the dividend's sign, e.g. 5 hours ago
     * gives -5.
     */
    public static float timeDifference(String strExpiryDate, String format) {
        float timeDiff = 0;
        try {
            if (strExpiryDate != null && !strExpiryDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                Date systemDate = new Date();
                Date expiryDate = dateFormat.parse(strExpiryDate);

                timeDiff = ((expiryDate.getTime() - systemDate.getTime()) / (60 * 60 * 1000) % 24);
            }
        } catch (Exception e) {
            XnappLog.logException("timeDifference", e, mContext.getClass().getSimpleName());
        }
        return timeDiff;
    }

    // returns "yyyy-MM-dd" when blDateOnly is set, otherwise "yyyy-MM-dd HH:mm:ss"
    public static String getDateTime(Calendar calendar, boolean blDateOnly) {
        // Builds the string by hand from fields in the Calendar's own time zone, padding each part
        // to two digits, so five past nine prints as 09:05. HOUR_OF_DAY keeps the time on a
        // 24-hour clock.
        String sHour = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        if (sHour.length() == 1) {
            sHour = "0" + sHour;
        }
        String sMinute = Integer.toString(calendar.get(Calendar.MINUTE));
        if (sMinute.length() == 1) {
            sMinute = "0" + sMinute;
        }
        String sSecond = Integer.toString(calendar.get(Calendar.SECOND));
        if (sSecond.length() == 1) {
            sSecond = "0" + sSecond;
        }
        String sDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        if (sDay.length() == 1) {
            sDay = "0" + sDay;
        }
        // Calendar months count from 0, hence the +1, so the first month prints as 01.
        String sMonth = Integer.toString(calendar.get(Calendar.MONTH) + 1);
        if (sMonth.length() == 1) {
            sMonth = "0" + sMonth;
        }
        // The year is not padded, so years below 1000 come out with fewer than four digits.
        String sYear = Integer.toString(calendar.get(Calendar.YEAR));
        if (blDateOnly) {
            return sYear + "-" + sMonth + "-" + sDay;
        }
        return sYear + "-" + sMonth + "-" + sDay + " " + sHour + ":" + sMinute + ":" + sSecond;
    }

    /**
     * Same sentinel handling as convertStringToInteger, without rounding. Empty, "''", "null",
     * "'null'" and unparseable text give 0.0, while "1e3" parses to 1000.0 because Double.valueOf
     * accepts exponent form.
     */
    public static double convertStringToDouble(String sDbValue) {

        double dResultValue = 0.0d;
        try {
            if (sDbValue != null) {
                if (!(sDbValue.equals("")) && !(sDbValue.equals("''")) && !(sDbValue.equals("'null'")) && !(sDbValue.equals("null")))
                    dResultValue = Double.valueOf(sDbValue);
            }
        } catch (Exception e) {
            XnappLog.logException("convertStringToDouble - " + sDbValue, e, "CommonMethods");
        }
        return dResultValue;

    }


    // function to format the decimal places for double
    public static String formatDoubleToString(double dDoubleValue) {
        // The principle's configured decimal places become both the minimum and the maximum
        // fraction digits in the overload below.
        int iMaxDecimalPlaces = XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces();
        return formatDoubleToString(dDoubleValue, iMaxDecimalPlaces);
    }

    // function to format the decimal places for double
    public static String formatDoubleToString(double dValue, int iDecimalPlaces) {
        // Formats with the grouping and decimal separators of the location's locale and exactly
        // iDecimalPlaces fraction digits, rounding half-even as NumberFormat does by default.
        // 1234.5 with 2 places gives "1,234.50" under an English locale and "1.234,50" under a
        // locale that uses a comma for decimals. Any failure, such as missing location parameters,
        // returns an empty string.
        String sValue = "";
        try {
            String sLocale = XnappSelfieMain.getInstance().getLocationParameters().getLocale();
            Locale locale = new Locale(sLocale);
            NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
            numberFormat.setMaximumFractionDigits(iDecimalPlaces);
            numberFormat.setMinimumFractionDigits(iDecimalPlaces);
            sValue = numberFormat.format(dValue);
        } catch (Exception e1) {
            XnappLog.logWrite("Exception in formatDoubleToString " + e1, "CommonMethods");
        }
        return sValue;
    }

    /**
     * Produces a dot-decimal string by patching the locale output. 1234 formats as "1,234", has no
     * dot, loses its commas and gains ".00", giving "1234.00". 1234.5 gives "1,234.5", whose
     * one-digit fraction gets a trailing 0 and loses its commas, giving "1234.50". When the
     * fraction already has two or more digits the locale string is returned as is, commas
     * included, e.g. "1,234.56".
     */
    public static String formatDoubleToStringWithDots(double dValue) {
        String sValue = "";
        try {
            final String sLocale = XnappSelfieMain.getInstance().getLocationParameters().getLocale();
            final Locale locale = new Locale(sLocale);
            final NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
            numberFormat.setMaximumFractionDigits(XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
            sValue = numberFormat.format(dValue);
            if (!sValue.contains(".")) {
                sValue = sValue.replace(",", "");
                sValue = sValue + ".00";
            } else {
                String strPathValue = sValue.substring(sValue.lastIndexOf(".") + 1);
                if (strPathValue.length() < 2) {
                    strPathValue += "0";
                    String strMainValue = sValue.substring(0, sValue.lastIndexOf("."));
                    strMainValue = strMainValue.replace(",", "");
                    sValue = strMainValue + "." + strPathValue;
                }
            }
        } catch (Exception e1) {
            XnappLog.logWrite("Exception in formatDoubleToStringWithDots " + e1, "CommonMethods");
        }
        return sValue;
    }


    /**
     * Rounds to the given number of decimals by scaling by 10^n, rounding to a long and scaling
     * back, e.g. 1.2345 with 2 gives 123.45, then 123, then 1.23. Math.round sends halves toward
     * positive infinity, so -0.5 at 0 digits gives 0. A negative digit count returns 0 instead of
     * a rounded value.
     */
    public static double getRoundedValue(double value, int numberOfDigitsAfterDecimalPoint) {
        double dValue = 0;
        if (numberOfDigitsAfterDecimalPoint >= 0) {
            try {
                long iDigitPlaces = (long) Math.pow(10, numberOfDigitsAfterDecimalPoint);
                dValue = (double) Math.round((value * iDigitPlaces)) / iDigitPlaces;
            } catch (Exception e) {
                XnappLog.logException("getRoundedValue", e, "CommonMethods");
            }
        }
        return dValue;
    }

    /**
     * Thin wrapper over getRoundedValue with the same rounding rule and the same 0 result for a
     * negative decimal count.
     */
    public static double roundDecimal(double value, int iDecimalValue) {
        double dTempValues = 0;
        int iRoundingValue = iDecimalValue;
        try {
            dTempValues = getRoundedValue(value, iRoundingValue);
        } catch (Exception e1) {
            XnappLog.logException("roundDecimal", e1, "CommonMethods");
        }
        return dTempValues;
    }


    /**
     * Cuts the value toward zero at the principle's decimal places with BigDecimal, then formats
     * it with locale separators through formatDoubleToString. 2.999 at 2 places gives 2.99 and
     * -2.999 gives -2.99. BigDecimal.valueOf starts from the double's shortest decimal text, so
     * 0.29 stays 0.29 instead of dropping to 0.28 through binary error.
     */
    public static String roundDecimalDown(double value) {
        String roundedDownValue = "";
        try {
            BigDecimal bigDecimal = BigDecimal.valueOf(value);
            bigDecimal = bigDecimal.setScale(XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces(), RoundingMode.DOWN);
            value = bigDecimal.doubleValue();
            roundedDownValue = CommonMethods.formatDoubleToString(value, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        } catch (Exception e) {
            XnappLog.logException("roundDecimalDown", e, "CommonMethods");
        }
        return roundedDownValue;
    }

    /**
     * Rounds away from zero at the given decimals and returns BigDecimal's own text with no locale
     * formatting. 2.001 at 2 gives "2.01", -2.001 gives "-2.01", and 2.5 at 0 gives "3". A
     * negative decimals value rounds to tens or hundreds, and toString may then use exponent form
     * such as "1E+1".
     */
    public static String roundDecimalUp(double value, int decimals) {
        String roundedUpValue = "";
        try {
            BigDecimal bigDecimal = BigDecimal.valueOf(value);
            bigDecimal = bigDecimal.setScale(decimals, RoundingMode.UP);
            roundedUpValue = bigDecimal.toString();
        } catch (Exception e) {
            XnappLog.logException("roundDecimalUp", e, "CommonMethods");
        }

        return roundedUpValue;
    }

    /**
     * Rounds to the nearest 0.05 by scaling by 20, adding 0.5 and truncating through a long cast,
     * then formats with two decimals in the location locale. 1.23 gives 24.6 + 0.5 = 25.1, then
     * 25, then 1.25; 1.22 gives 24.9, then 24, then 1.20. The cast truncates toward zero, so
     * negative amounts follow a different rule, e.g. -1.23 gives -24.1, then -24, then -1.20. A
     * formatting failure returns null.
     */
    public static String getCentsRoundValue(double value) {
        String centsRoundValue = null;
        double cents = ((long) ((value * 20) + 0.5)) / 20.0;
        try {
            centsRoundValue = localizedFormat(cents, new Locale(XnappSelfieMain.getInstance().getLocationParameters().getLocale()));
        } catch (Exception e) {
            XnappLog.logException("getCentsRoundValue", e, "CommonMethodsV2");
        }
        return centsRoundValue;
    }


    /**
     * Formats with grouping and exactly two decimals using the locale's separators, e.g. 1234567.8
     * gives "1,234,567.80" in English. The pattern has no required integer digit, so 0 would print
     * as ".00"; it gets a leading "0" to read "0.00".
     */
    public static String localizedFormat(double value, Locale locale) {
        String sValue = "";
        try {
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            df.applyPattern("###,###.00");
            sValue = df.format(value);
            if (value == 0)
                sValue = "0" + sValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sValue;
    }


    /**
     * Parses strDate with strFormat after turning each "T" into a space, so an ISO-style value
     * with a T separator fits a "yyyy-MM-dd HH:mm:ss" pattern. Blank input, null input and parse
     * failures all return the current time, so a failed parse looks like the present moment to the
     * caller.
     */
    public static Date convertStrToDate(String strDate, String strFormat) {
        Date dtDate = new Date();
        try {
            if (strDate.contains("T")) {
                strDate = strDate.replace('T', ' ');
            }
            if (strDate.trim().length() > 0) {
                SimpleDateFormat dtDateFormat = new SimpleDateFormat(strFormat);
                dtDate = dtDateFormat.parse(strDate);
            }
        } catch (Exception e) {
            XnappLog.logException("convertStrToDate", e, "CommonMethods");
        }
        return dtDate;

    }

    /**
     * Same as above, but the string is read as GMT when blTimeZone is true; blank or bad input
     * still falls back to the current time.
     */
    public static Date convertStrToDate(String strDate, String strFormat, boolean blTimeZone) {
        Date dtDate = new Date();
        try {
            if (strDate.contains("T")) {
                strDate = strDate.replace('T', ' ');
            }
            if (strDate.trim().length() > 0) {
                SimpleDateFormat dtDateFormat = new SimpleDateFormat(strFormat);
                if (blTimeZone) {
                    dtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                }
                dtDate = dtDateFormat.parse(strDate);
            }
        } catch (Exception e) {
            XnappLog.logException("convertStrToDate", e, "CommonMethods");
        }
        return dtDate;

    }

    /**
     * Formats in the device time zone, with English names when the principle date-format locale
     * flag is 1 and the default locale otherwise. A null date or missing parameters give an empty
     * string.
     */
    public static String convertDateToStr(Date dtDate, String strFormat) {
        String strDateToString = "";
        try {

            SimpleDateFormat dateFormat;
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDateFormatLocale() == 1)//en
                dateFormat = new SimpleDateFormat(strFormat, Locale.ENGLISH);
            else
                dateFormat = new SimpleDateFormat(strFormat);

            strDateToString = dateFormat.format(dtDate);

        } catch (Exception e) {
            XnappLog.logException("convertDateToStr", e, "CommonMethods");
        }
        return strDateToString;

    }


    /**
     * Formats an epoch-millisecond value with an English locale, in GMT when blTimeZone is true,
     * e.g. 0 with "HH:mm" in GMT gives "00:00".
     */
    public static String convertDateInMsToStr(long lDate, String sFormat, boolean blTimeZone) {
        String strDateToString = "";
        try {
            SimpleDateFormat dtDateFormat = new SimpleDateFormat(sFormat, new Locale("en"));
            if (blTimeZone) {
                dtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
            strDateToString = dtDateFormat.format(new Date(lDate));
        } catch (Exception e) {
            XnappLog.logException("convertDateToStr", e, "CommonMethods");
        }
        return strDateToString;

    }

    /**
     * Uppercases the first letter at the start or after whitespace and lowercases every other
     * letter. Any non-letter that is not whitespace also clears the after-whitespace state, so
     * "jean-luc o'NEIL" becomes "Jean-luc O'neil" and "3RD floor" becomes "3rd Floor". Null
     * returns an empty string.
     */
    public static String convertToStartCase(String sSourceString) {

        if (sSourceString == null) {
            return "";
        }
        boolean bWhiteSpace = true;
        char[] arrChars = sSourceString.toCharArray();
        for (int i = 0; i < arrChars.length; ++i) {
            if (Character.isLetter(arrChars[i])) {
                if (bWhiteSpace) {
                    arrChars[i] = Character.toUpperCase(arrChars[i]);
                    bWhiteSpace = false;
                } else {
                    arrChars[i] = Character.toLowerCase(arrChars[i]);
                }

            } else {
                bWhiteSpace = Character.isWhitespace(arrChars[i]);
            }
        }
        return new String(arrChars);

    }

    /**
     * Decodes the file, scales it to 75 by 75 pixels without keeping the aspect ratio, and clips
     * it to a circle with a thin gray outline. An unreadable file gives a drawable with no bitmap.
     * The mContext parameter shadows the static field, so resources come from the caller's
     * context.
     */
    public static BitmapDrawable getCircularBitmap(Context mContext, String sFilePath) {
        BitmapDrawable dTemp = null;
        int width = 75;
        int height = 75;
        Bitmap itemBmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = DisplayMetrics.DENSITY_HIGH;
        itemBmp = BitmapFactory.decodeFile(sFilePath, options);
        if (itemBmp != null) {
            itemBmp = Bitmap.createScaledBitmap(itemBmp, width, height, true);
        }
        itemBmp = getCircularBitmapWithWhiteBorder(itemBmp);
        dTemp = new BitmapDrawable(mContext.getResources(), itemBmp);
        return dTemp;
    }

    /**
     * Draws the source through a clamped BitmapShader as a filled circle whose radius is half the
     * shorter side, centred in a transparent ARGB_8888 bitmap of the same size. It then strokes a
     * 0.5-pixel gray ring at the radius minus 0.25, so the stroke stays just inside the edge. A
     * 100 by 60 input gives radius 30, and everything outside the circle stays transparent. Null
     * or recycled input returns null.
     */
    public static Bitmap getCircularBitmapWithWhiteBorder(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        final Canvas canvas = new Canvas(outputBitmap);
        float radius = (width > height ? height : width) / 2.0f;
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        // Clearing the shader makes the ring a flat color instead of more image pixels.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(0.5f);
        canvas.drawCircle(width / 2, height / 2, radius - 0.25f, paint);
        return outputBitmap;

    }

    /**
     * Recolors the view's existing background in place for shape, gradient and plain color
     * drawables, which keeps their shape and corners. Any other drawable type, or no background,
     * is left untouched.
     */
    public static void setViewBackgroud(Context mContext, View lnContainer, int iResId) {
        Drawable bgShape = lnContainer.getBackground();
        if (bgShape instanceof ShapeDrawable) {
            ((ShapeDrawable) bgShape).getPaint().setColor(mContext.getResources().getColor(iResId));
        } else if (bgShape instanceof GradientDrawable) {
            ((GradientDrawable) bgShape).setColor(mContext.getResources().getColor(iResId));
        } else if (bgShape instanceof ColorDrawable) {
            ((ColorDrawable) bgShape).setColor(mContext.getResources().getColor(iResId));
        }
    }

    /**
     * Same recoloring from a color string. Color.parseColor throws IllegalArgumentException for
     * text it cannot read, such as a hex value without '#', before any drawable is touched.
     */
    public static void setViewBackgroudWithColorCode(View lnContainer, String sHexColorCode) {
        Drawable backgroundDrawable = lnContainer.getBackground();
        int colorCode = Color.parseColor(sHexColorCode);
        if (backgroundDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(colorCode);
        } else if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setColor(colorCode);
        } else if (backgroundDrawable instanceof ColorDrawable) {
            ((ColorDrawable) backgroundDrawable).setColor(colorCode);
        }

    }


    /**
     * Maps an order status code to a localized label: -1 pending, 0 confirmed, 1 delivered, 2
     * cancelled, 3 invoiced, 4 blocked, 5 acknowledged change, 6 not delivered, 7 submitted, 8
     * accepted. Any other code gives an empty string.
     */
    public static String getOrderStatusText(int iOrderStatus) {
        String sOrderStatus = "";
        switch (iOrderStatus) {

            case 0:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Confirmed);
                break;
            case 1:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Delivered);
                break;
            case 2:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Cancelled);
                break;
            case 3:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Invoiced);
                break;
            case 4:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Blocked);
                break;
            case 5:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Acknowledged_change);
                break;
            case 6:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Not_Delivered);
                break;
            case -1:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Pending);
                break;
            case 7:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Submitted);
                break;
            case 8:
                sOrderStatus = mContext.getResources().getString(R.string.LblText_Order_Status_Accepted);
                break;
            default:
                sOrderStatus = "";
        }
        return sOrderStatus;
    }

    /**
     * Decodes the file tagged as high density and wraps it in a drawable using the static
     * context's resources. A null path or a failed decode still returns a drawable, one whose
     * bitmap is null.
     */
    public static BitmapDrawable getImageBitmap(String sFilePath) {

        BitmapDrawable dTemp = null;
        Bitmap itemBmp = null;
        if (sFilePath != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDensity = DisplayMetrics.DENSITY_HIGH;
                itemBmp = BitmapFactory.decodeFile(sFilePath, options);
            } catch (Exception e) {
                XnappLog.logException("BitmapDrawable", e, "CommonMethods");
            }
        }
        dTemp = new BitmapDrawable(mContext.getResources(), itemBmp);
        return dTemp;
    }

    /**
     * Matches hierarchy codes by substring in order, but every branch and the fallback return the
     * same default category drawable, so the result does not depend on the code. A null code
     * throws from contains.
     */
    public static int getCategoryImage(String hierarchyCode) {
        int catImage;
        if (hierarchyCode.contains("441743")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310260")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441948")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("312726")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("431475")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310982")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("431333")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("431332")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("473439")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("473440")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("431476")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("321162")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310363")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("320611")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310364")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310389")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("443184")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441744")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310985")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310278")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310104")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("321167")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("433259")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310368")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310279")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("310205")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441742")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441846")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441845")) {
            catImage = R.drawable.category_default;
        } else if (hierarchyCode.contains("441741")) {
            catImage = R.drawable.category_default;
        } else {
            catImage = R.drawable.category_default;
        }
        return catImage;
    }


    /**
     * Drops the fraction for whole values, so 5.0 prints as "5", while 5.25 prints with the
     * principle's decimal places, e.g. "5.25" at 2. A value such as 5.001 is not whole and prints
     * as "5.00" at 2 places. Both paths use the locale formatter.
     */
    public static String convertDoubleToStringWithoutEmptyDecimal(double dPrice) {
        if (dPrice == Math.round(dPrice)) {
            return formatDoubleToString(dPrice, 0);
        } else {
            return formatDoubleToString(dPrice, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
        }
    }


    /**
     * Reports an emulator when any Build field matches a known pattern: a fingerprint starting
     * with "generic" or "unknown", SDK model names, a Genymotion manufacturer, or a generic brand
     * and device together. These are heuristics, so any device that reports such values also
     * returns true.
     */
    public static boolean isEmulator() {
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        return false;
    }

    /**
     * Shows an icon for each promotion type: 1, 3, 5 and 8 amount off; 2 and 6 percentage off; 4,
     * 7 and 9 free goods. Any other type hides the view with GONE, so it takes no layout space.
     */
    public static void getPromoTypeImage(int iPromotionType, ImageView imgPromoIcon) {
        switch (iPromotionType) {
            case 1:
            case 5:
            case 3:
            case 8:
                imgPromoIcon.setVisibility(View.VISIBLE);
                imgPromoIcon.setImageResource(R.mipmap.promo_amount_off);
                break;

            case 6:
            case 2:
                imgPromoIcon.setVisibility(View.VISIBLE);
                imgPromoIcon.setImageResource(R.mipmap.promo_percentage_off);
                break;

            case 7:
            case 4:
            case 9:
                imgPromoIcon.setVisibility(View.VISIBLE);
                imgPromoIcon.setImageResource(R.mipmap.promo_free_goods);
                break;

            default:
                imgPromoIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Types 1, 5, 2 and 6 all fall through to the red cash-discount label, and type 4 gets the
     * green free-goods label. Every other type leaves the TextView's text and color as they were,
     * so a reused row keeps its old values unless the caller resets them.
     */
    public static void setPromoTypeDesc(int iPromotionType, TextView tvPromoTypeDesc) {
        switch (iPromotionType) {
            case 1:
            case 5:

            case 2:
            case 6:

                tvPromoTypeDesc.setText(mContext.getResources().getText(R.string.LblText_CashDiscount));
                tvPromoTypeDesc.setTextColor(mContext.getResources().getColor(R.color.txt_red));
                break;

            case 4:
                tvPromoTypeDesc.setText(mContext.getResources().getText(R.string.LblText_FreeGoods));
                tvPromoTypeDesc.setTextColor(mContext.getResources().getColor(R.color.txt_green));
                break;
        }
    }

    /**
     * Localized name for promotion types 1 to 9; any other value gives an empty string.
     */
    public static String getPromotionType(int iPromotionType) {
        String sPromotionType = "";
        switch (iPromotionType) {
            case 1:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_AmountOffLineItem);
                break;
            case 2:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_PercentageOffLineItem);
                break;
            case 3:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_NetPriceOffLineItem);
                break;
            case 4:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_FreegoodsExclusive);
                break;
            case 5:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_AmountOffInvoice);
                break;
            case 6:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_PercentageOffInvoice);
                break;
            case 7:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_FreegoodsInclusive);
                break;
            case 8:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_LoyaltyPromotion);
                break;
            case 9:
                sPromotionType = mContext.getResources().getString(R.string.Lbl_promo_ScratchCard);
                break;
            default:
                sPromotionType = "";
        }
        return sPromotionType;
    }

    /**
     * Decodes the watermark from the path stored in the principle image details; despite the
     * getter's URL wording, the value is passed to decodeFile as a local path. A null or empty
     * path, or a failed decode, gives a drawable without a bitmap.
     */
    public static BitmapDrawable getPrincipleWaterMarkDrawable() {
        BitmapDrawable dTemp = null;
        Bitmap itemBmp = null;
        String sWaterMarkUrl = XnappSelfieMain.getInstance().getPrincipleImageDetails().getStrWaterMarkURLPath();
        if (sWaterMarkUrl != null) {
            if (!sWaterMarkUrl.equals("")) {
                try {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDensity = DisplayMetrics.DENSITY_HIGH;
                    itemBmp = BitmapFactory.decodeFile(sWaterMarkUrl, options);
                } catch (Exception e) {
                    XnappLog.logException("BitmapDrawable", e, "CommonMethods");
                }
            }
        }
        dTemp = new BitmapDrawable(mContext.getResources(), itemBmp);
        return dTemp;
    }


    /**
     * Converts dp using the screen's physical horizontal dpi rather than its density bucket. With
     * xdpi 320, 10 dp gives 10 × 320 / 160 = 20 px; with xdpi 300 it gives 18.75, rounded to 19.
     */
    public static int dpToPx(float sourceDp) {
        float xDpi = mContext.getResources().getDisplayMetrics().xdpi;

        return Math.round(sourceDp * (xDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Finds a column name without regard to case and returns its 1-based position, e.g. "code" in
     * {"ID", "Code"} gives 2. -1 means not found, the first match wins on duplicates, and a null
     * entry in the array throws.
     */
    public static int getDBColumnPosition(String[] arrSelectedColumnList, String sColumnName) {
        int iSelectedColPosition = -1;

        for (int iSelectedCounter = 0; iSelectedCounter < arrSelectedColumnList.length; iSelectedCounter++) {
            if (arrSelectedColumnList[iSelectedCounter].equalsIgnoreCase(sColumnName)) {
                iSelectedColPosition = iSelectedCounter + 1;
                break;
            }
        }
        return iSelectedColPosition;
    }

    /**
     * Identical to getDBColumnPosition: same 1-based result and -1 when the column is absent.
     */
    public static int getDBColumnPositionV1(String[] arrSelectedColumnList, String sColumnName) {
        int iSelectedColPosition = -1;

        for (int iSelectedCounter = 0; iSelectedCounter < arrSelectedColumnList.length; iSelectedCounter++) {
            if (arrSelectedColumnList[iSelectedCounter].equalsIgnoreCase(sColumnName)) {
                iSelectedColPosition = iSelectedCounter + 1;
                break;
            }
        }
        return iSelectedColPosition;
    }

    /**
     * Splits the comma-separated recipients and sends on a new background thread, so the method
     * returns before delivery and send errors are only logged. A null or empty address list sends
     * nothing. Spaces after commas stay in the addresses, because the split is on "," alone.
     */
    public static void sendMail(final String strMailTo, final String strSubject, final String strBody) {
        try {
            if (strMailTo != null && strMailTo.length() != 0) {

                final String[] strarrTo = strMailTo.split(",");
                Thread sendMailThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Mail m = new Mail(strarrTo, strSubject, strBody);
                            m.send();
                        } catch (Exception e) {
                            XnappLog.logException("sendMail", e, "CommonMethods");
                        }
                    }
                });
                sendMailThread.start();
            }
        } catch (Exception e) {
            XnappLog.logException("sendMail", e, "CommonMethods");
        }
    }

    /**
     * Measures the default display width in pixels on the first call and caches it in screenWidth.
     * Every later call returns the cached value, whichever context is passed.
     */
    public static int getScreenWidth(Context mContext) {

        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    /**
     * True only when the active network reports connected; no active network, as in airplane mode,
     * gives false. This checks the state of the link, not whether a server can be reached.
     */
    public static boolean isConnected() {
        boolean connected = false;
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        if (netInfo != null) {
            connected = netInfo.isConnected();
        }
        return connected;
    }


    /**
     * Deletes everything under file recursively, each child after its own contents. The starting
     * directory is kept when rmdir is false, so clearDirectory(dir, false) empties dir, while a
     * plain file passed with rmdir true is simply deleted.
     */
    public static void clearDirectory(File file, boolean rmdir) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
                clearDirectory(child, true);
        }
        if (rmdir) {
            file.delete();
        }
    }

    /**
     * Copies src to dst in 1 KB chunks, creating or truncating dst. The nested finally blocks
     * close the output before the input on every path, and I/O errors reach the caller.
     */
    public static void copyFile(java.io.File src, java.io.File dst) throws java.io.IOException {
        java.io.InputStream in = new java.io.FileInputStream(src);
        try {
            java.io.OutputStream out = new java.io.FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; the > 0 test ends the loop there.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);

                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Only writes a trace line with the first division ID, or a note that the list is empty. It
     * changes no state and ignores its argument.
     */
    public static void checkDivisionId(Context mContext) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        if (xnappSelfieMain.getarrDivisionDetails().size() > 0) {
            XnappLog.logWrite("Division Id: " + ((DivisionDetails) xnappSelfieMain.getarrDivisionDetails().get(0)).getDivisionID(), "OrderSummary", 2, "TRACE", false);
        } else {
            XnappLog.logWrite("Division Empty", "OrderSummary", 2, "TRACE", false);
        }
    }

    /**
     * Must run before the methods that read mContext; each call replaces the previous context.
     */
    public static void setContext(Context mContext) {
        CommonMethods.mContext = mContext;
    }

    /**
     * Records the caller's class name in the shared loaded list and reports whether it was already
     * there. The first call for a class returns false and adds the name; later calls return true
     * until checkIfActivityDestroy removes it. If the list is null nothing is recorded and the
     * result is false.
     */
    public static boolean checkIfActivityOrMethodLoaded(Context mContext) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        ArrayList<String> loadedClassesAndMethodsArrayList = xnappSelfieMain.loadedClassesAndMethodsArrayList;
        if (loadedClassesAndMethodsArrayList != null && loadedClassesAndMethodsArrayList.contains(mContext.getClass().getName())) {
            XnappLog.logWrite("Activity already loaded: ", mContext.getClass().getSimpleName(), 2, "TRACE", false);
            return true;
        } else {
            if (loadedClassesAndMethodsArrayList != null) {
                loadedClassesAndMethodsArrayList.add(mContext.getClass().getName());
            }
            return false;
        }
    }

    /**
     * Removes the class name added by checkIfActivityOrMethodLoaded and logs sMessage, so the next
     * load of that class counts as new. A name not in the list is ignored, and a null list is
     * caught and logged.
     */
    public static void checkIfActivityDestroy(Context mContext, String sMessage) {
        try {
            XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
            if (xnappSelfieMain.loadedClassesAndMethodsArrayList.contains(mContext.getClass().getName())) {
                xnappSelfieMain.loadedClassesAndMethodsArrayList.remove(mContext.getClass().getName());
                XnappLog.logWrite(sMessage, mContext.getClass().getSimpleName(), 2, "TRACE", false);
            }
        } catch (Exception e) {
            XnappLog.logException("checkIfActivityDestroy", e, mContext.getClass().getSimpleName());
        }
    }

    /**
     * Uppercases the first character of each space-separated word and lowercases the rest, so
     * "hello WORLD" becomes "Hello World". A space is appended after each word until the output
     * reaches the input's length, so runs of spaces are kept, e.g. "a  b" gives "A  B".
     */
    public static String toCamelCase(final String init) {
        if (init == null)
            return null;

        final StringBuilder ret = new StringBuilder(init.length());

        for (final String word : init.split(" ")) {
            if (!word.isEmpty()) {
                ret.append(word.substring(0, 1).toUpperCase());
                ret.append(word.substring(1).toLowerCase());
            }
            if (!(ret.length() == init.length()))
                ret.append(" ");
        }

        return ret.toString();
    }

    /**
     * Decodes in two passes. The bounds-only pass reads the image size without allocating pixels,
     * then calculateInSampleSize picks a subsampling factor for the real decode, which keeps
     * memory near the requested size. A missing or undecodable file gives null.
     */
    public static Bitmap decodeSampledBitmap(String strImgPath, int reqWidth, int reqHeight) {
        Bitmap currentBitmap;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strImgPath, options);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        currentBitmap = BitmapFactory.decodeFile(strImgPath, options);
        return currentBitmap;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, so the decoded image stays at
     * least about as large as requested on one side. A 4000 by 3000 image for 1000 by 1000 gives
     * ratios 3 and 4, hence 3. Images within both limits get 1, meaning no subsampling. Both
     * requested sizes must be above 0 for the ratios to be meaningful.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);


            // Choose the smallest ratio as inSampleSize value
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }


        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation of the file at img_url and returns a copy of bitmap rotated by
     * that angle, or with its orientation unchanged when none is recorded. null is returned if the
     * file's metadata or the bitmap cannot be read.
     */
    public static Bitmap rotateImage(Bitmap bitmap, String img_url) {
        try {
            ExifInterface exif = new ExifInterface(img_url);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            rotationAngle = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            return rotatedBitmap;
        } catch (Exception e) {
            XnappLog.logException("rotateImage", e, mContext.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Only the three pure rotation tags are mapped. Normal, unknown, mirrored and transposed
     * orientations all give 0, so flips are not undone.
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * The loop body is empty; the for-update appends str once per pass, so "ab" with 3 gives
     * "ababab". A count of 0 or less returns an empty string, and a null str appends the text
     * "null" each time.
     */
    public static String replicateString(String str, int strTimes) {
        String sValue = "";
        try {
            for (int i = 0; i < strTimes; i++, sValue += str) ;
        } catch (Exception e) {
            XnappLog.logException("replicateString", e, mContext.getClass().getSimpleName());
        }
        return sValue;
    }


    /**
     * On API 23 and above, checks each permission and, if any is missing, requests only the
     * missing ones and returns false. The user's answer arrives later in the activity's permission
     * callback under iRequestID. Below API 23 permissions are granted at install time, so true is
     * returned. An exception is logged and gives false.
     */
    public static boolean isPermissionGranted(Activity mActivity, String[] strPermissionArr, int iRequestID) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                boolean bPermissionStatus = true;
                ArrayList<String> arrayListNotGrantedPermissions = new ArrayList<>();
                for (int iCount = 0; iCount < strPermissionArr.length; iCount++) {
                    if (mActivity.checkSelfPermission(strPermissionArr[iCount]) != PackageManager.PERMISSION_GRANTED) {
                        bPermissionStatus = false;
                        arrayListNotGrantedPermissions.add(strPermissionArr[iCount]);
                    }
                }
                if (arrayListNotGrantedPermissions.size() > 0) {
                    bPermissionStatus = false;
                    ActivityCompat.requestPermissions(mActivity,
                            arrayListNotGrantedPermissions.toArray(new String[arrayListNotGrantedPermissions.size()]),
                            iRequestID);
                } else {
                    bPermissionStatus = true;
                }
                return bPermissionStatus;
            } else {
                return true;
            }
        } catch (Exception ex) {
            XnappLog.logException("isPermissionGranted", ex, "CommonMethods");
        }
        return false;
    }


    /**
     * Joins the event name and suffix with an underscore. When that exceeds 32 characters, the end
     * of the name is cut by the excess and the suffix is appended without the underscore: a
     * 30-character name with "add_to_cart" makes 42, so the name is cut to 20 and the result has
     * 31 characters. The name must be at least as long as the excess, or substring throws.
     */
    public static String getValidFirebaseEvent(String sEventName, String sSuffix) {
        String strNewEventName = sEventName + "_" + sSuffix;
        int iEventNameMaxLength = 32;
        if (strNewEventName.length() > iEventNameMaxLength) {
            int iEventNameExceedLength = strNewEventName.length() - iEventNameMaxLength;
            strNewEventName = sEventName.substring(0, sEventName.length() - iEventNameExceedLength) + sSuffix;
        }

        return strNewEventName;
    }

    /**
     * Posts a notification that opens PrincipleListActivity for a deep link or
     * NotificationDummyActivity otherwise, reusing a running instance through CLEAR_TOP and
     * SINGLE_TOP. The notification ID is always 1, so each new notification replaces the previous
     * one.
     */
    public static void showNotification(Context context, String title, String message, boolean isDeeplink) {
        Intent intent = new Intent(context, PrincipleListActivity.class);

        if (isDeeplink) {
            intent = new Intent(context, PrincipleListActivity.class);
        } else {
            intent = new Intent(context, NotificationDummyActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "3000")
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true).setChannelId("3000")
                        .setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a registered channel. Creating channel "3000" on
        // every call does no harm, because re-creating an existing channel only updates its name
        // and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("3000", "ORDER_STATUS_UPDATE", importance);
            notificationChannel.setDescription("ORDER_STATUS_UPDATE");
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        int mNotificationId = 1;
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Logs cart analytics for a quantity change on one transaction line. Nothing happens when the
     * quantity is unchanged; an increase logs add events and a decrease logs remove events, each
     * with the absolute change, e.g. 2 to 5 gives quantity 3 and value 3 × display price. Besides
     * the generic event, it logs a search-block variant when a block code is present, plus extra
     * events by add mode: 1 quick, 2 quick buy, and for removals also 3 direct.
     */
    public static void setAddtoCartFirebaseEvent(TransactionDetails transDetails) {
        try {
            if (transDetails.getItemQuantity() != transDetails.getdInitialQty()) {
                String sEventName = "add_to_cart";
                double diffQty = 0;
                if (transDetails.getItemQuantity() > transDetails.getdInitialQty()) {
                    diffQty = (transDetails.getItemQuantity() - transDetails.getdInitialQty());
                } else {
                    diffQty = (transDetails.getdInitialQty() - transDetails.getItemQuantity());
                }

                double dValue = diffQty * transDetails.getDisplayItemPrice();
                Map<String, Object> itemParam = new HashMap();
                itemParam.put(FirebaseAnalytics.Param.ITEM_ID, transDetails.getItemCode());
                itemParam.put(FirebaseAnalytics.Param.ITEM_NAME, transDetails.getItemDescription());
                itemParam.put(FirebaseAnalytics.Param.CURRENCY, "" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencyCode());
                itemParam.put(FirebaseAnalytics.Param.ITEM_CATEGORY, transDetails.getFirebaseSearchBlockCode());
                itemParam.put("search_block", transDetails.getFirebaseSearchBlockCode());
                itemParam.put("price", transDetails.getDisplayItemPrice());
                // longValue truncates a fractional change, e.g. 2.5 is sent as 2, while VALUE uses
                // the unrounded amount.
                itemParam.put(FirebaseAnalytics.Param.QUANTITY, Double.valueOf(diffQty).longValue());
                itemParam.put(FirebaseAnalytics.Param.VALUE, dValue);
                itemParam.put("source_type", transDetails.getFirebaseSourceType());
                itemParam.put("source_code", transDetails.getFirebaseSourceCode());
                itemParam.put("is_see_more", transDetails.getFirebaseSeeMore());
                itemParam.put("category_id", transDetails.getStrCategoryId());
                itemParam.put("category_name", transDetails.getStrCategoryName());
                itemParam.put("subcategory_id", transDetails.getStrSubCategoryId());
                itemParam.put("subcategory_name", transDetails.getStrSubCategoryName());
                itemParam.put("item_image", transDetails.getStrItemImageURL());
                itemParam.put("add_mode", transDetails.getiAddMode());

                // Tags, promotion text, product link and norm are added only on increases, and
                // they travel with every add-side event below.
                if (transDetails.getItemQuantity() > transDetails.getdInitialQty()) {
                    itemParam.put("item_tags", transDetails.getStrSearchTags());
                    itemParam.put("item_promotion_desc", transDetails.getStrItemPromotionDesc());
                    itemParam.put("deep_link", "https://retailer.example/product/" + transDetails.getItemCode());
                    itemParam.put("retailer_norm", transDetails.getSmartBasketText());
                    // The generic event goes to every analytics target. logAnalyticsEvent also
                    // puts is_hpc and is_ic into this same map, so the later events carry them
                    // too.
                    logAnalyticsEvent(itemParam, sEventName);
                    // add_mode is removed after the generic event, so the block and mode events
                    // below go out without it.
                    itemParam.remove("add_mode");
                    if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                        sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), "add_to_cart");
                        // The (false, true) form sends to Firebase and Amplify only and skips the
                        // tracker from getWeAnalytics.
                        logAnalyticsEvent(itemParam, sEventName, false, true);
                    }
                    if (transDetails.getiAddMode() == 1) {
                        sEventName = "quick_add";
                        logAnalyticsEvent(itemParam, sEventName, false, true);
                        if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                            logAnalyticsEvent(itemParam, sEventName, false, true);
                        }
                    } else if (transDetails.getiAddMode() == 2) {
                        sEventName = "quick_buy_add";
                        // quick_buy_add uses the two-argument form, so unlike quick_add it also
                        // reaches the tracker from getWeAnalytics.
                        logAnalyticsEvent(itemParam, sEventName);
                        if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                            logAnalyticsEvent(itemParam, sEventName, false, true);
                        }
                    }

                } else if (transDetails.getItemQuantity() < transDetails.getdInitialQty()) {
                    // Remove events carry only the base parameters, without tags, promotion text
                    // or link.
                    sEventName = "remove_from_cart";

                    logAnalyticsEvent(itemParam, sEventName);
                    itemParam.remove("add_mode");
                    if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                        sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                        logAnalyticsEvent(itemParam, sEventName, false, true);
                    }

                    if (transDetails.getiAddMode() == 1) {
                        sEventName = "quick_remove";
                        logAnalyticsEvent(itemParam, sEventName, false, true);
                        if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                            logAnalyticsEvent(itemParam, sEventName, false, true);
                        }

                    } else if (transDetails.getiAddMode() == 2) {
                        sEventName = "quick_buy_remove";
                        logAnalyticsEvent(itemParam, sEventName);
                        if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                            logAnalyticsEvent(itemParam, sEventName, false, true);
                        }
                    } else if (transDetails.getiAddMode() == 3) {
                        sEventName = "direct_remove";
                        logAnalyticsEvent(itemParam, sEventName);
                        if (!transDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            sEventName = getValidFirebaseEvent(transDetails.getFirebaseSearchBlockCode(), sEventName);
                            logAnalyticsEvent(itemParam, sEventName, false, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            XnappLog.logException("setAddtoCartFirebaseEvent", e, "InputQtyActivity");
        }
    }

    /**
     * Stores each hit in the "results" array as a row of distributor, item code, running sequence
     * number and document ID, and returns the last number used, e.g. a start of 10 with three hits
     * writes 11, 12 and 13 and returns 13. All inserts share one transaction. A row whose insert
     * fails is logged and skipped, but a hit missing "item_code" or "id" escapes to the outer
     * catch, so success is not marked and every row from this call is rolled back.
     */
    public static int getSearchItemCodes(JSONObject jsonObject, int sequenceNumber, int distributorId) {
        SQLiteStatement sqLiteStatement = null;
        try {
            JSONArray results = jsonObject.optJSONArray("results");
            // The transaction begins before the empty check so the finally block always has one to
            // end; an empty or missing array ends it without marking success, which writes
            // nothing.
            XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
            if (results != null && results.length() > 0) {
                sqLiteStatement = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement("INSERT INTO xoSearchResult  (DistributorID, ItemCode , SequenceNumber, DocumentID ) VALUES ( ?, ?, ?, ?)");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject carouselObj = results.getJSONObject(i);
                    String itemCode = carouselObj.getString("item_code");
                    String documentID = carouselObj.getString("id");
                    try {
                        int iCounter = 1;
                        sqLiteStatement.bindLong(iCounter++, distributorId);
                        sqLiteStatement.bindString(iCounter++, itemCode);
                        // The number is incremented after the item code is bound, so it still
                        // advances when the insert itself then fails.
                        ++sequenceNumber;
                        sqLiteStatement.bindLong(iCounter++, sequenceNumber);
                        sqLiteStatement.bindString(iCounter++, documentID);
                        sqLiteStatement.executeInsert();
                    } catch (Exception e) {
                        XnappLog.logException("getSearchItemCodes", e, "CommonMethods");
                    }
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            }
        } catch (Exception e) {
            XnappLog.logException("getSearchItemCodes", e, "CommonMethods");
        } finally {
            XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
        return sequenceNumber;
    }

    /**
     * Accepts text that java.net.URL parses with a known protocol and that also converts to a URI,
     * which rejects characters such as spaces; null gives false.
     */
    public static boolean isValidURL(String url) {
        try {
            URL urlObj = new URL(url);
            urlObj.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A saturation of 1 is the identity matrix, so colors stay unchanged and the dimming comes
     * only from the alpha.
     */
    public static void dimImage(ImageView imageView) {
        try {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1); //0 means grayscale
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(cf);
            imageView.setAlpha(92);   // alpha 92 out of 255
        } catch (Exception e) {
            XnappLog.logException("dimImage", e, "AddItemAdapter");
        }

    }

    /**
     * Undoes dimImage by clearing the color filter and restoring full alpha; any error is ignored.
     */
    public static void revertImageColor(ImageView imageView) {
        try {
            imageView.setColorFilter(null);
            imageView.setAlpha(255);
        } catch (Exception e) {

        }
    }

    /**
     * When the stored terms-and-conditions status is 0, shows a dialog that cannot be cancelled
     * and has only an OK button. OK opens TCStatusDlgFragment and dismisses the dialog, but only
     * while the app is in the foreground; otherwise the tap does nothing and the dialog stays. The
     * context must be a FragmentActivity, since the click handler casts it to get the fragment
     * manager.
     */
    public static void reacceptTermAndCondition(final Context context) {
        try {
            if (DbOutletMapping.getTCStatus() == 0) {

                final View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_frag_app_upgrade, null);

                TextView tvDialogTitle = (TextView) dialogView.findViewById(R.id.tvtitle);
                tvDialogTitle.setText(context.getString(R.string.LblText_alert));

                TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvMessage);
                tvDialogText.setText(context.getString(R.string.MsgText_TermsandConditionReaccept));

                final androidx.appcompat.app.AlertDialog prnDialog = new androidx.appcompat.app.AlertDialog.Builder(context).create();

                Button btnConfirm = (Button) dialogView.findViewById(R.id.btnOk);
                View btnCancel = dialogView.findViewById(R.id.btnLater);

                // With Later hidden and setCancelable(false) below, back presses and outside taps
                // do not close the dialog, so OK is the only way out.
                btnCancel.setVisibility(View.GONE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!XnappSelfieMain.getInstance().isAppInBackground()) {
                            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                            TCStatusDlgFragment tcStatusDlgFragment = TCStatusDlgFragment.newInstance();
                            tcStatusDlgFragment.show(fm, "fragment_tc_status");
                            prnDialog.dismiss();
                        }
                    }
                });

                prnDialog.setView(dialogView);
                prnDialog.setCancelable(false);
                prnDialog.show();
            }
        } catch (Exception ex) {
            XnappLog.logException("reacceptTermAndCondition", ex, "PrincipleHome");
        }
    }

    /**
     * Builds a one-line memory summary in whole mebibytes, each figure divided by 1,048,576 and
     * truncated, e.g. 4,294,967,296 total bytes gives 4096MB. Used memory is derived as total
     * minus available, not measured.
     */
    public static String getDeviceRAMDetails(Context context) {
        String sRAMDetail = "";
        try {
            String str2 = "MB";
            long totalRAM = 0;
            long freeRAM = 0;
            long usedRAM = 0;
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityMgr.getMemoryInfo(memInfo);
            freeRAM = memInfo.availMem / 1048576L;
            totalRAM = memInfo.totalMem / 1048576L;
            usedRAM = totalRAM - freeRAM;
            sRAMDetail = "Device total RAM size: " + totalRAM + str2 + ", Free RAM size:" + freeRAM + str2 + ", Used RAM size:" + usedRAM + str2;

        } catch (Exception ex) {
            XnappLog.logException("getDeviceRAMDetails", ex, mContext.getClass().getSimpleName());
        }
        return sRAMDetail;
    }

    /**
     * Minutes between two "dd/MM/yyyy HH:mm:ss" strings, end minus start. Long division drops
     * partial minutes: 10:00:00 to 10:01:59 is 119 seconds, which gives 1. An empty start gives 0,
     * as does an unparseable end, and a reversed pair gives a negative result.
     */
    public static double calculateTimeDiff(String strStartTime, String strEndTime) {
        try {
            double diffMinutes = 0;
            if (strStartTime != null && !strStartTime.equals("")) {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date startDate = format.parse(strStartTime);
                Date endDate = format.parse(strEndTime);
                long duration = endDate.getTime() - startDate.getTime();
                diffMinutes = (duration / 1000) / 60;
            }
            return diffMinutes;
        } catch (Exception ex) {
            XnappLog.logException("calculateTimeDiff", ex, mContext.getClass().getSimpleName());
        }
        return 0;
    }


    /**
     * Requests the Firebase instance token only when none is stored yet. The result arrives
     * asynchronously: on success it is saved in the singleton and in shared preferences under
     * XS_KEY_DEVICE_TOKEN_ID, and a failure is only logged.
     */
    public static void readFirebaseInstanceKey() {

        if (XnappSelfieMain.getInstance().getDeviceTokenId().isEmpty()) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                XnappLog.logException("getInstanceId - OnComplete - ", task.getException(), "PrincipleList");
                                return;
                            }

                            // Get new Instance ID token
                            String sToken = task.getResult().getToken();
                            XnappSelfieMain.getInstance().setDeviceTokenId(sToken);
                            AppConfig.updateSharedPreference(mContext, "XS_KEY_DEVICE_TOKEN_ID", XnappSelfieMain.getInstance().getDeviceTokenId());

                            XnappLog.logWrite("Firebase TokenId updated");


                        }
                    });
        }

    }

    /**
     * Starts from Double.toString, cuts the fraction to iDecimalPlaces digits without rounding,
     * then drops the point when the kept fraction is empty or all zeros. 2.50 gives "2.5", 3.0
     * gives "3", and 1.239 at 2 places gives "1.23". With 0 places only the integer part is kept,
     * e.g. "7" from 7.9.
     */
    public static String convertDoubleToStrTrimZero(double value, int iDecimalPlaces) {

        String strQualificationValue = "";
        try {
            strQualificationValue = Double.toString(value);
            int i = strQualificationValue.lastIndexOf('.');
            if (i != -1) {
                String strDecimal = strQualificationValue.substring(i + 1);
                if (strDecimal.length() > iDecimalPlaces) {
                    strDecimal = strDecimal.substring(0, iDecimalPlaces);
                    strQualificationValue = strQualificationValue.substring(0, i + 1) + strDecimal;
                }
                if (strDecimal.equals("")) {
                    strQualificationValue = strQualificationValue.substring(0, i);
                } else if (Integer.parseInt(strDecimal) == 0) {
                    strQualificationValue = strQualificationValue.substring(0, i);
                }
            }
        } catch (NumberFormatException ne) {
            XnappLog.logException("convertDoubleToStrTrimZero", ne, mContext.getClass().getSimpleName());
        }
        return strQualificationValue;
    }

    /**
     * Builds promotion banner text from message templates and fills the banner views. It picks an
     * icon and message type from the promotion type, loads the templates for that range basis and
     * message type, scales the assignment value, and replaces placeholders in the joined text. It
     * then applies any auto-promo color, description and assignment suffix, and writes an end-date
     * or countdown line. The returned string may contain HTML bold tags for the caller to render.
     */
    public static String setDynamicDesc(PromotionDetails transactionData, ImageView imgIcon, ImageView imgPromoTypeIcon, TextView tvBannerDesc, View vPromoStroke, TextView tvPromoEndDate, int iPromoDays, AutoPromoBannerDetails currentAutoPromo) {
        String sBannerDesc = "";
        Cursor cursor = null;
        XnappSelfieMain brainStudySystemSelfie = XnappSelfieMain.getInstance();
        try {


            double[] dQualification = getHighestNumerator(transactionData.getQualificationGroup());
            double dAssignmentValue = transactionData.getPromotionAmount();
            double dQualificationValue = transactionData.getQualificationValue();
            // Range basis 1 maps to range type 5 and basis 2 to type 6. Any other basis leaves -1,
            // which skips both the template lookup and the placeholder filling, so the text can
            // only gain an auto-promo suffix.
            int iRangeType = -1;
            if (transactionData.getRangeBasis() == 1) {
                iRangeType = 5;
            } else if (transactionData.getRangeBasis() == 2) {
                iRangeType = 6;
            }

            // Types 1 and 5 use amount-off wording, 2 and 6 percentage off, 4 free goods, and all
            // others a generic message type 11 with the amount-off icon, so iMessageType is never
            // -1 after this block.
            int iMessageType = -1;
            int iPromoTypeCode = transactionData.getPromotionTypeCode();
            if (iPromoTypeCode == 1 || iPromoTypeCode == 5) {
                imgIcon.setImageResource(R.mipmap.ic_amt_off);
                iMessageType = 7;
            } else if (iPromoTypeCode == 2 || iPromoTypeCode == 6) {
                iMessageType = 8;
                imgIcon.setImageResource(R.mipmap.ic_percent_off);
            } else if (iPromoTypeCode == 4) {
                iMessageType = 9;
                imgIcon.setImageResource(R.mipmap.ic_free_goods);

            } else {
                iMessageType = 11;
                imgIcon.setImageResource(R.mipmap.ic_amt_off);
            }

            if (iRangeType != -1 && iMessageType != -1) {

                cursor = DbOrderTransaction.getPromoItemMsgFormat(iRangeType, iMessageType);
                if (cursor != null && cursor.moveToFirst()) {

                    // Every matching template row is appended in cursor order with a leading
                    // space, so a non-empty result starts with a space.
                    do {
                        String sMessageFormat = (cursor.getString(cursor.getColumnIndex("MessageFormat")));

                        if (sMessageFormat != null) {
                            sBannerDesc = sBannerDesc + " " + sMessageFormat;
                        }
                    } while (cursor.moveToNext());
                }
            }

            try {

                // placeholders are only filled when a message format was looked up
                if (iRangeType != -1 && iMessageType != -1) {
                    // Pro-rata amount off by quantity. With highest-unit display on, the per-unit
                    // amount is multiplied by the highest numerator over its denominator from
                    // getHighestNumerator and rounded to a whole number, e.g. 5 with 12 over 1
                    // gives 60. Otherwise it is multiplied by the qualification value, e.g. 5 with
                    // 10 gives 50.
                    if (iPromoTypeCode == 1 && transactionData.getProRata() != null && !(transactionData.getProRata().equalsIgnoreCase("N")) && transactionData.getRangeBasis() == 1) {
                        if (brainStudySystemSelfie.getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1) {
                            dAssignmentValue = roundDecimal((dAssignmentValue * (dQualification[0] / dQualification[1])), 0);
                        } else {
                            dAssignmentValue = dAssignmentValue * transactionData.getQualificationValue();
                        }
                    } else {
                        // Otherwise a positive ForEach scales the amount. With highest-unit
                        // display on it becomes ForEach × amount × numerator / denominator;
                        // otherwise amount × qualification / ForEach, e.g. 1 per 2 units at
                        // qualification 10 gives 5. A ForEach of 0 or less leaves the amount as
                        // configured.
                        if (transactionData.getForEach() > 0) {
                            if (brainStudySystemSelfie.getPrincipleParameters().getDisplayGetValueForHighestUOM() == 1) {
                                dAssignmentValue = transactionData.getForEach() * dAssignmentValue * (dQualification[0] / dQualification[1]);
                            } else {
                                dAssignmentValue = dAssignmentValue * (transactionData.getQualificationValue() / transactionData.getForEach());
                            }
                        }
                    }

                    // Free-goods quantities are cut to the whole number below unless the fraction
                    // is at least 0.96, which rounds up, so 2.97 gives 3 while 2.5 gives 2.
                    if (transactionData.getPromotionTypeCode() == 4) {
                        double memPromoQty = dAssignmentValue;
                        if ((memPromoQty - Math.floor(memPromoQty)) >= .96) {

                            dAssignmentValue = (roundDecimal(memPromoQty, 0));
                        } else {

                            dAssignmentValue = (int) (memPromoQty);
                        }
                    }



                    // Each placeholder is filled in bold: <QFN> with the qualification value, <CS>
                    // the currency symbol, <QUOM> and <AUOM> the two units, <ASN> the scaled
                    // assignment value. Numbers go through convertDoubleToStrTrimZero at the
                    // principle's decimal places, so 10.0 shows as 10.
                    sBannerDesc = sBannerDesc.replace("<QFN>", "<b>" + convertDoubleToStrTrimZero(dQualificationValue, brainStudySystemSelfie.getPrincipleParameters().getDecimalPlaces()) + "</b>"
                    ).replace("<CS>", "<b>" + brainStudySystemSelfie.getLocationDetails().getCurrencySymbol() + "</b>"
                    ).replace("<QUOM>", "<b>" + transactionData.getQualificationUOM() + "</b>"
                    ).replace("<ASN>", "<b>" + convertDoubleToStrTrimZero(dAssignmentValue, brainStudySystemSelfie.getPrincipleParameters().getDecimalPlaces()) + "</b>"
                    ).replace("<AUOM>", "<b>" + transactionData.getAssignmentUOM() + "</b>");
                }


                // When an auto-promo is given, its hex color tints the text and the stroke, or a
                // dark default is used when the color is blank. Its description replaces the view
                // text, and its assignment description is appended to the returned string without
                // a separator.
                if (currentAutoPromo != null) {
                    if (currentAutoPromo.getColorCode() != null && !currentAutoPromo.getColorCode().isEmpty()) {
                        tvBannerDesc.setTextColor(Color.parseColor(currentAutoPromo.getColorCode()));
                        vPromoStroke.setBackgroundColor(Color.parseColor(currentAutoPromo.getColorCode()));
                    } else {
                        tvBannerDesc.setTextColor(mContext.getResources().getColor(R.color.blacklight));
                        vPromoStroke.setBackgroundColor(mContext.getResources().getColor(R.color.blacklight));
                    }

                    if (currentAutoPromo.getPromotionDescription() != null && !currentAutoPromo.getPromotionDescription().isEmpty()) {
                        tvBannerDesc.setText(currentAutoPromo.getPromotionDescription());
                    } else {
                        tvBannerDesc.setText("");
                    }


                    if (currentAutoPromo.getAssignmentDesc() != null) {
                        sBannerDesc = sBannerDesc + currentAutoPromo.getAssignmentDesc();
                    }

                }
                // With the date counter on, more than 7 days shows the end date, 1 to 7 days shows
                // the day count, and 0 or less shows the hours left from timeDifference, reduced
                // modulo 24. With the counter off, the end date is always shown.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayPromotionDateCounter() == 1) {
                    if (iPromoDays > 7) {
                        tvPromoEndDate.setText(Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.txt_black) + ">" + mContext.getResources().getString(R.string.Text_ends) + "  </font> " + convertDateFormat(transactionData.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")));
                    } else if (iPromoDays <= 0) {
                        float xHourDiff = timeDifference(transactionData.getEndDateTime(), "yyyy-MM-dd HH:mm:ss");
                        tvPromoEndDate.setText(((int) xHourDiff + " " + mContext.getResources().getString(R.string.LblTxt_HoursRemaing)));
                    } else {
                        tvPromoEndDate.setText((iPromoDays + " " + mContext.getResources().getString(R.string.LblTxt_DaysRemaing)));
                    }
                } else {
                    tvPromoEndDate.setText(Html.fromHtml("<font color=" + mContext.getResources().getColor(R.color.txt_black) + ">" + mContext.getResources().getString(R.string.Text_ends) + "  </font> " + convertDateFormat(transactionData.getEndDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")));
                }

            } catch (Exception e) {
                XnappLog.logException("setDynamicBanner", e, mContext.getClass().getSimpleName());
            }


        } catch (Exception e) {
            XnappLog.logException("setDynamicBanner", e, mContext.getClass().getSimpleName());
        } finally {
            // The cursor is closed here on the normal path and after any exception. The inner
            // catch lets template text built so far be returned when placeholder filling or view
            // updates fail.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return sBannerDesc;

    }

    /**
     * Returns {Numerator, Denominator} of the product in the qualification group with the largest
     * numerator, or {0, 0} when none is found or the query fails. When promotions apply at
     * hierarchy level, products also match through a group's hierarchy code used as a prefix of
     * their own, merged in with UNION.
     */
    public static double[] getHighestNumerator(int iQualGroup) {
        Cursor cursor = null;
        double[] dbHighestNumerator = new double[2];
        LinkedHashMap<String, String> dbParams = new LinkedHashMap<>();
        try {
            dbParams.clear();
            // The key is a regex-escaped form of the ?GroupNumber token that appears in the query
            // text.
            dbParams.put("\\?GroupNumber", String.valueOf(iQualGroup));
            String sRawQuery = "";
            if (XnappSelfieMain.getInstance().applyPromotionAtHierarchyLevel) {
                sRawQuery = "SELECT PI.Numerator, PI.Denominator FROM RtProductGroup AS PG INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber INNER JOIN RtProductINFO AS PI ON P.ItemCode = PI.ItemCode WHERE PG.GroupNumber = ?GroupNumber ";
                sRawQuery += " UNION ";
                // PG.ProductHierarchyCode != '' keeps an empty group code out of the join, since
                // an empty prefix would equal the zero-length SUBSTR of every product.
                sRawQuery += "SELECT PI.Numerator, PI.Denominator FROM RtProductGroup AS PG INNER JOIN RtProduct AS P ON (PG.ProductHierarchyCode != '' AND PG.ProductHierarchyCode = SUBSTR(P.HierarchyCode, 1, LENGTH(PG.ProductHierarchyCode))) INNER JOIN RtProductINFO AS PI ON P.ItemCode = PI.ItemCode WHERE PG.GroupNumber = ?GroupNumber ";
            } else {
                sRawQuery = "SELECT PI.Numerator, PI.Denominator FROM RtProductGroup AS PG INNER JOIN RtProduct AS P ON P.ItemNumber = PG.ItemNumber INNER JOIN RtProductINFO AS PI ON P.ItemCode = PI.ItemCode WHERE PG.GroupNumber = ?GroupNumber ";
            }

            // In a compound SELECT the ORDER BY and LIMIT apply to the whole UNION result, so one
            // row comes back across both branches.
            sRawQuery += " ORDER BY PI.Numerator DESC LIMIT 1";
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sRawQuery, dbParams);
            if (cursor != null && cursor.moveToFirst()) {
                dbHighestNumerator[0] = cursor.getDouble(cursor.getColumnIndex("Numerator"));
                dbHighestNumerator[1] = cursor.getDouble(cursor.getColumnIndex("Denominator"));
            }
        } catch (Exception e) {
            XnappLog.logException("getHighestNumerator", e, mContext.getClass().getSimpleName());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dbHighestNumerator;
    }

    /**
     * Reads every line with the default charset and rejoins them with "\n", so the last line gains
     * a newline even if the input had none, and "\r\n" endings become "\n". The stream is closed
     * only after a complete read; an IOException returns what was read so far.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Shortcut that sends to every target: Firebase, Amplify and the tracker from getWeAnalytics.
     */
    public static void logAnalyticsEvent(Map<String, Object> map, String eventName) {

        boolean isVersionCheckFlag = true;
        boolean isWeAnalytics = true;
        logAnalyticsEvent(map, eventName, isWeAnalytics, isVersionCheckFlag);
    }

    /**
     * Sends one event to Firebase and Amplify when isVersionCheckFlag is set, and to the tracker
     * from getWeAnalytics when isWeAnalytics is set. Except for sign_up, is_hpc and is_ic are
     * first put into the caller's map, so the call changes that map.
     */
    public static void logAnalyticsEvent(Map<String, Object> map, String eventName, boolean isWeAnalytics, boolean isVersionCheckFlag) {
        try {

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            Bundle bundle = new Bundle();

            if (!"sign_up".equals(eventName)) {
                map.put("is_hpc", XnappSelfieMain.getInstance().getPrincipleParameters().getPrincipleProductDivision().equalsIgnoreCase("hpc"));
                map.put("is_ic", XnappSelfieMain.getInstance().getPrincipleParameters().getPrincipleProductDivision().equalsIgnoreCase("ic"));

            }
            AnalyticsEvent.Builder builder = AnalyticsEvent.builder();
            builder.name(eventName);


            // Log the event to Firebase and Amplify
            if (isVersionCheckFlag) {
                // Only String, Integer, Double, Long and Boolean values are copied. Anything else,
                // such as the nested product map from getCartItemParamsList, is left out of the
                // Firebase bundle and the Amplify properties, but still reaches the other tracker
                // inside the map.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        bundle.putString(entry.getKey(), entry.getValue() + "");
                        builder.addProperty(entry.getKey(), entry.getValue() + "");
                    } else if (entry.getValue() instanceof Integer) {
                        bundle.putInt(entry.getKey(), (Integer) entry.getValue());
                        builder.addProperty(entry.getKey(), (Integer) entry.getValue());
                    } else if (entry.getValue() instanceof Double) {
                        bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                        builder.addProperty(entry.getKey(), (Double) entry.getValue());
                    } else if (entry.getValue() instanceof Long) {
                        bundle.putLong(entry.getKey(), (Long) entry.getValue());
                        // Amplify receives Long values narrowed to int.
                        builder.addProperty(entry.getKey(), Integer.valueOf(((Long) entry.getValue()).intValue()));
                    } else if (entry.getValue() instanceof Boolean) {
                        bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                        builder.addProperty(entry.getKey(), (Boolean) entry.getValue());
                    }
                }
                firebaseAnalytics.logEvent(eventName, bundle);

                AnalyticsEvent event = builder.build();
                Amplify.Analytics.recordEvent(event);
                // Flushing right away sends each event instead of waiting for a batch.
                Amplify.Analytics.flushEvents();
                XnappLog.logWrite("Amplify Event: " + eventName, "CommonMethods");
            }

            if (isWeAnalytics) {
                // An empty map uses the name-only track call.
                if (map.size() > 0)
                    XnappSelfieMain.getInstance().getWeAnalytics().track(eventName, map);
                else
                    XnappSelfieMain.getInstance().getWeAnalytics().track(eventName);
            }

        } catch (Exception e) {
            XnappLog.logException("logAnalyticsEvent", e, mContext.getClass().getSimpleName());

        }
    }

    /**
     * Decodes the file subsampled to about the activity's display size through
     * decodeSampledBitmap, so a large photo is not loaded at full resolution.
     */
    public static Bitmap getImageBitmap(String sFilePath, Activity mActivity) {

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int w = display.getWidth(); // Get display width
        int h = display.getHeight(); // Get display height
        return decodeSampledBitmap(sFilePath, w, h);
    }

    /**
     * Reports the screen to Firebase and to the tracker from getWeAnalytics. The Login screen is
     * sent plain; others get the principle product division and an underscore as a prefix when a
     * division is set, e.g. division "hpc" and screen "Cart" give "hpc_Cart".
     */
    public static void recordScreenView(String screenName, Activity mActivity) {
        try {
            FirebaseAnalytics.getInstance(mContext).setCurrentScreen(mActivity, screenName, null /* class override */);
            if (screenName.equals("Login"))
                XnappSelfieMain.getInstance().getWeAnalytics().screenNavigated(screenName);
            else
                XnappSelfieMain.getInstance().getWeAnalytics().screenNavigated((XnappSelfieMain.getInstance().getPrincipleParameters().getPrincipleProductDivision().isEmpty()?"":XnappSelfieMain.getInstance().getPrincipleParameters().getPrincipleProductDivision() + "_") + screenName);
        } catch (Exception e) {
            XnappLog.logException("recordScreenView", e, mContext.getClass().getSimpleName());
        }

    }

    /**
     * Returns the current principle's parameters for the active distributor or for 0. For any
     * other distributor it returns the entry mapped in BlOutletMapping, which is null when none is
     * mapped.
     */
    public static PrincipleParameters getParameterList(int distributorId) {
        PrincipleParameters principleParameters = null;
        if (distributorId == XnappSelfieMain.getInstance().getDistributorId() || distributorId == 0)
            principleParameters = XnappSelfieMain.getInstance().getPrincipleParameters();
        else
            principleParameters = (PrincipleParameters) BlOutletMapping.getMapPrincipleParameters().get(distributorId);

        return principleParameters;

    }



    /**
     * Reads the feedback status of the latest order with status 1, the code getOrderStatusText
     * labels delivered, ordered by delivery date. Rows in the two tables are matched by joining
     * prefix and number. A null status reads as 0, and -1 means no such order or a query error.
     */
    public static int getFeedBackStatus() {
        Cursor resultCursor = null;
        int iFeedBackStatus = -1;
        try {

            String sRawQuery = "SELECT COALESCE(OH.FeedbackStatus, 0) AS FeedbackStatus FROM XoHstSOHeader AS HSH" +
                    " INNER JOIN RTORDERHISTORY AS OH ON HSH.DocumentPrefix || HSH.DocumentNumber = OH.HHTOrderNo " +
                    " WHERE OH.OrderStatus = 1 " +
                    " ORDER BY DeliveryDate DESC LIMIT 1 ";

            resultCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(sRawQuery);
            if (resultCursor != null && resultCursor.moveToFirst()) {
                iFeedBackStatus = resultCursor.getInt(resultCursor.getColumnIndex("FeedbackStatus"));
            }

        } catch (Exception e) {
            XnappLog.logException("getFeedBackStatus", e, mContext.getClass().getSimpleName());
        } finally {
            if (resultCursor != null && !resultCursor.isClosed())
                resultCursor.close();
        }

        XnappLog.logWrite("getFeedBackStatus::" + iFeedBackStatus);
        return iFeedBackStatus;
    }

    /**
     * Feedback status of one order, looked up by its HHT order number. The ?HHTOrderNo token sits
     * inside quotes in the query text. A null number, no matching row or an error all give 0.
     */
    public static int getOrderSummaryFeedBackStatus(String sHHTOrderNo) {
        //This Function Use to get OrderSummaryFeedBack status
        Cursor resultCursor = null;
        int iFeedBackStatus = 0;
        LinkedHashMap<String, String> dbParams = new LinkedHashMap<>();
        try {
            if (sHHTOrderNo != null) {
                dbParams.put("\\?HHTOrderNo", sHHTOrderNo);
                resultCursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery("SELECT FeedbackStatus FROM RTORDERHISTORY WHERE HHTOrderNo = '?HHTOrderNo'", dbParams);
                if (resultCursor != null && resultCursor.moveToFirst()) {
                    iFeedBackStatus = resultCursor.getInt(resultCursor.getColumnIndex("FeedbackStatus"));
                }
            }

        } catch (Exception e) {
            XnappLog.logException("getFeedBackStatus", e, mContext.getClass().getSimpleName());
        } finally {
            if (resultCursor != null && !resultCursor.isClosed())
                resultCursor.close();
            dbParams.clear();
        }

        XnappLog.logWrite("getFeedBackStatus::" + iFeedBackStatus);
        return iFeedBackStatus;
    }

    /**
     * Builds cart analytics parameters from the lines that are not free goods: comma-joined lists
     * of item IDs, names, categories and subcategories, the line count, the rounded purchase
     * value, the minimum order value, and a map from line index to a JSON string of item details.
     * Items A and B give item_id_list "A,B" once the trailing comma is cut. If the list is empty
     * or every line is free goods, lastIndexOf returns -1 and substring throws, so the catch
     * returns a map without these keys.
     */
    public static Map<String, Object> getCartItemParamsList(ArrayList<TransactionDetails> arrTransactionItems, double dPurchaseValue) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        Map<String, Object> itemParams = new HashMap<String, Object>();
        Map<Integer, String> productObj = new HashMap<Integer, String>();
        try {
            String sItemIds = "", sItemNames = "", sCategoryIds = "", sCategoryNames = "";
            String sSubCategoryIds = "", sSubCategoryNames = "";
            int iItemCount = 0;
            for (TransactionDetails transactionDetails : arrTransactionItems) {
                // Free-goods lines are skipped, so lists, count and product details cover only
                // paid items.
                if (transactionDetails.getIsFreeGood() == 0) {
                    sItemIds += transactionDetails.getItemCode() + ",";
                    sItemNames += transactionDetails.getItemDescription() + ",";
                    sCategoryIds += transactionDetails.getStrCategoryId() + ",";
                    sCategoryNames += transactionDetails.getStrCategoryName() + ",";
                    sSubCategoryIds += transactionDetails.getStrSubCategoryId() + ",";
                    sSubCategoryNames += transactionDetails.getStrSubCategoryName() + ",";
                    JSONObject products = new JSONObject();
                    products.put(FirebaseAnalytics.Param.ITEM_ID, transactionDetails.getItemCode());
                    products.put(FirebaseAnalytics.Param.ITEM_NAME, transactionDetails.getItemDescription());
                    products.put("category_name", transactionDetails.getStrCategoryName());
                    products.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                    products.put("price", transactionDetails.getItemPrice());
                    products.put(FirebaseAnalytics.Param.QUANTITY, Double.valueOf(transactionDetails.getItemQuantity()).longValue());
                    products.put("item_image", transactionDetails.getStrItemImageURL());

                    productObj.put(iItemCount, products.toString());
                    iItemCount++;
                }
            }

            itemParams.put("item_id_list", sItemIds.substring(0, sItemIds.lastIndexOf(',')));
            itemParams.put("item_name_list", sItemNames.substring(0, sItemNames.lastIndexOf(',')));
            itemParams.put("category_id_list", sCategoryIds.substring(0, sCategoryIds.lastIndexOf(',')));
            itemParams.put("category_name_list", sCategoryNames.substring(0, sCategoryNames.lastIndexOf(',')));
            itemParams.put("sub_category_id_list", sSubCategoryIds.substring(0, sSubCategoryIds.lastIndexOf(',')));
            itemParams.put("sub_category_name_list", sSubCategoryNames.substring(0, sSubCategoryNames.lastIndexOf(',')));
            itemParams.put("item_count", iItemCount);
            // VALUE is rounded to the principle's decimal places, e.g. 123.456 at 2 gives 123.46.
            itemParams.put(FirebaseAnalytics.Param.VALUE, roundDecimal(dPurchaseValue, xnappSelfieMain.getPrincipleParameters().getDecimalPlaces()));
            itemParams.put("min_req_value", DbOrderTransaction.getMinimumXOOrderValueForCart(xnappSelfieMain.getDistributorId()));

            itemParams.put("product_details", productObj);
        } catch (Exception e) {
            XnappLog.logException("getCartItemParamsList", e, mContext.getClass().getSimpleName());
        }
        return itemParams;
    }

    /**
     * Posts the web API user name and password as JSON to the search API's auth path. With
     * isServerCall the request runs on the calling thread, the token from the reply is stored in
     * the singleton, and true is returned. Otherwise a RestServiceTask is started and the method
     * returns false without waiting for the reply.
     */
    public static boolean webApiAuthenticate(boolean isServerCall) {
        try {
            String sAuthenticateJSON = "{\"user_name\":\"" + XnappSelfieMain.getInstance().getPrincipleParameters().getWebAPIUserName() + "\",";
            sAuthenticateJSON += "\"password\":\"" + XnappSelfieMain.getInstance().getPrincipleParameters().getWebAPIPassword() + "\"}";
            RestServiceTask restServiceTask = null;
            if (isServerCall) {
                RestServiceClient httpRSHandler = new RestServiceClient();
                RSResponse authenticateRSResponse = httpRSHandler.executeRequest(XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL() + Values.SWAGGER_AUTH, "POST", sAuthenticateJSON, "com.evdenor.xnappselfie.intentaction.authenticateswagger");
                XnappLog.logWrite("AUTHENTICATE_SWAGGER", "PrincipleList");
                JSONObject jsonObjectResp = new JSONObject(authenticateRSResponse.getResponse());
                // optString gives an empty token when the reply has no token field, and true is
                // still returned.
                XnappSelfieMain.getInstance().setWebAPITokenID(jsonObjectResp.optString("token"));
                return true;
            } else {


                restServiceTask = new RestServiceTask(mContext, false, "");
                restServiceTask.execute(new String[]{
                        XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL(),
                        Values.SWAGGER_AUTH,
                        "POST",
                        "com.evdenor.xnappselfie.intentaction.authenticateswagger",
                        sAuthenticateJSON});
            }
        } catch (Exception e) {
            XnappLog.logException("webApiAuthenticate", e, mContext.getClass().getSimpleName());
        }
        return false;

    }

    /**
     * Searches the current principle first, then each other mapped principle, passing the sequence
     * number along so all hits share one ordering. The multi-principle flag is cleared at the
     * start and set once any other principle is searched. The last sequence number is returned, 0
     * when nothing was stored, and a -1 from an unauthorized call is passed on as the next
     * starting number.
     */
    public static int callProductAppSearch(String strSearchText) {
        int iSequenceNumber = 0;
        try {
            XnappSelfieMain.getInstance().setElasticSearchForMultiPrinciple(false);
            // Search for Home Principle
            iSequenceNumber = callSearchApi(strSearchText, XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getPrincipleCode(), iSequenceNumber, XnappSelfieMain.getInstance().getDistributorId());

            // Search for other mapped Principle
            for (OutletMappingDetails outletMappingDetails : XnappSelfieMain.getInstance().getArrOutletMappingDetails()) {
                // Skipping the current principle's code keeps it from being searched twice.
                if (!outletMappingDetails.getPrincipleCode().equals(XnappSelfieMain.getInstance().getCurrOutletMappingDetails().getPrincipleCode())) {
                    iSequenceNumber = callSearchApi(strSearchText, outletMappingDetails.getPrincipleCode(), iSequenceNumber, outletMappingDetails.getDistributorId());
                    XnappSelfieMain.getInstance().setElasticSearchForMultiPrinciple(true);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("callProductAppSearch", e, "OrderTaking");
        }

        return iSequenceNumber;
    }

    /**
     * Sends one search request for strSearchText that matches any term, filtered to the given
     * department code and to value "1" of item_type_code and enable_for_retailer, and asks for
     * item_code and department_code on page 1. On HTTP 200 the hits are stored through
     * getSearchItemCodes and the new sequence number is returned. An unauthorized response returns
     * -1, and any other status returns the input number unchanged. Only JSONException is caught
     * here.
     */
    public static int callSearchApi(String strSearchText, String sPrincipleCode, int iSearchTagCount, int iDistributorID) {
        int iSequenceNumber = iSearchTagCount;
        try {
            JSONArray jarrQueries = new JSONArray();
            JSONObject jObjQueries = new JSONObject();
            jObjQueries.put("query", strSearchText);
            jObjQueries.put("match_condition", "or");
            jarrQueries.put(jObjQueries);

            JSONArray jarrFilter = new JSONArray();
            JSONObject jObjFilter = null;
            jObjFilter = new JSONObject();
            JSONArray jArr = new JSONArray();
            jArr.put("department_code");
            jObjFilter.put("search_field", jArr);
            jArr = new JSONArray();
            jArr.put(sPrincipleCode);
            jObjFilter.put("search_value", jArr);
            jObjFilter.put("search_type", "value");
            jObjFilter.put("search_criteria", "all");
            jarrFilter.put(jObjFilter);

            jObjFilter = new JSONObject();
            jArr = new JSONArray();
            jArr.put("item_type_code");
            jObjFilter.put("search_field", jArr);
            jArr = new JSONArray();
            jArr.put("1");
            jObjFilter.put("search_value", jArr);
            jObjFilter.put("search_type", "value");
            jObjFilter.put("search_criteria", "all");
            jarrFilter.put(jObjFilter);

            jObjFilter = new JSONObject();
            jArr = new JSONArray();
            jArr.put("enable_for_retailer");
            jObjFilter.put("search_field", jArr);
            jArr = new JSONArray();
            jArr.put("1");
            jObjFilter.put("search_value", jArr);
            jObjFilter.put("search_type", "value");
            jObjFilter.put("search_criteria", "all");
            jarrFilter.put(jObjFilter);


            JSONArray arrResultFields = new JSONArray();
            arrResultFields.put("item_code");
            arrResultFields.put("department_code");

            JSONObject jObjRequest = new JSONObject();
            jObjRequest.put("queries", jarrQueries);
            jObjRequest.put("page_size", XnappSelfieMain.getInstance().getPrincipleParameters().getSearchAPIPageSize());
            jObjRequest.put("page_no", 1);
            jObjRequest.put("filters", jarrFilter);
            jObjRequest.put("result_fields", arrResultFields);
            jObjRequest.put("score_filter_type", 1);
            jObjRequest.put("score_threshold", 1);

            // The request runs synchronously with the stored web API token, so callers must be off
            // the main thread.
            RSResponse searchRsResponse = XnappSelfieMain.getInstance().restServiceClientSearch.executeRequest(XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURLV1(), "POST", jObjRequest.toString(), Values.SWAGGER_PRODUCT_APP_SEARCH, XnappSelfieMain.getInstance().getWebAPITokenID());
            if (searchRsResponse.getStatusCode() == 200) {
                JSONObject jsonObject = new JSONObject(searchRsResponse.getResponse());
                iSequenceNumber = getSearchItemCodes(jsonObject, iSequenceNumber, iDistributorID);
            } else if (searchRsResponse.getResponse().equalsIgnoreCase(mContext.getString(R.string.Msg_Unauthorized))) {
                return -1;
            }
        } catch (JSONException e) {
            XnappLog.logException("callSearchApi", e, mContext.getClass().getSimpleName());
        }
        return iSequenceNumber;
    }

    /**
     * Reads date as UTC with fromFormat and rewrites it in the device time zone with toFormat,
     * e.g. 12:00 UTC prints as 17:30 on a device at UTC+5:30. Null or empty input and parse
     * failures give an empty string.
     */
    public static String convertDateUTCToLocalFormat(String date, String fromFormat, String toFormat) {

        String strNewDate = "";
        try {
            if (date != null && !date.isEmpty()) {
                SimpleDateFormat fromDateFormat = new SimpleDateFormat(fromFormat);
                fromDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                XnappLog.logWrite("UTC Date: " + fromDateFormat, mContext.getClass().getSimpleName(), 2, "TRACE", false);
                Date thisDate = fromDateFormat.parse(date);
                fromDateFormat = new SimpleDateFormat(toFormat);
                fromDateFormat.setTimeZone(TimeZone.getDefault());
                strNewDate = fromDateFormat.format(thisDate);
                XnappLog.logWrite("UTC to Local Date: " + strNewDate, mContext.getClass().getSimpleName(), 2, "TRACE", false);
            }

        } catch (ParseException e) {
            XnappLog.logException("convertDateFormat", e, mContext.getClass().getSimpleName());
        }
        return strNewDate;
    }

    /**
     * Reports that a search result was opened by posting the query, document ID and division code
     * asynchronously with the stored token; the response is not read here.
     */
    public static void callClickThroughApi(String searchText, String strDivisionCode, String strCarouselObjectId) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", searchText);
            jsonObject.put("document_id", strCarouselObjectId);
            jsonObject.put("department_code", strDivisionCode);

            RestServiceTask clickThroughTask = new RestServiceTask(mContext, false, "");
            clickThroughTask.execute(new String[]{
                    XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURL(),
                    Values.SWAGGER_PRODUCT_CLICK_THROUGH,
                    "POST",
                    "com.evdenor.xnappselfie.intentaction.productClickThrough",
                    jsonObject.toString(), XnappSelfieMain.getInstance().getWebAPITokenID()});

        } catch (JSONException e) {
            XnappLog.logException("callClickThroughApi", e, mContext.getClass().getSimpleName());
        }
    }

    /**
     * Returns the current principle code for the active distributor, otherwise the code of the
     * first mapped outlet with that distributor ID. An unknown ID falls back to the current
     * principle code.
     */
    public static String getPrincipleCodeByDistributor(int distributorId) {
        XnappSelfieMain xnappSelfieMain = XnappSelfieMain.getInstance();
        String sPrincipleCode = xnappSelfieMain.getCurrOutletMappingDetails().getPrincipleCode();
        try {
            if (distributorId != xnappSelfieMain.getDistributorId()) {
                //Get Principle Code by distributorId
                for (OutletMappingDetails outletMappingDetails : xnappSelfieMain.getArrOutletMappingDetails()) {
                    if (distributorId == outletMappingDetails.getDistributorId()) {
                        sPrincipleCode = outletMappingDetails.getPrincipleCode();
                        break;
                    }

                }

            }
        } catch (Exception e) {
            XnappLog.logException("getPrincipleCodeByDistributor", e, mContext.getClass().getSimpleName());
        }

        return sPrincipleCode;
    }

    /**
     * Picks a status icon: 0 and 8 accepted, 1 and 6 delivery, 2 cancel, 3 invoice, 4 block. Every
     * other code, including -1, 5 and 7, keeps the submitted icon.
     */
    public static int getOrderStatusImage(int iOrderStatus) {
        int iOrderStatusImage = R.mipmap.submited;
        switch (iOrderStatus) {
            case 0:
            case 8:
                iOrderStatusImage = R.mipmap.accepted;
                break;
            case 1:
            case 6:
                iOrderStatusImage = R.mipmap.delivery;
                break;
            case 2:
                iOrderStatusImage = R.mipmap.cancel;
                break;
            case 3:
                iOrderStatusImage = R.mipmap.invoice;
                break;
            case 4:
                iOrderStatusImage = R.mipmap.block;
                break;
            default:
                break;
        }
        return iOrderStatusImage;
    }



    /**
     * Every listed item code maps to the same default category drawable, and any other code gives
     * -1, so callers must check for -1 before using the result as a resource.
     */
    public static int getProductImage(int iItemCode) {
        int catImage;
        switch (iItemCode) {
            case 3021235:
                catImage = R.drawable.category_default;
                break;
            case 2780211:
                catImage = R.drawable.category_default;
                break;
            case 3099230:
                catImage = R.drawable.category_default;
                break;
            case 2854897:
                catImage = R.drawable.category_default;
                break;
            case 2848118:
                catImage = R.drawable.category_default;
                break;
            case 2855768:
                catImage = R.drawable.category_default;
                break;
            case 2847432:
                catImage = R.drawable.category_default;
                break;
            case 2847438:
                catImage = R.drawable.category_default;
                break;
            case 2851543:
                catImage = R.drawable.category_default;
                break;
            case 2855764:
                catImage = R.drawable.category_default;
                break;
            case 3076463:
                catImage = R.drawable.category_default;
                break;
            case 2850650:
                catImage = R.drawable.category_default;
                break;
            case 2852114:
                catImage = R.drawable.category_default;
                break;
            case 2855648:
                catImage = R.drawable.category_default;
                break;
            case 2846870:
                catImage = R.drawable.category_default;
                break;
            case 3185176:
                catImage = R.drawable.category_default;
                break;
            case 3185172:
                catImage = R.drawable.category_default;
                break;
            case 2847390:
                catImage = R.drawable.category_default;
                break;
            case 3136089:
                catImage = R.drawable.category_default;
                break;
            case 2846866:
                catImage = R.drawable.category_default;
                break;
            case 2855780:
                catImage = R.drawable.category_default;
                break;
            case 3135309:
                catImage = R.drawable.category_default;
                break;
            case 3185180:
                catImage = R.drawable.category_default;
                break;
            case 2855564:
                catImage = R.drawable.category_default;
                break;
            case 3015390:
                catImage = R.drawable.category_default;
                break;
            case 2855568:
                catImage = R.drawable.category_default;
                break;
            case 2858358:
                catImage = R.drawable.category_default;
                break;
            case 3177368:
                catImage = R.drawable.category_default;
                break;
            case 2855760:
                catImage = R.drawable.category_default;
                break;
            case 2855644:
                catImage = R.drawable.category_default;
                break;
            case 3185164:
                catImage = R.drawable.category_default;
                break;
            case 2852894:
                catImage = R.drawable.category_default;
                break;
            case 3021239:
                catImage = R.drawable.category_default;
                break;
            case 3022192:
                catImage = R.drawable.category_default;
                break;
            case 2847404:
                catImage = R.drawable.category_default;
                break;
            case 3120183:
                catImage = R.drawable.category_default;
                break;
            case 3185168:
                catImage = R.drawable.category_default;
                break;
            case 3158467:
                catImage = R.drawable.category_default;
                break;
            case 2848109:
                catImage = R.drawable.category_default;
                break;
            case 2847397:
                catImage = R.drawable.category_default;
                break;
            case 2848100:
                catImage = R.drawable.category_default;
                break;
            case 3183524:
                catImage = R.drawable.category_default;
                break;
            case 2855572:
                catImage = R.drawable.category_default;
                break;
            case 2847771:
                catImage = R.drawable.category_default;
                break;
            case 2855776:
                catImage = R.drawable.category_default;
                break;
            case 2846874:
                catImage = R.drawable.category_default;
                break;
            case 2855019:
                catImage = R.drawable.category_default;
                break;
            case 2855668:
                catImage = R.drawable.category_default;
                break;
            case 2855672:
                catImage = R.drawable.category_default;
                break;
            default:
                catImage = -1;
        }
        return catImage;
    }
}
