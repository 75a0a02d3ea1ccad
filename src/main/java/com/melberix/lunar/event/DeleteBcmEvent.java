/*
 * Event that carries one CreateData item, which is passed in through the constructor.
 */
package com.melberix.lunar.event;

import com.melberix.lunar.bean.CreateData;

public class DeleteBcmEvent {
    public CreateData createData;

    public DeleteBcmEvent(CreateData createData) {
        this.createData = createData;
    }
}
