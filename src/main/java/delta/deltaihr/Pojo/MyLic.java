/*
 * Fixed pair of a month and an amount, both kept as unparsed strings.
 */
package delta.deltaihr.Pojo;

public class MyLic {

    String month, amount;

    public MyLic(String month, String amount) {
        this.month = month;
        this.amount = amount;
    }

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }
}
