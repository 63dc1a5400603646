/*
 * Drives the user's notice list against the test server. Helpers insert notices for a logged-in
 * user, find a rendered row by its title, and count list rows, server records and the unread
 * count. The first test opens an unread notice from the list and checks that reading it updates
 * the server, the unread count and the tab badge, then ticks and deletes another notice in edit
 * mode. The second checks that delete with nothing ticked, or with a tick cleared by leaving edit
 * mode, removes nothing, and that read-all marks all of the user's notices read. Checks on
 * rendered rows wait for the list to load first.
 */
package cn.wk.apps.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.user.notice.UserNoticeInfoAct;
import cn.wk.apps.act.user.notice.UserNoticesAct;
import cn.wk.apps.tab.TabNewAct;
import cn.wk.libs4a.view.WKHeader;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class NoticesTest extends AppTest {

    static JsonObject notice(JsonObject owner, String title, String state) {
        JsonObject n = new JsonObject();
        // owner_id holds the owner's id as a string, which is what count() compares against.
        n.addProperty("owner_id", owner.get("id").getAsString());
        n.addProperty("state", state);
        // Any state other than "read" gets the unread label.
        n.addProperty("state_name", state.equals("read") ? "已读" : "未读");
        n.addProperty("title", title);
        // time is left empty, yet the row still shows a time: the unread-row check below expects
        // created_at with the year and seconds dropped.
        n.addProperty("time", "");
        n.addProperty("content", title + "的内容");
        n.addProperty("created_at", "2026-03-07 09:05:00");
        // The tests keep what server.insert returns to read the new notice's id and, later, its
        // state.
        return server.insert("notification", n);
    }

    /** The shown row whose title is this, once the list shows it. */
    static View row(Activity act, String title) {
        // The PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
        ListView lv = ((PullToRefreshListView) act.findViewById(R.id.listView)).getRefreshableView();
        // A one-element array lets the lambda store the match, since a lambda may only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // Only child views that are laid out are scanned, so a row scrolled out of view is not
            // found; if titles repeat, the last matching child wins.
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView t = lv.getChildAt(i).findViewById(R.id.noticeitem_title);
                if (t != null && t.getText().toString().equals(title)) found[0] = lv.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many notices the user has on the server (new users also get the seed's). */
    static long count(JsonObject user) {
        // The ids are compared as strings, and seed notices given to a new user count too.
        return server.table("notification").stream()
                .filter(n -> n.get("owner_id").getAsString().equals(user.get("id").getAsString())).count();
    }

    /** The unread count that the tab's badge shows. */
    static int unread() {
        // Reads data.count from the JSON text that the app's own network call returns, so the
        // value comes from the server rather than from the badge view.
        return JsonParser.parseString(IApplication.self.net.my_noti_count()).getAsJsonObject()
                .getAsJsonObject("data").get("count").getAsInt();
    }

    static int rows(Activity act) {
        // The ListView's adapter is a HeaderViewListAdapter; counting its wrapped adapter leaves
        // out header and footer views.
        return ((HeaderViewListAdapter) ((PullToRefreshListView) act.findViewById(R.id.listView)).getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void noticesAreListedReadAndDeleted() {
        // Another user's notice goes in first, so rows(list) equalling count(me) shows that the
        // list holds only the logged-in user's notices.
        notice(logIn("别人"), "别人的通知", "unread");
        JsonObject me = logIn("小通");
        JsonObject a = notice(me, "审核通过", "read"), b = notice(me, "预约提醒", "unread");
        // The tab screen is kept in its controller so that it can be paused and resumed later,
        // when its badge must show the lowered count.
        ActivityController<TabNewAct> tabs = Robolectric.buildActivity(TabNewAct.class).setup();
        tabs.get().findViewById(R.id.tabItemView04).performClick();

        UserNoticesAct list = start(UserNoticesAct.class);
        View unread = row(list, "预约提醒");
        assertEquals(count(me), rows(list));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.ico_unread).getVisibility());
        // The notice's own time field is empty, so this text is created_at shown as month-day
        // hour:minute.
        assertEquals("03-07 09:05", ((TextView) unread.findViewById(R.id.noticeitem_time)).getText().toString());
        // A read notice hides its dot as INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, row(list, "审核通过").findViewById(R.id.ico_unread).getVisibility());
        // Tick boxes stay GONE until edit mode is on.
        assertEquals(View.GONE, unread.findViewById(R.id.checkBox_ok).getVisibility());

        // A tap opens the notice, and reading it marks it read on the server (and the badge follows).
        int before = unread();
        unread.performClick();
        // started(list) returns the intent that the tap launched; the detail screen is then
        // started by hand with that intent.
        Intent open = started(list);
        assertEquals(UserNoticeInfoAct.class.getName(), open.getComponent().getClassName());
        assertEquals(b.get("id").getAsString(), open.getStringExtra("id"));
        UserNoticeInfoAct info = start(UserNoticeInfoAct.class, open);
        waitFor(() -> ((TextView) info.findViewById(R.id.detail)).getText().toString().equals("预约提醒的内容"));
        assertEquals("预约提醒", ((TextView) info.findViewById(R.id.title)).getText().toString());
        // b is the object server.insert returned, so this expects the stored notice to read as
        // read once the detail screen has loaded.
        assertEquals("read", b.get("state").getAsString());
        assertEquals(before - 1, unread());
        // Back on the user page, its number follows.
        tabs.pause().resume();
        waitFor(() -> ((TextView) tabs.get().findViewById(R.id.msg_num)).getText().toString().equals(before - 1 + ""));

        // Edit mode: tick a notice, delete it.
        WKHeader header = (WKHeader) list.findViewById(R.id.header);
        // The header's right text toggles edit mode and reads "取消" while edit mode is on.
        header.getRightTxt().performClick();
        assertEquals("取消", header.getRightTxt().getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.edit_linear).getVisibility());
        // The tick boxes appear only once the list redraws, so the test waits before tapping.
        waitFor(() -> row(list, "审核通过").findViewById(R.id.checkBox_ok).getVisibility() == View.VISIBLE);
        // In edit mode a row tap ticks the row instead of opening it.
        row(list, "审核通过").performClick();
        list.findViewById(R.id.delete_btn).performClick();
        toasted("删除成功");
        assertNull(server.find("notification", a.get("id").getAsString()));
        // The unticked notice b must still be on the server and equal the returned object.
        assertEquals(b, server.find("notification", b.get("id").getAsString()));
        // After the delete the list reloads, so its row count drops to the server's new count.
        waitFor(() -> rows(list) == count(me));
    }

    @Test
    public void editModeWithNothingTickedDeletesNothingAndReadAllReadsEveryNotice() {
        JsonObject me = logIn("小读");
        notice(me, "第一条", "unread");
        notice(me, "第二条", "unread");
        UserNoticesAct list = start(UserNoticesAct.class);
        // Waiting for a row first means the counts are compared with a loaded list.
        row(list, "第二条");
        long all = count(me);
        WKHeader header = (WKHeader) list.findViewById(R.id.header);
        header.getRightTxt().performClick();
        // With nothing ticked, delete only shows the "请选择删除项" toast; neither the list nor the
        // server changes.
        list.findViewById(R.id.delete_btn).performClick();
        toasted("请选择删除项");
        assertEquals(all, rows(list));
        assertEquals(all, count(me));

        // A tick undone by leaving edit mode is not deleted.
        waitFor(() -> row(list, "第一条").findViewById(R.id.checkBox_ok).getVisibility() == View.VISIBLE);
        row(list, "第一条").performClick();
        // Leaving edit mode clears the tick, so a later delete finds nothing ticked.
        header.getRightTxt().performClick();
        assertEquals("编辑", header.getRightTxt().getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.edit_linear).getVisibility());
        header.getRightTxt().performClick();
        // The same toast was already shown, so the earlier toasts are cleared and only a new one
        // can satisfy the next check.
        ShadowToast.reset();
        list.findViewById(R.id.delete_btn).performClick();
        toasted("请选择删除项");
        assertEquals(all, count(me));

        // read_btn marks all of the user's notices read on the server, seed ones included, and the
        // rows then hide their unread dots.
        list.findViewById(R.id.read_btn).performClick();
        toasted("已全部标为已读");
        assertTrue(server.table("notification").stream().filter(n -> n.get("owner_id").equals(me.get("id")))
                .allMatch(n -> n.get("state").getAsString().equals("read")));
        waitFor(() -> row(list, "第一条").findViewById(R.id.ico_unread).getVisibility() == View.INVISIBLE);
    }
}
