/*
 * A ViewPager whose touch handling can be switched off, limited at the first and last page, or
 * skipped. dispatchTouchEvent and onInterceptTouchEvent read flags that callers set through the
 * setters. Exceptions from the base class are swallowed. Edge limiting uses currentPage, firstPage
 * and lastPage, which callers must keep up to date, because the pager does not update them.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 视图池
 */
public class SalmonViewPager extends ViewPager{

	//记录触摸点坐标
	float downX;
	float moveX;
	
	private boolean touchDisabled=false;
	private boolean interceptDisabled=false;
	private boolean disallowIntercept=false;
	private boolean skipNextIntercept=false;
	private boolean skipIntercept=false;
	private boolean edgeLimited=false;
	
	private int firstPage;
	private int lastPage;
	private int currentPage;
	
	/**xml中构造视图池
	 * @param context
	 * @param attrs
	 */
	public SalmonViewPager(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	/**本地初始化视图池
	 * @param context
	 */
	public SalmonViewPager(Context context) {
		super(context);
	}
	
	/**
	 *启用首尾页的滑动边界限制
	 */
	public final void enableEdgeLimit(){
		edgeLimited=true;
	}
	
	/**
	 * 设置当前页数
	 * @param value
	 */
	public final void setCurrentPage(int value){
		currentPage=value;
	}
	
	
	/**
	 *设置是否禁用触摸事件分发
	 * @param value
	 */
	public final void setTouchDisabled(boolean value){
		touchDisabled=value;
	}
	
	/**设置首页页数
	 * @param value
	 */
	public final void setFirstPage(int value){
		firstPage=value;
	}
	
	/**
	 *设置是否禁止拦截触摸事件
	 */
	public final void setInterceptDisabled(boolean value){
		interceptDisabled=value;
	}
	
	/**设置最大页面
	 * @param value
	 */
	public final void setLastPage(int value){
		lastPage=value;
	}
	
	public final void setSkipNextIntercept(boolean value){
		skipNextIntercept=value;
	}
	
	public final void setSkipIntercept(boolean value){
		skipIntercept=value;
	}
	
	/*
	 * 构造触摸事件(设置是否禁止操作byTouchDisabled.true为禁止)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When touch is disabled, nothing is dispatched and false is returned. If the base class
		// throws, the result stays true.
		boolean consumed=!touchDisabled;
		if(consumed) try{
			consumed=super.dispatchTouchEvent(event);
		}
		catch(Exception ex){
		}
		return consumed;
	}
 
	/*
	 * 绘制时忽略异常
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try{
			super.onDraw(canvas);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/*
	 * 在首页右滑或尾页左滑时不拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean consumed=true;
		// With edge limiting on, a rightward drag on the first page or a leftward one on the last
		// is never intercepted. For example, with a down at x 100 and a move to 140 on the first
		// page, the method returns false before any other flag is checked.
		if(edgeLimited){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX=event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				moveX=event.getX();
				if(currentPage==firstPage&&moveX>downX) return false;
				if(currentPage==lastPage&&moveX<downX) return false;
				break;
			}
		}
		if(interceptDisabled) consumed=false;
		if(consumed) try{
			// Both skip flags are one-shot. Each is cleared on the intercept call it blocks, and
			// skipNextIntercept is checked first. If the base call throws, the result stays true.
			if(skipNextIntercept) skipNextIntercept=consumed=false;
			else{
				if(skipIntercept) skipIntercept=consumed=false;
				else consumed=super.onInterceptTouchEvent(event);
			}
		}
		catch(Exception ex){
		}
		return consumed;
	}
	
	/*
	 * 主动请求拦截操作（与子项关联）
	 * @see android.view.ViewGroup#requestDisallowInterceptTouchEvent(boolean)
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// The flag is stored before it is forwarded to the base class.
		this.disallowIntercept=disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}
}
