// Stand-in for the game framework's server push (the framework is not served).
package taurus.client;

import com.taurus.core.entity.ITObject;

public class Message {

	public ITObject param;
}
