package com.melberix.toolssdk.dsp;

/**
 *            Interface implemented by all audio audio processing algorithms.
 * 翻译为：实现所有音频处理算法的接口。
 *
 */
public interface AudioProcessor {

	/**
	 * 处理事件
	 * Process one audio buffer.
	 * 
	 * @param audioEvent the audio buffer to process
	 * @return false if processing the block pipeline should stop, true if processing should
	 * continue.
	 */
	boolean process(AudioEvent audioEvent);

	/**
	 * Called when processing has finished.
	 */
	void processingFinished();
}
