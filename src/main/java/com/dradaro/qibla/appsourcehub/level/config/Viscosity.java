package com.dradaro.qibla.appsourcehub.level.config;

/**
 * How fast LevelPainter's bubble follows a new reading: the share of the way it moves each frame.
 */
public enum Viscosity {
    /**
     * At 0.3 the bubble covers 30% of the remaining gap each frame, about 97% of it after ten
     * frames.
     */
    MEDIUM(0.3f);

    private final float coeff;

    Viscosity(float coeff) {
        this.coeff = coeff;
    }

    public float getCoeff() {
        return coeff;
    }
}
