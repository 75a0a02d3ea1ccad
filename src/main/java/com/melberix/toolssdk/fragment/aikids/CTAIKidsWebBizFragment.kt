package com.melberix.toolssdk.fragment.aikids

/**
 * 业务端Fragment
 */
open class CTAIKidsWebBizFragment : CTAIKidsWebBaseFragment()
