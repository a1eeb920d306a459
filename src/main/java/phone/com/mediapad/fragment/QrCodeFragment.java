/*
 * Runs a live QR scanner on the camera preview. The SurfaceView's callbacks and the fragment's
 * resume and pause decide when the camera is opened and released, and the camera field records
 * whether it is open. Each preview frame goes to onPreviewFrame, which decodes it with ZXing. On
 * the first hit it detaches the frame callback, shows the text, and opens http or https text in
 * InnerWebViewActivity.
 */
package phone.com.mediapad.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import phone.com.mediapad.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import phone.com.mediapad.share.InnerWebViewActivity;

/**
 * QRCodeAct's scanner: the camera's preview under QRCodeShadowView; each preview frame is read for a QR
 * code. The text found is shown, and a web address opens in the in-app browser.
 */
public class QrCodeFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private SurfaceHolder holder;
	TextView resultText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qr_code, container, false);
		resultText = (TextView) view.findViewById(R.id.qr_result);
		((SurfaceView) view.findViewById(R.id.qr_preview)).getHolder().addCallback(this);
		return view;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stored so that onResume can restart the camera later; the preview cannot start before a
		// surface exists.
		this.holder = holder;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When onResume comes before the surface exists, holder is null and surfaceCreated starts
		// the camera instead.
		if (holder != null) {
			startCamera();
		}
	}

	@Override
	public void onPause() {
		stopCamera();
		super.onPause();
	}

	private void startCamera() {
		// Both surfaceCreated and onResume may call this, so an already open camera is left as it
		// is.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Releases a camera that was opened before the failing step, and shows the no-camera
			// message in place of a result.
			stopCamera();
			resultText.setText(R.string.qr_no_camera);
		}
	}

	private void stopCamera() {
		if (camera != null) {
			// The callback is removed before release so that no frame reaches this fragment after
			// the camera is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Reads a frame (NV21, the preview's size); the first code found stops the scan. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			// The crop is the whole frame, from 0,0 to width by height, so only the leading
			// luminance plane of the NV21 buffer is read. A frame without a readable code throws
			// ReaderException, and the method waits for the next frame.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			return;
		}
		// The preview keeps running but is no longer decoded; scanning resumes only when a pause
		// and resume reopen the camera and set the callback again.
		camera.setPreviewCallback(null);
		resultText.setText(text);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			startActivity(new Intent(getActivity(), InnerWebViewActivity.class).putExtra("url", text));
		}
	}
}
