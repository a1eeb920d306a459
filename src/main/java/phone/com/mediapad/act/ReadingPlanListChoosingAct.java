/*
 * Selection screen for deleting entries from a reading plan's list. onCreate reads the ReadingPlan
 * from the intent and sizes the title bar, the back and delete buttons, the dividers and the list
 * from Dimens. The title starts with a count of zero, and LoadPlansTask is started last.
 * removeDeletedItems prunes planList by matching keys against deletedItems, using the fields that
 * the listeners and the task share with this class.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.adapter.PlanListAdapter;
import phone.com.mediapad.bean.DeletedItem;
import phone.com.mediapad.bean.PlanListItem;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.view.MyTextView;

public class ReadingPlanListChoosingAct extends CommonAct {

	private ImageView backButton;
	private ImageView deleteButton;
	private View titleBarView;
	private View topDivider;
	private View bottomDivider;
	MyTextView titleText;
	
	ListView listView;
	
	ReadingPlan readingPlan;
	/**
	 * Raw list whose elements are cast to PlanListItem in removeDeletedItems; an element of
	 * another type throws ClassCastException there.
	 */
	ArrayList planList;
	
	PlanListAdapter adapter;
	
	ArrayList pendingItems = new ArrayList();
	/**
	 * Elements are cast to DeletedItem; only their keys are compared.
	 */
	ArrayList deletedItems = new ArrayList();
	
	// Drops every entry of the plan list whose key matches one of the deleted items
	static void removeDeletedItems(ReadingPlanListChoosingAct act) {
		// A null plan list, or a null or empty deleted list, leaves planList untouched.
		if (act.planList != null && act.deletedItems != null && !act.deletedItems.isEmpty()) {
			int size = act.planList.size();
			int deletedSize = act.deletedItems.size();
			// Removing at index shifts the later items left, so index advances only when nothing
			// is removed and size shrinks to match. Example: keys A, B, C with B deleted: A is
			// kept, B is removed and C moves to index 1, then C is kept, leaving size 2.
			int index = 0;
			while (index < size) {
				PlanListItem item = (PlanListItem) act.planList.get(index);
				int deletedIndex = 0;
				boolean found;
				while (true) {
					if (deletedIndex >= deletedSize) {
						found = false;
						break;
					}
					DeletedItem deleted = (DeletedItem) act.deletedItems.get(deletedIndex);
					// equals is called on the plan item's key, so that key must be non-null; a
					// null key on a deleted item simply never matches. Every plan entry with a
					// matching key is removed, duplicates included.
					if (item.getKey().equals(deleted.getKey())) {
						found = true;
						break;
					}
					deletedIndex++;
				}
				if (found) {
					act.planList.remove(index);
					size--;
				} else {
					index++;
				}
			}
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_list_choosing);
		// This is null if the launching intent lacks "data_reading_plan_bean".
		readingPlan = (ReadingPlan) getIntent().getSerializableExtra("data_reading_plan_bean");
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new PlanListBackListener(this));
		titleText = (MyTextView) findViewById(R.id.title_text);
		titleText.setText("勾选了0条以删除");
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new PlanListDeleteListener(this));
		titleBarView = findViewById(R.id.title_bar);
		topDivider = findViewById(R.id.divider_top);
		bottomDivider = findViewById(R.id.divider_bottom);
		
		// The params objects are changed in place and not set again; since this runs before the
		// first layout pass, the new values are used when the views are first measured.
		RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) titleBarView.getLayoutParams();
		bp.topMargin = Dimens.choosingTitleBarTopMargin;
		
		bp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
		bp.leftMargin = Dimens.choosingBackLeftMargin;
		bp.width = Dimens.choosingBackWidth;
		bp.height = Dimens.choosingBackHeight;
		
		bp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
		bp.rightMargin = Dimens.choosingDeleteRightMargin;
		bp.width = Dimens.choosingDeleteWidth;
		bp.height = Dimens.choosingDeleteHeight;
		
		titleText.setTextSize(Dimens.choosingTitleTextSize);
		
		bp = (RelativeLayout.LayoutParams) topDivider.getLayoutParams();
		bp.height = Dimens.choosingDividerHeight;
		bp = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
		bp.height = Dimens.choosingDividerHeight;
		
		bp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		// The list's top margin is set separately from the title bar's, so the two can be tuned
		// independently.
		bp.topMargin = Dimens.choosingListTopMargin;
		
		// Started after every view and listener it might touch is in place.
		new LoadPlansTask(this).execute();
		
	}
	

}
