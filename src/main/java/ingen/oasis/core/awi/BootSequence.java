/*
 * Registers the application's pages, APIs, tiles, services, menus and similar items from Boot.xml
 * files, gated by feature and license checks. bootWeb, bootGUI and bootBatch each call bootCommon,
 * which sets up caches and factories, builds a fresh shared instance in bs, and reads the Boot.xml
 * next to this class followed by every ingen/oasis/awi/Boot.xml on the context class path. parse
 * checks each child element's feature attribute and either hands the element to register or sets
 * it aside in alNoFeatureKey for rescanForFeatureKeys to check again. register chooses the
 * registry by element name and, for most tags, parses the element's children first.
 */
package ingen.oasis.core.awi;

import ingen.oasis.configurator.interapp.Configurator;
import ingen.oasis.conversations.ConversationsEvent;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.nww.webfiles.PrepCustomWebfiles;
import ingen.oasis.core.awi.pages.PageRegistry;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.session.FeatureLicenseKeys;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.global.LockManager_base;
import ingen.oasis.interapp.api.APIRegistry;
import ingen.oasis.interapp.attachments.DefaultAttachmentSource;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.pat.ActivityRegistry;
import ingen.oasis.interapp.publicservice.PublicServiceRegistry;
import ingen.oasis.invoices.interapp.Invoice;
import ingen.oasis.main.PerformanceManager;
import ingen.oasis.o2o.IOrderRoutines;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.Routines;
import ingen.oasis.orders.interapp.Order;
import ingen.oasis.pricing.logic.PriceList;
import ingen.oasis.submittals2.interapp.SubmittalEditor;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.timer.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class BootSequence  implements IBootSequence
{
	/**
	 * Instance built by the latest bootCommon; the entry points treat null as not yet booted and
	 * call rescanForFeatureKeys on it afterwards.
	 */
	static BootSequence bs = null;
	PageRegistry reg;
	/**
	 * Elements whose feature check failed, kept so that later rescans can register them once the
	 * feature becomes available.
	 */
	ArrayList<IXMLNode> alNoFeatureKey = new ArrayList<IXMLNode>();
	/**
	 * This class's own loader instantiates Boot and o2oroutine classes, while extra Boot.xml files
	 * are found through the thread's context loader.
	 */
	ClassLoader cl;
	
	/**
	 * Static and reset by each constructor from FeatureRegistry; when true, page and
	 * ApplicationMenu entries lacking p2pOnlyAccess are dropped.
	 */
	static boolean bP2POnlyInstance = false;
	
	public BootSequence(PageRegistry reg)
	{
		this.reg = reg;
		cl = this.getClass().getClassLoader();
		bP2POnlyInstance = FeatureRegistry.getInstance().isP2POnly();
	}
	
	/**
	 * The first boot runs under the PageRegistry lock with previously saved features loaded. A
	 * "Feature Registration" thread is started on every call. If loadFeatures returns true, that
	 * thread resets menu items and reruns bootCommon and the rescan under the same lock with a new
	 * connection, so registrations reflect the loaded features. Exceptions in the thread are only
	 * logged.
	 */
	public static void bootWeb() throws Exception
	{
		DBLogin.setO4();
		PageRegistry reg = PageRegistry.getInstance();
		synchronized (reg)
		{
			if (bs == null)
			{
				Connection conn = DatabaseConnector.getInstance().getDBContext(BootSequence.class.getName() + ".bootWeb()");
				
				bootCommon(conn, reg, true);
				bs.rescanForFeatureKeys();
				DatabaseConnector.getInstance().close(conn);

				// The software version read through conn supplies the database ID used as the
				// debug log prefix.
				CHSC_SOFTWARE s = CHSC_SOFTWARE.getVersion(conn);
				Debug.getInstance().setPrefix(s.getDatabaseID());
			}					
		}		
		
		Thread th = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					if (FeatureRegistry.getInstance().loadFeatures())
					{
						// Menu items are reset before bootCommon adds ApplicationMenu entries
						// again.
						ApplicationMenuRegistry.getInstance().resetMenuItems();
						
						synchronized (reg)
						{
							Connection conn = DatabaseConnector.getInstance().getDBContext(BootSequence.class.getName() + ".bootWeb()");
							
							bootCommon(conn, reg, false);
							bs.rescanForFeatureKeys();
							DatabaseConnector.getInstance().close(conn);
						}
					}
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
		}, "Feature Registration");
		th.start();
	}
	
	/**
	 * Desktop client boot. The conversations timer event is added on every call, but bootCommon
	 * and the core boot run only once under the registry lock, and the connection is committed at
	 * the end.
	 */
	public static void bootGUI(UserContext context) throws Exception
	{
		DBLogin.setO4();
		PageRegistry reg = PageRegistry.getInstance();
		
		Timer.getGlobalTimer().addEvent(new ConversationsEvent());
		
		
		synchronized (reg)
		{
			if (bs == null)
			{
				Connection conn = DBLogin.getAnyConnection();
				
				bootCommon(conn, reg, false);
				ingen.oasis.core.BootSequence.boot(context);

				bs.rescanForFeatureKeys();
				conn.commit();
			}
		}
	}

	/**
	 * Batch boot with the same steps as bootGUI, except that there is no timer event and no lock
	 * on the registry; the context's transaction is committed at the end.
	 */
	public static void bootBatch(UserContext context) throws Exception
	{
		PageRegistry reg = PageRegistry.getInstance();
		
		if (bs == null)
		{
			bootCommon(context.getAnyConnection(), reg, false);
			ingen.oasis.core.BootSequence.boot(context);
			
			bs.rescanForFeatureKeys();
			context.commit();
		}
	}
	
	/**
	 * Caches, the four factories, the submittal editor and the lock manager are installed before
	 * any Boot.xml is read. bs is replaced on every call, so the list of set-aside elements starts
	 * empty each time. Upgrades are processed only after all registrations and attachment sources
	 * are in place.
	 */
	static void bootCommon(Connection conn, PageRegistry reg, boolean bLoadAssetFeatures) throws Exception
	{
		PerformanceManager.setNormal();
		SystemIntalizer.prepareCaches(conn);
		if (bLoadAssetFeatures)
			FeatureRegistry.getInstance().loadPreviousFeatures();
		
		ingen.oasis.interapp.plu.PriceList.setFactory(new PriceList());
		ingen.oasis.interapp.plu.Configurator.setFactory(new Configurator());
		ingen.oasis.interapp.submittals.SubmittalEditor.setInstance(new SubmittalEditor());
		ingen.oasis.interapp.orders.Order.setFactory(new Order());
		
		ingen.oasis.interapp.invoices.Invoice.setFactory(new Invoice());
		
		LockManager_base.init();
												
		bs = new BootSequence(reg);
		// A missing resource yields a null URL, which getXML turns into an IOException; readXML
		// logs it and boot continues.
		URL url = BootSequence.class.getResource("Boot.xml");
		bs.readXML(url);	
		
		try
	    {
	    	ClassLoader clScan = Thread.currentThread().getContextClassLoader();
	    	// Reads every Boot.xml found at this path on the context class path, in enumeration
	    	// order. A failure in one file is logged and the remaining files are still read.
	    	Enumeration<URL> e = clScan.getResources("ingen/oasis/awi/Boot.xml");
	    	while (e.hasMoreElements() == true)
	    	{
	    		try
	    		{
	    			URL urlAuto = e.nextElement();
		        	bs.readXML(urlAuto);
	    		}
	    		catch (Exception       exAuto)
	        	{
	        		Debug.getInstance().log(exAuto);
	        	}
	    	}
	    }
	    catch (Exception ex)
	    {
	    	Debug.getInstance().log(ex);
	    }	    		
		
		bs.rescanForFeatureKeys();
		bs.applyAttachmentSources();
		
		SystemIntalizer.processO4Upgrades(conn, true);
	}
	
	/**
	 * Iterates over a clone because the loop may append to alNoFeatureKey. Names starting with P2P
	 * or Folio register once FeatureRegistry has any such feature, and otherwise the element is
	 * added to the list again. Other elements register when they name no feature or when the
	 * license key is present.
	 */
	void rescanForFeatureKeys() throws Exception
	{
		ArrayList<IXMLNode> al = (ArrayList<IXMLNode>)alNoFeatureKey.clone();
		
		for (IXMLNode node: al)
		{
			String strFeature = node.getAttributeValue("feature");
			if (NString.startsWith(strFeature, "P2P") || NString.startsWith(strFeature, "Folio"))
			{
				if (FeatureRegistry.getInstance().haveAnyFeature(strFeature))
					register(node);
				else
					alNoFeatureKey.add(node);
			}
			else if (strFeature == null || FeatureLicenseKeys.getInstance().haveFeatureKey(strFeature))
				register(node);
		}
	}
	
	/**
	 * Gives each listed rule source in Saver its own new DefaultAttachmentSource instance.
	 */
	void applyAttachmentSources() throws Exception
	{
		String[] alSources = {
				"AttachFile", "AttachNote", "NewReminder",
				"OMTA-RFQ", "OMTA-OrderStatus", "OMTA-Inovice",
				"ImportPriceList", "FollowUp", "Checkpoint",
				"Print", "SendMessage", "UserTag", 
				"Quote-Print", "Quote-BOM", "Quote-CustomerCopy", "Quote-RFQ", "Quote-Breakout", "Quote-SpecRegistration", "Quote-O2O-Quote", "Quote-O2O-CustomerCopy", "Quote-OfficeCopy",
				"FollowUp", "Quote-Checkpoint",
				"Order-Print", "Order-Pick", "Order-InternalChange",
				"Order-NewOrder", "Order-ChangeOrder",
				"Order-Hold", "Order-Release", "Order-Cancel", 
				"Order-RMA", "Order-RMA-Response",
				"Order-SalesOrder", "Order-Reprint", "Order-CustomerCopy",
				"Invoice-Print", "Invoice-Dispute",
				"Submittal-Print",
				"O2O-NewOrder", "O2O-ChangeOrder", "O2O-OrderStatus", "O2O-Invoice", "O2O-Quote", "O2O-QuoteBreakout", "O2O-RFQ", "O2O-SpecificationRegistration"
				};
		
		for (String strSource : alSources)
			Saver.getInstance().addRuleSource(strSource, new DefaultAttachmentSource());				
	}	
	
	/**
	 * Read and parse errors are logged and not thrown, so one bad file does not stop the boot
	 * sequence.
	 */
	public void readXML(URL url)
	{
		try
		{
			String strXML = getXML(url);
			IXMLNode nRoot = DocReader.getInstance().parse(strXML, false);
			parse(nRoot);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Reads the stream in 1024-byte chunks and decodes each chunk with the platform default
	 * charset, stopping once read returns -1 or 0. The stream is closed by try-with-resources.
	 */
	public String getXML(URL url) throws Exception
	{
		if (url == null)
			throw new IOException("Boot file not found.");
		
		StringBuilder sb = new StringBuilder();
		try (InputStream is = url.openStream())
		{
			byte[] b = new byte[1024];
			int nCount = is.read(b);
			
			while (nCount > 0)
			{
				sb.append(new String(b, 0, nCount));
				nCount = is.read(b);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Looks only at direct children; deeper elements are reached because register calls back into
	 * parse. A feature starting with P2P or Folio is checked against FeatureRegistry, any other
	 * non-null feature against FeatureLicenseKeys, and an element with no feature always
	 * registers. An element that fails its check is set aside for a later rescan.
	 */
	void parse(IXMLNode nodeList) throws Exception
	{
		if (nodeList.getChildren() == null)
			return;
		
		for (IXMLNode node : nodeList.getChildren())
		{
			if (node != null && node.getNodeName() != null)
			{
				String strFeature = node.getAttributeValue("feature");
				if (NString.startsWith(strFeature, "P2P") || NString.startsWith(strFeature, "Folio"))
				{
					if (FeatureRegistry.getInstance().haveAnyFeature(strFeature))
						register(node);
					else
						alNoFeatureKey.add(node);
				}
				else if (strFeature == null || FeatureLicenseKeys.getInstance().haveFeatureKey(strFeature))
					register(node);
				else
					alNoFeatureKey.add(node);
			}
		}
	}
	
	/**
	 * Dispatches on the element name. Boot, o2oroutine, public, api, tile, reportTile, page and
	 * unrecognised names parse their children before registering themselves. alias, webfile,
	 * activity and ApplicationMenu do not recurse.
	 */
	void register(IXMLNode node) throws Exception
	{
		String strNode = node.getNodeName();
		switch (strNode)
		{
		case "Boot":
		{
			parse(node);
			String strClass = node.getAttributeValue("class");
			if (strClass == null)
				Debug.getInstance().log("Error: <Boot> tag in Boot.xml without class= attribute");
			else
			{
				try
				{
					// The Boot class needs an accessible no-argument constructor. A missing class
					// logs only the failure line, while any other error also logs the exception.
					Class c = cl.loadClass(strClass);
					Object o = c.newInstance();
					
					if (o instanceof IBoot)
					{
						IBoot boot = (IBoot)o;
						boot.registerFeatures(this);			
					}
					else
						Debug.getInstance().log("<Boot> class does not implement IBoot: " + strClass);
				}
				catch (Exception eF)
				{
					Debug.getInstance().log("Failed to load <Boot> class: " + strClass);
					if (eF instanceof ClassNotFoundException)
						;
					else
						Debug.getInstance().log(eF);
				}
			}
			break;
		}
		
		case "o2oroutine":
		{
			parse(node);
			String strID = node.getAttributeValue("id");
			String strClass = node.getAttributeValue("class");
			if (strClass == null)
				Debug.getInstance().log("Error: <o2oroutine> tag in Boot.xml without class= attribute");
			else
			{
				// Loading errors here are not caught inside this case and propagate out of
				// register. A class implementing both interfaces is installed only as quote
				// routines.
				Class c = cl.loadClass(strClass);
				Object o = c.newInstance();
				
				if (o instanceof IQuoteRoutines)
					Routines.setQuoteRoutines((IQuoteRoutines)o);
				else if (o instanceof IOrderRoutines)
					Routines.setOrderRoutines((IOrderRoutines)o);
				else
					Debug.getInstance().log("<o2oroutine> class does not valid: " + strClass);
			}
			break;
		}
		
		case "public":
		{
			parse(node);
			String strID = node.getAttributeValue("id");
			String strClass = node.getAttributeValue("class");
			if (strClass == null)
				Debug.getInstance().log("Error: <public> tag in Boot.xml without class= attribute");
			else
			{
				String strSecurity = node.getAttributeValue("security");
				
				// An omitted security attribute becomes "default".
				if (strSecurity == null)
					strSecurity = "default";
				
				PublicServiceRegistry.getInstance().register(strID, strClass, strSecurity);
			}
			break;
		}
		
		case "api":
		{
			parse(node);

			String strID = node.getAttributeValue("id");
			String strClass = node.getAttributeValue("class");
			// Rate limiting is on unless the attribute says otherwise, and any security value
			// containing "internal" turns it off.
			boolean bRateLimited = node.getAttributeBooleanValue("rateLimited", true);
			
			if (strClass == null)
			{
				Debug.getInstance().log("Error: <api> tag in Boot.xml without class= attribute id=" + strID);
				break;
			}
			String strSecurity = node.getAttributeValue("security");
			if (strSecurity == null)
				strSecurity = "default";
			
			if (NString.contains(strSecurity, "internal"))
				bRateLimited = false;
			
			APIRegistry.getInstance().register(strID, strClass, strSecurity, bRateLimited, node.getAttributeValue("logging"));				
			break;
		}
		
		case "tile":
		{
			parse(node);
			String name = node.getAttributeValue("id");
			String classPath = node.getAttributeValue("class");
			
			TileRegistry.getInstance().register(name, classPath);
			break;
		}
		
		case "reportTile":
		{
			parse(node);
			String pageName = node.getAttributeValue("id");
			String classPath = node.getAttributeValue("class");

			ReportTileRegistry.getInstance().register(pageName, classPath);
			break;
		}
		
		case "page":
		{
			parse(node);
			String strIDList = node.getAttributeValue("id");
			String strClass = node.getAttributeValue("class");
			boolean bRateLimited = node.getAttributeBooleanValue("rateLimited", true);
			boolean bP2POnlyAccess = node.getAttributeBooleanValue("p2pOnlyAccess", false);
			if (strClass == null)
			{
				Debug.getInstance().log("Error: <page> tag in Boot.xml without class= attribute");
				break;				
			}

			// On a P2P-only instance, a page not marked p2pOnlyAccess is removed from the registry
			// under each of its ids instead of being added.
			if (bP2POnlyInstance && !bP2POnlyAccess)
			{
				for (String strID : NString.splitBy(strIDList, ' '))
					reg.removePage(strID);
				break;
			}
			
			// id may hold several space-separated ids that share one class, rate limit and window
			// preference; for example, id="A B" adds page A and page B.
			for (String strID : NString.splitBy(strIDList, ' '))
			{
				reg.addPage(strID, strClass, bRateLimited);
				
				String strProfile = node.getAttributeValue("profile");
				if (strProfile != null)
				{
					String strC = node.getAttributeValue("compare");
					// compare="exact" becomes SameTransactionComparator's class name; any other
					// value, including null, is passed through unchanged.
					if (NString.equals(strC, "exact"))
						strC = SameTransactionComparator.class.getName();
					
					// information, report and transaction all choose a new window, the same screen
					// and cascade placement; same chooses the same window with no bounds. Any
					// other profile adds no preference.
					switch (strProfile)
					{
						case "information":  WindowPositionPreferences.getInstance().addPreference(strID, "NEW WINDOW", "SAME SCREEN", "CASCADE", strC);
											 break;
											 
						case "report":       WindowPositionPreferences.getInstance().addPreference(strID, "NEW WINDOW", "SAME SCREEN", "CASCADE", strC);
						 					 break;
						 					 
						case "transaction" : WindowPositionPreferences.getInstance().addPreference(strID, "NEW WINDOW", "SAME SCREEN", "CASCADE", strC);
											 break;

						case "same" :  WindowPositionPreferences.getInstance().addPreference(strID, "SAME WINDOW", "SAME SCREEN", WindowPositionPreference.BOUNDS_NA, strC);
						 			   break;
					}
				}
			}
			break;
		}
		
		case "alias":
		{
			String strID = node.getAttributeValue("id");
			boolean bRateLimited = node.getAttributeBooleanValue("rateLimited", true);
			
			// An alias needs a non-blank id and child elements; children other than condition are
			// skipped.
			if (NString.blank(strID) || node.getChildren() == null)
				break;
			
			for (IXMLNode nCondition: node.getChildren())
			{
				//<condition id="" security="" role="" default=""/>
				if (nCondition.getNodeName().equals("condition"))
				{
					String strAliasID = nCondition.getAttributeValue("id");
					String strSecurity = nCondition.getAttributeValue("security");
					String strUserRole = nCondition.getAttributeValue("role");
					
					// A condition with a non-blank id adds an alias keyed by its security value.
					// default="true" adds a second entry with null security, even when the
					// condition's id is blank.
					if (!NString.blank(strAliasID))
						reg.addAlias(strID, strSecurity, strAliasID, strUserRole, bRateLimited);
					if (NString.convertStringToBoolean(nCondition.getAttributeValue("default")))
						reg.addAlias(strID, null, strAliasID, strUserRole, bRateLimited);
				}
			}
			break;
		}
		
		case "webfile":
		{
			String strFolder = node.getAttributeValue("folder");
			String strPath = node.getAttributeValue("path");
			
			// An entry missing either a folder or a path is ignored.
			if (NString.blank(strFolder) || NString.blank(strPath))
				break;
			
			PrepCustomWebfiles.getInstance().registerWebfile(strFolder, strPath);
			break;
		}
		
		case "activity":
		{
			ActivityRegistry.getInstance().register(node.getAttributeValue("class"));
			break;
		}
		
		case "ApplicationMenu":
		{
			boolean bP2POnlyAccess = node.getAttributeBooleanValue("p2pOnlyAccess", false);
			// Skipped on a P2P-only instance unless marked p2pOnlyAccess; otherwise the whole
			// element is handed to the menu registry.
			if (bP2POnlyInstance && !bP2POnlyAccess)
				break;
			
			ApplicationMenuRegistry.getInstance().addEntry(node);
			break;
		}
		
		default:
		{
			parse(node);
			break;
		}
		}
	}

}
