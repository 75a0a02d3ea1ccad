/*
 * Steps of a chained permission request: request, retry some permissions, finish.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request;

import java.util.List;

public interface ChainTask {

    void requestAgain(List<String> permissions);

    void request();

    void finish();
}
