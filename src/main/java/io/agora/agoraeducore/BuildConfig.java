package io.agora.agoraeducore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APAAS_VERSION = "2.8.100";
  public static final String LIBRARY_PACKAGE_NAME = "io.agora.agoraeducore";
  public static final String BUILD_TYPE = "release";

  public static final Integer SERVICE_APAAS = 0;
  public static final String REPORT_BASE_URL = "https://api.report-service.example/";
  public static final String REPORT_BASE_URL_V2 = "https://report-v2.example/";
  public static final String LOG_OSS_CALLBACK_HOST = "https://api.report-service.example/";
  public static final String AgoraEduCoreVersion = "2.8.100";
}
