/*
 * Fills in and submits a club certification form, for a person or for a company. When the screen
 * opens, getClue loads any saved record, and showClub fills the fields and keeps the record id and
 * the image paths so they are sent again on resubmit. Each image goes album, crop, save to a fixed
 * file, then UpliadMap; the server path in the reply goes into mHeadPortrait or mPhoto, chosen by
 * mPickHead. submit checks the fields in order and sends CertificationBody, and a success closes
 * the screen. Every network reply passes through httpResultCallBack, then mCommonHandler, then
 * messageCallBack.
 */
package com.welleto.activity.clue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.AppUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.ImageUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.io.File;

/**
 * 俱乐部认证：填写俱乐部的名称、头像、简介、电话，企业认证另需企业名称、信用代码、法人和营业执照照片，
 * 由 CertificationBody 提交；已提交过的认证（getClue）先填入，再次提交即修改
 */
public class ClueAttestationActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * Request codes: the album result starts a crop, and the crop's result comes back with
     * REQUEST_CUT.
     */
    private static final int REQUEST_ALBUM = 100;
    private static final int REQUEST_CUT = 300;

    /**
     * Type codes sent as mType; a loaded type counts as company only when it equals "2".
     */
    private static final String TYPE_PERSONAL = "1";
    private static final String TYPE_ENTERPRISE = "2";

    private ImageView iv_clueHead;
    private EditText et_clueName;
    private EditText et_clueTelephone;
    private EditText et_clueIntroduction;
    private TextView tv_clueType;
    private LinearLayout ll_enterprise;
    private EditText et_enterpriseName;
    private EditText et_enterpriseCode;
    private EditText et_legalPerson;
    private ImageView iv_cluePhoto;

    private CommonDialog mTypeDialog;

    /**
     * Id of the saved record, null until showClub sets it; it is passed to CertificationBody as
     * given.
     */
    private String mClubId;
    private String mType = TYPE_PERSONAL;
    /**
     * Server paths, from an upload reply or from the saved record; submit checks these and not the
     * local files.
     */
    private String mHeadPortrait;
    private String mPhoto;
    /**
     * 正在选的是头像（true）还是营业执照（false）
     */
    private boolean mPickHead;
    /**
     * One fixed file per image kind inside getFilesDir, so each new crop overwrites the previous
     * one.
     */
    private String mHeadPath;
    private String mPhotoPath;
    /**
     * Parsed submit reply; its message is used in the success toast.
     */
    private PublishBean mSaveResult;

    /**
     * 会员的俱乐部认证信息
     */
    public static class Club {
        private String id;
        private String name;
        private String headPortrait;
        private String introduction;
        private String telephone;
        private String type;
        private String enterpriseName;
        private String enterpriseCode;
        private String legalPerson;
        private String photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getType() {
            return type;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getEnterpriseCode() {
            return enterpriseCode;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getPhoto() {
            return photo;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_attestation);
        setTitle("俱乐部认证");
        mHeadPath = getFilesDir().getAbsolutePath() + File.separator + "clue_head.jpg";
        mPhotoPath = getFilesDir().getAbsolutePath() + File.separator + "clue_photo.jpg";

        iv_clueHead = (ImageView) findViewById(R.id.iv_clueHead);
        et_clueName = (EditText) findViewById(R.id.et_clueName);
        et_clueTelephone = (EditText) findViewById(R.id.et_clueTelephone);
        et_clueIntroduction = (EditText) findViewById(R.id.et_clueIntroduction);
        tv_clueType = (TextView) findViewById(R.id.tv_clueType);
        ll_enterprise = (LinearLayout) findViewById(R.id.ll_enterprise);
        et_enterpriseName = (EditText) findViewById(R.id.et_enterpriseName);
        et_enterpriseCode = (EditText) findViewById(R.id.et_enterpriseCode);
        et_legalPerson = (EditText) findViewById(R.id.et_legalPerson);
        iv_cluePhoto = (ImageView) findViewById(R.id.iv_cluePhoto);

        iv_clueHead.setOnClickListener(this);
        iv_cluePhoto.setOnClickListener(this);
        tv_clueType.setOnClickListener(this);
        findViewById(R.id.bt_clueSubmit).setOnClickListener(this);

        mTypeDialog = new CommonDialog(this, new String[]{"个人认证", "企业认证"}, new CommonDialog.OnClickCallBack() {
            @Override
            public void onClickCallBack(CommonDialog dialog, View v, String content, int index) {
                // Index 1 means company; any other index means personal.
                setType(index == 1 ? TYPE_ENTERPRISE : TYPE_PERSONAL);
            }
        });
        // Start as personal so the company block stays hidden until chosen or loaded.
        setType(TYPE_PERSONAL);

        mCommonLoadDialog.show();
        HttpApi.getInstance().getClue(this);
    }

    private void setType(String type) {
        mType = type;
        boolean enterprise = TYPE_ENTERPRISE.equals(type);
        tv_clueType.setText(enterprise ? "企业认证" : "个人认证");
        ll_enterprise.setVisibility(enterprise ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clueHead:
                mPickHead = true;
                AppUtils.oPenAlbum(this, REQUEST_ALBUM);
                break;
            case R.id.iv_cluePhoto:
                mPickHead = false;
                AppUtils.oPenAlbum(this, REQUEST_ALBUM);
                break;
            case R.id.tv_clueType:
                mTypeDialog.show();
                break;
            case R.id.bt_clueSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        String name = et_clueName.getText().toString().trim();
        String telephone = et_clueTelephone.getText().toString().trim();
        String introduction = et_clueIntroduction.getText().toString().trim();
        // Checks run in order (head image, name, phone, intro, then the four company fields), and
        // the first missing value shows a toast and stops the submit.
        if (VerifyUtils.isNull(mHeadPortrait)) {
            CommonDialog.showToast(this, false, "请上传俱乐部头像");
            return;
        }
        if (VerifyUtils.isNull(name)) {
            CommonDialog.showToast(this, false, "请输入俱乐部名称");
            return;
        }
        if (VerifyUtils.isNull(telephone)) {
            CommonDialog.showToast(this, false, "请输入联系电话");
            return;
        }
        if (VerifyUtils.isNull(introduction)) {
            CommonDialog.showToast(this, false, "请输入俱乐部简介");
            return;
        }
        // A personal submission sends empty strings here even if the hidden company fields still
        // hold text, for example from a loaded company record.
        String enterpriseName = "";
        String enterpriseCode = "";
        String legalPerson = "";
        String photo = "";
        if (TYPE_ENTERPRISE.equals(mType)) {
            enterpriseName = et_enterpriseName.getText().toString().trim();
            enterpriseCode = et_enterpriseCode.getText().toString().trim();
            legalPerson = et_legalPerson.getText().toString().trim();
            // The photo value is the uploaded server path in mPhoto, not the local crop file.
            photo = mPhoto;
            if (VerifyUtils.isNull(enterpriseName)) {
                CommonDialog.showToast(this, false, "请输入企业名称");
                return;
            }
            if (VerifyUtils.isNull(enterpriseCode)) {
                CommonDialog.showToast(this, false, "请输入统一社会信用代码");
                return;
            }
            if (VerifyUtils.isNull(legalPerson)) {
                CommonDialog.showToast(this, false, "请输入法人姓名");
                return;
            }
            if (VerifyUtils.isNull(photo)) {
                CommonDialog.showToast(this, false, "请上传营业执照照片");
                return;
            }
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().CertificationBody(this, mClubId, name, mHeadPortrait, introduction, telephone, mType,
                enterpriseName, enterpriseCode, legalPerson, photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no Intent is ignored, so no crop or upload starts.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                // The album result leads straight to a crop, whose result comes back here as
                // REQUEST_CUT.
                AppUtils.cutImage(this, data.getData(), REQUEST_CUT);
                break;
            case REQUEST_CUT:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped image comes as a Bitmap in the "data" extra; without it nothing
                    // is saved or uploaded.
                    Bitmap bitmap = extras.getParcelable("data");
                    if (bitmap != null) {
                        // mPickHead, set by the tap that opened the album, picks the file and the
                        // preview view.
                        String path = mPickHead ? mHeadPath : mPhotoPath;
                        ImageUtils.saveImage(bitmap, path);
                        (mPickHead ? iv_clueHead : iv_cluePhoto).setImageBitmap(bitmap);
                        mCommonLoadDialog.show();
                        // The image path is set only when the upload reply arrives, so until then
                        // the submit check still sees the old value.
                        HttpApi.getInstance().UpliadMap(this, new File(path));
                    }
                }
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.CLUE_USER:
                    // jsonToBean yields the Club or null, and a null Club skips showClub.
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBean(result, Club.class)).sendToTarget();
                    break;
                case HttpApi.CLUE_UPLIAD_MAP:
                    // The result field of the reply is the uploaded file's server path, sent on as
                    // msg.obj.
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToResultBean(result).getResult()).sendToTarget();
                    break;
                case HttpApi.CLUE_CERTIFICATION_BODY:
                    mSaveResult = new Gson().fromJson(result, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.CLUE_USER:
                Club club = (Club) msg.obj;
                if (club != null) {
                    showClub(club);
                }
                break;
            case HttpApi.CLUE_UPLIAD_MAP:
                // The field is picked by the value mPickHead has when the upload reply is handled.
                if (mPickHead) {
                    mHeadPortrait = (String) msg.obj;
                } else {
                    mPhoto = (String) msg.obj;
                }
                break;
            case HttpApi.CLUE_CERTIFICATION_BODY:
                // Falls back to "提交成功" if the reply could not be parsed, then closes the screen.
                CommonDialog.showToast(this, true, mSaveResult == null ? "提交成功" : mSaveResult.getMessage());
                finish();
                break;
        }
    }

    private void showClub(Club club) {
        mClubId = club.getId();
        mHeadPortrait = club.getHeadPortrait();
        mPhoto = club.getPhoto();
        et_clueName.setText(club.getName());
        et_clueTelephone.setText(club.getTelephone());
        et_clueIntroduction.setText(club.getIntroduction());
        // Any type other than "2", null included, is shown as personal.
        setType(TYPE_ENTERPRISE.equals(club.getType()) ? TYPE_ENTERPRISE : TYPE_PERSONAL);
        et_enterpriseName.setText(club.getEnterpriseName());
        et_enterpriseCode.setText(club.getEnterpriseCode());
        et_legalPerson.setText(club.getLegalPerson());
        // loadImage skips empty paths, so the view keeps its current image.
        loadImage(mHeadPortrait, iv_clueHead);
        loadImage(mPhoto, iv_cluePhoto);
    }

    private void loadImage(String path, ImageView imageView) {
        if (!VerifyUtils.isNull(path)) {
            // Values that start with "http" are used as they are; otherwise the path is joined to
            // MAIN_API with File.separator, so "upload/a.jpg" becomes MAIN_API + "/upload/a.jpg"
            // on Android.
            String url = path.startsWith("http") ? path : HttpApi.MAIN_API + File.separator + path;
            Picasso.with(this).load(url)
                    .placeholder(R.mipmap.ic_clue_image).error(R.mipmap.ic_clue_image).into(imageView);
        }
    }
}
