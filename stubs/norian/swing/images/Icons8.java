// Stand-in for the norian.swing library: the "icon-" SVG icon set on the class path, drawn at a size with Batik (a blank placeholder when one is missing).
package norian.swing.images;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

import norian.util.Debug;

public class Icons8
{
	static Icons8 one;
	HashMap<String, ImageIcon> hmCache = new HashMap<String, ImageIcon>();

	public static synchronized Icons8 getInstance()
	{
		if (one == null) one = new Icons8();
		return one;
	}

	public static ImageIcon getIcon(int nSize, String strID)
	{
		return getInstance().getIconAsNeeded(nSize, strID);
	}

	/** The SVG of an icon, /norian/swing/images/icons8/ID.svg; a blank SVG when there is none. */
	public InputStream getResourceAsStream(String strID)
	{
		InputStream in = Icons8.class.getResourceAsStream("/norian/swing/images/icons8/" + strID + ".svg");
		if (in == null) in = new ByteArrayInputStream("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\"/>".getBytes());
		return in;
	}

	/** The icon drawn nSize pixels square, drawn once and kept. */
	public synchronized ImageIcon getIconAsNeeded(int nSize, String strID)
	{
		String strKey = strID + "@" + nSize;
		ImageIcon ii = hmCache.get(strKey);
		if (ii == null)
		{
			BufferedImage bi = null;
			try (InputStream in = getResourceAsStream(strID))
			{
				BufferedImage[] abi = new BufferedImage[1];
				ImageTranscoder t = new ImageTranscoder()
				{
					@Override
					public BufferedImage createImage(int nW, int nH)
					{
						return new BufferedImage(nW, nH, BufferedImage.TYPE_INT_ARGB);
					}

					@Override
					public void writeImage(BufferedImage img, TranscoderOutput out)
					{
						abi[0] = img;
					}
				};
				t.addTranscodingHint(ImageTranscoder.KEY_WIDTH, (float) nSize);
				t.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, (float) nSize);
				t.transcode(new TranscoderInput(in), null);
				bi = abi[0];
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			ii = new ImageIcon(bi != null ? bi : new BufferedImage(Math.max(1, nSize), Math.max(1, nSize), BufferedImage.TYPE_INT_ARGB));
			hmCache.put(strKey, ii);
		}
		return ii;
	}
}
