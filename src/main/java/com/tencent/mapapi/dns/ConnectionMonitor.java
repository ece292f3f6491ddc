package com.tencent.mapapi.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches changes of network connectivity and notifies each listener; getOperator derives the carrier from the SIM card's MCC+MNC.
 */
final class ConnectionMonitor {

	interface ConnectionListener {
		void onConnectionChanged();
	}

	private static ConnectionMonitor instance = null;
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private BroadcastReceiver receiver = null;

	static synchronized ConnectionMonitor getInstance() {
		if (instance == null) {
			instance = new ConnectionMonitor();
		}
		return instance;
	}

	void addListener(ConnectionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	// Registers only once; the sticky broadcast received on registering is not a change
	synchronized void start() {
		Context context = NetworkUtil.context();
		if (context == null || receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (isInitialStickyBroadcast()) {
					return;
				}
				for (ConnectionListener listener : listeners) {
					listener.onConnectionChanged();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 1 China Mobile, 2 China Unicom, 3 China Telecom; 0 for others or without a SIM card.
	 */
	static int getOperator() {
		Context context = NetworkUtil.context();
		if (context == null) {
			return 0;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return 0;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
			return 1;
		}
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return 2;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 3;
		}
		return 0;
	}
}
