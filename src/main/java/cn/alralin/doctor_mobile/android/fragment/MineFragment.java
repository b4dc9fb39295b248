/*
 * Shows the doctor's name, round avatar and address on the "mine" page, and opens the detail,
 * real-name and settings screens from its rows. `onCreateView` binds the views and registers on
 * EventBus, then fetches the doctor's info; the response fills the views on the main thread. A
 * `MineInfoChangeEvent` starts the same fetch again. `onDestroyView` undoes the setup in reverse:
 * it drops pending requests, unbinds the views and unregisters.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.mine.CertificationActivity;
import cn.alralin.doctor_mobile.android.mine.MineInfoActivity;
import cn.alralin.doctor_mobile.android.mine.SettingActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.event.MineInfoChangeEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.DoctorBean;
import cn.alralin.doctor_mobile.util.GlideCircleTransform;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class MineFragment extends BaseFragment {


    @InjectView(R.id.rel_fragmet_mine_detail_info)
    RelativeLayout relFragmetMineDetailInfo;
    @InjectView(R.id.rel_fragment_mine_realname_auth)
    RelativeLayout relFragmentMineRealnameAuth;
    @InjectView(R.id.rel_fragment_mine_walletbalance)
    RelativeLayout relFragmentMineWalletbalance;
    @InjectView(R.id.rel_fragment_mine_bankcard)
    RelativeLayout relFragmentMineBankcard;
    @InjectView(R.id.rel_fragment_mine_setting)
    RelativeLayout relFragmentMineSetting;
    @InjectView(R.id.tv_mine_fragment_name)
    TextView tvName;
    @InjectView(R.id.iv_mine_fragment_icon)
    ImageView ivIcon;
    @InjectView(R.id.tv_mine_fragment_address)
    TextView tvAddress;

    /**
     * Holds every pending info request. It is created once per fragment instance and emptied with
     * `clear` rather than `unsubscribe`, so the same object can still accept requests when the
     * view is created again.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_mine_layout, null);
        // Binding must come before `initData`, because the response callback writes into `ivIcon`,
        // `tvName` and `tvAddress`.
        ButterKnife.inject(this, view);
        // Paired with the `unregister` in `onDestroyView`, so each view lifetime registers exactly
        // once. EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);

        initData();

        return view;
    }

    private void initData() {

        doNetToSetDoctorName();
    }

    /**
     * 请求网络 从服务器获取名称 地址和 头像
     */
    private void doNetToSetDoctorName() {

        Map<String,String> params = new HashMap<>();
        // `ParamsUtil` fills the user parameters into `params` for the `DOCOTOR_INFO` request; the
        // map starts empty and holds nothing else.
        ParamsUtil.getDefault().getUserParams(params, Constant.DOCOTOR_INFO);

        // The subscription is added to `mSubscriptions` so that `onDestroyView` can cancel it
        // before the views it writes to are released.
        mSubscriptions.add(ServiceFactory.getDefault()
                .createService(HttpService.class)
                .getDoctorInfo(params)
                .compose(TransformUtils.<DoctorBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<DoctorBean>() {
                    @Override
                    public void onSuccess(DoctorBean db) {
                        // Only code 200 touches the views and stores the head picture. Any other
                        // code is handed to `NetBackHintUtil` with the server message, and the
                        // views keep whatever they showed before.
                        if (db.code == 200){
                        // 将服务器获取的 头像地址保存起来
                        SPUtils.putHeadPic(db.data.headpic);

                        // The avatar URL is loaded, cropped round by `GlideCircleTransform`, and
                        // shown with the default avatar drawable until the image arrives.
                        Glide.with(getActivity())
                                .load(db.data.headpic)
                                .transform(new GlideCircleTransform(getContext()))
                                .placeholder(R.drawable.icon_wode_morentouxiangx)
                                .into(ivIcon);
                        tvName.setText(db.data.name);
                        // The address is written if at least one part is present. A null part is
                        // written as an empty string. If both parts are null, tvAddress keeps its
                        // existing text.
                        if(db.data.city!= null || db.data.province != null){
                            // For example, province "P" with city null formats as "P " and trims
                            // to "P"; both present gives "P C". Only the trailing space is trimmed
                            // away here.
                            tvAddress.setText(String.format("%s %s",db.data.province == null ? "" : db.data.province,db.data.city == null ? "" : db.data.city).trim());
                        }
                        }else {
                            //错误处理
                            NetBackHintUtil.hintBack(db.code,db.msg);
                        }
                    }
                }));
    }

    /**
     * 接收 有医生信息改变的消息
     * @param mineInfoChangeEvent mineInfoChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDoctorInfo(MineInfoChangeEvent mineInfoChangeEvent){
        // The event's own contents are not read. Any change notice triggers a full refetch from
        // the server.
        LogUtils.d(TAG,"回调:changeDoctorInfo");

        // 收到消息立即重新请求网络
        doNetToSetDoctorName();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled before `ButterKnife.reset` nulls the views, so a late response
        // cannot reach a callback that writes into a null field.
        mSubscriptions.clear();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);

    }


    /**
     * The five ids must match the rows that `MineFragment$$ViewInjector` wires to this method.
     */
    @OnClick({R.id.rel_fragmet_mine_detail_info, R.id.rel_fragment_mine_walletbalance, R.id.rel_fragment_mine_realname_auth, R.id.rel_fragment_mine_bankcard, R.id.rel_fragment_mine_setting})
    public void onViewClicked(View view) {

        // The detail-info, real-name and setting rows start an activity. The wallet and bank-card
        // rows reach default and do nothing.
        switch (view.getId()) {
            case R.id.rel_fragmet_mine_detail_info:
                // `mActivity` comes from `BaseFragment` and is used as the context for every
                // intent on this page.
                Intent intentMineInfo = new Intent(mActivity, MineInfoActivity.class);
                startActivity(intentMineInfo);
                break;
            case R.id.rel_fragment_mine_realname_auth:
                startActivity(new Intent(mActivity, CertificationActivity.class));
                break;
            case R.id.rel_fragment_mine_setting:

                startActivity(new Intent(mActivity, SettingActivity.class));

                break;
            default:
                break;
        }
    }


}
