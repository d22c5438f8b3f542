/*
 * Callback a list uses to report which permission audit entry was tapped.
 */
package family.li.aiyun.listener;

import family.li.aiyun.bean.PermissionAuditInfo;

public interface OnPermissionAuditInfoItemClickListener {
    void onItemClick(PermissionAuditInfo item);  //每一个item的点击事件所要做的事
}
