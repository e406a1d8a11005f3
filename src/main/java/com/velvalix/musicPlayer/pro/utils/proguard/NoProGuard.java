/*
 * Empty marker interface with no methods or constants.
 */
package com.velvalix.musicPlayer.pro.utils.proguard;

public interface NoProGuard {
}
