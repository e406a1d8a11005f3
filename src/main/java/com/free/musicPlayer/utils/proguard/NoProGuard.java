package com.free.musicPlayer.utils.proguard;

/**
 * PROGUARD设置不混淆标记(所有的需要设置不混淆的类都实现此接口)
 */
public interface NoProGuard {

}
