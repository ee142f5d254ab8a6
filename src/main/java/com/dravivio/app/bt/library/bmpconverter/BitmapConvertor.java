package com.dravivio.app.bt.library.bmpconverter;

import android.graphics.Bitmap;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a bitmap as a 1-bit monochrome BMP file, the form the printer takes as it is.
 */
public class BitmapConvertor {

    private static final int HEADER_SIZE = 14 + 40 + 2 * 4;

    /**
     * Writes bitmap to external storage as name + ".bmp" and returns that file's full path. A
     * pixel is black when its luminance, blended over white by its alpha, is below 128. On any
     * failure the file is deleted, so the path returned does not exist.
     */
    public String convertBitmap(Bitmap bitmap, String name) {
        File out = new File(Environment.getExternalStorageDirectory(), name + ".bmp");
        try {
            byte[] bmp = toMonochromeBmp(bitmap);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                fos.write(bmp);
            } finally {
                fos.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            out.delete();
        }
        return out.getAbsolutePath();
    }

    /**
     * BITMAPFILEHEADER, BITMAPINFOHEADER, a black and white palette, then the rows bottom-up,
     * each padded to a multiple of 4 bytes.
     */
    private static byte[] toMonochromeBmp(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width + 31) / 32 * 4;
        int imageSize = rowSize * height;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        ByteBuffer buf = ByteBuffer.allocate(HEADER_SIZE + imageSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // BITMAPFILEHEADER
        buf.put((byte) 'B').put((byte) 'M');
        buf.putInt(HEADER_SIZE + imageSize); // file size
        buf.putInt(0); // reserved
        buf.putInt(HEADER_SIZE); // offset of the pixel rows
        // BITMAPINFOHEADER: a positive height means the rows are stored bottom-up.
        buf.putInt(40);
        buf.putInt(width);
        buf.putInt(height);
        buf.putShort((short) 1); // planes
        buf.putShort((short) 1); // bits per pixel
        buf.putInt(0); // no compression
        buf.putInt(imageSize);
        buf.putInt(0); // horizontal and vertical resolution left unset
        buf.putInt(0);
        buf.putInt(2); // colours used and colours important
        buf.putInt(2);
        // Palette entries are blue, green, red, reserved: index 0 black, index 1 white.
        buf.putInt(0x00000000);
        buf.putInt(0x00FFFFFF);

        byte[] data = buf.array();
        for (int y = 0; y < height; y++) {
            int row = HEADER_SIZE + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                // Black is palette index 0, so only light pixels set their bit.
                if (!isDark(pixels[y * width + x])) {
                    data[row + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    private static boolean isDark(int argb) {
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        int luminance = (299 * r + 587 * g + 114 * b) / 1000;
        // Over white: a fully transparent pixel is white, an opaque one keeps its own luminance.
        int blended = (luminance * a + 255 * (255 - a)) / 255;
        return blended < 128;
    }
}
