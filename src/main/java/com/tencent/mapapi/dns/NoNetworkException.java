package com.tencent.mapapi.dns;

/**
 * No network is available; the request was not sent.
 */
public class NoNetworkException extends Exception {
	private static final long serialVersionUID = 1L;
}
