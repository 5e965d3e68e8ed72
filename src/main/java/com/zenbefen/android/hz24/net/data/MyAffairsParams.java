/*
 * Declares no members, so it carries only what BaseParam provides.
 */
package com.zenbefen.android.hz24.net.data;

public class MyAffairsParams extends BaseParam
{
}
