/*
 * Holds one gradation record as sixty-two strings: a month-year key, a gradation type, and three
 * parallel sets of twenty numbered slots for column names, column marks and values. Everything is
 * fixed by the single constructor and read back through getters. The class declares no setters and
 * no other logic, so it never parses, validates or computes anything. A caller that wants slot n
 * reads getEarnColumnNameN, getEarnColumnMarksN and getEarnValN, since the shared suffix is the
 * only link between the three sets. Any numeric meaning of the strings is left to the code that
 * reads them.
 */
package delta.deltaihr.Pojo;

public class Gradation {

    /**
     * Kept as raw text; the class never splits or parses it into a month and a year, so its format
     * is whatever the constructor's caller passes.
     */
    private String monthYear;
    /**
     * Free text as passed in; no method here compares it against a fixed list of types.
     */
    private String gradationType;
    /**
     * First of twenty name slots, 1 to 20; each pairs by suffix with the marks and value slots of
     * the same number, and unused slots hold whatever was passed, possibly null.
     */
    private String earnColumnName1;
    private String earnColumnName2;
    private String earnColumnName3;
    private String earnColumnName4;
    private String earnColumnName5;
    private String earnColumnName6;
    private String earnColumnName7;
    private String earnColumnName8;
    private String earnColumnName9;
    private String earnColumnName10;
    private String earnColumnName11;
    private String earnColumnName12;
    private String earnColumnName13;
    private String earnColumnName14;
    private String earnColumnName15;
    private String earnColumnName16;
    private String earnColumnName17;
    private String earnColumnName18;
    private String earnColumnName19;
    private String earnColumnName20;
    /**
     * Marks slots 1 to 20 are stored as strings, so adding or comparing them needs parsing by the
     * caller; a blank or null slot reaches the caller unchanged.
     */
    private String earnColumnMarks1;
    private String earnColumnMarks2;
    private String earnColumnMarks3;
    private String earnColumnMarks4;
    private String earnColumnMarks5;
    private String earnColumnMarks6;
    private String earnColumnMarks7;
    private String earnColumnMarks8;
    private String earnColumnMarks9;
    private String earnColumnMarks10;
    private String earnColumnMarks11;
    private String earnColumnMarks12;
    private String earnColumnMarks13;
    private String earnColumnMarks14;
    private String earnColumnMarks15;
    private String earnColumnMarks16;
    private String earnColumnMarks17;
    private String earnColumnMarks18;
    private String earnColumnMarks19;
    private String earnColumnMarks20;
    /**
     * Value slots 1 to 20 close the three parallel sets; slot 20 here lines up with
     * earnColumnName20 and earnColumnMarks20.
     */
    private String earnVal1;
    private String earnVal2;
    private String earnVal3;
    private String earnVal4;
    private String earnVal5;
    private String earnVal6;
    private String earnVal7;
    private String earnVal8;
    private String earnVal9;
    private String earnVal10;
    private String earnVal11;
    private String earnVal12;
    private String earnVal13;
    private String earnVal14;
    private String earnVal15;
    private String earnVal16;
    private String earnVal17;
    private String earnVal18;
    private String earnVal19;
    private String earnVal20;

