/*
 * Takes one base64 chunk of an uploaded file per call, writes it to its own temp file, and records
 * it in the shared FileUploadHandler registry under its FileID. Once the registry holds as many
 * distinct chunk IDs for that FileID as MaxChunks, the chunks are appended in chunk-ID order into
 * a temp file named after the upload and the registry entry is cleared. The assembled file is then
 * saved as a new attachment on the transaction resolved from factoryURI, and hasRules applies or
 * lists the "AttachFile" attachment rules. Each returned object carries a status of Continue, Save
 * Failed or Complete, plus database and usage counters.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.attachments.awi.nww.FileUploadHandler;
import ingen.oasis.attachments.awi.nww.FileUploadObject;
import ingen.oasis.core.awi.nww.APIServlet;
import ingen.oasis.core.system.UserLogin;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.attachments.DefaultAttachmentSource;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.p2p.SessionManager;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.rules.ActionPair;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.Subject;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.DBLogin;
import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class UploadAttachmentByTransaction implements IProcessAPI
{

  public UploadAttachmentByTransaction()
  {
  }

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
  {
    DBObject dbo = null;
    AttachmentDBObject attDBO = null;
    IAttachment att = null;

    // Each parsed query value is URL-decoded again. MaxChunks, ChunkID and FileID must be integer
    // text, or Integer.valueOf throws and the request fails before any chunk is stored.
    String strFactoryURI = Internet.url_decode(ctx.getQueryStringParsed().getValue("factoryURI"));
    String strAttURI = Internet.url_decode(ctx.getQueryStringParsed().getValue("attURI"));
    int nTotalChunks = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("MaxChunks")));
    int nCurrentChunk = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("ChunkID")));
    int nFileID = Integer.valueOf(Internet.url_decode(ctx.getQueryStringParsed().getValue("FileID")));
    String strFileName = Internet.url_decode(ctx.getQueryStringParsed().getValue("fileName"));

    JObject jChunk = jRequest.getObjectForKey("Chunk");
    String strFileData = jChunk.getStringForKey("data");

    File file = null;

    // The data from is in base 64.  I want to create a temp file,
    // and write that data to file.
    if(!NString.blank(strFileData))
    {
      // A payload that starts with the octet-stream data-URL prefix splits into an empty first
      // part and the base64 text, so exactly two parts means the prefix appeared once. Any other
      // shape leaves file null, the chunk is dropped, and the status stays Continue.
      String[] strs = strFileData.split("data:application/octet-stream;base64,");
      if(strs != null && strs.length == 2)
      {
        // Each chunk gets its own unique file in the temp directory
        file = TempFile.createTempFile("chunk", "(" + nCurrentChunk + ")");
        byte[] fileBytes = Base64.getDecoder().decode(strs[1]);
        Files.write(file.toPath(), fileBytes);
      }
    }

    // Now lets see if this is complete or not
    File workingFile = null;
    boolean bComplete = false;
    // I need to make sure I have the chunks in order
    ArrayList<FileUploadObject> objs = null;
    if(file != null)
    {
      // Locking on the handler singleton makes the read, update and store of a FileID's chunk list
      // one step, so two chunks of the same file arriving together do not overwrite each other's
      // entries.
      synchronized(FileUploadHandler.getInstance())
      {
        objs = FileUploadHandler.getInstance().getForFileID(nFileID);
        if(objs == null)
          objs = new ArrayList<FileUploadObject>();
        else
          objs = new ArrayList<FileUploadObject>(objs);

        // A chunk ID that is already present counts as a resend: its entry is pointed at the new
        // temp file and no second entry is added, so the list holds one entry per chunk ID.
        boolean bAdd = true;
        for(FileUploadObject obj: objs)
        {
          if(obj.getChunkID() == nCurrentChunk)
          {
            obj.setFile(file.getAbsolutePath());
            bAdd = false;
          }
        }

        if(bAdd)
        {
          FileUploadObject obj = new FileUploadObject(nCurrentChunk, file.getAbsolutePath());
          objs.add(obj);
        }

        FileUploadHandler.getInstance().setForFileID(nFileID, objs);

        // Completion counts entries, not their IDs. With MaxChunks 3, chunks arriving as 2, 0, 1
        // leave sizes 1, 2, 3, so only the third call assembles the file.
        bComplete = objs.size() == nTotalChunks;
      }
    }


    if(bComplete == true)
    {
      if(!NString.blank(strFileName))
      {
        // Now create the work file with the name
        strFileName = FileName.zapBadCharacters(strFileName);
        // zapBadCharacters cleans the name before the temp file is made. An existing file of that
        // name is deleted and recreated, so the appends below start from an empty file.
        workingFile = TempFile.createTempFile(strFileName);
        if(!workingFile.exists())
          workingFile.createNewFile();
        else
        {
          workingFile.delete();
          workingFile.createNewFile();
        }
      }

      // IDs are visited from 0 up to size-1, so chunk IDs must run from 0 to MaxChunks-1. With
      // three chunks, IDs 0, 1 and 2 are appended in that order, and an ID outside that range is
      // never written. A chunk whose temp file no longer exists is skipped.
      for(int nCurr = 0; nCurr < objs.size(); nCurr++)
      {
        for(FileUploadObject obj: objs)
        {
          if(obj.getChunkID() == nCurr)
          {
            if(obj.getFile().exists()) {
              // The stream is opened in append mode for each chunk, so each write lands after the
              // previous chunk's bytes.
              try(FileOutputStream output = new FileOutputStream(workingFile, true))
              {
                 output.write(Files.readAllBytes(obj.getFile().toPath()));
              }
              break;
            }
          }
        }
      }

      // Once cleared, a later call with the same FileID starts a new chunk list.
      FileUploadHandler.getInstance().clearForFileID(nFileID);

      // Only a transaction object that is an IAttachmentFactory can receive the attachment.
      // Otherwise att stays null and the status becomes Save Failed.
      URIToObject uto = new URIToObject(strFactoryURI);
      dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      CHSC_USERS user = ctx.getUserContext().getUser();

      // now we have our dbo
      if(dbo instanceof IAttachmentFactory)
      {
        IAttachmentFactory fact = (IAttachmentFactory)dbo;

        if(!NString.blank(strFileName))
        {
          // The attachment is made only when this call stored a chunk and the user passes
          // hasAccess with these arguments. The user context is committed right after the save,
          // before rules run.
          if(file != null && user.hasAccess(ctx.getConnection(), 16, 1)) {
            att = fact.newAttachment(ctx.getUserContext());
            att.setDescription(strFileName);
            att.setFileName(strFileName);
            att.setAttachment(workingFile);
            ((DBObject)att).save(ctx.getConnection());
            ctx.getUserContext().commit();
            attDBO = new AttachmentDBObject(dbo);
          }
        }
      }
    }


    JObject jo = new JObject();

    if(bComplete == false)
    {
      jo.set("status", "Continue");
    }
    else if(att == null)
    {
      jo.set("status", "Save Failed");
    }
    else
    {
      workingFile.delete();
      hasRules(ctx, att, dbo, jo);
      jo.set("status", "Complete");
      JTableModel jTable = new JTableModel();
      // Errors while building the row JSON are logged and leave the Complete status in place. In
      // that case RowData and TableModel may be missing.
      try
      {

        JTableModel.JTableModelRow row = jTable.newRow();
        AttachmentUtil.setAttachmentJson(ctx, dbo, row, attDBO, att);
        jTable.addRow(row);
        jo.set("RowData", row.getRowObject());
        jo.set("TableModel", new JObject(jTable.getJSON()));
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
    // These counters are added whatever the status.
    jo.set("DBID", DBLogin.getDBIDStatic());
    jo.set("Version", DBLogin.getVersion());
    jo.set("Release", DBLogin.getRelease());
    jo.set("AverageUserCount", UserLogin.getInstance().getAverageUserCount());
    jo.set("AverageHitCount", UserLogin.getInstance().getAverageHitCount());
    jo.set("AverageP2PUserCount", SessionManager.getInstance().getAverageUserCount());
    jo.set("AverageP2PHitCount", SessionManager.getInstance().getAverageHitCount());
    jo.set("AverageAPIUserCount", APIServlet.getAverageUserCount());
    jo.set("AverageAPIHitCount", APIServlet.getAverageHitCount());

    return jo;
  }

  /**
   * Loads every attachment rule for the "AttachFile" source, parses each rule's XML into a
   * RuleSet, and keeps those that match the new attachment. With exactly one match, that rule
   * alters the attachment, which is saved again, and Altered is reported true. With two or more
   * matches, none is applied and all are listed under Rules with description, ID and actions, and
   * true is returned. Altered, AttachmentName and an AttachmentID URI are set on every call.
   */
  private boolean hasRules(APIContext ctx, IAttachment att, DBObject dbo, JObject response) throws Exception
  {
    boolean bHasRules = false;
    boolean bAltered = false;
    DefaultAttachmentSource source = new DefaultAttachmentSource();
    source.setSourceName("AttachFile");
    Subject subject = new Subject(null, ctx.getUserContext(), att, "AttachFile", dbo);
    CHSC_ATTACHMENT_RULE[] rules = CHSC_ATTACHMENT_RULE.getAllForSource(ctx.getUserContext().getAnyConnection(), "AttachFile");
    ArrayList<RuleSet> alMatch = new ArrayList<RuleSet>();
    // ruleIDs is kept parallel to alMatch, so index i in alMatch gives the rule ID at index i
    // here.
    ArrayList<Integer> ruleIDs = new ArrayList<Integer>();
    for(CHSC_ATTACHMENT_RULE rule : rules)
    {
      RuleSet rs = new RuleSet(source);
      rs.parse(rule.getRuleXML());
      if(rs.isMatch(subject, ctx.getUserContext()) == true)
      {
        alMatch.add(rs);
        ruleIDs.add(rule.getRuleID());
      }
    }
    if(!alMatch.isEmpty() == true)
    {
      if(alMatch.size() == 1)
      {
        alMatch.get(0).alterAttachment(subject);
        bAltered = true;
        ((DBObject) subject.getAttachment()).save(ctx.getUserContext().getAnyConnection());
      }
      else
      {
        bHasRules = true;
        JArray jAllRules = new JArray();
        for (int i = 0; i < alMatch.size(); i++)
        {
          RuleSet rs = alMatch.get(i);
          JObject jRule = new JObject();
          jRule.set("RuleDescription", rs.getDescription());
          jRule.set("RuleID", ruleIDs.get(i).intValue());
          JArray jActionPairs = new JArray();
          for (ActionPair ap : rs.getActions())
          {
            JObject jAction = new JObject();
            jAction.set("ActionDescription", ap.getAction().getConfigDescription(ap.getXML()));
            String strColor = "";
            try
            {
              // The action's Color node names a colour that is looked up in the colour table. An
              // unknown name gives an empty ColorRGB, and no Color node gives no ColorRGB key.
              // Lookup errors are logged, and the action is still listed.
              String str = ap.getNode().getNodeValueAtPath("Color");
              if (str != null)
              {
                CHSC_ATTACHMENT_COLORS color = CHSC_ATTACHMENT_COLORS.getColorByName(ctx.getUserContext().getAnyConnection(), str);
                if(color != null)
                {
                  strColor = Internet.getPoundColor(color.getColorValueR(), color.getColorValueG(), color.getColorValueB());
                }
                jAction.set("ColorRGB", strColor);
              }
            }
            catch (Exception ex)
            {
              Debug.getInstance().log(ex);
            }
            jActionPairs.add(jAction);
          }
          jRule.set("ActionPairs", jActionPairs);
          jAllRules.add(jRule);
        }

        response.set("Rules", jAllRules);
      }
    }

    response.set("Altered", bAltered);
    response.set("AttachmentName",att.getDescription());
    // The URI is built from the transaction first and then the attachment.
    URICreator uc = new URICreator();
    uc.add(dbo);
    uc.add((DBObject) att);
    response.set("AttachmentID", uc.getURI());
    return bHasRules;
  }
}
