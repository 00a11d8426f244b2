/*
 * Binds the samples tile creator screen to its JSP page through the base creator view.
 */
package ingen.oasis.samples.awi.tile.samplestile.creator;

import ingen.oasis.interapp.tile.creator.TileCreatorView;

/**
 *        Tile creator
 */

public class SamplesTileCreator extends TileCreatorView{

    public SamplesTileCreator() {
        super("SamplesTileCreator_AWI.jsp");
    }

}
