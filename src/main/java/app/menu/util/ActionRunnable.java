package app.menu.util;

import java.util.concurrent.Executor;

/**
 * The callbacks of a proxy override: as an Executor it runs the listener at once, and as the
 * listener it does nothing. The number tells the call sites apart; it is not read.
 */
public final class ActionRunnable implements Runnable, Executor {
    public ActionRunnable(int id) {
    }

    @Override
    public void run() {
    }

    @Override
    public void execute(Runnable command) {
        // Runs the command on the calling thread, with no queue and no thread switch.
        command.run();
    }
}
