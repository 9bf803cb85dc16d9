/*
 * Holds a type, key value, month, count and sum as strings, set once by the constructor and only
 * read afterwards.
 */
package delta.deltaihr.Pojo;

public class Kaizen {

    private String type;
    private String keyValue;
    private String month;
    private String count;
    private String sum;

    /**
     * Arguments are stored as passed; count and sum stay text, so no totals are computed here.
     */
    public Kaizen(String type, String keyValue, String month, String count, String sum) {

        this.type = type;
        this.keyValue = keyValue;
        this.month = month;
        this.count = count;
        this.sum = sum;
    }

    public String getType() {
        return type;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getMonth() {
        return month;
    }

    public String getCount() {
        return count;
    }

    public String getSum() {
        return sum;
    }
}
