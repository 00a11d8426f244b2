/*
 * Bundles what a screen needs to know about where it runs: its parent frame or control, a page
 * context for web requests, a device label and a page URI. The constructor used decides the label:
 * "gui" for Swing list panels and default frames, and "mobile", "tablet" or "browser" from a page
 * context. The no-argument, control and null-frame constructors set "unknown". The control
 * registry, frame instance and page URI are resolved lazily from the control or frame and then
 * cached.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.system.ControlFile;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class Environment {
	boolean bInitFrameInstance = true;
	IFrame frmParent;
	IControl ictrl;
	int nFrameInstance;
	String strDevice;
	String strPageURI = null;
	PageContext pc;
	IControlRegistry cr;

    public Environment() {
        nFrameInstance = -1;
        strDevice = "unknown";
    }

	public Environment(IControl ictrl) {
		this.ictrl = ictrl;
		strDevice = "unknown";
	}
	public Environment( IFrame frmParent) throws Exception {
		this( frmParent, (IControlRegistry)null);
	}
    public Environment(IFrame frmParent, IControlRegistry cr) throws Exception {
        this.frmParent = frmParent;
        this.cr = cr;
        
        if( frmParent == null ) {
            nFrameInstance = -1;
            strDevice = "unknown";
        } else if (this.frmParent instanceof ingen.oasis.core.awi.swing.ListPanel || this.frmParent instanceof DefaultFrame){
            strDevice = "gui";
        }
    }

    public IControlRegistry getControlRegistry() {       
        // A control takes precedence over the frame; once found, the registry is cached and later
        // lookups return the same one.
        if( cr == null )  {
            if( ictrl != null ) {
                cr = ictrl.getControlRegistry();
            } else if( frmParent != null ) {
                cr = frmParent.getControlRegistry();
            }
        }
        return cr;
    }

	public Environment( IFrame frmParent, PageContext pc ) {
		this.frmParent = frmParent;
		this.pc = pc;

		if( pc.isMobile() && pc.isTablet()==false ) {
			strDevice = "mobile";
		} else if( pc.isTablet() ) {
			strDevice = "tablet";
		} else {
			strDevice = "browser";
		}
		strPageURI = pc.getQueryStringParsed().getValue("PageID");
	}

	// =============================================================== getters|setters

    public String getContext(){ return ControlFile.getContext(); }

	public int getFrameInstance() throws Exception {
		// Resolved only on the first call; if neither a control nor a frame is set, the value from
		// construction is kept.
		if( bInitFrameInstance ) {
			bInitFrameInstance = false;

			if( ictrl != null ) {
				nFrameInstance = ictrl.getControlRegistry().getFrame().getFrameInstance();
			} else if( frmParent != null ) {
				nFrameInstance = frmParent.getFrameInstance();
			}
		}
		return nFrameInstance;
	}

	public String getDevice() {
		return strDevice;
	}

	public void setPageURI(String strURI ) {
		strPageURI = strURI;
	}

	public String getPageURI() {
		// Bound control data is preferred over pre-bind control data; a URI from setPageURI or the
		// PageID query value skips this lookup.
		if( strPageURI == null ) {
			try {
				if( frmParent != null && frmParent.getControlRegistry() != null && frmParent.getControlRegistry().getControlData() != null ) {
					strPageURI = frmParent.getControlRegistry().getControlData().getURI();
				} else if( frmParent != null && frmParent.getPreBindControlData() != null ) {
					strPageURI = frmParent.getPreBindControlData().getURI();
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return strPageURI;
	}

	public String getParameter( String strName ) {
		// With a page context, a single value is returned as is. Two values give "Y" if either is
		// "Y", else the first; no values, or three or more, give null. Without a page context the
		// control registry's value is used.
		String strRC = null;
		if( pc != null ) {
			String[] astr = pc.getParameterValues(strName);
			if ( astr != null ) {
				if( astr.length == 1 ) {
					strRC = astr[0];
				} else if( astr.length == 2 ) {
					if( astr[0].equals("Y") || astr[1].equals("Y")) {
						strRC = "Y"; // either of the two values being Y yields Y
					} else {
						strRC = astr[0];
					}
				}
			}
		} else if( getControlRegistry() != null ) {
		    	strRC = getControlRegistry().getControlValueString(strName);
		}
		return strRC;
	} 
	
	public PageContext getPageContext(){     
        return this.pc;
    }

    public void reloadFrame() throws Exception {
        if( frmParent instanceof ingen.oasis.core.awi.swing.ListPanel ) {
            ingen.oasis.core.awi.swing.ListPanel lp = (ingen.oasis.core.awi.swing.ListPanel) frmParent;
            lp.reloadFrame();
        }
    }

    public void setNextPage(String strPageID) {
        // Only DefaultPage frames are redirected, and a blank ID leaves the page unchanged.
        // Example: "Home" sets the redirect "PageID=Home".
        if( frmParent instanceof DefaultPage ) {
            if( NString.isBlank(strPageID) == false ) {
                DefaultPage pg = (DefaultPage)frmParent;
                pg.setRedirect("PageID=" + strPageID);
                pg.setDontWrite( true );
            }
        }
    }


    
}
