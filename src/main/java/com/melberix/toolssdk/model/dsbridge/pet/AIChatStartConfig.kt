/*
 * Start parameters for an AI chat session. Every field except ticket is a val set to null, so the
 * shown code can only ever reassign ticket. getInterruptDuration turns idleHintDuration into a
 * Long with a fallback. Equality, hash and toString cover all twelve fields.
 */
package com.melberix.toolssdk.model.dsbridge.pet

class AIChatStartConfig {

    val appId: String? = null
    /**
     * Ticket is the only mutable field, so it can be replaced after the config is created.
     */
    var ticket: String? = null   //会话的票据信息
    val accessToken: String? = null
    val needSession: Boolean? = null  //是否自动创建会话
    val sessionId: String? = null   //会话Id
    val businessId: String? = null
    val voiceId: String? = null //角色音色id
    val bizType: String? = null  //业务类型
    val idleHintTimeout: Double? = null
    val idleExitTimeout: Double? = null
    val micVolumeThreshold: Float? = null
    /**
     * Read through getInterruptDuration. When it is null, the default argument (3000 unless given)
     * is used. toLong truncates toward zero, so 2500.9f gives 2500.
     */
    val idleHintDuration: Float? = null
    //提示用户没说话持续时间
    fun getInterruptDuration(default: Int = 3_000): Long = (idleHintDuration ?: default).toLong()
    /**
     * Compares all twelve fields in declaration order and returns false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AIChatStartConfig) {
            return false
        }
        if (appId != other.appId) {
            return false
        }
        if (ticket != other.ticket) {
            return false
        }
        if (accessToken != other.accessToken) {
            return false
        }
        if (needSession != other.needSession) {
            return false
        }
        if (sessionId != other.sessionId) {
            return false
        }
        if (businessId != other.businessId) {
            return false
        }
        if (voiceId != other.voiceId) {
            return false
        }
        if (bizType != other.bizType) {
            return false
        }
        if (idleHintTimeout != other.idleHintTimeout) {
            return false
        }
        if (idleExitTimeout != other.idleExitTimeout) {
            return false
        }
        if (micVolumeThreshold != other.micVolumeThreshold) {
            return false
        }
        if (idleHintDuration != other.idleHintDuration) {
            return false
        }
        return true
    }

    /**
     * Fields enter in the same order as in equals, each null counting as 0. Equal configs
     * therefore always hash alike. Reordering these lines changes the hash values but not
     * equality.
     */
    override fun hashCode(): Int {
        var result: Int = if (appId == null) 0 else appId.hashCode()
        result = 31 * result + (if (ticket == null) 0 else ticket.hashCode())
        result = 31 * result + (if (accessToken == null) 0 else accessToken.hashCode())
        result = 31 * result + (if (needSession == null) 0 else needSession.hashCode())
        result = 31 * result + (if (sessionId == null) 0 else sessionId.hashCode())
        result = 31 * result + (if (businessId == null) 0 else businessId.hashCode())
        result = 31 * result + (if (voiceId == null) 0 else voiceId.hashCode())
        result = 31 * result + (if (bizType == null) 0 else bizType.hashCode())
        result = 31 * result + (if (idleHintTimeout == null) 0 else idleHintTimeout.hashCode())
        result = 31 * result + (if (idleExitTimeout == null) 0 else idleExitTimeout.hashCode())
        result = 31 * result + (if (micVolumeThreshold == null) 0 else micVolumeThreshold.hashCode())
        result = 31 * result + (if (idleHintDuration == null) 0 else idleHintDuration.hashCode())
        return result
    }

    override fun toString(): String {
        return "AIChatStartConfig(appId=$appId, ticket=$ticket, accessToken=$accessToken, needSession=$needSession, sessionId=$sessionId, businessId=$businessId, voiceId=$voiceId, bizType=$bizType, idleHintTimeout=$idleHintTimeout, idleExitTimeout=$idleExitTimeout, micVolumeThreshold=$micVolumeThreshold, idleHintDuration=$idleHintDuration)"
    }


}
