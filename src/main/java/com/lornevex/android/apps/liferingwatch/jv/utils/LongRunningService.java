package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import app.comm.ServerConnection;
import app.comm.UdpComm;

import app.fenlalix.FileLogger;

import app.message.ByteCodec;
import app.message.MessageConstants;
import app.message.MessagePacket;
import app.message.OutboundMessage;

import app.model.CallSign;
import app.model.ConnectionInfo;
import app.model.LocInitConfig;
import app.model.LogManager;
import app.model.NetworkDefBook;
import app.model.TextValue;

import app.transport.Transport;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class LongRunningService extends Service implements Runnable {

    private static final String logTag = AppConstants.appName;
    private static final String className = LongRunningService.class
			.getSimpleName();
    private static final LifeRingApplication application = LifeRingApplication
			.getInstance();
    private static final Object lock = new Object();
    private static Object connection;
    private static boolean running = false;
	private static int idleCount = 0;
	private static ConnectionInfo connectionInfo = new ConnectionInfo();
	private static final HashMap<Object, List> outgoingQueues = new HashMap<Object, List>();
	private static final LinkedList<MessagePacket> receiveQueue = new LinkedList<MessagePacket>();
	private static StringBuffer textBuffer = new StringBuffer();
	public static boolean debugEnabled = false;
	static final UUID serialUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static OutputStream outputStream;
	static InputStream inputStream;
	byte[] scratch = new byte[1024 * 16];
	private static ServerConnection serverConnection;
	private final ByteBuffer readBuffer = ByteBuffer.allocate(1024 * 128);
	byte[] readBytes = new byte[1024 * 128];
	private static String localAddress;

	// Queues an outgoing message, either into the packed track store or as an individual message.
	public static void sendMessage(int transportMode, String destAddr,
			boolean midgid, String channel, MessagePacket messagePacket) {

		int count = application.getCount();

		try {
			// Packets carry no segments, so every network mode 1 to 5 sends.
			if (count == 1 ||
                    count == 4 ||
					count == 5 ||
					(count == 2 || count == 3)) {
				// this code path is for packed messages
				if (LifeRingApplication.getInstance().getConfig()
						.isUsePacking()) {
					if (application.getTrackStore() == null) {
						application.setDataStore2(new OutboundMessage(transportMode,
								destAddr, midgid, channel, 1, messagePacket));
						application.flushTrackStore();
					} else {
						synchronized (application.getTrackStore()) {
							MessagePacket mPacket;
							int msgLength = 0;
							Object items[] = application.getTrackStore().getState()
									.getItems().toArray();
							try {
								if (items != null && items.length > 0) {
									if (items[0] instanceof MessagePacket) {
										// firstPacket is only used to check the channel and priority
										MessagePacket firstPacket = (MessagePacket) items[0];

										if (application.getTrackStore().getState().getItemCount() != 0) {
											if (!application.getTrackStore().getState()
													.getChannel().trim().toLowerCase()
													.equals(channel)) {
												application.flushTrackStore();
											}
											else if (!firstPacket.getHeader().getMessageInfo()
													.isPriority()
													&& messagePacket
															.getHeader().getMessageInfo().isPriority()) {
												application.flushTrackStore();
											} else if (application.getTrackStore().getState()
													.getItemCount() >= 15) {
												application.flushTrackStore();
											}
										}
										messagePacket.getHeader().getMessageInfo().isPriority();
									}
								}

								mPacket = messagePacket;
								msgLength = mPacket.getPayload().length != 0 ? mPacket
										.getPayload().length : 0;
								int mpLength = mPacket.getHeader().getHeaderBytes().length != 0 ? mPacket
										.getHeader().getHeaderBytes().length : 0;
								application.getTrackStore().getState()
										.setByteCount(application.getTrackStore().getState()
												.getByteCount() + msgLength + mpLength);

								application
										.getTrackStore()
										.getState()
										.setItemCount(application.getTrackStore().getState()
												.getItemCount() + 1);
								application.getTrackStore().getState().getItems()
										.add(mPacket);

								if (application.getTrackStore().getState().getChannel() == null
										|| application.getTrackStore().getState().getChannel()
												.length() == 0) {
									application.getTrackStore().getState()
											.setChannel(channel);
								}

								// if the packet size is too large then flush the
								// stored content.
								if (application.getTrackStore().getState().getByteCount() > 512) {
									application.flushTrackStore();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				} else {
					// this code path is for individual messages
					OutboundMessage message = new OutboundMessage(transportMode,
							destAddr, midgid, channel, 1, messagePacket);
					LifeRingApplication.getInstance().getMediaStore()
							.setExtraFlag('X');
					LifeRingApplication.getInstance().getAlarmStore()
					.addEntry('X', destAddr, messagePacket);

					if (count == 2) {
						String val = message.describe();
						sendString(val);

					}
					else if (application.getMessenger()
							.isIdle() ||
							!application.shouldDeferSend(messagePacket)) {
						sendData(message.getPayloadBytes());
					} else {
						// deferred: hand the payload over to the send loop
                        queueOutput(message.getPayloadBytes());
						if (!running) {
							application.startLongRunningService();
						}
						return;
					}
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
						FileLogger
						.info(logTag, "Sending message: "
								+ messagePacket.getDescription());
					}
				}
			}
		} catch (Exception ex) {
			FileLogger.errorWithException(logTag, "sendMessage() Exception",
					ex);
		}
	}

	public static void setPort(int port) {
		connectionInfo.setPort(port);

	}

	public static void setEndpoint(String endpoint) {

		connectionInfo.setEndpoint(endpoint);
	}

	// The group picks the category of the connection, as the category code does in onStartCommand.
	public static void setGroup(int group) {
		connectionInfo.setUser(connectionInfo.protocolName(group));
	}

	// Clears the failure count (the close requests) so the service gets a fresh run of starts.
	public static void reset() {
		ServerConnection.setRxCount(0);
	}

	private void shutdown() {
		try {
			try {
				if (application.getConfig().isLogLevelAtLeast(
						AppConstants.LogLevel.VERBOSE))
					FileLogger.verbose(logTag, String.format(
							"%s stopping", className));
			} catch (Exception exception) {
			}

			try {
				LifeRingApplication.getInstance().getLogManager()
						.addLogToType('N', logTag, className + " stopping", LogManager.TYPE_ACKNOWLEDGE);

				sendBroadcast(new Intent("com.lornevex.android.private.ACTION_STOP")
						.putExtra(
								"extra.stop.time",
								LifeRingApplication.getInstance()
										.getLastUpdateTime2()));
				synchronized (lock) {
					running = false;
					idleCount = 0;
				}
				application.resetMumbleStatus();
			}
			catch (Exception exception) {
			}
		} finally {
			stopSelf();
		}
	}

	// Writes every queued outgoing buffer of the current connection.
	private void writeQueuedMessages() {

		if (application.getConfig().getConnectionType() != null && application.getConfig().getConnectionType()
				.equals(AppConstants.ConnectionMode.UDP_RECEIVE.name())) {
			// Don't write anything since we're only doing reception.
			return;
		}

		List list;
		synchronized (outgoingQueues) {
			list = (List) outgoingQueues.get(connection);
			if (list == null) {
				return;
			}
			idleCount = 0;
			while (!list.isEmpty()) {
				ByteBuffer data = (ByteBuffer) list.get(0);
				int _capcty = data.capacity();
				byte[] bytes = new byte[_capcty];
				try {
					if (data.position() > 0 || data.remaining() < _capcty) {
						data.rewind();
					}

					application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG);
					// load all the bytes into the buffer
					data.get(bytes, 0, _capcty);
				} catch (BufferUnderflowException ex) {
					LifeRingApplication.getInstance().getLogManager()
							.addLogToType('N', logTag, "BufferUnderflowException LongRunningService::write() -- Exception = " + ex.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					list.remove(0);
					continue;
				} catch (BufferOverflowException exception5) {
					LifeRingApplication.getInstance().getLogManager()
							.addLogToType('N', logTag, "BufferOverflowException LongRunningService::write() -- Exception = " + exception5.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					list.remove(0);
					continue;
				} catch (Exception ex) {
					LifeRingApplication.getInstance().getLogManager().addLogToType('N', logTag, "Exception LongRunningService::write() -- Exception = " + ex.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					list.remove(0);
					continue;
				}
				try {
					int count = application.getCount();
					if (count == 5) {
						if (connection instanceof MulticastSocket) {
							((MulticastSocket) connection)
									.send(new DatagramPacket(
											bytes,
											_capcty,
											InetAddress
													.getByName(application
															.getConfig()
															.getServerAddressValue()),
											application.getConfig()
													.getGroup()));
						} else if (connection instanceof DatagramSocket) {
							((DatagramSocket) connection)
									.send(new DatagramPacket(
											bytes,
											_capcty,
											InetAddress
													.getByName(application
															.getConfig()
															.getServerAddressValue()),
											application.getConfig()
													.getGroup()));
						}

						if (application.getConfig().isLogLevelAtLeast(
								AppConstants.LogLevel.DEBUG)) {
							InetAddress addresses[] = InetAddress
									.getAllByName(application.getConfig()
											.getServerAddressValue());
							if (addresses != null) {
								for (int i = 0; i < addresses.length; i++) {
									FileLogger.info(
											logTag,
											addresses[i].getHostAddress());
								}
							}
						}
					} else {
						if (count == 1) {
							ServerConnection.setBufferSize(
									ServerConnection.getBufferSize() + 1);
							outputStream = ((Socket) connection).getOutputStream();
						} else if (count == 2
								|| count == 7
								|| count == 4) {
							outputStream = ((BluetoothSocket) connection)
									.getOutputStream();
						}
						outputStream.write(bytes);
						outputStream.flush();
						if (application.getConfig().isUdpForward()) {
							DatagramSocket socket = null;
							try {
								socket = new DatagramSocket();
								DatagramPacket datagrampacket = new DatagramPacket(
										bytes, _capcty, new InetSocketAddress(InetAddress
												.getByName(application
														.getConfig().getUdpTarget()), application
												.getConfig().getUdpPort()));
								socket.setBroadcast(true);
								socket.send(datagrampacket);
								LifeRingApplication
										.getInstance()
										.getLogManager()
										.addLogToType('N', logTag, "UDP forward msg = " + new String(bytes) + " \nIP = " + datagrampacket.getAddress().toString() + " Port = " + application.getConfig().getUdpPort() + " Length = " + _capcty, LogManager.TYPE_ACKNOWLEDGE);
							} catch (Exception ex) {
								LifeRingApplication.getInstance().getLogManager()
										.addLogToType('N', 
												logTag, "UDP forward error: " +
														(ex != null ? ex.getMessage() : ""), LogManager.TYPE_ACKNOWLEDGE);
							} finally {
								if (socket != null) {
									socket.close();
								}
							}
						} else if (application.getConfig().isUdpForward() && !application.isUpdatesPaused()) {
							application.sendUdpPacket(bytes);
						}
					}

					list.remove(0);
					if( application.getConfig().isLogLevelAtLeast(
								AppConstants.LogLevel.VERBOSE)) {
						FileLogger.info(logTag, "writing msg to socket: " + new String( bytes));
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					requestClose();

					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						FileLogger.error(logTag,
								"Request service close IOException- Write: "
										+ ex.getMessage());
					}
					LifeRingApplication
							.getInstance()
							.getLogManager()
							.addLogToType('N', 
									logTag, "Request service close IOException- Write : " + ex.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					return;
				} catch (BufferOverflowException exception3) {
					exception3.printStackTrace();
					list.remove(0);
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					requestClose();

					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						FileLogger.error(logTag,
								"Request service close - Write: "
										+ e.getMessage());
					}
					LifeRingApplication
							.getInstance()
							.getLogManager()
							.addLogToType('N', 
									logTag, "Request service close - Write: " + e.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					return;
				}
			}
		}
	}

	public static void incrementFlags() {
		ServerConnection.setFlags(ServerConnection.getFlags() + 1);

	}

	// Closes the streams and the socket of the current transport and resets the connection details.
	public static void closeConnection() {
		try {
			ServerConnection.setTxCount(ServerConnection.getTxCount() + 1);
			try {
				inputStream.close();
			} catch (Exception e) {
			}

			try {
				outputStream.close();
			} catch (Exception e) {
			}

			if (connection != null) {
				try {
					int count = application.getCount();
					if (count == 1) {
						((Socket) connection).close();
					} else if (count == 5) {
						if (connection instanceof DatagramSocket
								&& !((DatagramSocket) connection).isClosed()) {
							((DatagramSocket) connection).close();
						} else if (connection instanceof MulticastSocket
								&& !((MulticastSocket) connection).isClosed()) {
							((MulticastSocket) connection).close();
						}
						UdpComm.close2();
					} else if (count == 2 || count == 4) {
						((BluetoothSocket) connection).close();
					}
				} catch (Exception exception) {
				}
			}
			connection = null;
			connectionInfo = new ConnectionInfo();

			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger.verbose(logTag, String.format(
						"%s - end of closeConnection", className));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static int getRxCount() {
		return ServerConnection.getRxCount();
	}

	public static int getIdleCount() {
		return idleCount;
	}

	public static MessagePacket pollReceiveItem() {
		synchronized (lock) {
			LinkedList<MessagePacket> queue = receiveQueue;
			if (queue != null && queue.size() > 0) {
				return queue.remove();
			}
			return null;
		}
	}

	public static int getQueueSize() {
		LinkedList<MessagePacket> queue = receiveQueue;
		if (queue != null && queue.size() > 0) {
			return queue.size();
		}
		return 0;
	}

	public static int getSequence() {
		return ServerConnection.getSequence();
	}

	public static int getMaxRetries() {
		return ServerConnection.getMaxRetries();
	}

	public static int getFlags() {
		return ServerConnection.getFlags();
	}

	public static int getBufferSize() {
		return ServerConnection.getBufferSize();
	}

	public static int getDelay() {
		return ServerConnection.getDelay();
	}

	public static int takeSendTimeout() {
		int ret = ServerConnection.getSendTimeout();
		ServerConnection.setSendTimeout(0);
		return ret;
	}

	public static int getTxCount() {
		return ServerConnection.getTxCount();
	}

	public static int takeRecvTimeout() {
		int ret = ServerConnection.getRecvTimeout();
		ServerConnection.setRecvTimeout(0);
		return ret;
	}

	public static String getLocalAddress() {
		return localAddress;
	}

	// Adds the frame to one of the application's pending lists on a separate thread.
	private static void queueOutput( final byte[] frame) {

		final boolean audio = application.isAudioEnabled();
		try {
			Thread thread;
			if( audio) {
				thread = new Thread() {
					public void run() {
						synchronized( application.getAudioBuffers()) {
							application.getAudioBuffers().add( frame);
						}
					}};
			} else {
				thread = new Thread() {
					public void run() {
						synchronized( application.getPendingPhotos()) {
							application.getPendingPhotos().add( frame);
						}
					}};
			}

			thread.start();
		} catch (Exception ex) {
		}

	}

	private void openConnection() {
		String bluetooth = application.getConfig().getConnectionType();
		int count = application.getCount();
		switch (count) {
		case 1:
			serverConnection = new ServerConnection();
			if (connection == null) {
				try {
					Socket socket = ServerConnection.connect();
					connection = socket;
					if (socket != null && socket.isConnected()) {
						if (bluetooth != null && bluetooth.trim().equals(
								AppConstants.ConnectionMode.BROADCAST.name()
										.trim())) {
							application
									.getMessenger()
									.reset();
						}
						inputStream = new DataInputStream(
								new BufferedInputStream(((Socket) connection)
										.getInputStream()));
						outputStream = new DataOutputStream(
								new BufferedOutputStream(((Socket) connection)
										.getOutputStream()));
						application.resetMumbleStatus(); // the link is made: the next check sends the join
						return;
					}
					if (!application.getConfig().isUdpForward()) {
						application.resetMumbleStatus();
					}
				} catch (Exception exception) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						FileLogger.error(logTag,
								"***** ERROR - unable to create socket connection");
						LifeRingApplication
								.getInstance()
								.getLogManager()
								.addLogToType('N', logTag, "***** ERROR - unable to create socket connection", LogManager.TYPE_ACKNOWLEDGE);
					}
					LifeRingApplication
							.getInstance()
							.getLogManager()
							.addLog(
									'N',
									AppConstants.appName,
									"Error creating TCP socket: "
											+ exception.getMessage());
				}
			}
			break;
		case 5:
			if (connection == null) {
				connection = UdpComm.openSockets();
				if ((bluetooth != null)
						&& ((bluetooth.trim().equals(AppConstants.ConnectionMode.BROADCAST.name().trim())) || (bluetooth
								.trim().equals(AppConstants.ConnectionMode.UDP_RECEIVE.name().trim())))) {
					application.getMessenger().reset();
				}
			}
			break;
		}
	}

	public static boolean isConnected() {
		synchronized( lock) {
			int count = application.getCount();
			if( count == 1) {
				return connection != null &&
						((Socket) connection).isConnected();
			} else if( count == 2) {
				return connection != null;
			} else if( count == 5) {
				return connection != null;
			} else if( count==4 || count==7) {
				return connection != null;
			} else {
				return false;
			}
		}
	}

	public static boolean isConnectedAny() {
		synchronized( lock) {
			int count = application.getCount();
			if( count == 1) {
				return connection != null &&
						((Socket) connection).isConnected();
			} else if( count == 2) {
				return connection != null;
			} else if( count == 4 || count == 7) {
				return connection != null;
			} else if( count == 5) {
				return connection != null;
			} else {
				return false;
			}
		}
	}

	public static boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	// Splits the received bytes into binary or text protocol messages and queues them.
	public static void queueReceivedBytes(byte[] bytes)
	{
		new String(bytes);
		int bi = 0; // index of processed bytes

		while (
				bytes.length > 7 + bi) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.VERBOSE)) {
				FileLogger.debug(
						logTag,
						String.format(
								"%s - queueReceivedBytes() - loop head %d %d",
								className, bytes.length, bi));
			}
			// check for valid header
			byte[] pblock = new byte[7];
			byte[] tcpBytes = MessageConstants.tcpProtocolName.getBytes();
			System.arraycopy(bytes, bi, pblock, 0, 7);
			if (Arrays.equals(pblock, MessageConstants.binaryProtocolName
					.getBytes())) {
				if (
				// valid header must be there.
				(51 > bytes.length - bi)) {
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
						FileLogger.warn(
								logTag,
								String.format(
										"%s - queueReceivedBytes() - "
												+ "not enough data for wrapper %d %d",
										className, bytes.length, bi));
					}
					return;
				}
				byte[] data = new byte[bytes.length - bi];
				System.arraycopy(bytes, bi, data, 0, bytes.length - bi);

				Transport wrapper = new Transport();
				byte[] targetBytes = new byte[16];
				System.arraycopy(data, 7, targetBytes, 0, 16);

				wrapper.setTarget(new CallSign(
						 ByteCodec.decodeText(targetBytes))
		 	     .getValue());

				byte tBytes[] = new byte[4];
				System.arraycopy(data, 23, tBytes, 0, 4);
				TextValue textValue;
				try {
					textValue = new TextValue(
							InetAddress.getByAddress(
									tBytes)
									.toString());
				} catch (UnknownHostException exception) {
					textValue = new TextValue("0.0.0.0");
				}
				wrapper.setSourceAddress(textValue.getValue());

				byte[] infoBytes = new byte[4];
				System.arraycopy(data, 27, infoBytes, 0, 4);
				int[] infoValues = ByteCodec.unpackBits(infoBytes, 
						new int[] {
								16, 10, 1, 3, 2 });
				boolean isEncrypted;
				wrapper.setMessageType(Integer.toString(infoValues[0]));
				int msgLen = infoValues[1];
				wrapper.setLength(infoValues[1]);
				isEncrypted = infoValues[2] == 1;
				wrapper.setEncrypted(isEncrypted);
				wrapper.setAlgorithm(infoValues[3]);

				byte[] mtsLengthbytes = new byte[4];
				System.arraycopy(data, 31, mtsLengthbytes, 0, 4);
				int[] mtsInfoValues = ByteCodec
						.unpackBits(mtsLengthbytes, new int[] { 4, 8, 20 });

				int tmp = mtsInfoValues[0];
				if (tmp > 1 && application.getConfig()
						.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
					FileLogger.warn(logTag, "MsgPackCount: " + tmp);
				}
				wrapper.setPackCount(tmp);
				wrapper.setRouteInfo(mtsInfoValues[1]);
				int crc = mtsInfoValues[2];

				String spannedLocationHome = "";
				// cab ends up as the offset of the payload
                int cab = 35;
				try {
					for (int ii = 0; ii < wrapper.getRouteWordCount(); ii++) {
						byte[] bits = new byte[4];
						System.arraycopy(data,
								35 + (ii * 4), bits, 0, 4);
						spannedLocationHome = spannedLocationHome.concat(ByteCodec.decodeText(
								bits));
						cab += 4;
					}
				} catch (Exception ex) {
				}
				wrapper.setRoute(spannedLocationHome.trim());

				if (msgLen + cab > bytes.length - bi) {
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
						FileLogger.warn(
								logTag,
								String.format(
										"%s - queueReceivedBytes() - "
												+ "not enough data for payload %d %d %d",
										className, bytes.length, bi, msgLen));
					}
					return;
				}
				byte[] bmsg = new byte[msgLen];
				System.arraycopy(data, cab, bmsg, 0, msgLen);
				if (ByteCodec.checksum(
						bmsg) != crc && application.getConfig()
						.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
					FileLogger
							.error(logTag,
									"%s - Supplied CRC did not match computed value.");
				}

				new String(bmsg);
				byte[] payload = isEncrypted ? application.getMapHelper().decryptBytes(bmsg) : bmsg;
				new String(bmsg);
				int deltab = unpackBmsgPayload(wrapper,
						payload);

				bi += deltab + cab;
			} else if (Arrays.equals(pblock, tcpBytes)) {
				String targetString = new String(bytes);
				bi += 8;
				byte[] bodyBytes = new byte[bytes.length - bi];
				System.arraycopy(bytes, bi, bodyBytes, 0, bytes.length - bi);
				String bodyString = new String(bodyBytes);

				// the header is separated from the message body by a blank line
				int secondMsgIdx;
				if ((secondMsgIdx = bodyString.indexOf("\n\n")) > 0
						&& secondMsgIdx + 2 < bodyString.length()) {
					targetString = bodyString.substring(0, secondMsgIdx + 1);
				} else {
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
						FileLogger
								.debug(logTag,
										String.format(
												"%s - queueReceivedBytes() - partial header "
														+ "- remainder is [%s] len %d",
												className, bodyString,
												bodyString.length()));
					}
					return;
				}
				// if only a header came in, treat it as an incomplete msg
				Transport wrapper = new Transport(targetString); 
				String remainder = bodyString.substring(secondMsgIdx + 2);
				if (remainder == null
						|| remainder.length() < wrapper
								.getLength()) {
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
						FileLogger
								.debug(logTag,
										String.format(
												"%s - queueReceivedBytes() - partial - "
														+ "only header - full string is [%s] len %d",
												className, bodyString,
												bodyString.length()));
					}
					return;
				}
				String messageBody = remainder.substring(0, wrapper.getLength());
				String decryptedMessageStr = null;
				try {
					if (wrapper.isEncrypted()) {
						decryptedMessageStr = application
								.getMapHelper()
								.decrypt(messageBody
										.substring(0, wrapper.getLength()));
					} else {
						decryptedMessageStr = messageBody.substring(0,
								wrapper.getLength());
					}
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						FileLogger
								.verbose(logTag, String.format(
										"%s - queueReceivedBytes() - " + "msgStr [%s]",
										className, decryptedMessageStr));
					}
					unpackMsgPayload(wrapper, decryptedMessageStr);
					// header, body and the newline that ends the header
					bi += targetString.length() + messageBody.length() + 1;
				} catch (Exception ex) {
					if (application.getConfig()
							.isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
						FileLogger.warn(logTag, String.format(
								"%s - Warning - queueReceivedBytes() - "
										+ "exception creating "
										+ "AgisMessage from msgStr [%s]",
										className, messageBody));
					}
					return;
				}

			} else {
				bi++; // advance input stream index
				if (application.getConfig()
						.isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
					FileLogger
							.debug(logTag,
									String.format(
											"%s - queueReceivedBytes() - partial header?"
													+ " searching for tag ",
											className));
				}
			}
		}
	}

	// Plain string sending does nothing here.
	public static void sendString(final String value) {
	}

	// Adds the data to the outgoing queue of the current connection.
	public static void sendData(final byte[] data)
	{
		if (connection == null) {
			return;
		}

		if (application.getCount() == 1) {
			ServerConnection.setDelay(ServerConnection.getDelay() + 1);
			ServerConnection.setRecvTimeout(ServerConnection.getRecvTimeout()
					+ data.length);
		}
		try {
			List queue;
			synchronized (outgoingQueues) {
				queue = (List) outgoingQueues.get(connection);
				if (queue == null) {
					// drop and close the queues of older sockets
					for (Iterator iterator = outgoingQueues.keySet()
							.iterator(); iterator.hasNext();) {
						Object obj1 = iterator.next();
						if (obj1 instanceof Socket) {
							Socket socket = (Socket) obj1;
							try {
								socket.close();
							} catch (Exception exception) {
							}
							iterator.remove();
						}
					}
					queue = new ArrayList();
		            outgoingQueues.put(connection, queue);
				}
				queue.add(ByteBuffer.wrap(data));
			}
		} catch (Exception ex) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger.errorWithException(logTag, "sendData() Exception",
						ex);
			}
		}
	}

	public static int getQueueCount() {
		try
		{
			List queue = outgoingQueues.get(connection);
			return queue.size();
		}
		catch( Exception ex)
		{
			return 0;
		}
	}

	// Reads incoming data from the current connection.
	private void readIncoming() {
		try {
			readBuffer.clear();
			int count = application.getCount();
			if (count != 5) {
				if (count == 1) {
					inputStream = ((Socket) connection).getInputStream();
				} else if (count == 2 || count == 4 || count == 7) {
					inputStream = ((BluetoothSocket) connection)
							.getInputStream();
				}
				int numBytes = 0;
				if (inputStream.available() > 0) {
					numBytes = inputStream.read(readBytes, 0,
							readBytes.length);
					readBuffer.put(readBytes, 0, numBytes);
					String bytesAsString = new String(readBytes).trim();
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						FileLogger.info(logTag, bytesAsString);
					}
				}

				if ((count == 1 || count == 4 || count == 7)
						&& numBytes > 0 && numBytes <= readBytes.length) {
					byte[] bytes = new byte[numBytes];
					readBuffer.rewind();
					readBuffer.get(bytes, 0, numBytes);
					queueReceivedBytes(bytes);

					if (application.getConfig().isUdpForward()) {
						DatagramSocket sock = null;
						try {
							sock = new DatagramSocket();
							DatagramPacket broadcastPacket = new DatagramPacket(
									bytes, numBytes, new InetSocketAddress(InetAddress
											.getByName(application
													.getConfig().getUdpTarget()), application
											.getConfig().getUdpPort()));
							sock.setBroadcast(true);
							sock.send(broadcastPacket);
							LifeRingApplication
									.getInstance()
									.getLogManager()
									.addLogToType('N', 
											logTag, "UDP forward read msg = " + new String(bytes) + " \nIP = " + broadcastPacket.getAddress().toString() + " Port = " + application.getConfig().getUdpPort() + " Length = " + numBytes, LogManager.TYPE_ACKNOWLEDGE);
						} catch (Exception ex) {
							LifeRingApplication
									.getInstance()
									.getLogManager()
									.addLogToType('N', 
											logTag, "UDP forward error: " +
											(ex != null ? ex.getMessage() : ""), LogManager.TYPE_ACKNOWLEDGE);
						} finally {
							if (sock != null) {
								sock.close();
							}
						}
					} else if (application.getConfig().isUdpForward() && !application.isUpdatesPaused()) {
						application.sendUdpPacket(readBytes);
					}
				}

				if (count == 1 && numBytes > 0) {
					ServerConnection.setSendTimeout(ServerConnection
							.getSendTimeout() + numBytes);
				}
			}
			else {
				try {
					Object recSocket = UdpComm.getReceiveSocket();
					DatagramPacket receivePacket = new DatagramPacket(
							readBytes, readBytes.length);
					if (recSocket != null
							&& recSocket instanceof MulticastSocket) {
						((MulticastSocket) recSocket).receive(receivePacket);
					}
					else if (recSocket != null
							&& recSocket instanceof DatagramSocket) {
						((DatagramSocket) recSocket).receive(receivePacket);
					}

					String ip = receivePacket.getAddress().getHostAddress();
					if (ip.trim().equals(getLocalAddress().trim())) {
						// don't reprocess our own UDP broadcast
						return;
					} else {
						queueReceivedBytes(Arrays.copyOf(receivePacket.getData(), receivePacket.getLength()));
						String recStr = new String(receivePacket
								.getData(), 0, receivePacket.getLength()).trim();

						if (application.getConfig().isLogLevelAtLeast(
								AppConstants.LogLevel.DEBUG)) {
							LifeRingApplication
									.getInstance()
									.getLogManager()
									.addLogToType('N', 
											logTag, "*******  UDP receive: " + recStr, LogManager.TYPE_ACKNOWLEDGE);
						}
						FileLogger.info(logTag, "UDP Msg received =  "
								+ recStr + " length = " + recStr.length());
					}
				} catch (SocketTimeoutException ste) {
					// nothing received within the timeout
				} catch (SocketException se) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						LifeRingApplication
								.getInstance()
								.getLogManager()
								.addLogToType('N', 
										logTag, "UDP no packet data to receive --" +
										" socket exception received: " + se.getMessage(),LogManager.TYPE_ACKNOWLEDGE);
					}
				} catch (ClassCastException cce) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.DEBUG)) {
						LifeRingApplication
								.getInstance()
								.getLogManager()
								.addLogToType('N', 
										logTag, "Class cast exception received trying to read udp data: " + cce.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
					}
				}
			}

			idleCount = 0;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			requestClose();
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger.error(logTag,
						"Request service close - Read: "
								+ (ex != null ? ex.getMessage() : ""));
			}
			LifeRingApplication
					.getInstance()
					.getLogManager()
					.addLogToType('N', 
							logTag, "Request service close - Read: " + (ex != null ? ex.getMessage() : ""), LogManager.TYPE_ACKNOWLEDGE);
		} catch (Throwable ex2) {
			requestClose();
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger.error(logTag,
						"Request service close - Read: "
								+ (ex2 != null ? ex2.getMessage() : ""));
			}
			LifeRingApplication
					.getInstance()
					.getLogManager()
					.addLogToType('N', 
							logTag, "Request service close - Read: " + (ex2 != null ? ex2.getMessage() : ""), LogManager.TYPE_ACKNOWLEDGE);
		}
	}

	// Stops the listen loop and closes the connection.
	public static void requestClose() {
		if (application.getConfig().isLogLevelAtLeast(
				AppConstants.LogLevel.DEBUG)) {
			FileLogger.verbose(logTag, String.format("%s - "
					+ "close requested", className));
		}
		ServerConnection.setRxCount(ServerConnection.getRxCount() + 1);
		application.resetMumbleStatus();
		if (application.getConfig().isLogLevelAtLeast(
				AppConstants.LogLevel.DEBUG)) {
			FileLogger.verbose(logTag, String.format("%s - before lock",
					className));
		}
		synchronized (lock) {
			running = false;
			idleCount = 0;
			if (application.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
				FileLogger.verbose(logTag,
						String.format("%s - b4 close connection", className));
			}
			closeConnection();
		}
		if (application.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
			FileLogger.verbose(logTag,
					String.format("%s - close finished", className));
		}

	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (application.getConfig().isLogLevelAtLeast(AppConstants.LogLevel.VERBOSE)) {
				FileLogger.verbose(logTag,
						String.format("%s onDestroy", className));
			}
		} catch (Exception exception) {
		}

		try {
			application.resetMumbleStatus();

			synchronized (lock) {
				closeConnection();
			}
			FileLogger.info(logTag, "onDestroy() -- LongRunning service stopping .");
		} catch (Exception exception1) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		SharedPreferences prefs;
		String rem_server_name = null;
		int categoryCode;
		try {
			startForeground(1234561, application.buildForegroundNotification());

			prefs = PreferenceManager
					.getDefaultSharedPreferences(application);
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.VERBOSE)) {
				FileLogger.debug(
						logTag,
						String.format(
								"%s - onStart(): \n"
										+ "loc_init server [%s] - prefs server [%s] - addrdet server [%s] \n"
										+ "loc_init port [%d] - prefs port [%s] - addrdet port [%d]",
								className,
								application.getConfig()
										.getServerAddressValue() == null ? "" : application.getConfig()
										.getServerAddressValue(), prefs.getString(
										"server_address", ""),
								connectionInfo.getEndpointName() == null ? ""
										: connectionInfo.getEndpointName(),
								application.getConfig()
										.getGroup(), prefs.getString(
										"listen_port", ""),
								connectionInfo.getPort()));
			}
			rem_server_name = application.getConfig()
					.getServerAddressValue();
			categoryCode = application.getConfig()
					.getGroup();

			if (rem_server_name == null) {
				rem_server_name = prefs.getString(
						"server_address", null);
				if (rem_server_name == null) {
					rem_server_name = "";
				}
			} else {
				prefs.edit()
						.putString(
								"server_address",
								rem_server_name);
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
			return Service.START_STICKY;
		}

		int rem_port_name;

		try {
			rem_port_name = application.getConfig()
					.getGroup();
			if (rem_port_name < 0) {
				rem_port_name = Integer.valueOf(prefs.getString(
						"listen_port", "0"));
			}
			prefs.edit().putInt("listen_port", rem_port_name);
		} catch (Exception exception) {
			rem_port_name = 0;
		}
		try {
			FileLogger
					.verbose(logTag, String.format(
							"%s - onStart() - Before lock", className));
			boolean alreadyRunning;
			synchronized (lock) {
				alreadyRunning = running;
				if (running == false) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.VERBOSE)) {
						FileLogger.verbose(
								logTag,
								String.format(
										"%s - onStart() - not running",
										className));
					}
					LifeRingApplication
							.getInstance()
							.getLogManager()
							.addLogToType('N', logTag, className + "  - onStart() - not running", LogManager.TYPE_ACKNOWLEDGE);
					running = true;
					try {
						if (connectionInfo == null) {
                            if (application.getConfig().isLogLevelAtLeast(
									AppConstants.LogLevel.VERBOSE)) {
								FileLogger.verbose(
										logTag,
										String.format(
												"%s - onStart() - no address details",
												className));
							}
							LifeRingApplication
									.getInstance()
									.getLogManager()
									.addLogToType('N', logTag, className + "  - onStart() - no address details", LogManager.TYPE_ACKNOWLEDGE);
							connectionInfo = new ConnectionInfo(
									connectionInfo.protocolName(categoryCode), "SERVER", 0,
									rem_server_name,
									rem_port_name);
						} else {
							if (application.getConfig().isLogLevelAtLeast(
									AppConstants.LogLevel.VERBOSE)) {
								FileLogger.verbose(
										logTag,
										String.format(
												"%s - onStart() - resetting address details",
												className));
							}
							connectionInfo
									.setEndpoint(rem_server_name);
							connectionInfo
									.setPort(rem_port_name);
							connectionInfo
									.setUser(connectionInfo.protocolName(categoryCode));
						}
					} catch (Exception e) {
						e.printStackTrace();
						running = false;
						return Service.START_STICKY;
					}
				}
			}

			synchronized (LongRunningService.lock) {
				if (!alreadyRunning) {
					running = true;
					Thread wqs = new Thread(this);
					wqs.start();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return Service.START_STICKY;
	}

	@Override
	public void run() {
		running = true;

		int count = application.getCount();
		if (count != 4 && count != 2 && count != 7) {
			connection = null;
			LocInitConfig config = application.getConfig();
			ConnectionInfo selectedConnection = NetworkDefBook.findByName(config
					.getServerName());
			if (selectedConnection != null
					&& selectedConnection.getPath().trim()
							.equals(AppConstants.ConnectionMode.BROADCAST.name().trim())) {
				config.setConnectionType(AppConstants.ConnectionMode.BROADCAST.name()
						.trim());
				application
						.setAppState(5);
			} else if (selectedConnection != null
					&& selectedConnection.getPath().trim()
							.equals(AppConstants.ConnectionMode.SERVER.name().trim())) {
				config.setConnectionType(AppConstants.ConnectionMode.SERVER.name()
						.trim());
				if (selectedConnection.getUser().equals("TCP")) {
					application
							.setAppState(1);
				} else if (selectedConnection.getUser()
						.equals("UDP")) {
					application
							.setAppState(5);
				}
			}
		}

		boolean listening = true;
		if (count == 1 || count == 5) {
			localAddress = application.getLocalIpAddress2();
			String bluetooth = application.getConfig().getConnectionType();
			Object udpX;
			if (localAddress != null && localAddress.length() > 0) {
				if (bluetooth != null)
				{
					
					if ((application.getConfig().getUdpTarget() == null || application
							.getConfig().getUdpTarget().trim().length() == 0)
							&& (bluetooth.equals("UDP_RECEIVE") || (application
									.getConfig().isUdpForward()))) {
						// forward to the broadcast address of the local subnet
						 udpX =
								application.getConfig();
						((LocInitConfig) (udpX)).setUdpTarget(localAddress
								.substring( 0, localAddress.lastIndexOf(".")) + ".255");
					}
				}
			} else {
				if (application.getConfig().isLoginRequired() && !application.isDataReady()){
					sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_REMOVE"));
				}
			}
		}

		try {
			openConnection();
		} catch (Exception ex) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger
						.error(logTag,
								"Error - unable to connect to server");
			}
			LifeRingApplication
					.getInstance()
					.getLogManager()
					.addLogToType('N', logTag, "Error - unable to connect to server", LogManager.TYPE_ACKNOWLEDGE);
			FileLogger.verbose(logTag,
					"Exception initiating connection. Stopping LongRunningService.  listening = false - "
							+ ex.getMessage());
			LifeRingApplication
					.getInstance()
					.getLogManager()
					.addLogToType('N', logTag, "Exception initiating connection. Stopping LongRunningService.  listening = false - " +
					ex.getMessage(), LogManager.TYPE_ACKNOWLEDGE);
			listening = false;
		}
		if (application.getConfig().isLogLevelAtLeast(
				AppConstants.LogLevel.VERBOSE))
			FileLogger.verbose(logTag, String.format(
					"%s - run() - starting listen loop - isListening [%b] - " +
							"isConnected [%b]",
					className,
					listening, isConnected()));
		LifeRingApplication
				.getInstance()
				.getLogManager()
				.addLogToType('N', logTag, "Starting listen loop - isListening [" + listening + "] " +
				"- isConnected [" + isConnected() + "]", LogManager.TYPE_ACKNOWLEDGE);

		if (application.getConfig().isLoginRequired() && !application.isDataReady()) {
			if(connection == null || (connection instanceof Socket && !((Socket) connection).isConnected())) {
				sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_REMOVE"));
				sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_UPDATE"));
				shutdown();
				return;
			}
			else if (connection != null && (!(connection instanceof Socket) || ((Socket) connection).isConnected())) {
				sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_UPDATE"));
			}			
		}

		while (listening && isRunning() && (application.getConfig().isPersistentValue() || isConnected())) {
			try
			{
				writeQueuedMessages();
				readIncoming();
				Thread.sleep(100);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}
		String msg = " - isListening [" + listening + "]" +
				" - isConnected [" + isConnected() + "]  - isRunning [" + isRunning() + "]";
		FileLogger.verbose(logTag, "Stopping LongRunningService." + msg);
		LifeRingApplication
				.getInstance()
				.getLogManager()
				.addLogToType(
						'N',
						logTag,
						"Stopping LongRunningService." + msg, LogManager.TYPE_ACKNOWLEDGE);
		shutdown();
	}

	// Splits a binary payload into its messages; returns the number of bytes used.
	private static int unpackBmsgPayload(Transport wrapper, byte[] message) {
		int i, msgCount = 0, pos, chk;
		pos = 0;
		if (application.getConfig().isLogLevelAtLeast(
				AppConstants.LogLevel.VERBOSE)) {
			FileLogger.verbose(logTag, String.format("%s - start "
					+ "unpack_bmsg_payload bytes %d " + "wrapper %d",
					className, message.length,
					wrapper.getLength()));
		}
		if (wrapper.getPackCount() > 1) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger
				.debug(logTag,
						String.format(
								"%s - unpack_msg_payload() - packed msg received [%d]",
								className,
								wrapper.getPackCount()));
			}
			new String(message);
		}
		chk = wrapper.getLength();
		if (message.length != chk + 0)
		{
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger
						.warn(logTag,
								String.format(
										"%s - Warning - unpack_bmsg_payload() - "
										+ "multiple msgs waiting %d %d",
										className, message.length,
										chk + 0));
			}
		}
		while (pos != wrapper.getLength()) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.VERBOSE)) {
				FileLogger.verbose(logTag, String.format(
						"%s - unpack_bmsg_payload loop bytes %d "
								+ "wrapper %d used %d",
								className,
								message.length,
								wrapper.getLength(), pos));
			}
			i = message.length - (pos + 0);
			// 24 is the size of the message header
			if (i < 24) {
				boolean allSpaces = true;
				for (int ii = pos; ii < message.length; ii++) {
					if (message[ii] != 0) {
						allSpaces = false;
						break;
					}
				}
				if (allSpaces) {
					return message.length;
				}
				if (application.getConfig().isLogLevelAtLeast(
						AppConstants.LogLevel.VERBOSE)) {
					FileLogger
							.warn(logTag,
									String.format(
											"%s - Warning - unpack_bmsg_payload() - "
													+ "problem in msg length, too little %d %d %d",
											className,
											wrapper.getLength(), pos, 0));
				}
				return 0;
			}

			byte[] remaining = new byte[message.length - pos];
			System.arraycopy(message, pos, remaining, 0, message.length - pos);

			MessagePacket msg = new MessagePacket(wrapper, remaining); 
			if (msg.getHeader() != null) {
				if (msg.getHeader().getBodyLength() == 0) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.VERBOSE)) {
						FileLogger
								.error(logTag,
										String.format(
												"%s - unpack_bmsg_payload() "
														+ "- bad msg, "
														+ "zero return, leave early ",
														className));
					}
					return msgCount;
				}
				queueReceiveItem(msg);

				ServerConnection.setMaxRetries(ServerConnection.getMaxRetries() + 1);
				msgCount++;
				if (application.getConfig().isLogLevelAtLeast(
						AppConstants.LogLevel.VERBOSE)) {
					FileLogger.verbose(
							logTag,
							String.format(
									"%s - unpack_bmsg_payload after "
									+ "message preamble %d " + "msg %d msgid %d",
									className,
									24, msg.getHeader().getBodyLength(), msg
											.getHeader().getMessageInfo().getMessageId()));
				}
				pos += 24 + msg.getHeader().getBodyLength();
				if (msgCount == 1) {
					LifeRingApplication.getInstance()
							.getMediaStore().setRouteFlag('R');
				}
				LifeRingApplication
						.getInstance()
						.getAlarmStore().addEntry(
								'R',
								wrapper.getAddress(), msg);
			} else {
				if (application.getConfig().isLogLevelAtLeast(
						AppConstants.LogLevel.VERBOSE)) {
					FileLogger
							.error(logTag,
									String.format(
											"%s - unpack_bmsg_payload() - undefined "
											+ "msg, leave early ",
											className));
				}
				return 0;
			}
		}
		if (msgCount != wrapper.getPackCount()) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.VERBOSE)) {
				FileLogger.error(logTag, String
						.format("%s - unpack_bmsg_payload() "
								+ "-count is off [%d %d]", className,
								msgCount, wrapper.getPackCount()));
			}
		}
		return pos;
	}

	// Splits a text payload at each "agis:" keyword and queues the messages; returns their count.
	public static int unpackMsgPayload(Transport wrapper, String mText) {
		MessagePacket mPacket;
		int last_offset, msgCount = 0;
		try {
			if (!mText.startsWith("agis:")) {
				if (application.getConfig().isLogLevelAtLeast(
						AppConstants.LogLevel.VERBOSE)) {
					FileLogger.error(logTag, String
							.format("%s - unpack_msg_payload() - "
									+ "msg has wrong keyword start, "
									+ "ignore [%s %s]", className,
									mText, mText.substring(0, 5)));
				}
				ServerConnection.setSequence(ServerConnection.getSequence() + 1);
				return 0;
			} else {
				if (wrapper.getPackCount() > 1) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.VERBOSE)) {
						FileLogger
								.debug(logTag,
										String.format(
												"%s - unpack_msg_payload() - "
												+ "packed msg received [%d]",
												className,
												wrapper.getPackCount()));
					}
				}
				last_offset = 0;
				for (int index = "agis:".length() + 1; index <=
						wrapper.getLength(); index++) {
					if (mText.startsWith("agis:",
							index - "agis:".length())
							|| mText.length() == index) {
						String msgStr = null;
						if (mText.length() == index) {
							msgStr = mText.substring(
									last_offset, index);
						} else {
							msgStr = mText.substring(
									last_offset, index - "agis:".length());
						}
						mPacket = new MessagePacket(wrapper.copy(), msgStr); 
						queueReceiveItem(mPacket);
						ServerConnection
								.setMaxRetries(ServerConnection
										.getMaxRetries() + 1);

						msgCount++;
						if (msgCount == 1) {
							LifeRingApplication.getInstance()
									.getMediaStore()
									.setRouteFlag('R');
						}
						LifeRingApplication
								.getInstance()
								.getAlarmStore().addEntry('R',
										wrapper.getAddress(), mPacket);
						// the next message starts at this keyword
						last_offset = index - "agis:".length();
					}
				}
				if (msgCount != wrapper.getPackCount()) {
					if (application.getConfig().isLogLevelAtLeast(
							AppConstants.LogLevel.VERBOSE)) {
						FileLogger
								.error(logTag,
										String.format(
												"%s - unpack_msg_payload() -count is off [%d %d]",
												className,
												msgCount,
												wrapper.getPackCount()));
					}
				}
			}
		} catch (Exception ex) {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.DEBUG)) {
				FileLogger
						.warn(logTag,
								String.format(
										"%s - Warning - unpack_msg_payload() "
										+ "- exception creating AgisMessage from msgStr",
										className));
			}
		}
		return msgCount;
	}

	public static void queueReceiveItem(MessagePacket message) {
		if (message != null) {
			synchronized (lock) {
				receiveQueue.add(message);
			}
		} else {
			if (application.getConfig().isLogLevelAtLeast(
					AppConstants.LogLevel.VERBOSE)) {
				FileLogger.warn(
						logTag,
						String.format(
								"%s - Warning - queueReceiveItem() - message was null",
								className));
			}
		}
	}

}
