/*
 * Turns a UIView into a share button driven by a JSON config. onReset reads the button image, the
 * logo and type lists, and the share text, image and URL, then installs a ShareClickListener. For
 * the "sina", "QQ" and "email" types, share sends the stored text and URL plus the resolved image
 * path to ShareActivity_300. For "photo", it saves the image and reports the saved path in a
 * toast. The ShareUtils helper is created on the first share and kept afterwards.
 */
package com.belvilio.effectX.salmon.SalmonShareButton;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.effect.share.ShareUtils;
import com.belvilio.effect.weibo_300.ShareActivity_300;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalmonShareButton extends UIView {
    String shareText, shareImage, shareUrl, shareType, singleType;
    ArrayList typeList;
    ShareUtils shareHelper;
    public JSONObject config;
    private String buttonImage;
    private ArrayList logoList;

    // Shares the configured content through the chosen channel, or saves the image for "photo".
    static void share(SalmonShareButton button, String type) {
        if (button.shareHelper == null) {
            button.shareHelper = new ShareUtils(button.context);
            // The helper is built once on first share, so later config changes to the text, URL or
            // image are not seen. A null text or URL is left out.
            button.shareHelper.shareData.setContent((button.shareText == null ? "" : button.shareText)
                    + (button.shareUrl == null ? "" : button.shareUrl));
            if (button.shareImage != null && !"".equals(button.shareImage)) {
                button.shareHelper.shareData.setImageUrl(button.resolvePath(button.shareImage));
            }
        }
        // All three channels open the same activity with identical content and image extras; only
        // the integer "type" extra differs, being 0, 1 or 8.
        if (type != null && "sina".equals(type)) {
            Intent intent = new Intent(button.context, ShareActivity_300.class);
            intent.putExtra("content", button.shareHelper.shareData.getContent());
            intent.putExtra("imageurl", button.shareHelper.shareData.getImageUrl());
            intent.putExtra("type", 0);
            button.context.startActivity(intent);
        } else if (type != null && "QQ".equals(type)) {
            Intent intent = new Intent(button.context, ShareActivity_300.class);
            intent.putExtra("content", button.shareHelper.shareData.getContent());
            intent.putExtra("imageurl", button.shareHelper.shareData.getImageUrl());
            intent.putExtra("type", 1);
            button.context.startActivity(intent);
        } else if (type != null && "email".equals(type)) {
            Intent intent = new Intent(button.context, ShareActivity_300.class);
            intent.putExtra("content", button.shareHelper.shareData.getContent());
            intent.putExtra("imageurl", button.shareHelper.shareData.getImageUrl());
            intent.putExtra("type", 8);
            button.context.startActivity(intent);
        } else if ("photo".equals(type)) {
            String savedPath = ShareUtils.savePhoto(button.context, button.resolvePath(button.shareImage));
            // A null path from savePhoto means the save failed, so the error message is shown
            // instead of a path.
            if (savedPath != null) {
                Toast.makeText(button.context,
                        button.context.getString(R.string.effect_had_save) + " " + savedPath,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(button.context, R.string.effect_save_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onReset() {
        JSONObject muta = config;
        try {
            if (muta != null) {
                // isNull is true both for a missing key and for a JSON null, so absent keys leave
                // the field's previous value in place.
                if (!muta.isNull("button_image")) {
                    this.buttonImage = muta.getString("button_image");
                    // An empty button image string skips loading.
                    if(!"".equals(buttonImage)) loadImage(this, this.buttonImage);
                }
                if (!muta.isNull("muta_logo")) {
                    JSONArray array = muta.getJSONArray("muta_logo");
                    // The list is replaced on each reset, not appended to.
                    this.logoList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        this.logoList.add(array.getString(i));
                    }
                }
                if (!muta.isNull("muta_type")) {
                    JSONArray typeArray = muta.getJSONArray("muta_type");
                    this.typeList = new ArrayList();
                    for (int i = 0; i < typeArray.length(); i++) {
                        this.typeList.add(typeArray.getString(i));
                    }
                }

                if (!muta.isNull("share_image")) {
                    shareImage = muta.getString("share_image");
                }

                if (!muta.isNull("share_text")) {
                    shareText = muta.getString("share_text");
                }

                if (!muta.isNull("share_url")) {
                    shareUrl = muta.getString("share_url");
                }

                if (!muta.isNull("share_type")) {
                    shareType = muta.getString("share_type");
                }

                if (!muta.isNull("single_type")) {
                    singleType = muta.getString("single_type");
                }
                // The click listener is set only when a config exists and every earlier read
                // succeeded. A JSON error, such as a key that holds no array, jumps to the catch
                // and leaves the later fields and the listener unset.
                this.setOnClickListener(new ShareClickListener(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SalmonShareButton(Context context) {
        super(context);
    }
}
