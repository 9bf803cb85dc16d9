/*
 * One release-notes entry: a version label, a date label and five description lines, each in its
 * own string field. All seven values come from the constructor and have only getters. The number
 * of description slots is fixed at five; unused slots hold whatever the caller passes, which may
 * be null or empty.
 */
package delta.deltaihr.Pojo;

public class WhatsNew {

    String lblVersion;
    String lblDate;
    /**
     * Each description line has a separate field instead of a list, so adding a sixth line means
     * adding a field, a constructor parameter and a getter.
     */
    String lblDesc1;
    String lblDesc2;
    String lblDesc3;
    String lblDesc4;
    String lblDesc5;

    public WhatsNew(String lblVersion, String lblDate, String lblDesc1, String lblDesc2, String lblDesc3, String lblDesc4, String lblDesc5) {
        this.lblVersion = lblVersion;
        this.lblDate = lblDate;
        this.lblDesc1 = lblDesc1;
        this.lblDesc2 = lblDesc2;
        this.lblDesc3 = lblDesc3;
        this.lblDesc4 = lblDesc4;
        this.lblDesc5 = lblDesc5;
    }

    public String getLblVersion() {
        return lblVersion;
    }

    public String getLblDate() {
        return lblDate;
    }

    public String getLblDesc1() {
        return lblDesc1;
    }

    public String getLblDesc2() {
        return lblDesc2;
    }

    public String getLblDesc3() {
        return lblDesc3;
    }

    public String getLblDesc4() {
        return lblDesc4;
    }

    public String getLblDesc5() {
        return lblDesc5;
    }
}
