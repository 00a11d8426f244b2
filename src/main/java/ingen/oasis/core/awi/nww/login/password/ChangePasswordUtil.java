/*
 * Issues, emails and checks six-character confirmation codes for a password change, keeping each
 * user's code state as one JSON object in the user preference named by CHANGE_PASSWORD_DATA.
 * sendChangePasswordEmail and resendChangePasswordEmail write a fresh object through setToken
 * (code, zero attempts, creation time, status NEW) and mail the code. validateToken later reads
 * that object, sets its StatusCode to COMPLETE, TIMEFAIL or RESET or counts a wrong attempt, then
 * saves it. Both writers commit through the APIContext's user context, so each change is visible
 * to the next request.
 */
package ingen.oasis.core.awi.nww.login.password;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.CHSC_USERPREFERENCES;

import java.security.SecureRandom;
import java.sql.Connection;
import java.util.Date;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

/**
 * The confirmation codes of a password change, kept like the two factor codes: one user
 * preference per user holds the code, its creation time, the wrong attempts and its status.
 * A code is good for MAX_MINUTES and MAX_ATTEMPTS wrong entries.
 */
public class ChangePasswordUtil
{
    /**
     * CHANGE_PASSWORD_DATA names the preference row, and TOKEN, TIME and ATTEMPTS are keys inside
     * its JSON. NEW, COMPLETE, RESET and TIMEFAIL are values stored under the literal key
     * StatusCode. USED, SUCCESS, TRYAGAIN and FAIL are only returned by validateToken, never
     * stored.
     */
    static final String CHANGE_PASSWORD_DATA = "CHANGE_PASSWORD_DATA",
        CHANGE_PASSWORD_TOKEN = "CHANGE_PASSWORD_TOKEN",
        CHANGE_PASSWORD_TIME = "CHANGE_PASSWORD_TIME",
        CHANGE_PASSWORD_ATTEMPTS = "CHANGE_PASSWORD_ATTEMPTS",
        CHANGE_PASSWORD_NEW = "CHANGE_PASSWORD_NEW",
        CHANGE_PASSWORD_COMPLETE = "CHANGE_PASSWORD_COMPLETE",
        CHANGE_PASSWORD_USED = "CHANGE_PASSWORD_USED",
        CHANGE_PASSWORD_RESET = "CHANGE_PASSWORD_RESET",
        CHANGE_PASSWORD_SUCCESS = "CHANGE_PASSWORD_SUCCESS",
        CHANGE_PASSWORD_TRYAGAIN = "CHANGE_PASSWORD_TRYAGAIN",
        CHANGE_PASSWORD_FAIL = "CHANGE_PASSWORD_FAIL",
        CHANGE_PASSWORD_TIMEFAIL = "CHANGE_PASSWORD_TIMEFAIL";

    /**
     * The count is compared after it is incremented, so the fifth wrong entry is the one that sets
     * RESET.
     */
    final static int MAX_ATTEMPTS = 5;

    /**
     * Used both for expiry in isExpired and in the text of the code email, so the two stay in
     * step.
     */
    final static int MAX_MINUTES = 5;

    final static int TOKEN_LENGTH = 6;

    /**
     * With 36 symbols over six positions there are 36^6 = 2,176,782,336 possible codes.
     */
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

    static ChangePasswordUtil one;

    public static ChangePasswordUtil getInstance()
    {
        if (one == null)
        {
            one = new ChangePasswordUtil();
        }
        return one;
    }

    /**
     * Makes a new confirmation code for the user, replacing any earlier one, and emails it.
     */
    public boolean sendChangePasswordEmail(APIContext ctx, String strUserID, String strEmailAddress, String strFullName) throws Exception
    {
        String strToken = generateToken();
        // Replaces the whole stored object, so a user at RESET, TIMEFAIL or COMPLETE starts again
        // with a new code and zero attempts.
        setToken(ctx, strUserID, strToken);
        return sendToken(ctx, strToken, strEmailAddress, strFullName);
    }

