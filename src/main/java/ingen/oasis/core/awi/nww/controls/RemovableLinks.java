/*
 * Shows the active filters as RemovableLink controls, built from a list of "key=value" strings
 * returned by evaluating the control's "data" attribute as an AWI script. bind must run before
 * setValues, since it stores the control data and reads the script text from the XML node. Each
 * distinct non-ignored link is shown once, links matching the semicolon-separated "ignore"
 * attribute are kept off the display, and a Remove All link is added when more than one
 * non-ignored link remains. Child links call back into isIgnoreLink and the control data to build
 * their redirect URIs.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IListOfLinksModel;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.metric.util.MetricUtil;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class RemovableLinks extends HorizontalContainer implements IControlNWW{
    private String strData;
    private int nDataRow;
    private String strModel;
    private IListOfLinksModel model;
    /**
     * Links already handled; add returning false skips duplicates, including on repeated setValues
     * calls.
     */
    private final Set<String> addedRemovableLinks = new HashSet<>();
    /**
     * Filled from the "ignore" attribute on first use by getIgnoreLink, then cached.
     */
    private List<String> ignoredLinks = null;
    private final MetricUtil metricUtil = new MetricUtil();
    
    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        setValues();
    }

    @Override
    public void setValues() throws Exception {
        // Nothing is rendered without bound control data, or when the data attribute is blank or
        // not an AWI script.
        if ((cd == null || NString.isBlank(strData)) || !isAWIScript(strData)) {
            return;
        }
        
        List<String> links = (List<String>) AWIScriptEngineUtil.getResult(this, cr, cd.getContext(), strData);
        
        if (links == null || links.isEmpty()) {
            
            add(getNoFilterStatus());
            return;
        }
        // When every link is an ignored one, the placeholder label is shown but the links are
        // still recorded, so getAllLinks reports them.
        if (isOnlyIgnoreLinks(links)) {
            add(getNoFilterStatus());
            addedRemovableLinks.addAll(links);
            return;
        }
        
        for (String link : links) {
            if (addedRemovableLinks.add(link)) {
                // The caption is the decoded link, since RemovableLink compares it against the
                // decoded URI.
                RemovableLink cmp = new RemovableLink(this, JavaScriptEscapeRoutines.getInstance().url_decode(link));
                if(!isIgnoreLink(link)) {
                    add(cmp);
                }
            }
        }
        
        if(hasMoreThanOneNonIgnoredLinks(links)) {
            add(getRemoveAllLink());
        }
    }

    @Override
    public void write(PageContext pc, Writer os) throws IOException {
        
        os.write("<div class=\"grid-container-2-cols\" " + 
                 getAttributeSetters() + 
                 " >\n");
        for(Component c: getComponents()) {
            c.write(pc, os);
        }
        os.write("</div>\n"); 
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nDataRow = nRow;
        this.strData = rootNode.getAttributeValue("data");
    }

    @Override
    public Object getNativeValue() {
        return this;
    }

    /**
     * Case-insensitive substring match: ignore entry "Region" matches link "region=West".
     */
    public boolean isIgnoreLink(String link) {
        List<String> ignoreLinks = getIgnoreLink();
        if (hasIgnoreLinks()) {
            for(String ignoredLink: ignoreLinks) {
                if (link.toLowerCase().contains(ignoredLink.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<String> getAllLinks(){
        return addedRemovableLinks;
    }
    
    private Component getNoFilterStatus() {
        norian.web.widgets.Label noFilterStatus = new norian.web.widgets.Label("None Selected....");
        noFilterStatus.setMarginLeft(5);
        noFilterStatus.setFontSize(12);
        return noFilterStatus;
    }
    
    private RemovableLink getRemoveAllLink() {
        RemovableLink link = new RemovableLink(this, RemovableLink.REMOVE_ALL_CAPTION);
   
        return link;
    }

    private boolean isAWIScript(String strData) {
        return AWIScriptEngineUtil.isAwiScriptEngineScript(strData);
    }
    
    /**
     * True when the links' keys (text before '=') are exactly the ignore entries: seeding a set
     * with the entries and adding each key leaves its size unchanged only if every key is already
     * an entry. Example: ignore [Region], links [Region=West] gives {Region}, size 1, so true.
     * Unlike isIgnoreLink, this match is exact and case-sensitive.
     */
    private boolean isOnlyIgnoreLinks(List<String> links) {
        if (hasIgnoreLinks() && links.size() == getIgnoreLink().size()) {
            Set<String> uniqueLinks = new HashSet<>(getIgnoreLink());
            for(String link : links) {
                String[] tokens = NString.tokenize(link, "=");
                uniqueLinks.add(tokens[0]);
            }
            return uniqueLinks.size() == getIgnoreLink().size();
        }
        return false;
    }
    
    private boolean hasIgnoreLinks() {
        return getIgnoreLink().size() > 0;
    }
    /**
     * Reads the attribute only on first use, so rootNode must be set by then.
     */
    private List<String> getIgnoreLink () {
        if (ignoredLinks == null) {
            String ignoreLink = rootNode.getAttributeValue("ignore");
            ignoredLinks = NString.splitBySemiColonToList(ignoreLink);
        }
        return ignoredLinks;
    }

    /**
     * Counts by subtracting the ignore list's size rather than matching entries: 4 links and 1
     * ignore entry give 3, which is more than 1.
     */
    private boolean hasMoreThanOneNonIgnoredLinks(List<String> links) {
        return links.size() - getIgnoreLink().size() > 1;
    }
}
