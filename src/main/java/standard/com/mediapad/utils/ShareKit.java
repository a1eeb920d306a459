/*
 * Builds a share dialog whose list of targets depends on the app's version type, and turns a tap
 * on a target into a snapshot-and-share action. The constructor picks the version type and calls
 * buildDialog. buildDialog inflates the layout, fills itemBeans from a string array and an icon
 * table, and wires the item click listener. Each share branch calls printScreen, which captures
 * the ViewPager on the calling thread, writes a PNG on a worker thread, and hands the file name
 * back through a Handler to a CallBack. The CallBack then launches a share activity or a WeChat
 * share. reSize then sizes the container, list and help button from Dimens and the rate.
 */
package standard.com.mediapad.utils;

import standard.com.mediapad.R;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilio.effect.AppPaths;
import com.belvilio.effect.bean.ShareContentBean;
import com.belvilio.effect.bean.ShareItemBean;
import com.belvilio.effect.share.ShareUtils;
import com.belvilio.mmutils.share.ShareHelper;
import com.belvilio.mmutils.share.WeChatShareCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standard.com.mediapad.AppVersion;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.ShareItemAdapter;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.dialog.ShareDialog;
import standard.com.mediapad.ui.HelpAct;

public class ShareKit {
    Context context;
    /**
     * Holds the text sent as the "content" extra or share text by every share branch. Callers fill
     * it through getStutsBean before the dialog is used.
     */
    ShareContentBean stutsBean;
    ViewPager viewPager;
    ShareDialog myDialog;
    ProgressDialog progressDialog;
    /**
     * The kept share items, in string-array order. Its size drives the list height in reSize.
     */
    private List itemBeans;
    /**
     * Scale factor passed to the adapter and to DensityUtil.tranSize for every computed size.
     */
    private float rate;
    private ListView dialogList;

    private VersionType versionType;
    private ShareUtils shareUtils;
    /**
     * When true, the dialog is forced into the 300 layout with dialog type 3 and extra top
     * padding, whatever the app version.
     */
    private boolean isShareEffectPhoto;

    /**
     * Everything is built at construction, so the context must already be usable for dialogs and
     * resources. The ViewPager must be the view whose drawing cache is shared later.
     */
    public ShareKit(Context context, float rate, ViewPager viewPager,
                    boolean isShareEffectPhoto) {
        this.context = context;
        this.rate = rate;
        this.viewPager = viewPager;
        this.isShareEffectPhoto = isShareEffectPhoto;

        versionType = AppVersion.getVersionType();

        // This override must run before buildDialog, because every layout and sizing choice there
        // and in reSize reads versionType.
        if (isShareEffectPhoto) {
            versionType = VersionType.VERSION_TYPE_300;
        }

        buildDialog();
    }

