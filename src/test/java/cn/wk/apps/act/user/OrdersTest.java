/*
 * Drives the serving user's order screens against the test server. Helpers insert an order between
 * a serve user and a booker with the fields the screens show, count served orders by state, search
 * the to-do list, read text views, and wait for a detail screen to load, a popup to show, or a
 * pager page's list. The tests follow a booking from the list through the detail screen to
 * acceptance, then call and finish an accepted order. They show finished, rejected and cancelled
 * states and the booker's review, open the list on the tab for a given state, and reject or cancel
 * with a reason. Server state is checked through the objects that insert returned.
 */
package cn.wk.apps.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.order.OrderListAct;
import cn.wk.apps.act.user.order.OrderReplyAct;
import cn.wk.apps.act.user.order.OrderUIUtils;
import cn.wk.apps.act.user.order.detail.OrderDetailAct;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OrdersTest extends AppTest {

    /** An order booked by booker from the serve user me, in the app's bean shape. */
    static JsonObject order(JsonObject me, JsonObject booker, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", booker.get("id").getAsString());
        o.addProperty("serve_user_id", me.get("id").getAsString());
        // nanoTime gives each order its own number, so rows and to-do entries can be matched by
        // it.
        o.addProperty("order_no", "NO" + System.nanoTime());
        o.addProperty("title", "融资咨询");
        o.addProperty("duration", 30);
        // price is a double, so the list prints it as 50.0.
        o.addProperty("price", 50.0);
        o.addProperty("description", "<p>一次电话咨询</p>");
        o.addProperty("pay_state", "paid");
        o.addProperty("pay_state_name", "已付款");
        o.addProperty("serve_state", state);
        o.addProperty("created_at", "2026-03-07 09:05:00");
        o.addProperty("apply_intro", "创业者");
        o.addProperty("apply_question", "怎样融资");
        o.addProperty("apply_expect_time", "周末");
        // book_at is empty only for a booking not yet accepted; every other state gets a fixed
        // appointment time.
        o.addProperty("book_at", state.equals("serve_booking") ? "" : "2026-03-08 10:00:00");
        // review_state false means the booker has left no review; one test sets it true, with
        // stars and a remark, to show one.
        o.addProperty("review_state", false);
        return server.insert("order", o);
    }

    static JsonObject booker() {
        // A new user with a fresh mobile number, whose name the rows and detail screen show as the
        // booker.
        return server.addUser(newMobile(), "secret1", "预约人");
    }

    /** How many orders the user serves on the server (in this state; new users also get the seed's). */
    static long served(JsonObject me, String state) {
        // A null state counts orders in every state; the ids are compared as JSON elements.
        return server.table("order").stream().filter(o -> o.get("serve_user_id").equals(me.get("id"))
                && (state == null || o.get("serve_state").getAsString().equals(state))).count();
    }

    /** Whether the order is on the user's to-do list (the home tab's). */
    static boolean todo(JsonObject o) {
        // Searches the raw text of the to-do response for the order number, so any occurrence of
        // it counts.
        return IApplication.self.net.serve_ordersTodo().contains(o.get("order_no").getAsString());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        // Looks up the id anywhere in the activity's window, starting from its decor view.
        return text(act.getWindow().getDecorView(), id);
    }

    /** The detail screen of this order, as a list row opens it, once loaded. */
    static OrderDetailAct detail(JsonObject o) {
        Intent i = new Intent().putExtra("id", o.get("id").getAsString());
        OrderDetailAct act = start(OrderDetailAct.class, i);
        // The state area holding exactly one child is taken as the sign that the order has loaded.
        waitFor(() -> ((LinearLayout) act.findViewById(R.id.linearlayou_state)).getChildCount() == 1);
        return act;
    }

    static PopupWindow popup() {
        // Waits until the application's most recent popup window exists and is showing, then
        // returns that window.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static ListView tab(OrderListAct act, int idx) {
        // Finds a pager page by the tag FragmentPagerAdapter gives its fragments,
        // "android:switcher:" plus the pager id and the index; going by the tests, 0 is all
        // orders, 1 bookings, 2 accepted and 3 finished.
        OrderUIUtils page = (OrderUIUtils) act.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + act.pager.getId() + ":" + idx);
        return page.listUtils.listView;
    }

    @Test
    public void aBookingIsListedOpenedAndAccepted() {
        // An order served by another user must not show up in this user's list.
        JsonObject other = logIn("别的服务者");
        JsonObject me = logIn("小服"), booker = booker();
        order(other, booker, "serve_booking");
        order(me, booker, "serve_finish");
        JsonObject o = order(me, booker, "serve_booking");

        OrderListAct list = start(OrderListAct.class);
        ListView all = tab(list, 0);
        // Waits until more than two child views are laid out, so that the first order row exists.
        waitFor(() -> all.getChildCount() > 2);
        // The row count leaves out header and footer views and must equal every order this user
        // serves, seed ones included.
        assertEquals(served(me, null), all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
        // The first row after the headers is o, the order inserted last.
        View row = all.getChildAt(all.getHeaderViewsCount());
        assertEquals("订单号:" + o.get("order_no").getAsString(), text(row, R.id.textView_order_no));
        assertEquals("待确认", text(row, R.id.textView_order_state));
        assertEquals("预约者:预约人", text(row, R.id.textView_order_title));
        assertEquals("付款金额（元）: 50.0", text(row, R.id.textView_order_description));
        assertEquals(View.GONE, row.findViewById(R.id.textView_btn1).getVisibility());
        // performItemClick takes an adapter position, which counts the header views.
        all.performItemClick(row, all.getHeaderViewsCount(), 0);
        Intent open = started(list);
        assertEquals(OrderDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals(o.get("id").getAsString(), open.getStringExtra("id"));

        OrderDetailAct act = start(OrderDetailAct.class, open);
        waitFor(() -> text(act, R.id.textView_order_no).equals(o.get("order_no").getAsString()));
        assertEquals("待确认", text(act, R.id.textView_serve_state));
        assertEquals("预约人", text(act, R.id.textView_user_name));
        assertEquals("一次电话咨询", text(act, R.id.textView_order_description).trim());
        assertEquals("怎样融资", text(act, R.id.textView_question));

        act.findViewById(R.id.textView1).performClick();
        View accept = popup().getContentView();
        ((TextView) accept.findViewById(R.id.textView_time)).setText("2026-3-9 9:5");
        ((TextView) accept.findViewById(R.id.editText_remark)).setText("准时");
        // The time is typed loosely and stored zero-padded with seconds, so 9:5 becomes 09:05:00;
        // after accepting, the detail screen finishes.
        accept.findViewById(R.id.textView_accept).performClick();
        waitFor(act::isFinishing);
        assertEquals("serve_booked", o.get("serve_state").getAsString());
        assertEquals("2026-03-09 09:05:00", o.get("book_at").getAsString());

        // The lists follow: the order has left the "待确认" tab for "已接受".
        list.pager.setCurrentItem(2);
        // Switching the pager to page 2 first lets tab() find that page's fragment.
        ListView booked = tab(list, 2);
        waitFor(() -> booked.getAdapter().getCount() - booked.getHeaderViewsCount() - booked.getFooterViewsCount()
                == served(me, "serve_booked"));
        // The count check alone does not mean the rows are laid out, so the test waits for child
        // views too.
        waitFor(() -> booked.getChildCount() > 1);
        View r = booked.getChildAt(booked.getHeaderViewsCount());
        assertEquals("已接受", text(r, R.id.textView_order_state));
        assertEquals(View.VISIBLE, r.findViewById(R.id.textView_btn1).getVisibility());
        // The accepted row shows book_at without its seconds.
        assertEquals("预约时间 : 2026-03-09 09:05", text(r, R.id.textView_order_description));
    }

    @Test
    public void anAcceptedOrderIsCalledAndMarkedFinished() {
        JsonObject me = logIn("小服"), o = order(me, booker(), "serve_booked");
        // An order that is already accepted appears on the to-do list.
        assertTrue(todo(o));
        OrderDetailAct act = detail(o);
        assertEquals("发起通话", text(act, R.id.textView1));
        act.findViewById(R.id.textView1).performClick();
        toasted("通话请求已经提交，稍后将会有电话接通");
        // Starting a call stores a non-empty call_at on the order.
        assertFalse(o.get("call_at").getAsString().isEmpty());

        act.findViewById(R.id.textView3).performClick();
        // The finish action asks first in a dialog, and the tv_cancel view in it confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("服务是否已经完成，点击完成后将无法拨号", text(confirm.getWindow().getDecorView(), R.id.tv_message));
        confirm.findViewById(R.id.tv_cancel).performClick(); // "确认"
        toasted("标记成功");
        assertTrue(act.isFinishing());
        assertEquals("serve_finish", o.get("serve_state").getAsString());
        // Finishing records the serving user's name and takes the order off the to-do list.
        assertEquals("小服", o.get("finish_user_name").getAsString());
        assertFalse(todo(o));

        // Once finished, the same action is refused.
        OrderDetailAct stale = detail(order(me, booker(), "serve_booked"));
        // The newest order on the server is set to cancelled after the screen loaded it as
        // accepted, so the finish request made from that screen fails.
        server.table("order").get(server.table("order").size() - 1).addProperty("serve_state", "serve_cancel");
        stale.findViewById(R.id.textView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        toasted("标记失败");
    }

    @Test
    public void finishedAndEndedOrdersShowTheirStateAndTheReview() {
        JsonObject me = logIn("小服"), booker = booker();
        JsonObject unreviewed = order(me, booker, "serve_finish");
        OrderDetailAct act = detail(unreviewed);
        // A finished order without a review shows "未评价", and the label cannot be tapped.
        assertEquals("服务已完成", text(act, R.id.textView1));
        assertEquals("未评价", text(act, R.id.textView2));
        assertFalse(act.findViewById(R.id.textView2).isClickable());

        // The booker's review (made in the booker's app) shows.
        JsonObject reviewed = order(me, booker, "serve_finish");
        // The review fields are set on the returned object after insert, and the detail screen
        // opened afterwards shows them.
        reviewed.addProperty("review_state", true);
        reviewed.addProperty("stars", "4");
        reviewed.addProperty("review_remark", "很有帮助");
        act = detail(reviewed);
        assertEquals("查看评价", text(act, R.id.textView2));
        act.findViewById(R.id.textView2).performClick();
        Intent open = started(act);
        assertEquals(OrderReplyAct.class.getName(), open.getComponent().getClassName());
        OrderReplyAct reply = start(OrderReplyAct.class, open);
        waitFor(() -> text(reply, R.id.editText).equals("很有帮助"));
        assertEquals("预约人 已经对您的服务做出了评价", text(reply, R.id.startup_user));
        // With stars "4", the fourth star uses ico_star1 and the fifth uses ico_star2.
        assertEquals(R.drawable.ico_star1, shadowOf(((ImageView) reply.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ico_star2, shadowOf(((ImageView) reply.findViewById(R.id.star5)).getDrawable()).getCreatedFromResId());

        // The "已完成" tab: the reviewed row opens the review, the other says it has none.
        OrderListAct list = start(OrderListAct.class);
        // On page 3 the reviewed order, inserted later, is the first row: its second button opens
        // the review, while the other row's button cannot be tapped.
        list.pager.setCurrentItem(3);
        ListView finished = tab(list, 3);
        waitFor(() -> finished.getChildCount() > 2);
        View first = finished.getChildAt(finished.getHeaderViewsCount()), second = finished.getChildAt(finished.getHeaderViewsCount() + 1);
        assertEquals("未评价", text(second, R.id.textView_btn2));
        assertFalse(second.findViewById(R.id.textView_btn2).isClickable());
        assertEquals(View.GONE, first.findViewById(R.id.textView_btn1).getVisibility());
        first.findViewById(R.id.textView_btn2).performClick();
        assertEquals(reviewed.get("id").getAsString(), started(list).getStringExtra("id"));

        // Rejected and cancelled orders each show their own state text on the main action label.
        assertEquals("已拒绝预约", text(detail(order(me, booker, "book_failure")), R.id.textView1));
        assertEquals("服务已取消", text(detail(order(me, booker, "serve_cancel")), R.id.textView1));
    }

    @Test
    public void theListOpensOnTheTabOfItsState() {
        JsonObject me = logIn("小服"), o = order(me, booker(), "serve_booking");
        // The state extra serve_booking opens the pager on page 1.
        OrderListAct list = start(OrderListAct.class, new Intent().putExtra("state", "serve_booking"));
        assertEquals(1, list.pager.getCurrentItem());
        ListView booking = tab(list, 1);
        waitFor(() -> booking.getChildCount() > 2);
        assertEquals("订单号:" + o.get("order_no").getAsString(), text(booking.getChildAt(booking.getHeaderViewsCount()), R.id.textView_order_no));
    }

    @Test
    public void aBookingIsRejectedAndAnAcceptedOrderCancelledWithAReason() {
        JsonObject me = logIn("小服"), booking = order(me, booker(), "serve_booking"), booked = order(me, booker(), "serve_booked");
        OrderDetailAct act = detail(booking);
        act.findViewById(R.id.textView2).performClick();
        View reject = popup().getContentView();
        Spinner reasons = reject.findViewById(R.id.spinner_reject);
        // The reject spinner holds two reasons; choosing index 1 stores that item's text, not the
        // first item, as failure_reason.
        assertEquals(2, reasons.getCount());
        assertEquals("时间冲突", reasons.getItemAtPosition(0).toString());
        reasons.setSelection(1);
        ((TextView) reject.findViewById(R.id.textView_remark)).setText("那周出差");
        // The typed remark is saved as cancel_remark, and the detail screen finishes once the
        // reject succeeds.
        reject.findViewById(R.id.textView_reject).performClick();
        toasted("拒绝成功");
        assertTrue(act.isFinishing());
        assertEquals("book_failure", booking.get("serve_state").getAsString());
        assertEquals("不在服务范围", booking.get("failure_reason").getAsString());
        assertEquals("那周出差", booking.get("cancel_remark").getAsString());

        act = detail(booked);
        act.findViewById(R.id.textView2).performClick();
        View cancel = popup().getContentView();
        // For an accepted order the same popup cancels instead; its default reason is stored as
        // cancel_reason, along with the serving user's name.
        assertEquals("行程有变", ((Spinner) cancel.findViewById(R.id.spinner_reject)).getSelectedItem().toString());
        cancel.findViewById(R.id.textView_reject).performClick();
        toasted("取消成功");
        assertEquals("serve_cancel", booked.get("serve_state").getAsString());
        assertEquals("行程有变", booked.get("cancel_reason").getAsString());
        assertEquals("小服", booked.get("cancel_user_name").getAsString());
    }
}
