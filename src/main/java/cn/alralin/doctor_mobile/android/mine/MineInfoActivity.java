/*
 * Shows the doctor's profile and lets the doctor edit it, then saves it to the server. On create
 * it loads the profile over the network and fills the form, and a background thread builds
 * province, city and area lists from an assets JSON file for the address picker. Pickers, a
 * head-picture dialog and a crop screen feed values back into the form. The alpha of the submit
 * view doubles as the "has content" flag: it is 1 when it may be submitted, and the back button
 * and submit both check it. EventBus events carry intro and precinct edits back from other
 * screens, and announce saved changes.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.DoctorIntroEvent;
import cn.alralin.doctor_mobile.event.MineInfoChangeEvent;
import cn.alralin.doctor_mobile.event.UpdateResidentialEvent;
import cn.alralin.doctor_mobile.itf.ITextContentChangListener;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.AddressJsonBean;
import cn.alralin.doctor_mobile.model.bean.DoctorBean;
import cn.alralin.doctor_mobile.model.bean.DoctorIconBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.GlideCircleTransform;
import cn.alralin.doctor_mobile.util.ITextContentChangUtil;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Description :个人信息展示和修改页面
 */

public class MineInfoActivity extends BaseActivity {

    @InjectView(R.id.iv_doctor_info_head_icon)
    ImageView ivHeadIcon;   //头像
    @InjectView(R.id.et_doctor_info_doctor_name)
    EditText etName;    //姓名
    @InjectView(R.id.tv_doctor_info_doctor_sex)
    TextView tvSex; //性别
    @InjectView(R.id.tv_doctor_info_doctor_address)
    TextView tvAddress; //地址
    @InjectView(R.id.et_doctor_info_doctor_detail_address)
    EditText etDetailAddress;   //详细地址（选填）
    @InjectView(R.id.tv_doctor_info_doctor_birthday)
    TextView tvBirthday;    //生日
    @InjectView(R.id.tv_doctor_info_doctor_intro)
    TextView tvIntro;   //简介
    @InjectView(R.id.tv_doctor_info_doctor_precinct)
    TextView tvPrecinct;   //管辖小区
    @InjectView(R.id.tv_doctor_info_sumb)
    TextView tvSumb;

    private View contentView;

    private PopupWindow popupWindow;

    /**
     * Only the main-thread handler sets this, after the background parse has finished filling the
     * three lists, so the address picker never reads half-built lists.
     */
    private boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private Thread thread;   /*子线程*/

    /**
     * The three lists stay aligned by index: options2Items.get(i) holds the cities of province i,
     * and options3Items.get(i).get(c) holds the areas of city c in that province.
     */
    private ArrayList<AddressJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private OptionsPickerView pvGenderOptions; //性别选择器
    private TimePickerView pvBirthDayOptions; //年龄选择器
    private OptionsPickerView pvAddressOptions; //地址选择器

    private ArrayList<String> genderOptions;

    /**
     * These are filled first from the server profile and later by the address picker, and they are
     * the address values sent on submit.
     */
    private String mProvince_tag, mCity_tag, mArea_tag; //省、市、区的名称
    private String headpic; //头像路径
    /**
     * Holds the profile from the last successful load; the precinct screen falls back to its
     * residentials.
     */
    private DoctorBean.DataBean mDatas;
    private int iconWidth, iconHeight;
    /**
     * Null until an UpdateResidentialEvent arrives; after that it takes priority over mDatas for
     * the precinct screen.
     */
    private List<String> eventStr;

    /*相机拍照*/
    public final int TYPE_TAKE_PHOTO = 1;
    /**
     * CODE_CAMERA_REQUEST has the same value as TYPE_TAKE_PHOTO, but the two are used separately:
     * one as the request code, one as the file type for getMediaFileUri.
     */
    public final int CODE_CAMERA_REQUEST = 1;// 拍照
    public final int CODE_PHOTO_REQUEST = 2;// 相册选取
    public final int CUT_PHOTO = 3;//裁剪的图片
    /**
     * Before N the camera writes its output here; from N on, to a new MediaStore image. photoUri
     * must still hold that Uri when CODE_CAMERA_REQUEST returns.
     */
    public   File mediaFile; //拍照临时文件
    private  Uri photoUri; //相片文件路径，uri
    private  Uri picUri;


