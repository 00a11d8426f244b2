/*
 * Binds the samples tile editor screen to its JSP page through the base editor view.
 */
package ingen.oasis.samples.awi.tile.samplestile.editor;

import ingen.oasis.interapp.tile.editor.TileEditorView;

/**
 * Tile editor
 */

public class SamplesTileEditor extends TileEditorView {
	public SamplesTileEditor() {
		super("SamplesTileEditor_AWI.jsp");
	}

}
