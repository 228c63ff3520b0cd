package app.comm;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import app.fenlalix.FileLogger;
import app.model.ConnectionInfo;
import app.model.LogManager;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Represents everything needed to connect to a particular server.
 */
public class ServerConnection
{
    // Socket connected to server
    private static Socket socket = null;
    
    // Configuration properties of the server.
    public static ConnectionInfo config;
    /**
     * Initialised once at class load, so every caller shares one ConnectionInfo.
     */
    static
    {
        config = new ConnectionInfo();
    }
    
    // The current TX (transmit) count.
    private static int txCount;
    
    // The current RX (receive) count.
    private static int rxCount;
    
    // The current sequence number.
    private static int sequence;
    
    // The maximum number of retries
    private static int maxRetries;

    // The current flags setting.
    private static int flags;
    
    // Current buffer size.
    private static int bufferSize;
    
    // The current delay.
    private static int delay;
    
    // The current value of send timeout
    private static int sendTimeout;
    
    // The current value of receive timeout
    private static int recvTimeout;
    
    // Handle to the application.
    private static LifeRingApplication app = LifeRingApplication.getInstance();

    /**
     * Create socket connection to host and port.
     * @return the connected socket, or null on failure
     */
	public static Socket connect()
	{
        // Stays 0 only if an exception is thrown before the config is read.
        int port = 0;               // will be filled in from the config
        String serverAddress;
        // Set only when a preference value had to be copied into the config, so save() runs only
        // then.
        boolean changed = false; // factors in changes to the server IP or listen port from the config
        try
        {
            // Obtain the server IP and listen port from the config.
            port = app.getConfig().getGroup();
            serverAddress = app.getConfig().getServerAddressValue();

            // If server IP not found, use the preferences.
            if (serverAddress == null)
            {
                // Modify the server address in the config.
                serverAddress = PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance()).getString("server_address", "portal.example");
                app.getConfig().setServerAddress(serverAddress);
                changed = true;
            }

            // If listen port not found, use the preferences.
            if (app.getConfig().getGroup() == 0)
            {
                // Modify the listen port in the config.
                String listenPort = PreferenceManager.getDefaultSharedPreferences(LifeRingApplication.getInstance()).getString("listen_port", "90");
                port = Integer.parseInt(listenPort);
                app.getConfig().setGroup(port);
                changed = true;
            }
            
            // If anything changed, save the config.
            if (changed)
            {
                app.getConfig().saveUserItems();
            }

            // With a session token, try the local address first.
            if ( app.hasSessionToken() )
            {
                try
                {   InetAddress address = toInetAddress(app.getConfig().getExtraIp());
                    socket = new Socket(address, port);
                    return socket;
                }
                catch (Exception ex)
                {   ex.printStackTrace();
                }
            }

            // Resolve the server address if it is a host name.
            boolean isAddress = true;
            try {
                // Only the first character is checked: a leading digit counts as a dotted IP,
                // anything else as a host name. A null or empty address lands in the generic catch
                // and keeps isAddress true.
                Integer.parseInt(serverAddress.trim().substring(0, 1)); // if alpha, next block of code executed
            } catch (NumberFormatException format) {
                isAddress = false;
            } catch (Exception ex) {
            }
            InetAddress inetAddress = null;
            if (!isAddress) {
                try {
                    inetAddress = InetAddress.getByName(serverAddress);
                    if (inetAddress != null) {
                        app.getConfig().setServerAddress(inetAddress.getHostAddress()); // refresh server IP address
                    }
                } catch (UnknownHostException ex) {
                    // An unresolved host is logged and the app paused only while it is not yet
                    // ready; either way inetAddress stays null and connect returns null.
                    if (!LifeRingApplication.getInstance().isReady()) {
                        LifeRingApplication.getInstance().getLogManager().addLog('N', AppConstants.appName, "UnknownHostException resolving IP address for server " + serverAddress);
                        LifeRingApplication.getInstance().setPaused(true);
                    }
                }
            }
            // Only a host name that failed to resolve skips the connect attempt.
            if (!isAddress && (inetAddress == null )) {
                socket = null;
            }
            else
            {
                // Connect to the server.
                InetAddress address = !isAddress ? inetAddress : toInetAddress(serverAddress);
                // Blocks until the TCP connection is made or fails; a failure is caught below and
                // yields null.
                socket = new Socket(address, port);

                // Server address and server listen port so we can debug if necessary.
                if (app.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE))
                {   FileLogger.verbose(AppConstants.appName, String.format("\n\n%s starting. Server Address is [%s] - Listen port is %d",
                        ServerConnection.class.getSimpleName(), serverAddress, port));
                }

                LifeRingApplication.getInstance().getLogManager().addLogToType('N', AppConstants.appName, "Initializing COM... Server Address is " + serverAddress + " - Listen port is " + port, LogManager.TYPE_ACKNOWLEDGE);

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The shared socket field is cleared so no stale socket is returned.
            socket = null;
        }
	    
