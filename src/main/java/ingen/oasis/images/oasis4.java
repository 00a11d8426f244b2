package ingen.oasis.images;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.ImageIcon;

import norian.util.Debug;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;

/**
 * The O4 image set: SVG images by name (ingen/oasis/images/oasis4/NAME.svg), as they are for the
 * browser and drawn at a size for Swing.
 */
public class oasis4
{
	public static final String OASIS_O4_LOGO = "OASIS_O4_LOGO";

	static oasis4 one;
	static HashMap<String, ImageIcon> hmIcons = new HashMap<String, ImageIcon>();

	public static oasis4 getInstance()
	{
		if (one == null)
			one = new oasis4();
		return one;
	}

	/**
	 * The SVG of the image, null when the set has no image of that name.
	 */
	public InputStream getResourceAsStream(String strName)
	{
		return oasis4.class.getResourceAsStream("oasis4/" + strName + ".svg");
	}

	/**
	 * The image drawn nSize pixels square, null when the set has no image of that name.
	 */
	public static ImageIcon getIcon(int nSize, String strName)
	{
		return draw(getInstance().getResourceAsStream(strName), strName, nSize);
	}

	/**
	 * Draws an SVG nSize pixels square on a transparent background; kept by name and size.
	 */
	static synchronized ImageIcon draw(InputStream is, String strName, int nSize)
	{
		String strKey = strName + ":" + nSize;
		ImageIcon ii = hmIcons.get(strKey);
		// With no SVG, whatever is kept under the key is returned, which is null for an unknown
		// name.
		if (is == null)
			return ii;
		// The stream was opened before the cache was checked, so it is closed on every path, the
		// cached one included.
		try (InputStream isSVG = is)
		{
			if (ii != null)
				return ii;
			PNGTranscoder t = new PNGTranscoder();
			t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, (float) nSize);
			t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, (float) nSize);
			// The true flag keeps the high byte as alpha, which is zero here, so the background is
			// fully transparent white.
			t.addTranscodingHint(PNGTranscoder.KEY_BACKGROUND_COLOR, new Color(0xFFFFFF, true));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transcode(new TranscoderInput(isSVG), new TranscoderOutput(out));
			ii = new ImageIcon(out.toByteArray());
			hmIcons.put(strKey, ii);
		}
		catch (Exception ex)
		{
			// A failed drawing is logged and not kept, so the caller gets null and the next call
			// tries again.
			Debug.getInstance().log("Bad image " + strName + ": " + ex);
		}
		return ii;
	}
}
