/*
 * Callback that receives a memo id with the "A" or "D" flag a memo row reports.
 */
package delta.deltaihr.Interfaces;

public interface MemoApproveInterface {
    public void approvalListener(String memoId, String flag);
}
