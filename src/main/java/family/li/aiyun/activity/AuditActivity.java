/*
 * Shows one submitted profile change for review and lets the reviewer pass it or mark it invalid.
 * The change id and its status come from the launching intent: initData picks the page mode from
 * the status, then getDetailMess loads the record and onContentGetSuccess writes it into the old
 * and new text views. Both review buttons post the id with the shared token, and each outcome of
 * those requests ends in finishPage. finishPage sets RESULT_OK only after a successful pass or
 * discard, so the caller can tell whether its list needs reloading.
 */
package family.li.aiyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import family.li.aiyun.R;
import family.li.aiyun.base.HttpRequestCallback;
import family.li.aiyun.util.GsonUtil;
import family.li.aiyun.util.HttpManager;
import family.li.aiyun.util.ToastUtil;
import family.li.aiyun.util.Utils;

import java.util.HashMap;

public class AuditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvOldGeneration;
    private TextView mTvOldName;
    private TextView mTvOldBrief;
    private TextView mTvNewName;
    private TextView mTvNewBrief;
    private TextView mTvUpdatePerson;
    private LinearLayout mLLOperate;
    private TextView mTvHint;
    /**
     * Id of the change under review; 0 means the intent carried none, and initData then closes the
     * page instead of loading.
     */
    private int mContentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit);
        initView();
        initData();
    }

    private void initView() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mTvTitle = findViewById(R.id.tv_title_audit);
        mTvOldGeneration = findViewById(R.id.tv_old_generation);
        mTvOldName = findViewById(R.id.tv_old_name);
        mTvOldBrief = findViewById(R.id.tv_old_brief);
        mTvNewName = findViewById(R.id.tv_new_name);
        mTvNewBrief = findViewById(R.id.tv_new_brief);
        mTvUpdatePerson = findViewById(R.id.tv_update_person);
        mLLOperate = findViewById(R.id.ll_operate);
        mTvHint = findViewById(R.id.tv_hint);
        findViewById(R.id.iv_close_study_page).setOnClickListener(this);
        findViewById(R.id.tv_audit_invalid).setOnClickListener(this);
        findViewById(R.id.tv_audit_pass).setOnClickListener(this);
    }

    private void initData() {
        // Both extras default to 0, so a missing status is treated as an unreviewed change.
        mContentId = getIntent().getIntExtra("item_id", 0);

        int status = getIntent().getIntExtra("item_status", 0);
        // Status 0 shows the review buttons and hint; 1 and 2 hide them and retitle the page as
        // passed or invalid. Any other non-zero status also hides them but leaves the title as the
        // layout set it.
        if (status != 0) {
            mLLOperate.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
            if (status == 1) {
                mTvTitle.setText("通过");
            } else if (status == 2) {
                mTvTitle.setText("无效");
            }
        } else {
            mLLOperate.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.VISIBLE);
            mTvTitle.setText("审核");
        }

        // The mode is set before the id check, so with a missing id the page still briefly shows
        // its chosen layout, plus a toast, before the delayed close.
        if (mContentId == 0) {
            ToastUtil.showToast("id获取失败!");
            finishPage(false);
        } else {
            getDetailMess(mContentId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage(false), so leaving this way never reports a refresh and
        // closes after the same 300 ms delay.
        finishPage(false);
    }

    @Override
    public void onClick(final View v) {
        // The tapped view is disabled for 300 ms to swallow repeated taps while a request or close
        // is pending. The re-enable runs even if the page is finishing.
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.iv_close_study_page:
                finishPage(false);
                break;
            case R.id.tv_audit_invalid:
                makeCommitInvalid(mContentId);
                break;
            case R.id.tv_audit_pass:
                makeCommitPass(mContentId);
                break;
            default:
                break;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Posts the id to the merge endpoint. Success reports RESULT_OK and closes; a failed or
     * errored request shows the server message and closes without a result, so the reviewer must
     * reopen the item to retry.
     */
    private void makeCommitPass(int id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Utils.TOKEN);
        param.put("id", id);

        HttpManager.getInstance().post("Index/Profileissues/merge", param, new HttpRequestCallback() {
            @Override
            public void requestSuccess(Object data, String msg) {
                ToastUtil.showToast(msg);
                finishPage(true);
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestFail(String msg) {
                ToastUtil.showToast(msg);
                finishPage(false);
            }

            @Override
            public void requestError(String msg) {
                ToastUtil.showToast(msg);
                finishPage(false);
            }

            @Override
            public void requestComplete() {

            }
        });
    }

    /**
     * Same flow as makeCommitPass, but against the discard endpoint; only success marks the caller
     * for refresh.
     */
    private void makeCommitInvalid(int id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Utils.TOKEN);
        param.put("id", id);

        HttpManager.getInstance().post("Index/Profileissues/discard", param, new HttpRequestCallback() {
            @Override
            public void requestSuccess(Object data, String msg) {
                ToastUtil.showToast(msg);
                finishPage(true);
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestFail(String msg) {
                ToastUtil.showToast(msg);
                finishPage(false);
            }

            @Override
            public void requestError(String msg) {
                ToastUtil.showToast(msg);
                finishPage(false);
            }

            @Override
            public void requestComplete() {

            }
        });
    }

    /**
     * Loads the change record; unlike the commit requests, a failure here only shows a toast and
     * keeps the page open.
     */
    private void getDetailMess(int id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Utils.TOKEN);
        param.put("id", id);

        HttpManager.getInstance().post("Index/Profileissues/issuesDetail", param, new HttpRequestCallback() {
            @Override
            public void requestSuccess(Object data, String msg) {
                // A successful response with null data changes nothing on screen and shows no
                // message.
                if (data != null) {
                    // The payload arrives as a plain Object, so it is written back to JSON text
                    // and parsed again to get a typed AuditDetailContent. A parse result of null
                    // is treated like a failed request.
                    String jsonString = GsonUtil.toJsonString(data);
                    AuditDetailContent content = GsonUtil.fromJson2Bean(jsonString, AuditDetailContent.class);
                    if (content != null) {
                        onContentGetSuccess(content);
                    } else {
                        onContentGetFailed(msg);
                    }
                }
            }

            @Override
            public void requestStart() {

            }

            @Override
            public void requestFail(String msg) {
                onContentGetFailed(msg);
            }

            @Override
            public void requestError(String msg) {
                onContentGetFailed(msg);
            }

            @Override
            public void requestComplete() {

            }
        });
    }

    private void onContentGetFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Generation and submitter are always written; the new name and brief are written only when
     * old content is present, so a record with new content but no old content shows neither side.
     */
    private void onContentGetSuccess(AuditDetailContent content) {

        if (content != null) {
            mTvOldGeneration.setText(String.format("世系：%s", content.getGeneration()));
            mTvUpdatePerson.setText(String.format("提交人：%s", content.getParticipant_name()));

            ChangeContent oldContent = content.getOld_content();
            if (oldContent != null) {
                mTvOldName.setText(String.format("姓名：%s", oldContent.getName()));
                mTvOldBrief.setText(oldContent.getBrief());

                ChangeContent newContent = content.getNew_content();
                if (newContent != null) {
                    mTvNewName.setText(String.format("姓名：%s", newContent.getName()));
                    mTvNewBrief.setText(newContent.getBrief());
                }
            }
        }
    }

    private void finishPage(boolean needRefresh) {
        // The result must be set before finish() runs. The actual close is posted 300 ms later on
        // the Handler of the calling thread's looper.
        if (needRefresh) setResult(RESULT_OK);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AuditActivity.this.finish();
            }
        }, 300);
    }

    /**
     * Detail record filled from the response JSON; its field names follow the payload's keys. Here
     * the screen reads only generation, participant_name, old_content and new_content.
     */
    class AuditDetailContent {
        int id;
        int add_time;
        int status;
        ChangeContent old_content;
        ChangeContent new_content;
        String participant_name;
        String generation;

        public int getId() {
            return id;
        }

        public int getAdd_time() {
            return add_time;
        }

        public int getStatus() {
            return status;
        }

        ChangeContent getOld_content() {
            return old_content;
        }

        ChangeContent getNew_content() {
            return new_content;
        }

        String getParticipant_name() {
            return participant_name;
        }

        String getGeneration() {
            return generation;
        }
    }

    /**
     * One side of a change, the name and brief text before or after the edit.
     */
    class ChangeContent {
        String name;
        String brief;

        String getName() {
            return name;
        }

        String getBrief() {
            return brief;
        }
    }
}
