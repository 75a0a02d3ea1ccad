/*
 * Reports whether any ABI the device supports contains "x86", which also matches x86_64.
 */
package com.melberix.lunar.util;

import android.os.Build;

/**
 * 判断系统是不是x86系统
 */
public class OSUtil {
  public static boolean isX86Abi(){
    boolean flag = false;
    for (String abi: Build.SUPPORTED_ABIS) {
      if( abi.contains( "x86" ) ) {
        flag = true;
        break;
      }
    }
    return flag;
  }
}
