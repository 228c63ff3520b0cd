// Stand-in for com.morlunk.jumble.util.JumbleObserver (Jumble Mumble client library): connection callbacks, empty by default.
package com.morlunk.jumble.util;

import com.morlunk.jumble.model.IChannel;
import com.morlunk.jumble.model.IMessage;
import com.morlunk.jumble.model.IUser;

import java.security.cert.X509Certificate;

public class JumbleObserver {
    public void onConnected() {}
    public void onConnecting() {}
    public void onDisconnected(JumbleException e) {}
    public void onTLSHandshakeFailed(X509Certificate[] chain) {}
    public void onPermissionDenied(String reason) {}
    public void onUserConnected(IUser user) {}
    public void onUserJoinedChannel(IUser user, IChannel newChannel, IChannel oldChannel) {}
    public void onUserRemoved(IUser user, String reason) {}
    public void onUserStateUpdated(IUser user) {}
    public void onUserTalkStateUpdated(IUser user) {}
    public void onMessageLogged(IMessage message) {}
    public void onLogInfo(String message) {}
    public void onLogWarning(String message) {}
    public void onLogError(String message) {}
}
