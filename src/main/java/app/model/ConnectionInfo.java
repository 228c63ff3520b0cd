/*
 * Holds the settings of one connection (host, port, user, password, direction, path and endpoint)
 * and writes them out as one comma-separated line with toCsv. String getters pass through
 * DelimitedMessage.emptyIfNull, except the endpoint, which reads its TextValue. Equality compares
 * only the host.
 */
package app.model;

import app.comm.DelimitedMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class ConnectionInfo
{
	private static final String tag = AppConstants.appName;
	private static final String className = ConnectionInfo.class.getSimpleName();

	private String host;
	private int port;
	private String user;
	private String password;
	private String direction;
	private String path;
	private TextValue endpoint;	

	public ConnectionInfo()
	{
		
	}
	
	/**
	 * Host and password stay unset here; the direction number goes through setDirection, so 1
	 * gives "Input", 2 gives "Output" and anything else gives "IO".
	 */
	public ConnectionInfo(String u, String p, int d, String e, int spn)
	{
		setUser(u);
		setPath(p);
		setDirection(d);
		setEndpoint(e);
		setPort(spn);
	}
	
	/**
	 * Columns come out as host, user, password, direction, path, endpoint and port, unquoted, so a
	 * comma inside any field adds an extra column.
	 */
	public String toCsv()
	{
		String formatted = String.format("%s,%s,%s,%s,%s,%s,%d",
				getHost(),
				getUser(),
				getPassword(),
				getDirection(),
				getPath(),
				getEndpointName(),
				getPort());

				return formatted;
	}
	
	// 1 = input (TCP), 2 = output (UDP), anything else has no protocol
	public String protocolName(int inOrOut)
	{
		String result = "NONE";
		
		switch(inOrOut)
		{
		case 1:			
			result = "TCP";
			break;
			
		case 2:
		try
		{
			result = "UDP";			
		}
		catch(Exception e)
		{
			result = "NONE";
		}
		}
		
		return result;
	}	
	
	public String getPassword()
	{
		return DelimitedMessage.emptyIfNull(password);
	}

	public String getPath()
	{
		return DelimitedMessage.emptyIfNull(path);
	}

	public String getDirection()
	{
		return DelimitedMessage.emptyIfNull(direction);
	}

	@Override
	public boolean equals(Object o)
	{
		boolean result = false;		
		
		// A null host here never equals anything. The other side is read through getHost, so an
		// empty host here matches a null host there.
		if(o != null && o instanceof ConnectionInfo && host != null  && 
				host.equals(((ConnectionInfo)o).getHost()))
			result = true; 
		
		return result;
	}

	public int getPort()
	{
		return this.port;
	}

	public String getUser()
	{
		return DelimitedMessage.emptyIfNull(user);
	}

	public String getHost()
	{
		return DelimitedMessage.emptyIfNull(host);
	}

	public String getEndpointName()
	{
		return (endpoint != null ? endpoint.getValue() : "");
	}

	public void setPassword(String pwd)
	{
		this.password = pwd;
	}

	public void setPath(String wd)
	{
		this.path = wd;
	}

	public void setDirection(int io)
	{
		switch(io)
		{
		case 1:
			direction = "Input";
			break;
			
		case 2:
			direction = "Output";
			break;
			
		case 0:
		default:
			direction = "IO";
			break;
		}	
	}
	
	public void setDirectionName(String dir)
	{
		// A null name keeps the current direction; any other text is stored trimmed, without
		// checking it against the three names setDirection uses.
		if(dir != null)
		{
			direction = dir.trim();
		}
	}

	public void setPort(int p)
	{
		this.port = p;
	}

	public void setUser(String usr)
	{
		this.user = usr;
	}

	public void setHost(String n)
	{
		this.host = n;
	}

	public void setEndpoint(String e)
	{
		this.endpoint = new TextValue(e);
	}

}
