package family.li.aiyun.bean;

/**
 * One profile-change request of the issuesList answer; the field names are its keys.
 */
public class PermissionAuditInfo {
    private int id;
    private int add_time;
    private int status;
    private String generation;
    private String name;
    private String brief;

    public int getId() {
        return id;
    }

    public int getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }

    public String getGeneration() {
        return generation;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }
}
