/*
 * Shows a dialog-sized sequence of hint pictures, each captioned by the string-array entry at the
 * same index, advancing one step per tap of the next button. mPicIndex is the shared cursor:
 * loadContent shows the entry at the cursor, labels the button for the last or a following entry,
 * then advances. A tap once the cursor has passed the end resets it and closes the page after a
 * 300 ms delay.
 */
package family.li.aiyun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import family.li.aiyun.R;

public class OperateStudyDialogActivity extends AppActivity implements View.OnClickListener {
    private TextView mTvNextHint;
    private TextView mTvHintText;
    private ImageView mIvHintPic;
    private String[] mHintString;
    /**
     * Picture order sets the hint order. The caption array must have at least this many entries,
     * because both are read with the same index.
     */
    private int[] mHintPicResId = new int[]{R.mipmap.study_pic_tree};
    private int mPicIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_hint);
        initView();
        initData();
    }

    private void initView() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Full width and wrap-content height on a transparent background make the activity look
        // like a dialog over the previous screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTvNextHint = findViewById(R.id.next_operate_hint);
        mTvHintText = findViewById(R.id.hint_text_operate);
        mIvHintPic = findViewById(R.id.iv_hint_pic);

        mTvNextHint.setOnClickListener(this);
        findViewById(R.id.iv_close_study_page).setOnClickListener(this);
    }

    private void initData() {
        mHintString = getResources().getStringArray(R.array.study_hint_array);
        loadContent();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_study_page:
                finishPage();
                break;
            case R.id.next_operate_hint:
                loadContent();
                break;
            default:
                break;
        }
    }

    private void loadContent() {
        // With the single picture here, the first call sees index 0 == length-1 and shows the
        // final-button label, then moves to 1. The next tap sees 1 > 0, resets to 0 and schedules
        // the close; picture 0 is then set again and the index becomes 1 before the page goes.
        if (mPicIndex == (mHintPicResId.length - 1)) {
            mTvNextHint.setText("好的，知道了");
        } else if (mPicIndex < (mHintPicResId.length - 1)) {
            mTvNextHint.setText("下一个提示");
        } else {
            mPicIndex = 0;
            finishPage();
        }

        mIvHintPic.setImageResource(mHintPicResId[mPicIndex]);
        mTvHintText.setText(mHintString[mPicIndex]);

        mPicIndex++;
    }

    private void finishPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OperateStudyDialogActivity.this.finish();
            }
        }, 300);
    }
}
