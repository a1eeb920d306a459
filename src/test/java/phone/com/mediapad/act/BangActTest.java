/*
 * Checks that BangAct shows a QR code that encodes the stored login cookie. The test stores a
 * cookie in the shared preferences and opens the activity. It then waits for the image view to
 * hold a bitmap and decodes that bitmap with ZXing's QR reader.
 */
package phone.com.mediapad.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.belvilio.mmutils.SyncLocks;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.com.mediapad.config.AppConfig;

/** The account QR code screen: the code shown reads back as the account. */
@RunWith(RobolectricTestRunner.class)
public class BangActTest {

	@Test
	public void shownQrCodeDecodesToTheAccount() throws Exception {
		// AppConfig is set up before the preferences are written and the activity is built.
		AppConfig.init(RuntimeEnvironment.getApplication());
		SyncLocks.preferences.edit().putString("login_cookie", "cookie-reader-42").commit();
		BangAct bang = Robolectric.buildActivity(BangAct.class).setup().get();
		// The code is drawn asynchronously, so the main looper is idled for up to 200 rounds of 50
		// ms.
		for (int i = 0; i < 200 && !(bang.qrCodeImage.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(bang.qrCodeImage.getDrawable() instanceof BitmapDrawable);
		Bitmap qr = ((BitmapDrawable) bang.qrCodeImage.getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// RGBLuminanceSource looks only at the RGB bits, so a fully transparent 0x00000000
			// pixel would read as black. Turning it into opaque white keeps the light modules
			// light.
			pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i]; // transparent reads as paper
		}
		// PURE_BARCODE tells the reader that the image holds only the code, so it can read the
		// code directly from the image.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertEquals("cookie-reader-42", text);
	}
}
