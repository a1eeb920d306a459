/*
 * Shows a reading-plan article list in a fragment and handles the back key. onCreate sets up an
 * ArticleListFragment with a reading category, list type 3 and the plan taken from the intent,
 * puts it in content_frame, then asks it for page 0.
 */
package phone.com.mediapad.act;

import android.os.Bundle;
import android.view.KeyEvent;

import phone.com.mediapad.R;

import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.bean.ReadingPlan;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.fragment.ArticleListFragment;

public class ListAct extends CommonAct {
	private ArticleListFragment readingPlanFragment;
	ReadingPlan readingPlanBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frame_content);
		// Null if the extra is missing, and passed to the fragment as is.
		readingPlanBean = (ReadingPlan) getIntent().getSerializableExtra("data_reading_plan_bean");
		readingPlanFragment = new ArticleListFragment();
		CategoryItem categoryItem = new CategoryItem(AppConfig.context.getString(R.string.reading));
		readingPlanFragment.setCategory(categoryItem);
		readingPlanFragment.setListType(3);
		readingPlanFragment.setReadingPlan(readingPlanBean);
		// commit() is asynchronous, so loadPage(0) runs before the fragment is attached.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, readingPlanFragment).commit();
		readingPlanFragment.loadPage(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back key-down closes the screen; auto-repeat events and all other keys go
		// to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			finish();

			// Called right after finish so that the slide-out exit animation replaces the default
			// transition.
			overridePendingTransition(R.anim.stand, R.anim.push_right_out);

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

}
