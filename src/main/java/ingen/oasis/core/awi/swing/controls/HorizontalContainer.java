/*
 * Container that lines up the controls built from its child nodes in a single left-to-right row.
 * The outer panel holds only an inner content panel, and the children go into that inner panel.
 * Changing the horizontal alignment therefore moves the whole row while the children stay packed
 * to the left inside it. initControl applies styles before creating the children, and
 * getAWWChildren reads the inner panel.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class HorizontalContainer extends JPanel implements IControlSwing {
    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;
    int nRow;
    JPanel pnlContent;

    public HorizontalContainer() {
        // Zero gaps, so children sit edge to edge and the inner panel sits flush in the outer one.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlContent = new JPanel();
        pnlContent.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(pnlContent);
        // Both panels are transparent so the background behind them shows.
        setOpaque(false);
        pnlContent.setOpaque(false);
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr=cr;
        n=set.getComponent();
        // Styles are applied before any child is created, which is the reverse of the grid
        // container's order.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                Component cmp=cf.createContentControl(cr, nChild);
                if (cmp != null) {
                    if (cmp instanceof JComponent) {
                        JComponent jc=(JComponent)cmp;
                        // Top-aligns each JComponent child; other components are added unchanged.
                        jc.setAlignmentY(0);
                    }
                    pnlContent.add(cmp);
                }
            }
        }
        // Registers the container only after all its children have been created.
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strValue) {
        // A null value keeps the current layout; center and right pick that alignment, and any
        // other value, including left, falls back to left. Only the outer layout is replaced.
        if (strValue != null) {
            switch (strValue) {
                case "center": {
                    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
                    break;
                }
                case "right": {
                    setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                    break;
                }
                case "left":
                default: {
                    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    break;
                }
            }
        }
    }
    @Override
    public void setCaption(String strCaption) {
        // A non-blank caption becomes a titled border around the whole container.
        if (!NString.isBlank(strCaption)) {
            setBorder(BorderFactory.createTitledBorder(strCaption));
        }
    }
    @Override
    public void setEditable(boolean b) {
    }
    @Override
    public void setDataAttribute(String strAttribute) {
    }
    @Override
    public void setDataFormat(String strFormat) {
    }
    @Override
    public void setCaptionColor(String strColor) {
    }

    /**
     * Binding only records data and row; the value methods below do nothing with them.
     */
    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }
    @Override
    public void getValues() throws Exception {
    }
    @Override
    public void setValues() throws Exception {
    }
    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        // Only this frame-aware variant does work, through InlineScript.adjust.
        InlineScript.adjust(this, frm, context);
    }
    @Override
    public String getStringValue() {
        return null;
    }
    @Override
    public Object getNativeValue() {
        return null;
    }
    @Override
    public void setNativeValue(Object o) {
    }
    @Override
    public void setStringValue(String str) {
    }

    @Override
    public IControlData getControlData() {
        return cd;
    }
    @Override
    public int getRow() {
        return nRow;
    }
    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public IControl getAWWParent() {
        // Checks the parent, then the grandparent, and returns null when neither is a control.
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl)getParent().getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<>();
        // Reads the inner panel, where the children live, rather than this panel, whose only child
        // is the inner one.
        for (Component c : pnlContent.getComponents()) {
            if (c instanceof IControl) al.add((IControl)c);
        }
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }
}
