/*
 * An image control preset to the static delete icon, drawn at size 17 on a white background.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.nww.controls.Image;

import norian.web.widgets.Color;

public class DeleteImage extends Image
{
    public DeleteImage()
    {
        model = new ImageResource("/ingen/oasis/core/awi/staticfiles/deleteImage.png");
        strImage = "/ingen/oasis/core/awi/staticfiles/deleteImage.png";
        setBackground(Color.White);
        nSize = 17;
    }    
}
