/*
 * Places a user's QR code and barcode PNGs in a given directory, naming each file from the
 * record's code values. When either file is missing or empty, it fetches both images through
 * PEARAPIManager. Downloads finish in callbacks after the constructor returns, so the URI getters
 * may return null until the bytes are written.
 */
package com.torrebex.android.model;

import com.android.volley.VolleyError;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public class UserCodeImages extends BaseModel {

    private File qrCodeFile;
    private File barcodeFile;

    public UserCodeImages(Map data, File dir) {
        super(data);
        // For user_qr_code "ABC" the file is dir/ABC_qrcode.png; the barcode name follows the same
        // pattern with _barcode.png.
        qrCodeFile = new File(dir, getString("user_qr_code") + "_qrcode.png");
        barcodeFile = new File(dir, getString("user_barcode") + "_barcode.png");

        // Both images are requested whenever either is unusable, so a file that is already present
        // is rewritten too.
        if (getQrCodeUri() == null || getBarcodeUri() == null) {
            downloadImages();
        }
    }

    private void downloadImages() {
        try {
            PEARAPIManager.getInstance().downloadFile(
                    getString("user_qr_code_url"),
                    new PEARAPIManager.StreamCallback() {
                        @Override
                        public void onStream(InputStream in, String headers) {
                            try {
                                if (!qrCodeFile.exists()) {
                                    qrCodeFile.getParentFile().mkdirs();
                                    qrCodeFile.createNewFile();
                                }

                                // FileOutputStream truncates any earlier content, so each download
                                // replaces the whole image.
                                FileOutputStream fos = new FileOutputStream(qrCodeFile);
                                StreamUtils.copy(in, fos);
                                fos.close();
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any failure the file is deleted, so a partly written image is
                                // never reported by getQrCodeUri.
                                qrCodeFile.delete();
                            }
                        }
                    },
                    new PEARAPIManager.ErrorCallback() {
                        // Download errors are ignored; the image stays absent until a later
                        // construction requests it again.
                        @Override
                        public void onError(VolleyError error) {

                        }
                    });


            PEARAPIManager.getInstance().downloadFile(
                    getString("user_barcode_url"),
                    new PEARAPIManager.StreamCallback() {
                        @Override
                        public void onStream(InputStream in, String headers) {
                            try {
                                if (!barcodeFile.exists()) {
                                    barcodeFile.getParentFile().mkdirs();
                                    barcodeFile.createNewFile();
                                }

                                FileOutputStream fos = new FileOutputStream(barcodeFile);
                                StreamUtils.copy(in, fos);
                                fos.close();
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                barcodeFile.delete();
                            }
                        }
                    },
                    new PEARAPIManager.ErrorCallback() {
                        @Override
                        public void onError(VolleyError error) {

                        }
                    });
        } catch (Exception e) {
            // An exception while issuing the first request skips the second request as well.
            e.printStackTrace();
        }
    }

    public String getQrCodeUri() {
        // A zero-length file, as left by createNewFile before any bytes are copied, yields null.
        if (qrCodeFile.exists() && qrCodeFile.length() > 0) {
            return "file://" + qrCodeFile.getAbsolutePath();
        }

        return null;
    }

    public String getBarcodeUri() {
        if (barcodeFile.exists() && barcodeFile.length() > 0) {
            return "file://" + barcodeFile.getAbsolutePath();
        }

        return null;
    }
}
