// Stand-in for Agora Chat (not served): a user's online state per device (1 online, 0 offline).
package io.agora.chat;

import java.util.Map;

public class Presence {
    private final String publisher;
    private final String ext;
    private final Map<String, Integer> statusList;

    Presence(String publisher, String ext, Map<String, Integer> statusList) {
        this.publisher = publisher;
        this.ext = ext;
        this.statusList = statusList;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getExt() {
        return ext;
    }

    public Map<String, Integer> getStatusList() {
        return statusList;
    }

    @Override
    public String toString() {
        return "Presence{publisher='" + publisher + "', statusList=" + statusList + "}";
    }
}
