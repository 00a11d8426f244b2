/*
 * Holds one panel's cells in paint order plus a map by unique ID, and answers hit tests and
 * neighbour lookups by geometry. Settings must be set before paint draws anything. removeAllCells
 * also clears them, so a rebuilt canvas paints nothing until settings are given again.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Canvas {
	List<Cell>				cells = new ArrayList<Cell>();
	/**
	 * Mirrors cells by unique ID; with a duplicate ID the list keeps both cells while the map
	 * points to the later one.
	 */
	HashMap<String, Cell>	hCells = new HashMap<String, Cell>();
	int						nWidth, nHeight;
	VisualSettings			settings;

	public void setBOMSize(int nWidth, int nHeight) {
		this.nWidth = nWidth;
		this.nHeight = nHeight;
	}

	public List<Cell> getCells() {
		return cells;
	}

	public void setVisualSettings(VisualSettings settings) {
		this.settings = settings;
	}

	public void addCell(Cell c) {
		cells.add(c);
		hCells.put(c.getUniqueID(), c);
	}

	public void removeAllCells() {
		cells.clear();
		hCells.clear();
		settings = null;
	}

	public Cell getCellWithPoint(Point p) {
		Cell cR = null;

		// Iterates from the last cell added, so where cells overlap the one painted on top wins.
		for (int nCell = cells.size() - 1; nCell >= 0; nCell--) {
			Cell c = cells.get(nCell);
			if (c.isPointWithinCell(p)) {
				cR = c;
				break;
			}
		}
		return cR;
	}

	/**
	 * Probes 5 pixels past the right edge and 5 below the top: a cell at (100,40) with width 80
	 * probes (185,45). The other three lookups use the same 5-pixel offsets.
	 */
	public Cell getNextCell(Cell c) {
		int nX = c.getX() + c.getTotalWidth();
		int nY = c.getY();
		return getCellWithPoint(new Point(nX + 5, nY + 5));
	}

	public Cell getPreviousCell(Cell c) {
		int nX = c.getX();
		int nY = c.getY();
		return getCellWithPoint(new Point(nX - 5, nY + 5));
	}

	public Cell getCellAbove(Cell c) {
		int nX = c.getX();
		int nY = c.getY();
		return getCellWithPoint(new Point(nX + 5, nY - 5));
	}

	public Cell getCellBelow(Cell c) {
		int nX = c.getX();
		int nY = c.getY() + c.getTotalHeight();
		return getCellWithPoint(new Point(nX + 5, nY + 5));
	}

	public Cell getCellByUniqueID(String strID) {
		return hCells.get(strID);
	}

	public int getWidth() {
		return nWidth;
	}

	public int getHeight() {
		return nHeight;
	}

	/**
	 * Nothing is drawn without settings, and an empty canvas shows loading text. Otherwise the
	 * outer color fills the whole area and the inner color is inset by the outer border width on
	 * each side: 500x300 with width 2 gives an inner rectangle at (2,2) of 496x296.
	 */
	public void paint(Component cmp, Graphics g) {
		if (settings != null) {
			Graphics2D g2d = (Graphics2D)g;
			if (cells.isEmpty()) {
				// Write some text that we are loading
				g2d.setColor(Color.black);
				g2d.drawString("Loading ...", 100, 100);
			} else {
				Shape clipOriginal = g2d.getClip();

				// Paint border for entire BOM
				g2d.setColor(settings.getOuterBorderColor());
				g2d.fillRect(0, 0, nWidth, nHeight);
				g2d.setColor(settings.getInnerBorderColor());
				g2d.fillRect(
						settings.getOuterBorderWidth(),
						settings.getOuterBorderWidth(),
						nWidth - settings.getOuterBorderWidth() - settings.getOuterBorderWidth(),
						nHeight - settings.getOuterBorderWidth() - settings.getOuterBorderWidth()
						);

				// Paint all the cells
				for (Cell cell : cells) {
					cell.paint(cmp, g2d);
				}
				// Restores the clip in case cell painting changed it.
				g2d.setClip(clipOriginal);
				
			}
		}
	}
}
