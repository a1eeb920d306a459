/*
 * Builds a sliding layer inside an AbsoluteLayout container. A pages config fills a ChildViewPager
 * directly. A cells config adds each cell to this view, fills the pager with the cells' labels and
 * keeps the container hidden. An optional page control adds an image indicator whose picture is
 * loaded from the title at currentIndex. Start and stop both return the pager to its first page
 * and make the cells clickable, and stop also hides the container when cells exist.
 */
package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class FloatLayerSliding extends UIView {

/*========= METADATA =============*/
	public SlidingConfig config;
	
	/**
	 * Created in the constructor and reused by every reset, it holds the pager and, when they are
	 * configured, the header, close button and indicator.
	 */
	AbsoluteLayout container;
	
	private AbsoluteLayout.LayoutParams viewPagerParams, containerParams;
	
	ChildViewPager viewPager;
	
	int currentIndex = 0;
	/**
	 * viewList holds the cell views in config order, so index i matches the index given to
	 * CellClickListener; pageTitles holds the page control items that openPhotoView reads.
	 */
	ArrayList viewList,pageTitles;

	@Override
	public final void onReset() {
		
		// config must be non-null.
		if(this.config.pages != null && !this.config.pages.isEmpty()){
			
			// This view's layout parameters must already be AbsoluteLayout ones, because their
			// width and height size the container placed at 0,0.
			containerParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
			
			viewPager= new ChildViewPager(context);
			viewPagerParams=new AbsoluteLayout.LayoutParams(config.bounds.size.width, config.bounds.size.height, config.bounds.origin.x, config.bounds.origin.y);
			// The pages branch and the cells branch each build their own pager; if both are set,
			// the later one replaces viewPager and container is added only once.
			viewPager.setAdapter(new PageAdapter(context, this, config.pages));
			viewPager.setCurrentItem(0, false);
			container.addView(viewPager,viewPagerParams);
				
			addView(container,new AbsoluteLayout.LayoutParams(containerParams.width, containerParams.height, 0, 0));
			
			this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
		
		if(this.config.cells != null && !this.config.cells.isEmpty()){
			
			ArrayList dataList = new ArrayList();
			for(int i=0;i<this.config.cells.size();i++){
				
				// Each cell must be an MMCell and a View.
				dataList.add(((MMCell)this.config.cells.get(i)).label);
				viewList.add((View)this.config.cells.get(i));
			}

			containerParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
			
			viewPager= new ChildViewPager(context);
			viewPagerParams=new AbsoluteLayout.LayoutParams(config.bounds.size.width, config.bounds.size.height, config.bounds.origin.x, config.bounds.origin.y);
			viewPager.setAdapter(new PageAdapter(context, this, dataList));
			viewPager.setCurrentItem(0, false);
			container.addView(viewPager,viewPagerParams);
			
			if(this.config.header != null){
				container.addView(this.config.header,this.config.header.getLayoutParams());
			}
			if(container.getParent() == null){
				addView(container,new AbsoluteLayout.LayoutParams(containerParams.width, containerParams.height, 0, 0));
			}
			// The container is hidden on reset, while the cells stay on this view outside it, each
			// with a listener given its index.
			container.setVisibility(View.GONE);
			for(int i=0;i<this.config.cells.size();i++){
				((MMCell)this.config.cells.get(i)).setOnClickListener(new CellClickListener(this,i));
				addView(((View)viewList.get(i)),((View)viewList.get(i)).getLayoutParams());
			}
			
			if(this.config.closeButton != null){
				container.addView(this.config.closeButton);
				this.config.closeButton.setOnClickListener(new CloseClickListener(this));
			}
			
			this.viewPager.setOnPageChangeListener(new ListPageChangeListener(this));
		}
		
		
		if(this.config.pageControl != null){
			// The page control itself is not added here; only its layout parameters are used to
			// place the indicator inside the container.
			LPPageControl pageControl = this.config.pageControl; 
			this.pageTitles = pageControl.items;
			
			indicator = new ImageView(context);
			indicatorParams = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
			this.container.addView(indicator, pageControl.getLayoutParams());
			openPhotoView();
		}

	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if(this.config.cells != null && !this.config.cells.isEmpty() && this.viewList != null && this.viewList.size()>0){
			System.out.println("viewList=="+this.viewList.size());
			for(int i=0;i<this.viewList.size();i++){
				((View)this.viewList.get(i)).setClickable(true);
			}
			
		}
		
		// viewPager is null when neither pages nor cells were set, which is why it is checked.
		if(this.viewPager != null){
			this.viewPager.setCurrentItem(0,false);
		}
		
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();

		if(this.config.cells != null && !this.config.cells.isEmpty() ){
			this.container.setVisibility(View.GONE);
			if(this.viewList != null && this.viewList.size()>0){
				for(int i=0;i<this.viewList.size();i++){
					((View)this.viewList.get(i)).setClickable(true);
				}
				
			}
				
		}
		if(this.viewPager != null){
			this.viewPager.setCurrentItem(0,false);
		}
	}
	
	private ImageView indicator;
	private AbsoluteLayout.LayoutParams indicatorParams;

	@SuppressWarnings("deprecation")
	final void openPhotoView() {
		// Loads the indicator image from the title at currentIndex, so pageTitles needs at least
		// currentIndex+1 items; with the initial index of 0, one item is enough.
		loadImage(indicator, (String) pageTitles.get(currentIndex));
	}

	public FloatLayerSliding(Context context) {
		super(context);
		container = new AbsoluteLayout(context);
		viewList = new ArrayList();
	}
}
