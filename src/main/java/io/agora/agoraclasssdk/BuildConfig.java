package io.agora.agoraclasssdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.agora.agoraclasssdk";
  public static final String BUILD_TYPE = "release";
  public static final String AgoraClassSDKVersion = "2.8.100";
}
