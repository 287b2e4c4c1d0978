/*
 * Loads the user's profile and lets the user edit name, nickname, sex, phone and QQ, and replace
 * the avatar. The activity is its own HTTP callback: httpResultCallBack stores results and posts
 * the tag to mCommonHandler, and messageCallBack updates the views. For the avatar, the user picks
 * album or camera from a dialog, onActivityResult passes the picture to a crop step, saves the
 * cropped bitmap to mHeaderPath and uploads it, and after a successful upload the profile is
 * fetched again to show the new image.
 */
package com.welleto.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleto.activity.clue.ClueAttestationActivity;
import com.welleto.activity.safesetup.ReviseNserPasswordActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PersonalInfoBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.AppUtils;
import com.welleto.utils.FileUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.ImageUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,
        OkHttpWrapper.HttpResultCallBack {
    /**
     * Distinct request codes let onActivityResult tell the album, camera and crop results apart.
     */
    private final int REQUEST_ALBUM = 100;
    private final int REQUEST_CAMERA = 200;
    private final int REQUEST_CUT = 300;
    private ImageView iv_header;
    private EditText et_name;
    private EditText et_nickName;
    private TextView tv_sex;
    private EditText et_cellPhone;
    private EditText et_qq;
    private CommonDialog mHeaderChooseDialog;
    private CommonDialog mSexChooseDialog;
    private PersonalInfoBean mPersonalInfoBean;
    /**
     * One path serves as the camera output and also as the file the cropped bitmap is saved to
     * before upload.
     */
    private String mHeaderPath = FileUtils.PATH_TEMP_IMAGE;
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int
                position) {
            // Both dialogs share this callback and are told apart by identity.
            if (commonDialog == mHeaderChooseDialog) {
                // position follows the option order given in init: 0 is album, 1 is camera.
                switch (position) {
                    case 0:
                        AppUtils.oPenAlbum(PersonalInfoActivity.this, REQUEST_ALBUM);
                        break;
                    case 1:
                        AppUtils.oPenCamera(PersonalInfoActivity.this, REQUEST_CAMERA, mHeaderPath);
                        break;
                }
            } else if (commonDialog == mSexChooseDialog) {
                switch (position) {
                    case 0:
                        // The text set here is what save later maps to a code.
                        tv_sex.setText("女");
                        break;
                    case 1:
                        tv_sex.setText("男");
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        init();
    }

    private void init() {
        iv_header = (ImageView) findViewById(R.id.iv_header);
        et_name = (EditText) findViewById(R.id.et_name);
        et_nickName = (EditText) findViewById(R.id.et_nickName);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        // Option order here defines the positions handled in mOnClickCallBack.
        mHeaderChooseDialog = new CommonDialog(this, new String[]{"相册", "照相机"}, mOnClickCallBack);
        mSexChooseDialog = new CommonDialog(this, new String[]{"女", "男"}, mOnClickCallBack);
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_modifyPassword).setOnClickListener(this);
        findViewById(R.id.ll_verify).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        setTitle("个人信息");
        mCommonLoadDialog.show();
        // Results arrive in httpResultCallBack with TAG_GET_PERSONAL_INFO.
        HttpApi.getInstance().getPersonalInfo(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_header:
                mHeaderChooseDialog.show();
                break;
            case R.id.ll_sex:
                mSexChooseDialog.show();
                break;
            case R.id.bt_save:
                save();
                break;
            case R.id.ll_modifyPassword:
                startActivity(new Intent(this, ReviseNserPasswordActivity.class));
                break;
            case R.id.ll_verify:
                startActivity(new Intent(this, ClueAttestationActivity.class));
                break;
        }
    }

    private void save() {
        // Fields are checked in order, and the first empty or invalid one shows a toast and stops;
        // the request is sent only when all of them pass.
        String name = et_name.getText().toString();
        if (VerifyUtils.isNull(name)) {
            CommonDialog.showToast(this, false, "请输入姓名");
            return;
        }
        String nickName = et_nickName.getText().toString();
        if (VerifyUtils.isNull(nickName)) {
            CommonDialog.showToast(this, false, "请输入昵称");
            return;
        }
        String sex = tv_sex.getText().toString();
        if (VerifyUtils.isNull(sex)) {
            CommonDialog.showToast(this, false, "请选择性别");
            return;
        } else {
            // The label maps to the code the server returns: 男 to "1" and 女 to "0", matching what
            // messageCallBack reads back; any other text is sent unchanged.
            if ("男".equals(sex)) {
                sex = "1";
            } else if ("女".equals(sex)) {
                sex = "0";
            }
        }
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonDialog.showToast(this, false, "请输入手机号码");
            return;
        }
        // The phone number is checked for being non-empty first, then for its format.
        if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonDialog.showToast(this, false, "手机号码格式错误");
            return;
        }
        String qq = et_qq.getText().toString();
        if (VerifyUtils.isNull(qq)) {
            CommonDialog.showToast(this, false, "请输入QQ号码");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().modifyPersonalInfo(this, name, nickName, sex, cellPhone, qq);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    // The album Uri goes straight to the crop step.
                    AppUtils.cutImage(this, data.getData(), REQUEST_CUT);
                    break;
                case REQUEST_CAMERA:
                    // The camera wrote to mHeaderPath, so the crop step reads from that file.
                    AppUtils.cutImage(this, Uri.fromFile(new File(mHeaderPath)), REQUEST_CUT);
                    break;
                case REQUEST_CUT:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap is read from the extras under "data" and overwrites
                        // mHeaderPath before upload; with no extras, nothing is uploaded.
                        Bitmap bitmap = extras.getParcelable("data");
                        ImageUtils.saveImage(bitmap, mHeaderPath);
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().modifyHeader(this, mHeaderPath);
                    }
                    break;
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_GET_PERSONAL_INFO:
                    // The parsed profile is cached in SPAccounts and kept in the field for
                    // messageCallBack to read.
                    mPersonalInfoBean = GsonUtils.jsonToBean(result, PersonalInfoBean.class);
                    SPAccounts.putPersonalInfo(mPersonalInfoBean);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
                case HttpApi.TAG_MODIFY_PERSONAl_INFO:
                    // Only the nickname and phone are stored locally, taken from the fields as
                    // they were sent.
                    SPAccounts.put("nickName", et_nickName.getText().toString());
                    SPAccounts.put("cellPhone", et_cellPhone.getText().toString());
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
                case HttpApi.TAG_MODIFY_HEADER:
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_MODIFY_PERSONAl_INFO:
                CommonDialog.showToast(this, true, "修改成功");
                break;
            case HttpApi.TAG_GET_PERSONAL_INFO:
                // The image path from the profile is appended to a fixed host to form the avatar
                // URL.
                String header = "http://app.example" + File.separator + mPersonalInfoBean.getImgPath();
                // iv_header's tag holds the last loaded URL, so a reload with the same path does
                // not fetch the image again.
                if (!header.equals(iv_header.getTag())) {
                    Picasso.with(this).load(header).error(R.mipmap.ic_default_header).placeholder
                            (R.mipmap.ic_default_header).into(iv_header);
                    iv_header.setTag(header);
                }
                et_name.setText(mPersonalInfoBean.getName());
                et_nickName.setText(mPersonalInfoBean.getNickName());
                // Sex 0 and 1 set the label; any other value leaves it unchanged.
                int sex = mPersonalInfoBean.getSex();
                if (sex == 0) {
                    tv_sex.setText("女");
                } else if (sex == 1) {
                    tv_sex.setText("男");
                }
                et_cellPhone.setText(mPersonalInfoBean.getPhone());
                et_qq.setText(mPersonalInfoBean.getEmail());
                break;
            case HttpApi.TAG_MODIFY_HEADER:
                // Reloading the profile after an upload brings back the image path, and if it
                // differs from the tag, the avatar is loaded again.
                mCommonLoadDialog.show();
                HttpApi.getInstance().getPersonalInfo(this);
                break;
        }
    }
}
