package ingen.oasis.core.awi.nww.login.twofactor;

import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.ws.NESAccount;
import norian.io.TempFile;
import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.JSSP;
import norian.web.widgets.PageContext;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * The Two Factor Util handles all tasks within the Two Factor Authentication.
 * 
 * That includes validating tokens, reset tokens, sending emails, generating
 * database entries, pre-authentication checking, getting and retrieving strings, etc.
 * 
 * A shared instance of this class is available through getInstance().
 */
public class TwoFactorUtil
{
    /**
     * J Object key for two factor operation.
     */
    static final String TWO_FACTOR = "TWO_FACTOR",
    
        /**
         * Name of the user preference holding the two factor data.
         */
        TWO_FACTOR_DATA = "TWO_FACTOR_DATA",
        
        /**
         * J Object key for token value.
         */
        TWO_FACTOR_TOKEN = "TWO_FACTOR_TOKEN",
        
        /**
         * J Object key for the destination URI.
         */
        TWO_FACTOR_DESTINATION = "TWO_FACTOR_DESTINATION",
        
        /**
         * J Object key for database time.
         */
        TWO_FACTOR_TIME = "TWO_FACTOR_TIME",
        
        /**
         * J Object key for reset token.
         */
        TWO_FACTOR_RESET_TOKEN = "TWO_FACTOR_RESET_TOKEN",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_USED = "TWO_FACTOR_USED",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_NEW = "TWO_FACTOR_NEW",
        
        /**
         * The status of the two factor is complete.
         */
        TWO_FACTOR_COMPLETE = "TWO_FACTOR_COMPLETE",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_RESET = "TWO_FACTOR_RESET",
        
        /**
         * J Object key for the number of attempts.
         */
        TWO_FACTOR_ATTEMPTS = "TWO_FACTOR_ATTEMPTS",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_SUCCESS = "TWO_FACTOR_SUCCESS",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_TRYAGAIN = "TWO_FACTOR_TRYAGAIN",
        
        /**
         * The status of the two factor.
         */
        TWO_FACTOR_FAIL = "TWO_FACTOR_FAIL",
        
        /**
         * The status of the two factor has expired.
         */
        TWO_FACTOR_TIMEFAIL = "TWO_FACTOR_TIMEFAIL";
    
    /**
     * Strings for mailbox identification.
     */
    private static final String strHost = "http://203.0.113.11",
            strCode = "YOUR_NES_ACCOUNT_CODE",
            strMailBox = "O4Alerts";
    
    /**
     * The maximum amount of tries allowed before reset.
     */
    final static int MAX_ATTEMPTS = 5;
    
    /**
     * The maximum amount of minutes before expiration.
     */
    final static int MAX_MINUTES = 5;
    
    /**
     * The length of the token.
     */
    final static int TOKEN_LENGTH = 6;
    
    /**
     * The length of the reset token.
     */
    final static int RESET_TOKEN_LENGTH = 12;
    
    /**
     * Characters used for the token.
     */
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    
    /**
     * Characters used for the reset token.
     */
    private static final String RESET_TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    
    /**
     * Random source for generating tokens.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
    
    /**
     * Generates a random string from the given characters.
     * 
     * @param strChars The characters to choose from
     * @param nLength The length of the string
     * @return The generated string
     */
    private static String generateToken(String strChars, int nLength)
    {
        // Each character is drawn on its own from the given alphabet using SecureRandom. For
        // example, a 6-character token from the 36-character TOKEN_CHARS has 36^6, about 2.18
        // billion, possible values.
        StringBuilder sb = new StringBuilder(nLength);
        for (int i = 0; i < nLength; i++)
        {
            sb.append(strChars.charAt(TOKEN_RANDOM.nextInt(strChars.length())));
        }
        return sb.toString();
    }
    
    /**
     * The shared instance of the class in runtime.
     */
    static TwoFactorUtil auth;
    
