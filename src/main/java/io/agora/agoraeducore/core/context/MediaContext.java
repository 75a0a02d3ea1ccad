package io.agora.agoraeducore.core.context;

/** The local devices: their state and opening or closing them. */
public abstract class MediaContext extends AbsHandlerPool<IMediaHandler> {
    public abstract void getLocalDeviceState(AgoraEduContextDeviceInfo deviceInfo, EduContextCallback<AgoraEduContextDeviceState2> callback);

    public abstract void openSystemDevice(AgoraEduContextSystemDevice device);

    public abstract void closeSystemDevice(AgoraEduContextSystemDevice device);
}
