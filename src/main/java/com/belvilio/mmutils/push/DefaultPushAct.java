/*
 * Untitled activity that shows the "message" extra from its launch Intent in a text view and gives
 * a confirm view a ClearConfirmListener bound to this activity.
 */
package com.belvilio.mmutils.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvilio.mmutils.R;

public class DefaultPushAct extends Activity{
	
	private String message ="";
	private View clearConfirmView ;
	private TextView  messageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_default);
		messageView = (TextView)findViewById(R.id.push_text);
		clearConfirmView = findViewById(R.id.p_clear_confirm);
		Intent Intent = this.getIntent();  
		Intent.getStringExtra("id");
		Intent.getStringExtra("action_type");
		message = Intent.getStringExtra("message");
		Intent.getStringExtra("issueID");
		Intent.getStringExtra("title");
		Intent.getStringExtra("json_url");
		// Appending the empty string turns a missing "message" extra into the text "null" rather
		// than passing null to setText.
		messageView.setText(message+"");
		clearConfirmView.setOnClickListener(new ClearConfirmListener(this));
	}

}
