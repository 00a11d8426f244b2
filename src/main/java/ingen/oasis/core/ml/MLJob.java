/*
 * Runs the machine-learning and housekeeping tasks as one batch job, working through a fixed,
 * ordered list of ITask classes on each invocation. Per-task LastRun times and a LastJob resume
 * marker live in an ML_JOB.xml attachment on the default web workgroup, loaded once into nRoot and
 * written back around each task. A task runs when it has never run or its rest period has passed,
 * long-running ones only after hours. A pass stops once ten minutes have gone by, and the next
 * invocation resumes after the last task reached.
 */
package ingen.oasis.core.ml;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.payinvoice.Invoice_learning_task;
import ingen.oasis.core.ml.payinvoice.MakeInvoicePredictions_task;
import ingen.oasis.core.ml.qr2.Quote_learning_task;
import ingen.oasis.core.ml.qr2.Quote_predictor_task;
import ingen.oasis.core.ml.shiporder.MakeOrderPredictions_task;
import ingen.oasis.core.ml.shiporder.invoices.Order_learning_task;
import ingen.oasis.core.ml.shortcycle.ShortCycle_learning_task;
import ingen.oasis.core.ml.stats.GenerateStatistics_task;
import ingen.oasis.core.ml.stock.Stock_learning_task;
import ingen.oasis.core.ml.text.IndexBuilderJob;
import ingen.oasis.interapp.jobs.BatchJobSubmitter;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.util.Calendar;
import java.util.Date;

