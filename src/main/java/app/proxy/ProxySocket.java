package app.proxy;

import java.net.Socket;

/**
 * ProxySocket is the TCP socket a transfer uses in UDP mode: it is connected to the transfer
 * proxy's port (the configured proxy port, or the transfer port plus one) instead of the server's.
 */
public class ProxySocket extends Socket {

    public ProxySocket() {
        super();
    }
}
