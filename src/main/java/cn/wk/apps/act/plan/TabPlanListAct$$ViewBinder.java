/*
 * Assigns TabPlanListAct's two radio button fields from views found by id, and unbind sets both
 * back to null.
 */
package cn.wk.apps.act.plan;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.telravio.appserver.R;

public class TabPlanListAct$$ViewBinder<T extends TabPlanListAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails with the quoted field description if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
        target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
        view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
        target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    }

    @Override public void unbind(T target) {
        target.radioButton1 = null;
        target.radioButton2 = null;
    }
}
