/*
 * Opens and closes the shared static UDP sockets, choosing their kind from the configured
 * connection type. openSockets first closes any earlier pair. In BROADCAST mode it creates a
 * sender and/or a receiver according to whether "xmit_broadcast" and "recv_broadcast" are defined,
 * and it uses MulticastSocket when the server address's first octet is 224–239. UDP_RECEIVE mode
 * opens only a receiver on the configured UDP port. Any other mode opens a broadcast sender plus a
 * receiver on the group port. Both sockets are stored as Object, so each use tests the type with
 * instanceof before casting.
 */
package app.comm;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

import app.fenlalix.FileLogger;
import app.model.ConnectionInfo;
import app.model.LogManager;
import app.model.NetworkDefBook;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Supports our need to send and receive UDP packets.
 */
public class UdpComm
{
    // Configuration properties of the server.
    public static ConnectionInfo config;
    static
    {   config = new ConnectionInfo();
    }

    // The datagram socket for sending
    private static Object broadcastSocket = null;

    // The datagram socket for receiving
    private static Object receiveSocket = null;
    
    // Handle to the application.
    private static LifeRingApplication app = LifeRingApplication.getInstance();
    
    // Multicast address?
    private static boolean multicast = false;
    
    // For a multicast address, how long to live?
    public static int timeToLive = 1;
    
    // Connection?
    private boolean active = false;

