/*
 * Ten environment modes: DEV, TEST, TEST01 to TEST06, STAGING and RELEASE.
 */
package com.melberix.toolssdk.manager

enum class CMTEnvMode {
    DEV, TEST, TEST01, TEST02, TEST03, TEST04, TEST05, TEST06, STAGING, RELEASE
}
