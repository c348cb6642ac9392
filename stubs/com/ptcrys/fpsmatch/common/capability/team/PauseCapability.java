// Stand-in for the game mode mod (core): a team's timeouts, used and pending.
package com.ptcrys.fpsmatch.common.capability.team;

public class PauseCapability {
    public static final int LIMIT = 2;
    private int pauseTime;
    private boolean needPause;

    public boolean canPause() { return !needPause && pauseTime < LIMIT; }

    public boolean needPause() { return needPause; }

    public int getPauseTime() { return pauseTime; }

    /** One more pause used, pending until the round ends. */
    public void request() {
        pauseTime++;
        needPause = true;
    }

    public void setNeedPause(boolean needPause) { this.needPause = needPause; }
}
