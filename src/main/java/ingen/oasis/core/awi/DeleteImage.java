/*
 * JLabel that shows a fixed delete icon from a classpath resource on a white background.
 */
package ingen.oasis.core.awi;

import istad.util.Debug;

import java.awt.Color;

import javax.swing.JLabel;

public class DeleteImage extends JLabel {

    private final ImageResource imageResource;


    public DeleteImage(){
        super();
        imageResource = new ImageResource("/ingen/oasis/core/awi/staticfiles/deleteImage.png");
        setBackground(Color.white);
    }

    /**
     * The icon loads only when this is called; a load failure is logged and the icon stays
     * unchanged.
     */
    public void setIcon(){
        try {
            super.setIcon(imageResource.getImage(null, 17));
        } catch (Exception e) {
            Debug.log(e);
        }
    }
}
