package fc.info.appdata;

/**
 * CUSTOM is the only value, so every switch over this type has one case.
 */
public enum CaptureMode {
    CUSTOM
}
