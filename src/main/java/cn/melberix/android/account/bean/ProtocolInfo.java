package cn.melberix.android.account.bean;

import java.io.Serializable;

/**
 * An agreement: its id, its name and the link to its text.
 */
public class ProtocolInfo implements Serializable {
    private String id;
    private String name;
    private String link;

    public ProtocolInfo(String id, String name, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
