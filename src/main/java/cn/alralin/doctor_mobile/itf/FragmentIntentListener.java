package cn.alralin.doctor_mobile.itf;

import android.support.v4.app.Fragment;

/**
 * Overloads without containerViewId leave the choice of container to the implementer. What
 * removable does is likewise up to the implementer.
 */
public interface FragmentIntentListener {

    /**
     * 替换fm布局
     *
     * @param fragment
     * @param removable
     */
    void replaceFragment(Fragment fragment, boolean removable);

    /**
     * 替换指定容器布局
     *
     * @param containerViewId
     * @param fragment
     * @param removable
     */
    void replaceFragment(int containerViewId, Fragment fragment, boolean removable);

    /**
     * 替换fm布局
     *
     * @param fragment
     */
    void replaceFragment(Fragment fragment);

    /**
     * 向fm布局添加
     *
     * @param fragment
     */
    void addFragment(Fragment fragment);
}
