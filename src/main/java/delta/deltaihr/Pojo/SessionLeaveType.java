package delta.deltaihr.Pojo;

/**
 * A session or leave type (TextListId, Text): the same id/name pair as CommonModel.
 */
public class SessionLeaveType extends CommonModel {

    public SessionLeaveType(String id, String name) {
        super(id, name);
    }
}
