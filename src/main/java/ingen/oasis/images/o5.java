package ingen.oasis.images;

import java.io.InputStream;

/**
 * The O5 image set: SVG images by name (ingen/oasis/images/o5/NAME.svg).
 */
public class o5
{
	static o5 one;

	public static o5 getInstance()
	{
		// The instance has no fields of its own; any instance serves the same images.
		if (one == null)
			one = new o5();
		return one;
	}

	/**
	 * The SVG of the image, null when the set has no image of that name.
	 */
	public InputStream getResourceAsStream(String strName)
	{
		return o5.class.getResourceAsStream("o5/" + strName + ".svg");
	}
}
