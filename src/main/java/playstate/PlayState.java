/*
 * Integer codes for plan play state: 0 means stopped and 1 means running.
 */
package playstate;

public class PlayState {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
}
