package cn.melberix.mediaplayer.core.controller;

/**
 * A component that is also told about slide gestures on the controller.
 */
public interface IGestureComponent extends IControlComponent {
    void onStartSlide();

    void onStopSlide();

    void onPositionChange(long slidePosition, long currentPosition, long duration);

    void onBrightnessChange(int percent);

    void onVolumeChange(int percent);
}
