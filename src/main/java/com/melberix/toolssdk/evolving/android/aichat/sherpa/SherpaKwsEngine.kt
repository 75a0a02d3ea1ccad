/*
 * Wraps a sherpa-onnx keyword spotter that turns 16 kHz audio into wake-word labels. initEngine
 * copies the model assets into app storage, rewrites the keywords file and builds the spotter from
 * it. createStream must run before audio is fed. acceptWaveform then pushes samples and decodes,
 * and getPartialResult polls the result, cleans it into a label and resets the stream.
 * acceptWaveform, getPartialResult, releaseStream and releaseEngine all use the stream under
 * streamLock; keywordsPath is set during config so labels can be looked up by pinyin.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.content.Context
import com.melberix.toolssdk.evolving.android.file.CTAssetsFileUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.ExtLog
import com.k2fsa.sherpa.onnx.KeywordSpotter
import com.k2fsa.sherpa.onnx.KeywordSpotterConfig
import com.k2fsa.sherpa.onnx.OnlineStream
import java.io.File

/**
 * 专门封装 sherpa-onnx 的 Keyword Spotter (唤醒词) 引擎
 */
class SherpaKwsEngine : ISherpaEngine {

    /**
     * Group 1 of each regex captures the number. For example, ":1.5" gives "1.5", "#2" gives "2"
     * and ":2." gives "2.". The same patterns are used for parsing results, for the lookup and for
     * sanitizing.
     */
    companion object {
        // 关键词行中的加权分，例如 ":1.5"
        @JvmField
        val BOOST_REGEX = Regex(":([0-9]+\\.?[0-9]*)")

        // 关键词行中的阈值，例如 "#0.3"
        @JvmField
        val THRESHOLD_REGEX = Regex("#([0-9]+\\.?[0-9]*)")
    }

    private var spotter: KeywordSpotter? = null
    /**
     * Volatile because createStream assigns it without taking streamLock, while the feeding,
     * polling and release paths read it under the lock.
     */
    @Volatile private var stream: OnlineStream? = null
    private val streamLock = Any()

    // 当前使用的 keywords 文件路径，用于拼音到中文的反查
    private var keywordsPath: String? = null

    /**
     * An existing spotter short-circuits to true, so repeated calls never rebuild. Any exception
     * from copying assets, building the config or constructing the spotter is reported as false,
     * and spotter stays null.
     */
    override fun initEngine(context: Context, callback: (Boolean) -> Unit) {
        if (spotter != null) {
            callback(true)
            return
        }
        try {
            val config = createSpotterConfig(context)
            // A null assetManager is passed because every config path is an absolute path to a
            // file copied into filesDir.
            spotter = KeywordSpotter(assetManager = null, config = config)
            callback(true)
        } catch (e: Exception) {
            ExtLog.dKeywords("KWS Engine 初始化失败: ${e.message}")
            e.printStackTrace()
            callback(false)
        }
    }

    override fun isInitialized(): Boolean = spotter != null
    override fun isKeywordSpotter(): Boolean = true

    override fun createStream() {
        // If the engine is not initialized this leaves stream null, and acceptWaveform and
        // getPartialResult then quietly do nothing.
        stream = spotter?.createStream()
    }

    override fun releaseStream() {
        synchronized(streamLock) {
            try {
                stream?.release()
            } catch (e: Exception) {
                ExtLog.dKeywords("Stream 释放异常: ${e.message}")
            }
            stream = null
        }
    }

    override fun acceptWaveform(floatBuffer: FloatArray, size: Int) {
        synchronized(streamLock) {
            val s = stream ?: return
            val sp = spotter ?: return
            try {
                // Only the first size samples are sent, at the same 16000 rate set in featConfig.
                // A size larger than the buffer throws inside the try; the error is logged and the
                // chunk is dropped.
                s.acceptWaveform(floatBuffer.copyOfRange(0, size), 16000)
                // Decoding until the spotter is no longer ready means a following getPartialResult
                // sees every frame fed so far.
                while (sp.isReady(s)) {
                    sp.decode(s)
                }
            } catch (e: Exception) {
                ExtLog.dKeywords("KWS 注入流异常: ${e.message}")
            }
        }
    }

