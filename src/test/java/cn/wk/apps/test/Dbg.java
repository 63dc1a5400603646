package cn.wk.apps.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class Dbg {
    static void dump(MyInstrumentationTestCase t) {
        Activity a = t.solo.getCurrentActivity();
        System.out.println("DBG current " + a);
        t.getInstrumentation().runOnMainSync(() -> tree(a.getWindow().getDecorView(), ""));
        for (View v : t.solo.getViews()) System.out.println("DBG solo " + v.getClass().getSimpleName()+" "+v.isShown());
    }

    static void tree(View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.support.v4.view.ViewPager) System.out.println("DBG item " + ((android.support.v4.view.ViewPager) v).getCurrentItem());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
