/*
 * A TextView that draws in the shared AppConfig.typeface and drops the font's extra top and bottom
 * padding. It takes android:textStyle from XML, or NORMAL when there are no attributes or that one
 * is absent. The typeface is applied in each constructor and again before every draw, so a changed
 * AppConfig.typeface appears on the next redraw.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import phone.com.mediapad.font.AppConfig;

public class MyTextView extends TextView{
    private int textStyle = Typeface.NORMAL;
    public MyTextView(Context context) {
        super(context);
        setIncludeFontPadding(false);//设置是否附加字体主文件的顶部和底部内边距
        setTypeface(AppConfig.typeface, textStyle);
    }
    
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);//设置是否附加字体主文件的顶部和底部内边距
        if(attrs != null){
            textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }
        setTypeface(AppConfig.typeface, textStyle);
    }
    
    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIncludeFontPadding(false);//设置是否附加字体主文件的顶部和底部内边距
        if(attrs != null){
            textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
        }
        setTypeface(AppConfig.typeface, textStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        //每次绘制前重新应用当前字体
        setTypeface(AppConfig.typeface, textStyle);
        super.onDraw(canvas);
    }
    
    /**
     * TextView reads a bare size as sp, but values passed here are pixels: setTextSize(24) is 24
     * px at any density.
     */
    @Override
    public void setTextSize(float size) {
    	super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
