// Stand-in for the norian.util library: logs a piece of code with line numbers, to find the line an error names.
package norian.util;

public class CodePrint
{
	String strCode;

	public CodePrint(String strCode)
	{
		this.strCode = strCode;
	}

	public void print()
	{
		StringBuilder sb = new StringBuilder();
		String[] astr = NString.nn(strCode).split("\r?\n", -1);
		for (int i = 0; i < astr.length; i++)
			sb.append(String.format("%5d: ", i + 1)).append(astr[i]).append('\n');
		Debug.getInstance().log(sb.toString());
	}
}
