package czh.aircraftwar;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
