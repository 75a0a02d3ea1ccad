package cn.melberix.audiofocus;

public final class R {
  private R() {}
}
