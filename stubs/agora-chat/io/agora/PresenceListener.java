// Stand-in for Agora Chat (not served): presence changes of subscribed users.
package io.agora;

import java.util.List;

import io.agora.chat.Presence;

public interface PresenceListener {
    void onPresenceUpdated(List<Presence> presences);
}
