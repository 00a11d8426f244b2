/*
 * Holds tab headers and tab contents as two lists matched by index and writes them as HTML. The
 * output is a nav of header divs, then a scrolling div holding every content, with only the first
 * visible. The generic add, remove and removeAll do nothing, so tabs enter only through addTab,
 * while getComponents and post work over the tab contents.
 */
package ingen.oasis.core.awi.nww.controls;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.web.widgets.PageContext;

public class TabsControl extends Container{
	/**
	 * Index i of tabHeaders labels index i of tabContent; addTab appends to both together to keep
	 * them aligned.
	 */
	private final List<String> tabHeaders;
	private final List<Component> tabContent;
	boolean bInherit = false;
	
	public TabsControl() {
		super();
		
		this.tabHeaders = new ArrayList<String>();
		this.tabContent = new ArrayList<Component>();
	}
	
	public void addTab(Component content, String tabHeader) {
		this.tabHeaders.add(tabHeader);
		this.tabContent.add(content);
		// Sets this container as the parent of the content, so parent lookups from the content
		// reach the tabs.
		content.setParent(this);
	}
	
	@Override
	public void setHeight(int hegiht) {
		super.setHeight(hegiht);
	}
	
	@Override
	public void write (PageContext pc, Writer os) throws IOException {
		if (bInherit) {
			os.write("<div style=\"width:" + getWidthAttribute() + ";height: inherit;\" class=\"tabs-container " + getCSSClass() + "\">\n");			
		} else{
			os.write("<div style=\"width:" + getWidthAttribute() + ";\" class=\"tabs-container " + getCSSClass() + "\">\n");
		}

		int tabIndex = 0;
		os.write("<div>");
		os.write("<nav class=\"leften-container tab-header-container\">\n");
		for (String tabHeaderText: this.tabHeaders) {
			// Only the first header is marked selected, matching the first content being the only
			// visible one.
			String selected = (tabIndex == 0) ? "true" : "false";
			// data-uniqueid uses the same "<name>-tab-<index>" form as the content IDs set below;
			// for name "main", the second tab pairs "main-tab-1" with its content.
			os.write("<div onclick=\"showTab(this)\" data-tabsname=\"" + getName() + "\" data-selected=\"" + selected + "\" data-uniqueid=\"" + getName() + "-tab-" + tabIndex + "\" class=\"tab-header\">");
			os.write("<label>");
			os.write(tabHeaderText);
			os.write("</label>\n");
			os.write("</div>");
			
			tabIndex++;
		}
		os.write("</nav>\n");
		os.write("</div>");
		
		tabIndex = 0;
		os.write("<div  style=\"height:" + getHeightAttribute() + ";overflow-y:auto\">\n");
		for (Component content: this.tabContent) {
			// Visibility is reset on every write, so each render starts on the first tab.
			if (tabIndex == 0) {
				content.setVisible(true);
			} else {
				content.setVisible(false);
			}
			
			content.setHtmlDataKeyAttribute("data-tabcontentname=\"" + getName() + "\"");
			content.setID(getName() + "-tab-" + tabIndex);
			content.write(pc, os);
			tabIndex++;
		}
		os.write("</div>\n");
		
		os.write("</div>\n");
	}

	@Override
	public void add(Component arg0) {
		//do nothing
	}
	
	public void add(Component arg0, Object arg1) {
		//do nothing
	}
	
	public void remove(Component arg0) {
		//do nothing
	}
	
	@Override
	public void removeAll() {
		//do nothing
	}

	public int getComponentCount() {
		return tabContent.size();
	}
	
	@Override
	public Component[] getComponents() {
		Component[] components = new Component[getComponentCount()];
		// Fills an array sized to the content count, giving the contents in tab order.
		return tabContent.toArray(components);
	}
	
	@Override
	public void post(PageContext pc) {
		for (Component c : getComponents()) {
			c.post(pc);
		}
	}

	public void setInheritHeight(boolean bInherit) {
		this.bInherit = bInherit;
	}
}
