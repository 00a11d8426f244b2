/*
 * One search hit: a transaction, sub-transaction or attachment identified by type, DBID, ID, sub
 * ID and attachment ID, with a weight and a text describing what matched. Hits come from a result
 * set, from loaded records or from copies. They can be turned into a URI or into a database object
 * loaded lazily from the object type registry. Attachment and sub-transaction hits can be nested
 * under a parent hit.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.types.IOasisObjectType;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class Match
{
  protected int nTransactionType;
  protected String strTransactionDBID;
  protected int nTransactionID;
  protected int nTransactionSubID;
  protected int nAttachmentID;
  protected double dWeight;
  protected String strMatch;

  DBObject dbo;
  List<Match> alAttachment;
  List<Match> alSub;

  /**
   * The attachment ID is excluded, so an attachment hit has the same key as its parent
   * transaction.
   */
  public String getTransactionKey()
  {
    return nTransactionType + ":" + strTransactionDBID + ":" + nTransactionID + ":" + nTransactionSubID;
  }

  public boolean isAttachment()
  {
    return nAttachmentID > 0;
  }

  protected Match()
  {
  }

  /**
   * With bAsAttachment false, the attachment ID stays 0 and the cached object and child lists are
   * not copied, so the copy stands for the parent transaction itself.
   */
  public Match(Match m, boolean bAsAttachment)
  {
    this.nTransactionType = m.nTransactionType;
    this.strTransactionDBID = m.strTransactionDBID;
    nTransactionID = m.nTransactionID;
    nTransactionSubID = m.nTransactionSubID;
    if(bAsAttachment)
    {
      this.nAttachmentID = m.nAttachmentID;
      this.dbo = m.dbo;
      this.alAttachment = m.alAttachment;
      this.alSub = m.alSub;
    }
    dWeight = m.dWeight;
    strMatch = m.strMatch;
  }

  public Match(HeaderRecord h)
  {
    this.nTransactionType = h.getMyType();
    this.strTransactionDBID = h.getDBID();
    nTransactionID = h.getMyID();
    nTransactionSubID = -1;
    nAttachmentID = -1;
    dbo = (DBObject)h;
    // A weight of -1 marks a hit built from a record rather than from a scored search row.
    dWeight = -1f;
    strMatch = "";
  }

  public Match(CHSC_PROJECTBIDPACKAGE h)
  {
    // The bid package's project and package IDs fill the transaction and sub-transaction slots.
    this.nTransactionType = 12;
    this.strTransactionDBID = h.getDBID();
    nTransactionID = h.getProjectID();
    nTransactionSubID = h.getPackageID();
    nAttachmentID = -1;
    dbo = h;
    dWeight = -1f;
    strMatch = "";
  }

  /**
   * Reads columns in a fixed order: type, DBID, ID, sub ID, attachment ID, weight, then
   * nAttributes text columns. Null texts are skipped, so "a", null, "b" gives "a, b", and all
   * nulls leave the match text null.
   */
  public Match(ResultSet rset, int nAttributes)
    throws SQLException
  {
    int nCol = 1;

    nTransactionType = rset.getInt(nCol++);
    strTransactionDBID = NString.trim(rset.getString(nCol++));
    nTransactionID = rset.getInt(nCol++);
    nTransactionSubID = rset.getInt(nCol++);
    nAttachmentID = rset.getInt(nCol++);

    this.dWeight = rset.getDouble(nCol++);

    for(int n = 0; n < nAttributes; n++)
    {
      String strT = rset.getString(nCol++);
      if(strT != null)
      {
        if(strMatch != null)
          strMatch += ", " + strT;
        else
          strMatch = strT;
      }
    }
  }

  public String getURI()
  {
    String strURI = null;

    String strTransaction = ObjectTypeRegistry.getInstance().getURI(nTransactionType,
      strTransactionDBID, nTransactionID, nTransactionSubID);
    if(!NString.isBlank(strTransaction))
    {
      // An attachment URI is a file download link that embeds the transaction URI. If the
      // attachment type or its URI is missing, the "Unknown" fallback is used.
      if(isAttachment())
      {
        IOasisObjectType type = ObjectTypeRegistry.getInstance().getOasisAttachmentObjectType(nTransactionType);
        if(type != null)
        {
          String strAttachment = type.getURI(strTransactionDBID, nTransactionID, nAttachmentID);
          if(!NString.isBlank(strAttachment))
            strURI = "?GetFile=AttachmentsGF&Transaction=" + strTransaction + ":" + strAttachment;
        }
      }
      else
        strURI = strTransaction;
    }

    if(strURI == null)
      strURI = "Unknown: " + nTransactionType + ", " + strTransactionDBID + ", " + nTransactionID
        + ", " + nTransactionSubID;

    return strURI;
  }

  public DBObject getDBO(UserContext context)
    throws Exception
  {
    // Loaded once and cached, picking the attachment or the transaction lookup by whether the
    // attachment ID is positive.
    if(dbo == null)
    {
      if(nAttachmentID > 0)
        dbo = ObjectTypeRegistry.getInstance().getAttachmentDBO(context, nTransactionType,
          strTransactionDBID, nTransactionID, nTransactionSubID, nAttachmentID);
      else
        dbo = ObjectTypeRegistry.getInstance().getDBO(context, nTransactionType, strTransactionDBID, nTransactionID,
          nTransactionSubID);
    }

    return dbo;
  }

  public DBObject getRelatedDBO(UserContext context)
    throws Exception
  {
    // Always loads the transaction, ignoring any attachment ID, and does not cache the result.
    return ObjectTypeRegistry.getInstance().getDBO(context, nTransactionType, strTransactionDBID, nTransactionID,
        nTransactionSubID);
  }

  public String getMatch()
  {
    return strMatch;
  }

  public void setMatch(String text)
  {
    this.strMatch = text;
  }

  public double getWeight()
  {
    return this.dWeight;
  }

  // Adds to the current weight
  public void setWeight(double weight)
  {
    // This is how repeated hits on the same key build up their score in MatchList.merge.
    this.dWeight += weight;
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

  public void print()
  {
    System.out.println(getURI() + ", w=" + dWeight + ", m=" + strMatch);
  }

  public List<Match> getAttachments()
  {
    return alAttachment;
  }

  public void addAttachment(Match m)
  {
    // The list is created on first use, so getAttachments returns null until something is added.
    if(alAttachment == null)
      alAttachment = new ArrayList<Match>();
    alAttachment.add(m);
  }

  public List<Match> getSubTransactions()
  {
    return alSub;
  }

  public void addSubTransaction(Match m)
  {
    if(alSub == null)
      alSub = new ArrayList<Match>();
    alSub.add(m);
  }
}
