/*
 * Drives the audit screens under Robolectric with real HTTP: each test starts an IssueServer on a
 * free port and points Utils.SERVER_URL at it, so HttpManager's background requests reach it.
 * waitFor lets those requests finish and runs their main-thread callbacks; list, row and audit
 * build the screens, and decide carries a pending request from a list tap through AuditActivity
 * back to a reloaded list.
 */
package family.li.aiyun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import family.li.aiyun.activity.AuditActivity;
import family.li.aiyun.activity.PermissionAuditActivity;
import family.li.aiyun.util.Utils;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.IssueServer;

/**
 * The audit jobs through the app's own HttpManager and the stand-in server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditTest {
    private IssueServer mServer;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port and the URL is built from it; the requests are reread from
        // issues.json for each test, so decisions made by one test don't reach the next.
        mServer = new IssueServer("stubs/issues.json", 0);
        Utils.SERVER_URL = "http://127.0.0.1:" + mServer.getPort() + "/";
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Each round sleeps 50 ms so the executor thread can finish, then idles the main looper so the
     * callbacks it posted run; after 100 rounds, about 5 s of sleep, the assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView list() {
        PermissionAuditActivity list = Robolectric.setupActivity(PermissionAuditActivity.class);
        // The RecyclerView is the activity's whole content, so it is this first child.
        return (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Binds one row through the list's own adapter. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static AuditActivity audit(int id, int status) {
        Intent intent = new Intent().putExtra("item_id", id).putExtra("item_status", status);
        return Robolectric.buildActivity(AuditActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTheRequests() throws Exception {
        // The row's time text follows the default time zone, so the zone is fixed to match the
        // expected value.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        RecyclerView list = list();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View pending = row(list, 0);
        assertEquals("2025-12-11 13:48 二十三世 李泰山 审核", text(pending, R.id.tv_add_time) + " " + text(pending, R.id.tv_generation)
                + " " + text(pending, R.id.tv_change_name) + " " + text(pending, R.id.tv_audit_state));
        // A pending request, status 0, hides its status label; decided rows show it.
        assertEquals(View.GONE, pending.findViewById(R.id.tv_status).getVisibility());
        assertEquals("通过", text(row(list, 1), R.id.tv_status));
        assertEquals("无效", text(row(list, 2), R.id.tv_status));
    }

    /** Opens the pending request from the list, decides it, and sees the list reload. */
    private void decide(int button, int status, String label) throws Exception {
        RecyclerView list = list();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        // The list started AuditActivity for a result; replaying that intent gives the audit
        // screen the same id and status extras.
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent;
        assertEquals(0, opened.getIntExtra("item_status", -1));
        AuditActivity audit = Robolectric.buildActivity(AuditActivity.class, opened).setup().get();
        View page = audit.getWindow().getDecorView();
        // The detail arrives over HTTP, so the test waits for it before reading the old name.
        waitFor(() -> text(page, R.id.tv_new_name).equals("姓名：李泰山"));
        assertEquals("姓名：李大山", text(page, R.id.tv_old_name));

        audit.findViewById(button).performClick();
        waitFor(audit::isFinishing);
        assertEquals(status, mServer.getStatus(1));
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
        // The result is handed to the list by hand, which runs onActivityResult and its reload;
        // row 0 then shows the new label.
        shadowOf((Activity) list.getContext()).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> text(row(list, 0), R.id.tv_status).equals(label));
    }

    @Test
    public void passMergesTheRequest() throws Exception {
        decide(R.id.tv_audit_pass, 1, "通过");
    }

    @Test
    public void invalidDiscardsTheRequest() throws Exception {
        decide(R.id.tv_audit_invalid, 2, "无效");
    }

    @Test
    public void decidedRequestIsOnlyShown() {
        // A status of 1 in the extras marks a decided request, so the title shows the pass label
        // and the decision buttons are hidden.
        AuditActivity audit = audit(2, 1);
        assertEquals("通过", text(audit.getWindow().getDecorView(), R.id.tv_title_audit));
        assertEquals(View.GONE, audit.findViewById(R.id.ll_operate).getVisibility());
    }

    @Test
    public void missingIdToastsAndCloses() throws Exception {
        AuditActivity audit = Robolectric.setupActivity(AuditActivity.class);
        waitFor(audit::isFinishing);
        assertEquals("id获取失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedDecisionToastsAndCancels() throws Exception {
        // Status 0 in the extras offers the buttons, but the server already holds request 2 as
        // decided, so it refuses the merge and the screen finishes cancelled.
        AuditActivity audit = audit(2, 0);
        audit.findViewById(R.id.tv_audit_pass).performClick();
        waitFor(audit::isFinishing);
        assertEquals("该申请已审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(audit).getResultCode());
    }

    @Test
    public void unreachableServerToasts() throws Exception {
        // With the server stopped, the list's load cannot connect, and HttpManager's error text
        // carries its fixed prefix.
        mServer.stop();
        list();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
    }
}
