/*
 * A title bar with a left and a right action container around a centre slot that shows either
 * title text or a title image. The constructor reads XML attributes for the title, both icons,
 * whether each side responds to taps, and the leftIsMenu and rightIsSetting flags. refreshLayout
 * later sizes the bar and its icons from Dimens according to those flags. Taps on either container
 * go to one OnTitleBarClickListener through onClick. TitleBarClickListener adapts that interface
 * to no-argument left and right callbacks.
 */
package phone.com.mediapad.merge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;

import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.view.MyTextView;

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    
    /**
     * Checked on every click; while null, taps on the containers do nothing.
     */
    public OnTitleBarClickListener listener;
    
    private MyTextView titleView;
    private View leftContainer;
    private ImageView leftAction;
    private View rightContainer;
    private ImageView rightAction;
    private ImageView titleImage;
    
    // 属性
    private boolean leftIsMenu = true;   // 默认左边为菜单按钮
    /**
     * When false, refreshLayout leaves the right icon at its current size, such as one set by
     * setRightActionSize.
     */
    private boolean rightIsSetting = true;    // 默认右边为设置按钮

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        // Set after inflation, so this colour replaces any background given in XML.
        this.setBackgroundColor(context.getResources().getColor(R.color.title_color));
        
        titleView = (MyTextView) findViewById(R.id.title_name);
        leftContainer = findViewById(R.id.action_left_container);
        leftAction = (ImageView) findViewById(R.id.title_action_left);
        rightContainer = findViewById(R.id.action_right_container);
        rightAction = (ImageView) findViewById(R.id.title_action_right);
        titleImage = (ImageView) findViewById(R.id.title_image);
        
        // 属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        
        String title = typedArray.getString(R.styleable.TitleBar_attr_title);
        if (title != null) {
            titleView.setText(title);
        }
        
        leftIsMenu = typedArray.getBoolean(R.styleable.TitleBar_attr_action_left_is_menu, true);
        
        Drawable drawable = typedArray.getDrawable(R.styleable.TitleBar_attr_action_left_src);
        if (drawable != null) {
            leftAction.setImageDrawable(drawable);
        }
        
        // Defaults to true; when false, the container never gets this listener, so onClick is
        // never called for it.
        boolean leftClickable = typedArray.getBoolean(R.styleable.TitleBar_attr_action_left_clickable, true);
        if (leftClickable) {
            leftContainer.setOnClickListener(this);
        }
        
        rightIsSetting = typedArray.getBoolean(R.styleable.TitleBar_attr_action_right_is_setting, true);
        
        drawable = typedArray.getDrawable(R.styleable.TitleBar_attr_action_right_src);
        if (drawable != null) {
            rightAction.setImageDrawable(drawable);
        }
        
        boolean rightClickable = typedArray.getBoolean(R.styleable.TitleBar_attr_action_right_clickable, true);
        if (rightClickable) {
            rightContainer.setOnClickListener(this);
        }
        
        drawable = typedArray.getDrawable(R.styleable.TitleBar_attr_title_image);
        if (drawable != null) {
            titleImage.setImageDrawable(drawable);
        }
        
        typedArray.recycle();
    }
    
    // 刷新尺寸
    public final void refreshLayout() {
        // 高度
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
            layoutParams.height = Dimens.titleBarHeight;
            this.setLayoutParams(layoutParams);
        } else if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) this.getLayoutParams();
            layoutParams.height = Dimens.titleBarHeight;
            this.setLayoutParams(layoutParams);
        }
        
        leftContainer.setPadding(Dimens.leftPadding, 0, Dimens.leftPadding, 0);
        // 左边图标
        RelativeLayout.LayoutParams lf_params = (RelativeLayout.LayoutParams) leftAction.getLayoutParams();
        // Example: when showBackButton has cleared leftIsMenu, the icon takes leftBackWidth and
        // leftBackHeight instead of the menu size.
        if (leftIsMenu) {
            lf_params.width = Dimens.leftMenuWidth;
            lf_params.height = Dimens.leftMenuHeight;
        } else {
            lf_params.width = Dimens.leftBackWidth;
            lf_params.height = Dimens.leftBackHeight;
        }
        leftAction.setLayoutParams(lf_params);
        
        rightContainer.setPadding(Dimens.rightPadding, 0, Dimens.rightPadding, 0);
        // 右边图标
        RelativeLayout.LayoutParams rf_params = (RelativeLayout.LayoutParams) rightAction.getLayoutParams();
        if (rightIsSetting) {
            rf_params.width = Dimens.rightActionWidth;
            rf_params.height = Dimens.rightActionHeight;
        }
        rightAction.setLayoutParams(rf_params);
        
        titleView.setTextSize(Dimens.titleTextSize);
    }
    
    // @brief 设置标题栏图标
    public final void setTitleImage(int resId) {
        // Sets the background, not the image source, and hides the title text; setTitle reverses
        // both visibilities.
        titleImage.setBackgroundResource(resId);
        
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleImage.getLayoutParams();
        layoutParams.width = Dimens.titleImageWidth;
        layoutParams.height = Dimens.titleImageHeight;
        titleImage.setLayoutParams(layoutParams);
        titleImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }
    
    // @brief 设置左边图标尺寸
    public final void setLeftActionSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) leftAction.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        leftAction.setLayoutParams(layoutParams);
    }
    
    // @brief 添加右边view
    public final void addRightView(View v) {
        ((ViewGroup) rightContainer).addView(v);
    }
    
    // @brief 设置标题文字
    public final void setTitle(String title) {
        // A null title leaves the text and both visibilities unchanged.
        if (title != null) {
            titleView.setText(title);
            titleImage.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    
    // @brief 设置点击事件
    public final void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }
    
    public final void setRightContainerHidden(boolean hidden) {
        if (rightContainer != null) {
            if (hidden) {
                rightContainer.setVisibility(View.GONE);
            } else {
                rightContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    
    // 重置右边容器的padding为0
    public final void resetRightPadding() {
        // A later refreshLayout sets the padding back to Dimens.rightPadding.
        rightContainer.setPadding(0, 0, 0, 0);
    }
    
    // @brief 设置左边图标资源
    public final void setLeftIcon(int resId) {
        leftAction.setImageResource(resId);
    }
    
    public final void setRightActionSize(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightAction.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rightAction.setLayoutParams(layoutParams);
    }
    
    public final void setRightEnabled(boolean enabled) {
        if (rightContainer != null) {
            // A disabled container does not respond to taps, so onRightButtonClick stops firing
            // while it is disabled.
            rightContainer.setEnabled(enabled);
        }
    }
    
    // @brief 设置右边图标资源
    public final void setRightIcon(int resId) {
        rightAction.setImageResource(resId);
    }
    
    public final void setRightMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightAction.getLayoutParams();
        // Only the right margin changes; the other margins keep their values.
        layoutParams.rightMargin = margin;
        rightAction.setLayoutParams(layoutParams);
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches by identity, and only for the two containers; this class never calls
        // onLeftSecondButtonClick or onMiddleButtonClick.
        if (listener != null) {
            if (v == leftContainer) {
                listener.onLeftButtonClick(v);
            } else if (v == rightContainer) {
                listener.onRightButtonClick(v);
            }
        }
    }

    /** Shows the left button as a back button (not the menu). */
    public final void showBackButton() {
        // Relayout follows right away so the back-button size applies; this needs the layout
        // params that refreshLayout uses.
        leftIsMenu = false;
        refreshLayout();
    }

    /** The listener of the title bar, whose left button goes back. */
    public final void setBackListener(OnTitleBarClickListener listener) {
        // Same as setOnTitleBarClickListener; it does not change the left icon or its size.
        setOnTitleBarClickListener(listener);
    }

    /** Clicks on the title bar's parts. */
    public interface OnTitleBarClickListener {
        void onLeftButtonClick(View v);
        void onLeftSecondButtonClick(View v);
        void onMiddleButtonClick(View v);
        void onRightButtonClick(View v);
    }

    /** A listener for the back and right buttons only (PriorDetailAct). */
    public abstract static class TitleBarClickListener implements OnTitleBarClickListener {
        public abstract void onLeftButtonClick();
        public abstract void onRightButtonClick();
        public void onLeftButtonClick(View v) { onLeftButtonClick(); }
        public void onLeftSecondButtonClick(View v) {}
        public void onMiddleButtonClick(View v) {}
        public void onRightButtonClick(View v) { onRightButtonClick(); }
    }
}