    /**
     * Closes the sockets, if they were active. Removes all references to them.
     */
    private static void closeSockets()
    {
        
        try
        {
            if (broadcastSocket != null)
            {
                // The isClosed check skips a socket that was already closed elsewhere.
                if ((broadcastSocket instanceof DatagramSocket) && (!((DatagramSocket)broadcastSocket).isClosed()))
                {
                    ((DatagramSocket)broadcastSocket).close();
                }
                else if ((broadcastSocket instanceof MulticastSocket) && (!((MulticastSocket)broadcastSocket).isClosed()))
                {
                    ((MulticastSocket)broadcastSocket).close();
                }
            }
            if (receiveSocket != null)
            {
                if ((receiveSocket instanceof DatagramSocket) && (!((DatagramSocket)receiveSocket).isClosed()))
                {
                    ((DatagramSocket)receiveSocket).close();
                }
                else if ((receiveSocket instanceof MulticastSocket) && (!((MulticastSocket)receiveSocket).isClosed()))
                {
                    ((MulticastSocket)receiveSocket).close();
                }
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            // The finally block runs even if a close throws, so both references are always null
            // afterwards and a later open starts from nothing.
            broadcastSocket = null;
            receiveSocket = null;
        }

    }
    
    /**
     * Public entry point to closeSockets.
     */
    public static void close2()
    {
    	closeSockets();
    }
    
    /**
     * Returns the receiver from the last successful open, or null after a close or a failed open.
     * Callers must cast it to the right socket class.
     */
    public static Object getReceiveSocket()
    {
    	return receiveSocket;
    }

    /**
     * Create UDP sockets for sending and/or receiving.
     * @return the transmit socket, or the receive socket in UDP receive mode; null on failure
     */
    public static Object openSockets()
    {
        try
        {   
            // Closing first releases the ports, so the new sockets can bind the same port numbers
            // again instead of failing because the address is in use.
            closeSockets();
    
            // The server IP and listen port
            int port = app.getConfig().getGroup();
            // This may be null. isMulticastAddress then returns false, and the wildcard test below
            // checks for null first.
            String serverAddress = app.getConfig().getServerAddressValue();
           
            // Is the server address a multicast address?
            multicast = isMulticastAddress(serverAddress);
            
            // Broadcast only? UDP-only?
            String listenerMode = app.getConfig().getConnectionType();
            // A null or unrecognised mode matches neither comparison and falls through to the
            // default branch.
            if ((listenerMode != null) && (listenerMode.equals(AppConstants.ConnectionMode.BROADCAST.name().trim())))
            {
                // Does the configuration contain the two ends of the broadcast?
                ConnectionInfo xmit = NetworkDefBook.findByName("xmit_broadcast");
                // Each end is built only if its entry exists. With only "recv_broadcast" defined,
                // the receiver opens but the method returns null.
                ConnectionInfo recv = NetworkDefBook.findByName("recv_broadcast");
    
                // Multicast support?
                if (multicast)
                {
                    // xmit
                    if (xmit != null)
                    {   broadcastSocket = new MulticastSocket();
                        ((MulticastSocket)broadcastSocket).setBroadcast(true);
                        ((MulticastSocket)broadcastSocket).setTimeToLive(timeToLive);
                    }
                    
                    // receive
                    if (recv != null)
                    {
                        // Binds the receive port and joins the group named by the entry's
                        // endpoint. The 100 ms timeout makes each read return periodically instead
                        // of blocking.
                        receiveSocket = new MulticastSocket(recv.getPort());
                        ((MulticastSocket)receiveSocket).setSoTimeout(100);
                        ((MulticastSocket)receiveSocket).joinGroup(InetAddress.getByName(recv.getEndpointName()));
                    }
                }
                else
                {
                    // xmit
                    if (xmit != null)
                    {   broadcastSocket = new DatagramSocket();
                        ((DatagramSocket)broadcastSocket).setBroadcast(true);
                    }
                    
                    // receive
                    if (recv != null)
                    {
                        receiveSocket =
                            ((serverAddress != null) && (serverAddress.trim().equals("255.255.255.255") || (serverAddress.trim().equals("0.0.0.0")))) 
                                ? new DatagramSocket(recv.getPort(), InetAddress.getByName("0.0.0.0")) 
                                : new DatagramSocket(recv.getPort());
                        ((DatagramSocket)receiveSocket).setSoTimeout(100);
                    }
                }
                if (recv != null)
                {
                    LifeRingApplication.getInstance().getLogManager().addLog('N', "UDPComm", "Reflection filtering on " + LongRunningService.getLocalAddress());
                }
                // Broadcast mode returns here and skips the verbose and acknowledge logging below.
                return broadcastSocket;
            }
            if ((listenerMode != null) && (listenerMode.equals(AppConstants.ConnectionMode.UDP_RECEIVE.name().trim())))
            {
                receiveSocket = new DatagramSocket(app.getConfig().getUdpPort());
                ((DatagramSocket)receiveSocket).setSoTimeout(100);
                // broadcastSocket stays null in this mode, because closeSockets cleared it.
                return receiveSocket;
            }
            else
            {
                // The sender uses an ephemeral local port, while the receiver binds the group
                // port; a group of 5000, for example, binds 5000. This branch falls through to the
                // logging and returns the sender.
                broadcastSocket = new DatagramSocket();
                ((DatagramSocket)broadcastSocket).setBroadcast(true);

                receiveSocket = new DatagramSocket(port);
                ((DatagramSocket)receiveSocket).setSoTimeout(100);
            }
    
            // Server address and server listen port so we can debug if necessary.
            if (app.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE))
            {   FileLogger.verbose(AppConstants.appName, String.format("\n\n%s UDP starting. IP is [%s] - Listen port is %d",
                    UdpComm.class.getSimpleName(), serverAddress, port));
            }

            LifeRingApplication.getInstance().getLogManager().addLogToType('N', AppConstants.appName, "Initializing UDP COM...  IP is " + serverAddress +" - Listen port is "+ port , LogManager.TYPE_ACKNOWLEDGE);
            
        }
        catch (Exception ex)
        {
            LifeRingApplication.getInstance().getLogManager().addLog('N', AppConstants.appName, "Error creating UDP socket: " + ex.getMessage());
            ex.printStackTrace();
            // On any failure, including a failed bind or joinGroup, the method returns null.
            broadcastSocket = null;
        }
        return broadcastSocket;
    }

    /**
     * Is this string a multicast address?
     * @param ip the address to check
     * @return true if the first octet is in 224..239
     */
    private static boolean isMulticastAddress(String ip)
    {
        // A null address is never multicast.
        if (ip != null){
            try
            {   int i = ip.indexOf(".");
                // A string with no dot, such as a bare host name, is treated as non-multicast.
                if (i == -1)
                {   return false;
                }
                int j = Integer.parseInt(ip.substring(0, i));
                if ((j < 224) || (j > 239))
                {   return false;
                }
                return true;
            }
            catch (Exception ex)
            {}
        }
        return false;
    }
}
