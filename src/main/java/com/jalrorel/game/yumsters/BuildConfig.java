package com.jalrorel.game.yumsters;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
