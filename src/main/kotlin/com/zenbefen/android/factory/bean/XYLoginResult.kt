/*
 * Holds a login response: token fields, a first-login flag and the user data.
 */
package com.zenbefen.android.factory.bean

data class XYLoginResult(
        val token_type: String?,
        val access_token: String?,
        val expires_in: String?,
        val is_first_login: Int?,
        var data: UserBean?
)
