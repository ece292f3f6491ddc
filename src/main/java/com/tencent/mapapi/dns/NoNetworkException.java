package com.tencent.mapapi.dns;

/**
 * 没有可用的网络，请求没有发出。
 */
public class NoNetworkException extends Exception {
	private static final long serialVersionUID = 1L;
}
