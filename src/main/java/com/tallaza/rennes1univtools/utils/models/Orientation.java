/*
 * Immutable snapshot of a device's orientation as four float angles, compared and hashed by value
 * and printed in a readable form.
 */
package com.tallaza.rennes1univtools.utils.models;

/**
 * It represents the orientation of the device
 */
public final class Orientation {

    public final float degree;
    public final float azimuth;
    public final float pitch;
    public final float roll;

    /**
     * Builds an Orientation
     */
    public Orientation(float degree, float azimuth, float pitch, float roll){
        this.degree = degree;
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
    }

    public final float getDegree() {
        return this.degree;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof Orientation) {
                Orientation orientation = (Orientation)other;
                // Float.compare is used instead of == so that NaN fields count as equal and 0.0f
                // differs from -0.0f; this keeps equals consistent with hashCode, which also works
                // from the float bit patterns through Float.hashCode.
                if(Float.compare(this.degree, orientation.degree) == 0 && Float.compare(this.azimuth, orientation.azimuth) == 0 && Float.compare(this.pitch, orientation.pitch) == 0 && Float.compare(this.roll, orientation.roll) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Fields are combined in the same order equals checks them, each step multiplying by 31,
        // so objects that are equal under equals always hash alike.
        int result = Float.hashCode(this.degree);
        result = result * 31 + Float.hashCode(this.azimuth);
        result = result * 31 + Float.hashCode(this.pitch);
        result = result * 31 + Float.hashCode(this.roll);
        return result;
    }

    public String toString() {
        return "Orientation(" + "degree=" + this.degree + ", azimuth=" + this.azimuth + ", pitch=" + this.pitch + ", roll=" + this.roll + ")";
    }
}
