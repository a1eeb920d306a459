/*
 * Lists province names as the first page of the city picker. The names travel in the fragment's
 * arguments, so they are still there when the system recreates the fragment. onCreate reads them
 * back, and onCreateView binds them to a one-layout list adapter. A tap passes the row's position
 * to the host, which must index the same list order.
 */
package alvotor.phone.com.belvilio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.SelectCityActivity;
import alvotor.phone.com.belvilio.address.AdapterBase;
import alvotor.phone.com.belvilio.address.ViewHolderHelper;

/**
 * 省份: the first page of SelectCityActivity. A tap hands the province's position to the host,
 * which pages on to its cities.
 */
public class ProviceFragment extends Fragment {

    /**
     * newInstance and onCreate must use this same key to store and read the list.
     */
    private static final String PROVINCE_ARRAY = "province_array";

    private ArrayList<String> provinceList;

    public static ProviceFragment newInstance(ArrayList<String> provinces) {
        ProviceFragment fragment = new ProviceFragment();
        Bundle args = new Bundle();
        // An ArrayList is Serializable, which is what lets the list go in through putSerializable.
        args.putSerializable(PROVINCE_ARRAY, provinces);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments provinceList stays null. AdapterBase's getCount then returns 0, so the
        // list shows empty instead of failing.
        if (getArguments() != null) {
            provinceList = (ArrayList<String>) getArguments().getSerializable(PROVINCE_ARRAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_province, container, false);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_province);
        // The layout array has one entry, so getViewTypeCount is 1. That matches getAdapterHelper,
        // which always inflates item_address.
        listView.setAdapter(new AdapterBase<String>(getActivity(), new int[]{R.layout.item_address}, provinceList) {
            @Override
            protected void covert(ViewHolderHelper helper, String item) {
                helper.setText(R.id.tv_address, item);
            }

            @Override
            protected ViewHolderHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
                return ViewHolderHelper.get(getActivity(), convertView, parent, R.layout.item_address, position);
            }
        });
        // The cast throws ClassCastException if any activity other than SelectCityActivity hosts
        // this fragment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SelectCityActivity) getActivity()).setCityListData(position);
            }
        });
        return contentView;
    }
}
