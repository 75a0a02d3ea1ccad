package com.melberix.lunar.bean

import java.io.Serializable

/**
 * 授权版本实体
 */
data class AgreementBean(
    var agreementUserVersion: Int = 0,
    var agreementPrivateVersion: Int = 0,
    var agreementChildPrivateVersion: Int = 0,
    var hasAgreed: Boolean = false,
    var userAgreementUrl: String = "https://static-platform.example/926/protocols/og8TobPh_userserviceProtocol.html",
    var privacyPolicyUrl: String = "https://static-platform.example/926/protocols/og8TobPh_privacyProtocol.html",
    var childPrivacyPolicyUrl: String = "https://static-platform.example/926/protocols/og8TobPh_childrenPrivacyProtectProtocol.html",
) : Serializable