    /**
     * Get the shared instance of this class.
     * <p>
     * Returns the shared instance if it's set
     * and creates a new one if it isn't.
     * </p>
     * @return The shared instance of this class
     */
    public static TwoFactorUtil getInstance()
    {
        if (auth == null)
        {
            auth = new TwoFactorUtil();
        }
        
        return auth;
    }

    /**
     * Validates the token submission and gives the amount of allowed attempts.
     * <p>
     * Takes the token submission and gives the amount of allowed attempts
     * at logging-in for the user account. 
     * </p>
     * 
     * @param strToken The entered token
     * @param context The context of the user
     * @return String enumerated string for TWO_FACTOR status
     * 
     * @throws Exception If an error occurs
     */
    public String validateToken(String strToken, UserContext context) throws Exception
    {
        CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
        if (userPref != null && !NString.blank(userPref.getVarValue()) && !NString.blank(strToken))
        {
            JObject jToken = new JObject(userPref.getVarValue());
            String strAuth = jToken.getStringForKey("StatusCode");
            // check if a reset is still pending
            switch(strAuth.trim())
            {
                case TwoFactorUtil.TWO_FACTOR_RESET:
                {
                    return TwoFactorUtil.TWO_FACTOR_RESET;
                }
                // token was already used
                case TwoFactorUtil.TWO_FACTOR_COMPLETE:
                {
                    return TwoFactorUtil.TWO_FACTOR_USED;
                }
                // previous login attempt has expired
                case TwoFactorUtil.TWO_FACTOR_TIMEFAIL:
                {
                    return TwoFactorUtil.TWO_FACTOR_TIMEFAIL;
                }
                default:
                {
                    String strAuthToken = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_TOKEN);
                    
                    // The submitted token and the stored token are both trimmed before comparing,
                    // so surrounding whitespace in either never causes a mismatch. A match with a
                    // blank stored time falls through and returns TWO_FACTOR_FAIL without saving
                    // anything.
                    if (NString.equals(strToken.trim(), strAuthToken.trim()))
                    {
                        Date dateNow = new Date();
                        
                        String strTimePref = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_TIME);
                        
                        if (!NString.blank(strTimePref))
                        {
                            Date dateThen = DateUtil.parseToDatabaseStandard(strTimePref);

                            // if checking for validity was within 5 minutes, then it is ok
                            // else it is expired
                            if (DateUtil.withinMinutes(TwoFactorUtil.MAX_MINUTES, dateThen, dateNow))
                            {   
                                // change status to complete at this point and save
                                jToken.set("StatusCode", TwoFactorUtil.TWO_FACTOR_COMPLETE);
                                userPref.setVarValue(jToken.getJSON());
                                userPref.save(context.getAnyConnection());
                                context.commit();
                                return TwoFactorUtil.TWO_FACTOR_SUCCESS;
                            }
                            else
                            {
                                // mark the token as expired
                                jToken.set("StatusCode", TwoFactorUtil.TWO_FACTOR_TIMEFAIL);
                                userPref.setVarValue(jToken.getJSON());
                                userPref.save(context.getAnyConnection());
                                context.commit();
                                return TwoFactorUtil.TWO_FACTOR_TIMEFAIL;
                            }
                        }

                    }
                    else
                    {
                        int nAttempts = jToken.getIntegerForKey(TwoFactorUtil.TWO_FACTOR_ATTEMPTS);

                        // The stored count starts at 0 and goes up by one per wrong entry, so five
                        // wrong entries return TWO_FACTOR_TRYAGAIN and the sixth moves the record
                        // to TWO_FACTOR_RESET. A wrong entry never touches StatusCode or the
                        // stored time while attempts remain.
                        if (nAttempts < TwoFactorUtil.MAX_ATTEMPTS)
                        {
                            nAttempts++;
                            jToken.set(TwoFactorUtil.TWO_FACTOR_ATTEMPTS, nAttempts);
                            userPref.setVarValue(jToken.getJSON());
                            userPref.save(context.getAnyConnection());
                            context.commit();
                            return TwoFactorUtil.TWO_FACTOR_TRYAGAIN;
                        }
                        else
                        {
                            // The count is set to -1 at the same time as the status becomes
                            // TWO_FACTOR_RESET. Until a new token is written, the switch above
                            // returns TWO_FACTOR_RESET before this counter is read again.
                            jToken.set(TwoFactorUtil.TWO_FACTOR_ATTEMPTS, -1);
                            // changed the status of the two factor so reset is required
                            jToken.set("StatusCode", TwoFactorUtil.TWO_FACTOR_RESET);
                            userPref.setVarValue(jToken.getJSON());
                            userPref.save(context.getAnyConnection());
                            context.commit();
                            return TwoFactorUtil.TWO_FACTOR_RESET;
                        }
                    }
                }
            }
            
        }
        
        // A missing preference, an empty stored value or a blank submitted token all end here as
        // TWO_FACTOR_FAIL. Nothing is saved in these cases, so the attempt count does not change.
        return TwoFactorUtil.TWO_FACTOR_FAIL;
    }
    
    /**
     * Validates the reset token submission and gives the status.
     * <p>
     * Takes the reset token submission and gives the status
     * of a usual two factor token allowing the user to log-in. 
     * </p>
     * 
     * @param strToken The entered token
     * @param context The context of the user
     * @return boolean If the two factor is reset
     * 
     * @throws Exception If an error occurs
     */
    public boolean validateResetToken(String strToken, UserContext context) throws Exception
    {
        CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
        if (userPref != null && !NString.blank(userPref.getVarValue()) && !NString.blank(strToken))
        {
            JObject jToken = new JObject(userPref.getVarValue());
            String strAuth = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_RESET_TOKEN);
            // The reset token is compared exactly, with no trimming. This check does not change
            // the stored status or the attempt count.
            return NString.equals(strAuth, strToken);
        }
        
        return false;
    }
    
    /**
     * Set the authorization token.
     * <p>
     * Set the authorization token for a specific user. Creates the
     * preference if the user has none yet.
     * </p>
     * @param strToken The generated token for authorization
     * @param context The context of the user
     * @throws Exception The error when an exception occurs
     */
    private void setAuthorizationToken(String strToken, UserContext context) throws Exception
    {
        if (context != null && !NString.blank(context.getUserID()))
        {
            CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
            
            if (userPref == null)
            {
                userPref = new CHSC_USERPREFERENCES();
                userPref.setVarName(TwoFactorUtil.TWO_FACTOR_DATA);
                userPref.setUserID(context.getUserID());
            }
            
            // A new JObject replaces the whole stored value. This drops any destination URI and
            // reset token saved earlier, sets attempts to 0 and sets the status to TWO_FACTOR_NEW.
            // Code that runs setDestinationURI must therefore call it after this method, or the
            // URI is lost.
            JObject jToken = new JObject();
            jToken.set(TwoFactorUtil.TWO_FACTOR_TOKEN, strToken);
            jToken.set(TwoFactorUtil.TWO_FACTOR_ATTEMPTS, 0);
            // The creation time is stored in the database standard format, because validateToken
            // and tokenIsExpired parse it back with parseToDatabaseStandard.
            jToken.set(TwoFactorUtil.TWO_FACTOR_TIME, DateUtil.getDatabaseStandard(new Date(), true));
            jToken.set("StatusCode", TwoFactorUtil.TWO_FACTOR_NEW);
            userPref.setVarValue(jToken.getJSON());
            userPref.save(context.getAnyConnection());
            context.commit();
        }
    }
    
    /**
     * Sends the email with the template prepared.
     * <p>
     * Sends a properly generated email for two factor authentication
     * using the JSSP template and some other data such as token and
     * other strings.
     * </p>
     * 
     * @param context The context of the user
     * @param pc The current page context
     * 
     * @return boolean If the email successfully sent
     * @throws Exception The error when an exception occurs
     */
    public boolean sendTwoFactorEmail(UserContext context, PageContext pc) throws Exception
    {
        try (UserContext contextT = context.startTransaction())
        {
            if (contextT != null)
            {
                contextT.getUser().setContext(contextT);
                String strToken = generateToken(TwoFactorUtil.TOKEN_CHARS, TwoFactorUtil.TOKEN_LENGTH);
                String strSubjectLine = "Your OASIS Login Verification Code";
                String strFullName = contextT.getUser().getFullName();

                // The token is saved before the email is built. If sending then fails, the stored
                // token has still been replaced, and any token sent earlier no longer matches.
                this.setAuthorizationToken(strToken, contextT);
                
                JSSP jssp = new JSSP(this.getClass(),"TwoFactorAuthentication.jsp");
                jssp.setVariable("token", strToken);
                jssp.setVariable("strSubjectLine", strSubjectLine);
                jssp.setVariable("strFullName", strFullName);
                jssp.setVariable("imageURL", "data:image/png;base64, " + this.getImageURLString());

                SMessage msg = new SMessage();
                msg.setSubject(strSubjectLine);
                msg.setContent("text/html", jssp.process());
                // The address is looked up with the outer context, not contextT, and this holds
                // for every mail method here.
                msg.addTo(new SAddress(EmailSenderFactory.getInstance().getConfiguredEmailAddress(context)));

                NESAccount act = new NESAccount();
                act.setCode(TwoFactorUtil.strCode);
                act.setMailBox(strMailBox);
                act.setIdentityClass(TwoFactorUtil.class);
                return act.send(msg);
            }
        }
        catch (Exception ex)
        {
            // Exceptions are rethrown unchanged. The catch block adds no handling beyond what the
            // try-with-resources already does.
            throw ex;
        }
        
        // This is reached only when startTransaction returns null.
        return false;
    }
    
    /**
     * Sets the desired destination URI for the user.
     * <p>
     * Sets the desired URI destination for the user after two factor authentication
     * is complete.
     * </p>
     * @param strURI The desired URI
     * @param context The context of the user
     * @throws Exception If an SQL error occurs.
     */
    public void setDestinationURI(String strURI, UserContext context) throws Exception
    {
        if (context != null && !NString.blank(context.getUserID()))
        {
            CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
            
            if (userPref != null)
            {
                // The stored value is parsed without a blank check. This differs from
                // validateToken, which skips an empty value.
                JObject jToken = new JObject(userPref.getVarValue());         
                jToken.set(TwoFactorUtil.TWO_FACTOR_DESTINATION, strURI);
                userPref.setVarValue(jToken.getJSON());
                userPref.save(context.getAnyConnection());
                context.commit();
            }
        }
    }
    
    /**
     * Gets the desired destination URI for the user.
     * <p>
     * Gets the desired URI destination for the user after two factor authentication
     * is complete. Uses preference and user variable to store this value.
     * </p>
     * @param context The context of the user
     * @return The desired destination URI
     * @throws Exception If an SQL error occurs.
     */
    public String getDestinationURI(UserContext context) throws Exception
    {
        if (context != null)
        {
            CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
            
            if (userPref != null)
            {
                JObject jToken = new JObject(userPref.getVarValue());
                
                if (!NString.blank(jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_DESTINATION)))
                {
                    return jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_DESTINATION);
                }
            }
        }
        
        // This is the fallback destination when no preference exists or no destination was stored.
        return "UI?PageID=Home";
    }
    
    /**
     * Sends an email that says there was a successful log-in.
     * <p>
     * Sends a properly generated email that informs the user that
     * there was a successful log-in. Uses the JSSP to generate
     * the template.
     * </p>
     * 
     * @param context The context of the user
     * @param pc The current page context
     * 
     * @return boolean If the email was successfully sent
     * @throws Exception The error for when an exception occurs
     */
    public boolean sendSuccessfulLogin(UserContext context, PageContext pc) throws Exception
    {
        if (context != null && pc != null)
        {
            context.getUser().setContext(context);
            String strSubjectLine = "Your OASIS Account - Successful Log-in";
            String strFullName = context.getUser().getFullName();
            
            
            JSSP jssp = new JSSP(this.getClass(),"TwoFactorSuccessfulLogin.jsp");
            jssp.setVariable("strSubjectLine", strSubjectLine);
            jssp.setVariable("strFullName", strFullName);
            jssp.setVariable("strTodayDate", DateUtil.getHumanReadableDateTimeTimeZone(new Date()));
            jssp.setVariable("strIPAddress", pc.getRemoteAddr());
            jssp.setVariable("strPlatform", pc.getDevice());
            try
            {
                jssp.setVariable("strBrowser", pc.getBrowserType());
            }
            catch(Exception ex)
            {
                jssp.setVariable("strBrowser", "Unknown");
            }
            jssp.setVariable("imageURL", "data:image/png;base64, " + this.getImageURLString());
            
            SMessage msg = new SMessage();
            msg.setSubject(strSubjectLine);
            msg.setContent("text/html", jssp.process());
            msg.addTo(new SAddress(EmailSenderFactory.getInstance().getConfiguredEmailAddress(context)));
            
            NESAccount act = new NESAccount();
            act.setCode(TwoFactorUtil.strCode);
            act.setMailBox(strMailBox);
            act.setIdentityClass(TwoFactorUtil.class);
            return act.send(msg);
        }
        
        return false;
    }
    
    /**
     * Sends an email that there was 5 failed log-in attempts.
     * 
     * @param context The user's context
     * @param pc The current page context
     * 
     * @return boolean if the email was sent
     * @throws Exception the error for when an exception occurs
     */
    public boolean sendFailedLoginAttempts(UserContext context, PageContext pc) throws Exception
    {
        if (context != null && pc != null)
        {
            context.getUser().setContext(context);
            String strSubjectLine = "Your OASIS Account - Failed Log-in Attempts";
            String strFullName = context.getUser().getFullName();
            String strGeneratedString = generateToken(TwoFactorUtil.RESET_TOKEN_CHARS, TwoFactorUtil.RESET_TOKEN_LENGTH);
            
            CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
            
            if (userPref != null)
            {
                JObject jToken = new JObject(userPref.getVarValue());
                // A new reset token replaces any earlier one, so links from older failed-attempt
                // emails stop matching validateResetToken. The resend method reuses the stored
                // token instead, so that earlier links keep working.
                jToken.set(TwoFactorUtil.TWO_FACTOR_RESET_TOKEN, strGeneratedString);
                userPref.setVarValue(jToken.getJSON());
                userPref.save(context.getAnyConnection());
                context.commit();

                
                JSSP jssp = new JSSP(this.getClass(), "TwoFactorFailedLoginAttempts.jsp");
                jssp.setVariable("strSubjectLine", strSubjectLine);
                jssp.setVariable("strFullName", strFullName);
                jssp.setVariable("strTodayDate", DateUtil.getHumanReadableDateTimeTimeZone(new Date()));
                // The reset link is the current request URL with the reset token added as a query
                // parameter.
                jssp.setVariable("strResetLink", pc.getRequestURL() + "?PageID=TwoFactorAuthentication&Reset=" + strGeneratedString);
                jssp.setVariable("imageURL", "data:image/png;base64, " + this.getImageURLString());

                SMessage msg = new SMessage();
                msg.setSubject(strSubjectLine);
                msg.setContent("text/html", jssp.process());
                msg.addTo(new SAddress(EmailSenderFactory.getInstance().getConfiguredEmailAddress(context)));

                NESAccount act = new NESAccount();
                act.setCode(TwoFactorUtil.strCode);
                act.setMailBox(strMailBox);
                act.setIdentityClass(TwoFactorUtil.class);
                return act.send(msg);
            }
        }
        return false;
    }
    
    /**
     * Resends an email that there was 5 failed log-in attempts.
     * Lets there be multiple emails that have the same link.
     * 
     * @param context The user's context
     * @param pc The current page context
     * 
     * @return boolean if the email was sent
     * @throws Exception the error for when an exception occurs
     */
    public boolean resendFailedLoginAttempts(UserContext context, PageContext pc) throws Exception
    {
        if (context != null && pc != null)
        {
            context.getUser().setContext(context);
            String strSubjectLine = "Your OASIS Account - Failed Log-in Attempts";
            String strFullName = context.getUser().getFullName();
            String strGeneratedString;
            
            CHSC_USERPREFERENCES userPref = this.getTokenPreference(context);
            
            if (userPref != null)
            {
                JObject jToken = new JObject(userPref.getVarValue());
                strGeneratedString = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_RESET_TOKEN);
                // If no reset token has been stored yet, nothing is sent and the method returns
                // false, because a reset token is never created here.
                if (!NString.blank(strGeneratedString))
                {
                    JSSP jssp = new JSSP(this.getClass(), "TwoFactorFailedLoginAttempts.jsp");
                    jssp.setVariable("strSubjectLine", strSubjectLine);
                    jssp.setVariable("strFullName", strFullName);
                    jssp.setVariable("strTodayDate", DateUtil.getHumanReadableDateTimeTimeZone(new Date()));
                    jssp.setVariable("strResetLink", pc.getRequestURL() + "?PageID=TwoFactorAuthentication&Reset=" + strGeneratedString);
                    jssp.setVariable("imageURL", "data:image/png;base64, " + this.getImageURLString());
                    
                    SMessage msg = new SMessage();
                    msg.setSubject(strSubjectLine);
                    msg.setContent("text/html", jssp.process());
                    msg.addTo(new SAddress(EmailSenderFactory.getInstance().getConfiguredEmailAddress(context)));
                    
                    NESAccount act = new NESAccount();
                    act.setCode(TwoFactorUtil.strCode);
                    act.setMailBox(strMailBox);
                    act.setIdentityClass(TwoFactorUtil.class);
                    return act.send(msg);
                }
            }
        }
        
        return false;
    }
    
    /**
     * Resends the email informing the user of a new token.
     * 
     * @param context The context of the user
     * @param pc The current page context
     * 
     * @return boolean If the email successfully sent
     * @throws Exception If an exception occurs
     */
    public boolean resendTwoFactorEmail(UserContext context, PageContext pc) throws Exception
    {
        try (UserContext contextT = context.startTransaction())
        {
            if (contextT != null)
            {
                contextT.getUser().setContext(contextT);
                // The existing token is read through the outer context, while any new token is
                // written through contextT.
                String strToken = this.getTwoFactorToken(context);
                
                // An existing token that is still valid is sent again unchanged. Its creation time
                // is not refreshed, so the MAX_MINUTES window keeps counting from when it was
                // first created.
                if (NString.blank(strToken))
                {
                    strToken = generateToken(TwoFactorUtil.TOKEN_CHARS, TwoFactorUtil.TOKEN_LENGTH);
                    this.setAuthorizationToken(strToken, contextT);
                }
                // if it is expired, make a new one
                else if (tokenIsExpired(strToken, contextT))
                {
                    strToken = generateToken(TwoFactorUtil.TOKEN_CHARS, TwoFactorUtil.TOKEN_LENGTH);
                    this.setAuthorizationToken(strToken, contextT);
                }
                
                String strSubjectLine = "Your OASIS Login Verification Code";
                String strFullName = contextT.getUser().getFullName();

                
                
                JSSP jssp = new JSSP(this.getClass(),"TwoFactorAuthentication.jsp");
                jssp.setVariable("token", strToken);
                jssp.setVariable("strSubjectLine", strSubjectLine);
                jssp.setVariable("strFullName", strFullName);
                jssp.setVariable("imageURL", "data:image/png;base64, " + this.getImageURLString());

                SMessage msg = new SMessage();
                msg.setSubject(strSubjectLine);
                msg.setContent("text/html", jssp.process());
                msg.addTo(new SAddress(EmailSenderFactory.getInstance().getConfiguredEmailAddress(context)));

                NESAccount act = new NESAccount();
                act.setCode(TwoFactorUtil.strCode);
                act.setMailBox(strMailBox);
                act.setIdentityClass(TwoFactorUtil.class);
                return act.send(msg);
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        
        return false;
    }
    
    
    
    /**
     * Gets the name of a data string.
     * 
     * @return String The name of the data string
     */
    public String getTwoFactorDataString()
    {
        return TwoFactorUtil.TWO_FACTOR_DATA;
    }
    
    /**
     * Gets the name of constant reset string.
     * 
     * @return String The name of the constant reset string
     */
    public String getTwoFactorResetString()
    {
        return TwoFactorUtil.TWO_FACTOR_RESET;
    }
    
    /**
     * Gets the name of the completion of two factor.
     * 
     * @return String The name of completion string
     */
    public String getTwoFactorCompleteString()
    {
        return TwoFactorUtil.TWO_FACTOR_COMPLETE;
    }
    
    /**
     * This method will retrieve the user's reset token.
     * <p>
     * This method will check if there is already a user reset token. If there is, then
     * it will return that value, else it will return a null object.
     * </p>
     * 
     * @return The reset token for the user
     */
    public CHSC_USERPREFERENCES getTokenPreference(UserContext context)
    {
        // Each lookup opens its own transaction. Any failure is logged and reported as null, which
        // callers treat the same as having no preference.
        try (UserContext uContext = context.startTransaction())
        {
            return CHSC_USERPREFERENCES.getPreference(uContext.getAnyConnection(), uContext.getUserID(), TwoFactorUtil.TWO_FACTOR_DATA);
        } 
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
       return null;
    }
    
    /**
     * This method creates a token and sets the name of the data string.
     * 
     * @param context The user's context
     * 
     * @return CHSC_USERPREFERENCES the resetToken
     */
    public CHSC_USERPREFERENCES createTokenPreference(UserContext context)
    {
        // This saves a preference with no value. Callers above that parse the value without a
        // blank check would receive an empty string.
        try (UserContext uContext = context.startTransaction())
        {
            CHSC_USERPREFERENCES resetToken = new CHSC_USERPREFERENCES();
            resetToken.setUserID(uContext.getUserID());
            resetToken.setVarName(TwoFactorUtil.TWO_FACTOR_DATA);
            resetToken.save(uContext.getAnyConnection());
            uContext.commit();
            return resetToken;
        } 
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        
        return null;
    }
    
    /**
     * Returns whether the user is two-factor or not.
     * <p>
     * Returns whether the user is two factor or not. Also checks if the global
     * two factor property is on or not.
     * <p>
     * @param context The context of the user
     * @return boolean If two-factor is enabled
     */
    public boolean isTwoFactorAuthenticate(UserContext context)
    {
        try
        {
            // The global setting is checked first. If looking up either setting throws, the error
            // is logged and two-factor is treated as off.
            if (context.getUser().isGlobalTwoFactor(context))
            {
                return true;
            }

            return context.getUser().isTwoFactor(context);
            
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        
        return false;

    }
    
    /**
     * Get the database token for a given user.
     * <p>
     * Get the database token for a given user. Will check within the user preferences for
     * the user by means of one preference.
     * </p>
     * @param context The context of the user
     * @return String The token for the given user
     * 
     * @throws Exception If an error occurs
     */
    public String getTwoFactorToken(UserContext context) throws Exception
    {
        // This returns an empty string, never null, when there is no preference, no stored value
        // or no token.
        String strToken = "";
        
        CHSC_USERPREFERENCES pref = this.getTokenPreference(context);
        
        if (pref != null && !NString.blank(pref.getVarValue()))
        {
            JObject jObj = new JObject(pref.getVarValue());
            if (!NString.blank(jObj.getStringForKey(TwoFactorUtil.TWO_FACTOR_TOKEN)))
            {
                strToken = jObj.getStringForKey(TwoFactorUtil.TWO_FACTOR_TOKEN);

            }
        }
        
        return strToken;
    }
    
    /**
     * Gets a base 64 encoded PNG logo.
     * 
     * @return The base64 encoded logo.
     */
    public String getImageURLString()
    {
        String strURL = "";
        
        try
        {
            // The resource is transcoded from SVG to a 255 by 127 PNG. The background is fully
            // transparent, because the alpha byte in the 0x00FFFFFF colour is 0. The result is
            // Base64-encoded for inline use in the email image data URI.
            InputStream is = oasis4.getInstance().getResourceAsStream("OASIS_SIGNATURE_LOGO");

            if (is != null)
            {
                PNGTranscoder transcoder = new PNGTranscoder();
                transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, 255f);
                transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, 127f);
                transcoder.addTranscodingHint(PNGTranscoder.KEY_BACKGROUND_COLOR, new Color(0x00FFFFFF,true));
                transcoder.addTranscodingHint(PNGTranscoder.KEY_FORCE_TRANSPARENT_WHITE, Boolean.TRUE);

                TranscoderInput in = new TranscoderInput(is);
                // The PNG is written to a temp file first, so that its length is known when the
                // byte array is sized for reading it back.
                File fileTemp = TempFile.createTempFile("OASIS_SIGNATURE_LOGO.png");
                try (FileOutputStream fileOutputStream = new FileOutputStream(fileTemp))
                {
                    TranscoderOutput out = new TranscoderOutput(fileOutputStream);

                    transcoder.transcode(in, out);
                }

                try (FileInputStream fileInputStreamReader = new FileInputStream(fileTemp))
                {
                    // A single read call fills the buffer, and the file's length, cast to int,
                    // decides the array size.
                    byte[] bytes = new byte[(int)fileTemp.length()];
                    fileInputStreamReader.read(bytes);
                    strURL += new String(Base64.getEncoder().encode(bytes), "UTF-8");
                }
            }
        }
        catch(Exception ex)
        {
           Debug.getInstance().log(ex);
        }

        // On any error this returns an empty string, which leaves the data URI in the email with
        // no image data.
        return strURL;
    }
    
    /**
     * Returns whether the token has expired or not.
     * 
     * @param strToken The token to check
     * @param contextT The user's context
     * 
     * @return boolean Whether it has expired or not.
     * @throws Exception If an exception occurs
     */
    private boolean tokenIsExpired(String strToken, UserContext contextT) throws Exception
    {
        boolean bExpired = false; 
        CHSC_USERPREFERENCES userPref = this.getTokenPreference(contextT);
        if (userPref != null && !NString.blank(userPref.getVarValue()) && !NString.blank(strToken))
        {
            JObject jToken = new JObject(userPref.getVarValue());
            String strAuthToken = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_TOKEN);
            // Expiry is reported only when the given token matches the stored one and a time was
            // stored. In every other case this returns false.
            if (NString.equals(strToken.trim(), strAuthToken.trim()))
            {
                Date dateNow = new Date();
                
                String strTimePref = jToken.getStringForKey(TwoFactorUtil.TWO_FACTOR_TIME);
                
                if (!NString.blank(strTimePref))
                {
                    Date dateThen = DateUtil.parseToDatabaseStandard(strTimePref);
                    
                    // if checking for validity was within 5 minutes, then it is ok
                    // else it is expired
                    if (!DateUtil.withinMinutes(TwoFactorUtil.MAX_MINUTES, dateThen, dateNow))
                    {
                        bExpired = true;
                    }
                }

            }
        }
        
        return bExpired;
    }
    
}
