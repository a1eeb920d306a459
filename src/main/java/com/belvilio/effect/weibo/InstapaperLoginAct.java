/*
 * Login screen activity. onCreate inflates the instapaper_login layout and keeps the email and
 * password fields, progress area and buttons. It wires the back area, cancel button and login
 * button to listener objects that each receive this activity. isValidEmail is a package-visible
 * helper. onPause and onResume pass the activity to static methods a and b of com.b.a.f.
 */
package com.belvilio.effect.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvilio.effect.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstapaperLoginAct extends Activity {

    EditText emailEdit;
    EditText passwordEdit;
    LinearLayout progressLayout;
    View actionContainer;
    Button cancelButton;
    Button loginButton;

    static boolean isValidEmail(String email) {
        Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
        Matcher matcher = emailPattern.matcher(email);
        return matcher.find();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instapaper_login);
        emailEdit=(EditText) this.findViewById(R.id.email_edit);
        passwordEdit=(EditText) this.findViewById(R.id.pwd_edit);
        progressLayout= (LinearLayout) this.findViewById(R.id.progressBar_rl);
        actionContainer= this.findViewById(R.id.action_left_container);
        actionContainer.setOnClickListener(new BackClickListener(this));
        cancelButton= (Button) this.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        loginButton= (Button) this.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.b.a.f.a(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        com.b.a.f.b(this);
    }
}
