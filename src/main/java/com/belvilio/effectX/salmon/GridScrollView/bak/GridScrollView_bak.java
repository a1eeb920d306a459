/*
 * Builds a grid of image cells from the JSON entries in imageList when onReset runs, decoding each
 * entry's front and back image from basePath and handing the cells to an ImageScrollView that is
 * given this view's size. It then acts as that view's click listener: a clicked cell flips between
 * its front and back bitmap, and the previously clicked cell, if it still shows its back, is
 * turned to its front. The two bitmap lists are indexed by cell order minus one, which works
 * because the lists are filled in the same loop that adds the cells.
 */
package com.belvilio.effectX.salmon.GridScrollView.bak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * GridScrollView的备份文件
 *
 */

public class GridScrollView_bak extends UIView implements OnItemClickListener{
    
	public ImageList imageList;
	private ImageScrollView scrollView;
	// 上一次点击的Cell
	private ImageCell lastSelected = null;
	/**
	 * Per instance, so each grid keeps its own last clicked cell and its order.
	 */
	private int lastPosition = -1;
	/**
	 * Index k holds the bitmap for the cell whose order is k+1.
	 */
	private ArrayList backBitmaps = new ArrayList();
	private ArrayList frontBitmaps = new ArrayList();
	private AbsoluteLayout.LayoutParams viewLayoutParams;

	public GridScrollView_bak(Context context){
	    super(context);
	}
	
	/**
	 * Each key must hold an object whose "string" field is the file name. A missing key makes get
	 * throw JSONException, which is caught, so names read before it are kept and later ones stay
	 * unset; an entry without "backImageName" returns only a front name.
	 */
	private static ImageNames parseImageNames(JSONObject p){
	    ImageNames imageNames = new ImageNames();
	    
	    try{
	        if((p.get("frontImageName") != JSONObject.NULL) || (p.isNull("frontImageName") != true) ){
	            imageNames.setFrontImageName(p.getJSONObject("frontImageName").getString("string"));
	        }
	        
	        if((p.get("backImageName") != JSONObject.NULL) || (p.isNull("backImageName") != true) ){
                imageNames.setBackImageName(p.getJSONObject("backImageName").getString("string"));
            }
	        
	        if((p.get("videoName") != JSONObject.NULL) || (p.isNull("videoName") != true) ){
	            if((p.getJSONObject("videoName").getString("string") != JSONObject.NULL) || (p.getJSONObject("videoName").isNull("string") != true)) {
	                imageNames.setVideoName(p.getJSONObject("videoName").getString("string"));
	            }
            }
	        
	    } catch (JSONException e){
	        e.printStackTrace();
	    }
	    
	    return imageNames;
	}
	
	/**
	 * Example: clicking order 2 shows its back; clicking order 5 then shows 5's back and restores
	 * cell 2 from frontBitmaps index 1.
	 */
	@Override
	public final void onItemClicked(ImageCell cell) {        
		if(cell != null){
			int i = cell.getOrder();
			// 这里index做了-1的操作，Cell的Order是从1开始计数
			Bitmap backBitmap = (Bitmap)backBitmaps.get(i-1);
		  	// 判断当前点击的Cell改变了状态，是在背面还是在正面
			if(cell.isBackShown()){
				cell.setBitmap((Bitmap)frontBitmaps.get(i-1));
				cell.setBackShown(false);
			} else {
				cell.setBitmap(backBitmap);
				cell.setBackShown(true);
			}
			
			// 判断上一次点击的Cell改变状态到了背面
			if ((lastSelected != null) && (lastPosition != -1) && (i != lastPosition) && (lastSelected.isBackShown())){
				// lastPos同样做了index-1的操作，Cell的Order是从1开始计数
				lastSelected.setBitmap((Bitmap)this.frontBitmaps.get(lastPosition-1));
				lastSelected.setBackShown(false);
			}

			// Also recorded when the click turned the cell to its front, so a repeat click on the
			// same cell only toggles that cell.
			lastPosition = i;
			lastSelected = cell;
		}
	}

	@Override
	public final void onReset(){
	    // Read before the empty check and later dereferenced for the scroll view's size, so this
	    // view must already have layout params.
	    viewLayoutParams = (AbsoluteLayout.LayoutParams)getLayoutParams();
	    controller.setActive(true);

		if((this.imageList.items == null) || (this.imageList.items.isEmpty())){
			return;
		}
		scrollView = new ImageScrollView(this.context);

		for(int i=0;i<this.imageList.items.size();i++){
			ImageCell cell = new ImageCell();
			new ImageNames();
			
			ImageNames list = parseImageNames((JSONObject)this.imageList.items.get(i));
			// decodeFile returns null for a file it cannot decode, and the cell then gets that
			// null bitmap.
			Bitmap frontBitmap = BitmapFactory.decodeFile(this.basePath+File.separator+list.getFrontImageName());
			cell.setBitmap(frontBitmap);
			// ImageCell的Order是通过add的顺序自动maintained的，所以这个保存无所谓
			cell.setName(""+i);
			frontBitmaps.add(frontBitmap);
			backBitmaps.add(
					BitmapFactory.decodeFile(this.basePath+File.separator+list.getBackImageName()));

			scrollView.addItem(cell);
		}

		scrollView.fillCells();
		// AbsoluteLayout的构造：width, height, x, y
        AbsoluteLayout.LayoutParams placeLP = new AbsoluteLayout.LayoutParams(
                viewLayoutParams.width, viewLayoutParams.height, 0, 0);	
		this.addView(scrollView, placeLP);
		scrollView.setListener(this);
	}


}
