/*
 * Shares one prepared web link to the WeChat, WeChat Moments, QQ, Qzone and Sina platforms through
 * the Umeng share SDK. setShareContent builds the static web object from a ShareDomain, and every
 * share method then sends that same object, so it has to be called first; a later call replaces
 * what all of them send. The activity passed to the latest share call is kept in a static field
 * for the shared listener's failure toasts.
 */
package alvotor.phone.com.belvilio.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.ShareDomain;

public class ShareUtils {

    /**
     * Overwritten by every share method and read by shareListener, so it holds the last activity
     * passed until the next share call.
     */
    public static Activity mContext;
    static UMWeb web;

    /**
     * One listener serves every platform. Start and result are ignored; an error or a cancel shows
     * the failure toast, except on QQ and Qzone, which show nothing.
     */
    static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            if (platform != SHARE_MEDIA.QZONE && platform != SHARE_MEDIA.QQ) {
                ToastUitls.showShort(mContext, "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.QZONE && platform != SHARE_MEDIA.QQ) {
                ToastUitls.showShort(mContext, "分享失败");
            }
        }
    };

    /**
     * 分享到朋友圈
     *
     * @param context 上下文
     */
    public static void shareWCircle(Activity context) {
        mContext = context;
        new ShareAction(mContext).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).share();
    }

    public static void shareWechat(Activity context) {
        mContext = context;
        new ShareAction(mContext).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                .share();
    }


    public static void shareQzone(Activity context) {
        mContext = context;
        new ShareAction(mContext).withMedia(web)
                .setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                .share();
    }

    public static void shareQQ(Activity context) {
        mContext = context;
        new ShareAction(mContext).withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                .share();
    }

    public static void shareSina(Activity context) {
        mContext = context;
        new ShareAction(mContext).withMedia(web)
                .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                .share();
    }


    /**
     * 处理分享
     *
     * @param context 上下文
     */
    public static void setShareContent(Context context, ShareDomain shareDomain) {

        String articleIntro = shareDomain.getShareContent(); //文章简介
        String targetUrl = shareDomain.getTargetUrl();
        String articleTitle = shareDomain.getShareTitle();

        // Intros of 140 characters or more are cut to their first 139, so a 200-character intro
        // becomes 139 characters; shorter intros and null pass through unchanged.
        if (null != articleIntro && articleIntro.length() >= 140) {
            articleIntro = articleIntro.substring(0, 139);
        }

        UMImage img;
        // With no image URL, the launcher icon's bitmap becomes the thumbnail; the cast assumes
        // that resource loads as a BitmapDrawable.
        if (TextUtils.isEmpty(shareDomain.getImgUrl())) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            img = new UMImage(context, bitmap);// 本地图标
        } else {
            img = new UMImage(context, shareDomain.getImgUrl());// 网络图片
        }


        web = new UMWeb(targetUrl);
        web.setTitle(articleTitle);//标题
        web.setThumb(img);// 缩略图
        web.setDescription(articleIntro);// 描述
    }
}
