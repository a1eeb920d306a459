/*
 * Builds an interactive view from a JSON layout description and runs its tap action. initFromJson
 * reads a "selector" block, keeps its trigger name, builds a data object through AppGlobals, and
 * hooks a GestureDetector so that taps reach dispatchTrigger. dispatchTrigger maps the trigger
 * string to an action: pop, flip, move or fade overlays on the shared SalmonContentView, a page
 * jump through the page controller, or launching the photo viewer or mail chooser. Asset paths are
 * resolved against basePath, and the frame helpers read the view's AbsoluteLayout params. The
 * controller and contentView fields must be set before a trigger fires, since the actions
 * dereference them.
 */
package com.belvilio.effectX.salmon.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.R;
import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.EffectCallback;
import com.belvilio.effectX.salmon.SalmonButton.MailInfo;
import com.belvilio.effectX.salmon.UIImageView.UIImageView;
import com.belvilio.effectX.salmon.UIImageViewWithTapper.UIImageViewWithTapper;
import com.belvilio.effectX.salmon.act.PhotoViewNewAct;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;
import com.belvilio.effectX.salmon.views.salmonviews.SalmonAnimator;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.mmutils.HardwareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(11)
public class UIView extends CommonAbsoluteLayout {

    /**
     * Parses a frame such as "{{10, 20}, {100, 50}}". With the braces stripped it reads "10, 20,
     * 100, 50", which splits on commas into x=10, y=20, width=100 and height=50. Fewer than four
     * parts throws ArrayIndexOutOfBoundsException and a non-integer part throws
     * NumberFormatException, and neither is caught here.
     */
    protected static void setFrameFromString(View view, String frame) {
        String s = frame.replaceAll("\\{", "").replaceAll("\\}", "");

        String[] parts = s.split(",");
        int x = Integer.parseInt(parts[0].trim());
        int y = Integer.parseInt(parts[1].trim());
        int width = Integer.parseInt(parts[2].trim());
        int height = Integer.parseInt(parts[3].trim());

        view.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
    }

    public String backgroundImage;
    /**
     * Starts at -41815185, which refreshBackground and applyBackgroundColor treat as "no color
     * set" and replace with 0, a transparent background.
     */
    public int backgroundColor;
    public boolean visible;
    public boolean animating;
    public boolean clickable;
    protected boolean needsLayer;

    /**
     * Raw list handed to SalmonAnimator.applyAnimations when startAnimation2 runs.
     */
    public ArrayList childViews;
    public ArrayList pendingViews;
    /**
     * Directory prefix that resolvePath joins to every asset name with File.separator.
     */
    public String basePath;

    /**
     * Set from the selector's "object" in initFromJson. Its runtime type decides which triggers do
     * anything: a View for the overlay animations, a JSONObject for the photo view, page jump or
     * image tap, an Integer for a direct page jump, and a MailInfo for mail.
     */
    public Object data;
    /**
     * Action name from the selector, compared case-insensitively in dispatchTrigger. When it is
     * null no touch listener is installed.
     */
    public String trigger;
    /**
     * Filled only when data is a view, either with the view's own AbsoluteLayout params or with
     * its width and height at origin 0,0.
     */
    public AbsoluteLayout.LayoutParams layoutParams;
    public int viewIndex;
    public int scaleFactor;
    public int offsetX;
    public int offsetY;

    public boolean dirty;
    public int flags;
    public Context context;
    public AppGlobals controller;
    public SalmonContentView contentView;

    public AnimationSet animationSet;
    public Handler handler;

    public boolean hidden;

    public String statsEvent;
    public String statsCategory;
    public String statsName;
    public boolean statsEnabled;
    /**
     * When true, dispatchTouchEvent returns false without dispatching, so neither this view nor
     * its children get the event.
     */
    public boolean touchDisabled;

    public void onReset() {
        //Override
    }

