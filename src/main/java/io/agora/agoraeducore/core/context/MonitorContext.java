package io.agora.agoraeducore.core.context;

/** Connection and quality reports of the classroom, log upload and the synchronised clock. */
public abstract class MonitorContext extends AbsHandlerPool<IMonitorHandler> {
    public abstract void uploadLog(EduContextCallback<String> callback);

    public abstract long getSyncTimestamp();
}
