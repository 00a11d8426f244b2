// Stand-in for the norian.email library: an account that sends messages.
package norian.email;

public interface IMessageSender
{
	/** Sends msg; true when it was handed on, an exception when it could not be. */
	boolean send(IMessage msg) throws Exception;
}