    public UIView(final Context context) {
        super(context);
        handler = new Handler();
        this.context = context;
        dirty = false;
        basePath = "";
        backgroundImage = "";
        backgroundColor = -41815185;
        visible = true;
        animating = false;
        clickable = true;
        needsLayer = false;

        viewIndex = -1;
        scaleFactor = 1;
        offsetX = offsetY = 0;
        hidden = false;

        statsEvent = "";
        statsCategory = "";
        statsName = "";
        statsEnabled = false;

        touchDisabled = false;

        // Software layers are chosen per device by HardwareUtils. updateLayerType later undoes
        // this up the parent chain once an animation starts.
        if (HardwareUtils.useSoftwareLayers()) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    /**
     * Walks up the parents, but only while software layers are in use. Take A(UIView) > B(UIView)
     * > C called on C with isRecursion true: C becomes LAYER_TYPE_NONE, B is reset because it is a
     * UIView, and the walk repeats from B with false, so A is reset and the walk continues only if
     * A itself has a parent. Exceptions are printed and swallowed.
     */
    private void updateLayerType(View view, boolean isRecursion) {
        try {
            if (HardwareUtils.useSoftwareLayers()) {
                if (isRecursion) {
                    view.setLayerType(View.LAYER_TYPE_NONE,null);
                }

                ViewParent viewParent = view.getParent();
                if (viewParent != null && viewParent instanceof UIView) {
                    ((View)viewParent).setLayerType(View.LAYER_TYPE_NONE,null);
                }

                if (viewParent != null && viewParent.getParent() != null && viewParent instanceof View) {
                    updateLayerType((View)viewParent,false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A drawing failure in any child is printed and swallowed, so it does not abort the whole
        // draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return this.touchDisabled ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * When there is no "selector", trigger and data are left untouched. Only the first key of
     * "object" is examined: "array" passes its JSONArray to buildObjectFromArray, "NSDictionary"
     * stores the inner JSONObject as it is, and any other key passes the whole object to
     * buildObject. A null result keeps the previous data. Any exception is printed, and fields
     * assigned before it keep their values.
     */
    public final void initFromJson(AppGlobals globals, int screenWidth, int screenHeight,
                                   SalmonContentView contentView, Object o, JSONObject jsonPart, String path) {
        try {
            JSONObject selector = jsonPart.isNull("selector") ? null : jsonPart
                    .getJSONObject("selector");
            if (selector != null) {
                trigger = selector.isNull("trigger") ? null : selector
                        .getString("trigger");
                if (trigger != null) {
                    // Touch events go through UIViewTouchListener into this GestureDetector, whose
                    // listener is given this view.
                    GestureDetector mGestureDetector = new GestureDetector(
                            new UIViewGestureListener(this, context, this));

                    setClickable(true);
                    setOnTouchListener(new UIViewTouchListener(this, mGestureDetector));
                }

                JSONObject obj = null;
                if (!selector.isNull("object")) {
                    obj = selector.getJSONObject("object");
                }

                if (obj != null && obj.length() > 0) {
                    // obj.length() > 0 above guarantees that at least one key exists.
                    String key = obj.keys().next();
                    Object dob = null;
                    if (key.equalsIgnoreCase("array")) {
                        dob = globals.buildObjectFromArray(screenWidth, screenHeight,
                                contentView, o, obj.getJSONArray(key), path);
                    } else if (key.equalsIgnoreCase("NSDictionary")) {
                        dob = obj.getJSONObject(key);
                    } else {
                        dob = globals.buildObject(screenWidth, screenHeight,
                                contentView, o, obj, path);
                    }
                    if (dob != null) {
                        data = dob;

                        if (this.data instanceof View
                                || this.data instanceof ViewGroup) {
                            // The cast assumes the AbsoluteLayout's params are
                            // AbsoluteLayout.LayoutParams. A view without layout params throws on
                            // getLayoutParams(), and the outer catch swallows it.
                            if (this.data instanceof AbsoluteLayout) {
                                this.layoutParams = (AbsoluteLayout.LayoutParams) ((AbsoluteLayout) this.data)
                                        .getLayoutParams();
                            } else {
                                this.layoutParams = new AbsoluteLayout.LayoutParams(
                                        ((View) this.data)
                                                .getLayoutParams().width,
                                        ((View) this.data)
                                                .getLayoutParams().height, 0, 0);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows data through contentView.showEffect, with the tapped view passed along. It does
     * nothing unless data is a View.
     */
    private void animatePop(UIView pvi) {
        if (this.data != null && (this.data instanceof View)) {
            contentView.showEffect((View) this.data, pvi);
        } else if (this.data != null && (this.data instanceof ViewGroup)) {
            contentView.showEffect((View) this.data, pvi);
        }
    }

    /**
     * Direction codes come from dispatchTrigger: 0 is right, 1 left, 2 top and 3 bottom.
     */
    private void animateFlip(UIView pvi, int direction) {
        if (this.data != null && (this.data instanceof View)) {
            contentView.showEffectWithId((View) this.data, pvi, direction);
        } else if (this.data != null && (this.data instanceof ViewGroup)) {
            contentView.showEffectWithId((View) this.data, pvi, direction);
        }
    }

    /**
     * Uses the same 0 to 3 direction codes as animateFlip, passed to showMaskOverlayWithMode.
     */
    private void animateMove(UIView pvi, int direction) {
        if (this.data != null && (this.data instanceof View)) {
            contentView.showMaskOverlayWithMode((View) this.data, pvi, direction);
        } else if (this.data != null && (this.data instanceof ViewGroup)) {
            contentView.showMaskOverlayWithMode((View) this.data, pvi, direction);
        }
    }

    private void animateFade(UIView pvi) {
        if (this.data != null && (this.data instanceof View)) {
            contentView.showEffectOnce((View) this.data, pvi);
        } else if (this.data != null && (this.data instanceof ViewGroup)) {
            contentView.showEffectOnce((View) this.data, pvi);
        }
    }

    /**
     * Needs data to be a JSONObject with an "array" of asset names. Each name becomes a full path,
     * and .jpg or .png names also get a thumbnail path. Every exception is swallowed silently, so
     * any failure means no viewer opens.
     */
    private void openPhotoView() {
        try {
            if (this.data == null || !(this.data instanceof JSONObject)) {
                return;
            }
            JSONObject jo = (JSONObject) this.data;
            if (!jo.isNull("array")) {
                JSONArray array = jo.getJSONArray("array");
                int index = -1;
                if (!jo.isNull("index")) {
                    index = jo.getInt("index");
                }

                List<String> movieStringArray = new ArrayList<String>();
                List<String> thumbStringArray = new ArrayList<String>();
                // 拼绝对路径
                for (int i = 0; i < array.length(); i++) {
                    String key = array.getString(i);
                    String kk = basePath + File.separator + key;
                    movieStringArray.add(kk);

                    // The first occurrence of the extension is matched, case-insensitively, and it
                    // must not sit at position 0. So "a/pic.JPG" gives basePath/a/pic_thumb.jpg,
                    // while other names add no thumbnail and the two lists can differ in length.
                    if (key.toLowerCase().indexOf(".jpg") > 0) {
                        thumbStringArray.add(basePath + File.separator
                                + key.substring(0, key.toLowerCase().indexOf(".jpg"))
                                + "_thumb" + ".jpg");
                    } else if (key.toLowerCase().indexOf(".png") > 0) {
                        thumbStringArray.add(basePath + File.separator
                                + key.substring(0, key.toLowerCase().indexOf(".png"))
                                + "_thumb" + ".png");
                    }
                }

                Intent intent = new Intent(context, PhotoViewNewAct.class);
                // App state is handed to the activity through a static field, set before the
                // activity starts.
                PhotoViewNewAct.sharedState = controller.getApp();
                intent.putStringArrayListExtra("list",
                        (ArrayList<String>) movieStringArray);
                intent.putStringArrayListExtra("data",
                        (ArrayList<String>) thumbStringArray);
                context.startActivity(intent);

                // Landscape and portrait use different transition pairs. The cast requires an
                // Activity context; otherwise the ClassCastException is swallowed after the
                // activity has already been started.
                int orientation = context.getResources().getConfiguration().orientation;

                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    ((Activity) context).overridePendingTransition(
                            R.anim.effect_go_top_in, R.anim.effect_stand);
                } else {
                    ((Activity) context).overridePendingTransition(
                            R.anim.effect_go_top_in_long, R.anim.effect_stand_long);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Recipients, cc and bcc are each split on commas into address arrays, so all three must be
     * non-null or split throws. This does nothing unless data is a MailInfo.
     */
    private void openMailController() {
        if (data != null && data instanceof MailInfo) {
            MailInfo ma = (MailInfo) data;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, ma.recipients.split(","));
            intent.putExtra(Intent.EXTRA_CC, ma.cc.split(","));
            intent.putExtra(Intent.EXTRA_BCC, ma.bcc.split(","));
            intent.putExtra(Intent.EXTRA_TEXT, ma.body);
            intent.putExtra(Intent.EXTRA_SUBJECT, ma.subject);
            context.startActivity(Intent.createChooser(intent, "\u53d1\u9001"));
        }
    }

    /**
     * @param targetView
     * 根据 trigger 执行对应的动画或动作
     */
    public final void dispatchTrigger(UIView targetView) {
        // Acts only when the view passes itself in. A null or empty trigger does nothing.
        if (targetView != this) {
            return;
        }
        if (trigger == null || trigger.equals("")) {
            return;
        }
        if (trigger.equalsIgnoreCase("popAndFlipNew:")) {
            animatePop(targetView);
        } else if (trigger
                .equalsIgnoreCase("popAndFlip:")) {
            animatePop(targetView);
        } else if (trigger
                .equalsIgnoreCase("popAndFlipFromRightSide:")) {
            animateFlip(targetView, 0);
        } else if (trigger
                .equalsIgnoreCase("popAndFlipFromLeftSide:")) {
            animateFlip(targetView, 1);
        } else if (trigger
                .equalsIgnoreCase("popAndFlipFromTopSide:")) {
            animateFlip(targetView, 2);
        } else if (trigger
                .equalsIgnoreCase("popAndFlipFromBottomSide:")) {
            animateFlip(targetView, 3);
        }
        // pop
        else if (trigger
                .equalsIgnoreCase("popAndMoveFromRight:")) {
            animateMove(targetView, 0);
        } else if (trigger
                .equalsIgnoreCase("popAndMoveFromLeft:")) {
            animateMove(targetView, 1);
        } else if (trigger
                .equalsIgnoreCase("popAndMoveFromTop:")) {
            animateMove(targetView, 2);
        } else if (trigger
                .equalsIgnoreCase("popAndMoveFromBottom:")) {
            animateMove(targetView, 3);
        } else if (trigger
                .equalsIgnoreCase("popAndFade:")) {
            animateFade(targetView);
        } else if (trigger
                .equalsIgnoreCase("popAndFadeNoMask:")) {
            animateFade(targetView);
        } else if (trigger
                .equalsIgnoreCase("jumpToIndex:")) {
            // Needs non-null data and a page controller. Integer data is used directly as the
            // target index.
            if (data != null && controller.getPageController() != null) {
                if (data instanceof Integer) {
                    controller.getPageController().jumpToIndex(controller, (Integer) data);
                } else if (data instanceof JSONObject) {

                    try {
                        // Jumps to the first content whose story title equals "story_title", plus
                        // the page_index offset. A match at content 3 with page_index "2" jumps to
                        // 5; with no match jumpIndex stays 0 and the jump goes to page_index-free
                        // index 0. Missing keys throw JSONException, which is swallowed, so no
                        // jump happens.
                        JSONObject contentObj = (JSONObject) data;
                        String content_title = contentObj.getString("story_title");
                        Object page_index = contentObj.get("page_index");
                        int page_indexInt = 0;
                        try {
                            // Parsing the value's string form accepts both numbers and numeric
                            // strings. On failure the offset stays 0.
                            page_indexInt = Integer.valueOf(page_index.toString());
                        } catch (Exception e) {
                        }

                        // A String is parsed again, so a non-numeric String throws to the outer
                        // catch and no jump happens. A non-numeric value of another type simply
                        // uses offset 0.
                        if (page_index instanceof String) {
                            page_indexInt = Integer.valueOf((String) page_index);
                        }
                        EffectCallback pageViewController = controller.getPageController();
                        // This local shadows the field with the same reference.
                        AppGlobals controller = this.controller;

                        int jumpIndex = 0;
                        if (controller.getContents() != null) {
                            for (int i = 0; i < controller.getContents()
                                    .size(); i++) {
                                Content content = (Content) controller
                                        .getContents().get(i);
                                if (content != null
                                        && content.getStoryTitle() != null
                                        && content_title != null
                                        && content_title.equals(content
                                        .getStoryTitle())) {
                                    jumpIndex = i + page_indexInt;
                                    break;
                                }
                            }
                        }
                        pageViewController.jumpToIndex(controller, jumpIndex);
                    } catch (Exception e) {
                    }

                }
            }
        } else if (trigger.equalsIgnoreCase("openMPMoviePlayer:")) {
            // 无操作
        } else if (trigger.equalsIgnoreCase("openMailController:")) {
            openMailController();
        } else if (trigger.equalsIgnoreCase("openPhotoView:")) {
            openPhotoView();
        } else if (trigger.equalsIgnoreCase("imageViewSingleTapped:")) {
            // Acts only for a UIImageViewWithTapper whose data is a JSONObject with "image". A new
            // UIImageView is loaded from the resolved path and shown through showEffect, and
            // errors are printed.
            if (data != null && data instanceof JSONObject && targetView instanceof UIImageViewWithTapper) {
                try {
                    JSONObject dataSource = (JSONObject) data;
                    if (!dataSource.isNull("image")) {
                        UIImageView view = new UIImageView(context);
                        loadImage(view, dataSource.getString("image"));
                        contentView.showEffect(view, targetView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (trigger.equalsIgnoreCase("closeMaskView:")) {
            contentView.triggerMaskAction();
        }

    }

    /**
     * A non-empty image takes priority over the color. A null or empty image falls back to the
     * color, or to 0 when the color is still the unset marker.
     */
    public void refreshBackground() {
        if (backgroundImage == null || "".equals(backgroundImage)) {
            if (backgroundColor != -41815185) {
                setBackgroundColor(backgroundColor);
            } else {
                setBackgroundColor(0);
            }
        } else {
            loadImage(this, backgroundImage);
        }
    }

    /**
     * Resolves the asset against basePath before handing it to AppGlobals.setImage.
     */
    public final void loadImage(View v, String asset) {
        AppGlobals.setImage(v, resolvePath(asset));
    }

    /**
     * For example, basePath "books/b1" and path "img/a.png" give "books/b1/img/a.png" where the
     * separator is "/".
     */
    public final String resolvePath(String path) {
        return basePath + File.separator + path;
    }

    /**
     * The order matters: mark animating, attach animations to childViews, run them, then clear
     * layer types up the parent chain through updateLayerType.
     */
    public void startAnimation2() {
        animating = true;

        SalmonAnimator.applyAnimations(this, childViews);

        SalmonAnimator.runAnimations(this);

        updateLayerType(this,true);

    }

    /**
     * clearAnimation cancels only this view's own animation.
     */
    public void stopAnimation() {
        animating = false;

        clearAnimation();
    }

    /**
     * Same color rule as refreshBackground, but the background image is never consulted.
     */
    public final void applyBackgroundColor() {
        if (backgroundColor != -41815185) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(0);
        }
    }

    /**
     * Does nothing unless statsEnabled is true, which is false by default.
     */
    public final void reportEvent() {
        if (statsEnabled) {
            StatisticsReporter.report(statsName, statsCategory, statsEvent);
        }
    }

    public final void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Requires AbsoluteLayout.LayoutParams, for example as set by setFrameFromString; otherwise
     * the cast fails.
     */
    public final Bounds getFrame() {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        return new Bounds(layoutParams.x, layoutParams.y, layoutParams.width,
                layoutParams.height);
    }

    /**
     * Uses integer division, so x=10 with width=101 gives a center x of 60.
     */
    public final CGPoint getCenter() {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        return new CGPoint(layoutParams.x + layoutParams.width / 2, layoutParams.y + layoutParams.height / 2);
    }

    /**
     * All edges are inclusive. A frame at (0,0) of size 100x50 contains (100,50).
     */
    public static boolean containsPoint(Bounds frames, CGPoint point) {
        return point.x >= frames.origin.x && point.x <= frames.origin.x + frames.size.width && point.y >= frames.origin.y && point.y <= frames.origin.y + frames.size.height;
    }

}
