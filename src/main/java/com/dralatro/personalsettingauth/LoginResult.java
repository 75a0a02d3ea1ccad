package com.dralatro.personalsettingauth;

/**
 * Declared answer type of member/login; the JSON converter delivers it as the JSONObject the
 * login callback reads.
 */
class LoginResult {
}
