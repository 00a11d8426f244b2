/*
 * Backs an attachments usage page. setURI reads the chosen user, timeframe, page offset and
 * record-type flags, and the getters lazily build a summary UsageModel and a per-user
 * UsageDetailModel from that state. setURI must run before either model is first requested,
 * because each model is built once and then reused. The previous and next links step the offset by
 * nMaxReturn and keep the user and timeframe.
 */
package ingen.oasis.attachments.awi.usage;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import norian.util.Debug;

public class AttachmentsUsageSource
  implements IControlData, ActionListener
{
  UserContext context;
  String strMessage;
  String strSelectedUser;
  String strSelectedTimeframe;
  /**
   * Page size, and also the step used by the previous and next links.
   */
  int nMaxReturn = 100;
  /**
   * Offset of the first detail row, read from Skip.
   */
  int nSkip;
  Timeframe timeframe = new Timeframe();
  /**
   * Record-type flags, parsed from the same URI in setURI.
   */
  Selections sel = new Selections();
  UsageModel model;
  
  public Selections getSelections()
  {
    return this.sel;
  }
  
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
  public void setURI(String uri)
    throws Exception
  {
    URIToObject uto = new URIToObject(uri);
    this.strSelectedUser = uto.getURIElementAfter("User");
    this.strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
    this.nSkip = norian.math.Integer.parse(uto.getURIElementAfter("Skip"));
    
    // The flags are parsed first so that, when no timeframe is given, the defaults below can
    // overwrite them.
    this.sel.setURI(uri);
    if (this.strSelectedTimeframe != null)
    {
      this.timeframe = new Timeframe(this.strSelectedTimeframe);
    }
    else
    {
      // With no Timeframe in the URI, the page falls back to the last six months with only orders
      // shown, whatever Show flags the URI carried.
      this.timeframe.setPreviousNMonths(6);
      this.sel.setShowContacts(false);
      this.sel.setShowCustomers(false);
      this.sel.setShowInvoices(false);
      this.sel.setShowManufacturers(false);
      this.sel.setShowOrders(true);
      this.sel.setShowProjects(false);
      this.sel.setShowQuotes(false);
      this.sel.setShowSamples(false);
      this.sel.setShowSubmittals(false);
    }
  }
  
  /**
   * Gives a link to the previous page only when the current page is not the first. A
   * previous offset of zero or less drops Skip, for example Skip 100 with page size 100 links to
   * the first page.
   */
  public String getURIPrev()
    throws Exception
  {
    String uri = null;
    if (this.nSkip > 0)
    {
      int nPrev = this.nSkip - this.nMaxReturn;
      if (nPrev > 0) {
        uri = "AttachmentsUsageDetail&Timeframe=" + this.strSelectedTimeframe + "&User=" + this.strSelectedUser + "&Skip=" + nPrev;
      } else {
        uri = "AttachmentsUsageDetail&Timeframe=" + this.strSelectedTimeframe + "&User=" + this.strSelectedUser;
      }
    }
    return uri;
  }
  
  public String getURINext()
    throws Exception
  {
    String uri = null;
    // This call builds and refreshes the detail model if that has not happened yet. A full page is
    // taken as a sign that more rows may follow; for example, Skip 0 with 100 rows gives a link
    // with Skip 100.
    if (getUsageDetailModel().isHitMax())
    {
      int nPrev = this.nSkip + this.nMaxReturn;
      uri = "AttachmentsUsageDetail&Timeframe=" + this.strSelectedTimeframe + "&User=" + this.strSelectedUser + "&Skip=" + nPrev;
    }
    return uri;
  }
  
  public Timeframe getTimeframe()
  {
    return this.timeframe;
  }
  
  @Override
  public String getURI()
  {
    return null;
  }
  
  public UsageModel getUsageModel()
    throws Exception
  {
    if (this.model == null)
    {
      // Timeframe and selections are set before refresh, which reads them. A later setURI replaces
      // the timeframe object, but a model already built keeps the old one.
      this.model = new UsageModel();
      this.model.setTimeframe(this.timeframe);
      this.model.setSelections(this.sel);
      this.model.refresh(this.context);
    }
    return this.model;
  }
  
  public DIRModelTotals getUsageModelTotals()
    throws Exception
  {
    // A new totals object is made on each call, over the one cached model.
    return new DIRModelTotals(getUsageModel());
  }
  
  /**
   * Per-user detail model, built once by getUsageDetailModel.
   */
  UsageDetailModel modelDetail = null;
  
  public UsageDetailModel getUsageDetailModel()
    throws Exception
  {
    if (this.modelDetail == null)
    {
      // The selected user is tried as a full name first, then as a user ID. If neither matches,
      // the raw string is used as the ID.
      CHSC_USERS user = CHSC_USERS.getUserByFullName(this.context, this.strSelectedUser);
      if (user == null) {
        user = CHSC_USERS.getUser(this.context, this.strSelectedUser);
      }
      String strUserID;
      if (user != null) {
        strUserID = user.getUserID();
      } else {
        strUserID = this.strSelectedUser;
      }
      this.modelDetail = new UsageDetailModel();
      this.modelDetail.setUserID(strUserID);
      this.modelDetail.setTimeframe(this.timeframe);
      // Page size and offset are passed so the model covers only the current page.
      this.modelDetail.setMaxReturn(this.nMaxReturn);
      this.modelDetail.setSkip(this.nSkip);
      this.modelDetail.refresh(this.context);
    }
    return this.modelDetail;
  }
  
  @Override
  public Object getValue(String key, int index)
  {
    // Unknown or null keys, and any exception while building a model, give null; the index is not
    // used.
    Object result = null;
    try
    {
      if (key != null) {
        switch (key)
        {
        case "Message": 
          result = this.strMessage;
          break;
        case "SelectedUser": 
          result = this.strSelectedUser;
          break;
        case "SelectedTimeframe": 
          result = this.timeframe.getTimeframeString();
          break;
        case "UsageDetailModel": 
          result = getUsageDetailModel();
        }
      }
    }
    catch (Exception ex)
    {
      // The exception is logged rather than thrown, so a failed refresh shows as a missing value
      // on the page.
      Debug.getInstance().log(ex);
    }
    return result;
  }
  
  @Override
  public void setValue(String key, int index, Object value)
  {
    if (key != null) {
      switch (key)
      {
      default: 
        break;
      }
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent ae)
  {
    if (ae != null) {
      try
      {
        switch (ae.getActionCommand())
        {
        default: 
          break;
        }
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
  }
}
