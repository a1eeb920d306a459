/*
 * Displays one message passed in the starting intent under "message_detail_data", with a title bar
 * sized from Dimens the same way as the message list screen. The text shown depends on the message
 * type.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.model.MessageItem;
import phone.com.mediapad.view.MyTextView;

public class MessageDetailAct extends CommonAct {
	
	private MyTextView detailText;
	
	MessageItem message = null;
	
	private ImageView backButton;
	private MyTextView titleText;
	private ImageView deleteButton;
	private View titleBar;
	private View dividerTop;
	private View dividerBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_act);
		// getSerializableExtra returns null when the extra is absent, and the text then stays as
		// the layout's default.
		message = (MessageItem) getIntent().getSerializableExtra("message_detail_data");
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new DetailBackListener(this));
		titleText = (MyTextView) findViewById(R.id.title_text);
		detailText = (MyTextView) findViewById(R.id.detail);
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new DetailDeleteListener(this));
		titleBar = findViewById(R.id.title_bar);
		dividerTop = findViewById(R.id.divider_top);
		dividerBottom = findViewById(R.id.divider_bottom);
		((RelativeLayout.LayoutParams)titleBar.getLayoutParams()).topMargin = Dimens.titleBarTopMargin;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		lp.leftMargin = Dimens.backLeftMargin;
		lp.width = Dimens.backWidth;
		lp.height = Dimens.backHeight;
		lp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
		lp.rightMargin = Dimens.deleteRightMargin;
		lp.width = Dimens.deleteWidth;
		lp.height = Dimens.deleteHeight;
		titleText.setTextSize(Dimens.titleTextSize);		
		((RelativeLayout.LayoutParams)dividerTop.getLayoutParams()).height = Dimens.dividerHeight;
		((RelativeLayout.LayoutParams)dividerBottom.getLayoutParams()).height = Dimens.dividerHeight;
		
		int padding = Dimens.detailPadding;
		detailText.setPadding(padding, padding, padding, padding);
		detailText.setTextSize(Dimens.detailTextSize);
		if (message != null) {
			// 类型为"3"的消息显示标题和正文
			if ("3".equals(message.type)) {
				// String.valueOf and append turn a null title or body into "null"; a title "Reply"
				// with body "Thanks" shows as "Reply" and "Thanks" on two lines.
				detailText.setText(new StringBuilder(String.valueOf(message.title)).append("\n").append(message.body).toString());
			} else {
				// Every other type, including a null type, shows only the content field.
				detailText.setText(message.content);
			}
		}
	}

}
