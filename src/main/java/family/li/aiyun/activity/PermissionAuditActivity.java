/*
 * Shows the profile-change requests in a RecyclerView built in code, filled by one HttpManager
 * POST that sends Utils.TOKEN. Tapping a row starts AuditActivity for a result with the row's id
 * and status, and only an OK result from it runs the same load again. A failed or erroneous load
 * just shows a toast, so the list keeps the rows it already had.
 */
package family.li.aiyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import family.li.aiyun.adapter.PermissionAuditRecycleViewAdapter;
import family.li.aiyun.base.HttpRequestCallback;
import family.li.aiyun.bean.PermissionAuditInfo;
import family.li.aiyun.listener.OnPermissionAuditInfoItemClickListener;
import family.li.aiyun.util.GsonUtil;
import family.li.aiyun.util.HttpManager;
import family.li.aiyun.util.ToastUtil;
import family.li.aiyun.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the profile-change requests. A tapped one opens in AuditActivity, and the list reloads
 * when a decision there was accepted.
 */
public class PermissionAuditActivity extends BaseActivity implements OnPermissionAuditInfoItemClickListener {
    /**
     * Matched in onActivityResult so that only results coming back from the audit screen reload
     * the list.
     */
    private static final int REQUEST_AUDIT = 1;
    private PermissionAuditRecycleViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive later from loadData's success callback, which HttpManager runs
        // on the main thread, so the adapter is only changed there.
        mAdapter = new PermissionAuditRecycleViewAdapter(new ArrayList<PermissionAuditInfo>(), this);
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Utils.TOKEN);

        HttpManager.getInstance().post("Index/Profileissues/issuesList", param, new HttpRequestCallback() {
            @Override
            public void requestSuccess(Object data, String msg) {
                // data holds Gson's generic maps and lists, so it is turned back into JSON and
                // reparsed into PermissionAuditInfo objects, whose field names match the answer's
                // keys.
                mAdapter.notifyDataSetChanged(GsonUtil.fromJson2ArrayList(GsonUtil.toJsonString(data), PermissionAuditInfo.class));
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestFail(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void requestError(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void requestComplete() {

            }
        });
    }

    @Override
    public void onItemClick(PermissionAuditInfo item) {
        Intent intent = new Intent(this, AuditActivity.class);
        intent.putExtra("item_id", item.getId());
        intent.putExtra("item_status", item.getStatus());
        startActivityForResult(intent, REQUEST_AUDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUDIT && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
