package network.request.callback;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

/**
 * Receives the status, the body chunks and the finish of one request.
 */
public interface ResponseListener {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int totalSize, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
