/*
 * Holds one window definition as raw template text. expandInclude runs that text through JSSP when
 * it contains '<%' or '<#' markers. The result is then either kept as raw HTML or parsed into an
 * XML tree, and each Include element in the tree is replaced by the resource it names. Most
 * getters read root attributes or named child nodes of that tree, so they expect expandInclude to
 * have run first. While a template is processed, this object is exposed to it as variable 'x', and
 * loadSource turns the root 'source' attribute into control data and listeners.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.enums.XmlAttribute;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.session.FeatureLicenseKeys;
import ingen.oasis.interapp.XMLResourceLoader;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.interapp.supervisor.PhoneLookup;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.ArrayList;
import java.util.List;

import norian.util.CodePrint;
import norian.util.Debug;
import norian.util.NString;
import norian.web.jssp.JSSP;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class WindowXML
{
  /**
   * Parsed window tree; stays null until expandInclude parses a document, and also stays null for
   * raw HTML.
   */
  IXMLNode nodeRoot;
  /**
   * Control data for the window: either set by the factory or created by loadSource.
   */
  IControlData cd = null;
  /**
   * Collects each loaded object that is also an ActionListener, from both loadSource and load.
   */
  ArrayList<ActionListener> alListeners = new ArrayList<ActionListener>();
  String strXMLRaw, strXMLTranslated;
  boolean bPrintTranslated = false;
  boolean bSourceLoaded = false;
  boolean bActionListenerLoaded = false;
  Environment environment;
  UserContext context;
  String strURI;
  /**
   * Set by expandInclude when the translated text looks like HTML; the XML tree is then never
   * built.
   */
  boolean bRawHTML = false;

  public WindowXML(String strXML) throws Exception
  { 
    strXMLRaw = strXML;
  }
  
  /**
   * Only the first 50 characters are searched, and only for all-upper or all-lower case, so
   * "<html>" or "<HTML>" matches but "<Html>" does not; null input is treated as empty and returns
   * false.
   */
  boolean isFirstTagHTML(String str)
  {
    String strT;
    
    if(str == null)
      strT = "";
    else if(str.length() > 50)
      strT = str.substring(0, 50);
    else
      strT = str;
    
    return(strT.contains("HTML") || strT.contains("html"));
  }

  public IControlData getControlData()
  { 
    return(cd); 
  }
  
  /**
   * Stores context, URI and environment before translating, because setJsspVariable and later
   * loadSource read these fields.
   */
  void expandInclude(WindowXML_Factory fact, UserContext context, Environment environment, Class cl, String strURI) throws Exception
  { 
    this.context = context;
    this.strURI = strURI;
    this.environment = environment;
    
    // Text without JSSP markers is used unchanged, which skips the transaction and template
    // engine.
    if(strXMLRaw.contains("<%") || strXMLRaw.contains("<#"))
    {
      JSSP jssp = new O4Jssp(strXMLRaw);
      // Reads of other template resources made by the engine go through the shared reader factory,
      // now bound to this request's context.
      jssp.setReaderFactory(WindowXML_ReaderFactory.getInstance(context));
      
      // Template processing runs inside a transaction opened from the context, and that
      // transaction context is what the template sees as 'context'.
      try (UserContext contextT = context.startTransaction())
      {
        setJsspVariable(jssp, contextT, environment);

        long nStart = System.currentTimeMillis();
        strXMLTranslated = jssp.process();
        long nEnd = System.currentTimeMillis();
        Debug.getInstance().log("XML TIME: " + (nEnd - nStart) + " ms");
        
        if(bPrintTranslated)
          Debug.getInstance().log(strXMLTranslated);
      }
    }
    else
      strXMLTranslated = strXMLRaw;
      
    if(isFirstTagHTML(strXMLTranslated))
      bRawHTML = true;
    else
    {
      // On a parse failure the translated text is printed before the exception is rethrown, so the
      // failing markup can be inspected.
      try { nodeRoot = DocReader.getInstance().parse(strXMLTranslated, false); }
      catch(Exception ex)
      {
        CodePrint cp = new CodePrint(strXMLTranslated);
        cp.print();

        throw(ex);
      }

      
      // Include expansion happens only on the parsed tree, so raw HTML output never has its
      // Include tags resolved.
      expandIncludeI(fact, context, cl, nodeRoot);    
    }
  }
  
  public boolean isRawHTML() { return(bRawHTML); }
  public String getRawHTML() { return(strXMLTranslated); }
  public void printTranslatedCode() { bPrintTranslated = true; }
  public void printRawCode() { Debug.getInstance().log(strXMLRaw); }
  
  /**
   * Binds the helper objects a template can reference by name; 'controlData' exists only when cd
   * was set before processing, which getWindowXml in the factory does before calling
   * expandInclude.
   */
  public void setJsspVariable(JSSP jssp, UserContext context, Environment environment) throws Exception
  {
    this.environment = environment;
    
    jssp.setVariable("jssp", jssp);
    jssp.setVariable("context", context);
    
    if(strURI != null)
    {
      // PageID is the first token of the URI after splitting on ':' and '&'; a null URI leaves
      // PageID unset.
      String[] astrPageID = NString.tokenize(strURI, ":&");
      
      if(astrPageID.length > 0)
      {
        String strPageID = astrPageID[0];
        jssp.setVariable("PageID", strPageID);
      }
    }
    
    jssp.setVariable("environment", environment);
    jssp.setVariable("nFrameInstance", environment.getFrameInstance());
    jssp.setVariable("strPageURI", environment.getPageURI());
    jssp.setVariable("x", this);
    jssp.setVariable("otr", ObjectTypeRegistry.getInstance());
    jssp.setVariable("styles", Styles.getInstance());
    jssp.setVariable("metricUtil", new MetricUtil());
    jssp.setVariable("device", environment.getDevice());
    jssp.setVariable("escape", JavaScriptEscapeRoutines.getInstance());
    jssp.setVariable("stringUtil", JspStringUtil.getInstance());
        
    if(cd != null)
      jssp.setVariable("controlData", cd);
  }
  
  /**
   * Uses the stored context, which is null until expandInclude runs, giving the plain greeting in
   * that case.
   */
  public String getWelcomeMessage()
  { 
    if(context != null)
      return("Welcome, " + context.getFullName() + "!");   

    return("Welcome!");
  }

  public PhoneLookup getPhoneLookup(IPhoneFactory fact)
  {
    return(new PhoneLookup(context, fact));
  }
  
  /**
   * Walks the tree depth-first and replaces each Include element with the parsed tree of its
   * 'resource' attribute. The inserted content is not walked again, so Include tags inside it stay
   * as they are. If the resource text is null or loading throws, the Include element is kept; if
   * parsing yields null, it is removed with nothing inserted.
   */
  void expandIncludeI(WindowXML_Factory fact, UserContext context, Class cl, IXMLNode n)
  {
    ArrayList<IXMLNode> nChildren = n.getChildren();

    if(nChildren == null)
      return;
    
    // iterate over a copy, the children are modified while walking
    nChildren = (ArrayList<IXMLNode>)nChildren.clone();
    for(IXMLNode nC: nChildren)
    {
      if(NString.equals(nC.getNodeName(), "Include"))
      {
        try 
        {
          String strXML = XMLResourceLoader.getInstance().getStringResource(context, cl, fact.strWorkgroupID, nC.getAttributeValue("resource"));
          if(strXML != null)
          {
            IXMLNode nI = DocReader.getInstance().parse(strXML, false);
            
            // Inserting after the Include node and then removing it keeps the included content at
            // the Include's position among its siblings.
            if(nI != null)
              n.addAfter(nC, nI);
            
            n.remove(nC);
          }
        }
        catch(Exception ex) { Debug.getInstance().log(ex); }
      }
      else
        expandIncludeI(fact, context, cl, nC);
    }
  }
  
  /**
   * Returns the href of the Help child, or null when there is no tree or no Help node.
   */
  public String getHelpURLString()
  { 
    IXMLNode node = nodeRoot == null ? null : nodeRoot.getNodeAtPath("Help");
    
    return(node == null ? null : node.getAttributeValue("href"));
  }
  

  public String getPageTemplate() 
  { 
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("PageTemplate"));
  }
  
  public String getInitialActionCommand()
  { 
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("InitialActionCommand"));
  }
  
  public String getTitle()
  { 
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("title"));
  }

  public String getWebScript()
  { 
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("web-script"));
  }
  
  public String getName()
  { 
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("name"));
  }
  
  public String getPageSecurity()
  {
    return(nodeRoot == null ? null : nodeRoot.getAttributeValue("security"));
  }
 
  /**
   * Before expandInclude has parsed anything, nodeRoot is null and this simply returns the current
   * cd. With no cd yet, a non-blank 'source' attribute is loaded as the control data.
   */
  public IControlData getSourceCD() throws Exception
  {
    if(nodeRoot != null)
    {
      String sourceClass = nodeRoot.getAttributeValue("source");      
      if(cd == null)
      {
        if(!NString.blank(sourceClass))
        {
          cd = this.loadSource(sourceClass);
        }
      }
      else
      {
        String cdClassName = cd.getClass().getCanonicalName();
        if(!NString.isBlank(sourceClass) && !cdClassName.equals(sourceClass))
        {
          cd = this.loadSource(sourceClass);
        }
      }
    }
    return(cd);
  }
   
    
  /**
   * Creates an instance only while cd is null; otherwise, or for a blank name, it returns the
   * existing cd unchanged. The class comes from this class's class loader through its no-argument
   * constructor, and receives the stored context and URI before any preload.
   */
  public IControlData loadSource(String str) throws Exception
  { 
    if(!NString.isBlank(str))
    {
      if(cd == null)
      {
        Class c = this.getClass().getClassLoader().loadClass(str);
        Object o = c.newInstance();
        if(o instanceof IControlData)
        {
          cd = (IControlData)o;
          cd.setContext(context);
          cd.setURI(strURI);  
          
          if(o instanceof IControlDataWPreload)
          {
            IControlDataWPreload p = (IControlDataWPreload)o;
            // Preload receives the environment stored by expandInclude, so calling this earlier
            // passes null.
            p.preload(environment);
          }
  
          bSourceLoaded = true;
        }
  
        // The ActionListener check does not depend on IControlData, so a plain listener class is
        // registered without becoming cd.
        if(o instanceof ActionListener)
        {
          alListeners.add((ActionListener)o);
          bActionListenerLoaded = true;
        }
      }
    }
    return cd;
  }
    
  public IControlData getSource()
  { 
    return(cd); 
  }
  
  public boolean hasSource()
  { 
    return(bSourceLoaded); 
  }
  
  public boolean hasActionListener()
  { 
    return(bActionListenerLoaded); 
  }
  
  /**
   * Like loadSource but never replaces cd: each call creates a fresh instance, and every listener
   * instance is added again, so repeated calls can add duplicates.
   */
  public Object load(String str) throws Exception
  { 
    Class c = this.getClass().getClassLoader().loadClass(str);
    Object o = c.newInstance();
    if(o instanceof IControlData)
    {
      IControlData cdOther = (IControlData)o;
      cdOther.setContext(context);
      cdOther.setURI(strURI);
    }
    
    if(o instanceof ActionListener)
      alListeners.add((ActionListener)o);

    return(o);
  }
  
  public List<ActionListener> getActionListeners()
  { 
    return(alListeners); 
  }

  /**
   * This and the following node getters dereference nodeRoot directly. They require a window that
   * was parsed as XML, not raw HTML.
   */
  public IXMLNode getMenuBarNodes()
  { 
    return(nodeRoot.getNodeAtPath("MenuBar")); 
  }
  
  public IXMLNode getToolbar()
  { 
    return(nodeRoot.getNodeAtPath("Toolbar")); 
  }
  
  public IXMLNode getTaskbar()
  { 
    return(nodeRoot.getNodeAtPath("Taskbar")); 
  }
  
  public IXMLNode getPopup()
  { 
    return(nodeRoot.getNodeAtPath("Popup")); 
  }
  
  public IXMLNode getPanel()
  { 
    return(nodeRoot); 
  }
  
  /**
   * Only direct children of the root named exactly "join" are collected, in document order; nested
   * join nodes are ignored.
   */
  public ArrayList<IXMLNode> getJoins()
  { 
    ArrayList<IXMLNode> al = new ArrayList<IXMLNode>();
    
    for(IXMLNode n : nodeRoot.getChildren())
    {
      if(NString.equals(n.getNodeName(), "join"))
        al.add(n);
    }
  
    return(al); 
  }
  
  public IXMLNode getTopContent()
  { 
    return(nodeRoot.getNodeAtPath("TopContent")); 
  }
  
  public IXMLNode getLeftContent()
  { 
    return(nodeRoot.getNodeAtPath("LeftContent")); 
  }
  
  public IXMLNode getBottomContent()
  { 
    return(nodeRoot.getNodeAtPath("BottomContent")); 
  }
  
  public IXMLNode getHeader()
  { 
    return(nodeRoot.getNodeAtPath("Header")); 
  }
  
  public IXMLNode getFooter()
  { 
    return(nodeRoot.getNodeAtPath("Footer")); 
  }
  
  public IXMLNode getContent()
  { 
    return(nodeRoot.getNodeAtPath("Content"));
  }
  
  public IXMLNode getApplicationMenu()
  { 
    return(nodeRoot.getNodeAtPath("ApplicationMenu"));
  }
  
  public IXMLNode getMobile()
  { 
    return(nodeRoot.getNodeAtPath("Mobile"));
  }
  
  /**
   * Returns the first OCSR node whose name attribute equals strName, or null when none matches or
   * no OCSR node exists.
   */
  public IXMLNode getOCSR(String strName)
  {
    IXMLNode n = null;

    ArrayList<IXMLNode> al = nodeRoot.getNodeAtPathAL("OCSR");
    if(al != null)
    {
     for(IXMLNode nT : al)
     {
       if(NString.equals(nT.getAttributeValue("name"), strName))
         return(nT);
     }
    }

    return(n);
  }
  
  /**
   * Same lookup as getOCSR but over FocusLostUpdate nodes.
   */
  public IXMLNode getFocusLostUpdate(String nodeName)
  {
    IXMLNode n = null;

    ArrayList<IXMLNode> al = nodeRoot.getNodeAtPathAL("FocusLostUpdate");
    
    if(al != null)
    {
     for(IXMLNode nT : al)
     {
       if(NString.equals(nT.getAttributeValue("name"), nodeName))
         return(nT);
     }
    }

    return(n);
  }  
  
  public void setControlData(IControlData controlData)
  {
    this.cd = controlData;
  }

  public void setUri(String uri)
  {
    this.strURI = uri;
  }

  public UserContext getContext()
  {
    return context;
  }

  public String getBrowserLocationService()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.BROWSER_LOCATION_SERVICE.getValue());
    return n;
  }

  public String getImageCompressionSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.BROWSER_IMAGE_COMPRESSION.getValue());
    return n;
  }

  public String getChartJsSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.CHART_JS.getValue());
    return n;
  }

  public String getSendFeedbackSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.SEND_FEEDBACK.getValue());
    return n;
  }

  public String getOnLoadSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.ON_LOAD.getValue());
    return n;
  }

  public String getURI()
  {
    return strURI;
  }

  public String getChartJDataLabelSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.CHART_JS_DATA_LABEL.getValue());
    return n;
  }

  public String getVueJsSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.VUE_JS.getValue());
    return n;
  }
  public String getVueDevJsSetting()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.VUE_DEV_JS.getValue());
    return n;
  }
  public String getWebCss()
  {
    String n = nodeRoot.getAttributeValue(XmlAttribute.WEB_CSS.getValue());
    return n;
  }

  /**
   * Shows the feature only when both session checks pass and the global preference CHATGPT_SHOW is
   * true, defaulting to false. Any exception is logged and yields false.
   */
  public boolean hasChatGPTAccess()
  {
    boolean isShow = false;
    try
    {
      if (FolioSession.getInstance().hasAccess(getContext())
          && FolioSession.getInstance().hasChatGPTAccess())
      {
        isShow = this.getContext().getGlobalPreferences(null).get("CHATGPT_SHOW", false);
      }
    }
    catch(Exception ex)
    {
      Debug.getInstance().log(ex);
    }
    return isShow;
  }

  /**
   * A feature counts as present if either the license keys or the feature registry reports it; the
   * license keys are checked first.
   */
  public boolean hasFeature(String strFeature)
  {
    boolean bHasFeature = false;
    if (FeatureLicenseKeys.getInstance().haveFeatureKey(strFeature))
    {
      bHasFeature = true;
    }
    else if (FeatureRegistry.getInstance().haveAnyFeature(strFeature))
    {
      bHasFeature = true;
    }
    return bHasFeature;
  }
}