    /**
     * Takes all sixty-two fields by position: monthYear, gradationType, then names 1 to 20, marks
     * 1 to 20 and values 1 to 20. Because every parameter is a String, a shifted argument still
     * compiles and lands in the wrong slot. With 2 + 20 leading arguments, the 23rd argument
     * becomes earnColumnMarks1, and 2 + 20 + 20 put earnVal1 at position 43. A caller with only 19
     * names must still pass a 20th, for example null, before the first mark.
     */
    public Gradation(String monthYear, String gradationType, String earnColumnName1, String earnColumnName2, String earnColumnName3, String earnColumnName4, String earnColumnName5, String earnColumnName6, String earnColumnName7, String earnColumnName8, String earnColumnName9, String earnColumnName10, String earnColumnName11, String earnColumnName12, String earnColumnName13, String earnColumnName14, String earnColumnName15, String earnColumnName16, String earnColumnName17, String earnColumnName18, String earnColumnName19, String earnColumnName20, String earnColumnMarks1, String earnColumnMarks2, String earnColumnMarks3, String earnColumnMarks4, String earnColumnMarks5, String earnColumnMarks6, String earnColumnMarks7, String earnColumnMarks8, String earnColumnMarks9, String earnColumnMarks10, String earnColumnMarks11, String earnColumnMarks12, String earnColumnMarks13, String earnColumnMarks14, String earnColumnMarks15, String earnColumnMarks16, String earnColumnMarks17, String earnColumnMarks18, String earnColumnMarks19, String earnColumnMarks20, String earnVal1, String earnVal2, String earnVal3, String earnVal4, String earnVal5, String earnVal6, String earnVal7, String earnVal8, String earnVal9, String earnVal10, String earnVal11, String earnVal12, String earnVal13, String earnVal14, String earnVal15, String earnVal16, String earnVal17, String earnVal18, String earnVal19, String earnVal20) {
        // Stores each argument as given, with no null check or trimming; Strings are immutable, so
        // the stored values cannot change through the caller's references.
        this.monthYear = monthYear;
        this.gradationType = gradationType;
        // Name assignments run 1 to 20 in the same order as the parameter list; this block and the
        // parameter list have to stay aligned when slots change.
        this.earnColumnName1 = earnColumnName1;
        this.earnColumnName2 = earnColumnName2;
        this.earnColumnName3 = earnColumnName3;
        this.earnColumnName4 = earnColumnName4;
        this.earnColumnName5 = earnColumnName5;
        this.earnColumnName6 = earnColumnName6;
        this.earnColumnName7 = earnColumnName7;
        this.earnColumnName8 = earnColumnName8;
        this.earnColumnName9 = earnColumnName9;
        this.earnColumnName10 = earnColumnName10;
        this.earnColumnName11 = earnColumnName11;
        this.earnColumnName12 = earnColumnName12;
        this.earnColumnName13 = earnColumnName13;
        this.earnColumnName14 = earnColumnName14;
        this.earnColumnName15 = earnColumnName15;
        this.earnColumnName16 = earnColumnName16;
        this.earnColumnName17 = earnColumnName17;
        this.earnColumnName18 = earnColumnName18;
        this.earnColumnName19 = earnColumnName19;
        this.earnColumnName20 = earnColumnName20;
        // Marks are assigned in the second block of twenty, matching parameters 23 to 42.
        this.earnColumnMarks1 = earnColumnMarks1;
        this.earnColumnMarks2 = earnColumnMarks2;
        this.earnColumnMarks3 = earnColumnMarks3;
        this.earnColumnMarks4 = earnColumnMarks4;
        this.earnColumnMarks5 = earnColumnMarks5;
        this.earnColumnMarks6 = earnColumnMarks6;
        this.earnColumnMarks7 = earnColumnMarks7;
        this.earnColumnMarks8 = earnColumnMarks8;
        this.earnColumnMarks9 = earnColumnMarks9;
        this.earnColumnMarks10 = earnColumnMarks10;
        this.earnColumnMarks11 = earnColumnMarks11;
        this.earnColumnMarks12 = earnColumnMarks12;
        this.earnColumnMarks13 = earnColumnMarks13;
        this.earnColumnMarks14 = earnColumnMarks14;
        this.earnColumnMarks15 = earnColumnMarks15;
        this.earnColumnMarks16 = earnColumnMarks16;
        this.earnColumnMarks17 = earnColumnMarks17;
        this.earnColumnMarks18 = earnColumnMarks18;
        this.earnColumnMarks19 = earnColumnMarks19;
        this.earnColumnMarks20 = earnColumnMarks20;
        // Values fill the last block, parameters 43 to 62, so earnVal20 is the final constructor
        // argument.
        this.earnVal1 = earnVal1;
        this.earnVal2 = earnVal2;
        this.earnVal3 = earnVal3;
        this.earnVal4 = earnVal4;
        this.earnVal5 = earnVal5;
        this.earnVal6 = earnVal6;
        this.earnVal7 = earnVal7;
        this.earnVal8 = earnVal8;
        this.earnVal9 = earnVal9;
        this.earnVal10 = earnVal10;
        this.earnVal11 = earnVal11;
        this.earnVal12 = earnVal12;
        this.earnVal13 = earnVal13;
        this.earnVal14 = earnVal14;
        this.earnVal15 = earnVal15;
        this.earnVal16 = earnVal16;
        this.earnVal17 = earnVal17;
        this.earnVal18 = earnVal18;
        this.earnVal19 = earnVal19;
        this.earnVal20 = earnVal20;
    }

    /**
     * Getters return the stored reference directly and never substitute a default, so a null
     * passed to the constructor comes back as null.
     */
    public String getMonthYear() {
        return monthYear;
    }

    public String getGradationType() {
        return gradationType;
    }

    /**
     * Name getters mirror the fields one to one; there is no indexed accessor, so code that loops
     * over slots must call each numbered getter itself.
     */
    public String getEarnColumnName1() {
        return earnColumnName1;
    }

