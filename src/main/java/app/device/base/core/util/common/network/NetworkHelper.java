package app.device.base.core.util.common.network;

/** Network helper held by the system event receiver. */
public class NetworkHelper {
}