    private void buildDialog() {
        this.itemBeans = new ArrayList();
        stutsBean = new ShareContentBean();
        shareUtils = new ShareUtils(context);
        myDialog = new ShareDialog(context, R.style.dialog);
        progressDialog = new ProgressDialog(context);
        // The window feature is requested before the dialog is ever shown, which is the point at
        // which Android still accepts it.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
        // The 300 layout has no help button, so the help click handler is only attached in the
        // other branch. reSize likewise only touches btn_helper outside the 300 branch.
        if (versionType == VersionType.VERSION_TYPE_300) {
            myDialog.setContentView(R.layout.share_dialog_300);
            if (isShareEffectPhoto) {
                myDialog.setDialogType(3);
            } else {
                myDialog.setDialogType(2);
            }
        } else {
            myDialog.setContentView(R.layout.share_dialog);
            LinearLayout btnHelperLayout = (LinearLayout) myDialog
                    .findViewById(R.id.btn_helper);
            btnHelperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A help activity registered in AppVersion takes precedence; HelpAct is used
                    // only when none is set.
                    if (AppVersion.helpActivityClass == null) {
                        Intent intent1 = new Intent(context, HelpAct.class);
                        context.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(context, AppVersion.helpActivityClass);
                        context.startActivity(intent1);
                    }
                }
            });
        }
        dialogList = (ListView) myDialog.findViewById(R.id.dialog_list);
        ShareItemAdapter adapter = null;
        if (versionType == VersionType.VERSION_TYPE_300) {
            // Icons are indexed by the string-array position, so this table must have at least as
            // many entries as the string array. The two must stay in the same order.
            int[] idIds = {R.drawable.share_email_icon_300,
                    R.drawable.share_album_icon_300,
                    R.drawable.share_sina_icon_300,
                    R.drawable.share_tencent_icon_300,
                    R.drawable.share_weixin_icon_300,
                    R.drawable.share_weixin_moment_icon_300};
            String[] types = context.getResources().getStringArray(
                    R.array.share_dialog_item_values_300);
            // Labels containing any of the listed substrings are skipped. A kept item keeps its
            // original index i as both icon index and type, so skipping never shifts the mapping.
            // For example, if only entries 0 and 1 survive, they keep types 0 and 1 and icons
            // idIds[0] and idIds[1].
            for (int i = 0; i < types.length; i++) {
                if (types[i].contains("新浪") || types[i].contains("腾讯")
                        || types[i].contains("微信好友")
                        || types[i].contains("微信朋友圈") || types[i].contains("豆瓣")
                        || types[i].contains("Evernote")
                        || types[i].contains("Instapaper")) {
                    continue;
                } else {
                    ShareItemBean itemBean = new ShareItemBean();
                    itemBean.setName(types[i]);
                    itemBean.setIconId(idIds[i]);
                    itemBean.setType(i);
                    itemBeans.add(itemBean);
                }
            }

        } else {
            int[] idIds = {R.drawable.effect_share_email_icon,
                    R.drawable.effect_save_album_icon,
                    R.drawable.effect_share_sina_icon,
                    R.drawable.effect_share_tencent_icon,
                    R.drawable.effect_share_weixin_icon,
                    R.drawable.effect_share_weixin_moment_icon,
                    R.drawable.effect_share_douban_icon,
                    R.drawable.effect_share_yingxiang_icon,
                    R.drawable.effect_share_instapaper_icon
            };
            String[] types = context.getResources().getStringArray(
                    R.array.effect_share_dialog_item_values);
            for (int i = 0; i < types.length; i++) {
                if (types[i].contains("新浪") || types[i].contains("腾讯")
                        || types[i].contains("微信好友")
                        || types[i].contains("微信朋友圈") || types[i].contains("豆瓣")
                        || types[i].contains("Evernote")
                        || types[i].contains("Instapaper")) {
                    continue;
                } else {
                    ShareItemBean itemBean = new ShareItemBean();
                    itemBean.setName(types[i]);
                    itemBean.setIconId(idIds[i]);
                    itemBean.setType(i);
                    itemBeans.add(itemBean);
                }
            }
        }
        // An empty list leaves the ListView without an adapter rather than showing an empty one.
        // reSize still runs and computes a height of zero.
        if (itemBeans != null && !itemBeans.isEmpty()) {
            adapter = new ShareItemAdapter(itemBeans, context, true, rate);
            dialogList.setAdapter(adapter);
        }

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view,
                                    final int position, final long id) {
                // Branches on the row id the adapter reports, not on the list position. Each case
                // number is tied to a share target, and each target sends its own "type" extra: id
                // 0 sends 8, id 2 sends 0, id 3 sends 1, id 6 sends 3 and id 7 sends 4.
                switch ((int) id) {
                    // 电子邮箱
                    case 0:
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {
                                    Intent intent = new Intent(
                                            context,
                                            com.belvilio.effect.weibo_300.ShareActivity_300.class);
                                    intent.putExtra("content",
                                            stutsBean.getContent());
                                    intent.putExtra("imageurl", fileName);
                                    intent.putExtra("type", 8);
                                    context.startActivity(intent);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                        // The progress dialog is shown after printScreen returns, and the success
                        // callback dismisses it. This works because the Handler callback can only
                        // run after this click handler finishes on the same thread.
                        progressDialog.show();
                        break;
                    // 保存到相册
                    case 1:
                        // Saving to the album shows no progress dialog, so this callback has
                        // nothing to dismiss. It reports only through a toast.
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {

                                    // The snapshot already written by printScreen is handed to
                                    // ShareUtils.savePhoto. A null return is treated as a failed
                                    // save and shows the save_error toast.
                                    String filename = ShareUtils
                                            .savePhoto(context, fileName);
                                    if (filename != null) {
                                        Toast.makeText(
                                                context,
                                                new StringBuilder(
                                                        String.valueOf(context.getString(R.string.had_save)))
                                                        .append(" ")
                                                        // 提示用户存入图库路径
                                                        .append(filename).toString(),
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(context,
                                                R.string.save_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        break;
                    // 新浪微博
                    case 2:
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {
                                    Intent intent = new Intent(
                                            context,
                                            com.belvilio.effect.weibo_300.ShareActivity_300.class);
                                    intent.putExtra("content",
                                            stutsBean.getContent());
                                    intent.putExtra("imageurl", fileName);
                                    intent.putExtra("type", 0);
                                    context.startActivity(intent);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                        progressDialog.show();
                        break;
                    // 腾讯微博
                    case 3:
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {
                                    Intent intent = new Intent(
                                            context,
                                            com.belvilio.effect.weibo_300.ShareActivity_300.class);
                                    intent.putExtra("content",
                                            stutsBean.getContent());
                                    intent.putExtra("imageurl", fileName);
                                    intent.putExtra("type", 1);
                                    context.startActivity(intent);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                        progressDialog.show();
                        break;
                    // 微信好友
                    case 4:
                        // The WeChat check runs before any snapshot is taken, so nothing is
                        // written to disk when WeChat is missing.
                        if (ShareHelper.isWeChatInstalled(context)) {
                            printScreen(new CallBack() {
                                @Override
                                public void printFinish(String fileName) {
                                    try {
                                        // The context must be an Activity here. The cast sits
                                        // inside the try, so a non-Activity context ends the
                                        // callback before the share starts.
                                        ShareHelper sharer = new ShareHelper((android.app.Activity) context, "");
                                        // The first argument selects the WeChat target: 0 here for
                                        // a friend, 1 in the next case for moments. Only the
                                        // moments branch reacts to notSupported.
                                        sharer.share(0,
                                                stutsBean.getContent(), "", null, fileName, new WeChatShareCallback() {

                                            @Override
                                            public void notSupported() {
                                            }

                                            @Override
                                            public void sendFailed() {
                                                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void sendSuccess() {
                                            }

                                        });
                                        progressDialog.dismiss();

                                    } catch (Exception e) {
                                    }
                                }
                            });
                            progressDialog.show();
                        } else {
                            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // 微信朋友圈
                    case 5:
                        if (ShareHelper.isWeChatInstalled(context)) {
                            printScreen(new CallBack() {
                                @Override
                                public void printFinish(String fileName) {
                                    try {
                                        ShareHelper sharer = new ShareHelper((android.app.Activity) context, "");
                                        sharer.share(1,
                                                stutsBean.getContent(), "", null, fileName, new WeChatShareCallback() {

                                            @Override
                                            public void notSupported() {
                                                Toast.makeText(context, "当前微信版本不支持微信朋友圈分享", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void sendFailed() {
                                                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void sendSuccess() {
                                            }
                                        });
                                        progressDialog.dismiss();

                                    } catch (Exception e) {
                                    }
                                }
                            });
                            progressDialog.show();
                        } else {
                            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // 豆瓣
                    case 6:
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {
                                    Intent intent = new Intent(
                                            context,
                                            com.belvilio.effect.weibo_300.ShareActivity_300.class);
                                    intent.putExtra("content",
                                            stutsBean.getContent());
                                    intent.putExtra("imageurl", fileName);
                                    intent.putExtra("type", 3);
                                    context.startActivity(intent);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                        progressDialog.show();
                        break;
                    // Evernote
                    case 7:
                        printScreen(new CallBack() {
                            @Override
                            public void printFinish(String fileName) {
                                try {
                                    Intent intent = new Intent(
                                            context,
                                            com.belvilio.effect.weibo_300.ShareActivity_300.class);
                                    intent.putExtra("content",
                                            stutsBean.getContent());
                                    intent.putExtra("imageurl", fileName);
                                    intent.putExtra("type", 4);
                                    context.startActivity(intent);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                        progressDialog.show();
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed right after the share starts. This is possible because
                // printScreen already grabbed the ViewPager's drawing cache synchronously, before
                // the dismiss.
                myDialog.dismiss();

            }
        });
        // The media-kit layout shows only the help button. The list is still filled and wired but
        // hidden.
        if (versionType == VersionType.VERSION_TYPE_MEDIA_KIT) {
            dialogList.setVisibility(View.GONE);
        }
        // Sizing runs last because it reads the final itemBeans size and the views inflated above.
        reSize();
    }

    /**
     * Completion is asynchronous. The CallBack runs later on the thread that called this method,
     * and only when the PNG was written. Every failure path dismisses the progress dialog and
     * shows send_failed instead.
     */
    final void printScreen(final CallBack back) {
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // be called from a Looper thread, such as the UI thread in the click listener, so that
        // callbacks can touch views.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 carries the saved file name in obj. what 1 means no snapshot was
                // saved.
                if (msg.what == 0) {
                    if (back != null) {
                        back.printFinish(msg.obj.toString());
                    }
                } else if (msg.what == 1) {
                    viewPager.setDrawingCacheEnabled(false);
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.send_failed, Toast.LENGTH_LONG)
                            .show();
                }
                super.handleMessage(msg);
            }
        };
        // The cache is built and read on the calling thread, because view drawing must happen
        // there. Only the PNG encoding and file write move to the worker thread.
        viewPager.setDrawingCacheEnabled(true);
        viewPager.buildDrawingCache();
        final Bitmap bitmap = viewPager.getDrawingCache();
        new Thread(new Runnable() {
            public void run() {
                if (bitmap != null) {
                    FileOutputStream out;
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd_HH-mm-ss", Locale.US);
                    // The file name is AppPaths.imageDir followed by a yyyy-MM-dd_HH-mm-ss
                    // timestamp and ".png". imageDir must therefore end with a path separator for
                    // the file to land inside that directory.
                    String filename = new StringBuilder(String.valueOf(AppPaths.imageDir))
                            .append(dateFormat.format(new Date())).append(".png")
                            .toString();
                    boolean saved = false;
                    try {
                        // The directory is created on demand. The result of mkdirs is not checked,
                        // so a failure only shows up when the stream open throws.
                        File file = new File(AppPaths.imageDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // If the stream cannot be opened or written, the exception is printed and
                        // the failure message is sent below instead of the success message.
                        out = new FileOutputStream(filename);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        saved = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The cache is released in finally, so it is freed whether the write
                        // succeeds or throws.
                        viewPager.setDrawingCacheEnabled(false);
                    }
                    Message successmsg = handler.obtainMessage();
                    // The file name is attached even on failure, but the failure branch of the
                    // Handler ignores obj.
                    successmsg.what = saved ? 0 : 1;
                    successmsg.obj = filename;
                    successmsg.sendToTarget();
                } else {
                    // A null cache, such as from a view that was never laid out, skips the write
                    // and reports failure without a file name.
                    Message failedMsg = handler.obtainMessage();
                    failedMsg.what = 1;
                    failedMsg.sendToTarget();
                }
            }
        }).start();

    }


    /**
     * Sizes the dialog for the current version type. Every computed height scales a per-row pixel
     * count by itemBeans size before passing it through DensityUtil.tranSize with rate.
     */
    private void reSize() {
        if (versionType == VersionType.VERSION_TYPE_300) {
            LinearLayout bodyLayout = (LinearLayout) myDialog
                    .findViewById(R.id.ll_dialog_container);
            int padding = Dimens.containerPadding300;
            // Effect-photo sharing adds tranSize(20, rate) of extra top padding, and also swaps in
            // its own background.
            if (isShareEffectPhoto) {
                bodyLayout.setBackgroundResource(R.drawable.share_container_bg_300_for_effect_photo_share);
                bodyLayout.setPadding(padding, padding
                        + DensityUtil.tranSize(20, rate), padding, padding);
            } else {
                bodyLayout.setPadding(padding, padding, padding, padding);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogList
                    .getLayoutParams();
            layoutParams.width = Dimens.listWidth300;
            // The 300 layout uses 45 per row. With 2 kept items, h is 90, the list gets
            // tranSize(90, rate), and the container gets that height plus twice the padding.
            int h = (itemBeans.size() * 45);
            layoutParams.height = DensityUtil.tranSize(h, rate);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bodyLayout
                    .getLayoutParams();
            // The container outside the list is a RelativeLayout child, so its params are cast to
            // RelativeLayout.LayoutParams. The list's own params are LinearLayout.LayoutParams.
            layoutParams1.width = Dimens.listWidth300 + (padding * 2);
            layoutParams1.height = DensityUtil.tranSize(h, rate) + (padding * 2);
        } else if (versionType == VersionType.VERSION_TYPE_MEDIA_KIT) {
            LinearLayout bodyLayout1 = (LinearLayout) myDialog
                    .findViewById(R.id.ll_dialog_container);
            int padding = Dimens.containerPadding;
            bodyLayout1.setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myDialog
                    .findViewById(R.id.btn_helper).getLayoutParams();
            layoutParams1.width = Dimens.helperButtonWidth;
            layoutParams1.height = Dimens.helperButtonHeight;
            layoutParams1.topMargin = 0;
            TextView helper = (TextView) myDialog.findViewById(R.id.helper);
            helper.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.helperTextSize);
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) helper
                    .getLayoutParams();
            tvParams.leftMargin = Dimens.helperTextLeftMargin;
        } else {
            LinearLayout bodyLayout = (LinearLayout) myDialog
                    .findViewById(R.id.ll_dialog_container);
            int padding = Dimens.containerPadding;
            bodyLayout.setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogList
                    .getLayoutParams();
            layoutParams.width = Dimens.listWidth;
            // The default layout uses 43 per row, so 3 kept items give tranSize(129, rate).
            layoutParams.height = DensityUtil.tranSize(itemBeans.size() * 43,
                    rate);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myDialog
                    .findViewById(R.id.btn_helper).getLayoutParams();
            layoutParams1.width = Dimens.helperButtonWidth;
            layoutParams1.height = Dimens.helperButtonHeight;
            layoutParams1.topMargin = Dimens.helperButtonTopMargin;
            TextView helper = (TextView) myDialog.findViewById(R.id.helper);
            helper.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.helperTextSize);
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) helper
                    .getLayoutParams();
            tvParams.leftMargin = Dimens.helperTextLeftMargin;
        }
    }


    /**
     * Receives the absolute path of the saved PNG. It is called only after a successful write, and
     * on the thread that called printScreen.
     */
    public interface CallBack {
        void printFinish(String fileName);
    }

    /**
     * Returns the live list, not a copy, so changes to it affect what reSize measured only if
     * reSize is run again.
     */
    public List getItemBeans() {
        return itemBeans;
    }

    public ShareDialog getMyDialog() {
        return myDialog;
    }

    public ShareContentBean getStutsBean() {
        return stutsBean;
    }

    /**
     * Forwards both values unchanged to ShareDialog.showDialog.
     */
    public void showDialog(int userInfo, int sinaInfo) {
        myDialog.showDialog(userInfo, sinaInfo);
    }
}
