/*
 * Extends ServerHttpRequest, adds no members of its own and stays abstract.
 */
package com.zhuge.analysis.deepshare.server;

public abstract class ServerJsonRequest extends ServerHttpRequest {
}
