// Stand-in for the product-information server (TS2): answers its JSON calls under /OASIS/API?ajax=TS2... from a product file, and its text-index calls (IndexPut, IndexGet, PAT_NL1) through TextIndex.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import norian.json.JArray;
import norian.json.JObject;
import norian.web.widgets.QueryStringParser;

/**
 * The product file (stubs/standin/products.json by default) holds "Manufacturers" (the brands, by
 * their ManufacturerID), "Attributes" and "Products" (ProductDBID, ProductID, ProductName, the
 * brand's ManufacturerID, Series and the other fields the callers read). Catalog numbers match
 * without case, spaces or dashes; a product is answered with its brand as "Manufacturer".
 */
public class ProductInformationServer
{
	public static final int DEFAULT_PORT = 8090;
	public static final String DEFAULT_FILE = "stubs/standin/products.json";

	HttpServer server;
	JObject joData;
	TextIndex textIndex = new TextIndex();

	/** Starts the server on the port given (8090 without one) with the product file given, and keeps running. */
	public static void main(String[] args) throws Exception
	{
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File file = new File(args.length > 1 ? args[1] : DEFAULT_FILE);
		ProductInformationServer pis = start(nPort, file);
		System.out.println("Product-information stand-in listening on http://localhost:" + pis.getPort() + "/OASIS/API with " + file);
	}

