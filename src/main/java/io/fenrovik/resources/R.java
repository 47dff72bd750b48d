package io.fenrovik.resources;

@SuppressWarnings({"PMD", "checkstyle:avoidstarimport", "checkstyle:illegalimport", "checkstyle:illegaltoken"})
public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_stat_gamepot_small = 0x7f070093;

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0c0002;

    private mipmap() {}
  }
}
