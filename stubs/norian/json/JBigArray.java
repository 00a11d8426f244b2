// Stand-in for the norian.json library: an array for long lists of rows, written like any JSON array.
package norian.json;

public class JBigArray extends JArray
{
}