	/** A server on the port given (0: a free one) answering from the product file given. */
	public static ProductInformationServer start(int nPort, File file) throws Exception
	{
		ProductInformationServer pis = new ProductInformationServer();
		pis.joData = new JObject(Files.readString(file.toPath(), StandardCharsets.UTF_8));
		pis.server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
		pis.server.createContext("/OASIS/API", pis::handle);
		pis.server.start();
		return pis;
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	void handle(HttpExchange ex) throws java.io.IOException
	{
		JObject joResponse;
		int nStatus = 200;
		try
		{
			JObject joRequest = new JObject(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
			joResponse = answer(new QueryStringParser(ex.getRequestURI().getRawQuery()).getValue("ajax"), joRequest);
		}
		catch (Exception e)
		{
			joResponse = new JObject();
			joResponse.set("Error", e.toString());
			nStatus = 500;
		}
		byte[] ab = joResponse.getJSON().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(nStatus, ab.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(ab);
		}
	}

	JObject answer(String strCall, JObject joRequest)
	{
		JObject jo = new JObject();
		switch (String.valueOf(strCall))
		{
			case "TS2GetSession":
				// A session for any caller; the paid features (Sheets, Scope, ChatGPT) stay off.
				jo.set("Message", "Ok");
				jo.set("Session", UUID.randomUUID().toString());
				jo.set("SheetsAccess", false);
				jo.set("ScopeAccess", false);
				jo.set("ChatGPTAccess", false);
				break;
			case "TS2GetAvailableBrands":
				jo.set("Message", "Ok");
				jo.set("Lookup", false);
				jo.set("Manufacturers", copy(joData.getArrayForKey("Manufacturers")));
				break;
			case "TS2GetAvailableAttributes":
				jo.set("Message", "Ok");
				jo.set("Attributes", copy(joData.getArrayForKey("Attributes")));
				break;
			case "TS2GetMatchingManufacturer":
			{
				JObject joBrand = findBrand(joRequest.getStringForKey("ManufacturerName"));
				jo.set("Message", joBrand == null ? "Not found" : "Ok");
				if (joBrand != null)
					jo.set("Manufacturer", copy(joBrand));
				break;
			}
			case "TS2GetMatchingProduct":
			{
				JObject joProduct = findProduct(joRequest);
				jo.set("Message", joProduct == null ? "Not found" : "Ok");
				if (joProduct != null)
					jo.set("Product", withBrand(joProduct));
				break;
			}
			case "TS2GetMatchingProducts":
				matchProducts(joRequest, jo);
				break;
			case "IndexPut":
			case "IndexGet":
			case "PAT_NL1":
				jo = textIndex.answer(strCall, joRequest);
				break;
			default:
				jo.set("Error", "Unknown call " + strCall);
		}
		return jo;
	}

	/** By ProductDBID and ProductID, else by the catalog number within the brand given (any brand without one). */
	JObject findProduct(JObject joRequest)
	{
		String strDBID = joRequest.getStringForKey("ProductDBID");
		int nProductID = joRequest.getIntegerForKey("ProductID");
		String strCatalog = normal(joRequest.getStringForKey("CatalogNumber"));
		List<String> alBrands = brands(joRequest);
		for (JObject joProduct : products())
		{
			if (strDBID != null && nProductID > 0)
			{
				if (strDBID.equals(joProduct.getStringForKey("ProductDBID")) && nProductID == joProduct.getIntegerForKey("ProductID"))
					return joProduct;
			}
			else if (!strCatalog.isEmpty() && strCatalog.equals(normal(joProduct.getStringForKey("ProductName")))
					&& (alBrands.isEmpty() || alBrands.contains(joProduct.getStringForKey("ManufacturerID"))))
				return joProduct;
		}
		return null;
	}

	/** The products of the brands given (all without any) whose catalog number holds the text, after Skip, at most MaxReturn. */
	void matchProducts(JObject joRequest, JObject jo)
	{
		String strCatalog = normal(joRequest.getStringForKey("CatalogNumber"));
		List<String> alBrands = brands(joRequest);
		int nSkip = joRequest.getIntegerForKey("Skip");
		int nMax = joRequest.getIntegerForKey("MaxReturn");
		JArray jaProducts = new JArray();
		JArray jaBrands = new JArray();
		List<String> alFound = new ArrayList<>();
		for (JObject joProduct : products())
		{
			String strBrand = joProduct.getStringForKey("ManufacturerID");
			if (!normal(joProduct.getStringForKey("ProductName")).contains(strCatalog) || !(alBrands.isEmpty() || alBrands.contains(strBrand)))
				continue;
			if (nSkip-- > 0)
				continue;
			if (nMax > 0 && jaProducts.getSize() >= nMax)
				break;
			jaProducts.add(withBrand(joProduct));
			if (!alFound.contains(strBrand) && findBrandByID(strBrand) != null)
			{
				alFound.add(strBrand);
				jaBrands.add(copy(findBrandByID(strBrand)));
			}
		}
		jo.set("Message", "Ok");
		jo.set("Products", jaProducts);
		if (joRequest.getBooleanForKey("ReturnManufacturers"))
			jo.set("Manufacturers", jaBrands);
		if (joRequest.getBooleanForKey("ReturnAttributes"))
			jo.set("Attributes", copy(joData.getArrayForKey("Attributes")));
	}

	/** ManufacturerID as one brand or an array of them. */
	List<String> brands(JObject joRequest)
	{
		List<String> al = new ArrayList<>();
		JArray ja = joRequest.getArrayForKey("ManufacturerID");
		if (ja != null)
			for (int n = 0; n < ja.getSize(); n++)
				al.add(ja.getString(n));
		else if (joRequest.getStringForKey("ManufacturerID") != null && !joRequest.getStringForKey("ManufacturerID").isBlank())
			al.add(joRequest.getStringForKey("ManufacturerID"));
		return al;
	}

	/** The brand of that name, else the first whose name holds it or is held in it. */
	JObject findBrand(String strName)
	{
		String str = normal(strName);
		JObject joFound = null;
		for (JObject joBrand : list(joData.getArrayForKey("Manufacturers")))
		{
			String strBrand = normal(joBrand.getStringForKey("ManufacturerName"));
			if (!str.isEmpty() && strBrand.equals(str))
				return joBrand;
			if (joFound == null && !str.isEmpty() && !strBrand.isEmpty() && (strBrand.contains(str) || str.contains(strBrand)))
				joFound = joBrand;
		}
		return joFound;
	}

	JObject findBrandByID(String strID)
	{
		for (JObject joBrand : list(joData.getArrayForKey("Manufacturers")))
			if (joBrand.getStringForKey("ManufacturerID").equals(strID))
				return joBrand;
		return null;
	}

	JObject withBrand(JObject joProduct)
	{
		JObject jo = copy(joProduct);
		JObject joBrand = findBrandByID(joProduct.getStringForKey("ManufacturerID"));
		jo.set("Manufacturer", joBrand == null ? new JObject() : copy(joBrand));
		return jo;
	}

	List<JObject> products()
	{
		return list(joData.getArrayForKey("Products"));
	}

	static List<JObject> list(JArray ja)
	{
		List<JObject> al = new ArrayList<>();
		for (int n = 0; ja != null && n < ja.getSize(); n++)
			al.add(ja.getObject(n));
		return al;
	}

	static JObject copy(JObject jo)
	{
		return new JObject(jo.getJSON());
	}

	static JArray copy(JArray ja)
	{
		return ja == null ? new JArray() : new JArray(ja.getJSON());
	}

	/** Upper case without spaces, dashes, dots or slashes. */
	static String normal(String str)
	{
		return str == null ? "" : str.toUpperCase(Locale.ROOT).replaceAll("[\\s\\-./]", "");
	}
}
