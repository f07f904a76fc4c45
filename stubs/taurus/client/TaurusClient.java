// Stand-in for the game framework's client (the framework is not served). There is no game server:
// send makes no connection and writes the command and its params to standard output.
package taurus.client;

import com.taurus.core.entity.ITObject;

public class TaurusClient {

	public enum ConnectionProtocol {
		Tcp
	}

	public interface Callback {
		void action(Message response);
	}

	public TaurusClient(String host, String game, ConnectionProtocol protocol) {
	}

	public void send(String command, ITObject params, Callback callback) {
		System.out.println("send " + command + " " + params);
	}
}
