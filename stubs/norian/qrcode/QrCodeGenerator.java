// Stand-in for the norian.qrcode library: writes a QR code as a PNG file (through ZXing).
package norian.qrcode;

import java.nio.file.Paths;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeGenerator
{
	static final int SIZE = 200;

	public void generateAndSave(String strText, String strFileName) throws Exception
	{
		BitMatrix bm = new QRCodeWriter().encode(strText, BarcodeFormat.QR_CODE, SIZE, SIZE);
		MatrixToImageWriter.writeToPath(bm, "PNG", Paths.get(strFileName));
	}
}
