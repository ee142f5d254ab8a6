/*
 * Draws a 37 × 5 bitmap with a diagonal pattern of dark grey dots on light green and converts it
 * with BitmapConvertor. The test then reads the written file back byte by byte. It checks the
 * returned path, the BMP header fields, the two-colour palette and the bit for every dot.
 */
package com.dravivio.app.bt.library;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import com.dravivio.app.bt.library.bmpconverter.BitmapConvertor;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapConvertorTest {

    /** Dark grey is dark; light green and a transparent pixel (white beneath) are not. */
    private static boolean dark(int x, int y) {
        // (x, y) is dark when 3x + y is a multiple of 4: at y = 0 every fourth dot from x = 0,
        // with the pattern shifting right by one dot per row.
        return (x * 3 + y) % 4 == 0;
    }

    @Test(timeout = 20000)
    public void writesAOneBitBmpOfTheBitmapWithItsDarkPixels() throws Exception {
        int w = 37;  // rows of 37 dots take 5 bytes, padded to 8
        int h = 5;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark dots are grey (60, 60, 60); the others are light green (180, 230, 180).
                bitmap.setPixel(x, y, dark(x, y) ? Color.rgb(60, 60, 60) : x == y ? Color.TRANSPARENT : Color.rgb(180, 230, 180));
            }
        }
        String path = new BitmapConvertor().convertBitmap(bitmap, "converted");
        // The returned path is a .bmp named after the second argument, in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "converted.bmp").getAbsolutePath(), path);

        byte[] f = Files.readAllBytes(Paths.get(path));
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("BM", new String(f, 0, 2, "US-ASCII"));
        // 62 bytes of headers and palette plus 8 bytes for each of the 5 rows gives 102.
        assertEquals(62 + 8 * h, f.length);
        assertEquals(f.length, b.getInt(2));
        assertEquals(62, b.getInt(10));  // pixels after the headers and a two-colour palette
        // 40 is the size of the info header that starts at offset 14.
        assertEquals(40, b.getInt(14));
        assertEquals(w, b.getInt(18));
        assertEquals(h, b.getInt(22));  // positive: rows bottom-up
        assertEquals(1, b.getShort(28));  // bits per pixel
        assertEquals(0, b.getInt(30));  // no compression
        assertEquals(0x000000, b.getInt(54));  // colour 0 black
        assertEquals(0xFFFFFF, b.getInt(58));  // colour 1 white
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows are stored bottom-up, and each byte holds 8 dots with the leftmost in the
                // high bit; dot (9, 0) is in byte 62 + 4·8 + 1 = 95, bit 6.
                int bit = f[62 + (h - 1 - y) * 8 + x / 8] >> (7 - x % 8) & 1;
                // A dark dot must be palette index 0 (black), and any other dot index 1 (white).
                assertEquals("dot " + x + "," + y, dark(x, y) ? 0 : 1, bit);
            }
        }
    }
}
