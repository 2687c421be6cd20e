/*
 * Renders a list of bitmaps into a multi-page PDF in the application files directory, then hands
 * its path to the enrollment screen for upload. doInBackground prepares the file, document, page
 * size and bold typeface, and mCreatePdfBody loops over pages. Each page resets the vertical
 * cursor mdHeight, moves it down through newLine, draws a centred title on the first page only,
 * and draws up to two scaled images. iTempImageCount keeps its value across pages so each page
 * takes the next pair, starting at index 1, so the first bitmap is never drawn. onPostExecute
 * starts the upload for a non-empty path and shows a failure toast otherwise.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.POEnrollmentActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AsyncGeneratePdfImage extends AsyncTask<Void, Integer, String> {

    public ProgressDialog mProgressSpinner;


    // PDF

    public PdfDocument pdfDocument;
    public PdfDocument.Page page;
    public PdfDocument.PageInfo pageInfo;
    public Typeface tfBold;
    public Canvas canvas;
    /**
     * Vertical drawing position in points; reset to zero at the start of each page and moved only
     * by newLine.
     */
    public float mdHeight = 0.0f;
    /**
     * One newLine unit, so newLine(n) moves the cursor down n times 15 points.
     */
    public float LINE_HEIGHT = 15;

    public float mdColumn1StartX = 40.0f;

    public File filePath;
    public POEnrollmentActivity poEnrollmentActivity;
    public ArrayList<Bitmap> bitmapArrayList;
    /**
     * Index of the next bitmap to draw; it grows by two per page and is never reset.
     */
    public int iTempImageCount = 1;




    public AsyncGeneratePdfImage(POEnrollmentActivity poEnrollmentActivity, ArrayList<Bitmap> bitmapList) {
        this.poEnrollmentActivity = poEnrollmentActivity;
        this.bitmapArrayList=bitmapList;
        this.mProgressSpinner = new ProgressDialog(this.poEnrollmentActivity);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        XnappLog.logWrite("UploadImageTOS3 - onPreExecute", "BriefDetails", Log.VERBOSE, "NAV", false);

        this.mProgressSpinner.setCancelable(false);
        this.mProgressSpinner.setMessage(poEnrollmentActivity.getResources().getString(R.string.Msg_Generating_pdf));
        this.mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressSpinner.setIndeterminate(true);
        mProgressSpinner.setIndeterminateDrawable(poEnrollmentActivity.getResources().getDrawable(R.drawable.progressbar_spinner));
        mProgressSpinner.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public String doInBackground(Void... voids) {

        try {

            XnappLog.logWrite("AsyncGeneratePdfImage::doInBackground", "POEnrollmentActivity");

            // A fixed file name, so each run overwrites the previous PDF.
            String filepath = XnappSelfieMain.getInstance().getApplicationFilesPath()+"/OutletImages.pdf";
            filePath = new File(filepath);

            // Whichever branch runs, the FileOutputStream opened below writes the file from empty.
            if (filePath.exists()) {
                filePath.delete();
            } else {
                filePath.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(filePath);
            pdfDocument = new PdfDocument();
            // Every page shares this size, 595 wide and 1286 tall; image placement and the title's
            // x position are fixed against it.
            pageInfo = new PdfDocument.PageInfo.Builder(595, 1286, 1).create();
            tfBold = Typeface.createFromAsset(poEnrollmentActivity.getAssets(), "Garuda-Bold.ttf");

            mCreatePdfBody();

            pdfDocument.writeTo(fos);
            pdfDocument.close();
        } catch (Exception ex) {
            XnappLog.logException("AsyncGeneratePdfImage - doInBackground:", ex, "POEnrollmentActivity");
            // A null result is what makes onPostExecute show the failure toast.
            return null;
        }
        return filePath.getPath();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void mCreatePdfBody() {

        try {
            XnappLog.logWrite("AsyncGeneratePdfImage::mCreatePdfBody", "POEnrollmentActivity");

            mdHeight = 0.0f;
            int pageNumber = 0;
            int totalPages;

            // two images per page, starting from the second bitmap
            if ((bitmapArrayList.size()-1) % 2 != 0)
                totalPages = ((bitmapArrayList.size() - 1) / 2) + 1;
            else
                totalPages = (bitmapArrayList.size() - 1) / 2;

            // A do-while always makes at least one page, so with no images the PDF still holds the
            // titled first page.
            do {
                mdHeight = 0.0f;
                pageNumber++;

                page  = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();

                // Moves the cursor 5 lines, to 75 points, before anything is drawn.
                intiPage();


                if (pageNumber == 1) {
                    // The title baseline sits at 75 and its two newLine calls leave the cursor at
                    // 105.
                    printHeader("Outlet Images");

                }

                setOutletImagesArrayList(bitmapArrayList);


                pdfDocument.finishPage(page);
            }

            while (pageNumber < totalPages);

        } catch (Exception ex) {
            XnappLog.logException("mCreatePdfBody", ex, "POEnrollmentActivity");
        }
    }


    public final void setOutletImagesArrayList(ArrayList<Bitmap> bitmapArrayList) {

        try {

            XnappLog.logWrite("AsyncGeneratePdfImage::setOutletImagesArrayList","POEnrollmentActivity");


            // Looks at the window [iTempImageCount, iTempImageCount+2); the size check skips slots
            // past the end, so the last page of an odd count shows one image.
            for (int i = iTempImageCount; i < (iTempImageCount + 2); i++) {
                if (i < bitmapArrayList.size()) {
                    // Every image is forced to 515 by 495 without keeping its aspect ratio; at x
                    // 40 it ends at 555 on the 595-wide page.
                    Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmapArrayList.get(i), 515, 495, false);


                    canvas.drawBitmap(bitmap1, mdColumn1StartX, mdHeight, null);
                    // 35 lines is 525 points, the 495 image height plus a 30-point gap. Page 1:
                    // images at 105 and 630, the second ending at 1125, within the 1286 height.
                    newLine(35);
                }
            }
            // Advances by two even when fewer were drawn, which only happens on the last page.
            iTempImageCount = iTempImageCount + 2;

        } catch (Exception ex) {

            XnappLog.logException("setOutletImages", ex, "POEnrollmentActivity");
        }
    }


    public final void intiPage() {
        try {
            XnappLog.logWrite("AsyncGeneratePdfImage::intiPage","POEnrollmentActivity");

            newLine(5);

        } catch (Exception ex) {
            XnappLog.logException("intiPage", ex, "POEnrollmentActivity");
        }
    }

    public final void newLine(int lines) {
        mdHeight = mdHeight + (lines * (LINE_HEIGHT));

    }

    public final void printHeader(String sHeaderText) {
        try {

            XnappLog.logWrite("AsyncGeneratePdfImage::printHeader","POEnrollmentActivity");
            Paint paint = new Paint();
            paint.setTypeface(tfBold);
            paint.setTextSize(18);
            paint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment, x 297 is about half the 595 page width, so the title is
            // centred; y is the text baseline.
            this.canvas.drawText(sHeaderText, 297, mdHeight, paint);
            newLine(1);
            newLine(1);
        } catch (Exception e) {

            XnappLog.logException("printHeader", e, "Device Check PDF");
        }

    }


    @Override
    public void onPostExecute(String s) {

        super.onPostExecute(s);
        if (this.mProgressSpinner.isShowing())
            this.mProgressSpinner.dismiss();

        XnappLog.logWrite("UploadImageTOS3 - onPostExecute", "BriefDetails", Log.VERBOSE, "NAV", false);

        // Both null, from a failed doInBackground, and an empty path lead to the toast.
        if(s!=null && !s.isEmpty()) {
            this.poEnrollmentActivity.UploadOutletImagePdfToS3(s);
        }
        else {
            Toast.makeText(this.poEnrollmentActivity, poEnrollmentActivity.getResources().getString(R.string.MgsTxt_TaskImageUploadFailed), Toast.LENGTH_LONG).show();

        }


    }
}
