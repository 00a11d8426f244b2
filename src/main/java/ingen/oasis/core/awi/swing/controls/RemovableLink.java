/*
 * One entry of a RemovableLinks list: a delete icon followed by a Link showing the caption, on a
 * white panel. A click on either the icon or the caption asks the owning RemovableLinks to drop
 * this entry and redirect. Hovering over the icon, the caption or the panel highlights the whole
 * panel. The constructor builds the children but does not add them; initControl adds them.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.DeleteImage;
import ingen.oasis.core.awi.util.SwingUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class RemovableLink extends JPanel {
    private final RemovableLinks parent;
    private final DeleteImage deleteButton;
    private Link caption;

    public RemovableLink(RemovableLinks parent, String caption) {
        // The listener created here reads parent only when clicked, so assigning parent afterwards
        // is enough.
        initLink(caption);
        this.parent = parent;
        this.deleteButton = getDeleteImage();
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
    }

    private void initLink(final String linkText) {
        final RemovableLink link = this;
        this.caption = new Link(linkText);
        caption.getFont().deriveFont(SwingUtil.getUnderLineFontAttributes());
        SwingUtil.addRightMargins(caption, 3);
        final JPanel panel = this;
        caption.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                parent.removeLinkAndRedirectPage(link);
            }
            public void mouseEntered(MouseEvent e) {
                highlightPanelBackground(panel);
            }

            public void mouseExited(MouseEvent e) {
                unHighlightPanelBackground(panel);
            }
        });
    }

    private DeleteImage getDeleteImage() {
        final RemovableLink link = this;
        final DeleteImage image = new DeleteImage();
        image.setIcon();
        final JPanel panel = this;
        image.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                parent.removeLinkAndRedirectPage(link);
            }

            public void mouseEntered(MouseEvent e) {
                highlightPanelBackground(panel);
            }

            public void mouseExited(MouseEvent e) {
                unHighlightPanelBackground(panel);
            }
        });
        return image;
    }
    /**
     * Must be called once after construction; it adds the icon before the caption and the panel's
     * own hover handling.
     */
    public void initControl() {
        add(deleteButton);
        add(caption);
        final JPanel panel = this;
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                highlightPanelBackground(panel);
            }
            public void mouseExited(MouseEvent e) {
                unHighlightPanelBackground(panel);
            }
        });
    }

    private void highlightPanelBackground(JPanel panel) {
        // Hover highlight with a fixed color; unHighlightPanelBackground restores the white set in
        // the constructor.
        panel.setBackground(new norian.web.widgets.Color("#69C2FF").getAWTColor());
        panel.repaint();
    }

    private void unHighlightPanelBackground(JPanel panel) {
        panel.setBackground(Color.WHITE);
        panel.repaint();
    }

    /**
     * The caption text is the key RemovableLinks uses to track this entry in its set of added
     * links.
     */
    public String getLinkCaption() {
        return caption.getText();
    }
}
