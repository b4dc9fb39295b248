/*
 * Base for the self-care question screens. It defines the keys under which each screen stores its
 * score and the tags used when the next screen is added. It also delays the swap to the next
 * screen and resets a group of option rows to unselected.
 */
package cn.alralin.doctor_mobile.android.friend.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseFragment;

import java.util.ArrayList;

public class BaseOlderSelfCareFragment extends BaseFragment {
    /**
     * Keys into the score maps held by SelfCareDesActivity; each screen writes its chosen score
     * under its own key, and a later screen can read it back.
     */
    public static final String MEAL_SORCE = "meal_sorce";
    public static final String CLOTHES_SORCE = "clothes_sorce";
    public static final String TOILET_SORCE = "toilet_sorce";
    public static final String HAIR_SORCE = "hair_sorce";
    public static final String PLAN_SORCE = "plan_sorce";
    /**
     * Tags passed to setFragment along with the next screen.
     */
    public static final String SELF_MEAL = "SelfCareMealFragment";
    public static final String SELF_CLOTHES = "SelfCareClothesFragment";
    public static final String SELF_TOILET = "SelfCareToiletFragment";
    public static final String SELF_HAIR = "SelfCareCleanHairFragment";
    public static final String SELF_PLAN = "SelfCarePlanFragment";
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Replaces the content of fl_older_care_des with fragment after a 500 ms pause. The
     * transaction is opened on the calling thread, but replace and commit run on a new thread, so
     * the caller returns at once.
     */
    public void setFragment(final Fragment fragment, final String tag){
        FragmentManager fm=getFragmentManager();
        final FragmentTransaction ft=fm.beginTransaction();

        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                ft.replace(R.id.fl_older_care_des,fragment,tag);
                // The screen may have been left and its state saved during the sleep.
                ft.commitAllowingStateLoss();
            }
        }).start();
    }

    /**
     * 将其他项状态全部置为默认状态
     *
     */
    protected void changeOthers(ArrayList<ImageView> ivs,ArrayList<LinearLayout> lines){
        // Every icon is reset, including the one the caller is about to mark; the caller sets that
        // one afterwards.
        for (int i=0;i<ivs.size();i++){
            ivs.get(i).setBackgroundResource(R.drawable.icon_meixuan);
        }
        // lines may list the same row more than once, and deselecting it again has no further
        // effect.
        for (int i=0;i<lines.size();i++){
            lines.get(i).setSelected(false);
        }
    }
}
