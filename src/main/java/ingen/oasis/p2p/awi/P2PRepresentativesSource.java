/*
 * Binds a screen's named fields and its two actions to one selected representative and to a table
 * of all representatives. setURI resolves the URI to a database object and wraps it in a
 * P2PRepresentative when it is a CHSC_REPRESENTATIVES. It then makes sure the scheduled scan job
 * row exists. getValue and setValue dispatch on the field name to the list model, the raw record
 * or the wrapper, logging any exception and returning null instead. actionPerformed runs "Save" or
 * "Scan OCDB" inside a fresh transaction context, and both actions reload the frame afterwards.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

import norian.util.Debug;

public class P2PRepresentativesSource implements IControlData, ActionListener
  {
    /**
     * Must be set through setContext before setURI, which reads it both to resolve the URI and to
     * get a connection.
     */
    UserContext context;
    String strURI;
    RepresentativesModel model;
    CHSC_REPRESENTATIVES representative;
    P2PRepresentative p2pr;
    
    @Override
    public void setContext(UserContext context) 
      {
        this.context=context;
      }

    @Override
    public UserContext getContext()
      {
        return context;
      }

    @Override
    public void setURI(String uri) throws Exception
      {
        this.strURI=uri;
        URIToObject uto=new URIToObject(uri);
        DBObject dbo=uto.getTransactionDBO(context, 0);
        // When the URI resolves to another type, representative and p2pr keep their previous
        // values. On a fresh instance those are null, so their fields then read as null through
        // the caught exception in getValue.
        if (dbo instanceof CHSC_REPRESENTATIVES)
          {
            representative=(CHSC_REPRESENTATIVES) dbo;
            p2pr=new P2PRepresentative(context, representative);
          }
        // This runs whatever type the URI resolved to. createOCDBJob only inserts a row when no
        // job of that name exists, so repeated calls are harmless.
        createOCDBJob(context.getAnyConnection());
      }

    @Override
    public String getURI()
      {
        return strURI;
      }

    @Override
    public Object getValue(String name, int nRow)
      {
        // A name matching no case falls through the switch and yields null.
        Object value=null;
        try
          {
            switch (name)
              {
                // nRow indexes the cached model's list; an out-of-range row throws, and the
                // exception is logged, giving null.
                case "RepresentativeID" : value =getRepresentativesModel(getContext()).getRepresentativeID(nRow); break;
                case "representatives"  : value =getRepresentativesModel(getContext()); break;
                case "RepresentativeName" : value =representative.get(name); break;
                case "DBIDs"            : value =p2pr.getDBIDs(); break;
                case "OCDBDistributorID"  : value =p2pr.getOCDBDistributorID(); break;
                case "RecentActivity"   : value =p2pr.getRecentSessionInformation(); break;
                case "Password"         : value =p2pr.getPassword(); break;
              }
          }
        catch(Exception ex)
          {
            Debug.getInstance().log(ex);
          }
        return value;
      }

    @Override
    public void setValue(String name, int nRow, Object value) 
      {
        try
          {
            switch (name)
              {
                // A non-String value throws ClassCastException, which is logged and leaves the
                // field unchanged. Edits live only in p2pr until saveRepresentative persists them.
                case "OCDBDistributorID" : p2pr.setOCDBDistributorID((String) value);  break;
                case "Password"          : p2pr.setPassword((String) value);  break;
              }
          }
        catch(Exception ex)
          {
            Debug.getInstance().log(ex);
          }
      }

    @Override
    public void actionPerformed(ActionEvent e)
      {
        if (e != null)
          {
            // The local context shadows the field; try-with-resources closes this transaction
            // context once the handler returns or throws.
            try (UserContext context = e.getEnvironment().getContext().startTransaction())
              {
                switch(e.getActionCommand())
                  {
                    case "Save"          : saveRepresentative(context, e);  break;
                    case "Scan OCDB"     : scanOCDB(context, e);  break;
                  }
              }
            catch(Exception ex)
              {
                Debug.getInstance().log(ex);
              }
          }
      }

    /**
     * Looks up the job by name and creates it only when absent, so an existing job's schedule,
     * state and settings are never overwritten.
     */
    public static void createOCDBJob(Connection conn) throws SQLException
      {
        BATCH_JOB job;
        String strJobName="P2P-OCDB-SCAN";
        job=BATCH_JOB.getBatch(conn, strJobName);
        if (job == null)
          {
            job = new BATCH_JOB();
            job.setJobName(strJobName);
            job.setCurrentState("Never Run");
            job.setJVM("NEW");
            job.setClassName("ingen.oasis.p2p.awi.ConfigurationBatchJob");
            job.setDisabled(false);
            job.setTimePattern("DELAY=2880");
            job.setKeepCycles(20);
            job.save(conn);
          }
      }

    void scanOCDB(UserContext context, ActionEvent e) throws Exception
      {
        // Runs the same batch class the scheduled job uses, synchronously on the calling thread,
        // with this action's transaction context.
        ConfigurationBatchJob cbj=new ConfigurationBatchJob();
        cbj.run(context, null);
        // Dropping the cached model makes the next getRepresentativesModel call rebuild it from
        // the database, so the reloaded frame shows the scan's results.
        model=null;
        e.getEnvironment().reloadFrame();   // RELOAD CONTROLS
      }

    void saveRepresentative(UserContext context, ActionEvent e) throws Exception
      {
        // Values are gathered from the registered controls before p2pr is saved, and the frame is
        // reloaded only after the save succeeds.
        e.getEnvironment().getControlRegistry().getValues();
        p2pr.save(context);
        e.getEnvironment().reloadFrame();   // RELOAD CONTROLS
      }

    /**
     * The context is used only on the first call; later calls return the cached model until
     * scanOCDB clears it.
     */
    public RepresentativesModel getRepresentativesModel(UserContext context) throws Exception
      {
        if (model==null)
          model=new RepresentativesModel(context);
        return model;
      }

    public P2PRepresentative getSelectedRepresentativeData()
      {
        return p2pr;
      }
  }
