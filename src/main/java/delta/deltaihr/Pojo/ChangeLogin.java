/*
 * Holds eleven strings about one employee and their login, among them userId, userName, password
 * and mobileNo, set only by the constructor and read through getters. No setters exist, but the
 * fields have package access, so classes in this package can assign them directly.
 */
package delta.deltaihr.Pojo;

public class ChangeLogin {
    String empid,empname,sex,designation,division,department,photoPath,userId,userName,password,mobileNo;

    /**
     * All parameters are Strings in this fixed order, with userId, userName and password after
     * photoPath, so a swapped pair compiles without error.
     */
    public ChangeLogin(String empid, String empname, String sex, String designation, String division, String department, String photoPath, String userId, String userName, String password, String mobileNo) {
        this.empid = empid;
        this.empname = empname;
        this.sex = sex;
        this.designation = designation;
        this.division = division;
        this.department = department;
        this.photoPath = photoPath;
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.mobileNo = mobileNo;
    }

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getSex() {
        return sex;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDivision() {
        return division;
    }

    public String getDepartment() {
        return department;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