    private ArrayList<String> mImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info_layout);
        // Binding must come before initView, which already uses tvSumb.
        ButterKnife.inject(this);
        // Registered before any screen it opens can post an event back; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        initAddressSelect();    //获取本地省市区。
        initPickerSelect();
    }

    private void initView() {
        // Starts the submit view in the dimmed state, so back and submit treat the form as
        // unchanged until the text listener raises it.
        tvSumb.setAlpha(0.51f);
    }

    private void initListener() {

    }

    /**
     * Receives the edited introduction on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrAddDctorIntroSuccess(DoctorIntroEvent event) {
        tvIntro.setText(event.getDes());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateResidentialSuccess(UpdateResidentialEvent event) {
        // Stores the latest list so the precinct screen opens with it instead of the server copy.
        // The label shows the first entry followed by "等小区", or nothing for an empty list.
        eventStr = event.getResidentials();
        tvPrecinct.setText(eventStr.isEmpty() ? "" : eventStr.get(0) + "等小区");
    }

    /*检测输入框是否为空，来更改提交按钮是否可点*/
    private  void initTextChangeListener(){
        // Watches six of the form fields; the precinct label is not among them, so a precinct
        // change alone does not enable submit.
        ITextContentChangUtil.TextChangeListener textChangeListener = new ITextContentChangUtil.TextChangeListener(tvSumb);
        textChangeListener.addAllTextView(etName,tvSex,tvAddress,etDetailAddress,tvBirthday,tvIntro);
        // The callback turns the content flag into the alpha that onViewClicked and onKeyUp
        // compare against 1.
        ITextContentChangUtil.setChangeListener(new ITextContentChangListener() {
            @Override
            public void textChange(boolean isHasContent) {
                if (isHasContent){
                    tvSumb.setAlpha(1);
                }else {
                    tvSumb.setAlpha(0.51f);
                }
            }
        });
    }

    /**
     * 地址相关
     */
    private void initAddressSelect() {
        // The null check keeps a second call from starting another parse thread.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initJsonData();
                }
            });
            thread.start();
        }
    }

    /**
     * 解析json获取省市区数据
     */
    private void initJsonData() {
        // Runs on the background thread, so it only fills lists and reports through mHandler, and
        // touches no view.
        String JsonData = T2Utils.getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<AddressJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Example: a province with two cities adds a two-name list to options2Items, and a list of
        // two area lists to options3Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                // A city with a null or empty area list gets [""], so the third picker level
                // always has at least one item for each city.
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Sent even when parseData failed; with nothing parsed, the three lists stay empty and
        // isLoaded still becomes true.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses each element of the JSON array on its own with Gson. When an exception is thrown it
     * posts MSG_LOAD_FAILED and returns the entries parsed before it.
     */
    public ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Created on the main thread, so messages from the parse thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                // Marks the address lists ready, which selectAddress checks.
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * 性别、年龄选择相关
     */
    private void initPickerSelect() {
        initGenderData();
        initGenderPicker();
        initBirthDayPicker();
    }

    /**
     * Index 0 is "男" and index 1 is "女"; the picker hands back these indices.
     */
    private void initGenderData() {
        genderOptions = new ArrayList<>();
        genderOptions.add("男");
        genderOptions.add("女");
    }

    private void initGenderPicker() {
        pvGenderOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first level is used; options2 and options3 are ignored for this
                // one-level picker.
                String str = genderOptions.get(options1);
                tvSex.setText(str);

            }
        }).setContentTextSize(21)
                .setDividerColor(0xffffffff)
                .setSelectOptions(0, 1)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        pvGenderOptions.setPicker(genderOptions);//一级选择器

    }

    private void initBirthDayPicker() {

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The selectable range runs from 1 January 1920 up to today's date, and the picker opens
        // on the current date.
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 0, 1);

        // The type array turns on year, month and day only, so the chosen date has no time part
        // when shown.
        pvBirthDayOptions = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBirthday.setText(T2Utils.getDate(date));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(0xffffffff)
                .setContentSize(21)
                .setDate(selectedDate)
                .setCancelColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setRangDate(startDate, endDate)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0x00ffffff) //设置外部遮罩颜色
                .setDecorView(null)
                .build();

    }

    private void initAddressPicker() {

        // A new picker is built and shown on every address tap, using the lists as they are at
        // that time.
        pvAddressOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince_tag = options1Items.get(options1).getPickerViewText();
                // The three picker indices select along the aligned lists, for example (2, 0, 1)
                // reads city 0 of province 2 and its area 1.
                mCity_tag = options2Items.get(options1).get(options2);
                mArea_tag = options3Items.get(options1).get(options2).get(options3);
                tvAddress.setText(String.format("%s %s %S", mProvince_tag, mCity_tag, mArea_tag));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.RED)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .setSelectOptions(10)
                .setLineSpacingMultiplier(2.0f)
                .build();


        // Passing all three levels links them, so the city and area wheels follow the chosen
        // province.
        pvAddressOptions.setPicker(options1Items, options2Items, options3Items);

        pvAddressOptions.show();
    }


    private void selectAddress() {
        // Before the parse thread has finished, a tap only shows a wait toast and opens no picker.
        if (isLoaded) {
            initAddressPicker();
        } else {
            Toast.makeText(MineInfoActivity.this, "城市列表正在火速加载中，请等待", Toast.LENGTH_SHORT).show();
        }
    }


    private void initData() {
        doNet2GetDoctorInfo();

    }

    /*获取个人信息的接口*/
    private void doNet2GetDoctorInfo() {
        // ParamsUtil fills the request parameters, including the DOCOTOR_INFO constant.
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getUserParams(params, Constant.DOCOTOR_INFO);
        LogUtils.params(TAG, params);
        ServiceFactory.getDefault().createService(HttpService.class).getDoctorInfo(params)
                .compose(TransformUtils.<DoctorBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<DoctorBean>() {
                    @Override
                    public void onSuccess(DoctorBean db) {
                        // Only code 200 fills the form; any other code is shown through
                        // NetBackHintUtil and the form stays empty.
                        if (db.code == 200) {
                            mDatas = db.data;
                            initDoctorInfor(db.data);
                        } else {
                            NetBackHintUtil.hintBack(db.code, db.msg);
                        }

                    }
                });


    }

    /*将获取到的信息填入*/
    private void initDoctorInfor(DoctorBean.DataBean data) {
        Glide.with(this).load(data.headpic).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_wode_morentouxiangx).into(ivHeadIcon);
        etName.setText(data.name);
        tvSex.setText(data.gender);

        mProvince_tag = data.province;
        mCity_tag = data.city;
        mArea_tag = data.area;

        // The address label is set when at least one of the three parts is non-null; when all
        // three are null it keeps its layout text.
        if (mProvince_tag != null || mCity_tag != null || mArea_tag != null) {
            tvAddress.setText(String.format("%s %s %s", data.province, data.city, data.area));
        }
        etDetailAddress.setText(data.address);
        tvBirthday.setText(data.birthday);
        tvIntro.setText(data.desc);
        String[] residentials = data.residentials;

        // The label shows only the first community, for example ["A", "B"] gives "A等小区".
        if (residentials!=null && residentials.length>0){
            tvPrecinct.setText(residentials[0]+"等小区");
        }
        // The content listener is attached only after the server values are in the fields, and not
        // at all if the load fails.
        initTextChangeListener();

    }

    @OnClick({R.id.tv_doctor_info_sumb, R.id.ib_doctor_info_go_back, R.id.rl_doctor_info_head_icon, R.id.rel_doctor_info_doctor_sex, R.id.rel_doctor_info_doctor_address, R.id.rel_doctor_info_doctor_birthday, R.id.rel_doctor_info_doctor_intro, R.id.rel_doctor_info_doctor_precinct})
    public void onViewClicked(View view) {
        // Handles all eight views that the injector wires; the view id picks the action.
        switch (view.getId()) {
            case R.id.rl_doctor_info_head_icon: //修改头像
                showAlertDialog();    /*dialog更改头像方式*/
                break;
            case R.id.ib_doctor_info_go_back:
                // An alpha of exactly 1 means the form has content, so leaving asks for
                // confirmation instead of closing.
                if (tvSumb.getAlpha() == 1){
                    confirmAlertDialog();
                }else {
                    this.finish();
                }

                break;

            case R.id.rel_doctor_info_doctor_sex:
                pvGenderOptions.show();
                break;

            case R.id.rel_doctor_info_doctor_address:
                selectAddress();
                break;

            case R.id.rel_doctor_info_doctor_birthday:
                pvBirthDayOptions.show();
                break;

            case R.id.rel_doctor_info_doctor_intro:
                Intent intent = new Intent(this, DoctorIntroActivity.class);
                intent.putExtra("doctor_intro_des", T2Utils.getString(tvIntro));
                startActivity(intent);
                break;
            case R.id.rel_doctor_info_doctor_precinct: //管辖小区
                Bundle bundle = new Bundle();
                // The list from the last event wins; without one, the server profile is used; with
                // neither, the tap does nothing.
                if (eventStr != null) {
                    int size = eventStr.size();
                    String[] strings = new String[size];
                    for (int i = 0; i < eventStr.size(); i++) {
                        strings[i] = eventStr.get(i);
                    }
                    bundle.putStringArray("residentials", strings);
                } else if (mDatas == null) {
                    return;
                } else {
                    bundle.putStringArray("residentials", mDatas.residentials);
                }

                Intent intent1 = new Intent(this, DoctorPrecinctActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_doctor_info_sumb:  //提交修改资料数据
                // A dimmed submit view ignores taps, so nothing is sent while the flag is off.
                if (tvSumb.getAlpha() == 1){
                    doNet2UpdateDoctorInfo();
                }

                break;
        }
    }

    /*dialog更改头像方式*/
    private void showAlertDialog() {
        // The dialog is shown first, then its window is moved to the bottom of the screen, since
        // getWindow attributes are changed after show.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyShowDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.dialog_change_headpic_layout, null);
        dialog.setView(view);
        dialog.show();

        getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        TextView tvCamera = (TextView) view.findViewById(R.id.tv_dialog_camera);
        TextView tvalbum = (TextView) view.findViewById(R.id.tv_dialog_album);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dialog_cancle);


        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // photoUri is kept in a field because onActivityResult needs it after the camera
                // returns; it is null if the folder cannot be created.
                photoUri = getMediaFileUri(TYPE_TAKE_PHOTO);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takeIntent, CODE_CAMERA_REQUEST);

                dialog.dismiss();
            }
        });

        tvalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);//打开相册
                intent.setType("image/*");
                startActivityForResult(intent, CODE_PHOTO_REQUEST);

                dialog.dismiss();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }




    /*文件目录*/
    public Uri getMediaFileUri(int type) {
        Uri uri = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "相册名字");
        // Returns null when the Pictures subfolder does not exist and cannot be created.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Any type other than TYPE_TAKE_PHOTO leaves uri null. The file name is the current time
        // in milliseconds plus ".jpeg".
        if (type == TYPE_TAKE_PHOTO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpeg");

            // On N and later the output goes to a new, empty MediaStore image entry instead of a
            // file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                uri = Uri.fromFile(mediaFile);
            }
        }

        return uri;
    }

    //拍照，相册回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data
        );
        switch (requestCode) {
            case CODE_CAMERA_REQUEST:
                // A cancelled camera result does nothing; an OK result crops the Uri saved in
                // photoUri.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;
            case CODE_PHOTO_REQUEST: //相册选择照片
                // The gallery result needs both OK and data, since the picked Uri comes from
                // data.getData().
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectImageUri = data.getData();
                    startPhotoZoom(selectImageUri);

                }
                break;
            case CUT_PHOTO: //剪切照片
                // Here only data is checked, not resultCode. The crop screen returns a file path
                // in the "filePath" extra.
                if (data != null) {
                    String filepath = data.getStringExtra("filePath");
                    File file = new File(filepath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and later the file is opened through the FileProvider authority,
                        // and before N through a file Uri.
                        uri = FileProvider.getUriForFile(this, "cn.alralin.doctor_mobile.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    try {
                        InputStream input = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(input);

                        input.close();

                        // The cropped image is decoded and compressed to JPEG at quality 80. The
                        // same bytes then feed both the on-screen picture, with Glide's disk cache
                        // off, and the upload.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

                        try {
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // --------------------------设置头像--------------------------------
                        Glide.with(this).load(bos.toByteArray()).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_wode_morentouxiangx).into(ivHeadIcon);
                        // Any exception while opening, decoding or compressing is printed and
                        // skipped, so neither the picture nor the upload happens.
                        doNet2UpdateDoctorIcon(bos.toByteArray());
                        // --------------------------设置头像--------------------------------
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                break;
        }

    }


    //拍照之后进行裁剪
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("uri", uri);
        startActivityForResult(intent, CUT_PHOTO);

    }



    /*修改医生头像接口*/
    private void doNet2UpdateDoctorIcon(byte[] file) {
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The map key holds quotes. When it is written inside a quoted part name it gives the name
        // "file" plus a random UUID file name, for example file"; filename="<uuid>.jpeg.
        params.put("file\"; filename=\"" + UUID.randomUUID() + ".jpeg", requestBody);

        ServiceFactory.getDefault().createService(HttpService.class).uploadIcon(ParamsDictionary.getDefault().updateDoctorIcon(params)).
                compose(TransformUtils.<DoctorIconBean>defaultSchedulers()).subscribe(new HttpResultSubscriber<DoctorIconBean>() {
            @Override
            public void onSuccess(DoctorIconBean doctorIconBean) {
                // The server's response code is not checked here; the returned picture path is
                // stored in headpic and a change event is posted.
                headpic = doctorIconBean.data.headpic;
                EventBus.getDefault().post(new MineInfoChangeEvent());

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });

    }

    /*修改医生资料接口*/
    private void doNet2UpdateDoctorInfo() {
        ServiceFactory.getDefault().createService(HttpService.class).
                updateDoctorInfo(ParamsDictionary.getDefault().updateDoctorInfo(
                        T2Utils.getString(etName),
                        T2Utils.getString(tvSex),
                        mProvince_tag,
                        mCity_tag,
                        mArea_tag,
                        T2Utils.getString(etDetailAddress),
                        T2Utils.getString(tvBirthday),
                        T2Utils.getString(tvIntro))).compose(TransformUtils.<SuccessBean>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean ssb) {
                        // On code 200 the submit view is dimmed again, so back closes at once
                        // until the fields change, and other screens get a MineInfoChangeEvent.
                        if (ssb.code == 200) {
                            tvSumb.setAlpha(0.51f);
                            EventBus.getDefault().post(new MineInfoChangeEvent());
                            ToastUtils.showShortCenter(MineInfoActivity.this,"信息修改成功");
                        } else {
                            NetBackHintUtil.hintBack(ssb.code, ssb.msg);
                        }

                    }
                });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the key-up of the back key is handled. With content present, a confirmation is
        // shown and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (tvSumb.getAlpha() == 1){
                confirmAlertDialog();
                return true;
            }
            // Without content the activity finishes, and the event still goes on to the
            // superclass.
            this.finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
