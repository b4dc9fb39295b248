/*
 * Binds the views of the add/edit single-visit screen to its fields and routes their clicks to one
 * handler. inject looks up each id through the Finder on the given source, casts it to the field's
 * type and assigns it to the target. Six views get a listener that forwards the clicked view to
 * target.onViewClicked: the submit text, the four row layouts and the back button. onViewClicked
 * tells them apart by id. reset clears the eleven bound fields again.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alralin.doctor_mobile.R;

public class VisitAddOnceActivity$$ViewInjector {
    /**
     * The lookups run in this order, so if a required id is missing, the Finder stops at that view
     * and every later field stays unset. The quoted description names the field or method that
     * needed the view.
     */
    public static void inject(ButterKnife.Finder finder, final VisitAddOnceActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_once_visit_title, "field 'tvVisitTitle'");
        target.tvVisitTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_once_friend_name, "field 'tvName'");
        target.tvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_visit_once_style, "field 'tvStyle'");
        target.tvStyle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_visit_once_content, "field 'tvContent'");
        target.tvContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_visit_content_des, "field 'tvContentDes'");
        target.tvContentDes = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_visit_add_visit_once_attention_time, "field 'tvAttentionTime'");
        target.tvAttentionTime = (TextView) view;
        // The submit text is both stored in a field and wired for clicks, so its description names
        // the field and the method.
        view = finder.findRequiredView(source, R.id.tv_visit_add_once_sumb, "field 'tvSumb' and method 'onViewClicked'");
        target.tvSumb = (TextView) view;
        // The anonymous listener captures target, which is why target is final. It passes the
        // clicked view through so the switch in onViewClicked can read its id.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rel_visit_add_once_friend_name, "field 'relName' and method 'onViewClicked'");
        target.relName = (RelativeLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rel_visit_add_visit_once_style, "field 'relStyle' and method 'onViewClicked'");
        target.relStyle = (RelativeLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rel_visit_add_visit_once_content, "field 'relContent' and method 'onViewClicked'");
        target.relContent = (RelativeLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rel_visit_add_visit_attention_time, "field 'relAttentionTime' and method 'onViewClicked'");
        target.relAttentionTime = (RelativeLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The back button is only wired for clicks; no field keeps a reference to it.
        view = finder.findRequiredView(source, R.id.ib_visit_add_go_back, "method 'onViewClicked'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
    }

    /**
     * Only the field references are cleared; the listeners attached in inject stay on the views
     * themselves.
     */
    public static void reset(VisitAddOnceActivity target) {
        target.tvVisitTitle = null;
        target.tvName = null;
        target.tvStyle = null;
        target.tvContent = null;
        target.tvContentDes = null;
        target.tvAttentionTime = null;
        target.tvSumb = null;
        target.relName = null;
        target.relStyle = null;
        target.relContent = null;
        target.relAttentionTime = null;
    }
}
