// Stand-in for the norian.email library: an e-mail address with the name and company it belongs to.
package norian.email;

public interface IAddress
{
	String getEMail();

	String getFullName();

	String getCompanyName();
}
