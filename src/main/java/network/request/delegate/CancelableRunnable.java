/*
 * Single type for tasks that can be both run and cancelled.
 */
package network.request.delegate;

import anet.channel.request.Cancelable;

public interface CancelableRunnable extends Cancelable, Runnable {
}
