// Stand-in for Aliyun SLS Android producer (not served). No log service is reached: each log is
// appended as one JSON line to the config's persistent file (when persistence is on) and the
// callback is told the outcome.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config) {
        this(config, null);
    }

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    /**
     * flush is ignored here, and the callback fires on the caller's thread before this returns;
     * the SLS producer sends batches in the background and reports afterwards.
     */
    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null) return LogProducerResult.LOG_PRODUCER_INVALID;
        JSONObject line = new JSONObject();
        try {
            line.put("__time__", log.getLogTime());
            if (config.topic != null) line.put("__topic__", config.topic);
            for (Map.Entry<String, String> tag : config.tags.entrySet()) line.put("__tag__:" + tag.getKey(), tag.getValue());
            for (Map.Entry<String, String> e : log.getContent().entrySet()) line.put(e.getKey(), e.getValue());
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        byte[] bytes = line.toString().getBytes();
        if (config.persistent == 1 && config.persistentFilePath != null) {
            try (FileWriter w = new FileWriter(config.persistentFilePath, true)) {
                w.write(line.toString());
                w.write('\n');
            } catch (IOException e) {
                if (callback != null) callback.onCall(1, null, e.getMessage(), bytes.length, 0);
                return LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
            }
        }
        if (callback != null) callback.onCall(0, UUID.randomUUID().toString(), null, bytes.length, bytes.length);
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /**
     * Empty in this stub; the SLS call shuts the producer down.
     */
    public void destroyLogProducer() {
    }
}
