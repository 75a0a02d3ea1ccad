package com.melberix.creativestore.bean;

/**
 * ON_RECIEVE_TILT: the device's tilt as three angles in degrees.
 */
public class TiltMsg extends BaseJsonBean {
    private double alpha;
    private double beta;
    private double gamma;

    public TiltMsg(double alpha, double beta, double gamma) {
        this.alpha = alpha;
        this.beta = beta;
        this.gamma = gamma;
    }
}
