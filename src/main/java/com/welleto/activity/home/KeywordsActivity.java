/*
 * Lets the user edit the voice keywords for one of eight vehicle commands, in up to five text
 * rows, then load them from and save them to the server through HttpApi. Choosing a command goes
 * through initData, which clears the rows, and initColor, which highlights the button, clears id
 * and requests that command's keywords. Each response reaches mHttpResultCallBack, which parses
 * the JSON with Gson into fields and posts the request tag to mCommonHandler. messageCallBack,
 * overridden from the base class, then handles the same tags: it fills rows from the
 * dash-separated keyword string or reports a save. Row state is shared between biaoshi, which
 * counts rows revealed in order, and the per-row free flags img2 to img6.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.KeywordsBean;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;

public class KeywordsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the name of the selected command, set by initData.
     */
    private TextView mtv;

    /**
     * initColor gives the selected command button this background and every other command button
     * white.
     */
    private int selected = R.drawable.but_keyworde_30;  //选中
    private int white = R.drawable.but_whith_30;  //白色


    /**
     * Keyword rows 2 to 6. Each row is shown or hidden as a unit and pairs with the EditText and
     * delete icon of the same number.
     */
    private RelativeLayout rlt_2;
    private RelativeLayout rlt_3;
    private RelativeLayout rlt_4;
    private RelativeLayout rlt_5;
    private RelativeLayout rlt_6;

    private EditText et_2;
    private EditText et_3;
    private EditText et_4;
    private EditText et_5;
    private EditText et_6;

    private ImageView img_0;
    private ImageView img_2;
    private ImageView img_3;
    private ImageView img_4;
    private ImageView img_5;
    private ImageView img_6;

    /**
     * id
     */
    private String id;
    /**
     * The obj of the last query response. It is null when the response had none, and
     * messageCallBack then treats the command as having no saved keywords.
     */
    private KeywordsBean.ObjBean objBean;
    /**
     * Joined keyword string built by submit and sent on save.
     */
    private String keywords;
    /**
     * 状态
     */
    private PublishBean publishBean;
    /**
     * Pieces of the loaded keyword string, as split in messageCallBack.
     */
    private String[] split;


    /**
     * Serves both requests. The loading dialog is dismissed for every tag before parsing. Parsed
     * results go into fields, and only the tag is posted, so all view updates happen in
     * messageCallBack.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {

        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            mCommonLoadDialog.dismiss();
            switch (tag) {

                case HttpApi.SAVE_AND_REVISE_LANGUAGE_KEYWORDS://保存
                    // Replaced on every save response; messageCallBack checks its status.
                    publishBean = new Gson().fromJson(result, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(tag);

                    break;

                case HttpApi.INQUIRY_LANGUAGE_KEYWORDS://查询关键字


                    KeywordsBean keywordsBean = new Gson().fromJson(result, KeywordsBean.class);
                    // May be null; messageCallBack branches on that.
                    objBean = keywordsBean.getObj();

                    mCommonHandler.sendEmptyMessage(tag);

                    break;

            }

        }
    };
    /**
     * Per-row flags for rows 2 to 6. A value of 1 means the row is free, either deleted or not yet
     * shown, so the add button may reopen it once biaoshi reaches 6. A value of 0 means the row
     * is in use.
     */
    private int img2 = 0;
    private int img3 = 0;
    private int img4 = 0;
    private int img5 = 0;
    private int img6 = 0;

    /**
     * 标识
     */
    int biaoshi = 1;
    /**
     * type
     */
    int type = 1;


    /**
     * The first query uses "1", which matches the initial type value of 1 and the unlock button
     * that initView highlights.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keyworde_set);

        initView();


        //网络请求
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryLanguageKeywords("1", mHttpResultCallBack);


    }


    private void initView() {
        setTitle("关键字设置");

        // Each command button maps to a type code in onClick. The codes do not follow button
        // order: unlock 1, lock 2, raise window 3, lower window 4, find car 5, trunk 6, start 7,
        // engine off 8.
        findViewById(R.id.but_ks).setOnClickListener(this);   //开锁
        findViewById(R.id.but_ss).setOnClickListener(this);   //上锁
        findViewById(R.id.but_qd).setOnClickListener(this);   //启动
        findViewById(R.id.but_xh).setOnClickListener(this);   //熄火
        findViewById(R.id.but_kc).setOnClickListener(this);   //升窗
        findViewById(R.id.but_gs).setOnClickListener(this);   //降窗
        findViewById(R.id.but_zc).setOnClickListener(this);   //找车
        findViewById(R.id.but_hbx).setOnClickListener(this);  //后备厢

        findViewById(R.id.bt_bc).setOnClickListener(this);  //保存

        mtv = (TextView) findViewById(R.id.tv_xzxm);

        rlt_2 = (RelativeLayout) findViewById(R.id.rlt_2);
        rlt_3 = (RelativeLayout) findViewById(R.id.rlt_3);
        rlt_4 = (RelativeLayout) findViewById(R.id.rlt_4);
        rlt_5 = (RelativeLayout) findViewById(R.id.rlt_5);
        rlt_6 = (RelativeLayout) findViewById(R.id.rlt_6);


        et_2 = (EditText) findViewById(R.id.et_2);
        et_3 = (EditText) findViewById(R.id.et_3);
        et_4 = (EditText) findViewById(R.id.et_4);
        et_5 = (EditText) findViewById(R.id.et_5);
        et_6 = (EditText) findViewById(R.id.et_6);


        img_0 = (ImageView) findViewById(R.id.img_0);   //添加

        img_2 = (ImageView) findViewById(R.id.img_2);   //删除
        img_3 = (ImageView) findViewById(R.id.img_3);   //删除
        img_4 = (ImageView) findViewById(R.id.img_4);   //删除
        img_5 = (ImageView) findViewById(R.id.img_5);   //删除
        img_6 = (ImageView) findViewById(R.id.img_6);   //删除


        img_0.setOnClickListener(this);
        img_2.setOnClickListener(this);
        img_3.setOnClickListener(this);
        img_4.setOnClickListener(this);
        img_5.setOnClickListener(this);
        img_6.setOnClickListener(this);

        // Only the default unlock button is given a background here; the rest keep the layout's
        // until initColor runs.
        findViewById(R.id.but_ks).setBackgroundResource(selected);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.but_ks:   //开锁

                initData("开锁", 1);


                break;
            case R.id.but_ss:   //上锁
                initData("上锁", 2);


                break;
            case R.id.but_qd:   //启动

                initData("启动", 7);

                break;
            case R.id.but_xh:   //熄火

                initData("熄火", 8);

                break;
            case R.id.but_kc:   //升窗

                initData("升窗", 3);

                break;
            case R.id.but_gs:   //降窗

                initData("降窗", 4);

                break;
            case R.id.but_zc:   //找车

                initData("找车", 5);


                break;
            case R.id.but_hbx:  //后备厢

                initData("后备厢", 6);


                break;

            //根据标识设置添加框的显示隐藏
            case R.id.img_0:    //添加


                // While biaoshi is below 6, add always reveals the next row in sequence, even if
                // an earlier row was deleted. For example, with rows 2 and 3 shown (biaoshi 3),
                // deleting row 2 and pressing add shows row 4. Only at 6 are freed rows reopened,
                // scanning rows 2 to 6 and taking the first with flag 1; with none free a limit
                // toast appears.
                if (biaoshi == 6) {

                    if (img2 == 1) {
                        img2 = 0;
                        rlt_2.setVisibility(View.VISIBLE);

                    } else if (img3 == 1) {
                        img3 = 0;
                        rlt_3.setVisibility(View.VISIBLE);
                    } else if (img4 == 1) {
                        img4 = 0;
                        rlt_4.setVisibility(View.VISIBLE);
                    } else if (img5 == 1) {
                        img5 = 0;
                        rlt_5.setVisibility(View.VISIBLE);
                    } else if (img6 == 1) {
                        img6 = 0;
                        rlt_6.setVisibility(View.VISIBLE);
                    } else {
                        CommonDialog.showToast(KeywordsActivity.this, false, "设置已达上限");
                    }

                } else {
                    setAdd();
                }

                break;
            case R.id.img_2:   //删除 第2个输入框

                // Emptying the text keeps the hidden row out of submit. The flag lets add reopen
                // it, and biaoshi is left as it is.
                img2 = 1;
                et_2.setText("");
                rlt_2.setVisibility(View.GONE);

                break;
            case R.id.img_3:   //删除 第3个输入框

                img3 = 1;
                et_3.setText("");
                rlt_3.setVisibility(View.GONE);

                break;
            case R.id.img_4:   //删除 第4个输入框

                img4 = 1;
                et_4.setText("");
                rlt_4.setVisibility(View.GONE);

                break;
            case R.id.img_5:   //删除 第5个输入框

                img5 = 1;
                et_5.setText("");
                rlt_5.setVisibility(View.GONE);

                break;
            case R.id.img_6:   //删除 第6个输入框
                img6 = 1;
                et_6.setText("");
                rlt_6.setVisibility(View.GONE);

                break;

            case R.id.bt_bc:   //保存


                // Saves whatever the rows hold for the current type. Nothing checks that any row
                // is non-empty.
                submit();

                break;
        }
    }

    //初始化数据
    private void initData(String xm, int ying) {

        // Only the text is cleared here. Row visibility and the free flags are reset when the
        // query that initColor starts gets its response, through clearRows.
        et_2.setText("");
        et_3.setText("");
        et_4.setText("");
        et_5.setText("");
        et_6.setText("");

        mtv.setText(xm);
        // type is the code that both the query and submit send.
        type = ying;
        initColor(ying);
    }

    /**
     * 添加处理
     */
    private void setAdd() {


        // Reveals rows strictly in order 2 to 6, one per call, and marks each revealed row in use.
        // When biaoshi is 6 this method does nothing, because that case is handled in onClick.
        if (biaoshi == 1) {


            rlt_2.setVisibility(View.VISIBLE);
            // Reset to in use even if already 0, so a row freed by a delete and then revealed
            // again by sequence is no longer counted as free.
            img2 = 0;

            biaoshi = 2;

        } else if (biaoshi == 2) {


            rlt_3.setVisibility(View.VISIBLE);
            img3 = 0;


            biaoshi = 3;


        } else if (biaoshi == 3) {

            rlt_4.setVisibility(View.VISIBLE);
            img4 = 0;

            biaoshi = 4;


        } else if (biaoshi == 4) {

            rlt_5.setVisibility(View.VISIBLE);
            img5 = 0;

            biaoshi = 5;


        } else if (biaoshi == 5) {

            rlt_6.setVisibility(View.VISIBLE);
            img6 = 0;

            biaoshi = 6;


        }

    }


    /**
     * Hidden rows contribute nothing, because delete and clearRows empty their text. Visibility
     * itself is never checked.
     */
    private void submit() {


        String et_text2 = et_2.getText().toString().trim();
        String et_text3 = et_3.getText().toString().trim();
        String et_text4 = et_4.getText().toString().trim();
        String et_text5 = et_5.getText().toString().trim();
        String et_text6 = et_6.getText().toString().trim();


        keywords = null;

        // Each non-empty row gets a trailing dash. Empty rows add nothing, so gaps collapse. For
        // example, rows "a", "", "b", "", "" give "a-b-", and all empty rows give "".
        if (!TextUtils.isEmpty(et_text2)) {
            et_text2 += "-";
        }
        if (!TextUtils.isEmpty(et_text3)) {
            et_text3 += "-";
        }
        if (!TextUtils.isEmpty(et_text4)) {
            et_text4 += "-";
        }
        if (!TextUtils.isEmpty(et_text5)) {
            et_text5 += "-";
        }
        if (!TextUtils.isEmpty(et_text6)) {
            et_text6 += "-";
        }

        keywords = et_text2 + et_text3 + et_text4 + et_text5 + et_text6;

        mCommonLoadDialog.show();
        // id is null when no saved record was loaded for this type, or while the query started by
        // initColor is still pending. type is sent as a decimal string.
        HttpApi.getInstance().SaveReviseKeywords(keywords, type + "", id, mHttpResultCallBack);

    }


    /**
     * index is the type code. Codes 1 to 8 each give exactly one selected button. Any other code
     * changes no background but still resets id, frees the rows and sends a query.
     */
    private void initColor(int index) {
        id = null;
        switch (index) {

            case 1:   //开锁

                findViewById(R.id.but_ks).setBackgroundResource(selected);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            case 2:   //上锁

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(selected);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            case 3:   //升窗

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(selected);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            case 4:   //降窗

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(selected);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            case 5:   //找车

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(selected);


                break;
            case 6:  //后备厢

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(selected);
                findViewById(R.id.but_zc).setBackgroundResource(white);


                break;
            case 7:  //启动

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(selected);
                findViewById(R.id.but_xh).setBackgroundResource(white);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            case 8:  //熄火

                findViewById(R.id.but_ks).setBackgroundResource(white);
                findViewById(R.id.but_ss).setBackgroundResource(white);
                findViewById(R.id.but_qd).setBackgroundResource(white);
                findViewById(R.id.but_xh).setBackgroundResource(selected);
                findViewById(R.id.but_kc).setBackgroundResource(white);
                findViewById(R.id.but_gs).setBackgroundResource(white);
                findViewById(R.id.but_hbx).setBackgroundResource(white);
                findViewById(R.id.but_zc).setBackgroundResource(white);

                break;
            default:

                break;
        }
        // Every row is marked free before the response arrives; clearRows in messageCallBack marks
        // them free again.
        initdate();

        // The query is sent with the type field, not index; initData sets the two to the same
        // value.
        mCommonLoadDialog.show();
        //请求关键字
        HttpApi.getInstance().InquiryLanguageKeywords(type + "", mHttpResultCallBack);

    }


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {

            case HttpApi.SAVE_AND_REVISE_LANGUAGE_KEYWORDS://保存
                // Only a "success" status shows a toast. Any other status, or a null bean, shows
                // nothing.
                if (publishBean != null && "success".equals(publishBean.getStatus())) {

                    CommonDialog.showToast(KeywordsActivity.this, true, "保存成功");

                }


                break;
            case HttpApi.INQUIRY_LANGUAGE_KEYWORDS://查询关键字


                // A null obj means this type has no saved keywords, so the rows are cleared.
                if (null == objBean) {

                    clearRows();


                } else {

                    // id is overwritten by the loaded record's id, so a later save updates this
                    // record instead of creating a new one.
                    if (!TextUtils.isEmpty(id)) {
                        id = null;
                    }
                    id = objBean.getId();

                    // This local shadows the field of the same name; the field is untouched here.
                    String keywords = objBean.getKeywords();
                    // The rows are cleared first and the loop below shows this record's keywords,
                    // so a record with no keywords shows no rows, as when there is no record.
                    clearRows();

                    if (!TextUtils.isEmpty(keywords)) {


                        // String.split drops trailing empty strings, so "a-b-" gives ["a", "b"]. A
                        // doubled dash keeps an empty piece: "a--b-" gives ["a", "", "b"], and the
                        // middle row is shown with empty text.
                        split = keywords.split("-");


                        if (split != null && split.length > 0) {

                            // Piece i fills row i + 2, marks it in use, sets biaoshi to i + 2 and
                            // hides the later rows. Pieces after the fifth are ignored. For
                            // example, three pieces show rows 2 to 4 with biaoshi 4, while rows 5
                            // and 6 stay hidden with flag 1, so add reveals row 5 next.
                            for (int i = 0; i < split.length; i++) {

                                if (i == 0) {

                                    et_2.setText(split[i]);
                                    img2 = 0;
                                    biaoshi = 2;
                                    rlt_2.setVisibility(View.VISIBLE);
                                    rlt_3.setVisibility(View.GONE);
                                    rlt_4.setVisibility(View.GONE);
                                    rlt_5.setVisibility(View.GONE);
                                    rlt_6.setVisibility(View.GONE);


                                } else if (i == 1) {

                                    et_3.setText(split[i]);
                                    img3 = 0;
                                    biaoshi = 3;
                                    rlt_3.setVisibility(View.VISIBLE);
                                    rlt_4.setVisibility(View.GONE);
                                    rlt_5.setVisibility(View.GONE);
                                    rlt_6.setVisibility(View.GONE);
                                } else if (i == 2) {

                                    et_4.setText(split[i]);
                                    img4 = 0;
                                    biaoshi = 4;
                                    rlt_4.setVisibility(View.VISIBLE);
                                    rlt_5.setVisibility(View.GONE);
                                    rlt_6.setVisibility(View.GONE);


                                } else if (i == 3) {

                                    et_5.setText(split[i]);
                                    img5 = 0;
                                    biaoshi = 5;
                                    rlt_5.setVisibility(View.VISIBLE);
                                    rlt_6.setVisibility(View.GONE);

                                } else if (i == 4) {


                                    et_6.setText(split[i]);
                                    img6 = 0;
                                    biaoshi = 6;
                                    rlt_6.setVisibility(View.VISIBLE);
                                }
                            }


                        }


                    }


                }
                break;
        }

    }


    /**
     * All rows are hidden and emptied, the counter is reset, and every row is marked free.
     */
    private void clearRows() {
        // Back to 1, so the next add reveals row 2 first.
        biaoshi = 1;
        rlt_2.setVisibility(View.GONE);
        rlt_3.setVisibility(View.GONE);
        rlt_4.setVisibility(View.GONE);
        rlt_5.setVisibility(View.GONE);
        rlt_6.setVisibility(View.GONE);

        et_2.setText("");
        et_3.setText("");
        et_4.setText("");
        et_5.setText("");
        et_6.setText("");
        // Every row is now free. Add still reveals rows in sequence from row 2, because biaoshi is
        // below 6.
        initdate();
    }


    /**
     * Sets every flag to free without hiding any row. clearRows does the hiding; after initColor
     * the old rows stay visible until the response arrives.
     */
    private void initdate() {
        img2 = 1;
        img3 = 1;
        img4 = 1;
        img5 = 1;
        img6 = 1;
    }
}
