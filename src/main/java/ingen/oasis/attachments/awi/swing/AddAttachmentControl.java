/*
 * Adds file attachments to a record: files arrive either by drag-and-drop onto the panel or
 * through a file chooser opened by clicking the caption label. Each accepted file becomes an
 * AddAttachmentFile row stacked under the label, and that row runs its own background save. The
 * panel therefore holds no value of its own, and most of its IControlSwing methods are empty or
 * return null or -1. The attachment factory and user context are looked up lazily from the control
 * registry. initControl must run before any path that reaches cr, or that access throws
 * NullPointerException.
 */
package ingen.oasis.attachments.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import norian.swing.FileDialog;
import norian.swing.dnd.Dropper;
import norian.xml.doc.IXMLNode;

public class AddAttachmentControl extends JPanel implements IControlSwing {
    /**
     * Stored by initControl and read back through getters by AddAttachmentFile when it builds the
     * panel shown after a save.
     */
    AControlFactory cf;
    IControlRegistry cr;
    OCSS_StyleSet set;
    IControlData cd;
    
    /**
     * Cached by getFactory; it stays null while the URI yields no factory, so the lookup repeats
     * on every later add.
     */
    IAttachmentFactory fact;
    /**
     * Set by setValues(IFrame, UserContext) or, failing that, filled from the registry by
     * getContext.
     */
    UserContext context;

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cf = cf;
        this.cr = cr;
        this.set = set;
    }
    /**
     * @return the styleSet
     */
    public OCSS_StyleSet getStyleSet() {
        return set;
    }
    /**
     * @return the controlFactory
     */
    public AControlFactory getControlFactory() {
        return cf;
    }
    public void setValues(IFrame frm, UserContext context) throws Exception {
        this.context = context;
    }
    public String getStringValue() { return null; }
    public void setStringValue(String value) {}
    public Object getNativeValue() { return null; }
    public void setNativeValue(Object value) {}
    /**
     * The row number is ignored; getRow always reports -1.
     */
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
    }
    public void getValues() throws Exception {}
    public void setValues() throws Exception {}

    public IControlData getControlData() {
        // If bind was never called, the registry's control data is used and cached.
        if(cd == null) cd = cr.getControlData();
        return cd; 
    }
    
    public int getRow() {
        return -1;
    }
    
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() { return cr; }  
    
    public IXMLNode getAWWConfig() { return null; }
    
    /**
     * The parent for this control
     * @return
     */
    public IControl getAWWParent() {
        return null;
    }
    
    public ArrayList<IControl> getAWWChildren() { return null; }
    public void setHorizontalAlignment(String alignment) {}
    public void setEditable(boolean readOnly) {}
    public void setDataAttribute(String attrib) {}
    public void setDataFormat(String format) {}
    public void setCaption(String caption) {
    	lbl.setText(caption);
    }
    public void setCaptionColor(String color) {
    	lbl.setForeground(new norian.web.widgets.Color(color).getAWTColor());
    }
    /** Creates new form AddAttachmentControl */
    public AddAttachmentControl() {
        initComponents();
        
        // Only File objects handed to process become attachments; anything else dropped is
        // ignored.
        new Dropper(this) {
            public void process(Object o) throws Exception {
                if(o instanceof File) addAttachment((File) o);
            }
        };
    }
    
    public void selectFiles() {
        try {
            // A null result adds nothing; an exception on one file stops the loop and is reported
            // through the user context, while files added before it keep their rows.
            File[] files = FileDialog.selectFilesWithExtension(this, "Add attachments ...", "", new String[] {});
            if(files != null) for(File file : files) {
                addAttachment(file);
            }
        } catch(Exception ex) {
            getContext().notify(this, "Error adding attachment", ex);
        }
    }
    
    UserContext getContext() {
        if(context == null) context = cr.getUserContext();
        return context;
    }
    
    /**
     * Resolves the factory from the registry's control data URI, not from a bound control data.
     * The first transaction object of that URI is kept only if it implements IAttachmentFactory;
     * otherwise null is returned.
     */
    IAttachmentFactory getFactory() throws Exception {
        if(fact == null) {
            URIToObject uri = new URIToObject(cr.getControlData().getURI());
            int nSelect = uri.findElement("select");
            if(nSelect >= 0) {
                norian.math.Integer.parse(uri.getURIElement(nSelect + 1));
            }
            if(fact == null) {
                Object o = uri.getFirstTransactionDBO(getContext());
                if(o instanceof IAttachmentFactory) fact = (IAttachmentFactory) o;
            }
        }
        return fact;
    }
    
    /**
     * When no factory can be found, the file is silently skipped and no row appears.
     */
    public void addAttachment(File file) throws Exception {
        if(getFactory() != null) {
            // Constructing the row starts its save thread at once, so the save can begin before
            // the row is laid out.
            add(new AddAttachmentFile(this, file));
            // The revalidation is queued on the event thread and also covers the parent, so the
            // container resizes to fit the taller panel.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    AddAttachmentControl.this.invalidate();
                    AddAttachmentControl.this.validate();
                    AddAttachmentControl.this.repaint();
                    AddAttachmentControl.this.getParent().invalidate();
                    AddAttachmentControl.this.getParent().validate();
                    AddAttachmentControl.this.getParent().repaint();
                }
            });
        }
    }
    
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        lbl = new javax.swing.JLabel();

        setOpaque(false);
        // A vertical BoxLayout stacks the caption and then each file row in the order they were
        // added.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(
            javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3),
            javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153), 3)));
        jPanel1.setOpaque(false);
        lbl.setFont(new java.awt.Font("Lucida Grande", 0, 18));
        lbl.setForeground(new java.awt.Color(153, 153, 153));
        lbl.setText("Click to add or drop new attachment here");
        // Only the label reacts to clicks; clicks elsewhere on the panel open no chooser.
        lbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblMouseClicked(evt);
            }
        });

        jPanel1.add(lbl);

        add(jPanel1);
    }

    private void lblMouseClicked(java.awt.event.MouseEvent evt) {
        selectFiles();   
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lbl;
}
