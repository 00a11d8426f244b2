package ingen.oasis.core.awi.swing;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.WindowPositionPreference;
import ingen.oasis.core.awi.WindowPositionPreferences;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.pages.PageRegistry;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.ActiveWindows;
import ingen.oasis.interapp.IWindow;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import norian.swing.JScrollPaneUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * This CLASS contains the logic required to control a Frame.
 * 
 *         A Default Frame consists of the following :
 * 
 *         TopArea TaskBar ContentArea LeftContentArea BottomContentArea
 */

public class DefaultFrame extends JFrame implements IFrame, IWindow {
    /** The user context. */
    UserContext context;

    /** The main menu bar content. */
    JMenuBar mbar;

    /** The Task Bar content. */
    TaskBar taskbar;

    /** The Help content. */
    String strHelpURL;

    /** The main content panel for scrolling content */
    JPanel pnlContent;

    /** The main ScrollPane for the main content panel */
    JScrollPane sp;

    /** The Window XML */
    WindowXML wxml;

    /** The Control Registry */
    ingen.oasis.core.awi.IControlRegistry cr;

    /** The main menubar content. */
    ApplicationMenu menuApplication;

    /** The main List Panel. (This only exists if the content is a list) **/
    ListPanel lp;

    /** Ensures that the menu bar is updated only once. */
    boolean bMenuBarSetup = false;

    /** The current URI of this page. */
    String strURL;

    /** The main header label. */
    JLabel lblHeader = new JLabel("Loading ...");

    /** The top content area for the whole frame. (Above the content) **/
    JPanel pnlTopContent;

    /** The left content area for the whole frame. (Left of the content) **/
    JPanel pnlLeftContent;

    /** The bottom content area for the whole frame. (Below the content) **/
    JPanel pnlBottomContent;

    /** Static frame instance counter */
    static int nNextFrameInstance = 1;

    /** Current frame instance */
    int nFrameInstance = nNextFrameInstance++;

    /** The count of pages currently open */
    private volatile int openPageCount = 0;

    /**
     * Initial pgm startup:
     * 
     * This operation sets the GUI as the interface, logs the user into the DB
     * and preparing the required cach, then brings up the main frame.
     * 
     * Optionally, the user may pass the name of the page to start on as the
     * first argument.
     */

