/*
 * Lists city names given as fragment arguments. Tapping a row sends the chosen address to the
 * server and, on success, returns it to the hosting activity. The host must be SelectCityActivity:
 * the click handler casts to it and asks it for the full address at the tapped position. The
 * chosen address is kept in a field between the click and the response, where ChangeAddressHandler
 * saves it to preferences, sets RESULT_OK with the address and finishes the activity.
 */
package alvotor.phone.com.belvilio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.SelectCityActivity;
import alvotor.phone.com.belvilio.address.AdapterBase;
import alvotor.phone.com.belvilio.address.ViewHolderHelper;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;

/**
 * 城市
 */
public class CityFragment extends Fragment {

    /**
     * onCreate reads the list with the literal "city_array", so this key and that literal must
     * stay equal.
     */
    private static final String CITY_ARRAY="city_array";

    private AdapterBase<String> adapter;
    private ArrayList<String> cityList;
    private ListView mListView;
    private int cityIndex;


    public static CityFragment newInstance(ArrayList<String> cities, int cityIndex) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putSerializable(CITY_ARRAY, cities);
        args.putInt("city_index", cityIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, cityList stays null and the adapter is built with a null list.
            cityList = (ArrayList<String>) getArguments().getSerializable("city_array");
            cityIndex = getArguments().getInt("city_index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_city, container, false);
        initListView(contentView);
        return contentView;
    }

    public void initListView(View contentView) {
        progressBar= (ProgressBar) contentView.findViewById(R.id.progressbar);
        mListView = (ListView) contentView.findViewById(R.id.lv_city);
        // The adapter keeps this cityList reference, which is why setListViewData copies new data
        // into it.
        adapter = new AdapterBase<String>(getActivity(), new int[]{R.layout.item_address}, cityList) {

            @Override
            protected void covert(ViewHolderHelper helper, String item) {
                helper.setText(R.id.tv_address, item);

            }

            @Override
            protected ViewHolderHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
                // ViewHolderHelper.get is passed convertView, so recycled rows can be reused.
                ViewHolderHelper viewHolderHelper = ViewHolderHelper.get(getActivity(), convertView, parent, R.layout.item_address, position);
                return viewHolderHelper;
            }
        };

        mListView.setAdapter(adapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed to the host activity, which supplies the address
                // string; every '#' is removed before sending.
                address = ((SelectCityActivity) getActivity()).getAddress(position).replace("#", "");
                progressBar.setVisibility(View.VISIBLE);
                HttpRequestHelper.getInstance(getActivity()).modifyUserAddress(getActivity(), address, new ChangeAddressHandler());
            }
        });

    }


    /**
     * The adapter keeps the list it received at construction, so the new cities are copied into
     * that same list before notifyDataSetChanged redraws the rows.
     */
    public void setListViewData(ArrayList<String> list) {
        // Callable only after onCreateView, since adapter is created there.
        if (cityList == null || cityList == list) {
            this.cityList = list;
        } else {
            cityList.clear();
            cityList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    String address;


    ProgressBar progressBar;
    class ChangeAddressHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The progress bar is hidden before the detached-activity check, so it is cleared even
            // when the response comes late.
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("ChangeAddressHandler", "response == " + response);
                if (getActivity() == null) {
                    return;
                }

                SharePreferenceUtils.putString(getActivity(), "user_key_address", address);

                Intent intent = new Intent();
                intent.putExtra("address", address);
                // -1 is Activity.RESULT_OK; the caller finds the new address under the "address"
                // extra.
                getActivity().setResult(-1, intent);

                getActivity().finish();

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failure only hides the progress bar and logs the body, so the user stays on the
            // list and can pick again.
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("ChangeAddressHandler onFailure", "response == " + response);
            }
        }
    }




}
