/*
 * Holds int size, playback and interaction values that are read by buildAdAction and
 * appendTrackingParams.
 */
package ad.report.monitor;

/**
 * 广告数据上报参数
 * @see AdContainer#appendTrackingParams(String, AdTrackingParams)
 *
 */
public class AdTrackingParams {
    public int width;
    public int height;
    public int interaction;
    public int progress;
    public int playTime;
    public int videoLength;
    public int duration;
    public int adPosition;
}
