/*
 * Tests web controls bound to rows of an in-memory IControlData. Each test calls bind with a field
 * name and a row, and uses -1 where only one record is bound. setValues copies the data into the
 * control and getValues writes the control's value back. Each test checks the value or type that
 * survives this round trip. The last test also posts form values through a PageContext.
 */
package ingen.oasis.core.awi.nww.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import ingen.oasis.core.awi.IControlData;
import istad.chs.UserContext;
import jakarta.servlet.http.HttpServletRequest;
import norian.web.widgets.PageContext;

/**
 * Web controls bound to a row of data: what they show is what they write back on save.
 */
public class BoundControlsTest
{
	/** The data of an editor, by field and row. */
	static class Data implements IControlData
	{
		/**
		 * Values are keyed as "field:row", for example "Due:-1" or "Active:1". Rows of one field
		 * therefore never collide, and a key that was never set reads as null.
		 */
		HashMap<String, Object> hm = new HashMap<>();

		/**
		 * The context and the URI are not kept, so getContext and getURI always return null.
		 */
		public void setContext(UserContext context) {}
		public UserContext getContext() { return null; }
		public void setURI(String strURI) {}
		public String getURI() { return null; }
		public Object getValue(String fieldName, int nRow) { return hm.get(fieldName + ":" + nRow); }
		public void setValue(String fieldName, int nRow, Object value) { hm.put(fieldName + ":" + nRow, value); }
	}

	@Test
	public void dateTimeFieldKeepsItsTime() throws Exception
	{
		Data cd = new Data();
		DateField df = new DateField();
		df.setDataAttribute("Due");
		df.bind(cd, -1);
		// The value carries a time of day, and the assert below expects getValues to write back
		// the whole string, "14:30:00" included.
		df.setNativeValue("2021-03-04 14:30:00");
		df.getValues();
		assertEquals("2021-03-04 14:30:00", cd.getValue("Due", -1));
	}

	@Test
	public void checkBoxesShowTheirOwnRows() throws Exception
	{
		Data cd = new Data();
		// Row 0 holds false and row 1 holds true. A control bound to row 1 must show "Y", which it
		// can only get from its own row.
		cd.setValue("Active", 0, Boolean.FALSE);
		cd.setValue("Active", 1, Boolean.TRUE);
		LabeledCheckBox lcb = new LabeledCheckBox();
		lcb.setDataAttribute("Active");
		lcb.bind(cd, 1);
		lcb.setValues();
		assertEquals("Y", lcb.stringValue());
	}

	@Test
	public void currencyFieldKeepsANumber() throws Exception
	{
		Data cd = new Data();
		// An Integer goes in, and after the round trip the assert expects the String "1250".
		cd.setValue("Amount", -1, Integer.valueOf(1250));
		LabeledCurrencyField lcf = new LabeledCurrencyField();
		lcf.setDataAttribute("Amount");
		lcf.bind(cd, -1);
		lcf.setValues();
		lcf.getValues();
		assertEquals("1250", cd.getValue("Amount", -1));
	}

	@Test
	public void radioButtonKeepsTrue() throws Exception
	{
		Data cd = new Data();
		cd.setValue("Active", -1, Boolean.TRUE);
		LabeledRadioButton lrb = new LabeledRadioButton();
		lrb.setDataAttribute("Active");
		lrb.bind(cd, -1);
		lrb.setValues();
		lrb.getValues();
		// The value must come back as the Boolean object itself, not as a string.
		assertEquals(Boolean.TRUE, cd.getValue("Active", -1));
	}

	@Test
	public void percentageAndCurrencyFieldsPostTheirOwnRows() throws Exception
	{
		HashMap<String, String[]> hmPost = new HashMap<>();
		hmPost.put("TF_Rate0", new String[] { "5" });
		hmPost.put("TF_Rate1", new String[] { "7" });
		hmPost.put("TF_Amount0", new String[] { "12.50" });
		hmPost.put("TF_Amount1", new String[] { "3.25" });
		// The proxy answers every call with the hmPost entry for the call's first argument, so a
		// parameter lookup by name returns the posted array.
		PageContext pc = new PageContext(null, (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
			(o, m, a) -> hmPost.get(a[0])), null);
		Data cd = new Data();
		// Each row gets fresh controls bound to that row. The expected values show that post reads
		// the parameter of its own row: row 0 takes 5 and 12.50, and row 1 takes 7 and 3.25.
		for (int nRow = 0; nRow < 2; nRow++)
		{
			LabeledPercentageField lpf = new LabeledPercentageField();
			lpf.setName("Rate");
			lpf.setDataAttribute("Rate");
			lpf.bind(cd, nRow);
			lpf.post(pc);
			lpf.getValues();
			LabeledCurrencyField lcf = new LabeledCurrencyField();
			lcf.setName("Amount");
			lcf.setDataAttribute("Amount");
			lcf.bind(cd, nRow);
			lcf.post(pc);
			lcf.getValues();
		}
		assertEquals("5 7", cd.getValue("Rate", 0) + " " + cd.getValue("Rate", 1));
		// The amounts are expected as the posted strings, with "12.50" keeping its trailing zero.
		assertEquals("12.50 3.25", cd.getValue("Amount", 0) + " " + cd.getValue("Amount", 1));
	}
}
