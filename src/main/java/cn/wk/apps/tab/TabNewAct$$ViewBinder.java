/*
 * Connects TabNewAct's view fields to views found in the source by id, and routes clicks on the
 * four tab items to one handler. Each lookup is required, so a missing id fails inside bind with
 * the quoted field description. unbind clears the same six fields to drop the activity's view
 * references.
 */
package cn.wk.apps.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.telravio.appserver.R;

/**
 * Binds the views and click listeners of TabNewAct.
 */
public class TabNewAct$$ViewBinder<T extends TabNewAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears in the error raised when the id is absent; castView uses
        // it when the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tabItemView01, "field 'tabItemView01' and method 'view_click'");
        target.tabItemView01 = finder.castView(view, R.id.tabItemView01, "field 'tabItemView01'");
        // DebouncingOnClickListener ignores further clicks for a short time after one fires, so
        // rapid taps reach view_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four tabs share view_click; the handler tells them apart by the View passed
                // in.
                target.view_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tabItemView02, "field 'tabItemView02' and method 'view_click'");
        target.tabItemView02 = finder.castView(view, R.id.tabItemView02, "field 'tabItemView02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.view_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tabItemView03, "field 'tabItemView03' and method 'view_click'");
        target.tabItemView03 = finder.castView(view, R.id.tabItemView03, "field 'tabItemView03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.view_click(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tabItemView04, "field 'tabItemView04' and method 'view_click'");
        target.tabItemView04 = finder.castView(view, R.id.tabItemView04, "field 'tabItemView04'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.view_click(v);
            }
        });
        // The view pager and the message-count view get fields only, no listener.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.tab_msgnum, "field 'tab_msgnum'");
        target.tab_msgnum = finder.castView(view, R.id.tab_msgnum, "field 'tab_msgnum'");
    }

    @Override
    public void unbind(T target) {
        // unbind must clear every field that bind assigns; a field left out here would keep its
        // view referenced after unbinding.
        target.tabItemView01 = null;
        target.tabItemView02 = null;
        target.tabItemView03 = null;
        target.tabItemView04 = null;
        target.mViewpager = null;
        target.tab_msgnum = null;
    }
}
