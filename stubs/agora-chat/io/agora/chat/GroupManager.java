// Stand-in for Agora Chat (not served): groups (none are kept here).
package io.agora.chat;

public class GroupManager {
    public void loadAllGroups() {
    }
}