    /**
     * Returns an empty string when nothing was spotted, when the engine or stream is missing, when
     * reading fails, or when the hit is the injected trap.
     */
    override fun getPartialResult(): String {
        var cleanLabel = ""
        synchronized(streamLock) {
            val s = stream
            val sp = spotter
            if (s != null && sp != null && stream == s) {
                try {
                    val rawLabel = sp.getResult(s).keyword
                    if (rawLabel.isNotEmpty()) {
                        ExtLog.dKeywords("KWS 引擎原始结果: [$rawLabel]")

                        // 剥离拼音、加权和阈值，只保留标签
                        cleanLabel = extractCleanLabel(rawLabel)

                        if (cleanLabel.isNotEmpty()) {
                            // 命中了“你说”的静默陷阱，静默处理
                            if (cleanLabel == "ignore") {
                                ExtLog.dKeywords("KWS 已拦截到误报词 [你说]，静默处理")
                                cleanLabel = ""
                            } else {
                                ExtLog.dKeywords("KWS 最终结果: $cleanLabel")
                            }
                        }
                        // Any non-empty raw result resets the stream, including the trap, so the
                        // same detection is not reported again on the next poll.
                        if (stream == s) sp.reset(s)
                    }
                } catch (e: Exception) {
                    ExtLog.dKeywords("KWS 获取结果失败: ${e.message}")
                }
            }
        }
        return cleanLabel
    }

    /**
     * 从引擎结果中解析出标签：带 @ 时取 @ 后的部分，否则按拼音在本地 keywords 文件中反查中文
     */
    fun extractCleanLabel(rawLabel: String): String {
        // Case A: "x @你 好 :1.5" becomes "你好". Case B: "n ǐ h ǎo :0.7 #0.7" becomes "nǐhǎo", which
        // is then looked up; if no line matches, the pinyin itself is returned.
        val atIndex = rawLabel.indexOf('@')

        // 情况 A：结果中带有 @ 标签，直接取 @ 后面的部分，去掉加权、阈值和空格
        if (atIndex != -1) {
            val label = rawLabel.substring(atIndex + 1).trim()
            return label
                .replace(BOOST_REGEX, "")
                .replace(THRESHOLD_REGEX, "")
                .replace(" ", "")
                .trim()
        }

        // 情况 B：只有拼音 (例如 n ǐ h ǎo :0.7 #0.7)
        val cleanPinyin = rawLabel
            .replace(BOOST_REGEX, "")     // 清洗加权模块
            .replace(THRESHOLD_REGEX, "") // 清洗阈值模块
            .replace(" ", "")             // 抹掉拼音间隙合并纯拼音
            .trim()

        // 用纯拼音在本地 keywords 文件中查找对应的中文，找不到则返回拼音本身
        return extractChineseFromLocalKeywords(cleanPinyin) ?: cleanPinyin
    }

    /**
     * 在本地 keywords 文件中查找与给定拼音相同的行，返回该行 @ 后的中文标签
     */
    fun extractChineseFromLocalKeywords(targetPinyin: String): String? {
        try {
            // The file is read again on every call. The result is null when no path was recorded,
            // the file is gone, no line matches or reading throws.
            val path = keywordsPath ?: return null
            val kFile = File(path)
            if (!kFile.exists()) return null

            val lines = kFile.readLines()
            // 逐行比对拼音片段，命中后返回中文部分
            for (line in lines) {
                if (line.contains("@")) {
                    // limit = 2 splits only at the first @, so any later @ stays in the label
                    // side. For example, "n ǐ h ǎo :0.7 @你好" gives pinyin "nǐhǎo" and label "你好".
                    val lineParts = line.split("@", limit = 2)
                    val pinyinRaw = lineParts[0]
                        .replace(BOOST_REGEX, "")
                        .replace(THRESHOLD_REGEX, "")
                        .replace(" ", "")
                        .trim()
                    val labelRaw = lineParts[1]
                        .replace(BOOST_REGEX, "")
                        .replace(THRESHOLD_REGEX, "")
                        .replace(" ", "")
                        .trim()

                    // 精准锁定对应行的拼音等值
                    if (pinyinRaw == targetPinyin && labelRaw.isNotEmpty()) {
                        return labelRaw
                    }
                }
            }
        } catch (e: Exception) {
            ExtLog.dSpeechRecognize("读取本地 keywords.txt 映射失败: ${e.message}")
        }
        return null
    }

