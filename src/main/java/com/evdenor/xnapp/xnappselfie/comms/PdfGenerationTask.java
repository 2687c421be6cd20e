/*
 * Renders an order's transaction lines into a multi-page PDF on a background thread, then hands
 * the file path back to OrderSummaryActivity. doInBackground prepares the output file, the page
 * size and the fonts; mcreateThePdfBod then sets up the paints, and mGetHeaderSection builds the
 * pages in a loop. Every page starts with printPageNo and then gets getItemHeaderLabels' column
 * headings and rows; the first page also gets printTopHeader and the last page getFooter's totals.
 * All drawing methods share mutable fields: the open page's canvas cCanvas, the running baseline
 * mdHeight that newLine advances, the column x positions, and the item cursors iItemCountForPrint
 * and count, which carry over from page to page.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Work thread to Generate PDF file in background
 */
public class PdfGenerationTask extends AsyncTask<Void, Void, String> {
    /**
     * One PageInfo is built in doInBackground and reused for every startPage call, so all pages
     * share the same size and page-info number.
     */
    public PdfDocument.PageInfo pageInfo;
    public PdfDocument document;
    /**
     * The page being drawn and its canvas; mGetHeaderSection replaces both for each page, and
     * every drawing method writes to whatever cCanvas currently holds.
     */
    public PdfDocument.Page page;
    public Canvas cCanvas;
    /**
     * bmpPaint draws left-aligned text starting at its x; bmpPaintrightAlign treats its x as the
     * right edge, which lines up the numeric columns. getItemHeaderLabels switches both to the
     * bold face for headings and back afterwards.
     */
    public Paint bmpPaint, bmpPaintrightAlign;
    public ArrayList<TransactionDetails> marrListOrderTakenDetails;
    public BlOrderTransaction mblOrderTransaction;
    public OrderSummaryActivity orderSummaryActivity;
    /**
     * Index of the next list item to draw. Because it persists across calls to
     * getItemHeaderLabels, each page resumes where the previous one stopped.
     */
    public int iItemCountForPrint = 0;
    public String strSapNo;
    public String mstrOrderNo;
    public boolean isInvoice;
    /**
     * count is the running row number printed in the first column, never reset between pages.
     * pagecount comes from getPageCount. lastPageItemCount only grows while isLastPage is true,
     * and getFooter uses it to choose where the totals go.
     */
    public int lastPageItemCount = 0,
            count = 1, pagecount = 1;
    public Typeface tf, tfBold;
    /**
     * Set when more than one page is needed; only then does getItemHeaderLabels cap a page at 36
     * rows.
     */
    public boolean isMorePage = false;
    public String strPage = "Page :";
    public String strPreOrder;
    /**
     * mdHeight is the y baseline for the next drawText, reset to 0 at the top of each page and
     * advanced by LINE_HEIGHT (15) per newLine. The default column x positions work out to 20, 40,
     * 95, 270, 325, 380, 445, 510 and 580. Columns 5 to 10 are drawn right-aligned, so those
     * values are right edges. getItemHeaderLabels moves columns 5 to 8 for the UL_VN and UL_MY
     * formats.
     */
    public float mdHeight = 0,
            mdStartX = 20,
            mdLeftLabelStartX = 110,
            mdLeftValueStartX = mdLeftLabelStartX + 10,
            mdLeftValueMainStartX = mdLeftLabelStartX,
            mdRightValueStartX = 580,
            mdColumn1StartX = 20,
            mdColumn2StartX = mdColumn1StartX + 20,
            mdColumn3StartX = mdColumn2StartX + 55,
            mdColumn5StartX = mdColumn3StartX + 175,
            mdColumn6StartX = mdColumn5StartX + 55,
            mdColumn7StartX = mdColumn6StartX + 55,
            mdColumn8StartX = mdColumn7StartX + 65,
            mdColumn9StartX = mdColumn8StartX + 65,
            mdColumn10StartX = mdColumn9StartX + 70,
            LINE_HEIGHT = 15,
            mdRightLabelStartXBottom = 480;
    public boolean isLastPage = false;
    public File filePath;

