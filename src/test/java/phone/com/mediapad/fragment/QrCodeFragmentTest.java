/*
 * Tests the QR scanner by feeding synthetic camera frames to the preview callback. open builds
 * QRCodeAct, calls surfaceCreated on each callback of the preview's fake holder, and sets the
 * preview size to W x H. frame builds NV21 data for that same size. A decoded URL starts
 * InnerWebViewActivity, plain text only updates resultText, and pausing releases the camera.
 */
package phone.com.mediapad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import phone.com.mediapad.R;
import phone.com.mediapad.act.MainActivity;
import phone.com.mediapad.act.QRCodeAct;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.share.InnerWebViewActivity;
import stubs.web.WebStandIns;

/** The QR scanner: the menu opens it, the camera's preview frames are read, a link opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeFragmentTest {
	/**
	 * Shared by the camera parameters and the frame buffers, so that both describe the same
	 * preview size.
	 */
	private static final int W = 320, H = 240;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		WebStandIns.start();
		AppConfig.init(app);
		AppConfig.menuVersion = 1;
	}

	@Test
	public void menuOpensTheScannerAndAScannedLinkOpensInTheBrowser() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.menu_list);
		// Waits up to about 10 seconds for the menu to fill.
		for (int i = 0; i < 200 && menu.getCount() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The scanner entry is counted from the end of the menu.
		menu.performItemClick(null, menu.getCount() - 4, 0);
		Intent toScanner = shadowOf(app).getNextStartedActivity();
		assertEquals(QRCodeAct.class.getName(), toScanner.getComponent().getClassName());
		QrCodeFragment scanner = open(Robolectric.buildActivity(QRCodeAct.class, toScanner));

		Camera camera = scanner.camera;
		// The camera must be previewing after open for preview frames to be delivered.
		assertTrue(shadowOf(camera).isPreviewing());
		shadowOf(camera).invokePreviewCallback(frame("http://api.news.example/qr-issue"));
		// A decoded http address is shown in resultText and also opens the in-app browser with it
		// as url.
		assertEquals("http://api.news.example/qr-issue", scanner.resultText.getText().toString());
		Intent toBrowser = shadowOf(app).getNextStartedActivity();
		assertEquals(InnerWebViewActivity.class.getName(), toBrowser.getComponent().getClassName());
		assertEquals("http://api.news.example/qr-issue", toBrowser.getStringExtra("url"));
	}

	@Test
	public void aFrameWithoutACodeKeepsScanningAndPlainTextIsOnlyShown() throws Exception {
		ActivityController<QRCodeAct> controller = Robolectric.buildActivity(QRCodeAct.class);
		QrCodeFragment scanner = open(controller);
		Camera camera = scanner.camera;
		shadowOf(camera).invokePreviewCallback(frame(null));
		// A frame without a code leaves the tip text in place.
		assertEquals(app.getString(R.string.qr_tip), scanner.resultText.getText().toString());
		shadowOf(camera).invokePreviewCallback(frame("Belvilio issue 12, page 4"));
		assertEquals("Belvilio issue 12, page 4", scanner.resultText.getText().toString());
		// Plain text starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Pausing must release the camera and clear the fragment's camera field.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(scanner.camera);
	}

	/** Builds the screen and brings its preview surface up as the device would; the preview is W x H. */
	private QrCodeFragment open(ActivityController<QRCodeAct> controller) {
		QRCodeAct act = controller.setup().get();
		QrCodeFragment scanner = (QrCodeFragment) act.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertNotNull(scanner);
		// Robolectric never creates a real surface, so every callback registered on the fake
		// holder is invoked by hand.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) act.findViewById(R.id.qr_preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Parameters are changed only after surfaceCreated, once scanner.camera is in use.
		Camera.Parameters parameters = scanner.camera.getParameters();
		parameters.setPreviewSize(W, H);
		scanner.camera.setParameters(parameters);
		return scanner;
	}

	/** An NV21 preview frame: white, with the QR code of text (none for null) on it. */
	private static byte[] frame(String text) throws Exception {
		// NV21 layout: W*H luma bytes followed by W*H/2 chroma bytes, so 320*240*3/2 = 115200
		// bytes.
		byte[] data = new byte[W * H * 3 / 2];
		// Neutral chroma of 128 leaves the picture grayscale.
		Arrays.fill(data, (byte) 128);
		// Luma 255 over the first W*H bytes makes the whole frame white.
		Arrays.fill(data, 0, W * H, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Dark modules get luma 16, shifted 60 right and 20 down. The last module
						// lands at (259, 219), inside 320 x 240.
						data[(y + 20) * W + x + 60] = 16;
					}
				}
			}
		}
		return data;
	}
}