    override fun releaseEngine() {
        // Both fields are cleared even if release throws, so a later initEngine builds a fresh
        // spotter. keywordsPath is left as it was.
        synchronized(streamLock) {
            try {
                stream?.release()
                spotter?.release()
            } catch (e: Exception) {
                ExtLog.dSpeechRecognize("KWS Engine 释放异常: ${e.message}")
            }
            stream = null
            spotter = null
        }
    }

    fun createSpotterConfig(context: Context): KeywordSpotterConfig {
        val config = KeywordSpotterConfig()
        val targetDir = File(context.filesDir, "sherpa_kws_model")
        val assetsUtil = CTAssetsFileUtils
        // Each asset is copied into filesDir/sherpa_kws_model; getOrNull turns a failed copy into
        // null.
        val encoder = assetsUtil.copyAssetsFile(context, "sherpa_kws_model/encoder.onnx", targetDir).getOrNull()
        val decoder = assetsUtil.copyAssetsFile(context, "sherpa_kws_model/decoder.onnx", targetDir).getOrNull()
        val joiner = assetsUtil.copyAssetsFile(context, "sherpa_kws_model/joiner.onnx", targetDir).getOrNull()
        val tokens = assetsUtil.copyAssetsFile(context, "sherpa_kws_model/tokens.txt", targetDir).getOrNull()
        val keywords = assetsUtil.copyAssetsFile(context, "sherpa_kws_model/keywords.txt", targetDir).getOrNull()

        // A missing file aborts with an exception, which initEngine catches and reports as false.
        if (encoder == null || decoder == null || joiner == null || tokens == null || keywords == null) {
            throw IllegalStateException("KWS模型文件复制失败")
        }

        // Runs before the paths are set, so the spotter loads only the filtered file.
        val cleanKeywordsPath = sanitizeKeywordsFile(tokens, keywords)

        config.modelConfig.transducer.encoder = encoder
        config.modelConfig.transducer.decoder = decoder
        config.modelConfig.transducer.joiner = joiner
        config.modelConfig.tokens = tokens
        // 记录正在使用的本地 keywords 文件路径
        keywordsPath = cleanKeywordsPath
        config.keywordsFile = cleanKeywordsPath

        // This must match the rate passed in acceptWaveform.
        config.featConfig.sampleRate = 16000
        config.featConfig.featureDim = 80
        config.modelConfig.numThreads = 1
        config.modelConfig.debug = false
        config.modelConfig.provider = "cpu"
        config.maxActivePaths = 10
        config.numTrailingBlanks = 1
        // These are global defaults. A line's own :score and #threshold override them for that
        // keyword.
        config.keywordsThreshold = 0.1f
        config.keywordsScore = 1.2f

        return config
    }

