/*
 * Renders text as a black-and-white QR bitmap of the requested pixel size with ZXing. The content
 * is encoded to a BitMatrix, copied into an int pixel array, and written into an ARGB_8888 bitmap.
 * Empty content, non-positive sizes and encoder errors all yield null.
 */
package com.galravio.module_base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 二维码生成工具类(ZXing)
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片
     *
     * @param content 二维码内容
     * @param width   宽(像素)
     * @param height  高(像素)
     * @return 黑白二维码，内容为空或生成失败时返回 null
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code readable with roughly 30% damage, at the cost of lower
            // capacity. MARGIN 1 keeps a one-module quiet zone around the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, which matches the stride of
            // width passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.d("QRCodeUtil", "生成二维码 失败 --> " + e);
            return null;
        }
    }
}
