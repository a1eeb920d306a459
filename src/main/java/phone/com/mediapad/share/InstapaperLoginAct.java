/*
 * Login screen for Instapaper credentials: onCreate inflates the layout, looks up the email and
 * password fields and the progress layout, and hands the back, cancel and login views to click
 * listener classes that receive this activity. Page views go to PageTracker on resume and pause.
 */
package phone.com.mediapad.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stats.tracker.PageTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import phone.com.mediapad.R;

public class InstapaperLoginAct extends Activity {

    EditText emailEdit;
    EditText passwordEdit;
    Button cancelButton;
    Button loginButton;
    LinearLayout progressLayout;
    View backView;

    static boolean isValidEmail(String emailField) {
        Matcher matcher = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(emailField);
        return matcher.find();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instapaper_login);

        // init EditText Views
        emailEdit = (EditText) findViewById(R.id.email_edit);
        passwordEdit = (EditText) findViewById(R.id.pwd_edit);
        progressLayout = (LinearLayout) findViewById(R.id.progressBar_rl);
        backView = findViewById(R.id.back);
        // Each listener gets this activity; the views are package-private fields, so classes in
        // this package can reach them through it.
        backView.setOnClickListener(new BackClickListener(this));

        // init Cancel Button
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // init Login button
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

}
