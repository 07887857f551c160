/*
 * Holds the signed-in user's identity, access flags, password-expiry state and session token, with
 * getters only. InitalLoginActivity parses the sign-in answer's "user" object into it by field
 * name, so each field name must match the server's key, and getToken feeds the Authorization
 * header that ApiClient sends.
 */
package jaltero.lms.eep.datamodels;

import java.util.Date;

/**
 * The signed-in user, as the server's sign-in answer gives it.
 */
public class User {
    private int userID;
    private String userName;
    private String userCode;
    private String userCompanyName;
    /**
     * The four access flags are primitives, so a key missing from the answer leaves its flag
     * false.
     */
    private boolean canAccessCourses;
    private boolean canAccessCatalog;
    private boolean canAccessSocialSystem;
    private boolean canAccessCustomRankings;
    private boolean passwordExpired;
    private Date passwordExpireDate;
    private Date passwordExpireWarningDate;
    /**
     * The one field that goes back to the server, as a Bearer header on every ApiClient request.
     */
    private String token;

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public boolean getCanAccessCourses() {
        return canAccessCourses;
    }

    public boolean getCanAccessCatalog() {
        return canAccessCatalog;
    }

    public boolean getCanAccessSocialSystem() {
        return canAccessSocialSystem;
    }

    public boolean getCanAccessCustomRankings() {
        return canAccessCustomRankings;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public Date getPasswordExpireDate() {
        return passwordExpireDate;
    }

    public Date getPasswordExpireWarningDate() {
        return passwordExpireWarningDate;
    }

    /** The session token that the server gave at sign-in. */
    public String getToken() {
        return token;
    }
}
