/*
 * Lets the user view and edit their profile: nickname, real name, signature, sex, city and avatar.
 * initData fills the views from values stored through SharePreferenceUtils. Nickname, real name,
 * signature and city are edited in separate activities started for result with request codes 10011
 * to 10014. onActivityResult puts the returned text into the view and, except for city, posts
 * ModifyUserMessage. Sex is picked in a popup and sent to the server at once, and the field sex
 * carries the choice to the response handler. The avatar needs the camera permission, then goes
 * through a camera shot (code 1) or a gallery pick (code 2), a crop (code 3) and an upload. Only a
 * reply with code 200 updates the stored sex or avatar URL.
 */
package alvotor.phone.com.belvilio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.permisssion.ActivityPermission;
import alvotor.phone.com.belvilio.activity.permisssion.BasePermissionActivity;
import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;
import alvotor.phone.com.belvilio.event.ModifyUserMessage;
import alvotor.phone.com.belvilio.global.BaseMethod;
import alvotor.phone.com.belvilio.util.Logutils;
import alvotor.phone.com.belvilio.util.TakePhotoUtils;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.FileUtils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import alvotor.phone.com.belvilio.view.CircleImageView;
import alvotor.phone.com.belvilio.view.PhotoChoisePopupWindow;
import alvotor.phone.com.belvilio.view.SexChoisePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BasePermissionActivity so the avatar flow can ask for the camera permission through
 * checkPermissions and get a settings dialog.
 */
public class AcountManagerActivity extends BasePermissionActivity implements BaseMethod,View.OnClickListener {

    ProgressBar progressBar;
    TextView tvNickname,tvSign,tvName,tvSex,tvCity;
    CircleImageView avatar;

    /**
     * 0 means no choice has been made yet. 1 (man) and 2 (woman) are the codes sent to the server
     * and match the stored "1" and "2". The value persists across popup openings.
     */
    int sex = 0;

