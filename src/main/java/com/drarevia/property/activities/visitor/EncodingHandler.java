/*
 * Turns a string into a square QR code bitmap. ZXing encodes the string as UTF-8 into a bit
 * matrix, and each module bit becomes an opaque black or white pixel. The pixel array is then
 * copied into an ARGB_8888 bitmap. Encoding failures reach the caller as WriterException.
 */
package com.drarevia.property.activities.visitor;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成：把文字编码成黑白的正方形二维码图片。
 */
public class EncodingHandler {

    /**
     * 生成边长为 size 像素的二维码图片（UTF-8 编码文字）。
     */
    public static Bitmap createQRCode(String str, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Sets UTF-8 so that text outside the encoder's default character set survives.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
        // Sizes are read back from the matrix so the bitmap matches what the encoder produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major: pixel (x, y) sits at y * width + x, so with width 300 the point (5,
                // 2) goes to index 605. Set bits are opaque black and clear bits opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
