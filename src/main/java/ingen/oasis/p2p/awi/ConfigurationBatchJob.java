/*
 * A batch job re-saves the P2P configuration of every representative that has an OCDB distributor
 * ID, and a standalone entry point prepares the database first. main initializes the system,
 * builds a database from the command-line arguments and wraps it in a user context. It then runs
 * the O2O_Session_HIT table script and calls run with no job data. run loads the representatives,
 * wraps each in P2PRepresentative and saves it, which rewrites its phone entries and refreshes its
 * DBIDs from the lookup API.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBA;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;
import norian.util.CLI;

public class ConfigurationBatchJob implements JobExecute {
  public void run(UserContext context, JobData jd) {
    try {
      // One try surrounds the whole loop, so the first exception stops it. Later representatives
      // are not saved, and the error is only logged.
      for (CHSC_REPRESENTATIVES rep : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, true)) {
        P2PRepresentative p2pRep = new P2PRepresentative(context, rep);

        if (NString.isBlank(p2pRep.getOCDBDistributorID())) {
          Debug.getInstance().log("*** No OCDB DistributorID for " + rep.getRepresentativeName());
          continue;
        }

        p2pRep.save(context);
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }

  public static void main(String[] args) {
    try {
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();

      Database db =
          new Database(new CLI(args));

      UserContext context = new OASISUserContext(db);

      ConfigurationBatchJob c = new ConfigurationBatchJob();

      c.fixTables(context);

      // jd is null here, and run never reads it.
      c.run(context, null);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }

  void fixTables(UserContext context) throws Exception {
    fixTable(context, "CREATE TABLE O2O_Session_HIT\n" + "(\n" + "  ExternalDBID                         CHAR(32) NOT NULL, -- ONE \".\" IF CONTACT LOGIN\n" + "  SessionID                            INTEGER NOT NULL,\n" + "  SequenceID                           INTEGER NOT NULL,\n" + "\n" + "  ResourceKind                         CHAR(1) NULL, -- A=API, U=UI, G=GUI\n" + "  ResourceID                           VARCHAR(128) NULL,\n" + "  PageURL                              VARCHAR(2048) NULL,\n" + "  HitDate                              DATETIME NULL,\n" + "  Status                               CHAR(32) NULL, -- Granted/No Access/Error\n" + "\n" + "  PRIMARY KEY\n" + "  (\n" + "    ExternalDBID,\n" + "    SessionID,\n" + "    SequenceID\n" + "  )\n" + ")\n" + "GO");
  }

  /**
   * Runs one script, then commits. An SQLException from the script is logged and the commit still
   * runs, so a failing script does not abort main before run is called.
   */
  void fixTable(UserContext context, String str) throws Exception {
    try (InputStream is = new StringBufferInputStream(str)) {
      DBA.runDBScript(context.getAnyConnection(), null, is);
    } catch (SQLException ex) {
      Debug.getInstance().log("Err: " + ex);
    }
    context.commit();
  }
}
