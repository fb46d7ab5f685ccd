/*
 * A TCP socket subtype that connects to the given address and port on construction and adds
 * nothing else.
 */
package com.mx.brarefen.global.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class ProtocolSocket extends Socket {
	public ProtocolSocket(final InetAddress address, final int port)
			throws IOException {
		super(address, port);
	}
}
