/*
 * A screen that creates or edits a reading plan, with a name field, a circle of hour items and a
 * cell for the repeat days. Tapping an hour goes to StartFrameClickListener. Minutes come back as
 * an activity result with request code 0, and the days come back with request code 1; both are
 * written into this activity's fields. Extras on the launch intent fill in the fields and set
 * isEditing. Without extras the hour stays unset and every day stays selected.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.CommonCell;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.CircleGroupView;
import phone.com.mediapad.view.MyEditText;

public class AddReadingPlanAct extends CommonAct {
    private CommonCell cycleSetting;
    MyEditText nameEdit;
    /**
     * Stays null for a new plan until a listener stores it; minute starts at "00".
     */
    String hour;
    String minute = "00";
    String planId;
    /**
     * All seven days default to true, and so do the fallbacks when reading extras, so a plan
     * repeats daily unless days are turned off.
     */
    boolean monday = true;
    boolean tuesday = true;
    boolean wednesday = true;
    boolean thursday = true;
    boolean friday = true;
    boolean saturday = true;
    boolean sunday = true;
    boolean hasPendingFlag = false;
    /**
     * True only when the activity was launched with extras.
     */
    boolean isEditing = false;
    private TitleBar titleBar;
    private CircleGroupView circleGroup;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据上面发送过去的请求码来区别
        if (-1 == resultCode) {
            if (requestCode == 0) {
                // This assumes data is not null on a successful time result.
                minute = data.getStringExtra("time_minute");
                // hour was kept by StartFrameClickListener when the hour was tapped.
                circleGroup.setFirstLabel(hour + ":" + minute);
            } else if (1 == requestCode) {
                // Day results use capitalised keys such as "Monday", unlike the lowercase keys
                // read from the launch intent in onCreate; a missing key counts as selected.
                Bundle bundle = data.getExtras();
                // With no extras in the result, the previous day choices stay as they were.
                if (null != bundle) {
                    monday = bundle.getBoolean("Monday", true);
                    tuesday = bundle.getBoolean("Tuesday", true);
                    wednesday = bundle.getBoolean("Wednesday", true);
                    thursday = bundle.getBoolean("Thursday", true);
                    friday = bundle.getBoolean("Friday", true);
                    saturday = bundle.getBoolean("Saturday", true);
                    sunday = bundle.getBoolean("Sunday", true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reading_plan);

        circleGroup = (CircleGroupView) findViewById(R.id.add_reading_circlesGroup);
        circleGroup.fitHeight();
        circleGroup.setItemsEnabled(true);
        // A placeholder prompt that stays until a time is known.
        circleGroup.setFirstLabel(AppConfig.context
                .getString(R.string.add_reading_click_to_choose_time));
        // Only every third item gets a number (0, 3 ... 21); the other items keep no label.
        circleGroup.setItemLabel(0, "0");
        circleGroup.setItemLabel(3, "3");
        circleGroup.setItemLabel(6, "6");
        circleGroup.setItemLabel(9, "9");
        circleGroup.setItemLabel(12, "12");
        circleGroup.setItemLabel(15, "15");
        circleGroup.setItemLabel(18, "18");
        circleGroup.setItemLabel(21, "21");
        circleGroup.setListener(new StartFrameClickListener(this));

        cycleSetting = (CommonCell) findViewById(R.id.add_reading_cycle_setting);
        nameEdit = (MyEditText) findViewById(R.id.add_reading_name);
        Bundle extras = getIntent().getExtras();
        // Extras mean an existing plan is being edited, so all fields are filled from them.
        if (null != extras) {
            planId = extras.getString("planId");
            String name = extras.getString("name");
            nameEdit.setText(name);

            // hour must be a decimal string; Integer.parseInt throws NumberFormatException on null
            // or on text like "7a". For "7", item 7 is cleared.
            hour = extras.getString("hour");
            circleGroup.clearItem(Integer.parseInt(hour));
            minute = extras.getString("minute");
            // For hour "7" and minute "30" the label reads "7:30".
            circleGroup.setFirstLabel(hour + ":" + minute);

            monday = extras.getBoolean("monday", true);
            tuesday = extras.getBoolean("tuesday", true);
            wednesday = extras.getBoolean("wednesday", true);
            thursday = extras.getBoolean("thursday", true);
            friday = extras.getBoolean("friday", true);
            saturday = extras.getBoolean("saturday", true);
            sunday = extras.getBoolean("sunday", true);

            isEditing = true;
        }

        titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.refreshLayout();
        titleBar.setRightActionSize(Dimens.titleBarRightActionWidth,
                Dimens.titleBarRightActionHeight);
        titleBar.setOnTitleBarClickListener(new ItemAdapter(this));

        // The inherited titleBarShadow must be assigned before updateShadowHeight, which does
        // nothing when it is null.
        titleBarShadow = findViewById(R.id.titlebar_shadow);
        updateShadowHeight();

        // The cast assumes nameEdit sits in a RelativeLayout; its margins and text size come from
        // Dimens.
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameEdit
                .getLayoutParams();
        nameParams.topMargin = Dimens.addReadingNameTopMargin;
        nameParams.leftMargin = Dimens.addReadingNameLeftMargin;
        nameParams.rightMargin = Dimens.addReadingNameRightMargin;
        nameEdit.setLayoutParams(nameParams);
        nameEdit.setTextSize(Dimens.addReadingNameTextSize);
        cycleSetting.setHeight(Dimens.addReadingCycleHeight);
        cycleSetting.setMargins(Dimens.addReadingCycleLeftMargin, 0,
                Dimens.addReadingCycleRightMargin, 0);
        cycleSetting.setPadding(Dimens.addReadingCyclePaddingLeft, 0, 0, 0);
        cycleSetting.setTitleTextSize(Dimens.addReadingCycleTitleTextSize);
        // Called after the height, margins, padding and text size are set, so the cell lays out
        // with them.
        cycleSetting.refreshLayout();
        cycleSetting.setOnCellClickListener(new AnimationEndListener(this));
    }

}
