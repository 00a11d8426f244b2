package ingen.oasis.core.awi.nww.webfiles;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import jakarta.servlet.http.HttpServletRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;

import norian.io.TempFile;
import norian.io.ZFile;
import norian.io.ZipFileUtil;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

/**
 * Singleton that unpacks the workgroup's CustomerPortal.zip into the servlet context path on a
 * background thread and copies registered resources into the web instance folder.
 */
public class PrepCustomWebfiles implements Runnable
{
  static PrepCustomWebfiles one;
  boolean bInitialzied = false;
  boolean bIsWebInstance = false;
  Thread th = null;
  String strContextRealPath;
  File fileContextRealPath;

  /**
   * Lazy creation is not synchronized, so two first callers on different threads can each create
   * an instance.
   */
  public static PrepCustomWebfiles getInstance()
  {
    if(one == null)
      one = new PrepCustomWebfiles();
    return(one);
  }

  public synchronized void checkAndUpdate(HttpServletRequest request)
  {
    /**
     * Create the thread, and call the function...("through a thread")
     * so that other sessions can get webfiles while preparing the initial www dir
     */
    if (!bInitialzied)
    {
      // A new preparation thread starts only when none is running; after a failed run, the next
      // request tries again because the initialized flag stays false.
      if (th == null || !th.isAlive())
      {
        // Records the real path that prepareCustomZipFile later unzips into, so it has to be set
        // before the thread starts.
        strContextRealPath = request.getServletContext().getRealPath("/");
        fileContextRealPath = new File(strContextRealPath);
        th = new Thread(this);
        th.start();
      }
    }
  }

  /**
   * calls prepareCustomZipFile()
   */
  @Override
  public void run()
  {
    prepareCustomZipFile();
  }

  /**
   * Sets the folder that registered webfiles are copied into and marks this as a web instance
   */
  public void setWebInstance(File fileContextRealPath)
  {
    this.fileContextRealPath = fileContextRealPath;
    bIsWebInstance = true;
  }
  public File getWebInstanceFile()
  {
    return(fileContextRealPath);
  }

