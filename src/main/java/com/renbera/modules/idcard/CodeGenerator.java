/*
 * Renders a text ID as a 500×500 black-and-white barcode bitmap on a background thread and hands
 * the result back to its IdCard parent. setParent must be called before execute, because both the
 * pixel loop and onPostExecute call into the parent. Progress is reported once per pixel column
 * while rendering. The finished bitmap and the encoded text then reach the parent's displayCode on
 * the UI thread.
 */
package com.renbera.modules.idcard;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class CodeGenerator extends AsyncTask<String, Integer, Integer> {
    private Bitmap bitmap;
    private IdCard parent;
    private String code;
    private String format;
    public static final String FORMAT_QR_CODE = "QR_CODE";
    public static final String FORMAT_CODE_39 = "CODE_39";

    public void setParent(IdCard parent) {
        this.parent = parent;
    }
    @Override
    protected Integer doInBackground(String... values) {
        // values[0] is the text to encode and values[1] the format name; a call with fewer than
        // two values throws here.
        code = values[0];
        format = values[1];

        try {
            BitMatrix byteMatrix;
            switch (format) {
                case FORMAT_QR_CODE:
                    byteMatrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 500, 500);
                    break;
                case FORMAT_CODE_39:
                    byteMatrix = new Code39Writer().encode(code, BarcodeFormat.CODE_39, 500, 500);
                    break;
                // Any unrecognized format name falls back to QR.
                default:
                    byteMatrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 500, 500);
            }

            if (byteMatrix != null) {
                bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < 500; x++) {
                    for (int y = 0; y < 500; y++) {
                        bitmap.setPixel(x, y, byteMatrix.get(x,y) ?  Color.BLACK : Color.WHITE);
                    }
                    // Progress is the share of columns done; x = 250 gives floor(0.5 × 100) = 50.
                    // The last column, x = 499, gives 99, so 100 is reported only by the call
                    // after the loop.
                    int progress = (int) Math.floor((float)x/500 * 100f);
                    parent.updateProgress(progress);
                }
            }
            parent.updateProgress(100);
        }
        catch (WriterException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        parent.displayCode(bitmap, code);
        super.onPostExecute(result);
    }
}
