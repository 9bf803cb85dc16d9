package delta.deltaihr.Utils;

public class ClockView {
}
