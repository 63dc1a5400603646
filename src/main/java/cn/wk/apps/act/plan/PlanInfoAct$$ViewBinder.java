/*
 * Binds PlanInfoAct's annotated view fields to views looked up by id in the given source, and
 * wires the sign and contact views to its ViewClick method. bind assigns eleven fields and unbind
 * clears the same eleven back to null, so the two lists must stay in step when a field is added or
 * removed.
 */
package cn.wk.apps.act.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;
import cn.wk.libs4a.view.GridViewPlan;

public class PlanInfoAct$$ViewBinder<T extends PlanInfoAct> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is missing from the layout,
     * and castView converts the found view to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textView_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.textView_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.textView_plan_stage, "field 'tv_plan_stage'");
        target.tv_plan_stage = finder.castView(view, R.id.textView_plan_stage, "field 'tv_plan_stage'");
        view = finder.findRequiredView(source, R.id.textView_plan_invest_stage, "field 'tv_plan_invest_stage'");
        target.tv_plan_invest_stage = finder.castView(view, R.id.textView_plan_invest_stage, "field 'tv_plan_invest_stage'");
        view = finder.findRequiredView(source, R.id.textView_plan_city, "field 'tv_plan_city'");
        target.tv_plan_city = finder.castView(view, R.id.textView_plan_city, "field 'tv_plan_city'");
        view = finder.findRequiredView(source, R.id.textView_intro, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.textView_intro, "field 'tv_intro'");
        // This id comes from the library's R class rather than the app's, unlike the other lookups
        // here.
        view = finder.findRequiredView(source, cn.wk.libs4a.R.id.textView_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, cn.wk.libs4a.R.id.textView_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.textView_members, "field 'tv_members'");
        target.tv_members = finder.castView(view, R.id.textView_members, "field 'tv_members'");
        view = finder.findRequiredView(source, R.id.textView_about_url, "field 'tv_about_url'");
        target.tv_about_url = finder.castView(view, R.id.textView_about_url, "field 'tv_about_url'");
        // The description names both the field and the click method, since this one view serves
        // both bindings.
        view = finder.findRequiredView(source, R.id.textView_sign, "field 'tv_sign' and method 'ViewClick'");
        target.tv_sign = finder.castView(view, R.id.textView_sign, "field 'tv_sign'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, which limits
        // repeated task launches from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textView_contact, "field 'tv_contact' and method 'ViewClick'");
        target.tv_contact = finder.castView(view, R.id.textView_contact, "field 'tv_contact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.ViewClick(p0);
            }
        });
    }

    /**
     * Clears every bound view reference; the click listeners set in bind stay attached to the
     * views themselves.
     */
    @Override public void unbind(T target) {
        target.tv_name = null;
        target.gridview = null;
        target.tv_plan_stage = null;
        target.tv_plan_invest_stage = null;
        target.tv_plan_city = null;
        target.tv_intro = null;
        target.tv_content = null;
        target.tv_members = null;
        target.tv_about_url = null;
        target.tv_sign = null;
        target.tv_contact = null;
    }
}
