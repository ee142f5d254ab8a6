package btstub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import com.dravivio.app.bt.library.vtekbt.DraviVioBT;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's example: DraviVioBT on the device stand-in's streams prints a text, a barcode
 * and a small image, then reads the battery and the device information, printing each message
 * the library returns. DraviVioBT needs Android classes (Bitmap, Environment, Log), so this runs
 * under Robolectric through JUnit; it checks nothing and its name keeps it out of the test run:
 *
 * <pre>mvn -q test -Dtest=PrinterExample -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterExample {

    @Test
    public void run() throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));  // the library's own debug lines
        BtDeviceStub device = BtDeviceStub.piped().start();
        InputStream in = device.libraryIn;  // with a BluetoothSocket: socket.getInputStream()
        OutputStream out = device.libraryOut;  // and socket.getOutputStream()
        DraviVioBT bt = new DraviVioBT();
        try {
            console.println("printText           -> " + bt.printText(out, in, "Receipt 0001\nPaid: 100.00\n"));
            console.println("printBarcode        -> " + bt.printBarcode(out, in, 2, "123456789012"));

            Bitmap logo = Bitmap.createBitmap(96, 24, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.WHITE);
            for (int x = 0; x < 96; x++) {
                logo.setPixel(x, 0, Color.BLACK);
                logo.setPixel(x, 23, Color.BLACK);
            }
            File image = new File(Environment.getExternalStorageDirectory(), "logo.png");
            image.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(image)) {
                logo.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            // scaled to the 384-dot line, turned into a 1-bit BMP and sent
            console.println("printDynamicImage   -> " + bt.printDynamicImage(out, in, image));

            console.println("battery_Status_Info -> " + bt.battery_Status_Info(out, in));
            console.println("devInfo             ->\n" + bt.devInfo(out, in));
        } finally {
            System.setOut(console);
            device.stop();
        }
    }
}