    public static void main(String[] args) {

        try {

            // Setup the UI interface for AWI programs
            DBLogin.setGUI();

            // The launcher instance is cleared so nothing can open a page through a launcher until
            // the new one is installed below, after the frame exists.
            ingen.oasis.interapp.Launcher.setInstance(null);

            // Prepare cache items and DB Connection
            SystemIntalizer.beforeDatabaseConnect();

            SystemIntalizer.getPreferencesPath();

            UserContext context = UserLogin.getContext(null, -1, -1);

            SystemIntalizer.postDatabaseConnect(context.getAnyConnection());

            SystemIntalizer.prepareCaches(context.getAnyConnection());

            // Ensure that the class registry and menu caches are prepared
            BootSequence.bootGUI(context);

            DefaultFrame frm = new DefaultFrame();

            frm.setBackground(new Color(255, 255, 255));

            // The frame gets a cloned context on its own connection, separate from the one used
            // for login and cache preparation above.
            context = context.cloneNewConnection();

            // setValues must run before setVisible so that the context is set and the task bar
            // exists when setVisible builds the menu bar.
            frm.setValues(context);

            frm.setVisible(true);

            frm.setFocusable(true);

            // Default to the "Home" page.
            String strFrame = "Home";

            // The only parameter (if passed) is the page to start the
            // system with.

            if (args != null && args.length == 1) {

                // The user has chosen to start the system on a particular page.

                strFrame = args[0];
            }

            WindowPositionPreference wpp = WindowPositionPreferences
                    .getInstance().getPreference(context, strFrame);

            // The saved position is looked up by the start page name, so a page passed as an
            // argument gets its own position preference.
            WindowPositioner.getInstance().setPosition(frm, wpp, frm);

            // Load the class controller, on the event thread as the frame already shows.
            SwingUtilities.invokeAndWait(() -> frm.showFrameInWindow("Initializing"));

            // The new launcher's default frame is this frame, and it is only published after the
            // frame has shown the "Initializing" page.
            Launcher l = new Launcher();

            l.setDefault(frm);

            ingen.oasis.interapp.Launcher.setInstance(l);

            l.openPage(null, strFrame);

            // Pause briefly on the AWT Event thread.

            SwingUtilities.invokeLater(new Runnable() {
                // This only sleeps the event thread for one second after the queued startup
                // events; it does nothing else.
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Ignore any error
                    }
                }
            });

        } catch (Exception ex) {
            // Any startup failure is only logged; no frame is shown and the process is not exited
            // from here.
            Debug.getInstance().log(ex);
        }
    }

    private static boolean isClassPath(String strID) {
        // Any dot counts as a class path, so "a.b" and "pkg.Page" both match.
        return strID.contains(".");
    }

    private static boolean isXmlPath(String strClass) {
        // Only names ending in "_AWI.xml" or "_AWI.jsp" match; the check is case sensitive.
        return strClass.endsWith("_AWI.xml") || strClass.endsWith("_AWI.jsp");
    }

    public String getFrameID() {
        return strURL;
    }

    @Override
    public IControlData getPreBindControlData() throws Exception {
        return wxml.getSourceCD();
    }

    @Override
    public void showTaskBar(boolean b) {
        // Nothing to do here.
    }

    public void setShowApplicationMenu(boolean b) {
        menuApplication.setVisible(b);
    }

    /* Creates a Default Frame */

    public DefaultFrame() {

        // Create a top area to display the main popupMenu bar and content
        // header.

        JPanel pnlTopWrapper = new JPanel(new BorderLayout());
        // This wrapper is replaced whenever showFrameInWindow loads a page, because that clears
        // the content pane first.
        super.getContentPane().add(pnlTopWrapper, BorderLayout.NORTH);
        pnlTopWrapper.setBackground(Color.WHITE);

        // Add the header label.

        pnlTopWrapper.add(lblHeader, BorderLayout.NORTH);

        // Disposing, rather than exiting, lets the close listener below decide whether the
        // application shuts down.
        super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Every frame registers itself so that shutdown can wait until the last window is closed.
        ActiveWindows.getInstance().add(this);

        super.getContentPane().setBackground(Color.WHITE);

        super.addWindowListener(new WindowListener() {

            /**
             * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
             */
            public void windowOpened(WindowEvent e) {
            }

            /**
             * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
             */
            public void windowClosing(WindowEvent e) {
            }

            /**
             * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
             */
            public void windowClosed(WindowEvent e) {
                ActiveWindows.getInstance().remove(DefaultFrame.this);
                // Shutdown is attempted only after this frame has been removed, so the last closed
                // window can trigger it.
                ActiveWindows.getInstance().tryShutdown();
            }

            /**
             * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
             */
            public void windowIconified(WindowEvent e) {
            }

            /**
             * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
             */
            public void windowDeiconified(WindowEvent e) {
            }

            /**
             * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
             */
            public void windowActivated(WindowEvent e) {
            }

            /**
             * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
             */
            public void windowDeactivated(WindowEvent e) {
            }

        });
    }

    public TaskBar getTaskBar() {

        if (taskbar == null) {

            taskbar = new TaskBar();
            // The task bar is created lazily and is added to the content pane only on first use.
            this.getContentPane().add(taskbar, BorderLayout.EAST);
            taskbar.setBackground(Color.WHITE);
        }

        return taskbar;
    }

    public JPanel getContentArea() {

        if (pnlContent == null) {

            // The content panel is created lazily; showFrameInWindow resets it to null so each
            // page gets a new one.
            pnlContent = new ContentPanel();
            pnlContent.setBackground(Color.WHITE);
        }

        return pnlContent;
    }

    public JPanel getTopContentArea() {

        if (pnlTopContent == null) {

            pnlTopContent = new JPanel();
            pnlTopContent.setLayout(new BoxLayout(pnlTopContent,
                    BoxLayout.Y_AXIS));
            pnlTopContent.setBackground(Color.WHITE);
        }

        return pnlTopContent;
    }

    public JPanel getLeftContentArea() {

        if (pnlLeftContent == null) {

            pnlLeftContent = new JPanel();
            pnlLeftContent.setLayout(new BoxLayout(pnlLeftContent,
                    BoxLayout.Y_AXIS));
            pnlLeftContent.setBackground(Color.WHITE);
        }

        return pnlLeftContent;
    }

    public JPanel getBottomContentArea() {

        if (pnlBottomContent == null) {

            pnlBottomContent = new JPanel();
            pnlBottomContent.setLayout(new BoxLayout(pnlBottomContent,
                    BoxLayout.Y_AXIS));
            pnlBottomContent.setBackground(Color.WHITE);
        }

        return pnlBottomContent;
    }

    public void toFront() {
        super.toFront();

        // Bringing the frame forward always resets the vertical scroll to the top.
        scrollTo(null);
    }

    public void scrollTo(String strLocation) {

        if (sp != null) {

            if (sp.getVerticalScrollBar() != null) {

                // The scroll reset is queued on the event thread so it runs after pending layout
                // changes.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {

                        // The location argument is ignored; the view always returns to the top.
                        sp.getVerticalScrollBar().setValue(0);
                    }
                });
            }
        }
    }

    /**
     * Set the values for this Frame.
     */

    public void setValues(UserContext context) {

        this.context = context;

        // Generate the new Task Bar

        getTaskBar();

        // Set the default size of the page.

        setSize(1000, 800);

    }

    /**
     * Get the context to be used.
     */

    public UserContext getUserContext() {
        return this.context;
    }

    /**
     * Sets the frame title, prefixed with the application name.
     */

    public void setTitle(String strTitle) {
        // Every title gets the "OASIS - " prefix, so setTitle("Home") shows "OASIS - Home".
        super.setTitle("OASIS - " + strTitle);
    }

    /**
     * Sets the URL for the current Help.
     */

    public void setHelpURL(String strURL) {
        strHelpURL = strURL;
    }

    /**
     * Update the menu bar items but only once. They are setup after the user is
     * logged in.
     */

    public void setVisible(boolean b) {

        // The menu bar is built only on the first show; later calls to setVisible(true) do not
        // rebuild it.
        if (b && !bMenuBarSetup) {

            this.updateMenuBar();
        }

        super.setVisible(b);
    }

    /**
     * Update the menu popupMenu bar items for the current page.
     */

    public void updateMenuBar() {

        // The transaction context is closed by try-with-resources when the menu bar has been
        // built, whether or not an error occurs.
        try (UserContext context = getUserContext().startTransaction()) {

            JMenuBar mbarLocal = getJMenuBar();

            mbarLocal.setBackground(Color.WHITE);

            // Create the main popupMenu items for the extreme left.

            JPanel temp = new JPanel();
            temp.setBackground(Color.WHITE);
            // The empty white panel is added after the application menu and before the
            // conversations menu.
            mbarLocal.add(temp);

            mbarLocal.add(new ConversationsMenu(context));

            // Create the main help menu.

            JMenu menuHelp = new HelpMenu();

            // The help item takes the help URL at build time; a later setHelpURL does not change
            // an existing item.
            menuHelp.add(new HelpMenuItem("Help for this page", strHelpURL));
            menuHelp.add(new HelpMenuItem("About OASIS", "About"));
            mbarLocal.add(menuHelp);

            // The search toggle is added only when a task bar exists at menu build time.
            if (taskbar != null) {

                JMenu menuTaskBar = new JMenu();
                menuTaskBar.setIcon(oasis4.getIcon(32, "SEARCH"));
                mbarLocal.add(menuTaskBar);

                menuTaskBar.setBackground(Color.WHITE);

                menuTaskBar.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {

                        // Each click shows or hides the task bar.
                        taskbar.setVisible(!taskbar.isVisible());
                    }
                });

            }

            // The flag is set only if building succeeds; after a failure, the next
            // setVisible(true) tries again.
            bMenuBarSetup = true;

        }

        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Get the menu bar content for this page.
     */

    public JMenuBar getJMenuBar() {

        // A new menu bar is created only when none is cached; showFrameInWindow clears the cache
        // so each page gets a fresh bar.
        if (mbar == null) {

            mbar = new JMenuBar();
            mbar.setBackground(Color.WHITE);

            menuApplication = new ApplicationMenu(this);

            mbar.add(menuApplication);

            // The new bar is installed on the frame as soon as it is created, so callers always
            // get the bar the frame shows.
            super.setJMenuBar(mbar);

        }

        return mbar;
    }

    /**
     * Update the main frame with the content. The class content is loaded from
     * the class registry and run through the controller to update the frame
     * contents.
     */

    synchronized public void showFrameInWindow(String str) {

        // Show the loading status.

        lblHeader.setText(" *** Loading: " + str);
        // The loading text is logged and shown in the header before the page is looked up, so it
        // stays visible if the lookup fails.
        Debug.getInstance().log(" *** Loading: " + str);

        // Page setup runs in one transaction, which is committed only after the layout is
        // complete.
        try (UserContext contextT = context.startTransaction()) {

            // Double check that a class name has been passed.

            if (!NString.isBlank(str)) {

                // Only the text before the first ':' or '&' is used to look up the page, so
                // "Orders:id=5" looks up "Orders", while the full string goes to the panel.
                String strPage = NString.tokenize(str, ":&")[0];

                Component cmp = PageRegistry.getInstance().getComponent(
                        contextT, strPage);

                // An unknown page leaves the current content, header text and URL as they were.
                if (cmp != null) {

                    // The count goes up before the page is built, so a page that fails to build is
                    // still counted.
                    incrementOpenPageCount();

                    // Clear cached Objects
                    mbar = null;
                    // The cached areas are cleared so that the page's setValues rebuilds them
                    // through the lazy getters; only areas it asks for are added below.
                    taskbar = null;
                    pnlContent = null;
                    pnlTopContent = null;
                    pnlLeftContent = null;
                    pnlBottomContent = null;
                    // The URL stays empty until the page has been built; after a failure,
                    // getFrameID returns "".
                    strURL = "";

                    // SET VALUES IS CALLED TO LOAD ALL CONTROLS INTO
                    // THE UI ELEMENT. IT ALSO BUILDS OUT ALL BINDING AND
                    // ATTACHMENTS TO THE PAGE. THIS IS CALLED ONLY ON
                    // PAGES THAT HAVE JUST BEEN LOADED, OTHERWISE THE ONLY
                    // OTHER TYPE OF EVENT THAT MAY OCCUR IS A REFRESH TO THE
                    // CONTENT (WHICH DOES NOT REQUIRE ALL OF THE RECREATION
                    // OF BINDINGS, ETC.)

                    IPanel pnl = (IPanel) cmp;

                    // Build/ Generate the page content.

                    pnl.setValues(contextT, this, str);

                    // The menu bar is rebuilt here because mbar was cleared above, so each page
                    // gets its own menus.
                    updateMenuBar();

                    // Removing everything drops the old page's areas before the new ones are
                    // added.
                    getContentPane().removeAll();
                    getContentPane().setBackground(Color.WHITE);

                    // pnlContent is whatever the page's setValues created through getContentArea;
                    // if the page never asked for it, the scroll pane is empty.
                    sp = new JScrollPane(pnlContent);
                    sp.setBackground(Color.WHITE);

                    sp.getVerticalScrollBar().setOpaque(true);
                    sp.getHorizontalScrollBar().setOpaque(true);

                    // To allow for Home, End, etc working in the scrolpane
                    JScrollPaneUtil.setup(sp);

                    // This replaces the default ScrollPane key bindings for the whole application,
                    // not just this frame, so the bindings set up by JScrollPaneUtil are used
                    // instead.
                    UIManager.getDefaults().put("ScrollPane.ancestorInputMap",
                            new UIDefaults.LazyInputMap(new Object[] {}));

                    getContentPane().add(sp, BorderLayout.CENTER);

                    // Create a top area to display the main popupMenu bar and
                    // content header.

                    JPanel pnlTopWrapper = new JPanel(new BorderLayout());
                    pnlTopWrapper.add(lblHeader, BorderLayout.NORTH);
                    pnlTopWrapper.setBackground(Color.WHITE);

                    if (pnlTopContent != null) {
                        // The page's top area goes under the header label in the same wrapper.
                        pnlTopWrapper.add(pnlTopContent, BorderLayout.CENTER);
                    }

                    lblHeader.setText("  Page:  " + str);

                    getContentPane().add(pnlTopWrapper, BorderLayout.NORTH);

                    if (pnlLeftContent != null) {

                        getContentPane().add(pnlLeftContent, BorderLayout.WEST);
                    }

                    if (pnlBottomContent != null) {

                        getContentPane().add(pnlBottomContent,
                                BorderLayout.SOUTH);
                    }

                    if (taskbar != null) {

                        // The task bar is added only if the page created one; without it, the
                        // frame has no east area.
                        getContentPane().add(taskbar, BorderLayout.EAST);
                    }

                    validate();

                    repaint();

                    // The commit happens only after layout has succeeded; an exception before this
                    // point leaves the transaction uncommitted.
                    contextT.commit();

                    // If the content panel is a List Panel, it's content needs
                    // to be loaded.
                    // This operation occurs in a separate thread so that it
                    // does not block the UI.

                    if (cmp instanceof ListPanel) {
                        // The list panel is kept so that reloadFrame can reach it; it is
                        // cleared when a page that is not a list is loaded.
                        this.lp = (ListPanel) cmp;

                        // Rows are loaded on a separate thread so the event thread is not blocked;
                        // this thread touches the panel outside the event thread.
                        Thread th = new Thread(new PopulateList(lp),
                                "Populate List");

                        th.start();
                    } else {
                        this.lp = null;
                    }

                    // The URL is recorded only after the page has loaded successfully, including
                    // the full argument string.
                    strURL = str;

                }
            }

        } catch (Exception ex) {

            Debug.getInstance().log(ex);
        }
    }

    public void reloadFrame() throws Exception {
        if (lp != null) {
            // Only list pages can be reloaded; otherwise this does nothing.
            lp.reloadFrame();
        }
    }

    private void incrementOpenPageCount() {
        // The counter restarts at 0 rather than overflowing, so it goes from Integer.MAX_VALUE to
        // 1.
        if (openPageCount >= Integer.MAX_VALUE) {
            openPageCount = 0;
        }
        openPageCount++;
    }

    public int getOpenPageCount() {
        return openPageCount;
    }

    /**
     * Populate a list for a List Panel. This operation occurs in the thread to
     * avoid blocking of the UI.
     */

    public class PopulateList implements Runnable {

        /**
         * Construct the List PopulateList operation.
         */

        public PopulateList(ListPanel lp) {

            this.lp = lp;
        }

        /* Populate the List. */

        public void run() {

            try (UserContext context = lp.getControlRegistry().getUserContext()
                    .startTransaction()) {

                // The frame's current WindowXML decides the first action; it must be set before
                // the thread runs, otherwise a null wxml causes an exception that is only logged.
                if (wxml.getInitialActionCommand() != null) {

                    lp.getControlRegistry().processActionAndRedirect(
                            wxml.getInitialActionCommand(), lp);

                }

                else {

                    // With no initial command, a null event runs the registry's default action.
                    lp.getControlRegistry().actionPerformed(
                            (ActionEvent) null);
                }

            } catch (Exception ex) {

                Debug.getInstance().log(ex);
            }
        }

        // Member data

        ListPanel lp;

    }

    /**
     * This support WindowXML function.
     */

    public void setWindowXML(WindowXML wxml) {

        this.wxml = wxml;
    }

    /**
     * This support WindowXML function.
     */

    public WindowXML getWindowXML() {

        return wxml;
    }

    public void setControlRegistry(ingen.oasis.core.awi.IControlRegistry cr) {

        this.cr = cr;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {

        return cr;
    }

    /**
     * Returns the current instance number for this frame (sequence of the frame
     * start)
     */

    public int getFrameInstance() throws Exception {
        return nFrameInstance;
    }

    public void toFrontAndNormal() {
        this.setState(JFrame.NORMAL);
        this.toFront();
    }

}
