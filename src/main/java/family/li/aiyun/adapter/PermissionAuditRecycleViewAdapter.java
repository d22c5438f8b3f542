/*
 * Binds a list of profile-change audit records into RecyclerView rows showing time, generation,
 * name, brief and review state, and passes the tapped record to a listener. The list is held by
 * reference, and notifyDataSetChanged(List) swaps it for a new one and redraws every row. Row
 * views are looked up once per ViewHolder and rebound on each onBindViewHolder.
 */
package family.li.aiyun.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import family.li.aiyun.R;
import family.li.aiyun.bean.PermissionAuditInfo;
import family.li.aiyun.listener.OnPermissionAuditInfoItemClickListener;
import family.li.aiyun.util.TimeUtil;

import java.util.List;

public class PermissionAuditRecycleViewAdapter extends RecyclerView.Adapter<PermissionAuditRecycleViewAdapter.ViewHolder> {
    private List<PermissionAuditInfo> mData;
    private OnPermissionAuditInfoItemClickListener mListener;

    public PermissionAuditRecycleViewAdapter(List<PermissionAuditInfo> mData, OnPermissionAuditInfoItemClickListener listener) {
        this.mData = mData;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_permission_audit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position must be within mData; getItemCount reports the list's size, so RecyclerView
        // only asks for valid positions while the list is unchanged underneath it.
        final PermissionAuditInfo data = mData.get(position);

        // add_time holds seconds and TimeUtil receives milliseconds. The long literal keeps the
        // product from overflowing int: 1,600,000,000 × 1000 exceeds int's range of about 2.1
        // billion but fits in a long.
        holder.mTvAddTime.setText(TimeUtil.getAuditTimeText(data.getAdd_time() * 1000L));
        holder.mTvGeneration.setText(data.getGeneration());
        holder.mTvName.setText(data.getName());
        holder.mTvBrief.setText(data.getBrief());

        // Status 0 shows the review label; 1 shows the pass text; every other value, including
        // unexpected codes, is shown as invalid. Both views are set in each branch, so a recycled
        // row never keeps the previous item's visibility.
        switch (data.getStatus()){
            case 0://未审核状态
                holder.mTvAuditAndStatus.setText("审核");
                holder.mTvAuditAndStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setVisibility(View.GONE);
                break;
            case 1://审核通过
                holder.mTvAuditAndStatus.setVisibility(View.GONE);
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setText("通过");
                break;
            default://审核无效
                holder.mTvAuditAndStatus.setVisibility(View.GONE);
                holder.mTvStatus.setVisibility(View.VISIBLE);
                holder.mTvStatus.setText("无效");
                break;
        }

        // The listener is created per bind and captures this row's record, so a recycled row
        // reports the record it currently shows. A null listener makes taps do nothing.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Replaces the held list rather than copying into it; later changes the caller makes to the
     * passed list show up on the next bind.
     */
    public void notifyDataSetChanged(List<PermissionAuditInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mLayout;
        TextView mTvAddTime;
        TextView mTvGeneration;
        TextView mTvName;
        TextView mTvBrief;
        TextView mTvAuditAndStatus;
        TextView mTvHintTop;
        TextView mTvStatus;

        /**
         * The whole inflated row is the tap target, not a single child view.
         */
        ViewHolder(View view) {
            super(view);
            mLayout = view;
            mTvAddTime = view.findViewById(R.id.tv_add_time);
            mTvGeneration = view.findViewById(R.id.tv_generation);
            mTvName = view.findViewById(R.id.tv_change_name);
            mTvBrief = view.findViewById(R.id.tv_brief);
            mTvAuditAndStatus = view.findViewById(R.id.tv_audit_state);
            mTvHintTop = view.findViewById(R.id.tv_hint_top);
            mTvStatus = view.findViewById(R.id.tv_status);
        }
    }
}
