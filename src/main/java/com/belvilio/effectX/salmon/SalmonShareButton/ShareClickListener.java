package com.belvilio.effectX.salmon.SalmonShareButton;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belvilio.effect.R;

/**
 * A tap shares the page's text and picture: through single_type when the page names one, else
 * through the way the reader picks from muta_type ("sina", "QQ", "email", "photo" to save the
 * picture), else through share_type.
 */
class ShareClickListener implements View.OnClickListener {
	private final SalmonShareButton button;

	ShareClickListener(SalmonShareButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.reportEvent();
		// An empty single_type counts as unset, so the list or share_type decides.
		if (button.singleType != null && !"".equals(button.singleType)) {
			SalmonShareButton.share(button, button.singleType);
		} else if (button.typeList != null && !button.typeList.isEmpty()) {
			final String[] types = (String[]) button.typeList.toArray(new String[0]);
			String[] names = new String[types.length];
			for (int i = 0; i < types.length; i++) {
				// names[i] belongs to types[i]. The dialog's which picks from both arrays by the
				// same index.
				names[i] = name(types[i]);
			}
			new AlertDialog.Builder(button.context).setTitle(R.string.effect_share)
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SalmonShareButton.share(button, types[which]);
						}
					}).setNegativeButton(R.string.effect_cancel, null).show();
		} else {
			// With neither single_type nor a list, share_type is used as it stands.
			SalmonShareButton.share(button, button.shareType);
		}
	}

	private String name(String type) {
		// An unknown type gets id 0 and shows its own name; for example, "wechat" stays "wechat".
		int id = "sina".equals(type) ? R.string.effect_sina_weibo : "QQ".equals(type) ? R.string.effect_tencent_weibo
				: "email".equals(type) ? R.string.effect_email : "photo".equals(type) ? R.string.effect_save_photo : 0;
		return id == 0 ? type : button.context.getString(id);
	}
}
