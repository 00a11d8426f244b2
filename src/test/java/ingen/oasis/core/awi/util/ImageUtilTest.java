package ingen.oasis.core.awi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The PNG that an attachment's picture is shown as: scaled into its bounds, keeping its shape.
 */
public class ImageUtilTest
{
	@Test
	public void pictureKeepsItsShape() throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A 600x300 picture in 300x300 bounds: the width limits the scale to 0.5, which gives
		// 300x150.
		ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "PNG", baos);
		File file = ImageUtil.generatePNGFile("ImageUtilTest_600x300.png", baos.toByteArray(), true, new Dimension(300, 300));
		// Removed when the JVM exits.
		file.deleteOnExit();
		BufferedImage bi = ImageIO.read(file);
		assertEquals("300x150", bi.getWidth() + "x" + bi.getHeight());
	}
}
