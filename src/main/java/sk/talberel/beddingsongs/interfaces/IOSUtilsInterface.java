package sk.talberel.beddingsongs.interfaces;

/**
 * Asked by the screens whether the device is an iPhone X, whose screen is stretched to fit.
 */
public interface IOSUtilsInterface {
    boolean isIOSX();
}