    /**
     * Sends the user's code again while it is new and within its time; otherwise makes a new one.
     */
    public boolean resendChangePasswordEmail(APIContext ctx, String strUserID, String strEmailAddress, String strFullName) throws Exception
    {
        JObject jToken = getToken(ctx.getConnection(), strUserID);
        String strToken = (jToken == null) ? null : jToken.getStringForKey(CHANGE_PASSWORD_TOKEN);
        // When jToken is null, strToken is null too, so the blank test short-circuits before
        // jToken is read. A code whose status is not NEW, or that is past MAX_MINUTES, is replaced
        // rather than resent.
        if (NString.blank(strToken) || !NString.equals(jToken.getStringForKey("StatusCode"), CHANGE_PASSWORD_NEW) || isExpired(jToken))
        {
            strToken = generateToken();
            setToken(ctx, strUserID, strToken);
        }
        // A reused code keeps its original creation time, so resending it does not extend how long
        // it is valid.
        return sendToken(ctx, strToken, strEmailAddress, strFullName);
    }

    /**
     * Checks an entered code against the user's code: CHANGE_PASSWORD_SUCCESS once, then
     * CHANGE_PASSWORD_USED; a wrong code counts an attempt (CHANGE_PASSWORD_TRYAGAIN) until
     * MAX_ATTEMPTS have been used (CHANGE_PASSWORD_RESET); an old code gives
     * CHANGE_PASSWORD_TIMEFAIL; no code at all CHANGE_PASSWORD_FAIL.
     */
    public String validateToken(String strToken, APIContext ctx, String strUserID) throws Exception
    {
        Connection conn = ctx.getConnection();
        CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, CHANGE_PASSWORD_DATA);
        // A missing row, an empty value or a blank entry fails at once, without counting an
        // attempt or saving anything.
        if (userPref == null || NString.blank(userPref.getVarValue()) || NString.blank(strToken))
        {
            return CHANGE_PASSWORD_FAIL;
        }
        JObject jToken = new JObject(userPref.getVarValue());
        String strStatus = NString.trim(jToken.getStringForKey("StatusCode"));
        String strResult;
        // The status is checked before the code, so once RESET or TIMEFAIL is stored, even the
        // right code returns that status until setToken writes a new object.
        if (NString.equals(strStatus, CHANGE_PASSWORD_RESET) || NString.equals(strStatus, CHANGE_PASSWORD_TIMEFAIL))
        {
            return strStatus;
        }
        else if (NString.equals(strStatus, CHANGE_PASSWORD_COMPLETE))
        {
            return CHANGE_PASSWORD_USED;
        }
        else if (NString.equals(strToken.trim(), NString.trim(jToken.getStringForKey(CHANGE_PASSWORD_TOKEN))))
        {
            // A matching code that is past its time is stored as TIMEFAIL, so later checks stop at
            // the status test above.
            boolean bExpired = isExpired(jToken);
            strResult = bExpired ? CHANGE_PASSWORD_TIMEFAIL : CHANGE_PASSWORD_SUCCESS;
            jToken.set("StatusCode", bExpired ? CHANGE_PASSWORD_TIMEFAIL : CHANGE_PASSWORD_COMPLETE);
        }
        else
        {
            // Example: with 4 attempts stored, a wrong entry makes 5, which is not below
            // MAX_ATTEMPTS, so RESET is both returned and stored.
            int nAttempts = jToken.getIntegerForKey(CHANGE_PASSWORD_ATTEMPTS) + 1;
            jToken.set(CHANGE_PASSWORD_ATTEMPTS, nAttempts);
            if (nAttempts < MAX_ATTEMPTS)
            {
                strResult = CHANGE_PASSWORD_TRYAGAIN;
            }
            else
            {
                strResult = CHANGE_PASSWORD_RESET;
                jToken.set("StatusCode", CHANGE_PASSWORD_RESET);
            }
        }
        // Only the match and mismatch branches reach this save; the early returns leave the row as
        // it was.
        userPref.setVarValue(jToken.getJSON());
        userPref.save(conn);
        ctx.getUserContext().commit();
        return strResult;
    }

    /**
     * How many wrong codes the user may still enter before the account is locked.
     */
    public String getNumberOfRemainingAttempts(APIContext ctx, String strUserID) throws Exception
    {
        JObject jToken = getToken(ctx.getConnection(), strUserID);
        // With no stored code this counts zero attempts and gives 5. After 3 wrong entries it
        // gives 2, and after 5 it gives 0 with the plural text.
        int nRemaining = MAX_ATTEMPTS - ((jToken == null) ? 0 : jToken.getIntegerForKey(CHANGE_PASSWORD_ATTEMPTS));
        if (nRemaining == 1)
        {
            return "1 attempt remaining before user account is locked.";
        }
        return nRemaining + " attempts remaining before user account is locked.";
    }

    public boolean sendFailedChangePassword(APIContext ctx, String strUserID, String strEmailAddress, String strFullName) throws Exception
    {
        return send(ctx, strEmailAddress, "Your OASIS Account - Failed Password Change",
                strFullName + ",\n\nThe confirmation code for changing your OASIS password was entered wrongly " + MAX_ATTEMPTS + " times on "
                + DateUtil.getHumanReadableDateTimeTimeZone(new Date()) + ", so your account has been locked.\n\n"
                + "Contact an OASIS admin to unlock your account.\n");
    }

    public boolean sendSuccessfulChangePassword(APIContext ctx, String strUserID, String strEmailAddress, String strFullName) throws Exception
    {
        return send(ctx, strEmailAddress, "Your OASIS Account - Password Changed",
                strFullName + ",\n\nThe password of your OASIS account was changed on " + DateUtil.getHumanReadableDateTimeTimeZone(new Date()) + ".\n\n"
                + "If you did not change it, contact an OASIS admin at once.\n");
    }

    private boolean sendToken(APIContext ctx, String strToken, String strEmailAddress, String strFullName) throws Exception
    {
        return send(ctx, strEmailAddress, "Your OASIS Password Change Confirmation Code",
                strFullName + ",\n\nYour confirmation code is " + strToken + "\n\nThe code is valid for " + MAX_MINUTES + " minutes.\n");
    }

    private boolean send(APIContext ctx, String strEmailAddress, String strSubject, String strText) throws Exception
    {
        SMessage msg = new SMessage();
        // The From address is set only when one is configured; otherwise the message is built
        // without it.
        String strFrom = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(ctx.getUserContext());
        if (strFrom != null) msg.setFrom(new SAddress(strFrom));
        msg.addTo(new SAddress(strEmailAddress));
        msg.setSubject(strSubject);
        msg.setContent("text/plain", strText);
        return EmailSenderFactory.getInstance().getConfiguredSenderForNotifications(ctx.getUserContext()).send(msg);
    }

    private void setToken(APIContext ctx, String strUserID, String strToken) throws Exception
    {
        Connection conn = ctx.getConnection();
        CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, CHANGE_PASSWORD_DATA);
        if (userPref == null)
        {
            userPref = new CHSC_USERPREFERENCES();
            userPref.setUserID(strUserID);
            userPref.setVarName(CHANGE_PASSWORD_DATA);
        }
        JObject jToken = new JObject();
        jToken.set(CHANGE_PASSWORD_TOKEN, strToken);
        jToken.set(CHANGE_PASSWORD_ATTEMPTS, 0);
        // Stored in the database standard format so that isExpired can parse it back with
        // parseToDatabaseStandard.
        jToken.set(CHANGE_PASSWORD_TIME, DateUtil.getDatabaseStandard(new Date(), true));
        jToken.set("StatusCode", CHANGE_PASSWORD_NEW);
        userPref.setVarValue(jToken.getJSON());
        userPref.save(conn);
        ctx.getUserContext().commit();
    }

    private JObject getToken(Connection conn, String strUserID) throws Exception
    {
        CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, CHANGE_PASSWORD_DATA);
        // Returns null for no row or an empty value, which the callers treat as having no code.
        if (userPref == null || NString.blank(userPref.getVarValue()))
        {
            return null;
        }
        return new JObject(userPref.getVarValue());
    }

    private boolean isExpired(JObject jToken)
    {
        String strTime = jToken.getStringForKey(CHANGE_PASSWORD_TIME);
        // A missing time counts as expired. Otherwise the code stays valid while its creation time
        // and now are within MAX_MINUTES of each other.
        return NString.blank(strTime) || !DateUtil.withinMinutes(MAX_MINUTES, DateUtil.parseToDatabaseStandard(strTime), new Date());
    }

    private static String generateToken()
    {
        StringBuilder sb = new StringBuilder(TOKEN_LENGTH);
        for (int i = 0; i < TOKEN_LENGTH; i++)
        {
            sb.append(TOKEN_CHARS.charAt(TOKEN_RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return sb.toString();
    }
}
