/*
 * Launcher screen that routes three buttons of activity_main to one click handler, which starts
 * the audit list, the operation-hint screen, or WebActivity showing the introduction page.
 */
package family.li.aiyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import family.li.aiyun.R;
import family.li.aiyun.util.Utils;

/**
 * The launcher: opens the audit list, the operation hints and the introduction page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_audit_list).setOnClickListener(this);
        findViewById(R.id.btn_operate_hint).setOnClickListener(this);
        findViewById(R.id.btn_introduce).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audit_list:
                startActivity(new Intent(this, PermissionAuditActivity.class));
                break;
            case R.id.btn_operate_hint:
                startActivity(new Intent(this, OperateStudyDialogActivity.class));
                break;
            case R.id.btn_introduce:
                // The address is built from Utils.SERVER_URL at click time, so changing that
                // static field beforehand changes the page that opens; WebActivity reads it back
                // from the "url" extra.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Utils.SERVER_URL + "introduce.html"));
                break;
            default:
                break;
        }
    }
}
