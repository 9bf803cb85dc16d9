/*
 * Exposes a date and an occasion name through getters only, both kept as unparsed strings.
 */
package delta.deltaihr.Pojo;

public class Holiday {

    String date,ocassionName;

    public Holiday(String date, String ocassionName) {
        this.date = date;
        this.ocassionName = ocassionName;
    }

    public String getDate() {
        return date;
    }

    public String getOcassionName() {
        return ocassionName;
    }
}
