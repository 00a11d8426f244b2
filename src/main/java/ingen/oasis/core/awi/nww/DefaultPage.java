/*
 * Builds the base OASIS web page. buildPage sets the title, script and no-index meta, and adds the
 * application menu when a user is present and the request is not a logout. With a user context it
 * registers file handlers and commits the context; without one it adds the login dialog. After a
 * post, adjustAfterPost builds the right toolbar once and fills the application submenus if
 * buildPage did not, then runs internalProcessing at most once through requestProcessing. With no
 * user it instead navigates to the login dialog, possibly rendered from a workgroup template. The
 * menu bar, task bar and help menu are created lazily and kept in fields, with flags preventing a
 * second build.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.attachments.awi.nww.controls.Attachments_GetFile;
import ingen.oasis.conversations.awi.nww.controls.ConversationsMenu;
import ingen.oasis.core.awi.IFrame;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.nww.controls.WaitForMeContainer_GetFile;
import ingen.oasis.core.awi.nww.login.LoginDialog;
import ingen.oasis.core.awi.nww.menu.OasisMenuBar;
import ingen.oasis.core.awi.nww.widgets.ImageLoader;
import ingen.oasis.core.awi.nww.widgets.OCSRGetFile;
import ingen.oasis.core.awi.nww.widgets.OutputProcessor_GetFile;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.home.awi.NotificationsMenu;
import ingen.oasis.home.awi.SearchMenu;
import ingen.oasis.home.awi.UserColorIconSelector;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.sql.Connection;

import norian.util.NString;
import norian.web.widgets.Button;
import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.web.widgets.Div;
import norian.web.widgets.Form;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.IScript;
import norian.web.widgets.Image;
import norian.web.widgets.Label;
import norian.web.widgets.Link;
import norian.web.widgets.Menu;
import norian.web.widgets.MenuBar;
import norian.web.widgets.MenuItem;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.web.widgets.VerticalContainer;
import norian.web.widgets.meta.NoIndex;
import norian.web.widgets.page.TemplatePageWriter;
import norian.web.widgets.scripts.NavigateTo;
import norian.web.widgets.scripts.ToggleClass;

public class DefaultPage extends Page
{
    /**
     * Static, so every page in the JVM shares it; setTitle puts it in front of each title, e.g.
     * "OASIS - Orders".
     */
    static String strApplicationPrefix = "OASIS";

    UserContext context;
    LoginDialog dlgLogin;

    Label lblMessage = new Label();
    Div divSearch;
    VerticalContainer vcSearch;

    boolean bGoBack = false;

    ApplicationMenu menuLogo;
    Menu menuHelp;
    Menu menuHamburger;
    MenuItem miHelpAboutThisPage;
    private OasisMenuBar mainMenuBar;
    /**
     * Set in buildPage from the query string; when true, the application menu is left out even for
     * a signed-in user.
     */
    boolean bLogOut = false;
    
   
    /**
     * Cleared by the first createRightToolBar call so the toolbar is added only once;
     * setCreateRightToolBar(false) before that call suppresses it entirely.
     */
    boolean bCreateRightToolbar = true;
    /**
     * Cleared once menuLogo's submenus have been filled, either in buildPage or in
     * adjustAfterPost, so they are filled only once.
     */
    boolean bCreateSubMenus = true;

    public DefaultPage()
    {
        removeDialog(tablePreferences);
    }
    
    
        
    public static void setApplicationPrefix(String str)
    {
        strApplicationPrefix = str;
    }
    
    public static String getApplicationPrefix()
    {
        return strApplicationPrefix;
    }
    
    /**
     * Overridable content hook; this default shows the release and reports the requested URL as
     * not found.
     */
    protected void buildContent(PageContext pc) throws Exception
    {
        VerticalContainer vc = new VerticalContainer();
        getSection().add(vc);
        vc.setMarginTop(100);

        Label lbl4 = new Label("Welcome to OASIS 4.0 release " + DBLogin.getRelease());
        lbl4.setFontSize(24);
        vc.add(lbl4);
        Label lblP = new Label("Could not find page: " + pc.getRequestURL());
        lblP.setFontSize(20);
        vc.add(lblP);
    }

    public void setUserContext(UserContext context)
    {
        this.context = context;
    }

    public UserContext getUserContext()
    {
        return context;
    }
    
    /**
     * Needs a user context to have been set; with none, the call on context throws
     * NullPointerException.
     */
    public Connection getConnection()
    {
        return context.getAnyConnection();
    }
    
    public void setGoBack(boolean b)
    {
        bGoBack = b;
    }

    public boolean getGoBack()
    {
        return bGoBack;
    }
    
    /**
     * A null title gives just the prefix; "Orders" gives "OASIS - Orders". buildPage's own call
     * therefore yields "OASIS - OASIS" with the default prefix.
     */
    public void setTitle(String str)
    {
        if (str == null)
        {
            super.setTitle(strApplicationPrefix);
        }
        else
        {
            super.setTitle(strApplicationPrefix + " - " + str);
        }
    }
    
    public void setMessage(String str)
    {
        lblMessage.setValue(str);
    }
    
    public void addMenuAsNeeded(Menu m)
    {
        getMenuBar().add(m);
    }
    
    protected void buildPage(PageContext pc) throws Exception
    {
        setTitle("OASIS");
        
        addJS("js/core/oasis-main.js");
        addMeta(new NoIndex());
        // Computed before the menu step, because a logout request must skip the application menu
        // even when a user is still present.
        bLogOut = isLogoutPage(pc);
        
        UserContext uc = getUserContext();

        // Always created, but added to the page only when there is no user context.
        dlgLogin = new LoginDialog(this);
        
        if (uc != null && uc.getUser() != null && !bLogOut)
        {
            menuLogo = new ApplicationMenu(this);
            getMenuBar().add(menuLogo);
            menuLogo.setSubMenus(this,pc, uc);
            // Submenus are filled here, so adjustAfterPost must not fill them again.
            bCreateSubMenus = false;
        }
        
        if (uc != null)
        {
            buildContent(pc);
            // These handlers are registered under their GetFile keys only with a context, since
            // each is built from it.
            addGetFile("OASISWFMGF", new WaitForMeContainer_GetFile(getUserContext()));
            addGetFile("OCSR", new OCSRGetFile(this, context));
            addGetFile("OASISOUTPUTGF", new OutputProcessor_GetFile(getUserContext()));
            addGetFile("AttachmentsGF", new Attachments_GetFile(getUserContext()));

            // The output and processing dialog handlers need the page as an IFrame, so pages that
            // are not frames skip them.
            if (this instanceof IFrame)
            {
                addGetFile("OASISOutputDialog", new OutputDialog_GetFile((IFrame) this, getUserContext()));					
                addGetFile("OASISProcessingDialog", new ProcessingDialog_GetFile((IFrame) this, getUserContext()));									
            }
        }
        // Search menu image
        addGetFile("SEARCH.svg", new ImageLoader("SEARCH", 32, true));
        // The search and help icons are registered whether or not anyone is signed in; getTaskBar
        // and createRightToolBar reference them as "?GetFile=SEARCH.svg" and
        // "?GetFile=HELP_SUPPORT.svg".
        addGetFile("HELP_SUPPORT.svg", new ImageLoader("HELP_SUPPORT", 32, true));
        if (uc != null && uc.getUser() != null) 
        {
        	addGetFile("CONVERSATIONS.svg", new ImageLoader("CONVERSATIONS", 32, true));
        	addGetFile("CONVERSATIONS-DOT.svg", new ImageLoader("CONVERSATIONS-DOT", 32, true));
		}        
        if (uc != null)
        {
            uc.commit();
        }
        else
        {
            // Without a context the login dialog is added; adjustAfterPost then navigates to it on
            // load.
            addDialog(dlgLogin);
        }
    }

    /**
     * Builds the right toolbar first so the help item exists. A blank URL falls back to a fixed
     * support article, and for a user without a login the item stays null and nothing is set.
     */
    public void setHelpURL(PageContext pc, String strURL)
    {
        createRightToolBar(pc);
        if (miHelpAboutThisPage != null)
        {
            if (!NString.isBlank(strURL))
            {
                miHelpAboutThisPage.setHREF(strURL, true);
            }
            else
            {
                miHelpAboutThisPage.setHREF("https://help.example/hc/en-us/articles/360042228451-Customer-Support", true);
            }
        }
    }
    
    public WindowXML getWindowXML()
    {
        return null;
    }
    
    /**
     * Builds the search area on the first call only: a form inside a div with CSS ID "search",
     * plus a search icon on the right of the menu bar. bHide takes effect only on that first call;
     * later calls return the existing container unchanged.
     */
    public Container getTaskBar(boolean bHide)
    {
        if (vcSearch == null)
        {
        	Form frm = new Form();
            frm.setAutocomplete(false);
            frm.setCSSID("TaskBarForm");
            
            vcSearch = new VerticalContainer();
            frm.add(vcSearch);
            
            divSearch = new Div();
            divSearch.setCSSID("search");
            divSearch.add(frm);
            
            if (bHide)
            {
                divSearch.addCSSClass("TaskBarHide");
            }
            
            addSection(divSearch);
            
            StringBuilder findIcon = new StringBuilder("?GetFile=");
            findIcon.append("SEARCH");
            findIcon.append(".svg");
            Image iSearch = new Image(findIcon.toString());
            iSearch.setWidth(32);

            Menu menu = new Menu();
            menu.setImage(iSearch);
            // Clicking the search icon toggles TaskBarHide on the div, showing or hiding the task
            // bar.
            menu.addOnClick(new ToggleClass(divSearch, "TaskBarHide"));
            
            getMenuBar().addToRightSide(menu);
        }
        return vcSearch;
    }
    /**
     * Does nothing until getTaskBar has built the div.
     */
    public void showTaskBar(boolean b)
    {
        if (divSearch != null)
        {
            if (b)
            {
                divSearch.removeCSSClass("TaskBarHide");
            }
            else
            {
                divSearch.addCSSClass("TaskBarHide");
            }
        }
    }
    /**
     * Creates the task bar visible if it does not exist yet; otherwise its current visibility is
     * kept.
     */
    public void addTaskBar(Component cmp)
    {
        getTaskBar(false);
        vcSearch.add(cmp);
    }
    /**
     * Adds user-specific controls to the right of the menu bar. Signed-in users get the who area,
     * colour selector, notifications, search, conversations and help menus; customer users get
     * only a sign-out entry.
     */
    public void createRightToolBar(PageContext pc)
    {
        if (bCreateRightToolbar)
        {
            bCreateRightToolbar = false;
            UserContext uc = getUserContext();
            
            if (uc != null && uc.getUser() != null)
            {
                // The utype attribute on the menu bar's form marks the kind of user: "U" here, "C"
                // in the customer branch below.
                getMenuBar().getParent().addAttribute("utype", "U");
                
                HorizontalContainer hcWho = new HorizontalContainer();
                hcWho.setName("who");
                hcWho.setCSSID("WhoContainer");
                getMenuBar().addToRightSide(hcWho);
                
                UserColorIconSelector colorSelect = new UserColorIconSelector();		
                colorSelect.init(uc);
                getMenuBar().addToRightSide(colorSelect);
                
                NotificationsMenu nm = new NotificationsMenu();
                nm.init(uc);
                getMenuBar().addToRightSide(nm);
                
                SearchMenu sm = new SearchMenu();
                sm.init(uc);
                getMenuBar().addToRightSide(sm);
                
                // The conversations menu is omitted when the query string mentions conversations
                // in any case, e.g. "PageID=Conversations".
                if (NString.isBlank(pc.getQueryString()) || !pc.getQueryString().toLowerCase().contains("conversations"))
                {
                    ConversationsMenu conversationsMenu = new ConversationsMenu();
                    conversationsMenu.init(uc);
                    getMenuBar().addToRightSide(conversationsMenu);
                }
                
                menuHelp = new Menu();
                // Opening the help menu hides the search task bar.
                menuHelp.addOnClick(new IScript() {

                    @Override
                    public String getScript() {
                        return "$('#search').addClass('TaskBarHide');";
                    }
                    
                });
                
                StringBuilder helpIcon = new StringBuilder("?GetFile=");
                helpIcon.append("HELP_SUPPORT");
                helpIcon.append(".svg");
                Image iHelp = new Image(helpIcon.toString());
                iHelp.setWidth(32);
                menuHelp.setImage(iHelp);
                menuHelp.setTargetNewWindow();
                menuHelp.setCSSID("HelpMenu");
                getMenuBar().addToRightSide(menuHelp);
                // Kept in a field so setHelpURL can set its link later; it stays null unless this
                // branch runs, which setHelpURL checks.
                miHelpAboutThisPage = new MenuItem("Help for this page");
                menuHelp.add(miHelpAboutThisPage);
                
                MenuItem miAbout = new MenuItem();
                miAbout.setText("About OASIS");
                miAbout.setHREF("?PageID=About", true);
                menuHelp.add(miAbout);
                MenuItem miSecurity = new MenuItem();
                miSecurity.setText("Security Settings");
                // The security page is addressed by the signed-in user's object URI from the
                // registry.
                miSecurity.setHREF("?PageID=UserSecurity:" + ObjectTypeRegistry.getInstance().getURI(uc.getUser()), true);
                menuHelp.add(miSecurity);

                MenuItem miLogout = new MenuItem();
                miLogout.setText("Sign out");
                miLogout.setHREF("?PageID=Logout", false);
                menuHelp.add(miLogout);       
            }
            else  if (uc != null && uc.isCustomerUser())
            {
                // Customer users get only a plain sign-out menu, styled with the same CSS ID as
                // the help menu.
                getMenuBar().getParent().addAttribute("utype", "C");
                
                Menu menuLogout = new Menu();
                menuLogout.setText("Sign out");
                menuLogout.setHREF("?PageID=Logout");
                menuLogout.setCSSID("HelpMenu");
                getMenuBar().addToRightSide(menuLogout);   
            }
        }
    }
    
    /**
     * Unlike showTaskBar, it has no null check, so getTaskBar must have run first.
     */
    public void hideTaskBar(boolean b)
    {
        if (b)
        {
            divSearch.addCSSClass("TaskBarHide");
        }
        else
        {
            divSearch.removeCSSClass("TaskBarHide");
        }
    }
    
    /**
     * Adds a heading label to the task bar, creating the task bar if needed.
     */
    public void addTaskBar(String str)
    {
        Label lbl = new Label(str);
        lbl.setCSSClass("taskbarheading");
        addTaskBar(lbl);
    }
    
    /**
     * Adds a link that navigates to strHREF when clicked.
     */
    public void addTaskBar(String str, String strHREF)
    {
        Link lbl = new Link(str);
        lbl.addOnClick(new NavigateTo(strHREF));
        addTaskBar(lbl);
    }
    
    /**
     * Adds a "Search" button whose second argument is str.
     */
    public void addTaskBarAction(String str)
    {
        Button btn = new Button("Search", str);
        btn.setCSSClass("TaskBarButton");
        addTaskBar(btn);
    }
    
    /**
     * Runs after a post. With a user it builds the toolbar and any missing submenus, then the
     * page's processing; without one it shows the login dialog.
     */
    protected void adjustAfterPost(PageContext pc) throws Exception
    {
        createRightToolBar(pc);
        
        if (getUserContext() != null)
        {
            if (bCreateSubMenus && menuLogo != null)
            {
                menuLogo.setSubMenus(this,pc, getUserContext());
                bCreateSubMenus = false;
            }
            requestProcessing(pc);
        }
        else
        {
            addOnLoad(new NavigateTo("#LoginDialog"));
            
            // Without a user, an anonymous context on a new connection reads the global
            // WEB_WORKGROUP_ID preference. If it is set and that workgroup has a Login.html
            // attachment, its text becomes the page template.
            Connection conn = DatabaseConnector.getInstance().getDBContext("GET Login.html");
            AnonymousUserContext contextT = new AnonymousUserContext(conn);

            // try-with-resources closes the transaction context, and the finally block closes the
            // anonymous context even when the lookup fails.
            try (UserContext contextLogin = contextT.startTransaction())
            {
                String strWorkgroupID = contextLogin.getGlobalPreferences(null).get("WEB_WORKGROUP_ID", "");
    
                if (!NString.blank(strWorkgroupID))
                {
                    CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(contextLogin, strWorkgroupID, "Login.html");
    
                    if (att != null)
                    {
                        // new String(byte[]) decodes the attachment with the platform default
                        // charset.
                        String strTemplate = new String(att.getAttachment(contextT));
                        setPageWriter(new TemplatePageWriter(this, strTemplate));
                    }
                }
            }
            finally
            {
                contextT.close();
            }
        }
    }

    /**
     * Empty hook for per-request processing; requestProcessing calls it at most once.
     */
    protected void internalProcessing(PageContext pc) throws Exception
    {
    }
    /**
     * Dialog.doDialogAction also sets this directly, so a dialog post stops the page's own
     * internalProcessing from running.
     */
    boolean bDidProcessing = false;
    public void requestProcessing(PageContext pc) throws Exception
    {
        if (!bDidProcessing)
        {
            bDidProcessing = true;
            internalProcessing(pc);
        }
    }

    /**
     * No-op, as is setMenuBar, so the only menu bar is the one getMenuBar creates.
     */
    public void addMenuBar(MenuBar bar)
    {
    }
    
    public void setMenuBar(MenuBar bar)
    {
    }
    
    /**
     * Lazily wraps an OasisMenuBar in a form and inserts it at index 0 of the content, so it
     * renders before everything else. The parent links let createRightToolBar reach the form
     * through getParent().
     */
    @Override
    public OasisMenuBar getMenuBar()
    {
        if (mainMenuBar == null)
        {
            Form menubarForm = new Form();
            menubarForm.setAutocomplete(false);
            menubarForm.setCSSID("MenubarForm");
            
            menubarForm.setCSSClass("top-menubar");
            mainMenuBar = new OasisMenuBar();
            menubarForm.add(mainMenuBar);
            alContent.add(0, menubarForm);
            mainMenuBar.setParent(menubarForm);
            menubarForm.setParent(this);
        }
        return mainMenuBar;
    }
    
    /**
     * Only an exact query string counts; "PageID=Logout&x=1" is not treated as a logout.
     */
    private boolean isLogoutPage(PageContext pc)
    {
        if (NString.equals(pc.getQueryString(), "PageID=Logout"))
        {
            return true;
        }
        return false;
    }

    public void setCreateRightToolBar(boolean bCreateRightToolBar)
    {
        this.bCreateRightToolbar = bCreateRightToolBar;
    }
}
