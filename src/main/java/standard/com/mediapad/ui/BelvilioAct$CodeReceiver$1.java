/*
 * Runnable that CodeReceiver posts to the activity's handler; it shows an alert dialog whose title
 * embeds the received code between two fixed text parts, with a single OK button that only
 * dismisses it.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.AlertDialog;

class BelvilioAct$CodeReceiver$1
        implements Runnable {
    final BelvilioAct$CodeReceiver receiver;
    private final String code;

    /**
     * cancelCode is null when the intent lacked the extra, and string concatenation then puts the
     * text null into the title.
     */
    BelvilioAct$CodeReceiver$1(BelvilioAct$CodeReceiver codeReceiver, String cancelCode) {
        receiver = codeReceiver;
        code = cancelCode;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(receiver.activity);
        builder.setTitle("\u8BA2\u9605\u7801 " + code + " \u5DF2\u5728\u5176\u5B83\u8BBE\u5907\u4E0A\u6FC0\u6D3B");
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
