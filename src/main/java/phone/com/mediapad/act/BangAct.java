/*
 * An activity with a title bar and an ImageView for a QR code. createQrBitmap renders any string
 * as a black-on-transparent QR bitmap. onCreate reads the stored login cookie into a field and
 * then starts a ButtonStyle task on a new thread, passing this activity.
 */
package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.belvilio.mmutils.SyncLocks;

import phone.com.mediapad.R;
import phone.com.mediapad.merge.TitleBar;

public class BangAct extends CommonAct {
    ImageView qrCodeImage;
    private TitleBar titleBar;
    /**
     * Created during construction on the main thread, so it posts to the main looper and lets the
     * background task reach the UI.
     */
    Handler handler = new Handler();
    String cookie = "";

    public static Bitmap createQrBitmap(String str) throws WriterException {
        // A requested size of 0x0 makes QRCodeWriter return its smallest matrix, quiet zone
        // included, with one pixel per module.
        BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(str,
                BarcodeFormat.QR_CODE, 0, 0);
        final int W = matrix.getWidth();
        final int H = matrix.getHeight();

        int[] pixels = new int[W * H];

        // set modules become black pixels, the rest stays transparent
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                if (matrix.get(x, y)) {
                    // The pixel at (x, y) sits at index y*W + x; with W = 29, (2, 1) is index 31.
                    pixels[y * W + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(W, H,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, W, 0, 0, W, H);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bang);

        qrCodeImage = (ImageView) findViewById(R.id.QR_code_image);
        titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.refreshLayout();
        titleBar.setOnTitleBarClickListener(new ItemClickListener(this));

        titleBarShadow = findViewById(R.id.titlebar_shadow);
        updateShadowHeight();
        // An empty string when no cookie is stored; it is read before the thread starts, so the
        // task sees the value.
        cookie = SyncLocks.preferences.getString("login_cookie",
                "");
        new Thread(new ButtonStyle(this)).start();
    }
}