    /**
     * 校验 keywords 文件：拼音 token 必须都在 tokens 中，拼音部分原样保留，标签去掉加权、阈值和空格；
     * 结果写入 keywords_sanitized.txt 并返回其路径，失败时返回原文件路径
     */
    fun sanitizeKeywordsFile(tokensPath: String, keywordsFilePath: String): String {
        // Missing input files or any exception fall back to the unfiltered original path.
        try {
            val tokensFile = File(tokensPath)
            val keywordsFile = File(keywordsFilePath)
            if (!tokensFile.exists() || !keywordsFile.exists()) return keywordsFilePath

            val tokenSet = HashSet<String>()
            tokensFile.forEachLine { line ->
                val trimmed = line.trim()
                if (trimmed.isNotEmpty()) {
                    // Only the first whitespace-separated field of each tokens line is kept as the
                    // token text.
                    val parts = trimmed.split(Regex("\\s+"))
                    if (parts.isNotEmpty()) tokenSet.add(parts[0])
                }
            }

            val chineseRegex = Regex("[\\u4e00-\\u9fff]")
            val validLines = mutableListOf<String>()
            var filteredCount = 0

            keywordsFile.forEachLine { line ->
                val trimmedLine = line.trim()
                if (trimmedLine.isEmpty()) return@forEachLine

                val atIndex = trimmedLine.indexOf('@')
                if (atIndex == -1) {
                    ExtLog.dKeywords("KWS: 过滤格式错误行(缺少@分隔符) [$trimmedLine]")
                    filteredCount++
                    return@forEachLine
                }

                val pinyinPart = trimmedLine.substring(0, atIndex)
                if (pinyinPart.isBlank()) {
                    ExtLog.dKeywords("KWS: 过滤格式错误行(拼音部分为空) [$trimmedLine]")
                    filteredCount++
                    return@forEachLine
                }

                // Score and threshold are read only from this label side. For example, "n ǐ h ǎo
                // @你 好 :1.5 #0.3" is rewritten as "n ǐ h ǎo :1.5 #0.3 @你好".
                val chinesePart = trimmedLine.substring(atIndex + 1)
                val finalCn = chinesePart.trim()
                if (finalCn.isEmpty()) {
                    ExtLog.dKeywords("KWS: 过滤格式错误行(标签部分为空) [$trimmedLine]")
                    filteredCount++
                    return@forEachLine
                }

                // 逐个校验拼音 token：含 @、含中文或不在 tokens 中都视为无效
                val inputTokens = pinyinPart.trim().split(Regex("\\s+"))
                val invalidTokens = mutableListOf<String>()
                var isEffectiveLine = true

                for (token in inputTokens) {
                    if (token.isEmpty()) continue
                    if (token.contains('@')) {
                        invalidTokens.add(token)
                        isEffectiveLine = false
                    } else if (token.contains(chineseRegex)) {
                        invalidTokens.add(token)
                        isEffectiveLine = false
                    } else if (!tokenSet.contains(token)) {
                        invalidTokens.add(token)
                        isEffectiveLine = false
                    }
                }

                if (inputTokens.filter { it.isNotEmpty() }.isEmpty()) {
                    ExtLog.dKeywords("KWS: 过滤格式错误行(无有效拼音token) [$trimmedLine]")
                    filteredCount++
                    return@forEachLine
                }

                if (!isEffectiveLine) {
                    CTLog.vKeyword("KWS: 自动过滤无效唤醒词 [$trimmedLine], 因为不支持拼音片段: $invalidTokens")
                    filteredCount++
                    return@forEachLine
                }

                // 拼音部分原样保留
                val finalPinyin = pinyinPart.trim()
                // find takes only the first match, so when a label carries several scores or
                // thresholds, only the first of each is kept.
                val scoreMatch = BOOST_REGEX.find(finalCn)
                val thresholdMatch = THRESHOLD_REGEX.find(finalCn)

                // 去掉标签中的加权、阈值和空格
                val finalCnSafe = finalCn
                    .replace(BOOST_REGEX, "")     // 扔掉加权分
                    .replace(THRESHOLD_REGEX, "") // 扔掉阈值分
                    .replace(" ", "")             // 扔掉空格
                    .trim()                       // 去掉首尾空白

                if (finalCnSafe.isEmpty()) {
                    ExtLog.dKeywords("KWS: 过滤格式错误行(标签规范化后为空) [$trimmedLine]")
                    filteredCount++
                    return@forEachLine
                }

                val finalLineBuilder = StringBuilder()
                finalLineBuilder.append(finalPinyin)
                scoreMatch?.let { finalLineBuilder.append(" :${it.groupValues[1]}") }
                thresholdMatch?.let { finalLineBuilder.append(" #${it.groupValues[1]}") }

                finalLineBuilder.append(" @$finalCnSafe")
                validLines.add(finalLineBuilder.toString())
            }

            CTLog.iKeyword("KWS: keywords 校验完成, 有效行: ${validLines.size} 条, 过滤: ${filteredCount} 条")

            // 没有“你说”时注入静默陷阱，用来压制对“你好”的误报
            val hasNiShuo = validLines.any { it.substringBefore("@").replace(BOOST_REGEX, "").replace(THRESHOLD_REGEX, "").replace(" ", "").trim() == "nǐshuō" }
            if (!hasNiShuo) {
                // The trap's label is "ignore", which getPartialResult swallows. Spotting 你说 as
                // its own keyword leaves it out of what the app reports.
                validLines.add("n ǐ sh uō :0.8 @ignore")
                ExtLog.dKeywords("KWS: 注入静默陷阱 [你说] 以压制对 [你好] 的误报")
            }

            // Written next to the copied original, replacing the previous sanitized file each time
            // the engine is initialized.
            val sanitizedFile = File(keywordsFile.parentFile, "keywords_sanitized.txt")
            sanitizedFile.writeText(validLines.joinToString("\n"))
            return sanitizedFile.absolutePath
        } catch (e: Exception) {
            ExtLog.dKeywords("过滤 keywords.txt 异常: ${e.message}")
            return keywordsFilePath
        }
    }

    /**
     * Keyword spotting has no final transcript here, so this always returns null; results come
     * only from getPartialResult.
     */
    override fun getFinalResultAndReset(): String? = null
}
