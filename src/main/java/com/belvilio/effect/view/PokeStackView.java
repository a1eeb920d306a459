/*
 * A ViewGroup that stacks card images like a fanned deck: card 0 shows at full width on top, and
 * each later card shows a strip of stackOffset pixels to its right. loadBitmaps fetches each
 * item's image and, when all come back at once, calls addCards. addCards creates a MyImageView per
 * item, with its bounds kept as a Rect tag and a staggered entry animation. onLayout does nothing,
 * so cards are placed only by explicit layout calls. The shift, scale, slide and animate methods
 * move a card, read or update its tag Rect, switch its MyImageView mode and start a short
 * animation.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.belvilio.effect.Globals;
import com.belvilio.effect.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 扑克牌效果视图
 */
public class PokeStackView extends ViewGroup {

    private Context context;
    PokeListener listener;
    /**
     * MyImageView cards in item order, filled by addCards.
     */
    ArrayList cards;
    /**
     * The card of item 0, laid out at full width.
     */
    View topView;

    public PokeStackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        cards = new ArrayList();
    }

    public PokeStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        cards = new ArrayList();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Set by addCards from its rect and stackOffset; these fields are static, so the last addCards
     * call in any instance decides them.
     */
    private static int cardWidth = 0;
    private static int stackOffset = 0;
    private static int top = 0;
    private static int bottom = 0;
    /**
     * cardWidth divided by stackOffset, e.g. 300/40 = 7.5; the scale methods use it and its
     * inverse as start scales.
     */
    private float scaleRatio = 0;

    /**
     * 左移卡片
     */
    public static void shiftLeft(MyImageView myImageView) {
        /** 开始位移 */
        Rect prevRect = (Rect)myImageView.getTag();

        // Moves the card left by cardWidth - stackOffset, e.g. 300 - 40 = 260 px; the animation
        // starts 260 px to the right, where the card was, and glides to the new spot. The tag Rect
        // is changed in place to the new bounds, and mode 2 makes the image shift its slice as the
        // translation changes.
        TranslateAnimation translateAnimation = new TranslateAnimation(
            cardWidth-stackOffset, 0, 0, 0);
        myImageView.layout(
            prevRect.left - cardWidth + stackOffset,
            top,
            prevRect.right - cardWidth + stackOffset,
            bottom);

        prevRect.left = prevRect.left - cardWidth + stackOffset;
        prevRect.right = prevRect.right - cardWidth + stackOffset;
        myImageView.setTag(prevRect);
        myImageView.setMode(2);

        translateAnimation.setDuration(300);

        myImageView.setAnimation(translateAnimation);
        myImageView.invalidate();
    }

    public static void shiftRight(MyImageView myImageView) {
        /** 开始位移 */
        Rect prevRect = (Rect)myImageView.getTag();
        // Mirror of shiftLeft: the card moves right by cardWidth - stackOffset and animates in
        // from its old position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
            stackOffset-cardWidth, 0, 0, 0);
        myImageView.layout(
            prevRect.left + cardWidth - stackOffset,
            top,
            prevRect.right + cardWidth - stackOffset,
            bottom);

        prevRect.left = prevRect.left + cardWidth - stackOffset;
        prevRect.right = prevRect.right + cardWidth - stackOffset;
        myImageView.setTag(prevRect);
        myImageView.setMode(2);

        translateAnimation.setDuration(300);
        myImageView.setAnimation(translateAnimation);
        myImageView.invalidate();
    }

    /* 放大板一 */
    public final void scaleFromLeft(MyImageView myImageView, int mode) {
        // Resizes a card around its left edge. mode must be 0 or 1, as any other value leaves
        // scaleAnimation null. Mode 0 widens the card to cardWidth, starting at 1/scaleRatio
        // (40/300, about 0.133) of that width, so it seems to grow from the strip. Mode 1 narrows
        // it to stackOffset, starting at scaleRatio times the strip. The tag Rect's right edge
        // follows, and the image switches to centred mode 0.
        ScaleAnimation scaleAnimation = null;
        Rect prevRect = (Rect)myImageView.getTag();

        switch (mode) {
        case 0:
            scaleAnimation = new ScaleAnimation(1/scaleRatio, 1, 1, 1, 0, 0);

            myImageView.layout(
                prevRect.left,
                top,
                prevRect.left + cardWidth,
                bottom);

            prevRect.right = prevRect.left + cardWidth;
            break;
        case 1:
            scaleAnimation = new ScaleAnimation(scaleRatio, 1, 1, 1, 0, 0);

            myImageView.layout(
                prevRect.left,
                top,
                prevRect.left + stackOffset,
                bottom);

            prevRect.right = prevRect.left + stackOffset;
            myImageView.setTag(prevRect);
            break;
        }

        scaleAnimation.setDuration(300);
        myImageView.setMode(0);
        myImageView.setAnimation(scaleAnimation);
        myImageView.invalidate();
    }

    /**
     * 放大板二
     */
    public final void scaleFromRight(MyImageView myImageView, int mode) {
        // Like scaleFromLeft but anchored at the right edge: the pivot is the new width in view
        // coordinates, so the right edge stays still. The tag Rect's left edge follows, and the
        // image switches to right-aligned mode 1.
        ScaleAnimation scaleAnimation = null;
        Rect prevRect = (Rect)myImageView.getTag();

        switch (mode) {
        case 0:
            scaleAnimation = new ScaleAnimation(1/scaleRatio, 1, 1, 1, cardWidth, 0);

            myImageView.layout(
                prevRect.right - cardWidth,
                top,
                prevRect.right,
                bottom);

            prevRect.left = prevRect.right - cardWidth;
            myImageView.setTag(prevRect);
            break;
        case 1:
            scaleAnimation = new ScaleAnimation(
                scaleRatio, 1, 1, 1, stackOffset, 0);
            myImageView.layout(
                prevRect.right - stackOffset,
                top,
                prevRect.right,
                bottom);

            prevRect.left = prevRect.right - stackOffset;
            myImageView.setTag(prevRect);

            break;
        }

        scaleAnimation.setDuration(300);
        myImageView.setMode(1);
        myImageView.setAnimation(scaleAnimation);
        myImageView.invalidate();
    }

    public final void slideCard(MyImageView view, int steps, int mode) {
        // Zero steps returns before any animation or mode change.
        if (steps == 0) {
            return;
        }

        // Slides the card right by steps strips, e.g. 3 * 40 = 120 px, over 150 ms without
        // changing its layout; a SlideListener receives the animation events. Mode 0 sets the
        // image to mode 1 and mode 1 sets it to mode 0; any other value leaves the image mode
        // unchanged.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,
            stackOffset*steps, 0, 0);
        translateAnimation.setDuration(150);
        translateAnimation.setAnimationListener(new SlideListener(this, view));

        switch (mode) {
        case 0:
            view.setMode(1);
            break;
        case 1:
            view.setMode(0);
            break;
        }

        view.setAnimation(translateAnimation);
        view.invalidate();
    }

    public final void setPokeListener(PokeListener listener) {
        this.listener = listener;
    }

    public final void slideCardBack(MyImageView view, int steps, int mode) {
        if (steps == 0) {
            return;
        }

        // Reverse of slideCard: the card starts steps strips to the right and returns to its
        // layout position, with a SlideBackListener attached.
        TranslateAnimation translateAnimation = new TranslateAnimation(
            stackOffset*steps, 0, 0, 0);
        translateAnimation.setDuration(150);
        translateAnimation.setAnimationListener(new SlideBackListener(this, view));

        switch (mode) {
        case 0:
            view.setMode(1);
            break;
        case 1:
            view.setMode(0);
            break;
        }

        view.setAnimation(translateAnimation);
        view.invalidate();
    }

    public final void animateCard(MyImageView view, int steps, int mode) {
        TranslateAnimation translateAnimation = null;
        // mode must be 0 or 1, as any other value leaves translateAnimation null.
        Rect prevRect = (Rect)view.getTag();

        switch (mode) {
        // Lays the card out steps strips left of its tag Rect, without changing the tag, and
        // animates it in from the old spot after a 150 ms delay, the length of a slide; an
        // AnimateCardListener receives the animation events.
        case 0:
            translateAnimation = new TranslateAnimation(
                stackOffset*steps, 0, 0, 0);

            view.layout(
                prevRect.left-stackOffset*steps,
                top,
                prevRect.right-stackOffset*steps,
                bottom);

            translateAnimation.setStartOffset(150);
            translateAnimation.setAnimationListener(new AnimateCardListener(this,
                view, steps));
            break;

        // Restores the card to its tag Rect, animating in from steps strips to the left, and tells
        // the PokeListener at once; setPokeListener must have been called before this case runs.
        case 1:
            translateAnimation = new TranslateAnimation(
                -steps * stackOffset, 0, 0, 0);

            view.layout(prevRect.left, top, prevRect.right, bottom);

            listener.onCardMoved(steps);
            break;
        }

        translateAnimation.setDuration(150);
        view.setMode(1);
        view.setAnimation(translateAnimation);
    }


    /**
     * 批量加扑克牌
     * @param stackOffset  叠加步长
     */
    public final void addCards(List itemList, Rect rect, int stackOffset) {
        if (itemList == null) {
            return;
        }

        MyImageView myImageView;
        CardClickListener clickListener = new CardClickListener(this);
        // rect is read as left, top, width and height: right is the card width and bottom the card
        // height. A stackOffset of 0 makes scaleRatio infinite.
        cardWidth = rect.right;
        /** 缩放比例 */
        scaleRatio = (float)rect.right * 1 / stackOffset;
        this.stackOffset = stackOffset;
        top = rect.top;
        bottom = rect.top + rect.bottom;

        // Items are added from last to first, so item 0 is added last and drawn above the rest;
        // inserting at index 0 keeps cards in item order.
        for (int i = itemList.size() - 1; i >= 0; i--) {
            myImageView = new MyImageView(context);
            Drawable drawable = ((CardItem)itemList.get(i)).getDrawable();
            Rect r;
            // The start offset cancels the card's own left position, so every card begins at the
            // same x coordinate, left of the group's origin, and slides to its place.
            TranslateAnimation t = new TranslateAnimation(-678 - rect.left
                - stackOffset*i, 0, 0, 0);

            if (i == 0) {
                myImageView.layout(rect.left, top, rect.left + rect.right,
                    bottom);
                r = new Rect(rect.left, top, rect.left + rect.right, bottom);
                topView = myImageView;
            }
            else {
                // Card i sits i strips right of card 0, and its tag holds only the strip that
                // sticks out past the card above. Example: left 20, width 300, strip 40, i = 2
                // give layout 100 to 420 and tag 360 to 400.
                myImageView.layout(rect.left + i*stackOffset, top, rect.left + rect.right + i*stackOffset,
                    bottom);
                r = new Rect(rect.left + rect.right + (i-1)*stackOffset,
                    rect.top, rect.left + rect.right + i*stackOffset,
                    bottom);
            }

            t.setDuration(150);
            /** 设置延迟时间*/
            t.setStartOffset((itemList.size()-i-1) * 120);
            t.setInterpolator(context,
                android.R.anim.accelerate_decelerate_interpolator);
            myImageView.setOnClickListener(clickListener);
            myImageView.setAnimation(t);
            myImageView.setOffset(this.cardWidth);
            myImageView.setText(((CardItem)itemList.get(i)).getTitle());
            myImageView.setImageDrawable(drawable);
            myImageView.setTag(r);

            addView(myImageView);
            cards.add(0, myImageView);
        }


    }

    /**
     * 图片的异步加载，图片加载完，再设置
     */
    int loadedCount = 0;
    public final void loadBitmaps(final List itemList, final Rect rect, final int stackOffset) {
        // Counts items whose bitmap came back at once; the other items are handed to their
        // BitmapCallback.
        loadedCount = 0;
        if (itemList == null) {
            return;
        }

        // 异步加载图片
        for (int i = 0; i < itemList.size(); i++) {
            CardItem item = (CardItem)itemList.get(i);
            Bitmap bitmap = Globals.imageLoader.loadBitmap(
                item.getUrl(), null,
                1,
                new BitmapCallback(
                    PokeStackView.this, itemList, rect, stackOffset));

            if (bitmap != null && !bitmap.isRecycled()) {
                // 图片加载完成后设置到Item中
                item.setDrawable(
                    new BitmapDrawable(bitmap));

                // Tested before the increment, so it holds only on the last item, and only if
                // every earlier item also returned a bitmap at once. Example: three cached items
                // count 0, 1, 2, and the third calls addCards. If any bitmap is missing, addCards
                // is not called here.
                if (loadedCount == itemList.size()-1) {
                    addCards(itemList, rect, stackOffset);
                }

                loadedCount++;
            }
        }
    }

}