  /**
   * Copies a resource into the web instance folder; .js files get their references expanded
   *
   * @param strFolder webfile folder list to be created including nested folders
   * @param strFile  resource path of the file to be copied; only its file name is used as the target name
   */
  public void registerWebfile(String strFolder, String strFile)
  {
    // Does nothing until setWebInstance has been called.
    if(bIsWebInstance)
    {
      File fileFolder = fileContextRealPath; // parent
      // Each segment becomes a nested folder, so "a/b" creates a/b under the instance folder.
      for(String strD : NString.splitBy(strFolder, '/'))
      {
        fileFolder = new File(fileFolder, strD);
      }
      fileFolder.mkdirs();
      try
      {
        if(strFile.endsWith(".js"))
          copyResourceAndExpand(fileFolder, strFile);
        else
          copyResourceRaw(fileFolder, strFile);
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
  }

  /**
   * internal function called by registerWebfile
   */
  void copyResourceAndExpand(File fileFolder, String strFile) throws IOException
  {
    getClass().getResource(strFile);
    String strFileName = new File(strFile).getName();
    File file = new File(fileFolder, strFileName);
    try(FileWriter fw = new FileWriter(file);)
    {
      copyResourceAndExpand(fw, strFile);
    }
  }
  /**
   * Writes the resource line by line and inlines each referenced resource recursively in its
   * place, so a file that references itself, directly or through others, never ends.
   */
  void copyResourceAndExpand(FileWriter fw, String strResource) throws IOException
  {
    URL url = getClass().getResource(strResource);
    if(url == null)
    {
      Debug.getInstance().log("*** resource not found in webfile reference: " + strResource);
    }
    else
    {
      try(InputStream is = url.openStream();
          InputStreamReader isr = new InputStreamReader(is);
          BufferedReader br = new BufferedReader(isr);)
      {
        for(String strLine = br.readLine(); strLine != null; strLine = br.readLine())
        {
          /**
           * parse for references <% resource="/html/whatever.js" %> -- the tag must start the line
           * and put the resource in at that point
           */
          String strTrim = strLine.trim();
          // The reference must begin the trimmed line and contain exactly one pair of quotes, so
          // that splitting on the quote character gives three parts with the path in the middle.
          if(strTrim.startsWith("<% resource=\""))
          {
            String[] astr = NString.splitBy(strTrim, '"');
            if(astr.length == 3)
            {
              copyResourceAndExpand(fw, astr[1]);
            }
            else
            {
              Debug.getInstance().log("*** BAD <% resource in webfile reference: " + strTrim);
            }
          }
          else if(strTrim.startsWith("import"))
          {
            /**
             * import JS files
             * sample:
             *            import * as TeamList from "../js/_EntryFormTeamList.js";
             */
            String[] astr = NString.splitBy(strTrim, '"');
            if(astr.length == 3)
            {
              copyResourceAndExpand(fw, astr[1]);
            }
            else
            {
              Debug.getInstance().log("*** BAD import in webfile reference: " + strTrim);
            }
          }
          else
          {
            // Line endings are normalised to "\n".
            fw.write(strLine);
            fw.write("\n");
          }
        }
      }
    }
  }

  /**
   * internal function called by registerWebfile
   */
  void copyResourceRaw(File fileFolder, String strFile) throws IOException
  {
    getClass().getResource(strFile);
    String strFileName = new File(strFile).getName();
    File file = new File(fileFolder, strFileName);
    try(FileOutputStream fos = new FileOutputStream(file);)
    {
      copyResourceRaw(fos, strFile);
    }
  }
  void copyResourceRaw(FileOutputStream fos, String strResource) throws IOException
  {
    // Unlike the expanding copy, a missing resource here fails with an exception from openStream
    // on a null URL, which registerWebfile logs.
    URL url = getClass().getResource(strResource);
    try(InputStream is = url.openStream();)
    {
      byte[] b = new byte[1024];
      // Stops at end of stream, when read returns -1.
      for(int nCount = is.read(b); nCount > 0; nCount = is.read(b))
      {
        fos.write(b, 0, nCount);
      }
    }
  }

  /**
   * The web servlet context needs to have the CustomerPortal.zip loaded into its real path;
   * this has all the web servlet context files for the workgroup
   */
  public void prepareCustomZipFile()
  {
    /**
     * get the CustomerPortal.zip from supervisor into the www/ directory
     * do all the steps here:
     */
    try
    {
      Connection conn = DatabaseConnector.getInstance().getDBContext("PrepCustomZipFile");
      AnonymousUserContext context = new AnonymousUserContext(conn);
      try(UserContext contextT = context.startTransaction();)
      {
        IArea prefs = contextT.getGlobalPreferences(null);
        // An empty workgroup ID is still used in the lookup and ends in the not found log when
        // nothing matches.
        String strTerritoryID = prefs.get("WEB_WORKGROUP_ID", "");
        /**
         * NOTE: the attachment might be stored compressed or not; both are handled
         */
        CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getSpecializationAttachment(contextT, strTerritoryID, "CustomerPortal.zip");
        if(att == null)
        {
          Debug.getInstance().log("No CustomerPortal.zip found for workgroup " + strTerritoryID);
        }
        else
        {
          File fileSource = TempFile.createTempFile("CustomerPortal.zip");
          AttachmentAttributes attributes = new AttachmentAttributes(att);
          // Compressed attachments are first written to a separate temp file and then uncompressed
          // into fileSource, so both paths leave the zip in fileSource.
          if(attributes.isCompressed())
          {
            //compressed:
            File fileSourceZ = TempFile.createTempFile("CustomerPortal.zip.Z");
            att.getAttachmentFile(conn, fileSourceZ.getAbsolutePath());
            ZFile.uncompressFile(fileSource, fileSourceZ);
          }
          else
          {
            //not compressed:
            att.getAttachmentFile(conn, fileSource.getAbsolutePath());
          }
          File fileTarget = new File(strContextRealPath);
          // Unpacks into the path captured by checkAndUpdate, not into fileContextRealPath, which
          // setWebInstance may have replaced.
          ZipFileUtil.unzip(fileTarget, fileSource);
        }
        // Marked initialized even when no zip exists, so a missing attachment is not retried on
        // later requests.
        bInitialzied = true;
      }
    }
    catch(Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }

}
