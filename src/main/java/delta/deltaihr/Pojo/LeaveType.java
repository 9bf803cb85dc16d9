/*
 * Wraps a leave type name and its ID as strings and implements the search dialog library's
 * Searchable interface, whose getTitle returns the name.
 */
package delta.deltaihr.Pojo;

import ir.mirrajabi.searchdialog.core.Searchable;

public class LeaveType implements Searchable {
    String LeaveType;
    String LeaveTypeID;

    /**
     * The ID parameter shares the field's name, so the this. prefix is required; dropping it would
     * assign the parameter to itself.
     */
    public LeaveType(String leaveType,String LeaveTypeID) {
        this.LeaveType = leaveType;
        this.LeaveTypeID = LeaveTypeID;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        this.LeaveType = leaveType;
    }

    public String getLeaveTypeID() {
        return LeaveTypeID;
    }

    public void setLeaveTypeID(String leaveTypeID) {
        this.LeaveTypeID = leaveTypeID;
    }

    /**
     * Returns the name rather than the ID, so the dialog works with the name.
     */
    @Override
    public String getTitle() {
        return LeaveType;
    }
}
