/*
 * Holds the conversation usage report's parameters, answers keyed lookups for the view, and builds
 * the usage models. setURI reads user, timeframe, display flags, skip count and data type from a
 * URI and turns the timeframe text into a Timeframe. getUsageModel and getUsageDetailModel build
 * their models once from those fields and the context, so setContext and setURI must come first.
 * The getURIString methods rebuild the current query with one parameter replaced. Blank flag
 * strings default to "true" and a blank timeframe to "Previous 12 Months"; the getters write these
 * defaults back into the fields.
 */
package ingen.oasis.conversations.awi.usage;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ConversationsUsageSource implements IControlData, ActionListener
{
    UserContext              context;
    String                   strMessage;
    private String           strSelectedUser;
    private String           strSelectedTimeframe;
    private String           strIsFullnameSelected;
    private String           strIsActiveUsersSelected;
    /**
     * Page size handed to the detail model; nSkip sets where that page starts.
     */
    int nMaxReturn = 100;
    //used to skip first n records
    int nSkip;
    /**
     * Replaced or set to the previous 12 months by setURI; the models take whatever value it holds
     * when they are first built.
     */
    Timeframe timeframe = new Timeframe();
    private String valueKey;
    String strURI;
    private String           strShowCsrRole;
    private String           strShowQuoterRole;
    private String           strShowSalesRole;

    @Override
    public void setContext(UserContext uc)
    {
        this.context = uc;
    }
    @Override
    public UserContext getContext()
    {
        return this.context;
    }
    @Override
    public void setURI(String uri) throws Exception
    {
        URIToObject uto = new URIToObject(uri);
        // Parameters are read before the timeframe is examined, so the timeframe getter sees the
        // value from this URI.
        setURIElements(uto);
        if(this.getStrSelectedTimeframe()!=null)
        {
            // A comma marks a "month name, year" value: the month name gives 3 for March, and
            // MONTH is set to 2 because Calendar months count from zero.
            if(this.getStrSelectedTimeframe().contains(","))
            {
                //seems the timeframe selected is a single month
                String[] timeFrames = NString.splitBy(this.getStrSelectedTimeframe(), ',');
                int month = getMonth( timeFrames[0]);
                int year = getYear(timeFrames[1]);
                Calendar cal = Calendar.getInstance();
                // The day is set to 1 before the month, so a current day such as the 31st cannot
                // roll a shorter month over into the next one.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.YEAR, year );
                Date startDate= DateUtil.getMonthStart( cal.getTime());
                Date endDate= DateUtil.getMonthEnd (cal.getTime());
                timeframe = new Timeframe();
                timeframe.setStartDate( startDate);
                timeframe.setEndDate( endDate);
            }else
            {               
                // Any other text is parsed by the Timeframe constructor as a named range.
                timeframe = new Timeframe(this.getStrSelectedTimeframe());
            }
                
        }
        else 
        {
            timeframe.setPreviousNMonths(12);
        }
        this.strURI = uri;
    }
    private void setURIElements(URIToObject uto){
        strSelectedUser=uto.getURIElementAfter("User");
        this.strSelectedTimeframe=uto.getURIElementAfter("Timeframe");
        this.strIsFullnameSelected=uto.getURIElementAfter("IsFullnameSelected");
        this.strIsActiveUsersSelected=uto.getURIElementAfter("isActiveUsersSelected");
        this.strShowCsrRole       = uto.getURIElementAfter("isShowCsrRole");
        this.strShowQuoterRole      = uto.getURIElementAfter("isShowQuoterRole");
        this.strShowSalesRole      = uto.getURIElementAfter("isShowSalesRole");
        // The skip count feeds the detail model's paging.
        this.nSkip = norian.math.Integer.parse(uto.getURIElementAfter("Skip"));
        this.valueKey = uto.getURIElementAfter("dataType");
    }

    /**
     * Starts with the page ID and appends User when set, then each flag except the excluded one,
     * so the caller can append its own value for it. Flags pass through their getters, so blank
     * ones come out as "true".
     */
    private String getUriForAllBesidesOne(String excluded){
        String strR = getPageID();
        if(this.getStrSelectedUser()!=null) strR+="&User="+this.getStrSelectedUser();
        if(!NString.equals(excluded, "Timeframe"))
            strR+="&Timeframe="+this.getStrSelectedTimeframe();
        if(!NString.equals(excluded, "IsFullnameSelected"))
            strR+="&IsFullnameSelected="+this.getStrIsFullnameSelected();
        if(!NString.equals(excluded, "isActiveUsersSelected"))
            strR+="&isActiveUsersSelected="+this.getStrIsActiveUsersSelected();
        if(!NString.equals(excluded, "isShowCsrRole"))
            strR+="&isShowCsrRole="+this.getStrShowCsrRole();
        if(!NString.equals(excluded, "isShowQuoterRole"))
            strR+="&isShowQuoterRole="+this.getStrShowQuoterRole();
        if(!NString.equals(excluded, "isShowSalesRole"))
            strR+="&isShowSalesRole="+this.getStrShowSalesRole();
        return strR;

    }
    public String getURIStringTimeframe(String value){
        // For example, getURIStringTimeframe("X") with no user and default flags gives
        // "ConversationsUsage&IsFullnameSelected=true&isActiveUsersSelected=true&isShowCsrRole=true&isShowQuoterRole=true&isShowSalesRole=true&Timeframe=X".
        return getUriForAllBesidesOne("Timeframe")+"&Timeframe="+value;
    }
    public String getURIStringIsFullnameSelected(String value){
        return getUriForAllBesidesOne("IsFullnameSelected")+"&IsFullnameSelected="+value;
    }
    public String getURIStringIsActiveUsersSelected(String value){
        return getUriForAllBesidesOne("isActiveUsersSelected")+"&isActiveUsersSelected="+value;
    }
    public String getURIStringIsShowCsrRole(String value){
        return getUriForAllBesidesOne("isShowCsrRole")+"&isShowCsrRole="+value;
    }
    public String getURIStringIsShowQuoterRole(String value){
        return getUriForAllBesidesOne("isShowQuoterRole")+"&isShowQuoterRole="+value;
    }
    public String getURIStringIsShowSalesRole(String value){
        return getUriForAllBesidesOne("isShowSalesRole")+"&isShowSalesRole="+value;
    }
    public String getPageID()
    {
            return "ConversationsUsage";
    }
    public String getURIPrev() throws Exception{
            String uri=null;

            return uri;
    }
    public String getURINext() throws Exception{
            String uri=null;
            return uri;
    }

    public Timeframe getTimeframe(){
        return this.timeframe;
    }
    //Repeat for show inactive users
    public String getStrIsActiveUsersSelected(){
        // A blank value becomes "true", so only users marked active are shown unless the URI says
        // otherwise.
        if(NString.blank(strIsActiveUsersSelected)) strIsActiveUsersSelected = "true";
        return strIsActiveUsersSelected;
    }
    public boolean isActiveUsersSelected(){
        // Any value other than exactly "true" counts as false.
        return NString.equals(getStrIsActiveUsersSelected(), "true");
    }
      public void setIsActiveUsersSelected(String strIsActiveUsersSelected){
        this.strIsActiveUsersSelected = strIsActiveUsersSelected;
    }

    @Override
    public String getURI(){
        return strURI;
    }

    UsageModel model;

    /**
     * Built on the first call only. Later setURI calls do not rebuild the model, so parameters
     * must be set before the first request.
     */
    public UsageModel getUsageModel() throws Exception{
        if(model==null){
            this.model = new UsageModel();
            this.model.setTimeframe(timeframe);
            this.model.setIsActiveUsersSelected(isActiveUsersSelected());
            this.model.setIsFullnameSelected(isFullnameSelected());
            this.model.setIsShowCsrRole(isShowCsrRole());
            this.model.setIsShowQuoterRole(isShowQuoterRole());
            this.model.setIsShowSalesRole(isShowSalesRole());
            this.model.refresh(context);
        }
    return model;
    }

    public DIRModelTotals getUsageModelTotals () throws Exception{
        // Wraps the same cached model, so totals match the rows.
        return new DIRModelTotals(getUsageModel());
    }

    UsageDetailModel modelDetail = null;

    public UsageDetailModel getUsageDetailModel() throws Exception{
        if(modelDetail==null){

            // The selected value is tried as a full name first, then through getUser with the same
            // string.
            CHSC_USERS user = CHSC_USERS.getUserByFullName(context, getStrSelectedUser());
            if(user==null)
                user = CHSC_USERS.getUser(context, getStrSelectedUser());

            // fall back to the raw selected value when no user matches
            String strUserID;
            if(user!=null) strUserID = user.getUserID();
            else strUserID = getStrSelectedUser();
            this.modelDetail = new UsageDetailModel();
            this.modelDetail.setUserID(strUserID);
            this.modelDetail.setTimeframe(timeframe);
            // Returns at most nMaxReturn rows, starting after nSkip rows.
            this.modelDetail.setMaxReturn(nMaxReturn);
            this.modelDetail.setSkip(nSkip);
            this.modelDetail.setValueKey(valueKey);
            this.modelDetail.refresh(context);
        }
        return modelDetail;
    }

    @Override
    public Object getValue(String key, int row){
        Object value=null;
        try{
            if(key!=null) switch(key){
                case "Message"            : value = strMessage; break;
                case "SelectedTimeframe"  : value = this.getStrSelectedTimeframe(); break;
                case "SelectedUser"       : value = CHSC_USERS.getUserFullName(context, getStrSelectedUser());break;
                case "UsageDetailModel"   : value = getUsageDetailModel(); break;
                // Uses the row to pick the conversation from the detail model.
                case "conversationUri": value = getConversationUri(this.context, getUsageDetailModel(), row); break;
                case "DisplayFullname"    :value = NString.getCamelCase(this.getStrIsFullnameSelected()); break;
                case "SelectedValueKey"     :value = getUsageDetailModel().valueKey; break;
                case "DisplayInactiveUsers": {
                    // The view's flag is the inverse of the active-only setting: "True" means
                    // inactive users are shown.
                    if(isActiveUsersSelected()) value = "False"; else value = "True";
                }break;
                case "ShowCsrRole"        : {
                    if(isShowCsrRole()) value = "True"; else value = "False";
                }break;
                case "ShowQuoterRole"        : {
                    if(isShowQuoterRole()) value = "True"; else value = "False";
                }break;
                case "ShowSalesRole"        : {
                    if(isShowSalesRole()) value = "True"; else value = "False";
                }break;
            }
        }catch(Exception ex){ Debug.getInstance().log(ex);};
        return value;
    }
    @Override
    public void setValue(String key, int row, Object value){
        // No keys are handled, so every call is ignored.
        if(key!=null) switch(key){
        }
    }
    @Override
    public void actionPerformed(ActionEvent event){
        if(event!=null){
            try{
                // No commands are handled. A null action command makes the String switch throw a
                // NullPointerException, which is caught and logged.
                switch(event.getActionCommand()){
                }
            }
            catch(Exception ex){Debug.getInstance().log(ex);}
        }
    }

    //------------------------------
    //Small helper methods
     private int getMonth(String fullMonthName)
    {
        for (Month  mon : Month.values()) 
        {
            // Only full standalone month names in the default locale match; anything else returns
            // -1.
            String   monthName = mon.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault());
            if( monthName.equals( fullMonthName.trim()))
            {
                return mon.getValue();
            }
        }
        return  -1;
    }
    private int getYear(String year)
    {
       // Non-numeric text throws NumberFormatException, which leaves setURI by its throws clause.
       return Integer.parseInt(year.trim());
    }
    private Object getConversationUri(UserContext context, UsageDetailModel usageDetailModel, int row)
    {
        // Columns 11, 12 and 13 are read as the conversation ID, its database ID and a transaction
        // URI; the casts fail if those columns hold other types.
        int conversationID = (Integer) usageDetailModel.getValueAt(row, 11);
        String converastionDBID = (String) usageDetailModel.getValueAt(row, 12);
        String transacitonUri = (String)usageDetailModel.getValueAt(row, 13);
        StringBuilder uri = new StringBuilder();
        // For example, database ID "D" and ID 42 give "D:42".
        uri.append(converastionDBID).
                append(":").
                append(conversationID);
        // With transaction URI "T" the result is
        // "ProjectConversationsIndex:T#/phase/conversations/D:42". With a blank one it is
        // "ConversationsHomeIndex#/user/conversations/D:42".
        if(!NString.isBlank(transacitonUri))
        {
            return "ProjectConversationsIndex:"+transacitonUri +"#/phase/conversations/" + uri.toString();
        }
        else
        {
            return  "ConversationsHomeIndex#/user/conversations/" + uri.toString();
        }   
    }
    public String getStrIsFullnameSelected(){
        // Same default-to-"true" rule as the active-users flag; full names are shown unless the
        // URI says otherwise.
        if(NString.blank(strIsFullnameSelected)) strIsFullnameSelected = "true";
        return strIsFullnameSelected;
    }
    public boolean isFullnameSelected(){
        return NString.equals(getStrIsFullnameSelected(), "true");
    }
    public void setStrIsFullnameSelected(String strIsFullnameSelected) {
        this.strIsFullnameSelected = strIsFullnameSelected;
    }

    public String getStrSelectedUser(){
        return strSelectedUser;
    }
    public String getStrSelectedTimeframe(){
        // The default timeframe string is what setURI then passes to the Timeframe constructor.
        if(NString.blank(strSelectedTimeframe)) strSelectedTimeframe = "Previous 12 Months";
        return strSelectedTimeframe;
    }
    public String getStrShowCsrRole()
    {
        // Each role flag defaults to "true", so all three roles show until the URI turns one off.
        if(NString.blank(strShowCsrRole)) strShowCsrRole = "true";
        return strShowCsrRole;
    }
    public void setStrShowCsrRole(String strShowCsrRole)
    {
        this.strShowCsrRole = strShowCsrRole;
    }
    public boolean isShowCsrRole()
    {
        return NString.equals(getStrShowCsrRole(), "true");
    }
    public String getStrShowQuoterRole()
    {
        if(NString.blank(strShowQuoterRole)) strShowQuoterRole = "true";
        return strShowQuoterRole;
    }
    public void setStrShowQuoterRole(String strShowQuoterRole)
    {
        this.strShowQuoterRole = strShowQuoterRole;
    }
    public boolean isShowQuoterRole()
    {
        return NString.equals(getStrShowQuoterRole(), "true");
    }
    public String getStrShowSalesRole()
    {
        if(NString.blank(strShowSalesRole)) strShowSalesRole = "true";
        return strShowSalesRole;
    }
    public void setStrShowSalesRole(String strShowSalesRole)
    {
        this.strShowSalesRole = strShowSalesRole;
    }
    public boolean isShowSalesRole()
    {
        // Like the other role checks, only the exact string "true" enables the role.
        return NString.equals(getStrShowSalesRole(), "true");
    }
   
}
