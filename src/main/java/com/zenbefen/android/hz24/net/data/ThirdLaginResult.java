/*
 * Reply that extends BaseResult with a single UserInfo user, which can only be read.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.UserInfo;

public class ThirdLaginResult extends BaseResult {
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }
}
