/*
 * Keeps the details of one kaizen entry as seven private strings, fixed by the constructor and
 * exposed through getters only.
 */
package delta.deltaihr.Pojo;

public class KaizenDetails {

    private String dt;
    private String mdApprovedNo;
    private String title;
    /**
     * Both marks fields are text, so any sum or comparison of marks needs parsing by the reader.
     */
    private String kaizenMarks;
    private String ideaGeneratorMarks;
    private String implementIn;
    private String status;

    /**
     * The two marks parameters are adjacent Strings, so passing them in swapped order compiles
     * without any error.
     */
    public KaizenDetails(String dt, String mdApprovedNo, String title, String kaizenMarks, String ideaGeneratorMarks, String implementIn, String status) {

        this.dt = dt;
        this.mdApprovedNo = mdApprovedNo;
        this.title = title;
        this.kaizenMarks = kaizenMarks;
        this.ideaGeneratorMarks = ideaGeneratorMarks;
        this.implementIn = implementIn;
        this.status = status;

    }

    public String getDt() {
        return dt;
    }

    public String getMdApprovedNo() {
        return mdApprovedNo;
    }

    public String getTitle() {
        return title;
    }

    public String getKaizenMarks() {
        return kaizenMarks;
    }

    public String getIdeaGeneratorMarks() {
        return ideaGeneratorMarks;
    }

    public String getImplementIn() {
        return implementIn;
    }

    public String getStatus() {
        return status;
    }
}