    /**
     * Only stores the inputs. isInvoice is not decided until doInBackground sees whether strSapNo
     * is non-empty.
     */
    public PdfGenerationTask(OrderSummaryActivity orderSummaryActivity, ArrayList<TransactionDetails> marrListOrderTakenDetails, BlOrderTransaction mblOrderTransaction, String mstrOrderNo, String strSapNo) {
        this.orderSummaryActivity = orderSummaryActivity;
        this.marrListOrderTakenDetails = marrListOrderTakenDetails;
        this.mblOrderTransaction = mblOrderTransaction;
        this.mstrOrderNo = mstrOrderNo;
        this.strSapNo = strSapNo;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs off the UI thread under AsyncTask. It returns the PDF path, or null if an IOException
     * interrupts file creation or writing.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public String doInBackground(Void... params) {
        FileOutputStream fileOutputStream;
        try {
            // The file is named after the order number inside the application files folder, so
            // generating the same order again targets the same file.
            String targetPdf = XnappSelfieMain.getInstance().getApplicationFilesPath() + "/" + mstrOrderNo + ".pdf";
            filePath = new File(targetPdf);
            // An existing file is deleted, and a missing one is created empty. The
            // FileOutputStream below creates or truncates the file in either case.
            if (filePath.exists()) {
                filePath.delete();
            } else {
                filePath.createNewFile();
            }
            // A non-empty SAP number marks the document as an invoice. printTopHeader and the
            // title use this flag.
            if (strSapNo != null && !strSapNo.isEmpty())
                isInvoice = true;
            fileOutputStream = new FileOutputStream(filePath);
            document = new PdfDocument();
            // 595 by 842 is the page width and height in PDF units (points). printTopHeader
            // centres its title at x 297, about half that width.
            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();

            // The fonts must be loaded before mcreateThePdfBod, because mInitPaint copies tf into
            // both paints.
            tf = Typeface.createFromAsset(orderSummaryActivity.getAssets(), "Garuda.ttf");
            tfBold = Typeface.createFromAsset(orderSummaryActivity.getAssets(), "Garuda-Bold.ttf");

            mcreateThePdfBod(marrListOrderTakenDetails);
            // writeTo serializes only the pages already finished by finishPage, so all pages must
            // be complete before this call.
            document.writeTo(fileOutputStream);
            document.close();
        } catch (IOException e) {
            XnappLog.logException("doInBackground",e, PdfGenerationTask.class.getSimpleName());
            return null;
        }
        return filePath.getPath();
    }

    /**
     * Runs on the UI thread after doInBackground. The path, which may be null after a failure,
     * goes straight to the activity.
     */
    @Override
    public void onPostExecute(String filename) {
        super.onPostExecute(filename);

        orderSummaryActivity.mGetPdfPath(filename);
    }

    /**
     * Initializes the paints and builds the PDF pages
     *
     * @param marrListOrderTakenDetails
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void mcreateThePdfBod(ArrayList<TransactionDetails> marrListOrderTakenDetails) {
        // Paints must exist before any page is drawn. Any exception here is only logged, so
        // doInBackground still writes whatever pages were finished.
        try {
            mInitPaint();
            mGetHeaderSection(marrListOrderTakenDetails);
        } catch (Exception e) {
            XnappLog.logException("mcreateThePdfBod",e, PdfGenerationTask.class.getSimpleName());
        }
    }

    public final void mInitPaint() {
        try {
            // Both paints use black 9-unit text in the regular face; the second differs only in
            // right alignment.
            bmpPaint = new Paint();
            bmpPaint.setColor(Color.BLACK);
            bmpPaint.setTextSize(9);
            bmpPaint.setTypeface(tf);
            bmpPaintrightAlign = new Paint();
            bmpPaintrightAlign.setColor(Color.BLACK);
            bmpPaintrightAlign.setTextSize(9);
            bmpPaintrightAlign.setTextAlign(Paint.Align.RIGHT);
            bmpPaintrightAlign.setTypeface(tf);
        } catch (Exception e) {
            XnappLog.logException("mInitPaint",e, PdfGenerationTask.class.getSimpleName());
        }
    }


    /**
     * Method to generate each page: header, item rows and, on the last page, the footer
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void mGetHeaderSection(ArrayList<TransactionDetails> marrListOrderTakenDetails) {
        // Runs at least one page, since the loop is do-while. For example, 40 items give pagecount
        // 2: page 1 holds rows 1 to 36, and page 2 holds rows 37 to 40 plus the footer.
        int pageNumber = 0;
        try {
            // isMorePage must be settled before the first getItemHeaderLabels call, because it
            // turns on the 36-row page limit.
            pagecount = getPageCount(marrListOrderTakenDetails.size());
            if (pagecount > 1)
                isMorePage = true;
            do {
                // Each page draws from the top again, so the baseline is reset before printPageNo
                // moves it down.
                mdHeight = 0;
                pageNumber++;
                page = document.startPage(pageInfo);
                cCanvas = page.getCanvas();

                // Only the first page carries the title and customer block. Later pages skip two
                // lines below the page number instead.
                if (pageNumber == 1) {
                    printPageNo(pageNumber, pagecount);
                    printTopHeader(pageNumber, pagecount);
                } else {
                    printPageNo(pageNumber, pagecount);
                    newLine(2);
                }
                getItemHeaderLabels(marrListOrderTakenDetails);
                // Totals are drawn only on the page whose number equals pagecount, after that
                // page's rows.
                if (pageNumber == pagecount) {
                    getFooter();
                    String strLogoPath = "";
                    if (strLogoPath.trim().equals("")) {
                    } else {
                        Paint bmpPaint = new Paint();
                        Bitmap finalBitmap = CommonMethods.decodeSampledBitmap(strLogoPath, 50, 50);
                        newLine(2);
                        cCanvas.drawBitmap(finalBitmap, mdColumn8StartX, mdHeight, bmpPaint);
                    }
                }
                // A page must be finished before the next startPage call or writeTo in
                // doInBackground.
                document.finishPage(page);
            } while (pageNumber < pagecount);

        } catch (Exception e) {
            XnappLog.logException("getHeaderSection",e, PdfGenerationTask.class.getSimpleName());
        }
    }


    /**
     * Draws the bold column headings, an underline and then up to 36 item rows, starting from
     * iItemCountForPrint. It returns early once the page is full, and any exception ends the
     * page's rows and is only logged.
     */
    public final void getItemHeaderLabels(ArrayList<TransactionDetails> marrListOrderTakenDetails) {
        try {

            // For UL_VN and UL_MY the columns shift to 320, 380, 430 and 460 (95+225, +60, +50,
            // +30). Columns 9 and 10 stay at 510 and 580. Reassigning on every page yields the
            // same values each time.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN") ||
                XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                mdColumn5StartX = mdColumn3StartX + 225;
                mdColumn6StartX = mdColumn5StartX + 60;
                mdColumn7StartX = mdColumn6StartX + 50;
                mdColumn8StartX = mdColumn7StartX + 30;
            }

            newLine();

            bmpPaint.setTypeface(tfBold);
            bmpPaintrightAlign.setTypeface(tfBold);

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_No), mdColumn1StartX, mdHeight, bmpPaint);
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_ItemCode), mdColumn2StartX, mdHeight, bmpPaint);
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_ItemDes), mdColumn3StartX, mdHeight, bmpPaint);

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Gross), mdColumn5StartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Discount), mdColumn6StartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Tax), mdColumn7StartX, mdHeight, bmpPaintrightAlign);
            // The quantity heading follows the same alignment as the quantity values in the rows
            // below, so heading and values line up per format.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN")) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_OrderTaken), mdColumn8StartX, mdHeight, bmpPaint);
            } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_OrderTaken), mdColumn9StartX, mdHeight, bmpPaintrightAlign);
            } else {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_OrderTaken), mdColumn8StartX, mdHeight, bmpPaintrightAlign);
            }
            // The UOM heading appears only when no format is set, although the rows also print a
            // UOM for UL_VN.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().isEmpty()) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_UOM), mdColumn9StartX, mdHeight, bmpPaintrightAlign);
            }
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TotalAmount), mdColumn10StartX, mdHeight, bmpPaintrightAlign);
            newLine();

            // UL_VN adds a second heading line under the quantity column; UL_MY adds a line of
            // currency-symbol units under the money columns. Only these formats spend the extra
            // line.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN")) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_CS_SU), mdColumn8StartX, mdHeight, bmpPaint);
                newLine();
            }
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                // Empty strings draw nothing, so the first three columns stay blank on this line.
                cCanvas.drawText("", mdColumn1StartX, mdHeight, bmpPaint);
                cCanvas.drawText("", mdColumn2StartX, mdHeight, bmpPaint);
                cCanvas.drawText("", mdColumn3StartX, mdHeight, bmpPaint);
                cCanvas.drawText("(" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + ")", mdColumn5StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText("(" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + ")", mdColumn6StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText("(" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + ")", mdColumn7StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_CS_PC), mdColumn9StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText("(" + XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + ")", mdColumn10StartX, mdHeight, bmpPaintrightAlign);
                newLine();
            }
            // 113 underscores starting at x 15 form the rule under the headings; printTopHeader
            // uses the same rule.
            cCanvas.drawText(CommonMethods.replicateString("_", 113), 15, mdHeight, bmpPaint);
            newLine();

            bmpPaint.setTypeface(tf);
            bmpPaintrightAlign.setTypeface(tf);

            // k counts rows on this page only, while i and iItemCountForPrint continue from where
            // the previous page stopped.
            int k = 0;
            for (int i = iItemCountForPrint; i < marrListOrderTakenDetails.size(); i++) {
                k++;
                if (isLastPage)
                    lastPageItemCount++;
                if (isMorePage) {
                    // On the 37th row k becomes 37 and the method returns before
                    // iItemCountForPrint is incremented, so that item opens the next page.
                    if (k > 36) {
                        return;
                    }
                }
                iItemCountForPrint++;
                String countString = "";
                TransactionDetails blOrderTransactionDetails = marrListOrderTakenDetails.get(i);
                countString = String.valueOf(count);
                // The row number keeps only its first three characters, so row 1000 would print as
                // 100.
                if (countString.length() > 3) {
                    countString = countString.substring(0, 3);
                }
                String itemCodeString = blOrderTransactionDetails.getItemCode();
                if (itemCodeString.length() > 9) {
                    itemCodeString = itemCodeString.substring(0, 9);
                }

                String desccriptionString = "";
                // The description is camel-cased first and then cut to 35 characters for UL_VN or
                // 28 for other formats, to fit its column.
                desccriptionString = CommonMethods.toCamelCase(blOrderTransactionDetails.getItemDescription());
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN")) {
                    if (desccriptionString.length() > 35) {
                        desccriptionString = desccriptionString.substring(0, 35);
                    }
                } else {
                    if (desccriptionString.length() > 28) {
                        desccriptionString = desccriptionString.substring(0, 28);
                    }
                }

                String ordertakenString = blOrderTransactionDetails.getDisplayQty();
                String orderTakenUomString = blOrderTransactionDetails.getDisplayQtyUOM();

                String totalwithoutTaxString = "";
                // UL_MY shows the bare amount because its units line already names the currency.
                // Other formats prefix the symbol and a space. A null gross becomes zero with the
                // configured decimal places.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    totalwithoutTaxString = blOrderTransactionDetails.getTotalLineGrossValue() != null ? blOrderTransactionDetails.getTotalLineGrossValue() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                } else {
                    totalwithoutTaxString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + (blOrderTransactionDetails.getTotalLineGrossValue() != null ? blOrderTransactionDetails.getTotalLineGrossValue() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()));
                }

                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN") ||
                        XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    if (totalwithoutTaxString.length() > 12) {
                        totalwithoutTaxString = totalwithoutTaxString.substring(0, 12);
                    }
                } else {
                    // Truncation keeps the leftmost characters. With symbol "$" and gross
                    // "1234.50", "$ 1234.50" becomes "$ 1234" under the six-character limit for
                    // other formats.
                    if (totalwithoutTaxString.length() > 6) {
                        totalwithoutTaxString = totalwithoutTaxString.substring(0, 6);
                    }
                }

                String lineDiscountString = "";
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    lineDiscountString = blOrderTransactionDetails.getTotalLinePromotion() != null ? blOrderTransactionDetails.getTotalLinePromotion() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                } else {
                    lineDiscountString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + (blOrderTransactionDetails.getTotalLinePromotion() != null ? blOrderTransactionDetails.getTotalLinePromotion() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()));
                }
                // The discount uses the same symbol rule and a ten-character limit for every
                // format.
                if (lineDiscountString.length() > 10) {
                    lineDiscountString = lineDiscountString.substring(0, 10);
                }

                String taxString = "";
                double dExciseAmt = 0;
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    // The tax cell is the item's excise tax multiplied by getLdtcQtywrtUOM(),
                    // formatted with the configured decimal places. For example, 0.50 times 4
                    // gives 2.00.
                    dExciseAmt = String.valueOf(blOrderTransactionDetails.getItemExciseTax()) != null ? (blOrderTransactionDetails.getItemExciseTax() * blOrderTransactionDetails.getLdtcQtywrtUOM()) : 0;
                    taxString = CommonMethods.formatDoubleToString(dExciseAmt, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                } else {
                    dExciseAmt = String.valueOf(blOrderTransactionDetails.getItemExciseTax()) != null ? (blOrderTransactionDetails.getItemExciseTax() * blOrderTransactionDetails.getLdtcQtywrtUOM()) : 0;
                    taxString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(dExciseAmt, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                }
                if (taxString.length() > 10) {
                    taxString = taxString.substring(0, 10);
                }

                String totalwithTaxString = "";
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    totalwithTaxString = blOrderTransactionDetails.getTotalLineValue() != null ? blOrderTransactionDetails.getTotalLineValue() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                } else {
                    totalwithTaxString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + (blOrderTransactionDetails.getTotalLineValue() != null ? blOrderTransactionDetails.getTotalLineValue() : CommonMethods.formatDoubleToString(0, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()));
                }

                if (totalwithTaxString.length() > 12) {
                    totalwithTaxString = totalwithTaxString.substring(0, 12);
                }

                // A free good replaces the whole total cell with the starred free label. This
                // happens after truncation, so the label is never cut.
                if (blOrderTransactionDetails.getIsFreeGood() == 1) {
                    totalwithTaxString = "**" + orderSummaryActivity.getResources().getString(R.string.LblTxtFree) + "**";
                }

                cCanvas.drawText(countString, mdColumn1StartX, mdHeight, bmpPaint);
                cCanvas.drawText(itemCodeString, mdColumn2StartX, mdHeight, bmpPaint);
                cCanvas.drawText(desccriptionString, mdColumn3StartX, mdHeight, bmpPaint);

                cCanvas.drawText(totalwithoutTaxString, mdColumn5StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText(lineDiscountString, mdColumn6StartX, mdHeight, bmpPaintrightAlign);
                cCanvas.drawText(taxString, mdColumn7StartX, mdHeight, bmpPaintrightAlign);
                // The quantity is placed exactly as its heading was: left-aligned at column 8 for
                // UL_VN, right-aligned at column 9 for UL_MY, and right-aligned at column 8
                // otherwise.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN")) {
                    cCanvas.drawText(ordertakenString, mdColumn8StartX, mdHeight, bmpPaint);
                } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    cCanvas.drawText(ordertakenString, mdColumn9StartX, mdHeight, bmpPaintrightAlign);
                } else {
                    cCanvas.drawText(ordertakenString, mdColumn8StartX, mdHeight, bmpPaintrightAlign);
                }
                // UL_MY prints no UOM because its quantity already occupies column 9. The other
                // formats put the UOM right-aligned at column 9.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_VN")) {
                    cCanvas.drawText(orderTakenUomString, mdColumn9StartX, mdHeight, bmpPaintrightAlign);
                } else if (XnappSelfieMain.getInstance().getPrincipleParameters().getPDFDocumentFormat().equalsIgnoreCase("UL_MY")) {
                    cCanvas.drawText("", mdColumn8StartX, mdHeight, bmpPaintrightAlign);
                } else {
                    cCanvas.drawText(orderTakenUomString, mdColumn9StartX, mdHeight, bmpPaintrightAlign);
                }

                cCanvas.drawText(totalwithTaxString, mdColumn10StartX, mdHeight, bmpPaintrightAlign);
                newLine();
                // count advances only after a row is drawn, so numbering stays continuous across
                // pages.
                count++;
            }
        } catch (Exception e) {
            XnappLog.logException("getItemHeaderLabels",e, PdfGenerationTask.class.getSimpleName());
        }
    }

    /**
     * Method to print the document title and the outlet details
     */
    public final void printTopHeader(int pageNumber, int pageContent) {
        // Called after printPageNo, so the title falls one line below the page number. On page 1
        // that puts the title at y 90 and the first detail line at y 120.
        try {
            newLine();
            if (pageNumber == 1) {
                // This local paint shadows the field and keeps the default text size, so the title
                // is drawn larger than the 9-unit body text.
                Paint bmpPaint = new Paint();
                bmpPaint.setTypeface(tfBold);
                bmpPaint.setTextAlign(Paint.Align.CENTER);
                strPreOrder = orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_HeaderOrder);
                // The invoice title needs both a SAP number and the display-invoice-number setting
                // at 1; otherwise the order title stays.
                if (isInvoice && XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayInvoiceNumber() == 1)
                    strPreOrder = orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_HeaderInvoice);
                cCanvas.drawText(strPreOrder, 297, mdHeight, bmpPaint);
                newLine();
                newLine();
            }

            CustomerDetails blCustomerDetails = new CustomerDetails();
            // Customer code, name and first address line come from this database lookup for the
            // current customer and distributor.
            blCustomerDetails = DbOutletMapping.getCustomerDetails(XnappSelfieMain.getInstance().getCustomerId(), XnappSelfieMain.getInstance().getDistributorId(), blCustomerDetails);

            if (isInvoice) {
                // For an invoice, the setting chooses between showing the SAP number and the order
                // number. A non-invoice shows neither.
                if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayInvoiceNumber() == 1) {
                    cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Sapno), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
                    cCanvas.drawText(strSapNo, mdLeftValueStartX, mdHeight, bmpPaint);
                } else {
                    cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Orderno), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
                    cCanvas.drawText(mstrOrderNo, mdLeftValueStartX, mdHeight, bmpPaint);
                }
                newLine();
            }

            // Labels are right-aligned to end at x 110, and values start at x 120, leaving a fixed
            // gap between them.
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Date), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(CommonMethods.convertDateToStr(mblOrderTransaction.getTransactionDateTime(), "dd MMM yyyy"), mdLeftValueStartX, mdHeight, bmpPaint);
            newLine();


            cCanvas.drawText(orderSummaryActivity.getString(R.string.LbTxtPdf_Custmcode), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(blCustomerDetails.getCustomerCode(), mdLeftValueStartX, mdHeight, bmpPaint);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_CustmName), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);

            cCanvas.drawText(blCustomerDetails.getCustomerName(), mdLeftValueStartX, mdHeight, bmpPaint);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Address), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(blCustomerDetails.getAddress1(), mdLeftValueStartX, mdHeight, bmpPaint);
            newLine();
            // The null test uses the looked-up record, while the printed lines come from the
            // application's current customer details. An optional address line adds a line only
            // when present.
            if (blCustomerDetails.getAddress2() != null && XnappSelfieMain.getInstance().getCustomerDetails().getAddress2().length() > 0) {
                cCanvas.drawText(XnappSelfieMain.getInstance().getCustomerDetails().getAddress2(), mdLeftValueStartX, mdHeight, bmpPaint);
                newLine();
            }
            if (blCustomerDetails.getAddress3() != null && XnappSelfieMain.getInstance().getCustomerDetails().getAddress3().length() > 0) {
                cCanvas.drawText(XnappSelfieMain.getInstance().getCustomerDetails().getAddress3(), mdLeftValueStartX, mdHeight, bmpPaint);
                newLine();
            }
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TelePhone), mdLeftLabelStartX, mdHeight, bmpPaintrightAlign);
            cCanvas.drawText(XnappSelfieMain.getInstance().getCustomerDetails().getPhone(), mdLeftValueStartX, mdHeight, bmpPaint);
            newLine();
            // The closing rule is drawn without advancing; getItemHeaderLabels starts with
            // newLine, so the headings land one line lower.
            cCanvas.drawText(CommonMethods.replicateString("_", 113), 15, mdHeight, bmpPaint);
        } catch (Exception e) {
            XnappLog.logException("printTopHeader",e, PdfGenerationTask.class.getSimpleName());
        }
    }


    //Method to get number of pages to be printed
    public final int getPageCount(int imarrListCountActual) {
        // Pages hold 36 rows. A remainder adds a page, and a remainder above 30 adds another. For
        // example, 10 items give 1 page, 35 give 2, 36 give 2, 40 give 2, 67 give 3 and 0 give 0.
        // With 35, page 1 holds all rows and page 2 only the totals.
        int i = 0;
        try {
            i = imarrListCountActual / 36;        //36 items printed per page
            int j = imarrListCountActual % 36;
            if (j > 0) {
                i++;
                if (j > 30) {
                    i++;
                }
            } else if (i > 0) {
                // An exact multiple of 36 fills every page with rows, so one more page is added
                // for the totals.
                i++;
            }
        } catch (Exception e) {
            XnappLog.logException("getPageCount",e, PdfGenerationTask.class.getSimpleName());
        }
        return i;
    }


    public final void printPageNo(int pageNumber, int pageContent) {
        try {
            // Five lines down from the page top (y 75 on a fresh page), the page text "Page :n/m"
            // is drawn left-aligned from x 480.
            newLine(5);
            cCanvas.drawText(strPage + pageNumber + "/" + pageContent, mdRightLabelStartXBottom, mdHeight, bmpPaint);
        } catch (Exception e) {
            XnappLog.logException("printPageNo",e, PdfGenerationTask.class.getSimpleName());
        }
    }

    /**
     * create newlines
     *
     * @param newlines
     */
    public final void newLine(int newlines) {
        // newLine(2) advances the baseline by 30 units, and newLine(4) by 60.
        mdHeight = mdHeight + (newlines * LINE_HEIGHT);
    }

    public final void newLine() {
        mdHeight = mdHeight + LINE_HEIGHT;
    }


    /**
     * Method to print footer section
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void getFooter() {
        // With at most 30 rows counted on the last page, the totals go two lines below the rows.
        // Otherwise a new page is started with its own page number and customer header, and the
        // totals are drawn there.
        try {
            if (lastPageItemCount <= 30) {
                newLine(2);
                getFooterData();
            } else if (lastPageItemCount > 30) {
                PdfDocument.Page page = document.startPage(pageInfo);
                cCanvas = page.getCanvas();
                printPageNo(pagecount, pagecount);
                printTopHeader(pagecount, pagecount);

                newLine(2);
                getFooterData();
                document.finishPage(page);
            }
        } catch (Exception e) {
            XnappLog.logException("getFooter",e, PdfGenerationTask.class.getSimpleName());
        }
    }


    public final void getFooterData() {
        try {
            // The four-line gap separates the totals from the last row, on top of the two lines
            // getFooter already added.
            newLine(4);
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayInvoiceNumber() == 1) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_Description), mdStartX, mdHeight, bmpPaint);
                newLine(2);
            }
            // Labels end at x 480 and amounts end at x 580, both right-aligned, giving two aligned
            // columns.
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TotalGross), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            String strTotalwithoutTaxValue = CommonMethods.formatDoubleToString(mblOrderTransaction.getTotalGrossAmt(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
            strTotalwithoutTaxValue = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + strTotalwithoutTaxValue;
            cCanvas.drawText(strTotalwithoutTaxValue, mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TotalDiscount), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            double dtotalLineDiscSum = 0;
            // When a SAP number is present and line discounts are not to be included, the total
            // discount is the transaction amount-off minus the LP promotion, unless that would go
            // negative. For example, 10 and 4 give 6, while 3 and 4 keep 3. Otherwise it is line
            // discount plus amount-off minus promotion: 5 + 10 - 4 = 11.
            if (strSapNo != null && !strSapNo.isEmpty() && XnappSelfieMain.getInstance().getPrincipleParameters().getIncludeLineDiscountInTotalDiscount() != 1) {
                dtotalLineDiscSum = mblOrderTransaction.getAmountOffTransaction();
                if (mblOrderTransaction.getAmountOffTransaction() >= mblOrderTransaction.getdLPPromoAmount())
                    dtotalLineDiscSum = (mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount());
            } else
                dtotalLineDiscSum = mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount();
            String strlineDiscountString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(dtotalLineDiscSum, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
            cCanvas.drawText(strlineDiscountString, mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TotalTax), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            double dtotallineTaxSum;
            // With the cascade setting at 1 only getTotalTaxes is shown. Otherwise line tax and
            // header taxes are added, for example 2.00 + 1.50 = 3.50.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel() == 1) {
                dtotallineTaxSum = mblOrderTransaction.getTotalTaxes();
            } else
                dtotallineTaxSum = mblOrderTransaction.getTotalLineTax() + mblOrderTransaction.getTotalTaxes();
            String strlinTaxString = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(dtotallineTaxSum, XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
            cCanvas.drawText(strlinTaxString, mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.Msg_LPApplied), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            // The LP promotion amount is printed without a currency symbol, unlike the other
            // totals.
            cCanvas.drawText(CommonMethods.formatDoubleToString(mblOrderTransaction.getdLPPromoAmount(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces()), mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();

            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LblText_CouponsApplied), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            // This uses the one-argument formatDoubleToString, so the configured decimal places
            // are not passed for the coupon amount.
            String strCouponAmount = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction.getCouponAmount());
            cCanvas.drawText(strCouponAmount, mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();

            // The delivery date shares its line with the Total Amount row below, since no newLine
            // separates them. It is converted from a "yyyy-MM-dd HH:mm:ss" string to "dd/MM/yy"
            // and drawn from x 110.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getDisplayDeliveryDate() == 1) {
                cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_DeliveredBy), mdColumn2StartX, mdHeight, bmpPaint);
                String strDeliveryDateString = CommonMethods.convertDateFormat(mblOrderTransaction.getScheduledDeliveryDate(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yy");
                cCanvas.drawText(strDeliveryDateString, mdLeftValueMainStartX, mdHeight, bmpPaint);
            }

            // The printed total is the transaction's balance-due amount, not a sum computed from
            // the rows above.
            cCanvas.drawText(orderSummaryActivity.getResources().getString(R.string.LbTxtPdf_TotalAmount), mdRightLabelStartXBottom, mdHeight, bmpPaintrightAlign);
            String strTotalAmountValue = CommonMethods.formatDoubleToString(mblOrderTransaction.getBalanceDueAmount(), XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
            strTotalAmountValue = XnappSelfieMain.getInstance().getLocationDetails().getCurrencySymbol() + " " + strTotalAmountValue;
            cCanvas.drawText(strTotalAmountValue, mdRightValueStartX, mdHeight, bmpPaintrightAlign);
            newLine();
            newLine();
        } catch (Exception e) {
            XnappLog.logException("getFooterData",e, PdfGenerationTask.class.getSimpleName());
        }
    }
}
