/*
 * Shows a full-width popup anchored at the bottom of the window that offers three subscription
 * plans and reports the chosen plan through a callback. The constructor inflates the layout and
 * wires the click handlers. It then fills the rows from subscription data stored in shared
 * preferences, falling back to built-in defaults when nothing usable is stored. Entries 0, 1 and 2
 * of that list back the week, month and year rows, both when prices are rendered and when a click
 * is reported, so the list must hold at least three entries. Callers register a
 * ChoiseOnClickListener, then call show with any view of the target window.
 */
package alvotor.phone.com.belvilio.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.model.SubscribeMessage;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;

public class SubscribeChoisePopupWindow extends PopupWindow implements View.OnClickListener{
    Context context;
    View mView;
    TextView tvPayWeek;
    TextView  tvPayMonth;
    TextView tvPayYear;
    TextView tvSubscribeExplain;
    TextView tvRecommendWeek;
    TextView tvRecommendMonth;
    TextView tvRecommendYear;
    LinearLayout layoutPayWeek;
    LinearLayout layoutPayMonth;
    LinearLayout layoutPayYear;
    ChoiseOnClickListener listener;
    /**
     * Plan data loaded by initData; onClick reads the same indices again, so the order of this
     * list decides which plan each row sends.
     */
    List<SubscribeMessage> list;

    public SubscribeChoisePopupWindow(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.popup_choise_subscribe, null);
        tvRecommendYear =(TextView) mView.findViewById(R.id.tv_recommed3);
        tvPayYear =(TextView) mView.findViewById(R.id.btn_choise_year);
        tvRecommendMonth =(TextView) mView.findViewById(R.id.tv_recommed2);
        tvPayMonth =(TextView) mView.findViewById(R.id.btn_choise_month);
        tvRecommendWeek =(TextView) mView.findViewById(R.id.tv_recommed1);
        tvPayWeek =(TextView) mView.findViewById(R.id.btn_choise_week);
        layoutPayWeek =(LinearLayout) mView.findViewById(R.id.layout_choise_week);
        layoutPayMonth =(LinearLayout) mView.findViewById(R.id.layout_choise_month);
        layoutPayYear =(LinearLayout) mView.findViewById(R.id.layout_choise_year);
        tvSubscribeExplain =(TextView) mView.findViewById(R.id.tv_subscribe_explian);

        tvSubscribeExplain.setOnClickListener(this);
        tvSubscribeExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        layoutPayWeek.setOnClickListener(this);
        layoutPayMonth.setOnClickListener(this);
        layoutPayYear.setOnClickListener(this);
        mView.findViewById(R.id.btn_cacle).setOnClickListener(this);
        this.setContentView(mView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.update();
        // Touches that reach the root view, meaning ones not consumed by the clickable rows or the
        // cancel button, close the popup.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dismiss();
                return true;
            }
        });
        initData();
    }

    private void initData(){
        String subscribeMessage = SharePreferenceUtils.getString(context, "key_subscribe_message");
        list = DataUtils.getSubscribeMessage(subscribeMessage);
        // A null or empty result from the stored value switches to the default plan list, so the
        // index reads below always have data to work on.
        if(list==null||list.size()<=0){
            list = DataUtils.getDefaultSubscribeMessage();
        }
        //一周
        int amount1 = Integer.parseInt(list.get(0).getAmount())/100;
        int  discount1 = Integer.parseInt(list.get(0).getDiscount());
        int  money1 = discount1*amount1/100;
        String price1 ="" + money1;
        tvPayWeek.setText(list.get(0).getTitle() +" ￥"+price1+"元");
        //一月
        int amount2 = Integer.parseInt(list.get(1).getAmount())/100;
        int  discount2 = Integer.parseInt(list.get(1).getDiscount());
        int money2 = discount2*amount2/100;
        String price2 ="" + money2;
        tvPayMonth.setText(list.get(1).getTitle() +" ￥"+price2+"元");
        //一年
        int amount3 =  Integer.parseInt(list.get(2).getAmount())/100;
        int  discount3 = Integer.parseInt(list.get(2).getDiscount());
        int money3 = discount3*amount3/100;
        String price3 ="" + money3;
        tvPayYear.setText(list.get(2).getTitle() +" ￥"+price3+"元");

        //推荐标签
        if("1".equals(list.get(2).getRecommend())){
            tvRecommendYear.setVisibility(View.VISIBLE);
        }
        if("1".equals(list.get(1).getRecommend())){
            tvRecommendMonth.setVisibility(View.VISIBLE);
        }
        if("1".equals(list.get(0).getRecommend())){
            tvRecommendWeek.setVisibility(View.VISIBLE);
        }

    }

    public void show(View v) {
        // The popup is placed at the bottom of the window that holds v, centred horizontally with
        // no offset.
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_choise_week:
                if(listener!=null){
                    // The listener receives the raw amount and discount strings, not the computed
                    // price. Picking a plan leaves the popup open; only cancel, a root touch or an
                    // outside touch dismisses it.
                    listener.onClick(list.get(0).getId(),list.get(0).getAmount(),list.get(0).getDiscount());
                }
                break;
            case R.id.layout_choise_month:
                if(listener!=null){
                    listener.onClick(list.get(1).getId(),list.get(1).getAmount(),list.get(1).getDiscount());
                }
                break;
            case R.id.layout_choise_year:
                if(listener!=null){
                    listener.onClick(list.get(2).getId(),list.get(2).getAmount(),list.get(2).getDiscount());
                }
                break;
            case R.id.btn_cacle:
                dismiss();
                break;
        }
    }

    public void setChoiseOnClickListener(ChoiseOnClickListener listener){
        this.listener = listener;
    }

    public interface ChoiseOnClickListener{
        public void onClick(String subscribeId,String amount, String discount);
    }

}