    SexChoisePopupWindow sexChoisePopupWindow;
    PhotoChoisePopupWindow photoChoisePopupWindow;
    private String mTakePhotoFilePath;  //拍照后生成的文件路径

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_manager);
        initView();
        initData();
    }

    @Override
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvName = (TextView) findViewById(R.id.tv_username);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvCity = (TextView) findViewById(R.id.tv_city);

        avatar = (CircleImageView) findViewById(R.id.image_avatar);

        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        findViewById(R.id.layout_username).setOnClickListener(this);
        findViewById(R.id.layout_sign).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);


    }

    @Override
    public void initData() {
        String nickname = SharePreferenceUtils.getString(this, "user_key_nickname");
        String realname = SharePreferenceUtils.getString(this, "user_key_realname");
        String sign = SharePreferenceUtils.getString(this, "user_key_sign");
        String avatarUrl = SharePreferenceUtils.getString(this, "user_key_avatar_url");
        String address = SharePreferenceUtils.getString(this, "user_key_address");
        String sex = SharePreferenceUtils.getString(this, "user_key_sex");
        // The stored value can be the literal text "null", which is shown as empty, the same as a
        // missing value.
        if (!TextUtils.isEmpty(address)&&!"null".equals(address)){
            tvCity.setText(address);
        }else{
            tvCity.setText("");
        }

        if (!TextUtils.isEmpty(sign)&&!"null".equals(sign)){
            tvSign.setText(sign);
        }else{
            tvSign.setText("");
        }

        // Nickname and real name are shown exactly as stored, with no empty or "null" check.
        tvName.setText(realname);
        tvNickname.setText(nickname);

        // "1" shows 男 (male) and "2" shows 女 (female). Any other value leaves the text the layout
        // defines.
        if ("1".equals(sex)){
            tvSex.setText("男");
        }else if ("2".equals(sex)){
            tvSex.setText("女");
        }

        // The image loader only runs for a non-empty URL. Otherwise the view keeps its layout
        // image.
        if (!TextUtils.isEmpty(avatarUrl)){
            ImageLoader.getInstance().displayImage(avatarUrl,avatar);
        }

    }

    @Override
    public void onEventMainThread(LoginSuccess LoginSuccess) {

    }

    @Override
    public void onEventMainThread(LoginOut loginOut) {

    }

    @Override
    public void onEventMainThread(ChangeReadMode event) {

    }

    @Override
    public void changeReadMode() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_nickname:
                gotoChangeNickname();
                break;

            case R.id.layout_username:
                gotoChangeName();
                break;

            case R.id.layout_sign:
                gotoChangeSign();
                break;

            case R.id.layout_sex:
                choiseSex();
                break;

            case R.id.layout_city:
                chioseCity();
                break;
            case R.id.layout_avatar:

                // The photo popup opens only once the camera permission is held. The refusal
                // callback is empty, so a denial simply leaves the screen as it is.
                checkPermissions(new String[]{Manifest.permission.CAMERA},
                        new ActivityPermission.PermissionRequestSuccessCallBack() {
                            @Override
                            public void onHasPermission() {
                                choisePhoto();
                            }

                            @Override
                            public void onRejectPermission() {

                            }
                        });


                break;

            case R.id.layout_back:
                finish();
                break;
        }
    }

    private void chioseCity(){
        Intent intent = new Intent(this,SelectCityActivity.class);
        startActivityForResult(intent,10014);
    }

    /**
     * The popup is created on first use and reused after that. Its listener is set again on each
     * show.
     */
    private void choisePhoto(){

        if (photoChoisePopupWindow == null){
            photoChoisePopupWindow = new PhotoChoisePopupWindow(this);
        }
        photoChoisePopupWindow.show(findViewById(R.id.layout_root));
        photoChoisePopupWindow.setChoiseOnClickListener(new PhotoChoisePopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    // onActivityResult treats request code 1 as a camera shot saved at
                    // TakePhotoUtils.fileName, and code 2 as a gallery pick carrying a content Uri
                    // in the result.
                    case R.id.tv_photo:
                        //相机
                        TakePhotoUtils.startCameraOrGallery(AcountManagerActivity.this, 1);
                        photoChoisePopupWindow.dismiss();
                        break;

                    case R.id.tv_pic:
                        //图库
                        TakePhotoUtils.startCameraOrGallery(AcountManagerActivity.this, 2);
                        photoChoisePopupWindow.dismiss();
                    break;

                    case R.id.layout_cancle:
                        photoChoisePopupWindow.dismiss();
                        break;
                }
            }
        });

    }

    private void choiseSex(){
        if (sexChoisePopupWindow == null){
            sexChoisePopupWindow = new SexChoisePopupWindow(this);
        }
        sexChoisePopupWindow.show(findViewById(R.id.layout_root));
        sexChoisePopupWindow.setChoiseOnClickListener(new SexChoisePopupWindow.ChoiseOnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){

                    case R.id.tv_man:
                        sex = 1;
                        break;

                    case R.id.tv_woman:
                        sex = 2;
                        break;
                }

                // The popup closes on any tap it reports. A request is sent only when sex is
                // non-zero. The bar shown here is hidden by ModifySexHandler on both success and
                // failure.
                sexChoisePopupWindow.dismiss();
                if (sex != 0){
                    progressBar.setVisibility(View.VISIBLE);
                    HttpRequestHelper.getInstance(AcountManagerActivity.this).modifyUserSex
                            (AcountManagerActivity.this,sex,new ModifySexHandler());
                }
            }
        });

    }

    /**
     * The current text goes in under "sign", and the returned value is read under that same key
     * for request code 10013.
     */
    private void gotoChangeSign(){
        String sign = tvSign.getText().toString();
        Intent intent = new Intent(this,ChangeSignActivity.class);
        intent.putExtra("sign",sign);
        startActivityForResult(intent, 10013);
    }

    /**
     * Uses the key "name" and request code 10012 for both the outgoing extra and the result.
     */
    private void gotoChangeName(){
        String name = tvName.getText().toString();
        Intent intent = new Intent(this,ChangeNameActivity.class);
        intent.putExtra("name", name);
        startActivityForResult(intent, 10012);
    }

    /**
     * Uses the key "nickname" and request code 10011 for both the outgoing extra and the result.
     */
    private void gotoChangeNickname(){
        String nickname = tvNickname.getText().toString();
        Intent intent = new Intent(this,ChangeNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        startActivityForResult(intent, 10011);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each edit branch reads back the extra under the same key it sent. Each branch updates
        // the view, shows a toast and tells other screens through ModifyUserMessage.
        if (resultCode == RESULT_OK && requestCode == 10011){
            String nickname = data.getStringExtra("nickname");
            tvNickname.setText(nickname);
            ToastUitls.makeSingleLineToast(this, "修改成功");

            EventBus.getDefault().post(new ModifyUserMessage());
        }


        if (resultCode == RESULT_OK && requestCode == 10012){
            String name = data.getStringExtra("name");
            tvName.setText(name);
            ToastUitls.makeSingleLineToast(this, "修改成功");
            EventBus.getDefault().post(new ModifyUserMessage());
        }

        if (resultCode == RESULT_OK && requestCode == 10013){
            String sign = data.getStringExtra("sign");
            tvSign.setText(sign);
            ToastUitls.makeSingleLineToast(this, "修改成功");
            EventBus.getDefault().post(new ModifyUserMessage());
        }

        // The city branch updates the view and shows a toast but posts no ModifyUserMessage.
        if (resultCode == RESULT_OK && requestCode == 10014){
            String address = data.getStringExtra("address");
            tvCity.setText(address);
            ToastUitls.makeSingleLineToast(this, "修改成功");
        }

        if (resultCode == Activity.RESULT_OK && requestCode
                == 2) {
            // A gallery pick arrives as a Uri in data. With no data the result is ignored and
            // nothing is cropped.
            if (data == null) {
                return;
            }
            TakePhotoUtils.startPhotoZoom(this, data.getData(),
                    200, 200);

        }

        if (resultCode == Activity.RESULT_OK && requestCode
                == 1) {
            // The camera branch has no data to read. It rebuilds a Uri for the file at
            // TakePhotoUtils.fileName and asks for a 200 by 200 crop, the same as the gallery
            // branch.
            TakePhotoUtils.startPhotoZoom(this, FileUtils.getFileUri(this,
                    new File(TakePhotoUtils.fileName), null), 200,
                    200);
        }


        // Code 3 is the crop result. The cropped bitmap is shown right away, before the upload has
        // answered.
        if (resultCode == Activity.RESULT_OK && requestCode
                == 3) {
            //头像图片文件路径
            mTakePhotoFilePath = TakePhotoUtils.fileName;

            Logutils.i("imagePath", mTakePhotoFilePath);

            Bitmap bitmap = TakePhotoUtils.getPhoto(this, null);
            avatar.setImageBitmap(bitmap);

            uploadAvatar(mTakePhotoFilePath);


        }

    }

    /**
     * Shows the progress bar, which the upload handler hides on success and on failure alike.
     */
    private void uploadAvatar(String path){
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestHelper.getInstance(AcountManagerActivity.this).
                uploadAvatar(this,path,new UploadAvatarHandler());
    }

    /**
     * Hides the progress bar in both outcomes. Only a non-null success body reaches
     * handlerModifySex. A failure or an empty body leaves the shown and stored sex unchanged.
     */
    class ModifySexHandler extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);

            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("ModifySexHandler","response == "+response);
                handlerModifySex(response);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);
            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("ModifySexHandler onFailure","response == "+response);
            }

        }
    }

    /**
     * Hides the progress bar in both outcomes. On failure the avatar view keeps the cropped
     * preview, while the stored avatar URL stays as it was.
     */
    class UploadAvatarHandler extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            progressBar.setVisibility(View.GONE);

            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("UploadAvatarHandler","response == "+response);
                handlerUploadAvatar(response);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progressBar.setVisibility(View.GONE);

            if (responseBody != null) {
                String response = new String(responseBody);
                Logutils.i("UploadAvatarHandler onFailure","response == "+response);
            }

        }
    }

    /**
     * A refusal (a code other than 200) shows the server's "msg" and changes nothing. Otherwise the
     * field sex is shown and stored; any value other than 1 is stored as "2", the female code.
     */
    private void handlerModifySex(String response){
        // A body that cannot be parsed is logged and ends the method, so neither the view nor the
        // stored sex changes.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") != 200){
                ToastUitls.makeSingleLineToast(this,jsonObject.optString("msg"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (sex == 1){
            tvSex.setText("男");
            SharePreferenceUtils.putString(this,"user_key_sex","1");
        }else {
            tvSex.setText("女");
            SharePreferenceUtils.putString(this,"user_key_sex","2");
        }
    }

    /**
     * With code 200 it stores the avatar URL found under "data", then posts ModifyUserMessage so
     * other screens refresh. Any other code shows the server's "msg". A body that cannot be parsed
     * is only logged.
     */
    private void handlerUploadAvatar(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 200){
                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                String imgPath = jsonObjectData.optString("avatar_url");
                SharePreferenceUtils.putString(this,"user_key_avatar_url",imgPath);
                EventBus.getDefault().post(new ModifyUserMessage());
            }else{
                String msg = jsonObject.optString("msg");
                ToastUitls.makeSingleLineToast(this,msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls the base class, which handles the permission result for checkPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After the base handling, it shows a dialog saying the feature needs the camera permission.
     * Its button calls setGoSettingPage(true).
     */
    @Override
    protected void showSettingDialog(String[] permissions) {
        super.showSettingDialog(permissions);
        ActivityPermission.showSettingDialog(AcountManagerActivity.this,
                "该功能需要开启相机权限后才能正常使用\n",
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setGoSettingPage(true);
                    }
                }, false);
    }
}
