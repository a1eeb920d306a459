package phone.com.mediapad.receiver;

/** Hears that the device is connected again (ConnectivityReceiver). */
public interface NetworkListener {
	/**
	 * No details of the network are passed to the listener.
	 */
	void onNetworkConnected();
}