import norian.util.CLI;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class MLJob implements JobExecute {

	/**
	 * Hours 18 to 23 and 0 to 5 count as after hours, so 05:59 qualifies and 06:00 does not.
	 */
	static final int AFTER_HOURS_HOUR = 18;		// long-running tasks wait until after-hours to run
	static final int BEFORE_HOURS_HOUR = 5;
	
	/**
	 * Ten minutes, checked only between tasks, so a single task can run past it.
	 */
	static final long MAX_RUNTIME = 600 * 1000;		// short tasks keep running until this is reached
	
	/**
	 * Runs every task in test mode with fresh job data; run catches its own errors, so exit code
	 * 16 comes from failures during setup.
	 */
	public static void main( String [] strArgs ){
		
		try {
			
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			
			Database db = new Database( new CLI( strArgs ) );
			UserContext cc = new OASISUserContext( db );
			SystemIntalizer.prepareCaches( cc.getAnyConnection() );

			MLJob job = new MLJob();
			job.bTest = true;
			job.run( cc, null );

			System.exit(0);
			
		} catch( Exception ex ){
			Debug.getInstance().log( ex );
			System.exit(16);
		}
		
	}

	
	/**
	 * Deletes any batch entries named ML_MONTLY or ML_MONTHLY and, when getBatch finds no
	 * ML_MONTHLY_V3, schedules it to start this class every 60 minutes, then commits.
	 */
	public static void setupJob( UserContext cc ) throws Exception {

		BATCH_JOB misspelledJob = BATCH_JOB.getBatch( cc.getAnyConnection() , "ML_MONTLY" );
		if(misspelledJob != null) misspelledJob.delete( cc.getAnyConnection() );
		
		BATCH_JOB monthlyJob = BATCH_JOB.getBatch( cc.getAnyConnection() , "ML_MONTHLY" );
		if(monthlyJob != null) monthlyJob.delete( cc.getAnyConnection() );

		BATCH_JOB monthlyJobV3 = BATCH_JOB.getBatch( cc.getAnyConnection() , "ML_MONTHLY_V3" );
		if(monthlyJobV3 == null) BatchJobSubmitter.getInstance().submitForEveryNMinutes(cc, "ML_MONTHLY_V3", MLJob.class.getName(), "", 60);
		
		cc.commit();
	}
	
	
	CHSC_TERRITORY_ATTACHMENTS att;
	IXMLNode nRoot;
	boolean bTest = false;
	
	/**
	 * Loads the state tree once per instance, falling back to any workgroup and saving its ID as
	 * WEB_WORKGROUP_ID when no default exists. With no attachment it starts an empty ML_JOB root
	 * on a new, unsaved attachment. It also sets att, so it must run before saveJobDataRoot.
	 */
	IXMLNode getJobDataRoot( UserContext cc ) throws Exception {
		if(nRoot == null ){
			CHSC_TERRITORY trty = CHSC_TERRITORY.getDefaultWebWorkgroup( cc );
			if(trty == null ){
				trty = CHSC_TERRITORY.getAnyWorkgroup( cc );
				if(trty ==  null ) throw new Exception("No default web workgroup!");
				cc.getGlobalPreferences( null ).set("WEB_WORKGROUP_ID", trty.getTerritoryID() );
			}
			
			
			att = CHSC_TERRITORY_ATTACHMENTS.getAttachment( cc, trty.getTerritoryID(), "ML_JOB.xml" );
			if(att == null ){
				att = (CHSC_TERRITORY_ATTACHMENTS) trty.newAttachment( cc );
				att.setFileName("ML_JOB.xml");
				att.setDescription("ML_JOB.xml");
				nRoot = new XMLNode();
				nRoot.setNodeName("ML_JOB");
			} else {
				String strXML = new String( att.getAttachment( cc ) );
				nRoot = DocReader.getInstance().parse( strXML, false );
			}
		}	
		
		return nRoot;
	}

	void saveJobDataRoot( UserContext cc ) throws Exception {
		try( UserContext cc1 = cc.cloneNewConnection() ) {
			String strXML = DocWriter.getInstance().getString( nRoot );
			att.setAttachment( strXML.getBytes() );
		
			att.save( cc1.getAnyConnection() );
		}
	}
	
	
	
	public void run( UserContext cc, JobData jd ){
		
		if(jd ==  null ) jd = new JobData();
		
		try {
			
			setupJob( cc );		// set up if this is the first run
			
			// Order matters: resumption skips forward to the class named by LastJob, and each
			// class needs a no-argument first public constructor for the reflective call below.
			Class [] taskClasses = {
				ExpireBidBoard_task.class,
				GenerateStatistics_task.class,
				Invoice_learning_task.class,
				Order_learning_task.class,
				ingen.oasis.core.ml.shiporder.shipments.Order_learning_task.class,
				Quote_learning_task.class,
				MakeInvoicePredictions_task.class,
				MakeOrderPredictions_task.class,
				Quote_predictor_task.class,
				Stock_learning_task.class,
				ShortCycle_learning_task.class
			};
			
			if(!bTest && jd.getApplicationParms() != null){
				bTest = jd.getApplicationParms().contains("TEST");
				if(bTest) Debug.getInstance().log("**** TEST MODE ****");
			}
			

			Calendar cal = Calendar.getInstance();	// set up so that long-running tasks wait _possibly_ until after hours
			Date now = cc.getDBTime();
			cal.setTime( now );
			int nHourOfDay = cal.get( Calendar.HOUR_OF_DAY );
			boolean bIsAfterHours = (nHourOfDay >= AFTER_HOURS_HOUR || nHourOfDay <= BEFORE_HOURS_HOUR);
			
			
			String strLastJob = getJobDataRoot( cc ).getAttributeValue("LastJob", "" );
			// A blank LastJob means start with the first task; otherwise tasks are skipped up to
			// and including the one LastJob names.
			boolean bRun = NString.blank( strLastJob );
			if(bTest) bRun = true;

			boolean bDidRun = false;
			
			long nStart = System.currentTimeMillis();		// start of job

			for( Class taskClass : taskClasses ) {
				
				try {
				
					String strThisJob = taskClass.getName();
					if(bRun) {
					
						
						// Every task reached while running becomes the resume marker, whether or
						// not it actually runs.
						strLastJob = strThisJob;
					
						ITask task = (ITask) taskClass.getConstructors()[0].newInstance();

						boolean bDoRun = false;
						IXMLNode nJobData = getJobDataRoot( cc ).getFirstChildWithAttribute( "name", strThisJob );
						if( nJobData == null ) {
							nJobData = getJobDataRoot( cc ).addNew();			// Task node
							nJobData.setNodeName("Task");
							nJobData.setAttribute("name", strThisJob );
						}
						
						String strLastRun = nJobData.getAttributeValue("LastRun", "");
						// Example: with a four-hour rest and LastRun at 10:00, the task runs again
						// only when this pass started after 14:00.
						if( NString.blank( strLastRun ) ) {
							bDoRun = true;	// No last data, go ahead and run
						} else {
							Date date = DateUtil.parseOasisDateTimeStandard( strLastRun );
							if(date == null ) bDoRun = true;
							
							Date dateAfter = DateUtil.addHours(date,  task.getExpireAfterHours() );
							if(now.after( dateAfter ) ) bDoRun = true;
							
						}
						
						// A due long-running task outside after hours waits for a later invocation
						// and keeps its old LastRun.
						if(bDoRun && task.isLongRunning() ){
							if(!bIsAfterHours) bDoRun = false;
						}
						
						if(!bDoRun && bTest ) {
							bDoRun = true;
							Debug.getInstance().log("*** TEST MODE - RUNNING ANYWAY *** ");
						}
						if(bDoRun ) {
							// LastJob is saved and committed before the task starts, so if the
							// process dies inside it the next invocation resumes after that task.
							getJobDataRoot( cc ).setAttribute( "LastJob", strThisJob );
							saveJobDataRoot( cc );
							cc.commit();
							
							bDidRun = true;

							Debug.getInstance().log("*** Starting task " + task.getName() + " ***" );
							task.run( cc, jd );
							
							nJobData.setAttribute("LastRun", DateUtil.getOasisDateTimeStandard(cc.getDBTime()));
							saveJobDataRoot( cc );
							
						} else {
							Debug.getInstance().log( "Not time to run " + task.getName() );
						}
					} else {
						// The task LastJob names is itself skipped; running resumes with the next
						// one.
						if(NString.equals(strThisJob, strLastJob)){
							bRun = true;
						}
					}
					
					cc.commit();
					
					
					long nRuntime = System.currentTimeMillis() - nStart;	
					if(nRuntime > MAX_RUNTIME ) {
						if(!bTest) {
							Debug.getInstance().log("... Reached max runtime - stopping ...");
							break;							
						} else {
							Debug.getInstance().log("*** TEST MODE - CONTINUING! ***" );
						}
					}
					
				} catch(Exception ex ){
					Debug.getInstance().log(ex);
					jd.setException( true );
					jd.setSummary( "ERR: " + ex );
					
					// The failing task keeps its old LastRun, and the commit lets the remaining
					// tasks go ahead.
					cc.commit(); // finish running/learning the other tasks
				}
			}
			
			// If nothing ran, LastJob is cleared so the next pass starts at the top; after a pass
			// that reaches the final task, the next invocation skips every task and clears it this
			// way.
			if(!bDidRun ) strLastJob = "";
			
			// finally - run the index builder job
			IndexBuilderJob job = new IndexBuilderJob();
			job.run( cc, jd );
			
			getJobDataRoot( cc ).setAttribute( "LastJob", strLastJob );
			saveJobDataRoot( cc );
			cc.commit();
			
		} catch( Exception ex ){
			Debug.getInstance().log( ex );
			jd.setException( true );
			jd.setSummary( "ERROR: " + ex );
		}
	}

}
