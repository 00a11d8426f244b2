/*
 * Container that shows a progress indicator while it builds a page in the background, then puts
 * that page into the frame's content area. setValues starts the indicator's worker thread with a
 * ComponentCreator. That creator instantiates the panel class named by the "class" attribute and
 * the control data class named by "controlData", binds them, and reports progress with the
 * "initMsg" and "endMsg" texts. The last step runs on the event thread: it clears the content area
 * and calls the panel's setValues with the "page" attribute. initControl must come first, since it
 * sets the registry and configuration node these lookups read.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.ContentPanel;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.ListPanel;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import norian.util.Debug;

/**
 * This class loads a page into the current frame
 * A progress bar is shown while the page is built and the page is displayed at the end
 * This component will load the class given in the component and will fit into the
 * container
 * The class parameter contains the name of the class that it will implement
 * 
 */
public class PercentDoneContainer extends VerticalContainer implements IControlSwing{
    protected PercentDoneIndicator statusIndicator;

    /**
     * {@inheritDoc}
     */
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;		
        rootNode = set.getComponent();

        // The indicator gets the registry's user context; its worker later runs on a new
        // connection cloned from it.
        statusIndicator = new PercentDoneIndicator(cr.getUserContext());
	add(statusIndicator);

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    /**
     * These settings have no effect on this container.
     */
    @Override
    public void setHorizontalAlignment(String strValue) {

    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public void setDataAttribute(String str) {

    }

    @Override
    public void setDataFormat(String str) {

    }

    @Override
    public void setCaption(String str) {

    }

    @Override
    public void setCaptionColor(String str) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception{        
        // InlineScript adjusts the container on the calling thread before the background build
        // starts.
        InlineScript.adjust(this, frm, context);
        statusIndicator.startThread(new ComponentCreator(frm, this));                            
    }

    private String getPagePath() {
        return rootNode.getAttributeValue("page");
    }

    private String getInitialMessage() {
        return rootNode.getAttributeValue("initMsg");
    }

    private String getEndMessage() {
        return rootNode.getAttributeValue("endMsg");
    }

    /**
     * The "class" attribute must name an ingen.oasis.core.awi.ListPanel with a public no-argument
     * constructor; its Swing component is the panel that gets built. Instantiation errors are
     * logged and give null.
     */
    private ListPanel getListPanelFromClass() {
        try {
            Class cs = getClassFromPath();
            ingen.oasis.core.awi.ListPanel panel =
                    (ingen.oasis.core.awi.ListPanel) cs.newInstance();
            return (ListPanel) panel.getSwingComponent();
        } catch (InstantiationException | IllegalAccessException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    private Class getClassFromPath() {
        return getClassInstance(getClassPath());
    }

    /**
     * A class that can't be found is logged and gives null.
     */
    private Class getClassInstance(String classPath) {
        try {
            return this.getClass().getClassLoader().loadClass(classPath);
        } catch (ClassNotFoundException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    private String getClassPath() {
        return rootNode.getAttributeValue("class");
    }

    private String getControlDataPath() {
        return rootNode.getAttributeValue("controlData");
    }

    /**
     * Works like the panel lookup: the "controlData" class is instantiated through the class
     * loader, with errors logged and null returned.
     */
    private IControlData getPageControlData() {
        try {
            Class controlDataClass = getClassInstance(getControlDataPath());
            IControlData controlData =
                    (IControlData) controlDataClass.newInstance();
            return controlData;
        } catch (InstantiationException | IllegalAccessException ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    /**
     * The work handed to the indicator's thread; it receives the cloned context, which both the
     * panel and the control data are given.
     */
    public class ComponentCreator implements IWaitForMeProcess {
        private IFrame currentFrame;
        private JPanel parent;

        public ComponentCreator(IFrame frame, JPanel parent) {
            this.currentFrame = frame;
            this.parent = parent;
        }

        /**
         * Any exception from the build is logged, so the worker thread ends without throwing.
         */
        @Override
        public void run(UserContext context) {
            try {
                buildComponent(context);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }

        public void buildComponent(UserContext context) {
            try {
                ListPanel swingPanel = getListPanelFromClass();
                swingPanel.setContext(context);
                IControlData controlData = getPageControlData();
                controlData.setContext(context);
                // The new control data takes the URI of this container's own data, so the built
                // page uses the same URI.
                controlData.setURI(getControlRegistry().getControlData().getURI());

                statusIndicator.getMonitor().setComments(getInitialMessage());
                statusIndicator.getMonitor().setStatus(10, "Starting");
                // Progress goes to 10 before the bind and page XML work and to 100 after it. The
                // indicator is stored under "PCI" at this container's row after binding and before
                // getWindowXml.
                swingPanel.getControlRegistry().bind(controlData, nRow);
                controlData.setValue("PCI", nRow, statusIndicator);
                swingPanel.getWindowXml(controlData);
                statusIndicator.getMonitor().setComments(getEndMessage());
                statusIndicator.getMonitor().setStatus(100, "DONE");

                // The frame's content is changed on the event thread, as every page is built; this
                // thread waits, so its context stays open while the page is built.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            ContentPanel contentPanel = (ContentPanel) currentFrame.getContentArea();
                            contentPanel.removeAll();
                            contentPanel.reset();
                            contentPanel.revalidate();
                            contentPanel.repaint();
                            swingPanel.setValues(context, currentFrame, getPagePath());
                        } catch (Exception ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                });

            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }                                
    }
}
