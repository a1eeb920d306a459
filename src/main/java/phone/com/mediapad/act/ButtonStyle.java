package phone.com.mediapad.act;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

/** BangAct's background task: encodes the account (its login cookie) as a QR code and shows it. */
class ButtonStyle implements Runnable {
	private final BangAct host;

	ButtonStyle(BangAct host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			// Encoding runs on this thread; only setting the image is posted to the main thread.
			final Bitmap bitmap = BangAct.createQrBitmap(host.cookie);
			host.handler.post(new Runnable() {
				@Override
				public void run() {
					host.qrCodeImage.setImageBitmap(bitmap);
				}
			});
		} catch (WriterException e) {
			// When encoding fails, the QR image stays empty.
			e.printStackTrace();
		}
	}
}
