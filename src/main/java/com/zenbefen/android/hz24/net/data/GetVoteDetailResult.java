/*
 * Declares no members of its own, so it carries only what BaseResult provides.
 */
package com.zenbefen.android.hz24.net.data;

public class GetVoteDetailResult extends BaseResult {
}
