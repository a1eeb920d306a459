package phone.com.mediapad.act;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import phone.com.mediapad.config.Dimens;

/**
 * Base activity that sizes the optional divider between the title bar and the content.
 */
public class BaseAct extends FragmentActivity {
    /** ActionBar或TitleBar与正文分隔线 **/
    protected View titleBarShadow;

    /** A window without the system's title bar; call it before setContentView. */
    protected final void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 刷新分隔线高度
     */
    protected final void updateShadowHeight() {
        // Subclasses must assign titleBarShadow first; when it is null this does nothing.
        if (null != titleBarShadow) {
            // Shadow Line
            ViewGroup.LayoutParams shadowParams = titleBarShadow
                    .getLayoutParams();
            shadowParams.height = Dimens.titleBarShadowHeight;
            titleBarShadow.setLayoutParams(shadowParams);
        }
    }

    /** Sizes the divider under the title bar (titleBarShadow, set first). */
    protected final void initShadow() {
        updateShadowHeight();
    }
}
