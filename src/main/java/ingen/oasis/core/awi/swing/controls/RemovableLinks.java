/*
 * Shows filter links produced by a script held in the node's data attribute, each as a
 * RemovableLink in a two-column grid. setValues evaluates the script and adds each link string
 * only once, hides links matching the ignore attribute and adds a "Remove All Filters" entry when
 * enough links remain. Removing one or all links updates addedRemovableLinks and then
 * redirectToNewPage opens the page attribute. For metric URIs, filters no longer in the set are
 * stripped first. A status label appears when the script yields nothing or only ignored links.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.DeleteImage;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.awi.util.SwingUtil;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.Locate;
import norian.swing.layout.VerticalLayout;
import norian.util.NString;

public class RemovableLinks extends ListOfLinks {
    /**
     * Every link string seen so far, shown or ignored; it outlasts setValues calls so repeats are
     * not added twice, and it decides which filters survive a metric redirect.
     */
    private final Set<String> addedRemovableLinks = new HashSet<String>();
    private final MetricUtil metricUtil = new MetricUtil();
    /**
     * Ignore entries from the node's ignore attribute, split on semicolons once on first use and
     * cached afterwards.
     */
    private List<String> ignoredLinks = null;
    private final JPanel linkContainer;
    private JLabel noFilterStatus = null;
    private JPanel removeAllLinksButton = null;

    public RemovableLinks() {
        super();
        setOpaque(false);
        setBackground(Color.WHITE);
        setLayout(new VerticalLayout());
        linkContainer = new JPanel(new GridLayout(0, 2));
        linkContainer.setBackground(Color.WHITE);
        add(linkContainer);
    }

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();
        this.cr.addComponent(this);
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nDataRow = nRow;
        // The data expression comes from the node's data attribute, so initControl must run first
        // to set n.
        this.strData = n.getAttributeValue("data");
    }

    public void setValues() throws Exception {
        // Only values starting with "{" are evaluated as scripts; any other data value shows
        // nothing.
        if (cd != null && !NString.isBlank(strData) && isAWIScript(strData)) {
            List<String> links = (List<String>) AWIScriptEngineUtil.getResult(this, cr, cd.getContext(),
                    strData);
            if (links != null && !links.isEmpty()) {
                // When only ignored links arrive they are recorded for the redirect but no entries
                // are shown.
                if (isOnlyIgnoreLinks(links)) {
                    addNoFilterStatusOnce();
                    addedRemovableLinks.addAll(links);
                } else {
                    for (String link : links) {
                        // Set.add returns false for a string already present, so repeated
                        // setValues calls add only new links; ignored links are recorded even
                        // though no panel is added for them.
                        if (addedRemovableLinks.add(link)) {
                            RemovableLink cmp = new RemovableLink(this, link);
                            cmp.initControl();
                            if (!(isIgnoreLink(link))) {
                                linkContainer.add(cmp);
                            }
                        }
                    }
                    // The remove-all entry is built at most once; the null check keeps later calls
                    // from adding a second one.
                    if (hasMoreThanOneNonIgnoredLinks(links) && removeAllLinksButton == null) {
                        removeAllLinksButton = getRemoveAllLinksButton();
                        linkContainer.add(removeAllLinksButton);
                    }
                }
            } else {
                addNoFilterStatusOnce();
            }
        }
    }

    /**
     * For example "{...}" counts as a script and "home" does not.
     */
    public boolean isAWIScript(String script) {
        return script.startsWith("{");
    }

    private void addNoFilterStatusOnce() {
        if (noFilterStatus == null) {
            noFilterStatus = getNoFilterStatus();
            add(noFilterStatus);
        }
    }

    public void setValues(IFrame frm, UserContext context) throws Exception {
        setValues();
    }

    public void removeLinkAndRedirectPage(RemovableLink link) {
        removeLink(link);
        redirectToNewPage();
    }

    public void redirectToNewPage() {
        // A script page is evaluated first; its result goes through the metric filter rewrite only
        // if MetricUtil recognises it, while a plain page value is opened as it is.
        String page = n.getAttributeValue("page");

        if (!NString.isBlank(page)) {
            Window currentViewPort = Locate.locateWindow(this);
            if (isAWIScript(page)) {
                String redirectUri = (String) AWIScriptEngineUtil.getResult(this, cr, cd.getContext(), page);
                if (metricUtil.isMetricUri(redirectUri)) {
                    redirectToMetricPage(redirectUri, currentViewPort);
                } else {
                    redirect(currentViewPort, redirectUri);
                }
            } else {
                redirect(currentViewPort, page);
            }
        }
    }

    public void redirect(Window currentViewPort, String redirectUri){
        Launcher.getInstance().openPage(currentViewPort, redirectUri);
    }

    private void redirectToMetricPage(String redirectUri, Window currentViewPort) {
        String uriWithFilters = removeFiltersNotPresent(redirectUri, addedRemovableLinks);
        redirect(currentViewPort, uriWithFilters);
    }

    public void removeLink(RemovableLink link) {
        // The caption leaves the set before the redirect so removeFiltersNotPresent drops that
        // filter from the URI.
        addedRemovableLinks.remove(link.getLinkCaption());
        removeLinkFromContainer(link);
    }

    public void removeLinkFromContainer(RemovableLink link) {
        remove(link);
    }

    public Object getNativeValue() {
        return this;
    }

    private String removeFiltersNotPresent(String redirectUri, Set<String> addedRemovableLinks) {
        String[] uriTokens = NString.splitByColon(redirectUri);
        StringBuilder newUri = new StringBuilder();
        for (int i = 0; i < uriTokens.length; i++) {
            // Tokens without "=" are always kept; tokens with "=" are kept only if still in the
            // set. Tokens metric, a=1 and b=2 with a set of {a=1} give metric:a=1.
            if (!uriTokens[i].contains("=") || (uriTokens[i].contains("=") && (addedRemovableLinks.contains(uriTokens[i])))) {
                newUri.append(uriTokens[i]);
                newUri.append(":");
            }
        }
        // Drops the ":" appended after the last kept token.
        newUri.deleteCharAt(newUri.length() - 1);
        return newUri.toString();
    }

    private JLabel getNoFilterStatus() {
        JLabel noTileStatus = new JLabel();
        noTileStatus.setHorizontalAlignment(JLabel.CENTER);
        StringBuilder status = new StringBuilder("None Selected....");
        noTileStatus.setText(status.toString());
        Font font = noTileStatus.getFont();
        // Same font family and style, resized to 12 points.
        Font newFont = font.deriveFont((float) 12);
        noTileStatus.setFont(newFont);
        return noTileStatus;
    }

    /**
     * Both the icon and the label call removeAllLinksAndRedirect, and hovering either highlights
     * the shared container.
     */
    private JPanel getRemoveAllLinksButton() {
        JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonContainer.setBackground(Color.WHITE);
        buttonContainer.add(getDeleteAllLinksButton(this, buttonContainer));
        buttonContainer.add(getRemoveAllFiltersLabel(this, buttonContainer));
        return buttonContainer;
    }

    private DeleteImage getDeleteAllLinksButton(final RemovableLinks removableLinks, final JPanel buttonContainer) {
        final DeleteImage deleteButton = new DeleteImage();
        deleteButton.setIcon();
        deleteButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                removableLinks.removeAllLinksAndRedirect();
            }

            public void mouseEntered(MouseEvent e) {
                highlightPanelBackground(buttonContainer);
            }

            public void mouseExited(MouseEvent e) {
                unHighlightPanelBackground(buttonContainer);
            }
        });
        return deleteButton;
    }

    private JLabel getRemoveAllFiltersLabel(final RemovableLinks removableLinks, final JPanel buttonPanel) {
        final Link noTileStatus = new Link("Remove All Filters");
        noTileStatus.getFont().deriveFont(SwingUtil.getUnderLineFontAttributes());
        SwingUtil.addRightMargins(noTileStatus, 3);
        noTileStatus.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                removableLinks.removeAllLinksAndRedirect();
            }

            public void mouseEntered(MouseEvent e) {
                highlightPanelBackground(buttonPanel);
            }

            public void mouseExited(MouseEvent e) {
                unHighlightPanelBackground(buttonPanel);
            }
        });
        return noTileStatus;
    }

    private void removeAllLinksAndRedirect() {
        removeAllLinks();
        redirectToNewPage();
    }

    private void removeAllLinks() {
        // Ignored links are kept in the set so a metric redirect still carries those filters;
        // every other link is forgotten.
        Set<String> linksToStay = new HashSet<String>();
        for (String links : addedRemovableLinks) {
            if(isIgnoreLink(links)) {
                linksToStay.add(links);
            }
        }
        addedRemovableLinks.clear();
        addedRemovableLinks.addAll(linksToStay);
        // Removes every child component of this panel.
        removeAll();
    }

    private void highlightPanelBackground(final JPanel panel) {
        panel.setBackground(new norian.web.widgets.Color("#69C2FF").getAWTColor());
        panel.repaint();
    }

    private void unHighlightPanelBackground(final JPanel panel) {
        // A null background makes the panel take its parent's background instead of a fixed color.
        panel.setBackground(null);
        panel.repaint();
    }

    private boolean isIgnoreLink(String link) {
        List<String> ignoreLinks = getIgnoreLink();
        if (hasIgnoreLinks()) {
            for (String ignoredLink : ignoreLinks) {
                // Case-insensitive substring match: ignore entry "region" matches the link
                // "Region=East".
                if (link.toLowerCase().contains(ignoredLink.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasIgnoreLinks() {
        return getIgnoreLink().size() > 0;
    }

    private List<String> getIgnoreLink() {
        if (ignoredLinks == null) {
            final String ignoreLink = n.getAttributeValue("ignore");
            ignoredLinks = NString.splitBySemiColonToList(ignoreLink);
        }
        return ignoredLinks;
    }

    private boolean isOnlyIgnoreLinks(List<String> links) {
        // True only when the link count equals the ignore count and the first "=" token of every
        // link is already an ignore entry, so the set does not grow; this match is exact, unlike
        // isIgnoreLink. Ignore list [region, year] with links region=E and year=2 gives true.
        if (hasIgnoreLinks() && (links.size() == getIgnoreLink().size())) {
            Set<String> uniqueLinks = new HashSet<String>(getIgnoreLink());
            for (String link : links) {
                String[] tokens = NString.tokenize(link, "=");
                uniqueLinks.add(tokens[0]);
            }
            return uniqueLinks.size() == getIgnoreLink().size();
        }
        return false;
    }

    private boolean hasMoreThanOneNonIgnoredLinks(List<String> links) {
        // Counts only, without checking which links match: 4 links and 1 ignore entry give 3,
        // which is more than 1.
        return (links.size() - getIgnoreLink().size()) > 1;
    }
}
