/*
 * Shows the user's profile page in an Android support Fragment and routes taps on it to other
 * screens. onCreateView inflates the layout, binds the views, registers this fragment as the click
 * listener, then calls handleUserMessage. That method reads a login flag and profile fields from
 * shared preferences and switches between a login prompt and the stored nickname, sign and avatar.
 * onClick re-reads the same flag, so the avatar and subscription-record taps lead to login when
 * signed out, while feedback and settings always open.
 */
package alvotor.phone.com.belvilio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.AcountManagerActivity;
import alvotor.phone.com.belvilio.activity.FeedbackActivity;
import alvotor.phone.com.belvilio.activity.LoginActivity;
import alvotor.phone.com.belvilio.activity.SettingActivity;
import alvotor.phone.com.belvilio.activity.SubscribeRecordActivity;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.view.CircleImageView;

/**
 * 我的Fragment
 *
 */
public class MyFragment extends Fragment implements View.OnClickListener{

    private TextView tvClickLogin;
    private TextView tvNickname;
    private TextView tvSign;
    private RelativeLayout layoutSetting;
    private RelativeLayout layoutSubscribeRecord;
    private RelativeLayout layoutFeedback;
    /**
     * Package-private, unlike the other views; it both displays the stored avatar and acts as a
     * clickable entry to account management or login.
     */
    CircleImageView avatar;

    /**
     * Returns a new fragment with no arguments bundle, so all displayed data comes from shared
     * preferences rather than fragment arguments.
     */
    public static MyFragment newInstance(){
        MyFragment fragment = new MyFragment();
        return fragment;
    }
    public MyFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy(){

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me,null);

        tvClickLogin = (TextView) view.findViewById(R.id.tv_click_login);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvSign = (TextView) view.findViewById(R.id.tv_sign);
        layoutSetting = (RelativeLayout) view.findViewById(R.id.layout_setting);
        layoutSubscribeRecord = (RelativeLayout) view.findViewById(R.id.layout_subscribe_record);
        layoutFeedback = (RelativeLayout) view.findViewById(R.id.layout_feedback);

        // The three rows and the avatar share this one listener; onClick tells them apart by view
        // id.
        layoutSetting.setOnClickListener(this);
        layoutSubscribeRecord.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);

        avatar = (CircleImageView) view.findViewById(R.id.image_avatar);
        avatar.setOnClickListener(this);

        // Must run after every field above is bound, because handleUserMessage dereferences them
        // directly.
        handleUserMessage();

        return view;

    }

    /**
     * 根据用户是否登录，处理我的页面的用户信息展示
     */
    public void handleUserMessage(){
        // The flag is read fresh from shared preferences on each call; the fragment keeps no login
        // state of its own.
        boolean isLogin = SharePreferenceUtils.getBoolean(getActivity(),
                "user_key_is_login");

        if(isLogin){
            tvClickLogin.setVisibility(View.GONE);
            tvNickname.setVisibility(View.VISIBLE);
            tvSign.setVisibility(View.VISIBLE);

            String nickname = SharePreferenceUtils.getString(getActivity(),
                    "user_key_nickname");

            String sign = SharePreferenceUtils.getString(getActivity(),
                    "user_key_sign");

            String avatarUrl = SharePreferenceUtils.getString(getActivity(),
                    "user_key_avatar_url");

            tvNickname.setText(nickname);
            // An empty or null sign shows as empty text instead of leaving the previous text in
            // place.
            if(!TextUtils.isEmpty(sign)){
                tvSign.setText(sign);
            }else{
                tvSign.setText("");
            }

            // Checked after the branch above, so a stored literal "null" is first set as the text
            // and then overwritten, leaving the sign blank.
            if("null".equals(sign)){
                tvSign.setText("");
            }

            // With an empty URL the avatar keeps whatever image it already shows.
            if(!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.getInstance().displayImage(avatarUrl, avatar);

            }
        }else{
            tvClickLogin.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.GONE);
            tvSign.setVisibility(View.GONE);
            // Signing out resets the avatar to the bundled drawable, so an image loaded while
            // logged in does not linger.
            avatar.setImageResource(R.drawable.touxiangyuan);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the cases fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.image_avatar:

                // Uses the flag at tap time, not the state currently drawn, so the target matches
                // shared preferences even if the page is stale.
                boolean isLogin = SharePreferenceUtils.getBoolean(getActivity(),
                        "user_key_is_login");

                //如果登录了就进入到账号管理界面
                //没有登录就进入登录界面
                if(isLogin){
                    startActivity(new Intent(getActivity(), AcountManagerActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.layout_subscribe_record:

                boolean isLogin2 = SharePreferenceUtils.getBoolean(getActivity(),
                        "user_key_is_login");

                // When logged out, a toast is shown before login opens; the return ends the method
                // just as break would.
                if(!isLogin2){
                    //如果没有登录，提示先登录
                    ToastUitls.makeSingleLineToast(getActivity(),"该功能需要登录!");

                    //跳转到登录界面
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    return;
                }else{
                    startActivity(new Intent(getActivity(), SubscribeRecordActivity.class));

                }


                break;
            case R.id.layout_feedback:
                // Feedback and settings open without any login check, unlike the two cases above.
                startActivity(new Intent(getActivity(), FeedbackActivity.class));

                break;
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));

                break;

        }
    }
}