	    return socket;
	}
    
    public static int getRxCount()
    {
        return rxCount;
    }
    
    public static int getSequence()
    {
        return sequence;
    }
    
    public static int getMaxRetries()
    {
        return maxRetries;
    }
    
    public static int getFlags()
    {
        return flags;
    }
    
    public static int getBufferSize()
    {
        return bufferSize;
    }
    
    public static int getDelay()
    {   
        return delay;
    }
    
    public static int getSendTimeout()
    {
        return sendTimeout;
    }
    
    public static int getTxCount()
    {
        return txCount;
    }
    
    public static int getRecvTimeout()
    {
        return recvTimeout;
    }

	/**
	 * Converts a dotted IP address string to an InetAddress without a DNS lookup.
	 * This method does not validate that the arguments are sensible in any way.
	 *
	 * @param address The IP address to convert.
	 *
	 * @return The IP address formatted per InetAddress conventions.
	 */
	public static InetAddress toInetAddress(String address)
	{
		byte[]			bytes = new byte[4];
		InetAddress		inetAddress = null;
		StringTokenizer	st = new StringTokenizer(address, ".");
		
		// Empty tokens are skipped by StringTokenizer, so "10..1.2" reads as 10.1.2.0.
		for(int i = 0; st.hasMoreTokens(); ++i)
		{
			try
			{
				bytes[i] = (byte)Integer.parseInt(st.nextToken(), 10);
			}
			catch (NumberFormatException nfe)
			{
				// The token that failed to parse is not included in the message.
				throw new IllegalArgumentException("Illegal value '"
						+ "' at token " + (i + 2) + " in the IP address.", nfe);
			}
		}
		try
		{
			// getByAddress only throws for an illegal length, and the array is always four bytes
			// long.
			inetAddress = InetAddress.getByAddress(bytes);
		}
		// Not expected for a four-byte address.
		catch(UnknownHostException uhe)
		{
			throw new Error("UnknownHostException somehow thrown when creating an InetAddress", uhe);
		}
		
		return inetAddress;
	}

    public static void setRxCount(int rxCount)
    {   ServerConnection.rxCount = rxCount;
    }
    
    public static void setSequence(int sequence)
    {   
        ServerConnection.sequence = sequence;
    }
    
    public static void setMaxRetries(int maxRetries)
    {   
        ServerConnection.maxRetries = maxRetries;
    }
    
    public static void setFlags(int flags)
    {   
        ServerConnection.flags = flags;
    }
    
    public static void setBufferSize(int bufferSize)
    {   
        ServerConnection.bufferSize = bufferSize;
    }
    
    public static void setDelay(int delay)
    {   
        ServerConnection.delay = delay;
    }
    
    public static void setSendTimeout(int sendTimeout)
    {   
        ServerConnection.sendTimeout = sendTimeout;
    }
    
    public static void setTxCount(int txCount)
    {   
        ServerConnection.txCount = txCount;
    }
    
    public static void setRecvTimeout(int recvTimeout)
    {   
        ServerConnection.recvTimeout = recvTimeout;
    }
	
}
