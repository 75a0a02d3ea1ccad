// Stand-in for the Shanyan one-key login SDK (vendor only, not served): user actions on the login
// page (type 2: the privacy check box, result 1 ticked).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int result, String message);
}
