/*
 * Gathers the searchable text of one document, such as a transaction, sub-transaction or
 * attachment, and pushes it to the text index server. Callers add raw text and keyword values into
 * one JSON object, then call save. save posts the keywords with the document signature to the
 * IndexPut API and fails unless the reply's Message is "Ok". After a successful post, it records
 * the document's update date in a TRANSACTION_SEARCH_TRIGGER row. The cached signature doubles as
 * a first-save flag, so the order of calls in save matters.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.interapp.folio.FolioSession;

import istad.chs.UserContext;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.util.Debug;
import norian.util.NString;

public class DocumentHistogram
{
  int nTransactionType;
  String strTransactionDBID;
  int nTransactionID;
  int nTransactionSubID;
  int nAttachmentID;
  Date dateUpdate;
  TRANSACTION_SEARCH_TRIGGER tr;
  JObject joKeywords = new JObject();
  String strSignature;

  public DocumentHistogram(int nTransactionType, String strTransactionDBID, Date dateUpdate)
  {
    this.nTransactionType = nTransactionType;
    this.strTransactionDBID = strTransactionDBID;
    // IDs not supplied by a constructor are -1, matching the "use -1 if not known" columns of the
    // trigger table.
    this.nTransactionID = -1;
    this.nTransactionSubID = -1;
    this.nAttachmentID = -1;
    this.dateUpdate = dateUpdate;
  }

  public DocumentHistogram(int nTransactionType, String strTransactionDBID, int nTransactionID,
    Date dateUpdate)
  {
    this.nTransactionType = nTransactionType;
    this.strTransactionDBID = strTransactionDBID;
    this.nTransactionID = nTransactionID;
    this.nTransactionSubID = -1;
    this.nAttachmentID = -1;
    this.dateUpdate = dateUpdate;
  }

  public DocumentHistogram(int nTransactionType, String strTransactionDBID, int nTransactionID,
    int nAttachmentID, Date dateUpdate)
  {
    this.nTransactionType = nTransactionType;
    this.strTransactionDBID = strTransactionDBID;
    this.nTransactionID = nTransactionID;
    this.nTransactionSubID = -1;
    this.nAttachmentID = nAttachmentID;
    this.dateUpdate = dateUpdate;
  }

  public DocumentHistogram(int nTransactionType, String strTransactionDBID, int nTransactionID,
    int nTransactionSubID, int nAttachmentID, Date dateUpdate)
  {
    this.nTransactionType = nTransactionType;
    this.strTransactionDBID = strTransactionDBID;
    this.nTransactionID = nTransactionID;
    this.nTransactionSubID = nTransactionSubID;
    this.nAttachmentID = nAttachmentID;
    this.dateUpdate = dateUpdate;
  }

  /**
   * True until getSignature has run once, because that call caches the signature.
   */
  boolean isFirstCall()
  {
    return strSignature == null;
  }

  // Text search reference document signature
  String getSignature()
  {
    // Built once and cached. IDs of zero or below are left out, so type 3, DBID " AB ", ID 17, sub
    // ID 2 and attachment 5 give "3:AB:17:2:5", while sub ID -1 and attachment -1 give "3:AB:17".
    if(strSignature == null)
    {
      strSignature = getTransactionType() + ":" + NString.trim(getTransactionDBID()) + ":"
        + getTransactionID();

      if(getTransactionSubID() > 0)
        strSignature += ":" + getTransactionSubID();

      if(getAttachmentID() > 0)
        strSignature += ":" + getAttachmentID();
    }

    return strSignature;
  }

  /**
   * Same as the signature but without the attachment ID and never cached, so all attachments of
   * one transaction share this value.
   */
  String getTransactionSignature()
  {
    String strTS = getTransactionType() + ":" + NString.trim(getTransactionDBID()) + ":"
      + getTransactionID();

    if(getTransactionSubID() > 0)
      strTS += ":" + getTransactionSubID();

    return strTS;
  }

  public void addRawText(UserContext context, String strText)
    throws Exception
  {
    if(!isCurrent(context))
    {
      // Successive calls are joined with newlines into the single "rawtext" entry.
      String strRawText = joKeywords.getStringForKey("rawtext");
      if(strRawText == null)
        strRawText = strText;
      else
        strRawText += "\n" + strText;

      joKeywords.set("rawtext", strRawText);
    }
  }

  public void addKeyword(UserContext context, String strKeyword, String strText)
    throws Exception
  {
    if(!isCurrent(context))
    {
      // Each keyword maps to an array, and repeated values are appended rather than replaced.
      JArray ja = joKeywords.getArrayForKey(strKeyword);
      if(ja == null)
      {
        ja = new JArray();
        joKeywords.set(strKeyword, ja);
      }

      ja.add(strText);
    }
  }

  public boolean isCurrent(UserContext context) throws Exception
  {
    // Always false, so addRawText and addKeyword always record their input.
    return false;
  }

  public void save(UserContext context)
    throws Exception
  {
    // A histogram with no text or keywords posts nothing and writes no trigger row.
    if(joKeywords.getSize() > 0)
    {
      // Lets the index link each entry back to its parent transaction, including attachment
      // entries.
      addKeyword(context, "TransactionSignature", getTransactionSignature());

      String strBaseURL = FolioSession.getInstance().getBaseURL();
      String strSessionID = FolioSession.getInstance().getSessionID(context);
      JSONPost post = new JSONPost(strBaseURL + "/API?ajax=IndexPut");
      JObject jo = new JObject();
      // Reset is read before getSignature caches the signature on the next line, so the first save
      // sends true and later saves of this instance send false; swapping the two lines would
      // always send false.
      jo.set("Reset",  isFirstCall());
      jo.set("Signature", getSignature());
      jo.set("SessionID", strSessionID);
      jo.set("DBID", context.getDBID());
      jo.set("LastUpdate", true);
      jo.set("Keywords", joKeywords);
      try
      {
        jo = post.postWithJsonConentType(jo);
      }
      catch(Exception ex)
      {
        // The request is logged before rethrowing so that a failed post can be traced.
        Debug.getInstance().log("request: " + jo);
        throw ex;
      }
      // Any reply other than Message "Ok" is treated as failure, and the trigger row is then left
      // untouched.
      if(!NString.equals(jo.getStringForKey("Message"), "Ok"))
        throw new Exception("Server error: " + jo);

      // The trigger row is reused across saves of the same histogram, and a document indexed
      // before gets its stored row back.
      if(tr == null)
        tr = TRANSACTION_SEARCH_TRIGGER.get(context.getAnyConnection(), this);
      if(tr == null)
        tr = new TRANSACTION_SEARCH_TRIGGER(context, this);
      // The trigger row stores this histogram's update date, so a later run can compare it against
      // the transaction.
      tr.setLastUpdateDate(dateUpdate);

      tr.save(context.getAnyConnection());
    }
  }

  public int getTransactionType()
  {
    return nTransactionType;
  }

  public String getTransactionDBID()
  {
    return strTransactionDBID;
  }

  public int getTransactionID()
  {
    return nTransactionID;
  }

  public int getTransactionSubID()
  {
    return nTransactionSubID;
  }

  public int getAttachmentID()
  {
    return nAttachmentID;
  }

  public Date getUpdateDate()
  {
    return dateUpdate;
  }
}
