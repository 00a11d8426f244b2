/*
 * Shows text as a blue, clickable label and adapts it to the styled, data-bound control interface.
 * The styled initControl registers the control and installs a click handler that passes each click
 * to a Link_actions instance built for this link. The three-argument initControl instead opens one
 * fixed page on click. Caption, string value and native value all live in the label text, so
 * binding reads and writes that text. setValues also runs InlineScript.adjust with the frame and
 * user context after loading the value.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.Launcher;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;

import norian.swing.Locate;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Link extends JLabel implements IControlSwing {
	IXMLNode n;
	IControlData cd;
	String strData; 
	int nDataRow;
	IControlRegistry cr;
	
	/**
	 * Unlike the no-argument constructor, this one sets the caption but leaves the default cursor.
	 */
	public Link(String caption) {
		super();
		super.setForeground(Color.blue);
		super.setText(caption);
	}
	public Link() {
		super();
		super.setForeground(Color.blue);
		super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	@Override
	public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
		this.cr = cr;
		n = styleSet.getComponent();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), factory, this, styleSet);
		cr.addComponent(this);
		// Created after style attributes are applied and the control is registered, then captured
		// by the click handler.
		Link_actions al = new Link_actions(this);
		 this.addMouseListener(new MouseAdapter() {
		   public void mouseClicked(MouseEvent e) {
			
				// Checks run in order and the first match wins: an action with a next page, then
				// an href opened in a browser, then the generic action, but only when no dialog is
				// set to start. A click that matches none of these does nothing.
				if(al.hasActionToHandleAndPageToStart()){
					al.handleActionAndShowNextPage(e);
				}else if(al.hasHREF()) {
					al.openBrowser();
				}else if (!al.hasADialogToStart()) {
					al.handleActionPerformedEvent(e);
				}
		   }
		 });	    		
	}
	
	@Override
	public void setEditable(boolean editable) {
	}
	@Override
	public void setDataAttribute(String attribute) {
		this.strData = attribute;
	}
	@Override
	public void setDataFormat(String format) {
	}
	@Override
	public void setCaption(String caption) {
		// Caption and value are the same label text, so setting one replaces the other.
		setStringValue(caption);
	}
	@Override
	public void setCaptionColor(String colorValue) {
		  Color color = null;
		  norian.web.widgets.Color c = new norian.web.widgets.Color(colorValue);
		  color = c.getAWTColor();
		  if (color != null) {
			this.setForeground(color);
		  }
	}
	
	@Override
    public void setHorizontalAlignment(String strValue) {
        // Null or blank leaves the current alignment, and unknown values fall through to left.
        if(!NString.blank(strValue)) {
            switch (strValue) {
            case "center":
                // This calls JLabel's int overload, not this String method, so it does not
                // recurse.
                this.setHorizontalAlignment(JLabel.CENTER);
                break;
            case "right":
                this.setHorizontalAlignment(JLabel.RIGHT);
                break;
            case "left":
            default:
                this.setHorizontalAlignment(JLabel.LEFT);
                break;
            }
        }
    }
	
	public void initControl(IControlRegistry cr, String caption, final String page) {
		this.cr = cr;
		this.setText(caption);
		// The window is looked up once here and reused for every later click, not looked up at
		// click time.
		final Component defaultFrame = Locate.locateWindow(this);
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Launcher.getInstance().openPage(defaultFrame, page);
			}
		});
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
	}
	
	@Override
	public void getValues() throws Exception {
		if (cd != null && !NString.isBlank(strData)) {
			cd.setValue(strData, nDataRow, getNativeValue());
		}
	}

	@Override
	public void setValues() throws Exception {
		if (cd != null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData, nDataRow));
		}
	}
	
	@Override
	public void setValues(IFrame frm, UserContext context) throws Exception {
		setValues();
		// Runs after the value is loaded, so the adjustment sees the new text.
		InlineScript.adjust(this, frm, context);
	}
	
	@Override
	public String getStringValue() {
		return this.getText();
	}

	@Override
	public void setStringValue(String value) {
		this.setText(value);
	}

	@Override
	public Object getNativeValue() {
		return this.getText();
	}

	@Override
	public void setNativeValue(Object value) {
		// Null clears the text, and any non-String value is shown through its toString.
		if (value == null) {
			setText("");
		} else if (value instanceof String) {
			setText((String) value);
		} else {
			setText(value.toString());
		}
	}

	@Override
	public IControlData getControlData() {
		return cd;
	}

	@Override
	public int getRow() {
		return nDataRow;
	}

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	public IControl getAWWParent() {
		IControl ctrl=null;
		// Checks the direct parent, then the grandparent, and returns null when neither is a
		// control.
		if(this.getParent() instanceof IControl)
			ctrl= (IControl)this.getParent();
		else if(this.getParent().getParent() instanceof IControl)
			ctrl= (IControl)this.getParent().getParent();
		return ctrl;	
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}
	public IXMLNode getAWWConfig() {
		return n;
	}
}