    public String getEarnColumnName2() {
        return earnColumnName2;
    }

    public String getEarnColumnName3() {
        return earnColumnName3;
    }

    public String getEarnColumnName4() {
        return earnColumnName4;
    }

    public String getEarnColumnName5() {
        return earnColumnName5;
    }

    public String getEarnColumnName6() {
        return earnColumnName6;
    }

    public String getEarnColumnName7() {
        return earnColumnName7;
    }

    public String getEarnColumnName8() {
        return earnColumnName8;
    }

    public String getEarnColumnName9() {
        return earnColumnName9;
    }

    public String getEarnColumnName10() {
        return earnColumnName10;
    }

    public String getEarnColumnName11() {
        return earnColumnName11;
    }

    public String getEarnColumnName12() {
        return earnColumnName12;
    }

    public String getEarnColumnName13() {
        return earnColumnName13;
    }

    public String getEarnColumnName14() {
        return earnColumnName14;
    }

    public String getEarnColumnName15() {
        return earnColumnName15;
    }

    public String getEarnColumnName16() {
        return earnColumnName16;
    }

    public String getEarnColumnName17() {
        return earnColumnName17;
    }

    public String getEarnColumnName18() {
        return earnColumnName18;
    }

    public String getEarnColumnName19() {
        return earnColumnName19;
    }

    public String getEarnColumnName20() {
        return earnColumnName20;
    }

    /**
     * Marks getters hand back the unparsed text; turning a mark into a number, and handling an
     * empty or non-numeric one, is the caller's job.
     */
    public String getEarnColumnMarks1() {
        return earnColumnMarks1;
    }

    public String getEarnColumnMarks2() {
        return earnColumnMarks2;
    }

    public String getEarnColumnMarks3() {
        return earnColumnMarks3;
    }

    public String getEarnColumnMarks4() {
        return earnColumnMarks4;
    }

    public String getEarnColumnMarks5() {
        return earnColumnMarks5;
    }

    public String getEarnColumnMarks6() {
        return earnColumnMarks6;
    }

    public String getEarnColumnMarks7() {
        return earnColumnMarks7;
    }

    public String getEarnColumnMarks8() {
        return earnColumnMarks8;
    }

    public String getEarnColumnMarks9() {
        return earnColumnMarks9;
    }

    public String getEarnColumnMarks10() {
        return earnColumnMarks10;
    }

    public String getEarnColumnMarks11() {
        return earnColumnMarks11;
    }

    public String getEarnColumnMarks12() {
        return earnColumnMarks12;
    }

    public String getEarnColumnMarks13() {
        return earnColumnMarks13;
    }

    public String getEarnColumnMarks14() {
        return earnColumnMarks14;
    }

    public String getEarnColumnMarks15() {
        return earnColumnMarks15;
    }

    public String getEarnColumnMarks16() {
        return earnColumnMarks16;
    }

    public String getEarnColumnMarks17() {
        return earnColumnMarks17;
    }

    public String getEarnColumnMarks18() {
        return earnColumnMarks18;
    }

    public String getEarnColumnMarks19() {
        return earnColumnMarks19;
    }

    public String getEarnColumnMarks20() {
        return earnColumnMarks20;
    }

    /**
     * Value getters end the accessor list; getEarnValN, getEarnColumnNameN and getEarnColumnMarksN
     * with the same N describe one slot.
     */
    public String getEarnVal1() {
        return earnVal1;
    }

    public String getEarnVal2() {
        return earnVal2;
    }

    public String getEarnVal3() {
        return earnVal3;
    }

    public String getEarnVal4() {
        return earnVal4;
    }

    public String getEarnVal5() {
        return earnVal5;
    }

    public String getEarnVal6() {
        return earnVal6;
    }

    public String getEarnVal7() {
        return earnVal7;
    }

    public String getEarnVal8() {
        return earnVal8;
    }

    public String getEarnVal9() {
        return earnVal9;
    }

    public String getEarnVal10() {
        return earnVal10;
    }

    public String getEarnVal11() {
        return earnVal11;
    }

    public String getEarnVal12() {
        return earnVal12;
    }

    public String getEarnVal13() {
        return earnVal13;
    }

    public String getEarnVal14() {
        return earnVal14;
    }

    public String getEarnVal15() {
        return earnVal15;
    }

    public String getEarnVal16() {
        return earnVal16;
    }

    public String getEarnVal17() {
        return earnVal17;
    }

    public String getEarnVal18() {
        return earnVal18;
    }

    public String getEarnVal19() {
        return earnVal19;
    }

    public String getEarnVal20() {
        return earnVal20;
    }
}
