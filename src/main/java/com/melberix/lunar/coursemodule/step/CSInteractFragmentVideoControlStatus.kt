/*
 * A lambda that returns the result of IVideoControlStatus.init each time it is invoked.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.video.IVideoControlStatus

internal val csInteractVideoControlStatusProvider: () -> IVideoControlStatus = {
    IVideoControlStatus.init()
}
