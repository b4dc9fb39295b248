/*
 * Looks up the title, the input box and the result list of the search screen by id, and stores
 * them in SearchActivity's fields. reset sets the same three fields back to null. No click
 * listeners are attached here.
 */
package cn.alralin.doctor_mobile.android;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class SearchActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_search_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_search_edittext, "field 'etSearch'");
        target.etSearch = (EditText) view;
        view = finder.findRequiredView(source, R.id.lv_search_listview, "field 'lvSearch'");
        target.lvSearch = (ListView) view;
    }

    public static void reset(SearchActivity target) {
        target.tvTitle = null;
        target.etSearch = null;
        target.lvSearch = null;
    }
}
