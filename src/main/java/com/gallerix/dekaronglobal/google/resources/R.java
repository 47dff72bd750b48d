package com.gallerix.dekaronglobal.google.resources;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int icon = 2131165332;

    private drawable() {
    }
  }

  public static final class xml {
    public static final int network_security_config = 2131755008;

    private xml() {
    }
  }
}
