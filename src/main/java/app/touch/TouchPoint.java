/*
 * Holds one touch position as an x and y coordinate pair.
 */
package app.touch;

public class TouchPoint {
    public float pointX;
    public float pointY;

    public TouchPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }
}
