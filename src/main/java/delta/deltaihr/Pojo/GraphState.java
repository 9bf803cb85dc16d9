/*
 * A mutable pair of strings, count and attd; both setters and the package-private fields let
 * either value change after construction.
 */
package delta.deltaihr.Pojo;

public class GraphState {
    String count,attd;

    public GraphState(String count, String attd) {
        this.count = count;
        this.attd = attd;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAttd() {
        return attd;
    }

    public void setAttd(String attd) {
        this.attd = attd;
    }
}
