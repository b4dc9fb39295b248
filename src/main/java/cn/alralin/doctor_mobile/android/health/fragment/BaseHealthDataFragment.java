/*
 * Abstract base for the health-data fragments. onCreateView resolves the shared chart colors from
 * resources and then hands layout inflation to initView. Once the activity is created,
 * initListener runs and then initData, so subclasses can rely on their views and colors being
 * ready when they load data.
 */
package cn.alralin.doctor_mobile.android.health.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseFragment;

/**
 * 健康数据界面基类
 *
 */

public abstract class BaseHealthDataFragment extends BaseFragment {

    /**
     * Colors are read on every view creation in onCreateView, before initView runs, so subclass
     * chart code can use them. textColor and valueColor come from the same resource.
     */
    protected int pointColor;
    protected int textColor;
    protected int valueColor;
    protected int blueColor;
    protected int greenColor;

    protected Typeface mTfRegular;
    protected Typeface mTfLight;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pointColor =  getResources().getColor(R.color.red_CA2222);
        textColor =  getResources().getColor(R.color.bg_333333);
        valueColor =  getResources().getColor(R.color.bg_333333);
        blueColor= getResources().getColor(R.color.blue_325af5);
        greenColor= getResources().getColor(R.color.green_00CF8D);
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化UI
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so views looked up in initView already exist when
        // initListener and initData use them.
        initListener();
        initData();
    }

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
