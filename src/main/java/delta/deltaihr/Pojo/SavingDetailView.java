/*
 * Breakdown of one saving record across categories such as PF, LIC, a second LIC entry, recurring,
 * SIP, fixed deposit, post, cash or bank, other and stock market, plus a total. The constructor
 * fills only the eleven amount fields. Month-year, saving id and employee id start as null and
 * must be set through their setters. Every field has a getter and a setter, and all values are
 * plain strings with no parsing, so nothing checks TotalSaving against the sum of the parts.
 */
package delta.deltaihr.Pojo;

public class SavingDetailView {
    /**
     * MonthAndYear, SavingId and EmpId are not constructor arguments, so they read as null until a
     * setter assigns them.
     */
    private String MonthAndYear;
    private String SavingId;
    private String PF;
    private String TotalSaving;
    private String EmpId;
    private String LIC;
    private String LIC2;
    private String Recurring;
    private String SIP;
    private String FixDeposit;
    private String Post;
    private String CashorBank;
    private String Other;
    private String StockMarket;

    /**
     * Takes eleven positional string arguments in field order from PF to StockMarket, skipping
     * EmpId. Transposing two amounts compiles and assigns the values to the wrong categories
     * without any error.
     */
    public SavingDetailView(String PF, String TotalSaving, String LIC, String LIC2, String Recurring, String SIP, String FixDeposit, String Post, String CashorBank, String Other, String StockMarket) {
        this.PF = PF;
        this.TotalSaving = TotalSaving;
        this.LIC = LIC;
        this.LIC2 = LIC2;
        this.Recurring = Recurring;
        this.SIP = SIP;
        this.FixDeposit = FixDeposit;
        this.Post = Post;
        this.CashorBank = CashorBank;
        this.Other = Other;
        this.StockMarket = StockMarket;
    }

    public String getSavingId() {
        return SavingId;
    }

    public void setSavingId(String savingId) {
        SavingId = savingId;
    }

    public String getMonthAndYear() {
        return MonthAndYear;
    }

    public void setMonthAndYear(String monthAndYear) {
        MonthAndYear = monthAndYear;
    }

    public String getPF() {
        return PF;
    }

    public void setPF(String PF) {
        this.PF = PF;
    }

    public String getTotalSaving() {
        return TotalSaving;
    }

    public void setTotalSaving(String totalSaving) {
        TotalSaving = totalSaving;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getLIC() {
        return LIC;
    }

    public void setLIC(String LIC) {
        this.LIC = LIC;
    }

    public String getLIC2() {
        return LIC2;
    }

    public void setLIC2(String LIC2) {
        this.LIC2 = LIC2;
    }

    public String getRecurring() {
        return Recurring;
    }

    public void setRecurring(String recurring) {
        Recurring = recurring;
    }

    public String getSIP() {
        return SIP;
    }

    public void setSIP(String SIP) {
        this.SIP = SIP;
    }

    public String getFixDeposit() {
        return FixDeposit;
    }

    public void setFixDeposit(String fixDeposit) {
        FixDeposit = fixDeposit;
    }

    public String getPost() {
        return Post;
    }

    public void setPost(String post) {
        Post = post;
    }

    public String getCashorBank() {
        return CashorBank;
    }

    public void setCashorBank(String cashorBank) {
        CashorBank = cashorBank;
    }

    public String getOther() {
        return Other;
    }

    public void setOther(String other) {
        Other = other;
    }

    public String getStockMarket() {
        return StockMarket;
    }

    public void setStockMarket(String stockMarket) {
        StockMarket = stockMarket;
    }
}
