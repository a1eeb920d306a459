/*
 * Picks an address in steps inside a ViewPager, starting with one page of provinces from
 * AddressHelper. setCityListData stores the chosen province index and rebuilds the pager with
 * province and city pages, then jumps to the city page. getAddress joins that stored province
 * index with a city position through AddressHelper. initView creates addressHelper before
 * initViewPager, which needs it.
 */
package alvotor.phone.com.belvilio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.adapter.FragmentViewPagerAdapter;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.fragment.CityFragment;
import alvotor.phone.com.belvilio.fragment.ProviceFragment;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.util.AddressHelper;

public class SelectCityActivity extends FragmentActivity implements BaseMethod {

    /**
     * Public and built in initView, so it is null until onCreate has run initView.
     */
    public AddressHelper addressHelper;

    private ArrayList<Fragment> fragments;

    private ViewPager viewPager;
    private FragmentViewPagerAdapter adatper;

    private ArrayList<String> privinceList;
    private ArrayList<String> cityList;
    private ArrayList<String> districtList;

    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    private String address;

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_address);
        initView();
        initData();
    }

    /**
     * The pager starts with a single province page whose list is kept for reuse by
     * setCityListData.
     */
    private void initViewPager() {
        viewPager = (ViewPager) this.findViewById(R.id.vp_address);
        fragments = new ArrayList<>();
        privinceList = addressHelper.getProvinceDatas();
        fragments.add(ProviceFragment.newInstance(privinceList));

        adatper = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adatper);
        viewPager.setCurrentItem(0);
    }

    /**
     * Uses the province index from the last setCityListData call, which is 0 if none has happened
     * yet.
     */
    public String getAddress(int cityPos) {
        return addressHelper.getAddress(provinceIndex, cityPos);
    }

    public void setCityListData(int position) {
        provinceIndex = position;
        // The page list is cleared and a new adapter is set, not appended to, so the pager always
        // ends with two pages. For example, position 3 sets provinceIndex to 3, loads the cities
        // of province 3, and shows page 1.
        fragments.clear();
        cityList = addressHelper.getCityDatas(position);
        fragments.add(ProviceFragment.newInstance(privinceList));
        fragments.add(CityFragment.newInstance(cityList, position));
        adatper = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adatper);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCityActivity.this.finish();
            }
        });
        // Must come before initViewPager, which reads province data from it.
        addressHelper = new AddressHelper(this);
        initViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void changeReadMode() {

    }

    @Override
    public void onEventMainThread(LoginSuccess loginSuccess) {

    }

    @Override
    public void onEventMainThread(LoginOut loginOut) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode changeReadMode) {

    }
}
